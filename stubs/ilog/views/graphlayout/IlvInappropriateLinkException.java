// Stand-in for the graphics framework's inappropriate link exception (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * Thrown when a layout meets links it cannot reshape. The reasons are
 * OR-ed flags: 2 a link that cannot be reshaped, 4 a connection point that
 * cannot move.
 */
public class IlvInappropriateLinkException extends IlvGraphLayoutException {
    /**
     * Creates an exception for the links of model that layout cannot handle.
     */
    public IlvInappropriateLinkException(IlvGraphModel model, IlvGraphLayout layout, int reasons) {
        super(layout + " cannot reshape links of " + model + ", reasons " + reasons);
    }
}
