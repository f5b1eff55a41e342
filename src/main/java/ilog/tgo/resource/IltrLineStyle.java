package ilog.tgo.resource;

import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.util.Trace;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The <code>IltrLineStyle</code> class holds the line styles 
 * used in TGO applications.
 * <p>
 * The following sample code illustrates how to retrieve a
 * line style for use in your program. Although we use
 * a Panel canvas here, the code will work for
 * other canvases as well.
 * <blockquote>
 * <pre>
 * import java.awt.*;
 * import ilog.tgo.grprim.IltLineStyle;
 * import ilog.tgo.resource.IltrLineStyle;
 * 
 * public class MyPanel extends Panel
 * {
 *    public void paint(Graphics g)
 *    {
 *      
 *       IltDrawingContext.DrawRectangle(g, 0, 0, 100, 50, 
 *                        IltrLineStyle.DisabledBorder);
 *    }
 * }
 * </pre>
 * </blockquote>
 * </p>
 *
 *
 * @see IltLineStyle
 * @see IltDrawingContext#DrawLine
 */
public abstract class IltrLineStyle
{
    static { Trace.BeginInit(IltrLineStyle.class); }

    /**
     * Hashtable rejects null keys and values, so Get(null) and NewLineStyle with a null name or
     * style throw NullPointerException.
     */
    private static Dictionary lineStyles = new Hashtable();

    /**
     * Returns the line style associated to the given name.
     * If no line style is found, returns null.
     */
    public static IltLineStyle Get(String name)
    {
        return (IltLineStyle)lineStyles.get(name);
    }
  
    /**
     * Registers a new line style under the given name.
     * Subsequent calls to <code>IltrLineStyle.Get(name)</code>
     * will return the registered style.
     *
     * @param name the name of the line style
     * @param style the line style to register
     * @return the given <code>style</code>
     */
    public static IltLineStyle NewLineStyle(String name, IltLineStyle style)
    {
        // Registering an existing name replaces the earlier style. The public fields below are
        // never put here, so Get finds only styles added through this method.
        lineStyles.put(name, style);
        return style;
    }

    /** Border of items with their disabled property true. */
    public static IltLineStyle DisabledBorder =
        IltLineStyle.NewAlternatingLineStyle(new double[]{5.000001, 3.000001});

    /** Troubled Protected */
    public static IltLineStyle TroubledProtected =
        IltLineStyle.NewAlternatingLineStyle(new double[]{7.000001, 3.000001});

    /** Troubled Unprotected */
    public static IltLineStyle TroubledUnprotected =
        IltLineStyle.NewAlternatingLineStyle(new double[]{6.000001, 4.000001});

    static { Trace.EndInit(IltrLineStyle.class); }

    /**
     * Holds only static members and cannot be instantiated or subclassed from outside.
     */
    private IltrLineStyle() {}
}
