/*
 * Server action listeners that replay a browser request as synthetic mouse events on a manager
 * view. Each listener checks its action name, pushes a new interactor and dispatches events
 * through the static helpers. It then pops the interactor, but only if that interactor is still on
 * top. Select, MakeLink and MakeRectGroup drag across a rectangle from the event parameters. The
 * poly and linear group listeners click through a point list taken from the action parameter. The
 * group interactors override trigger so the drawn shape becomes a new group, built with the
 * grapher the servlet supplies for the request.
 */
package ilog.tgo.servlet;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.interactor.IltMakeLinearGroupInteractor;
import ilog.tgo.interactor.IltMakeLinkInteractor;
import ilog.tgo.interactor.IltMakePolyGroupInteractor;
import ilog.tgo.interactor.IltMakeRectGroupInteractor;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltOSIObjectState;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.servlet.ServerActionEvent;
import ilog.views.servlet.ServerActionListener;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class IltActionRequestListeners {

  public static class Select implements ServerActionListener {
    public Select() {
    }

    public Select(IltManagerServlet servlet) {
    }

    public void actionPerformed(ServerActionEvent event) {
      try {
        if ("select".equals(event.getActionName())) {
          IltSelectInteractor interactor = new IltSelectInteractor();
          interactor.setInvokeObjectInteractor(true);
          IlvManagerView managerView = event.getManagerView();
          managerView.pushInteractor(interactor);
          String s = event.getRequest().getParameter("modifiers");
          int m = 0;
          // If the modifiers parameter is missing or not numeric, m stays at 0.
          try { m = Integer.parseInt(s); } catch (Exception exc) {}
          try {
            // getIntParameter(4) picks the corner the drag starts from: 1 is bottom-left, 2 is
            // bottom-right, 3 is top-right and any other value is top-left. The drag then ends at
            // the opposite corner, after the view transformer maps the rectangle.
            IltManagerServletSupport.DispatchRectEvent(managerView, event.getRectParameter(0), event.getIntParameter(4), m);
          } finally {
            // The finally block runs even if dispatch throws. The check leaves untouched any
            // interactor that the replayed events put in place of this one.
            if (interactor == managerView.getInteractor())
              managerView.popInteractor();
          }
        }
      } catch (ServletException e) {
        e.printStackTrace();
      }
    }
  }


  public static class MakeLink implements ServerActionListener {
    public MakeLink() {
    }
    public MakeLink(IltManagerServlet servlet) {
    }
    public void actionPerformed(ServerActionEvent event) {
      try {
        if ("makelink".equals(event.getActionName())) {
          IltMakeLinkInteractor interactor = new IltMakeLinkInteractor();
          IlvManagerView managerView = event.getManagerView();
          managerView.pushInteractor(interactor);
          try {
            // Modifiers are always 0 here, so the link is drawn with a plain press, drag and
            // release.
            IltManagerServlet.DispatchRectEvent(managerView, event.getRectParameter(0), event.getIntParameter(4), 0);
          } finally {
            if (interactor == managerView.getInteractor())
              managerView.popInteractor();
          }
        }
      } catch (ServletException e) {
        e.printStackTrace();
      }
    }
  }

  public static class MakePolyGroup implements ServerActionListener {
    /**
     * Used only inside trigger, to get the composite grapher for the current request.
     */
    IltManagerServlet servlet;

    public MakePolyGroup(IltManagerServlet servlet) {
      this.servlet = servlet;
    }

    public void actionPerformed(final ServerActionEvent event) {
      if ("makepolygroup".equals(event.getActionName())) {
        final IlvManagerView managerView = event.getManagerView();
        // Anonymous subclass: trigger turns the polygon handed to it into a new IltPolyGroup with
        // a fresh IltOSIObjectState. Any exception, including a ServletException from
        // getCompositeGrapher, is printed and not rethrown.
        IltMakePolyGroupInteractor interactor = new IltMakePolyGroupInteractor() {
          protected void trigger(IlpPolygon polygon) {
            IltPolyGroup group = new IltPolyGroup(new IltOSIObjectState());

            try {
              IltCompositeGrapher grapher = servlet.getCompositeGrapher((HttpServletRequest)event.getRequest());
              group.computeGraphic(grapher, polygon);
            } catch(Exception ex) {
              ex.printStackTrace();
            }
          }
        };

        managerView.pushInteractor(interactor);
        String s = ((ServletRequest)event.getRequest()).getParameter("action");
        // Text before the first character with code 40 is dropped. The parser clicks each
        // coordinate pair in turn and double-clicks the last pair (click count 2) to finish the
        // shape.
        IltManagerServlet.DispatchPolyPointsEvents(managerView, s.substring(s.indexOf(40)));

        if (interactor == managerView.getInteractor()) {
          managerView.popInteractor();
        }
      }
    }
  }

  public static class MakeLinearGroup implements ServerActionListener {
    IltManagerServlet servlet;

    public MakeLinearGroup(IltManagerServlet servlet) {
      this.servlet = servlet;
    }
    public void actionPerformed(final ServerActionEvent event) {
      if ("makelineargroup".equals(event.getActionName())) {
        final IlvManagerView managerView = event.getManagerView();
        // Same flow as MakePolyGroup, except that trigger receives a polyline and builds an
        // IltLinearGroup.
        IltMakeLinearGroupInteractor interactor = new IltMakeLinearGroupInteractor() {
          protected void trigger(IlpPolyline polyline) {
            IltLinearGroup group = new IltLinearGroup(new IltOSIObjectState());

            try {
              IltCompositeGrapher grapher = servlet.getCompositeGrapher((HttpServletRequest)event.getRequest());
              group.computeGraphic(grapher, polyline);
            } catch(Exception ex) {
              ex.printStackTrace();
            }
          }
        };

        managerView.pushInteractor(interactor);
        String s = ((ServletRequest)event.getRequest()).getParameter("action");
        IltManagerServlet.DispatchPolyPointsEvents(managerView, s.substring(s.indexOf(40)));

        if (interactor == managerView.getInteractor()) {
          managerView.popInteractor();
        }
      }
    }
  }

  public static class MakeRectGroup implements ServerActionListener {
    IltManagerServlet servlet;

    public MakeRectGroup(IltManagerServlet servlet) {
      this.servlet = servlet;
    }

    public void actionPerformed(final ServerActionEvent event) {
      if ("makerectgroup".equals(event.getActionName())) {
        IlvManagerView managerView = event.getManagerView();

        // trigger builds an IltRectGroup from the rectangle the interactor reports; failures from
        // the grapher are printed, not thrown.
        IltMakeRectGroupInteractor interactor = new IltMakeRectGroupInteractor() {
          protected void trigger(IlvRect rect) {
            IltRectGroup group = new IltRectGroup(new IltOSIObjectState());
            try {
              IltCompositeGrapher grapher = servlet.getCompositeGrapher((HttpServletRequest)event.getRequest());
              group.computeGraphic(grapher, rect);
            } catch(Exception ex) {
              ex.printStackTrace();
            }
          }
        };

        managerView.pushInteractor(interactor);

        // Modifiers come through the servlet's getModifiers, which reads the same modifiers
        // parameter and falls back to 0.
        int m = servlet.getModifiers((HttpServletRequest)event.getRequest());

        try {
          // Errors from reading the parameters or dispatching are printed, and control still
          // reaches the pop check below.
          IltManagerServlet.DispatchRectEvent(managerView, event.getRectParameter(0), event.getIntParameter(4), m);
        } catch(Exception ex) {
          ex.printStackTrace();
        }

        if(interactor == managerView.getInteractor())
          managerView.popInteractor();
      }
    }
  }
}
