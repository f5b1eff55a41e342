// Stand-in for the graphics framework's graph layout exception (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * Thrown when a layout cannot be performed.
 */
public class IlvGraphLayoutException extends Exception {
    /**
     * Creates an exception with a message.
     */
    public IlvGraphLayoutException(String message) {
        super(message);
    }
}
