// Stand-in for the map framework's rendering exception (not available here): only the members this project calls.
package ilog.views.maps;

/**
 * Thrown when a map feature cannot be turned into a graphic.
 */
public class IlvMapRenderException extends Exception {
    /**
     * Creates the exception with a message.
     */
    public IlvMapRenderException(String message) {
        super(message);
    }
}
