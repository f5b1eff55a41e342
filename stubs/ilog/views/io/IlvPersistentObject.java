// Stand-in for the graphics framework's persistent object interface (not available here): only the members this project calls.
package ilog.views.io;

import java.io.IOException;

/**
 * An object that writes its fields to an output stream and is read back by a
 * public constructor taking an {@link IlvInputStream}.
 */
public interface IlvPersistentObject {
    /**
     * Writes the fields of the object.
     */
    void write(IlvOutputStream stream) throws IOException;
}
