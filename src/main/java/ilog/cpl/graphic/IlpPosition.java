package ilog.cpl.graphic;

/**
 * Marker interface for positions such as points and rectangles.
 *
 * @see IlpRect
 * @see IlpPoint
 */
public interface IlpPosition {
}
