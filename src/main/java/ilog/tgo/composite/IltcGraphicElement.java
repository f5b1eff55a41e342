package ilog.tgo.composite;

import ilog.cpl.graphic.IlpApplyToGraphic;
import ilog.cpl.graphic.IlpCallOnGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.model.IlpAttribute;
import ilog.util.IlEmptyEnumerator;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Point;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Leaf of a composite graphic. It wraps one graphic object, or one
 * JComponent shown through an IltGraphicComponentWrapper, and places it at
 * the bounds computed by its attachment.
 * @see ilog.tgo.composite.IltcGraphicElementAggregate
 */
public class IltcGraphicElement extends IltcGraphicChild
{
    /**
     * The macro layer this element is drawn in; set by the composite manager.
     */
    public IltcLayer M;

    /**
     * The wrapped graphic object.
     */
    protected IlvGraphic _graphic;

    /**
     * The rectangle the graphic currently occupies, in manager coordinates.
     */
    protected IlvRect _rect;

    /**
     * Cached bounding box of the graphic; null when it must be recomputed.
     */
    private IlvRect _boundingBox;

    /**
     * Creates an element wrapping a graphic object.
     * @param attribute The attribute represented by this element.
     * @param graphic The wrapped graphic object.
     * @param am The attachment manager of this element.
     */
    public IltcGraphicElement(IlpAttribute attribute, IlvGraphic graphic,
                              IlpAttachmentManager am)
    {
        super(attribute);
        attachmentManager = am;
        setGraphic(graphic);
    }

    /**
     * Creates an element wrapping a Swing component.
     * @param attribute The attribute represented by this element.
     * @param component The wrapped component.
     * @param am The attachment manager of this element.
     */
    public IltcGraphicElement(IlpAttribute attribute, JComponent component,
                              IlpAttachmentManager am)
    {
        super(attribute);
        attachmentManager = am;
        setComponent(component);
    }

    /**
     * Sets the wrapped graphic and declares this element as its owner.
     */
    protected void setGraphic(IlvGraphic graphic)
    {
        _graphic = graphic;
        _boundingBox = null;
        if (graphic instanceof IltcOwnedByElement)
            ((IltcOwnedByElement)graphic).setOwningElement(this);
    }

    /**
     * Sets the wrapped component; its graphic is a wrapper drawing it.
     */
    protected void setComponent(JComponent component)
    {
        _component = component;
        setGraphic(component == null ? null : new IltGraphicComponentWrapper(component));
    }

    /**
     * Returns the wrapped graphic object.
     */
    public IlvGraphic getGraphic()
    {
        return _graphic;
    }

    /**
     * Returns the wrapped component. For an element built on a graphic object,
     * a component drawing that graphic is created on the first call.
     */
    public JComponent getComponent()
    {
        if (_component == null && _graphic != null)
            _component = new IltComponentGraphicWrapper(_graphic);
        return _component;
    }

    /**
     * Returns the rectangle of this element, in manager coordinates. It
     * starts as the bounding box of the graphic, empty for a Graphic, and
     * then follows the moves made by the composite manager.
     */
    public IlvRect getRect()
    {
        if (_rect == null) {
            // Set first: the box of a Graphic is computed from this rectangle.
            _rect = new IlvRect();
            if (_graphic != null && !(_graphic instanceof Graphic))
                _rect.reshape(_graphic.boundingBox(null));
        }
        return _rect;
    }

    /**
     * Returns the bounding box of the graphic, in manager coordinates.
     */
    public IlvRect getBoundingBox()
    {
        if (_boundingBox == null)
            _boundingBox = _graphic != null ? _graphic.boundingBox(null) : new IlvRect();
        return _boundingBox;
    }

    /**
     * Drops the cached bounding box after a change of the graphic.
     */
    public void invalidateBoundingBox()
    {
        _boundingBox = null;
    }

    /**
     * Releases the resources this element holds. Does nothing here.
     */
    public void dropResources()
    {
    }

    /**
     * Returns the element owning the given graphic, or null.
     */
    public static IltcGraphicElement GetOwningElement(IlvGraphic graphic)
    {
        if (graphic instanceof IltcOwnedByElement)
            return ((IltcOwnedByElement)graphic).getOwningElement();
        if (graphic instanceof Graphic)
            return ((Graphic)graphic).owner();
        return null;
    }

    // Attachments

    public IlpRect getAttachmentBounds()
    {
        if (_attachrect == null)
            computeFixedCoordinates();
        return _attachrect;
    }

    /**
     * Takes the rectangle of the element as its attachment bounds; an
     * attachment then moves them.
     */
    public void computeFixedCoordinates()
    {
        IlvRect r = getRect();
        if (_attachrect == null)
            _attachrect = new IlpRect(r);
        else
            _attachrect.reshape(r.x, r.y, r.width, r.height);
    }

    public void computeAttachmentCoordinates()
    {
        getAttachmentManager().computeAttachmentCoordinates(this);
    }

    // Hit test

    public boolean contains(Point p)
    {
        if (_graphic == null)
            return false;
        IlvPoint point = new IlvPoint(p.x, p.y);
        return _graphic.contains(point, point, null);
    }

    // A leaf has no children.

    public IltcGraphicChild childAt(int index)
    {
        throw new IndexOutOfBoundsException("IltcGraphicElement has no children");
    }

    public int getChildCount()
    {
        return 0;
    }

    public Collection getChildren()
    {
        return Collections.EMPTY_LIST;
    }

    public void removeChildren()
    {
    }

    public void removeChild(IlpGraphic child)
    {
        throw new UnsupportedOperationException("IltcGraphicElement has no children");
    }

    public void addChild(IlpGraphic child)
    {
        throw new UnsupportedOperationException("IltcGraphicElement has no children");
    }

    // Traversals

    public Object call(IlpCallObject method)
    {
        return _graphic != null ? method.call(_graphic) : null;
    }

    public Object call(IltcCallOnElement method)
    {
        return method.call(this);
    }

    public void apply(IlvApplyObject method, Object arg)
    {
        if (_graphic != null)
            method.apply(_graphic, arg);
    }

    public void apply(IltcApplyToElement method)
    {
        method.apply(this);
    }

    public Object call(IlpCallOnGraphic method)
    {
        return method.call(this);
    }

    public void apply(IlpApplyToGraphic method, boolean recursive)
    {
        method.apply(this);
    }

    public void apply(IlpApplyToGraphic method)
    {
        method.apply(this);
    }

    // An element holds no named values.

    public void setValue(String name, Object value)
    {
        throw new IllegalArgumentException("no value named " + name);
    }

    public Object getValue(String name)
    {
        return null;
    }

    public IltcValue getAttribute(String name)
    {
        return null;
    }

    public Enumeration getAttributes()
    {
        return IlEmptyEnumerator.Empty;
    }

    public Enumeration getAttributeNames()
    {
        return IlEmptyEnumerator.Empty;
    }

    /**
     * A graphic object whose shape is the rectangle of its element: moving
     * it moves the rectangle, and its box follows the attachment bounds.
     */
    public abstract class Graphic extends IlvGraphic
    {
        private IltcGraphicElement owner()
        {
            return IltcGraphicElement.this;
        }

        /**
         * Returns the box the graphic has when its element occupies the given
         * rectangle.
         */
        public IlvRect boundingBox(IlvTransformer t, IlvRect rect)
        {
            IlvRect bbox = new IlvRect(rect.x, rect.y, rect.width, rect.height);
            if (t != null)
                t.apply(bbox);
            return bbox;
        }

        public IlvRect boundingBox(IlvTransformer t)
        {
            return boundingBox(t, getRect());
        }

        public void applyTransform(IlvTransformer t)
        {
            if (t != null)
                t.apply(getRect());
            invalidateBoundingBox();
        }

        public void translate(float dx, float dy)
        {
            getRect().translate(dx, dy);
            invalidateBoundingBox();
        }

        public void moveResize(IlvRect rect)
        {
            getRect().reshape(rect.x, rect.y, rect.width, rect.height);
            invalidateBoundingBox();
        }

        /**
         * The graphic belongs to its element and is not copied.
         * @return null.
         */
        public IlvGraphic copy()
        {
            return null;
        }
    }
}
