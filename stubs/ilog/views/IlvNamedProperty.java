// Stand-in for the graphics framework's named property (not available here): only the members this project calls.
package ilog.views;

import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvPersistentObject;
import ilog.views.io.IlvReadFileException;

import java.io.IOException;

/**
 * A property stored on a graphic under its name. Persistent properties are
 * saved with the manager.
 */
public abstract class IlvNamedProperty implements IlvPersistentObject {
    private String name;

    /**
     * Creates a property of the given name.
     */
    public IlvNamedProperty(String name) {
        this.name = name;
    }

    /**
     * Reads a property written by {@link #write(IlvOutputStream)}.
     */
    public IlvNamedProperty(IlvInputStream stream) throws IlvReadFileException {
        this.name = stream.readString("name");
    }

    /**
     * Returns the name of the property.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a copy of the property, or null if it is not copied with its
     * graphic.
     */
    public abstract IlvNamedProperty copy();

    /**
     * Returns true if the property is saved with its manager.
     */
    public boolean isPersistent() {
        return true;
    }

    /**
     * Writes the name of the property; subclasses add their fields.
     */
    public void write(IlvOutputStream stream) throws IOException {
        stream.write("name", name);
    }
}
