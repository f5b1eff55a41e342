package ilog.tgo.resource;

import ilog.tgo.grprim.IltPattern;
import ilog.tgo.util.Trace;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The <code>IltrPattern</code> class holds the fill patterns
 * used in TGO applications.
 * <p>
 * The following sample code illustrates how to retrieve a
 * pattern for use in your program. Although we use
 * a Panel canvas here, the code will work for
 * other canvases as well.
 * <blockquote>
 * <pre>
 * import java.awt.*;
 * import ilog.tgo.grprim.IltPattern;
 * import ilog.tgo.resource.IltrPattern;
 *
 * public class MyPanel extends Panel
 * {
 *    public void paint(Graphics g)
 *    {
 *       IltDrawingContext.FillRectangle(g, 0, 0, 100, 50,
 *                        IltrPattern.ThinHatching, Color.black, Color.white,
 *                        false);
 *    }
 * }
 * </pre>
 * </blockquote>
 * </p>
 *
 *
 * @see IltPattern
 * @see IltDrawingContext#FillRectangle
 * @see IltDrawingContext#FillTriangle
 * @see IltDrawingContext#FillOval
 */
public abstract class IltrPattern
{
    static { Trace.BeginInit(IltrPattern.class); }

    /**
     * Hashtable rejects null keys and values, so Get(null) and NewPattern with a null name or
     * pattern throw NullPointerException.
     */
    private static Dictionary patterns = new Hashtable();

    /**
     * Returns the pattern associated to the given name.
     * If no pattern is found, returns null.
     */
    public static IltPattern Get(String name)
    {
        return (IltPattern)patterns.get(name);
    }

    /**
     * Registers a new pattern under the given name.
     * Subsequent calls to <code>IltrPattern.Get(name)</code> will
     * return the registered pattern.
     *
     * @param name the name of the pattern
     * @param pattern the pattern to register
     * @return the given <code>pattern</code>
     */
    public static IltPattern NewPattern(String name, IltPattern pattern)
    {
        // Registering an existing name replaces the earlier pattern. ThinHatching, Dots and
        // GroupFilling are not put here, so Get returns only patterns added through this method.
        patterns.put(name, pattern);
        return pattern;
    }

    /** Thin hatching */
    public static IltPattern ThinHatching =
        IltPattern.NewSkewGridPattern(8, 2);

    /** Dots */
    public static IltPattern Dots =
        IltPattern.NewSkewGridPattern(4, 4);

    /** Group Filling */
    public static IltPattern GroupFilling = Dots;

    static { Trace.EndInit(IltrPattern.class); }

    /**
     * Holds only static members and cannot be instantiated or subclassed from outside.
     */
    private IltrPattern() {}
}
