/*
 * Object interactor that toggles a manager between collapsed and expanded when the mouse is
 * released after a double click.
 */
package ilog.tgo.graphic;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class IltExpandCollapseInteractor extends IlvObjectInteractor
{
  public static void SetCollapsed(IlvManager manager, final boolean collapsed)
  {
    // The change runs through the parent manager's applyToObject, with the flag captured by the
    // anonymous callback.
    manager.getParent().applyToObject(manager, new IlvApplyObject()
    {
      public void apply(IlvGraphic graphic, Object arg)
      {
        IlvManager collapsedManager = (IlvManager)graphic;
        collapsedManager.setCollapsed(collapsed);
      } } 
      , null, true);
  }

  public boolean processEvent(IlvGraphic graphic, AWTEvent event, IlvObjectInteractorContext context) {
    // Only mouse releases are handled, and only with a click count of exactly 2; every other event
    // returns false and stays unconsumed.
    switch (event.getID()) {
    case MouseEvent.MOUSE_RELEASED:
      IlvManager manager = (IlvManager)graphic;
      MouseEvent mouseEvent = (MouseEvent)event;
      if (mouseEvent.getClickCount() == 2) {
        SetCollapsed(manager, !manager.isCollapsed());
        return true;
      }

      break;
    }

    return false;
  }
}
