package ilog.tgo.servlet;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.servlet.IlvManagerServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An extension of the IlvManagerServlet used to added the TGO support.
 * It has two major roles: remove the layers which are there only for their
 * service model and add the support for popup menus.
 * <p>
 * Subclasses of the IltManagerServlet have to implement the method
 * getCompositeGrapher.
 */
public
abstract class IltManagerServlet extends IlvManagerServlet {
  /**
   * While this is set, its listener is registered with the servlet; null means there is no popup
   * menu support.
   */
  private IltPopupMenuSupport popupMenuSupport = null;

  /**
   * Constructor.
   */
  public IltManagerServlet() {
    // Popup menu support is on by default; pass null to setPopupMenuSupport to turn it off.
    setPopupMenuSupport(new IltPopupMenuSupport(this));
  }

  /**
   * Set the menu support to use with this servlet.
   * @param popupMenuSupport     The menu support or null for no menu support.
   */
  public void setPopupMenuSupport(IltPopupMenuSupport popupMenuSupport) {
    // The previous support's listener is removed before the new one is added, so replacing the
    // support does not leave the old listener registered.
    if(this.popupMenuSupport != null)
      removeServerActionListener(this.popupMenuSupport.serverActionListener());

    this.popupMenuSupport = popupMenuSupport;

    if(this.popupMenuSupport != null)
      addServerActionListener(this.popupMenuSupport.serverActionListener());
  }

  /*
   * Get the menu support used by this servlet.
   * @return The menu support or null of no menu support used.
   */
  public IltPopupMenuSupport getPopupMenuSupport() {
    return this.popupMenuSupport;
  }

  protected boolean handleRequest(HttpServletRequest req, HttpServletResponse rep)
    throws IOException, ServletException
    {
      // Popup support sees the request first; when it reports the request handled, the base
      // servlet never processes it.
      if(popupMenuSupport != null) {
        if(popupMenuSupport.handleRequest(req, rep))
          return true;
      }

      return super.handleRequest(req, rep);
    }

  /**
   * Abstract method: returns a CompositeGrapher to be used for
   * converting a resource to a graphic.
   */
  public abstract
  IltCompositeGrapher getCompositeGrapher(HttpServletRequest request)
    throws ServletException;

  /**
   * Returns the overall set of IlvManagerLayer graphic objects
   * for a request.
   */
  protected IlvManagerLayer[] getLayers(HttpServletRequest request,
                                        IlvManagerView view)
    throws ServletException
    {
      // Hidden layers are dropped and the rest renamed in place; see filterLayers.
      return IltManagerServletSupport.filterLayers(super.getLayers(request, view));
    }

  /**
   * Forwards to the static IltManagerServletSupport method.
   * @see IltManagerServletSupport
   */
  public static void DispatchPolyPointsEvents(IlvManagerView managerView,
                                              String allCoordinates) {
    IltManagerServletSupport.DispatchPolyPointsEvents(managerView, allCoordinates);
  }

  /**
   * Forwards to the static IltManagerServletSupport method.
   * @see IltManagerServletSupport
   */
  public static void DispatchRectEvent(IlvManagerView managerView,
                                       IlvRect rect,
                                       int corner,
                                       int modifiers) {
    IltManagerServletSupport.DispatchRectEvent(managerView, rect,
                                                 corner, modifiers);
  }

  /**
   * Forwards to the IltManagerServletSupport.parseModifiers method.
   * @see IltManagerServletSupport
   */
  public int getModifiers(HttpServletRequest request) {
    // A missing or non-numeric "modifiers" parameter gives 0.
    return IltManagerServletSupport.parseModifiers(request);
  }
}
