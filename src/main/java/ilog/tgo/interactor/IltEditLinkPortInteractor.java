/*
 * Shows the link ports of node composite graphics in a manager view as pins and lets a left click
 * add or remove ports. On attach it adds a top layer and collects every composite graphic whose
 * model object is not a link. For each one it places a pin per link port at that port's default
 * connection point. It stores a pin set on each graphic under PIN_SET_KEY and registers the set as
 * a shape listener so the pins follow shape changes. A press removes a clicked pin together with
 * its port, or adds a port at the clicked node point; detach undoes the listeners, properties and
 * layer.
 */
package ilog.tgo.interactor;

import ilog.tgo.IltSystem;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltShapeChangedEvent;
import ilog.tgo.graphic.IltShapeChangedListener;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Hashset;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.interactor.IlvPermanentInteractorInterface;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/**
 * An IlvManagerViewInteractor which displays and can be used to edit the link ports of the composite graphic
 * instances in a manager. This interactor displays each link port as a pin at the link attach point.
 * The following mouse actions are available: <br>
 * - Add a link port: left click on the node graphic. <br>
 * - Remove a link port: left click on the link port. <br>
 * <p>
 * 
 * This class extends the class IlvManagerViewInteractor.
 * 
 * @see IlvManagerViewInteractor
 */
public class IltEditLinkPortInteractor extends IlvManagerViewInteractor implements IlvPermanentInteractorInterface {

  /** Specifies whether this interactor is in permanent mode. */
  public boolean isPermanent() {
    return permanent;
  }

  /**
   * Layer added above the existing layers on attach and holding only pins; a hit in this layer is
   * how a press is recognized as a press on a pin.
   */
  private IlvManagerLayer layer;

  /**
   * Node composite graphics that received a pin set on attach; detach walks it to unregister their
   * listeners, then sets it to null.
   */
  private Hashset graphics;

  /**
   * When false, the interactor pops itself from the view after the first press that adds or
   * removes a port.
   */
  private boolean permanent = false;

  /**
   * Sets whether this interactor is permanent.
   * 
   * @param permanent
   *          indicates whether this interactor is permanent.
   */
  public void setPermanent(boolean permanent) {
    this.permanent = permanent;
  }

  public IltEditLinkPortInteractor() {
    IltSystem.BeanInit(this, false);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * Link connection rectangle of the graphic, mapped through the manager's inverse zoom
   * transformer when there is one; the transform is applied to a clone rather than to the returned
   * rectangle.
   */
  private static IlvRect computeLinkRect(IltCompositeGraphic graphic) {
    IlvRect r = graphic.linkConnectionRect();
    IlvTransformer t = graphic.getManager()._getInverseZoomTransformer();
    if (t != null) {
      r = (IlvRect) r.clone();
      t.apply(r);
    }
    return r;
  }

  protected void attach(IlvManagerView view) {
    super.attach(view);

    IlvManager m = view.getManager();

    synchronized (m) {
      layer = new IlvManagerLayer();
      // Adding at index getLayersCount puts the pin layer above every existing layer.
      m.addLayer(layer, m.getLayersCount());
      graphics = new Hashset();

      IlvGraphicEnumeration e = m.getObjects();
      while (e.hasMoreElements()) {
        // Objects with no composite graphic yield null and are skipped; link objects are excluded
        // so only nodes get pins.
        IltCompositeGraphic g = (IltCompositeGraphic) IltcCompositeManager.GetCompositeGraphic(e.nextElement());
        if (g != null && !(IltObject.FromGraphic(g) instanceof IltAbstractLink))
          graphics.addElement(g);
      }

      Enumeration e_graphics = graphics.elements();

      while (e_graphics.hasMoreElements()) {
        IltCompositeGraphic g = (IltCompositeGraphic) e_graphics.nextElement();
        NamedPinSet pinSet = new NamedPinSet();
        IltLinkPort[] linkPorts = (IltLinkPort[]) g.getLegend().getEnumArray(IltObject.LinkPorts);
        IlvRect rect = computeLinkRect(g);
        IlvPoint center = new IlvPoint();
        for (int i = 0; i < linkPorts.length; i++) {
          IltLinkPort linkPort = linkPorts[i];
          // Writes the port's default connection point on the link rectangle into center; the same
          // IlvPoint is reused for every port of this graphic.
          linkPort.getNodeSide().moveToDefaultConnectionPoint(center, rect);
          NamedPin pin = new NamedPin(g, linkPort, center);
          m.addObject(pin, layer.getIndex(), true);
          pinSet.add(pin);
        }
        // The pin set is kept on the graphic so the mouse handler and detach can find it, and as a
        // listener it moves the pins when the shape changes.
        g.setProperty(PIN_SET_KEY, pinSet);
        g.addShapeChangedListener(pinSet);
      }
    }
  }

  protected void detach() {
    IlvManager m = getManagerView().getManager();
    synchronized (m) {
      Enumeration enu = graphics.elements();
      while (enu.hasMoreElements()) {
        IltCompositeGraphic g = (IltCompositeGraphic) enu.nextElement();
        // Listeners and properties are removed before the pin layer goes, so no pin set reacts to
        // later shape changes.
        g.removeShapeChangedListener((NamedPinSet) g.getProperty(PIN_SET_KEY));
        g.removeProperty(PIN_SET_KEY);
      }
      graphics = null;

      m.removeLayer(layer.getIndex(), true);
    }

    super.detach();
  }

  protected void processMouseEvent(MouseEvent e) {
    boolean stop = false;
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      // Only presses without the middle or right button flags are handled; other presses go
      // straight to the superclass.
      if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == 0 && (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0) {
        IlvPoint p = new IlvPoint(e.getX(), e.getY());

        IlvManager m = getManager();
        synchronized (m) {
          IlvGraphic g = m.getObject(p, getManagerView());
          if (g != null) {
            // A hit in the pin layer means a pin: it leaves its owner's pin set and the manager,
            // and its port is removed from the owner's legend.
            if (m.getManagerLayer(g) == layer) {
              NamedPin pin = (NamedPin) g;
              IltCompositeGraphic gg = pin.getOwner();
              NamedPinSet pinSet = (NamedPinSet) gg.getProperty(PIN_SET_KEY);
              pinSet.remove(pin);
              m.removeObject(g, true);
              removeLinkPort(gg, pin.getLinkPort());
              stop = true;
            } else {
              IltCompositeGraphic gg = (IltCompositeGraphic) IltcCompositeManager.GetCompositeGraphic(g);
              // A press on a node adds a port; the point is first mapped back through the view
              // transformer so it is in the same coordinates as the link rectangle.
              if (gg != null && !(IltObject.FromGraphic(gg) instanceof IltAbstractLink)) {
                IlvTransformer t = getTransformer();
                if (t != null) {
                  t.inverse(p);
                }
                IltLinkPort port = addLinkPort(gg, computeLinkRect(gg), p);
                NamedPinSet pinSet = (NamedPinSet) gg.getProperty(PIN_SET_KEY);
                IlvRect rect = computeLinkRect(gg);
                IlvPoint center = new IlvPoint();
                port.getNodeSide().moveToDefaultConnectionPoint(center, rect);
                NamedPin pin = new NamedPin(gg, port, center);
                m.addObject(pin, layer.getIndex(), true);
                pinSet.add(pin);
                stop = true;
              }
            }
          }
        }
      }
      break;
    }
    super.processMouseEvent(e);

    // stop is set only when a port was added or removed, so presses elsewhere keep the interactor
    // installed even when it is not permanent.
    if (stop && !permanent && getManagerView() != null) {
      getManagerView().popInteractor();
    }
  }

  /**
   * Pin that records the composite graphic and link port it stands for, so a press on it can
   * remove the right port.
   */
  static class NamedPin extends IltPin {
    private IltCompositeGraphic owner;

    private IltLinkPort linkPort;

    public NamedPin(IltCompositeGraphic owner, IltLinkPort linkPort, IlvPoint center) {
      super(center, linkPort.getNodeSide().getSide());
      this.owner = owner;
      this.linkPort = linkPort;
    }

    public IltCompositeGraphic getOwner() {
      return owner;
    }

    public IltLinkPort getLinkPort() {
      return linkPort;
    }
  }

  /**
   * Pins of one composite graphic; on a shape change it moves each pin to its port's default
   * connection point on the recomputed link rectangle.
   */
  static class NamedPinSet implements IltShapeChangedListener {

    private java.util.Vector pins;

    NamedPinSet() {
      pins = new java.util.Vector();
    }

    void add(NamedPin pin) {
      pins.addElement(pin);
    }

    void remove(NamedPin pin) {
      pins.removeElement(pin);
    }

    public void shapeChanged(IltShapeChangedEvent e) {
      IltCompositeGraphic g = e.getGraphic();
      e.getNewShape();
      IlvManager m = g.getManager().getManager();
      IlvRect rect = computeLinkRect(g);
      // setCenter runs inside applyToObject so the manager sees each pin's move; the shared point
      // is rewritten for the next pin after each call.
      final IlvPoint center = new IlvPoint();
      for (int i = 0; i < pins.size(); i++) {
        final NamedPin g2 = (NamedPin) pins.elementAt(i);
        g2.getLinkPort().getNodeSide().moveToDefaultConnectionPoint(center, rect);
        m.applyToObject(g2, new IlvApplyObject() {
          public void apply(IlvGraphic obj, Object arg) {
            ((IltPin) g2).setCenter(center);
          }
        }, null, true);
      }
    }
  }

  static final String PIN_SET_KEY = "NamedPinSet";

  /**
   * Static and never reset, so generated names run New1, New2 and so on across all instances.
   */
  private static int portCounter = 0;

  /**
   * Adds a link port to the composite graphic gc. This changes the legend of the composite.
   */
  public IltLinkPort addLinkPort(IltCompositeGraphic gc, IlvRect bbox, IlvPoint location) {
    // Relative position of the point in the box, clamped to 0..1; for a box at x=0 with width 100,
    // a point at x=150 gives rx=1.5, then 1.
    float rx = (location.x - bbox.x) / bbox.width;
    float ry = (location.y - bbox.y) / bbox.height;
    if (rx < 0) {
      rx = 0;
    } else if (rx > 1) {
      rx = 1;
    }
    if (ry < 0) {
      ry = 0;
    } else if (ry > 1) {
      ry = 1;
    }
    float DELTA = 2;
    String name = "New" + (++portCounter);
    IltLinkPort newLinkPort;
    // A point more than DELTA (2) units inside the box on every side gets a port at its relative
    // position with no side arguments; otherwise the nearest side is chosen from the box
    // diagonals.
    if (location.x > bbox.x + DELTA && location.x < bbox.x + bbox.width - DELTA && location.y > bbox.y + DELTA
        && location.y < bbox.y + bbox.height - DELTA) {
      newLinkPort = new IltLinkPort(name, rx, ry);
    } else if (ry <= rx && ry <= 1 - rx) {
      // Top triangle: ry <= rx and ry <= 1-rx; for example rx=0.5, ry=0 lands here and passes 0,
      // -1.
      newLinkPort = new IltLinkPort(name, rx, ry, 0, -1, -1);
    } else if (ry >= 1 - rx && ry >= rx) {
      // Bottom triangle, tested after the top one, so a point on both diagonals such as the centre
      // goes to the top.
      newLinkPort = new IltLinkPort(name, rx, ry, 0, 1, -1);
    } else if (rx <= 0.5) {
      // The remaining left and right triangles are split at rx=0.5; for example rx=0, ry=0.5 fails
      // both diagonal tests and passes -1, 0.
      newLinkPort = new IltLinkPort(name, rx, ry, -1, 0, -1);
    } else {
      newLinkPort = new IltLinkPort(name, rx, ry, 1, 0, -1);
    }
    // The legend array is copied into one longer by one with the new port last, then set back, so
    // the legend receives a new array.
    IltLinkPort[] linkPorts = (IltLinkPort[]) gc.getLegend().getEnumArray(IltObject.LinkPorts);
    IltLinkPort[] newLinkPorts = new IltLinkPort[linkPorts.length + 1];
    System.arraycopy(linkPorts, 0, newLinkPorts, 0, linkPorts.length);
    newLinkPorts[linkPorts.length] = newLinkPort;
    gc.getLegend().setValue(IltObject.LinkPorts, newLinkPorts);
    return newLinkPort;
  }

  /**
   * Removes a link port from the composite graphic gc. This changes the legend of the composite.
   */
  public void removeLinkPort(IltCompositeGraphic gc, IltLinkPort linkPort) {
    IltLinkPort[] linkPorts = (IltLinkPort[]) gc.getLegend().getEnumArray(IltObject.LinkPorts);
    int index = linkPorts.length - 1;
    // Searches from the end by identity; if the port is not in the legend, nothing changes.
    while (index >= 0 && linkPorts[index] != linkPort) {
      index--;
    }
    if (index >= 0) {
      // Copies the elements before and after index into an array one shorter; for length 3 and
      // index 1, element 0 stays and element 2 moves to slot 1.
      IltLinkPort[] newLinkPorts = new IltLinkPort[linkPorts.length - 1];
      if (index > 0) {
        System.arraycopy(linkPorts, 0, newLinkPorts, 0, index);
      }
      if (index < newLinkPorts.length) {
        System.arraycopy(linkPorts, index + 1, newLinkPorts, index, newLinkPorts.length - index);
      }
      gc.getLegend().setValue(IltObject.LinkPorts, newLinkPorts);
    }
  }
}
