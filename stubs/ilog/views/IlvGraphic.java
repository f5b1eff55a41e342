// Stand-in for the graphics framework's graphic object base class (not available here): only the members this project calls.
package ilog.views;

import ilog.views.io.IlvFieldNotFoundException;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A graphic object: draws itself through a transformer, answers its bounding
 * box and hit tests, and can be moved and reshaped. It lives in one bag.
 */
public abstract class IlvGraphic {
    private IlvGraphicBag bag;
    private Map properties;
    private IlvObjectInteractor interactor;

    /**
     * Creates a graphic object.
     */
    public IlvGraphic() {
    }

    /**
     * Reads a graphic object written by {@link #write(IlvOutputStream)}.
     */
    public IlvGraphic(IlvInputStream stream) throws IlvReadFileException {
        try {
            setProperty(NAME, stream.readString("name"));
        } catch (IlvFieldNotFoundException e) {
            // unnamed
        }
    }

    /**
     * Writes the fields of the object; subclasses add theirs.
     */
    public void write(IlvOutputStream stream) throws IOException {
        if (getName() != null)
            stream.write("name", getName());
    }

    /**
     * Returns a copy of this object.
     */
    public abstract IlvGraphic copy();

    /**
     * Draws the object through the transformer t.
     */
    public abstract void draw(Graphics g, IlvTransformer t);

    /**
     * Returns the bounding box of the object through the transformer t.
     */
    public abstract IlvRect boundingBox(IlvTransformer t);

    /**
     * Applies the transformer to the object's geometry.
     */
    public abstract void applyTransform(IlvTransformer t);

    /**
     * Returns the bounding box of the object untransformed.
     */
    public IlvRect boundingBox() {
        return boundingBox(null);
    }

    /**
     * Returns true if the point tp, which is p through the transformer t,
     * lies in the object. By default, tests the bounding box.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        return boundingBox(t).contains(tp);
    }

    /**
     * Returns true if the bounding box of the object through t lies in
     * trect, which is rect through t.
     */
    public boolean inside(IlvRect rect, IlvRect trect, IlvTransformer t) {
        return trect.contains(boundingBox(t));
    }

    /**
     * Returns true if the bounding box of the object through t meets
     * trect, which is rect through t.
     */
    public boolean intersects(IlvRect rect, IlvRect trect, IlvTransformer t) {
        return trect.intersects(boundingBox(t));
    }

    /**
     * Returns true unless the manager holding the object hides it.
     */
    public boolean isVisible() {
        return !(bag instanceof IlvManager) || ((IlvManager)bag).isVisible(this);
    }

    /**
     * Sets the drawing color; a graphic without one ignores it.
     */
    public void setForeground(java.awt.Color c) {
    }

    /**
     * Translates the object.
     */
    public void translate(float dx, float dy) {
        applyTransform(new IlvTransformer(new IlvPoint(dx, dy)));
    }

    /**
     * Moves the top-left corner of the bounding box to the given point.
     */
    public void move(float x, float y) {
        IlvRect r = boundingBox(null);
        translate(x - r.x, y - r.y);
    }

    /**
     * Moves the top-left corner of the bounding box to the given point.
     */
    public void move(IlvPoint p) {
        move(p.x, p.y);
    }

    /**
     * Changes the size of the bounding box, keeping its top-left corner.
     */
    public void resize(float w, float h) {
        IlvRect r = boundingBox(null);
        moveResize(new IlvRect(r.x, r.y, w, h));
    }

    /**
     * Changes the bounding box of the object to the given rectangle.
     */
    public void moveResize(IlvRect rect) {
        IlvTransformer t = new IlvTransformer();
        IlvTransformer.computeTransformer(boundingBox(null), rect, t);
        applyTransform(t);
    }

    /**
     * Scales the object from the top-left corner of its bounding box.
     */
    public void scale(double rx, double ry) {
        IlvRect r = boundingBox(null);
        applyTransform(new IlvTransformer(rx, 0, 0, ry, r.x - rx * r.x, r.y - ry * r.y));
    }

    /**
     * Rotates the object by the given angle, in degrees, around a center.
     */
    public void rotate(IlvPoint center, double angle) {
        applyTransform(new IlvTransformer(center, angle));
    }

    /**
     * Returns the center of the bounding box through the transformer t.
     */
    public IlvPoint getCenter(IlvTransformer t) {
        IlvRect r = boundingBox(t);
        return new IlvPoint(r.x + r.width / 2, r.y + r.height / 2);
    }

    /**
     * Returns the bag that holds the object.
     */
    public IlvGraphicBag getGraphicBag() {
        return bag;
    }

    /**
     * Sets the bag that holds the object. Called by the bag.
     */
    public void setGraphicBag(IlvGraphicBag bag) {
        this.bag = bag;
    }

    /**
     * Returns the outermost bag that holds this object, or null if it is in
     * no bag.
     */
    public IlvGraphicBag getTopLevelGraphicBag() {
        IlvGraphicBag b = getGraphicBag();
        while (b instanceof IlvGraphic && ((IlvGraphic)b).getGraphicBag() != null)
            b = ((IlvGraphic)b).getGraphicBag();
        return b;
    }

    /**
     * Redraws the object in its bag.
     */
    public void reDraw() {
        if (bag != null)
            bag.reDrawObj(this);
    }

    /**
     * Returns the name of the object.
     */
    public String getName() {
        return (String)getProperty(NAME);
    }

    /**
     * Sets the name of the object.
     */
    public void setName(String name) {
        if (bag instanceof IlvManager)
            bag.setObjectName(this, name);
        else
            setProperty(NAME, name);
    }

    static final String NAME = "__name";

    /**
     * Returns the property stored under key, or null.
     */
    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    /**
     * Stores a property; a null value removes it.
     */
    public void setProperty(String key, Object value) {
        if (value == null) {
            removeProperty(key);
            return;
        }
        if (properties == null)
            properties = new HashMap();
        properties.put(key, value);
    }

    /**
     * Removes a property. Returns true if there was one.
     */
    public boolean removeProperty(String key) {
        return properties != null && properties.remove(key) != null;
    }

    /**
     * Stores a named property under its name.
     */
    public void setNamedProperty(IlvNamedProperty p) {
        setProperty(p.getName(), p);
    }

    /**
     * Returns the named property stored under name, or null.
     */
    public IlvNamedProperty getNamedProperty(String name) {
        Object p = getProperty(name);
        return p instanceof IlvNamedProperty ? (IlvNamedProperty)p : null;
    }

    /**
     * Returns the object interactor of the object, or null.
     */
    public IlvObjectInteractor getObjectInteractor() {
        return interactor;
    }

    /**
     * Sets the object interactor of the object.
     */
    public void setObjectInteractor(IlvObjectInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Returns a new selection object for this graphic.
     */
    public IlvSelection makeSelection() {
        return new IlvDrawSelection(this);
    }
}
