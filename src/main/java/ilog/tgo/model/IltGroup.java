/*
 * Defines the abstract base for group objects: the static initializer builds the class metainfo,
 * the icon attribute and the group style keys, then installs the attacher configuration, the icon
 * attribute mapper, the style defaults and the user color mapping table. Every Init step reads
 * metainfo or IconAttribute, so that order must hold. Each instance keeps a decorations offset in
 * each graphic's legend and an object-level decorations center point property; the getters combine
 * these with the graphic's center point, and ZoomableDecorationsOffset decides whether the offset
 * is scaled by the manager zoom. Lazily built static predicates, graphic updates and attachment
 * getters place each decoration around the center decoration that getCenterDecorationPosition
 * picks. Two nested configurators wire these into the symbolic and logical representations.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltPlinthDecorationAdder;
import ilog.tgo.graphic.IltStackerDecorationAdder;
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
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlSerializableImage;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * A class to represent any type of TGO Group.
 *
 * <p>
 * It is optional for a group to have a plinth decoration
 * in its graphic representations.
 */
public abstract class IltGroup extends IltObject
{
    /**
     * A static representation of the Ilp class associated with 
     * this class.
     */
    public static IltObjectInfo metainfo;
    /**
     * A graphic attribute, {@link ilog.cpl.model.IlpAttribute},
     * describing the user desired, non default, icon.
     * 
     * A group uses this image as the icon in its graphic representations.
     */
    public static IltAttribute IconAttribute;
    /**
     * Property names matched by setProperty, which routes the label and decoration ones to legend
     * keys. decorationsPositionProperty is not matched there, so it passes to the superclass and
     * is stored as a plain object property holding the object-level decorations center point.
     */
    static String labelPositionProperty;
    static String labelOffsetProperty;
    static String decorationsOffsetProperty;
    static String pinDecorationsProperty;
    static String decorationsPositionProperty;
    /**
     * A style key to specify whether the links attached to a group
     * should be attached to the base of the group, or the symbol itself.
     * <p>
     * By default, the value of this key is <code>false</code>.
     */
    public static IlpBooleanKey LinksConnectToBase;
    /**
     * A style key to specify whether decorations attached to a group
     * should be pinned or not on the screen in zoomed graph views.
     * <p>
     * By default, groups are not pinned in zoomed graph views.
     */
    public static IlpBooleanKey PinDecorations;
    /**
     * A style key to specify the offset of the decorations
     * attached to a group.
     * <p>
     * By default, groups do not have such an offset.
     * In that case, its value is <code>null</code>.
     */
    public static IlpPointKey DecorationsOffset;
    /**
     * A style key to specify whether the graphic of a group manages
     * its decorations offset as zoomable.
     * <p>
     * By default, the value of this key is <code>false</code>
     * except if a decorations center point was specified with the
     * method {@link #setDecorationsPosition(IlvPoint)}.
     * In this case, the value of this key is <code>true</code>.
     */
    public static IlpBooleanKey ZoomableDecorationsOffset;
    /**
     * Explicit stream identifier that Java serialization compares on read, so serialized groups
     * stay readable while this value is unchanged.
     */
    static final long serialVersionUID = -1244931652995641215L;
    /**
     * The offset of alarm balloons regarding graphic elements.
     * <p>
     * By default, the offset is 6.
     */
    public static int AlarmBalloonOffset;
    /**
     * Cached shared instances. The static initializer sets each to null, and each is built on the
     * first call to its Get method and then reused by every group.
     */
    static IltPredicate alarmBalloonPredicate;
    static IltPredicate gravityPredicate;
    static IltPredicate logicalGravityPredicate;
    static IltGraphicUpdate plinthGraphicUpdate;
    static IltPredicate iconPredicate;
    /**
     * Cached attachment getters, filled on first use by the matching Get method. They are public,
     * so a value assigned from outside before that first call is what the Get method returns from
     * then on.
     */
    public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _IconAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;
    public static IltAttachmentToElementValueGetter _ContainerStatusAttachmentGetter;
    public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;
    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter;
    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    /**
     * Cached by GetIconAttributeMapper; InitObjectSystem registers it with the object system
     * mapper.
     */
    static IltAttributeMapper iconAttributeMapper;
    /**
     * Pairs each user color key with the mapped color key that replaces it for groups. It is
     * filled at the end of the static initializer and shared by every instance through
     * getMappedForUserList.
     */
    protected static IlAVector _MappedForUser;

    /**
     * Class objects cached on first use: each access in the initializers tests for null and loads
     * the class by name through loadClass, so the same Class is reused afterwards.
     */
    static Class groupClass;
    static Class imageClass;
    static {
        // The BeginInit and EndInit trace calls bracket every initialization step of this class.
        Trace.BeginInit(groupClass == null ? (groupClass=loadClass("ilog.tgo.model.IltGroup")) : groupClass);
	    // Creates the static representation of this class
        metainfo=new IltObjectInfo(groupClass == null ? (groupClass=loadClass("ilog.tgo.model.IltGroup")):groupClass,"IltGroup");
	    // icon definition 
        IconAttribute= IltAttribute.New("icon", imageClass==null ? (imageClass=loadClass("java.awt.Image")) : imageClass, metainfo);
	    labelPositionProperty = "IltGroupLabelPosition";
	    labelOffsetProperty = "IltGroupLabelOffset";
	    decorationsOffsetProperty = "IltGroupDecorationsOffset";
	    pinDecorationsProperty = "IltGroupAreDecorationsPinned";
	    decorationsPositionProperty= "IltGroupDecorationsPosition";
        // All four group style keys default to false or null here; InitStyle repeats the same
        // defaults as literals on the class style.
        LinksConnectToBase = IlpBooleanKey.New("IltGroup.LinksConnectToBase",
                                               false);
        PinDecorations= IlpBooleanKey.New("IltGroup.PinDecorations", false);
        DecorationsOffset = IlpPointKey.New ("IltGroup.DecorationsOffset", null);
        ZoomableDecorationsOffset = IlpBooleanKey.New("IltGroup.ZoomableDecorationsOffset", false);
        // Used negated as the horizontal pointer offset in chooseAlarmBalloonPointerPosition, so
        // with 6 the balloon pointer sits 6 units left of the center decoration's right edge.
        AlarmBalloonOffset = 6;
        alarmBalloonPredicate= null;
        gravityPredicate= null;
        logicalGravityPredicate= null;
        plinthGraphicUpdate= null;
        iconPredicate= null;
        iconAttributeMapper= null;
        // Created before the Init calls, although it is only filled after them.
        _MappedForUser= new IlAVector();
	    // InitAttacherConfigurationStrategy sets metainfo's attacher config, InitObjectSystem
	    // registers IconAttribute with its mapper, and InitStyle creates the class and icon
	    // styles; each needs metainfo and IconAttribute set above.
	    InitAttacherConfigurationStrategy();
        InitObjectSystem();
        InitStyle();
        // Each put maps a user color key to its mapped counterpart; the three plinth colors reuse
        // the same mapped keys as the body colors, so PlinthColor and ForegroundColor share
        // MappedColor.
        _MappedForUser.put(IltObject.ForegroundColor, IltObject.MappedColor);
        _MappedForUser.put(IltObject.BackgroundColor, IltObject.MappedColor2);
        _MappedForUser.put(IltObject.BorderColor2, IltObject.MappedBorderColor2);
        _MappedForUser.put(IltObject.BorderColor, IltObject.MappedBorderColor);
        _MappedForUser.put(IltObject.PlinthColor, IltObject.MappedColor);
        _MappedForUser.put(IltObject.PlinthBrightColor, IltObject.MappedBrightColor);
        _MappedForUser.put(IltObject.PlinthDarkColor, IltObject.MappedDarkColor);
        Trace.EndInit(groupClass == null ? (groupClass=loadClass("ilog.tgo.model.IltGroup")) : groupClass);
    }
    /**
     * Returns the static representation of the Ilp Class associated with 
     * this class.
     */
    public static IltObjectInfo GetIlpClass ()
    {
        return metainfo;
    }
    /**
     * Returns the graphic information that describes how the 
     * object class must be represented graphically.
     */
    public static IltLegend GetClassLegend()
    {
        return metainfo.getLegend();
    }
    /**
     * Named constructor; the constructor taking only a state passes a null name to the same
     * superclass constructor.
     */
    public IltGroup(IltObjectState objectState, String name)
    {
        super(objectState, name);
	}

    public IltGroup(IltObjectState objectState)
    {
        super(objectState, null);
	}

    /**
     * Constructors built from a local system object, optionally with an explicit Ilp class,
     * delegate unchanged to IltObject.
     */
    public IltGroup(Object localSystem)
    {
		super(localSystem);
    }

    public IltGroup(IlpClass ilpClass, Object localSystem)
    {
        super(ilpClass, localSystem);
    }

    // --------------------------------------------------------------
    // shape related
    // --------------------------------------------------------------

    /**
     * Sets the shape property of this symbol.
     */
    public void setShape(IltGraphicManager manager,
                         IltGraphic g,
                         Object newValue,
                         IlpPositionSource position)
    {
        // With a manager and pinned decorations for this graphic, the decorations center point is
        // captured before the shape changes and restored after it, so the decorations keep their
        // place on screen; otherwise the shape is applied and the graphic is recomputed.
        if (manager != null && areDecorationsPinned(g)) {
            IlvPoint point= null;
            // A non zoomable offset is converted back through the
            // inverse zoom so the decorations stay at the same place
            // in the manager views.
            if (!g.getLegend().getBoolean(ZoomableDecorationsOffset)) {
                // Without a zoom transformer, or when its inverse cannot be computed, point stays
                // null and the plain decorations center point is used below.
                IlvTransformer pinZoomTransformer= manager.getZoomTransformer();
                if (pinZoomTransformer != null) {
                    IlvTransformer pinUnzoomTransformer= new IlvTransformer();
                    if (pinZoomTransformer.computeInverse(pinUnzoomTransformer)) {
                        // The clone matters because getDecorationsOffset can return the legend's
                        // stored point and apply changes its argument in place. Example with a
                        // zoom of 2: offset (10,4) unzooms to (5,2), and with center (100,50) the
                        // kept point is (105,52).
                        IlvPoint offsetPoint= (IlvPoint)getDecorationsOffset(manager, g).clone();
                        pinUnzoomTransformer.apply(offsetPoint);
                        Point2D.Float centerPoint= getCenterPoint(manager, g);
                        point= new IlvPoint(centerPoint.x + offsetPoint.x,
                                            centerPoint.y + offsetPoint.y);
                    }
                }
            }
            // Reached when the offset is zoomable or no inverse zoom was available.
            if (point == null) {
                point= getDecorationsCenterPoint(manager, g);
            }
            // The point is captured before the shape is changed, and setDecorationsCenterPoint
            // runs last so the new offset is measured from the center point after the shape
            // change.
            setShapeGraphicSetting(g, newValue);
            updateShapeGraphicSettingInManager(manager, g, newValue, position);
            setDecorationsCenterPoint(manager, g, point);
        } else {
            // Without pinning, the decorations are placed again by recomputing the whole graphic.
            setShapeGraphicSetting(g, newValue);
            updateShapeGraphicSettingInManager(manager, g, newValue, position);
            computeGraphic(manager, g);
        }
    }
    // --------------------------------------------------------------
    // icon related
    // --------------------------------------------------------------
    /**
     * Returns the object icon.
     */
    public Image getIcon()
    {
        // The icon is stored as the value of IconAttribute; the cast relies on that attribute's
        // declared Image type.
        return (Image)getAttributeValue(IconAttribute);
    }
    /**
     * Sets the object icon.
     */
    public void setIcon(Image icon)
    {
        // Setting the value goes through the object system, where the icon attribute mapper adds
        // an icon decoration for a non-null image.
        setAttributeValue(IconAttribute, icon);
    }
    // --------------------------------------------------------------
    // labelPosition/Offset related
    // --------------------------------------------------------------
    /**
     * Sets the value of a property associated with the group.
     */
    public void setProperty(Object property, Object value)
    {
        // property is dereferenced, so a null property throws a NullPointerException. Names other
        // than the four matched below, including decorationsPositionProperty, are stored by the
        // superclass.
        if (property.equals(labelPositionProperty))
        {
            getLegend().setValue(LabelPosition, value);
       	} else if (property.equals(labelOffsetProperty)) {
            // The label offset is stored in the object legend under IltObject.LabelOffset, which
            // getAttachmentToCenter later adds for the Name decoration.
            getLegend().setValue(IltObject.LabelOffset, value);
        } else if (property.equals(decorationsOffsetProperty)) {
            // An explicit offset always clears ZoomableDecorationsOffset, so
            // getZoomedDecorationsOffset uses it without scaling; both key changes are made inside
            // one start/end bracket.
            IltLegend legend= getLegend();
            legend.startChangingStyleValues();
            legend.setValue(DecorationsOffset, value);
            legend.setBoolean(ZoomableDecorationsOffset, false);
            legend.endChangingStyleValues();
        } else if (property.equals(pinDecorationsProperty)) {
            getLegend().setValue(PinDecorations, value);
        } else {
            super.setProperty(property, value);
        }
    }
    // --------------------------------------------------------------
    // decoration related
    // --------------------------------------------------------------
    /**
     * Returns the attachment location of the center of the group.
     */
    public abstract IlpAttachmentLocation getCenterLocation();
    /**
     * Implemented by subclasses; getAttachmentToCenter calls it with the chosen center position
     * before building the attachment.
     */
    public abstract void setLinkConnectionDecoration(IltCompositeGraphic g,
                                                     IltDecorationPosition decorationPosition);
    /**
     * Builds the attachment that puts the center decoration's Center on the group's center
     * location, shifted by the zoomed decorations offset. Every attachment getter uses it when its
     * own position is the one getCenterDecorationPosition chose.
     */
    public IltAttachmentToElement getAttachmentToCenter(IltGraphic g,
                                                        IltDecorationPosition centerDecorationPosition)
    {
        IltCompositeGraphic composite= g.getCompositeGraphic();
        IlvPoint centerPoint= getZoomedDecorationsOffset(composite.getManagerNotNull(), composite);
        setLinkConnectionDecoration(composite, centerDecorationPosition);
        // Positions are shared static instances, so identity comparison is enough here.
        if (centerDecorationPosition == DecorationPosition.Name) {
            // The clone is required because getZoomedDecorationsOffset may return the legend's own
            // DecorationsOffset point, and adding the label offset to it would grow the stored value
            // on every call.
            // The label offset must not be null when the center is the Name decoration. Example:
            // an offset of (10,0) and a label offset of (0,12) give (10,12).
            centerPoint= (IlvPoint)centerPoint.clone();
            IlvPoint labelOffset= (IlvPoint)composite.getLegend().getValue(LabelOffset);
            centerPoint.x += labelOffset.x;
            centerPoint.y += labelOffset.y;
        }
        // Attachment to the base: the decoration's Center goes to the location returned by the
        // subclass's getCenterLocation, displaced by centerPoint.
        return new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                       getCenterLocation(),
                                       centerPoint);
    }
    // Returns the decorations offset, zoomed when it is zoomable
    IlvPoint getZoomedDecorationsOffset(IltGraphicManager manager, IltGraphic g) {
        // Scales the offset only when ZoomableDecorationsOffset is set and the group is visible in
        // the manager; the clone keeps the stored legend point from being scaled in place. Example
        // with a zoom of 2: offset (5,2) becomes (10,4).
        IlvPoint point= getDecorationsOffset(manager, g);
        if (g.getLegend().getBoolean(ZoomableDecorationsOffset)
            && isVisible(manager))
        {
            IlvTransformer zoomTransformer= manager.getZoomTransformer();
            point= (IlvPoint)point.clone();
            // With no zoom transformer the unscaled copy is returned.
            if (zoomTransformer != null) {
                zoomTransformer.apply(point);
            }
        }
        return point;
    }
    /**
     * Returns the position where the group decorations are centered.
     */
    public IlvPoint getDecorationsPosition()
    {
        // The public decorations position methods delegate to the matching center point methods,
        // which hold the logic.
        return getDecorationsCenterPoint();
    }
    /**
     * Sets the position where the group decorations are centered.
     */
    public void setDecorationsPosition(IlvPoint value)
    {
        setDecorationsCenterPoint(value);
    }
    /**
     * Resets the position where the group decorations are centered.
     */
    public void resetDecorationsPosition()
    {
        resetDecorationsCenterPoint();
    }
    /**
     * Returns the position where the group decorations are centered
     * on a specified manager.
     */
    public IlvPoint getDecorationsPosition(IltGraphicManager manager)
    {
        // The manager variants resolve through the graphic that the manager holds for this group.
        return getDecorationsCenterPoint(manager);
    }
    /**
     * Sets the position where the group decorations are centered
     * on a specified manager.
     */
    public void setDecorationsPosition(IltGraphicManager manager,
                                       IlvPoint position)
    {
        setDecorationsCenterPoint(manager, position);
    }
    /**
     * Resets the position where the group decorations are centered
     * on a specified manager.
     */
    public void resetDecorationsPosition(IltGraphicManager manager)
    {
        resetDecorationsCenterPoint(manager);
    }
    /**
     * Object-level center point stored as a plain property; it holds no value until
     * setDecorationsCenterPoint is called and again after resetDecorationsCenterPoint removes it.
     */
    public IlvPoint getDecorationsCenterPoint()
    {
        return (IlvPoint)getProperty(decorationsPositionProperty);
    }
    /**
     * Stores the point for the whole object, then turns on ZoomableDecorationsOffset in each
     * manager's graphic that has no offset of its own, so those graphics derive their offset from
     * this point.
     */
    public void setDecorationsCenterPoint(IlvPoint centerPoint)
    {
        setProperty(decorationsPositionProperty, centerPoint);
        // Walks every manager that currently shows the group; managers added later are not updated
        // by this loop.
        Enumeration managers= getGraphic().getManagers();
        while (managers.hasMoreElements()) {
            IltGraphic g= getGraphic((IltGraphicManager)managers.nextElement());
            // If this graphic does not have its own decorations offset then
            // set it now as zoomable so that decorations will be displayed
            // at the associated decoration center point.
            if (g.getLegend().getValue(DecorationsOffset) == null) {
                g.getLegend().setBoolean(ZoomableDecorationsOffset, true);
            }
        }
    }
    public void resetDecorationsCenterPoint()
    {
        // Does nothing when no center point was stored. Graphics with their own offset keep their
        // flag, since their offset does not depend on this property.
        if (getProperty(decorationsPositionProperty) != null) {
            // Only the user defined position information is reset.
            removeProperty(decorationsPositionProperty);
            Enumeration managers= getGraphic().getManagers();
            while (managers.hasMoreElements()) {
                IltGraphic g= getGraphic((IltGraphicManager)managers.nextElement());
                // If this graphic does not have its own decorations offset then
                // reset now the value of its ZoomableDecorationsOffset style key.
                if (g.getLegend().getValue(DecorationsOffset) == null) {
                    g.getLegend().setBoolean(ZoomableDecorationsOffset, false);
                }
            }
        }
    }
    /**
     * Throws or fails according to getGraphicNotNull when the manager has no graphic for this
     * group; the protected overload does the work.
     */
    public IlvPoint getDecorationsCenterPoint(IltGraphicManager manager)
    {
        return getDecorationsCenterPoint(manager, getGraphicNotNull(manager));
    }
    /**
     * Resolution order: a legend offset gives graphic center plus offset; otherwise the
     * object-level center point; otherwise the graphic's own center point. Example: center
     * (100,50) and offset (10,-5) give (110,45).
     */
    protected IlvPoint getDecorationsCenterPoint(IltGraphicManager manager,
                                                 IltGraphic g)
    {
        IlvPoint offsetPoint= (IlvPoint)g.getLegend().getValue(DecorationsOffset);
        IlvPoint decorationsCenterPoint;
        // Without a per-graphic offset the object-level point is returned as stored, not copied.
        if (offsetPoint == null) {
            decorationsCenterPoint= getDecorationsCenterPoint();
            if (decorationsCenterPoint == null) {
                decorationsCenterPoint= getCenterPoint(manager, g);
            }
        } else {
            Point2D.Float centerPoint= getCenterPoint(manager, g);
            decorationsCenterPoint= new IlvPoint(centerPoint.x + offsetPoint.x,
                                                 centerPoint.y + offsetPoint.y);
        }
        return decorationsCenterPoint;
    }
    public void setDecorationsCenterPoint(IltGraphicManager manager,
                                          IlvPoint centerPoint)
    {
        setDecorationsCenterPoint(manager, getGraphicNotNull(manager), centerPoint);
    }
    /**
     * Stores the point as an offset from the group's center in this manager and marks it zoomable.
     * Example: point (120,40) and center (100,50) store (20,-10). centerPoint is dereferenced, so
     * it must not be null.
     */
    protected void setDecorationsCenterPoint(IltGraphicManager manager,
                                             IltGraphic g,
                                             IlvPoint centerPoint)
    {
        // Uses the manager-only getCenterPoint, not the overload that takes the graphic.
        Point2D.Float positionPoint= getCenterPoint(manager);
        IlvPoint offsetPoint= new IlvPoint(centerPoint.x - positionPoint.x,
                                           centerPoint.y - positionPoint.y);
        IltLegend legend= g.getLegend();
        legend.startChangingStyleValues();
        legend.setValue(DecorationsOffset, offsetPoint);
        legend.setBoolean(ZoomableDecorationsOffset, true);
        legend.endChangingStyleValues();
    }
    /**
     * Only this manager's offset is reset; the object-level center point property is left
     * unchanged.
     */
    public void resetDecorationsCenterPoint(IltGraphicManager manager)
    {
        resetDecorationsOffset(manager);
    }
    // --------------------------------------------------------------
    // decorations offset related
    // --------------------------------------------------------------
    /**
     * Returns the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint() ...}.
     */
    public IlvPoint getDecorationsOffset()
    {
        // Reads the raw value from the object legend, which defaults to null as set in InitStyle.
        return (IlvPoint)getLegend().getValue(DecorationsOffset);
    }
    /**
     * Sets the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint() ...}.
     */
    public void setDecorationsOffset(IlvPoint value)
    {
        // Same effect as setting decorationsOffsetProperty through setProperty: the offset is
        // stored and marked non-zoomable together.
        IltLegend legend= getLegend();
        legend.startChangingStyleValues();
        legend.setValue(DecorationsOffset, value);
        legend.setBoolean(ZoomableDecorationsOffset, false);
        legend.endChangingStyleValues();
    }
    /**
     * Resets the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint() ...}.
     */
    public void resetDecorationsOffset()
    {
        // After the reset the flag becomes true exactly when the default offset is null; with the
        // InitStyle default of null, a reset leaves ZoomableDecorationsOffset true.
        IltLegend legend= getLegend();
        legend.startChangingStyleValues();
        legend.resetToDefaultValue(DecorationsOffset);
        legend.setBoolean(ZoomableDecorationsOffset, 
                          legend.getValue(DecorationsOffset) == null);
        legend.endChangingStyleValues();
    }
    /**
     * Returns the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint(IltGraphicManager) ...}
     * on a specified manager.
     */
    public IlvPoint getDecorationsOffset(IltGraphicManager manager)
    {
        return getDecorationsOffset(manager, getGraphicNotNull(manager));
    }
    /**
     * Never returns null: the legend offset if present, otherwise the stored center point minus
     * the graphic center, otherwise a new default point. Example: center point (130,60) and center
     * (100,50) give (30,10). A non-null legend value is returned itself, which is why callers
     * clone before mutating.
     */
    protected IlvPoint getDecorationsOffset(IltGraphicManager manager, IltGraphic g)
    {
        IlvPoint offsetPoint= (IlvPoint)g.getLegend().getValue(DecorationsOffset);
        if (offsetPoint == null) {
            Point2D.Float centerPoint= getCenterPoint(manager, g);
            // The object-level center point is only consulted when this graphic has no offset of
            // its own.
            Point2D.Float decorationsCenterPoint= getDecorationsCenterPoint();
            if (decorationsCenterPoint != null) {
                offsetPoint= new IlvPoint(decorationsCenterPoint.x - centerPoint.x,
                                          decorationsCenterPoint.y - centerPoint.y);
            } else {
                offsetPoint= new IlvPoint();
            }
        }
        return offsetPoint;
    }
    /**
     * Sets the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint(IltGraphicManager) ...}
     * on a specified manager.
     */
    public void setDecorationsOffset(IltGraphicManager manager,
                                     IlvPoint decorationsOffsetPoint)
    {
        setDecorationsOffset(manager, getGraphicNotNull(manager), decorationsOffsetPoint);
    }
    /**
     * Stores an explicit per-graphic offset and clears the zoomable flag; here the flag is written
     * before the value, both within one bracket.
     */
    protected void setDecorationsOffset(IltGraphicManager manager,
                                        IltGraphic g,
                                        IlvPoint decorationsOffsetPoint)
    {
        IltLegend legend= g.getLegend();
        legend.startChangingStyleValues();
        legend.setBoolean(ZoomableDecorationsOffset, false);
        legend.setValue(DecorationsOffset, decorationsOffsetPoint);
        legend.endChangingStyleValues();
    }
    /**
     * Resets the offset of the group decorations usually
     * centered at the position returned by
     * {@link #getCenterPoint(IltGraphicManager) ...}
     * on a specified manager.
     */
    public void resetDecorationsOffset(IltGraphicManager manager)
    {
        // Works on the graphic's legend for this manager; the same rule as the object-level reset
        // decides the zoomable flag from the default offset.
        IltLegend legend= getGraphicNotNull(manager).getLegend();
        legend.startChangingStyleValues();
        legend.resetToDefaultValue(DecorationsOffset);
        legend.setBoolean(ZoomableDecorationsOffset, 
                          legend.getValue(DecorationsOffset) == null);
        legend.endChangingStyleValues();
    }
    /**
     * Returns <code>true</code> if the group decorations
     * are pinned and so not moved when the graph is zoomed.
     * @return <code>true</code> if the group decorations
     * are pinned and so not moved when the graph is zoomed;
     * <code>false</code> otherwise, which is the default case.
     */
    public boolean areDecorationsPinned()
    {
        // Reads the object legend; the manager overloads read the legend of the graphic that the
        // manager holds.
        return getLegend().getBoolean(PinDecorations);
    }
    /**
     * Sets whether the group decorations are pinned.
     * <p>
     * If they are pinned, they do not move when the graph
     * is zoomed; they remain on the same place in the visible
     * region of the graph.
     * <p>
     * If they are not pinned, which is the default case,
     * they are moved with the graph when it is zoomed or
     * unzoomed.
     */
    public void pinDecorations(boolean pin)
    {
        // Writes the object legend; a manager's graphic legend can hold its own value, set through
        // the manager overload.
        getLegend().setBoolean(PinDecorations, pin);
    }
    /**
     * Returns <code>true</code> if the group decorations
     * are pinned and so not moved when the graph is zoomed.
     * @return <code>true</code> if the group decorations
     * are pinned and so not moved when the graph is zoomed;
     * <code>false</code> otherwise, which is the default case.
     */
    public boolean areDecorationsPinned(IltGraphicManager manager)
    {
        return areDecorationsPinned(getGraphicNotNull(manager));
    }
    /**
     * setShape checks this per-graphic value to decide whether to keep decorations in place.
     */
    protected boolean areDecorationsPinned(IltGraphic g)
    {
        return g.getLegend().getBoolean(PinDecorations);
    }
    /**
     * Sets whether the group decorations are pinned.
     * <p>
     * If they are pinned, they do not move when the graph
     * is zoomed; they remain at the same <em>place</em>.
     */
    public void pinDecorations(IltGraphicManager manager, boolean pin)
    {
        getGraphicNotNull(manager).getLegend().setBoolean(PinDecorations, pin);
    }
    /**
     * Resets pinning of the group decorations to their default behavior.
     */
    public void resetPinDecorations(IltGraphicManager manager)
    {
        // Restores the default, which InitStyle sets to false.
        getGraphicNotNull(manager).getLegend().resetToDefaultValue(PinDecorations);
    }
    /**
     * Resets pinning of the group decorations to their default behavior.
     */
    public void resetPinDecorations()
    {
        getLegend().resetToDefaultValue(PinDecorations);
    }
    // --------------------------------------------------------------
    // serialization related
    // --------------------------------------------------------------
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Only a stream format byte is written; group data such as the icon is not written by this
        // method.
        s.writeByte(3);
    }
    private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException
    {
        // Streams tagged 3 and 1 carry nothing more here; a stream tagged 2 carries a serialized
        // image that is restored as the icon, a null entry giving a null icon. Any other tag
        // throws IlInvalidSerialVersionException.
        int serialVersion = s.readByte();
        switch (serialVersion) {
        case 3:
            break;
        case 2:
            IlSerializableImage image = (IlSerializableImage)s.readObject();
            setIcon(image != null ? image.getImage() : null );
            break;
        case 1:
            break;
        default:
            throw new IlInvalidSerialVersionException(this, serialVersion);
        }
    }
    // --------------------------------------------------------------
    // misc
    // --------------------------------------------------------------
    protected void copyFrom(IltGroup source)
    {
        // No group-specific state is copied beyond what IltObject.copyFrom handles.
        super.copyFrom(source);
    }

    public String toString()
    {
        // Appends the label in brackets to the superclass text; a label "Core" yields the
        // superclass string followed by [label=Core].
        StringBuffer result= new StringBuffer();
        result.append(super.toString());
        result.append("[label=");
        result.append(getLabel());
        result.append("]");
        return result.toString();
    }
    // --------------------------------------------------------------
    // information window
    // --------------------------------------------------------------
    public int getDefaultInfoWindowPosition(IltGraphic graphic)
    {
        // Logical representations use the superclass rule. Otherwise the result depends on whether
        // the stacker position equals 8, whether Gravity decorations exist, and whether a
        // SystemWindow decoration exists. Example: stacker 8, no Gravity, a system window present
        // gives 10.
        IlpAbstractStyle legend= graphic.getLegend();
        if (legend.getBoolean(IsLogical)) {
            return super.getDefaultInfoWindowPosition(graphic);
        }
        int stackerPosition = legend.getInteger(SecondaryStateStackerPosition);
        IltDecorationContainer container= graphic.getCompositeGraphic().getDecorationContainer();
        if (stackerPosition == 8) {
            if (container.countDecorations(DecorationPosition.Gravity) > 0) {
                return 9;
            }
            // Without Gravity decorations, the presence of a system window decoration selects the
            // second code of the pair.
            return (container.getLastDecorationAt(DecorationPosition.SystemWindow) == null) 
                ? 9 : 10;
        } else {
            if (container.countDecorations(DecorationPosition.Gravity) > 0) {
                return 5;
            }
            return (container.getLastDecorationAt(DecorationPosition.SystemWindow) == null) 
                ? 5 : 6;
        }
    }
    /**
     * Logical representations defer to the superclass. Otherwise the gravity predicate and the
     * number of SecStateModifier decorations pick the code. Example: stacker not 8, gravity
     * predicate true and one SecStateModifier gives 6; a false predicate gives 5.
     */
    public int getDefaultSystemWindowPosition(IltGraphic graphic) {
        IlpAbstractStyle legend= graphic.getLegend();
        if (legend.getBoolean(IsLogical)) {
            return super.getDefaultSystemWindowPosition(graphic);
        }
        IltDecorationContainer container= graphic.getCompositeGraphic().getDecorationContainer();
        int stackerPosition = legend.getInteger(SecondaryStateStackerPosition);
        if (stackerPosition == 8) {
            // The gravity predicate also requires PlinthVisible, so without a visible plinth the
            // first code is returned.
            if (GetGravityPredicate().isValid(this, graphic)) {
                return (container.countDecorations(DecorationPosition.SecStateModifier) > 0)
                    ? 10 : 9;
            } else {
                return 9;
            }
        }
        if (GetGravityPredicate().isValid(this, graphic)) {
            return (container.countDecorations(DecorationPosition.SecStateModifier) > 0)
                ? 6 : 5;
        }
        return 5;
    }
    // --------------------------------------------------------------
    // alarm related
    // --------------------------------------------------------------
    public void chooseAlarmBalloonPointerPosition(IltGraphic g,
                                                  IltAlarmBalloonDecoration alarmBalloon)
    {
        // Points the balloon at the right center of the last decoration at the center position,
        // moved left by AlarmBalloonOffset. When no center decoration exists the balloon is left
        // unchanged.
        IltDecorationPosition centerDecorationPosition= getCenterDecorationPosition(g);
        if (centerDecorationPosition != null) {
            alarmBalloon.setPointerReferenceX(g.getCompositeGraphic().getDecorationContainer().getLastDecorationAt(centerDecorationPosition), 
                                              IlpAttachmentLocation.RightCenter,
                                              -AlarmBalloonOffset);
        }
    }
    /**
     * Picks the first position holding a decoration, in the same order the symbolic attach
     * strategy lists them; returns null when none exist. Example: no Gravity, Icon,
     * SecStateModifier, ContainerStatus or SystemWindow, but a Name and an InState, gives Name.
     */
    public IltDecorationPosition getCenterDecorationPosition(IltGraphic g)
    {
        IltDecorationContainer decorationContainer=  g.getCompositeGraphic().getDecorationContainer();
        if (decorationContainer.countDecorations(DecorationPosition.Gravity) > 0) {
            return DecorationPosition.Gravity;
        }
        // Icon is declared in this class's own DecorationPosition; the other positions come from
        // IltObject.
        if (decorationContainer.countDecorations(IltGroup.DecorationPosition.Icon) > 0) {
            return IltGroup.DecorationPosition.Icon;
        }
        if (decorationContainer.countDecorations(DecorationPosition.SecStateModifier) > 0) {
            return DecorationPosition.SecStateModifier;
        }
        if (decorationContainer.countDecorations(DecorationPosition.ContainerStatus) > 0) {
            return DecorationPosition.ContainerStatus;
        }
        if (decorationContainer.countDecorations(DecorationPosition.SystemWindow) > 0) {
            return DecorationPosition.SystemWindow;
        }
        if (decorationContainer.countDecorations(DecorationPosition.Name) > 0) {
            return DecorationPosition.Name;
        }
        if (decorationContainer.countDecorations(DecorationPosition.InState) > 0) {
            return DecorationPosition.InState;
        }
        if (decorationContainer.countDecorations(DecorationPosition.OutState) > 0) {
            return DecorationPosition.OutState;
        }
        return null;
    }
    // --------------------------------------------------------------
    // access to predicates
    // --------------------------------------------------------------
    public static IltPredicate GetAlarmBalloonPredicate()
    {
        // Built once and shared. It adds to the IltObject rule a Gravity decoration and a center
        // position; when Gravity exists, getCenterDecorationPosition returns Gravity, so the
        // second check then always holds.
        if (alarmBalloonPredicate == null) {
            alarmBalloonPredicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        if (IltObject.GetAlarmBalloonPredicate().isValid(object, g)) {
                            IltGroup group= (IltGroup)object;
                            IltDecorationContainer decorationContainer= g.getCompositeGraphic().getDecorationContainer();
                            return ((decorationContainer.countDecorations(IltObject.DecorationPosition.Gravity) > 0)
                                && group.getCenterDecorationPosition(g) != null);
                        }
                        return false;
                    }
                };
        }
        return alarmBalloonPredicate;
    }
    public static IltPredicate GetGravityPredicate()
    {
        // True when any of six decoration positions is occupied and the composite legend has
        // PlinthVisible set; configureGravity and getDefaultSystemWindowPosition rely on it.
        if (gravityPredicate == null) {
            gravityPredicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        IltCompositeGraphic composite= g.getCompositeGraphic();
                        IltDecorationContainer decorationContainer= composite.getDecorationContainer();
                        return ((decorationContainer.countDecorations(DecorationPosition.Gravity) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmLabel) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmExtension) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmBalloonContents) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.InState) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.OutState) > 0)
                                && composite.getLegend().getBoolean(PlinthVisible));
                    }
                };
        }
        return gravityPredicate;
    }
    public static IltPredicate GetLogicalGravityPredicate()
    {
        // Same as the gravity predicate but ignores InState and OutState, which the logical
        // configurator does not place.
        if (logicalGravityPredicate == null) {
            logicalGravityPredicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        IltCompositeGraphic composite= g.getCompositeGraphic();
                        IltDecorationContainer decorationContainer= composite.getDecorationContainer();
                        return ((decorationContainer.countDecorations(DecorationPosition.Gravity) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmLabel) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmExtension) > 0
                                 || decorationContainer.countDecorations(DecorationPosition.AlarmBalloonContents) > 0)
                                && composite.getLegend().getBoolean(PlinthVisible));
                    }
                };
        }
        return logicalGravityPredicate;
    }
    // --------------------------------------------------------------
    // access to graphic updates
    // --------------------------------------------------------------
    public static IltGraphicUpdate GetPlinthGraphicUpdate()
    {
        // Each apply builds a new plinth adder for the Gravity position covering SystemWindow and
        // Gravity. When any alarm label, extension or balloon contents exist, those positions are
        // covered too; otherwise the system window gets 2 units of top and bottom inset.
        if (plinthGraphicUpdate == null) {
            plinthGraphicUpdate= new IltGraphicUpdate() {
                    public void apply(IltGraphic g) {
                        IltDecorationContainer decorationContainer= g.getCompositeGraphic().getDecorationContainer();
                        IltPlinthDecorationAdder plinthAdder =
                            new IltPlinthDecorationAdder(IltObject.ObjectStateAttribute,
                                                         IltGraphicElementName.Plinth,
                                                         DecorationPosition.Gravity);
                        // The adder is configured fully before apply runs on the graphic.
                        plinthAdder.setCanBeEmpty(false);
                        plinthAdder.setContentsAlignment(64);
                        plinthAdder.addPosition(DecorationPosition.SystemWindow);
                        plinthAdder.addPosition(DecorationPosition.Gravity);
                        if (decorationContainer.countDecorations(DecorationPosition.AlarmLabel) > 0
                            || decorationContainer.countDecorations(DecorationPosition.AlarmExtension) > 0
                            || decorationContainer.countDecorations(DecorationPosition.AlarmBalloonContents) > 0)
                        {
                            plinthAdder.addPosition(DecorationPosition.AlarmLabel);
                            plinthAdder.addPosition(DecorationPosition.AlarmExtension);
                        } else {
                            plinthAdder.setInsets(DecorationPosition.SystemWindow,
                                                  new Insets(2,0,2,0));
                        }
                        plinthAdder.apply(g);
                    }
                };
        }
        return plinthGraphicUpdate;
    }
    public static IltPredicate GetIconPredicate()
    {
        // True when the composite holds at least one Icon decoration; both configurators use it to
        // gate icon placement.
        if (iconPredicate == null) {
            iconPredicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        IltCompositeGraphic composite= g.getCompositeGraphic();
                        IltDecorationContainer decorationContainer= composite.getDecorationContainer();
                        return (decorationContainer.countDecorations(DecorationPosition.Icon) > 0);
                    }
                };
        }
        return iconPredicate;
    }
    // --------------------------------------------------------------
    // access to attachment getters
    // --------------------------------------------------------------
    public static IltAttachmentToElementValueGetter GetCenterAttachmentGetter(final IltDecorationPosition centerDecorationPosition)
    {
        // Not cached: each call returns a new getter bound to the given position, which delegates
        // to getAttachmentToCenter on the group.
        return new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject asObject, IltGraphic g) {
                    IltGroup object= (IltGroup)asObject;
                    return object.getAttachmentToCenter(g, centerDecorationPosition);
                }
            };
    }
    public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter()
    {
        // Built once from the IltObject factory with Gravity as the reference position and the
        // listed numeric arguments.
        if (_AlarmBalloonAttachmentGetter == null) {
            _AlarmBalloonAttachmentGetter = IltObject.CreateAlarmBalloonAttachmentGetter(DecorationPosition.Gravity,
                                                                                         0,
                                                                                         0.0f,
                                                                                         3.0f);
        }
        return _AlarmBalloonAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetIconAttachmentGetter()
    {
        // When the icon is the center decoration it goes to the group center. Under the icon
        // predicate used in configureIcon, the other case has Gravity as center, and the icon is
        // placed against it with BottomCenter, TopCenter and offset (0,-3).
        if (_IconAttachmentGetter == null) {
            _IconAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
                        IltDecorationPosition centerDecorationPosition= object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.Icon) {
                            return object.getAttachmentToCenter(g, DecorationPosition.Icon);
                        }
                        return new IltAttachmentToElement(centerDecorationPosition,
                                                          IlpAttachmentLocation.BottomCenter,
                                                          IlpAttachmentLocation.TopCenter,
                                                          new IlvPoint(0,-3));
                    }
                };
        }
        return _IconAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
        if (_SecStateModifierAttachmentGetter == null) {
            _SecStateModifierAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
			g.getCompositeGraphic().getDecorationContainer();
                        // The stacker position chooses between the two placements below when the
                        // modifier is not the center decoration.
                        int stackerPosition = g.getLegend().getInteger(SecondaryStateStackerPosition);
                        IltDecorationPosition centerDecorationPosition= object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.SecStateModifier) {
                            return object.getAttachmentToCenter(g, DecorationPosition.SecStateModifier);
                        }
                        // Stacker position 8 uses TopLeft and BottomLeft with offset (0,-3); any
                        // other value uses BottomLeft and TopLeft with offset (-4,3).
                        if (stackerPosition == 8) {
                            return new IltAttachmentToElement(centerDecorationPosition,
                                                              IlpAttachmentLocation.TopLeft,
                                                              IlpAttachmentLocation.BottomLeft,
                                                              new IlvPoint(0,-3));
                        } else {
                            return new IltAttachmentToElement(centerDecorationPosition,
                                                              IlpAttachmentLocation.BottomLeft,
                                                              IlpAttachmentLocation.TopLeft,
                                                              new IlvPoint(-4,3));
                        }
                    }
                };
        }
        return _SecStateModifierAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetContainerStatusAttachmentGetter() {
        if (_ContainerStatusAttachmentGetter == null) {
            _ContainerStatusAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= ((IltGroup)o);
                        g.getCompositeGraphic().getDecorationContainer();
                        // Container status goes to the group center when it is the center
                        // decoration, otherwise it is placed against the center decoration with
                        // offset (0,4).
                        IltDecorationPosition centerDecorationPosition= object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.ContainerStatus) {
                          return object.getAttachmentToCenter(g, DecorationPosition.ContainerStatus);
                        }
                        return new IltAttachmentToElement(centerDecorationPosition,
                                                          IlpAttachmentLocation.BottomLeft,
                                                          IlpAttachmentLocation.TopRight,
                                                          new IlvPoint(0,4));
                    }
                };
        }
        return _ContainerStatusAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
        if (_NameAttachmentGetter == null) {
            _NameAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
                        g.getCompositeGraphic().getDecorationContainer();
                        IltDecorationPosition centerDecorationPosition=object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.Name) {
                            return object.getAttachmentToCenter(g, DecorationPosition.Name);
                        }
                        // A new IltObject name getter is created on each call, bound to the
                        // current center position, and asked for the attachment right away.
                        return IltObject.CreateNameAttachmentGetter(centerDecorationPosition,
                                                                    2,
                                                                    true).get(o, g);
                    }
                };
        }
        return _NameAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
        if (_SystemWindowAttachmentGetter == null) {
            _SystemWindowAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
                        g.getCompositeGraphic().getDecorationContainer();
                        // A system window that is not the center decoration is placed beside it
                        // using RightCenter and LeftCenter with offset (-2,0).
                        IltDecorationPosition centerDecorationPosition=object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.SystemWindow) {
                            return object.getAttachmentToCenter(g, DecorationPosition.SystemWindow);
                        }
                        return new IltAttachmentToElement(centerDecorationPosition,
                                                          IlpAttachmentLocation.RightCenter,
                                                          IlpAttachmentLocation.LeftCenter,
                                                          new IlvPoint(-2,0));
                    }
                };
        }
        return _SystemWindowAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter() {
        if (_InStateAttachmentGetter == null) {
            _InStateAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
                        g.getCompositeGraphic().getDecorationContainer();
                        IltDecorationPosition centerDecorationPosition=object.getCenterDecorationPosition(g);
                        if (centerDecorationPosition == DecorationPosition.InState) {
                            return object.getAttachmentToCenter(g, DecorationPosition.InState);
                        }
                        // Vertical offset -3 when the stacker position is 8, otherwise 5; the
                        // horizontal offset is 3.
                        int yoffset=  (g.getLegend().getInteger(SecondaryStateStackerPosition) == 8) ? -3 : 5;
                        return new IltAttachmentToElement(centerDecorationPosition,
                                                          IlpAttachmentLocation.TopRight,
                                                          IlpAttachmentLocation.TopLeft,
                                                          new IlvPoint(3,yoffset));
                    }
                };
        }
        return _InStateAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter() {
        if (_OutStateAttachmentGetter == null) {
            _OutStateAttachmentGetter= new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject o, IltGraphic g) {
                        IltGroup object= (IltGroup)o;
                        g.getCompositeGraphic().getDecorationContainer();
                        IltDecorationPosition centerDecorationPosition=object.getCenterDecorationPosition(g);
                        // When InState is the center decoration, OutState is placed beside it with
                        // offset (2,0). Otherwise OutState is centered when it is the center, else
                        // placed against the center decoration using the same vertical offset rule
                        // as InState, mirrored to -3 horizontally.
                        if (centerDecorationPosition == DecorationPosition.InState) {
                            return new IltAttachmentToElement(DecorationPosition.InState,
                                                              IlpAttachmentLocation.LeftCenter,
                                                              IlpAttachmentLocation.RightCenter,
                                                              new IlvPoint(2,0));
                        }
                        if (centerDecorationPosition == DecorationPosition.OutState) {
                            return object.getAttachmentToCenter(g, DecorationPosition.OutState);
                        }
                        int yoffset = (g.getLegend().getInteger(SecondaryStateStackerPosition) == 8) ? -3 : 5;
                        return new IltAttachmentToElement(centerDecorationPosition,
                                                          IlpAttachmentLocation.TopLeft,
                                                          IlpAttachmentLocation.TopRight,
                                                          new IlvPoint(-3,yoffset));
                    }
                };
        }
        return _OutStateAttachmentGetter;
    }
    public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter() {
        if (_LogicalNameAttachmentGetter == null) {
            // Built once from the IltObject factory, bound to the group's Icon position.
            _LogicalNameAttachmentGetter = IltObject.CreateLogicalNameAttachmentGetter(IltGroup.DecorationPosition.Icon);
        }
        return _LogicalNameAttachmentGetter;
    }
    // --------------------------------------------------------------
    // access to attacher configuration strategy
    // -------------------------------------------------------------- 
    public static void InitAttacherConfigurationStrategy() {
        // The strategy configures the symbolic and the logical attacher info with a new
        // configurator each time configure is called; it is only stored on metainfo here.
        IltAttacherConfigurationStrategy configuration = new IltAttacherConfigurationStrategy() {
                public void configure(IltAttacherInfoController controller) {
                    IltAttacherInfo info= controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                    new SymbolicAttacherConfigurator().configure(info);
                    info= controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                    new LogicalAttacherConfigurator().configure(info);
                }
            };
        metainfo.setAttacherConfig(configuration);
    }
    // --------------------------------------------------------------
    // object system
    // --------------------------------------------------------------
    public static IltAttributeMapper GetIconAttributeMapper() {
        // Built once and shared. Only a non-null image adds an icon decoration named Icon at the
        // Icon position; a null value adds nothing in this mapper.
        if (iconAttributeMapper == null) {
            iconAttributeMapper= new IltAttributeMapper() {
                    public void mapAttribute(IltObject object, IltCompositeGraphic g, IlpAttribute attribute, Object newValue) {
                        if (newValue != null) {
                            IltIconDecorationAdder iconDecorationAdder = new IltIconDecorationAdder(attribute,
                                                                                                    IltGraphicElementName.Icon,
                                                                                                    IltGroup.DecorationPosition.Icon,
                                                                                                    (Image)newValue);
                            iconDecorationAdder.apply(g);
                        }
                    }
                };
        }
        return iconAttributeMapper;
    }
    public static void InitObjectSystem() {
        // Add attributes in order to provide Icon attribute value to mapper
        metainfo.addAttribute(IltGroup.IconAttribute, null);
        // The cast requires the object system's mapper to be an IltObjectSystemMapper.
        IltObjectSystemMapper mapper= (IltObjectSystemMapper)metainfo.getObjectSystem().getMapper();
        // Add attribute mappers
        mapper.add(IltGroup.IconAttribute, GetIconAttributeMapper());
    }
    // --------------------------------------------------------------
    // style initialization
    // --------------------------------------------------------------
    public static void InitStyle()
    {

        // The literals alternate key and value. DecorationsOffset defaults to null, and the table
        // column order is one comma-separated string of attribute names that includes the icon
        // column.
        IlpStyle style= IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());
        Object[] aKeyValueTuples= new Object[] {
            IltObject.LogicalLabelFont, IltrFont.LogicalGroupText,
            IltObject.LogicalBorderThickness,
            new Integer(IltrThickness.LogicalGroupReliefThickness),
            IltObject.TinyBorderThickness,
            new Integer(IltrThickness.TinyGroupReliefThickness),
            LinksConnectToBase, Boolean.FALSE,
            PinDecorations, Boolean.FALSE,
            DecorationsOffset, null,
            ZoomableDecorationsOffset, Boolean.FALSE,
            IlpObject.TableColumnOrder,
            "graphicRepresentation,name,icon,newAlarmCount,alarmCount,primaryState,secondaryStates",
        };
        style.setLiterals(aKeyValueTuples);
        // A second style, on IconAttribute, gives the icon column its caption and tooltip strings.
        style= IlpStyleManagerInitializer.GetInstance().createStyle(IconAttribute);
        style.setValue(IlpAttribute.CaptionLabelString, IltrString.Icon);
        style.setValue(IlpAttribute.ToolTipString, IltrString.Icon_ToolTip);
    }
    /**
     * Returns the shared static vector itself, so changes made through it affect every group.
     */
    public IlAVector getMappedForUserList()
    {
        return _MappedForUser;
    }
    /**
     * The body is empty; calling this static method still triggers this class's static
     * initialization, as any static method call does.
     */
    public static void ForceInit(IltForceClassInit init)
    {
    }
    /**
     * Turns a missing class into a NoClassDefFoundError carrying the original message, so the
     * static initializers fail with an error rather than a checked exception.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // --------------------------------------------------------------
    // inner classes
    // --------------------------------------------------------------
    public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {
        /**
         * The strategy order sets which position is attached first, and its first eight entries
         * match the priority in getCenterDecorationPosition. Position mappers are then registered
         * one per position.
         */
        public void configure(IltAttacherInfo info) {
            IltDefaultAttachStrategy strategy= new IltDefaultAttachStrategy();
            info.setAttachStrategy(strategy);
            strategy.add(DecorationPosition.Gravity);
            strategy.add(IltGroup.DecorationPosition.Icon);
            strategy.add(DecorationPosition.SecStateModifier);
            strategy.add(DecorationPosition.ContainerStatus);
            strategy.add(DecorationPosition.SystemWindow);
            strategy.add(DecorationPosition.Name);
            strategy.add(DecorationPosition.InState);
            strategy.add(DecorationPosition.OutState);
            strategy.add(DecorationPosition.AlarmBalloonContents);
            strategy.add(DecorationPosition.AlarmBalloon);
            IltPositionSystemMapper positionSystemMapper= info.getPositionSystemMapper();
            positionSystemMapper.add(DecorationPosition.Gravity, configureGravity());
            positionSystemMapper.add(IltGroup.DecorationPosition.Icon, configureIcon());
            positionSystemMapper.add(DecorationPosition.SecStateModifier, configureSecStateModifier());
            positionSystemMapper.add(DecorationPosition.ContainerStatus, configureContainerStatus());
            positionSystemMapper.add(DecorationPosition.Name, configureName());
            positionSystemMapper.add(DecorationPosition.SystemWindow, configureSystemWindow());
            positionSystemMapper.add(DecorationPosition.InState, configureInState());
            positionSystemMapper.add(DecorationPosition.OutState, configureOutState());
            positionSystemMapper.add(DecorationPosition.AlarmBalloon, configureAlarmBalloon());
        }
        /**
         * Two complementary mappings: when the gravity predicate holds, the system window update,
         * the plinth update and a center attachment for Gravity apply; otherwise only the system
         * window update applies.
         */
        protected IltDefaultPositionMapper configureGravity() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltGroup.GetGravityPredicate());
            mapping.add(IltObject.CreateSystemWindowUpdate(false));
            mapping.add(IltGroup.GetPlinthGraphicUpdate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.Gravity,
                                                IltGroup.GetCenterAttachmentGetter(DecorationPosition.Gravity)));
            mapper.add(mapping);
            // The negation calls the shared gravity predicate again for each check, so exactly one
            // of the two mappings matches at a time.
            IltPredicate predicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        return !IltGroup.GetGravityPredicate().isValid(object, g);
                    }
                };
            mapping= new IltMapping(predicate);
            mapping.add(IltObject.GetSystemWindowUpdate());
            mapper.add(mapping);
            return mapper;
        }
        /**
         * The icon is attached only when an Icon decoration exists, using the cached icon
         * attachment getter.
         */
        protected IltDefaultPositionMapper configureIcon() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltGroup.GetIconPredicate());
            mapping.add(new IltAttachmentSetter(IltGroup.DecorationPosition.Icon, IltGroup.GetIconAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureSecStateModifier() {
            // Starts from the superclass mapper and adds a mapping that stacks the secondary state
            // modifiers, attaches them, then updates the information window.
            IltDefaultPositionMapper mapper= super.configureSecStateModifier();
            IltMapping mapping= new IltMapping(IltObject.GetSecStateModifierPredicate());
            IltIntegerValueGetter getter= new IltIntegerValueGetter() {
                    public int get(IltObject object, IltGraphic g) {
                        int stackerPosition= g.getLegend().getInteger(SecondaryStateStackerPosition);
                        // The stacker alignment is 4 when the stacker position is 8 and 8
                        // otherwise, recomputed for each graphic.
                        return (stackerPosition == 8)
                            ? 4 : 8;
                    }
                };
            IltStackerDecorationAdder adder = new IltStackerDecorationAdder(IltObject.ObjectStateAttribute, null, DecorationPosition.SecStateModifier);
            adder.setContentsOrientation(96);
            adder.setContentsAlignment(getter);
            adder.addPosition(DecorationPosition.SecStateModifier);
            mapping.add(adder);
            mapping.add(new IltAttachmentSetter(DecorationPosition.SecStateModifier, IltGroup.GetSecStateModifierAttachmentGetter()));
            mapping.add(IltObject.GetInformationWindowUpdate());
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureContainerStatus() {
            // Extends the superclass container status mapper with the group-specific attachment
            // getter.
            IltDefaultPositionMapper mapper= super.configureContainerStatus();
            IltMapping mapping= new IltMapping(IltObject.GetContainerStatusPredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.ContainerStatus, IltGroup.GetContainerStatusAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        /**
         * Name, system window, in state, out state and alarm balloon each get one mapping that
         * pairs the IltObject or group predicate with the matching cached group attachment getter.
         */
        protected IltDefaultPositionMapper configureName() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltObject.GetNamePredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.Name, IltGroup.GetNameAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureSystemWindow() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltObject.GetSystemWindowPredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.SystemWindow, IltGroup.GetSystemWindowAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureInState() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltObject.GetInStatePredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.InState, IltGroup.GetInStateAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureOutState() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltObject.GetOutStatePredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.OutState, IltGroup.GetOutStateAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureAlarmBalloon() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            // The alarm balloon mapping uses the group predicate, which requires a Gravity
            // decoration in addition to the IltObject rule.
            IltMapping mapping= new IltMapping(IltGroup.GetAlarmBalloonPredicate());
            mapping.add(new IltAttachmentSetter(DecorationPosition.AlarmBalloon, IltGroup.GetAlarmBalloonAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
    }
    public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
        /**
         * The logical strategy orders Name before SystemWindow, has no InState or OutState
         * entries, and registers position mappers only for Gravity, Icon, Name and SystemWindow.
         */
        public void configure(IltAttacherInfo info) {
            IltDefaultAttachStrategy strategy= new IltDefaultAttachStrategy();
            info.setAttachStrategy(strategy);
            strategy.add(DecorationPosition.Gravity);
            strategy.add(IltGroup.DecorationPosition.Icon);
            strategy.add(DecorationPosition.Name);
            strategy.add(DecorationPosition.SystemWindow);
            strategy.add(DecorationPosition.SecStateModifier);
            strategy.add(DecorationPosition.ContainerStatus);
            strategy.add(DecorationPosition.AlarmBalloonContents);
            strategy.add(DecorationPosition.AlarmBalloon);
            IltPositionSystemMapper positionSystemMapper= info.getPositionSystemMapper();
            positionSystemMapper.add(DecorationPosition.Gravity, configureGravity());
            positionSystemMapper.add(IltGroup.DecorationPosition.Icon, configureIcon());
            positionSystemMapper.add(DecorationPosition.Name, configureName());
            positionSystemMapper.add(DecorationPosition.SystemWindow, configureSystemWindow());
        }
        /**
         * The logical gravity decoration is attached to the base at a fixed place: RightCenter
         * with offset (-3,0), whenever the logical gravity predicate holds.
         */
        protected IltDefaultPositionMapper configureGravity() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltGroup.GetLogicalGravityPredicate());
            mapping.add(IltObject.CreateSystemWindowUpdate(false));
            mapping.add(IltGroup.GetPlinthGraphicUpdate());
            IltAttachmentToBase location = new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                   IlpAttachmentLocation.RightCenter,
                                                                   new IlvPoint(-3,0));
            mapping.add(new IltAttachmentSetter(DecorationPosition.Gravity, location));
            mapper.add(mapping);
            return mapper;
        }
        /**
         * The icon is first resized by the IltObject update, then attached to the base LeftCenter
         * with offset (3,0).
         */
        protected IltDefaultPositionMapper configureIcon() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltGroup.GetIconPredicate());
            mapping.add(IltObject.GetAdjustIconSizeUpdate(IltGroup.DecorationPosition.Icon));
            IltAttachmentToBase location = new IltAttachmentToBase(IlpAttachmentLocation.LeftCenter,
                                                                   IlpAttachmentLocation.LeftCenter,
                                                                   new IlvPoint(3,0));
            mapping.add(new IltAttachmentSetter(IltGroup.DecorationPosition.Icon, location));
            mapper.add(mapping);
            return mapper;
        }
        protected IltDefaultPositionMapper configureName() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltMapping mapping= new IltMapping(IltObject.GetNamePredicate());
            // Logical names use the Icon-bound logical name getter.
            mapping.add(new IltAttachmentSetter(DecorationPosition.Name, IltGroup.GetLogicalNameAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }
        /**
         * The outer mapping applies only when the logical gravity predicate fails; inside it a
         * nested mapping attaches an existing system window to the base RightCenter with offset
         * (-3,-2).
         */
        protected IltDefaultPositionMapper configureSystemWindow() {
            IltDefaultPositionMapper mapper= new IltDefaultPositionMapper();
            IltPredicate predicate= new IltPredicate() {
                    public boolean isValid(IltObject object, IltGraphic g) {
                        return !IltGroup.GetLogicalGravityPredicate().isValid(object, g);
                    }
                };
            IltMapping mapping= new IltMapping(predicate);
            mapping.add(IltObject.GetSystemWindowUpdate());
            IltMapping systemWindowMapping= new IltMapping(IltObject.GetSystemWindowPredicate());
            IltAttachmentToBase location = new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                   IlpAttachmentLocation.RightCenter,
                                                                   new IlvPoint(-3,-2));
            systemWindowMapping.add(new IltAttachmentSetter(DecorationPosition.SystemWindow, location));
            mapping.add(systemWindowMapping);
            mapper.add(mapping);
            return mapper;
        }
    }

    /**
     * Adds the group's Icon position to the inherited decoration positions and has its own enum
     * metainfo.
     */
    public static class DecorationPosition extends IltObject.DecorationPosition {
        public static IltGroup.DecorationPosition Icon;
        public static IltEnumInfo metainfo;
        static final long serialVersionUID= 3654342430291580623L;
        static Class decorationPositionClass;

        static {
            // Uses its own cached Class and its own loadClass, with the same fallback as the outer
            // class.
            Trace.BeginInit(decorationPositionClass == null ? (decorationPositionClass=loadClass("ilog.tgo.model.IltGroup$DecorationPosition")) : decorationPositionClass);
            metainfo= new IltEnumInfo(decorationPositionClass == null ? (decorationPositionClass=loadClass("ilog.tgo.model.IltGroup$DecorationPosition")) : decorationPositionClass);
            Trace.EndInit(decorationPositionClass == null ? (decorationPositionClass=loadClass("ilog.tgo.model.IltGroup$DecorationPosition")) : decorationPositionClass);
        }
        /**
         * Writes only a format byte; readObject accepts just the tag 1 and throws
         * IlInvalidSerialVersionException for any other.
         */
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1);
        }
        private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException
        {
            int serialVersion= (int)s.readByte();
            switch (serialVersion) {
            case 1:
                break;
            default:
                throw new IlInvalidSerialVersionException(this, serialVersion);
            }
        }
		static Class loadClass(final String className) {
			try {
			    return Class.forName(className);
			} catch (ClassNotFoundException e) {
			    throw new NoClassDefFoundError(e.getMessage());
			}
		}
    }
}
