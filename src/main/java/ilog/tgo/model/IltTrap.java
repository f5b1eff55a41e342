/*
 * Holds one shared trap alarm system, built on first use with IltTrapDefaultMapper and the five
 * predefined trap types. SetTypeMapping registers a type if needed and records its colors and
 * legend fields with the mapper. The style-key overload also seeds the class legend with initial
 * values. Type is an enumeration whose instances carry a severity and a description and are kept
 * in an IltEnumInfo. State stores new and acknowledged alarm counts per type, and always resolves
 * types through the shared alarm system, so building a State also builds that system.
 */
package ilog.tgo.model;

import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.graphic.IltClassLegend;
import ilog.tgo.graphic.IltKey;
import ilog.tgo.graphic.IltLegendKeyConverter;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* Specifies the set of trap objects supported by T.GO.
* <p>
* A trap object is an alarm state representation for SNMP TRAPs.
* <p>
* the <code>Trap</code> class allows for the configuration of type-dependent properties
* that will depict the state of a trap.
* @see IltAlarmSystem
* @see IltEnum
* @see IltStateObject
* @see IltAlarmSeverityState
*/
public class IltTrap
{

   // lazily created alarm system shared by all traps
   private static IltAlarmSystem alarmSystem;

   /**
    * The trap AlarmSystem shared by all traps.
    */
   public static IltAlarmSystem AlarmSystem()
   {
      // Built only on the first call. Later calls return the same instance.
      if(alarmSystem == null)
         {
            // The field is assigned before initAlarmTypes runs. The AlarmSystem() call inside it
            // therefore returns this instance instead of building a second one.
            alarmSystem = IltAlarmSystem.New(IltStateNames.TRAP, new IltTrapDefaultMapper());
            initAlarmTypes();
         }
      return alarmSystem;
   }

   private static void initAlarmTypes()
   {
      // This local shadows the field, but it holds the same instance because the field is already
      // set.
      IltAlarmSystem alarmSystem = AlarmSystem();
      ((IltAlarmSystemMapper)alarmSystem.getMapper()).initialize();

      // The mapper is initialized before the five predefined types are added.
      alarmSystem.add( Type.ColdStart );
      alarmSystem.add( Type.WarmStart );
      alarmSystem.add( Type.LinkFailure );
      alarmSystem.add( Type.AuthenticationFailure );
      alarmSystem.add( Type.EGPNeighborLoss );
   }

   /**
   * Specifies the colors associated with a given alarm type.
   * @param typ The alarm type to be configured.
   * @param newColor The color used to fill the alarm state shape for new alarms.
   * @param newOutlineColor The color used to paint the outline of the alarm shape for new alarms.
   * @param acknowledgedColor The color used to fill the alarm shape for acknowledged alarms.
   * @param newMapping The name of the legend field holding the color for the alarm shape of new alarms.
   * @param acknowledgedMapping The name of the legend field holding the color for the alarm shape of acknowledged alarms.
   * @see IltAlarmSeverityState
   */
   public static void SetTypeMapping(Type typ, Color newColor, Color newOutlineColor, 
                                     Color acknowledgedColor, String newMapping, 
                                     String acknowledgedMapping)
   {
      IltAlarmSystem alarmSystem = AlarmSystem();
      // has() guards against adding a type twice. This lets a type created outside this class be
      // configured without registering it first.
      if( !alarmSystem.has(typ))
         alarmSystem.add(typ);
      // This overload passes colors and legend field names straight to the mapper and does not
      // touch the class legend.
      IltTrapDefaultMapper.addTrapMapping(typ, newColor, newOutlineColor, 
                                      acknowledgedColor, newMapping, 
                                      acknowledgedMapping);
   }

  /**
   * Specifies the colors associated with a given alarm type.
   * @see IltAlarmSeverityState
   * @see IltKey#Color
   * @see IltKey#String
   */
   public static void SetTypeMapping(Type typ, IltKey.Color newColor,
                                     Color newColorValue,
                                     IltKey.Color newOutlineColor, 
                                     Color newOutlineColorValue,
                                     IltKey.Color acknowledgedColor, 
                                     Color acknowledgedColorValue, 
                                     IltKey.String newMapping, 
                                     String newMappingValue,
                                     IltKey.String acknowledgedMapping,
                                     String ackMappingValue)
   {
      // Converts each IltKey through IltLegendKeyConverter.GetKey and forwards the converted keys
      // and their values to the matching overload.
      SetTypeMapping(typ,
                     IltLegendKeyConverter.GetKey(newColor),
                     newColorValue,
                     IltLegendKeyConverter.GetKey(newOutlineColor),
                     newOutlineColorValue,
                     IltLegendKeyConverter.GetKey(acknowledgedColor),
                     acknowledgedColorValue,
                     IltLegendKeyConverter.GetKey(newMapping),
                     newMappingValue,
                     IltLegendKeyConverter.GetKey(acknowledgedMapping),
                     ackMappingValue);
   }


  /**
   * Specifies the colors associated with a given alarm type.
   * @see IltAlarmSeverityState
   * @see IlpColorKey
   * @see IlpStringKey
   */
   public static void SetTypeMapping(Type typ, IlpColorKey newColor,
                                     Color newColorValue,
                                     IlpColorKey newOutlineColor, 
                                     Color newOutlineColorValue,
                                     IlpColorKey acknowledgedColor, 
                                     Color acknowledgedColorValue, 
                                     IlpStringKey newMapping, 
                                     String newMappingValue,
                                     IlpStringKey acknowledgedMapping, 
                                     String ackMappingValue)
   {
      // Makes sure the type is registered, as the other overload does.
      IltAlarmSystem alarmSystem = AlarmSystem();
      if( !alarmSystem.has(typ))
         alarmSystem.add(typ);
      
      IltTrapDefaultMapper.addTrapMapping(typ, newColor,
                                      newOutlineColor,
                                      acknowledgedColor,
                                      newMapping,
                                      acknowledgedMapping);

      // After the mapper knows the keys, each key gets its initial value in the class legend
      // returned by IltObject.GetClassLegend.
      IltClassLegend legend =
         (IltClassLegend) IltObject.GetClassLegend();
      legend.setInitValue(newColor, newColorValue);
      legend.setInitValue(newOutlineColor, newOutlineColorValue);
      legend.setInitValue(acknowledgedColor, acknowledgedColorValue);
      legend.setInitValue(newMapping, newMappingValue);
      legend.setInitValue(acknowledgedMapping, ackMappingValue);
   }

   /**
    * Trap state class.
    */
   public static class State extends IltAlarmSystem.State implements Cloneable
   {

      public IltAlarmSystem getAlarmSystem(){ 
         // Every State reads types through the shared system, so calling this builds that system
         // if needed.
         return IltTrap.AlarmSystem();
      }

      public State()
      {
         // All counts are zero, so no type entry is added and only the description is set.
         this(0,0,0,0,0,0,0,0,0,0);
      }

      public State(int newLinkFailureAlarms,
                   int newAuthenticationFailureAlarms,
                   int newEGPNeighborLossAlarms,
                   int newWarmStartAlarms,
                   int newColdStartAlarms,
                   int ackLinkFailureAlarms,
                   int ackAuthenticationFailureAlarms,
                   int ackEGPNeighborLossAlarms,
                   int ackWarmStartAlarms,
                   int ackColdStartAlarms) {
         // Counts are given as new ones for five types and then acknowledged ones in the same type
         // order, but entries are created LinkFailure first. Example: State(2,0,0,0,0,0,0,0,0,1)
         // stores 2 new LinkFailure alarms and 1 acknowledged ColdStart alarm.
         setDescription("Some trap state");
         initializeType(IltTrap.Type.LinkFailure, 
                        newLinkFailureAlarms, 
                        ackLinkFailureAlarms);
         initializeType(IltTrap.Type.AuthenticationFailure, 
                        newAuthenticationFailureAlarms, 
                        ackAuthenticationFailureAlarms);
         initializeType(IltTrap.Type.EGPNeighborLoss, 
                        newEGPNeighborLossAlarms, 
                        ackEGPNeighborLossAlarms);
         initializeType(IltTrap.Type.WarmStart, 
                        newWarmStartAlarms, 
                        ackWarmStartAlarms);
         initializeType(IltTrap.Type.ColdStart, 
                        newColdStartAlarms, 
                        ackColdStartAlarms);
      }

      /**
       * Wraps an existing aggregate value without creating any per-type entries.
       */
      public State(IltAggregateStateValue stateValue) {
         super(stateValue);
         setDescription("Some trap state");
      }

      protected void initializeType(IltTrap.Type type, 
                                 int newAlarms, int acknowledgedAlarms) {
         // A type with no positive count gets no entry. Zero and negative counts are treated the
         // same.
         if (newAlarms>0 || acknowledgedAlarms>0) {
            IltAlarmSeverityState severityState = 
               getAlarmSystem().get(type);
            // The value table comes from the type's severity state and is keyed by that state's
            // new and acknowledged alarm states.
            IltStateValueTable value = 
               (IltAggregateStateValue)severityState.createValue();
            if (newAlarms>0)
               value.set(severityState.getNewAlarmState(), new Integer(newAlarms));
            if (acknowledgedAlarms>0)
               value.set(severityState.getAcknowledgedAlarmState(),
                         new Integer(acknowledgedAlarms));
            // The per-type table is stored in this state's value under the severity state.
            getValue().set(severityState, value);
         }
      }
   
      public Object clone() {
         // Delegates to the inherited clone, and the cast makes the copy a State.
         return (State)super.clone();
      }

      public boolean equals(Object obj) {
         // Any object that is not a State is unequal, whatever it holds.
         if (obj instanceof State)
            return super.equals(obj);
         else
            return false;
      }

      /**
       * The custom part of this class's stream is a single format version byte.
       */
      private void writeObject(java.io.ObjectOutputStream out) throws IOException {
         // serial format version
         out.writeByte(1);
      } // end private writeObject

      private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
         {
            byte version = in.readByte();
            // Version 1 carries no extra fields. Any other byte is rejected with
            // IlInvalidSerialVersionException.
            if(version == 1)
               {
               }
            else
               throw new IlInvalidSerialVersionException(this, version);
         }
      } // end private readObject

      static final long serialVersionUID = 1767483065290571739L;

      static Class ownClass;

      static
      {
         Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap$State") : ownClass); 
         Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap$State") : ownClass); 
      }

      /**
       * Turns ClassNotFoundException into NoClassDefFoundError for use in the static initializer.
       */
      static Class classForName(String s)
      {
         try
            {
               return Class.forName(s); 
            }
         catch(ClassNotFoundException exc)
            {
               throw new NoClassDefFoundError(exc.getMessage());
            }   
      }

   }


   /**
    * Trap type class.
    */
   public static class Type extends IltEnum implements IltAlarmSeverity
   {

      public String getDescription() {
         // Falls back to the enum name when no description was set.
         if( description != null )
            return description;
         else
            return getName();
      }

      public void setDescription(String description) {
         this.description = description;
      }

      public int getSeverity() {
         return severity;
      }

      public void setSeverity(int severity) {
         this.severity = severity;
      }

      public int hashCode() {
         // The hash is the severity, so types with equal severity share a hash value.
         return severity;
      }

      public Type()
      {
         super();
      }

      /**
       * Each type created with a name and severity is added to metainfo, making it part of the
       * enumeration.
       */
      public Type(String name, int severity)
      {
         this();
         setName(name);
         setSeverity(severity);
         metainfo.addElement(this);
      }

      public static IltEnumInfo metainfo;
      public static Type ColdStart;
      public static Type WarmStart;
      public static Type LinkFailure;
      public static Type AuthenticationFailure;
      public static Type EGPNeighborLoss;

      /**
       * Writes the version byte, then the severity, then the description. readObject must read
       * them back in this order.
       */
      private void writeObject(java.io.ObjectOutputStream out) throws IOException {
         // serial format version
         out.writeByte(1);
         out.writeInt(severity);
         out.writeObject(description);
      } // end private writeObject

      private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
         {
            byte version = in.readByte();
            if(version == 1)
               {
                  severity = in.readInt();
                  description = (String) in.readObject();
                  // After reading, the type is registered under its name only if no type of that
                  // name exists yet, so an existing entry is kept.
                  if((Type) metainfo.get(getName()) == null)
                     metainfo.addElement(this);
               }
            else
               throw new IlInvalidSerialVersionException(this, version);
         }
      } // end private readObject

      private int severity;
      private String description;
      static final long serialVersionUID = -3266187980408511798L;
      static Class ownClass;

      static
      {
         Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap$Type") : ownClass); 
      
         // the enum info provides the public static Type instances
         metainfo = new IltEnumInfo(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap$Type") : ownClass );
         // Severities run from LinkFailure at 500 down to ColdStart at 100, in steps of 100. These
         // assignments need the static instances to be populated by the line above.
         LinkFailure.severity = 500;
         AuthenticationFailure.severity = 400;
         EGPNeighborLoss.severity = 300;
         WarmStart.severity = 200;
         ColdStart.severity = 100;
         // Descriptions come from the IltrString resource strings. getDescription returns them
         // instead of the bare names.
         LinkFailure.setDescription(IltrString.Trap_LinkFailure);
         AuthenticationFailure.setDescription(IltrString.Trap_AuthenticationFailure);
         EGPNeighborLoss.setDescription(IltrString.Trap_EGPNeighborLoss);
         WarmStart.setDescription(IltrString.Trap_WarmStart);
         ColdStart.setDescription(IltrString.Trap_ColdStart);
         Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap$Type") : ownClass); 
      }
   
      /**
       * Same conversion of ClassNotFoundException to NoClassDefFoundError as in the enclosing
       * class.
       */
      static Class classForName(String s)
      {
         try
         {
            return Class.forName(s); 
         }
         catch(ClassNotFoundException exc)
         {
            throw new NoClassDefFoundError(exc.getMessage());
         }   
      }

   }


   static Class ownClass;

   static
   {
      Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap") : ownClass); 

      // The alarm system starts out unset and is built lazily by AlarmSystem().
      alarmSystem = null;

      Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrap") : ownClass); 
   }
   /**
    * Used by the static initializer above. A failed lookup surfaces as NoClassDefFoundError.
    */
   static Class classForName(String s)
   {
      try
      {
         return Class.forName(s); 
      }
      catch(ClassNotFoundException exc)
      {
         throw new NoClassDefFoundError(exc.getMessage());
      }
   }

   /**
    * Protected, so the static members are the way to use this class from outside its package and
    * subclasses.
    */
   protected IltTrap()
   {
      super();
   }

   /** Forces the initialization of the class.
   * @see ilog.tgo.lang.IltForceClassInit
   **/
   public static void ForceInit(IltForceClassInit forceInitObject) {
   }

}
