// Stand-in for the graphics framework's file-format error (not available here): only the members this project calls.
package ilog.views.io;

/**
 * Thrown when a graphics file does not have the expected structure.
 */
public class IlvReadFileException extends Exception {
    /**
     * Creates an exception with a message.
     */
    public IlvReadFileException(String message) {
        super(message);
    }
}
