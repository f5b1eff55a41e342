package ilog.cpl.equipment;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.IlpRelativePoint;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.IlpNetworkVisibleModel;
import ilog.cpl.network.IlpPositionChange;
import ilog.cpl.network.action.IlpUpdateObjectAction;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpStyle;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltShapeChangedEvent;
import ilog.tgo.graphic.IltShapeChangedListener;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltDefaultChildrenModel;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltStateHolder;
import ilog.views.IlvTransformer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A network view designed specifically for the presentation of objects from an
 * associated {@link ilog.cpl.equipment.IlpMutableEquipmentModel}.
 *
 */
public class IlpEquipmentView extends IlpNetworkView {

  /**
   * Model associated to the view
   */
  protected IlpEquipmentModel eqModel = null;

  /**
   * Model listener associated to my <i>Equipment Model</i> so that I can be notified
   * when events are occuring on the model
   */
  protected final EquipmentModelListener modelListener = new EquipmentModelListener() {

    /**
     * Called when one root element of the {@link ilog.cpl.equipment.IlpEquipmentModel}
     * has been added
     *
     * @param evt Event describing the addition
     */
    public void rootObjectAdded(EquipmentModelEvent evt) {
      noteObjectAdded(evt.getObject());
    }

    /**
     * Called when one root element of the {@link ilog.cpl.equipment.IlpEquipmentModel}
     * has been removed
     *
     * @param evt Event describing the removal
     */
    public void rootObjectRemoved(EquipmentModelEvent evt) {
      noteObjectRemoved(evt.getObject());
    }

    /**
     * Called when children have been added in the parent of the {@link ilog.cpl.equipment.IlpEquipmentModel}
     *
     * @param evt Event describing your children
     */
    public void childrenAdded(EquipmentModelEvent evt) {
      IlpEquipmentNode[] node = evt.getChildren();
      // A null children array is ignored.
      if (node != null) {
        for (int i = 0; i < node.length; i++) {
          noteObjectAdded(node[i]);
        }
      }
    }

    /**
     * Called when children have been removed from the parent of the {@link ilog.cpl.equipment.IlpEquipmentModel}
     *
     * @param evt Event describing your children
     */
    public void childrenRemoved(EquipmentModelEvent evt) {
      IlpEquipmentNode[] node = evt.getChildren();
      if (node != null) {
        for (int i = 0; i < node.length; i++) {
          // Runs before noteObjectRemoved because it needs both parent and child graphics still
          // registered.
          childRemoved(evt.getObject(), node[i]);
          noteObjectRemoved(node[i]);
        }
      }
    }

    /**
     * Called when a series of events begins; delays grapher updates.
     */
    public void eventSeriesBegin() {
      // Expected to be matched by eventSeriesEnd, otherwise grapher updates stay delayed.
      IltCompositeGrapher grapher = getCompositeGrapher();
      grapher.startDelayingUpdates();
    }

    /**
     * Called when a series of events ends; resumes grapher updates.
     */
    public void eventSeriesEnd() {
      IltCompositeGrapher grapher = getCompositeGrapher();
      grapher.endDelayingUpdates();
    }

    public void attributeValueChange(AttributeValueEvent evt) {
      // Calls the IlpNetworkView implementation directly, skipping any override in subclasses.
      IlpEquipmentView.super.noteAttributeValueChanged((IlpRepresentationObject) evt.getAttributeValueHolder(), evt.getAttribute());
    }

  };

  /**
   * Constructor
   *
   * @param context   Context associated to the view
   * @param component Graphic component to bind to the view
   */
  public IlpEquipmentView(IlpContext context, JComponent component) {
    super(context, component);
  }

  /**
   * Associates an IlpEquipmentController to my view
   *
   * @param controller IlpEquipmentController to associate
   * @throws IllegalArgumentException If your controller is not an instance of IlpEquipmentController
   *                                  or if your controller is already associated to a view
   */
  public void setController(IlpGraphicController controller) {
    // A null controller also fails the instanceof test and is rejected.
    if (!(controller instanceof IlpEquipmentController) || controller.getView() != null) {
      throw new IllegalArgumentException("controller must be an IlpEquipmentController without a view");
    } else {
      super.setController(controller);
    }
  }

  public IltCompositeGrapher getGrapherForCreateGraphic(IlpRepresentationObject obj, IlpAttribute attr) {
    return this.getCompositeGrapher();
  }

  protected IltShapeChangedListener getShapeListener(IltCompositeGraphic cg) {
    // One listener per composite graphic, created on first use and cached on it, so its
    // lastPosition state is shared across calls.
    if (cg._shapeListenerForCPL == null) {
      cg._shapeListenerForCPL = new CompositeGraphicShapeListener(cg);
    }
    return cg._shapeListenerForCPL;
  }

  public void updatePosition(IltCompositeGraphic g) {
    IlpRepresentationObject obj = g.getRepresentationObject();
    IlpStyle style = getStyleManager().getStyle(obj);
    IltObject object = IltObject.FromGraphic(g);

    // An object whose parent has a graphic is positioned inside that container; otherwise only
    // point or rectangle positions are applied and other types are left as they are.
    IlpEquipmentNode parent = getEquipmentModel().getParent(obj);
    IltObject container = null;
    if (parent != null) {
      IlpGraphic parentGraphic = graphicHolder.getGraphic(parent);
      if (parentGraphic != null) {
        container = IltObject.FromGraphic(wrapGraphic(parentGraphic));
      }
    }
    if (container != null) {
      updatePositionInContainer(g, object, style, container);
    } else {
      IlpPosition pos = getPosition(obj);
      if (pos instanceof IlpPoint || pos instanceof IlpRect) {
        updatePositionInView(g, object, style);
      }
    }
    // Objects with a pending validation are drawn at half opacity.
    if (style.getBoolean(IlpObject.IsValidationPending, false)) {
      g.getLegend().setFloat(IltObject.Alpha, 0.5f);
    } else {
      g.getLegend().setFloat(IltObject.Alpha, 1.0f);
    }
  }

  /**
   * Makes a graphic visible if it is not visible yet and its position fits:
   * a point or rectangle for an object without parent, or a shelf item position
   * or relative point for an object whose parent graphic is visible.
   *
   * @param gm           GraphicManager
   * @param g            Graphic object to make visible
   * @param graphicObj   Object whose graphic we want to make visible
   * @param parentObj    Parent of graphicObj
   */
  protected void makeGraphicVisible(IltGraphicManager gm, IltObject g,
                                    IlpRepresentationObject graphicObj,
                                    IlpRepresentationObject parentObj) {
    if (g.isVisible(gm)) return;
    IlpPosition childPos = getPosition(graphicObj);
    // Roots need a point or rectangle; children need a shelf item or relative position and a
    // visible parent graphic.
    if ((parentObj == null && (childPos instanceof IlpPoint || childPos instanceof IlpRect)) || (parentObj != null && (childPos instanceof IlpShelfItemPosition || childPos instanceof IlpRelativePoint) && wrapGraphic((graphicHolder.getGraphic(parentObj))).isVisible())) {
      super.makeGraphicVisible(gm, g, graphicObj, parentObj);
    }
  }

  public boolean isLeaf(IlpRepresentationObject obj) {
    return eqModel.isLeaf(obj);
  }

  public IlpRepresentationObject getParent(IlpRepresentationObject obj) {
    return eqModel.getParent(obj);
  }

  /**
   * Every object counts as expanded, so expandObject has nothing to do.
   */
  public boolean isExpanded(IlpRepresentationObject obj) {
    return true;
  }

  /**
   * @throws UnsupportedOperationException this method can not be issued
   */
  public IlpNetworkVisibleModel getModel() {
    throw new UnsupportedOperationException("This method can not be issued from an IlpEquipmentView instance. Use getEquipmentModel method instead.");
  }

  /**
   * Gives the IlpEquipmentModel which is used by my view.
   *
   * @see ilog.cpl.equipment.IlpMutableEquipmentModel
   */
  public IlpEquipmentModel getEquipmentModel() {
    return eqModel;
  }

  /**
   * @throws UnsupportedOperationException this method can not be issued
   */
  public void setModel(IlpNetworkVisibleModel model) {
    throw new UnsupportedOperationException("This method can not be issued from an IlpEquipmentView instance. Use setEquipmentModel method instead.");
  }

  /**
   * Sets the reference EquipmentModel to the view. This EquipmentModel must be also
   * an instance of IlpMutableEquipmentModel. This view will notify all the changes
   * that could occur within the model. If corresponding
   * {@link ilog.cpl.graphic.IlpGraphic} exist within the model, you should be able to
   * see them.
   * Multiple calls to setEquipmentModel with the same parameter perform no operation.
   *
   * @param model An new instance of IlpEquipmentModel
   */
  public void setEquipmentModel(IlpMutableEquipmentModel model) {
    // The same model is a no-op and avoids tearing down and rebuilding all graphics.
    if (model == eqModel) {
      return;
    }
    if (eqModel != null) {
      // The listener is removed before the old objects are dropped, so the old model's events no
      // longer reach this view.
      eqModel.removeEquipmentModelListener(modelListener);
      Iterator it = eqModel.getObjects().iterator();
      while (it.hasNext()) {
        noteObjectRemoved((IlpRepresentationObject) it.next());
      }
    }
    eqModel = model;
    if (eqModel != null) {
      Iterator it = eqModel.getObjects().iterator();
      while (it.hasNext()) {
        noteObjectAdded((IlpRepresentationObject) it.next());
      }
      // The listener is attached only after the existing objects have graphics; noteObjectAdded
      // ignores duplicates either way.
      eqModel.addEquipmentModelListener(modelListener);
    }
  }

  protected void noteObjectAdded(IlpRepresentationObject obj) {
    IlpGraphic g = graphicHolder.getGraphic(obj);
    // Adding an object that already has a graphic does nothing, so repeated notifications are
    // harmless.
    if (g != null) { //already registered
      return;
    }
    if (eqModel.isNode(obj)) {
      doAddGraphic(obj);
    } else {
      // Only equipment nodes get graphics; any other object is rejected.
      throw new IllegalArgumentException("Object argument is not an equipment node.\n" + obj.toString());
    }
  }

  protected void noteObjectRemoved(IlpRepresentationObject obj) {
    IlpGraphic g = graphicHolder.getGraphic(obj);
    // Removing an unknown object only logs at FINE.
    if (g == null) {
      IlpEquipmentLoggers.ilog_cpl_equipment_view.log(ilog.cpl.util.logging.Level.FINE,
          "noteObjectRemoved called on object that is not present: {0}",
          new Object[]{obj}
      );
      return;
    }
    // A non-node keeps its graphic and a warning is logged.
    if (eqModel.isNode(obj)) {
      doRemoveGraphic(obj, g);
    } else {
      IlpEquipmentLoggers.ilog_cpl_equipment_view.log(ilog.cpl.util.logging.Level.WARNING,
          "noteObjectRemoved: not removing {0} because it doesn''t implement IlpEquipmentNode",
          new Object[]{obj}
      );
    }
  }

  protected void childRemoved(IlpRepresentationObject parent, IlpRepresentationObject child) {
    IlpGraphic pg = graphicHolder.getGraphic(parent);
    IlpGraphic cg = graphicHolder.getGraphic(child);
    if (pg != null && cg != null) {
      IltObject p = IltObject.FromGraphic(wrapGraphic(pg));
      if (p instanceof IltContainer) {
        IltContainer container = (IltContainer) p;
        IltObject c = IltObject.FromGraphic(wrapGraphic(cg));
        // Only state holders in a default children model are detached from the container.
        if (container.getDetailObjects() instanceof IltDefaultChildrenModel && c instanceof IltStateHolder) {
          ((IltDefaultChildrenModel) container.getDetailObjects()).removeChild(c);
        }
      }
    }

  }

  static Class graphicComponentClass = null;

  public Class getGraphicComponentClass() {
    // Loaded by name once and kept in a static field.
    return graphicComponentClass == null ? (graphicComponentClass = classForName("ilog.cpl.IlpEquipment")) : graphicComponentClass;
  }

  public Action getDefaultGestureAction(IlpGesture gesture) {
    if (gesture.getName().equals("EQUIPMENTOBJECT_UPDATED")) {
      return new IlpUpdateObjectAction();
    } else {
      return super.getDefaultGestureAction(gesture);
    }
  }

  /**
   * Every object in the equipment model is treated as visible.
   */
  public java.util.Collection getVisibleObjects() {
    return eqModel.getObjects();
  }

  public void expandObject(IlpRepresentationObject obj) {

  }

  static Class classForName(String classname) {
    try {
      return Class.forName(classname);
    } catch (ClassNotFoundException cnfe) {
      // A missing class becomes an unchecked error.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Gives the shape listener access to the inherited position transformation,
   * bypassing any override in subclasses.
   */
  private IlpPosition superTransformPosition(Object shape, IlvTransformer transformer) {
    // Lets the shape listener call the inherited transformation, bypassing any override in
    // subclasses.
    return super.transformPosition(shape, transformer);
  }

  protected static class CompositeGraphicShapeListener implements IltShapeChangedListener {
    private IltCompositeGraphic cg;
    private IlpPosition lastPosition;

    public CompositeGraphicShapeListener(IltCompositeGraphic g) {
      cg = g;
      lastPosition = null;
    }

    public void shapeChanged(IltShapeChangedEvent e) {
      IlpEquipmentLoggers.ilog_cpl_equipment_view.log(ilog.cpl.util.logging.Level.FINER,
          "shape changed {0} to {1} reason {2}",
          new Object[]{e.getObject(), e.getNewShape(), e.getNewShapeSource()});
      IlpEquipmentView view = (IlpEquipmentView) cg.getView();
      IlpPosition iPos;
      Object shape = e.getNewShape();
      // The shape arrives in zoomed view coordinates, so the inverse zoom is applied to get a
      // position that does not depend on the current zoom.
      IlvTransformer inverseZoom = ((IltCompositeGrapher) cg.getManagerNotNull())._getInverseZoomTransformer(); // gets the inverse of the zoom transformer
      iPos = view.superTransformPosition(shape, inverseZoom);
      if (iPos == null) {
        // A null result means the inherited transformation could not handle this shape type; it is
        // raised as an Error rather than passed on as a move.
        throw new Error("unexpected new shape type in IltShapeChangedEvent: " + shape);
      } else {
        // Shelf and card items report their slot in the container instead of the geometric
        // position; items in other kinds of containers keep the transformed position.
        if (e.getObject() instanceof IltShelfItem) {
          IltShelfItem item = (IltShelfItem) e.getObject();
          if (item.getContainer() instanceof IltShelf) {
            IltShelf shelf = (IltShelf) (item.getContainer());
            iPos = shelf.getItemPosition(item);
          } else if (item.getContainer() instanceof IltCardCarrier) {
            IltCardCarrier parent = (IltCardCarrier) item.getContainer();
            int itemIndex = parent.findItem(item);
            float itemSpan = parent.getItemSpan(itemIndex);
            // An item found at index 2 with span 2.0 yields IlpShelfItemPosition(2, 0, 2.0, 1.0).
            iPos = new IlpShelfItemPosition(itemIndex, 0, itemSpan, 1.0f);
          } // not yet handled
        } else if (e.getObject() instanceof IltCardItem) {
          IltCardItem item = (IltCardItem) e.getObject();
          if (item.getContainer() instanceof IltCard) {
            IltCard oCard = (IltCard) item.getContainer();
            iPos = (IlpPosition) (oCard.getChildPosition(item));
          }
        }
        // Skips a nested notification for the position already being set while moveObject runs, so
        // a move that reshapes the graphic does not re-enter itself.
        if (!iPos.equals(lastPosition)) {
          IlpEquipmentLoggers.ilog_cpl_equipment_view.log(ilog.cpl.util.logging.Level.FINEST,
              "old positionBeingSet = {0}",
              new Object[]{lastPosition});
          IlpEquipmentLoggers.ilog_cpl_equipment_view.log(ilog.cpl.util.logging.Level.FINEST,
              "new positionBeingSet = {0}",
              new Object[]{iPos});
          lastPosition = iPos;
          try {
            // The controller works in model coordinates, so the view position is converted before
            // the move.
            IlpPosition positionOrig = view.getPositionConverter().getModelPosition(iPos);
            Map map = new HashMap();
            map.put(cg.getRepresentationObject(), new IlpPositionChange(positionOrig, e.getNewShapeSource()));
            view.controller.moveObject(map);
          } finally {
            // Cleared in finally so a later independent change to the same position, or one after
            // a failed move, is not suppressed.
            lastPosition = null;
          }
        }
      }
    }
  }
}
