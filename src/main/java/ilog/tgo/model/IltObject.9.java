package ilog.tgo.model;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpComputedAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltObjectMapper;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;
import ilog.tgo.resource.Iltr2DPalette;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrLineStyle;
import ilog.tgo.resource.IltrPattern;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is the base class for all model objects.
 */
public abstract class IltObject
   implements IltWithProperties, Serializable, IltStateHolder, IltLegendSubscriber, IlpObject
{
   /**
    * These keys are the style attributes that base style mappings fill in. CreateBaseStyleMapping
    * reads their current values when it builds the arrays. A mapping built before a key field is
    * assigned therefore holds null in that key's slot.
    */
   public static IlpColorKey BorderColor;
   public static IlpColorKey BorderColor2;
   public static IlpColorKey ForegroundColor;
   public static IlpColorKey BackgroundColor;
   public static IlpLineStyleKey LineStyle;
   public static IlpPatternKey Pattern;
   public static IlpLineStyleKey BorderLineStyle;
   public static IlpPatternKey BorderPattern;
   public static IlpBooleanKey ReliefBorders;
   public static IlpFloatKey BorderWidth;
   public static IlpEnumKey DetailLevel;
   public static IlpFloatKey CenterWidth;

   /**
    * The body is empty on purpose. Calling any static method makes the JVM run this class's static
    * initialization, so a call here is enough to initialize IltObject.
    */
   public static void ForceInit(IltForceClassInit init)
   {}

   /**
    * Base for computed attributes declared on model objects. Its serialized form holds only a
    * format version byte.
    */
   public static abstract class IltComputedAttribute extends IlpComputedAttribute
   {
      static final long serialVersionUID = -4987071727682095517L;

      public IltComputedAttribute(String name, Class type)
      {
         super(name, type);
      }

      /**
       * Writes only the version byte 1, because this class declares no fields of its own. Changing
       * this value breaks reading streams written with 1.
       */
      private void writeObject(ObjectOutputStream stream) throws IOException
      {
         // Serial format version.
         stream.writeByte(1);
      }

      /**
       * Only version 1 is accepted. Any other byte throws IlInvalidSerialVersionException instead
       * of reading past data it does not understand.
       */
      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
      {
         byte version = stream.readByte();
         if (version == 1)
            return;
         throw new IlInvalidSerialVersionException(this, version);
      }
   }

   /**
    * Maps model objects onto composite graphics and applies the shared base style mappings.
    * Mappings are kept per base style for the whole class, not per Mapper instance.
    */
   public static class Mapper extends IltObjectMapper
   {
      /**
       * A map containing all base style mappings created or registered.
       */
      private static IlFastHashtable mappings;

      static
      {
         Trace.BeginInit(Mapper.class);
         // The table is created inside the Trace init bracket, so it exists before any static Set
         // or Get call can reach it.
         mappings = new IlFastHashtable();
         Trace.EndInit(Mapper.class);
      }

      /**
       * Associate a mapping with a particular base style.
       */
      public static void SetBaseStyleMapping(IltBaseStyle s, IltBaseStyleMapping mapping)
      {
         // This replaces any mapping already stored for the style, including one that
         // GetBaseStyleMapping created lazily. A registered mapping therefore takes precedence
         // over CreateBaseStyleMapping.
         mappings.put(s, mapping);
      }

      /**
       * Return base style mapping containing all style mapping for the particular base style.
       */
      public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle baseStyle)
      {
         // Lookup is lazy. The first request for a style builds its mapping and caches it. Later
         // requests return that same instance until SetBaseStyleMapping replaces it. For an
         // unknown style, CreateBaseStyleMapping throws, so nothing is cached.
         IltBaseStyleMapping mapping = (IltBaseStyleMapping)mappings.get(baseStyle);
         if (mapping == null)
         {
            mapping = CreateBaseStyleMapping(baseStyle);
            mappings.put(baseStyle, mapping);
         }
         return mapping;
      }

      /**
       * Create the base style mapping for this particular baseStyle.
       *
       * @param baseStyle the base style corresponding to the mapping.
       * @return the newly created mapping.
       */
      protected static IltBaseStyleMapping CreateBaseStyleMapping(IltBaseStyle baseStyle)
      {
         //The CarryingTraffic base style.
         if (baseStyle == IltBaseStyle.CarryingTraffic)
         {
            // Each array is read as alternating key, value pairs, so its length must stay even. A
            // null value is stored as an explicit entry for that key, just like any other value.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, IltrColor.BaseElementActive, 
               IltObject.BackgroundColor, null, IltObject.BorderColor, 
               IltrColor.BaseElementActiveBright, 
               IltObject.BorderColor2, IltrColor.BaseElementActiveDark, 
               IltObject.BorderWidth, 
               new Float (IltrThickness.CarryingTrafficBorderThickness),
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderPattern, null, 
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.ReliefBorders, Boolean.TRUE, 
               IltObject.DetailLevel, IltDetailLevel.MaximumDetails, 
               IltObject.CenterWidth, new Float (3.f)});
         }
         // The NoTraffic base style.
         else if (baseStyle == IltBaseStyle.NoTraffic)
         {
            // The pairs are listed in a different order than in CarryingTraffic. Each key still
            // appears once.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, IltrColor.BaseElementIdle, 
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor2, IltrColor.BaseElementActiveBright, 
               IltObject.BorderColor, IltrColor.BaseElementIdleDark, 
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderPattern, null, 
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.ReliefBorders, Boolean.FALSE, 
               IltObject.DetailLevel, IltDetailLevel.FewDetails, 
               IltObject.CenterWidth, new Float (3.f),
               IltObject.BorderWidth, 
               new Float (IltrThickness.NoTrafficBorderThickness)});
         }
         // The OutOfService base style.
         else if (baseStyle == IltBaseStyle.OutOfService)
         {
            return new IltBaseStyleMapping(new Object[] {
               IltObject.BackgroundColor, null,
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid,
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.DetailLevel, IltDetailLevel.NoDetails,
               IltObject.CenterWidth, new Float(3.f),
               IltObject.ForegroundColor,
               IltrColor.BaseElementInactive,
               IltObject.BorderColor2,
               Iltr2DPalette.OutOfServiceBorder.getForeground(),
               IltObject.BorderColor, 
               Iltr2DPalette.OutOfServiceBorder.getBackground(),
               IltObject.BorderWidth, 
               new Float (IltrThickness.OutOfServiceBorderThickness), 
               IltObject.BorderPattern, IltrPattern.ThinHatching,
               IltObject.BorderLineStyle,
               IltLineStyle.NewAlternatingLineStyle(new double[]{5.000001, 3.000001})});
         }
         // The NotInstalled base style.
         else if (baseStyle == IltBaseStyle.NotInstalled)
         {
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.DetailLevel, IltDetailLevel.NoDetails,
               IltObject.CenterWidth, new Float(3.f),
               IltObject.ForegroundColor,
               Iltr2DPalette.NotInstalled.getForeground(),
               IltObject.BackgroundColor,
               Iltr2DPalette.NotInstalled.getBackground(), 
               IltObject.BorderColor2,
               Iltr2DPalette.NotInstalledBorder.getForeground(),
               IltObject.BorderColor, 
               Iltr2DPalette.NotInstalledBorder.getBackground(),
               IltObject.BorderWidth, 
               new Float (IltrThickness.NotInstalledBorderThickness),
               IltObject.Pattern, IltrPattern.ThinHatching,
               IltObject.BorderPattern, IltrPattern.ThinHatching,
               IltObject.BorderLineStyle,
               IltLineStyle.NewAlternatingLineStyle(new double[]{5.000001, 3.000001}),
               IltObject.LineStyle, 
               IltLineStyle.NewAlternatingLineStyle(new double[]{1.000001, 7.000001})});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Disabled))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f), 
               IltObject.BackgroundColor, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderWidth, new Float(2.0f),
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderLineStyle, IltrLineStyle.DisabledBorder,
               IltObject.BorderColor, new Color(0.47f,0.47f,0.47f), 
               IltObject.BorderColor2, new Color(0.67f,0.67f,0.67f)
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Inactive))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f), 
               IltObject.BackgroundColor, null, 
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderColor, new Color(0.47f,0.47f,0.47f), 
               IltObject.BorderColor2, null
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Active))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.25f,0.75f,0.74f), 
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor, new Color(0.5f,1.0f,0.75f), 
               IltObject.BorderColor2, new Color(0.25f,0.5f,0.5f)});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.ActiveProtecting))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(1.0f,0.75f,0.0f),
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor, new Color(1.0f, 1.0f, 0.75f), 
               IltObject.BorderColor2, new Color(0.75f, 0.5f, 0.0f)});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledProtected))
         {
            return new IltBaseStyleMapping(new Object[]
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f),
               IltObject.BackgroundColor, null,
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderLineStyle, IltrLineStyle.TroubledProtected,
               IltObject.BorderColor, new Color(1.0f,1.0f,0.0f), 
               IltObject.BorderColor2, new Color(0.47f,0.47f,0.47f)
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledUnprotected))
         {
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, new Color(1.0f,0.0f,0.0f),
               IltObject.BackgroundColor, null,               
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.LineStyle, IltrLineStyle.TroubledUnprotected,
               IltObject.BorderWidth, new Float (0.0f),
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.BorderColor, null,
               IltObject.BorderColor2, null
            }); 
         }
         else
         {
            // Every style not matched above ends here, so adding a style requires a new branch or
            // a prior SetBaseStyleMapping call.
            throw new IllegalArgumentException("Base style mapping not found: " + baseStyle);
         }
      }

      public Mapper(String name)
      {
         super(name);
      }

      /**
       * Applies the mapping for the graphic's BaseStyle parameter to the object's legend style.
       * When the graphic has no base style, nothing happens. The style returned by getStyle must
       * be an IltObjectLegend, or the cast throws ClassCastException.
       */
      public void applyBaseStyleMapping(IltCompositeGraphic compoundGraphic, IltObject object)
      {
         IltBaseStyle baseStyle =
            (IltBaseStyle)compoundGraphic.getBaseParameter(IltBaseElement.BaseStyle);

         if (baseStyle != null)
         {
            IltBaseStyleMapping baseStyleMapping = 
               IltObject.Mapper.GetBaseStyleMapping(baseStyle);
            Object style = object.getStyle(compoundGraphic);
            baseStyleMapping.apply(object, (IltObjectLegend)style);
         }
      }
      
      /**
       * Object attributes are mapped first, and only then are the inheritable updates applied.
       * This lets the updates act on the graphic as it stands after attribute mapping. A null
       * update is skipped.
       */
      public void mapObject(IltObject object, IltCompositeGraphic compoundGraphic)
      {
      	object.mapObjectAttribute(compoundGraphic);

      	IltGraphicUpdate gUpdate = compoundGraphic.getInheritableGraphicUpdates();	  
      	if (gUpdate != null)
      		gUpdate.apply(compoundGraphic);
      }
   }   

   /**
    * Configures only the Name decoration position, attached with the tiny-name getter.
    */
   public static class TinyAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();
         // The position mapper must be registered under the same Name position that the attach
         // strategy is given below.
         psmap.add(DecorationPosition.Name, configureName());
         
         IltDefaultAttachStrategy attacher = new IltDefaultAttachStrategy();
         attacher.add(DecorationPosition.Name);
         info.setAttachStrategy(attacher);
      }

      protected IltDefaultPositionMapper configureName()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetNamePredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.Name,
                                         GetTinyNameAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }
   }

   /**
    * Configures the eight decoration positions used for logical representation. Each configureX
    * method builds a fresh mapper on every call.
    */
   public static class LogicalAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();

         /*
            Adds predicates and position attachment to the Attacher using the
            default PositionSystemMappers for Name, Alarm Extension, Alarm
            Label, Alarm Balloon Contents, Alarm Balloon, Secondary State
            Modifier, Container Status and System Window.
          */
         psmap.add(DecorationPosition.Name, configureName());
         // Each position is paired with the mapper built for it. Registering a mapper under the
         // wrong position would apply its predicate and setters to the wrong decoration.
         psmap.add(DecorationPosition.AlarmExtension, configureAlarmExtension());
         psmap.add(DecorationPosition.AlarmLabel, configureAlarmLabel());
         psmap.add(DecorationPosition.AlarmBalloonContents,
                   configureAlarmBalloonContents());
         psmap.add(DecorationPosition.AlarmBalloon, configureAlarmBalloon());
         psmap.add(DecorationPosition.SecStateModifier,
                   configureSecStateModifier());
         psmap.add(DecorationPosition.ContainerStatus, configureContainerStatus());
         psmap.add(DecorationPosition.SystemWindow, configureSystemWindow());
      }

      protected IltDefaultPositionMapper configureName()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetNamePredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.Name,
                                         GetLogicalNameAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureAlarmExtension()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmExtensionPredicate());
         // The decoration's right-center point is tied to the base's right-center point, offset by
         // (-3, -2).
         IltAttachmentToBase constraint =
            new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                    IlpAttachmentLocation.RightCenter,
                                    new IlvPoint(-3, -2));
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmExtension, constraint));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureAlarmLabel()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmLabelPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmLabel,
                                         GetLogicalAlarmLabelAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      /**
       * Uses the shared AttacherConfigurator mapping unchanged.
       */
      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         return super.configureAlarmBalloonContents();
      }

      protected IltDefaultPositionMapper configureAlarmBalloon()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmBalloonPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmBalloon,
                                         GetLogicalAlarmBalloonAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSecStateModifier()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetSecStateModifierPredicate());
         // Three steps are added to one mapping in this order: the secondary state update, the
         // attachment setter, then the information window update.
         map.add(GetLogicalSecStateModifierUpdate());
         map.add(new IltAttachmentSetter(DecorationPosition.SecStateModifier,
                                         GetLogicalSecStateModifierAttachmentGetter()));
         map.add(GetInformationWindowUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureContainerStatus()
      {
         // Starts from the shared mapper that holds the stacker adder, then appends a second
         // mapping. That mapping ties the decoration's bottom-left to the base's top-right, offset
         // by (0, 4).
         IltDefaultPositionMapper dpm = super.configureContainerStatus();
         IltMapping map = new IltMapping(IltObject.GetContainerStatusPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.ContainerStatus,
                                         new IltAttachmentToBase(IlpAttachmentLocation.
                                                                 BottomLeft,
                                                                 IlpAttachmentLocation.
                                                                 TopRight,
                                                                 new IlvPoint(0,4))));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSystemWindow()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         // The system window update goes in its own mapping built without a predicate. That
         // mapping is added before the mapping that attaches the window.
         IltMapping map = new IltMapping();
         map.add(GetSystemWindowUpdate());
         dpm.add(map);
         map = new IltMapping(IltObject.GetSystemWindowPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.SystemWindow,
                                         GetLogicalSystemWindowAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }
   }

   /**
    * In this configurator, configure registers only the alarm balloon contents position.
    */
   public static class SymbolicAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();

         // Only the Alarm Balloon Contents position is configured.
         psmap.add(DecorationPosition.AlarmBalloonContents,
                   configureAlarmBalloonContents());
      }

      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         return super.configureAlarmBalloonContents();
      }

      protected IltDefaultPositionMapper configureSystemWindow()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping();
         map.add(GetSystemWindowUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSecStateModifier()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping();
         map.add(GetSecStateModifierUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureContainerStatus()
      {
         return super.configureContainerStatus();
      }
   }

   /**
    * Holds the mappers shared by the concrete configurators. Subclasses decide which positions
    * configure registers.
    */
   public static abstract class AttacherConfigurator
   {
      public abstract void configure(IltAttacherInfo info);

      
      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map =
            new IltMapping(IltObject.GetAlarmBalloonContentsPredicate());
         map.add(GetAlarmBalloonContentsUpdate());
         dpm.add(map);
         return dpm;
      }

      /**
       * The stacker adder is created for the ContainerStatus position, and that same position is
       * then added to it.
       */
      protected IltDefaultPositionMapper configureContainerStatus()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetContainerStatusPredicate());
         IltStackerDecorationAdder adder = new IltStackerDecorationAdder(null, null, IltObject.DecorationPosition.ContainerStatus);
         adder.addPosition(IltObject.DecorationPosition.ContainerStatus);
         adder.setContentsOrientation(96);
         adder.setContentsAlignment(8);
         map.add(adder);
         dpm.add(map);
         return dpm;
      }
   }

   /**
    * An inner class, so each instance is bound to one IltObject. Changed and cleared events both
    * become fireStateChanged with no event argument. Only set events pass the event on.
    */
   public class StateChangeNotificator implements IltObjectStateListener
   {
      /**
       * Called when an objectStateEvent occurs.
       */
      public void objectStateChanged(IltObjectStateEvent e)
      {
         fireStateChanged();
      }

      /**
       * Called when an objectStateEvent occurs.
       */
      public void objectStateSet(IltObjectStateEvent e)
      {
         fireSetState(e);
      }

      /**
       * Called when an objectStateEvent occurs.
       */
      public void objectStateCleared(IltObjectStateEvent e)
      {
         fireStateChanged();
      }
   }

   /**
    * An inner class that turns any state change into forwardObjectStateChange on the enclosing
    * object. The event itself is ignored.
    */
   public class ObjectStateAttributeEventForwarder
           implements IltStateChangedListener 
   {
      public ObjectStateAttributeEventForwarder()
      {}

      public void stateChanged(IltStateChangedEvent e) 
      {
         forwardObjectStateChange();
      }
   }

   /**
    * Passes each attribute value event unchanged to the enclosing object's fireAttributeChanged.
    */
   public class AttributeChangeNotificator implements AttributeValueListener
   {
      public void attributeValueChange(AttributeValueEvent e)
      {
         fireAttributeChanged(e);
      }
   }

   /**
    * Maps each IltObject to whatever appendManager or appendManagers returns. On an object's first
    * add, get yields null, so the append helper receives null as the current value. The result is
    * always put back, so a changed value replaces the old one.
    */
   private static class HashtableOfManagerList extends Hashtable {
       public void addElement(IltObject obj, IltGraphicManager m) {
           Object o = get(obj);
	           o = appendManager(o,m);
           put(obj,o);
       }
       public void addElements(IltObject obj, Object o) {
           Object v = get(obj);
	           v = appendManagers(v,o);
           put(obj,v);
       }
   };
}
