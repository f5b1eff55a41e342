/*
 * Keeps a list of model objects whose component graphics it manages, and places each graphic in a
 * Swing container. Graphics of nested objects go into their outermost parent graphic. Top-level
 * ones go through a position setter, which is a shared static default unless one is set.
 * createGraphic gives shelf-item containers and link sets container specifics, so their graphics
 * can hold child graphics. Painting, cursor and repaint go straight to the container. The zoom
 * transformer, viewport transformer and grid are all null. Hit testing goes to an object locator
 * that is built lazily.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltContainerToolTipSupport;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltObjectLocator;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltLinkSet;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltShelfItemContainer;
import ilog.views.IlvGrid;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A graphic manager that places component graphics in a Swing container.
 */
public class IltComponentManager
  implements IltGraphicManager, IlvObjectInteractorContext, IltContainerToolTipSupport {
  
  /**
   * A single instance shared by every manager that has no position setter of its own.
   */
  private static IltDefaultPositionSetter defaultPositionSetter = new IltDefaultPositionSetter();
  
  private Container container;
  private IltObjectLocator objectLocator = null;
  private IltContainerPositionSetter positionSetter = null;
  /**
   * Created on the first addGraphic or getObjects call. Until then it is null, so removeGraphic
   * returns without doing anything.
   */
  private Vector objects;

  /**
   * Constructor
   */
  public IltComponentManager(Container container) {
    this.container = container;

  }

  /**
   * Constructor
   */
  public IltComponentManager() {
    // Builds a plain AWT Container, so getContainer returns a non-null container even when none is
    // supplied.
    this(new Container());
  }

  /**
   * Only shelf items and links are asked for a parent. Any other object, or a parent that is not a
   * component graphic, gives null, and callers treat null as top-level.
   */
  public IltComponentGraphic getOutermostParentGraphic(IltObject obj) {
    IltGraphic graphic = null;
    if(obj instanceof IltShelfItem)
      graphic = ((IltShelfItem)obj).getOutermostParentGraphic(this);
    else if(obj instanceof IltAbstractLink)
      graphic = ((IltAbstractLink)obj).getOutermostParentGraphic(this);

    if((graphic != null) && (graphic instanceof IltComponentGraphic))
      return (IltComponentGraphic)graphic;
    else
      return null;
  }

  /**
   * Add a graphic to the graphic manager
   */
  public void addGraphic (IltGraphic graphic) {
    // Graphics that are not component graphics are ignored.
    if (graphic instanceof IltComponentGraphic) {
      if (objects == null) {
        objects = new Vector();
      }
      else {
       // An object already in the list is not added again, so its graphic is not placed twice. On
       // the first add the list was just created and this check is skipped.
       if (objects.indexOf(IltObject.FromGraphic(graphic))!=-1) {
          return;
       }
      }
      IltObject obj = IltObject.FromGraphic(graphic);
      objects.addElement(obj);
      // A nested graphic is handed to its parent so the parent's specifics and layout place it. A
      // top-level one goes to the position setter with a null position.
      IltComponentGraphic parent = getOutermostParentGraphic(obj);
      if(parent != null) 
        parent.addGraphic(graphic);
      else
        getPositionSetter().add(this, obj, (IltComponentGraphic)graphic, null);
    }
  }

  /**
   * Remove a graphic from the graphic manager
   */
  public void removeGraphic (IltGraphic graphic) {
    if (graphic instanceof IltComponentGraphic) {
      if (objects == null) {
        return;
      }
      IltObject obj = IltObject.FromGraphic(graphic);
      // The object leaves the list before its graphic is detached. removeElement does nothing if
      // the object is absent.
      objects.removeElement(obj);
      IltComponentGraphic parent = getOutermostParentGraphic(obj);
      if(parent != null) 
        parent.removeGraphic(graphic);
      else
        getPositionSetter().remove(this, obj, (IltComponentGraphic)graphic, null);
    }   
  }
  
  public void computeGraphic (IltObject object,
                              Object position) {
    IltContainerPositionSetter posSetter = getPositionSetter();
    IltComponentGraphic graphic = null;
    // When the position is valid for the object, the graphic is recomputed in place at that
    // position.
    if (object.isValidPosition(position)) {
      graphic = (IltComponentGraphic)object.getGraphic(this);
      object.computeGraphicAtPosition(this,position,position);
    }
    else {
      // Otherwise the graphic is rebuilt first, and is then placed according to whether the object
      // has a parent graphic.
      object.computeGraphic(this);
      IltComponentGraphic parent = getOutermostParentGraphic(object);
      if(parent == null) {
        graphic = (IltComponentGraphic)object.getGraphic(this);
        // A top-level graphic is removed and then added again, so the setter places it at the new
        // position.
        posSetter.remove(this, object, graphic, null);
        posSetter.add(this, object, graphic, position);
      }
      else 
        parent.addGraphic(object.getGraphic(this));
    }
  }

  public void setPositionSetter(IltContainerPositionSetter positionSetter) {
    this.positionSetter = positionSetter;
  } 
  
  public IltContainerPositionSetter getPositionSetter() {
    // Falls back to the shared default, so callers never get null here.
    return (positionSetter != null) ? positionSetter : defaultPositionSetter; 
  }

  public Enumeration getObjects() {
    // Creating the list here means the enumeration is never null, though it may be empty.
    if (objects == null) {
      objects = new Vector();
    }
    return objects.elements();
  }

  public IltObjectLocator getObjectLocator() {
    // The default locator is built on first use and kept. Passing null to setObjectLocator makes
    // the next call build a fresh one.
    if (objectLocator == null) {
      objectLocator = new IltComponentObjectLocator(this);
    }
    return objectLocator;
  }

  public Container getContainer() {
    return container;
  }

  public void setObjectLocator(IltObjectLocator objectLocator) {
    this.objectLocator = objectLocator;
  }

  public void startDelayingUpdates() {}

  public void endDelayingUpdates() {}

  /**
   * Null stands for no zoom.
   */
  public IlvTransformer getZoomTransformer() {
    return null;
  }

  public IltGraphic createGraphic(IltObject object) {
    IltComponentGraphic graphic = new IltComponentGraphic(object, this);
    // Only shelf-item containers and link sets get container specifics. Those install a layout
    // that places nested component graphics.
    if ((object instanceof IltShelfItemContainer) || (object instanceof IltLinkSet)) {
      graphic.setSpecifics(new IltComponentGraphicContainerSpecifics());
    }
    else
      graphic.setSpecifics(new IltDefaultComponentSpecifics());
    // The specifics must be set before this call, because it initializes the graphic through them.
    graphic.initializeCreatedGraphic(this);
    graphic.initializeParentComponent(getContainer());

    return graphic;
  }

  public void ensureVisible(IlvPoint point) {
  }

  /**
   * 
   * @return Color the default color used for the ghost graphic
   */
  public Color getDefaultGhostColor() { 
    return Color.black; 
  }
  
  /**
   * 
   * @return Color the default color used for XOR drawing
   */
  public Color getDefaultXORColor() { 
    return Color.white; 
  }


  /**
   * Return the graphics context of the container
   */
  public java.awt.Graphics  getGraphics() {
	return container.getGraphics();
  }

/**
   * Return the current viewport transform.
   */
  public IlvTransformer getTransformer() {
    // Null means component graphics are not mapped through a viewport transform.
    return null;
  }
  
  /**
   * Set the cursor
   */
  public void setCursor(Cursor cursor){
    container.setCursor(cursor);
  }
  
  /**
   * Snap to grid.
   */
  public void snapToGrid(IlvPoint point) {
  }

  /**
   * @return the grid. Null if no grid. 
   */
  public IlvGrid getGrid() {
    // No grid, so snapToGrid has nothing to snap to.
    return null;
  }

  /**
   * Repaint a rectangle.
   */
  public void repaint(IlvRect bbox) {
    // The world rectangle is floored to the integer coordinates AWT repaint takes.
    container.repaint( bbox.xFloor(),
				bbox.yFloor(),
				bbox.widthFloor(),
				bbox.heightFloor());
  }

  
}
