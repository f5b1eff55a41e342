// Stand-in for the map framework's transformation exception (not available here): only the members this project calls.
package ilog.views.maps.srs.coordtrans;

/**
 * Thrown when a coordinate cannot be converted.
 */
public class IlvCoordinateTransformationException extends Exception {
    /**
     * Creates the exception with a message.
     */
    public IlvCoordinateTransformationException(String message) {
        super(message);
    }
}
