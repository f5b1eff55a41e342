// Stand-in for the graphics framework's servlet action event (not available here): only the members this project calls.
package ilog.views.servlet;

import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.util.EventObject;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * An action sent by a client as <code>action=name(arg1,arg2,...)</code>.
 */
public class ServerActionEvent extends EventObject {
    private HttpServletRequest request;
    private IlvManagerView view;
    private String actionName;
    private String[] parameters;

    /**
     * Creates an action event of the given name and parameters.
     */
    public ServerActionEvent(Object source, HttpServletRequest request, IlvManagerView view,
                             String actionName, String[] parameters) {
        super(source);
        this.request = request;
        this.view = view;
        this.actionName = actionName;
        this.parameters = parameters;
    }

    /**
     * Returns the name of the action.
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Returns the request that carried the action.
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * Returns the manager view the action applies to.
     */
    public IlvManagerView getManagerView() {
        return view;
    }

    /**
     * Returns the parameter at the given index.
     * @exception ServletException if there is no such parameter.
     */
    public String getStringParameter(int index) throws ServletException {
        if (index < 0 || index >= parameters.length)
            throw new ServletException("Action " + actionName + " has no parameter " + index);
        return parameters[index];
    }

    /**
     * Returns the parameter at the given index as an integer.
     * @exception ServletException if there is no such parameter or it is not an integer.
     */
    public int getIntParameter(int index) throws ServletException {
        String s = getStringParameter(index);
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ServletException("Action " + actionName + ": " + s + " is not an integer");
        }
    }

    /**
     * Returns the four parameters x, y, width, height starting at the given index as a rectangle.
     * @exception ServletException if they are missing or not numbers.
     */
    public IlvRect getRectParameter(int index) throws ServletException {
        float[] v = new float[4];
        for (int i = 0; i < 4; i++) {
            String s = getStringParameter(index + i);
            try {
                v[i] = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                throw new ServletException("Action " + actionName + ": " + s + " is not a number");
            }
        }
        return new IlvRect(v[0], v[1], v[2], v[3]);
    }
}
