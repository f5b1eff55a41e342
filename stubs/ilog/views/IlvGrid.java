// Stand-in for the graphics framework's view grid (not available here): only the members this project calls.
package ilog.views;

/**
 * A grid drawn in a view, to which points can be snapped.
 */
public class IlvGrid {
}
