package ilog.tgo.grprim;

/**
 * IltPolygonFactory is an abstract factory for creating IltPolygon instances.
 */
public interface IltPolygonFactory {
	/**
	 * Creates and returns a polygon with the given arguments. 
	 */
	IltPolygon create(int value1, int value2, int value3, int value4);
}
