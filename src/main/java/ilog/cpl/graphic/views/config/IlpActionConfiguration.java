package ilog.cpl.graphic.views.config;

import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * J configuration bean for an action.
 */

public class IlpActionConfiguration extends IlpBeanConfiguration {
  protected String key;
  protected String gesture;
  /**
   * Both Class fields are resolved on first use and then reused. classForName turns a missing
   * class into NoClassDefFoundError rather than a checked exception.
   */
  static Class keyStrokeClass;
  static Class gestureClass;

  /**
   * Gets the key stroke property of the action.
   * @return The key stroke property of the action
   */
  public String getKey() {
    return key;
  }

  /**
   * Sets the key stroke property of the action.
   * @param key The key stroke property of the action
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Gets the gesture property of the action.
   * @return The gesture property of the action
   */
  public String getGesture() {
    return gesture;
  }

  /**
   * Sets the gesture property of the action.
   * @param gesture The gesture property of the action
   */
  public void setGesture(String gesture) {
    this.gesture = gesture;
  }

  // apply
  public void apply(IlpNetworkView view,
		    IlpInteractor interactor) {
    IlpContext ctx = view.getContext();
    // createInstance yields null when the class cannot be loaded or built. The action is then
    // bound to neither a key nor a gesture.
    Action action = (Action)createInstance(ctx);
    if (action == null) {
      logger.log(Level.WARNING, "Could not create an action of type {0}", 
		 new Object[] { classname });
      return;
    }
    // Key and gesture are independent, so one action may get both bindings. A value the converter
    // cannot parse skips only that binding, with a warning.
    if (key != null) {
      KeyStroke stroke = 
	(KeyStroke)ctx.getTypeConverter().
	createJavaInstance((keyStrokeClass == null ? 
			    (keyStrokeClass = 
			     classForName("javax.swing.KeyStroke")) : 
			    keyStrokeClass), 
			   key);
      if (stroke != null) 
	interactor.setKeyStrokeAction(stroke, action);
      else
	logger.log(Level.WARNING, "unknown key {0}, ignored", 
		   new Object[] { key });
    }
    if (gesture != null) {
      IlpGesture g =
	(IlpGesture)ctx.getTypeConverter().
	createJavaInstance((gestureClass == null ? 
			     (gestureClass = 
			      classForName("ilog.cpl.interactor.IlpGesture")) : 
			     gestureClass), 
                           gesture);
      if (g != null) 
	interactor.setGestureAction(g, action);
      else 
	logger.log(Level.WARNING, "unknown gesture {0}, ignored", 
		   new Object[] { gesture });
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
