package ilog.cpl.servlet;

import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.servlet.IlvManagerServletSupport;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.SwingUtilities;

/** 
* This class is a support class supplying methods and
* fields for common servlet activities.
* <p>
* This class enables network server applications to 
* respond to specific requests from client applications.
* <p>
* This is an abstract class. It can only be used
* through its subclasses.
* <p>
* The class <code>ilog.views.servlet.IlvManagerServletSupport</code> provides the actual
* servlet support implementation. Refer to it for further description.
*/


public abstract class IlpManagerServletSupport extends IlvManagerServletSupport {

    /** The list of IlpServletRequest. */
    protected List servletRequestSupports;

    protected Logger logger = Logger.getLogger(IlpManagerServletSupport.class.getName());

    /** Constructs a new IlpManagerServletSupport. */
    public IlpManagerServletSupport() {
        servletRequestSupports = new LinkedList();
    }

    /**
    * Adds the servlet request handler supplied as the parameter.
    * The servlet request handler is responsible of managing a type of requests.
    */
    public boolean addServletRequest(IlpServletRequest request) {
        if (request == null)
            return false;

        Iterator it = servletRequestSupports.iterator();
        while (it.hasNext()) {
            IlpServletRequest r = (IlpServletRequest) it.next();
            if (r.getRequestType().equals(request.getRequestType())) {
                logger.log(Level.FINER, "this request already exists");
                return false;
            }
        }
        servletRequestSupports.add(request);
        return true;
    }

    /**
     * Removes the servlet request support of the same request type
     * as the specified one.
     * @param request the servlet request support to be removed from the list
     * @return true if the specified servlet request support has been found and removed; false otherwise.
     */
    public boolean removeServletRequest(IlpServletRequest request) {
        IlpServletRequest o = null;
        Iterator it = servletRequestSupports.iterator();
        while (it.hasNext()) {
            o = (IlpServletRequest) it.next();
            if (o.getRequestType().equals(request.getRequestType()))
                break;
            else
                o = null;
        }

        if (o != null) {
            return servletRequestSupports.remove(o);
        }

        logger.log(Level.FINER, "the servlet request list did not contain this type of element");
        return false;
    }

    /** 
     * Any desired IlpManagerServletSupport may derive from this method for handling
     * their requests.
     * @param httpRequest The request that is sent by the client.
     * @param response The response that will be sent back to the client.
     * @exception IOException An error occurred in processing the input or output.
     * @exception ServletException The HTTP request cannot be handled.
     * @return <code>true</code> if the request is handled successfully, and <code>false</code> otherwise.
     */
    public boolean handleRequest(HttpServletRequest httpRequest,
                                 HttpServletResponse response)
        throws IOException, ServletException {
        // Waits until the events pending on the event dispatch thread are processed.
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {}
            });
        }
        catch (Exception e) {
            logger.log(Level.FINER, e + " " + e.getMessage());
        }

        final HttpServletRequest request = httpRequest;
        String requestType = request.getParameter("request");
        IlpServletRequest servletRequest;
        Iterator it = servletRequestSupports.iterator();
        while (it.hasNext()) {
            servletRequest = (IlpServletRequest) it.next();
            if (servletRequest.getRequestType().equals(requestType))
                return servletRequest.handleRequest(request, response);
        }

        // Some of the ServerActionEvent might get handled by the use of
        // their actionName. So we defer to the superclass if the request
        // is not recognized.
        return super.handleRequest(httpRequest, response);
    }

    /**
    * Returns the instance of {@link ilog.cpl.network.IlpNetworkController}
    * in use for this servlet.
    * <p>
    * This method must be implemented by all subclasses.
    */

    public abstract IlpNetworkController getNetworkController();

    /**
     * Returns an array of layers containing only the layers
     * that are not marked as hidden.
     * <p>
     * Layer names are shortened at " for ilog." and their spaces are
     * replaced by underscores.
     * @param request The request that is sent by the client.
     * @param view The manager view in use for this servlet.
     * @exception ServletException Thrown if an exception occurs.
     */
    protected IlvManagerLayer[] getLayers(HttpServletRequest request,
                                          IlvManagerView view)
        throws ServletException {
        IlvManagerLayer[] layers = super.getLayers(request, view);
        return filterLayers(layers);
    } // get layers


    static IlvManagerLayer[] filterLayers(IlvManagerLayer[] layers) {
        int inlistLen = layers.length;
        IlvManagerLayer[] newlist = new IlvManagerLayer[inlistLen];
        int k = 0;
        for (int i = 0; i < inlistLen; i++) {
            if (layers[i].getProperty("_IlvHiddenLayer") == null) {
                newlist[k++] = layers[i];
                String label = layers[i].getName();
                if (label == null)
                    label = "no name";
                int index = label.indexOf(" for ilog.");
                if (index < 0)
                    index = label.length();
                label = label.substring(0, index);
                label = label.replace(' ','_'); // Replace any space by _
                layers[i].setName(label);
            }
        }
        IlvManagerLayer[] result = new IlvManagerLayer[k];
        System.arraycopy(newlist, 0, result, 0, k);
        return result;
    } // filter layers

    /**
    * This static method dispatches AWT mouse events to the viewer component from a polygon described
    * by the points in the encoded string.
    * <br>
    * Coordinates undergo the transformation attached to the view prior to the event dispatch.
    */
    public static void DispatchPolyPointsEvents(IlvManagerView viewer,
                                                String encodedpoints) {
        Component swtviewer = (Component) viewer;
        StringTokenizer tokenizer = new StringTokenizer(encodedpoints, ",()",
            false);
        IlvTransformer xform = viewer.getTransformer();
        try {
            int tokenCount = tokenizer.countTokens();
            if (tokenCount < 2 || tokenCount % 2 != 0)
                throw new IllegalArgumentException("Invalid point list: " + encodedpoints);
            StringTokenizer checker = new StringTokenizer(encodedpoints, ",()", false);
            while (checker.hasMoreTokens())
                Float.parseFloat(checker.nextToken());
            int maxCount = tokenizer.countTokens();
            int i;
            for (i = 0; i < maxCount - 2; i += 2) {
                IlvPoint p = new IlvPoint(Float.valueOf(tokenizer.nextToken())
                        .floatValue(),
                                          Float.valueOf(tokenizer.nextToken())
                        .floatValue());
                xform.apply(p);
                swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                       MouseEvent.MOUSE_MOVED,
                                                       System.
                                                       currentTimeMillis(), 0,
                                                       (int) p.x, (int) p.y, 0,
                                                       false));
                swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                       MouseEvent.MOUSE_PRESSED,
                                                       System.
                                                       currentTimeMillis(), 0,
                                                       (int) p.x, (int) p.y, 1,
                                                       false));
                swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                       MouseEvent.MOUSE_RELEASED,
                                                       System.
                                                       currentTimeMillis(), 0,
                                                       (int) p.x, (int) p.y, 1,
                                                       false));
            }
            IlvPoint p = new IlvPoint(Float.valueOf(tokenizer.nextToken()).
                                      floatValue(), Float.
                                      valueOf(tokenizer.nextToken()).
                                      floatValue());
            xform.apply(p);
            swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                   MouseEvent.MOUSE_MOVED,
                                                   System.currentTimeMillis(), 0,
                                                   (int) p.x, (int) p.y, 0,
                                                   false));
            swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                   MouseEvent.MOUSE_PRESSED,
                                                   System.currentTimeMillis(), 0,
                                                   (int) p.x, (int) p.y, 2,
                                                   false));
            swtviewer.dispatchEvent(new MouseEvent(viewer,
                                                   MouseEvent.MOUSE_RELEASED,
                                                   System.currentTimeMillis(), 0,
                                                   (int) p.x, (int) p.y, 2,
                                                   false));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This static method dispatches AWT mouse events to the viewer component from a rectangle.
     * <br>
     * Coordinates undergo the transformation attached to the viewer prior to the event dispatch.
     */
    public static void DispatchRectEvent(IlvManagerView viewer,
                                         IlvRect rect, int corner,
                                         int modifiers) {
        Component swtviewer = (Component) viewer;
        IlvTransformer xform = viewer.getTransformer();
        xform.apply(rect);
        int startX, startY, endX, endY;
        switch (corner) {
        case 1: // bottom left to top right
            startX = (int) rect.x;
            startY = (int) (rect.y + rect.height);
            endX = (int) (rect.x + rect.width);
            endY = (int) rect.y;
            break;
        case 2: // bottom right to top left
            startX = (int) (rect.x + rect.width);
            startY = (int) (rect.y + rect.height);
            endX = (int) rect.x;
            endY = (int) rect.y;
            break;
        case 3: // top right to bottom left
            startX = (int) (rect.x + rect.width);
            startY = (int) rect.y;
            endX = (int) rect.x;
            endY = (int) (rect.y + rect.height);
            break;
        default: // top left to lower right
            startX = (int) rect.x;
            startY = (int) rect.y;
            endX = (int) (rect.x + rect.width);
            endY = (int) (rect.y + rect.height);
        }

        swtviewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED,
                                               System.currentTimeMillis(),
                                               modifiers, startX, startY, 1,
                                               false));
        swtviewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED,
                                               System.currentTimeMillis(),
                                               modifiers, endX, endY, 0,
                                               false));
        swtviewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED,
                                               System.currentTimeMillis(),
                                               modifiers, endX, endY, 1,
                                               false));
    }

    
    /** 
     * Returns the event modifiers for a given HTTP request computed using the token "modifiers" as a key.
     * 
     * @param request The HTTP request that is linked with this event.
     * @return The modifiers.
     */
    public int getModifiers(HttpServletRequest request) {
        return parseModifiers(request);
    }

    static int parseModifiers(HttpServletRequest request) {
        String token = request.getParameter("modifiers");
        int modifiers = 0;
        try {
            modifiers = Integer.parseInt(token);
        }
        catch (Exception exception) {
            ;
        }
        return modifiers;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class managerServletSupportClass;
}
