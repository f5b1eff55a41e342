/*
 * Declares the shared style keys that describe how a network, tree or table object is drawn, plus
 * the identity, class and default-value contract of the objects that carry them. Each key is a
 * public static constant built once through a typed factory, IlpXxxKey.New or IlpKey.NewKey, from
 * an "IlpObject."-prefixed name and a default value. Every object therefore reads the same key
 * instances. The nested ExpansionType enum supplies the legal values for the two expansion keys,
 * and its constants register themselves in its metainfo as they are built.
 */
package ilog.cpl.model;

import ilog.cpl.graphic.IlpObjectFrameType;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatArrayKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpImageKey;
import ilog.cpl.style.key.IlpIntegerArrayKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpRendererKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

import java.awt.Color;

/**
 * Implementations read and write these keys through the inherited IlpAttributeValueHolder methods.
 * IlpObjectSupport is one implementation: its initializeDefaultValues copies each attribute
 * default into the object unless a value is already there.
 */
public interface IlpObject extends IlpAttributeValueHolder {

    /**
     * Enum keys take the ExpansionType metainfo as their value domain. Referencing ExpansionType
     * here forces that class to initialize, building metainfo and both constants before either key
     * is created. Network expansion defaults to NO_EXPANSION, while TreeExpansion below defaults
     * to IN_PLACE, so the same object expands differently in the two views unless one key is
     * overridden.
     */
    public static final IlpEnumKey NetworkExpansion = IlpEnumKey.New(
            "IlpObject.NetworkExpansion",
            ExpansionType.metainfo,
            IlpObject.ExpansionType.NO_EXPANSION);
    public static final IlpEnumKey TreeExpansion = IlpEnumKey.New(
            "IlpObject.TreeExpansion",
            ExpansionType.metainfo,
            IlpObject.ExpansionType.IN_PLACE);

    /**
     * Label keys start here. Only visibility has a non-null default, Boolean.TRUE. The label text,
     * font and colours that follow default to null, so these keys themselves supply no value for
     * them.
     */
    public static final IlpBooleanKey LabelVisible = IlpBooleanKey
            .New("IlpObject.LabelVisible", Boolean.TRUE);

    public static final IlpStringKey LabelString = IlpStringKey.New(
            "IlpObject.LabelString", null);

    public static final IlpFontKey LabelFont = IlpFontKey.New(
            "IlpObject.LabelFont", null);

    public static final IlpColorKey LabelForegroundColor = IlpColorKey
            .New("IlpObject.LabelForegroundColor", null);

    public static final IlpColorKey LabelBackgroundColor = IlpColorKey
            .New("IlpObject.LabelBackgroundColor", null);

    public static final IlpColorKey SelectionForegroundColor = IlpColorKey
            .New("IlpObject.SelectionForegroundColor", null);

    public static final IlpColorKey SelectionBackgroundColor = IlpColorKey
            .New("IlpObject.SelectionBackgroundColor", null);

    /**
     * LabelPosition and IconPosition further down both default to the integer 8, so label and icon
     * start from the same position value.
     */
    public static final IlpIntegerKey LabelPosition = IlpIntegerKey.New(
            "IlpObject.LabelPosition", 8);

    public static final IlpBooleanKey IconVisible = IlpBooleanKey.New(
            "IlpObject.IconVisible", Boolean.TRUE);

    /**
     * An image key with a null default, so by default the key itself provides no icon.
     */
    public static final IlpImageKey Icon = IlpImageKey.New("IlpObject.Icon",
            null);

    public static final IlpStringKey ToolTipString = IlpStringKey.New(
            "IlpObject.ToolTipString", null);

    public static final IlpRendererKey ToolTipRenderer = IlpRendererKey.New(
            "IlpObject.ToolTipRenderer", null);

    public static final IlpRendererKey GraphicRenderer = IlpRendererKey.New(
            "IlpObject.GraphicRenderer", null);

    /**
     * Default fill is a translucent light grey: RGB 192,192,192 with alpha 128, about 50% opaque
     * (128/255 ≈ 0.50).
     */
    public static final IlpColorKey BackgroundColor = IlpColorKey.New(
            "IlpObject.BackgroundColor", new Color(192, 192, 192, 128));

    public static final IlpColorKey ForegroundColor = IlpColorKey.New(
            "IlpObject.ForegroundColor", Color.darkGray);

    /**
     * Enum key restricted to IlpSelectionFocusMode values, defaulting to
     * BASE_SELECTION_FOCUS_MODE.
     */
    public static final IlpEnumKey SelectionFocusMode = IlpEnumKey.New(
            "IlpObject.SelectionFocusMode",
            IlpSelectionFocusMode.metainfo,
            IlpSelectionFocusMode.BASE_SELECTION_FOCUS_MODE);

    public static final IlpColorKey FocusBorderColor = IlpColorKey.New(
            "IlpObject.FocusBorderColor", null);

    /**
     * Defaults to a thickness of 1, passed as an explicitly boxed Integer where most integer keys
     * pass a bare literal.
     */
    public static final IlpIntegerKey FocusBorderThickness = IlpIntegerKey
            .New("IlpObject.FocusBorderThickness", new Integer(1));

    /**
     * Table defaults are a 16-pixel row height, no column order and no alternate row colour.
     */
    public static final IlpIntegerKey TableRowHeight = IlpIntegerKey.New(
            "IlpObject.TableRowHeight", 16);

    public static final IlpStringKey TableColumnOrder = IlpStringKey.New(
            "IlpObject.TableColumnOrder", null);

    public static final IlpColorKey AlternateColor = IlpColorKey.New(
            "IlpObject.AlternateColor", null);

    /**
     * AnimateSpeed defaults to 0.
     */
    public static final IlpFloatKey AnimateSpeed = IlpFloatKey.New(
            "IlpObject.AnimateSpeed", 0.f);

    /**
     * Arrow keys default to black, mode 0, and position and ratio 1.0.
     */
    public static final IlpColorKey ArrowColor = IlpColorKey.New(
            "IlpObject.ArrowColor", Color.black);

    public static final IlpIntegerKey ArrowMode = IlpIntegerKey.New(
            "IlpObject.ArrowMode", 0);

    public static final IlpFloatKey ArrowPosition = IlpFloatKey.New(
            "IlpObject.ArrowPosition", 1.f);

    public static final IlpFloatKey ArrowRatio = IlpFloatKey.New(
            "IlpObject.ArrowRatio", 1.f);

    public static final IlpColorKey BorderDownColor = IlpColorKey.New(
            "IlpObject.BorderDownColor", null);

    /**
     * The cast gives the null default the static type Float[], which the compiler uses to pick the
     * New signature for an array key. The other array keys repeat this pattern with Float[] or
     * Integer[].
     */
    public static final IlpFloatArrayKey BorderStyle = IlpFloatArrayKey.New(
            "IlpObject.BorderStyle", (Float[]) null);

    public static final IlpFloatKey BorderStylePhase = IlpFloatKey.New(
            "IlpObject.BorderStylePhase", 0.f);

    public static final IlpColorKey BorderUpColor = IlpColorKey.New(
            "IlpObject.BorderUpColor", null);

    /**
     * Border width defaults to 0, and both border colours default to null.
     */
    public static final IlpFloatKey BorderWidth = IlpFloatKey.New(
            "IlpObject.BorderWidth", 0.f);

    public static final IlpFloatKey Curved = IlpFloatKey.New(
            "IlpObject.Curved", 0.f);

    public static final IlpIntegerArrayKey DecorationOptions = IlpIntegerArrayKey
            .New("IlpObject.DecorationOptions", (Integer[]) null);

    public static final IlpFloatArrayKey DecorationPositions = IlpFloatArrayKey
            .New("IlpObject.DecorationPositions", (Float[]) null);

    /**
     * Line rendering keys start here: end cap 2, join 1, width 5.0 and minimum width 0. They are
     * separate from the Stroke* keys below, which default to width 1.0.
     */
    public static final IlpIntegerKey EndCap = IlpIntegerKey.New(
            "IlpObject.EndCap", 2);

    /**
     * InternalZoom defaults to 1.0.
     */
    public static final IlpFloatKey InternalZoom = IlpFloatKey.New(
            "IlpObject.InternalZoom", 1.f);

    public static final IlpIntegerKey LineJoin = IlpIntegerKey.New(
            "IlpObject.LineJoin", 1);

    public static final IlpFloatArrayKey LineStyle = IlpFloatArrayKey.New(
            "IlpObject.LineStyle", (Float[]) null);

    public static final IlpFloatKey LineStylePhase = IlpFloatKey.New(
            "IlpObject.LineStylePhase", 0.f);

    public static final IlpFloatKey LineWidth = IlpFloatKey.New(
            "IlpObject.LineWidth", 5.f);

    public static final IlpFloatKey MinimumLineWidth = IlpFloatKey.New(
            "IlpObject.MinimumLineWidth", 0.f);

    public static final IlpIntegerKey Mode = IlpIntegerKey.New(
            "IlpObject.Mode", 2);

    /**
     * QualityLevel defaults to the integer 3.
     */
    public static final IlpIntegerKey QualityLevel = IlpIntegerKey.New(
            "IlpObject.QualityLevel", 3);

    /**
     * Built from a new Boolean(false) instance rather than a primitive literal.
     */
    public static final IlpBooleanKey Oriented = IlpBooleanKey.New(
            "IlpObject.Oriented", new Boolean(false));

    /**
     * A string key whose default is the text "0/0" rather than null.
     */
    public static final IlpStringKey Wave = IlpStringKey.New(
            "IlpObject.Wave", "0/0");

    public static final IlpIntegerKey IconPosition = IlpIntegerKey.New(
            "IlpObject.IconPosition", 8);

    /**
     * Shape defaults are type 2 with a 40 by 40 size and aspect ratio 0.
     */
    public static final IlpIntegerKey ShapeType = IlpIntegerKey.New(
            "IlpObject.ShapeType", 2);

    public static final IlpFloatKey ShapeWidth = IlpFloatKey.New(
            "IlpObject.ShapeWidth", 40.f);

    public static final IlpFloatKey ShapeHeight = IlpFloatKey.New(
            "IlpObject.ShapeHeight", 40.f);

    public static final IlpFloatKey ShapeAspectRatio = IlpFloatKey.New(
            "IlpObject.ShapeAspectRatio", 0.f);

    /**
     * The stroke settings form their own group: width 1.0, caps and joins 0, miter limit 10.0, no
     * dash array and dash phase 0.
     */
    public static final IlpFloatKey StrokeWidth = IlpFloatKey.New(
            "IlpObject.StrokeWidth", 1.f);

    public static final IlpIntegerKey StrokeEndCaps = IlpIntegerKey.New(
            "IlpObject.StrokeEndCaps", 0);

    public static final IlpIntegerKey StrokeLineJoins = IlpIntegerKey.New(
            "IlpObject.StrokeLineJoins", 0);

    public static final IlpFloatKey StrokeMiterLimit = IlpFloatKey.New(
            "IlpObject.StrokeMiterLimit", 10.f);

    public static final IlpFloatArrayKey StrokeDashArray = IlpFloatArrayKey
            .New("IlpObject.StrokeDashArray", (Float[]) null);

    public static final IlpFloatKey StrokeDashPhase = IlpFloatKey.New(
            "IlpObject.StrokeDashPhase", 0.f);

    /**
     * Auto-resize modes default to 0 in both directions, each with a 2.0 margin.
     */
    public static final IlpIntegerKey HorizontalAutoResizeMode = IlpIntegerKey
            .New("IlpObject.HorizontalAutoResizeMode", 0);

    public static final IlpIntegerKey VerticalAutoResizeMode = IlpIntegerKey
            .New("IlpObject.VerticalAutoResizeMode", 0);

    public static final IlpFloatKey HorizontalAutoResizeMargin = IlpFloatKey
            .New("IlpObject.HorizontalAutoResizeMargin", 2.f);

    public static final IlpFloatKey VerticalAutoResizeMargin = IlpFloatKey
            .New("IlpObject.VerticalAutoResizeMargin", 2.f);

    /**
     * FillStyle defaults to the integer 1; the texture and second fill colour default to null.
     */
    public static final IlpIntegerKey FillStyle = IlpIntegerKey.New(
            "IlpObject.FillStyle", 1);

    public static final IlpImageKey FillTexture = IlpImageKey.New(
            "IlpObject.FillTexture", null);

    public static final IlpColorKey FillColor2 = IlpColorKey.New(
            "IlpObject.FillColor2", null);

    /**
     * FillStart defaults to 0.0, FillEnd to 1.0 and FillAngle to 0.
     */
    public static final IlpFloatKey FillStart = IlpFloatKey.New(
            "IlpObject.FillStart", 0.f);

    public static final IlpFloatKey FillEnd = IlpFloatKey.New(
            "IlpObject.FillEnd", 1.f);

    public static final IlpFloatKey FillAngle = IlpFloatKey.New(
            "IlpObject.FillAngle", 0.f);

    public static final IlpFloatKey LabelScaleFactor = IlpFloatKey.New(
            "IlpObject.LabelScaleFactore", 1.f);

    /**
     * LabelSpacing and LineSpacing both default to 2.0.
     */
    public static final IlpFloatKey LabelSpacing = IlpFloatKey.New(
            "IlpObject.LabelSpacing", 2.f);

    public static final IlpFloatKey LineSpacing = IlpFloatKey.New(
            "IlpObject.LineSpacing", 2.f);

    /**
     * MinLabelZoom defaults to 1.0 and MaxLabelZoom below to 500.0, so by default the minimum is
     * below the maximum.
     */
    public static final IlpFloatKey MinLabelZoom = IlpFloatKey.New(
            "IlpObject.MinLabelZoom", 1.0f);

    public static final IlpFloatKey MaxLabelZoom = IlpFloatKey.New(
            "IlpObject.MaxLabelZoom", 500.0f);

    /**
     * Label zooming and keeping the aspect ratio are on by default, while word wrapping is off.
     */
    public static final IlpBooleanKey LabelZoomable = IlpBooleanKey.New(
            "IlpObject.LabelZoomable", true);

    public static final IlpBooleanKey KeepingAspectRatio = IlpBooleanKey.New(
            "IlpObject.KeepingAspectRatio", true);

    public static final IlpBooleanKey WordWrapMode = IlpBooleanKey.New(
            "IlpObject.WordWrapMode", false);

    /**
     * The default wrap characters are space, tab, underscore, hyphen, comma and semicolon, with a
     * 5.0 wrap margin.
     */
    public static final IlpStringKey WordWrapChars = IlpStringKey.New(
            "IlpObject.WordWrapChars", " \t_-,;");

    public static final IlpFloatKey WordWrapMargin = IlpFloatKey.New(
            "IlpObject.WordWrapMargin", 5.f);

    public static final IlpBooleanKey LabelAntialiasing = IlpBooleanKey.New(
            "IlpObject.LabelAntialiasing", new Boolean(true));

    /**
     * LabelAlignment defaults to the integer 16.
     */
    public static final IlpIntegerKey LabelAlignment = IlpIntegerKey.New(
            "IlpObject.LabelAlignment", 16);

    /**
     * The only key built with the untyped IlpKey.NewKey factory, so it constrains no value class,
     * and its default is null.
     */
    public static final IlpKey Position = IlpKey.NewKey(
            "IlpObject.Position", null);

    /**
     * Unlike the other enum keys, this one has a null default, so it names no IlpPositionSource
     * value until one is set.
     */
    public static final IlpEnumKey PositionSource = IlpEnumKey.New(
            "IlpObject.PositionSource", IlpPositionSource.metainfo, null);

    /**
     * IsValidationPending and PositionFixed are both Boolean.FALSE by default.
     */
    public static final IlpBooleanKey IsValidationPending = IlpBooleanKey.New(
            "IlpObject.IsValidationPending", Boolean.FALSE);

    public static final IlpBooleanKey PositionFixed = IlpBooleanKey.New(
            "IlpObject.PositionFixed", Boolean.FALSE);

    /**
     * Subnetwork frame keys start here: the frame defaults to FILLED_RECTANGLE_FRAME on a grey
     * background, not opaque and without a title.
     */
    public static final IlpEnumKey SubnetworkFrame = IlpEnumKey.New(
            "IlpObject.SubnetworkFrame",
            IlpObjectFrameType.metainfo,
            IlpObjectFrameType.FILLED_RECTANGLE_FRAME);

    public static final IlpColorKey SubnetworkBackgroundColor = IlpColorKey
            .New("IlpObject.SubnetworkBackgroundColor", Color.gray);

    public static final IlpBooleanKey SubnetworkOpaque = IlpBooleanKey.New(
            "IlpObject.SubnetworkOpaque", false);

    public static final IlpBooleanKey SubnetworkShowingTitle = IlpBooleanKey
            .New("IlpObject.SubnetworkShowingTitle", false);

    /**
     * The title colour defaults to white, and justification to the integer 1.
     */
    public static final IlpColorKey SubnetworkTitleColor = IlpColorKey.New(
            "IlpObject.SubnetworkTitleColor", Color.white);

    public static final IlpStringKey SubnetworkTitle = IlpStringKey.New(
            "IlpObject.SubnetworkTitle", "");

    public static final IlpIntegerKey SubnetworkTitleJustification = IlpIntegerKey
            .New("IlpObject.SubnetworkTitleJustification",
                    1);

    /**
     * The four side margins each default to 5.0, while the separate SubnetworkMargin key defaults
     * to 10.0.
     */
    public static final IlpFloatKey SubnetworkLeftMargin = IlpFloatKey.New(
            "IlpObject.SubnetworkLeftMargin", 5.f);

    public static final IlpFloatKey SubnetworkRightMargin = IlpFloatKey.New(
            "IlpObject.SubnetworkRightMargin", 5.f);

    public static final IlpFloatKey SubnetworkBottomMargin = IlpFloatKey.New(
            "IlpObject.SubnetworkBottomMargin", 5.f);

    public static final IlpFloatKey SubnetworkTopMargin = IlpFloatKey.New(
            "IlpObject.SubnetworkTopMargin", 5.f);

    public static final IlpFloatKey SubnetworkMargin = IlpFloatKey.New(
            "IlpObject.SubnetworkMargin", 10.f);

    /**
     * The expand and collapse icons are visible by default.
     */
    public static final IlpBooleanKey SubnetworkExpansionIconVisible = IlpBooleanKey
            .New("IlpObject.SubnetworkExpansionIconVisible", true);

    public static final IlpBooleanKey SubnetworkCollapseIconVisible = IlpBooleanKey
            .New("IlpObject.SubnetworkCollapseIconVisible", true);

    /**
     * The overlap icon is visible by default, but its image defaults to null.
     */
    public static final IlpBooleanKey OverlapIconVisible = IlpBooleanKey.New(
            "IlpObject.OverlapIconVisible", Boolean.TRUE);

    public static final IlpImageKey OverlapIcon = IlpImageKey.New(
            "IlpObject.OverlapIcon", null);

    /**
     * Returns the value an implementation was built with. In IlpObjectSupport this is the
     * constructor argument, so it may be null.
     */
    public Object getIdentifier();

    public IlpClass getIlpClass();

    /**
     * IlpObjectSupport fills only attributes without a value, so a second call leaves values from
     * the first call or from callers untouched.
     */
    public void initializeDefaultValues();

    /**
     * A typesafe enumeration built on IlEnum, whose instances register themselves in metainfo as
     * they are created.
     */
    public static class ExpansionType extends IlEnum {

        /**
         * Caches the Class so the reflective lookup by name runs once. The lookup uses the binary
         * name with '$' because the class is nested.
         */
        static Class cachedExpansionTypeClass;

        /**
         * Must be declared before IN_PLACE and NO_EXPANSION. Static fields initialize in textual
         * order, and the constructor calls metainfo.addElement, which would throw
         * NullPointerException if metainfo were still null.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(
                (cachedExpansionTypeClass == null) ? (cachedExpansionTypeClass = classForName("ilog.cpl.model.IlpObject$ExpansionType"))
                        : cachedExpansionTypeClass, false, true);
        public static final ExpansionType IN_PLACE = new ExpansionType(
        		"IN_PLACE");
        public static final ExpansionType NO_EXPANSION = new ExpansionType(
        		"NO_EXPANSION");

        /**
         * Every instance, including any a subclass creates through this protected constructor, is
         * named and then added to the shared metainfo.
         */
        protected ExpansionType(String name) {
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it
         * can be called from a static initializer.
         */
        static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
