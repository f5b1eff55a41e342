// Stand-in for the graphics framework's missing-field error (not available here): only the members this project calls.
package ilog.views.io;

/**
 * Thrown when a field asked for by name is not in the object being read.
 */
public class IlvFieldNotFoundException extends IlvReadFileException {
    /**
     * Creates an exception for the field of the given name.
     */
    public IlvFieldNotFoundException(String field) {
        super("field not found: " + field);
    }
}
