// Stand-in for the graphics framework's manager servlet (not available here): only the members this project
// calls. It answers GET requests through an IlvManagerServletSupport that works on this servlet's view.
package ilog.views.servlet;

import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that shows the manager view of its subclass to thin clients.
 * See {@link IlvManagerServletSupport} for the requests it answers.
 */
public abstract class IlvManagerServlet extends HttpServlet {
    private IlvManagerServletSupport support = new IlvManagerServletSupport() {
        public IlvManagerView getManagerView(HttpServletRequest request)
            throws ServletException {
            return IlvManagerServlet.this.getManagerView(request);
        }

        protected IlvManagerLayer[] getLayers(HttpServletRequest request, IlvManagerView view)
            throws ServletException {
            return IlvManagerServlet.this.getLayers(request, view);
        }
    };

    /**
     * Returns the manager view that serves the request.
     */
    public abstract IlvManagerView getManagerView(HttpServletRequest request)
        throws ServletException;

    /**
     * Adds a listener of the actions sent by clients.
     */
    public void addServerActionListener(ServerActionListener listener) {
        support.addServerActionListener(listener);
    }

    /**
     * Removes a listener of the actions sent by clients.
     */
    public void removeServerActionListener(ServerActionListener listener) {
        support.removeServerActionListener(listener);
    }

    /**
     * Returns the layers of the manager shown in the view, which a request may show.
     */
    protected IlvManagerLayer[] getLayers(HttpServletRequest request, IlvManagerView view)
        throws ServletException {
        return IlvManagerServletSupport.getAllLayers(view);
    }

    /**
     * Answers an image, capabilities or action request.
     * @return <code>false</code> if the request type is not one of these.
     */
    protected boolean handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        return support.handleRequest(request, response);
    }

    /**
     * Answers a request, or a "bad request" error if its type is unknown.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        if (!handleRequest(request, response))
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown request");
    }
}
