package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.action.toolbar.IlpNetworkInteractorAction;
import ilog.cpl.util.logging.Level;
import ilog.util.IlReflection;
import ilog.views.interactor.IlvPermanentInteractorInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * J configuration bean for a toolbar button.
 */

public class IlpButtonConfiguration extends IlpBeanConfiguration {
  protected String action;
  /**
   * Buttons are permanent unless configured otherwise.
   */
  protected boolean permanent = true;
  protected String name;
  protected List actions = new ArrayList();
  static Class viewsViewClass;

  /**
   * Gets the action property of the button.
   * @return The action property of the button
   */
  public String getAction()     {
    return action;
  }

  /**
   * Sets the action property of the button.
   * @param action The action property of the button
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Gets the permanent property of the button.
   * @return The permanent property of the button
   */
  public boolean getPermanent() {
    return permanent;
  }

  /**
   * Sets the permanent property of the button.
   * @param permanent The permanent property of the button
   */
  public void setPermanent(boolean permanent) {
    this.permanent = permanent;
  }

  /**
   * Gets the name property of the button.
   * @return The name property of the button
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name property of the button.
   * @param name The name property of the button
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Gets the configuration beans of the actions associated with the button.
   * @return The configuration beans of the actions associated with the button
   */
  public List getActions() {
    return actions;
  }

  /**
   * Adds an action configuration bean.
   * @param action A configuration bean for the action
   */
  public void addAction(IlpActionConfiguration action) {
    this.actions.add(action);
  }

  // apply
  public void apply(IlpNetworkView view) {
    // A dotted action is taken as a full class name. A short name is expanded, so "Zoom" on a
    // network view gives ilog.cpl.network.action.toolbar.IlpNetworkZoomButton.
    if (action.indexOf('.') >= 0) {
      classname = action;
    } else {
      classname = null;
      // On equipment views the equipment-specific button class is preferred. It is kept only if it
      // loads, otherwise the network class is used.
      if (IlReflection.
	  InstanceOf(view, "ilog.cpl.equipment.IlpEquipmentView")) {
        classname = 
          new StringBuffer().
          append("ilog.cpl.equipment.action.toolbar.IlpEquipment").
          append(action).
          append("Button").toString();
        try {
          Class.forName(classname);
        } catch (ClassNotFoundException e) {
          classname = null;
        }
      }
      if (classname == null)
        classname = 
          new StringBuffer().
          append("ilog.cpl.network.action.toolbar.IlpNetwork").
          append(action).
          append("Button").toString();
    }
    // Buttons are built through a constructor taking the view as an IlpViewsView. Explicit
    // arguments bypass the bean path, but property settings are still applied by reflection.
    Object button = 
      createInstance(view.getContext(), 
		     new Class[] { (viewsViewClass == null ? 
				    (viewsViewClass =
				     classForName("ilog.cpl.graphic.views.IlpViewsView")) : 
				    viewsViewClass) }, 
		     new Object[] { view }, 
		     null);
    if (button == null) {
      logger.log(Level.WARNING, "Could not create a button of type {0}", 
		 new Object[] { classname });
      return;
    }
    // A result that is not a Component is created but never added to the toolbar.
    if (button instanceof Component) {
      if (name != null) ((Component)button).setName(name);
      view.getToolBar().add((Component)button);
      if (button instanceof AbstractButton) {
	Action a = ((AbstractButton)button).getAction();
	if (a instanceof IlpNetworkInteractorAction) {
	  IlpNetworkInteractorAction rna = 
	    (IlpNetworkInteractorAction)a;
	  // Permanence goes to the CPL interactor if it supports it, otherwise to the Views
	  // interactor. If neither does, a one-shot request is only logged at FINE.
	  if (rna.getCplInteractor() instanceof IlvPermanentInteractorInterface) {
	    ((IlvPermanentInteractorInterface)rna.getCplInteractor()).
	      setPermanent(permanent);
	  } else if (rna.getIlvInteractor() instanceof IlvPermanentInteractorInterface) {
	    ((IlvPermanentInteractorInterface)rna.getIlvInteractor()).
	      setPermanent(permanent);
	  } else {
	    if (!permanent) {
	      IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.
	      log(Level.FINE, "cannot make interactor one-shot: {0}", 
		  new Object[] { rna });
	    }
	  }
	  // actions
	  for (Iterator it = actions.iterator(); it.hasNext(); ) {
	    // Key and gesture bindings go to the CPL interactor. They are installed only for buttons
	    // whose action is an IlpNetworkInteractorAction.
	    IlpActionConfiguration cfg = (IlpActionConfiguration)it.next();
	    cfg.apply(view, rna.getCplInteractor());
	  }
	}
      }
    }
  }

  static Class classForName(String n) {
    try {
      return Class.forName(n);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
