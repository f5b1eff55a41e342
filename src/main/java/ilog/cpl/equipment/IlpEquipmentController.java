/*
 * A network controller for equipment views. It keeps its own mutable equipment model instead of
 * the base network model and pushes that model to the attached view. The inherited network model
 * and view getters, and the network model setter, throw to steer callers to the equipment
 * versions. attach calls the parent's attach first so that getView returns the new view, then sets
 * the model on it; detach clears the view's model before the parent detaches. The controller also
 * supplies a default handler, toolbar buttons and the manager view as the event component.
 */
package ilog.cpl.equipment;

import ilog.cpl.IlpEquipment;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkHandler;
import ilog.cpl.network.IlpNetworkModel;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.IlpNetworkVisibleModel;
import ilog.cpl.network.action.toolbar.IlpNetworkEditLabelButton;
import ilog.cpl.network.action.toolbar.IlpNetworkPanButton;
import ilog.cpl.network.action.toolbar.IlpNetworkSelectButton;
import ilog.cpl.network.action.toolbar.IlpNetworkUnZoomViewButton;
import ilog.cpl.network.action.toolbar.IlpNetworkZoomInButton;
import ilog.cpl.network.action.toolbar.IlpNetworkZoomOutButton;
import ilog.cpl.network.action.toolbar.IlpNetworkZoomResetButton;
import ilog.cpl.network.action.toolbar.IlpNetworkZoomViewButton;
import ilog.cpl.service.IlpContext;

import java.awt.Component;

import javax.swing.JToolBar;

public class IlpEquipmentController extends IlpNetworkController {
  protected IlpMutableEquipmentModel eqModel;
  /**
   * Static, so it is shared by all instances and loaded by name once, then cached.
   */
  static Class handlerWithoutDataSourceClass;
  
  //
  // default handler
  //
  protected Class getDefaultHandlerClass() {
    if (handlerWithoutDataSourceClass == null) {
       // A missing class raises NoClassDefFoundError through loadClass.
       handlerWithoutDataSourceClass = loadClass("ilog.cpl.equipment.IlpEquipmentHandlerWithoutDataSource");
    }
    return handlerWithoutDataSourceClass; }

  protected IlpNetworkHandler getDefaultHandler() {
    return new IlpEquipmentHandlerWithoutDataSource(this);
  }

  //
  // public methods
  //

  public IlpNetworkView getNetworkView() {
    throw new UnsupportedOperationException("This method should not be issued from an instance of IlpEquipmentController class." +
    			"Use getEquipmentView method instead.");
  }
  
  public IlpNetworkModel getModel() {
    throw new UnsupportedOperationException("Invalid method for IlpEquipmentController," +
      " use" + "getEquipmentModel() instead.");
  }

  public void setModel(IlpNetworkModel model) {
    // This overload rejects every network model; the IlpMutableEquipmentModel overload is chosen
    // only when the argument's static type matches it.
    throw new IllegalArgumentException("Invalid method for IlpEquipmentController," +
      " use setModel(IlpEquipmentModel) instead.");
  }

  public IlpNetworkVisibleModel getVisibleModel() {
    throw new UnsupportedOperationException("Invalid method for IlpEquipmentController," +
      " use getEquipmentModel() instead");
  }

  public void attach(IlpGraphicView view) {
    // The parent attach must run first so that getEquipmentView returns the new view.
    parentAttach(view);
    getEquipmentView().setEquipmentModel(eqModel);
  }
  
  public void detach() {
    // The model is cleared while the view is still attached, before the parent detaches it.
    getEquipmentView().setEquipmentModel(null);
    parentDetach();
  }

  public void configureToolBar(IlpEquipment eq, JToolBar tb) {
    IlpEquipmentView eqView = eq.getView();

    // Buttons are added in this order, all bound to the equipment view.
    tb.add(new IlpNetworkSelectButton(eqView));
    tb.add(new IlpNetworkPanButton(eqView));
    tb.add(new IlpNetworkZoomInButton(eqView));
    tb.add(new IlpNetworkZoomOutButton(eqView));
    tb.add(new IlpNetworkZoomResetButton(eqView));
    tb.add(new IlpNetworkZoomViewButton(eqView));
    tb.add(new IlpNetworkUnZoomViewButton(eqView));
    tb.add(new IlpNetworkEditLabelButton(eqView));
  }

  public Component getMouseEventComponent() {
 	 // Mouse, key and focus events all come from the same manager view.
 	 return this.getEquipmentView().getManagerView();
  }

  public java.awt.Component getKeyEventComponent() {
    return this.getEquipmentView().getManagerView();
  }      
  
  public java.awt.Component getFocusEventComponent() {
    return this.getEquipmentView().getManagerView();
  }   
  
  //
  // constructor
  //
  
  public IlpEquipmentController(IlpContext currentContext) {
    super(currentContext);
  }

  //
  // special methods for IlpEquipment objects
  //

  public void setModel(IlpMutableEquipmentModel eqModel) {
    // Stores the reference and pushes the new model to a view that is already attached.
    if (eqModel != this.eqModel) {
      this.eqModel = eqModel;
      // With no attached view, the model is only stored, and attach pushes it later.
      if (getView() != null) {
        getEquipmentView().setEquipmentModel(eqModel);
      }
    }
  }
  
  public IlpEquipmentView getEquipmentView() {
    // The cast assumes the attached view is an IlpEquipmentView; any other view raises
    // ClassCastException.
    return (IlpEquipmentView) getView();
  }

  public IlpEquipmentModel getEquipmentModel() {
    return eqModel;
  }
  
  static Class loadClass(String cname) {
    try {
      return Class.forName(cname); 
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error and keeps only the message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
