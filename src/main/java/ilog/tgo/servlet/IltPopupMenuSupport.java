/*
 * Serves popup menus for graphics to web clients and handles the clicks that come back from them.
 * handleRequest answers a request whose "request" parameter matches requestType. getMenu finds the
 * graphic under the given point and asks its interactor's factory for a menu. The menu tree is
 * then written either as a JavaScript array inside an HTML page or as a binary stream that starts
 * with the click action name. Later, the listener from serverActionListener rebuilds the menu at
 * the posted point and fires an ActionEvent on the item whose action command matches the posted
 * name. Each call builds a fresh menu; only requestType and the cached listener persist between
 * calls.
 */
package ilog.tgo.servlet;

import ilog.tgo.awt.IltPopupMenuFactory;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvPoint;
import ilog.views.servlet.IlvManagerServlet;
import ilog.views.servlet.IlvManagerServletSupport;
import ilog.views.servlet.ServerActionEvent;
import ilog.views.servlet.ServerActionListener;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IltPopupMenuSupport
{
  /**
   * Holds either an IlvManagerServlet or an IlvManagerServletSupport; getManagerView picks the
   * call by runtime type, and both constructors reject null.
   */
  private Object server = null;
  
  /**
   * Sent to the client in both formats; the listener ignores any event whose action name differs.
   */
  private static final String CLICKED_ACTION = "popupmenuclicked";
  /**
   * The "request" parameter value that handleRequest answers; any other value makes it return
   * false.
   */
  private String requestType = "popupmenurequested";
  

  private ServerActionListener actionListener = null;
  
  public IltPopupMenuSupport(IlvManagerServlet server)
  {
    if (server == null)
      throw new IllegalArgumentException("Argument can not be null");

    this.server = server;
  }

  public IltPopupMenuSupport(IlvManagerServletSupport server)
  {
    if (server == null)
      throw new IllegalArgumentException("Argument can not be null");

    this.server = server;
  }

  /**
   * Returns null only when server is neither supported type, which the constructors prevent.
   */
  protected IlvManagerView getManagerView(HttpServletRequest req)
    throws ServletException
  {
    if (server instanceof IlvManagerServlet)
      return ((IlvManagerServlet)server).getManagerView(req);
    else if (server instanceof IlvManagerServletSupport)
      return ((IlvManagerServletSupport)server).getManagerView(req);    

    return null;
  }

  /**
   * Returns false and writes nothing when the request is not for this handler, so the caller can
   * handle it some other way.
   */
  public boolean handleRequest(HttpServletRequest req,
			       HttpServletResponse resp)
    throws IOException, ServletException
  {
    String request = req.getParameter("request");
    
    if ((request != null) &&
	request.equals(this.requestType))
      {
        String point = req.getParameter("point");
        
	if ((point == null) || (point.length() == 0))
	  throw new ServletException("Parameter point required");
	
	// Splitting on commas and parentheses accepts both "(120,45)" and "120,45", giving rx=120 and
	// ry=45; extra tokens are ignored, and a missing or non-numeric token throws.
	StringTokenizer st = new StringTokenizer(point, ",()", false);
	int rx = Integer.parseInt(st.nextToken());
	int ry = Integer.parseInt(st.nextToken());

	String format = req.getParameter("format");
	
	if (format == null)
	  throw new ServletException("Parameter format required");
	
	boolean html = format.equals("html");

        // Only the exact strings "html" and "octet-stream" pass, and the check runs before
        // anything is written.
        if ((html == false) && 
            (format.equals("octet-stream") == false))
	  throw new ServletException("Parameter format must be either html or octet-stream");

        // The menu is null when nothing with a menu factory lies under the point; both writers
        // then emit "null".
        PopupMenu menu = getMenu(rx, ry, getManagerView(req));

	resp.setContentType((html) ?
			    "text/html" :
			    "application/octet-stream");
	// The menu depends on the point and the current view, so the client must not reuse a cached
	// response.
	resp.setHeader("pragma", "no-cache");
	resp.setHeader("Cache-Control", "no-cache");
	ServletOutputStream out = resp.getOutputStream();
	
	if (html)
	  {
		  out.println("<html>");
		  out.println("<head>");
		  out.println("<script language=\"JavaScript\">");
		  out.println("var left = "+rx+";");
		  out.println("var top = "+ry+";");
		  out.println("var actionName = \""+CLICKED_ACTION+"\";");
		  out.print("var menu = ");
		  write(menu, out);
		  out.println(";");
		  out.println("</script>");
		  out.println("</head>");
		  // When the onload parameter is present and non-empty, its value is written as the body's
		  // onLoad attribute exactly as received.
		  String onLoad = req.getParameter("onload");
		  if (onLoad != null && onLoad.length() != 0)
			  out.println("<body onLoad="+onLoad+"></body>");
            else out.println("<body></body>");
		  out.println("</html>");
	  }
        else
	  {
          // Binary layout: the action name as UTF, then the menu tree in the encoding of write.
          DataOutputStream oos = new DataOutputStream(out);
            
          oos.writeUTF(CLICKED_ACTION);
          write(menu, oos);
            
          oos.flush();
          oos.close();
	  }
        
        out.close();

	return true;
      }
	
    return false;
  }

  /**
   * Prefers the interactor of the element under the point and falls back to the graphic's default
   * interactor. Only an IltObjectInteractor with a non-null factory yields a menu; every other
   * path returns null.
   */
  public PopupMenu getMenu(int rx, int ry, IlvManagerView view){
      PopupMenu menu = null;
      IltCompositeGraphic graphics = null;
      IlvObjectInteractor interactor = null;
      IltObjectInteractorContext context = IltCompositeInteractions.GetObjectContext( new IlvPoint(rx, ry), view);
      IltGraphicElementName elementName = null;
      if( context!= null){
        graphics = context.getGraphic();
        elementName = context.getElementName();
      }
      if( graphics != null){
        interactor = graphics.getInteractions().getElementInteractor(elementName);
        if( interactor == null){
          interactor = graphics.getInteractions().getInteractor();//use default, there is no element interactor
        }
        if( interactor instanceof IltObjectInteractor){
          IltPopupMenuFactory menuFact = ((IltObjectInteractor)interactor).getPopupMenuFactory();
          if( menuFact != null){
            menu = menuFact.create( context.getObject(), graphics, elementName);
          }
        }
      }
      return menu;
      
  }
  
    /**
     * Each node is a UTF tag ("null", "PopupMenu", "Menu" or "MenuItem") followed by its data.
     * PopupMenu must be tested before Menu, and Menu before MenuItem, because each is a subclass
     * of the next.
     */
    protected void write(MenuItem item, DataOutputStream oos)
	throws IOException
    {
	if (item == null)
	    {
		oos.writeUTF("null");
		return;
	    }

	if (item instanceof PopupMenu)
	    {
		oos.writeUTF("PopupMenu");
		writeMenuData((Menu)item, oos);
	    }
	else if (item instanceof Menu)
	    {
		oos.writeUTF("Menu");
		writeMenuData((Menu)item, oos);
	    }
	else if (item instanceof MenuItem)
	    {
		oos.writeUTF("MenuItem");
		writeMenuItemData(item, oos);
	    }
	else
	    throw new IllegalArgumentException("Don't know how to send "+
					       item.getClass().getName()+
					       " to the client." );
    }

    
    /**
     * Writes the label (empty for null), the enabled flag, the child count and then each child.
     * For example, "Edit" holding one item "Copy" becomes UTF "Edit", true, 1, then the "MenuItem"
     * node for "Copy".
     */
    private void writeMenuData(Menu menu, DataOutputStream oos)
	throws IOException
    {
	String label = menu.getLabel();

	if (label != null)
	    oos.writeUTF(label);
	else oos.writeUTF("");

	boolean flag = menu.isEnabled();

	oos.writeBoolean(flag);

	int items = menu.getItemCount();

	oos.writeInt(items);

	for (int i=0; i<items; i++)
	    write(menu.getItem(i), oos);
    }

    /**
     * Only the label and flag are sent, not the action command; AWT's getActionCommand falls back
     * to the label when no command is set.
     */
    private void writeMenuItemData(MenuItem item, DataOutputStream oos)
	throws IOException
    {
	String label = item.getLabel();

	if (label != null)
	    oos.writeUTF(label);
	else oos.writeUTF("");

	boolean flag = item.isEnabled();

	oos.writeBoolean(flag);
    }

  /**
   * Unlike the binary form, a PopupMenu is tagged plainly as "Menu" here.
   */
  protected void write(MenuItem item, ServletOutputStream oos)
    throws IOException
  {
    if (item == null)
      {
	oos.print("null");
	return;
      }
    
    if (item instanceof Menu)
      {
	writeMenuScript((Menu)item, oos);
      }
    else if (item instanceof MenuItem)
      {
	writeMenuItemScript(item, oos);
      }
    else throw new IllegalArgumentException("Don't know how to send "
					    +item.getClass().getName()+
					    " to the client." );
  }

  /**
   * Children follow the enabled flag with no count. For example, "Edit" with "Copy" gives new
   * Array("Menu","Edit",true, new Array("MenuItem","Copy",true)).
   */
  private void writeMenuScript(Menu menu, ServletOutputStream oos)
    throws IOException
  {
    oos.println("new Array(");
    oos.println("\"Menu\",");
    
    String label = menu.getLabel();
    oos.println("\""+((label != null) ? label : "")+"\",");

    oos.print(menu.isEnabled());

    int items = menu.getItemCount();
	
    for (int i=0; i<items; i++)
      {
	oos.println(",");
	write(menu.getItem(i), oos);
      }

    oos.print(")");
  }

  private void writeMenuItemScript(MenuItem item, ServletOutputStream oos)
    throws IOException
  {
    oos.println("new Array(");
    oos.println("\"MenuItem\",");

    String label = item.getLabel();
    oos.println("\""+((label != null) ? label : "")+"\",");
    
    oos.print(item.isEnabled()+")");
  }

  public String getRequestType()
  {
    return requestType;
  }

  public void setRequestType(String type)
  {
    this.requestType = type;
  }
  
  /**
   * Locking on this makes concurrent first callers share one listener.
   */
  public ServerActionListener serverActionListener()
    {
	synchronized(this)
	    {
		if (actionListener == null)
		    {
			actionListener =
			    new ServerActionListener()
			    {
				public void actionPerformed(ServerActionEvent e)
				    throws ServletException
				{
				    if ((e.getActionName() != null) && 
					e.getActionName().equals(CLICKED_ACTION))
					{
					    // Parameters 0 and 1 are the point and 2 is the action command. The menu
					    // is rebuilt from the current view, so a match depends on the factory
					    // producing the same commands as when the menu was shown.
					    int rx = e.getIntParameter(0);
					    int ry = e.getIntParameter(1);
      
					    String name = e.getStringParameter(2);
	
					    PopupMenu menu = getMenu(rx, ry, e.getManagerView());
					    
					    dispatch(menu, name);
					}
					else return;
				}
				    
				// Searches level by level: all direct items first, then each submenu in order. The
				// first match wins, the containing menu is the event source, and a null menu gives
				// false.
				private boolean dispatch(Menu menu,
							 String name)
				{
					if (menu == null)
						return false;
					
					int items = menu.getItemCount();

					for (int i=0; i<items; i++)
						{
							if (menu.getItem(i).getActionCommand().equals(name))
								{
									ActionEvent event =
										new ActionEvent(menu,
																					 ActionEvent.ACTION_PERFORMED,
																					 name);
										// dispatchEvent sends the event through the item's own
										// event processing, which reaches its registered
										// ActionListeners.
										menu.getItem(i).dispatchEvent(event);
										return true;
								}
						}
					
					for (int i=0; i<items; i++)
						{
							if (menu.getItem(i) instanceof Menu)
								{
									boolean result = dispatch((Menu)menu.getItem(i),
																						name);
									if (result)
										return true;
								}
						}
					
					return false;
				}
			    };
			}
		return actionListener;
	    }
    }
}
