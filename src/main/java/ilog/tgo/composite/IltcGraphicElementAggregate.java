package ilog.tgo.composite;

import ilog.cpl.graphic.IlpApplyToGraphic;
import ilog.cpl.graphic.IlpCallOnGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.attachment.IlpAttachment;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.model.IlpAttribute;
import ilog.util.IlEmptyEnumerator;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;

/**
 * Aggregate a set of graphic objects as a graphic element.
 * @see ilog.tgo.composite.IltcGraphicElement
 *
 */
public class IltcGraphicElementAggregate
    extends IltcGraphicChild implements IlpAttachmentManager {

    /**
     * Children in insertion order. The first one added is the base. The list is synchronized, and
     * every element is expected to be an IltcGraphicChild that also implements IltcWithValues.
     */
    protected List _children = null;

    /**
     * Constructor of a graphic element aggregate. 
     */
    public IltcGraphicElementAggregate(IlpAttribute attribute, IlpAttachmentManager am) {
        super(attribute);
        attachmentManager = am;
        _children = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Return the base object of the graphic element aggregate.
     * @return the base object of the graphic element.
     */
    public IlpGraphic getBase() {
        // Throws IndexOutOfBoundsException when the aggregate has no children.
        return (IlpGraphic)_children.get(0);
    }

    /**
     * Add a graphic child.
     * @param graphic The graphic child.
     */
    public void addChild(IlpGraphic graphic, IlpAttachment attachment) {
        // The child is added and parented before its attachment is recorded.
        addChild(graphic);
        setAttachment(graphic,attachment);
    }

    /**
     * @return the bounding box relative to the attachments.
     */
    public IlpRect getAttachmentBounds() {
        if (_attachrect == null) _attachrect = new IlpRect();
        return _attachrect;
    }

    /**
     *  {@inheritDoc}
     */
    public void computeFixedCoordinates() {
        // Children are computed first. The aggregate's own attachment rectangle is then reset to
        // an empty rectangle at the origin.
        for (IlpAttachable a: (List<IlpAttachable>)_children) {
            a.computeFixedCoordinates();
        }
        if (_attachrect == null) _attachrect = new IlpRect();
        else {
            _attachrect.width = 0;
            _attachrect.height = 0;
        }
        _attachrect.x = 0;
        _attachrect.y = 0;
    }

    /**
     *  {@inheritDoc}
     */
    public void computeAttachmentCoordinates() {
        // The aggregate's own coordinates come from its attachment manager before each child
        // computes its own.
        getAttachmentManager().computeAttachmentCoordinates(this);
        computeChildrenAttachmentCoordinates();
    }

    protected void computeChildrenAttachmentCoordinates() {
        for (IlpAttachable a: (List<IlpAttachable>)_children) {
            a.computeAttachmentCoordinates();
        }
    }

    /**
     *   {@inheritDoc}
     */
    public void computeAttachmentBounds() {
        // Union of the non-empty child attachment bounds. The first non-empty box replaces the
        // rectangle so the empty start does not widen it. Only the size is kept. For example,
        // (10,10,20,5) and (40,0,10,10) give (10,0,40,15), stored as (0,0,40,15).
        if (_attachrect == null) _attachrect = new IlpRect();
        else {
            _attachrect.width = 0;
            _attachrect.height = 0;
        }
        for (IlpGraphic g: (Collection<IlpGraphic>)getChildren()) {
            IlpRect ar = g.getAttachmentBounds();
            if (!ar.isEmpty()) {
                if (_attachrect.isEmpty()) {
                    _attachrect.reshape(ar.x,ar.y,ar.width,ar.height);
                } else {
                    _attachrect.add(ar);
                }
            }   
        }
        _attachrect.x = 0;
        _attachrect.y = 0;
    }


    /**
     *  {@inheritDoc}
     */
    public IlpAttachment getAttachment(IlpAttachable o) {
        // Delegates to the object's own attachment manager, not to this aggregate.
        return o.getAttachmentManager().getAttachment(o);
    }

    /**
     *  {@inheritDoc}
     */
    public void setAttachment(IlpAttachable o,IlpAttachment a) {
        o.getAttachmentManager().setAttachment(o,a);
    }

    /**
     *  {@inheritDoc}
     */
    public void computeAttachmentCoordinates(IlpAttachable object) {
        // Reacts only to this aggregate or a direct child, and then recomputes the whole
        // aggregate. Any other object is ignored.
        if (object==this || _children.contains(object)) {
            computeAttachmentCoordinates();
        }
    }

    /**
     * An aggregate has no component of its own.
     * @throws UnsupportedOperationException always.
     */
    public JComponent getComponent() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return true if one of its children contains the given point.
     * @return true if one of its children contains the given point.
     */
    public boolean contains(Point p) {
        // False when there are no children.
        for (Iterator i = getChildren().iterator(); i.hasNext();) {
            IlpGraphic graphic = (IlpGraphic)i.next();
            if (graphic.contains(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return an unmodifiable collection of the children of this graphic.
     * @return an unmodifiable collection of the children of this graphic.
     */
    public Collection getChildren() {
        // This is a read-only view, so it shows later additions and removals.
        return Collections.unmodifiableList(_children);
    }

    /**
     * Return the child count of this graphic.
     * @return the child count of this graphic.
     */
    public int getChildCount() {
        return _children.size();
    }

    /**
     * Return the i-th child of this graphic.
     * @return the i-th child of this graphic.
     */
    public IltcGraphicChild childAt(int i) {
        // Throws ClassCastException if the child is not an IltcGraphicChild.
        return (IltcGraphicChild)_children.get(i);
    }

    /**
     * Add a graphic as a child.
     * @param graphic The graphic child.
     */
    public void addChild(IlpGraphic graphic) {
        // The parent is set before the graphic becomes visible in the list.
        graphic.setParent(this);
        _children.add(graphic);
    }

    public void removeChild(IlpGraphic graphic) {
        graphic.setParent(null);
        _children.remove(graphic);
    }

    public void removeChildren() {
        // Every child loses its parent before the list is emptied.
        for (IlpGraphic o : (List<IlpGraphic>)_children) {
            o.setParent(null);
        }
        _children.clear();
    }

    /**
     * Apply a routine to each element of this composite.
     * @param routine The routine to apply to all the element of this node.
     */
    public void apply(IltcApplyToElement routine) {
        // The size is read once, so the routine must not add or remove children while it runs.
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            gc.apply(routine);
        }
    }

    /**
     * Apply a routine to each graphic object of this composite.
     * @param routine The routine to apply to all the component of this node.
     * @param obj A client object.
     */
    public void apply(IlvApplyObject routine, Object obj) {
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            gc.apply(routine,obj);
        }
    }

    /**
     * Call a routine on each element of this composite until it returns a non-null value.
     * @param routine the routine to apply to all the element of this node.
     * @return an object that is null until the client routine return a non-null value.
     */
    public Object call(IltcCallOnElement routine) {
        // Stops at the first child giving a non-null result, and later children are not visited.
        // Returns null if none does.
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            Object r = gc.call(routine);
            if (r!=null) return r;
        }
        return null;
    }
    /**
     * Call a routine on each element of this composite until it returns a non-null value.
     * @param routine The routine to apply to all the element of this node.
     * @return an object that is null until the client routine return a non-null value.
     */
    public Object call(IlpCallObject routine) {
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            Object r = gc.call(routine);
            if (r!=null) return r;
        }
        return null;
    }

    /**
     * @param routine The routine to apply to all this graphic tree.
     */
    public void apply(IlpApplyToGraphic routine) {
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            gc.apply(routine);
        }
    }

    /**
     * @param routine The routine to apply to all this graphic tree.
     * @param depthFirst Set this flag to true to iterate on leaves first, false to iterate on leaves last.
     */
    public void apply(IlpApplyToGraphic routine, boolean depthFirst) {
        // With depthFirst true, the children are visited before this aggregate. With false, this
        // aggregate is visited first.
        if (!depthFirst) {
            routine.apply(this);
        }
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            gc.apply(routine,depthFirst);
        }
        if (depthFirst) {
            routine.apply(this);
        }
    }

    /**
     * @param routine The method to call on this graphic object
     */
    public Object call(IlpCallOnGraphic routine) {
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcGraphicChild gc = (IltcGraphicChild)_children.get(i);
            Object r = gc.call(routine);
            if (r!=null) return r;
        }
        return null;
    }


    /**
     * {@inheritDoc}
     */
    public Enumeration getAttributeNames() {
        // The empty case must be handled here because both enumerators read element 0 in their
        // constructors.
        if (_children.size() == 0)
            return IlEmptyEnumerator.Empty;
        return new AttributeNamesEnumerator(_children);
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getAttributes() {
        if (_children.size() == 0)
            return IlEmptyEnumerator.Empty;
        return new AttributesEnumerator(_children);
    }

     /**
      * {@inheritDoc}
      */
    public IltcValue getAttribute(String name) {
        // The first child that has the named attribute wins.
        int size = _children.size();
        for (int i=0;i<size;i++) {
            IltcWithValues value = (IltcWithValues)_children.get(i);
            IltcValue attr = value.getAttribute(name);
            if (attr!=null) return attr;
        }
        return null;
    }

    /**
     * Return the value of the named attribute of this object.
     * @param name The attribute name.
     * @return The attribute value.
     */
    public Object getValue(String name) {
        // Throws NullPointerException when no child has the attribute. The same holds in setValue.
        return getAttribute(name).get();
    }

    /**
     * Set the value of the named attribute of this model.
     * @param name The attribute name.
     * @param attr The attribute value.
     */
    public void setValue(String name, Object attr) {
        getAttribute(name).set(attr);
    }

    /**
     * Redraws are collected between initReDraws and reDrawViews. The finally block flushes them
     * even if a move fails. Each graphic moves by the delta from its untransformed box: a box at
     * (5,8) with delta (2,-3) goes to (7,5).
     */
    void moveChildren(final IltcCompositeManager manager,
                      final float deltaX,final float deltaY) {
        final IlvManager ilvManager = manager.getManager();
        ilvManager.initReDraws();
        try {
            apply(new IlvApplyObject() {
                    public void apply(IlvGraphic graphic,Object arg) {
                        Rectangle2D.Float bounds =
                            graphic.boundingBox(null);
                        ilvManager.moveObject(graphic,
                                              bounds.x + deltaX,
                                              bounds.y + deltaY,
                                              true);
                    }
                }, null);
        } finally {
            ilvManager.reDrawViews();
        }
    }

    /**
     * Each graphic is changed through the manager's applyToObject inside one batched redraw.
     */
    void applyToChildren(final IltcCompositeManager manager,
                         final IlvApplyObject applyObject,
                         final Object argument) {
        final IlvManager ilvManager = manager.getManager();
        ilvManager.initReDraws();
        try {
            apply(new IlvApplyObject() {
                    public void apply(IlvGraphic object,Object obj) {
                        ilvManager.applyToObject(object,
                                                 applyObject,
                                                 argument,
                                                 true);
                    }
                }, null);
        } finally {
            ilvManager.reDrawViews();
        }
    }

    /**
     * Union of the non-empty element boxes, keeping their position. Returns an empty rectangle
     * when there are no elements.
     */
    public IlvRect getBoundingBox() {
        final IlvRect accumulator = new IlvRect();
        apply(new IltcApplyToElement() {
                public void apply(IltcGraphicElement object) {
                    IlvRect bbox = object.getBoundingBox();
                    if (!bbox.isEmpty()) {
                        if (accumulator.isEmpty()) {
                            accumulator.reshape(bbox.x,
                                                bbox.y,
                                                bbox.width,
                                                bbox.height);
                        } else {
                            accumulator.add(bbox);
                        }
                    }
                }
            });
        return accumulator;
    }

    /**
     * Chains the attribute names of every child in list order. The list must not be empty. The
     * index is checked against the live list size.
     */
    static class AttributeNamesEnumerator implements Enumeration {

        List elements;
        int index;
        Enumeration current;

        public AttributeNamesEnumerator(List objects) {
            elements = objects;
            current = ((IltcWithValues)elements.get(0)).getAttributeNames();
            index = 1;
        }

        public boolean hasMoreElements() {
            // Skips children that have no names. The index always points to the next child to
            // open.
            while (! current.hasMoreElements()) {
                if (index == elements.size())
                    return false;
                current = ((IltcWithValues)elements.get(index)).getAttributeNames();
                index += 1;
            }
            return true;
        }

        public Object nextElement() {
            while (! current.hasMoreElements()) {
                if (index == elements.size())
                    throw new NoSuchElementException("IltcGraphicElementAggregate.AttributeNamesEnumerator");
                current = ((IltcWithValues)elements.get(index)).getAttributeNames();
                index += 1;
            }
            return current.nextElement();
        }
    }

    /**
     * Same chaining as AttributeNamesEnumerator, but over attributes.
     */
    static class AttributesEnumerator implements Enumeration {

        List elements;
        int index;
        Enumeration current;

        public AttributesEnumerator(List objects) {
            elements = objects;
            current = ((IltcWithValues)elements.get(0)).getAttributes();
            index = 1;
        }

        public boolean hasMoreElements() {
            while (! current.hasMoreElements()) {
                if (index == elements.size())
                    return false;
                current = ((IltcWithValues)elements.get(index)).getAttributes();
                index += 1;
            }
            return true;
        }

        public Object nextElement() {
            while (! current.hasMoreElements()) {
                if (index == elements.size())
                    throw new NoSuchElementException("IltcGraphicElementAggregate.AttributeNamesEnumerator");
                current = ((IltcWithValues)elements.get(index)).getAttributes();
                index += 1;
            }
            return current.nextElement();
        }
    }
}
