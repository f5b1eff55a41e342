// Stand-in for the graphics framework's manager (not available here): only the members this project calls.
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerExpansionEvent;
import ilog.views.event.ManagerExpansionListener;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.event.ManagerViewsChangedEvent;
import ilog.views.event.ManagerViewsChangedListener;
import ilog.views.event.ObjectBBoxChangedEvent;
import ilog.views.io.IlvCPPInputStream;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Holds graphic objects in numbered layers, answers bounding boxes and hit
 * tests, keeps the selection, and tells its views and listeners of every
 * change. A manager is itself a graphic and can be nested in another one.
 */
public class IlvManager extends IlvGraphic implements IlvGraphicBag {
    private final Vector layers = new Vector();
    private final Vector views = new Vector();
    private final Map info = new IdentityHashMap();
    /** What the manager knew of removed objects, kept for when they come back. */
    private final Map removedInfo = new java.util.WeakHashMap();
    private final Map selections = new IdentityHashMap();
    private final Vector selectionOrder = new Vector();
    private final Map names = new java.util.HashMap();
    private final Vector contentListeners = new Vector();
    private final Vector treeSelectionListeners = new Vector();
    private final Vector viewsListeners = new Vector();
    private final Vector expansionListeners = new Vector();
    private int adjusting;
    private int redrawDelay;
    private boolean collapsed;

    /** What the manager knows of each of its objects. */
    private static class Info {
        IlvManagerLayer layer;
        boolean visible = true;
        boolean selectable = true;
        boolean moveable = true;
        boolean editable = true;
    }

    /**
     * Creates a manager with one layer.
     */
    public IlvManager() {
        this(1);
    }

    /**
     * Creates a manager with the given number of layers.
     */
    public IlvManager(int layerCount) {
        for (int i = 0; i < layerCount; i++)
            addLayer(new IlvManagerLayer(), i);
    }

    // ---------------------------------------------------------------- layers

    /**
     * Returns the number of layers.
     */
    public int getLayersCount() {
        return layers.size();
    }

    /**
     * Returns the layer of the given index.
     */
    public IlvManagerLayer getManagerLayer(int index) {
        return (IlvManagerLayer)layers.elementAt(index);
    }

    /**
     * Returns the layer holding obj, or null.
     */
    public IlvManagerLayer getManagerLayer(IlvGraphic obj) {
        Info i = (Info)info.get(obj);
        return i == null ? null : i.layer;
    }

    /**
     * Returns the index of the layer holding obj, or -1.
     */
    public int getLayer(IlvGraphic obj) {
        IlvManagerLayer l = getManagerLayer(obj);
        return l == null ? -1 : l.getIndex();
    }

    /**
     * Inserts a new empty layer at index.
     */
    public void addLayer(int index) {
        addLayer(new IlvManagerLayer(), index);
    }

    /**
     * Inserts layer at index; an index out of range appends it.
     */
    public void addLayer(IlvManagerLayer layer, int index) {
        if (index < 0 || index > layers.size())
            index = layers.size();
        layer.manager = this;
        layers.insertElementAt(layer, index);
        renumber();
        repaintViews();
    }

    /**
     * Removes the layer of the given index with its objects.
     */
    public void removeLayer(int index, boolean redraw) {
        IlvManagerLayer layer = getManagerLayer(index);
        for (IlvGraphicEnumeration e = layer.getElements(); e.hasMoreElements();)
            removeObject(e.nextElement(), false);
        layers.removeElementAt(index);
        layer.manager = null;
        layer.index = -1;
        renumber();
        if (redraw)
            repaintViews();
    }

    private void renumber() {
        for (int i = 0; i < layers.size(); i++)
            getManagerLayer(i).index = i;
    }

    /**
     * Returns true if the layer of the given index is shown in view.
     */
    public boolean isVisible(IlvManagerView view, int layer) {
        return getManagerLayer(layer).isVisible(view);
    }

    /**
     * Returns true if the layer of the given index is visible.
     */
    public boolean isVisible(int layer) {
        return getManagerLayer(layer).isVisible();
    }

    /**
     * Shows or hides a layer in one view.
     */
    public void setVisible(IlvManagerView view, int layer, boolean visible, boolean redraw) {
        getManagerLayer(layer).setVisible(view, visible);
        if (redraw)
            view.repaint();
    }

    /**
     * Shows or hides a layer.
     */
    public void setVisible(int layer, boolean visible, boolean redraw) {
        getManagerLayer(layer).setVisible(visible);
    }

    /**
     * Sets whether the objects of a layer can be selected.
     */
    public void setSelectable(int layer, boolean selectable) {
        getManagerLayer(layer).setSelectable(selectable);
    }

    // --------------------------------------------------------------- objects

    /**
     * Adds obj to the first layer.
     */
    public void addObject(IlvGraphic obj, boolean redraw) {
        addObject(obj, 0, redraw);
    }

    /**
     * Adds obj to the layer of the given index; layers are added up to it
     * if needed. An object added again keeps its flags.
     */
    public void addObject(IlvGraphic obj, int layer, boolean redraw) {
        if (layer < 0)
            layer = 0;
        while (layers.size() <= layer)
            addLayer(new IlvManagerLayer(), layers.size());
        Info i = (Info)removedInfo.remove(obj);
        if (i == null)
            i = new Info();
        i.layer = getManagerLayer(layer);
        info.put(obj, i);
        i.layer.addObject(obj);
        obj.setGraphicBag(this);
        String name = (String)obj.getProperty(NAME);
        if (name != null)
            names.put(name, obj);
        fireContentsChanged(new ManagerContentChangedEvent(this, obj,
            ManagerContentChangedEvent.OBJECT_ADDED, isContentsAdjusting()));
        if (redraw)
            reDrawObj(obj);
    }

    /**
     * Removes obj from the manager, deselecting it first; listeners are told
     * of that at once, while obj is still in the manager.
     */
    public void removeObject(IlvGraphic obj, boolean redraw) {
        Info i = (Info)info.get(obj);
        if (i == null)
            return;
        if (isSelected(obj)) {
            ((IlvSelection)selections.remove(obj)).setGraphicBag(null);
            selectionOrder.removeElement(obj);
            fireSelectionEvent(new ManagerSelectionChangedEvent(this, obj, false, false));
        }
        i.layer.removeObject(obj);
        info.remove(obj);
        removedInfo.put(obj, i);
        String name = obj.getName();
        if (name != null && names.get(name) == obj)
            names.remove(name);
        obj.setGraphicBag(null);
        fireContentsChanged(new ManagerContentChangedEvent(this, obj,
            ManagerContentChangedEvent.OBJECT_REMOVED, isContentsAdjusting()));
        if (redraw)
            repaintViews();
    }

    /**
     * Moves obj to the layer of the given index.
     */
    public void setLayer(IlvGraphic obj, int layer, boolean redraw) {
        Info i = (Info)info.get(obj);
        if (i == null || i.layer.getIndex() == layer)
            return;
        while (layers.size() <= layer)
            addLayer(new IlvManagerLayer(), layers.size());
        i.layer.removeObject(obj);
        i.layer = getManagerLayer(layer);
        i.layer.addObject(obj);
        fireContentsChanged(new ManagerContentChangedEvent(this, obj,
            ManagerContentChangedEvent.OBJECT_LAYER_CHANGED, isContentsAdjusting()));
        if (redraw)
            repaintViews();
    }

    /**
     * Removes every object.
     */
    public void deleteAll(boolean redraw) {
        setContentsAdjusting(true);
        try {
            for (IlvGraphicEnumeration e = getObjects(); e.hasMoreElements();)
                removeObject(e.nextElement(), false);
        } finally {
            setContentsAdjusting(false);
        }
        if (redraw)
            repaintViews();
    }

    /**
     * Returns true if obj is in this manager.
     */
    public boolean isManaged(IlvGraphic obj) {
        return info.containsKey(obj);
    }

    /**
     * Enumerates the objects of every layer, bottom layer first.
     */
    public IlvGraphicEnumeration getObjects() {
        Vector all = new Vector();
        for (int l = 0; l < layers.size(); l++)
            for (IlvGraphicEnumeration e = getManagerLayer(l).getElements(); e.hasMoreElements();)
                all.addElement(e.nextElement());
        return new IlvGraphicVector.Enum(all.toArray());
    }

    /**
     * Names an object; returns false if another object has the name.
     */
    public boolean setObjectName(IlvGraphic obj, String name) {
        if (name != null) {
            Object other = names.get(name);
            if (other != null && other != obj)
                return false;
        }
        String old = obj.getName();
        if (old != null && names.get(old) == obj)
            names.remove(old);
        obj.setProperty(NAME, name);
        if (name != null)
            names.put(name, obj);
        return true;
    }

    /**
     * Returns true if obj is shown.
     */
    public boolean isVisible(IlvGraphic obj) {
        Info i = (Info)info.get(obj);
        return i == null || i.visible;
    }

    /**
     * Returns true if obj can be selected: its flag and its layer allow it.
     */
    public boolean isSelectable(IlvGraphic obj) {
        Info i = (Info)info.get(obj);
        return i != null && i.selectable && i.layer.isSelectable();
    }

    /**
     * Sets whether obj can be selected.
     */
    public void setSelectable(IlvGraphic obj, boolean selectable) {
        Info i = (Info)info.get(obj);
        if (i != null)
            i.selectable = selectable;
    }

    /**
     * Returns true if obj can be moved; an object of another manager, such
     * as a nested one, is answered by that manager.
     */
    public boolean isMoveable(IlvGraphic obj) {
        if (!isManaged(obj) && obj.getGraphicBag() instanceof IlvManager)
            return ((IlvManager)obj.getGraphicBag()).isMoveable(obj);
        Info i = (Info)info.get(obj);
        return i != null && i.moveable;
    }

    /**
     * Sets whether obj can be moved.
     */
    public void setMoveable(IlvGraphic obj, boolean moveable) {
        Info i = (Info)info.get(obj);
        if (i != null)
            i.moveable = moveable;
    }

    /**
     * Returns true if obj can be reshaped.
     */
    public boolean isEditable(IlvGraphic obj) {
        Info i = (Info)info.get(obj);
        return i != null && i.editable;
    }

    /**
     * Sets whether obj can be reshaped.
     */
    public void setEditable(IlvGraphic obj, boolean editable) {
        Info i = (Info)info.get(obj);
        if (i != null)
            i.editable = editable;
    }

    /**
     * Sets the object interactor of obj.
     */
    public void setObjectInteractor(IlvGraphic obj, IlvObjectInteractor interactor) {
        obj.setObjectInteractor(interactor);
    }

    // ------------------------------------------------------------- geometry

    /**
     * Applies f to obj; the layer is told before and after, listeners get the
     * bounding box change and the views are repainted.
     */
    public void applyToObject(IlvGraphic obj, IlvApplyObject f, Object arg, boolean redraw) {
        Info i = (Info)info.get(obj);
        if (i == null) {
            f.apply(obj, arg);
            return;
        }
        IlvRect old = obj.boundingBox(null);
        i.layer.beforeUpdate(obj, old);
        f.apply(obj, arg);
        IlvRect now = obj.boundingBox(null);
        i.layer.afterUpdate(obj, now);
        if (!old.equals(now))
            fireContentsChanged(new ObjectBBoxChangedEvent(this, obj, isContentsAdjusting()));
        if (redraw)
            repaintViews();
    }

    /**
     * Translates obj.
     */
    public void moveObject(IlvGraphic obj, final float dx, final float dy, boolean redraw) {
        applyToObject(obj, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                g.translate(dx, dy);
            }
        }, null, redraw);
    }

    /**
     * Changes the bounding box of obj to rect.
     */
    public void reshapeObject(IlvGraphic obj, final IlvRect rect, boolean redraw) {
        applyToObject(obj, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                g.moveResize(rect);
            }
        }, null, redraw);
    }

    /**
     * Returns the union of the boxes of the visible objects through t.
     */
    public IlvRect computeBBox(IlvTransformer t) {
        IlvRect b = null;
        for (int l = 0; l < layers.size(); l++) {
            IlvManagerLayer layer = getManagerLayer(l);
            if (!layer.isVisible() || layer.getCardinal() == 0)
                continue;
            IlvRect r = layer.computeBBox(t);
            // A layer of hidden objects answers an empty box at the origin, which must not stretch the union.
            if (r.isEmpty())
                continue;
            if (b == null)
                b = r;
            else
                b.add(r);
        }
        return b == null ? new IlvRect() : b;
    }

    /**
     * Returns the bounding box of the manager through t: the collapsed
     * graphic's while collapsed, else the content's with the frame margins.
     */
    public IlvRect boundingBox(IlvTransformer t) {
        if (collapsed && collapsedGraphic != null)
            return collapsedGraphic.boundingBox(t);
        IlvRect r = computeBBox(t);
        if (frame != null) {
            float l = frame.getLeftMargin(this, t), top = frame.getTopMargin(this, t);
            r.reshape(r.x - l, r.y - top, r.width + l + frame.getRightMargin(this, t),
                      r.height + top + frame.getBottomMargin(this, t));
        }
        return r;
    }

    /**
     * Draws the manager through t: the collapsed graphic while collapsed,
     * else the frame and the visible layers.
     */
    public void draw(Graphics g, IlvTransformer t) {
        if (collapsed) {
            if (collapsedGraphic != null)
                collapsedGraphic.draw(g, t);
            return;
        }
        if (frame != null)
            frame.draw(this, boundingBox(t), g, t);
        for (int l = 0; l < layers.size(); l++) {
            IlvManagerLayer layer = getManagerLayer(l);
            if (!layer.isVisible())
                continue;
            for (IlvGraphicEnumeration e = layer.getElements(); e.hasMoreElements();) {
                IlvGraphic obj = e.nextElement();
                if (isVisible(obj))
                    obj.draw(g, t);
            }
        }
    }

    /**
     * Applies t to each object of the manager that can be moved and lies in a
     * visible layer, as a move of each one would; the others move with the
     * objects they stand for or belong to. The collapsed graphic moves too,
     * shown or not, so that it stays with the contents.
     */
    public void applyTransform(final IlvTransformer t) {
        IlvApplyObject transform = new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                g.applyTransform(t);
            }
        };
        // Objects made of points (links) move first; the nodes moved after them set the links' ends.
        for (int pass = 0; pass < 2; pass++)
            for (IlvGraphicEnumeration e = getObjects(); e.hasMoreElements();) {
                IlvGraphic obj = e.nextElement();
                if (isMoveable(obj) && getManagerLayer(obj).isVisible()
                    && obj instanceof IlvPolyPointsInterface == (pass == 0))
                    applyToObject(obj, transform, null, false);
            }
        if (collapsedGraphic != null)
            collapsedGraphic.applyTransform(t);
        if (collapsedAt != null)
            t.apply(collapsedAt);
    }

    /**
     * Returns a manager holding copies of the objects, in the same layers.
     */
    public IlvGraphic copy() {
        IlvManager m = new IlvManager(layers.size());
        for (int l = 0; l < layers.size(); l++)
            for (IlvGraphicEnumeration e = getManagerLayer(l).getElements(); e.hasMoreElements();) {
                IlvGraphic c = e.nextElement().copy();
                if (c != null)
                    m.addObject(c, l, false);
            }
        return m;
    }

    /**
     * Returns true if the point tp, seen through t, hits the collapsed
     * graphic while collapsed, else the frame or an object.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        if (collapsed)
            return collapsedGraphic != null && collapsedGraphic.contains(p, tp, t);
        if (frame != null) {
            // A frame keeps the place it was last drawn at, maybe in another view: draw it for t first.
            frame.draw(this, boundingBox(t), OFF_SCREEN, t);
            if (frame.contains(this, p, tp, t))
                return true;
        }
        for (int l = layers.size() - 1; l >= 0; l--)
            if (getManagerLayer(l).isVisible() && getManagerLayer(l).getObject(p, tp, t) != null)
                return true;
        return false;
    }

    /**
     * Returns the topmost visible object at the point p, given in the
     * coordinates of view, or null. Over an expanded nested manager, the
     * object hit inside it is returned, else the manager itself.
     */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
        IlvTransformer t = view.getTransformer();
        IlvPoint mp = new IlvPoint(p);
        t.inverse(mp);
        for (int l = layers.size() - 1; l >= 0; l--) {
            IlvManagerLayer layer = getManagerLayer(l);
            if (!layer.isVisible(view))
                continue;
            IlvGraphic g = layer.getObject(mp, p, t);
            if (g instanceof IlvManager && !((IlvManager)g).isCollapsed()) {
                IlvGraphic inner = ((IlvManager)g).getObject(p, view);
                return inner != null ? inner : g;
            }
            if (g != null)
                return g;
        }
        return null;
    }

    /**
     * Applies f to each visible object that lies in rect, given through t.
     */
    public void mapInside(IlvApplyObject f, Object arg, IlvRect rect, IlvTransformer t) {
        IlvRect mrect = new IlvRect(rect);
        if (t != null)
            t.inverse(mrect);
        for (int l = 0; l < layers.size(); l++)
            if (getManagerLayer(l).isVisible())
                getManagerLayer(l).mapInside(mrect, rect, f, arg, t);
    }

    // ------------------------------------------------------------ selection

    /**
     * Selects or deselects obj. A selected object gets the selection object
     * that it makes; listeners are told.
     */
    public void setSelected(IlvGraphic obj, boolean selected, boolean redraw) {
        if (selected == isSelected(obj) || (selected && !isManaged(obj)))
            return;
        if (selected) {
            IlvSelection s = obj.makeSelection();
            selections.put(obj, s);
            selectionOrder.addElement(obj);
            s.setGraphicBag(this);
        } else {
            IlvSelection s = (IlvSelection)selections.remove(obj);
            selectionOrder.removeElement(obj);
            s.setGraphicBag(null);
        }
        fireSelectionChanged(obj);
        if (redraw)
            repaintViews();
    }

    /**
     * Returns true if obj is selected.
     */
    public boolean isSelected(IlvGraphic obj) {
        return selections.containsKey(obj);
    }

    /**
     * Returns the selection object of obj, or null if it is not selected.
     */
    public IlvSelection getSelection(IlvGraphic obj) {
        return (IlvSelection)selections.get(obj);
    }

    /**
     * Enumerates the selected objects in the order they were selected.
     */
    public IlvGraphicEnumeration getSelectedObjects() {
        return getSelectedObjects(false);
    }

    /**
     * Enumerates the selected objects of this manager and, if traverse is
     * true, of the managers nested in it.
     */
    public IlvGraphicEnumeration getSelectedObjects(boolean traverse) {
        Vector v = new Vector();
        collectSelected(v, traverse);
        return new IlvGraphicVector.Enum(v.toArray());
    }

    private void collectSelected(Vector v, boolean traverse) {
        for (int i = 0; i < selectionOrder.size(); i++)
            v.addElement(selectionOrder.elementAt(i));
        if (traverse)
            for (IlvGraphicEnumeration e = getObjects(); e.hasMoreElements();) {
                IlvGraphic g = e.nextElement();
                if (g instanceof IlvManager)
                    ((IlvManager)g).collectSelected(v, true);
            }
    }

    /**
     * Returns the number of selected objects of this manager and, if
     * traverse is true, of the managers nested in it.
     */
    public int getSelectedObjectsCount(boolean traverse) {
        Vector v = new Vector();
        collectSelected(v, traverse);
        return v.size();
    }

    /**
     * Adds a listener to the selection of this manager and of every
     * manager nested in it.
     */
    public void addManagerTreeSelectionListener(ManagerSelectionListener l) {
        treeSelectionListeners.addElement(l);
    }

    /**
     * Tells the tree selection listeners of this manager and of the managers
     * holding it. Changes made inside a series of content changes are sent
     * as adjusting, and the end of the series sends an adjustment end event.
     */
    private void fireSelectionChanged(IlvGraphic obj) {
        selectionAdjusted |= isContentsAdjusting();
        fireSelectionEvent(new ManagerSelectionChangedEvent(this, obj, isContentsAdjusting(), false));
    }

    private boolean selectionAdjusted;

    /**
     * Hands e to the tree selection listeners of this manager and of the
     * managers holding it; each hears it as an event of its own manager.
     */
    private void fireSelectionEvent(ManagerSelectionChangedEvent e) {
        for (IlvManager m = this; m != null; m = m.getParent()) {
            ManagerSelectionChangedEvent me = m == this ? e
                : new ManagerSelectionChangedEvent(m, e.getGraphic(), e.isAdjusting(), e.isAdjustmentEnd());
            Object[] ls = m.treeSelectionListeners.toArray();
            for (int i = 0; i < ls.length; i++)
                ((ManagerSelectionListener)ls[i]).selectionChanged(me);
        }
    }

    // ---------------------------------------------------- nesting, expansion

    /**
     * Returns the manager that holds this one, through the graphics that
     * wrap it, or null.
     */
    public IlvManager getParent() {
        IlvGraphicBag b = getGraphicBag();
        while (b instanceof IlvGraphic && !(b instanceof IlvManager))
            b = ((IlvGraphic)b).getGraphicBag();
        return b instanceof IlvManager ? (IlvManager)b : null;
    }

    private IlvManagerFrame frame;
    private static final Graphics OFF_SCREEN =
        new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB).createGraphics();
    private IlvGraphic collapsedGraphic;
    /**
     * Where the collapsed graphic stood when this manager was last collapsed
     * or expanded, moved along since by applyTransform.
     */
    private IlvRect collapsedAt;

    /**
     * Sets the frame drawn around this manager when it is nested.
     */
    public void setFrame(IlvManagerFrame frame) {
        this.frame = frame;
        repaintViews();
    }

    /**
     * Sets the graphic shown in place of this manager while it is collapsed.
     */
    public void setCollapsedGraphic(IlvGraphic g) {
        collapsedGraphic = g;
        repaintViews();
    }

    /**
     * Returns the graphic shown while collapsed, or null.
     */
    public IlvGraphic getCollapsedGraphic() {
        return collapsedGraphic;
    }

    /**
     * Returns true if this nested manager is collapsed.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Collapses or expands this manager; expansion listeners are told. On
     * expansion, the contents move as the collapsed graphic was moved while
     * collapsed.
     */
    public void setCollapsed(boolean collapsed) {
        if (this.collapsed == collapsed)
            return;
        this.collapsed = collapsed;
        if (collapsedGraphic != null) {
            IlvRect now = collapsedGraphic.boundingBox(null);
            if (!collapsed && collapsedAt != null) {
                // The contents follow the moves of the collapsed graphic alone.
                float dx = now.x - collapsedAt.x, dy = now.y - collapsedAt.y;
                translate(dx, dy);
                collapsedGraphic.translate(-dx, -dy);
            }
            collapsedAt = now;
        }
        ManagerExpansionEvent e = new ManagerExpansionEvent(this);
        Object[] ls = expansionListeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            if (collapsed)
                ((ManagerExpansionListener)ls[i]).managerCollapsed(e);
            else
                ((ManagerExpansionListener)ls[i]).managerExpanded(e);
        }
        repaintViews();
    }

    /**
     * Adds an expansion listener.
     */
    public void addManagerExpansionListener(ManagerExpansionListener l) {
        expansionListeners.addElement(l);
    }

    // ------------------------------------------------------ content events

    /**
     * Starts or ends a series of changes. When the outermost series ends,
     * listeners get an ADJUSTMENT_END event.
     */
    public void setContentsAdjusting(boolean b) {
        if (b) {
            adjusting++;
        } else if (adjusting > 0 && --adjusting == 0) {
            fireContentsChanged(new ManagerContentChangedEvent(this, null,
                ManagerContentChangedEvent.ADJUSTMENT_END, false));
            if (selectionAdjusted) {
                selectionAdjusted = false;
                fireSelectionEvent(new ManagerSelectionChangedEvent(this, null, false, true));
            }
        }
    }

    /**
     * Returns true inside a series of changes.
     */
    public boolean isContentsAdjusting() {
        return adjusting > 0;
    }

    /**
     * Adds a content listener.
     */
    public void addManagerContentChangedListener(ManagerContentChangedListener l) {
        contentListeners.addElement(l);
    }

    /**
     * Removes a content listener.
     */
    public void removeManagerContentChangedListener(ManagerContentChangedListener l) {
        contentListeners.removeElement(l);
    }

    private void fireContentsChanged(ManagerContentChangedEvent e) {
        Object[] ls = contentListeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((ManagerContentChangedListener)ls[i]).contentsChanged(e);
    }

    // ---------------------------------------------------------------- views

    /**
     * Registers a view of this manager. Called by the view.
     */
    public void addView(IlvManagerView view) {
        if (views.contains(view))
            return;
        views.addElement(view);
        fireViewsChanged(view, ManagerViewsChangedEvent.VIEW_ADDED);
    }

    /**
     * Unregisters a view of this manager. Called by the view.
     */
    public void removeView(IlvManagerView view) {
        if (views.removeElement(view))
            fireViewsChanged(view, ManagerViewsChangedEvent.VIEW_REMOVED);
    }

    /**
     * Enumerates the views of this manager.
     */
    public Enumeration getViews() {
        return ((Vector)views.clone()).elements();
    }

    /**
     * Adds a listener to the views added and removed.
     */
    public void addManagerViewsListener(ManagerViewsChangedListener l) {
        viewsListeners.addElement(l);
    }

    /**
     * Removes a views listener.
     */
    public void removeManagerViewsListener(ManagerViewsChangedListener l) {
        viewsListeners.removeElement(l);
    }

    private void fireViewsChanged(IlvManagerView view, int type) {
        ManagerViewsChangedEvent e = new ManagerViewsChangedEvent(this, view, type);
        Object[] ls = viewsListeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((ManagerViewsChangedListener)ls[i]).viewChanged(e);
    }

    /**
     * Repaints the views of this manager and of the managers holding it,
     * unless redraws are being delayed.
     */
    void repaintViews() {
        if (redrawDelay > 0)
            return;
        for (int i = 0; i < views.size(); i++)
            ((IlvManagerView)views.elementAt(i)).repaint();
        IlvManager p = getParent();
        if (p != null)
            p.repaintViews();
    }

    /**
     * Starts delaying redraws until reDrawViews.
     */
    public void initReDraws() {
        redrawDelay++;
    }

    /**
     * Ends a delay started by initReDraws; the views are repainted when the
     * outermost delay ends.
     */
    public void reDrawViews() {
        if (redrawDelay > 0)
            redrawDelay--;
        repaintViews();
    }

    /**
     * Repaints a rectangle given in manager coordinates.
     */
    public void invalidateRegion(IlvRect rect) {
        repaintViews();
    }

    /**
     * Repaints the area of obj.
     */
    public void invalidateRegion(IlvGraphic obj) {
        repaintViews();
    }

    /**
     * Returns the transformer that maps the objects of this manager to the
     * coordinates of view.
     */
    public IlvTransformer getDrawingTransformer(IlvManagerView view) {
        return view.getTransformer();
    }

    /**
     * Hands an event of view to the object interactor of the graphic
     * concerned: for a mouse event, the selection or object under the mouse,
     * or the one that got the button press until its release. Returns true
     * if an interactor used the event.
     */
    public boolean processEvent(AWTEvent event, IlvManagerView view) {
        if (!(event instanceof MouseEvent))
            return false;
        MouseEvent e = (MouseEvent)event;
        IlvGraphic target = grabbed;
        if (target == null || e.getID() == MouseEvent.MOUSE_PRESSED)
            target = interactiveObjectAt(new IlvPoint(e.getX(), e.getY()), view);
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            grabbed = target;
        else if (e.getID() == MouseEvent.MOUSE_RELEASED)
            grabbed = null;
        if (target == null)
            return false;
        return target.getObjectInteractor().processEvent(target, e, view);
    }

    /**
     * Returns the object interactor of a graphic of this manager.
     */
    public IlvObjectInteractor getObjectInteractor(IlvGraphic obj) {
        return obj.getObjectInteractor();
    }

    private IlvGraphic grabbed;

    private IlvGraphic interactiveObjectAt(IlvPoint p, IlvManagerView view) {
        IlvTransformer t = getDrawingTransformer(view);
        IlvPoint mp = new IlvPoint(p);
        t.inverse(mp);
        for (int i = selectionOrder.size() - 1; i >= 0; i--) {
            IlvSelection s = (IlvSelection)selections.get(selectionOrder.elementAt(i));
            if (s.getObjectInteractor() != null && s.contains(mp, p, t))
                return s;
        }
        IlvGraphic g = getObject(p, view);
        return g != null && g.getObjectInteractor() != null ? g : null;
    }

    /**
     * Repaints the area of obj.
     */
    public void reDrawObj(IlvGraphic obj) {
        repaintViews();
    }

    /**
     * Repaints a region.
     */
    public void reDrawRegion(IlvRegion region) {
        repaintViews();
    }

    /**
     * Repaints the whole manager.
     */
    public void reDraw() {
        repaintViews();
    }

    // ------------------------------------------------------------------- io

    /**
     * Reads the objects of a file into this manager.
     */
    public void read(URL url) throws IOException, IlvReadFileException {
        InputStream in = url.openStream();
        try {
            read(new IlvInputStream(in));
        } finally {
            in.close();
        }
    }

    /**
     * Reads a file of the older format into this manager.
     */
    public void readCPP(URL url) throws IOException, IlvReadFileException {
        InputStream in = url.openStream();
        try {
            read(new IlvCPPInputStream(in));
        } finally {
            in.close();
        }
    }

    /**
     * Reads the file at url into this manager.
     */
    public void setFileName(URL url) throws IOException, IlvReadFileException {
        read(url);
    }

    private void read(IlvInputStream in) throws IOException, IlvReadFileException {
        setContentsAdjusting(true);
        try {
            for (Object o = in.readNext(); o != null; o = in.readNext()) {
                if (o instanceof IlvNamedProperty)
                    setNamedProperty((IlvNamedProperty)o);
                else if (o instanceof IlvGraphic)
                    addObject((IlvGraphic)o, in.getLayer(), false);
            }
        } finally {
            setContentsAdjusting(false);
        }
        repaintViews();
    }
}
