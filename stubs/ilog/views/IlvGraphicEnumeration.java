// Stand-in for the graphics framework's graphic enumeration (not available here): only the members this project calls.
package ilog.views;

/**
 * Enumerates graphic objects.
 */
public interface IlvGraphicEnumeration {
    /** Returns true if there are more objects. */
    boolean hasMoreElements();

    /** Returns the next object. */
    IlvGraphic nextElement();
}
