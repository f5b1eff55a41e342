package ilog.tgo.resource;

import ilog.tgo.grprim.IltTextPalette;
import ilog.tgo.util.Trace;

/**
 * The <code>IltrTextPalette</code> class holds the text palettes
 * used in TGO applications.
 * <p>
 * The following sample code illustrates how to retrieve a
 * text palette for use in your program. Although we use
 * a Panel canvas here, the code will work for
 * other canvases as well.
 * <blockquote>
 * <pre>
 * import java.awt.*;
 * import ilog.tgo.grprim.IltTextPalette;
 * import ilog.tgo.resource.IltrTextPalette;
 *
 * public class MyPanel extends Panel
 * {
 *    public void paint(Graphics g)
 *    {
 *       IltDrawingContext.DrawText(g, "Some text", 0, 0,
 *                                  IltrTextPalette.Helvetica12RegularBlack);
 *    }
 * }
 * </pre>
 * </blockquote>
 * </p>
 * <p>
 * @see IltTextPalette
 * @see IltDrawingContext#DrawText
 * @see IltGraphicSet#SetTextPalette
 * @see IltHierarchyAttributes#SetTextPalette
 * @see IltClassAttributes#SetTextPalette
 */
public abstract class IltrTextPalette
{
    static { Trace.BeginInit(IltrTextPalette.class); }

    /** Helvetica 12 Regular Black */
    public static IltTextPalette Helvetica12RegularBlack =
        new IltTextPalette(IltrFont.helvetica12Regular,
                           IltrColor.Black);

    /** Alarm Text. */
    public static IltTextPalette AlarmText =
        new IltTextPalette(IltrFont.AlarmText,
                           IltrColor.AlarmText);

    /** Info Window Text. */
    public static IltTextPalette InfoWindowText =
        new IltTextPalette(IltrFont.InfoWindowText,
                           IltrColor.InfoWindowText);

    /** NE Family Text. */
    public static IltTextPalette NEFamilyText =
        new IltTextPalette(IltrFont.NEFamilyText,
                           IltrColor.NEFamilyText);

    /** Node Name Text. */
    public static IltTextPalette NodeNameText =
        new IltTextPalette(IltrFont.NodeNameText,
                           IltrColor.NodeNameText);

    /** Group Name Text. */
    public static IltTextPalette GroupNameText =
        new IltTextPalette(IltrFont.GroupNameText,
                           IltrColor.GroupNameText);

    /** Shelf Text. */
    public static IltTextPalette ShelfText =
        new IltTextPalette(IltrFont.ShelfText,
                           IltrColor.ShelfText);

    /** Card Text. */
    public static IltTextPalette CardText =
        new IltTextPalette(IltrFont.CardText,
                           IltrColor.CardText);

    /** Empty Slot Text. */
    public static IltTextPalette EmptySlotText =
        new IltTextPalette(IltrFont.EmptySlotText,
                           IltrColor.EmptySlotText);

    /** OffPageConnector Text. */
    public static IltTextPalette OffPageConnectorNameText =
        new IltTextPalette(IltrFont.OffPageConnectorNameText,
                           IltrColor.OffPageConnectorNameText);

    /** Link Text. */
    public static IltTextPalette LinkNameText =
        new IltTextPalette(IltrFont.LinkNameText,
                           IltrColor.LinkNameText);

    /** Tool Tip Text. */
    public static IltTextPalette ToolTipText =
        new IltTextPalette(IltrFont.ToolTipText,
                           IltrColor.ToolTipTextForeground,
                           IltrColor.ToolTipTextBackground);

    /** Logical Element Text. */
    public static IltTextPalette LogicalElementText =
        new IltTextPalette(IltrFont.LogicalElementText,
                           IltrColor.LogicalElementText);

    /** Logical Group Text. */
    public static IltTextPalette LogicalGroupText =
        new IltTextPalette(IltrFont.LogicalGroupText,
                           IltrColor.LogicalGroupText);

    static { Trace.EndInit(IltrTextPalette.class); }

    /**
     * Only static palettes are held here, and they are built during class initialization from
     * IltrFont and IltrColor fields. First use of this class therefore also initializes those two
     * classes. The private constructor keeps the class from being instantiated or subclassed from
     * outside.
     */
    private IltrTextPalette() {}
}
