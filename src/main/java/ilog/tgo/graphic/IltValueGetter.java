package ilog.tgo.graphic;

/**
 * Marker interface.
 */
public interface IltValueGetter {

}
