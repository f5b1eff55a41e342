// Stand-in for the graphics framework's inappropriate link exception (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * Thrown when a layout meets links it cannot reshape. The reasons are
 * OR-ed flags: 2 a link that cannot be reshaped, 4 a connection point that
 * cannot move.
 */
public class IlvInappropriateLinkException extends IlvGraphLayoutException {
    private final IlvGraphModel model;
    private final IlvGraphLayout layout;
    private final int reasons;

    /**
     * Creates an exception for the links of model that layout cannot handle.
     */
    public IlvInappropriateLinkException(IlvGraphModel model, IlvGraphLayout layout, int reasons) {
        super("inappropriate links, reasons " + reasons);
        this.model = model;
        this.layout = layout;
        this.reasons = reasons;
    }
}
