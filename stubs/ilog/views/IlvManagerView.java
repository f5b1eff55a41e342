// Stand-in for the graphics framework's manager view (not available here): only the members this project calls.
package ilog.views;

import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;
import ilog.views.event.ManagerChangedEvent;
import ilog.views.event.ManagerChangedListener;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A component that shows one manager through a transformer: it paints the
 * visible layers in order, holds the current view interactor and hands it
 * the mouse and key events.
 */
public class IlvManagerView extends JComponent implements IlvObjectInteractorContext {
    private IlvManager manager;
    private IlvTransformer transformer = new IlvTransformer();
    private IlvManagerViewInteractor interactor;
    private final Stack interactors = new Stack();
    private final Vector transformerListeners = new Vector();
    private final Vector interactorListeners = new Vector();
    private final Vector managerListeners = new Vector();
    private final IlvRegion region = new IlvRegion();
    private int redrawMode;
    private boolean keepingAspectRatio;
    private boolean optimizedTranslation = true;
    private Color xorColor = Color.white;
    private Color ghostColor = Color.black;

    /** Creates a view of a new empty manager. */
    public IlvManagerView() {
	this(new IlvManager(), null);
    }

    /** Creates a view of the given manager. */
    public IlvManagerView(IlvManager manager) {
	this(manager, null);
    }

    /** Creates a view of the given manager with an initial transformer. */
    public IlvManagerView(IlvManager manager, IlvTransformer t) {
	if (t != null)
	    transformer = new IlvTransformer(t);
	setBackground(Color.white);
	setOpaque(true);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		     | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	setManager(manager);
    }

    /** Returns the manager shown. */
    public IlvManager getManager() {
	return manager;
    }

    /**
     * Sets the manager shown and notifies the manager listeners; the current
     * interactor is detached and attached again, so it works on the new manager.
     */
    public void setManager(IlvManager manager) {
	IlvManager old = this.manager;
	if (old == manager)
	    return;
	IlvManagerViewInteractor inter = interactor;
	if (inter != null)
	    inter.detach();
	if (old != null)
	    old.removeView(this);
	this.manager = manager;
	if (manager != null)
	    manager.addView(this);
	if (inter != null)
	    inter.attach(this);
	ManagerChangedEvent e = new ManagerChangedEvent(this, old, manager);
	Object[] l = managerListeners.toArray();
	for (int i = 0; i < l.length; i++)
	    ((ManagerChangedListener) l[i]).managerChanged(e);
	repaint();
    }

    /** Adds a listener told when the manager changes. */
    public void addManagerChangedListener(ManagerChangedListener l) {
	managerListeners.addElement(l);
    }

    /** Removes a manager listener. */
    public void removeManagerChangedListener(ManagerChangedListener l) {
	managerListeners.removeElement(l);
    }

    // ------------------------------------------------------------ transformer

    /** Returns a copy of the transformer from manager to view coordinates. */
    public IlvTransformer getTransformer() {
	return new IlvTransformer(transformer);
    }

    /** Sets the transformer and repaints the view. */
    public void setTransformer(IlvTransformer t) {
	changeTransformer(t == null ? new IlvTransformer() : new IlvTransformer(t), true);
    }

    /** Composes the transformer with <code>t</code> and repaints. */
    public void addTransformer(IlvTransformer t) {
	addTransformer(t, true);
    }

    /** Translates the view contents by a distance in view coordinates. */
    public void translate(float dx, float dy, boolean redraw) {
	addTransformer(new IlvTransformer(1, 0, 0, 1, dx, dy), redraw);
    }

    /** Zooms around a point given in view coordinates. */
    public void zoom(IlvPoint p, double sx, double sy, boolean redraw) {
	addTransformer(new IlvTransformer(sx, 0, 0, sy, p.x - sx * p.x, p.y - sy * p.y),
			     redraw);
    }

    private void addTransformer(IlvTransformer t, boolean redraw) {
	IlvTransformer n = new IlvTransformer(transformer);
	n.compose(t);
	changeTransformer(n, redraw);
    }

    /** Sets the transformer so that the whole contents fits the view, centred. */
    public void fitTransformerToContent() {
	fitTransformerToContent(new Insets(0, 0, 0, 0));
    }

    /** Sets the transformer so that the contents fits the view inside the margins, centred. */
    public void fitTransformerToContent(Insets margins) {
	if (manager == null)
	    return;
	IlvRect bbox = manager.computeBBox(null);
	Dimension size = getSize();
	IlvRect area = new IlvRect(margins.left, margins.top,
				   size.width - margins.left - margins.right,
				   size.height - margins.top - margins.bottom);
	if (bbox == null || bbox.width <= 0 || bbox.height <= 0 || area.width <= 0 || area.height <= 0)
	    return;
	// one scale for both axes, the contents centred in the other direction
	double s = Math.min(area.width / bbox.width, area.height / bbox.height);
	changeTransformer(new IlvTransformer(s, 0, 0, s,
					     area.x + (area.width - s * bbox.width) / 2 - s * bbox.x,
					     area.y + (area.height - s * bbox.height) / 2 - s * bbox.y), true);
    }

    private void changeTransformer(IlvTransformer t, boolean redraw) {
	IlvTransformer old = transformer;
	transformer = t;
	verifyTransformer();
	TransformerChangedEvent e = new TransformerChangedEvent(this, old, new IlvTransformer(transformer));
	Object[] l = transformerListeners.toArray();
	for (int i = 0; i < l.length; i++)
	    ((TransformerListener) l[i]).transformerChanged(e);
	if (redraw)
	    repaint();
    }

    /**
     * Called each time the transformer changes; when the aspect ratio is
     * kept, makes both scales equal to the smaller one.
     */
    public void verifyTransformer() {
	if (keepingAspectRatio && transformer.getx12() == 0 && transformer.getx21() == 0
	    && transformer.getx11() != transformer.getx22()) {
	    double s = Math.min(transformer.getx11(), transformer.getx22());
	    transformer.setValues(s, 0, 0, s, transformer.getx0(), transformer.gety0());
	}
    }

    /** Adds a listener told of transformer changes. */
    public void addTransformerListener(TransformerListener l) {
	transformerListeners.addElement(l);
    }

    /** Removes a transformer listener. */
    public void removeTransformerListener(TransformerListener l) {
	transformerListeners.removeElement(l);
    }

    /** Tells whether zooms keep the same scale on both axes. */
    public boolean isKeepingAspectRatio() {
	return keepingAspectRatio;
    }

    /** Sets whether zooms keep the same scale on both axes. */
    public void setKeepingAspectRatio(boolean keep) {
	keepingAspectRatio = keep;
	changeTransformer(new IlvTransformer(transformer), true);
    }

    /** Returns the bounding box of the manager's contents through t. */
    public IlvRect computeBBox(IlvTransformer t) {
	return manager == null ? new IlvRect() : manager.computeBBox(t);
    }

    /** Tells whether the view refits its contents when resized: this one does not. */
    public boolean isAutoFitToContents() {
	return false;
    }

    /** Tells whether translations only repaint the uncovered area. */
    public boolean isOptimizedTranslation() {
	return optimizedTranslation;
    }

    /** Sets whether translations only repaint the uncovered area. */
    public void setOptimizedTranslation(boolean optimized) {
	optimizedTranslation = optimized;
    }

    /** Makes a point in view coordinates visible, translating the view if needed. */
    public void ensureVisible(IlvPoint p) {
	ensureVisible(new IlvRect(p.x, p.y, 0, 0));
    }

    /**
     * Makes a rectangle in view coordinates visible, translating the view
     * if needed; when it is larger than the view, its top left corner is shown.
     */
    public void ensureVisible(IlvRect r) {
	Dimension size = getSize();
	float dx = r.x < 0 ? -r.x : Math.min(0, Math.max(size.width - (r.x + r.width), -r.x));
	float dy = r.y < 0 ? -r.y : Math.min(0, Math.max(size.height - (r.y + r.height), -r.y));
	if (dx != 0 || dy != 0)
	    translate(dx, dy, true);
    }

    // ------------------------------------------------------------ interactors

    /** Returns the current view interactor, or null. */
    public IlvManagerViewInteractor getInteractor() {
	return interactor;
    }

    /**
     * Replaces the current view interactor, and those pushed under it, and
     * notifies the interactor listeners.
     */
    public void setInteractor(IlvManagerViewInteractor inter) {
	if (interactor == inter && interactors.isEmpty())
	    return;
	boolean attached = interactors.contains(inter);
	while (!interactors.isEmpty()) {
	    IlvManagerViewInteractor under = (IlvManagerViewInteractor) interactors.pop();
	    if (under != null && under != inter)
		under.detach();
	}
	IlvManagerViewInteractor old = interactor;
	if (old != null && old != inter)
	    old.detach();
	interactor = inter;
	if (inter != null && inter != old && !attached)
	    inter.attach(this);
	fireInteractorChanged(old, inter);
    }

    /**
     * Installs an interactor over the current one, which stays attached
     * until popInteractor gives the view back to it.
     */
    public void pushInteractor(IlvManagerViewInteractor inter) {
	interactors.push(interactor);
	IlvManagerViewInteractor old = interactor;
	interactor = inter;
	if (inter != null)
	    inter.attach(this);
	fireInteractorChanged(old, inter);
    }

    /** Detaches the current interactor and gives the view back to the one it was pushed over. */
    public void popInteractor() {
	IlvManagerViewInteractor old = interactor;
	if (old != null)
	    old.detach();
	interactor = interactors.isEmpty() ? null : (IlvManagerViewInteractor) interactors.pop();
	fireInteractorChanged(old, interactor);
    }

    private void fireInteractorChanged(IlvManagerViewInteractor old, IlvManagerViewInteractor inter) {
	InteractorChangedEvent e = new InteractorChangedEvent(this, old, inter);
	Object[] l = interactorListeners.toArray();
	for (int i = 0; i < l.length; i++)
	    ((InteractorListener) l[i]).interactorChanged(e);
	repaint();
    }

    /** Adds a listener told when the interactor changes. */
    public void addInteractorListener(InteractorListener l) {
	interactorListeners.addElement(l);
    }

    /** Removes an interactor listener. */
    public void removeInteractorListener(InteractorListener l) {
	interactorListeners.removeElement(l);
    }

    /**
     * Takes the focus on a press, then hands the event to the current
     * interactor, or, with none, to the object interactor of the graphic
     * concerned; then to the listeners.
     */
    protected void processEvent(AWTEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED)
	    requestFocusInWindow();
	if (interactor != null)
	    interactor.processEvent(e);
	else if (manager != null)
	    manager.processEvent(e, this);
	super.processEvent(e);
    }

    // ------------------------------------------------------------ drawing

    /** Returns the region waiting to be redrawn by reDrawViews. */
    public IlvRegion getRegion() {
	return region;
    }

    /** Adds a rectangle, in view coordinates, to the region to redraw. */
    public void invalidateRect(IlvRect rect) {
	region.add(rect);
    }

    /** Repaints the region invalidated since the last call, then empties it. */
    public void reDrawViews() {
	if (!region.elements().hasMoreElements())
	    return;
	IlvRect r = region.boundingBox();
	region.empty();
	repaint(r);
    }

    /** Repaints a rectangle given in view coordinates. */
    public void repaint(IlvRect rect) {
	repaint((int) Math.floor(rect.x), (int) Math.floor(rect.y),
		(int) Math.ceil(rect.width) + 1, (int) Math.ceil(rect.height) + 1);
    }

    /** Returns the redraw mode. */
    public int getRedrawMode() {
	return redrawMode;
    }

    /** Sets the redraw mode. */
    public void setRedrawMode(int mode) {
	redrawMode = mode;
    }

    /** Sets whether the view paints into an offscreen image first. */
    public void setDoubleBuffering(boolean buffering) {
	setDoubleBuffered(buffering);
    }

    /** Sets whether the background is left unpainted. */
    public void setTransparent(boolean transparent) {
	setOpaque(!transparent);
	repaint();
    }

    /** Returns the XOR color of ghosts. */
    public Color getDefaultXORColor() {
	return xorColor;
    }

    /** Sets the XOR color of ghosts. */
    public void setDefaultXORColor(Color c) {
	xorColor = c;
    }

    /** Returns the color of ghosts. */
    public Color getDefaultGhostColor() {
	return ghostColor;
    }

    /** Sets the color of ghosts. */
    public void setDefaultGhostColor(Color c) {
	ghostColor = c;
    }

    /** Returns the grid of this view: this stand-in has none. */
    public IlvGrid getGrid() {
	return null;
    }

    /** Moves a point onto the grid; with no grid it is left as is. */
    public void snapToGrid(IlvPoint p) {
    }

    /** Tells whether a layer of the manager is visible in this view. */
    public boolean isVisible(int layer) {
	return manager != null && manager.getManagerLayer(layer).isVisible(this);
    }

    /** Paints the background, then each visible layer, the selections and the interactor's ghost. */
    protected void paintComponent(Graphics g) {
	Dimension size = getSize();
	if (isOpaque()) {
	    g.setColor(getBackground());
	    g.fillRect(0, 0, size.width, size.height);
	}
	if (manager != null) {
	    IlvTransformer t = getTransformer();
	    for (int i = 0; i < manager.getLayersCount(); i++) {
		IlvManagerLayer layer = manager.getManagerLayer(i);
		if (!layer.isVisible(this))
		    continue;
		IlvGraphicEnumeration e = layer.getElements();
		while (e.hasMoreElements()) {
		    IlvGraphic obj = e.nextElement();
		    if (manager.isVisible(obj))
			obj.draw(g, t);
		}
	    }
	    IlvGraphicEnumeration e = manager.getSelectedObjects();
	    while (e.hasMoreElements()) {
		IlvSelection sel = manager.getSelection(e.nextElement());
		if (sel != null)
		    sel.draw(g, t);
	    }
	}
	if (interactor != null)
	    interactor.handleExpose(g);
    }
}
