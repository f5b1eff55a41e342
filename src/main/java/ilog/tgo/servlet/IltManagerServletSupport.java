package ilog.tgo.servlet;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.servlet.IlvManagerServletSupport;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An extension of the IlvServletSupport used to added the TGO support.
 * It has two major roles: remove the layers which are there only for their
 * service model and add the support for popup menus.
 * <p>
 * Subclasses of the IltManagerServletSupport have to implement the method
 * getCompositeGrapher.
 */
public
abstract class IltManagerServletSupport extends IlvManagerServletSupport {
  /**
   * While this is set, its listener is registered; null means there is no popup menu support.
   */
  private IltPopupMenuSupport popupMenuSupport = null;

  /**
   * Constructor.
   */
  public IltManagerServletSupport() {
    // Popup menu support is on by default.
    setPopupMenuSupport(new IltPopupMenuSupport(this));
  }

  /**
   * Set the menu support to use with this servlet.
   * @param popupMenuSupport     The menu support or null for no menu support.
   */
  public void setPopupMenuSupport(IltPopupMenuSupport popupMenuSupport) {
    // The old listener is removed first so that replacing the support leaves only the new
    // listener.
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

  public boolean handleRequest(HttpServletRequest req, HttpServletResponse rep)
    throws IOException, ServletException
    {
      // Popup support gets the request first; a true result ends handling here.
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
      return filterLayers(super.getLayers(request, view));
    }

  /**
   * Keeps the layers without the "_IlvHiddenLayer" property, in input order, and renames each kept
   * layer in place: text from " for ilog." on is cut and spaces become underscores. For example,
   * "Link layer for ilog.x" becomes "Link_layer", and an unnamed layer becomes "no_name". Renaming
   * a layer again leaves its name unchanged, and empty input gives an empty array.
   */
  static IlvManagerLayer[] filterLayers(IlvManagerLayer[] input) {
    int count  = input.length;
    IlvManagerLayer[] tempOutput = new IlvManagerLayer[count];
    int j = 0;
    for(int i = 0; i < count; i++) {
      if(input[i].getProperty("_IlvHiddenLayer") == null) {
        IlvManagerLayer layer = input[i];
        tempOutput[j++] = layer;

        String name = layer.getName();
        if(name == null)
          name = "no name";
        int pos     = name.indexOf(" for ilog.");
        if(pos<0)
          pos = name.length();
        layer.setName(name.substring(0, pos).replace(' ', '_'));
      }
    }

    // Trims the scratch array to the j layers kept.
    IlvManagerLayer[] output = new IlvManagerLayer[j];
    System.arraycopy(tempOutput, 0, output, 0, j);

    return output;
  }


  /**
   * Translates the polygon specification represented by the string
   * <code>allCoordinates</code> to low level calls generating events to be
   * handled by the <code>IlvView</code>.
   * @param allCoordinates The polygon specification as a string.
   */
  public static void DispatchPolyPointsEvents(IlvManagerView managerView,
                                              String allCoordinates) {
    // Tokens are the numbers between commas and parentheses, with x and y alternating:
    // "(10,20)(30,40)" gives four tokens.
    StringTokenizer tokenizer = new StringTokenizer(allCoordinates, ",()", false);
    IlvTransformer t = managerView.getTransformer();

    try {
      int i = 0;
      int tokenCount = tokenizer.countTokens();
      // Every pair except the last becomes a single click. With 6 tokens the loop runs for i = 0
      // and 2, leaving the third point for below.
      while(i < tokenCount - 2) {
        IlvPoint p = new IlvPoint(Float.valueOf(tokenizer.nextToken()).floatValue(),
                                  Float.valueOf(tokenizer.nextToken()).floatValue());
        // Maps p in place from manager to view coordinates before it is truncated to int.
        t.apply(p);
        ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 0, false));
        ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 1, false));
        ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 1, false));
        i = i + 2;
      }

      // The last point is clicked with a click count of 2. An odd or too small token count makes a
      // nextToken call fail here. That failure, like an unparsable number, is caught and printed,
      // and events already sent for earlier points stay sent.
      IlvPoint p = new IlvPoint(Float.valueOf(tokenizer.nextToken()).floatValue(),
                                Float.valueOf(tokenizer.nextToken()).floatValue());
      t.apply(p);
      ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 0, false));
      ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 2, false));
      ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, (int)p.x, (int)p.y, 2, false));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Translates the rectangle specification in device coordinates to low level calls
   * generating events to be handled by the <code>IlvView</code>.
   * @param managerView The manager view receiving the events.
   * @param bbox Rectangle to translate to events.
   * @param type Selects the corner of the rectangle the drag starts from.
   * @param modifiers the modifiers created with the translated events.
   */
  public static void DispatchRectEvent(IlvManagerView managerView, IlvRect bbox, int type, int modifiers) {
    int x1, y1, x2, y2;
    // The transformer changes bbox itself, so the caller's rectangle is left in view coordinates.
    managerView.getTransformer().apply(bbox);
    // type picks the press corner, and the drag ends at the opposite one: 1 bottom-left, 2
    // bottom-right, 3 top-right, anything else top-left (y grows downward). With x=10, y=20, width
    // 30, height 40 and type 2, the press is at (40,60) and the release at (10,20).
    switch(type) {
      case 1:
        x1 = (int)bbox.x;
        y1 = (int)(bbox.y + bbox.height);
        x2 = (int)(bbox.x + bbox.width);
        y2 = (int)bbox.y;
        break;
      case 2:
        x1 = (int)(bbox.x + bbox.width);
        y1 = (int)(bbox.y + bbox.height);
        x2 = (int)bbox.x;
        y2 = (int)bbox.y;
        break;
      case 3:
        x1 = (int)(bbox.x + bbox.width);
        y1 = (int)bbox.y;
        x2 = (int)bbox.x;
        y2 = (int)(bbox.y + bbox.height);
        break;
      default:
        x1 = (int)bbox.x;
        y1 = (int)bbox.y;
        x2 = (int)(bbox.x + bbox.width);
        y2 = (int)(bbox.y + bbox.height);
        break;
    }

    ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers, x1, y1, 1, false));
    ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), modifiers, x2, y2, 0, false));
    ((Component)managerView).dispatchEvent(new MouseEvent((Component)managerView, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers, x2, y2, 1, false));
  }

  /**
   * Forwards to the IltManagerServletSupport.parseModifiers method.
   * @see IltManagerServletSupport
   */
  public int getModifiers(HttpServletRequest request) {
    return IltManagerServletSupport.parseModifiers(request);
  }

  /**
   * A missing parameter makes parseInt throw just as a non-numeric one does; both give 0.
   */
  static int parseModifiers(HttpServletRequest request) {
    String s = request.getParameter("modifiers");
    int m = 0;
    try { m = Integer.parseInt(s); } catch (Exception exc) {}
    return m;
  }
}
