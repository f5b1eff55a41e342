/*
 * Serves the popup menu of the object under a point in the network view to a client, and later
 * runs the entry the client picks. handleRequest reads the point and format, and getMenu finds the
 * representation object there and asks its interactor's popup menu factory for a JPopupMenu. The
 * write overloads then send that menu either as a JavaScript array expression inside an HTML page
 * or as binary writeUTF/writeBoolean/writeInt records. No menu is kept between calls: on an action
 * named ACTION_NAME, the listener from serverActionListener rebuilds the menu at the same point
 * and clicks the entry whose action command matches. A click therefore lands on the intended entry
 * only if getMenu yields the same menu for the same point both times.
 */
package ilog.cpl.servlet;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpInteractionContext;
import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.interactor.IlpPopupMenuFactory;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpNetworkController;
import ilog.views.servlet.ServerActionEvent;
import ilog.views.servlet.ServerActionListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/** 
* This class sends a response to an HTTP request for the display of a popup menu in a client.
*/

public class IlpPopupMenuSupport
    implements IlpServletRequest {

    /**
     * Sent with every reply, as the script variable actionName or as the first UTF string of the
     * binary reply, and matched by the action listener, so the client must echo it back unchanged
     * for a click to be handled.
     */
    protected static final String ACTION_NAME = "popupmenuclicked";

    /**
     * Compared with the "request" parameter in handleRequest and returned by getRequestType, so a
     * dispatcher keyed on the request type routes popup requests here.
     */
    private String requestType = "popupmenurequested";

    /** The network controller for which this menu support should be used. */
    protected IlpNetworkController controller;

    /** The listener executing the menu actions sent by the client. */
    private ServerActionListener actionListener = null;

    /**
    * Returns the popup menu of the object at the given point,
    * or <code>null</code> if there is none.
    */
    public JPopupMenu getMenu(int x, int y) {
        // The point is used in the coordinates the client sent; nothing here applies the view's
        // transformer.
        IlpPoint point = new IlpPoint(x, y);
        IlpRepresentationObject object;
        JPopupMenu menu = null;
        object = (controller.getNetworkView()).getRepresentationObject(point);
        if (object != null) {

            // Any missing link (no object at the point, no interactor, no factory) leaves menu
            // null, which the writers then send as "null".
            IlpInteractor interactor = controller.getObjectInteractor(object);
            if (interactor != null) {
                IlpPopupMenuFactory menuFactory = interactor.
                    getPopupMenuFactory();
                if (menuFactory != null) {
                    // The context carries the view, the object and the clicked position, so the
                    // factory can build a menu specific to that spot.
                    IlpInteractionContext context = new IlpDefaultObjectInteractionContext(controller.getNetworkView(), object);
                    context.setPosition(point);
                    menu = menuFactory.createPopupMenu(context);
                }
            }
        }
        return menu;
    }

    /**
    * The constructor for this class.
    * @param controller The network controller for which this menu support should be used.
    */
    public IlpPopupMenuSupport(IlpNetworkController controller) {
        this.controller = controller;
    }

    /**
    * Handles popup menu requests sent by client interfaces.
    * Reads the point and format parameters and sends the client
    * the popup menu found at that point.
    */
    public boolean handleRequest(HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {

        String requestType = request.getParameter("request");
        // A null or different request type returns false before anything is written, leaving the
        // response free for another handler.
        if (requestType == null || !requestType.equals(this.requestType)) {
            return false;
        }
        String token = request.getParameter("point");
        if (token == null || token.length() == 0)
            throw new ServletException("Parameter point required");

        // Commas and parentheses are separators, so "(12,34)" gives left 12 and top 34. A missing
        // second number throws NoSuchElementException, a non-integer throws NumberFormatException,
        // and extra tokens are ignored.
        StringTokenizer st = new StringTokenizer(token, ",()", false);
        int left = Integer.parseInt(st.nextToken());
        int top = Integer.parseInt(st.nextToken());
        String format = request.getParameter("format");
        if (format == null)
            throw new ServletException("Parameter format required");
        // The format must be exactly "html" or "octet-stream"; anything else throws
        // ServletException before headers or body are written.
        boolean htmlReply = format.equals("html");
        if (!htmlReply && !format.equals("octet-stream"))
            throw new ServletException("Parameter format must be either html or octet-stream");


        JPopupMenu menu = getMenu(left,top);

        // The reply is marked uncacheable, so each request rebuilds the menu from the view's
        // current state.
        response.setContentType(htmlReply ? "text/html" : "application/octet-stream");
        response.setHeader("pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");

        ServletOutputStream out = response.getOutputStream();
        if (htmlReply) {
            out.println("<html>");
            out.println("<head>");
            out.println("<script language=\"JavaScript\">");
            // The page defines four script variables; menu holds either a nested Array expression
            // or null when no menu exists at the point.
            out.println("var left = "+left+";");
            out.println("var top = "+top+";");
            out.println("var actionName = \""+ACTION_NAME+"\";");
            out.print("var menu = ");
            write(menu, out);
            out.println(";");
            out.println("</script>");
            out.println("</head>");
            // The onload parameter is copied as is into the body's onLoad attribute; without it an
            // empty body is written.
            token = request.getParameter("onload");
            if (token != null && token.length() != 0)
                out.println("<body onLoad="+token+"></body>");
            else
                out.println("<body></body>");
            out.println("</html>");
        } else {
            // The binary reply is the action name followed by one menu record, as laid out by
            // write.
            DataOutputStream dout = new DataOutputStream(out);
            dout.writeUTF(ACTION_NAME);
            write(menu, dout);
            dout.flush();
            dout.close();
        }
        out.close();
        return true;
    }

    /*
     * Writes the menu element in binary form.
     */
    protected void write(MenuElement menu, DataOutputStream out)
        throws IOException {
        // Each record starts with a UTF tag "null", "PopupMenu", "Menu" or "MenuItem". Non-null
        // records add the label and the enabled flag, and popup menus and submenus add an int
        // count followed by each child record. A popup with one enabled item "Open" gives
        // "PopupMenu", "", true, 1, "MenuItem", "Open", true.
        if (menu == null) {
            out.writeUTF("null");
        } else if (menu instanceof JPopupMenu) {
            out.writeUTF("PopupMenu");
            writeMenuContents((JPopupMenu)menu, out);
        } else if (menu instanceof JMenuItem) {
            out.writeUTF(menu instanceof JMenu ? "Menu" : "MenuItem");
            writeMenuItemContents((JMenuItem)menu, out);
        } else {
            // Elements that are neither popup menus nor menu items throw IllegalArgumentException,
            // which can happen after part of the reply has already been written.
            throw new IllegalArgumentException("Don't know how to send " +
                                               menu.getClass().getName() +
                                               " to the client.");
        }
    }

    /**
     * A null label is sent as an empty string, so the two cannot be told apart on the client.
     */
    private void writeMenuContents(JPopupMenu menu, DataOutputStream out)
        throws IOException {
    
        String label = menu.getLabel();
        out.writeUTF(label != null ? label : "");
        out.writeBoolean(menu.isEnabled());
        MenuElement[] subElements = menu.getSubElements();
        int len = subElements.length;
        out.writeInt(len);
        for (int i = 0; i < len; i++)
            write(subElements[i], out);
    }

    private void writeMenuItemContents(JMenuItem menuitem, DataOutputStream out)
        throws IOException {
        String label = menuitem.getText();
        out.writeUTF(label != null ? label : "");
        out.writeBoolean(menuitem.isEnabled());
        if (menuitem instanceof JMenu) {
            // A submenu is sent like a menu: its entries follow, counted.
            MenuElement[] subElements = ((JMenu)menuitem).getPopupMenu().getSubElements();
            out.writeInt(subElements.length);
            for (int i = 0; i < subElements.length; i++)
                write(subElements[i], out);
        }
    }

    /*
     * Writes the menu element as a JavaScript array expression.
     */
    protected void write(MenuElement menu, ServletOutputStream out)
        throws IOException {
        // Each element becomes new Array(tag, "label", enabled, children...). The tag is "Menu"
        // for both popup menus and submenus, unlike the binary "PopupMenu". No count is written,
        // so the number of children is the array length minus three.
        if (menu == null) {
            out.print("null");
        } else if (menu instanceof JPopupMenu) {
            printMenuContents((JPopupMenu)menu, out);
        } else if (menu instanceof JMenuItem) {
            printMenuItemContents((JMenuItem)menu, out);
        } else {
            throw new IllegalArgumentException("Don't know how to send " +
                                               menu.getClass().getName() +
                                               " to the client.");
        }
    }

    private void printMenuContents(JPopupMenu menu, ServletOutputStream out)
        throws IOException {
        out.println("new Array(");
        out.println("\"Menu\",");

        String label = menu.getLabel();
        // The label is written verbatim between double quotes.
        out.println("\""+(label != null ? label : "")+"\",");
        out.print(menu.isEnabled());
        MenuElement[] subElements = menu.getSubElements();
        int len = subElements.length;
        for (int i = 0; i < len; i++) {
            out.println(",");
            write(subElements[i], out);
        }
        out.print(")");
    }

    private void printMenuItemContents(JMenuItem menuitem, ServletOutputStream out)
        throws IOException {
        out.println("new Array(");
        out.println(menuitem instanceof JMenu ? "\"Menu\"," : "\"MenuItem\",");

        String label = menuitem.getText();
        out.println("\""+(label != null ? label : "")+"\",");
        out.print(menuitem.isEnabled());
        if (menuitem instanceof JMenu) {
            // A submenu is sent like a menu: its entries follow.
            MenuElement[] subElements = ((JMenu)menuitem).getPopupMenu().getSubElements();
            for (int i = 0; i < subElements.length; i++) {
                out.println(",");
                write(subElements[i], out);
            }
        }
        out.print(")");
    }

    /**
    * Returns the request type mapped to this servlet request handler.
    * The request type is the string defined in the HTTP request
    * header in the parameter "request". 
    */
    public String getRequestType() {
        // Fixed at "popupmenurequested"; handleRequest compares the request parameter against this
        // same value.
        return requestType;
    }

    /**
    * Returns the action listener that is used to execute the action sent
    * by the client user interface.
    * @return The server action listener.
    */
    public ServerActionListener serverActionListener() {
        // The listener is created lazily, once per instance, under a lock on this, so concurrent
        // callers all receive the same object.
        synchronized (this){
            if(actionListener == null){
                actionListener = new ServerActionListener(){
                    public void actionPerformed(ServerActionEvent event)
                        throws ServletException{
                        // Events with any other or missing action name are ignored. Parameters 0,
                        // 1 and 2 are taken as left, top and the chosen action command, and if no
                        // menu exists at that point the click does nothing.
                        if ((event.getActionName() != null) &&
                            event.getActionName().equals(ACTION_NAME)) {
                            int left = event.getIntParameter(0);
                            int top = event.getIntParameter(1);
                            String cmd = event.getStringParameter(2);
                            JPopupMenu menu = getMenu(left,top);
                            clickMenuItem(menu, cmd);
                        }
                    }

                    // Each level first checks its direct JMenuItem children, where
                    // getActionCommand falls back to the item text when no command was set. Only
                    // after that does it recurse into each child, and a JMenu's sub-elements are
                    // its popup menu. The first match is clicked and the search stops, so with
                    // duplicate commands the shallowest, then earliest, entry wins.
                    private boolean clickMenuItem(MenuElement element, String cmd) {
                        if (element == null) return false;
                        MenuElement[] children = element.getSubElements();
                        int len = children.length;
                        for (int i = 0; i < len; i++) {
                            if (children[i] instanceof JMenuItem) {
                                JMenuItem menuItem = (JMenuItem)children[i];
                                if (menuItem.getActionCommand().equals(cmd)) {
                                    menuItem.doClick();
                                    return true;
                                }
                            }
                        }
                        for (int i = 0; i < len; i++)
                            if (children[i] instanceof MenuElement)
                                if (clickMenuItem(children[i], cmd)) return true;
                        return false;
                    }
                };
            }
            return actionListener;
        }
    }

}
