// Stand-in for the graphics framework's direction constants (not available here): only the members this project calls.
package ilog.views;

/**
 * Direction flags.
 */
public interface IlvDirection {
    /** Left. */
    int Left = 1;
    /** Right. */
    int Right = 2;
    /** Top. */
    int Top = 4;
    /** Bottom. */
    int Bottom = 8;
}
