// Stand-in for the graphics framework's container-of-graphics interface (not available here): only the members this project calls.
package ilog.views;

/**
 * Something that holds graphic objects: a manager, or a graphic that
 * contains others.
 */
public interface IlvGraphicBag {
    /** Adds an object, redrawing it if redraw is true. */
    void addObject(IlvGraphic obj, boolean redraw);

    /** Removes an object, redrawing its area if redraw is true. */
    void removeObject(IlvGraphic obj, boolean redraw);

    /** Redraws the area of an object. */
    void reDrawObj(IlvGraphic obj);

    /** Redraws a region, in view coordinates. */
    void reDrawRegion(IlvRegion region);

    /** Changes the bounding box of an object. */
    void reshapeObject(IlvGraphic obj, IlvRect newrect, boolean redraw);

    /** Translates an object. */
    void moveObject(IlvGraphic obj, float dx, float dy, boolean redraw);

    /** Applies f to an object, updating the bag around the change. */
    void applyToObject(IlvGraphic obj, IlvApplyObject f, Object arg, boolean redraw);

    /** Names an object; returns false if the name is taken. */
    boolean setObjectName(IlvGraphic obj, String name);

    /** Returns the bag that holds this bag, or null. */
    IlvGraphicBag getGraphicBag();

    /** Enumerates the objects of the bag. */
    IlvGraphicEnumeration getObjects();
}
