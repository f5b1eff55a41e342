/*
 * Defines the link object of the network model: a link carries a Media and a Type attribute, an
 * optional fallback line representation, and the style keys that draw it with arrows, an inner
 * line and decorations. Class loading runs the static blocks in textual order: the keys, the
 * default base style mapping with its Mapper, then the attacher strategy, the object system and
 * the styles. When a graphic is mapped, Mapper chooses a single-style or bi-style base mapping
 * from the graphic's base and reverse base styles. The symbolic or logical attacher configurator
 * then places decorations using lazily created predicates, graphic updates and attachment getters.
 * Most getters attach a decoration next to the first occupied position that
 * getCenterDecorationPosition returns.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPoint;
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
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentLocation;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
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
import ilog.tgo.graphic.IltJViewsLinkBase;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLineSpec;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.graphic.IltPlinthDecorationAdder;
import ilog.tgo.graphic.IltSatellite;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.graphic.IltTinyLinkDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltLineStyle;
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
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrLineStyle;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Dictionary;
import java.util.Enumeration;

//--------------------------------------------------------------------------------------------------

/**
 * A class for objects that represent links between nodes.
 */
public class IltLink extends IltAbstractLink {
	// --------------------------------------------------------------------------------------------
	// class data
	// --------------------------------------------------------------------------------------------

	static {
		// Opens the trace bracket that the last static block closes with EndInit. Static
		// initializers run in textual order, so every static field and block between the two calls
		// runs inside this bracket.
		Trace.BeginInit(IltLink.class);
	}

	/**
	 * Class metadata shared by every link. The media and type attributes, the object mapper, the
	 * attacher strategy and the class legend are registered on it or read from it, and GetIlpClass
	 * returns it.
	 */
	public static IltObjectInfo metainfo = new IltObjectInfo(IltLink.class, "IltLink");

	/**
	 * Access name for the {@link Media} property.
	 * @see  #getMedia()
	 * @see  #setMedia(Media)
	 */
	public static IltAttribute MediaAttribute = IltAttribute.New("media", Media.class, metainfo);
	/**
	 * Default value for the {@link Media} property.
	 * @see  #getMedia()
	 * @see  #setMedia(Media)
	 */
	public static Media DefaultMedia = Media.Fiber;

	/**
	 * Access name for the {@link Type} property.
	 * @see  #getType()
	 * @see  #setType(Type)
	 */
	public static IltAttribute TypeAttribute = IltAttribute.New("type", Type.class, metainfo);
	/**
	 * Default value for the {@link Type} property.
	 * @see  #getType()
	 * @see  #setType(Type)
	 */
	public static Type DefaultType = Type.Standard;

	/**
	 * Property key that setProperty routes to the legend's LabelPosition value. The three keys are
	 * compared with equals, so any String with the same characters matches, not only this
	 * instance.
	 */
	static String labelPositionProperty = "IltLinkLabelPosition";
	/**
	 * Property key that setProperty routes to the legend's LabelOffset value, which
	 * getAttachmentToCenter and the satellite update later read.
	 */
	static String labelOffsetProperty = "IltLinkLabelOffset";
	/**
	 * Property key that setProperty routes to the DecorationsOffset style key, the offset added to
	 * every centred attachment.
	 */
	static String decorationsOffsetProperty = "IltLinkDecorationsOffset";

	// --------------------------------------------------------------------------------------------
	// class keys
	// --------------------------------------------------------------------------------------------

	/**
	 * The `media images' style key.
	 * The value must be a map from {@link Media} values to icons.
	 */
	public static IlpValueMapKey MediaImageMap = IlpValueMapKey
	    .New("IltLink.MediaImageMap", null);

	/**
	 * Fallback line spec returned by getRepresentation. It is the only field that writeObject
	 * stores and that copyFrom carries over, and setRepresentation recomputes the graphic whenever
	 * it changes.
	 */
	private IltLineSpec representation;
	/**
	 * Map from Media values to icons, created in InitStyle and filled with defaults lazily by
	 * initMediaIcons. GetMediaMapping and SetMediaMapping read and write it, so InitStyle must
	 * have run before either is called.
	 */
	private static IlpValueMap mediaImages;

	/**
	 * Guard for initMediaIcons. It is set true before the default icons are stored, so the nested
	 * SetMediaMapping calls return at once instead of recursing.
	 */
	protected static boolean _mediaIconsInitialized = false;

	/**
	 * The `use alarm color for base' style key.
	 */
	public static IlpBooleanKey UseAlarmColorForBase = IlpBooleanKey.New(
	    "IltLink.UseAlarmColorForBase", false);

	/**
	 * The `media visible' style key.
	 */
	public static IlpBooleanKey MediaVisible = IlpBooleanKey.New("IltLink.MediaVisible", true);

	/**
	 * The `has from arrow' style key.
	 */
	public static IlpBooleanKey HasFromArrow = IlpBooleanKey.New("IltLink.HasFromArrow", false);

	/**
	 * The `has to arrow' style key.
	 */
	public static IlpBooleanKey HasToArrow = IlpBooleanKey.New("IltLink.HasToArrow", false);

	/**
	 * The `from arrow size' style key.
	 */
	public static IlpFloatKey FromArrowSize = IlpFloatKey.New("IltLink.FromArrowSize", 8.0f);

	/**
	 * The `to arrow size' style key.
	 */
	public static IlpFloatKey ToArrowSize = IlpFloatKey.New("IltLink.ToArrowSize", 8.0f);

	/**
	 * The `from arrow color' style key.
	 */
	public static IlpColorKey FromArrowColor = IlpColorKey.New("IltLink.FromArrowColor",
	    IltrColor.BaseElementActive);

	/**
	 * The `from arrow relief borders' style key.
	 */
	public static IlpBooleanKey FromArrowReliefBorders = IlpBooleanKey.New(
	    "IltLink.FromArrowReliefBorders", true);

	/**
	 * The `from arrow border color' style key.
	 */
	public static IlpColorKey FromArrowBorderColor = IlpColorKey.New("IltLink.FromArrowBorderColor",
	    IltrColor.BaseElementActiveBright);

	/**
	 * The `from arrow border color 2' style key.
	 */
	public static IlpColorKey FromArrowBorderColor2 = IlpColorKey.New(
	    "IltLink.FromArrowBorderColor2", IltrColor.BaseElementActiveDark);

	/**
	 * The `to arrow color' style key.
	 */
	public static IlpColorKey ToArrowColor = IlpColorKey.New("IltLink.ToArrowColor",
	    IltrColor.BaseElementActive);

	/**
	 * The `to arrow relief borders' style key.
	 */
	public static IlpBooleanKey ToArrowReliefBorders = IlpBooleanKey
	    .New("IltLink.ToArrowReliefBorders", true);

	/**
	 * The `to arrow border color' style key.
	 */
	public static IlpColorKey ToArrowBorderColor = IlpColorKey.New("IltLink.ToArrowBorderColor",
	    IltrColor.BaseElementActiveBright);

	/**
	 * The `to arrow border color 2' style key.
	 */
	public static IlpColorKey ToArrowBorderColor2 = IlpColorKey.New("IltLink.ToArrowBorderColor2",
	    IltrColor.BaseElementActiveDark);

	/**
	 * The `inner center width' style key.
	 */
	public static IlpFloatKey InnerCenterWidth = IltAbstractLink.InnerCenterWidth;

	/**
	 * The `inner border width' style key.
	 */
	public static IlpFloatKey InnerBorderWidth = IltAbstractLink.InnerBorderWidth;

	/** 
	 * The 'inner line style' key.
	 */
	public static IlpLineStyleKey InnerLineStyle = IltAbstractLink.InnerLineStyle;

	/** 
	 * The 'inner foreground color' key
	 */
	public static IlpColorKey InnerForegroundColor = IltAbstractLink.InnerForegroundColor;

	/** 
	 * The 'inner background color' key
	 */
	public static IlpColorKey InnerBackgroundColor = IltAbstractLink.InnerBackgroundColor;

	/**
	 * The `inner relief borders' style key.
	 */
	public static IlpBooleanKey InnerReliefBorders = IlpBooleanKey
	    .New("IltLink.InnerReliefBorders", true);

	/**
	 * The `inner border line style' style key.
	 */
	public static IlpLineStyleKey InnerBorderLineStyle = IlpLineStyleKey.New(
	    "IltLink.InnerBorderLineStyle", IltLineStyle.Solid);

	/**
	 * The `inner border color' style key.
	 */
	public static IlpColorKey InnerBorderColor = IlpColorKey.New("IltLink.InnerBorderColor",
	    IltrColor.BaseElementActiveBright);

	/**
	 * The `inner border color 2' style key.
	 */
	public static IlpColorKey InnerBorderColor2 = IlpColorKey.New("IltLink.InnerBorderColor2",
	    IltrColor.BaseElementActiveDark);

	/**
	 * The `decorations offset' style key.
	 */
	public static IlpPointKey DecorationsOffset = IlpPointKey.New("IltObject.DecorationsOffset",
	    new IlpPoint(0.0f, 0.0f));

	// --------------------------------------------------------------------------------------------
	// default base style mapping
	// --------------------------------------------------------------------------------------------

	public static IltBaseStyleMapping DefaultLinkBaseStyleMapping = new IltBaseStyleMapping();
	static {
		// Fills DefaultLinkBaseStyleMapping, which Mapper.applyBaseStyleMapping uses when the
		// graphic has no base style. This block must stay below the key declarations: static
		// fields are set in textual order, and a key declared later would still be null here.
		IltBaseStyleMapping mapping = DefaultLinkBaseStyleMapping;
		// Both arrows are off in the default mapping; only createBaseBiStyleMapping switches them
		// on, for a link whose two directions carry base styles.
		mapping.setBoolean(HasFromArrow, false);
		mapping.setBoolean(HasToArrow, false);
		mapping.setFloat(FromArrowSize, 8.0f);
		mapping.setFloat(ToArrowSize, 8.0f);
		mapping.setColor(FromArrowColor, IltrColor.BaseElementActive);
		mapping.setBoolean(FromArrowReliefBorders, true);
		mapping.setColor(FromArrowBorderColor, IltrColor.BaseElementActiveBright);
		mapping.setColor(FromArrowBorderColor2, IltrColor.BaseElementActiveDark);
		mapping.setColor(ToArrowColor, IltrColor.BaseElementActive);
		mapping.setBoolean(ToArrowReliefBorders, true);
		mapping.setColor(ToArrowBorderColor, IltrColor.BaseElementActiveBright);
		mapping.setColor(ToArrowBorderColor2, IltrColor.BaseElementActiveDark);

		mapping.setFloat(IltObject.ForcedWidth, 0.0f);
		mapping.setFloat(IltObject.CenterWidth, 3.0f);
		mapping.setLiteral(IltObject.LineStyle, IltLineStyle.Solid);
		mapping.setColor(IltObject.ForegroundColor, IltrColor.BaseElementActive);
		// A null background colour is stored as an explicit value rather than left unset.
		// InnerBackgroundColor below is handled the same way.
		mapping.setColor(IltObject.BackgroundColor, null);
		mapping.setBoolean(IltObject.ReliefBorders, true);
		mapping.setFloat(IltObject.BorderWidth, 1.0f);
		mapping.setColor(IltObject.BorderColor, IltrColor.BaseElementActiveBright);
		mapping.setColor(IltObject.BorderColor2, IltrColor.BaseElementActiveDark);
		mapping.setLiteral(IltObject.BorderLineStyle, IltLineStyle.Solid);

		// Inner widths of 0.0 give no inner line by default. createBaseBiStyleMapping sets
		// non-zero inner widths only when the two directions have different base styles.
		mapping.setFloat(InnerCenterWidth, 0.0f);
		mapping.setFloat(InnerBorderWidth, 0.0f);
		mapping.setLiteral(InnerLineStyle, IltLineStyle.Solid);
		mapping.setColor(InnerForegroundColor, IltrColor.BaseElementActive);
		mapping.setColor(InnerBackgroundColor, null);
		mapping.setBoolean(InnerReliefBorders, true);
		mapping.setColor(InnerBorderColor, IltrColor.BaseElementActiveBright);
		mapping.setColor(InnerBorderColor2, IltrColor.BaseElementActiveDark);
		mapping.setLiteral(InnerBorderLineStyle, IltLineStyle.Solid);

		// Installs the Mapper as the object mapper. Creating the Mapper also runs its static
		// initializer, which adds arrow values to the mappings IltObject.Mapper returns for each
		// base style.
		metainfo.setObjectMapper(new IltLink.Mapper("Mapper for drawn links"));
	}

	// --------------------------------------------------------------------------------------------
	// class members
	// --------------------------------------------------------------------------------------------

	/**
	 * The default label distance.
	 * @see  ilog.tgo.graphic.IltSatellite
	 */
	public static int DefaultLabelDistance = 3;
	/**
	 * The default alarm balloon offset.
	 * @see  ilog.tgo.graphic.IltAlarmBalloonDecoration
	 */
	public static int AlarmBalloonOffset = 6;

	// --------------------------------------------------------------------------------------------
	// class IltLink.Media
	// --------------------------------------------------------------------------------------------

	/**
	 * Media types.
	 */
	public static class Media extends IltEnum {
		/**
		 * Enum registry for Media. It must exist before the first constructor call, because each
		 * constructor adds its new value to it.
		 */
		public static IltEnumInfo metainfo;
		public static Media CNET, Fiber, Electrical;

		/**
		 * Every construction registers the value in metainfo, so a Media built outside the static
		 * block becomes one more value of the enum.
		 */
		public Media(String name_) {
			setName(name_);
			metainfo.addElement(this);
		}

		// Serialization.

		static final long serialVersionUID = 7723789824416867871L;

		/**
		 * Writes only a version byte. The value's own state is left to the inherited
		 * serialization, and readObject checks the byte.
		 */
		private void writeObject(ObjectOutputStream s) throws IOException {
			s.writeByte(1);
		}

		private void readObject(ObjectInputStream s)
		    throws IOException,
		      ClassNotFoundException {
			// Reads the version byte written above; any value other than 1 raises
			// IlInvalidSerialVersionException.
			byte version = s.readByte();
			if (version != 1)
				throw new IlInvalidSerialVersionException(this, version);
		}

		// Class initializer.

		static {
			Trace.BeginInit(Media.class);
			// The registry is created before the three values, since their constructors add
			// themselves to it.
			metainfo = new IltEnumInfo(Media.class, false);
			CNET = new Media("CNET");
			Fiber = new Media("Fiber");
			Electrical = new Media("Electrical");
			// If Media is first loaded through IltLink's DefaultMedia initializer, IltLink's field
			// is still null when this block runs, and the fallback sets it to Fiber. IltLink's own
			// assignment then stores Fiber as well.
			if (DefaultMedia == null)
				DefaultMedia = Fiber;
			Trace.EndInit(Media.class);
		}

	}

	// --------------------------------------------------------------------------------------------
	// class IltLink.Type
	// --------------------------------------------------------------------------------------------

	/**
	 * Link types.
	 */
	public static class Type extends IltEnum {
		/**
		 * Enum registry for Type, filled by the constructor just like the Media registry.
		 */
		public static IltEnumInfo metainfo;
		public static Type Standard, General;

		/**
		 * Each constructed Type is registered in metainfo. createBase tests for General, and
		 * setAttributeValue falls back to DefaultType for null or unset values.
		 */
		public Type(String name_) {
			setName(name_);
			metainfo.addElement(this);
		}

		// Serialization.

		static final long serialVersionUID = 2305392138398262800L;

		/**
		 * Writes only the version byte 1, which readObject checks.
		 */
		private void writeObject(ObjectOutputStream s) throws IOException {
			s.writeByte(1);
		}

		private void readObject(ObjectInputStream s)
		    throws IOException,
		      ClassNotFoundException {
			// Any version byte other than 1 raises IlInvalidSerialVersionException.
			byte version = s.readByte();
			if (version != 1)
				throw new IlInvalidSerialVersionException(this, version);
		}

		// Class initializer.

		static {
			Trace.BeginInit(Type.class);
			// The registry is created before Standard and General, which register themselves in
			// it.
			metainfo = new IltEnumInfo(Type.class, false);
			Standard = new Type("Standard");
			General = new Type("General");
			Trace.EndInit(Type.class);
		}

	}

	//------------------------------------------------------------------------------------
	// class IltLink.DecorationPosition
	//------------------------------------------------------------------------------------

	/**
	 * Decoration positions.
	 */
	public static class DecorationPosition
	    extends IltObject.DecorationPosition {
		/**
		 * Link-specific decoration positions used by both attacher configurators, the predicates,
		 * the plinth update and getCenterDecorationPosition.
		 */
		public static IltLink.DecorationPosition Media, FromSecStateModifier,
		    ToSecStateModifier;

		public static IltEnumInfo metainfo;

		static {
			Trace.BeginInit(IltLink.DecorationPosition.class);
			// Creates the enum registry for this position class when the class is first
			// initialized.
			metainfo = new IltEnumInfo(IltLink.DecorationPosition.class);
			Trace.EndInit(IltLink.DecorationPosition.class);
		}

		// ----------------------------------------------------------------

		// Serialization.

		static final long serialVersionUID = 1113433711708303893L;

		/**
		 * Writes only the version byte 1.
		 */
		private void writeObject(ObjectOutputStream s) throws IOException {
			s.writeByte(1);
		}

		private void readObject(ObjectInputStream s)
		    throws IOException,
		      ClassNotFoundException {
			// Rejects any stream whose version byte is not 1.
			byte version = s.readByte();
			if (version != 1)
				throw new IlInvalidSerialVersionException(this, version);
		}

	}

	//------------------------------------------------------------------------------------
	// class IltLink.Mapper
	//------------------------------------------------------------------------------------

	public static class Mapper extends IltAbstractLink.Mapper {
		// ----------------------------------------------------------------
		// class data
		// ----------------------------------------------------------------

		private static Dictionary baseBiStyleMappings;

		// ----------------------------------------------------------------
		// applying the mappings to graphic objects
		// ----------------------------------------------------------------

		/**
		 * Applies to the style of <code>object</code> the base style mapping
		 * of the graphic's base style, the bi-style mapping if a reverse base
		 * style is also set, or {@link IltLink#DefaultLinkBaseStyleMapping}
		 * if no base style is set, then the inherited base style mapping.
		 * @see  #GetBaseBiStyleMapping
		 */
		public void applyBaseStyleMapping(IltCompositeGraphic graphic,
		                                  IltObject object) {
			// Reads both the base style and the reverse base style from the graphic's base
			// parameters. The pair decides which mapping is written into the object's legend.
			IltBaseStyle baseStyle_ = (IltBaseStyle) graphic
			    .getBaseParameter(IltBaseElement.BaseStyle);
			IltBaseStyle reverseBaseStyle_ = (IltBaseStyle) graphic
			    .getBaseParameter(IltLinkBase.ReverseBaseStyle);
			IltBaseStyleMapping base = null;

			// Base style only: the single-style mapping of that style.
			if (reverseBaseStyle_ == null && baseStyle_ != null) {
				base = Mapper.GetBaseStyleMapping(baseStyle_);
			} else if (reverseBaseStyle_ != null && baseStyle_ != null) {
				// Both styles: the cached or newly built bi-style mapping. When none exists for
				// the pair, the base style's single mapping is used instead. For example, base
				// CarryingTraffic with reverse NoTraffic gives a bi-style mapping, while base
				// NoTraffic with a SONET reverse style gives null and falls back to the NoTraffic
				// mapping.
				base = GetBaseBiStyleMapping(baseStyle_, reverseBaseStyle_);
				if (base == null)
					base = Mapper.GetBaseStyleMapping(baseStyle_);
			} else {
				// Every other case, including no base style at all or a reverse style without a
				// base style, uses DefaultLinkBaseStyleMapping.
				base = IltLink.DefaultLinkBaseStyleMapping;
			}
			// Writes the chosen mapping into the object's style for this graphic. The cast
			// requires getStyle to return an IltObjectLegend.
			base.apply(object, (IltObjectLegend) object.getStyle(graphic));

			// The inherited base style mapping runs after the link's own mapping has been applied.
			super.applyBaseStyleMapping(graphic, object);
		}

		/*
		 * Draws the base line in the mapped alarm color when requested.
		 */

		public void afterAllMapping(IltCompositeGraphic graphic,
		                            IltObject object) {
			// Reads the graphic legend, the same style the mappings above write to.
			IlpAbstractStyle style = graphic.getLegend();
			// The base line is replaced only when both UseAlarmColorForBase and HasAlarmColor are
			// true. Otherwise the line spec already on the base stays.
			if (style.getBoolean(IltLink.UseAlarmColorForBase)
			    && style.getBoolean(IltObject.HasAlarmColor)) {
				// Replaces the base's _LineSpec with one solid line in MappedColor, with no second
				// colour. Its thickness is CenterWidth plus BorderWidth, so 3.0 and 1.0 give 4.0.
				graphic
				    .setBaseParameter(
				        IltLinkBase._LineSpec,
				        IltLineSpec
				            .NewSimpleLineSpec(
				                style.getFloat(IltObject.CenterWidth)
				                    + style.getFloat(IltObject.BorderWidth),
				                Ilt1DPalette
				                    .New1DPalette(
				                        IltLineStyle.Solid,
				                        style
				                            .getColor(IltObject.MappedColor),
				                        null)));
			}
		}

		// ----------------------------------------------------------------
		// constructors
		// ----------------------------------------------------------------

		public Mapper(String name) {
			// Hands the name to the inherited mapper. IltLink's static block creates the instance
			// that is installed as the object mapper.
			super(name);
		}

		// ----------------------------------------------------------------
		// class initializer
		// ----------------------------------------------------------------

		static {
			// Sets arrow values on the mapping that IltObject.Mapper returns for each base style.
			// createBaseBiStyleMapping later reads these same mappings key by key.
			Trace.BeginInit(IltLink.Mapper.class);
			IltBaseStyleMapping mapping; //Out of Service
			
			// Out of service: flat arrows with a 0.67 grey fill and a 0.47 grey border, and the
			// second border colour set to null.
			mapping = IltObject.Mapper.GetBaseStyleMapping(IltBaseStyle.OutOfService);
			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.47f,
			        0.47f, 0.47f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.ToArrowBorderColor, new Color(0.47f, 0.47f,
			        0.47f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			//Not Installed
			mapping = IltObject.Mapper.GetBaseStyleMapping(IltBaseStyle.NotInstalled);
			// Not installed gets exactly the same arrow values as out of service.
			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.47f,
			        0.47f, 0.47f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.ToArrowBorderColor, new Color(0.47f, 0.47f,
			        0.47f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// No Traffic
			mapping = IltObject.Mapper.GetBaseStyleMapping(IltBaseStyle.NoTraffic);
			// No traffic widens the main centre line to 5.0 and uses the same flat grey arrows as
			// out of service.
			mapping.setFloat(IltObject.CenterWidth, 5.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.47f,
			        0.47f, 0.47f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.ToArrowBorderColor, new Color(0.47f, 0.47f,
			        0.47f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// Carrying Traffic
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltBaseStyle.CarryingTraffic);
			// Carrying traffic keeps a 3.0 centre and gives both arrows relief borders: a 0.73
			// grey fill with 0.4 and 0.73 grey border colours.
			mapping.setFloat(IltObject.CenterWidth, 3.0f);
			mapping.setColor(IltLink.FromArrowColor, new Color(0.73f, 0.73f,
			    0.73f));
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.4f, 0.4f,
			        0.4f));
			mapping.setColor(IltLink.FromArrowBorderColor2, new Color(0.73f,
			    0.73f, 0.73f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, true);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.73f, 0.73f,
			    0.73f));
			mapping.setColor(IltLink.ToArrowBorderColor, new Color(0.4f, 0.4f,
			    0.4f));
			mapping
			    .setColor(IltLink.ToArrowBorderColor2, new Color(0.73f, 0.73f,
			        0.73f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, true);

			// SONET Disabled
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.Disabled));

			// SONET Disabled uses the flat grey arrows. Its base style is looked up through
			// IltSONETDefaultMapper.GetBaseStyle, so that mapper's styles must be available while
			// this block runs.
			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.47f,
			        0.47f, 0.47f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.ToArrowBorderColor, new Color(0.47f, 0.47f,
			        0.47f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// SONET inactive
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.Inactive));

			// SONET Inactive widens the centre line to 5.0 and uses the flat grey arrows.
			mapping.setFloat(IltObject.CenterWidth, 5.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.47f,
			        0.47f, 0.47f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping
			    .setColor(IltLink.ToArrowBorderColor, new Color(0.47f, 0.47f,
			        0.47f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// Sonet Active
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.Active));

			// SONET Active sets a 5.0 centre and arrow colours equal to those that
			// createBaseBiStyleMapping gives an Active inner line. The relief-border keys are not
			// touched for this style.
			mapping.setFloat(IltObject.CenterWidth, 5.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(0.25f, 0.75f,
			    0.74f));
			mapping
			    .setColor(IltLink.FromArrowBorderColor, new Color(0.5f, 1.0f,
			        0.75f));
			mapping.setColor(IltLink.FromArrowBorderColor2, new Color(0.25f,
			    0.5f, 0.5f));

			mapping.setColor(IltLink.ToArrowColor, new Color(0.25f, 0.75f, 0.74f));
			mapping.setColor(IltLink.ToArrowBorderColor, new Color(0.5f, 1.0f,
			    0.75f));
			mapping.setColor(IltLink.ToArrowBorderColor2, new Color(0.25f,
			    0.5f, 0.5f));

			// SONET Active Protecting
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.ActiveProtecting));

			// Active protecting sets a 5.0 centre and arrow colours equal to its inner-line
			// colours in createBaseBiStyleMapping. The relief-border keys are not touched.
			mapping.setFloat(IltObject.CenterWidth, 5.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(1.0f, 0.75f, 0.0f));
			mapping.setColor(IltLink.FromArrowBorderColor, new Color(1.0f,
			    1.0f, 0.75f));
			mapping.setColor(IltLink.FromArrowBorderColor2,
			    new Color(0.75f, 0.5f, 0.0f));

			mapping.setColor(IltLink.ToArrowColor, new Color(1.0f, 0.75f, 0.0f));
			mapping.setColor(IltLink.ToArrowBorderColor, new Color(1.0f, 1.0f,
			    0.75f));
			mapping.setColor(IltLink.ToArrowBorderColor2, new Color(0.75f,
			    0.5f, 0.0f));

			// SONET Troubled Protected
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.TroubledProtected));

			// Troubled protected sets a 5.0 centre with flat 0.67 grey arrows, a (1, 1, 0) border
			// colour and no second border colour.
			mapping.setFloat(IltObject.CenterWidth, 5.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(0.67f, 0.67f,
			    0.67f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping.setColor(IltLink.FromArrowBorderColor, new Color(1.0f,
			    1.0f, 0.0f));
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(0.67f, 0.67f, 0.67f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping.setColor(IltLink.ToArrowBorderColor, new Color(1.0f, 1.0f,
			    0.0f));
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// SONET Troubled Unprotected
			mapping = IltObject.Mapper
			    .GetBaseStyleMapping(IltSONETDefaultMapper
			        .GetBaseStyle(IltSONET.State.TroubledUnprotected));

			// Troubled unprotected gets the widest centre, 7.0, and flat arrows filled with (1, 0,
			// 0) with both border colours set to null.
			mapping.setFloat(IltObject.CenterWidth, 7.0f);

			mapping.setColor(IltLink.FromArrowColor, new Color(1.0f, 0.0f, 0.0f));
			mapping.setBoolean(IltLink.FromArrowReliefBorders, false);
			mapping.setValue(IltLink.FromArrowBorderColor, null);
			mapping.setValue(IltLink.FromArrowBorderColor2, null);

			mapping.setColor(IltLink.ToArrowColor, new Color(1.0f, 0.0f, 0.0f));
			mapping.setBoolean(IltLink.ToArrowReliefBorders, false);
			mapping.setValue(IltLink.ToArrowBorderColor, null);
			mapping.setValue(IltLink.ToArrowBorderColor2, null);

			// The bi-style cache starts out null. The first call to SetBaseBiStyleMapping or
			// GetBaseBiStyleMapping creates it.
			baseBiStyleMappings = null;
			Trace.EndInit(IltLink.Mapper.class);
		}

		// ----------------------------------------------------------------
		// class methods
		// ----------------------------------------------------------------

		public static void SetBaseBiStyleMapping(IltBaseStyle fromBaseStyle,
		                                         IltBaseStyle toBaseStyle,
		                                         IltBaseStyleMapping mapping) {
			// Stores the mapping in a two-level table, keyed first by the from style and then by
			// the to style. An existing entry for the pair is replaced, and GetBaseBiStyleMapping
			// then returns this mapping instead of building one.
			Dictionary fromMap;
			if (baseBiStyleMappings == null) {
				baseBiStyleMappings = new IlFastHashtable();
				fromMap = null;
			} else {
				fromMap = (Dictionary) baseBiStyleMappings
				    .get(fromBaseStyle);
			}

			// Creates the inner table the first time a from style is seen.
			if (fromMap == null) {
				fromMap = new IlFastHashtable();
				baseBiStyleMappings.put(fromBaseStyle, fromMap);
			}
			fromMap.put(toBaseStyle, mapping);
		}

		public static IltBaseStyleMapping GetBaseBiStyleMapping(IltBaseStyle fromBaseStyle,
		                                                        IltBaseStyle toBaseStyle) {
			// Looks the pair up in the same two-level cache, creating the outer table and the from
			// style's inner table when they are missing.
			Dictionary fromMap;
			if (baseBiStyleMappings == null) {
				baseBiStyleMappings = new IlFastHashtable();
				fromMap = null;
			} else {
				fromMap = (Dictionary) baseBiStyleMappings
				    .get(fromBaseStyle);
			}

			if (fromMap == null) {
				fromMap = new IlFastHashtable();
				baseBiStyleMappings.put(fromBaseStyle, fromMap);
			}

			// A cached mapping is returned as is; otherwise one is built. Only a non-null result
			// is cached, so a pair with no bi-style mapping is rebuilt, and returns null, on every
			// call.
			IltBaseStyleMapping result = (IltBaseStyleMapping) fromMap
			    .get(toBaseStyle);
			if (result == null) {
				result = createBaseBiStyleMapping(fromBaseStyle, toBaseStyle);
				if (result != null)
					fromMap.put(toBaseStyle, result);
			}
			return result;
		}

		/**
		 * Builds the mapping for a link whose directions carry two base styles. ToArrow keys come
		 * from the from style's mapping and all other keys from the to style's mapping. Both
		 * arrows are switched on, and the from style chooses the inner line.
		 */
		private static IltBaseStyleMapping createBaseBiStyleMapping(IltBaseStyle fromBaseStyle,
		                                                            IltBaseStyle toBaseStyle) {
		    // no mapping when only the first style is a basic traffic style
		    if ((fromBaseStyle == IltBaseStyle.CarryingTraffic
		      || fromBaseStyle == IltBaseStyle.NoTraffic
		      || fromBaseStyle == IltBaseStyle.OutOfService
		      || fromBaseStyle == IltBaseStyle.NotInstalled)
		      && toBaseStyle != IltBaseStyle.CarryingTraffic
		      && toBaseStyle != IltBaseStyle.NoTraffic
		      && toBaseStyle != IltBaseStyle.OutOfService 
		      && toBaseStyle != IltBaseStyle.NotInstalled) {
		      // Returns null when the from style is one of the four basic traffic styles and the
		      // to style is none of them, for example NoTraffic with a SONET style. The reverse
		      // pairing, a SONET from style with a basic to style, is still combined.
		      return null;
		    }

		    // A new mapping per call, so changing a result never alters the single-style mappings
		    // it was copied from.
		    IltBaseStyleMapping result = new IltBaseStyleMapping();
		    IltBaseStyleMapping baseStyleMapping;

		    // "ToArrow" keys from the first style
		    baseStyleMapping = Mapper.GetBaseStyleMapping(fromBaseStyle);
		    for (Enumeration keys = baseStyleMapping.keys();
		      keys.hasMoreElements();) {
		      IlpKey key = (IlpKey) keys.nextElement();
		      // Substring test on the key name. Any key whose name contains ToArrow, such as
		      // IltLink.ToArrowColor or IltLink.ToArrowBorderColor2, is taken from the from style.
		      if (key.getName().indexOf("ToArrow") != -1) {
		        Object value = baseStyleMapping.getValue(key);
		        result.setValue(key, value == null ? null : value);
		      }
		    }

		    // all other keys from the second style
		    baseStyleMapping = Mapper.GetBaseStyleMapping(toBaseStyle);
		    for (Enumeration keys = baseStyleMapping.keys();
		      keys.hasMoreElements();) {
		      IlpKey key = (IlpKey) keys.nextElement();
		      // The opposite test, so every other key of the to style is copied, including the
		      // FromArrow keys, CenterWidth and the main colours. No key is set by both loops.
		      if (key.getName().indexOf("ToArrow") == -1) {
		        Object value = baseStyleMapping.getValue(key);
		        result.setValue(key, value == null ? null : value);
		      }
		    }

			//turn on arrows
			result.setBoolean(IltLink.HasFromArrow, true);
			// Together with the line above, forces both arrows on after the copies, overriding any
			// HasFromArrow or HasToArrow value taken from the to style.
			result.setBoolean(IltLink.HasToArrow, true);
			
			if (fromBaseStyle != toBaseStyle) {
				if (fromBaseStyle == IltBaseStyle.OutOfService
					|| fromBaseStyle == IltBaseStyle.NotInstalled) {
					// Out of service or not installed: a 2-wide inner line in the DisabledBorder
					// style, 0.47 foreground on 0.67 background, with no inner border.
					result.setFloat(IltLink.InnerCenterWidth, 2);
					result.setLiteral(IltLink.InnerLineStyle,
					    IltrLineStyle.DisabledBorder);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(0.47f, 0.47f, 0.47f));
					result.setColor(IltLink.InnerBackgroundColor,
					    new Color(0.67f, 0.67f, 0.67f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				}
				else if (fromBaseStyle == IltBaseStyle.NoTraffic) {
					// No traffic: a 1-wide solid inner line in 0.47 grey with no inner border.
					result.setFloat(IltLink.InnerCenterWidth, 1);
					result.setLiteral(IltLink.InnerLineStyle, IltLineStyle.Solid);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(0.47f, 0.47f, 0.47f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				} else if (fromBaseStyle == IltBaseStyle.CarryingTraffic) {
					// Carrying traffic: no inner centre line, only a 1-wide relief border in 0.9
					// and 0.4 grey.
					result.setFloat(IltLink.InnerCenterWidth, 0);//only border
					result.setFloat(IltLink.InnerBorderWidth, 1);
					result.setBoolean(IltLink.InnerReliefBorders, true);
					result.setColor(IltLink.InnerBorderColor, new Color(0.9f,
						0.9f, 0.9f));
					result.setColor(IltLink.InnerBorderColor2, new Color(0.4f,
						0.4f, 0.4f));
				} else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.Disabled)) {
					// SONET Disabled gets the same inner line as out of service.
					result.setFloat(IltLink.InnerCenterWidth, 2);
					result.setLiteral(IltLink.InnerLineStyle,
					    IltrLineStyle.DisabledBorder);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(0.47f, 0.47f, 0.47f));
					result.setColor(IltLink.InnerBackgroundColor,
					    new Color(0.67f, 0.67f, 0.67f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				}else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.Inactive)) {
					// SONET Inactive gets the same inner line as no traffic.
					result.setFloat(IltLink.InnerCenterWidth, 1);
					result.setLiteral(IltLink.InnerLineStyle, IltLineStyle.Solid);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(0.47f, 0.47f, 0.47f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				} else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.Active)) {
					// SONET Active: a 1-wide solid inner line and a 1-wide relief border, in the
					// colours set for its arrows in the Mapper initializer.
					result.setFloat(IltLink.InnerCenterWidth, 1);
					result.setLiteral(IltLink.InnerLineStyle, IltLineStyle.Solid);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(0.25f, 0.75f, 0.74f));
					result.setFloat(IltLink.InnerBorderWidth, 1);
					result.setBoolean(IltLink.InnerReliefBorders, true);
					result.setColor(IltLink.InnerBorderColor, new Color(0.5f,
					    1.0f, 0.75f));
					result.setColor(IltLink.InnerBorderColor2, new Color(0.25f,
					    0.5f, 0.5f));
				} else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.ActiveProtecting)) {
					// Active protecting follows the same pattern as Active, with its own arrow
					// colours.
					result.setFloat(IltLink.InnerCenterWidth, 1);
					result.setLiteral(IltLink.InnerLineStyle, IltLineStyle.Solid);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(1.0f, 0.75f, 0.0f));
					result.setFloat(IltLink.InnerBorderWidth, 1);
					result.setBoolean(IltLink.InnerReliefBorders,true);
					result.setColor(IltLink.InnerBorderColor, 
						new Color(1.0f, 1.0f, 0.75f));
					result.setColor(IltLink.InnerBorderColor2, 
						new Color(0.75f, 0.5f, 0.0f));
				} else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.TroubledProtected)) {
					// Troubled protected: a 1-wide inner line in the TroubledProtected line style,
					// (1, 1, 0) over 0.47 grey, with no inner border.
					result.setFloat(IltLink.InnerCenterWidth, 1);
					result.setLiteral(IltLink.InnerLineStyle,
					    IltrLineStyle.TroubledProtected);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(1.0f, 1.0f, 0.0f));
					result.setColor(IltLink.InnerBackgroundColor,
					    new Color(0.47f, 0.47f, 0.47f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				} else if (fromBaseStyle == IltSONETDefaultMapper
				    .GetBaseStyle(IltSONET.State.TroubledUnprotected)) {
					// Troubled unprotected: a 3-wide inner line in the TroubledUnprotected line
					// style, in (1, 0, 0), with no inner border.
					result.setFloat(IltLink.InnerCenterWidth, 3);
					result.setLiteral(IltLink.InnerLineStyle,
					    IltrLineStyle.TroubledUnprotected);
					result.setColor(IltLink.InnerForegroundColor,
					    new Color(1.0f, 0.0f, 0.0f));
					result.setFloat(IltLink.InnerBorderWidth, 0);
				}
			} else {
				// Same style in both directions: both inner widths are 0. For example,
				// CarryingTraffic with CarryingTraffic gets arrows but no inner line.
				result.setFloat(IltLink.InnerCenterWidth, 0);
				result.setFloat(IltLink.InnerBorderWidth, 0);
			}
			
			// The result is cached by GetBaseBiStyleMapping, not here. If the from style differs
			// from the to style but matches no branch, the inner keys keep whatever the to style's
			// mapping supplied, if anything.
			return result;
		}

	}

	// --------------------------------------------------------------------------------------------
	// class IltLink.SymbolicAttacherConfigurator
	// --------------------------------------------------------------------------------------------

	/**
	 * A symbolic representation attacher configurator.
	 */
	public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator { 
		/**
		 * Configures <code>arg</code> for this representation style.
		 * @param arg  the attacher info
		 */
		public void configure(IltAttacherInfo arg) {
			// Installs a new attach strategy on arg, then adds twelve positions in the order
			// written. AlarmBalloonContents is the only one of them that gets no position mapper
			// in this method.
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			arg.setAttachStrategy(attachStrategy);

			attachStrategy.add(IltObject.DecorationPosition.Gravity);
			attachStrategy.add(IltLink.DecorationPosition.Media);
			attachStrategy.add(IltObject.DecorationPosition.Name);
			attachStrategy
			    .add(IltObject.DecorationPosition.SecStateModifier);
			attachStrategy.add(IltObject.DecorationPosition.ContainerStatus);
			attachStrategy.add(IltObject.DecorationPosition.InState);
			attachStrategy.add(IltObject.DecorationPosition.OutState);
			attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
			attachStrategy
			    .add(IltLink.DecorationPosition.FromSecStateModifier);
			attachStrategy
			    .add(IltLink.DecorationPosition.ToSecStateModifier);
			attachStrategy
			    .add(IltObject.DecorationPosition.AlarmBalloonContents);
			attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);

			// Each position mapper comes from its own protected configure method, so a subclass
			// can override the placement of a single position.
			IltPositionSystemMapper positionSystemMapper = arg.getPositionSystemMapper();

			// Gravity.
			positionSystemMapper.add(IltObject.DecorationPosition.Gravity,
			    configureGravity());

			// Media.
			positionSystemMapper.add(IltLink.DecorationPosition.Media,
			    configureMedia());

			// Name.
			positionSystemMapper.add(IltObject.DecorationPosition.Name,
			    configureName());

			// Secondary state modifier.
			positionSystemMapper.add(
			    IltObject.DecorationPosition.SecStateModifier,
			    configureSecStateModifier());

			// Container status.
			positionSystemMapper.add(
			    IltObject.DecorationPosition.ContainerStatus,
			    configureContainerStatus());

			// System window.
			positionSystemMapper.add(
			    IltObject.DecorationPosition.SystemWindow,
			    configureSystemWindow());

			// In State
			positionSystemMapper.add(
			    IltObject.DecorationPosition.InState,
			    configureInState());

			// Out State
			positionSystemMapper.add(
			    IltObject.DecorationPosition.OutState,
			    configureOutState());

			// From secondary state modifier.
			positionSystemMapper.add(
			    IltLink.DecorationPosition.FromSecStateModifier,
			    configureFromSecStateModifier());

			// To secondary state modifier.
			positionSystemMapper.add(
			    IltLink.DecorationPosition.ToSecStateModifier,
			    configureToSecStateModifier());

			// Alarm balloon.
			positionSystemMapper.add(
			    IltObject.DecorationPosition.AlarmBalloon,
			    configureAlarmBalloon());
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureGravity() {
			// Holds two mappings whose predicates are each other's negation. With gravity: the
			// system window update (with false), the plinth, the merging of names into satellites,
			// and centring at Gravity. Without gravity: only the plain system window update.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping gravity = new IltMapping(IltLink
			    .GetGravityPredicate());
			gravity.add(IltObject.CreateSystemWindowUpdate(false));
			gravity.add(IltLink.GetPlinthGraphicUpdate());

			// Nested mapping: the satellite update runs only when there are name decorations to
			// merge.
			IltMapping name = new IltMapping(IltLink.GetNamePredicate());
			name.add(IltLink.GetSatelliteGraphicUpdate());
			gravity.add(name);

			// Gravity decorations are attached at the link's middle through getAttachmentToCenter,
			// which adds DecorationsOffset.
			gravity.add(new IltAttachmentSetter(
			    IltObject.DecorationPosition.Gravity, IltLink
			        .CreateCenterAttachmentGetter(IltObject.DecorationPosition.Gravity)));
			result.add(gravity);

			// Negates the shared gravity predicate, which GetGravityPredicate returns from its
			// cache on each call.
			IltPredicate p = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					return IltLink.GetGravityPredicate().isValid(object,
					    graphic) == false;
				}
			};

			IltMapping negativeGravity = new IltMapping(p);
			negativeGravity.add(IltObject.GetSystemWindowUpdate());
			result.add(negativeGravity);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureMedia() {
			// With visible media decorations, names are merged by the satellite update into the
			// centre decoration, and the media is attached at the middle of the link.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p_Media = new IltMapping(IltLink
			    .GetMediaPredicate());

			IltMapping p_Name = new IltMapping(IltLink.GetNamePredicate());
			p_Name.add(IltLink.GetSatelliteGraphicUpdate());
			p_Media.add(p_Name);

			p_Media
			    .add(new IltAttachmentSetter(
			        IltLink.DecorationPosition.Media, IltLink
			            .CreateCenterAttachmentGetter(IltLink.DecorationPosition.Media)));
			result.add(p_Media);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureName() {
			// Names are centred. getAttachmentToCenter adds LabelOffset to DecorationsOffset for
			// the Name position only.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p_Name = new IltMapping(IltLink.GetNamePredicate());
			p_Name
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.Name, IltLink
			            .CreateCenterAttachmentGetter(IltObject.DecorationPosition.Name)));
			result.add(p_Name);

			return result;

		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureSecStateModifier() {
			// Extends the inherited mapper with a mapping that applies only when secondary state
			// modifiers exist.
			IltDefaultPositionMapper result = super
			    .configureSecStateModifier();

			IltMapping p = new IltMapping(IltObject
			    .GetSecStateModifierPredicate());

			// Contents alignment depends on SecondaryStateStackerPosition: 4 when it equals 8, and
			// 8 for any other value.
			IltIntegerValueGetter contentsAlignmentGetter = new IltIntegerValueGetter() {
				public int get(IltObject element, IltGraphic graphic) {
					if (graphic
					    .getLegend()
					    .getInteger(
					        IltObject.SecondaryStateStackerPosition) == 8) {
						return 4;
					} else {
						return 8;
					}
				}
			};

			// Stacks the object state's secondary states at SecStateModifier, with contents
			// orientation 96 and the alignment computed by the getter above.
			IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
			    IltObject.ObjectStateAttribute, null,
			    IltObject.DecorationPosition.SecStateModifier);
			adder.setContentsOrientation(96);
			adder.setContentsAlignment(contentsAlignmentGetter);
			adder.addPosition(IltObject.DecorationPosition.SecStateModifier);
			p.add(adder);

			// Places the stack either at the centre or next to the centre decoration; see
			// GetSecStateModifierAttachmentGetter.
			p
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.SecStateModifier, IltLink
			            .GetSecStateModifierAttachmentGetter()));

			// Information window
			p.add(IltObject.GetInformationWindowUpdate());

			// The information window update runs after the stacker and its placement, within the
			// same mapping.
			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureContainerStatus() {
			// Extends the inherited mapper with a placement for container status decorations.
			IltDefaultPositionMapper result = super
			    .configureContainerStatus();

			IltMapping p = new IltMapping(IltObject
			    .GetContainerStatusPredicate());

			// Placement at the centre or below the centre decoration; see
			// GetContainerStatusAttachmentGetter.
			p
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.ContainerStatus, IltLink
			            .GetContainerStatusAttachmentGetter()));
			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureSystemWindow() {
			// Places system window decorations at the centre or beside the centre decoration.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltObject
			    .GetSystemWindowPredicate());
			p
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.SystemWindow, IltLink
			            .GetSystemWindowAttachmentGetter()));
			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureInState() {
			// Places in-state decorations through GetInStateAttachmentGetter, whose vertical
			// offset depends on the stacker position.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltObject.GetInStatePredicate());
			p
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.InState, IltLink
			            .GetInStateAttachmentGetter()));
			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureOutState() {
			// Places out-state decorations, which may sit beside in-state decorations; see
			// GetOutStateAttachmentGetter.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltObject.GetOutStatePredicate());
			p.add(new IltAttachmentSetter(
			    IltObject.DecorationPosition.OutState, IltLink
			        .GetOutStateAttachmentGetter()));

			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureFromSecStateModifier() {
			// Stacks the object state's PSRIFromEnd elements at FromSecStateModifier and attaches
			// the group to the base at the from end.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltLink
			    .GetFromSecStateModifierPredicate());

			// Put the psrif elements
			IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
			    IltObject.ObjectStateAttribute,
			    IltGraphicElementName.PSRIFromEnd,
			    IltLink.DecorationPosition.FromSecStateModifier);
			adder
			    .addPosition(IltLink.DecorationPosition.FromSecStateModifier);
			adder.setContentsOrientation(96);

			adder.setContentsAlignment(64);
			p.add(adder);

			// Position the group of psrif.
			IltAttachmentToBase fsp = new IltAttachmentToBase(
			    IltAttachmentLocation.NearFromLink,
			    IltAttachmentLocation.FromLink, new IlvPoint());

			// Uses the NearFromLink and FromLink locations with a zero offset. The to end below
			// uses NearToLink and ToLink in the same way.
			p
			    .add(new IltAttachmentSetter(
			        IltLink.DecorationPosition.FromSecStateModifier, fsp));

			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureToSecStateModifier() {
			// Mirror of the from-end mapping, for PSRIToEnd elements at ToSecStateModifier.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltLink
			    .GetToSecStateModifierPredicate());

			// Put the psrit elements
			IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
			    IltObject.ObjectStateAttribute,
			    IltGraphicElementName.PSRIToEnd,
			    IltLink.DecorationPosition.ToSecStateModifier);
			adder
			    .addPosition(IltLink.DecorationPosition.ToSecStateModifier);
			adder.setContentsOrientation(96);
			adder.setContentsAlignment(64);
			p.add(adder);

			// Position the group of psrit
			IltAttachmentToBase toSNetStateModifierAttachmentToBase = new IltAttachmentToBase(
			    IltAttachmentLocation.NearToLink,
			    IltAttachmentLocation.ToLink, new IlvPoint());

			p
			    .add(new IltAttachmentSetter(
			        IltLink.DecorationPosition.ToSecStateModifier,
			        toSNetStateModifierAttachmentToBase));
			result.add(p);

			return result;
		}

		/**
		 * Called by {@linkplain #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureAlarmBalloon() {

			// The alarm balloon is placed by a getter built once from Gravity with the arguments
			// 0, 0 and 3.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltLink
			    .GetAlarmBalloonPredicate());

			p
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.AlarmBalloon, IltLink
			            .GetAlarmBalloonAttachmentGetter()));

			result.add(p);

			return result;
		}
	}

	// --------------------------------------------------------------------------------------------
	// class IltLink.LogicalAttacherConfigurator
	// --------------------------------------------------------------------------------------------

	/**
	 * A logical representation attacher configurator.
	 * Extends IltObject.LogicalAttacherConfigurator.
	 */
	public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
		/**
		 * Adds eleven positions to the strategy. Only Media, Name and the two end modifiers get
		 * position mappers from this method.
		 */
		public void configure(IltAttacherInfo arg) {
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			arg.setAttachStrategy(attachStrategy);

			attachStrategy.add(IltLink.DecorationPosition.Media);
			attachStrategy.add(IltObject.DecorationPosition.Name);
			attachStrategy
			    .add(IltObject.DecorationPosition.AlarmExtension);
			attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
			attachStrategy
			    .add(IltObject.DecorationPosition.SecStateModifier);
			attachStrategy.add(IltObject.DecorationPosition.ContainerStatus);
			attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
			attachStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
			attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);
			attachStrategy
			    .add(IltLink.DecorationPosition.FromSecStateModifier);
			attachStrategy.add(IltLink.DecorationPosition.ToSecStateModifier);

			IltPositionSystemMapper positionSystemMapper = arg.getPositionSystemMapper();

			// Media.
			positionSystemMapper.add(IltLink.DecorationPosition.Media,
			    configureMedia());

			// Name.
			positionSystemMapper.add(IltObject.DecorationPosition.Name,
			    configureName());

			// From secondary state modifier.
			positionSystemMapper.add(
			    IltLink.DecorationPosition.FromSecStateModifier,
			    configureFromSecStateModifier());

			// To secondary state modifier.
			positionSystemMapper.add(
			    IltLink.DecorationPosition.ToSecStateModifier,
			    configureToSecStateModifier());

		}

		/**
		 * Called by {@link #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureMedia() {

			// Adjusts the media icon size, then attaches it to the base with LeftCenter for both
			// locations and an offset of (3, 0).
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p_Media = new IltMapping(IltLink
			    .GetMediaPredicate());

			p_Media.add(IltObject
			    .GetAdjustIconSizeUpdate(IltLink.DecorationPosition.Media));

			IltAttachmentToBase lna = new IltAttachmentToBase(
			    IlpAttachmentLocation.LeftCenter,
			    IlpAttachmentLocation.LeftCenter, new IlvPoint(3f, 0f));
			p_Media.add(new IltAttachmentSetter(
			    IltLink.DecorationPosition.Media, lna));

			result.add(p_Media);

			return result;
		}

		/**
		 * Called by {@link #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureName() {
			// Names are placed relative to the Media position by a getter that
			// IltObject.CreateLogicalNameAttachmentGetter builds.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p_Name = new IltMapping(IltLink.GetNamePredicate());
			p_Name
			    .add(new IltAttachmentSetter(
			        IltObject.DecorationPosition.Name, IltLink
			            .GetLogicalNameAttachmentGetter()));
			result.add(p_Name);
			return result;
		}

		/**
		 * Called by {@link #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureFromSecStateModifier() {
			// Uses the same stacker as the symbolic form. The group sits next to the alarm balloon
			// when there is one, and otherwise against the base.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltLink
			    .GetFromSecStateModifierPredicate());

			// Put the psrif elements
			IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
			    IltObject.ObjectStateAttribute,
			    IltGraphicElementName.PSRIFromEnd,
			    IltLink.DecorationPosition.FromSecStateModifier);
			adder
			    .addPosition(IltLink.DecorationPosition.FromSecStateModifier);
			adder.setContentsOrientation(96);
			adder.setContentsAlignment(64);
			p.add(adder);

			// Position the group of psrif.
			p.add(new IltAttachmentSetter(
			    IltLink.DecorationPosition.FromSecStateModifier, IltLink
			        .GetLogicalFromSecStateModifierAttachmentGetter()));

			result.add(p);

			return result;
		}

		/**
		 * Called by {@link #configure}.
		 * @return  a IltDefaultPositionMapper
		 */
		protected IltDefaultPositionMapper configureToSecStateModifier() {
			// Mirror of the logical from end, for PSRIToEnd elements.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();

			IltMapping p = new IltMapping(IltLink
			    .GetToSecStateModifierPredicate());

			// Put the psrit elements
			IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
			    IltObject.ObjectStateAttribute,
			    IltGraphicElementName.PSRIToEnd,
			    IltLink.DecorationPosition.ToSecStateModifier);
			adder
			    .addPosition(IltLink.DecorationPosition.ToSecStateModifier);
			adder.setContentsOrientation(96);
			adder.setContentsAlignment(64);
			p.add(adder);

			// Position the group of psrit.
			p.add(new IltAttachmentSetter(
			    IltLink.DecorationPosition.ToSecStateModifier, IltLink
			        .GetLogicalToSecStateModifierAttachmentGetter()));

			result.add(p);

			return result;
		}

	}

	// --------------------------------------------------------------------------------------------
	// IltLink (construction)
	// --------------------------------------------------------------------------------------------

	/**
	 * Creates a new link with the specified identifier.
	 * @param arg  the identifier
	 */
	public IltLink(Object arg) {
		// Identifier-only constructor, also used by cloneForRendering. Media and type start at
		// their defaults and pass through setAttributeValue.
		super(arg);
		setMedia(DefaultMedia);
		setType(DefaultType);
	}

	/**
	 * Gives a link of an explicit model class the same media and type defaults.
	 */
	public IltLink(IlpClass clazz, Object arg) {
		super(clazz, arg);

		setMedia(DefaultMedia);
		setType(DefaultType);

	}

	/**
	 * Creates a new link with no name and the default media.
	 * @param objectState_  the object state
	 */
	public IltLink(IltObjectState objectState_) {
		// Delegates with a null name and DefaultMedia.
		this(objectState_, null, DefaultMedia);
	}

	public IltLink(IltObjectState objectState_, Media media_) {
		// Null name and the given media. A null media_ is stored as null, because
		// setAttributeValue substitutes a default only for VALUE_NOT_SET.
		this(objectState_, null, media_);
	}

	/**
	 * Creates a new link.
	 * @param objectState_  the object state
	 * @param name  the name
	 * @param media_  the media
	 */
	public IltLink(IltObjectState objectState_, String name, Media media_) {
		// Type starts at DefaultType in this constructor whatever media is given.
		super(objectState_, name);
		setMedia(media_);
		setType(DefaultType);
	}

	// --------------------------------------------------------------------------------------------
	// Serialization
	// --------------------------------------------------------------------------------------------

	static final long serialVersionUID = -5459546903183160508L;

	/**
	 * Writes version 2: the version byte followed only by the representation. readObject still
	 * accepts version 1 streams, which carry the media before the representation.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeByte(2);
		s.writeObject(representation);
	}

	private void readObject(ObjectInputStream s)
	    throws IOException,
	      ClassNotFoundException {
		byte version = s.readByte();
		// Version 1 reads the media, then the representation, and applies the media through
		// setMedia only after both are read.
		if (version == 1) {
			Media media_ = (Media) s.readObject();
			representation = (IltLineSpec) s.readObject();
			setMedia(media_);
		} else if (version == 2) {
			// Version 2 reads only the representation.
			representation = (IltLineSpec) s.readObject();
		} else {
			// Any other version byte stops deserialization with IlInvalidSerialVersionException.
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	// --------------------------------------------------------------------------------------------
	// Copying
	// --------------------------------------------------------------------------------------------

	/**
	 * Copies the state of the specified link into this object.
	 * @param source  the link to copy from
	 */
	protected void copyFrom(IltLink source) {
		// Copies the inherited state first. The representation is then shared by reference, so
		// both links hold the same line spec object.
		super.copyFrom(source);
		representation = source.representation;
	}

	public IltObject cloneForRendering() {
		// Builds a link with the same identifier, which gets default media and type, then copies
		// this link's state into it through copyFrom.
		IltObject result = new IltLink(getIdentifier());
		((IltLink) result).copyFrom(this);
		return result;
	}

	/*
	 * Utilities methods for protection.
	 */

	/**
	 * Returns whether the link has a protection with the specified type for
	 * the specified end.
	 *
	 * @param end
	 * @param protection
	 * @return true, if protection
	 */
	public boolean hasProtection(IltSONET.End end,
	                             IltSONET.Protection protection) {
		// Protections live in the object state. Any state that is not an IltSONETObjectState,
		// including null, reports false.
		IltObjectState objectState = getObjectState();
		if (objectState instanceof IltSONETObjectState)
			return ((IltSONETObjectState) objectState).hasProtection(end,
			    protection);
		return false;
	}

	public void addProtection(IltSONET.End end,
	                          IltSONET.Protection protection) {
		// Does nothing unless the object state is an IltSONETObjectState.
		IltObjectState state_ = getObjectState();
		if (state_ instanceof IltSONETObjectState)
			((IltSONETObjectState) state_).addProtection(end, protection);
	}

	public boolean removeProtection(IltSONET.End end,
	                                IltSONET.Protection protection) {
		// Returns false without a SONET object state. Otherwise the state's own result is
		// returned.
		IltObjectState state_ = getObjectState();
		if (state_ instanceof IltSONETObjectState)
			return ((IltSONETObjectState) state_).removeProtection(end,
			    protection);
		return false;
	}

	public Enumeration getProtections(IltSONET.End end) {
		// Without a SONET object state, returns the shared empty enumerator rather than null.
		IltObjectState state_ = getObjectState();
		if (state_ instanceof IltSONETObjectState)
			return ((IltSONETObjectState) state_).getProtections(end);
		return IlEmptyEnumerator.Empty;
	}

	public void setProtections(IltSONET.End end,
	                           IltSONET.Protection[] protections) {
		// The protections array is ignored unless the object state is an IltSONETObjectState.
		IltObjectState state_ = getObjectState();
		if (state_ instanceof IltSONETObjectState)
			((IltSONETObjectState) state_).setProtections(end,
			    protections);
	}

	// --------------------------------------------------------------------------------------------
	// Setting properties
	// --------------------------------------------------------------------------------------------

	public void setProperty(Object key, Object value) {
		// The three link property keys write directly into the object legend; every other key goes
		// to the inherited setProperty. A null key throws NullPointerException at key.equals.
		if (key.equals(labelOffsetProperty)) {
			getLegend().setValue(IltObject.LabelOffset, value);
		} else if (key.equals(labelPositionProperty)) {
			getLegend().setValue(IltObject.LabelPosition, value);
		} else if (key.equals(decorationsOffsetProperty)) {
			getLegend().setValue(DecorationsOffset, value);
		} else {
			super.setProperty(key, value);
		}
	}

	// --------------------------------------------------------------------------------------------
	// Geometric properties
	// --------------------------------------------------------------------------------------------

	public int getDefaultLabelPosition(IltGraphic graphic) {
		// For an IltLinkBase, the slope of the skeleton's median picks the position: 2 when the
		// absolute slope is below 0.18, otherwise 8. For example, slope 0.1 gives 2 and slope -0.5
		// gives 8. Any other base uses the inherited default.
		IltcGraphicElement base = graphic.getCompositeGraphic()
		    .getAttacher().getBase();
		if (base instanceof IltLinkBase) {
			float slope = ((IltLinkBase) base).getSkeleton().getMedian().slope;
			return Math.abs(slope) < 0.18f ? 2 : 8;
		} else {
			return super.getDefaultLabelPosition(graphic);
		}
	}

	// --------------------------------------------------------------------------------------------
	// Legend properties - Decorations offset
	// --------------------------------------------------------------------------------------------

	public IlvPoint getDecorationsOffset(IltGraphicManager graphicManager) {
		// Resolves this object's graphic in the manager through getGraphicNotNull, then reads that
		// graphic's legend.
		return getDecorationsOffset(getGraphicNotNull(graphicManager));
	}

	public IlvPoint getDecorationsOffset(IltGraphic graphic) {
		// Reads the graphic legend, not the object legend that the no-argument getter uses.
		return (IlvPoint) graphic.getLegend().getValue(DecorationsOffset);
	}

	public void setDecorationsOffset(IltGraphicManager graphicManager,
	                                 IlvPoint decorationsOffset) {
		// Writes the offset into the legend of the graphic found in the manager.
		getGraphicNotNull(graphicManager).getLegend().setValue(
		    DecorationsOffset, decorationsOffset);
	}

	public void resetDecorationsOffset(IltGraphicManager graphicManager) {
		// Returns the graphic legend's offset to its default, (0, 0) in the class style.
		getGraphicNotNull(graphicManager).getLegend().resetToDefaultValue(
		    DecorationsOffset);
	}

	/**
	 * Returns the offset for decorations.
	 * @return  the offset for decorations
	 */
	public IlvPoint getDecorationsOffset() {
		// Reads the object-level legend; the overloads taking a manager or a graphic read a
		// graphic legend instead.
		return (IlvPoint) getLegend().getValue(DecorationsOffset);
	}

	/**
	 * Sets the offset for decorations.
	 * Wrapping method for <code>setDecorationsOffset(new IlvPoint(x, y))</code>.
	 * @param x  the x-coordinate of the desired offset
	 * @param y  the y-coordinate of the desired offset
	 * @see #setDecorationsOffset
	 */
	public void setDecorationsOffset(float x, float y) {
		// Builds a new IlvPoint from the two coordinates and stores it through the IlvPoint
		// overload.
		setDecorationsOffset(new IlvPoint(x, y));
	}

	/**
	 * Sets the offset for decorations.
	 * @param point
	 */
	public void setDecorationsOffset(IlvPoint point) {
		// Stores the point in the object legend without copying it.
		getLegend().setValue(DecorationsOffset, point);
	}

	/**
	 * Resets the offset for decorations.
	 */
	public void resetDecorationsOffset() {
		// Resets the object legend's offset to the style default.
		getLegend().resetToDefaultValue(DecorationsOffset);
	}

	// --------------------------------------------------------------------------------------------
	// Representation
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the representation to use if there is no appropriate graphic
	 * available.
	 * @return  the representation
	 */
	public IltLineSpec getRepresentation() {
		return representation;
	}

	/**
	 * Sets the representation to use if there is no
	 * appropriate graphic available.
	 * @param representation_  the desired representation
	 */
	public void setRepresentation(IltLineSpec representation_) {
		// The graphic is recomputed right after the field changes.
		representation = representation_;
		computeGraphic();
	}

	// --------------------------------------------------------------------------------------------
	// Media property
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the media of this link.
	 * @return  the media of this link
	 */
	public Media getMedia() {
		// Casts the stored attribute value. It can be null, because setAttributeValue keeps a null
		// media.
		return (Media) getAttributeValue(MediaAttribute);
	}

	/**
	 * Sets the media of this link.
	 * @param media_  the desired media
	 */
	public void setMedia(Media media_) {
		setAttributeValue(MediaAttribute, media_);
	}

	// --------------------------------------------------------------------------------------------
	// Type property
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the type of this link.
	 * @return  the type of this link
	 */
	public Type getType() {
		// setAttributeValue turns both null and VALUE_NOT_SET into DefaultType before storing.
		return (Type) getAttributeValue(TypeAttribute);
	}

	/**
	 * Sets the type of this link.
	 * @param type_  the desired type
	 */
	public void setType(Type type_) {
		setAttributeValue(TypeAttribute, type_);
	}

	/**
	 * Substitutes defaults before storing. Type gets DefaultType for null or VALUE_NOT_SET, but
	 * Media gets DefaultMedia only for VALUE_NOT_SET, so a null media is kept. Other attributes
	 * pass unchanged to the inherited setter.
	 */
	public void setAttributeValue(IlpAttribute attribute, Object value) {
		if (attribute == TypeAttribute) {
			if (value == IlpAttributeValueHolder.VALUE_NOT_SET
			    || value == null) {
				super.setAttributeValue(attribute, DefaultType);
				return;
			}
		} else if (attribute == MediaAttribute) {
			if (value == IlpAttributeValueHolder.VALUE_NOT_SET) {
				super.setAttributeValue(attribute, DefaultMedia);
				return;
			}
		}
		super.setAttributeValue(attribute, value);
	}

	// --------------------------------------------------------------------------------------------
	// Media icons
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the icon associated with a media.
	 * @param media_  the medium
	 * @return  the icon associated with the medium
	 */
	public static Image GetMediaMapping(Media media_) {
		// Stores the default icons on first use, then looks the media up. A media with no icon
		// returns null, which the media attribute mapper turns into an Error.
		initMediaIcons();
		return (Image) mediaImages.get(media_);
	}

	/**
	 * @see #SetMediaMapping
	 */
	public static void setMediaIcon(Media media_, Image image) {
		// Alias of SetMediaMapping.
		SetMediaMapping(media_, image);
	}

	/**
	 * Sets the icon of a media.
	 * @param media_  the medium
	 * @param image  the desired icon
	 */
	public static void SetMediaMapping(Media media_, Image image) {
		// initMediaIcons runs first so the defaults are in place before this entry is stored. A
		// custom icon set here is therefore never overwritten later by a default.
		initMediaIcons();
		mediaImages.put(media_, image);
	}

	private static void initMediaIcons() {
		if (_mediaIconsInitialized)
			return;

		// Set before the three SetMediaMapping calls below, each of which calls initMediaIcons
		// again. Without it, they would recurse.
		_mediaIconsInitialized = true;

		try {
			// Default icon for each of the three Media values created in Media's static block.
			SetMediaMapping(Media.CNET, IltrImage.CNET);
			SetMediaMapping(Media.Fiber, IltrImage.Fiber);
			SetMediaMapping(Media.Electrical, IltrImage.Electrical);

		} catch (NullPointerException ex) {
			// A NullPointerException, for instance when InitStyle has not yet created mediaImages,
			// is reported on standard output. The flag stays set, so the defaults are not tried
			// again.
			System.out
			    .println("ilog.tgo.IltLink.<clinit>: some images have not been initialized");
		}
	}

	// --------------------------------------------------------------------------------------------
	// Graphic
	// --------------------------------------------------------------------------------------------

	public IltBaseElement createBase(
	                                 IltcGraphicElementAggregate parentAggregate) {
		// A General link gets an IltJViewsLinkBase; every other type gets an IltLinkBase.
		if (getType() == Type.General) {
			return new IltJViewsLinkBase(parentAggregate);
		} else {
			return new IltLinkBase(parentAggregate);
		}
	}

	protected IltLogicalDrawer createStandardLogicalDrawer(IltCompositeGraphic graphic) {

		// Takes its size from the legend's LogicalWidth and LogicalHeight. The line comes from the
		// base's _LineSpec, which may be the alarm line set by afterAllMapping.
		IlpAbstractStyle graphicLegend_ = graphic.getLegend();
		int width = graphicLegend_.getInteger(LogicalWidth);
		int height = graphicLegend_.getInteger(LogicalHeight);
		IltLogicalDrawer drawer = new IltLogicalDrawer(width, height);

		IltLineSpec linespec = (IltLineSpec) graphic
		    .getBaseParameter(IltLinkBase._LineSpec);

		drawer.setLineSpec(linespec);

		return drawer;
	}

	protected IltTinyDrawer createStandardTinyDrawer(IltCompositeGraphic graphic) {
		// Uses the same base line spec as the logical drawer, with no size.
		IltTinyLinkDrawer drawer = new IltTinyLinkDrawer();

		IltLineSpec linespec = (IltLineSpec) graphic
		    .getBaseParameter(IltLinkBase._LineSpec);

		drawer.setLineSpec(linespec);

		return drawer;
	}

	/**
	 * Returns the graphic width of this object in the context of the specified
	 * graph manager.
	 * <p>
	 * This implementation returns the thickness of the graphic's line spec.
	 * </p>
	 * @param graph_  the graph manager
	 * @param graphic  the graphic
	 */
	public float getWidth(IltGraphicManager graph_,
	                      IltGraphic graphic) {
		// Reads the base's line spec. If the mapping has not set it yet, the mapping is computed
		// once and the spec is read again, and its thickness is the width. With the alarm line and
		// CenterWidth 3, BorderWidth 1, the width is 4.
		IltCompositeGraphic compositeGraphic = graphic
		    .getCompositeGraphic();

		IltLineSpec lineSpec = (IltLineSpec) compositeGraphic
		    .getBaseParameter(IltLinkBase._LineSpec);

		if (lineSpec == null) {
			// the mapping has not been computed yet
			compositeGraphic.computeMapping();
			lineSpec = (IltLineSpec) compositeGraphic
			    .getBaseParameter(IltLinkBase._LineSpec);
		}
		return lineSpec.getThickness();
	}

	/**
	 * Returns the {@link IltBaseStyleMapping} currently defined
	 * for the specified pair (<code>baseStyle</code>, <code>reverseBaseStyle</code>).
	 * @param  baseStyle  the base style
	 * @param  reverseBaseStyle  the reverse base style
	 * @see    Mapper#SetBaseBiStyleMapping
	 */
	public static IltBaseStyleMapping GetBaseBiStyleMapping(IltBaseStyle baseStyle,
	                                                        IltBaseStyle reverseBaseStyle) {
		// Delegates to Mapper, so the result is cached there and is null for pairs without a
		// bi-style mapping.
		return Mapper.GetBaseBiStyleMapping(baseStyle, reverseBaseStyle);
	}

	// --------------------------------------------------------------------------------------------
	// Positioning decorations
	// --------------------------------------------------------------------------------------------

	public int getDefaultInfoWindowPosition(IltGraphic graphic) {
		// Logical graphics use the inherited default. Otherwise the result is 9 with stacker
		// position 8, and 10 when there are no Gravity decorations but a SystemWindow decoration
		// exists. Other stacker positions follow the same rule with 5 and 6. For example, stacker
		// 8, no Gravity and one system window give 10.
		IlpAbstractStyle graphicLegend_ = graphic.getLegend();
		if (graphicLegend_.getBoolean(IltObject.IsLogical)) {
			return super.getDefaultInfoWindowPosition(graphic);
		} else {
			IltDecorationContainer decorationContainer = graphic
			    .getCompositeGraphic().getDecorationContainer();
			if (graphicLegend_
			    .getInteger(IltObject.SecondaryStateStackerPosition) == 8) {
				if (decorationContainer
				    .countDecorations(IltObject.DecorationPosition.Gravity) > 0)
					return 9;
				else if (decorationContainer
				    .getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null)
					return 9;
				else
					return 10;
			} else {
				if (decorationContainer
				    .countDecorations(IltObject.DecorationPosition.Gravity) > 0)
					return 5;
				else if (decorationContainer
				    .getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null)
					return 5;
				else
					return 6;
			}
		}
	}

	public int getDefaultSystemWindowPosition(IltGraphic graphic) {
		// Logical graphics use the inherited default. Otherwise the result is 10, or 6 for a
		// stacker position other than 8, when the gravity predicate holds and a SecStateModifier
		// decoration exists. Every other case gives 9, or 5 respectively.
		IlpAbstractStyle graphicLegend_ = graphic.getLegend();
		if (graphicLegend_.getBoolean(IltObject.IsLogical)) {
			return super.getDefaultSystemWindowPosition(graphic);
		} else {
			IltDecorationContainer decoContainer = graphic
			    .getCompositeGraphic().getDecorationContainer();

			if (graphicLegend_
			    .getInteger(IltObject.SecondaryStateStackerPosition) == 8) {
				if (GetGravityPredicate().isValid(this, graphic)) {
					if (decoContainer
					    .countDecorations(IltObject.DecorationPosition.SecStateModifier) > 0)
						return 10;
					else
						return 9;
				} else
					return 9;
			} else {
				if (GetGravityPredicate().isValid(this, graphic)) {
					if (decoContainer
					    .countDecorations(IltObject.DecorationPosition.SecStateModifier) > 0)
						return 6;
					else
						return 5;
				} else
					return 5;
			}
		}
	}

	public void chooseAlarmBalloonPointerPosition(IltGraphic graphic,
	                                              IltAlarmBalloonDecoration alarmBalloon) {
		// Acts only when some centre position holds decorations. The balloon pointer's x reference
		// is the RightCenter of the last decoration there, shifted by -AlarmBalloonOffset, which
		// is -6 with the default value.
		IltDecorationPosition position = getCenterDecorationPosition(graphic);
		if (position != null) {
			alarmBalloon.setPointerReferenceX(graphic.getCompositeGraphic()
			    .getDecorationContainer().getLastDecorationAt(position),
			    IlpAttachmentLocation.RightCenter, -AlarmBalloonOffset);
		}
	}

	/**
	 * Returns the centered attachment to the base for the specified position.
	 * The label offset is added for the name position.
	 */
	public IltAttachmentToElement getAttachmentToCenter(IltGraphic graphic,
	                                                    IltDecorationPosition position) {
		// Combines the legend's DecorationsOffset with, for the Name position only, LabelOffset.
		// For example, offsets (0, 0) and (2, -5) give (2, -5) for Name and (0, 0) for any other
		// position.
		final IlvPoint point;
		IltCompositeGraphic compositeGraphic = graphic
		    .getCompositeGraphic();

		IlvPoint decorationsOffset = (IlvPoint) compositeGraphic
		    .getLegend().getValue(DecorationsOffset);
		// A new point is built so the additions below do not change the IlvPoint held in the
		// legend.
		point = new IlvPoint(decorationsOffset);
		if (position == IltObject.DecorationPosition.Name) {
			IlvPoint labelOffset = (IlvPoint) compositeGraphic
			    .getLegend().getValue(LabelOffset);
			point.x += labelOffset.x;
			point.y += labelOffset.y;
		}
		// Uses the Center and MiddleLink locations with the combined offset, which puts centred
		// decorations at the middle of the link.
		return new IltAttachmentToBase(IlpAttachmentLocation.Center,
		    IltAttachmentLocation.MiddleLink, point);
	}

	/**
	 * Returns the first position, in order of priority, that holds
	 * decorations, or <code>null</code> if there is none.
	 */
	public IltDecorationPosition getCenterDecorationPosition(IltGraphic graphic) {
		// Returns the first position that holds decorations, in this priority: Gravity, Media,
		// Name, SecStateModifier, ContainerStatus, SystemWindow, InState, OutState. For example,
		// with Name and SystemWindow decorations only, the result is Name; with none of the eight
		// occupied, it is null.
		IltDecorationPosition result;
		IltDecorationContainer deco = graphic.getCompositeGraphic()
		    .getDecorationContainer();
		if (deco.countDecorations(IltObject.DecorationPosition.Gravity) > 0)
			result = IltObject.DecorationPosition.Gravity;
		else if (deco.countDecorations(DecorationPosition.Media) > 0)
			result = DecorationPosition.Media;
		else if (deco.countDecorations(IltObject.DecorationPosition.Name) >  0)
			result = IltObject.DecorationPosition.Name;
		else if (deco.countDecorations(IltObject.DecorationPosition.SecStateModifier) > 0)
			result = IltObject.DecorationPosition.SecStateModifier;
		else if (deco.countDecorations(IltObject.DecorationPosition.ContainerStatus) > 0)
			result = IltObject.DecorationPosition.ContainerStatus;
		else if (deco.countDecorations(IltObject.DecorationPosition.SystemWindow) > 0)
			result =  IltObject.DecorationPosition.SystemWindow;
		else if (deco.countDecorations(IltObject.DecorationPosition.InState) > 0)
			result =  IltObject.DecorationPosition.InState;
		else if (deco.countDecorations(IltObject.DecorationPosition.OutState) > 0)
			result =  IltObject.DecorationPosition.OutState;
		else
			result = null;
		return result;
	}

	// --------------------------------------------------------------------------------------------
	// Predicates
	// --------------------------------------------------------------------------------------------

	static IltPredicate alarmBalloonPredicate = null;

	/**
	 * Created once and shared by all links. It holds only when IltObject's alarm balloon predicate
	 * holds and Gravity has decorations. A Gravity decoration also makes
	 * getCenterDecorationPosition return Gravity, so the non-null test then passes as well.
	 */
	public static IltPredicate GetAlarmBalloonPredicate() {
		if (alarmBalloonPredicate == null) {
			alarmBalloonPredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					// The cast requires the object to be an IltLink.
					IltLink link = (IltLink) object;
					if (IltObject
					    .GetAlarmBalloonPredicate()
					    .isValid(object, graphic)) {
						return graphic.getCompositeGraphic()
						    .getDecorationContainer().countDecorations(
						        IltObject.DecorationPosition.Gravity) > 0
						    && link.getCenterDecorationPosition(graphic) != null;
					} else {
						return false;
					}
				}
			};
		}
		return alarmBalloonPredicate;
	}

	static IltPredicate gravityPredicate = null;

	/**
	 * True when any of Gravity, AlarmLabel, AlarmExtension, AlarmBalloonContents, InState or
	 * OutState holds a decoration and PlinthVisible is set. configureGravity builds the plinth
	 * under it, and getDefaultSystemWindowPosition reads it.
	 */
	public static IltPredicate GetGravityPredicate() {
		if (gravityPredicate == null) {
			gravityPredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					IltCompositeGraphic graphicalRepresentation_ = graphic
					    .getCompositeGraphic();
					IltDecorationContainer decoContainer = graphicalRepresentation_
					    .getDecorationContainer();
					return (decoContainer.countDecorations(IltObject.DecorationPosition.Gravity) > 0
					    || decoContainer.countDecorations(IltObject.DecorationPosition.AlarmLabel) > 0
					    || decoContainer.countDecorations(IltObject.DecorationPosition.AlarmExtension) > 0
					    || decoContainer.countDecorations(IltObject.DecorationPosition.AlarmBalloonContents) > 0
					    || decoContainer.countDecorations(IltObject.DecorationPosition.InState) > 0
					    || decoContainer.countDecorations(IltObject.DecorationPosition.OutState) > 0)
					    && graphicalRepresentation_.getLegend().getBoolean(
					        IltObject.PlinthVisible);
				}
			};
		}
		return gravityPredicate;
	}

	static IltPredicate mediaPredicate = null;

	/**
	 * True when there are decorations at Media and MediaVisible is set, so hiding the media turns
	 * off its placement too.
	 */
	public static IltPredicate GetMediaPredicate() {
		if (mediaPredicate == null) {
			mediaPredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					IltCompositeGraphic graphicalRepresentation_ = graphic
					    .getCompositeGraphic();
					return graphicalRepresentation_
					    .getDecorationContainer().countDecorations(
					        DecorationPosition.Media) > 0
					    && graphicalRepresentation_.getLegend()
					        .getBoolean(MediaVisible);
				}
			};
		}
		return mediaPredicate;
	}

	static IltPredicate namePredicate = null;

	/**
	 * True as soon as at least one name decoration exists.
	 */
	public static IltPredicate GetNamePredicate() {
		if (namePredicate == null)
			namePredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					return graphic.getCompositeGraphic().getDecorationContainer().countDecorations(
					    IltObject.DecorationPosition.Name) > 0;
				}
			};
		return namePredicate;
	}

	static IltPredicate fromSecStateModifierPredicate = null;

	/**
	 * True when at least one decoration exists at FromSecStateModifier.
	 */
	public static IltPredicate GetFromSecStateModifierPredicate() {
		if (fromSecStateModifierPredicate == null) {
			fromSecStateModifierPredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					return graphic.getCompositeGraphic().getDecorationContainer().countDecorations(
					    DecorationPosition.FromSecStateModifier) > 0;
				}
			};
		}
		return fromSecStateModifierPredicate;
	}

	static IltGraphicUpdate plinthGraphicUpdate = null;

	/**
	 * Returns the update that adds the plinth decoration to a graphic.
	 */
	public static IltGraphicUpdate GetPlinthGraphicUpdate() {
		// Builds a new IltPlinthDecorationAdder on each apply. It gathers SystemWindow and Media
		// decorations into a plinth at Gravity and refuses an empty plinth.
		if (plinthGraphicUpdate == null) {
			plinthGraphicUpdate = new IltGraphicUpdate() {
				public void apply(IltGraphic graphic) {
					IltCompositeGraphic graphicalRepresentation_ = graphic
					    .getCompositeGraphic();
					IltDecorationContainer decoContainer = graphicalRepresentation_
					    .getDecorationContainer();

					IltPlinthDecorationAdder adder = new IltPlinthDecorationAdder(
					    null, IltGraphicElementName.Plinth,
					    IltObject.DecorationPosition.Gravity);
					adder.setCanBeEmpty(false);
					adder.setContentsAlignment(64);

					adder.addPosition(IltObject.DecorationPosition.SystemWindow);
					adder.addPosition(DecorationPosition.Media);

					// With any Gravity, AlarmLabel, AlarmExtension or AlarmBalloonContents
					// decoration, the alarm label and extension join the plinth. InState and
					// OutState are not tested here, so a plinth caused by them alone takes the
					// inset branch. That branch gives system window and media AWT Insets of 2 at
					// top and bottom.
					if (decoContainer
					    .countDecorations(IltObject.DecorationPosition.Gravity) > 0
					    || decoContainer
					        .countDecorations(IltObject.DecorationPosition.AlarmLabel) > 0
					    || decoContainer
					        .countDecorations(IltObject.DecorationPosition.AlarmExtension) > 0
					    || decoContainer
					        .countDecorations(IltObject.DecorationPosition.AlarmBalloonContents) > 0) {
						adder
						    .addPosition(IltObject.DecorationPosition.AlarmLabel);
						adder.addPosition(IltObject.DecorationPosition.AlarmExtension);
					} else {
						adder.setInsets(IltObject.DecorationPosition.SystemWindow,
						    new Insets(2, 0, 2, 0));
						adder
						    .setInsets(DecorationPosition.Media,
						        new Insets(2, 0, 2, 0));
					}
					// Runs the adder after all of its positions and insets are set.
					adder.apply(graphic);
				}
			};
		}
		return plinthGraphicUpdate;
	}

	static IltPredicate toSecStateModifierPredicate = null;

	public static IltPredicate GetToSecStateModifierPredicate() {
		// True when at least one decoration exists at ToSecStateModifier.
		if (toSecStateModifierPredicate == null)
			toSecStateModifierPredicate = new IltPredicate() {
				public boolean isValid(IltObject object,
				                       IltGraphic graphic) {
					return graphic.getCompositeGraphic().getDecorationContainer().countDecorations(
					    DecorationPosition.ToSecStateModifier) > 0;
				}
			};
		return toSecStateModifierPredicate;
	}

	static IltGraphicUpdate satelliteGraphicUpdate = null;

	/**
	 * Merges name decorations into the centre decoration so they move with it as satellites.
	 */
	public static IltGraphicUpdate GetSatelliteGraphicUpdate() {
		if (satelliteGraphicUpdate == null)
			satelliteGraphicUpdate = new IltGraphicUpdate() {
				public void apply(IltGraphic graphic) {
					IltLink link = (IltLink) IltObject.FromGraphic(graphic);
					IltDecorationPosition destinationDecorationPosition = link
					    .getCenterDecorationPosition(graphic);
					// Nothing to merge when the names are themselves the centre decoration.
					if (destinationDecorationPosition == IltObject.DecorationPosition.Name)
						return;
					IltAttacher attacher = graphic.getCompositeGraphic().getAttacher();
					// The last decoration at the centre position becomes the start of the chain.
					IltcGraphicChild destinationDecoration = attacher.getLastDecorationAt(
					    destinationDecorationPosition);
					IltLegend legend = graphic.getLegend();
					int labelPosition = legend.getInteger(LabelPosition);
					IlvPoint decorationsOffset = (IlvPoint) legend
					    .getValue(DecorationsOffset);
					IlvPoint labelOffset = (IlvPoint) legend
					    .getValue(LabelOffset);
					attacher.removeDecorations(destinationDecorationPosition);
					// The cast requires the base to be an IltLinkBase.
					IltLinkBase base = (IltLinkBase) attacher.getBase();

					// Each name decoration wraps the current chain in a new IltSatellite built
					// from the label position, DefaultLabelDistance (3), DecorationsOffset and
					// LabelOffset. With two names, the second satellite wraps the first.
					Enumeration enumerator = attacher.getDecorationsAt(IltObject.DecorationPosition.Name);
					while (enumerator.hasMoreElements()) {
						IltcGraphicChild nameDecorationChild = (IltcGraphicChild) enumerator
						    .nextElement();
						destinationDecoration = new IltSatellite(null,
						    destinationDecoration, nameDecorationChild,
						    base, labelPosition, DefaultLabelDistance,
						    decorationsOffset, labelOffset);
					}
					// Removes the names and the old centre decorations, then adds the chain at the
					// centre position.
					attacher.removeDecorations(IltObject.DecorationPosition.Name);
					attacher.removeDecorations(destinationDecorationPosition);
					attacher.addDecoration(destinationDecoration, destinationDecorationPosition);
				}
			};
		return satelliteGraphicUpdate;
	}

	// --------------------------------------------------------------------------------------------
	// Attachment getters
	// --------------------------------------------------------------------------------------------

	/**
	 * Creates and returns a getter of the centered attachment.
	 * Center references are computed using the <code>DecorationsOffset</code>
	 * property and, for the name position, the <code>LabelOffset</code> property.
	 * @see  #getAttachmentToCenter
	 */
	public static IltAttachmentToElementValueGetter CreateCenterAttachmentGetter(final IltDecorationPosition centerPosition) {
		// Builds a new getter on each call, unlike the cached getters below. The attachment is
		// computed when the getter runs, so the current legend offsets are used.
		IltAttachmentToElementValueGetter result = new IltAttachmentToElementValueGetter() {
			public IltAttachmentToElement get(IltObject element,
			                                  IltGraphic graphic) {
				return ((IltLink) element).getAttachmentToCenter(
				    graphic, centerPosition);
			}
		};
		return result;
	}

	public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
		// Built once, from Gravity with the arguments 0, 0 and 3, and shared by all links.
		if (_AlarmBalloonAttachmentGetter == null) {
			_AlarmBalloonAttachmentGetter = 
				IltObject.CreateAlarmBalloonAttachmentGetter(
			    IltObject.DecorationPosition.Gravity, 0, 0, 3);
		}
		return _AlarmBalloonAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
		if (_SecStateModifierAttachmentGetter == null) {
			// If SecStateModifier is itself the centre position, it is centred. Otherwise it
			// attaches to the centre decoration: TopLeft and BottomLeft with offset (0, -3) when
			// the stacker position is 8, and BottomLeft and TopLeft with (-4, 3) for any other
			// value.
			_SecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltLink link = (IltLink) element;
					IltDecorationContainer deco = graphic
					    .getCompositeGraphic().getDecorationContainer();
					int stackerPosition = graphic.getLegend().getInteger(
					    IltObject.SecondaryStateStackerPosition);

					IltDecorationPosition nextTo = link.getCenterDecorationPosition(graphic);
					if (nextTo == IltObject.DecorationPosition.SecStateModifier) {
						return link.getAttachmentToCenter(graphic,
						    IltObject.DecorationPosition.SecStateModifier);
					} else if (stackerPosition == 8) {
						return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.TopLeft,
						    IlpAttachmentLocation.BottomLeft, new IlvPoint(0, -3));
					} else {
						return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.BottomLeft,
						    IlpAttachmentLocation.TopLeft, new IlvPoint(-4, 3));
					}
				}
			};
		}
		return _SecStateModifierAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _ContainerStatusAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetContainerStatusAttachmentGetter() {
		if (_ContainerStatusAttachmentGetter == null) {
			// Centred when ContainerStatus is the centre position. Otherwise it attaches to the
			// centre decoration with BottomLeft and TopRight and offset (0, 4).
			_ContainerStatusAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltLink link = (IltLink) element;
					IltDecorationContainer deco = graphic
					    .getCompositeGraphic().getDecorationContainer();
					IltDecorationPosition nextTo = link.getCenterDecorationPosition(graphic);
					if (nextTo == IltObject.DecorationPosition.ContainerStatus) {
						return link.getAttachmentToCenter(graphic,
						    IltObject.DecorationPosition.ContainerStatus);
					}
					return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.BottomLeft,
					    IlpAttachmentLocation.TopRight, new IlvPoint(0, 4));

				}
			};
		}
		return _ContainerStatusAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
		if (_SystemWindowAttachmentGetter == null) {
			// Centred when SystemWindow is the centre position. Otherwise it attaches beside the
			// centre decoration with RightCenter and LeftCenter and offset (-2, 0).
			_SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltLink link = (IltLink) element;
					IltDecorationContainer deco = graphic
					    .getCompositeGraphic().getDecorationContainer();
					IltDecorationPosition nextTo = link.getCenterDecorationPosition(graphic);
					if (nextTo == IltObject.DecorationPosition.SystemWindow) {
						return link.getAttachmentToCenter(graphic,
						    IltObject.DecorationPosition.SystemWindow);
					}
					return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.RightCenter,
					    IlpAttachmentLocation.LeftCenter, new IlvPoint(-2, 0));
				}
			};
		}
		return _SystemWindowAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _InStateAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter() {
		if (_InStateAttachmentGetter == null) {
			// Centred when InState is the centre position. Otherwise it attaches to the centre
			// decoration with TopRight and TopLeft, x offset 3 and y offset -3 for stacker
			// position 8 or 5 for any other.
			_InStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltLink link = (IltLink) element;
					IltDecorationContainer deco = graphic
					    .getCompositeGraphic().getDecorationContainer();
					IltDecorationPosition nextTo = link.getCenterDecorationPosition(graphic);
					if (nextTo == IltObject.DecorationPosition.InState) {
						return link.getAttachmentToCenter(graphic,
						    IltObject.DecorationPosition.InState);
					}
					int stackerPosition = graphic.getLegend().getInteger(
					    IltObject.SecondaryStateStackerPosition);
					final int yMods;
					if (stackerPosition == 8) {
						yMods = -3;
					} else {
						yMods = 5;
					}
					return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.TopRight,
					    IlpAttachmentLocation.TopLeft, new IlvPoint(3, yMods));
				}
			};
		}
		return _InStateAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter() {
		if (_OutStateAttachmentGetter == null) {
			// With InState at the centre, out-state decorations attach beside it with offset (2,
			// 0). With OutState at the centre, they are centred. Otherwise they mirror the
			// in-state case, with x offset -3.
			_OutStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltLink link = (IltLink) element;
					IltDecorationContainer deco = graphic
					    .getCompositeGraphic().getDecorationContainer();
					IltDecorationPosition nextTo = link.getCenterDecorationPosition(graphic);
					if (nextTo == IltObject.DecorationPosition.InState) {
						return new IltAttachmentToElement(
						    IltObject.DecorationPosition.InState, IlpAttachmentLocation.LeftCenter,
						    IlpAttachmentLocation.RightCenter, new IlvPoint(2, 0));
					}
					if (nextTo == IltObject.DecorationPosition.OutState) {
						return link.getAttachmentToCenter(graphic,
						    IltObject.DecorationPosition.OutState);
					}
					int stackerPosition = graphic.getLegend().getInteger(
					    IltObject.SecondaryStateStackerPosition);
					final int yMods;
					if (stackerPosition == 8) {
						yMods = -3;
					} else {
						yMods = 5;
					}
					return new IltAttachmentToElement(nextTo, IlpAttachmentLocation.TopLeft,
					    IlpAttachmentLocation.TopRight, new IlvPoint(-3, yMods));
				}
			};
		}
		return _OutStateAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter() {
		// Built once, relative to the Media position, and shared by all links.
		if (_LogicalNameAttachmentGetter == null) {
			_LogicalNameAttachmentGetter = IltObject
			    .CreateLogicalNameAttachmentGetter(DecorationPosition.Media);
		}
		return _LogicalNameAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _LogicalFromSecStateModifierAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetLogicalFromSecStateModifierAttachmentGetter() {
		if (_LogicalFromSecStateModifierAttachmentGetter == null) {
			// With an alarm balloon, the from-end group attaches to it with TopLeft and TopRight
			// and offset (3, -4). Otherwise it attaches to the base with the same locations and
			// offset (3, -1).
			_LogicalFromSecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltCompositeGraphic graphicalRepresentation_ = graphic
					    .getCompositeGraphic();
					IltDecorationContainer decoContainer = graphicalRepresentation_
					    .getDecorationContainer();
					if (decoContainer
					    .countDecorations(IltObject.DecorationPosition.AlarmBalloon) > 0) {
						return new IltAttachmentToElement(
						    IltObject.DecorationPosition.AlarmBalloon, IlpAttachmentLocation.TopLeft,
						    IlpAttachmentLocation.TopRight,
						    new IlvPoint(3, -4));
					} else {
						return new IltAttachmentToBase(
						    IlpAttachmentLocation.TopLeft, IlpAttachmentLocation.TopRight,
						    new IlvPoint(3, -1));
					}
				}
			};
		}
		return _LogicalFromSecStateModifierAttachmentGetter;
	}

	public static IltAttachmentToElementValueGetter _LogicalToSecStateModifierAttachmentGetter = null;

	public static IltAttachmentToElementValueGetter GetLogicalToSecStateModifierAttachmentGetter() {
		if (_LogicalToSecStateModifierAttachmentGetter == null) {
			// With an alarm balloon, the to-end group attaches with BottomLeft and BottomRight and
			// offset (3, 2). Otherwise it attaches to the base with offset (3, 1).
			_LogicalToSecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject element,
				                                  IltGraphic graphic) {
					IltCompositeGraphic graphicalRepresentation_ = graphic
					    .getCompositeGraphic();
					IltDecorationContainer decoContainer = graphicalRepresentation_
					    .getDecorationContainer();
					if (decoContainer
					    .countDecorations(IltObject.DecorationPosition.AlarmBalloon) > 0) {
						return new IltAttachmentToElement(
						    IltObject.DecorationPosition.AlarmBalloon, IlpAttachmentLocation.BottomLeft,
						    IlpAttachmentLocation.BottomRight, new IlvPoint(3, 2));
					} else {
						return new IltAttachmentToBase(
						    IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.BottomRight,
						    new IlvPoint(3, 1));
					}
				}
			};
		}
		return _LogicalToSecStateModifierAttachmentGetter;
	}

	// --------------------------------------------------------------------------------------------
	// Attacher configuration strategy
	// --------------------------------------------------------------------------------------------

	/**
	 * Initializes the attacher configuration strategy.
	 * Called by static class initializer.
	 */
	public static void InitAttacherConfigurationStrategy() {
		// Each configure call creates new configurators and fills the controller's Symbolic and
		// Logical attacher infos.
		IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
			public void configure(IltAttacherInfoController arg) {
				IltAttacherInfo s = arg
				    .getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new IltLink.SymbolicAttacherConfigurator().configure(s);

				IltAttacherInfo l = arg
				    .getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new IltLink.LogicalAttacherConfigurator().configure(l);
			}
		};
		// Registers the strategy on the class metadata, where the attacher infos for links are
		// configured.
		metainfo.setAttacherConfig(strategy);
	}

	static IltAttributeMapper mediaAttributeMapper = null;

	/**
	 * Built once. For a non-null media with MediaVisible set, it adds the media's icon at the
	 * Media position. A null or hidden media adds nothing, and a media without an icon throws
	 * Error.
	 */
	public static IltAttributeMapper GetMediaAttributeMapper() {
		if (mediaAttributeMapper == null) {
			mediaAttributeMapper = new IltAttributeMapper() {
				public void mapAttribute(IltObject element,
				                         IltCompositeGraphic compositeGraphic,
				                         IlpAttribute attribute,
				                         Object value) {
					IlpAbstractStyle style = compositeGraphic.getLegend();
					if (value != null
					    && style.getBoolean(MediaVisible)) {
						Media media = (Media) value;
						Image icon = GetMediaMapping(media);
						if (icon == null) {
							throw new Error(
							    "missing icon for unknown IltLink.Media value"
							        + media);
						}
						IltIconDecorationAdder adder = new IltIconDecorationAdder(
						    attribute, IltGraphicElementName.Media,
						    DecorationPosition.Media, icon);
						adder.apply(compositeGraphic);
					}

				}
			};
		}

		return mediaAttributeMapper;
	}

	// --------------------------------------------------------------------------------------------
	// Object system
	// --------------------------------------------------------------------------------------------

	/**
	 * Initializes the object system.
	 * Called by static class initializer.
	 */
	public static void InitObjectSystem() {
		// Registers Media with a null default and Type with Standard, then ties the media
		// attribute mapper to MediaAttribute.
		metainfo.addAttribute(MediaAttribute, null);
		metainfo.addAttribute(TypeAttribute, Type.Standard);

		IltObjectSystemMapper objectSystemMapper = (IltObjectSystemMapper) metainfo
		    .getObjectSystem().getMapper();
		objectSystemMapper.add(MediaAttribute, GetMediaAttributeMapper());
	}

	// --------------------------------------------------------------------------------------------
	// Style
	// --------------------------------------------------------------------------------------------

	/**
	 * Initializes the styles.
	 * Called by static class initializer.
	 */
	public static void InitStyle() {
		// The class style literals come as alternating key and value pairs, so a key without its
		// value would shift every later pair. TableColumnOrder is one comma-separated string of
		// attribute names.
		IlpStyle s = IlpStyleManagerInitializer.GetInstance()
		    .createStyle(GetIlpClass());
		s
		    .setLiterals(new Object[] {
		        UseAlarmColorForBase, Boolean.FALSE,
		        HasFromArrow,
		        Boolean.FALSE, HasToArrow, Boolean.FALSE, FromArrowSize,
		        new Float(8.0f), ToArrowSize, new Float(8.0f), FromArrowColor,
		        IltrColor.BaseElementActive, FromArrowReliefBorders,
		        Boolean.TRUE, FromArrowBorderColor,
		        IltrColor.BaseElementActiveBright, FromArrowBorderColor2,
		        IltrColor.BaseElementActiveDark, ToArrowColor,
		        IltrColor.BaseElementActive, ToArrowReliefBorders, Boolean.TRUE,
		        ToArrowBorderColor, IltrColor.BaseElementActiveBright,
		        ToArrowBorderColor2, IltrColor.BaseElementActiveDark,
		        MediaVisible, Boolean.TRUE, InnerCenterWidth,
		        new Float(0.0f), InnerBorderWidth, new Float(0.0f), InnerLineStyle,
		        IltLineStyle.Solid, InnerForegroundColor,
		        IltrColor.BaseElementActive, InnerBackgroundColor,
		        null,
		        InnerReliefBorders,
		        Boolean.TRUE, InnerBorderColor, IltrColor.BaseElementActiveBright,
		        InnerBorderColor2, IltrColor.BaseElementActiveDark,
		        InnerBorderLineStyle, IltLineStyle.Solid, BorderLineStyle,
		        IltLineStyle.Solid, DecorationsOffset,
		        new IlvPoint(0.0f, 0.0f), LabelPosition,
		        new Integer(0), IlpObject.TableColumnOrder,
		        "graphicRepresentation,name,media,newAlarmCount,alarmCount,primaryState,secondaryStates"
		    });

		// The Media style receives mediaImages under MediaImageMap. Its icon mapper looks
		// attribute values up in that key, so icons follow the same map GetMediaMapping reads.
		IlpStyle mediaStyle = IlpStyleManagerInitializer.GetInstance()
		    .createStyle(Media.class);
		mediaImages = new IlpDefaultValueMap(Media.class, Image.class);
		mediaStyle.setValue(MediaImageMap, mediaImages);

		IlpAttributeStyleValueProvider keyProvider = new IlpAttributeStyleValueProvider(Media.class);
		IlpStyleValueMapper iconMapper = new IlpStyleValueMapper(keyProvider,
		    MediaImageMap, mediaStyle);
		mediaStyle.setValue(IlpAttribute.Icon, iconMapper);

		// The Type column gets its caption and tooltip, a preferred width of 55, and is hidden.
		IlpStyle attributeStyle = IlpStyleManagerInitializer.GetInstance().createStyle(
		    TypeAttribute);
		attributeStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
		attributeStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
		attributeStyle.setValue(IlpAttribute.PreferredWidth, new Integer(55));
		attributeStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);

		// The Media column gets a preferred width of 60 and horizontal alignment 0, and shows the
		// icon without a label.
		attributeStyle = IlpStyleManagerInitializer.GetInstance().createStyle(
		    MediaAttribute);
		attributeStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Media);
		attributeStyle.setValue(IlpAttribute.CaptionToolTipString,
		    IltrString.Media_ToolTip);
		attributeStyle.setValue(IlpAttribute.PreferredWidth, new Integer(60));
		attributeStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
		attributeStyle.setValue(IlpAttribute.IconVisible, Boolean.TRUE);
		attributeStyle.setValue(IlpAttribute.LabelVisible, Boolean.FALSE);
	}

	//------------------------------------------------------------------------------------
	// Attributes IlpObject
	//------------------------------------------------------------------------------------

	private static IlAVector mappedForUserVector;

	/**
	 * Returns the one static vector shared by every link, not a copy.
	 */
	public IlAVector getMappedForUserList() {
		return mappedForUserVector;
	}

	//------------------------------------------------------------------------------------
	// class initializers
	//------------------------------------------------------------------------------------

	static {
		// Runs after every static field above is set. InitStyle creates mediaImages, which
		// initMediaIcons and the media mapper need.
		InitAttacherConfigurationStrategy();
		InitObjectSystem();
		InitStyle();

		// Pairs each plinth colour key with the matching mapped colour key, for the list that
		// getMappedForUserList returns.
		mappedForUserVector = new IlAVector();
		mappedForUserVector.put(PlinthColor, MappedColor);
		mappedForUserVector.put(PlinthDarkColor, MappedDarkColor);
		mappedForUserVector.put(PlinthBrightColor, MappedBrightColor);
		Trace.EndInit(IltLink.class);
	}

	/**
	 * Returns the same metadata object as the metainfo field.
	 */
	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}

	/**
	 * Class-level legend read from the metadata.
	 */
	public static IltLegend GetClassLegend() {
		return metainfo.getLegend();
	}

	//------------------------------------------------------------------------------------
	// utilities
	//------------------------------------------------------------------------------------

	public static void ForceInit(IltForceClassInit trigger) {
	}
}
