/*
 * Models a network element whose type, function and family attributes decide its picture. A lazily
 * built table maps each type to a drawer factory or a graphic factory, and createBase and the type
 * mapper both choose the base and its content from that table. Function and family values become
 * icon and label decorations through shared attribute mappers. The static initializer creates
 * style keys, attributes, attacher configuration, mappers and class styles in a fixed order.
 * Nested drawers paint the built-in shapes from a bounding box for each detail level, and nested
 * enum classes hold the type, function, family and decoration position values.
 */
package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpDefaultValueMap;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.IlpStyleValueMapper;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltJViewsBase;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.graphic.IltNetworkElementBase;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.sdm.graphic.IlvGeneralNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Network Element for TGO.
 * The <code>IltNetworkElement</code> is the most generic object
 * that represents a network element object. 
 * It provides services shared by all different kind of network elements.
 */
public class IltNetworkElement extends IltObject {

    static final long serialVersionUID = -2443373917091452397L;

    /**
     * Class metadata shared by all instances. The three attributes, the class legend, the attacher
     * configuration, the object system mapper and the class style are all registered against it,
     * so the static initializer creates it before any of them.
     */
    public static IltObjectInfo metainfo;

    // Style keys
    /**
     * A boolean style key to indicate whether or not
     * to expand the NE when new alarms occur.
     */
    public static IlpBooleanKey ExpandOnNewAlarms;
    // Legend keys for the family and function decorations
    /**
     * A #IltrColor style key added to family.
     */
    public static IlpColorKey FamilyForegroundColor;
    /**
     * A #IltrColor style key added to family.
     */
    public static IlpColorKey FamilyBackgroundColor;
    /**
     * A #IltrFont style key added to family.
     */
    public static IlpFontKey FamilyFont;
    /**
     * A boolean style key to indicate family antialiasing.
     */
    public static IlpBooleanKey FamilyAntialiasing;
    /**
     * A boolean style key to indicate visibility of family.
     */
    public static IlpBooleanKey FamilyVisible;
    /**
     * A boolean style key to indicate visibility of function.
     * When false, the function decoration predicate fails even if a Function decoration exists.
     */
    public static IlpBooleanKey FunctionVisible;
    /**
     * This style key determines if the number of alarms is displayed or hidden
     * when the NE is collapsed.
     * This is consulted only while IsCollapsed is true. It keeps alarm labels and extensions
     * visible, and stops the function update from recentering.
     */
    public static IlpBooleanKey DisplayAlarmCountWhenCollapsed;
    /**
     * Collapsed/expanded state.
     * This is read from the legend by the alarm, family and function logic below.
     */
    public static IlpBooleanKey IsCollapsed;

    // Attributes
    /**
     * An attribute that represents the type of network element.
     */
    public static IltAttribute TypeAttribute;
    /**
     * An attribute that represents the function of network element.
     */
    public static IltAttribute FunctionAttribute;
    /**
     * An attribute that represents the family of network element.
     */
    public static IltAttribute FamilyAttribute;

    // Property name that carries the label offset
    static String labelOffsetProperty;

    // Type -> drawer factory or graphic factory, filled lazily by initTypeMappings()
    /**
     * Type-to-factory table for network element types. It is assigned only in initTypeMappings(),
     * so it is null until initTypeMappings() has run.
     */
    private static IlAVector typeMappings;
    // Types whose function decoration is not centered
    private static Vector functionNotCenteredTypes;

    /**
     * A value map key to access the image of functions.
     */
    public static IlpValueMapKey FunctionImageMap;
    /**
     * A value map to access the image of functions.
     * This maps each Function to an Image. Defaults are loaded once by initFunctionImages(), and
     * entries may be replaced through SetFunctionMapping.
     */
    private static IlpValueMap functionImages;
    /**
     * Set to true by initFunctionImages before it fills the default images, so later calls through
     * GetFunctionMapping and SetFunctionMapping skip the fill. Nothing in this class sets it back
     * to false once the static initializer has run.
     */
    protected static boolean _functionImagesInitialized;

    /**
     * A value map key to access the string name of families.
     */
    public static IlpValueMapKey FamilyStringMap;
    /**
     * A value map to access the string name of families.
     * This maps each Family to its display string. Defaults are loaded once by initFamilyStrings().
     */
    private static IlpValueMap familyStrings;
    /**
     * The same one-time guard for initFamilyStrings, checked on every call of GetFamilyMapping and
     * SetFamilyMapping.
     */
    protected static boolean _familyStringsInitialized;

    /**
     * Lazily created singletons returned by the matching Get...Predicate methods and shared by
     * every graphic. Each is built on the first call and then reused. The alarm label and family
     * predicates are not reset by the static initializer and start from the default null.
     */
    static IltPredicate functionPredicate;
    static IltPredicate _AlarmLabelPredicate;
    static IltPredicate alarmExtensionPredicate;
    static IltPredicate familyPredicate;
    static IltPredicate networkElementPredicate;

    /**
     * The single shared update returned by GetFunctionUpdate. It keeps no per-graphic data and
     * reads the collapsed flags and the element type from whichever graphic it is applied to.
     */
    static IltGraphicUpdate functionUpdate;

    /**
     * Cached getters, each created by its Get...AttachmentGetter method on the first call. Because
     * the fields are public they can be assigned directly, and a non-null value set that way is
     * what the getter then returns.
     */
    public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;

    /**
     * Built once by the Get...AttributeMapper methods. The static initializer nulls them just
     * before InitObjectSystem, which calls the three getters, so after class loading each field
     * holds the mapper registered with the object system mapper.
     */
    static IltAttributeMapper typeAttributeMapper;
    static IltAttributeMapper functionAttributeMapper;
    static IltAttributeMapper familyAttributeMapper;

    ///////////////////////////////
    // Colors
    ///////////////////////////////
    public static IlpColorKey MDShadowColor;
    /**
     * Read by MDDrawer.initResources into its red and green switch palettes. The key defaults
     * equal the values that InitStyle sets as class literals.
     */
    public static IlpColorKey MDRedButtonColor;
    public static IlpColorKey MDGreenButtonColor;
    // Legend keys
    public static IlpColorKey ServerGridColor;
    /**
     * ServerDrawer reads the grid and button colors from the legend in initResources, and
     * NMWDrawer reads the screen and button colors there.
     */
    public static IlpColorKey ServerButtonColor;
    public static IlpColorKey NMWScreenColor;
    public static IlpColorKey NMWButtonColor;

    // Integer keys for NEDrawer
    public static IlpIntegerKey BSCActiveBorderThickness;
    /**
     * Integer 'active border thickness' display property for mobile switching center graphics.
     */
    public static IlpIntegerKey MSCActiveBorderThickness;
    /**
     * Integer 'active border thickness' display property for base transceiver station graphics.
     */
    public static IlpIntegerKey BTSActiveBorderThickness;

    // Style color keys mapped to their mapped counterparts
    private static IlAVector mappedForUserList;

    static {
        // Class setup runs in dependency order between the Trace begin and end markers. Metadata,
        // style keys and attributes come first, then the attacher configuration and object system
        // that use them, then the remaining keys, and finally InitStyle, whose literals reference
        // every key.
        Trace.BeginInit(IltNetworkElement.class);
        // Must come first. The three IltAttribute.New calls, InitAttacherConfigurationStrategy,
        // InitObjectSystem and InitStyle all register against metainfo and would meet a null
        // reference if it were created later.
        metainfo = new IltObjectInfo(IltNetworkElement.class, "IltNetworkElement");
        // Each key gets its registered name and a default value. InitStyle later sets the same
        // values as literals of the class style.
        ExpandOnNewAlarms = IlpBooleanKey.New("IltNetworkElement.ExpandOnNewAlarms", true);
        FamilyForegroundColor = IlpColorKey.New("IltNetworkElement.FamilyForegroundColor", IltrColor.NEFamilyText);
        FamilyBackgroundColor = IlpColorKey.New("IltNetworkElement.FamilyBackgroundColor", null);
        FamilyFont = IlpFontKey.New("IltNetworkElement.FamilyFont", IltrFont.NEFamilyText);
        FamilyAntialiasing = IlpBooleanKey.New("IltNetworkElement.FamilyAntialiasing", false);
        FamilyVisible = IlpBooleanKey.New("IltNetworkElement.FamilyVisible", true);
        FunctionVisible = IlpBooleanKey.New("IltNetworkElement.FunctionVisible", true);
        DisplayAlarmCountWhenCollapsed = IlpBooleanKey.New("IltNetworkElement.DisplayAlarmCountWhenCollapsed", false);
        IsCollapsed = IlpBooleanKey.New("IltNetworkElement.IsCollapsed", false);
        // The attribute names type, function and family are the names the table column order
        // string in InitStyle refers to.
        TypeAttribute = IltAttribute.New("type", Type.class, metainfo);
        FunctionAttribute = IltAttribute.New("function", Function.class, metainfo);
        FamilyAttribute = IltAttribute.New("family", Family.class, metainfo);
        // Key recognized by setProperty. A property with this name is redirected to the
        // LabelOffset value of the element's legend instead of being handled as an ordinary
        // property.
        labelOffsetProperty = "IltNetworkElementLabelOffset";
        // The key is created with a null default. The value map itself is attached to the Function
        // class style only in InitStyle.
        FunctionImageMap = IlpValueMapKey.New("IltNetworkElement.FunctionImageMap", null);
        // Both flags are reset before anything can call the mapping getters. The maps they guard
        // do not exist until InitStyle runs at the end of this block.
        _functionImagesInitialized = false;
        FamilyStringMap = IlpValueMapKey.New("IltNetworkElement.FamilyStringMap", null);
        _familyStringsInitialized = false;
        functionPredicate = null;
        alarmExtensionPredicate = null;
        networkElementPredicate = null;
        functionUpdate = null;
        // Unit width for point
        AlarmBalloonOffset = 5;
        // Nulled right before InitObjectSystem, which builds all three mappers through their
        // getters.
        typeAttributeMapper = null;
        functionAttributeMapper = null;
        familyAttributeMapper = null;
        // Installs the attacher configuration strategy on metainfo. Its configure method builds
        // the symbolic, logical and tiny attacher settings from the nested configurator classes.
        InitAttacherConfigurationStrategy();
        // Registers the three attributes with their defaults and binds the type, function and
        // family mappers in the object system mapper. It needs the attributes created above.
        InitObjectSystem();
        // Color keys for the MD, server and NMW drawers, with defaults equal to the literals set
        // later in InitStyle.
        MDShadowColor = IlpColorKey.New("IltNetworkElement.MDShadowColor", IltrColor.MDBorderDark);
        MDRedButtonColor = IlpColorKey.New("IltNetworkElement.MDRedButtonColor", IltrColor.MDButtonRed);
        MDGreenButtonColor = IlpColorKey.New("IltNetworkElement.MDGreenButtonColor", IltrColor.MDButtonGreen);
        ServerGridColor = IlpColorKey.New("IltNetworkElement.ServerGridColor", IltrColor._90PctGrey);
        ServerButtonColor = IlpColorKey.New("IltNetworkElement.ServerButtonColor", Color.blue);
        NMWScreenColor = IlpColorKey.New("IltNetworkElement.NMWScreenColor", IltrColor.NMWScreen);
        NMWButtonColor = IlpColorKey.New("IltNetworkElement.NMWButtonColor", IltrColor.NMWButton);
        // Default of 1 for the active border thickness that the BSC, MSC and BTS drawers read in
        // initResources and use for their outer frame at maximum detail.
        BSCActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.BSCActiveBorderThickness", 1);
        MSCActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.MSCActiveBorderThickness", 1);
        BTSActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.BTSActiveBorderThickness", 1);
        // Maps each user-settable color key to its mapped counterpart: foreground to MappedColor,
        // background to MappedColor2, and both border keys to their mapped border keys.
        // getMappedForUserList returns this one shared instance.
        mappedForUserList = new IlAVector();
        mappedForUserList.put(IltObject.ForegroundColor, IltObject.MappedColor);
        mappedForUserList.put(IltObject.BackgroundColor, IltObject.MappedColor2);
        mappedForUserList.put(IltObject.BorderColor, IltObject.MappedBorderColor);
        mappedForUserList.put(IltObject.BorderColor2, IltObject.MappedBorderColor2);
        // Runs last because its literal array references keys assigned above. It also creates the
        // function image and family string maps that the lazy init methods later fill.
        InitStyle();
        Trace.EndInit(IltNetworkElement.class);
    }

    /**
     * Every new element starts typed NE, so createDrawer and createBase find a mapping even before
     * the caller chooses a type.
     */
    public IltNetworkElement(Object identifier) {
        super(identifier);
        setType(Type.NE);
    }
    
    /**
     * Same as the identifier constructor, for a caller-supplied class descriptor; the element
     * again starts typed NE.
     */
    public IltNetworkElement(IlpClass ilpClass, Object identifier) {
        super(ilpClass, identifier);
        setType(Type.NE);
    }

    /**
     * Returns the shared metadata, from which InitStyle creates the class style.
     */
    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    /**
     * The class legend is the one held by metainfo, shared by all network elements.
     */
    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }

    /**
     * The site name is stored as the label, so setSiteName and setLabel write the same value and
     * toString shows it.
     */
    public String getSiteName() {
        return getLabel();
    }
    public void setSiteName(String siteName) {
        setLabel(siteName);
    }

    /**
     * Casts the stored value. Through this class's setAttributeValue a null or unset type is
     * stored as NE, and the object system default registered in InitObjectSystem is also NE.
     */
    public Type getType() {
        return (Type)getAttributeValue(TypeAttribute);
    }
    public void setType(Type val) {
        setAttributeValue(TypeAttribute, val);
    }

    /**
     * May return null. The three-argument constructor and the object system default leave the
     * function unset, and the function mapper then adds no icon.
     */
    public Function getFunction() {
        return (Function)getAttributeValue(FunctionAttribute);
    }
    public void setFunction(Function val) {
        setAttributeValue(FunctionAttribute, val);
    }

    /**
     * May return null for the same reasons as getFunction; the family mapper then adds no label.
     */
    public Family getFamily() {
        return (Family)getAttributeValue(FamilyAttribute);
    }
    public void setFamily(Family val) {
        setAttributeValue(FamilyAttribute, val);
    }

    /**
     * Convenience form with no function and no family, so the element shows neither a function
     * icon nor a family label.
     */
    public IltNetworkElement(String siteName, Type networkType,
                             IltObjectState state) {
        this(siteName, networkType, null, null, state);
    }

    /**
     * Passes state and site name to the IltObject constructor, so siteName becomes the label. A
     * null networkType ends up stored as NE through setAttributeValue.
     */
    public IltNetworkElement(String siteName,
                             Type networkType,
                             Function function,
                             Family family,
                             IltObjectState state)
    {
        super(state, siteName);
        IltObjectAttribute objectAttribute = getObjectAttribute();
        // The three setters run between startChangingObjectAttribute and
        // endChangingObjectAttribute on one object attribute. readObject uses the same bracket,
        // and each start call must be matched by its end call.
        objectAttribute.startChangingObjectAttribute();
        setFunction(function);
        setFamily(family);
        setType(networkType);
        objectAttribute.endChangingObjectAttribute();
    }

    /**
     * Only the type attribute is normalized: setType(null) or setting VALUE_NOT_SET stores
     * Type.NE. Function and family values pass through unchanged, null included.
     */
    public void setAttributeValue(IlpAttribute attribute, Object value)
    {
        if (attribute == TypeAttribute &&
            (value == IlpAttributeValueHolder.VALUE_NOT_SET || value == null))
        {
            super.setAttributeValue(attribute, Type.NE);
        }
        else
        {
            super.setAttributeValue(attribute, value);
        }
    }

    public void computeGraphic(IltGraphicManager manager,
                               IlvPoint transformedPoint) {
        super.computeGraphic(manager, transformedPoint);
    }

    /**
     * Returns the position to use in the manager's coordinates. A zoom transformer is applied to a
     * clone, so the caller's point is never modified. With no zoom transformer the same object
     * comes back. Example: a transformer that scales by 2 turns (10, 20) into a new point (20,
     * 40), while the argument stays (10, 20).
     */
    public Object transformPosition(IltGraphicManager manager, Object point) {
        if (isValidPosition(point)) {
            IlvTransformer zoomTransformer = manager.getZoomTransformer();
            if (zoomTransformer != null) {
                IlvPoint transformedPoint = (IlvPoint)((IlvPoint)point).clone();
                zoomTransformer.apply(transformedPoint);
                point = transformedPoint;
            }
        } else {
            // Anything other than an IlvPoint is rejected here, null included.
            throw new IllegalArgumentException("Trying to set the center point of a network element with an invalid parameter, not an IlvPoint");
        }
        return point;
    }

    /**
     * instanceof is false for null, so null never counts as a valid position.
     */
    public boolean isValidPosition(Object point) {
        return point instanceof IlvPoint;
    }

    /**
     * The setter receives the untransformed position for the CenterPoint setting and the
     * manager-space point for ShapeInManager, in that argument order.
     */
    public IltGraphicUpdate createPositionUpdate(Object position,
                                                 Object point) {
        return new IltShapeGraphicSettingSetter(IltNetworkElementBase.CenterPoint,
                                                position,
                                                IltBaseElement.ShapeInManager,
                                                point);
    }

    /**
     * Keeps ShapeInManager in step with CenterPoint. The label layout proxy is removed in every
     * case. Only a graphic that passes isNearlyVisible gets its manager shape recomputed and
     * announced; any other graphic keeps its previous ShapeInManager.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager aGraphicManager,
                                                   IltGraphic g,
                                                   Object p,
                                                   IlpPositionSource aSource) {
        removeLabelLayoutProxyInManager(aGraphicManager);
        if (isNearlyVisible(aGraphicManager, g)) {
            Object centerPoint = p;
            // A null point means recompute from the center already stored on the composite
            // graphic.
            if (centerPoint == null) {
                centerPoint = g.getCompositeGraphic().getGraphicSetting(IltNetworkElementBase.CenterPoint);
            }
            // Zoom is applied here, so ShapeInManager receives the transformed point while
            // CenterPoint keeps the raw one.
            centerPoint = transformPosition(aGraphicManager, centerPoint);
            g.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager,
                                                      centerPoint);
            // The change is announced with the caller's position source, such as LAYOUT when it
            // comes from setBaseRectangle.
            g.getCompositeGraphic().noteShapeChanged(centerPoint, aSource);
        }
    }

    protected IlvPoint getCenterPoint(IltGraphicManager m, IltGraphic g) {
        return (IlvPoint)getGraphicSetting(m, g, IltNetworkElementBase.CenterPoint);
    }

    /**
     * Order matters. The raw point is stored as CenterPoint first, then the manager shape is
     * derived from it, then the graphic is recomputed, so both settings agree when computeGraphic
     * runs.
     */
    public void setCenterPoint(IltGraphicManager aGraphicManager,
                               IltGraphic g,
                               IlvPoint untransformedPoint,
                               IlpPositionSource aSource) {
        g.getCompositeGraphic().setGraphicSetting(IltNetworkElementBase.CenterPoint,
                                                  untransformedPoint);
        updateShapeGraphicSettingInManager(aGraphicManager, g, untransformedPoint,
                                           aSource);
        computeGraphic(aGraphicManager, g);
    }

    public IlvPoint getCenterPointInManager(IltGraphicManager m, IltGraphic g) {
        return (IlvPoint)getGraphicSetting(m, g, IltBaseElement.ShapeInManager);
    }

    /**
     * Builds a rectangle centered on the untransformed center. Types with a graphic factory use
     * the floor of the IlvGraphic bounding box size. Other types build a fresh drawer and take its
     * large preferred size. Example: an NE element centered at (100, 50), with NEDrawer's 40x40
     * size, gives the rectangle (80, 30, 40, 40).
     */
    public IlvRect getBaseRectangle(IltGraphicManager manager) {
        IltGraphic g = getGraphicNotNull(manager);
        IlvPoint p = getCenterPoint(manager, g);
        Dimension dim = null;
        // Uses the same table test as createBase and the type mapper, since only graphic-factory
        // types get a JViewsGraphic setting to read.
        if (GetIlvGraphicTypeMapping(getType()) != null) {
            IlvGraphic gr = (IlvGraphic)getGraphicSetting(manager, IltJViewsBase.JViewsGraphic);
            IlvRect bbox = gr.boundingBox();
            dim = new Dimension(bbox.widthFloor(), bbox.heightFloor());
        } else {
            // createDrawer throws if the type has no drawer factory, so this branch depends on the
            // type being mapped to one.
            IltNEDrawer drawer = createDrawer(g.getCompositeGraphic());
            dim = drawer.getPreferredSize(false);
        }
        return new IlvRect(p.x - 0.5f * dim.width, p.y - 0.5f * dim.height,
                           dim.width, dim.height);
    }

    /**
     * Inverse of getBaseRectangle for the position only. The rectangle's center becomes the new
     * center, and its width and height are ignored. Example: (80, 30, 40, 40) moves the element to
     * (100, 50). The move is reported with the LAYOUT source.
     */
    public void setBaseRectangle(IltGraphicManager manager, IlvRect bbox) {
        IltGraphic g = getGraphicNotNull(manager);
        IlvPoint p = new IlvPoint(bbox.x + 0.5f * bbox.width, bbox.y + 0.5f * bbox.height);
        setCenterPoint(manager, g, p, IlpPositionSource.LAYOUT);
    }

    public Object defaultShape() {
        return new IlvPoint(0.0f, 0.0f);
    }

    public IlvTransformer getSizeRatio(IltGraphicManager m) {
        return (IlvTransformer)getGraphicSetting(m, IltNetworkElementBase.SizeRatio);
    }

    public void setSizeRatio(IltGraphicManager m, IlvTransformer sizeRatio) {
        setGraphicSetting(m, IltNetworkElementBase.SizeRatio, sizeRatio);
    }

    /**
     * Reads the flag from the graphic's legend for this manager. When the manager has no graphic
     * for the element, the element counts as expanded.
     */
    public boolean isCollapsed(IltGraphicManager manager) {
        IltGraphic g = getGraphic(manager);
        if(g != null) {
            return g.getLegend().getBoolean(IsCollapsed);
        }
        return false;
    }

    /**
     * getGraphicNotNull runs before the comparison so that a graphic exists to receive the value.
     * If the flag already matches, the legend is left untouched.
     */
    public void setCollapsed(IltGraphicManager manager, boolean value) {
        IltGraphic g = getGraphicNotNull(manager);
        if (value == isCollapsed(manager)) {
            return;
        }
        g.getLegend().setValue(IsCollapsed, value ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Works on the untransformed center. The point is cloned before the transform so the stored
     * CenterPoint object is not changed in place; setCenterPoint then stores the copy and
     * refreshes the manager shape.
     */
    public void applyTransform(IltGraphicManager manager, IltGraphic g,
                               IlvTransformer transformer, IlpPositionSource aSource) {
        IlvPoint p = getCenterPoint(manager, g);
        p = (IlvPoint)p.clone();
        transformer.apply(p);
        setCenterPoint(manager, g, p, aSource);
    }

    /**
     * Writes only the version byte 2 after default serialization. No type, function or family
     * values follow it in the stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(2);
    }

    /**
     * Accepts two layouts. Version 1 carries the type, function and family objects, which are read
     * in that order and set inside one change bracket. Version 2 carries nothing more. Any other
     * byte raises IlInvalidSerialVersionException.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        byte version = stream.readByte();
        if (version == 1) {
            Type type = (Type)stream.readObject();
            Function function = (Function)stream.readObject();
            Family family = (Family)stream.readObject();
            IltObjectAttribute objectAttribute = getObjectAttribute();
            objectAttribute.startChangingObjectAttribute();
            setType(type);
            setFunction(function);
            setFamily(family);
            objectAttribute.endChangingObjectAttribute();
        } else if (version != 2) {
            // Any version byte other than 1 or 2 stops deserialization of the element.
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    protected void copyFrom(IltNetworkElement source) {
        super.copyFrom(source);
    }

    /**
     * The new element starts with Type.NE from the identifier constructor; copyFrom then copies
     * this element's state onto it.
     */
    public IltObject cloneForRendering() {
        IltNetworkElement clone = new IltNetworkElement(getIdentifier());
        clone.copyFrom(this);
        return clone;
    }

    /**
     * Example: an element labelled A1 prints as the IltObject text followed by [label="A1"].
     */
    public String toString() {
        return (super.toString() + "[label=\"" + getLabel() + "\"]");
    }

    /**
     * A key equal to labelOffsetProperty is written to the legend's LabelOffset; every other key
     * goes to the inherited handling. The key must not be null, since equals is called on it.
     */
    public void setProperty(Object key, Object value) {
        if (key.equals(labelOffsetProperty)) {
            getLegend().setValue(IltObject.LabelOffset, value);
        } else {
            super.setProperty(key, value);
        }
    }

    /**
     * Picks the base class from the type table: graphic-factory types get IltJViewsBase, and all
     * others get IltNetworkElementBase. The type mapper uses the same test to decide between
     * storing a JViewsGraphic setting and a Drawer base parameter, so the two choices match.
     */
    public IltBaseElement createBase(IltcGraphicElementAggregate aggregate)
    {
        IltIlvGraphicFactory factory = GetIlvGraphicTypeMapping(getType());
        if (factory != null) {
            return new IltJViewsBase(aggregate);
        } else {
            return new IltNetworkElementBase(aggregate);
        }
    }

    /**
     * The tiny representation uses the same base as the others.
     */
    public IltBaseElement createTinyBase(IltcGraphicElementAggregate aggregate)
    {
        return createBase(aggregate);
    }

    /**
     * Builds a new drawer on every call. It throws a NullPointerException with a message in three
     * cases: the element has no type; the type has no drawer factory, which includes types mapped
     * to a graphic factory such as General; or the factory returns null.
     */
    public IltNEDrawer createDrawer(IltCompositeGraphic aComposite)
    {
        IltNEDrawer d = null;
        IltNetworkElement.Type type = getType();
        if (type == null) {
            throw new NullPointerException("IltNetworkElement has no type");
        } else {
            IltNEDrawerFactory factory = GetTypeMapping(type);
            if(factory == null) {
                throw new NullPointerException("missing mapping for IltNetworkElement of type " +
                                               type.getName());
            } else {
                d = factory.create(this, aComposite);
                if(d == null) {
                    throw new NullPointerException("IltNEDrawerFactory.create returned null");
                } else {
                    return d;
                }
            }
        }
    }

    /**
     * Mirror of createDrawer for graphic-factory types. A drawer-mapped type such as NE has no
     * graphic factory here and makes this throw.
     */
    public IlvGraphic createIlvGraphic(IltCompositeGraphic aComposite)
    {
        IlvGraphic d = null;
        IltNetworkElement.Type type = getType();
        if (type == null) {
            throw new NullPointerException("IltNetworkElement has no type");
        } else {
            IltIlvGraphicFactory factory = GetIlvGraphicTypeMapping(type);
            if(factory == null) {
                throw new NullPointerException("missing mapping for IltNetworkElement of type " +
                                               type.getName());
            } else {
                d = factory.create(this, aComposite);
                if(d == null) {
                    throw new NullPointerException("IltIlvGraphicFactory.create returned null");
                } else {
                    return d;
                }
            }
        }
    }

    /**
     * typeMappings holds both drawer factories and IlvGraphic factories keyed by type, so a type
     * has at most one of the two. This getter returns null when the type maps to an IlvGraphic
     * factory or to nothing. The table is built by initTypeMappings() on first use.
     */
    public static IltNEDrawerFactory GetTypeMapping(IltNetworkElement.Type type) {
        // Creates the table on first lookup. initTypeMappings assigns the table before registering
        // anything, so its own SetTypeMapping calls do not re-enter it.
        if(typeMappings == null) {
            initTypeMappings();
        }
        // Drawer factories and graphic factories share one table, so the instanceof test tells
        // them apart.
        Object factory = typeMappings.get(type);
        if(factory instanceof IltNEDrawerFactory) {
            return (IltNEDrawerFactory) factory;
        }
        return null;
    }

    /**
     * Registers a drawer factory under the type key, over whatever factory was stored there
     * before, including a graphic factory. The next createBase or type mapping for that type then
     * uses a drawer.
     */
    public static void SetTypeMapping(IltNetworkElement.Type type, IltNEDrawerFactory factory) {
        if(typeMappings == null) {
            initTypeMappings();
        }
        typeMappings.put(type, factory);
    }

    /**
     * Returns null both for unmapped types and for drawer-mapped types. createBase,
     * getBaseRectangle and the type mapper all read null as "use a drawer".
     */
    public static IltIlvGraphicFactory GetIlvGraphicTypeMapping(IltNetworkElement.Type type) {
        if(typeMappings == null) {
            initTypeMappings();
        }
        Object factory = typeMappings.get(type);
        if(factory instanceof IltIlvGraphicFactory) {
            return (IltIlvGraphicFactory) factory;
        }
        return null;
    }

  /**
   * Storing a graphic factory makes the type graphic-based: createBase then returns IltJViewsBase,
   * and the type mapper stores an IlvGraphic.
   */
  public static void SetIlvGraphicTypeMapping(IltNetworkElement.Type type, IltIlvGraphicFactory factory) {
    if (IltNetworkElement.typeMappings == null) {
      IltNetworkElement.initTypeMappings();
    }
    IltNetworkElement.typeMappings.put(type, factory);
  }

  /**
   * Only NE is listed by default, so the function update puts NE's icon at the bottom-left while
   * other types get it centered.
   */
  private static void initFunctionNotCenteredTypes() {
    IltNetworkElement.functionNotCenteredTypes = new Vector();
    IltNetworkElement.functionNotCenteredTypes.addElement(IltNetworkElement.Type.NE);
  }

  /**
   * This is true for any type not listed in functionNotCenteredTypes. For example, NE gives false
   * by default, and a type added through SetFunctionCenteredForType(type, false) also gives false.
   */
  public static boolean IsFunctionCenteredForType(IltNetworkElement.Type type) {
    // Lazy creation, as for the type table.
    if (IltNetworkElement.functionNotCenteredTypes == null) {
      IltNetworkElement.initFunctionNotCenteredTypes();
    }
    return (!IltNetworkElement.functionNotCenteredTypes.contains(type));
  }

  public static void SetFunctionCenteredForType(IltNetworkElement.Type type, boolean centered) {
    if (IltNetworkElement.functionNotCenteredTypes == null) {
      IltNetworkElement.initFunctionNotCenteredTypes();
    }
    // The contains checks keep functionNotCenteredTypes free of duplicates. removeElement drops
    // only the first match, so a duplicate would leave the type still marked as not centered.
    if (centered) {
      if (IltNetworkElement.functionNotCenteredTypes.contains(type)) {
        IltNetworkElement.functionNotCenteredTypes.removeElement(type);
      }
    } else if (!IltNetworkElement.functionNotCenteredTypes.contains(type)) {
      IltNetworkElement.functionNotCenteredTypes.addElement(type);
    }
  }

  /**
   * Fills the default Function-to-image entries once. It relies on functionImages having been
   * created by InitStyle.
   */
  private static void initFunctionImages() {
    if (_functionImagesInitialized) return;
    _functionImagesInitialized = true;

    // A NullPointerException from any put ends the fill at that entry and only prints a message.
    // The flag is already true, so later entries stay absent until set through SetFunctionMapping,
    // and GetFunctionMapping returns null for them.
    try {
      // The first nine built-in functions use predefined IltrImage constants. The remaining ones
      // are loaded from resource paths through IltrImage.NewImage.
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.Transport, IltrImage.Transport);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.ADM, IltrImage.ADM);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportCrossConnect, IltrImage.TransportCrossConnect);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.Regenerator, IltrImage.Regenerator);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.LTE, IltrImage.LTE);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.Switch, IltrImage.Switch);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchCrossConnect, IltrImage.SwitchCrossConnect);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.Access, IltrImage.Access);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.Unknown, IltrImage.UnknownProduct);
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeCellRegenerator, IltrImage.NewImage("ilog/tgo/functions/Edge/CellRegenerator.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeCrossConnect, IltrImage.NewImage("ilog/tgo/functions/Edge/CrossConnect.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeEndOffice, IltrImage.NewImage("ilog/tgo/functions/Edge/EndOffice.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeGateway, IltrImage.NewImage("ilog/tgo/functions/Edge/Gateway.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeHub, IltrImage.NewImage("ilog/tgo/functions/Edge/Hub.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeLineTerminatingEquipment, IltrImage.NewImage("ilog/tgo/functions/Edge/LineTerminatingEquipment.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeMUX, IltrImage.NewImage("ilog/tgo/functions/Edge/MUX.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeRadioCellSiteEquipment, IltrImage.NewImage("ilog/tgo/functions/Edge/RadioCellSiteEquipment.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.EdgeWirelessEdge, IltrImage.NewImage("ilog/tgo/functions/Edge/WirelessEdge.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IP, IltrImage.NewImage("ilog/tgo/functions/IP/IP.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPAccess, IltrImage.NewImage("ilog/tgo/functions/IP/Access.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPBridge, IltrImage.NewImage("ilog/tgo/functions/IP/Bridge.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPHub, IltrImage.NewImage("ilog/tgo/functions/IP/Hub.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPLANRegenerator, IltrImage.NewImage("ilog/tgo/functions/IP/LANRegenerator.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPLineTerminatingEquipment, IltrImage.NewImage("ilog/tgo/functions/IP/LineTerminatingEquipment.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPMUX, IltrImage.NewImage("ilog/tgo/functions/IP/MUX.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPRouter, IltrImage.NewImage("ilog/tgo/functions/IP/Router.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPSTP, IltrImage.NewImage("ilog/tgo/functions/IP/STP.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPSignalingGateway, IltrImage.NewImage("ilog/tgo/functions/IP/SignalingGateway.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPSwitch, IltrImage.NewImage("ilog/tgo/functions/IP/Switch.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPSwitchRouter, IltrImage.NewImage("ilog/tgo/functions/IP/SwitchRouter.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.IPTrafficGateway, IltrImage.NewImage("ilog/tgo/functions/IP/TrafficGateway.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingATM, IltrImage.NewImage("ilog/tgo/functions/Switching/ATM.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingDMS, IltrImage.NewImage("ilog/tgo/functions/Switching/DMS.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingEndOffice1, IltrImage.NewImage("ilog/tgo/functions/Switching/EndOffice1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingEndOffice2, IltrImage.NewImage("ilog/tgo/functions/Switching/EndOffice2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingHub1, IltrImage.NewImage("ilog/tgo/functions/Switching/Hub1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingHub2, IltrImage.NewImage("ilog/tgo/functions/Switching/Hub2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingLineTerminatingEquipment1, IltrImage.NewImage("ilog/tgo/functions/Switching/LineTerminatingEquipment1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingLineTerminatingEquipment2, IltrImage.NewImage("ilog/tgo/functions/Switching/LineTerminatingEquipment2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingMUX1, IltrImage.NewImage("ilog/tgo/functions/Switching/MUX1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingMUX2, IltrImage.NewImage("ilog/tgo/functions/Switching/MUX2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingSTP1, IltrImage.NewImage("ilog/tgo/functions/Switching/STP1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingSTP2, IltrImage.NewImage("ilog/tgo/functions/Switching/STP2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingTollGateway1, IltrImage.NewImage("ilog/tgo/functions/Switching/TollGateway1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingTollGateway2, IltrImage.NewImage("ilog/tgo/functions/Switching/TollGateway2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingTollTandem1, IltrImage.NewImage("ilog/tgo/functions/Switching/TollTandem1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.SwitchingTollTandem2, IltrImage.NewImage("ilog/tgo/functions/Switching/TollTandem2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportAccess1, IltrImage.NewImage("ilog/tgo/functions/Transport/Access1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportAccess2, IltrImage.NewImage("ilog/tgo/functions/Transport/Access2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportAddDropMux1, IltrImage.NewImage("ilog/tgo/functions/Transport/AddDropMux1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportAddDropMux2, IltrImage.NewImage("ilog/tgo/functions/Transport/AddDropMux2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportAmplifier, IltrImage.NewImage("ilog/tgo/functions/Transport/Amplifier.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportCrossConnect1, IltrImage.NewImage("ilog/tgo/functions/Transport/CrossConnect1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportCrossConnect2, IltrImage.NewImage("ilog/tgo/functions/Transport/CrossConnect2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportDWDM_Optical, IltrImage.NewImage("ilog/tgo/functions/Transport/DWDM_Optical.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportHub1, IltrImage.NewImage("ilog/tgo/functions/Transport/Hub1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportHub2, IltrImage.NewImage("ilog/tgo/functions/Transport/Hub2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportLineTerminatingEquipment1, IltrImage.NewImage("ilog/tgo/functions/Transport/LineTerminatingEquipment1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportLineTerminatingEquipment2, IltrImage.NewImage("ilog/tgo/functions/Transport/LineTerminatingEquipment2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportRegenerator2, IltrImage.NewImage("ilog/tgo/functions/Transport/Regenerator2.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportSONET_SDH, IltrImage.NewImage("ilog/tgo/functions/Transport/SONET_SDH.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportTrafficGateway1, IltrImage.NewImage("ilog/tgo/functions/Transport/TrafficGateway1.png"));
      IltNetworkElement.functionImages.put(IltNetworkElement.Function.TransportTrafficGateway2, IltrImage.NewImage("ilog/tgo/functions/Transport/TrafficGateway2.png"));
    } catch (NullPointerException e) {
      // The failure is reported on standard output instead of being thrown, so the caller of
      // GetFunctionMapping or SetFunctionMapping carries on.
      System.out.println("ilog.tgo.IltNetworkElement.<clinit>: some images have not been initialized");
    }
  }

  /**
   * Triggers the default fill, then looks up the image. A Function absent from the map, such as
   * one a caller created with new Function, yields null, and the function mapper turns that into
   * an Error.
   */
  public static Image GetFunctionMapping(IltNetworkElement.Function function) {
    IltNetworkElement.initFunctionImages();
    return (Image) IltNetworkElement.functionImages.get(function);
  }

  public static void SetFunctionMapping(IltNetworkElement.Function function, Image image) {
    // initFunctionImages() must run before the put: if the defaults were filled later, they would
    // overwrite this caller's image for any built-in function.
    IltNetworkElement.initFunctionImages();
    IltNetworkElement.functionImages.put(function, image);
  }

  private static void initFamilyStrings() {
    if (_familyStringsInitialized) return;
    // As in initFunctionImages(), the flag is set before filling. This method has no catch, so an
    // exception escapes once and the remaining families are never mapped.
    _familyStringsInitialized = true;

    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.FCOT, IltrString.NetworkElement_Family_FCOT);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC1, IltrString.NetworkElement_Family_OC1);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC3, IltrString.NetworkElement_Family_OC3);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC9, IltrString.NetworkElement_Family_OC9);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC12, IltrString.NetworkElement_Family_OC12);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC18, IltrString.NetworkElement_Family_OC18);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC24, IltrString.NetworkElement_Family_OC24);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC36, IltrString.NetworkElement_Family_OC36);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC48, IltrString.NetworkElement_Family_OC48);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC96, IltrString.NetworkElement_Family_OC96);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.OC192, IltrString.NetworkElement_Family_OC192);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM1, IltrString.NetworkElement_Family_STM1);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM3, IltrString.NetworkElement_Family_STM3);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM4, IltrString.NetworkElement_Family_STM4);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM6, IltrString.NetworkElement_Family_STM6);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM8, IltrString.NetworkElement_Family_STM8);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM12, IltrString.NetworkElement_Family_STM12);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM16, IltrString.NetworkElement_Family_STM16);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM32, IltrString.NetworkElement_Family_STM32);
    IltNetworkElement.familyStrings.put(IltNetworkElement.Family.STM64, IltrString.NetworkElement_Family_STM64);
  }

  /**
   * Same pattern for families. A family absent from the map yields null, and the family mapper
   * then throws an Error.
   */
  public static String GetFamilyMapping(IltNetworkElement.Family family) {
    IltNetworkElement.initFamilyStrings();
    return (String) IltNetworkElement.familyStrings.get(family);
  }

  public static void SetFamilyMapping(IltNetworkElement.Family family, String string) {
    // initFamilyStrings() runs first for the same reason as in SetFunctionMapping: a later default
    // fill would overwrite a custom family string.
    IltNetworkElement.initFamilyStrings();
    IltNetworkElement.familyStrings.put(family, string);
  }

  /**
   * Valid only when the graphic already carries at least one Function decoration and the legend's
   * FunctionVisible flag is true.
   */
  public static IltPredicate GetFunctionPredicate() {
    if (IltNetworkElement.functionPredicate == null) {
      IltNetworkElement.functionPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          return (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(IltNetworkElement.DecorationPosition.Function) > 0) && (graphic.getLegend().getBoolean(IltNetworkElement.FunctionVisible));
        }
      };
    }
    return IltNetworkElement.functionPredicate;
  }

  /**
   * Narrows the inherited alarm label test with the collapsed state. An expanded element keeps the
   * inherited result; a collapsed one shows the label only when DisplayAlarmCountWhenCollapsed is
   * true. Example: a collapsed element with the display flag false gives false even when the
   * inherited predicate is true.
   */
  public static IltPredicate GetAlarmLabelPredicate() {
    if (IltNetworkElement._AlarmLabelPredicate == null) {
      IltNetworkElement._AlarmLabelPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          if (IltObject.GetAlarmLabelPredicate().isValid(element, graphic)) {
            IlpAbstractStyle legend = graphic.getLegend();
            boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);
            return (!isCollapsed) || (isCollapsed && legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed));
          } else {
            return false;
          }
        }
      };
    }
    return IltNetworkElement._AlarmLabelPredicate;
  }

  /**
   * Applies the same collapsed rule as the alarm label predicate on top of the inherited alarm
   * extension test.
   */
  public static IltPredicate GetAlarmExtensionPredicate() {
    if (IltNetworkElement.alarmExtensionPredicate == null) {
      IltNetworkElement.alarmExtensionPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          if (IltObject.GetAlarmExtensionPredicate().isValid(element, graphic)) {
            IlpAbstractStyle legend = graphic.getLegend();
            boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);
            return (!isCollapsed) || (isCollapsed && legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed));
          } else {
            return false;
          }
        }
      };
    }
    return IltNetworkElement.alarmExtensionPredicate;
  }

  /**
   * Needs a Family decoration and an expanded element. Unlike the alarm predicates, no style flag
   * keeps the family visible while collapsed.
   */
  public static IltPredicate GetFamilyPredicate() {
    if (IltNetworkElement.familyPredicate == null) {
      IltNetworkElement.familyPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          return (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(IltNetworkElement.DecorationPosition.Family) > 0) && (!graphic.getLegend().getBoolean(IltNetworkElement.IsCollapsed));
        }
      };
    }
    return IltNetworkElement.familyPredicate;
  }

  /**
   * False only for the Invisible type, and all three attacher strategies use it as their
   * condition. The element is cast without a check, so it must be an IltNetworkElement.
   */
  public static IltPredicate GetNetworkElementPredicate() {
    if (IltNetworkElement.networkElementPredicate == null) {
      IltNetworkElement.networkElementPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          return ((IltNetworkElement) element).getType() != IltNetworkElement.Type.Invisible;
        }
      };
    }
    return IltNetworkElement.networkElementPredicate;
  }

  /**
   * Chooses where the Function decoration attaches. When expanded, it is centered for types
   * outside the not-centered list or when the base reports itself collapsed, otherwise bottom-left
   * with offset (5, -5). When collapsed without the alarm count flag, it is centered. When
   * collapsed with the flag, nothing is set and the earlier attachment stays. Example: an expanded
   * NE with an expanded base goes to the bottom-left.
   */
  public static IltGraphicUpdate GetFunctionUpdate() {
    if (IltNetworkElement.functionUpdate == null) {
      IltNetworkElement.functionUpdate = new IltGraphicUpdate() {
        public void apply(IltGraphic graphic) {
          IlpAbstractStyle legend = graphic.getLegend();
          boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);

          IltAttachmentToBase fp = null;

          IltAttacher attacher = graphic.getCompositeGraphic().getAttacher();
          // FromGraphic returns the element behind the graphic; the cast assumes it is a network
          // element.
          IltNetworkElement networkElement = (IltNetworkElement) FromGraphic(graphic);

          if (!isCollapsed) {
            // The base is read as an IltNetworkElementBase so that its own collapsed state can be
            // consulted.
            if (IltNetworkElement.IsFunctionCenteredForType(networkElement.getType()) || ((IltNetworkElementBase) attacher.getBase()).isCollapsed())
              fp = new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                           IlpAttachmentLocation.Center,
                                           new IlvPoint());
            else
              fp = new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(5, -5));
          } else if (isCollapsed && !legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed)) {
            fp = new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                         IlpAttachmentLocation.Center,
                                         new IlvPoint());
          }

          // fp stays null only in the collapsed case with the alarm count shown. The function
          // attachment is then left as it was.
          if (fp != null) {
            new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function,
                                    fp).apply(graphic);
          }
        }
      };
    }
    return IltNetworkElement.functionUpdate;
  }

  /**
   * Built once through the inherited factory method and cached in the public field.
   */
  public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
    if (IltNetworkElement._AlarmBalloonAttachmentGetter == null) {
      IltNetworkElement._AlarmBalloonAttachmentGetter = IltObject.CreateAlarmBalloonAttachmentGetter(null, 0, 0.0f, 3.0f);
    }
    return IltNetworkElement._AlarmBalloonAttachmentGetter;
  }

  /**
   * Built once through the inherited name getter factory and cached.
   */
  public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
    if (IltNetworkElement._NameAttachmentGetter == null) {
      IltNetworkElement._NameAttachmentGetter = IltObject.CreateNameAttachmentGetter(null, 3, true);
    }
    return IltNetworkElement._NameAttachmentGetter;
  }

  /**
   * Attaches the system window to the base on one side or the other depending on the secondary
   * state stacker position. At 8 it uses TopLeft to BottomLeft with offset (-4, -2); otherwise
   * BottomLeft to TopLeft with (-4, 2), a vertical mirror of the first.
   */
  public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
    if (IltNetworkElement._SystemWindowAttachmentGetter == null) {
      IltNetworkElement._SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject element, IltGraphic graphic) {
          if (graphic.getLegend().getInteger(IltObject.SecondaryStateStackerPosition) == 8) {
            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(-4.0f, -2.0f));
          } else {
            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.TopLeft,
                                           new IlvPoint(-4.0f, 2.0f));
          }
        }
      };
    }
    return IltNetworkElement._SystemWindowAttachmentGetter;
  }

  /**
   * Attaches the secondary state modifier to the system window decoration when one exists, with
   * offset (2, 0) at either stacker position. Without a system window it attaches to the base,
   * mirrored vertically by the stacker position, with offsets (-4, -3) or (-4, 3).
   */
  public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
    if (IltNetworkElement._SecStateModifierAttachmentGetter == null) {
      IltNetworkElement._SecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject element, IltGraphic graphic) {
          IltDecorationContainer decContainer = graphic.getCompositeGraphic().getDecorationContainer();
          int stateStackerPosition = graphic.getLegend().getInteger(IltObject.SecondaryStateStackerPosition);
          if (decContainer.countDecorations(IltObject.DecorationPosition.SystemWindow) > 0) {
            if (stateStackerPosition == 8)
              return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                IlpAttachmentLocation.LeftCenter,
                                                IlpAttachmentLocation.RightCenter,
                                                new IlvPoint(2.0f, 0.0f));
            else
              return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                IlpAttachmentLocation.LeftCenter,
                                                IlpAttachmentLocation.RightCenter,
                                                new IlvPoint(2.0f, 0.0f));

          } else if (stateStackerPosition == 8)
            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(-4.0f, -3.0f));
          else
            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.TopLeft,
                                           new IlvPoint(-4.0f, 3.0f));
        }
      };
    }
    return IltNetworkElement._SecStateModifierAttachmentGetter;
  }

    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter;
    /**
     * InState attaches beside the base with a horizontal offset of 4 and a vertical offset of -5
     * or 5, depending on whether the stacker position is 8. The getter is created once and shared.
     */
    public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter()
    {
        if (_InStateAttachmentGetter == null)
        {
            _InStateAttachmentGetter = new IltAttachmentToElementValueGetter()
                {

                    public IltAttachmentToElement get(IltObject  object,
                                        IltGraphic graphic)
                    {
                        if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                            return new IltAttachmentToBase(IlpAttachmentLocation.BottomRight, IlpAttachmentLocation.BottomLeft, new IlvPoint(4, -5));
                        else
                            return new IltAttachmentToBase(IlpAttachmentLocation.TopRight, IlpAttachmentLocation.TopLeft, new IlvPoint(4, 5));
                    }
                
                };
        }
        return _InStateAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter;
    /**
     * OutState mirrors InState horizontally: the left and right locations swap and the horizontal
     * offset becomes -4, with the same stacker-dependent vertical choice.
     */
    public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter()
    {
        if (_OutStateAttachmentGetter == null)
        {
            _OutStateAttachmentGetter = new IltAttachmentToElementValueGetter()
                {

                    public IltAttachmentToElement get(IltObject  object,
                                        IltGraphic graphic)
                    {
                        if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.BottomRight, new IlvPoint(-4, -5));
                        else
                            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft, IlpAttachmentLocation.TopRight, new IlvPoint(-4, 5));
                    }
                
                };
        }
        return _OutStateAttachmentGetter;
    }
    
    
    /**
     * Logical graphics keep the inherited choice. Otherwise the result depends on the stacker
     * position and on whether a system window decoration is attached: position 8 gives 9 without a
     * system window and 10 with one, and any other position gives 5 or 6.
     */
    public int getDefaultInfoWindowPosition(IltGraphic graphic)
    {
        IlpAbstractStyle legend = graphic.getLegend();
        if (legend.getBoolean(IsLogical))
        {
            return super.getDefaultInfoWindowPosition(graphic);
        }
        else
        {
            if (legend.getInteger(SecondaryStateStackerPosition) == 8)
            {
                return (graphic.getCompositeGraphic().getAttacher().getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null) ? 9 : 10;
            }
            else
            {
                return (graphic.getCompositeGraphic().getAttacher().getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null) ? 5 : 6;
            }
        }
    }

    /**
     * Logical graphics keep the inherited choice. Others get 9 when the stacker position is 8 and
     * 5 otherwise, the same values getDefaultInfoWindowPosition uses when no system window is
     * attached.
     */
    public int getDefaultSystemWindowPosition(IltGraphic graphic)
    {
        if (graphic.getLegend().getBoolean(IsLogical))
            return super.getDefaultSystemWindowPosition(graphic);
        else
        {
            if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                return 9;
            else
                return 5;
        }
    }

    /**
     * Points the balloon at the right-center of the base, shifted by the negated
     * AlarmBalloonOffset; with the default of 5 the shift is -5.
     */
    public void chooseAlarmBalloonPointerPosition(IltGraphic               graphic,
                                                  IltAlarmBalloonDecoration decoration)
    {
        decoration.setPointerReferenceX(graphic.getCompositeGraphic().getAttacher().getBase(),
                                               IlpAttachmentLocation.RightCenter,
                                               -(AlarmBalloonOffset));
    }
    
    /**
     * Public and read on each pointer placement, so assigning it affects every element's balloon
     * pointer from the next placement on. The static initializer sets it to 5.
     */
    public static int AlarmBalloonOffset;

    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    /**
     * Logical names are positioned relative to the Function decoration position.
     */
    public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter()
    {
        if (_LogicalNameAttachmentGetter == null)
        {
           _LogicalNameAttachmentGetter = CreateLogicalNameAttachmentGetter(DecorationPosition.Function);
        }
        return _LogicalNameAttachmentGetter;
    }

    /**
     * The strategy's configure method fills three attacher infos, symbolic, logical and tiny, each
     * with a fresh instance of the matching nested configurator class.
     */
    public static void InitAttacherConfigurationStrategy()
    {
        IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy()
            {
                public void configure(IltAttacherInfoController controller)
                {
                    IltAttacherInfo symbolicInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                    new SymbolicAttacherConfigurator().configure(symbolicInfo);

                    IltAttacherInfo logicalInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                    new LogicalAttacherConfigurator().configure(logicalInfo);

                    IltAttacherInfo tinyInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Tiny);
                    new TinyAttacherConfigurator().configure(tinyInfo);
                }
            };
        metainfo.setAttacherConfig(strategy);
    }
    

    /**
     * Returns the shared attribute mapper for the type attribute.
     * Types with a graphic factory get a JViews graphic as base,
     * the others get a drawer; invisible elements are hidden.
     */
    public static IltAttributeMapper GetTypeAttributeMapper() {
        // Created once; the same instance handles every element and every graphic.
        if (typeAttributeMapper == null) {
            typeAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {
                        
                        // The type arrives as value, while ne.createDrawer and ne.createIlvGraphic
                        // read the element's own type, so the two are expected to be the same when
                        // the mapper runs.
                        IltNetworkElement.Type ltype = (IltNetworkElement.Type) value;
                        IltNetworkElement ne = (IltNetworkElement) obj;

                        // Same table test as createBase. A graphic-factory type has its IlvGraphic
                        // stored as the JViewsGraphic setting that getBaseRectangle reads; any
                        // other type gets a new drawer as the Drawer base parameter.
                        IltIlvGraphicFactory gtFactory = GetIlvGraphicTypeMapping(ltype);
                        if (gtFactory != null) {
                            IlvGraphic gr = ne.createIlvGraphic(graphic);
                            graphic.setGraphicSetting(IltJViewsBase.JViewsGraphic, gr);
                        } else {
                            IltNEDrawer gtDrawer = ne.createDrawer(graphic);
                            graphic.setBaseParameter(IltNetworkElementBase.Drawer, gtDrawer);
                            
                            // Invisible is registered with the NE drawer factory, so it still
                            // receives a drawer; the Hidden base parameter is what marks it. Only
                            // this branch sets Hidden.
                            if (ltype == IltNetworkElement.Type.Invisible) {
                                graphic.setBaseParameter(IltNetworkElementBase.Hidden, Boolean.TRUE);
                            }
                        }
                    }
                };
        }
        return typeAttributeMapper;
    }        

    /**
     * Returns the shared attribute mapper for the
     * function attribute. The function is shown as an icon decoration.
     * The attribute must contain a valid function.
     */
    public static IltAttributeMapper GetFunctionAttributeMapper() {
        if (functionAttributeMapper == null) {
            functionAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {

                        IlpAbstractStyle style = graphic.getLegend();
                        IltNetworkElement.Type t = ((IltNetworkElement) obj).getType();
                        // Invisible elements never get a function icon, whatever the style says.
                        if (t == IltNetworkElement.Type.Invisible) {
                            return;
                        }
                        // With FunctionVisible false no icon decoration is added here, and
                        // GetFunctionPredicate also fails, so the icon is neither added nor
                        // positioned.
                        if (style.getBoolean(FunctionVisible)) {
                            IltNetworkElement.Function function = (IltNetworkElement.Function) value;
                            if (function != null) {
                                Image icon = GetFunctionMapping(function);
		
                                // A function value without a mapped image raises an Error, not an
                                // exception.
                                if (icon == null)
                                    throw new Error("missing icon for unknown IltNetworkElement.Function value");
		
                                // Adds the icon decoration at the Function position, named
                                // IltGraphicElementName.Function and tied to this attribute.
                                new IltIconDecorationAdder(attribute, 
                                                           IltGraphicElementName.Function, 
                                                           IltNetworkElement.DecorationPosition.Function,
                                                           icon).apply(graphic);
                            }
                        }
                    }
                };
        }
        return functionAttributeMapper;
    }

    /**
     * Returns the shared attribute mapper for the
     * family attribute. The family is shown as a label decoration.
     * The attribute must contain a valid family.
     */
    public static IltAttributeMapper GetFamilyAttributeMapper() {
        if (familyAttributeMapper == null) {
            familyAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {

                        IltNetworkElement.Family family = (IltNetworkElement.Family) value;
                        IltNetworkElement.Type t = ((IltNetworkElement) obj).getType();
                        // Invisible elements never get a family label.
                        if (t == IltNetworkElement.Type.Invisible) {
                            return;
                        }
                        // The label is added only when FamilyVisible is true and the family is
                        // non-null.
                        if (graphic.getLegend().getBoolean(FamilyVisible) && family != null) {
                            String text = GetFamilyMapping(family);
			
                            // As with functions, a family without a mapped string raises an Error.
                            if (text == null)
                                throw new Error("missing string for unknown IltNetworkElement.Family value");
			
                            // The label takes its foreground, background, font and antialiasing
                            // from the four family style keys, so styles can change them without
                            // touching this mapper.
                            new IltLabelDecorationAdder(attribute, 
                                                        IltGraphicElementName.Family, 
                                                        IltNetworkElement.DecorationPosition.Family, 
                                                        text,
                                                        false, 2, false, 32,
                                                        FamilyForegroundColor,
                                                        FamilyBackgroundColor,
                                                        FamilyFont,
                                                        FamilyAntialiasing).apply(graphic);
                        }
                    }
                };
        }
        return familyAttributeMapper;
    }        
    
    /**
     * Registers the type attribute with default NE and the function and family attributes with
     * null defaults, then binds each attribute to its mapper. The object system's mapper is cast
     * to IltObjectSystemMapper without a check.
     */
    public static void InitObjectSystem() {
        // Add attributes for this class
        metainfo.addAttribute(TypeAttribute, Type.NE);
        metainfo.addAttribute(FunctionAttribute, null);
        metainfo.addAttribute(FamilyAttribute, null);

        // Add Mappers
        IltObjectSystemMapper mapper = (IltObjectSystemMapper) metainfo.getObjectSystem().getMapper();
        
        mapper.add(TypeAttribute, GetTypeAttributeMapper());  
        mapper.add(FunctionAttribute, GetFunctionAttributeMapper());
        mapper.add(FamilyAttribute, GetFamilyAttributeMapper());  
    }

    /**
     * Creates the type mapping table and registers the default drawer
     * factories for all predefined network element types.
     */
    private static void initTypeMappings() {
        // initTypeMappings() builds a new vector on every call, so calling it again drops whatever
        // the previous vector held. Every registration below comes after this line.
        typeMappings = new IlAVector();

        // Each factory call returns a new drawer, so drawers that keep per-draw fields such as
        // origin and scale are never shared between graphics. Apart from BTSEquipment, these
        // factories ignore both arguments.
        SetTypeMapping(Type.NE, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new NEDrawer();
            }
        });
        
        SetTypeMapping(Type.MD, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MDDrawer();
            }
        });

        SetTypeMapping(Type.Server, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new ServerDrawer();
            }
        });
        
        SetTypeMapping(Type.NMW, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new NMWDrawer();
            }
        });
        
        SetTypeMapping(Type.BSC, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new BSCDrawer();
            }
        });
        
        SetTypeMapping(Type.MSC, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MSCDrawer();
            }
        });
        
        SetTypeMapping(Type.BTS, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new BTSDrawer();
            }
        });
        
        // The BTSEquipment drawer reads its radius from the composite's legend, so the composite
        // is cast to IltCompositeGraphic here.
        SetTypeMapping(Type.BTSEquipment, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new BTSEquipmentDrawer((IltCompositeGraphic)cgraphic);
            }
        });
        
        SetTypeMapping(Type.TransportShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new TransportShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.SwitchShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new SwitchShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.StationShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new StationShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.MuxShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MuxShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.EquipmentShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new EquipmentShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.NetworkShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new NetworkShapeDrawer();
            }
        });
        
        // General is the one type this method maps to a graphic factory. Each call builds an
        // IlvGeneralNode at the origin, sized from the legend's ShapeWidth and ShapeHeight.
        SetIlvGraphicTypeMapping(Type.General, new IltIlvGraphicFactory(){
            public IlvGraphic create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                IlpAbstractStyle style = ((IltCompositeGraphic)cgraphic).getLegend();
                IlvRect rect = new IlvRect(0, 0, style.getFloat(IlpObject.ShapeWidth), style.getFloat(IlpObject.ShapeHeight));
                
                return new IlvGeneralNode(rect);
            }
        });

        // Image-based types get an IltImageNEDrawerFactory built from a resource path, three
        // integers and a flag, all interpreted by that factory class. Several category types below
        // repeat these arguments with separate factory instances.
        SetTypeMapping(Type.MD_Image, new IltImageNEDrawerFactory("ilog/tgo/md.png",255,140,170,false));
        SetTypeMapping(Type.Server_Image, new IltImageNEDrawerFactory("ilog/tgo/server.png",254,121,207,false));
        SetTypeMapping(Type.NMW_Image, new IltImageNEDrawerFactory("ilog/tgo/nmw.png",254,118,207,false));
        SetTypeMapping(Type.BSC_Image, new IltImageNEDrawerFactory("ilog/tgo/bsc.png",255,48,169,false));
        SetTypeMapping(Type.MSC_Image, new IltImageNEDrawerFactory("ilog/tgo/msc.png",255,52,169,false));
        SetTypeMapping(Type.BTS_Image, new IltImageNEDrawerFactory("ilog/tgo/bts.png",255,74,169,true));
        // The double-brace form creates an anonymous subclass whose instance initializer calls
        // setPolygonalBorder(true) right after construction.
        SetTypeMapping(Type.Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png",252,114,207,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Digiphone, new IltImageNEDrawerFactory("ilog/tgo/digiphone.png",246,1,169,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IPNetwork, new IltImageNEDrawerFactory("ilog/tgo/ipnetwork.png",255,29,255,true));
        SetTypeMapping(Type.Fax, new IltImageNEDrawerFactory("ilog/tgo/fax.png",206,130,187,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png",254,121,207,false){{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png",255,1,169,false));
        SetTypeMapping(Type.Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png",206,130,187,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Router, new IltImageNEDrawerFactory("ilog/tgo/router.png",254,115,207,false));
        SetTypeMapping(Type.Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png",254,1,169,false) {{setPolygonalBorder(true);}});
        //
        // For shapes of Basic Drawing Primitives category
        //
        TypeImage square = new TypeImage("ilog/tgo/shapes/square.png", 255, 0, 108);
        // A TypeImage only records the path and values here. The image is loaded and the inner
        // drawer factory built on its first create call, and a TypeImage registered for several
        // types shares both among them.
        TypeImage rectangle = new TypeImage("ilog/tgo/shapes/rectangle.png", 255, 0, 108);
        TypeImage rectangleSmall = new TypeImage("ilog/tgo/shapes/rectanglesmall.png", 255, 0, 108);
        TypeImage triangle = new TypeImage("ilog/tgo/shapes/triangletop.png", 255, 0, 108);
        TypeImage triangleBottom = new TypeImage("ilog/tgo/shapes/trianglebottom.png", 255, 0, 108);
        TypeImage triangleLeft = new TypeImage("ilog/tgo/shapes/triangleleft.png", 255, 0, 108);
        TypeImage triangleRight = new TypeImage("ilog/tgo/shapes/triangleright.png", 255, 0, 108);
        TypeImage trapezoid = new TypeImage("ilog/tgo/shapes/trapezoidtop.png", 255, 0, 108);
        TypeImage trapezoidBottom = new TypeImage("ilog/tgo/shapes/trapezoidbottom.png", 255, 0, 108);
        TypeImage trapezoidLeft = new TypeImage("ilog/tgo/shapes/trapezoidleft.png", 255, 0, 108);
        TypeImage trapezoidRight = new TypeImage("ilog/tgo/shapes/trapezoidright.png", 255, 0, 108);
        TypeImage diamond = new TypeImage("ilog/tgo/shapes/diamond.png", 255, 0, 108);
        TypeImage oval = new TypeImage("ilog/tgo/shapes/oval.png", 255, 0, 108);
        TypeImage ovalSmall = new TypeImage("ilog/tgo/shapes/ovalsmall.png", 255, 0, 108);
        TypeImage circle = new TypeImage("ilog/tgo/shapes/circle.png", 255, 0, 108);
        TypeImage circleSmall = new TypeImage("ilog/tgo/shapes/circlesmall.png", 255, 0, 108);
        TypeImage octogon = new TypeImage("ilog/tgo/shapes/octogon.png", 255, 0, 108);
        TypeImage pentagon = new TypeImage("ilog/tgo/shapes/pentagontop.png", 255, 0, 108);
        TypeImage pentagonBottom = new TypeImage("ilog/tgo/shapes/pentagonbottom.png", 255, 0, 108);
        TypeImage pentagonLeft = new TypeImage("ilog/tgo/shapes/pentagonleft.png", 255, 0, 108);
        TypeImage pentagonRight = new TypeImage("ilog/tgo/shapes/pentagonright.png", 255, 0, 108);
        TypeImage hexagon = new TypeImage("ilog/tgo/shapes/hexagon.png", 255, 0, 108);
        TypeImage hexagonSmall = new TypeImage("ilog/tgo/shapes/hexagonsmall.png", 255, 0, 108);
        TypeImage hexagonFlat = new TypeImage("ilog/tgo/shapes/hexagonflat.png", 255, 0, 108);
        TypeImage roundSquare = new TypeImage("ilog/tgo/shapes/roundsquare.png", 255, 0, 108);
        TypeImage cellShape = new TypeImage("ilog/tgo/shapes/cellshape.png", 255, 0, 108);
        TypeImage transceiver = new TypeImage("ilog/tgo/shapes/transceivertop.png", 255, 0, 108);
        TypeImage transceiverBottom = new TypeImage("ilog/tgo/shapes/transceiverbottom.png", 255, 0, 108);
        TypeImage transceiverLeft = new TypeImage("ilog/tgo/shapes/transceiverleft.png", 255, 0, 108);
        TypeImage transceiverRight = new TypeImage("ilog/tgo/shapes/transceiverright.png", 255, 0, 108);
		
        //
        // Symbol images shared by the equipment categories
        //
        TypeImage antenna = new TypeImage("ilog/tgo/symbols/antenna.png", 255, 85, 128);
        // These symbol images are shared across categories. For example, database serves
        // Wireless_HLR, IP_Database, Telecom_Database and SAN_Database.
        TypeImage antenna2 = new TypeImage("ilog/tgo/symbols/antenna2.png", 255, 117, 128);
        TypeImage bsc2 = new TypeImage("ilog/tgo/symbols/bsc.png", 255, 117, 128);
        TypeImage bts2 = new TypeImage("ilog/tgo/symbols/bts.png", 255, 125, 128);
        TypeImage cartridgeSystem = new TypeImage("ilog/tgo/symbols/cartridge_system.png", 255, 125, 128);
        TypeImage computerFlat = new TypeImage("ilog/tgo/symbols/computer_flat.png", 255, 129, 255);
        TypeImage computerTower = new TypeImage("ilog/tgo/symbols/computer_tower.png", 255, 129, 255);
        TypeImage database = new TypeImage("ilog/tgo/symbols/database.png", 255, 103, 247);
        TypeImage doubleDatabase = new TypeImage("ilog/tgo/symbols/double_database.png", 255, 103, 253);
        TypeImage fax2 = new TypeImage("ilog/tgo/symbols/fax.png", 255, 105, 205);
        TypeImage FCSwitch1 = new TypeImage("ilog/tgo/symbols/FC_switch1.png", 241, 0, 248);
        TypeImage FCSwitch2 = new TypeImage("ilog/tgo/symbols/FC_switch2.png", 241, 0, 248);
        TypeImage firewall = new TypeImage("ilog/tgo/symbols/firewall.png", 255, 50, 248);
        TypeImage firewall2 = new TypeImage("ilog/tgo/symbols/firewall2.png", 255, 235, 245);
        TypeImage inkjetPrinter = new TypeImage("ilog/tgo/symbols/inkjet_printer.png", 255, 174, 200);
        TypeImage laptop2 = new TypeImage("ilog/tgo/symbols/laptop.png", 255, 138, 244);
        TypeImage laserPrinter = new TypeImage("ilog/tgo/symbols/laser_printer.png", 255, 160, 219);
        TypeImage lighthouse = new TypeImage("ilog/tgo/symbols/lighthouse.png", 255, 116, 198);
        TypeImage mainframe2 = new TypeImage("ilog/tgo/symbols/mainframe.png", 255, 92, 210);
        TypeImage mainframe3 = new TypeImage("ilog/tgo/symbols/mainframe2.png", 255, 111, 125);
        TypeImage md2 = new TypeImage("ilog/tgo/symbols/md.png", 255, 111, 189);
        TypeImage mobilePhone = new TypeImage("ilog/tgo/symbols/mobile_phone.png", 198, 130, 190);
        TypeImage modem = new TypeImage("ilog/tgo/symbols/modem.png", 198, 130, 125);
        TypeImage modem2 = new TypeImage("ilog/tgo/symbols/modem2.png", 255, 97, 170);
        TypeImage msc2 = new TypeImage("ilog/tgo/symbols/msc.png", 255, 97, 186);
        TypeImage network = new TypeImage("ilog/tgo/symbols/network_cloud.png", 222, 20, 186);
        TypeImage network2 = new TypeImage("ilog/tgo/symbols/network_cloud2.png", 255, 114, 180);
        TypeImage pda = new TypeImage("ilog/tgo/symbols/pda.png", 255, 164, 190);
        TypeImage phone = new TypeImage("ilog/tgo/symbols/phone.png", 255, 103, 145);
        TypeImage printer = new TypeImage("ilog/tgo/symbols/printer.png", 255, 153, 230);
        TypeImage router2 = new TypeImage("ilog/tgo/symbols/router.png", 255, 154, 180);
        TypeImage router3 = new TypeImage("ilog/tgo/symbols/router2.png", 255, 149, 195);
        TypeImage satellite = new TypeImage("ilog/tgo/symbols/satellite.png", 255, 13, 186);
        TypeImage satelliteAntenna = new TypeImage("ilog/tgo/symbols/satellite_antenna.png", 255, 122, 182);
        TypeImage server2 = new TypeImage("ilog/tgo/symbols/server.png", 255, 177, 249);
        TypeImage externalDisk = new TypeImage("ilog/tgo/symbols/server_externaldisk.png", 255, 196, 248);
        TypeImage internalDisk = new TypeImage("ilog/tgo/symbols/server_internaldisk.png", 255, 166, 215);
        TypeImage singleDatabase = new TypeImage("ilog/tgo/symbols/single_database.png", 255, 166, 215);
        TypeImage disk = new TypeImage("ilog/tgo/symbols/single_disk.png", 255, 23, 255);
        TypeImage tapeDrive = new TypeImage("ilog/tgo/symbols/tape_drive.png", 255, 132, 150);
        TypeImage terminal2 = new TypeImage("ilog/tgo/symbols/terminal.png", 255, 129, 233);
        TypeImage tripleDatabase = new TypeImage("ilog/tgo/symbols/triple_database.png", 255, 129, 233);

        // Types registered with the same TypeImage, such as Shape_Triangle and Shape_TriangleTop
        // or Shape_Pentagon and Shape_PentagonTop, draw identically and share one cached image.
        SetTypeMapping(Type.Shape_Square, square);
        SetTypeMapping(Type.Shape_Rectangle, rectangle);
        SetTypeMapping(Type.Shape_RectangleSmall, rectangleSmall);
        SetTypeMapping(Type.Shape_Triangle, triangle);
        SetTypeMapping(Type.Shape_TriangleTop, triangle);
        SetTypeMapping(Type.Shape_TriangleBottom, triangleBottom);
        SetTypeMapping(Type.Shape_TriangleLeft, triangleLeft);
        SetTypeMapping(Type.Shape_TriangleRight, triangleRight);
        SetTypeMapping(Type.Shape_Trapezoid, trapezoid);
        SetTypeMapping(Type.Shape_TrapezoidTop, trapezoid);
        SetTypeMapping(Type.Shape_TrapezoidBottom, trapezoidBottom);
        SetTypeMapping(Type.Shape_TrapezoidLeft, trapezoidLeft);
        SetTypeMapping(Type.Shape_TrapezoidRight, trapezoidRight);
        SetTypeMapping(Type.Shape_Diamond, diamond);
        SetTypeMapping(Type.Shape_Oval, oval);
        SetTypeMapping(Type.Shape_OvalSmall, ovalSmall);
        SetTypeMapping(Type.Shape_Circle, circle);
        SetTypeMapping(Type.Shape_CircleSmall, circleSmall);
        SetTypeMapping(Type.Shape_Octogon, octogon);
        SetTypeMapping(Type.Shape_Pentagon, pentagon);
        SetTypeMapping(Type.Shape_PentagonTop, pentagon);
        SetTypeMapping(Type.Shape_PentagonBottom, pentagonBottom);
        SetTypeMapping(Type.Shape_PentagonLeft, pentagonLeft);
        SetTypeMapping(Type.Shape_PentagonRight, pentagonRight);
        SetTypeMapping(Type.Shape_Hexagon, hexagon);
        SetTypeMapping(Type.Shape_HexagonSmall, hexagonSmall);
        SetTypeMapping(Type.Shape_HexagonFlat, hexagonFlat);
        SetTypeMapping(Type.Shape_RoundSquare, roundSquare);
        SetTypeMapping(Type.Shape_CellShape, cellShape);
        SetTypeMapping(Type.Shape_Transceiver, transceiver);
        SetTypeMapping(Type.Shape_TransceiverTop, transceiver);
        SetTypeMapping(Type.Shape_TransceiverBottom, transceiverBottom);
        SetTypeMapping(Type.Shape_TransceiverLeft, transceiverLeft);
        SetTypeMapping(Type.Shape_TransceiverRight, transceiverRight);
            
        //
        // Shapes for Wireless category
        //
        SetTypeMapping(Type.Wireless_BTS, new IltImageNEDrawerFactory("ilog/tgo/bts.png", 255, 74, 169, true));
        // Wireless_BTS, just above, repeats the BTS_Image arguments with its own factory, while
        // Wireless_BTS2 and the other numbered variants use the shared symbol images.
        SetTypeMapping(Type.Wireless_BTS2, bts2);
        SetTypeMapping(Type.Wireless_BSC, new IltImageNEDrawerFactory("ilog/tgo/bsc.png", 255, 48, 169, false));
        SetTypeMapping(Type.Wireless_BSC2, bsc2);
        SetTypeMapping(Type.Wireless_MSC, new IltImageNEDrawerFactory("ilog/tgo/msc.png", 255, 52, 169, false));
        SetTypeMapping(Type.Wireless_MSC2, msc2);
        SetTypeMapping(Type.Wireless_HLR, database);
        SetTypeMapping(Type.Wireless_Satellite, satellite);
        SetTypeMapping(Type.Wireless_SatelliteAntenna, satelliteAntenna);
        SetTypeMapping(Type.Wireless_Antenna, antenna);
        SetTypeMapping(Type.Wireless_Antenna2, antenna2);
        SetTypeMapping(Type.Wireless_MobilePhone, mobilePhone);
        //
        // Equipments for IP category
        //
        SetTypeMapping(Type.IP_Router, new IltImageNEDrawerFactory("ilog/tgo/router.png", 254, 115, 207, false));
        SetTypeMapping(Type.IP_Router2, router2);
        SetTypeMapping(Type.IP_Router3, router3);
        SetTypeMapping(Type.IP_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        SetTypeMapping(Type.IP_Server2, server2);
        SetTypeMapping(Type.IP_Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png", 252, 114, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IP_Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png", 254, 121, 207, false){{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IP_Laptop2, laptop2);
        SetTypeMapping(Type.IP_Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png", 206, 130, 187, false) {{setPolygonalBorder(true);}}); 
        SetTypeMapping(Type.IP_Printer2, printer);
        SetTypeMapping(Type.IP_InkjetPrinter, inkjetPrinter);
        SetTypeMapping(Type.IP_LaserPrinter, laserPrinter);
        SetTypeMapping(Type.IP_Network, new IltImageNEDrawerFactory("ilog/tgo/ipnetwork.png", 255, 29, 255, true));
        SetTypeMapping(Type.IP_Network2, network);
        SetTypeMapping(Type.IP_Network3, network2);
        SetTypeMapping(Type.IP_Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png", 255, 1, 169, false));
        SetTypeMapping(Type.IP_Mainframe2, mainframe2);
        SetTypeMapping(Type.IP_Mainframe3, mainframe3);
        SetTypeMapping(Type.IP_ComputerFlat, computerFlat);
        SetTypeMapping(Type.IP_ComputerTower, computerTower);
        SetTypeMapping(Type.IP_Database, database);
        SetTypeMapping(Type.IP_Firewall, firewall);
        SetTypeMapping(Type.IP_Firewall2, firewall2);
        SetTypeMapping(Type.IP_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IP_Terminal2, terminal2);
        SetTypeMapping(Type.IP_Equipment, md2);
        SetTypeMapping(Type.IP_Modem, modem);
        SetTypeMapping(Type.IP_Modem2, modem2);
        SetTypeMapping(Type.IP_PDA, pda);
        SetTypeMapping(Type.IP_SatelliteAntenna, satelliteAntenna);
        //
        // Equipments for Telecom category
        //
        SetTypeMapping(Type.Telecom_NE, GetTypeMapping(Type.NE));
        // Telecom_NE, registered just above, reuses the exact factory object of NE, read back from
        // the table being filled. Invisible receives the NE factory the same way at the end of
        // this method.
        SetTypeMapping(Type.Telecom_MD, new IltImageNEDrawerFactory("ilog/tgo/md.png", 255, 140, 170, false));
        SetTypeMapping(Type.Telecom_MD2, md2);
        SetTypeMapping(Type.Telecom_NMW, new IltImageNEDrawerFactory("ilog/tgo/nmw.png", 254, 118, 207, false));
        SetTypeMapping(Type.Telecom_Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png", 255, 1, 169, false));
        SetTypeMapping(Type.Telecom_Mainframe2, mainframe2);
        SetTypeMapping(Type.Telecom_Mainframe3, mainframe3);
        SetTypeMapping(Type.Telecom_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        SetTypeMapping(Type.Telecom_Server2, server2);
        SetTypeMapping(Type.Telecom_Database, database);
        SetTypeMapping(Type.Telecom_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Telecom_Terminal2, terminal2);
        SetTypeMapping(Type.Telecom_Lighthouse, lighthouse);
        //
        // Equipments for Office category
        //
        SetTypeMapping(Type.Office_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        SetTypeMapping(Type.Office_Server2, server2);
        SetTypeMapping(Type.Office_Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png", 252, 114, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png", 254, 121, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Laptop2, laptop2);
        SetTypeMapping(Type.Office_Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png", 206, 130, 187, false) {{setPolygonalBorder(true);}}); 
        SetTypeMapping(Type.Office_Printer2, printer);
        SetTypeMapping(Type.Office_InkjetPrinter, inkjetPrinter);
        SetTypeMapping(Type.Office_LaserPrinter, laserPrinter);
        SetTypeMapping(Type.Office_ComputerFlat, computerFlat);
        SetTypeMapping(Type.Office_ComputerTower, computerTower);
        SetTypeMapping(Type.Office_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Terminal2, terminal2);
        SetTypeMapping(Type.Office_Modem, modem);
        SetTypeMapping(Type.Office_Modem2, modem2);
        SetTypeMapping(Type.Office_PDA, pda);
        SetTypeMapping(Type.Office_Fax, new IltImageNEDrawerFactory("ilog/tgo/fax.png", 206, 130, 187, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Fax2, fax2);
        SetTypeMapping(Type.Office_Phone, new IltImageNEDrawerFactory("ilog/tgo/digiphone.png", 246, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Phone2, phone);
        //
        // Equipments for Storage Area Network category
        //
        SetTypeMapping(Type.SAN_CartridgeSystem, cartridgeSystem);
        SetTypeMapping(Type.SAN_Database, database);
        SetTypeMapping(Type.SAN_SingleDatabase, singleDatabase);
        SetTypeMapping(Type.SAN_DoubleDatabase, doubleDatabase);
        SetTypeMapping(Type.SAN_TripleDatabase, tripleDatabase);
        SetTypeMapping(Type.SAN_FiberChannelSwitch, FCSwitch1);
        SetTypeMapping(Type.SAN_FiberChannelSwitch2, FCSwitch2);
        SetTypeMapping(Type.SAN_TapeDrive, tapeDrive);
        SetTypeMapping(Type.SAN_Disk, disk);
        SetTypeMapping(Type.SAN_ServerExternalDisk, externalDisk);
        SetTypeMapping(Type.SAN_ServerInternalDisk, internalDisk);
        SetTypeMapping(Type.SAN_Router, new IltImageNEDrawerFactory("ilog/tgo/router.png", 254, 115, 207, false));
        SetTypeMapping(Type.SAN_Router2, router2);
        SetTypeMapping(Type.SAN_Router3, router3);
        SetTypeMapping(Type.SAN_Modem, modem);
        SetTypeMapping(Type.SAN_Modem2, modem2);
        
        //
        // Others
        //
        SetTypeMapping(Type.Invisible,GetTypeMapping(Type.NE));
	}
	
    /**
     * Default drawer for the <code>NE</code> type: a filled rectangle with a border.
     */
    public static class NEDrawer extends IltNEDrawer{
        
        /**
         * The two reference sizes returned by getPreferredSize: small when its argument is true,
         * otherwise large.
         */
        private static Dimension smallSize = new Dimension(21, 21);
        private static Dimension largeSize = new Dimension(40, 40);
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        /**
         * Converts the rectangle to inclusive corner coordinates, then fills and draws the border
         * over the fill. Example: (10, 20, 40, 40) gives corners (10, 20) and (49, 59). A width or
         * height below 1 puts the far corner before the near one, and nothing is drawn.
         */
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            Ilt2DPalette palette = getPalette();
            IltPalette bp = getBorderPalette();
            int bt = getBorderThickness();
            if(x0 <= x1 && y0 <= y1) {
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, palette);
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, bp, bt);
            }
            
        }
    }
	
    /**
     * Drawer for the <code>SwitchShape</code> type: a filled square with a border.
     */
    public static class SwitchShapeDrawer extends IltNEDrawer{
        
        private static Dimension smallSize = new Dimension(21, 21);
        private static Dimension largeSize = new Dimension(43, 43);
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        /**
         * The same inclusive-corner fill and border as NEDrawer, with a 43x43 large size.
         */
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            if(x0 <= x1 && y0 <= y1) {
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, getPalette());
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, getBorderPalette(), getBorderThickness());
            }
        }
    }
	
    /**
     * Drawer for the <code>EquipmentShape</code> type: a filled rectangle with a border.
     */
    public static class EquipmentShapeDrawer extends IltNEDrawer{
        
        /**
         * A 3:2 rectangle, 30x20 small and 60x40 large, drawn the same way as SwitchShapeDrawer.
         */
        private static Dimension smallSize = new Dimension(30, 20);
        private static Dimension largeSize = new Dimension(60, 40);
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            if(x0 <= x1 && y0 <= y1) {
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, getPalette());
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, getBorderPalette(), getBorderThickness());
            }
        }
    }

  /**
   * Style initialization.
   */
  public static void InitStyle() {
	// Creates the class style for network elements, the styles for the Function and Family value
	// classes, and the styles for the three attributes.
	IlpStyleManagerInitializer styleInitializer = IlpStyleManagerInitializer.GetInstance();
    IlpStyle styleNetworkElement = styleInitializer.createStyle(GetIlpClass());
    
    // The array alternates key and value, so entries are added in pairs. The column order string
    // lists the table columns in display order, including the type, family and function
    // attributes.
    styleNetworkElement.setLiterals( new Object[] {
    		BSCActiveBorderThickness, new Integer(1),
    		MSCActiveBorderThickness, new Integer(1),
    		BTSActiveBorderThickness, new Integer(1),
    		// MD Button color
        	  MDGreenButtonColor,  IltrColor.MDButtonGreen,
              MDRedButtonColor,  IltrColor.MDButtonRed,
              MDShadowColor,  IltrColor.MDBorderDark,

          	// NMW Button color
        	  NMWButtonColor,  IltrColor.NMWButton,
              NMWScreenColor,  IltrColor.NMWScreen,

        	  // Server Button color
              ServerButtonColor,  Color.blue,
              ServerGridColor,  IltrColor._90PctGrey,
    		
    		ExpandOnNewAlarms, Boolean.TRUE,

    		FamilyForegroundColor, IltrColor.NEFamilyText,
    		FamilyBackgroundColor, null,
    		FamilyFont, IltrFont.NEFamilyText,
    		FamilyAntialiasing, Boolean.FALSE,
    		FamilyVisible, Boolean.TRUE,
    		FunctionVisible, Boolean.TRUE,
    		
    		ForegroundColor, IltrColor.BaseElementActive,
    		BorderColor, IltrColor.BaseElementActiveBright,
    		BorderColor2, IltrColor.BaseElementActiveDark,
    		DisplayAlarmCountWhenCollapsed, Boolean.FALSE,
    		IsCollapsed, Boolean.FALSE,
    		// label properties
    		LabelPosition, new Integer(8),
    		IlpObject.TableColumnOrder, 
    		"graphicRepresentation,name,type,family,function,newAlarmCount,alarmCount,primaryState,secondaryStates"
        });

    /////////////////
    // Function attribute
    /////////////////
    IlpStyle styleFunction = styleInitializer.createStyle(Function.class);
    // The function image map is created here and nowhere else, so initFunctionImages has nothing
    // to fill before this point. Calling InitStyle again would install a new empty map while the
    // one-time flag keeps the defaults from being refilled.
    functionImages = new IlpDefaultValueMap(Function.class, Image.class);
    // Published on the Function class style under FunctionImageMap, so the value mapper below
    // reads the same map that SetFunctionMapping updates.
    styleFunction.setValue(FunctionImageMap, functionImages);

    // The mapper reads each Function value and looks it up in FunctionImageMap to supply the
    // attribute's icon. Functions absent from functionImages get no image from this map.
    IlpAttributeStyleValueProvider stringSVP = new IlpAttributeStyleValueProvider(Function.class);
    IlpStyleValueMapper mapper = new IlpStyleValueMapper(stringSVP, FunctionImageMap, styleFunction);
    styleFunction.setValue(IlpAttribute.Icon, mapper);

    /////////////////
    // Family attribute
    /////////////////
    IlpStyle styleFamily = styleInitializer.createStyle(Family.class);
    // Created here as for function images; initFamilyStrings has nothing to fill before this
    // point.
    familyStrings = new IlpDefaultValueMap(Family.class, String.class);
    styleFamily.setValue(FamilyStringMap, familyStrings);

    // Runs each Family value through FamilyStringMap to supply the attribute's label string, so
    // tables show the mapped family text.
    stringSVP = new IlpAttributeStyleValueProvider(Family.class);
    mapper = new IlpStyleValueMapper(stringSVP, FamilyStringMap,
            styleFamily);
    styleFamily.setValue(IlpAttribute.LabelString, mapper);

    /////////////////
    // Type attribute
    /////////////////
    IlpStyle styleType = styleInitializer.createStyle(TypeAttribute);
    // Captions
    styleType.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
    // Column captions and a preferred width of 80 for the type attribute.
    styleType.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
    styleType.setValue(IlpAttribute.PreferredWidth, new Integer(80));

    /////////////////
    // Family attribute
    /////////////////
    IlpStyle styleFamilyAttribute = styleInitializer.createStyle(FamilyAttribute);
    // Captions
    styleFamilyAttribute.setValue(IlpAttribute.CaptionLabelString, IltrString.Family);
    styleFamilyAttribute.setValue(IlpAttribute.CaptionToolTipString, IltrString.Family_ToolTip);
    // The family column, like the function column below, is 55 wide and centered.
    styleFamilyAttribute.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    styleFamilyAttribute.setValue(IlpAttribute.HorizontalAlignment, new Integer(SwingConstants.CENTER));

    /////////////////
    // Function attribute
    /////////////////
    IlpStyle styleFunctionAttribute = styleInitializer.createStyle(FunctionAttribute);
    // Captions
    styleFunctionAttribute.setValue(IlpAttribute.CaptionLabelString, IltrString.Funtion);
    styleFunctionAttribute.setValue(IlpAttribute.CaptionToolTipString, IltrString.Funtion_ToolTip);

    styleFunctionAttribute.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    styleFunctionAttribute.setValue(IlpAttribute.HorizontalAlignment, new Integer(SwingConstants.CENTER));

    // The function column shows the icon from the value map and hides the text label.
    styleFunctionAttribute.setValue(IlpAttribute.IconVisible, Boolean.TRUE);
    styleFunctionAttribute.setValue(IlpAttribute.LabelVisible, Boolean.FALSE);
  }

  /**
   * Returns the shared static vector itself, not a copy, so a change made through it affects every
   * network element.
   */
  public IlAVector getMappedForUserList() {
    return mappedForUserList;
  }

  /**
   * The body is empty. Calling any static method makes the JVM run the class's static initializer
   * first, so a call is enough to force setup.
   */
  public static void ForceInit(IltForceClassInit init) {
  }

  /**
   * Drawer factory that defers both image loading and the creation of an image drawer factory
   * until the first create call, then delegates every call to that inner factory.
   */
  static public class TypeImage implements IltNEDrawerFactory {

    private String imageName;
    private Image cachedImage;
    private int colorAlphaThreshold, alphaThreshold;
    private int condensedAlphaThreshold;
    private boolean dottedBorder;

    /**
     * Loads the image once from the default context's image repository. If the repository returns
     * null, the next call tries again.
     */
    Image getImage() {
      if (cachedImage == null) {
        cachedImage = (IlpSystem.GetDefaultContext().getImageRepository()).getImage(imageName);
      }
      return cachedImage;
    }

    int getColorAlphaThreshold() {
      return colorAlphaThreshold;
    }

    int getAlphaThreshold() {
      return alphaThreshold;
    }

    int getCondensedAlphaThreshold() {
      return condensedAlphaThreshold;
    }

    boolean hasDottedBorder() {
      return dottedBorder;
    }

    /**
     * Four-value form with the dotted border off.
     */
    public TypeImage(String imageName, int colorAlphaThreshold, int alphaThreshold, int condensedAlphaThreshold) {
      this.imageName = imageName;
      cachedImage = null;
      this.colorAlphaThreshold = colorAlphaThreshold;
      this.alphaThreshold = alphaThreshold;
      this.condensedAlphaThreshold = condensedAlphaThreshold;
      this.dottedBorder = false;
    }

    /**
     * Same as the four-value form, with the dotted border flag chosen by the caller.
     */
    public TypeImage(String imageName, int colorAlphaThreshold, int alphaThreshold, int condensedAlphaThreshold, boolean dottedBorder) {
      this.imageName = imageName;
      cachedImage = null;
      this.colorAlphaThreshold = colorAlphaThreshold;
      this.alphaThreshold = alphaThreshold;
      this.condensedAlphaThreshold = condensedAlphaThreshold;
      this.dottedBorder = dottedBorder;
    }

    /**
     * The inner factory is built on the first call from the cached image and the stored values,
     * then reused. Every call returns the inner factory's result for the given object and graphic.
     */
    public IltNEDrawer create(IltObject t,
        IltcCompositeGraphic tg) {
      if (drawerFactory == null) {
        drawerFactory = new IltImageNEDrawerFactory(getImage(),
                                   getColorAlphaThreshold(),
                                   getAlphaThreshold(),
                                   getCondensedAlphaThreshold(),
                                   hasDottedBorder());
      }
      return drawerFactory.create(t, tg);
    }

    private IltNEDrawerFactory drawerFactory = null;
  }

  /**
   * A drawer for the ellipse shape representing a network element.
   */
  static public class NetworkShapeDrawer extends IltNEDrawer {
    /**
     * 21x21 small or 40x40 large.
     */
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    /**
     * Approximates an ellipse inside the box with a polygon whose step along the larger half axis
     * s ends at most 2 units. Example for a 40x40 box: s is 20, and the angle steps 0.785, 0.393,
     * 0.196 and 0.098 give chords of 15.7, 7.9, 3.9 and 2.0, so the loop stops with 64 points.
     */
    IltPolygon buildEllipsePolygon(IlvRect bBox) {
      float fw = bBox.width/2.0f;
      float fh = bBox.height/2.0f;
      float radiusX = (float)((bBox.width-1f)/2.0f);
      float radiusY = (float)((bBox.height-1f)/2.0f);

      float alfa = 1.5707963267949f; //Math.PI/2.0f;
      int npoints = 4;
      // Largest semi-axis
      float s =  fw > fh ? fw : fh; 
      // Halve the angle step until the chord is at most 2
      float chord;
      // The loop always runs at least once, so even an empty box gets eight points.
      do {
        alfa /=2f;
        chord = s * alfa;
        npoints *=2;
      } while (chord > 2);
      int[] xpoints = new int[npoints];
      int[] ypoints = new int[npoints];
      // halfNpoints holds npoints / 4, the size of one quarter. Each pass writes one point per
      // quarter at offsets 0, 1, 2 and 3 times that value.
      int halfNpoints = npoints/4;
      // The center uses (width - 1) / 2. For a 40x40 box at the origin the center is (19.5, 19.5)
      // with radius 19.5, which keeps the points inside the inclusive range 0 to 39.
      float xc = (float)bBox.x + radiusX;
      float yc = (float)bBox.y + radiusY;
      // Each quarter rotates the same cosine and sine pair by 90 degrees. In screen coordinates
      // the first quarter runs from the right point down to the bottom, the second from the bottom
      // to the left, the third from the left up to the top, and the fourth from the top back to
      // the right.
      for (int i = 0; i < npoints/4; ++i) {
        float ca = i*alfa;
        float cosca = (float)Math.cos(ca);
        float sinca = (float)Math.sin(ca);
        xpoints[i]   = closerIntUp(xc+(radiusX)*cosca);
        ypoints[i]   = closerIntDown(yc+(radiusY)*sinca);

        xpoints[i+halfNpoints]   = closerIntDown(xc-(radiusX)*sinca);
        ypoints[i+halfNpoints]   = closerIntDown(yc+(radiusY)*cosca);

        xpoints[i+2*halfNpoints]   = closerIntDown(xc-(radiusX)*cosca);
        ypoints[i+2*halfNpoints]   = closerIntUp(yc-(radiusY)*sinca);

        xpoints[i+3*halfNpoints]   = closerIntUp(xc+(radiusX)*sinca);
        ypoints[i+3*halfNpoints]   = closerIntUp(yc-(radiusY)*cosca);
      }
      return new IltPolygon(xpoints, ypoints, npoints);
    }

    /**
     * Rounds to the nearest integer and sends an exact .5 down; closerIntUp sends it up. Example:
     * 2.5 gives 2 here and 3 there, while 2.6 gives 3 in both. The (int) cast truncates toward
     * zero, so -1.3 gives -1.
     */
    public int closerIntDown(float f) {
      return ((f-(int)f)<=0.5 ? (int) f : (int) f+1);
    }

    public int closerIntUp(float f) {
      return ((f-(int)f)<0.5 ? (int) f : (int) f+1);
    }

    /**
     * The look depends on the detail level. FewDetails fills the ellipse and outlines it with the
     * dark palette. NoDetails outlines it with the border colors. Any other level draws an outer
     * ellipse in border color or relief halves, then the fill palette inset by the border
     * thickness.
     */
    public void drawMain(Graphics g, IlvTransformer viewTransformer, IlvRect boundingBox) {
      int x1 = (int)boundingBox.x;
      int y1 = (int)boundingBox.y;
      int x2 = x1 + (int)boundingBox.width - 1;
      int y2 = y1 + (int)boundingBox.height - 1;
      IltDetailLevel dl = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      getBorderPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();

      int diam = getBorderThickness();
      // Far corners before the near ones mean an empty box, and nothing is drawn.
      if (x1 > x2 || y1 > y2)
        return;

      if (dl.equals(IltDetailLevel.FewDetails)) {
        IltPolygon p = buildEllipsePolygon(boundingBox); 
        IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
        IltGraphicUtil.DrawPolygon(g, viewTransformer, p, darkPalette,
                  (diam-1)*0.5f, diam, 0);
      } else if (dl.equals(IltDetailLevel.NoDetails)) {
        IltPolygon p = buildEllipsePolygon(boundingBox);
        IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
        IltPalette pborder = null;
        // A border line style selects a two-color one-dimensional palette using that style;
        // without one the border is the plain border color.
        if (getBorderLineStyle() != null) {
          pborder = new Ilt1DPalette(getBorderColor(),
                              getBorderColor2(),
                              getBorderLineStyle());
        } else {
          pborder = new Ilt2DPalette(getBorderColor());
        }
        IltGraphicUtil.DrawPolygon(g, viewTransformer, p, pborder, (diam-1)*0.5f, diam, 0);
      } else {
        // all details
          IltPolygon p = buildEllipsePolygon(boundingBox);
          // Relief splits the outer polygon into two overlapping halves of npoints / 2 + 1 points
          // each. Example with 64 points: the first half takes indices 24 to 56, from the
          // lower-left through the left and top to the upper-right, and is filled bright. The
          // second half takes 56 to 63, wraps to 0 through 24, and is filled dark.
          if (isReliefBorders()) {
            int npoints1 = p.npoints;
            int[] xpoints1= new int[npoints1/2+1]; 
            int[] ypoints1= new int[npoints1/2+1]; 
            int[] xpoints2= new int[npoints1/2+1]; 
            int[] ypoints2= new int[npoints1/2+1]; 
            int i;
            int[] xpoints = p.xpoints; 
            int[] ypoints = p.ypoints; 
            int lowerindex = 3*npoints1/8;
            int upperindex = lowerindex+npoints1/2;
            int finalindex = upperindex+npoints1/2;
            for (i = lowerindex; i <=  upperindex; i++) {
              xpoints1[i-lowerindex] = xpoints[i];
              ypoints1[i-lowerindex] = ypoints[i];
            }
            
            for (i = upperindex; i <  npoints1; i++) {
                xpoints2[i-upperindex] = xpoints[i];
                ypoints2[i-upperindex] = ypoints[i];
              }

            // Indices past the end wrap to the start of the point array, closing the dark half at
            // the point where the bright half begins.
            for (i = npoints1; i <=  finalindex; i++) {
              xpoints2[i-upperindex] = xpoints[i-npoints1];
              ypoints2[i-upperindex] = ypoints[i-npoints1];
            }
            
            IltPolygon p1 = new IltPolygon(xpoints1, ypoints1, npoints1/2+1);
            IltPolygon p2 = new IltPolygon(xpoints2, ypoints2, npoints1/2+1);
            IltGraphicUtil.FillPolygon(g, viewTransformer, p1, brightPalette);
            IltGraphicUtil.FillPolygon(g, viewTransformer, p2, darkPalette);
          } else {
            IltGraphicUtil.FillPolygon(g, viewTransformer, p, new Ilt2DPalette(getBorderColor()));
          }
          // The inner ellipse is inset by the border thickness on every side and filled with the
          // main palette, so only a ring of border or relief color remains. Example: a 40x40 box
          // with thickness 2 leaves a 36x36 inner ellipse.
          p = buildEllipsePolygon(new IlvRect(boundingBox.x+diam, 
                                              boundingBox.y+diam,
                                              boundingBox.width-2*diam,
                                              boundingBox.height-2*diam));
          IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
      }
    }

    /**
     * The same 21x21 and 40x40 sizes as NEDrawer.
     */
    private static Dimension smallSize = new Dimension(21,21);
    private static Dimension largeSize = new Dimension(40,40);

    protected boolean isDottedBorderVisible() {
      return true;
    }
  }

  /**
   * A drawer for the triangle shape representing a multiplexer.
   */
  static public class MuxShapeDrawer extends IltNEDrawer {
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    /**
     * Builds a right-pointing triangle from the top-left corner, the middle of the right edge and
     * the bottom-left corner. Example: a 34x40 box at the origin gives (0, 0), (33, 19) and (0,
     * 39), with 39 / 2 truncated to 19.
     */
    IltPolygon buildTrianglePolygon(IlvRect bBox) {
      int[] xpoints = new int[3];
      int[] ypoints = new int[3];
      xpoints[0] = (int)bBox.x;
      xpoints[1] = (int)(bBox.x+bBox.width-1);
      xpoints[2] = xpoints[0];
      ypoints[0] = (int)bBox.y;
      ypoints[1] = (int)(bBox.y+(bBox.height-1)/2f);
      ypoints[2] = (int)(bBox.y+bBox.height-1);
      return new IltPolygon(xpoints, ypoints, 3);
    }

    /**
     * The triangle is always filled. The outline is a dark-then-bright relief at MaximumDetails, a
     * dark line dashed in 3 and 4 unit steps at NoDetails, and a plain dark line otherwise.
     */
    public void drawMain(Graphics g, IlvTransformer viewTransformer, IlvRect boundingBox) {
      int left = (int)boundingBox.x;
      int top = (int)boundingBox.y;
      int right = left + (int)boundingBox.width - 1;
      int bottom = top + (int)boundingBox.height - 1;
      IltDetailLevel dl = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int diam = getBorderThickness();
      if (left > right || top > bottom)
        return;

      IltPolygon p = buildTrianglePolygon(boundingBox);
      IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);

      if (dl.equals(IltDetailLevel.MaximumDetails)) {
        IltGraphicUtil.DrawPolygon(g, p,
                     IltGraphicUtil.NewRelief1DPalette(
                                      new Ilt1DPalette(darkPalette.getForeground()),
                                      new Ilt1DPalette(brightPalette.getForeground())
                                                       ),
                     (diam-1)*0.5f, diam, 0);
      } else {
        Ilt1DPalette borderPalette = null;
        if (dl.equals(IltDetailLevel.NoDetails)) {
          double[] alternates = {3, 4};
          borderPalette =  new Ilt1DPalette(darkPalette.getForeground(),
                                 darkPalette.getBackground(),
                                 IltLineStyle.NewAlternatingLineStyle(alternates));
        } else {
          borderPalette = new Ilt1DPalette(darkPalette.getForeground());
        }
        IltGraphicUtil.DrawPolygon(g, p, borderPalette,
                     (diam-1)*0.5f, diam, 0);
      }
    }

    /**
     * Narrower than tall, 18x21 and 34x40, matching the triangle's proportions.
     */
    private static Dimension smallSize = new Dimension(18,21);
    private static Dimension largeSize = new Dimension(34, 40);

    protected boolean isDottedBorderVisible() {
      return true;
    }
  }

  /**
   * Drawer used to draw the shapes of stations.
   */

  static public class StationShapeDrawer extends IltNEDrawer {
    /**
     * Square sizes, 22x22 and 42x42.
     */
    static private Dimension smallSize = new Dimension(22, 22);
    static private Dimension largeSize = new Dimension(42, 42);

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    /**
     * Builds the polygon associated with the station shape within a given bounding box.
     * @param box Bounding box.
     * @return IltPolygon instance representing the shape.
     */
    IltPolygon buildPolygon(IlvRect box) {
      // Builds a trapezoid with its long side at the bottom: the two bottom corners, then the top
      // corners at two thirds and one third of the width. Example: a 42x42 box at the origin gives
      // x values 0, 41, 27 and 13 with y values 41, 41, 0 and 0.
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      xPoints[0] = (int) box.x;
      xPoints[1] = (int) (box.x + box.width - 1);
      xPoints[2] = (int) (box.x + 2.0f * box.width / 3.0f - 1);
      xPoints[3] = (int) (box.x + 1.0f * box.width / 3.0f - 1);
      yPoints[0] = (int) (box.y + box.height - 1);
      yPoints[1] = yPoints[0];
      yPoints[2] = (int) box.y;
      yPoints[3] = yPoints[2];
      return new IltPolygon(xPoints, yPoints, 4);
    }

    /**
     * Fills the trapezoid, then outlines it: a bright-to-dark relief at MaximumDetails, otherwise
     * a solid dark line that is dashed in 3 and 4 unit steps at NoDetails. The outline offset is
     * minus half the extra thickness, the opposite sign to MuxShapeDrawer.
     */
    @Override
    public void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      int x2 = x + (int) box.width - 1;
      int y2 = y + (int) box.height - 1;

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      if (x <= x2 && y <= y2) {
        IltPolygon polygon = buildPolygon(box);

        IltGraphicUtil.FillPolygon(g, t, polygon, palette);
        if (detailLevel.equals(IltDetailLevel.MaximumDetails))
          IltGraphicUtil.DrawPolygon(g, polygon,
                                     IltGraphicUtil.NewRelief1DPalette(new Ilt1DPalette(brightPalette.getForeground()),
                                                                       new Ilt1DPalette(darkPalette.getForeground())),
                                     -0.5f * (borderThickness - 1), borderThickness, 0);
        else
          IltGraphicUtil.DrawPolygon(g, polygon,
                                     (!detailLevel.equals(IltDetailLevel.NoDetails))
                                         ? new Ilt1DPalette(darkPalette.getForeground())
                                         : new Ilt1DPalette(darkPalette.getForeground(),
                                                            darkPalette.getBackground(),
                                                            IltLineStyle.NewAlternatingLineStyle(new double[]{3, 4})),
                                     -0.5f * (borderThickness - 1), borderThickness, 0);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      // Almost a hollow shape.
      return true;
    }

  }

  /**
   * Drawer used to draw the shapes of transport nodes.
   */

  static public class TransportShapeDrawer extends IltNEDrawer {
    static private Dimension smallSize = new Dimension(21, 21);
    static private Dimension largeSize = new Dimension(41, 41);

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    /**
     * Draws a diamond inside the inclusive box. It is filled, then outlined dark at FewDetails,
     * dashed dark at NoDetails, and with a bright and dark relief at other levels.
     */
    @Override
    public void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      int x2 = x + (int) box.width - 1;
      int y2 = y + (int) box.height - 1;

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      if (x <= x2 && y <= y2) {
        IltGraphicUtil.FillDiamond(g, t, x, y, x2, y2, palette);
        if (detailLevel.equals(IltDetailLevel.FewDetails))
          IltGraphicUtil.DrawDiamond(g, t, x, y, x2, y2, darkPalette, borderThickness);
        else if (detailLevel.equals(IltDetailLevel.NoDetails))
          IltGraphicUtil.DrawDiamond(
                                     g,
                                     x,
                                     y,
                                     x2,
                                     y2,
                                     new Ilt1DPalette(darkPalette.getForeground(), darkPalette.getBackground(),
                                                      IltLineStyle.NewAlternatingLineStyle(new double[]{3, 4})),
                                     borderThickness);
        else
          IltGraphicUtil.DrawReliefDiamond(g, t, x, y, x2, y2, new Ilt2DPalette(brightPalette.getForeground()),
                                           new Ilt2DPalette(darkPalette.getForeground()), borderThickness);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      // Almost a hollow shape.
      return true;
    }
  }


  /**
   * Drawer used to draw the shapes of base transceiver equipment.
   */

  static public class BTSEquipmentDrawer extends IltNEDrawer {
    /**
     * Set in initResources from the antenna antialiasing style and compared with the current hint
     * in drawMain, so drawMain depends on initResources having run first.
     */
    Object antialiasHint;
    int radius;

    /**
     * The radius is read from the composite's legend once, at construction, so a later change of
     * BTSEquipmentRadius affects only drawers created afterwards.
     */
    public BTSEquipmentDrawer(IltCompositeGraphic composite) {
      super();
      radius = composite.getLegend().getInteger(IltBTS.BTSEquipmentRadius);
    }

    /**
     * Square sizes derived from the radius: a radius of 10 gives 10x10 small and 20x20 large.
     */
    @Override
    public Dimension getPreferredSize(boolean small) {
      int value = (small) ? radius : 2 * radius;
      return new Dimension(value, value);
    }

    /**
     * Antialiasing is on by default, when the legend has no AntennaAntialiasing value.
     */
    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      // Set antialiasing option
      if (composite.getLegend().getBoolean(IltBTS.AntennaAntialiasing, true)) {
        antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
      } else {
        antialiasHint = RenderingHints.VALUE_ANTIALIAS_OFF;
      }
    }

    /**
     * Fills an ellipse covering the box with a gradient from white at the top-left to the fill
     * color at the bottom-right. The antialiasing hint is changed only when it differs from the
     * current one, and the previous hint is restored in finally even if the fill fails.
     */
    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      getDetailLevel();
      Ilt2DPalette palette = getPalette();
      getBorderPalette();
      getBrightPalette();
      getDarkPalette();
      getBorderThickness();

      // The cast requires the Graphics to be a Graphics2D.
      Graphics2D g2d = (Graphics2D) g;
      // Get rendering hint current value
      Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

      try {
        // Set rendering hint if needed
        if (!antialiasHint.equals(oldHint)) {
          g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
        }
        // Create and fill the ellipse
        Ellipse2D.Float ellipse = new Ellipse2D.Float(box.x, box.y, box.width, box.height);
        g2d.setPaint(new GradientPaint(box.x, box.y, Color.white, box.x + box.width, box.y + box.height,
                                       palette.getForeground()));
        g2d.fill(ellipse);
      } finally {
        // restore rendering hint
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      return false;
    }

  }

  /**
   * Drawer used to draw the shapes of base transceiver stations.
   */

  static public class BTSDrawer extends IltNEDrawer {
    /**
     * Reference sizes. Drawing coordinates are written for the 36x42 large grid and scaled to the
     * actual box.
     */
    static private Dimension smallSize = new Dimension(18, 21);
    static private Dimension largeSize = new Dimension(36, 42);
    /**
     * The origin and scale fields are written at the start of drawMain and read by xAt and yAt
     * during the same call. drawMain is synchronized so that two calls on one drawer cannot mix
     * them.
     */
    private int activeBorderThickness;
    private int originX;
    private float scaleX;
    private int originY;
    private float scaleY;

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      activeBorderThickness = composite.getLegend().getInteger(IltNetworkElement.BTSActiveBorderThickness);
    }

    // These 2 methods scale the shape coordinates,
    // thus giving finer control on the number of pixels used.

    private int xAt(int x) {
      // Maps a reference-grid coordinate into the box as the origin plus the truncated scaled
      // value. Example: at scale 2, xAt(23) is the origin plus 46.
      return originX + (int) (x * scaleX);
    }

    private int yAt(int y) {
      return originY + (int) (y * scaleY);
    }

    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      originX = x;
      originY = y;
      int w = (int) box.width - 1;
      int h = (int) box.height - 1;

      // A box of exactly the small size uses fixed scales of 0.52 and 0.5 instead of 18/36 and
      // 21/42; any other size scales linearly. Example at the small size: xAt(23) is the origin
      // plus 11, from 11.96 truncated, and yAt(41) is the origin plus 20.
      if (w + 1 == smallSize.width && h + 1 == smallSize.height) {
        scaleX = 0.52f;
        scaleY = 0.5f;
      } else {
        scaleX = (w + 1.0f) / largeSize.width;
        scaleY = (h + 1.0f) / largeSize.height;
      }

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      IltPalette borderPalette = getBorderPalette();
      getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      // Negative inclusive sizes mean an empty box, and nothing is drawn.
      if (w >= 0 && h >= 0) {
        // The mast is the narrow column from reference x 23 to 25 (24 when the box is under 21
        // pixels wide) and y 6 to 41. The body is the block from x 0 to 20 and y 22 to 41.
        int ax = xAt(23);
        int ba;
        if (w >= 20) {
          ba = xAt(25);
        } else {
          ba = xAt(24);
        }
        int ay = yAt(6);
        int ha = yAt(41);

        IltGraphicUtil.FillRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), palette);
        IltGraphicUtil.FillRect(g, t, ax, ay, ba, ha, palette);

        // NoDetails draws thick outlines of the body, the mast and the link between them at the
        // bottom. MaximumDetails splits the body into two panels with thin lines and frames it
        // with activeBorderThickness. Other levels draw thin panels with a borderThickness frame.
        if (detailLevel.equals(IltDetailLevel.NoDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, xAt(20), yAt(40), xAt(23), yAt(41), borderPalette, borderThickness);
        } else if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(12), yAt(40), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(13), yAt(22), xAt(20), yAt(40), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(40), borderPalette, activeBorderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(2), yAt(40), xAt(23), yAt(41), darkPalette, 1);
        } else {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(12), yAt(41), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(12), yAt(22), xAt(20), yAt(41), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(40), xAt(23), yAt(41), darkPalette, 1);
        }
        // Above NoDetails the mast top carries arcs. The Graphics is locked while its color is
        // swapped, and the old color is restored in finally.
        if (!detailLevel.equals(IltDetailLevel.NoDetails)) {
          // Draw the "waves".
          synchronized (g) {
            Color c1 = g.getColor();
            try {
              g.setColor(darkPalette.getForeground());

              // Each pair draws two 60-degree arcs, one facing left and one facing right around
              // the mast top; the second pair is wider than the first.
              if (w >= 20) {
                g.drawArc(xAt(24) - 3, yAt(3), 6, 6, 150, 60);
                g.drawArc(xAt(24) - 3, yAt(3), 6, 6, -30, 60);
                g.drawArc(xAt(24) - 6, yAt(1), 14, 10, 150, 60);
                g.drawArc(xAt(24) - 8, yAt(1), 14, 10, -30, 60);
              } else {
                // Small size: fixed offsets from the top.
                g.drawArc(xAt(24) - 2, y + 2, 3, 3, 150, 60);
                g.drawArc(xAt(24) - 2, y + 2, 3, 3, -30, 60);
                g.drawArc(xAt(24) - 4, y + 1, 7, 5, 150, 60);
                g.drawArc(xAt(24) - 4, y + 1, 7, 5, -30, 60);
              }

              // MaximumDetails adds a third, widest pair of 80-degree arcs.
              if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
                if (w >= 20) {
                  g.drawArc(xAt(24) - 9, yAt(-1), 22, 14, 140, 80);
                  g.drawArc(xAt(24) - 13, yAt(-1), 22, 14, -40, 80);
                } else {
                  // Small size: fixed offsets from the top.
                  g.drawArc(xAt(24) - 6, y - 1, 11, 9, 140, 80);
                  g.drawArc(xAt(24) - 6, y - 1, 11, 9, -40, 80);
                }
              }
            } finally {
              g.setColor(c1);
            }
          }
        } else {
          // This branch runs only at NoDetails. There, boxes at least 21 pixels wide get ten
          // single gray pixels around the mast top.
          if (detailLevel.equals(IltDetailLevel.NoDetails)) {
            // Partial X pattern
            synchronized (g) {
              Color c1 = g.getColor();
              try {
                g.setColor(Color.gray);

                if (w >= 20) {
                  g.drawLine(xAt(21), yAt(5), xAt(21), yAt(5));
                  g.drawLine(xAt(21), yAt(7), xAt(21), yAt(7));
                  g.drawLine(xAt(27), yAt(5), xAt(27), yAt(5));
                  g.drawLine(xAt(27), yAt(7), xAt(27), yAt(7));
                  g.drawLine(xAt(19), yAt(4), xAt(19), yAt(4));
                  g.drawLine(xAt(18), yAt(6), xAt(18), yAt(6));
                  g.drawLine(xAt(19), yAt(8), xAt(19), yAt(8));
                  g.drawLine(xAt(29), yAt(4), xAt(29), yAt(4));
                  g.drawLine(xAt(30), yAt(6), xAt(30), yAt(6));
                  g.drawLine(xAt(29), yAt(8), xAt(29), yAt(8));
                }
              } finally {
                g.setColor(c1);
              }
            }
          }
        }
      }// end of regular case
    }

    @Override
    protected boolean isDottedBorderVisible() {
      return true;
    }
  }

  /**
   * Drawer used to draw the shapes of mobile switching centres.
   */

  static public class MSCDrawer extends IltNEDrawer {
    /**
     * Reference sizes. Coordinates are written for the 34x38 large grid.
     */
    static private Dimension smallSize = new Dimension(17, 18);
    static private Dimension largeSize = new Dimension(34, 38);
    private int activeBorderThickness;
    private int originX;
    private float scaleX;
    private int originY;
    private float scaleY;

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      // The frame thickness used at MaximumDetails comes from the legend on each initialization.
      activeBorderThickness = composite.getLegend().getInteger(IltNetworkElement.MSCActiveBorderThickness);
    }

    // These 2 methods scale the shape coordinates,
    // thus giving finer control on the number of pixels used.

    private int xAt(int x) {
      return originX + (int) (x * scaleX);
    }

    private int yAt(int y) {
      return originY + (int) (y * scaleY);
    }

    /**
     * Uses the same scaling scheme as BTSDrawer, with fixed scales of 0.5 at exactly 17x18 and
     * otherwise the box size over 34x38. The body is filled from reference (0, 0) to (32, 35), and
     * a base plate from (2, 35) to (31, 37) is filled and outlined dark.
     */
    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      originX = x;
      originY = y;
      int w = (int) box.width - 1;
      int h = (int) box.height - 1;

      if (w + 1 == smallSize.width && h + 1 == smallSize.height) {
        scaleX = 0.5f;
        scaleY = 0.5f;
      } else {
        scaleX = (w + 1.0f) / largeSize.width;
        scaleY = (h + 1.0f) / largeSize.height;
      }

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      IltPalette borderPalette = getBorderPalette();
      getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      if (w >= 0 && h >= 0) {
        IltGraphicUtil.FillRect(g, t, xAt(0), yAt(0), xAt(32), yAt(35), palette);
        IltGraphicUtil.FillRect(g, t, xAt(2), yAt(35), xAt(31), yAt(37), palette);
        IltGraphicUtil.DrawRect(g, t, xAt(2), yAt(35), xAt(31), yAt(37), darkPalette, borderThickness);

        // NoDetails outlines the body and its top band from y 0 to 10. MaximumDetails draws the
        // top band and four adjacent thin columns from y 11, then a frame of
        // activeBorderThickness. Other levels draw columns that share edges from y 10 and a
        // borderThickness frame.
        if (detailLevel.equals(IltDetailLevel.NoDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, borderThickness);
        } else if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(11), xAt(8), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(9), yAt(11), xAt(16), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(17), yAt(11), xAt(24), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(25), yAt(11), xAt(33), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, activeBorderThickness);
        } else {
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(10), xAt(8), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(8), yAt(10), xAt(16), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(16), yAt(10), xAt(25), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(25), yAt(10), xAt(33), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, borderThickness);
        }
      }
    }
  }

    /**
     * Optimized drawer for base stations controllers.
     */
    public static class BSCDrawer
        extends IltNEDrawer
    {
        // Dimensions
        private static Dimension smallSize = new Dimension(13, 19);
        /**
         * Reference sizes. Coordinates are written for the 25x39 large grid and scaled like the
         * BTS and MSC drawers, with fixed scales of 0.5 at exactly 13x19.
         */
        private static Dimension largeSize = new Dimension(25, 39);

        // Drawing state
        private int activeBorderThickness;
        private int originX;
        private float scaleX;
        private int originY;
        private float scaleY;

        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        /**
         * The active border thickness comes from the legend on each initialization.
         */
        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);

            IlpAbstractStyle legend = cg.getLegend();
            activeBorderThickness =
                legend.getInteger(IltNetworkElement.BSCActiveBorderThickness);
        }

        private int scaledX(int x) {
            return originX + (int)(x * scaleX);
        }

        private int scaledY(int y) {
            return originY + (int)(y * scaleY);
        }
        
        /**
         * Draws the controller, scaling coordinates given for the large
         * reference size to the given rectangle.
         */
        public synchronized void drawMain(Graphics g,
                                          IlvTransformer t,
                                          IlvRect r)
        {
            // Stores the origin and scales for scaledX and scaledY, then draws. Example at the
            // large size: both scales are 1, the body is filled from (0, 0) to (24, 36), and a
            // base plate runs from (2, 36) to (22, 38). synchronized keeps those fields consistent
            // within one call.
            final int x = (int)r.x;
            final int y = (int)r.y;

            this.originX = x;
            this.originY = y;            

            final int width = (int)r.width - 1; // Compute right (0 offset)
            final int height = (int)r.height - 1; // Compute bottom (0 offset)

            // Compute the scaling factors
            if ((width + 1 == smallSize.width)
                && (height + 1 == smallSize.height)) {
                this.scaleX = 0.5f;
                this.scaleY = 0.5f;
            } else {
                this.scaleX = (width + 1.0f) / (float)largeSize.width;
                this.scaleY = (height + 1.0f) / (float)largeSize.height;
            }

            // Get everything from the NE representing
            // this Base Stations Controller
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            IltPalette borderPalette = this.getBorderPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((width < 0) || (height < 0))
                return;

            // Draw base
            IltGraphicUtil.FillRect(g,
                                    t,
                                    scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                    fPalette);
            IltGraphicUtil.FillRect(g,
                                    t,
                                    scaledX(2), scaledY(36), scaledX(22), scaledY(38),
                                    fPalette);
            IltGraphicUtil.DrawRect(g,
                                    t,
                                    scaledX(2), scaledY(36), scaledX(22), scaledY(38),
                                    dPalette,
                                    borderThickness);

            // MaximumDetails draws the left panels, three short vertical strokes at x 2, 4 and 6,
            // the right panels and a frame of activeBorderThickness. FewDetails draws similar
            // panels in the dark palette. Other levels draw only three thick outlines.
            if (dl.equals(IltDetailLevel.MaximumDetails)) {
                // Draw full details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(8), scaledY(6),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(7), scaledX(8), scaledY(26),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(2), scaledY(28), scaledX(2), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(4), scaledY(28), scaledX(4), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(6), scaledY(28), scaledX(6), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(0), scaledX(24), scaledY(11),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(12), scaledX(16), scaledY(36),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(17), scaledY(12), scaledX(24), scaledY(36),
                                        borderPalette, 1);
                // Draw outer border
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, activeBorderThickness);
            } else if (dl.equals(IltDetailLevel.FewDetails)) {
                // Draw medium details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(9), scaledY(6),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(6), scaledX(9), scaledY(26),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(2), scaledY(28), scaledX(2), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(4), scaledY(28), scaledX(4), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(6), scaledY(28), scaledX(6), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(0), scaledX(24), scaledY(11),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(11), scaledX(17), scaledY(36),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(17), scaledY(11), scaledX(24), scaledY(36),
                                        dPalette, 1);
            } else {
                // Draw coarse details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(9), scaledY(36),
                                        borderPalette, borderThickness);
                // The top-right outline starts one border thickness left of reference x 10, so it
                // overlaps the left column's outline at x 9.
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(10) - borderThickness, scaledY(0), scaledX(24), scaledY(11),
                                        borderPalette, borderThickness);
            }
        } // drawMain(...)

    } // Class BSCDrawer

    /**
     * Optimized drawer for Network Management Stations.
     */
    public static class NMWDrawer
        extends IltNEDrawer
    {
        // Dimensions
        private static Dimension smallSize = new Dimension(17, 19);
        /**
         * Reference sizes. Multiplied by the 31x36 large size, each ratio below gives a whole
         * pixel count, such as 3 for the screen insets and 10 for the stem width.
         */
        private static Dimension largeSize = new Dimension(31, 36);
        // Palettes
        private Ilt2DPalette screenPalette;
        private Ilt2DPalette buttonPalette;
        // Constraints
        private final float screenInsetXRatio = 0.09677419f;
        private final float screenInsetYRatio = 0.083333336f;
        private final float stemHeightRatio = 0.16666667f;
        private final float stemWidthRatio = 0.32258064f;
        private final float buttonBarRatio = 0.055555556f;
        private final float buttonInsetXRatio = 0.09677419f;
        private final float buttonInsetYRatio = 0.055555556f;
        private final float buttonWidthRatio = 0.06451613f;
        private final float buttonHeightRatio = 0.055555556f;
        // Right Button Window Constraints
        private final float rightButtonXRatio = 0.4516129f;
        private final float rightButtonWidthRatio = 0.3548387f;

        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        /**
         * The screen uses the mapped alarm color when the legend says the element has one and,
         * while blinking, only when IltBlinking.isOnOff is true; otherwise it uses NMWScreenColor.
         * The right button reuses this palette.
         */
        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);

            IlpAbstractStyle legend = cg.getLegend();
            // Check to see if we need to render color of alarm
            // Alternate drawing between alarm color and normal color when blinking
            if (legend.getBoolean(IltObject.HasAlarmColor) &&
                (!cg.isBlinking() || IltBlinking.isOnOff)) {
                screenPalette = new Ilt2DPalette(legend.getColor(IltObject.MappedColor));
            } else {
                screenPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.NMWScreenColor));
            }
            buttonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.NMWButtonColor));
        }

        /**
         * Splits the box into a screen, a stem and a button bar, drawn in that order. Example for
         * the large 31x36 box at the origin: insets of 3 and a stem 10 wide; the screen covers
         * rows 0 to 27, the stem columns 10 to 19 on rows 28 and 29, and the bar rows 30 to 35.
         */
        public void drawMain(Graphics g,
                             IlvTransformer t,
                             IlvRect r)
        {
            final int left = (int)r.x;
            final int top = (int)r.y;
            final int right = left + (int)r.width - 1;
            final int bottom = top + (int)r.height - 1;

            // Get everything from the NE representing
            // this Network Management Workstation
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            Ilt2DPalette lPalette = this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((left > right) || (top > bottom))
                return;

            // Buttons are drawn at every level except NoDetails.
            boolean withButtons =
                !dl.equals(IltDetailLevel.NoDetails);

            int screenLeftInset = Math.round(r.width * screenInsetXRatio);
            int screenTopInset = Math.round(r.height * screenInsetYRatio);
            int stemWidth = Math.round(r.width * stemWidthRatio);
            int buttonBar = Math.round(r.height * buttonBarRatio);
            int stemHeight = Math.round(r.height * stemHeightRatio);

            int screenLeft = left;
            int screenTop = top;
            // Extend screen to entire available width
            int screenRight = left + (int)r.width - 1;
            int screenBottom = top + (int)r.height - stemHeight - buttonBar - 1;

            // Draw stem below rectangular body
            int stemLeft = left + ((int)r.width - stemWidth) / 2;
            int stemTop = bottom - buttonBar - stemHeight + 1;
            int stemRight = stemLeft + stemWidth - 1;
            int stemBottom = stemTop + buttonBar - 1;

            // Body area is just button bar
            int bodyLeft = left;
            int bodyTop = bottom - stemHeight + 1;
            int bodyRight = right;
            int bodyBottom = bottom;

            // Draw screen
            if (dl.equals(IltDetailLevel.FewDetails)) {

                // Medium details, 2D mode
                // Just outline and screen area
                if (fPalette != null) {
                    // FewDetails fills the screen and draws its outer and inner outlines in the
                    // dark palette, each step only when its palette is non-null.
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft, screenTop,
                                             screenRight, screenBottom,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil.DrawRect(g, t,
                                            screenLeft, screenTop,
                                            screenRight, screenBottom,
                                            dPalette, 1);
                    IltGraphicUtil.DrawRect(g, t,
                                            screenLeft + screenLeftInset,
                                            screenTop + screenTopInset,
                                            screenRight - screenLeftInset,
                                            screenBottom - screenTopInset,
                                            dPalette, 1);
                }
            } else if (dl.equals(IltDetailLevel.NoDetails)) {

                // Coarse details, 2D mode
                if (fPalette != null) {
                    // At NoDetails a dark palette turns the screen edges into a border of filled
                    // strips. The bottom strips stop short of the stem columns, leaving that part
                    // of the edge open.
                    if (dPalette == null) {
                        // Without a border, fill the whole screen
                        IltGraphicUtil._FillRect(g, t,
                                                 screenLeft, screenTop,
                                                 screenRight, screenBottom,
                                                 fPalette);
                    } else {
                        // With a border, fill interior with "fill" color
                        IltGraphicUtil._FillRect(g, t,
                                                 screenLeft + borderThickness,
                                                 screenTop + borderThickness,
                                                 screenRight - borderThickness,
                                                 screenBottom - borderThickness,
                                                 fPalette);
                    }
                }
                if (dPalette != null) {

                    // Draw border
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft + borderThickness,
                                             screenTop,
                                             screenRight - borderThickness,
                                             screenTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft,
                                             screenTop,
                                             screenLeft + borderThickness - 1,
                                             screenBottom - borderThickness,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             screenRight - borderThickness + 1,
                                             screenTop,
                                             screenRight,
                                             screenBottom - borderThickness,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft,
                                             screenBottom - borderThickness + 1,
                                             stemLeft - 1,
                                             screenBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight + 1,
                                             screenBottom - borderThickness + 1,
                                             screenRight,
                                             screenBottom,
                                             dPalette);
                }
            } else {

                // Full details, 2D mode
                // Draw screen
                IltGraphicUtil._FillRect(g, t,
                                         screenLeft, screenTop,
                                         screenRight, screenBottom,
                                         fPalette);
                IltGraphicUtil.DrawReliefRect(g, t,
                                              screenLeft, screenTop,
                                              screenRight, screenBottom,
                                              lPalette, dPalette, 1);
                // Full detail draws the screen with a relief, then the inner screen in
                // screenPalette with the relief colors swapped.
                IltGraphicUtil._FillRect(g, t,
                                         screenLeft + screenLeftInset,
                                         screenTop + screenTopInset,
                                         screenRight - screenLeftInset,
                                         screenBottom - screenTopInset,
                                         screenPalette);
                IltGraphicUtil.DrawReliefRect(g, t,
                                              screenLeft + screenLeftInset,
                                              screenTop + screenTopInset,
                                              screenRight - screenLeftInset,
                                              screenBottom - screenTopInset,
                                              dPalette, lPalette, 1);
            }

            // Draw stem
            if (dl.equals(IltDetailLevel.NoDetails)) {
                // At NoDetails the stem is extended by the border thickness above and below and
                // outlined on its sides only; at other levels it is a solid dark block.
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft,
                                             stemTop - borderThickness,
                                             stemRight,
                                             stemBottom + borderThickness,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft,
                                             stemTop - borderThickness,
                                             stemLeft + borderThickness - 1,
                                             stemBottom + borderThickness,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight - borderThickness + 1,
                                             stemTop - borderThickness,
                                             stemRight,
                                             stemBottom + borderThickness,
                                             dPalette);
                }
            } else {
                if (dPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft, stemTop,
                                             stemRight, stemBottom,
                                             dPalette);
                }
            }

            // Draw button bar area, supporting the buttons
            if (dl.equals(IltDetailLevel.FewDetails)) {
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft, bodyTop,
                                             bodyRight, bodyBottom,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil.DrawRect(g, t,
                                            bodyLeft, bodyTop,
                                            bodyRight, bodyBottom,
                                            dPalette, 1);
                }
            } else if (dl.equals(IltDetailLevel.NoDetails)) {
                // At NoDetails the bar is framed like the screen, and the top edge is left open
                // under the stem.
                if (fPalette != null) {
                    if (dPalette == null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 bodyLeft, bodyTop,
                                                 bodyRight, bodyBottom,
                                                 fPalette);
                    } else {
                        // With a border, fill interior with "fill" color
                        IltGraphicUtil._FillRect(g, t,
                                                 bodyLeft + borderThickness,
                                                 bodyTop + borderThickness,
                                                 bodyRight - borderThickness,
                                                 bodyBottom - borderThickness,
                                                 fPalette);
                    }
                }
                if (dPalette != null) {
                    // Draw border, leaving the part under the stem open
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft,
                                             bodyTop,
                                             stemLeft - 1,
                                             bodyTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight + 1,
                                             bodyTop,
                                             bodyRight,
                                             bodyTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft,
                                             bodyTop + borderThickness,
                                             bodyLeft + borderThickness - 1,
                                             bodyBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyRight - borderThickness + 1,
                                             bodyTop + borderThickness,
                                             bodyRight,
                                             bodyBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft + borderThickness,
                                             bodyBottom - borderThickness + 1,
                                             bodyRight - borderThickness,
                                             bodyBottom,
                                             dPalette);
                }
            } else {
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft, bodyTop,
                                             bodyRight, bodyBottom,
                                             fPalette);
                }
                IltGraphicUtil.DrawReliefRect(g, t,
                                              bodyLeft, bodyTop,
                                              bodyRight, bodyBottom,
                                              lPalette, dPalette, 1);
            }

            // Draw buttons
            if (withButtons) {
                // Draw button near left edge, just above bottom of body
                {
                    // Left button: dark at FewDetails, otherwise the NMW button color. At the
                    // large size it is 2x2 pixels, 3 in from the left and 2 below the bar top.
                    Ilt2DPalette pal = dl.equals(IltDetailLevel.FewDetails) ?
                        dPalette : buttonPalette;

                    if (pal != null) {
                        int lft = bodyLeft + Math.round(r.width * buttonInsetXRatio);
                        int tp = bodyTop + Math.round(r.height * buttonInsetYRatio);
                        int rgt = lft + Math.round(r.width * buttonWidthRatio) - 1;
                        int btm = tp + Math.round(r.height * buttonHeightRatio) - 1;
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, tp, rgt, btm,
                                                 pal);
                    }
                }

                {
                    // Right button: dark at FewDetails, otherwise the screen palette, so it
                    // follows the alarm color. At the large size it starts 17 pixels in, is 11
                    // wide and one row high, and outside FewDetails it has a one-row bright strip
                    // beneath it.
                    Ilt2DPalette pal = dl.equals(IltDetailLevel.FewDetails) ?
                        dPalette : screenPalette;

                    int lft = bodyLeft + Math.round(r.width * (1.0f - rightButtonXRatio));
                    int tp = bodyTop + Math.round(r.height * buttonInsetYRatio);
                    int rgt = lft + Math.round(r.width * rightButtonWidthRatio) - 1;
                    int btm = tp + Math.round(r.height * buttonHeightRatio * 0.50f) - 1;
                    if (pal != null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, tp,
                                                 rgt, btm,
                                                 pal);
                    }

                    // No relief when drawn in 2D detailed mode
                    if (!dl.equals(IltDetailLevel.FewDetails) &&
                        lPalette != null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, btm + 1,
                                                 rgt, tp + Math.round(r.height * buttonBarRatio) - 1,
                                                 lPalette);
                    }
                }
            }
        }

    } // Class NMWDrawer

    // Drawers
    /**
     * Optimized drawer for Servers.
     */
    public static class ServerDrawer
        extends IltNEDrawer
    {
        // Size
        private static Dimension largeSize = new Dimension(25, 40);
        private static Dimension smallSize = new Dimension(13, 21);

        // Palettes
        private Ilt2DPalette gridPalette;
        private Ilt2DPalette buttonPalette;
        // Constraints
        private static final float gridLeftRatio = 4f / 25f;
        /**
         * Each ratio is a pixel count over the 25x40 large size, written as a fraction.
         */
        private static final float gridTopRatio = 4f / 40f;
        private static final float gridWidthRatio = 13f / 25f;
        private static final float gridCellRatio = 1f / 40f;
        private static final float gridRowRatio = 2f / 40f;
        private static final float buttonLeftRatio = 19f / 25f;
        private static final float buttonTopRatio = 4f / 40f;
        private static final float buttonWidthRatio = 2f / 25f;
        private static final float buttonHeightRatio = 2f / 40f;
        private static final float stripLeftRatio = 18f / 25f;
        private static final float stripTopRatio = 23f / 40f;
        private static final float stripWidthRatio = 3f / 25f;
        private static final float stripHeightRatio = 12f / 40f;

        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        /**
         * The grid and button palettes are rebuilt from the legend colors on each initialization.
         */
        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);
            
            IlpAbstractStyle legend = cg.getLegend();
            Color gridFg = legend.getColor(IltNetworkElement.ServerGridColor);
            Color buttonFg = legend.getColor(IltNetworkElement.ServerButtonColor);
            gridPalette = Ilt2DPalette.NewSimple2DPalette(gridFg);
            buttonPalette = Ilt2DPalette.NewSimple2DPalette(buttonFg);
        }

        /**
         * Draws the base and, above NoDetails, a grid of lines, a button and a light strip, placed
         * as fractions of the 25x40 large size. Example at that size: a grid 13 wide starting at
         * (4, 4) with seven one-pixel rows every 2 pixels down to row 16, a 2x2 button at (19, 4)
         * and a 3x12 strip at (18, 23).
         */
        public void drawMain(Graphics g,
                             IlvTransformer t,
                             IlvRect r)
        {
            // Decompose rectangle
            final int left = (int)r.x;
            final int top = (int)r.y;
            final int right = left + (int)r.width - 1;
            final int bottom = top + (int)r.height - 1;
            // Get all artifacts required for drawing this Server
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            Ilt2DPalette lPalette = this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((left > right) || (top > bottom))
                return;

            // Draw base
            IltGraphicUtil.FillRect(g,
                                    t,
                                    left, top, right, bottom,
                                    fPalette);
            IltGraphicUtil.DrawRect(g,
                                    t,
                                    left, top, right, bottom,
                                    this.getBorderPalette(),
                                    borderThickness);
            if (!dl.equals(IltDetailLevel.NoDetails)) {
                // Medium details draw all parts in the dark color
                boolean forceBlocks = dl.equals(IltDetailLevel.FewDetails);
                // Draw details based on this Server's dimension
                // Compute constants
                int gridWidth = Math.round(r.width * gridWidthRatio);
                int gridColumnHeight = Math.round(r.height * gridCellRatio);
                int buttonWidth = Math.round(r.width * buttonWidthRatio);
                int buttonHeight = Math.round(r.height * buttonHeightRatio);
                int stripWidth = Math.round(r.width * stripWidthRatio);
                int stripHeight = Math.round(r.height * stripHeightRatio);
                // Compute grid area
                int gridLeft = left + Math.round(r.width * gridLeftRatio);
                int gridTop = top + Math.round(r.height * gridTopRatio);
                int gridRight = gridLeft + gridWidth - 1;
                int gridBottom = gridTop + gridColumnHeight - 1;
                int gridLineHeight = Math.round(r.height * gridRowRatio);
                // Compute button position and size
                int buttonLeft = left + Math.round(r.width * buttonLeftRatio);
                int buttonTop = top + Math.round(r.height * buttonTopRatio);
                int buttonRight = buttonLeft + buttonWidth - 1;
                int buttonBottom = buttonTop + buttonHeight - 1;
                // Compute strip
                int stripLeft = left + Math.round(r.width * stripLeftRatio);
                int stripTop = top + Math.round(r.height * stripTopRatio);
                int stripRight = stripLeft + stripWidth - 1;
                int stripBottom = stripTop + stripHeight - 1;
                // Choose grid color
                Ilt2DPalette gridPal = forceBlocks ? dPalette : gridPalette;
                // At FewDetails the grid and button use the dark palette, so all parts appear as
                // dark blocks.
                Ilt2DPalette buttonPal = forceBlocks ? dPalette : buttonPalette;
                // Draw grid lines
                if (gridLineHeight > 1) {
                    for (int i = 0; i < 7; i++) {
                        IltGraphicUtil._FillRect(g,
                                                 t,
                                                 gridLeft, gridTop, gridRight, gridBottom,
                                                 gridPal);
                        gridTop += gridLineHeight;
                        gridBottom += gridLineHeight;
                    }
                } else if (gridLineHeight == 1) {                    
                    // Too small for separate lines: fill the grid area with a blended color
                    Color pixelArtReplace = fPalette.getForeground();
                    // When the row step rounds to 1, as for a height of 21 giving 1.05, a single
                    // block covering the seven rows is filled with the channel-wise average of the
                    // grid and fill colors. Example: black and (200, 100, 50) blend to (100, 50,
                    // 25). A step of 0, which happens for heights under 10, draws no grid.
                    Color pixArtColor = gridPal.getForeground();
                    int blendPixel =
                        ((pixArtColor.getRed() + pixelArtReplace.getRed()) / 2);
                    int blendGreen =
                        ((pixArtColor.getGreen() + pixelArtReplace.getGreen()) / 2);
                    int blendBlue =
                        ((pixArtColor.getBlue() + pixelArtReplace.getBlue()) / 2);
                    Color blendColor = new Color(blendPixel, blendGreen, blendBlue);  
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             gridLeft, gridTop, gridRight, gridBottom + 6 * gridLineHeight, 
                                             Ilt2DPalette.NewSimple2DPalette(blendColor));                 
                }
                // Draw button
                IltGraphicUtil._FillRect(g,
                                         t,
                                         buttonLeft, buttonTop, buttonRight, buttonBottom,
                                         buttonPal);
                // Draw light strip
                if (forceBlocks) {
                    // FewDetails draws the strip as a dark block; other levels fill it and give it
                    // a relief.
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             stripLeft, stripTop, stripRight, stripBottom,
                                             dPalette);
                } else {
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             stripLeft, stripTop, stripRight, stripBottom,
                                             fPalette);
                    IltGraphicUtil.DrawReliefRect(g,
                                                  t,
                                                  stripLeft, stripTop, stripRight, stripBottom,
                                                  lPalette, dPalette, 1);
                }
            }
        } // drawMain(...)
    } // Class ServerDrawer


  /**
   * NE drawer used for drawing the element main rectangle.
   */
  static public class MDDrawer extends IltNEDrawer {

    /**
     * Reference sizes: 19x16 compact and 36x29 full. The ratios below are fractions of the full
     * size.
     */
    private static Dimension compactSize = new Dimension(19, 16);

    private static Dimension fullSize = new Dimension(36, 29);

    private Ilt2DPalette shadowPalette;
    private Ilt2DPalette redButtonPalette;
    private Ilt2DPalette greenButtonPalette;

    private final float spareRatio      =  7.0f / 36.0f;
    private final float bandRatio       =  4.0f / 29.0f;
    private final float buttonTopRatio  =  9.0f / 29.0f;
    private final float spacingRatio    =  3.0f / 29.0f;
    private final float buttonWidthRatio =  1.0f / 36.0f;
    private final float buttonHeightRatio=  2.0f / 29.0f;

    /**
     * The switch and shadow palettes are rebuilt from the legend on each initialization.
     */
    protected void initResources(final IltCompositeGraphic  object)
    {
      super.initResources(object);

      final IlpAbstractStyle legend       = object.getLegend();

      shadowPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDShadowColor));
      redButtonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDRedButtonColor));
      greenButtonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDGreenButtonColor));
    }

    public Dimension getPreferredSize(final boolean compact) {
      return compact ? compactSize : fullSize;
    }

    /**
     * Draws a cabinet of five equal slots. Example for the full 36x29 box at the origin: a width
     * of 35 gives staves at x 0, 7, 14, 21, 28 and 35, and bandHeight is 4. The first two slots
     * use the dark palette and carry switches; the last three use the shadow palette at
     * MaximumDetails and the dark palette otherwise.
     */
    public void drawMain(final Graphics        g,
                         final IlvTransformer  t,
                         final IlvRect         bbox) {
      final int x1 = (int)bbox.x;
      final int y1 = (int)bbox.y;
      final int x2 = x1 + (int)bbox.width - 1;
      final int y2 = y1 + (int)bbox.height - 1;

      final Ilt2DPalette      palette       = getPalette();
      final IltDetailLevel    detailLevel   = getDetailLevel();
      final Ilt2DPalette      brightPalette = getBrightPalette();
      final Ilt2DPalette      darkPalette   = getDarkPalette();

      // Frame thickness is 1 at MaximumDetails and FewDetails; the style's border thickness
      // applies only at other levels.
      final int thickness = (detailLevel.equals(IltDetailLevel.MaximumDetails) ||
                             detailLevel.equals(IltDetailLevel.FewDetails)) ?
      1 : getBorderThickness();

      final int width = x2 - x1;
      if (x1 > x2 || y1 > y2) {
        return;
      }

      // Staves coordinates:
      final int[] stave = new int[6];
      // Stave i sits at i fifths of the width, rounded, so slot widths differ by at most one
      // pixel.
      for (int i = 0; i <= 5; i++) {
        stave[i] = x1 + Math.round((float) width * i / 5.0f);
      }

      // Band height:
      final int bandHeight = Math.round(bbox.height * bandRatio);

      final Ilt2DPalette sparePalette = detailLevel.equals(IltDetailLevel.MaximumDetails) ?
      shadowPalette : darkPalette;

      // Background:
      IltGraphicUtil._FillRect(g, t, x1, y1, x2, y2, palette);

      // Without a dark palette the frame, staves and bands are skipped, so only the background
      // and, at MaximumDetails, the highlights and switches are drawn.
      if (darkPalette != null) {
        // External border:
        IltGraphicUtil.DrawRect(g, t, x1, y1, x2, y2, darkPalette, thickness);

        // Staves:
        for (int i = 1; i < 5; i++) {
          // Only the four inner staves are drawn, because the outer ones coincide with the frame.
          IltGraphicUtil._FillRect (g, t,
                                    stave[i],
                                    y1 + thickness,
                                    stave[i],
                                    y2 - thickness,
                                    (i <= 2) ? darkPalette : sparePalette);
        }

        // Bands:
        if (!detailLevel.equals(IltDetailLevel.NoDetails)) {
          // Bands are horizontal lines bandHeight in from the top and bottom, drawn per slot
          // between its staves. They are skipped at NoDetails and when bandHeight rounds to 0.
          if (bandHeight > 0) {
            for (int i = 0; i < 5; i++) {
              // The first slot starts inside the frame thickness and the last ends inside it;
              // inner edges stay one pixel off the staves. Example with thickness 1: slot 0 spans
              // x 1 to 6.
              final int fromX = stave[i] + (i == 0 ? thickness : 1);
              final int toX = stave[i + 1] - ((i+1 == 5) ? thickness : 1);

              // Top bands:
              IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight, toX, y1 + bandHeight, (i < 2) ? darkPalette : sparePalette);

              // Bottom bands:
              IltGraphicUtil._FillRect (g, t, fromX, y2 - bandHeight, toX, y2 - bandHeight, (i < 2) ? darkPalette : sparePalette);
            }
          }
        }
      }

      if (detailLevel.equals(IltDetailLevel.MaximumDetails)){
        // Highlights and buttons:
        for (int i = 0; i < 5; i++) {
          final int fromX = stave[i] + (i == 0 ? thickness : 1);
          final int toX = stave[i + 1] - (((i + 1) == 5) ? thickness : 1);

          // Ridges:
          if (brightPalette != null){
            // Top bands:
            if (bandHeight > 1) {
              // Ridge highlights are a bright line and a bright left edge under each band edge.
              // The short top and bottom segments need a band at least 2 high.
              IltGraphicUtil._FillRect(g, t, fromX, y1 + 1, toX, y1 + 1, brightPalette);
              IltGraphicUtil._FillRect(g, t, fromX, y1 + 2, fromX, y1 + bandHeight - 1, brightPalette);
            }
            IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight + 1, toX, y1 + bandHeight + 1, brightPalette);
            IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight + 2, fromX, y2 - bandHeight - 1, brightPalette);

            // Bottom bands:
            if (bandHeight > 1) {
              IltGraphicUtil._FillRect(g, t, fromX, y2 - bandHeight + 1, toX, y2 - bandHeight + 1, brightPalette);
              IltGraphicUtil._FillRect(g, t, fromX, y2 - bandHeight + 2, fromX, y2 - 1, brightPalette);
            }
          }

          // Switch:
          if (i < 2) {
            // Switch x is the slot's midpoint. For slot 0, spanning 1 to 6, (1 + 6 + 1) >> 1 gives
            // 4.
            final int buttonX = (fromX + toX + 1) >> 1;
            // At full size the red switch starts at y 9, from 28 × 9/29 ≈ 8.7 rounded, and is 1
            // wide and 2 high.
            int buttonY = y1 + Math.round((y2 - y1) * buttonTopRatio);
            final int buttonWidth = Math.round(width * this.buttonWidthRatio);
            final int buttonHeight = Math.round((y2 - y1) * this.buttonHeightRatio);

            // Red switch:
            if (redButtonPalette != null) {
              IltGraphicUtil._FillRect(g, t,
                             buttonX, buttonY,
                             buttonX + buttonWidth - 1, buttonY + buttonHeight - 1,
                             redButtonPalette);
            }

            // Green switch:
            if (greenButtonPalette != null) {
              final int spacing = Math.round((y2 - y1) * this.spacingRatio);
              // Slot i gets i + 2 green switches below the red one, each one spacing lower. At
              // full size the spacing is 3, so slot 0 has greens at y 12 and 15 and slot 1 at y
              // 12, 15 and 18.
              for (int k = i + 1; k >= 0; --k) {
                buttonY += spacing;

                IltGraphicUtil._FillRect(g, t,
                               buttonX, buttonY,
                               buttonX + buttonWidth - 1, buttonY + buttonHeight - 1,
                               greenButtonPalette);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Configures the symbolic representation: lists the decoration positions the attach strategy
   * handles and registers the position mappers built by the configure methods below.
   */
  public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {

    @Override
    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Attacher Info
      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      // The network element predicate makes the strategy's condition false for Invisible elements.
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());

      attacherStrategy.add(IltNetworkElement.DecorationPosition.Function);
      attacherStrategy.add(IltObject.DecorationPosition.SystemWindow);
      attacherStrategy.add(IltObject.DecorationPosition.Name);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmExtension);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmLabel);
      attacherStrategy.add(IltNetworkElement.DecorationPosition.Family);
      attacherStrategy.add(IltObject.DecorationPosition.SecStateModifier);
      attacherStrategy.add(IltObject.DecorationPosition.ContainerStatus);
      attacherStrategy.add(IltObject.DecorationPosition.InState);
      attacherStrategy.add(IltObject.DecorationPosition.OutState);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmBalloon);

      attacherInfo.setAttachStrategy(attacherStrategy);
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
      mapper.add(IltObject.DecorationPosition.SystemWindow, configureSystemWindow());
      mapper.add(IltObject.DecorationPosition.Name, configureName());
      mapper.add(IltObject.DecorationPosition.AlarmExtension,
                 configureAlarmExtension());
      mapper.add(IltObject.DecorationPosition.AlarmLabel, configureAlarmLabel());
      mapper.add(IltNetworkElement.DecorationPosition.Family,  configureFamily());
      mapper.add (IltObject.DecorationPosition.SecStateModifier,
                  configureSecStateModifier());
      mapper.add(IltObject.DecorationPosition.ContainerStatus, configureContainerStatus());
      mapper.add(IltObject.DecorationPosition.InState, configureInState());
      mapper.add(IltObject.DecorationPosition.OutState, configureOutState());
      mapper.add(IltObject.DecorationPosition.AlarmBalloon,
                 configureAlarmBalloon());
    }

    /**
     * The Function position is guarded by the function predicate and placed by the shared function
     * update, which picks centered or bottom-left placement each time it is applied.
     */
    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();

      final IltMapping mapping_Function = new IltMapping(IltNetworkElement.GetFunctionPredicate());
      mapping_Function.add(IltNetworkElement.GetFunctionUpdate());
      mapper.add(mapping_Function);
      return mapper;
    }

    /**
     * Starts from the inherited mapper and appends a mapping that uses this class's system window
     * getter. SecStateModifier and ContainerStatus also extend the inherited mappers, while the
     * other methods here start from empty ones.
     */
    protected IltDefaultPositionMapper configureSystemWindow()  {
      final IltDefaultPositionMapper mapper = super.configureSystemWindow();
      final IltMapping mapping = new IltMapping(IltObject.GetSystemWindowPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SystemWindow,
                                          IltNetworkElement.GetSystemWindowAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    /**
     * Name placement comes from the getter created through CreateNameAttachmentGetter.
     */
    protected IltDefaultPositionMapper configureName() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetNamePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
                                          IltNetworkElement.GetNameAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureAlarmExtension() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping    mapping   =
      new IltMapping(IltNetworkElement.GetAlarmExtensionPredicate());

      // The alarm extension attaches top center to top center with offset (0, 13); the alarm label
      // below uses the same anchors with offset (0, 3).
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.TopCenter,
                                                                    IlpAttachmentLocation.TopCenter,
                                                                    new IlvPoint(0.0f, 13.0f));

      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmExtension,
                                          atemplate));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureAlarmLabel() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetAlarmLabelPredicate());
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.TopCenter,
                                                                    IlpAttachmentLocation.TopCenter,
                                                                    new IlvPoint(0.0f, 3.0f));

      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmLabel, atemplate));
      mapper.add(mapping);
      return mapper;
    }

    /**
     * The family label attaches bottom-right to bottom-right with offset (-3, -3), and only while
     * the family predicate holds.
     */
    protected IltDefaultPositionMapper configureFamily() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetFamilyPredicate());
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.BottomRight,
                                                                    IlpAttachmentLocation.BottomRight,
                                                                    new IlvPoint(-3.0f, -3.0f));
      mapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Family, atemplate));
      mapper.add(mapping);
      return mapper;
    }

    /**
     * Extends the inherited mapper with one mapping that adds the stacker decoration for the
     * object state attribute, positions it through the modifier getter and then applies the
     * information window update.
     */
    protected IltDefaultPositionMapper configureSecStateModifier() {
      final IltDefaultPositionMapper mapper = super.configureSecStateModifier();
      final IltMapping mapping = new IltMapping(IltObject.GetSecStateModifierPredicate());

      // Aligns the contents opposite to the stacker position
      final IltIntegerValueGetter alignGetter = new IltIntegerValueGetter() {
        // The contents alignment follows the stacker position: 4 when the position is 8, otherwise
        // 8.
        public int get(final IltObject          object,
                       final IltGraphic         gobject)
        {
          final IlpAbstractStyle legend = gobject.getLegend();
          final int alignment = legend.getInteger(IltObject.SecondaryStateStackerPosition);
          if (alignment == 8)
            return 4;
          return 8;
        }
      };

      final IltStackerDecorationAdder adder =
      new IltStackerDecorationAdder(IltObject.ObjectStateAttribute,
                                    null,
                                    IltObject.DecorationPosition.SecStateModifier);
      adder.setContentsOrientation(96);
      adder.setContentsAlignment(alignGetter);
      adder.addPosition(IltObject.DecorationPosition.SecStateModifier);

      mapping.add(adder);
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SecStateModifier,
                                          IltNetworkElement.GetSecStateModifierAttachmentGetter()));
      mapping.add(IltObject.GetInformationWindowUpdate());
      mapper.add(mapping);
      return mapper;
    }

    /**
     * Container status attaches BottomLeft to TopRight with offset (0, 4).
     */
    protected IltDefaultPositionMapper configureContainerStatus() {
      final IltDefaultPositionMapper mapper = super.configureContainerStatus();
      final IltMapping mapping = new IltMapping(IltObject.GetContainerStatusPredicate());

      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.ContainerStatus,
                                          new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                                                  IlpAttachmentLocation.TopRight,
                                                                  new IlvPoint(0.0f, 4.0f))));
      mapper.add(mapping);
      return mapper;
    }

    /**
     * InState and OutState use this class's stacker-dependent getters.
     */
    protected IltDefaultPositionMapper configureInState() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetInStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
                                          IltNetworkElement.GetInStateAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureOutState() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();

      final IltMapping mapping = new IltMapping(IltObject.GetOutStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.OutState,
                                          IltNetworkElement.GetOutStateAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    /**
     * Balloon placement uses the getter built by GetAlarmBalloonAttachmentGetter.
     */
    protected IltDefaultPositionMapper configureAlarmBalloon() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetAlarmBalloonPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmBalloon,
                                          IltNetworkElement.GetAlarmBalloonAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }
  }

  /**
   * Configures the tiny representation: the strategy handles only the name, while the position
   * mapper also receives a function mapping.
   */
  public static class TinyAttacherConfigurator extends IltObject.TinyAttacherConfigurator {

    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Position system:

      mapper.add(IltObject.DecorationPosition.Name, configureName());

      // Attacher Info

      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());
      attacherStrategy.add(IltObject.DecorationPosition.Name);

      attacherInfo.setAttachStrategy(attacherStrategy);
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
    }

    /**
     * The function icon size is adjusted first, then the icon is centered on the base with no
     * offset.
     */
    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetFunctionPredicate());
      mapping.add(IltObject.GetAdjustIconSizeUpdate(IltNetworkElement.DecorationPosition.Function));

      mapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function,
                                          new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                                                  IlpAttachmentLocation.Center,
                                                                  null)));
      mapper.add(mapping);
      return mapper;
    }
  }

  /**
   * Configures the logical representation: the strategy lists the function, alarm, name, state,
   * system window and balloon positions, and only the function and name receive position mappers
   * here.
   */
  public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {

    @Override
    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Attacher Info

      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());
      attacherStrategy.add (IltNetworkElement.DecorationPosition.Function);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmExtension);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmLabel);
      attacherStrategy.add (IltObject.DecorationPosition.Name);
      attacherStrategy.add (IltObject.DecorationPosition.SecStateModifier);
      attacherStrategy.add (IltObject.DecorationPosition.ContainerStatus);
      attacherStrategy.add (IltObject.DecorationPosition.SystemWindow);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmBalloonContents);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmBalloon);

      attacherInfo.setAttachStrategy(attacherStrategy);

      // Position system:
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
      mapper.add(IltObject.DecorationPosition.Name, configureName());
    }

    /**
     * The function icon is resized, then attached at the left center of the base with offset (3,
     * 0).
     */
    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapping = new IltDefaultPositionMapper();
      final IltMapping    fmapping   = new IltMapping(IltNetworkElement.GetFunctionPredicate());

      fmapping.add(IltObject.GetAdjustIconSizeUpdate(IltNetworkElement.DecorationPosition.Function));

      final IltAttachmentToBase   atemplate =
      new IltAttachmentToBase(IlpAttachmentLocation.LeftCenter,
                              IlpAttachmentLocation.LeftCenter,
                              new IlvPoint(3.0f, 0.0f));

      fmapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function, atemplate));
      mapping.add(fmapping);
      return mapping;
    }

    /**
     * The name uses the logical getter anchored on the Function decoration position.
     */
    protected IltDefaultPositionMapper configureName() {
      final IltDefaultPositionMapper nmapping = new IltDefaultPositionMapper();
      final IltMapping nameMapping = new IltMapping(IltObject.GetNamePredicate());

      nameMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
                                              IltNetworkElement.GetLogicalNameAttachmentGetter()));
      nmapping.add(nameMapping);
      return nmapping;
    }
  }

	/** Enumeration of network element functions. */
	public static class Function extends IltEnum {

		static {
			// Trace markers bracket the creation of this class's constants.
			Trace.BeginInit(Function.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(Function.class, false);

		/**
		 * Each constructor call registers the new value in metainfo, so metainfo must be declared
		 * above the constants: static fields initialize in textual order, and a later metainfo
		 * would still be null here.
		 */
		public static Function Transport = 
				new Function("Transport");
		public static Function ADM = 
				new Function("ADM");
		public static Function TransportCrossConnect = 
				new Function("TransportCrossConnect");
		public static Function Regenerator = 
				new Function("Regenerator");
		public static Function LTE = 
				new Function("LTE");
		public static Function Switch = 
				new Function("Switch");
		public static Function SwitchCrossConnect = 
				new Function("SwitchCrossConnect");
		public static Function Access = 
				new Function("Access");
		public static Function Unknown = 
				new Function("Unknown");

		public static Function EdgeCellRegenerator = 
				new Function("EdgeCellRegenerator");
		public static Function EdgeCrossConnect = 
				new Function("EdgeCrossConnect");
		public static Function EdgeEndOffice = 
				new Function("EdgeEndOffice");
		public static Function EdgeGateway = 
				new Function("EdgeGateway");
		public static Function EdgeHub = 
				new Function("EdgeHub");
		public static Function EdgeLineTerminatingEquipment = 
				new Function("EdgeLineTerminatingEquipment");
		public static Function EdgeMUX = 
				new Function("EdgeMUX");
		public static Function EdgeRadioCellSiteEquipment = 
				new Function("EdgeRadioCellSiteEquipment");
		public static Function EdgeWirelessEdge = 
				new Function("EdgeWirelessEdge");
		public static Function IP = 
				new Function("IP");
		public static Function IPAccess = 
				new Function("IPAccess");
		public static Function IPBridge = 
				new Function("IPBridge");
		public static Function IPHub = 
				new Function("IPHub");
		public static Function IPLANRegenerator = 
				new Function("IPLANRegenerator");
		public static Function IPLineTerminatingEquipment = 
				new Function("IPLineTerminatingEquipment");
		public static Function IPMUX = 
				new Function("IPMUX");
		public static Function IPRouter = 
				new Function("IPRouter");
		public static Function IPSTP = 
				new Function("IPSTP");
		public static Function IPSignalingGateway = 
				new Function("IPSignalingGateway");
		public static Function IPSwitch = 
				new Function("IPSwitch");
		public static Function IPSwitchRouter = 
				new Function("IPSwitchRouter");
		public static Function IPTrafficGateway = 
				new Function("IPTrafficGateway");
		public static Function SwitchingATM = 
				new Function("SwitchingATM");
		public static Function SwitchingDMS = 
				new Function("SwitchingDMS");
		public static Function SwitchingEndOffice1 = 
				new Function("SwitchingEndOffice1");
		public static Function SwitchingEndOffice2 = 
				new Function("SwitchingEndOffice2");
		public static Function SwitchingHub1 = 
				new Function("SwitchingHub1");
		public static Function SwitchingHub2 = 
				new Function("SwitchingHub2");
		public static Function SwitchingLineTerminatingEquipment1 = 
				new Function("SwitchingLineTerminatingEquipment1");
		public static Function SwitchingLineTerminatingEquipment2 = 
				new Function("SwitchingLineTerminatingEquipment2");
		public static Function SwitchingMUX1 = 
				new Function("SwitchingMUX1");
		public static Function SwitchingMUX2 = 
				new Function("SwitchingMUX2");
		public static Function SwitchingSTP1 = 
				new Function("SwitchingSTP1");
		public static Function SwitchingSTP2 = 
				new Function("SwitchingSTP2");
		public static Function SwitchingTollGateway1 = 
				new Function("SwitchingTollGateway1");
		public static Function SwitchingTollGateway2 = 
				new Function("SwitchingTollGateway2");
		public static Function SwitchingTollTandem1 = 
				new Function("SwitchingTollTandem1");
		public static Function SwitchingTollTandem2 = 
				new Function("SwitchingTollTandem2");
		public static Function TransportAccess1 = 
				new Function("TransportAccess1");
		public static Function TransportAccess2 = 
				new Function("TransportAccess2");
		public static Function TransportAddDropMux1 = 
				new Function("TransportAddDropMux1");
		public static Function TransportAddDropMux2 = 
				new Function("TransportAddDropMux2");
		public static Function TransportAmplifier = 
				new Function("TransportAmplifier");
		public static Function TransportCrossConnect1 = 
				new Function("TransportCrossConnect1");
		public static Function TransportCrossConnect2 = 
				new Function("TransportCrossConnect2");
		public static Function TransportDWDM_Optical = 
				new Function("TransportDWDM_Optical");
		public static Function TransportHub1 = 
				new Function("TransportHub1");
		public static Function TransportHub2 = 
				new Function("TransportHub2");
		public static Function TransportLineTerminatingEquipment1 = 
				new Function("TransportLineTerminatingEquipment1");
		public static Function TransportLineTerminatingEquipment2 = 
				new Function("TransportLineTerminatingEquipment2");
		public static Function TransportRegenerator2 = 
				new Function("TransportRegenerator2");
		public static Function TransportSONET_SDH = 
				new Function("TransportSONET_SDH");
		public static Function TransportTrafficGateway1 = 
				new Function("TransportTrafficGateway1");
		public static Function TransportTrafficGateway2 = 
				new Function("TransportTrafficGateway2");

		static {
			Trace.EndInit(Function.class);
		}

		/** Creates a new Function instance and registers it. 
		 * @param name the name of the function */
		public Function(String name) {
			this.setName(name);
			// Registration happens in the constructor, so a Function created by a caller also
			// joins metainfo. GetFunctionMapping returns null for it until SetFunctionMapping
			// gives it an image.
			metainfo.addElement(this);
		}

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			// Only the version byte is written. readObject accepts exactly that byte, 1, and
			// rejects any other.
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			byte serialVersion = is.readByte();
			if (serialVersion == 0x01) {
				return;
			}
			else {
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		static final long serialVersionUID = -3286412544074917940L;
	}

	/** Enumeration of network element families. */
	public static class Family extends IltEnum {

		static {
			Trace.BeginInit(Family.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(Family.class, false);

		/**
		 * The constructor registers each family in metainfo, which is declared above for the same
		 * textual-order reason as in Function.
		 */
		public static Family FCOT = 
				new Family("FCOT");
		public static Family OC1 = 
				new Family("OC1");
		public static Family OC3 = 
				new Family("OC3");
		public static Family OC9 = 
				new Family("OC9");
		public static Family OC12 = 
				new Family("OC12");
		public static Family OC18 = 
				new Family("OC18");
		public static Family OC24 = 
				new Family("OC24");
		public static Family OC36 = 
				new Family("OC36");
		public static Family OC48 = 
				new Family("OC48");
		public static Family OC96 = 
				new Family("OC96");
		public static Family OC192 = 
				new Family("OC192");
		/**
		 * The STM constants are registered under the shorter names S1 to S64. Label text comes
		 * from familyStrings, not from these names.
		 */
		public static Family STM1 = 
				new Family("S1");
		public static Family STM3 = 
				new Family("S3");
		public static Family STM4 = 
				new Family("S4");
		public static Family STM6 = 
				new Family("S6");
		public static Family STM8 = 
				new Family("S8");
		public static Family STM12 = 
				new Family("S12");
		public static Family STM16 = 
				new Family("S16");
		public static Family STM32 = 
				new Family("S32");
		public static Family STM64 = 
				new Family("S64");

		static {
			Trace.EndInit(Family.class);
		}

		/** Creates a new Family instance and registers it. 
		 * @param name the name of the family */
		public Family(String name) {
			// A family created by a caller registers too, but it needs SetFamilyMapping before the
			// family mapper can label it.
			this.setName(name);
			metainfo.addElement(this);
		}

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			// Same version check as Function: only byte 1 is accepted.
			byte serialVersion = is.readByte();
			if (serialVersion == 0x01) {
				return;
			}
			else {
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		static final long serialVersionUID = -7317982636677515705L;
	}

	/** Decoration positions of a network element. */
	public static class DecorationPosition extends IltObject.DecorationPosition {

		static {
			Trace.BeginInit(DecorationPosition.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(DecorationPosition.class);

		static {
			Trace.EndInit(DecorationPosition.class);
		}

		public static DecorationPosition Function;
		public static DecorationPosition Family;

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			byte serialVersion = is.readByte();
			if (serialVersion == 0x01) {
				return;
			}
			else {
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		static final long serialVersionUID = -6439354660777397026L;
	}

	/**
	 * The <code>Type</code> represents the network element type.
	 * <br>
	 * <br>
	 */
	public static class Type extends IltEnum {
		/**
		 * The <code>Type</code> constructor sets the name of the enum and registers it in <code>metainfo</code>.
		 * 
		 * @param name	The name of the enum.
		 */
		public Type(String name){
			// Registers the new value in metainfo, which the static block creates before its first
			// value.
			super();
			setName(name);
			this.metainfo.addElement(this);
		}

		/**
		 * The protected form skips registration, so values created through it are not listed in
		 * metainfo.
		 */
		protected Type(){
			super();
		}
		/**
		 * The <code>metainfo</code> member variable.
		 */
		public static IltEnumInfo metainfo;

		/**
		 * The enum values, see {@link ilog.tgo.lang.IltEnum IltEnum}
		 */
		public static Type NE;
		public static Type General;
		public static Type MD;
		public static Type Server;
		public static Type NMW;
		public static Type BSC;
		public static Type MSC;
		public static Type BTS;
		public static Type BTSEquipment;
		
		public static Type TransportShape;
		public static Type SwitchShape;
		public static Type StationShape;
		public static Type MuxShape;
		public static Type EquipmentShape;
		public static Type NetworkShape;
		
		public static Type MD_Image;
		public static Type Server_Image;
		public static Type NMW_Image;
		public static Type BSC_Image;
		public static Type MSC_Image;
		public static Type BTS_Image;
		
		public static Type Desktop;
		public static Type Digiphone;
		public static Type IPNetwork;
		public static Type Fax;
		public static Type Laptop;
		public static Type Mainframe;
		public static Type Printer;
		public static Type Router;
		public static Type Terminal;
		
		public static Type Shape_Square;
		public static Type Shape_Rectangle;
		public static Type Shape_RectangleSmall;
		public static Type Shape_Triangle;
		public static Type Shape_TriangleTop;
		public static Type Shape_TriangleBottom;
		public static Type Shape_TriangleLeft;
		public static Type Shape_TriangleRight;
		public static Type Shape_Trapezoid;
		public static Type Shape_TrapezoidTop;
		public static Type Shape_TrapezoidBottom;
		public static Type Shape_TrapezoidLeft;
		public static Type Shape_TrapezoidRight;
		public static Type Shape_Diamond;
		public static Type Shape_Oval;
		public static Type Shape_OvalSmall;
		public static Type Shape_Circle;
		public static Type Shape_CircleSmall;
		public static Type Shape_Octogon;
		public static Type Shape_Pentagon;
		public static Type Shape_PentagonTop;
		public static Type Shape_PentagonBottom;
		public static Type Shape_PentagonLeft;
		public static Type Shape_PentagonRight;
		public static Type Shape_Hexagon;
		public static Type Shape_HexagonSmall;
		public static Type Shape_HexagonFlat;
		public static Type Shape_RoundSquare;
		public static Type Shape_CellShape;
		public static Type Shape_Transceiver;
		public static Type Shape_TransceiverTop;
		public static Type Shape_TransceiverBottom;
		public static Type Shape_TransceiverLeft;
		public static Type Shape_TransceiverRight;
		
		public static Type IP_Router;
		public static Type IP_Router2;
		public static Type IP_Router3;
		public static Type IP_Server;
		public static Type IP_Server2;
		public static Type IP_Desktop;
		public static Type IP_Laptop;
		public static Type IP_Laptop2;
		public static Type IP_Printer;
		public static Type IP_Printer2;
		public static Type IP_InkjetPrinter;
		public static Type IP_LaserPrinter;
		public static Type IP_Network;
		public static Type IP_Network2;
		public static Type IP_Network3;
		public static Type IP_Mainframe;
		public static Type IP_Mainframe2;
		public static Type IP_Mainframe3;
		public static Type IP_ComputerFlat;
		public static Type IP_ComputerTower;
		public static Type IP_Database;
		public static Type IP_Firewall;
		public static Type IP_Firewall2;
		public static Type IP_Terminal;
		public static Type IP_Terminal2;
		public static Type IP_Equipment;
		public static Type IP_Modem;
		public static Type IP_Modem2;
		public static Type IP_PDA;
		public static Type IP_SatelliteAntenna;
		
		public static Type Telecom_NE;
		public static Type Telecom_MD;
		public static Type Telecom_MD2;
		public static Type Telecom_NMW;
		public static Type Telecom_Mainframe;
		public static Type Telecom_Mainframe2;
		public static Type Telecom_Mainframe3;
		public static Type Telecom_Server;
		public static Type Telecom_Server2;
		public static Type Telecom_Database;
		public static Type Telecom_Terminal;
		public static Type Telecom_Terminal2;
		public static Type Telecom_Lighthouse;
		
		public static Type Office_Server;
		public static Type Office_Server2;
		public static Type Office_Desktop;
		public static Type Office_Laptop;
		public static Type Office_Laptop2;
		public static Type Office_Printer;
		public static Type Office_Printer2;
		public static Type Office_InkjetPrinter;
		public static Type Office_LaserPrinter;
		public static Type Office_ComputerFlat;
		public static Type Office_ComputerTower;
		public static Type Office_Terminal;
		public static Type Office_Terminal2;
		public static Type Office_Modem;
		public static Type Office_Modem2;
		public static Type Office_PDA;
		public static Type Office_Fax;
		public static Type Office_Fax2;
		public static Type Office_Phone;
		public static Type Office_Phone2;
		
		public static Type SAN_CartridgeSystem;
		public static Type SAN_Database;
		public static Type SAN_SingleDatabase;
		public static Type SAN_DoubleDatabase;
		public static Type SAN_TripleDatabase;
		public static Type SAN_FiberChannelSwitch;
		public static Type SAN_FiberChannelSwitch2;
		public static Type SAN_TapeDrive;
		public static Type SAN_Disk;
		public static Type SAN_ServerExternalDisk;
		public static Type SAN_ServerInternalDisk;
		public static Type SAN_Router;
		public static Type SAN_Router2;
		public static Type SAN_Router3;
		public static Type SAN_Modem;
		public static Type SAN_Modem2;
		
		public static Type Wireless_BTS;
		public static Type Wireless_BTS2;
		public static Type Wireless_BSC;
		public static Type Wireless_BSC2;
		public static Type Wireless_MSC;
		public static Type Wireless_MSC2;
		public static Type Wireless_HLR;
		public static Type Wireless_Satellite;
		public static Type Wireless_SatelliteAntenna;
		public static Type Wireless_Antenna;
		public static Type Wireless_Antenna2;
		public static Type Wireless_MobilePhone;
		
		public static Type Invisible;

		
		/*
		 * Enum initializations
		 */
		static {
			Trace.BeginInit(Type.class);
			// Created before NE and the other values, because each constructor registers in it.
			metainfo = new IltEnumInfo(Type.class, false);
			// NE is created first. IltNetworkElement uses it as the type of new elements, as the
			// replacement for null or unset types, and as the object system default.
			NE = new Type ("NE");
			General = new Type ("General");
			MD = new Type ("MD");
			Server = new Type ("Server");
			NMW = new Type ("NMW");
			BSC = new Type ("BSC");
			MSC = new Type ("MSC");
			BTS = new Type ("BTS");
			BTSEquipment = new Type ("BTSEquipment");
			TransportShape = new Type ("TransportShape");
			SwitchShape = new Type ("SwitchShape");
			StationShape = new Type ("StationShape");
			MuxShape = new Type ("MuxShape");
			EquipmentShape = new Type ("EquipmentShape");
			NetworkShape = new Type ("NetworkShape");
			MD_Image = new Type ("MD_Image");
			Server_Image = new Type ("Server_Image");
			NMW_Image = new Type ("NMW_Image");
			BSC_Image = new Type ("BSC_Image");
			MSC_Image = new Type ("MSC_Image");
			BTS_Image = new Type ("BTS_Image");
			
			Desktop = new Type ("Desktop");
			Digiphone = new Type ("Digiphone");
			IPNetwork = new Type ("IPNetwork");
			Fax = new Type ("Fax");
			Laptop = new Type ("Laptop");
			Mainframe = new Type ("Mainframe");
			Printer = new Type ("Printer");
			Router = new Type ("Router");
			Terminal = new Type ("Terminal");
			
			Shape_Square = new Type ("Shape_Square");
			Shape_Rectangle = new Type ("Shape_Rectangle");
			Shape_RectangleSmall = new Type ("Shape_RectangleSmall");
			Shape_Triangle = new Type ("Shape_Triangle");
			Shape_TriangleTop = new Type ("Shape_TriangleTop");
			Shape_TriangleBottom = new Type ("Shape_TriangleBottom");
			Shape_TriangleLeft = new Type ("Shape_TriangleLeft");
			Shape_TriangleRight = new Type ("Shape_TriangleRight");
			Shape_Trapezoid = new Type ("Shape_Trapezoid");
			Shape_TrapezoidTop = new Type ("Shape_TrapezoidTop");
			Shape_TrapezoidBottom = new Type ("Shape_TrapezoidBottom");
			Shape_TrapezoidLeft = new Type ("Shape_TrapezoidLeft");
			Shape_TrapezoidRight = new Type ("Shape_TrapezoidRight");
			Shape_Diamond = new Type ("Shape_Diamond");
			Shape_Oval = new Type ("Shape_Oval");
			Shape_OvalSmall = new Type ("Shape_OvalSmall");
			Shape_Circle = new Type ("Shape_Circle");
			Shape_CircleSmall = new Type ("Shape_CircleSmall");
			Shape_Octogon = new Type ("Shape_Octogon");
			Shape_Pentagon = new Type ("Shape_Pentagon");
			Shape_PentagonTop = new Type ("Shape_PentagonTop");
			Shape_PentagonBottom = new Type ("Shape_PentagonBottom");
			Shape_PentagonLeft = new Type ("Shape_PentagonLeft");
			Shape_PentagonRight = new Type ("Shape_PentagonRight");
			Shape_Hexagon = new Type ("Shape_Hexagon");
			Shape_HexagonSmall = new Type ("Shape_HexagonSmall");
			Shape_HexagonFlat = new Type ("Shape_HexagonFlat");
			Shape_RoundSquare = new Type ("Shape_RoundSquare");
			Shape_CellShape = new Type ("Shape_CellShape");
			Shape_Transceiver = new Type ("Shape_Transceiver");
			Shape_TransceiverTop = new Type ("Shape_TransceiverTop");
			Shape_TransceiverBottom = new Type ("Shape_TransceiverBottom");
			Shape_TransceiverLeft = new Type ("Shape_TransceiverLeft");
			Shape_TransceiverRight = new Type ("Shape_TransceiverRight");

			IP_Router = new Type ("IP_Router");
			IP_Router2 = new Type ("IP_Router2");
			IP_Router3 = new Type ("IP_Router3");
			IP_Server = new Type ("IP_Server");
			IP_Server2 = new Type ("IP_Server2");
			IP_Desktop = new Type ("IP_Desktop");
			IP_Laptop = new Type ("IP_Laptop");
			IP_Laptop2 = new Type ("IP_Laptop2");
			IP_Printer = new Type ("IP_Printer");
			IP_Printer2 = new Type ("IP_Printer2");
			IP_InkjetPrinter = new Type ("IP_InkjetPrinter");
			IP_LaserPrinter = new Type ("IP_LaserPrinter");
			IP_Network = new Type ("IP_Network");
			IP_Network2 = new Type ("IP_Network2");
			IP_Network3 = new Type ("IP_Network3");
			IP_Mainframe = new Type ("IP_Mainframe");
			IP_Mainframe2 = new Type ("IP_Mainframe2");
			IP_Mainframe3 = new Type ("IP_Mainframe3");
			IP_ComputerFlat = new Type ("IP_ComputerFlat");
			IP_ComputerTower = new Type ("IP_ComputerTower");
			IP_Database = new Type ("IP_Database");
			IP_Firewall = new Type ("IP_Firewall");
			IP_Firewall2 = new Type ("IP_Firewall2");
			IP_Terminal = new Type ("IP_Terminal");
			IP_Terminal2 = new Type ("IP_Terminal2");
			IP_Equipment = new Type ("IP_Equipment");
			IP_Modem = new Type ("IP_Modem");
			IP_Modem2 = new Type ("IP_Modem2");
			IP_PDA = new Type ("IP_PDA");
			IP_SatelliteAntenna = new Type ("IP_SatelliteAntenna");
			
			Telecom_NE = new Type ("Telecom_NE");
			Telecom_MD = new Type ("Telecom_MD");
			Telecom_MD2 = new Type ("Telecom_MD2");
			Telecom_NMW = new Type ("Telecom_NMW");
			Telecom_Mainframe = new Type ("Telecom_Mainframe");
			Telecom_Mainframe2 = new Type ("Telecom_Mainframe2");
			Telecom_Mainframe3 = new Type ("Telecom_Mainframe3");
			Telecom_Server = new Type ("Telecom_Server");
			Telecom_Server2 = new Type ("Telecom_Server2");
			Telecom_Database = new Type ("Telecom_Database");
			Telecom_Terminal = new Type ("Telecom_Terminal");
			Telecom_Terminal2 = new Type ("Telecom_Terminal2");
			Telecom_Lighthouse = new Type ("Telecom_Lighthouse");
			
			Office_Server = new Type ("Office_Server");
			Office_Server2 = new Type ("Office_Server2");
			Office_Desktop = new Type ("Office_Desktop");
			Office_Laptop = new Type ("Office_Laptop");
			Office_Laptop2 = new Type ("Office_Laptop2");
			Office_Printer = new Type ("Office_Printer");
			Office_Printer2 = new Type ("Office_Printer2");
			Office_InkjetPrinter = new Type ("Office_InkjetPrinter");
			Office_LaserPrinter = new Type ("Office_LaserPrinter");
			Office_ComputerFlat = new Type ("Office_ComputerFlat");
			Office_ComputerTower = new Type ("Office_ComputerTower");
			Office_Terminal = new Type ("Office_Terminal");
			Office_Terminal2 = new Type ("Office_Terminal2");
			Office_Modem = new Type ("Office_Modem");
			Office_Modem2 = new Type ("Office_Modem2");
			Office_PDA = new Type ("Office_PDA");
			Office_Fax = new Type ("Office_Fax");
			Office_Fax2 = new Type ("Office_Fax2");
			Office_Phone = new Type ("Office_Phone");
			Office_Phone2 = new Type ("Office_Phone2");
			
			SAN_CartridgeSystem = new Type ("SAN_CartridgeSystem");
			SAN_Database = new Type ("SAN_Database");
			SAN_SingleDatabase = new Type ("SAN_SingleDatabase");
			SAN_DoubleDatabase = new Type ("SAN_DoubleDatabase");
			SAN_TripleDatabase = new Type ("SAN_TripleDatabase");
			SAN_FiberChannelSwitch = new Type ("SAN_FiberChannelSwitch");
			SAN_FiberChannelSwitch2 = new Type ("SAN_FiberChannelSwitch2");
			SAN_TapeDrive = new Type ("SAN_TapeDrive");
			SAN_Disk = new Type ("SAN_Disk");
			SAN_ServerExternalDisk = new Type ("SAN_ServerExternalDisk");
			SAN_ServerInternalDisk = new Type ("SAN_ServerInternalDisk");
			SAN_Router = new Type ("SAN_Router");
			SAN_Router2 = new Type ("SAN_Router2");
			SAN_Router3 = new Type ("SAN_Router3");
			SAN_Modem = new Type ("SAN_Modem");
			SAN_Modem2 = new Type ("SAN_Modem2");
			
			Wireless_BTS = new Type ("Wireless_BTS");
			Wireless_BTS2 = new Type ("Wireless_BTS2");
			Wireless_BSC = new Type ("Wireless_BSC");
			Wireless_BSC2 = new Type ("Wireless_BSC2");
			Wireless_MSC = new Type ("Wireless_MSC");
			Wireless_MSC2 = new Type ("Wireless_MSC2");
			Wireless_HLR = new Type ("Wireless_HLR");
			Wireless_Satellite = new Type ("Wireless_Satellite");
			Wireless_SatelliteAntenna = new Type ("Wireless_SatelliteAntenna");
			Wireless_Antenna = new Type ("Wireless_Antenna");
			Wireless_Antenna2 = new Type ("Wireless_Antenna2");
			Wireless_MobilePhone = new Type ("Wireless_MobilePhone");
			
			// Invisible receives the NE drawer in initTypeMappings. The type mapper marks its base
			// Hidden, the function and family mappers return early for it, and the network element
			// predicate is false for it.
			Invisible = new Type ("Invisible");
			
			//This trace macro needs to be placed at the end of the code
			Trace.EndInit(Type.class);
		}

		/**
		 * The <code>serialVersionUID</code> static final member variable.
		 */
		static final long serialVersionUID = -4623356752549393580L;

		/**
		 * The <code>writeObject</code> method is called by a ObjectOutputStream in order to get the state of the object stored in the stream.
		 * 
		 * @param out	This is the binary output stream where the state of this object is stored.
		 * @exception java.io.IOException
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			// Writes only the version byte; readObject rejects any byte other than 1.
			out.writeByte(1);
		} 

		/**
		 * The <code>readObject</code> method is called by an ObjectInputStream in order to recreate the state of this object stored in the stream.
		 * 
		 * @param in	This is the binary input stream from where the state of this object is restored.
		 * @exception java.io.IOException
		 * @exception java.lang.ClassNotFoundException
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			byte version = in.readByte();
			if (version != 1) {
				throw new IlInvalidSerialVersionException(this, version);
			}
		} 
	}  
}
