/*
 * Models an antenna that belongs to a BTS and keeps four attributes: type, beam width, power and
 * beam direction. Each attribute falls back to a fixed default and is copied, through
 * per-attribute mappers, into style keys that the drawer reads. The static initializer wires
 * everything in order: attributes and style keys first, then the attacher configuration, the
 * object mapper, the object system and the styles. When the antenna has a container, positioning
 * defers to that BTS and the antenna's style borrows the BTS style values. StandardDrawer turns
 * the style values into a translucent pie arc for the beam and an arrow for the antenna. It caches
 * the derived shapes on the composite graphic so they are rebuilt only when geometry, transform or
 * border thickness changes.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBTSAntennaBase;
import ilog.tgo.graphic.IltBTSAntennaDrawer;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltPlinthDecorationAdder;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltArrowLine;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltTranslatedShape;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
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
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.IltInvalidSerialVersionException;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>
 * {@link IltBTSAntenna} is the object representing a BTS Antenna.
 * 
 */
public class IltBTSAntenna extends IltObject {

	/**
	 * Serialization writes no fields of this class, only the version byte checked in readObject,
	 * so the format is that single byte.
	 */
	static final long serialVersionUID = -2549843073765934602L;

	/**
	 * Filled lazily by loadClass on first use in the static initializer; every later use reuses
	 * the cached Class.
	 */
	static Class ownClass;
	/**
	 * Information about this class.
	 * 
	 * @see ilog.cpl.model.IlpClass
	 */
	static public IltObjectInfo metainfo;

	/**
	 * Returns information on this class.
	 * 
	 * @see ilog.cpl.model.IlpClass
	 */
	static public IltObjectInfo GetIlpClass() {
		return metainfo;
	}

	/**
	 * Returns the legend attached to this class.
	 */
	static public IltLegend GetClassLegend() {
		return metainfo.getLegend();
	}

	/**
	 * Definition of the "type" attribute for this class. The type helps the
	 * framework to select the proper graphic.
	 * 
	 */
	static public IltAttribute TypeAttribute;

	/**
	 * The attribute beamWidth.
	 * 
	 */
	static public IltAttribute BeamWidthAttribute;

	/**
	 * The attribute power.
	 * 
	 */
	static public IltAttribute PowerAttribute;

	/**
	 * The attribute beamDirection.
	 * 
	 */
	static public IltAttribute BeamDirectionAttribute;

	/**
	 * Style key that receives the beamWidth attribute value; StandardDrawer.getRect reads it and
	 * halves it. Created in the static block with default 0.
	 */
	private static IlpIntegerKey beamWidthKey;

	/**
	 * Style key that receives the power attribute value, default 100; getRect scales it against
	 * BTS PowerMaxValue to get the arrow and arc lengths.
	 */
	private static IlpIntegerKey powerKey;

	/**
	 * Style key that receives the beamDirection attribute in degrees, default 0; the drawer adds
	 * it to the BTS rotation to orient both arc and arrow.
	 */
	private static IlpIntegerKey beamDirectionKey;

	/**
	 * Owning BTS, or null for a free-standing antenna; when set, centre-point changes and graphic
	 * position updates are redirected to it.
	 */
	private IltBTS container;

	/**
	 * Map from Type to drawer factory, created lazily by initTypeMappings on the first
	 * GetTypeMapping or SetTypeMapping call.
	 */
	private static IlAVector typeMappings;

	/**
	 * Cached Class for the nested Type, resolved once via loadClass while TypeAttribute is
	 * declared.
	 */
	static Class typeClass;

	/**
	 * Cached Class for Integer, shared by the three integer attribute declarations so loadClass
	 * runs at most once.
	 */
	static Class integerClass;

	/**
	 * Used as a negative x offset for the alarm balloon pointer, so 6 moves the pointer 6 units
	 * left of the decoration's right-centre point.
	 */
	public static int AlarmBalloonOffset = 6;

	/**
	 * Singleton mappers, created on the first call of their Get method and then shared by every
	 * antenna.
	 */
	static IltAttributeMapper typeAttributeMapper = null;

	static IltAttributeMapper beamWidthAttributeMapper = null;

	static IltAttributeMapper powerAttributeMapper = null;

	static IltAttributeMapper beamDirectionAttributeMapper = null;

	static IltPredicate gravityPredicate = null;

	static IltGraphicUpdate plinthGraphicUpdate = null;

	/** Vertical Label Offset */
	public static float VerticalLabelOffset = 35;

	/** Vertical Alarm Count Offset */
	public static float AlarmCountOffset = 3.0f;

	/**
	 * Constructor to create a BTS Antenna.
	 * 
	 * @param identifier
	 *            The Antenna unique identifier.
	 * @param state
	 *            The object state that takes into account both the primary
	 *            object state and the secondary object states (a
	 *            <code>IltObjectState</code> object).
	 * @param beamDirection
	 *            Direction of the beam.
	 * @param power
	 *            Power of the beam.
	 * @param beamWidth
	 *            Width (angle in degrees) of the beam.
	 */
	public IltBTSAntenna(String identifier, IltObjectState state,
			int beamDirection, int power, int beamWidth) {
		// The superclass is built first so that getObjectAttribute is usable in
		// initializeBTSAntenna.
		super(state, identifier);
		initializeBTSAntenna(beamDirection, power, beamWidth);
	}

	/**
	 * Uses the same defaults (direction 0, power 100, width 0) that setAttributeValue and
	 * InitObjectSystem apply for unset values.
	 */
	public IltBTSAntenna(Object identifier) {
		super(identifier);
		initializeBTSAntenna(0, 100, 0);
	}

	/**
	 * Same defaults as the identifier-only constructor, but against an explicitly given class
	 * description.
	 */
	public IltBTSAntenna(IlpClass ic, Object identifier) {
		super(ic, identifier);
		initializeBTSAntenna(0, 100, 0);
	}

	/**
	 * Sets the type to Standard and then the three numeric values, all between
	 * startChangingObjectAttribute and endChangingObjectAttribute; the two calls must stay paired
	 * around the setters.
	 */
	protected void initializeBTSAntenna(int beamDirection, int power,
			int beamWidth) {
		IltObjectAttribute att = getObjectAttribute();
		att.startChangingObjectAttribute();
		setType(Type.Standard); // default value
		setBeamDirection(beamDirection);
		setPower(power);
		setBeamWidth(beamWidth);
		att.endChangingObjectAttribute();
	}

	/**
	 * Sets the direction of the BTS antenna beam.
	 * 
	 * @param beamDirection
	 *            Direction of the beam.
	 */
	public void setBeamDirection(int beamDirection) {
		// Boxes the int; a null or unset value would instead be turned into 0 by
		// setAttributeValue.
		setAttributeValue(BeamDirectionAttribute, new Integer(beamDirection));
	}

	/**
	 * Returns the direction of the BTS antenna beam.
	 */
	public int getBeamDirection() {
		// Unboxes directly; this works because setAttributeValue replaces null or unset values
		// with 0 before storing.
		Integer i = (Integer) getAttributeValue(BeamDirectionAttribute);
		return i.intValue();
	}

	/**
	 * Sets the power of the BTS antenna beam.
	 * 
	 * @param power
	 *            Power of the beam.
	 */
	public void setPower(int power) {
		setAttributeValue(PowerAttribute, new Integer(power));
	}

	/**
	 * Returns the power of the BTS antenna beam.
	 */
	public int getPower() {
		// Reads the boxed value that setAttributeValue stored, defaulting to 100 when it was set
		// unset.
		Integer i = (Integer) getAttributeValue(PowerAttribute);
		return i.intValue();
	}

	/**
	 * Sets the opening angle (in degrees) for the BTS antenna beam.
	 * 
	 * @param beamWidth
	 *            Angle in degrees.
	 */
	public void setBeamWidth(int beamWidth) {
		setAttributeValue(BeamWidthAttribute, new Integer(beamWidth));
	}

	/**
	 * Returns the opening angle (in degrees) for the BTS antenna beam.
	 */
	public int getBeamWidth() {
		// Value is in degrees; the drawer halves it with integer division, so an odd width loses
		// one degree in the drawn arc.
		Integer i = (Integer) getAttributeValue(BeamWidthAttribute);
		return i.intValue();
	}

	/**
	 * Returns the type of this object.
	 * 
	 */
	public Type getType() {
		// Never null when stored through setAttributeValue, because null or unset becomes
		// Type.Standard.
		return (Type) getAttributeValue(TypeAttribute);
	}

	/**
	 * Sets the type of this object.
	 * 
	 */
	public void setType(Type type) {
		setAttributeValue(TypeAttribute, type);
	}

	/**
	 * Replaces null or VALUE_NOT_SET with each attribute's default: Standard for type, 0 for
	 * direction and width, 100 for power. For example, setAttributeValue(PowerAttribute, null)
	 * stores Integer 100. These defaults must match InitObjectSystem and InitStyle.
	 */
	public void setAttributeValue(IlpAttribute att, Object att_value) {
		// unset values are replaced by the attribute's default value
		if (att == TypeAttribute) {
			if (att_value == null
					|| att_value == IlpAttributeValueHolder.VALUE_NOT_SET) {
				super.setAttributeValue(att, Type.Standard);
				return;
			}
		} else if (att == BeamDirectionAttribute) {
			if (att_value == null
					|| att_value == IlpAttributeValueHolder.VALUE_NOT_SET) {
				super.setAttributeValue(att, new Integer(0));
				return;
			}
		} else if (att == BeamWidthAttribute) {
			if (att_value == null
					|| att_value == IlpAttributeValueHolder.VALUE_NOT_SET) {
				super.setAttributeValue(att, new Integer(0));
				return;
			}
		} else if (att == PowerAttribute) {
			if (att_value == null
					|| att_value == IlpAttributeValueHolder.VALUE_NOT_SET) {
				super.setAttributeValue(att, new Integer(100));
				return;
			}
		}
		// Attributes of the superclass and any non-null value go through unchanged; the value's
		// type is not checked here.
		super.setAttributeValue(att, att_value);
	}

	public IltBTS getContainer() {
		return container;
	}

	/**
	 * Package-private, so only code in ilog.tgo.model can attach the antenna to a BTS.
	 */
	void setContainer(IltBTS container) {
		this.container = container;
	}

	/**
	 * Returns the graphic of the container in the given manager, or null when the antenna has no
	 * container.
	 */
	public IltGraphic getOutermostParentGraphic(IltGraphicManager manager) {
		IltGraphic parent = null;
		Object o = getContainer();
		if (o instanceof IltObject) {
			parent = ((IltObject) o).getGraphic(manager);
		}
		return parent;
	}

	public void computeGraphic(IltGraphicManager manager, IlvPoint objectSize) {
		super.computeGraphic(manager, objectSize);
	}

	/**
	 * Transform an IlvPoint into a (centered) position in the manager, taking
	 * into account the zoom.
	 * 
	 */
	public Object transformPosition(IltGraphicManager manager, Object position) {
		if (isValidPosition(position)) {
			IlvTransformer t = manager.getZoomTransformer();
			if (t != null) {
				IlvPoint newPoint = (IlvPoint) ((IlvPoint) position)
						.clone();
				t.apply(newPoint);
				return newPoint;
			}
			return position;
		}
		throw new IllegalArgumentException(
				"Trying to set the center point of a network element"
						+ " with an invalid parameter, not an IlvPoint");
	}

	public boolean isValidPosition(Object position) {
		return position instanceof IlvPoint;
	}

	/**
	 * The setter stores position as the model Origin and originInManager as ShapeInManager in one
	 * update; computeGraphicNow builds its container-following update this way.
	 */
	public IltGraphicUpdate createPositionUpdate(Object position,
			Object originInManager) {
		return new IltShapeGraphicSettingSetter(IltBTSAntennaBase.Origin,
				position, IltBaseElement.ShapeInManager, originInManager);
	}

	/**
	 * Removes the label layout proxy first. It then recomputes ShapeInManager only for nearly
	 * visible graphics, falling back to the stored Origin when no origin is passed, and reports
	 * the shape change with the given source.
	 */
	public void updateShapeGraphicSettingInManager(IltGraphicManager manager,
			IltGraphic graphic, Object _origin, IlpPositionSource source) {
		removeLabelLayoutProxyInManager(manager);
		if (isNearlyVisible(manager, graphic)) {
			Object origin = _origin;
			if (origin == null)
				origin = graphic.getCompositeGraphic().getGraphicSetting(
						IltBTSAntennaBase.Origin);
			Object shapeInManager = transformPosition(manager, origin);
			graphic.getCompositeGraphic().setGraphicSetting(
					IltBaseElement.ShapeInManager, shapeInManager);
			graphic.getCompositeGraphic().noteShapeChanged(shapeInManager,
					source);
		}
	}

	/**
	 * Returns the untransformed Origin, unlike getCenterPointInManager, which returns the zoomed
	 * ShapeInManager value.
	 */
	protected IlvPoint getCenterPoint(IltGraphicManager manager,
			IltGraphic g) {
		return (IlvPoint) getGraphicSetting(manager, g,
				IltBTSAntennaBase.Origin);
	}

	/**
	 * With a container, the BTS is moved instead and the given graphic is not touched here;
	 * without one, Origin is stored, the manager shape is refreshed and the graphic recomputed, in
	 * that order.
	 */
	public void setCenterPoint(IltGraphicManager manager, IltGraphic g,
			IlvPoint centerPoint, IlpPositionSource source) {
		IltBTS c = getContainer();
		if (c != null) {
			c.setCenterPoint(manager, c.getGraphic(manager), centerPoint,
					source);
		} else {
			g.getCompositeGraphic().setGraphicSetting(
					IltBTSAntennaBase.Origin, centerPoint);
			updateShapeGraphicSettingInManager(manager, g, centerPoint,
					source);
			computeGraphic(manager, g);
		}
	}

	public IlvPoint getCenterPointInManager(IltGraphicManager manager,
			IltGraphic g) {
		return (IlvPoint) getGraphicSetting(manager, g,
				IltBaseElement.ShapeInManager);
	}

	/**
	 * Builds a fresh drawer for the current type and asks it for the bounds around the model
	 * centre; for StandardDrawer that is the box of the arrow and beam arc.
	 */
	public IlvRect getBaseRectangle(IltGraphicManager manager) {
		IltGraphic g = getGraphicNotNull(manager);
		IlvPoint center = getCenterPoint(manager, g);
		IltCompositeGraphic cg = g.getCompositeGraphic();
		IltBTSAntennaDrawer d = createDrawer(cg);
		return d.getRect(cg, center);
	}

	/**
	 * Only the rectangle's centre is used. For example, (10, 20, 40, 60) gives centre (30, 50);
	 * size is ignored and the source is reported as LAYOUT.
	 */
	public void setBaseRectangle(IltGraphicManager manager, IlvRect rect) {
		setCenterPoint(manager, getGraphicNotNull(manager), new IlvPoint(
				rect.x + 0.5f * rect.width, rect.y + 0.5f * rect.height),
				IlpPositionSource.LAYOUT);
	}

	/**
	 * An antenna's shape is a single point, the origin.
	 */
	public Object defaultShape() {
		return new IlvPoint(0, 0);
	}

	/**
	 * Clones the centre so the transformer does not alter the stored Origin; setCenterPoint then
	 * either moves the container or this graphic.
	 */
	public void applyTransform(IltGraphicManager manager, IltGraphic graphic,
			IlvTransformer transformer, IlpPositionSource source) {
		IlvPoint centerPoint = getCenterPoint(manager, graphic);
		centerPoint = (IlvPoint) centerPoint.clone();
		transformer.apply(centerPoint);
		setCenterPoint(manager, graphic, centerPoint, source);
	}

	/**
	 * When no explicit update is given and the antenna has a container, it builds a position
	 * update from the container's model and manager centres, so the antenna is drawn at its BTS
	 * centre.
	 */
	void computeGraphicNow(IltGraphicManager manager, IltGraphic g,
			IltGraphicUpdate update) {
		if (update != null || getContainer() == null)
			super.computeGraphicNow(manager, g, update);
		else {
			IltObject parent_object = getContainer();
			IltGraphic parent_g = parent_object.getGraphicNotNull(manager);
			IlvPoint parentCenter = parent_object.getCenterPoint(
					manager, parent_g);
			IlvPoint parentCenterInManager = parent_object
					.getCenterPointInManager(manager, parent_g);
			IltGraphicUpdate positionUpdate = createPositionUpdate(
					parentCenter, parentCenterInManager);
			super.computeGraphicNow(manager, g, positionUpdate);
		}
	}

	/**
	 * A contained antenna is added one layer below its BTS's layer in a composite manager, as a
	 * node when the manager is a grapher. A plain manager just gets addGraphic, and a null manager
	 * with a container adds nothing.
	 */
	public void postCreateGraphic(IltGraphicManager manager, IltGraphic g) {
		IltObject parent = getContainer();
		if (parent == null) {
			super.postCreateGraphic(manager, g);
		} else if (manager instanceof IltcCompositeManager) {
			IltcCompositeManager cm = (IltcCompositeManager) manager;
			IltGraphic parentGraphic = parent.getGraphic(manager);
			IltcLayer layer = cm.getLayer((IltCompositeGraphic) parentGraphic);
			IltcLayer layerBelow = cm.getLayerCloseBelow(layer);
			if (manager instanceof IltcCompositeGrapher) {
				((IltcCompositeGrapher) manager).addNode(
						(IltCompositeGraphic) g, layerBelow);
			} else {
				cm.addObject((IltCompositeGraphic) g, layerBelow);
			}
		} else if (manager != null) {
			manager.addGraphic(g);
		}
	}

	public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
		return new IltBTSAntennaBase(aggregate);
	}

	/**
	 * Looks up the factory for the current type; a null type, a missing factory or a factory
	 * returning null each raise NullPointerException, as the type mapper does.
	 */
	public IltBTSAntennaDrawer createDrawer(
			IltCompositeGraphic compositeGraphic) {
		IltBTSAntennaDrawer drawer = null;
		Type type = getType();
		if (type == null)
			throw new NullPointerException(
					"IltBTSAntenna has no type");
		IltBTSAntennaDrawerFactory factory = IltBTSAntenna
				.GetTypeMapping(type);
		if (factory == null)
			throw new NullPointerException(
					"missing mapping for IltBTSAntenna of type "
							+ type.getName());
		drawer = factory.create(this, compositeGraphic);
		if (drawer == null)
			throw new NullPointerException(
					"IltBTSAntennaDrawerFactory.create returned null");
		return drawer;
	}

	/**
	 * Returns a fixed 14 by 14 tiny drawer whatever the legend holds.
	 */
	protected IltTinyDrawer createStandardTinyDrawer(
			IltCompositeGraphic compositeGraphic) {
		compositeGraphic.getLegend();
		Dimension d = new Dimension(14, 14);
		IltTinyDrawer tinyDrawer = new IltTinyDrawer(d.width,
				d.height);
		return tinyDrawer;
	}

	// Logical Type Mappings

	public static IltBTSAntennaDrawerFactory GetTypeMapping(
			Type type) {
		// Returns null for a Type without a registered factory; callers such as createDrawer turn
		// that into an exception.
		if (typeMappings == null)
			initTypeMappings();
		return (IltBTSAntennaDrawerFactory) typeMappings.get(type);
	}

	/**
	 * Replaces any factory already registered for the same Type; drawers created after this call
	 * use the new factory.
	 */
	public static void SetTypeMapping(Type type,
			IltBTSAntennaDrawerFactory drawerFactory) {
		if (typeMappings == null)
			initTypeMappings();
		typeMappings.put(type, drawerFactory);
	}

	/**
	 * typeMappings is assigned before SetTypeMapping runs, so the null check there does not
	 * re-enter initTypeMappings.
	 */
	private static void initTypeMappings() {
		typeMappings = new IlAVector();
		SetTypeMapping(Type.Standard,
				new IltBTSAntennaDrawerFactory() {
					public IltBTSAntennaDrawer create(IltObject object,
							IltcCompositeGraphic cgraphic) {
						// Each call returns a new StandardDrawer, so drawers and their per-drawer
						// cache fields are never shared between graphics.
						return new StandardDrawer();
					}
				});
	}

	/**
	 * Points at the last decoration in the centre position (Gravity if present, else Name), at its
	 * right-centre point shifted by -AlarmBalloonOffset. It leaves the balloon unchanged when
	 * neither position has decorations.
	 */
	public void chooseAlarmBalloonPointerPosition(IltGraphic g,
			IltAlarmBalloonDecoration balloon) {
		IltDecorationPosition position = getCenterDecorationPosition(g);
		if (position != null)
			balloon.setPointerReferenceX(g.getCompositeGraphic()
					.getDecorationContainer()
					.getLastDecorationAt(position),
					IlpAttachmentLocation.RightCenter, -AlarmBalloonOffset);
	}

	/**
	 * Attaches centre to centre of the base, with zero offset except for Name, which adds the
	 * legend LabelOffset. For example, a LabelOffset of (0, -10) gives offset (0, -10); InitStyle
	 * defaults it to (0, 0).
	 */
	public IltAttachmentToElement getAttachmentToCenter(IltGraphic g,
			IltDecorationPosition position) {
		IltCompositeGraphic cg = g.getCompositeGraphic();
		IlvPoint anchor = new IlvPoint(0, 0);
		IlvPoint offset = new IlvPoint(anchor);
		if (position == DecorationPosition.Name) {
			IlpAbstractStyle legend = cg.getLegend();
			IlvPoint labelOffset = (IlvPoint) legend
					.getValue(LabelOffset);
			offset.x += labelOffset.x;
			offset.y += labelOffset.y;
		}
		return new IltAttachmentToBase(IlpAttachmentLocation.Center,
				IlpAttachmentLocation.Center, offset);
	}

	/**
	 * Picks Gravity when it holds any decoration, else Name, else null; several getters and the
	 * balloon pointer depend on this order.
	 */
	public IltDecorationPosition getCenterDecorationPosition(IltGraphic g) {
		IltCompositeGraphic cg = g.getCompositeGraphic();
		IltDecorationContainer container = cg.getDecorationContainer();
		if (container.countDecorations(DecorationPosition.Gravity) > 0)
			return DecorationPosition.Gravity;
		if (container.countDecorations(DecorationPosition.Name) > 0)
			return DecorationPosition.Name;
		return null;
	}

	/**
	 * A mapper which sets the drawer of the base according to the type
	 * attribute.
	 * 
	 */
	public static IltAttributeMapper GetTypeAttributeMapper() {
		// Shared mapper that installs the type's drawer as the base's Drawer parameter whenever
		// the type attribute is mapped.
		if (typeAttributeMapper == null) {
			typeAttributeMapper = new IltAttributeMapper() {
				public void mapAttribute(IltObject object,
						IltCompositeGraphic cg, IlpAttribute attribute,
						Object attValue) {
					// Repeats the three null checks of createDrawer, but builds the drawer for the
					// object passed in rather than for this instance.
					Type type = (Type) attValue;
					if (type == null) {
						throw new NullPointerException(
								"IltBTSAntena has no type");
					}
					IltBTSAntennaDrawerFactory factory = IltBTSAntenna
							.GetTypeMapping(type);
					if (factory == null) {
						throw new NullPointerException(
								"missing mapping for IltBTSAntenna of type "
										+ type.getName());
					}
					IltBTSAntennaDrawer drawer = factory.create(
							object, cg);
					if (drawer == null) {
						throw new NullPointerException(
								"IltBTSAntennaDrawerFactory.create returned null");
					}
					cg.setBaseParameter(IltBTSAntennaBase.Drawer, drawer);
				}
			};
		}
		return typeAttributeMapper;
	}

	/**
	 * A mapper which copies the beamWidth attribute into the style of the
	 * graphic.
	 * 
	 */
	public static IltAttributeMapper GetBeamWidthAttributeMapper() {
		if (beamWidthAttributeMapper == null) {
			beamWidthAttributeMapper = new IltAttributeMapper() {
				public void mapAttribute(IltObject object,
						IltCompositeGraphic cg, IlpAttribute attribute,
						Object attValue) {
					// Copies the width into beamWidthKey of the object's style, where
					// StandardDrawer.getRect reads it; null throws, which setAttributeValue
					// normally prevents by storing 0.
					Integer width = (Integer) attValue;
					if (width == null) {
						throw new NullPointerException(
								"IltBTSAntena has no beamWidth");
					}
					IlpAbstractStyle style = object.getStyle(cg);
					style.setInteger(beamWidthKey, width);
				}
			};
		}
		return beamWidthAttributeMapper;
	}

	/**
	 * A mapper which copies the power attribute into the style of the
	 * graphic.
	 * 
	 */
	public static IltAttributeMapper GetPowerAttributeMapper() {
		if (powerAttributeMapper == null) {
			powerAttributeMapper = new IltAttributeMapper() {
				public void mapAttribute(IltObject object,
						IltCompositeGraphic cg, IlpAttribute attribute,
						Object attValue) {
					// Copies power into powerKey; getRect divides it by PowerMaxValue to size the
					// antenna.
					Integer p = (Integer) attValue;
					if (p == null) {
						throw new NullPointerException(
								"IltBTSAntena has no power");
					}
					IlpAbstractStyle style = object.getStyle(cg);
					style.setInteger(powerKey, p);
				}
			};
		}
		return powerAttributeMapper;
	}

	/**
	 * A mapper which copies the beamDirection attribute into the style of the
	 * graphic.
	 * 
	 */
	public static IltAttributeMapper GetBeamDirectionAttributeMapper() {
		if (beamDirectionAttributeMapper == null) {
			beamDirectionAttributeMapper = new IltAttributeMapper() {
				public void mapAttribute(IltObject object,
						IltCompositeGraphic cg, IlpAttribute attribute,
						Object attValue) {
					// Copies the direction in degrees into beamDirectionKey, which both arc and
					// arrow use.
					Integer p = (Integer) attValue;
					if (p == null) {
						throw new NullPointerException(
								"IltBTSAntena has no angle");
					}
					IlpAbstractStyle style = object.getStyle(cg);
					style.setInteger(beamDirectionKey, p);
				}
			};
		}
		return beamDirectionAttributeMapper;
	}

	/**
	 * Returns a predicate that is used by the gravity position mapping to
	 * determine whether the plinth should be composed at this time.
	 * 
	 */
	public static IltPredicate GetGravityPredicate() {
		// True only when at least one of six decoration positions has decorations and the legend's
		// PlinthVisible is true; configureGravity uses it and its negation to pick one of two
		// mappings.
		if (gravityPredicate == null)
			gravityPredicate = new IltPredicate() {
				public boolean isValid(IltObject object, IltGraphic g) {
					// if there are no decorations then don't draw the plinth
					IltCompositeGraphic cg = g.getCompositeGraphic();
					IltDecorationContainer container = cg
							.getDecorationContainer();
					return ((container
							.countDecorations(DecorationPosition.Gravity) > 0
							|| container
									.countDecorations(DecorationPosition.AlarmLabel) > 0
							|| container
									.countDecorations(DecorationPosition.AlarmExtension) > 0
							|| container
									.countDecorations(DecorationPosition.AlarmBalloonContents) > 0
							|| container
									.countDecorations(DecorationPosition.InState) > 0 || container
							.countDecorations(DecorationPosition.OutState) > 0) && cg
							.getLegend().getBoolean(PlinthVisible));
				}
			};
		return gravityPredicate;
	}

	/**
	 * Returns a graphic update that composes a decoration plinth into the
	 * gravity decoration.
	 * 
	 */
	public static IltGraphicUpdate GetPlinthGraphicUpdate() {
		// Shared update that composes a plinth at Gravity fed by the object state. It always
		// includes SystemWindow; AlarmLabel and AlarmExtension are added only when Gravity or
		// alarm decorations exist.
		if (plinthGraphicUpdate == null)
			plinthGraphicUpdate = new IltGraphicUpdate() {
				public void apply(IltGraphic g) {
					IltDecorationContainer decoContainer = g
							.getCompositeGraphic()
							.getDecorationContainer();
					IltPlinthDecorationAdder pda = new IltPlinthDecorationAdder(
							ObjectStateAttribute,
							IltGraphicElementName.Plinth,
							IltObject.DecorationPosition.Gravity);
					// The plinth is not composed when it would have no contents.
					pda.setCanBeEmpty(false);
					pda.setContentsAlignment(64);
					pda.addPosition(IltObject.DecorationPosition.SystemWindow);
					if (decoContainer
							.countDecorations(DecorationPosition.Gravity) > 0
							|| decoContainer
									.countDecorations(DecorationPosition.AlarmLabel) > 0
							|| decoContainer
									.countDecorations(DecorationPosition.AlarmExtension) > 0
							|| decoContainer
									.countDecorations(DecorationPosition.AlarmBalloonContents) > 0) {
						pda
								.addPosition(IltObject.DecorationPosition.AlarmLabel);
						pda
								.addPosition(IltObject.DecorationPosition.AlarmExtension);
					} else {
						// Without alarm or gravity content, SystemWindow gets 2 units of padding
						// above and below inside the plinth.
						pda.setInsets(
								IltObject.DecorationPosition.SystemWindow,
								new Insets(2, 0, 2, 0));
					}
					pda.apply(g);
				}
			};
		return plinthGraphicUpdate;
	}

	// Attachment getter placing a decoration at the given distance, depending
	// on the direction of the legend
	static IltAttachmentToElementValueGetter createDirectionAttachmentGetter(
			final float offset) {
		// Chooses the offset and attachment point from the legend Direction value. Value 2 gives
		// (+offset, 0) at TopCenter, 8 gives (0, +offset) at TopCenter, 1 gives (-offset, 0) at
		// RightCenter, and any other value gives (0, -offset) at BottomCenter. For example, offset
		// 3 with value 2 gives (3, 0).
		return new IltAttachmentToElementValueGetter() {
			public IltAttachmentToElement get(IltObject object,
					IltGraphic g) {
				float dx, dy;
				IlpAttachmentLocation attachmentFrom;
				IlpAttachmentLocation attachmentTo;
				IlpAbstractStyle legend = g.getLegend();
				int direction = legend
						.getInteger(IltObject.Direction);
				switch (direction) {
				case 2:
					dx = offset;
					dy = 0.0f;
					attachmentFrom = attachmentTo = IlpAttachmentLocation.TopCenter;
					break;
				case 8:
					dx = 0.0f;
					dy = offset;
					attachmentFrom = attachmentTo = IlpAttachmentLocation.TopCenter;
					break;
				case 1:
					dx = -offset;
					dy = 0.0f;
					attachmentFrom = attachmentTo = IlpAttachmentLocation.RightCenter;
					break;
				default:
					dx = 0.0f;
					dy = -offset;
					attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomCenter;
					break;
				}
				return new IltAttachmentToBase(attachmentFrom, attachmentTo,
						new IlvPoint(dx, dy));
			}
		};
	}

	/**
	 * Public cache for the secondary-state getter; a non-null value assigned here is returned by
	 * the getter instead of the built one.
	 */
	public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter = null;

	/**
	 * Builds the direction-based getter with offset 3 on first use.
	 */
	public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
		if (_SecStateModifierAttachmentGetter == null)
			_SecStateModifierAttachmentGetter = createDirectionAttachmentGetter(3);
		return _SecStateModifierAttachmentGetter;
	}

	/**
	 * Each call returns a new getter bound to the given position; the object passed to it must be
	 * an IltBTSAntenna or the cast fails.
	 */
	public static IltAttachmentToElementValueGetter CreateCenterAttachmentGetter(
			final IltDecorationPosition position) {
		return new IltAttachmentToElementValueGetter() {
			public IltAttachmentToElement get(IltObject object,
					IltGraphic g) {
				IltBTSAntenna e = (IltBTSAntenna) object;
				return e.getAttachmentToCenter(g, position);
			}
		};
	}

	public static IltAttachmentToElementValueGetter _NameAttachmentGetter = null;

	/**
	 * Centres the name with the label offset when Name is the centre position, that is when no
	 * Gravity decorations exist. Otherwise it delegates to the IltObject name getter relative to
	 * the centre position, with arguments 2 and true.
	 */
	public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
		if (_NameAttachmentGetter == null)
			_NameAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object,
						IltGraphic g) {
					IltBTSAntenna attachTo = (IltBTSAntenna) object;
					IltCompositeGraphic cg = g.getCompositeGraphic();
					IltDecorationContainer deco = cg
							.getDecorationContainer();
					IltDecorationPosition position = attachTo
							.getCenterDecorationPosition(g);
					if (position == DecorationPosition.Name) {
						return attachTo.getAttachmentToCenter(g,
								DecorationPosition.Name);
					}
					// Here position is Gravity or null, following getCenterDecorationPosition.
					return IltObject
							.CreateNameAttachmentGetter(position, 2, true)
							.get(object, g);
				}
			};
		return _NameAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter = null;

	/**
	 * Cached getter that centres the system window when the centre position is SystemWindow.
	 * Otherwise it attaches relative to the centre-position element, with RightCenter and
	 * LeftCenter locations and an offset of (-2, 0).
	 */
	public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
		if (_SystemWindowAttachmentGetter == null) {
			_SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object,
						IltGraphic g) {
					IltBTSAntenna attachTo = (IltBTSAntenna) object;
					IltCompositeGraphic cg = g.getCompositeGraphic();
					IltDecorationContainer deco = cg
							.getDecorationContainer();
					IltDecorationPosition position = attachTo
							.getCenterDecorationPosition(g);
					if (position == DecorationPosition.SystemWindow) {
						return attachTo.getAttachmentToCenter(g,
								DecorationPosition.SystemWindow);
					}
					IlvPoint offsetInParent = new IlvPoint(-2, 0);
					return new IltAttachmentToElement(position,
							IlpAttachmentLocation.RightCenter,
							IlpAttachmentLocation.LeftCenter, offsetInParent);
				}
			};
		}
		return _SystemWindowAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter = null;

	/**
	 * Delegates to the IltObject alarm balloon getter anchored on Gravity with the given offsets.
	 */
	public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
		if (_AlarmBalloonAttachmentGetter == null) {
			_AlarmBalloonAttachmentGetter = IltObject
					.CreateAlarmBalloonAttachmentGetter(
							DecorationPosition.Gravity,
							0, 0.0f, 3.0f);
		}
		return _AlarmBalloonAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _AlarmLabelAttachmentGetter = null;

	/**
	 * Reads AlarmCountOffset on every call, so a changed static value applies at the next layout.
	 * Value 1 gives (+offset, 0) at LeftCenter, 2 gives (-offset, 0) at RightCenter, 8 gives (0,
	 * -offset) at BottomCenter, and any other value gives (0, +offset) at TopCenter. With the
	 * default 3.0 and value 8 the offset is (0, -3).
	 */
	public static IltAttachmentToElementValueGetter GetAlarmLabelAttachmentGetter() {
		if (_AlarmLabelAttachmentGetter == null) {
			_AlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object,
						IltGraphic g) {
					float dx, dy;
					IlpAttachmentLocation attachmentFrom;
					IlpAttachmentLocation attachmentTo;
					IlpAbstractStyle legend = g.getLegend();
					int direction = legend
							.getInteger(IltObject.Direction);
					float offset = IltBTSAntenna.AlarmCountOffset;
					switch (direction) {
					case 1:
						dx = offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.LeftCenter;
						break;
					case 2:
						dx = -offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.RightCenter;
						break;
					case 8:
						dx = 0.0f;
						dy = -offset;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomCenter;
						break;
					default:
						dx = 0.0f;
						dy = offset;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.TopCenter;
						break;
					}
					return new IltAttachmentToBase(attachmentFrom,
							attachmentTo, new IlvPoint(dx, dy));
				}
			};
		}
		return _AlarmLabelAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _InStateAttachmentGetter = null;

	/**
	 * Uses a fixed offset of 3 and a corner chosen from the Direction value: TopLeft for 2 and 8,
	 * TopRight for 1, BottomLeft otherwise.
	 */
	public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter() {
		if (_InStateAttachmentGetter == null) {
			_InStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object,
						IltGraphic g) {
					float dx, dy, offset = 3.f;
					IlpAttachmentLocation attachmentFrom;
					IlpAttachmentLocation attachmentTo;
					IlpAbstractStyle legend = g.getLegend();
					int direction = legend
							.getInteger(IltObject.Direction);
					switch (direction) {
					case 2:
						dx = offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.TopLeft;
						break;
					case 8:
						dx = 0.0f;
						dy = offset;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.TopLeft;
						break;
					case 1:
						dx = -offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.TopRight;
						break;
					default:
						attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomLeft;
						dx = 0.0f;
						dy = -offset;
						break;
					}
					return new IltAttachmentToBase(attachmentFrom,
							attachmentTo, new IlvPoint(dx, dy));
				}
			};
		}
		return _InStateAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter = null;

	/**
	 * Same fixed offset of 3 as InState, but with different corners: BottomLeft for 2, TopRight
	 * for 8, BottomRight for 1 and for any other value.
	 */
	public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter() {
		if (_OutStateAttachmentGetter == null) {
			_OutStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object,
						IltGraphic g) {
					float dx, dy;
					float offset = 3.0f;
					IlpAttachmentLocation attachmentFrom, attachmentTo;
					IlpAbstractStyle legend = g.getLegend();
					int direction = legend
							.getInteger(IltObject.Direction);
					switch (direction) {
					case 2:
						dx = offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomLeft;
						break;
					case 8:
						dx = 0.0f;
						dy = offset;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.TopRight;
						break;
					case 1:
						dx = -offset;
						dy = 0.0f;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomRight;
						break;
					default:
						dx = 0.0f;
						dy = -offset;
						attachmentFrom = attachmentTo = IlpAttachmentLocation.BottomRight;
						break;
					}
					return new IltAttachmentToBase(attachmentFrom,
							attachmentTo, new IlvPoint(dx, dy));
				}
			};
		}
		return _OutStateAttachmentGetter;
	}

	// Attacher configuration system

	public static void InitAttacherConfigurationStrategy() {
		// Configures the Symbolic and Logical representation styles separately; it is installed on
		// metainfo from the static initializer after metainfo exists.
		IltAttacherConfigurationStrategy ras = new IltAttacherConfigurationStrategy() {
			public void configure(IltAttacherInfoController aic) {
				IltAttacherInfo info = aic
						.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new IltBTSAntenna.SymbolicAttacherConfigurator()
						.configure(info);
				info = aic
						.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new IltBTSAntenna.LogicalAttacherConfigurator()
						.configure(info);
			}
		};
		metainfo.setAttacherConfig(ras);
	}

	/**
	 * Symbolic configuration: lists the decoration positions and attaches position mappers built
	 * from this class's getters.
	 */
	public static class SymbolicAttacherConfigurator extends
			IltObject.SymbolicAttacherConfigurator {
		public void configure(IltAttacherInfo info) {
			// Positions are registered in this order, with Gravity and Name ahead of the positions
			// whose getters look those elements up.
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			info.setAttachStrategy(attachStrategy);
			attachStrategy.add(IltObject.DecorationPosition.Gravity);
			attachStrategy.add(IltObject.DecorationPosition.Name);
			attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
			attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
			attachStrategy.add(IltObject.DecorationPosition.SecStateModifier);
			attachStrategy
					.add(IltObject.DecorationPosition.ContainerStatus);
			attachStrategy.add(IltObject.DecorationPosition.InState);
			attachStrategy.add(IltObject.DecorationPosition.OutState);
			attachStrategy
					.add(IltObject.DecorationPosition.AlarmBalloonContents);
			attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);

			// Define where the decoration positions must be placed.

			IltPositionSystemMapper ps = info.getPositionSystemMapper();
			ps.add(DecorationPosition.Gravity, configureGravity());
			ps.add(DecorationPosition.Name, configureName());
			ps.add(DecorationPosition.AlarmLabel, configureAlarmLabel());
			ps.add(DecorationPosition.SecStateModifier,
					configureSecStateModifier());
			ps.add(DecorationPosition.InState, configureInState());
			ps.add(DecorationPosition.OutState, configureOutState());
			ps.add(DecorationPosition.AlarmBalloon, configureAlarmBalloon());
		}

		/**
		 * Adds two mappings with complementary predicates, so exactly one applies. With a plinth,
		 * it runs the system window update, the plinth update and centre attachment at Gravity;
		 * without one, it runs only the default system window update.
		 */
		protected IltDefaultPositionMapper configureGravity() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltBTSAntenna.GetGravityPredicate());
			mapping.add(IltObject.CreateSystemWindowUpdate(false));
			mapping.add(IltBTSAntenna.GetPlinthGraphicUpdate());
			mapping
					.add(new IltAttachmentSetter(
							DecorationPosition.Gravity,
							IltBTSAntenna
									.CreateCenterAttachmentGetter(DecorationPosition.Gravity)));
			dpm.add(mapping);
			// The negation of the gravity predicate, evaluated anew for each object and graphic.
			IltPredicate nonGravityPredicate = new IltPredicate() {
				public boolean isValid(IltObject object, IltGraphic g) {
					return !(IltBTSAntenna.GetGravityPredicate()
							.isValid(object, g));
				}
			};
			mapping = new IltMapping(nonGravityPredicate);
			mapping.add(IltObject.GetSystemWindowUpdate());
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Extends the parent mapper with a mapping guarded by the secondary-state predicate. It
		 * stacks state modifiers, attaches them with the direction getter (offset 3) and then
		 * updates the information window.
		 */
		protected IltDefaultPositionMapper configureSecStateModifier() {
			IltDefaultPositionMapper dpm = super
					.configureSecStateModifier();
			IltMapping mapping = new IltMapping(
					IltObject.GetSecStateModifierPredicate());
			// Contents alignment is 4 when the legend's stacker position is 8, and 8 for every
			// other value.
			IltIntegerValueGetter contentsAlignment = new IltIntegerValueGetter() {
				public int get(IltObject object, IltGraphic g) {
					IlpAbstractStyle legend = g.getLegend();
					int stackerPosition = legend
							.getInteger(IltObject.SecondaryStateStackerPosition);
					if (stackerPosition == 8)
						return 4;
					return 8;
				}
			};
			IltStackerDecorationAdder sda = new IltStackerDecorationAdder(
					ObjectStateAttribute, null,
					IltObject.DecorationPosition.SecStateModifier);
			sda.setContentsOrientation(96);
			sda.setContentsAlignment(contentsAlignment);
			sda.addPosition(IltObject.DecorationPosition.SecStateModifier);
			mapping.add(sda);
			mapping
					.add(new IltAttachmentSetter(
							DecorationPosition.SecStateModifier,
							IltBTSAntenna
									.GetSecStateModifierAttachmentGetter()));
			mapping.add(IltObject.GetInformationWindowUpdate());
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the name with GetNameAttachmentGetter whenever the name predicate holds.
		 */
		protected IltDefaultPositionMapper configureName() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetNamePredicate());
			mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
					IltBTSAntenna.GetNameAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the system window with this class's getter whenever the system-window predicate
		 * holds.
		 */
		protected IltDefaultPositionMapper configureSystemWindow() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetSystemWindowPredicate());
			mapping.add(new IltAttachmentSetter(
					DecorationPosition.SystemWindow, IltBTSAntenna
							.GetSystemWindowAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the alarm balloon through the Gravity-anchored getter.
		 */
		protected IltDefaultPositionMapper configureAlarmBalloon() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetAlarmBalloonPredicate());
			mapping.add(new IltAttachmentSetter(
					DecorationPosition.AlarmBalloon, IltBTSAntenna
							.GetAlarmBalloonAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the alarm count label on the side opposite to the Direction value, using
		 * AlarmCountOffset.
		 */
		protected IltDefaultPositionMapper configureAlarmLabel() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetAlarmLabelPredicate());
			mapping.add(new IltAttachmentSetter(
					DecorationPosition.AlarmLabel, IltBTSAntenna
							.GetAlarmLabelAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the in-state decoration at a corner chosen by Direction.
		 */
		protected IltDefaultPositionMapper configureInState() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetInStatePredicate());
			mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
					IltBTSAntenna.GetInStateAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}

		/**
		 * Attaches the out-state decoration at a corner chosen by Direction.
		 */
		protected IltDefaultPositionMapper configureOutState() {
			IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(
					IltObject.GetOutStatePredicate());
			mapping.add(new IltAttachmentSetter(
					DecorationPosition.OutState,
					IltBTSAntenna.GetOutStateAttachmentGetter()));
			dpm.add(mapping);
			return dpm;
		}
	}

	/**
	 * Logical configuration: only sets which positions are attached, with no position mappers;
	 * Gravity, InState and OutState are not listed here.
	 */
	public static class LogicalAttacherConfigurator extends
			IltObject.LogicalAttacherConfigurator {
		public LogicalAttacherConfigurator() {
			super();
		}

		public void configure(IltAttacherInfo info) {
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			info.setAttachStrategy(attachStrategy);
			attachStrategy.add(IltObject.DecorationPosition.Name);
			attachStrategy.add(IltObject.DecorationPosition.AlarmExtension);
			attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
			attachStrategy
					.add(IltObject.DecorationPosition.SecStateModifier);
			attachStrategy
					.add(IltObject.DecorationPosition.ContainerStatus);
			attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
			attachStrategy
					.add(IltObject.DecorationPosition.AlarmBalloonContents);
			attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);
		}
	}

	//
	// Object System Configurator
	//
	static public void InitObjectSystem() {
		// Registers the defaults Standard, 0, 0 and 100, which must match setAttributeValue and
		// the style key defaults. It then links each attribute to its mapper so changes reach the
		// drawer and style keys.
		metainfo.addAttribute(TypeAttribute, Type.Standard);
		metainfo.addAttribute(BeamWidthAttribute, new Integer(0));
		metainfo.addAttribute(BeamDirectionAttribute, new Integer(0));
		metainfo.addAttribute(PowerAttribute, new Integer(100));
		// Casts the object system's mapper to IltObjectSystemMapper; any other mapper type would
		// fail here.
		IltObjectSystemMapper mapper = (IltObjectSystemMapper) metainfo
				.getObjectSystem().getMapper();
		mapper.add(TypeAttribute, GetTypeAttributeMapper());
		mapper.add(BeamWidthAttribute, GetBeamWidthAttributeMapper());
		mapper.add(BeamDirectionAttribute, GetBeamDirectionAttributeMapper());
		mapper.add(PowerAttribute, GetPowerAttributeMapper());
	}

	/**
	 * Writes only the version byte and never calls defaultWriteObject, so the container field is
	 * not written.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Any version byte other than 1 is rejected.
		byte version = in.readByte();
		if (version != 1)
			throw new IlInvalidSerialVersionException(this, version);
	}

	/**
	 * Copies only what IltObject.copyFrom copies.
	 */
	protected void copyFrom(IltBTSAntenna source) {
		super.copyFrom(source);
	}

	/**
	 * Returns a copy of this object with the information needed for the
	 * rendering process.
	 * 
	 */
	public IltObject cloneForRendering() {
		// The identifier-only constructor sets default attribute values before copyFrom copies the
		// source's state over them.
		IltBTSAntenna result = new IltBTSAntenna(getIdentifier());
		result.copyFrom(this);
		return result;
	}

	/**
	 * Initializes the styles of this class and of its attributes.
	 */
	static public void InitStyle() {
		// Builds the class legend and per-attribute caption styles; the style keys must already
		// exist, so the static block creates them before calling this.
		IlpStyleManagerInitializer MSInit = IlpStyleManagerInitializer
				.GetInstance();
		IlpStyle legend = MSInit.createStyle(IltBTSAntenna.GetIlpClass());
		// Pairs keys with literal values: label offset (0, 0), the three antenna keys with their
		// defaults, hidden labels, and the table column order.
		legend.setLiterals(
				new Object[] {
						IltObject.LabelOffset, new IlvPoint(0.0f, 0.0f),
						beamWidthKey, new Integer(0),
						powerKey, new Integer(100),
						beamDirectionKey, new Integer(0),
						IltObject.LabelVisible, Boolean.FALSE,
						IlpObject.TableColumnOrder,
						"graphicRepresentation,name,power,beamWidth,beamDirection,newAlarmCount,alarmCount,"
								+ "primaryState,secondaryStates" });

		IlpStyle styleForAttribute = MSInit
				.createStyle(IltBTSAntenna.PowerAttribute);
		styleForAttribute.setValue(IlpAttribute.CaptionLabelString,
				IltrString.Power);
		styleForAttribute.setValue(IlpAttribute.CaptionToolTipString,
				IltrString.Power_ToolTip);
		styleForAttribute = MSInit
				.createStyle(IltBTSAntenna.BeamWidthAttribute);
		styleForAttribute.setValue(IlpAttribute.CaptionLabelString,
				IltrString.Beam_Width);
		styleForAttribute.setValue(IlpAttribute.CaptionToolTipString,
				IltrString.Beam_Width_ToolTip);
		styleForAttribute = MSInit
				.createStyle(IltBTSAntenna.BeamDirectionAttribute);
		styleForAttribute.setValue(IlpAttribute.CaptionLabelString,
				IltrString.Beam_Direction);
		styleForAttribute.setValue(IlpAttribute.CaptionToolTipString,
				IltrString.Beam_Direction_ToolTip);
		styleForAttribute = MSInit
				.createStyle(IltBTSAntenna.TypeAttribute);
		styleForAttribute.setValue(IlpAttribute.CaptionLabelString,
				IltrString.Type);
		styleForAttribute.setValue(IlpAttribute.CaptionToolTipString,
				IltrString.Type_ToolTip);
		// The type attribute gets captions but is hidden from attribute displays.
		styleForAttribute.setValue(IlpAttribute.Visible, Boolean.FALSE);
	}

	/**
	 * Filled once in the static block, mapping user colour keys to mapped keys; every instance
	 * returns this same object.
	 */
	private static IlAVector mappedForUserList = null;

	public IlAVector getMappedForUserList() {
		return mappedForUserList;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a failed load in a static
	 * initializer surfaces as an error.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {

		// Order matters here. metainfo must exist before the attributes that register into it, the
		// keys before InitStyle uses them, and the attributes before InitObjectSystem maps them.
		// Trace brackets the whole initialisation.
		Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltBTSAntenna")) : ownClass);

		metainfo = new IltObjectInfo(
				ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltBTSAntenna")) : ownClass,
				"IltBTSAntenna");
		TypeAttribute = IltAttribute.New("type",
				typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltBTSAntenna$Type")) : typeClass, metainfo);
		BeamWidthAttribute = IltAttribute.New("beamWidth",
				integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, metainfo);
		PowerAttribute = IltAttribute.New("power",
				integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, metainfo);
		BeamDirectionAttribute = IltAttribute
				.New("beamDirection",
						integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
						metainfo);
		// Key defaults mirror the attribute defaults, so the drawer sees width 0, power 100 and
		// direction 0 when nothing was mapped.
		beamWidthKey = IlpIntegerKey.New("IltBTSAntenna.BeamWidth", 0);
		powerKey = IlpIntegerKey.New("IltBTSAntenna.Power", 100);
		beamDirectionKey = IlpIntegerKey.New("IltBTSAntenna.BeamDirection", 0);
		InitAttacherConfigurationStrategy();
		metainfo.setObjectMapper(new Mapper("Mapper for all BTS Antenna"));
		InitObjectSystem();
		InitStyle();

		// User colours map to the mapped colour keys; both plinth colour entries reuse the base,
		// dark and bright mapped colours.
		mappedForUserList = new IlAVector();
		mappedForUserList.put(IltObject.ForegroundColor, IltObject.MappedColor);
		mappedForUserList.put(IltObject.BackgroundColor, IltObject.MappedColor2);
		mappedForUserList.put(IltObject.BorderColor2, IltObject.MappedBorderColor2);
		mappedForUserList.put(IltObject.BorderColor, IltObject.MappedBorderColor);
		mappedForUserList.put(IltObject.PlinthColor, IltObject.MappedColor);
		mappedForUserList.put(IltObject.PlinthDarkColor, IltObject.MappedDarkColor);
		mappedForUserList.put(IltObject.PlinthBrightColor,
				IltObject.MappedBrightColor);

		Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltBTSAntenna")) : ownClass);
	}

	/**
	 * Enumeration of antenna types; each constructed Type adds itself to metainfo, and Standard is
	 * the only one built here.
	 */
	public static class Type extends IltEnum {
		public static IltEnumInfo metainfo;
		public static Type Standard;
		static Class typeClass;
		static {
			Trace.BeginInit(
					typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltBTSAntenna$Type")) : typeClass);
			metainfo = new IltEnumInfo(
					typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltBTSAntenna$Type")) : typeClass,
					false);
			// metainfo is created first because the constructor calls metainfo.addElement.
			Standard = new Type("IltBTSAntenna.Type.Standard");
			Trace.EndInit(typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltBTSAntenna$Type")) : typeClass);
		}

		/**
		 * Registers the new value with metainfo, so every constructed name becomes an element of
		 * the enumeration.
		 */
		public Type(String name) {
			setName(name);
			metainfo.addElement(this);
		}

		static final long serialVersionUID = 5936960759398031194L;

		/**
		 * Writes only a version byte; readObject rejects any version other than 1.
		 */
		private void writeObject(ObjectOutputStream out)
				throws IOException {
			out.writeByte(1);
		}

		private void readObject(ObjectInputStream in) throws IOException,
				ClassNotFoundException {
			byte version = in.readByte();
			if (version != 1)
				throw new IltInvalidSerialVersionException(this, version);
		}
	}

	/**
	 * Object mapper whose base style mapping links a contained antenna's style to its BTS style.
	 */
	public static class Mapper extends IltObject.Mapper {
		static Class mapperClass;

		public Mapper(String name) {
			super(name);
		}

		static {
			Trace.BeginInit(
					mapperClass == null ? (mapperClass = loadClass("ilog.tgo.model.IltBTSAntenna$Mapper"))
							: mapperClass);
			Trace.EndInit(
					mapperClass == null ? (mapperClass = loadClass("ilog.tgo.model.IltBTSAntenna$Mapper"))
							: mapperClass);
		}

		/**
		 * After the default mapping, it installs remote value providers for nine BTS keys on the
		 * antenna style, so the drawer reads rotation, sizes, visibility and antialiasing from the
		 * BTS. Free-standing antennas keep only the default mapping.
		 */
		public void applyBaseStyleMapping(IltCompositeGraphic cg,
				IltObject object) {
			super.applyBaseStyleMapping(cg, object);
			IltBTSAntenna antenna = (IltBTSAntenna) object;
			IltObject btsObject = antenna.getContainer();
			if (btsObject == null)
				return;
			IlpStyle antennaStyle = null;
			IlpStyle btsStyle = null;
			// Styles from the view's style manager are used when available, and each falls back to
			// its object's legend if still null.
			if (cg.getView() != null) {
				IlpStyleManager styleManager = cg.getView().getStyleManager();
				if (styleManager != null) {
					antennaStyle = styleManager.getStyle(antenna);
					btsStyle = styleManager.getStyle(btsObject);
				}
			}
			if (antennaStyle == null)
				antennaStyle = antenna.getLegend();
			if (btsStyle == null)
				btsStyle = btsObject.getLegend();
			// The nine provider installs sit between startChangingStyleValues and
			// endChangingStyleValues.
			antennaStyle.startChangingStyleValues();
			IlpRemoteStyleValueProvider provider;
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.Rotation, btsStyle);
			antennaStyle.setValueProvider(IltBTS.Rotation,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.PowerMaxValue, btsStyle);
			antennaStyle.setValueProvider(IltBTS.PowerMaxValue,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.AntennaRadius, btsStyle);
			antennaStyle.setValueProvider(IltBTS.AntennaRadius,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.AlphaBeamWidth, btsStyle);
			antennaStyle.setValueProvider(IltBTS.AlphaBeamWidth,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.BeamWidthRadius, btsStyle);
			antennaStyle.setValueProvider(IltBTS.BeamWidthRadius,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.AntennaVisible, btsStyle);
			antennaStyle.setValueProvider(IltBTS.AntennaVisible,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.BeamWidthVisible, btsStyle);
			antennaStyle.setValueProvider(IltBTS.BeamWidthVisible,
					provider, true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.AntennaAntialiasing, btsStyle);
			antennaStyle.setValueProvider(
					IltBTS.AntennaAntialiasing, provider,
					true);
			provider = new IlpRemoteStyleValueProvider(
					IltBTS.BeamWidthBorderVisible, btsStyle);
			antennaStyle.setValueProvider(
					IltBTS.BeamWidthBorderVisible, provider,
					true);
			antennaStyle.endChangingStyleValues();
		}
	}

	/**
	 * Default antenna drawer. getRect fills the geometry fields from the legend, initResources
	 * sets render settings and the shared cache, drawMain paints, and the hit-test and border
	 * methods reuse cached shapes.
	 */
	public static class StandardDrawer extends IltBTSAntennaDrawer {
		protected void initBlinkingColors(IltCompositeGraphic cg) {
			// nothing to do
		}

		/**
		 * Base element given in attach.
		 */
		private IltBaseElement baseElement = null;

		/**
		 * Rotation of the container BTS in degrees, read from IltBTS.Rotation; it is added to the
		 * beam direction.
		 */
		private int rotation; // in degrees

		private int antennaRadius;

		/**
		 * Half of the beam width in degrees; the arc starts this far before the beam direction and
		 * spans twice this value.
		 */
		private int halfBeamWidth; // in degrees

		private int direction; // in degrees

		private int powerMaxValue;

		private int beamWidthRadius;

		private boolean beamWidthBorderVisible;

		private float alphaBeamWidth;

		/**
		 * Arrow length in model units, derived in getRect from power and AntennaRadius.
		 */
		private float antennaLength;

		/**
		 * Arc radius in model units, derived in getRect from power and BeamWidthRadius.
		 */
		private float beamWidthLength;

		/**
		 * Model-space centre set by getRect; initResources and every drawing method read it, so
		 * getRect must run first on each drawer.
		 */
		private IlvPoint center;

		private boolean beamWidthVisible;

		private boolean antennaVisible;

		private Object antialiasingHint;

		/**
		 * Refreshes every geometry field from the legend and returns the model-space bounds of the
		 * visible arrow and arc. Both the hit tests and initResources use these fields afterwards.
		 */
		public IlvRect getRect(IltCompositeGraphic cg,
				IlvPoint compositeGraphicCenter) {
			IlpAbstractStyle legend = cg.getLegend();
			this.center = compositeGraphicCenter;
			// Rotation and PowerMaxValue default to 0 when unset, and BeamWidthRadius defaults to
			// the antenna radius.
			this.rotation = legend.getInteger(IltBTS.Rotation, 0);
			this.powerMaxValue = legend.getInteger(
					IltBTS.PowerMaxValue, 0);
			this.antennaRadius = legend
					.getInteger(IltBTS.AntennaRadius);
			this.beamWidthRadius = legend.getInteger(
					IltBTS.BeamWidthRadius, this.antennaRadius);
			int power = legend.getInteger(IltBTSAntenna.powerKey);
			this.direction = legend
					.getInteger(IltBTSAntenna.beamDirectionKey);
			this.halfBeamWidth = (legend
					.getInteger(IltBTSAntenna.beamWidthKey)) / 2;
			this.beamWidthVisible = legend.getBoolean(
					IltBTS.BeamWidthVisible, true);
			this.antennaVisible = legend.getBoolean(IltBTS.AntennaVisible,
					true);
			// The numerator and divisor are ints, so the quotient is truncated before it becomes a
			// float. For example, radius 30, power 55 and max 100 give 1650/100 = 16, not 16.5.
			// With max 0 the raw power becomes the length.
			if (this.powerMaxValue != 0)
				this.antennaLength = (this.antennaRadius * power)
						/ this.powerMaxValue;
			else
				this.antennaLength = power;
			if (this.powerMaxValue != 0)
				this.beamWidthLength = (this.beamWidthRadius * power)
						/ this.powerMaxValue;
			else
				this.beamWidthLength = power;
			// Starting from a zero-size rectangle at the centre keeps the centre inside the bounds
			// even when neither part is visible.
			IlvRect boundingRect = new IlvRect(this.center.x,
					this.center.y, 0, 0);
			// The arrow is built along +x from the centre and rotated by the negated angles around
			// the centre. AffineTransform turns clockwise on screen while Arc2D angles run
			// counterclockwise, so the arrow lines up with the arc's middle.
			if (this.antennaVisible) {
				AffineTransform transform = new AffineTransform();
				transform.rotate(Math.toRadians(-this.rotation),
						this.center.x, this.center.y);
				transform.rotate(Math.toRadians(-this.direction),
						this.center.x, this.center.y);
				IltArrowLine arrow = new IltArrowLine(this.center.x,
						this.center.y, this.center.x + this.antennaLength,
						this.center.y);
				GeneralPath antennaPath = new GeneralPath(
						GeneralPath.WIND_NON_ZERO);
				antennaPath.append(arrow.getPathIterator(transform), true);
				RectangularShape antennaRect = antennaPath.getBounds2D();
				boundingRect.add((float) antennaRect.getX(),
						(float) antennaRect.getY());
				boundingRect
						.add((float) (antennaRect.getX() + antennaRect
								.getWidth()), (float) (antennaRect.getY() + antennaRect
								.getHeight()));
			}
			if (this.beamWidthVisible) {
				// The arc starts at direction + rotation - halfBeamWidth and spans 2 *
				// halfBeamWidth. For example, direction 90, rotation 0 and width 60 give start 60
				// and extent 60, centred on 90.
				Arc2D beamWidthArc = new Arc2D.Double(Arc2D.PIE);
				beamWidthArc.setArcByCenter(this.center.x, this.center.y,
						this.beamWidthLength, this.direction + this.rotation
								- this.halfBeamWidth, 2 * this.halfBeamWidth,
						Arc2D.PIE);
				// getBounds rounds the arc's bounds outward to whole units before they are merged.
				Rectangle r = beamWidthArc.getBounds2D().getBounds();
				boundingRect.add(r.x, r.y);
				boundingRect.add(r.x + r.width, r.y + r.height);
			}
			return boundingRect;
		}

		protected void attach(IltBaseElement baseElement) {
			super.attach(baseElement);
			this.baseElement = baseElement;
		}

		/**
		 * Reads translucency (default 1.0), antialiasing (default on) and border visibility. It
		 * then reuses or replaces the Java2DCache stored on the composite graphic, comparing it
		 * with the geometry that getRect left in this drawer's fields.
		 */
		protected void initResources(IltCompositeGraphic cg) {
			super.initResources(cg);
			IlpAbstractStyle legend = cg.getLegend();
			this.alphaBeamWidth = legend.getFloat(IltBTS.AlphaBeamWidth, 1.0f);
			if (legend.getBoolean(IltBTS.AntennaAntialiasing, true))
				antialiasingHint = RenderingHints.VALUE_ANTIALIAS_ON;
			else
				antialiasingHint = RenderingHints.VALUE_ANTIALIAS_OFF;
			this.beamWidthBorderVisible = legend
					.getBoolean(IltBTS.BeamWidthBorderVisible);

			// The lookup runs only while this drawer has no cache; later calls keep the same cache
			// objects and only refresh the recorded values below.
			if (java2DCache == null) {
				java2DCache = (Java2DCache) cg
						.getGraphicSetting(IltBTSAntennaBase.Java2DCache);
				// Any geometry change makes both caches new. If only the centre moved, the outer
				// cache is replaced but Java2DCache2 is kept, since the extra border shape is
				// built at the origin and translated when used.
				if (java2DCache == null
						|| java2DCache.rotation != this.rotation
						|| java2DCache.halfBeamWidth != this.halfBeamWidth
						|| java2DCache.direction != this.direction
						|| java2DCache.antennaLength != this.antennaLength
						|| java2DCache.beamWidthLength != this.beamWidthLength
						|| java2DCache.beamWidthVisible != this.beamWidthVisible
						|| java2DCache.antennaVisible != this.antennaVisible) {
					java2DCache = new Java2DCache();
					java2DCache.java2DCache2 = new Java2DCache2();
					cg.setGraphicSetting(IltBTSAntennaBase.Java2DCache,
							java2DCache);
					java2DCache2 = java2DCache.java2DCache2;
				} else {
					java2DCache2 = java2DCache.java2DCache2;
					if (java2DCache.centerX != this.center.x
							|| java2DCache.centerY != this.center.y) {
						java2DCache = new Java2DCache();
						java2DCache.java2DCache2 = java2DCache2;
						cg.setGraphicSetting(IltBTSAntennaBase.Java2DCache,
								java2DCache);
					}
				}
			}
			// Records the geometry the shapes correspond to, so the next drawer created for this
			// graphic can compare against it.
			java2DCache.rotation = this.rotation;
			java2DCache.halfBeamWidth = this.halfBeamWidth;
			java2DCache.direction = this.direction;
			java2DCache.antennaLength = this.antennaLength;
			java2DCache.beamWidthLength = this.beamWidthLength;
			java2DCache.centerX = this.center.x;
			java2DCache.centerY = this.center.y;
			java2DCache.beamWidthVisible = this.beamWidthVisible;
			java2DCache.antennaVisible = this.antennaVisible;
		}

		/**
		 * Holds the extra border shape keyed by the linear part of the transform and the two
		 * thicknesses; translation is excluded because the shape is built around (0, 0).
		 */
		public static class Java2DCache2 {
			private double m00, m01, m10, m11;

			private int innerThickness;

			private int outerThickness;

			private Shape extraBorderShape = null;
		};

		/**
		 * Holds the geometry key, plus separate transform coefficients for the bounding shape and
		 * for its stroked outline so each is refreshed independently.
		 */
		public static class Java2DCache {
			private int rotation;

			private int halfBeamWidth;

			private int direction;

			private float antennaLength;

			private float beamWidthLength;

			private float centerX;

			private float centerY;

			private boolean beamWidthVisible;

			private boolean antennaVisible;

			private double m00, m01, m10, m11, m02, m12;

			private Shape boundingShape = null;

			private double strokeM00, strokeM01, strokeM10, strokeM11, strokeM02, strokeM12;

			private Shape strokedBoundingShape = null;

			private Java2DCache2 java2DCache2;
		};

		private Java2DCache java2DCache;

		private Java2DCache2 java2DCache2;

		/**
		 * Takes the border colour from the border palette's foreground, or from the dark palette
		 * when that is null; any other palette class throws Error. It fills the beam translucently
		 * and draws the arrow in the border colour.
		 */
		public void drawMain(Graphics g, IlvTransformer t, IlvRect clip) {
			Graphics2D g2 = (Graphics2D) g;
			// Get Colors Palettes and Graphic Manager Settings
			getDetailLevel();
			Ilt2DPalette palette = getPalette();
			getBrightPalette();
			Ilt2DPalette darkPalette = getDarkPalette();
			IltPalette borderPalette = getBorderPalette();
			getBorderThickness();
			Color borderColor;
			if (borderPalette instanceof Ilt1DPalette)
				borderColor = ((Ilt1DPalette) borderPalette)
						.getForeground();
			else if (borderPalette instanceof Ilt2DPalette)
				borderColor = ((Ilt2DPalette) borderPalette)
						.getForeground();
			else
				throw new Error(
						"IltBTSAntenna drawer: unknown kind of IltPalette "
								+ borderPalette);
			if (borderColor == null) {
				borderColor = darkPalette.getForeground();
			}

			Color backupColor = g.getColor();
			Composite backupComposite = g2.getComposite();
			Object backupAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			// Colour and antialiasing hint are saved above and put back in the finally block.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasingHint);
			try {
				// paint beam width
				if (this.beamWidthVisible) {
					Composite newcomposite = AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, this.alphaBeamWidth);
					Color newColor = palette.getForeground();
					g2.setColor(newColor);
					g2.setComposite(newcomposite);
					Arc2D beamWidthArc = new Arc2D.Float(Arc2D.PIE);
					// The arc is built directly in view coordinates: the centre is transformed and
					// the radius scaled by zoomFactor, while the angles are unchanged.
					IlvPoint zoomedCenter = new IlvPoint(this.center);
					t.apply(zoomedCenter);
					beamWidthArc.setArcByCenter(zoomedCenter.x,
							zoomedCenter.y, this.beamWidthLength
									* t.zoomFactor(), this.direction
									+ this.rotation - this.halfBeamWidth,
							2 * this.halfBeamWidth, Arc2D.PIE);
					g2.fill(beamWidthArc);
					// With a border, the outline is drawn opaque in the border colour; without it,
					// it is drawn in the fill colour still under the alpha composite, which is
					// reset afterwards.
					if (this.beamWidthBorderVisible) {
						g2.setComposite(backupComposite);
						g2.setColor(borderColor);
					}
					g2.draw(beamWidthArc);
					if (!this.beamWidthBorderVisible)
						g2.setComposite(backupComposite);
				}
				// paint antenna
				if (this.antennaVisible) {
					// The transformer's coefficients map onto AffineTransform's (m00, m10, m01,
					// m11, m02, m12) order. The rotations are then applied in model space about
					// the model centre, so the arrow path comes out in view coordinates.
					AffineTransform at = new AffineTransform(t.getx11(),
							t.getx21(), t.getx12(), t.getx22(), t.getx0(),
							t.gety0());
					at.rotate(Math.toRadians(-this.rotation), this.center.x,
							this.center.y);
					at.rotate(Math.toRadians(-this.direction), this.center.x,
							this.center.y);
					IltArrowLine arrow = new IltArrowLine(this.center.x,
							this.center.y, this.center.x + this.antennaLength,
							this.center.y);
					GeneralPath antennaPath = new GeneralPath(
							GeneralPath.WIND_NON_ZERO);
					antennaPath.append(arrow.getPathIterator(at), true);
					g2.setColor(borderColor);
					g2.fill(antennaPath);
					g2.draw(antennaPath);
				}
			} finally {
				g.setColor(backupColor);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, backupAntialias);
			}
		}

		/**
		 * Builds the hit-test outline in transformed coordinates, with a null transformer treated
		 * as identity. The arrow is left out when it is no longer than the arc radius; for
		 * example, lengths 15 and 20 give the arc alone.
		 */
		private Shape buildShape(IlvTransformer t, float cx, float cy) {
			GeneralPath shape = new GeneralPath(GeneralPath.WIND_NON_ZERO);

			boolean drawArrow = true;
			double zoomFactor = (t == null ? 1.0 : t.zoomFactor());
			if (zoomFactor * this.antennaLength <= zoomFactor
					* this.beamWidthLength) {
				drawArrow = false;
			}

			if (this.antennaVisible && drawArrow) {
				AffineTransform at;
				if (t != null)
					at = new AffineTransform(t.getx11(), t.getx21(), t
							.getx12(), t.getx22(), t.getx0(), t.gety0());
				else
					at = new AffineTransform();
				at.rotate(Math.toRadians(-this.rotation), cx, cy);
				at.rotate(Math.toRadians(-this.direction), cx, cy);
				IltArrowLine arrow = new IltArrowLine(cx, cy, cx
						+ this.antennaLength, cy);
				shape.append(arrow.getPathIterator(at), true);
			}
			if (this.beamWidthVisible) {
				Arc2D beamWidthArc = new Arc2D.Float(Arc2D.PIE);
				IlvPoint center = new IlvPoint(cx, cy);
				if (t != null)
					t.apply(center);
				beamWidthArc.setArcByCenter(center.x, center.y, zoomFactor
						* this.beamWidthLength, this.direction + this.rotation
						- this.halfBeamWidth, 2 * this.halfBeamWidth,
						Arc2D.PIE);
				// Appended without connecting, so the arc is a separate subpath from the arrow.
				shape.append(beamWidthArc.getPathIterator(null), false);
			}
			return shape;
		}

		private Shape buildShape(IlvTransformer t) {
			return buildShape(t, this.center.x, this.center.y);
		}

		/**
		 * Rebuilds the shape only when none is cached or a coefficient differs from the recorded
		 * transform, with identity standing in for null.
		 */
		protected Shape getBoundingShape(IlvTransformer t) {
			if (java2DCache.boundingShape == null
					|| (t == null ? (java2DCache.m00 != 1.0
							|| java2DCache.m01 != 0.0
							|| java2DCache.m10 != 0.0
							|| java2DCache.m11 != 1.0
							|| java2DCache.m02 != 0.0 || java2DCache.m12 != 0.0)
							: (java2DCache.m00 != t.getx11()
									|| java2DCache.m01 != t.getx12()
									|| java2DCache.m10 != t.getx21()
									|| java2DCache.m11 != t.getx22()
									|| java2DCache.m02 != t.getx0() || java2DCache.m12 != t.gety0()))) {
				if (t == null) {
					java2DCache.m00 = 1.0;
					java2DCache.m01 = 0.0;
					java2DCache.m10 = 0.0;
					java2DCache.m11 = 1.0;
					java2DCache.m02 = 0.0;
					java2DCache.m12 = 0.0;
				} else {
					java2DCache.m00 = t.getx11();
					java2DCache.m01 = t.getx12();
					java2DCache.m10 = t.getx21();
					java2DCache.m11 = t.getx22();
					java2DCache.m02 = t.getx0();
					java2DCache.m12 = t.gety0();
				}
				java2DCache.boundingShape = buildShape(t);
			}
			return java2DCache.boundingShape;
		}

		/**
		 * Default BasicStroke width 1, so thin parts such as the arrow's edges still register
		 * hits.
		 */
		private Shape createStrokedBoundingShape(IlvTransformer t) {
			Shape boundingShape = getBoundingShape(t);
			BasicStroke stroke = new BasicStroke();
			return stroke.createStrokedShape(boundingShape);
		}

		/**
		 * Keyed separately from getBoundingShape through the strokeM fields, so both stay
		 * consistent with their own last transform.
		 */
		protected Shape getStrokedBoundingShape(IlvTransformer t) {
			if (java2DCache.strokedBoundingShape == null
					|| (t == null ? (java2DCache.strokeM00 != 1.0
							|| java2DCache.strokeM01 != 0.0
							|| java2DCache.strokeM10 != 0.0
							|| java2DCache.strokeM11 != 1.0
							|| java2DCache.strokeM02 != 0.0 || java2DCache.strokeM12 != 0.0)
							: (java2DCache.strokeM00 != t.getx11()
									|| java2DCache.strokeM01 != t.getx12()
									|| java2DCache.strokeM10 != t.getx21()
									|| java2DCache.strokeM11 != t.getx22()
									|| java2DCache.strokeM02 != t.getx0() || java2DCache.strokeM12 != t
									.gety0()))) {
				if (t == null) {
					java2DCache.strokeM00 = 1.0;
					java2DCache.strokeM01 = 0.0;
					java2DCache.strokeM10 = 0.0;
					java2DCache.strokeM11 = 1.0;
					java2DCache.strokeM02 = 0.0;
					java2DCache.strokeM12 = 0.0;
				} else {
					java2DCache.strokeM00 = t.getx11();
					java2DCache.strokeM01 = t.getx12();
					java2DCache.strokeM10 = t.getx21();
					java2DCache.strokeM11 = t.getx22();
					java2DCache.strokeM02 = t.getx0();
					java2DCache.strokeM12 = t.gety0();
				}
				java2DCache.strokedBoundingShape = createStrokedBoundingShape(t);
			}
			return java2DCache.strokedBoundingShape;
		}

		/**
		 * The point is tested against shapes already in transformed coordinates: inside the filled
		 * shape first, then within its one-unit stroked outline.
		 */
		protected boolean containsMain(IlvPoint p0, IlvPoint p, IlvTransformer t, IlvRect clip) {
			if (getBoundingShape(t).contains(p.x, p.y))
				return true;
			if (getStrokedBoundingShape(t).contains(p.x, p.y))
				return true;
			return false;
		}

		/**
		 * Builds a ring around the shape centred at (0, 0): a wide stroke minus a narrower stroke
		 * minus the shape itself. For example, border 2 and selection 3 give widths 11 and 5,
		 * leaving a band 3 units wide on each side.
		 */
		private Shape strokeExtraBorder(IlvTransformer t, int borderThickness, int selectionThickness) {
			Shape shape = buildShape(t, 0, 0);
			Stroke stroke = new BasicStroke(1 + 2 * borderThickness + 2 * selectionThickness,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			Stroke originalStroke = new BasicStroke(1 + 2 * borderThickness,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			Area area = new Area(stroke.createStrokedShape(shape));
			Area hole = new Area(originalStroke.createStrokedShape(shape));
			area.subtract(hole);
			hole = new Area(shape);
			area.subtract(hole);
			return area;
		}

		/**
		 * Caches by the transform's linear part and both thicknesses, then shifts the shape to the
		 * transformed centre. A moved object reuses the ring, and with centre (0, 0) the cached
		 * shape is returned as is.
		 */
		protected Shape getExtraBorderShape(IlvTransformer t, int borderThickness, int selectionThickness) {
			if (java2DCache2.extraBorderShape == null
					|| (t == null ? (java2DCache2.m00 != 1.0 || java2DCache2.m01 != 0.0
							|| java2DCache2.m10 != 0.0 || java2DCache2.m11 != 1.0)
							: (java2DCache2.m00 != t.getx11()
									|| java2DCache2.m01 != t.getx12()
									|| java2DCache2.m10 != t.getx21() || java2DCache2.m11 != t
									.getx22())) || java2DCache2.innerThickness != borderThickness
					|| java2DCache2.outerThickness != selectionThickness) {
				if (t == null) {
					java2DCache2.m00 = 1.0;
					java2DCache2.m01 = 0.0;
					java2DCache2.m10 = 0.0;
					java2DCache2.m11 = 1.0;
				} else {
					java2DCache2.m00 = t.getx11();
					java2DCache2.m01 = t.getx12();
					java2DCache2.m10 = t.getx21();
					java2DCache2.m11 = t.getx22();
				}
				java2DCache2.innerThickness = borderThickness;
				java2DCache2.outerThickness = selectionThickness;
				java2DCache2.extraBorderShape = strokeExtraBorder(new IlvTransformer(
						java2DCache2.m00, java2DCache2.m01, java2DCache2.m10, java2DCache2.m11, 0, 0),
						borderThickness, selectionThickness);
			}
			IlvPoint c = this.center;
			if (t != null) {
				c = (IlvPoint) c.clone();
				t.apply(c);
			}
			if (c.x != 0 || c.y != 0)
				return new IltTranslatedShape(java2DCache2.extraBorderShape, c.x, c.y);
			return java2DCache2.extraBorderShape;
		}

		/**
		 * Fills the ring in the palette's foreground, restoring colour and antialiasing
		 * afterwards; a palette of another class throws Error.
		 */
		protected void drawExtraBorder(Graphics g, IlvTransformer t, IlvRect clip, IltPalette palette,
				int borderThickness, int selectionThickness) {
			Graphics2D g2 = (Graphics2D) g;
			Color borderColor;
			if (palette instanceof Ilt1DPalette)
				borderColor = ((Ilt1DPalette) palette).getForeground();
			else if (palette instanceof Ilt2DPalette)
				borderColor = ((Ilt2DPalette) palette).getForeground();
			else
				throw new Error("IltBTSAntenna.StandardDrawer : unknown kind of IltPalette " + palette);
			Color backupColor = g.getColor();
			Object backupAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasingHint);
				g.setColor(borderColor);
				g2.fill(getExtraBorderShape(t, borderThickness, selectionThickness));
			} finally {
				g.setColor(backupColor);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, backupAntialias);
			}
		}

		/**
		 * Strokes the untransformed bounding shape and grows the rectangle by half the size
		 * difference on each side. For example, stroked width 40 against rect width 30 expands it
		 * by 5 horizontally.
		 */
		private IlvRect expandedRect(IlvRect boundingRect, int borderThickness, int selectionThickness) {
			Stroke stroke = new BasicStroke(1 + 2 * borderThickness + 2 * selectionThickness,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			RectangularShape rect = stroke.createStrokedShape(getBoundingShape(null)).getBounds2D();
			IlvRect expandedRect = (IlvRect) boundingRect.clone();
			expandedRect.expand(
					((float) rect.getWidth() - boundingRect.width) / 2,
					((float) rect.getHeight() - boundingRect.height) / 2);
			return expandedRect;
		}

		/**
		 * A point hits when it lies in the shape or in its stroke of width 1 + 2 * borderThickness
		 * + 2 * selectionThickness.
		 */
		private boolean hitsBorder(int x, int y, IlvRect boundingRect, IlvTransformer t,
				int borderThickness, int selectionThickness) {
			Shape shape = getBoundingShape(t);
			if (shape.contains(x, y))
				return true;
			Stroke stroke = new BasicStroke(1 + 2 * borderThickness + 2 * selectionThickness,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			shape = stroke.createStrokedShape(shape);
			if (shape.contains(x, y))
				return true;
			return false;
		}

		/**
		 * Point coordinates are floored to ints. It tests, in order, the selection border (only
		 * when IltrThickness allows), the alarm border, and then the dotted border, which is
		 * checked only when no alarm border of positive thickness exists.
		 */
		protected boolean containsExtraBorders(IlvPoint p0, IlvPoint p, IlvTransformer t, IlvRect boundingRect) {
			int x = (int) Math.floor(p.x);
			int y = (int) Math.floor(p.y);
			// Test selection border
			if (IltrThickness.SelectionBorderMattersForSelection) {
				if (getSelectionBorderForegroundColor() != null || getSelectionBorderLineStyle() != null) {
					int selectionThickness = getSelectionBorderThickness();
					int borderThickness = getAlarmBorderThickness();
					if (hitsBorder(x, y, boundingRect, t, borderThickness, selectionThickness)) {
						return true;
					}
				}
			}
			// Test alarm border
			int inner = 0;
			if (isAlarmBorderVisible() && getAlarmBorderColor() != null) {
				int outer = getAlarmBorderThickness();
				if (hitsBorder(x, y, boundingRect, t, inner, outer))
					return true;
				if (outer > 0)
					inner = outer;
			}
			// Test dotted border (anti-interaction borders)
			if (isDottedBorderVisible() && inner == 0
					&& (getDottedBorderForegroundColor() != null || getDottedBorderLineStyle() != null)) {
				if (hitsBorder(x, y, boundingRect, t, inner, 1)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns the rectangle unchanged unless extra borders are drawn outside; otherwise it
		 * grows it in place and returns the same object.
		 */
		public IlvRect boundingBox(IlvRect boundingRect) {
			if (!isExtraBorderOutside())
				return boundingRect;

			// Each border expansion starts from this snapshot, so the selection, alarm and dotted
			// borders do not compound.
			IlvRect expandedRect = (IlvRect) boundingRect.clone();
			// Selection border
			if (getSelectionBorderForegroundColor() != null
					|| getSelectionBorderLineStyle() != null) {
				int selectionThickness = getSelectionBorderThickness();
				int borderThickness = getAlarmBorderThickness();
				boundingRect.add(expandedRect(expandedRect, borderThickness,
						selectionThickness));
			}
			// alarm border
			int inner = 0;
			if (isAlarmBorderVisible() && getAlarmBorderColor() != null) {
				int borderThickness = getAlarmBorderThickness();
				int selectionThickness = 0;
				boundingRect.add(expandedRect(expandedRect, selectionThickness,
						borderThickness));
				if (borderThickness > 0)
					inner = borderThickness;
			}
			// dotted border (anti-interaction borders)
			if (isDottedBorderVisible()
					&& inner == 0
					&& (getDottedBorderForegroundColor() != null
							|| getDottedBorderLineStyle() != null)) {
				boundingRect.add(expandedRect(expandedRect, 0, 1));
			}
			// Add hot point surroundings
			boundingRect.expand(2.0F);
			// The returned rectangle is the caller's object, grown by each active border and by 2
			// units for hot points.
			return boundingRect;
		}
	}
}
