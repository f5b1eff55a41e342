// Stand-in for the graphics framework's empty graphic enumeration (not available here): only the members this project calls.
package ilog.views.shared;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;

import java.util.NoSuchElementException;

/**
 * An enumeration of no graphic objects.
 */
public class IlvEmptyGraphicEnumeration implements IlvGraphicEnumeration {

    /** The shared instance. */
    public static final IlvEmptyGraphicEnumeration instance = new IlvEmptyGraphicEnumeration();

    public boolean hasMoreElements() {
        return false;
    }

    public IlvGraphic nextElement() {
        throw new NoSuchElementException();
    }
}
