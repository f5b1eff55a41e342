package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltJViewsBase;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.graphic.IltNetworkElementBase;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Network Element for TGO.
 */
public class IltNetworkElement extends IltObject {

    static final long serialVersionUID = -2443373917091452397L;

    public static IltObjectInfo metainfo;

    public static IlpBooleanKey ExpandOnNewAlarms;
    public static IlpColorKey FamilyForegroundColor;
    public static IlpColorKey FamilyBackgroundColor;
    public static IlpFontKey FamilyFont;
    public static IlpBooleanKey FamilyAntialiasing;
    public static IlpBooleanKey FamilyVisible;
    public static IlpBooleanKey FunctionVisible;
    public static IlpBooleanKey DisplayAlarmCountWhenCollapsed;
    public static IlpBooleanKey IsCollapsed;

    public static IltAttribute TypeAttribute;
    public static IltAttribute FunctionAttribute;
    public static IltAttribute FamilyAttribute;

    // Property name that carries the label offset
    static String eJ;

    // Type -> drawer factory or graphic factory, filled lazily by N()
    private static IlAVector eH;
    private static Vector eI;

    public static IlpValueMapKey FunctionImageMap;
    private static IlpValueMap eA;
    protected static boolean _functionImagesInitialized;

    public static IlpValueMapKey FamilyStringMap;
    private static IlpValueMap ez;
    protected static boolean _familyStringsInitialized;

    static IltPredicate eB;
    static IltPredicate _AlarmLabelPredicate;
    static IltPredicate cr;
    static IltPredicate eF;
    static IltPredicate eD;

    static IltGraphicUpdate eC;

    public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;
    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter;
    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter;

    public static int AlarmBalloonOffset;

    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;

    static IltAttributeMapper eG;
    static IltAttributeMapper ex;
    static IltAttributeMapper eE;

    public static IlpColorKey MDShadowColor;
    public static IlpColorKey MDRedButtonColor;
    public static IlpColorKey MDGreenButtonColor;
    public static IlpColorKey ServerGridColor;
    public static IlpColorKey ServerButtonColor;
    public static IlpColorKey NMWScreenColor;
    public static IlpColorKey NMWButtonColor;

    public static IlpIntegerKey BSCActiveBorderThickness;
    public static IlpIntegerKey MSCActiveBorderThickness;
    public static IlpIntegerKey BTSActiveBorderThickness;

    // Style color keys mapped to their mapped counterparts
    private static IlAVector ey;

    static {
        Trace.BeginInit(IltNetworkElement.class);
        // metainfo must exist before the attributes below, since each IltAttribute is created
        // against it.
        metainfo = new IltObjectInfo(IltNetworkElement.class, "IltNetworkElement");
        ExpandOnNewAlarms = IlpBooleanKey.New("IltNetworkElement.ExpandOnNewAlarms", true);
        FamilyForegroundColor = IlpColorKey.New("IltNetworkElement.FamilyForegroundColor", IltrColor.NEFamilyText);
        FamilyBackgroundColor = IlpColorKey.New("IltNetworkElement.FamilyBackgroundColor", null);
        FamilyFont = IlpFontKey.New("IltNetworkElement.FamilyFont", IltrFont.NEFamilyText);
        FamilyAntialiasing = IlpBooleanKey.New("IltNetworkElement.FamilyAntialiasing", false);
        FamilyVisible = IlpBooleanKey.New("IltNetworkElement.FamilyVisible", true);
        FunctionVisible = IlpBooleanKey.New("IltNetworkElement.FunctionVisible", true);
        DisplayAlarmCountWhenCollapsed = IlpBooleanKey.New("IltNetworkElement.DisplayAlarmCountWhenCollapsed", false);
        IsCollapsed = IlpBooleanKey.New("IltNetworkElement.IsCollapsed", false);
        TypeAttribute = IltAttribute.New("type", Type.class, metainfo);
        FunctionAttribute = IltAttribute.New("function", Function.class, metainfo);
        FamilyAttribute = IltAttribute.New("family", Family.class, metainfo);
        eJ = "IltNetworkElementLabelOffset";
        FunctionImageMap = IlpValueMapKey.New("IltNetworkElement.FunctionImageMap", null);
        _functionImagesInitialized = false;
        FamilyStringMap = IlpValueMapKey.New("IltNetworkElement.FamilyStringMap", null);
        _familyStringsInitialized = false;
        eB = null;
        cr = null;
        eD = null;
        eC = null;
        // Unit width for point
        AlarmBalloonOffset = 5;
        eG = null;
        ex = null;
        eE = null;
        // These run after the predicates, graphic update and attribute mappers have been reset to
        // null.
        InitAttacherConfigurationStrategy();
        InitObjectSystem();
        MDShadowColor = IlpColorKey.New("IltNetworkElement.MDShadowColor", IltrColor.MDBorderDark);
        MDRedButtonColor = IlpColorKey.New("IltNetworkElement.MDRedButtonColor", IltrColor.MDButtonRed);
        MDGreenButtonColor = IlpColorKey.New("IltNetworkElement.MDGreenButtonColor", IltrColor.MDButtonGreen);
        ServerGridColor = IlpColorKey.New("IltNetworkElement.ServerGridColor", IltrColor._90PctGrey);
        ServerButtonColor = IlpColorKey.New("IltNetworkElement.ServerButtonColor", Color.blue);
        NMWScreenColor = IlpColorKey.New("IltNetworkElement.NMWScreenColor", IltrColor.NMWScreen);
        NMWButtonColor = IlpColorKey.New("IltNetworkElement.NMWButtonColor", IltrColor.NMWButton);
        BSCActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.BSCActiveBorderThickness", 1);
        MSCActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.MSCActiveBorderThickness", 1);
        BTSActiveBorderThickness = IlpIntegerKey.New("IltNetworkElement.BTSActiveBorderThickness", 1);
        // Each base style color key is paired with its mapped color key. The table is filled
        // before InitStyle runs.
        ey = new IlAVector();
        ey.put(IltObject.ForegroundColor, IltObject.MappedColor);
        ey.put(IltObject.BackgroundColor, IltObject.MappedColor2);
        ey.put(IltObject.BorderColor, IltObject.MappedBorderColor);
        ey.put(IltObject.BorderColor2, IltObject.MappedBorderColor2);
        InitStyle();
        Trace.EndInit(IltNetworkElement.class);
    }

    /**
     * New elements start with Type.NE so getType does not return null before a type is chosen.
     */
    public IltNetworkElement(Object identifier) {
        super(identifier);
        setType(Type.NE);
    }
    
    public IltNetworkElement(IlpClass ilpClass, Object identifier) {
        super(ilpClass, identifier);
        setType(Type.NE);
    }

    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }

    public String getSiteName() {
        return getLabel();
    }
    public void setSiteName(String siteName) {
        setLabel(siteName);
    }

    public Type getType() {
        return (Type)getAttributeValue(TypeAttribute);
    }
    public void setType(Type val) {
        setAttributeValue(TypeAttribute, val);
    }

    public Function getFunction() {
        return (Function)getAttributeValue(FunctionAttribute);
    }
    public void setFunction(Function val) {
        setAttributeValue(FunctionAttribute, val);
    }

    public Family getFamily() {
        return (Family)getAttributeValue(FamilyAttribute);
    }
    public void setFamily(Family val) {
        setAttributeValue(FamilyAttribute, val);
    }

    /**
     * Function and family are left null.
     */
    public IltNetworkElement(String siteName, Type networkType,
                             IltObjectState state) {
        this(siteName, networkType, null, null, state);
    }

    public IltNetworkElement(String siteName,
                             Type networkType,
                             Function function,
                             Family family,
                             IltObjectState state)
    {
        super(state, siteName);
        // Function, family and type are set between start and end of one object attribute change,
        // so they are grouped rather than applied one by one. A null networkType ends up as
        // Type.NE.
        IltObjectAttribute objectAttribute = getObjectAttribute();
        objectAttribute.startChangingObjectAttribute();
        setFunction(function);
        setFamily(family);
        setType(networkType);
        objectAttribute.endChangingObjectAttribute();
    }

    public void setAttributeValue(IlpAttribute attribute, Object value)
    {
        // Setting the type to null or VALUE_NOT_SET stores Type.NE instead. Clearing the type
        // therefore falls back to the default rather than leaving it unset.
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
     * Throws IllegalArgumentException for anything that is not an IlvPoint. With no zoom
     * transformer the same point object is returned. Otherwise a zoomed copy is returned, so the
     * caller's untransformed point is left as it was.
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
            throw new IllegalArgumentException("Trying to set the center point of a network element with an invalid parameter, not an IlvPoint");
        }
        return point;
    }

    public boolean isValidPosition(Object point) {
        return point instanceof IlvPoint;
    }

    public IltGraphicUpdate createPositionUpdate(Object position,
                                                 Object point) {
        return new IltShapeGraphicSettingSetter(IltNetworkElementBase.CenterPoint,
                                                position,
                                                IltBaseElement.ShapeInManager,
                                                point);
    }

    public void updateShapeGraphicSettingInManager(IltGraphicManager aGraphicManager,
                                                   IltGraphic g,
                                                   Object p,
                                                   IlpPositionSource aSource) {
        // The label layout proxy is removed on every call, even when the graphic is not nearly
        // visible. The shape in manager is only refreshed when it is nearly visible.
        removeLabelLayoutProxyInManager(aGraphicManager);
        if (isNearlyVisible(aGraphicManager, g)) {
            Object centerPoint = p;
            // A null point means the stored untransformed center is re-projected, for example
            // after the zoom changed.
            if (centerPoint == null) {
                centerPoint = g.getCompositeGraphic().getGraphicSetting(IltNetworkElementBase.CenterPoint);
            }
            centerPoint = transformPosition(aGraphicManager, centerPoint);
            g.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager,
                                                      centerPoint);
            g.getCompositeGraphic().noteShapeChanged(centerPoint, aSource);
        }
    }

    protected IlvPoint getCenterPoint(IltGraphicManager m, IltGraphic g) {
        return (IlvPoint)getGraphicSetting(m, g, IltNetworkElementBase.CenterPoint);
    }

    /**
     * The untransformed point goes into CenterPoint, and its zoomed form goes into ShapeInManager.
     * Both must be updated together, so this method writes the first and the update call derives
     * the second.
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
     * The rectangle is centered on the untransformed center point. For example, a center (100, 50)
     * with a size of 40 x 20 gives x 80, y 40, width 40, height 20.
     */
    public IlvRect getBaseRectangle(IltGraphicManager manager) {
        IltGraphic g = getGraphicNotNull(manager);
        IlvPoint p = getCenterPoint(manager, g);
        Dimension dim = null;
        // Types mapped to an IlvGraphic factory take their size from the JViews graphic bounding
        // box, floored, so a width of 40.7 counts as 40. All other types use the drawer's
        // preferred size.
        if (GetIlvGraphicTypeMapping(getType()) != null) {
            IlvGraphic gr = (IlvGraphic)getGraphicSetting(manager, IltJViewsBase.JViewsGraphic);
            IlvRect bbox = gr.boundingBox();
            dim = new Dimension(bbox.widthFloor(), bbox.heightFloor());
        } else {
            IltNEDrawer drawer = createDrawer(g.getCompositeGraphic());
            dim = drawer.getPreferredSize(false);
        }
        return new IlvRect(p.x - 0.5f * dim.width, p.y - 0.5f * dim.height,
                           dim.width, dim.height);
    }

    /**
     * This is the inverse of getBaseRectangle, keeping only the rectangle's center. For example, x
     * 80, y 40, width 40, height 20 gives center (100, 50). The size is not applied, and the move
     * is reported as coming from LAYOUT.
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
     * Returns false when this manager has no graphic for the element yet.
     */
    public boolean isCollapsed(IltGraphicManager manager) {
        IltGraphic g = getGraphic(manager);
        if(g != null) {
            return g.getLegend().getBoolean(IsCollapsed);
        }
        return false;
    }

    public void setCollapsed(IltGraphicManager manager, boolean value) {
        // The graphic is created if needed before the comparison. A value equal to the current
        // state leaves the legend untouched.
        IltGraphic g = getGraphicNotNull(manager);
        if (value == isCollapsed(manager)) {
            return;
        }
        g.getLegend().setValue(IsCollapsed, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public void applyTransform(IltGraphicManager manager, IltGraphic g,
                               IlvTransformer transformer, IlpPositionSource aSource) {
        // The stored center is cloned before transforming, so the point held in the settings is
        // not changed in place before setCenterPoint records it.
        IlvPoint p = getCenterPoint(manager, g);
        p = (IlvPoint)p.clone();
        transformer.apply(p);
        setCenterPoint(manager, g, p, aSource);
    }

    /**
     * Only the version byte 2 is written by this class, so readObject takes the version 2 branch
     * for any stream written now.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(2);
    }

    /**
     * Only version bytes 1 and 2 are accepted; any other value throws
     * IlInvalidSerialVersionException. A version 2 stream carries nothing after the byte, while a
     * version 1 stream carries type, function and family as three objects in that order.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        byte version = stream.readByte();
        if (version == 1) {
            Type type = (Type)stream.readObject();
            Function function = (Function)stream.readObject();
            Family family = (Family)stream.readObject();
            // The three values read from a version 1 stream are applied as one grouped change of
            // the object attribute. A null type read here becomes Type.NE through
            // setAttributeValue.
            IltObjectAttribute objectAttribute = getObjectAttribute();
            objectAttribute.startChangingObjectAttribute();
            setType(type);
            setFunction(function);
            setFamily(family);
            objectAttribute.endChangingObjectAttribute();
        } else if (version != 2) {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    protected void copyFrom(IltNetworkElement source) {
        super.copyFrom(source);
    }

    public IltObject cloneForRendering() {
        // The constructor first sets Type.NE, and copyFrom then brings over the source's state.
        IltNetworkElement clone = new IltNetworkElement(getIdentifier());
        clone.copyFrom(this);
        return clone;
    }

    public String toString() {
        return (super.toString() + "[label=\"" + getLabel() + "\"]");
    }

    /**
     * The label offset property name is redirected to the legend's LabelOffset value instead of
     * being stored as a plain property. A null key throws here because equals is called on it.
     */
    public void setProperty(Object key, Object value) {
        if (key.equals(eJ)) {
            getLegend().setValue(IltObject.LabelOffset, value);
        } else {
            super.setProperty(key, value);
        }
    }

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
     * The tiny base is the same as the normal base for network elements.
     */
    public IltBaseElement createTinyBase(IltcGraphicElementAggregate aggregate)
    {
        return createBase(aggregate);
    }

    /**
     * Throws NullPointerException when the type is null, when no drawer factory is mapped for it,
     * or when the factory returns null. It is only meaningful for types without an IlvGraphic
     * factory.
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
     * The same failure rules as createDrawer apply, using the IlvGraphic factory mapping.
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
     * eH holds both drawer factories and IlvGraphic factories keyed by type, so a type has at most
     * one of the two. This getter returns null when the type maps to an IlvGraphic factory or to
     * nothing. The table is built by N() on first use.
     */
    public static IltNEDrawerFactory GetTypeMapping(IltNetworkElement.Type type) {
        if(eH == null) {
            N();
        }
        Object factory = eH.get(type);
        if(factory instanceof IltNEDrawerFactory) {
            return (IltNEDrawerFactory) factory;
        }
        return null;
    }

    /**
     * Putting a drawer factory replaces any IlvGraphic factory mapped to the same type, which
     * moves that type from the JViews base to the drawer base.
     */
    public static void SetTypeMapping(IltNetworkElement.Type type, IltNEDrawerFactory factory) {
        if(eH == null) {
            N();
        }
        eH.put(type, factory);
    }

    /**
     * Returns null when the type maps to a drawer factory or to nothing. Its result decides
     * between IltJViewsBase and IltNetworkElementBase in createBase.
     */
    public static IltIlvGraphicFactory GetIlvGraphicTypeMapping(IltNetworkElement.Type type) {
        if(eH == null) {
            N();
        }
        Object factory = eH.get(type);
        if(factory instanceof IltIlvGraphicFactory) {
            return (IltIlvGraphicFactory) factory;
        }
        return null;
    }
}
