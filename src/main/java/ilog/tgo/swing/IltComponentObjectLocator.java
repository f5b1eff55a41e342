/*
 * Hit-tests the manager's Swing container. get finds the deepest component under a point and maps
 * a wrapper to the component graphic that holds it. getElement converts the point into that
 * graphic's own coordinates and asks its composite graphic for the part at that spot. getContext
 * combines both results into an interaction context. Points are floored to ints, and a point
 * outside the container gives null from both get and getElement.
 */
package ilog.tgo.swing;

import ilog.tgo.composite.IltComponentGraphicWrapper;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElement;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltObjectLocator;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * An object locator for Swing containers of IltComponentGraphic.
 */
public class IltComponentObjectLocator
  implements IltObjectLocator {

  private IltComponentManager componentManager;

  /**
   * Constructor
   */
  public IltComponentObjectLocator(IltComponentManager componentManager) {
    this.componentManager = componentManager;
  }

  /**
   * Get the graphic at the given point
   */
  public IltGraphic get(IlvPoint p) {
    Container c = componentManager.getContainer();
    IltGraphic result = null;
    // Testing the container first skips the search for points outside it.
    if (c.contains(p.xFloor(), p.yFloor())) {
      result = findGraphic(p.xFloor(), p.yFloor(), c);
    }
    return result;
  }

  /**
   * Get the name of the graphic element (only meaningful
   * for composite graphics) under the cursor.
   */
  public IltGraphicElementName getElementName(IlvPoint p) {
    IltGraphicElement element = getElement(p);
    if (element != null) {
      return element.getElementName();
    }
    return null;
  }

  /**
   * Get the graphic element under the cursor, at the given point
   */
  public IltGraphicElement getElement(IlvPoint p) {
    IltGraphic g = get(p);
    if (g != null && g instanceof IltComponentGraphic) {
      IltComponentGraphic  currentGraphic = (IltComponentGraphic)g;
      IlvTransformer t = ((IltComponentGraphic)g).getTransformer();
      // The point arrives in container coordinates and is converted into the graphic's own space
      // before the graphic's transformer is applied.
      Point unpoint = SwingUtilities.convertPoint(componentManager.getContainer(),
                                                  p.xFloor(),
                                                  p.yFloor(),
                                                  currentGraphic);
      IlvPoint point = new IlvPoint(unpoint.x, unpoint.y);
      return g.getCompositeGraphic().getGraphicElement(point, t);
    }
    return null;
  }

  public IltObjectInteractorContext getContext(IlvPoint point) {
    return IltCompositeInteractions.GetObjectContext(get(point), 
                                                     getElement(point),
                                                     componentManager);
  }
    
  /**
   * Find the deepest component containing the point, descending into
   * nested component graphics; falls back to the container itself.
   */
  private Component findComponent(int x, int y, Container contain) {  
    Component[] comps = contain.getComponents(); 
    Component found = null;
    // Children are tried in index order and the first hit ends the search.
    for(int i=0; i < comps.length; i++) {
      Component comp = comps[i];
      Point loc = comp.getLocation();
      // A component graphic is not tested directly. The search descends into it with the point
      // shifted by the graphic's location. For example, a child at (10,20) with point (15,25) is
      // searched at (5,5), and the recursion returns the child itself if it contains that point.
      if (comp instanceof IltComponentGraphic) {
        IltComponentGraphic cg = (IltComponentGraphic)comp;
        found = findComponent(x - loc.x, y - loc.y, (Container)cg);
      }
      else if (comp.contains(x - loc.x, y - loc.y))
        found = comp;
      if(found != null)
        break;
    }
    // If no child matched, the container answers for itself when it contains the point.
    if(found == null) {
      if(contain.contains(x, y))
        found = (Component)contain;
    }
	return found;
  }
  
  private IltGraphic findGraphic(int x, int y, Container contain) {  
    IltGraphic result = null;
    Component comp = findComponent(x, y, contain);
    if (comp != null) {
      // A wrapper stands for part of a component graphic, so its parent is reported as the graphic
      // hit.
      if (comp instanceof IltComponentGraphicWrapper) {
        Container parent = comp.getParent();
        if (parent instanceof IltGraphic)
          result = (IltGraphic)parent;
      }
      else if (comp instanceof IltComponentGraphic) {
        // A container that is not a component graphic, such as the manager's own container, falls
        // through and gives null.
        result = (IltGraphic) comp;
      }
    }
    return result;
  }
}
