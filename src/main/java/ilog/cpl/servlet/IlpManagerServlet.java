package ilog.cpl.servlet;

import ilog.cpl.equipment.IlpEquipmentController;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.views.IlvManagerView;
import ilog.views.servlet.IlvManagerServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* This class enables network server applications to 
* respond to specific requests from clients.
* <p>
* This class is abstract. 
* See the class <code>ilog.views.servlet.IlvManagerServlet</code>, which provides the default 
* servlet implementation.
*/
public abstract class IlpManagerServlet extends IlvManagerServlet {

    /** List of the servlet request handlers supported by this servlet. */
    protected List servletRequestSupports = new LinkedList();

    protected static final Logger logger = Logger.getLogger(IlpManagerServlet.class.getName());

    /**
    * Adds the servlet request handler supplied as the parameter.
    * The servlet request handler is responsible of managing a type of requests.
    */
    public boolean addServletRequest(IlpServletRequest request) {
        if (request == null) {
            return false;
        }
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
     * @return {@code true} if the specified servlet request support has been found and removed; {@code false} otherwise.
     */
    public boolean removeServletRequest(IlpServletRequest request) {
        IlpServletRequest o = null;
        Iterator it = servletRequestSupports.iterator();
        while (it.hasNext()) {
            o = (IlpServletRequest) it.next();
            if (o.getRequestType().equals(request.getRequestType()))
                break;
            o = null;
        }
        if (o != null)
            return servletRequestSupports.remove(o);
        logger.log(Level.FINER, "the servlet request list did not contain this type of element");
        return false;
    }

    /*
    * This servlet handles requests sent by client applications.
    * HandleRequest determines the type of request, reads
    * the request parameters, runs the appropriate client action,
    * and sends the client a response.
    */
    protected boolean handleRequest(HttpServletRequest httpRequest,
                                    HttpServletResponse response)
        throws IOException, ServletException {

        synchronized (getManagerView(httpRequest)) {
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
    }

    /**
    * Returns the instance of {@link IlpNetworkController}
    * in use for this servlet.
    * <p>
    * This method must be implemented by all subclasses.
    */

    public abstract IlpNetworkController getNetworkController();

    /**
    * Returns the instance of {@link ilog.views.IlvManagerView}
    * in use for this servlet.
    * @param request The HTTP servlet request that got sent by the 
    * client interface to the servlet.
    * @exception ServletException Thrown if an exception occurs
    * while a servlet is handling the request.
    */

    public IlvManagerView getManagerView(HttpServletRequest request)
        throws ServletException {
        if (getNetworkController() instanceof IlpEquipmentController)
            return ((IlpEquipmentController) getNetworkController()).
                getEquipmentView().getManagerView();
        else
            return getNetworkController().getNetworkView().getManagerView();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class managerServletClass;
}
