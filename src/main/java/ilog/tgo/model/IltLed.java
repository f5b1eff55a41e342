/*
 * Defines an LED card item whose class setup registers its metadata, float width and height
 * attributes with a default of 15, display styles, attacher configuration and a base style Mapper.
 * Each Type value can be bound to a factory that builds the drawer used to render it. createDrawer
 * looks up the factory for the LED's current type, and getBaseRectangle uses that drawer's sizes
 * to place a rectangle centered on the LED. setAttributeValue replaces null or unset type, width
 * and height values with defaults. Mapper builds color mappings per base style and caches them on
 * first request.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltCardItemDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltLedBase;
import ilog.tgo.graphic.IltLedDrawer;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.Iltr2DPalette;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An IltLed represents a visual Led.
 */
public class IltLed extends IltCardItem
{
	/**
	 * Class metadata assigned in the static initializer; GetIlpClass returns it, so it is null
	 * until that initializer has run.
	 */
	public static IltObjectInfo metainfo;
	public static IltObjectInfo GetIlpClass() { return metainfo; }

	/**
	 * Constructs an IltLed object.
	 * @param name The IlpObject name.
	 * @param type The type.
	 */
	public IltLed(String name, Type type)
	{
		// Passes a null object state; the type then goes through setAttributeValue, where a null
		// type becomes DefaultType.
		super((IltObjectState)null, name);
		setType(type);
	}

	public IltLed(Object identifier)
	{
		super(identifier);
		// DefaultType is Circular once class initialization has finished.
		setType(DefaultType);
	}

	public IltLed(IlpClass type, Object identifier) {
		super(type, identifier);
		// This constructor always starts as Circular, whatever DefaultType holds.
		setType(Type.Circular);
	}

	/**
	 * Enumeration of LED shapes; each value adds itself to the Type metainfo when it is
	 * constructed.
	 */
	public static class Type extends IltCardItem.Type
	{
                static Class typeClass;
		/**
		 * Declared before the constants because static fields initialize in textual order and
		 * every Type constructor adds itself to this metainfo.
		 */
		public static IltEnumInfo metainfo = new IltEnumInfo(typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltLed$Type")) : typeClass, false, true);
		public static Type Circular  = new Type("Circular");
		public static Type Rectangular  = new Type("Rectangular");
		public static Type CircularFlat  = new Type("CircularFlat");
		public static Type CircularShape  = new Type("CircularShape");
		public static Type RectangularShape  = new Type("RectangularShape");
		public static Type HardDisk_A  = new Type("HardDisk_A");
		public static Type HardDiskPwr_A  = new Type("HardDiskPwr_A");
		public static Type Power_A  = new Type("Power_A");
		public static Type HardDisk_B  = new Type("HardDisk_B");
		public static Type HardDiskPwr_B  = new Type("HardDiskPwr_B");
		public static Type Power_B  = new Type("Power_B");

		// Provides the default type if IltLed has not set it yet
		static
		{
			// Fills DefaultType only when it is still null, so a value already assigned is left as
			// is.
			if (IltLed.DefaultType == null) {
				IltLed.DefaultType = Circular;
			}
		}
	
		// Constructor
		/**
		 * Constructs a new enum of type IltLed.Type with the specified name.
		 * @param name The name of the enumeration's value
		 */
		public Type (String name) {
			super(name);
			setName(name);
			// Every Type constructed, including ones created outside this class, is registered in
			// the enum metainfo here.
			metainfo.addElement(this);
		}

		/**
		 * Turns a missing class into NoClassDefFoundError so the call can sit in static field
		 * initializers without a checked exception.
		 */
		static Class loadClass(String name) {
			try	{
				return Class.forName(name);
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
      
	}
	
	
	/**
	 * Float-valued attributes created in the static initializer; InitObjectSystem registers them
	 * with a default of 15.
	 */
	public static IltAttribute WidthAttribute;
	public static IltAttribute HeightAttribute;
	/**
	 * Type stored when the type attribute is set to null or VALUE_NOT_SET.
	 */
	public static Type DefaultType;

	/**
	 * Class objects cached lazily by loadClass on first use.
	 */
	static Class iltLedClass;
	static Class floatClass;

	static
	{
		// Brackets the class setup between Trace begin and end markers for IltLed.
		Trace.BeginInit(iltLedClass == null ? (iltLedClass = loadClass("ilog.tgo.model.IltLed")) : iltLedClass);
		// The attributes, InitStyle, InitAttacherConfigurationStrategy and InitObjectSystem all go
		// through metainfo, so they must stay after this assignment.
		metainfo = new IltObjectInfo(iltLedClass == null ? (iltLedClass = loadClass("ilog.tgo.model.IltLed")) : iltLedClass, "IltLed");
		// The attributes are created before InitStyle runs because the style's value providers
		// refer to them.
		WidthAttribute = IltAttribute.New("width",
									      (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass), metainfo);
		HeightAttribute = IltAttribute.New("height",
									       (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass), metainfo);
		DefaultType = Type.Circular;

		// Style and attacher configuration run before the Mapper is installed and before
		// InitObjectSystem registers the attributes with their defaults.
		InitStyle();
		InitAttacherConfigurationStrategy();

		// Installs the Mapper that applies base style colors to objects of this class.
		metainfo.setObjectMapper(new Mapper("Mapper for IltLed"));

		InitObjectSystem();
		InitStyle();
		Trace.EndInit(iltLedClass == null ? (iltLedClass = loadClass("ilog.tgo.model.IltLed")) : iltLedClass);
		
	}
	
	/**
	 * Registers height and width with a default of 15 each, the same value setAttributeValue uses
	 * as a fallback.
	 */
	public static void InitObjectSystem() {
		
		metainfo.addAttribute(HeightAttribute, new Float(15));
		metainfo.addAttribute(WidthAttribute, new Float(15));
	}
	
	public static void InitStyle() {
		// Class style: light gray foreground, border width 2, alarm color shown and alarm border
		// hidden.
		IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());
		style.setLiterals(new Object[] { IltObject.ForegroundColor, Color.lightGray,
				IltObject.BorderWidth, new Float(2.0f), IltObject.AlarmColorVisible, new Boolean(true),
				IltObject.AlarmBorderVisible, new Boolean(false) });

				// Shape width and height are read from the width and height attributes, so
				// changing those attributes changes the drawn size.
				style.setValueProvider(IlpObject.ShapeWidth, new IlpAttributeStyleValueProvider(WidthAttribute), true);
				style.setValueProvider(IlpObject.ShapeHeight, new IlpAttributeStyleValueProvider(HeightAttribute), true);

		// Type
		IlpStyle attStyle = IlpStyleManagerInitializer.GetInstance().createStyle(TypeAttribute);
		// Type column gets a caption, a tooltip and a preferred width of 80.
		attStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
		attStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
		attStyle.setValue(IlpAttribute.PreferredWidth, new Integer(80));

		// Width
		attStyle = IlpStyleManagerInitializer.GetInstance().createStyle(WidthAttribute);
		// Width and height are hidden from attribute displays but still get captions and tooltips.
		attStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
		attStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Width);
		attStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Width_ToolTip);

		// Height
		attStyle = IlpStyleManagerInitializer.GetInstance().createStyle(HeightAttribute);
		attStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
		attStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Height);
		attStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Height_ToolTip);

	}

	/**
	 * Binds each Type to a drawer factory; createDrawer throws for a type with no binding, so a
	 * new Type needs an entry here or through SetTypeMapping.
	 */
	static void InitTypeMappings()
	{
		{
			IltLedDrawerFactory fact = new IltLedDrawerFactory()
			{
				public IltLedDrawer create(IltObject object, IltGraphic layer)
				{
					// Each call builds a new drawer, so LEDs do not share drawer instances.
					return new IltLedDrawer.CircularDrawer();
				}
			};
			SetTypeMapping(Type.Circular, fact);
		}

		{
			IltLedDrawerFactory fact = new IltLedDrawerFactory()
			{
				public IltLedDrawer create(IltObject object, IltGraphic layer)
				{
					// CircularShape passes true and RectangularShape passes false to the same
					// SimpleDrawer class.
					return new IltLedDrawer.SimpleDrawer(true);
				}
			};
			SetTypeMapping(Type.CircularShape, fact);
		}
                {
			IltLedDrawerFactory fact = new IltLedDrawerFactory()
			{
				public IltLedDrawer create(IltObject object, IltGraphic layer)
				{
					return new IltLedDrawer.CircularFlatDrawer();
				}
			};
			SetTypeMapping(Type.CircularFlat, fact);
		}

		{
			IltLedDrawerFactory fact = new IltLedDrawerFactory()
			{
				public IltLedDrawer create(IltObject object, IltGraphic layer)
				{
					return new IltLedDrawer.RectangularDrawer();
				}
			};
			SetTypeMapping(Type.Rectangular, fact);
		}

		{
			IltLedDrawerFactory fact = new IltLedDrawerFactory()
			{
				public IltLedDrawer create(IltObject object, IltGraphic layer)
				{
					return new IltLedDrawer.SimpleDrawer(false);
				}
			};
			SetTypeMapping(Type.RectangularShape, fact);
		}

		{
			// The _A image types give the factory one image path, the _B types below give two; all
			// pass 32.
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_harddiskoff.png", 32);
			SetTypeMapping(Type.HardDisk_A, fact);
		}

		{
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_harddiskpoweroff.png", 32);
			SetTypeMapping(Type.HardDiskPwr_A, fact);
		}
		{
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_poweroff.png", 32);
			SetTypeMapping(Type.Power_A, fact);
		}
		{
			// Same first image as HardDisk_A, plus a second image path.
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_harddiskoff.png", "ilog/tgo/led_harddiskon.png", 32);
			SetTypeMapping(Type.HardDisk_B, fact);
		}
		{
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_harddiskpoweroff.png", "ilog/tgo/led_harddiskpoweron.png", 32);
			SetTypeMapping(Type.HardDiskPwr_B, fact);
		}
		{
			IltLedDrawerFactory fact = new IltImageLedDrawerFactory("ilog/tgo/led_poweroff.png", "ilog/tgo/led_poweron.png", 32);
			SetTypeMapping(Type.Power_B, fact);
		}
	}


	/**
	 * Returns this object type.
	 */
	public Type getType() { return (Type)getAttributeValue(IltCardItem.TypeAttribute); }
	/**
	 * Sets this object type.
	 */
	public void setType(Type type) { setAttributeValue(IltCardItem.TypeAttribute, type); }

	/**
	 * Delegates to the inherited _SetTypeMapping, whose table createDrawer reads through
	 * GetTypeMapping.
	 */
	public static void SetTypeMapping(Type type, IltLedDrawerFactory factory)
	{
		_SetTypeMapping(type, factory);
	}


	/**
	 * Substitutes defaults for null or VALUE_NOT_SET: DefaultType for the type and 15 for width or
	 * height. For example, setting width to null stores 15. Other attributes pass through
	 * unchanged.
	 */
	public void setAttributeValue(IlpAttribute attr, Object value) {
		if (attr == TypeAttribute) {
		    if ( (null == value) || IlpAttributeValueHolder.VALUE_NOT_SET == value)
			super.setAttributeValue(attr, DefaultType);
		    else
			super.setAttributeValue(attr, value);

		} else if (attr == HeightAttribute || attr == WidthAttribute) {
		    if ( (null == value) || IlpAttributeValueHolder.VALUE_NOT_SET == value) 
			super.setAttributeValue(attr, new Float(15));
		    else
			super.setAttributeValue(attr, value);
		} else {
		    super.setAttributeValue(attr, value);
		}
	}
	
	/**
	 * Returns the class legend.
	 * @return the class legend
	 */
	public static IltLegend GetClassLegend()
	{
		// The legend comes from the class metadata shared by all LEDs.
		return metainfo.getLegend();
	}

	/**
	 * Returns the IltLed bounding rectangle in the space of the given graphic manager.
	 * @param manager The graphic manager.
	 */
	public IlvRect getBaseRectangle(IltGraphicManager manager)
	{
		// get the position
		IltGraphic gr = getGraphicNotNull(manager);
		// Center of the LED in the manager's space; the rectangle is built around it.
		Point2D.Float point = getCenterPoint(manager, gr);

		// A drawer is built only to read its sizes, so this throws the same way createDrawer does
		// when the type has no mapping.
		IltCardItemDrawer drawer = createDrawer(gr.getCompositeGraphic());
		float len = drawer.getWidthSize();
		float wid = drawer.getHeightSize();

		// Example: center (100, 50) with width size 20 and height size 10 gives x 90, y 45, width
		// 20, height 10.
		return new IlvRect(point.x - 0.5f * len, point.y - 0.5f * wid, len, wid);
	}

	public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle baseStyle) {
		return Mapper.GetBaseStyleMapping(baseStyle);
	}
	public static class Mapper extends IltCardItem.Mapper
	{
		public Mapper(String name) { super(name); }
		

		/**
		 * Cache shared by all Mapper instances, keyed by base style and filled on demand.
		 */
		private static IlFastHashtable baseStyleMappings = new IlFastHashtable();

		public void applyBaseStyleMapping(IltCompositeGraphic compositeGraphic, IltObject object) {
			IltBaseStyle baseStyle = (IltBaseStyle)compositeGraphic.getBaseParameter(IltBaseElement.BaseStyle);

			// Objects without a base style keep their colors; otherwise the mapping writes into
			// the object's legend for this composite graphic.
			if (baseStyle != null) {
				IltBaseStyleMapping baseMapping = GetBaseStyleMapping(baseStyle);
				baseMapping.apply(object, (IltObjectLegend) object.getStyle(compositeGraphic));
			}

		}

		/**
		 * A mapping stored here is returned by GetBaseStyleMapping in place of one built by
		 * CreateBaseStyleMapping.
		 */
		public static void SetBaseStyleMapping(IltBaseStyle baseStyle, IltBaseStyleMapping mapping)
		{
			baseStyleMappings.put(baseStyle, mapping);
		}


		public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle baseStyle)
		{
			IltBaseStyleMapping mapping = (IltBaseStyleMapping)baseStyleMappings.get(baseStyle);
			// Built once per style and then reused; for an unknown style CreateBaseStyleMapping
			// throws and nothing is cached.
			if (mapping == null)
			{
				mapping = CreateBaseStyleMapping(baseStyle);
				baseStyleMappings.put(baseStyle, mapping);
			}
			return mapping;
		}

		/**
		 * Chooses foreground, border and shadow colors by identity comparison with known base
		 * styles; some SONET states leave border or shadow null, and any other style throws
		 * IllegalArgumentException.
		 */
		protected static IltBaseStyleMapping CreateBaseStyleMapping(IltBaseStyle baseStyle)
		{
			Color fg = null;
			Color border = null;
			Color shadow = null;

			if (baseStyle == IltBaseStyle.CarryingTraffic)
			{
				fg = IltrColor.BaseElementActive;
				border = IltrColor.BaseElementActiveBright;
				shadow = IltrColor.BaseElementActiveDark;
			}
			else if (baseStyle == IltBaseStyle.NoTraffic)
			{
				fg = IltrColor.BaseElementIdle;
				border = IltrColor.BaseElementIdleDark;
				shadow = IltrColor.BaseElementActiveBright;
			}
			else if (baseStyle == IltBaseStyle.OutOfService)
			{
				fg = IltrColor.BaseElementInactive;
				border = Iltr2DPalette.OutOfServiceBorder.getBackground();
				shadow = Iltr2DPalette.OutOfServiceBorder.getForeground();
			}
			else if (baseStyle == IltBaseStyle.NotInstalled)
			{
				fg = Iltr2DPalette.NotInstalled.getForeground();
				border = Iltr2DPalette.NotInstalledBorder.getBackground();
				shadow = Iltr2DPalette.NotInstalledBorder.getForeground();
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Disabled))
			{
				// Gray foreground and shadow at 0.67 with a darker 0.47 border.
				fg = new Color(0.67f, 0.67f, 0.67f);
				border = new Color(0.47f, 0.47f, 0.47f);
				shadow = new Color(0.67f, 0.67f, 0.67f);
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Inactive))
			{
				fg = new Color(0.67f, 0.67f, 0.67f);
				border = new Color(0.47f, 0.47f, 0.47f);
				shadow = null;
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Active))
			{
				fg = new Color(0.25f, 0.75f, 0.74f);
				border = new Color(0.5f, 1f, 0.75f);
				shadow = new Color(0.25f, 0.5f, 0.5f);
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.ActiveProtecting))
			{
				fg = new Color(1f, 0.75f, 0f);
				border = new Color(1f, 1.0f, 0.75f);
				shadow = new Color(0.75f, 0.5f, 0f);
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledProtected))
			{
				fg = new Color(0.67f, 0.67f, 0.67f);
				border = new Color(1f, 1f, 0f);
				shadow = new Color(0.47f, 0.47f, 0.47f);
			}
			else if (baseStyle == IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledUnprotected))
			{
				fg = new Color(1f, 0f, 0f);
				border = null;
				shadow = null;
			}
			else
			{
				throw new IllegalArgumentException("Base style mapping not found: " + baseStyle);
			}

			// The shadow color is stored under BorderColor2, next to foreground and border color.
			Object[] mappings = { IltObject.ForegroundColor, fg,
					      IltObject.BorderColor, border,
					      IltObject.BorderColor2, shadow };

			return new IltBaseStyleMapping(mappings);
		}
	}
	
	
	/**
	 * Symbolic view: name and container status decorations, each positioned through its own
	 * position mapper.
	 */
	public static class SymbolicAttacherConfigurator extends IltCardItem.SymbolicAttacherConfigurator {
		public void configure(IltAttacherInfo info) {
		    {
			IltDefaultAttachStrategy strat = new IltDefaultAttachStrategy();
			info.setAttachStrategy(strat);
			strat.add(IltObject.DecorationPosition.Name);
			strat.add(IltObject.DecorationPosition.ContainerStatus);
		    }
		    {
			IltPositionSystemMapper mapperSystem = info
			    .getPositionSystemMapper();
			mapperSystem.add(IltObject.DecorationPosition.Name,
					 this.configureName());
			mapperSystem.add(IltObject.DecorationPosition.ContainerStatus,
					 this.configureContainerStatus());
		    }
		}
		
		protected IltDefaultPositionMapper configureContainerStatus() {
		    IltDefaultPositionMapper mapper = super.configureContainerStatus();
		    IltMapping map = new IltMapping(IltObject.GetContainerStatusPredicate());
		    // Attaches the container status decoration to the base with BottomLeft and TopRight
		    // locations and an offset of (-4, -4).
		    IltAttachmentToBase attTo = new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.TopRight, new IlvPoint(-4,-4));
		    map.add(new IltAttachmentSetter(IltObject.DecorationPosition.ContainerStatus, attTo));
		    // Added to the mapper returned by the inherited configureContainerStatus, keeping its
		    // existing mappings.
		    mapper.add(map);
		    return mapper;
		}
		
	}

	/**
	 * Logical view uses the same two decorations in the same order, but adds no position mappers.
	 */
	public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
		public void configure(IltAttacherInfo info) {
			IltDefaultAttachStrategy strat = new IltDefaultAttachStrategy();
			info.setAttachStrategy(strat);
			strat.add(IltObject.DecorationPosition.Name);
			strat.add(IltObject.DecorationPosition.ContainerStatus);
		}
	}


	/**
	 * Installs on the class metadata a strategy that fills the symbolic and logical attacher info
	 * each time a controller asks, using new configurator instances on each call.
	 */
	public static void InitAttacherConfigurationStrategy() {
		IltAttacherConfigurationStrategy strat = new IltAttacherConfigurationStrategy() {
			public void configure(IltAttacherInfoController controller) {
				IltAttacherInfo symbolicAttacherInfo = controller
						.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new SymbolicAttacherConfigurator().configure(symbolicAttacherInfo);
				IltAttacherInfo logicalAttacherInfo = controller
						.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new LogicalAttacherConfigurator().configure(logicalAttacherInfo);
			}
		};
		IltLed.GetIlpClass().setAttacherConfig(strat);
	}

	/**
	 * Supplies the LED-specific base element for the aggregate.
	 */
	public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
		return new IltLedBase(aggregate);
	}
    
    /**
     * Resolves the drawer from the type mapping. A null type, a missing mapping or a factory that
     * returns null each raise NullPointerException with a message, so a returned drawer is never
     * null.
     */
    public IltCardItemDrawer createDrawer(IltCompositeGraphic comp)
	{
	    IltCardItemDrawer retVal = null;

	    // get the LedDrawerFactory mapped to the type
	    Type type = getType();
	    if (type != null)
		{
		    Object mapping = GetTypeMapping(type);

		    if (mapping != null)
			{
			    IltLedDrawerFactory fact = (IltLedDrawerFactory)mapping;
			    // The composite graphic is passed as the factory's graphic argument.
			    retVal = fact.create(this, comp);
			    if (retVal == null)
				{
				    throw new NullPointerException("IltLedDrawerFactory.create returned null");
				}
			}
		    else
			{
			    throw new NullPointerException("missing mapping for IltLed of type " + type.getName());
			}
		}
	    else
		{
		    throw new NullPointerException("IltLed has no type");
		}

	    return retVal;
	}

	/**
	 * Writes only the version byte 1 for this class's part of the stream; readObject rejects any
	 * other value with IlInvalidSerialVersionException.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		byte serialVersion = in.readByte();
		if (serialVersion != 1) {
			throw new IlInvalidSerialVersionException(this, serialVersion);
		}
	}

	protected void copyFrom(IltLed src) {
		super.copyFrom(src);
	}

	/**
	 * The clone is built with the same identifier, so it starts with DefaultType, and copyFrom
	 * then copies the source state over it.
	 */
	public IltObject cloneForRendering() {
		IltLed retVal = new IltLed(getIdentifier());
		retVal.copyFrom(this);
		return retVal;
	}
	
	static final long serialVersionUID = 4001963119887104712L;

	/**
	 * Same helper as the one in Type, used by this class's static initializer.
	 */
	static Class loadClass(String name) {
		try	{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
