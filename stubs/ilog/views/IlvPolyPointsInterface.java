// Stand-in for the graphics framework's poly-points interface (not available here): only the members this project calls.
package ilog.views;

/**
 * A graphic made of a list of points that can be edited one by one.
 */
public interface IlvPolyPointsInterface {
    /** Returns the number of points. */
    int getPointsCardinal();

    /** Returns the point at index through the transformer t. */
    IlvPoint getPointAt(int index, IlvTransformer t);

    /** Returns true if points may be inserted. */
    boolean allowsPointInsertion();

    /** Returns true if the point at index may be moved. */
    boolean allowsPointMove(int index);

    /** Returns true if points may be removed. */
    boolean allowsPointRemoval();

    /** Inserts a point, given through the transformer t, at index. */
    void insertPoint(int index, float x, float y, IlvTransformer t);

    /** Removes the point at index. */
    void removePoint(int index, IlvTransformer t);

    /** Moves the point at index to a position given through the transformer t. */
    void movePoint(int index, float x, float y, IlvTransformer t);

    /** Returns true if all points lie in the bounding box. */
    boolean pointsInBBox();
}
