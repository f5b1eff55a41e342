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
  /**
   * Runs the change through the parent's applyToObject with the final argument true. The manager
   * must have a parent, otherwise getParent() fails.
   */
  public static void SetCollapsed(IlvManager paramIlvManager, final boolean paramBoolean)
  {
    paramIlvManager.getParent().applyToObject(paramIlvManager, new IlvApplyObject()
    {
      public void apply(IlvGraphic paramAnonymousIlvGraphic, Object paramAnonymousObject)
      {
        IlvManager localIlvManager = (IlvManager)paramAnonymousIlvGraphic;
        localIlvManager.setCollapsed(paramBoolean);
      } } 
      , null, true);
  }

  /**
   * Only a release with a click count of 2 is consumed, and it toggles the collapsed state. The
   * graphic is cast to IlvManager, so this interactor fits managers only.
   */
  public boolean processEvent(IlvGraphic paramIlvGraphic, AWTEvent paramAWTEvent, IlvObjectInteractorContext paramIlvObjectInteractorContext) {
    switch (paramAWTEvent.getID()) {
    case 502: // MouseEvent.MOUSE_RELEASED
      IlvManager localIlvManager = (IlvManager)paramIlvGraphic;
      MouseEvent localMouseEvent = (MouseEvent)paramAWTEvent;
      if (localMouseEvent.getClickCount() == 2) {
        SetCollapsed(localIlvManager, !localIlvManager.isCollapsed());
        return true;
      }

      break;
    }

    return false;
  }
}
