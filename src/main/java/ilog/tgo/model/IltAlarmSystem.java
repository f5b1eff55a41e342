package ilog.tgo.model;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.common.IltBaseSystem;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.tgo.model.state.event.IltAlarmSystemEvent;
import ilog.tgo.model.state.event.IltAlarmSystemListener;
import ilog.tgo.model.state.event.IltStateEvent;
import ilog.tgo.model.state.event.IltStateListener;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapperFactory;
import ilog.tgo.model.state.mapper.IltStateMapper;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The alarm system is a collection of alarm severities.  The alarm system drives
 * the alarm state events and mappings of the belonging graphic objects.
 *
 * @see IltAlarmSeverityState
 * @see IltObject
 * @see IltAggregateState
 * @see IltAggregateStateValue
 */
public class IltAlarmSystem extends IltBaseSystem
	implements IltStateListener, IltStateCollection
{

// ------------------------- Internal service classes ------------------------

   public static IltAlarmSeverityStateFactory DefaultAlarmSeverityStateFactory = new IltAlarmSeverityStateFactory()
   {
      public IltAlarmSeverityState create(IltAlarmSeverity alarmSeverity)
      {
         // The created state takes the severity's name, so name-based lookups such as
         // getPath(String) can find it.
         IltAlarmSeverityState state = new IltAlarmSeverityState(alarmSeverity.getName(), null, alarmSeverity);
         state.setName(alarmSeverity.getName());
         return state;
      }
   };

   // Default mapper factory
   private static IltAlarmSystemMapperFactory defaultMapperFactory =
      new IltAlarmSystemMapperFactory()
   {
      public IltAlarmSystemMapper create(
         IltAlarmSystem alarmSystem)
      {
         return new IltAlarmSystemMapper();
      }
   };

   // Mapper factory.
   private static IltAlarmSystemMapperFactory mapperFactory = defaultMapperFactory;

   /**
     * Sets the specified factory as the factory to use for instantiating an object
     * mapper for a new alarm system.
     */
   public static void SetAlarmSystemMapperFactory (IltAlarmSystemMapperFactory mapperFact)
   {
      // Passing null restores the default factory. The chosen factory is static and shared by
      // every alarm system created afterwards.
      mapperFactory = (mapperFact == null ? defaultMapperFactory : mapperFact);
   }

   /**
     * Returns a locator that accepts the state paths ending with the
     * severity state of the specified alarm severity.
     */
   public static IltStateLocator FromSeverityLocator (final IltAlarmSeverity sev)
   {
      return new IltStateLocator()
      {
         public boolean isValid (IltStatePath path)
         {
            // A null severity is only detected when isValid runs, not when the locator is created.
            if ( sev == null )
               throw new IllegalArgumentException("Argument must be a valid instance of type java.lang.String.");
            IltState last = path.getLastPathComponent();
            if ( last instanceof IltAlarmSeverityState )
               return ((IltAlarmSeverityState)last).getSeverity() == sev;
            return false;
         }
      };
   }

   /** The state to use in diagrams map for this alarm system. */
   public abstract static class State extends IltState
      implements Cloneable
   {
      private IltAggregateStateValue value;
      private IltStateValueChangeNotifier notifier;
      static final long serialVersionUID = -1101729439343849308L;

      static
      {
          Trace.BeginInit(State.class);
          Trace.EndInit(State.class);
      }

      /**
       * Subclasses tie the state to its system, and every counter operation resolves severities
       * through it.
       */
      public abstract IltAlarmSystem getAlarmSystem ();

      /**
        * Returns the state value.
        */
      public IltAggregateStateValue getValue ()
      {
         return value;
      }

      /**
        * Sets the state value change notifier.
        */
      public void setNotifier (IltStateValueChangeNotifier notifyHandler)
      {
         notifier = notifyHandler;
      }

      /**
        * Gets the state value change notifier.
        */
      public IltStateValueChangeNotifier getNotifier ()
      {
         return notifier;
      }

      /**
       * Every notifier call in State is guarded by this check, so a state without a notifier
       * changes its counters silently.
       */
      private boolean hasNotifier ()
      {
         return notifier != null;
      }

      /**
       * Creates a new alarm sate with a new state value.
       */
      public State ()
      {
         this(new IltAggregateStateValue());
      }

      /**
        * Creates a new alarm sate with the specified state value.
        */
      public State (IltAggregateStateValue o)
      {
         // The value is used as given, so states built from the same table share one set of
         // counters.
         setDescription("Generic alarm state");

         value = o;
      }

      /**
        * Returns a clone of this state.
        */
      public Object clone()
      {
         try {
            State st = (State)super.clone();
            // Clone the value
            st.value = (IltAggregateStateValue)st.value.clone();
            return st;
         }
         catch ( CloneNotSupportedException e ) {
            // State implements Cloneable, so super.clone is not expected to throw here.
            throw new InternalError();
         }
      }

      /**
        * Checks if two states are the same state.
        */
      public boolean equals (Object obj)
      {
         if ( obj instanceof State ) {
            State st = (State)obj;
            // Only the counter values are compared. Two states with equal counts are equal even
            // when they belong to different alarm systems or notifiers.
            return value.equals(st.getValue());
         }
         return false;
      }

      /**
        * Returns the number of new alarms.
        */
      public int getNewAlarmCount ()
      {
         // Sums the new counts over every registered severity. It is 0 when the system has no
         // severities, because collectNewAlarmStates then returns null.
         int total = 0;
         IltAlarmSystem alarmSytem = getAlarmSystem();
         // Get all new alarm situations
         Object[] sits = alarmSytem.collectNewAlarmStates();
         if ( sits != null ) {
            int l = sits.length;
            for ( int i=0; i<l; i++ ) {
               IltState[] situation = (IltState[])sits[i];
               // Each situation is a two-state array of the severity state and its new-alarm
               // child. It does not start at the root.
               Integer val = (Integer)value.get(situation);
               if ( val != null )
                  total += val.intValue();
            }
            return total;
         }
         else
            return total;
      }

      /**
        * Returns the number of new alarms with the specified severity.
        */
      public int getNewAlarmCount (IltAlarmSeverity severity)
      {
         IltAlarmSystem alarmSytem = getAlarmSystem();
         IltState[] situation = alarmSytem.getNewAlarmStates(severity);
         if ( situation != null ) {
            Integer val = (Integer)value.get(situation);
            if ( val != null )
               return val.intValue();
         }
         return 0;
      }

      /**
        * Sets the number of new alarms with the specified severity.
        *
        * @param severity the alarm severity.
        * @param count the number of alarms.
        */
      public void setNewAlarmCount (IltAlarmSeverity severity,
                                    int count)
      {
         boolean changed = false;
         // Negative counts are clamped, so setting -5 behaves exactly like setting 0.
         if ( count < 0 ) {
            count = 0;
         }
         IltState[] situation = getAlarmSystem().getNewAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val;
            if ( count == 0 ) {
               val = IltAlarmSystem.ZERO;
               // A zero count removes the entry instead of storing 0, and the getters read a
               // missing entry as 0. Listeners still receive the shared ZERO constant.
               changed = value.clear(situation);
            }
            else {
               val = new Integer(count);
               changed = value.set(situation, val);
            }
            if ( changed && hasNotifier() )
               notifier.setNotifyListeners(getAlarmSystem().getNewAlarmPath(severity), val);
            if ( IltSystem.XGOVerbose )
               System.out.println("setNewAlarmCount state ["+changed+"] - "+situation+" - Value = "+count);
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("setNewAlarmCount - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Adds a new alarm with the specified severity.
        */
      public void addNewAlarm (IltAlarmSeverity severity)
      {
         boolean changed = false;
         IltState[] situation = getAlarmSystem().getNewAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val = (Integer)value.get(situation);
            // A missing entry counts as 0, so the first added alarm stores 1.
            int count = (val != null? val.intValue()+1 : 1);
            val = new Integer(count);
            changed = value.set(situation, val);
            if ( changed && hasNotifier() )
               notifier.setNotifyListeners(getAlarmSystem().getNewAlarmPath(severity), val);
            if ( IltSystem.XGOVerbose )
               System.out.println("addNewAlarm ["+changed+"] - "+situation+" - Value = "+val);
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("addNewAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Removes a new alarm with the specified severity.
        */
      public void removeNewAlarm (IltAlarmSeverity severity)
      {
         boolean changed = false;
         IltState[] situation = getAlarmSystem().getNewAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val = (Integer)value.get(situation);
            int count = (val != null ? val.intValue() : 0);
            // Removing from a zero or missing count does nothing and sends no value notification.
            // The counter never goes below zero.
            if ( count > 0 ) {
               count--;
               Integer iVal;
               if ( count == 0 ) {
                  iVal = IltAlarmSystem.ZERO;
                  changed = value.clear(situation);
               }
               else {
                  iVal = new Integer(count);
                  changed = value.set(situation, iVal);
               }
               if ( changed && hasNotifier() )
                  notifier.setNotifyListeners(getAlarmSystem().getNewAlarmPath(severity), iVal);
               if ( IltSystem.XGOVerbose )
                  System.out.println("removeNewAlarm ["+changed+"] - "+situation+" - Value = "+iVal);
            }
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("removeNewAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Removes all the new alarms with the specified severity.
        */
      public void removeAllNewAlarms (IltAlarmSeverity severity)
      {
         IltState[] situation = getAlarmSystem().getNewAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            if ( value.clear(situation) && hasNotifier() )
               notifier.setNotifyListeners(getAlarmSystem().getNewAlarmPath(severity), IltAlarmSystem.ZERO);
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("removeAllNewAlarms - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Removes all the new alarms of all severities.
        */
      public void removeAllNewAlarms ()
      {
         // Notify begin changing
         if ( hasNotifier() )
            notifier.startChangingState();
         // Each per-severity call opens and closes its own change bracket, nested inside this
         // outer start/end pair.
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            removeAllNewAlarms(severity);
         }
         // Notify end changing
         if ( hasNotifier() )
            notifier.endChangingState();
      }

      /**
        * Returns the number of acknowledged alarms with all severities.
        */
      public int getAcknowledgedAlarmCount ()
      {
         // Walk all (acknowledged) paths starting from the root and return
         // the specific value.
         int total = 0;
         IltAlarmSystem alarmSytem = getAlarmSystem();
         // Get all acknowledged alarm situations
         Object[] sits = alarmSytem.collectAcknowledgedAlarmStates();
         if ( sits != null ) {
            int l = sits.length;
            for ( int i=0; i<l; i++ ) {
               IltState[] situation = (IltState[])sits[i];
               Integer val = (Integer)value.get(situation);
               if ( val != null )
                  total += val.intValue();
            }
            return total;
         }
         else
            return total;
      }

      /**
        * Returns the number of acknowledged alarms with the specified
        * alarm severity.
        */
      public int getAcknowledgedAlarmCount (IltAlarmSeverity severity)
      {
         IltAlarmSystem alarmSytem = getAlarmSystem();
         IltState[] situation = alarmSytem.getAcknowledgedAlarmStates(severity);
         if ( situation != null ) {
            Integer val = (Integer)value.get(situation);
            if ( val != null )
               return val.intValue();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("getAcknowledgedAlarmCount - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
         return 0;
      }

      /**
        * Sets the number of acknowledged alarms with the specified
        * alarm severity value.
        */
      public void setAcknowledgedAlarmCount (IltAlarmSeverity severity,
                                             int count)
      {
         boolean changed = false;
         if ( count < 0 ) {
            count = 0;
         }
         IltState[] situation = getAlarmSystem().getAcknowledgedAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val;
            if ( count == 0 ) {
               val = IltAlarmSystem.ZERO;
               changed = value.clear(situation);
            }
            else {
               val = new Integer(count);
               changed = value.set(situation, val);
            }
            if ( changed && hasNotifier() )
               notifier.setNotifyListeners(getAlarmSystem().getAcknowledgedAlarmPath(severity), val);
            if ( IltSystem.XGOVerbose )
               System.out.println("setAcknowledgedAlarmCount ["+changed+"] - "+situation+" - Value = "+count);
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("setAcknowledgedAlarmCount - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Adds an alarm to the acknowledged ones with the specified
        * alarm severity.
        */
      public void addAcknowledgedAlarm (IltAlarmSeverity severity)
      {
         IltState[] situation = getAlarmSystem().getAcknowledgedAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val = (Integer)value.get(situation);
            int count = (val != null? val.intValue()+1 : 1);
            val = new Integer(count);
            IltAlarmSystem alarmSytem = getAlarmSystem();
            if ( value.set(situation, val) && hasNotifier() )
               notifier.setNotifyListeners(alarmSytem.getAcknowledgedAlarmPath(severity), val);
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("addAcknowledgedAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Removes an alarm from the acknowledged ones with the specified
        * alarm severity.
        */
      public void removeAcknowledgedAlarm (IltAlarmSeverity severity)
      {
         boolean changed = false;
         IltState[] situation = getAlarmSystem().getAcknowledgedAlarmStates(severity);
         if ( situation != null ) {
            // Notify begin changing
            if ( hasNotifier() )
               notifier.startChangingState();
            Integer val = (Integer)value.get(situation);
            int count = (val != null ? val.intValue() : 0);
            if ( count > 0 ) {
               count--;
               Integer iVal;
               if ( count == 0 ) {
                  iVal = IltAlarmSystem.ZERO;
                  changed = value.clear(situation);
               }
               else {
                  iVal = new Integer(count);
                  changed = value.set(situation, iVal);
               }
               if ( changed && hasNotifier() )
                  notifier.setNotifyListeners(getAlarmSystem().getAcknowledgedAlarmPath(severity), iVal);
               if ( IltSystem.XGOVerbose )
                  System.out.println("removeAcknowledgedAlarm ["+changed+"] - "+situation+" - Value = "+count);
            }
            // Notify end changing
            if ( hasNotifier() )
               notifier.endChangingState();
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("removeAcknowledgedAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
      }

      /**
        * Removes all the acknowledge alarms with the specified severity.
        */
      public void removeAllAcknowledgedAlarms (IltAlarmSeverity severity)
      {
         // Notify begin changing
         if ( hasNotifier() )
            notifier.startChangingState();
         IltState[] situation = getAlarmSystem().getAcknowledgedAlarmStates(severity);
         if ( situation != null ) {
            if ( value.clear(situation) && hasNotifier() )
               notifier.setNotifyListeners(getAlarmSystem().getAcknowledgedAlarmPath(severity), IltAlarmSystem.ZERO);
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("removeAllAcknowledgedAlarms - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
         // Notify end changing
         if ( hasNotifier() )
            notifier.endChangingState();
      }

      /**
        * Removes all acknowledged alarms of all severities.
        */
      public void removeAllAcknowledgedAlarms ()
      {
         // Notify begin changing
         if ( hasNotifier() )
            notifier.startChangingState();
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            removeAllAcknowledgedAlarms(severity);
         }
         // Notify end changing
         if ( hasNotifier() )
            notifier.endChangingState();
      }

      /**
        * Returns the number of alarms of all the severities.
        */
      public int getAlarmCount ()
      {
         // Each half walks all severities separately, so this costs two full passes.
         return getNewAlarmCount()+getAcknowledgedAlarmCount();
      }

      /**
        * Returns the number of all alarms with the specified alarm severity.
        */
      public int getAlarmCount (IltAlarmSeverity severity)
      {
         return getNewAlarmCount(severity)+getAcknowledgedAlarmCount(severity);
      }

      /**
        * Acknowledges one new alarm with the specified severity.
        */
      public void acknowledgeAlarm (IltAlarmSeverity severity)
      {
         // Notify begin changing
         if ( hasNotifier() )
            notifier.startChangingState();
         IltState[] situation = getAlarmSystem().getNewAlarmStates(severity);
         if ( situation != null ) {
            Integer val = (Integer)value.get(situation);
            int count = (val != null? val.intValue() : 0);
            // Acknowledging only happens when there is at least one new alarm. It moves exactly
            // one alarm: new goes down by one and acknowledged goes up by one. For example, 2 new
            // and 4 acknowledged become 1 new and 5 acknowledged.
            if ( count > 0 ) {
               count--;
               boolean changed = false;
               Integer iVal;
               if ( count == 0 ) {
                  iVal = IltAlarmSystem.ZERO;
                  changed = value.clear(situation);
               }
               else {
                  iVal = new Integer(count);
                  changed = value.set(situation, iVal);
               }
               if ( changed && hasNotifier() )
                  notifier.setNotifyListeners(getAlarmSystem().getNewAlarmPath(severity), iVal);
               if ( IltSystem.XGOVerbose )
                  System.out.println("1. acknowledgeAlarm ["+changed+"] - "+situation+" - Value = "+count);
               // Update the ACKNOWLEDGED countes
               IltAlarmSeverityState severityState = getAlarmSystem().get(severity);
               // getNewAlarmStates builds a fresh two-element array on every call, so overwriting
               // its last slot turns this local situation into the acknowledged one. The first
               // slot stays the severity state, and no other caller's array is touched.
               situation[situation.length-1] = severityState.getAcknowledgedAlarmState();
               val = (Integer)value.get(situation);
               count = (val != null? val.intValue() : 0);
               count++;
               iVal = new Integer(count);
               changed = value.set(situation, iVal);
               if ( changed && hasNotifier() )
                  notifier.setNotifyListeners(getAlarmSystem().getAcknowledgedAlarmPath(severity), iVal);
               if ( IltSystem.XGOVerbose )
                  System.out.println("2. acknowledgeAlarm ["+changed+"] - "+situation+" - Value = "+count);
            }
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("acknowledgeAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
         // Notify end changing
         if ( hasNotifier() )
            notifier.endChangingState();
      }

      /**
        * Acknowledge all the NEW alarms with the specified severity.
        * The new alarms are transfered to the acknowledged alarms with
        * that severity.
        */
      public void acknowledgeAllAlarms (IltAlarmSeverity severity)
      {
         // Whether a notifier exists is read once, so the start, the value notifications and the
         // end all follow the same decision for this call.
         boolean notify = hasNotifier();
         // Notify begin changing
         if ( notify )
            notifier.startChangingState();
         IltAlarmSystem alarmSystem = getAlarmSystem();
         IltState[] situation = alarmSystem.getNewAlarmStates(severity);
         if ( situation != null ) {
            Integer val = (Integer)value.get(situation);
            int count = (val != null? val.intValue() : 0);
            // When there are no new alarms, neither counter is touched and no value notification
            // is sent. The start/end pair around it still fires.
            if ( count > 0 ) {
               // First remove all the new alarms
               if ( value.clear(situation) && notify )
                  notifier.setNotifyListeners(alarmSystem.getNewAlarmPath(severity), IltAlarmSystem.ZERO);
               // Update the ACKNOWLEDGED countes
               Integer iVal;
               IltAlarmSeverityState severityState = alarmSystem.get(severity);
               // This reuses the freshly built new-alarm array. Replacing its last element with
               // the acknowledged state moves the key from the new counter to the acknowledged
               // counter of the same severity.
               situation[situation.length-1] = severityState.getAcknowledgedAlarmState();
               val = (Integer)value.get(situation);
               // The acknowledged counter becomes old acknowledged plus the new count just
               // cleared. For example, 3 new and 2 acknowledged end as 0 new and 5 acknowledged.
               count += (val != null ? val.intValue() : 0);
               iVal = new Integer(count);
               if ( value.set(situation, iVal) && notify )
                  notifier.setNotifyListeners(alarmSystem.getAcknowledgedAlarmPath(severity), iVal);
            }
         }
         else {
            if ( IltSystem.XGOVerbose )
               System.out.println("addNewAlarm - Alarm severity state to "+severity.getName()+" was NOT found.");
         }
         // Notify end changing
         if ( notify )
            notifier.endChangingState();
      }

      /**
        * Acknowledge all the NEW alarms.
        * The new alarms are transfered to the acknowledged alarms.
        */
      public void acknowledgeAllAlarms ()
      {
         IltAlarmSystem alarmSystem = getAlarmSystem();
         boolean notify = hasNotifier();
         // Notify begin changing
         if ( notify )
            notifier.startChangingState();
         Enumeration severities = alarmSystem.severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            acknowledgeAllAlarms(severity);
         }
         // Notify end changing
         if ( notify )
            notifier.endChangingState();
      }

      /**
        * Removes all the alarms with all severities.
        */
      public void removeAllAlarms ()
      {
         boolean notify = hasNotifier();
         IltAlarmSystem alarmSystem = getAlarmSystem();
         if ( notify )
            // Notify begin changing
            notifier.startChangingState();
         Enumeration severities = alarmSystem.severities();
         // One path object is reused for every severity, with only its last component replaced. It
         // is built with a null parent, so it is not rooted at the alarm system path.
         IltStatePath situation = new IltStatePath(null, null);
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            IltAlarmSeverityState severityState = alarmSystem.get(severity);
            if ( severityState != null ) {
               situation.setLastPathComponent(severityState);
               boolean changed = value.clear(situation);
               // Both the new and the acknowledged paths are reported as ZERO for every known
               // severity. This happens whether or not clear reported a change.
               if ( notify ) {
                  notifier.setNotifyListeners(alarmSystem.getNewAlarmPath(severity), IltAlarmSystem.ZERO);
                  notifier.setNotifyListeners(alarmSystem.getAcknowledgedAlarmPath(severity), IltAlarmSystem.ZERO);
               }
               if ( IltSystem.XGOVerbose )
                  System.out.println("removeAllAlarms ["+changed+"] - "+situation);
            }
            else {
               if ( IltSystem.XGOVerbose )
                  System.out.println("removeAllAlarms - Alarm severity state to "+severity.getName()+" was NOT found.");
            }
         }
         if ( notify )
            // Notify end changing
            notifier.endChangingState();
      }

      /**
        * Resets all the alarms of all severities.
        */
      public void reset ()
      {
         // Resetting removes every new and acknowledged count for all severities.
         removeAllAlarms();
      }

      /**
        * Gets the highest alarm severity that has new alarms.
        */
      public IltAlarmSeverity getHighestNewAlarmSeverity ()
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            if ( getNewAlarmCount(severity) > 0 ) {
               // The comparison is strict, so between two severities with equal getSeverity values
               // the one enumerated first wins. Hashtable enumeration order is not defined.
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
               highest = severity;
            }
         }
         return highest;
      }

      /**
        * Gets the highest alarm severity below the specified one
        * that has new alarms.
        */
      public IltAlarmSeverity getHighestNewAlarmSeverity (IltAlarmSeverity alarmSeverity)
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            // Only severities strictly below the given one are considered, so an equal level is
            // excluded. Returns null when none below has new alarms.
            if ( severity.getSeverity() < alarmSeverity.getSeverity()  &&
                 ( getNewAlarmCount(severity) ) > 0 ) {
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
                  highest = severity;
            }
         }
         return highest;
      }

      /**
        * Gets the highest alarm severity that has acknowledged alarms.
        */
      public IltAlarmSeverity getHighestAcknowledgedAlarmSeverity ()
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            if ( getAcknowledgedAlarmCount(severity) > 0 ) {
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
               highest = severity;
            }
         }
         return highest;
      }

      /**
        * Gets the highest alarm severity below the specified one
        * that has acknowledged alarms.
        */
      public IltAlarmSeverity getHighestAcknowledgedAlarmSeverity (IltAlarmSeverity alarmSeverity)
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            if ( severity.getSeverity() < alarmSeverity.getSeverity()  &&
                 ( getAcknowledgedAlarmCount(severity) ) > 0 ) {
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
               highest = severity;
            }
         }
         return highest;
      }

      /**
        * Gets the highest alarm severity that has alarms.
        */
      public IltAlarmSeverity getHighestAlarmSeverity ()
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            if ( getAlarmCount(severity) > 0 ) {
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
               highest = severity;
            }
         }
         return highest;
      }

      /**
        * Gets the highest alarm severity below the specified one
        * that has alarms.
        */
      public IltAlarmSeverity getHighestAlarmSeverity (IltAlarmSeverity alarmSeverity)
      {
         IltAlarmSeverity highest = null;
         Enumeration severities = getAlarmSystem().severities();
         while ( severities.hasMoreElements() ) {
            IltAlarmSeverity severity = (IltAlarmSeverity)severities.nextElement();
            if ( severity.getSeverity() < alarmSeverity.getSeverity()  &&
                 ( getAlarmCount(severity) ) > 0 ) {
               if ( highest == null || highest.getSeverity() < severity.getSeverity() )
               highest = severity;
            }
         }
         return highest;
      }

     /**
       * Writes the serial version and the state value.
       */
      private void writeObject(ObjectOutputStream out) throws IOException
      {
         // Only the version byte and the value table are written. The notifier is not, so a
         // deserialized state has no notifier until setNotifier is called.
         byte version = (byte) 1;
         // Serialize version
         out.writeByte(version);
         out.writeObject(value);
      }

      /**
       * The readObject method is responsible for reading the state of
       * the object.
       */
      private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
      {
         byte version = in.readByte();
         // Only format 1 is understood. Any other byte fails with IlInvalidSerialVersionException
         // rather than leaving value unset.
         if ( version == (byte) 1 ) {
            value = (IltAggregateStateValue) in.readObject();
         }
         else
            throw new IlInvalidSerialVersionException(this, version);
      }
   }

// ------------------------- Class fields and methods ------------------------
   static final long serialVersionUID = -1696247427231622736L;

   /**
    * Static initializers run in textual order. BeginInit runs after ownClass is set and before
    * ZERO is created, and EndInit runs in the later block.
    */
   private static Class ownClass = loadClass("ilog.tgo.model.IltAlarmSystem");
   static
   {
       Trace.BeginInit(IltAlarmSystem.ownClass);

   }
   /** Constant zero. */
   private final static Integer ZERO = new Integer(0);

   private static Class loadClass(String name)
   {
     try {
       // A lookup failure becomes NoClassDefFoundError, an Error, so class initialization fails
       // instead of returning a null class.
       return Class.forName(name);
     }
     catch ( ClassNotFoundException ex ) {
       throw new NoClassDefFoundError(ex.getMessage());
     }
   }
   static
   {
       Trace.EndInit(IltAlarmSystem.ownClass);

   }
// ----------------------- Instance Static Factories -------------------------

   /** Returns an alarm system with the given name. If the alarm system with
    * the given name already exists, returns this alarm system.
    * Otherwize create a new alarm system and return it. */
   public static IltAlarmSystem New (String anAlarmSystemName)
   {
      // Try to find existing
      IltAlarmSystem aSystem = IltAlarmSystemController.GetAlarmSystem(anAlarmSystemName);
      // If it doesn't exist, create it
      if ( aSystem  == null) {
         // New systems are created and then registered with the controller. Later calls with the
         // same name return the registered instance instead of building another one.
         aSystem = new IltAlarmSystem(anAlarmSystemName);
         IltAlarmSystemController.InitAlarmSystem(aSystem);
      }
      return aSystem;
   }

   /**
    * When the name already exists, the given mapper replaces the current one on that instance
    * through setMapper.
    */
   public static IltAlarmSystem New (String anAlarmSystemName, IltAlarmSystemMapper mapper)
   {
      // Try to find existing
      IltAlarmSystem aSystem = IltAlarmSystemController.GetAlarmSystem(anAlarmSystemName);
      // If it doesn't exist, create it
      if ( aSystem  == null) {
         aSystem = new IltAlarmSystem(anAlarmSystemName, mapper);
         IltAlarmSystemController.InitAlarmSystem(aSystem);
      }
      else {
         // Set the mapper
         aSystem.setMapper(mapper);
      }
      return aSystem;
   }

// ------------------------------- Attributes --------------------------------

   /**
    * Root state.
    * @aggregation
    */
   private IltAggregateState aggregateState;

   private IltStatePath alarmStatePath;

   /**
    * This maps each IltAlarmSeverity to the root-based path of its severity state. add, remove and
    * readObject keep it in step with the root.
    */
   private Hashtable severityPaths;

   /**
    * New systems use the shared default factory until setAlarmSeverityStateFactory is called.
    */
   private IltAlarmSeverityStateFactory severityStateFactory = IltAlarmSystem.DefaultAlarmSeverityStateFactory;

// ------------------------------ Constructors -------------------------------

   /** Outside clients cannot create instances of <code>AlarmSystem</code>
    * by calling this constructor.
    * An outside client wishing to create a <code>AlarmSystem</code>
    * instance should call the static method
    * {@link #New(String) <code>AlarmSystem.New()</code>}. */
   protected IltAlarmSystem (String alarmSystemName)
   {
      super(alarmSystemName);
      // Create the composite state
      initialize();
   }

   /** Outside clients cannot create instances of <code>AlarmSystem</code>
    * by calling this constructor.
    * An outside client wishing to create a <code>AlarmSystem</code>
    * instance should call the static method
    * {@link #New(String) <code>AlarmSystem.New()</code>}. */
   protected IltAlarmSystem (String alarmSystemName, IltAlarmSystemMapper mapper)
   {
      super(alarmSystemName, mapper);
      // Create the composite state
      initialize();
   }

   /**
     * Initializes this alarm system.
     */
   protected void initialize ()
   {
      // Set alarm system root state
      String rootName = getName() + "State";
      // The root state is named after the system plus "State", so a system named "Net" gets
      // "NetState". It is registered with the aggregate metainfo before any severity is added.
      aggregateState = new IltAggregateState(rootName, null);
      IltAggregateState.metainfo.addState(aggregateState);
      // The root path has no parent. Every severity path is built on it, and hasLocal requires it
      // as the first component.
      alarmStatePath = new IltStatePath(null, aggregateState);
      // Create the alarm severity hashtable
      severityPaths = new Hashtable();
   }

   //--------------- Implementation of the IltStateCollecation interface ---------

   // ---------- Access ---------------

   /**
     * Gets the path of the alarm system root state.
     */
   public IltStatePath getAlarmStatePath ()
   {
      return alarmStatePath;
   }

// ---------------- Other methods --------------------

   /** Returns a printable description of this alarm system. */
   public String toString ()
   {
      StringBuffer sb = new StringBuffer("");
      sb.append("-- Printing alarm system : ");
      sb.append(getName());
      sb.append("\n");
      sb.append(aggregateState.toString());
      return sb.toString();
   }

   //------------ Implementation of IltStateCollection interface -----------------

   /**
    * Adds a state to the root state of this alarm system. Returns true if
    * the state was added, else false.
    */
   public boolean add (IltState state)
   {
      // This only adds to the root. No severity path or mapper is created, unlike
      // add(IltAlarmSeverity).
      return aggregateState.add(state);
   }

   /**
    * Removes a state from the root state of this alarm system. Returns true if
    * the state was removed, else false.
    */
   public boolean remove (IltState state)
   {
      return aggregateState.remove(state);
   }

   /**
    * Returns true if the alarm system contains a state in its hierarchy tree.
    */
   public boolean has (IltState state)
   {
      // The root counts as contained. Anything else is searched through the whole hierarchy.
      if ( aggregateState.equals(state) )
         return true;
      return aggregateState.hasRecursivelly(state);
   }

   /**
    * Returns an enumeration with the first level alarm severity states
    * of this alarm system.
    */
   public Enumeration states ()
   {
      return aggregateState.states();
   }

   /**
    * Returns true if this alarm system has the specified state path.
    */
   public boolean has (IltStatePath situation)
   {
      return hasLocal(situation);
   }

   /**
    * Returns true if this alarm system has locally the specified state path.
    */
   public boolean hasLocal (IltStatePath situation)
   {
      // A null or empty path is never local. Otherwise the first component must be this root
      // instance itself. Each later component must be a direct child of the previous one, and that
      // previous one must be an aggregate state.
      if ( situation == null )
         return false;
      IltState[] states = situation.getStates();
      int count = states.length;
      if ( count == 0 )
         // Inconsistent path
         return false;
      // Check root
      IltState parentNode = null;
      IltState currentNode;
      for ( int i=0; i<count; i++ ) {
         currentNode = states[i];
         if ( parentNode == null ) {
            // First node
            // Check if it is the aggregate root state
            if ( aggregateState != currentNode )
               return false;
         }
         else {
            // Next node, check if it has the current node
            if ( parentNode instanceof IltAggregateState ) {
               IltAggregateState composite = (IltAggregateState)parentNode;
               if ( !composite.has(currentNode) )
                  // Not found
                  return false;
            }
            else
               // The parent node is a terminal node and
               // therefore it has no children !!!
               return false;
         }
         parentNode  = currentNode;
      }
      return true;
   }

   /**
    * Locates all matching nodes in alarm severity hierarchy.  All matching
    * situations are returned.
    */
   public IltStatePath[] getAllPaths (IltStateLocator locator)
   {
      Vector v = new Vector();
      // All matches from the whole hierarchy are collected. The method returns null, not an empty
      // array, when nothing matches.
      aggregateState.collectPaths(v, null, locator, true);
      // Results come in the order collected, converted from the vector into an array.
      IltStatePath[] situations = null;
      int l = v.size();
      if ( l > 0 ) {
         situations = new IltStatePath[l];
         // Convert the vector to array of state paths
         int idx = 0;
         Enumeration elm = v.elements();
         while ( elm.hasMoreElements() )
            situations[idx++] = (IltStatePath)elm.nextElement();
      }
      return situations;
   }

   Object[] collectNewAlarmStates ()
   {
      // Returns null rather than an empty array when no severity is registered. Each element is an
      // IltState[] pair, not a path.
      int size = severityPaths.size();
      if ( size > 0 ) {
         Enumeration elm = severityPaths.elements();
         Object[] situations = new Object[size];
         int idx = 0;
         while ( elm.hasMoreElements() ) {
            IltStatePath situation = (IltStatePath)elm.nextElement();
            // Every stored path ends in the severity state created by add, so this cast holds for
            // paths added here.
            IltAlarmSeverityState severityState = (IltAlarmSeverityState)situation.getLastPathComponent();
            situations[idx++] = new IltState[]
                                 { severityState, severityState.getNewAlarmState() };
         }
         return situations;
      }
      else
         return null;
   }

   Object[] collectAcknowledgedAlarmStates ()
   {
      int size = severityPaths.size();
      if ( size > 0 ) {
         Enumeration elm = severityPaths.elements();
         Object[] situations = new Object[size];
         int idx = 0;
         while ( elm.hasMoreElements() ) {
            IltStatePath situation = (IltStatePath)elm.nextElement();
            IltAlarmSeverityState severityState = (IltAlarmSeverityState)situation.getLastPathComponent();
            situations[idx++] = new IltState[]
                                { severityState, severityState.getAcknowledgedAlarmState() };
         }
         return situations;
      }
      else
         return null;
   }

   /**
    * Builds a new array on each call, which the State methods rely on when they overwrite its last
    * element. Returns null for a severity that was never added.
    */
   IltState[] getNewAlarmStates (IltAlarmSeverity severity)
   {
      // Get the severity
      IltAlarmSeverityState severityState = get(severity);
      if ( severityState != null )
         return new IltState[]
                { severityState, severityState.getNewAlarmState() };
      else
         return null;
   }

   IltState[] getAcknowledgedAlarmStates (IltAlarmSeverity severity)
   {
      // Get the severity
      IltAlarmSeverityState severityState = get(severity);
      if ( severityState != null )
         return new IltState[]
                { severityState, severityState.getAcknowledgedAlarmState() };
      else
         return null;
   }

   public Enumeration severities ()
   {
      // Keys are the IltAlarmSeverity objects. Enumeration order follows the Hashtable and is not
      // stable.
      return severityPaths.keys();
   }

   public Enumeration severityStates ()
   {
      return severityPaths.elements();
   }

   // ---------- Severity state access ---------------

   /**
    * Returns true if the alarm system has the specified alarm severity.
    */
   public boolean has (IltAlarmSeverity alarmSeverity)
   {
      return severityPaths.containsKey(alarmSeverity);
   }

   /**
    * Adds an alarm severity to this alarm system.
    */
   public boolean add (IltAlarmSeverity alarmSeverity)
   {
      // Adding an existing severity is a no-op that returns false without calling the factory.
      // Duplicate detection relies on the Hashtable key lookup of IltAlarmSeverity.
      if ( !has(alarmSeverity) ) {
         // Add the severity state to the alarm system root state
         IltAlarmSeverityState severityState =
            severityStateFactory.create(alarmSeverity);
         // A factory that returns null aborts the add before anything is registered or stored.
         if ( severityState == null )
            throw new IllegalArgumentException("Alarm severity state factory returns an invalid value.");
         IltAlarmSeverityState.metainfo.addState(severityState);
         add(severityState);
         // Get severity state path
         IltStatePath severityPath = new IltStatePath(getAlarmStatePath(), severityState);
         // The path must be stored before the mapper is asked for a state mapper, and before
         // listeners are told about the new severity.
         severityPaths.put(alarmSeverity, severityPath);
         // Create a mapper for this severity path
         ((IltAlarmSystemMapper)getMapper()).createAlarmSeverityStateMapper(severityPath);
         // Fire the severity added to the alarm system listeners
         if ( hasListeners() )
            fireSeverityAdded(new IltAlarmSystemEvent(this, severityState));
         return true;
      }
      return false;
   }

   /**
    * Removes an alarm severity from this alarm system. Upon successful removing
    * the method returns true, else it returns false.
    */
   public boolean remove (IltAlarmSeverity alarmSeverity)
   {
      // The severity's mapper is removed before its state. The table entry is dropped even if
      // removing the state from the root fails, and the event fires only on success.
      IltStatePath severityPath = (IltStatePath)severityPaths.get(alarmSeverity);
      if ( severityPath != null ) {
         // Remove the mapper first
         ((IltAlarmSystemMapper)getMapper()).remove(severityPath);
         // Get the severity state
         IltAlarmSeverityState severityState =
         (IltAlarmSeverityState)severityPath.getLastPathComponent();
         boolean ok = remove(severityState);
         if ( ok && hasListeners() )
            // Fire severity removed
            fireSeverityRemoved(new IltAlarmSystemEvent(this, severityState));
         // Third remove it from the paths hashtable
         severityPaths.remove(alarmSeverity);
         return ok;
      }
      return false;
   }

   /**
    * Gets the severity state for the given alarm severity.
    */
   public IltAlarmSeverityState get (IltAlarmSeverity alarmSeverity)
   {
      IltStatePath severityPath = (IltStatePath)severityPaths.get(alarmSeverity);
      // Returns null for an unknown severity rather than throwing.
      return (severityPath == null ? null : (IltAlarmSeverityState)severityPath.getLastPathComponent());
   }

   /** Get alarm severity's paths stored in hashtable. */
   public IltStatePath getPath (IltAlarmSeverity severity)
   {
      return (IltStatePath)severityPaths.get(severity);
   }

   /** Get alarm severity path by the severity name. */
   public IltStatePath getPath (String severityName)
   {
      // When several states share the name, only the first match is returned. Returns null when
      // none matches.
      IltStatePath[] situations = getAllPaths(IltState.FromNameLocator(severityName));
      if ( situations != null )
         return situations[0];
      else
         return null;
   }

   /** Gets the 'new' alarm state path for a specified alarm severity. */
   public IltStatePath getNewAlarmPath (IltAlarmSeverity severity)
   {
      IltStatePath path = getPath(severity);
      if ( path != null ) {
         IltAlarmSeverityState severityState = (IltAlarmSeverityState)path.getLastPathComponent();
         // Returns null for a severity that was never added.
         return path.pathByAddingChild(severityState.getNewAlarmState());
      }
      return null;
   }

   /** Gets the 'acknowledged' alarm state path for a specified alarm severity. */
   public IltStatePath getAcknowledgedAlarmPath (IltAlarmSeverity severity)
   {
      IltStatePath path = getPath(severity);
      if ( path != null ) {
         IltAlarmSeverityState severityState = (IltAlarmSeverityState)path.getLastPathComponent();
         return path.pathByAddingChild(severityState.getAcknowledgedAlarmState());
      }
      return null;
   }

   /**
    * Called when any alarm state in the hierarchy of this alarm system changes.
    * Forwards the event to the listeners of this alarm system.
    */
   public void stateChanged (IltStateEvent e)
   {
      // Events from any state in the hierarchy are re-fired as StateChanged to this system's
      // listeners.
      fireStateChanged(e);
   }

   /**
    * Sets the alarm severity state factory to use when creating a new
    * alarm severity state. If this factory is null, the default one is used.
    */
   public void setAlarmSeverityStateFactory (IltAlarmSeverityStateFactory factory)
   {
      // Passing null restores the default factory. This only affects severities added afterwards.
      severityStateFactory = (factory == null ? DefaultAlarmSeverityStateFactory : factory);
   }

   // ----- Fire events ------

   /**
    * Notifies all listeners that an alarm severity state has been added.
    */
   public void fireSeverityAdded (IltAlarmSystemEvent evt)
   {
      // Events are sent through the base system's notify with the added type.
      notify(IltAlarmSystemEvent.Type.SeverityAdded, evt);
   }

   /**
    * Notifies all listeners that an alarm severity state has been removed.
    */
   public void fireSeverityRemoved (IltAlarmSystemEvent evt)
   {
      notify(IltAlarmSystemEvent.Type.SeverityRemoved, evt);
   }

   /**
    * Notifies all listeners that an some state has changed.
    */
   public void fireStateChanged (IltStateEvent evt)
   {
      notify(IltStateEvent.Type.StateChanged, evt);
   }

   /** Sets a new mapper and change the severity states mappers */
   public void setMapper(IltMapper mapper)
      throws IllegalArgumentException
   {
      // If mapper didn't change do nothing
      IltAlarmSystemMapper oldMapper = (IltAlarmSystemMapper)getMapper();
      // Setting the same mapper again is ignored, so existing state mappers are not rebuilt.
      if ( mapper == oldMapper )
         return;
      super.setMapper(mapper);
      IltAlarmSystemMapper alarmSystemMapper = (IltAlarmSystemMapper)mapper;
      Enumeration severities = severityPaths.elements();
      while ( severities.hasMoreElements() ) {
         // Add severity state to the new mapper
         IltStatePath path = (IltStatePath)severities.nextElement();
         // Severity paths the new mapper already knows are kept. Otherwise the old mapper's state
         // mapper is carried over, and only when it has none is a fresh one created.
         if ( alarmSystemMapper.get(path) == null ) {
            // Reuse the state mapper of the old mapper
            IltStateMapper stateMimeMapper = oldMapper.get(path);
            if ( stateMimeMapper != null )
               alarmSystemMapper.add(path, stateMimeMapper);
            else
               // Create a new state mapper
               alarmSystemMapper.createAlarmSeverityStateMapper(path);
         }
      }
   }

   /** Checks the mapper type */
   protected boolean validateMapper(IltMapper mapper)
   {
      // Only alarm system mappers are accepted, which the casts to IltAlarmSystemMapper throughout
      // this class depend on.
      return (mapper instanceof IltAlarmSystemMapper);
   }

   /** Creates a mapper for the alarm system */
   protected IltMapper createMapper()
   {
      // The static factory in effect at call time is used, so a factory set after a system gets
      // its mapper does not affect that system.
      return mapperFactory.create(this);
   }

   /** Gets the mapper for the specified severity */
   public IltStateMapper getMapper (IltAlarmSeverity severity)
   {
      IltStatePath situation = getPath(severity);
      if ( situation != null ) {
         // Returns null when the severity is not registered.
         return ((IltAlarmSystemMapper)getMapper()).get(situation);
      }
      else
      return null;
   }

   /**
    * Maps the aggregate object onto the given graphic.
    * Walks the state hierarchy and maps the default value of every
    * terminal state not overridden by the object state.
    */
   public void map (IltObject object, IltCompositeGraphic graphic)
   {
       // First, map the states starting from the alarm system
       IltAlarmSystemMapper mapper = (IltAlarmSystemMapper)getMapper();
       // Nothing is mapped while no mapper is set. The walk starts from the root with no parent
       // path.
       if ( mapper != null )
           mapStateTree(mapper, object, graphic, null, aggregateState);
   }

   /**
    * Walk the state tree to the final node and map every terminal value.
    */
   private void mapStateTree (IltAlarmSystemMapper mapper,
                              IltObject anObject,
                              IltCompositeGraphic aGraphic,
                              IltStatePath situation,
                              IltState current)
   {
      // For aggregates, the path passed down is the path to the current state, and each child
      // becomes the last component at the next level.
      if ( current instanceof IltAggregateState ) {
         // Walk the state
         IltState child;
         Enumeration states = ((IltAggregateState)current).states();
         while ( states.hasMoreElements() ) {
            child = (IltState)states.nextElement();
            // Recurse
            IltStatePath newSituation
               = new IltStatePath(situation, current);
            mapStateTree(mapper, anObject, aGraphic, newSituation, child);
         }
      }
      else {
         // Get the initial value
         Object val = current.getDefault();
         // A terminal state with no default value is skipped.
         if ( val != null ) {
            // Check if it is overriden
            IltObjectState childState = anObject.getObjectState();
            IltStatePath newSituation = new IltStatePath(situation, current);
            // A default is mapped only when the object has an object state that does not override
            // this path. An object without an object state gets no default mappings.
            if ( ( childState != null ) && !childState.has(newSituation) ) {
               // Add the mapping
               mapper.mapState(anObject, aGraphic, newSituation, val);
            }
         }
       }
   }

   public void mapState (IltObject anObject,
                         IltCompositeGraphic aGraphic,
                         IltStatePath alarmPath,
                         Object aStateValue)
   {
      // This is the method called from outside to map a system's new value
      IltAlarmSystemMapper mapper =
         (IltAlarmSystemMapper)getMapper();
      if ( mapper != null ) {
         // First time set the alarm system aggregate state mappers
         // With no regard to next states
         if ( alarmPath.equals(getAlarmStatePath()) ) {
            // The root path carries the whole value table. The root is mapped with it first, then
            // each state listed in the table.
            IltStateValueTable v = (IltAggregateStateValue)aStateValue;
            mapper.mapState(anObject, aGraphic, alarmPath, v);
            if ( v != null ) {
               Enumeration states = v.states();
               Enumeration values = v.values();
               IltStatePath path = new IltStatePath(alarmPath, null);
               // The value enumeration is stepped in lockstep with the states. The full table is
               // passed for each state, and the mapper receives the same path object each time
               // with its last component replaced.
               while ( states.hasMoreElements() && values.hasMoreElements() ) {
                  path.setLastPathComponent((IltState)states.nextElement());
                  values.nextElement();
                  mapper.mapState(anObject, aGraphic, path, aStateValue);
               }
            }
         }
         else {
            // Usual mapping
            mapper.mapState(anObject, aGraphic, alarmPath, aStateValue);
         }
      }
   }

   /**
    * Validates the listener type when adding to the alarm system.
    */
   protected boolean validateListener (EventListener listener)
   {
      // Only IltAlarmSystemListener instances are accepted as listeners of this system.
      return (listener instanceof IltAlarmSystemListener);
   }

   /**
    * Adds recursivelly all listeners to the states in the alarm system aggregate hierarchy.
    */
   public void addAllListener (EventListener listener)
   {
       // The listener goes on this system, while each first-level state gets this system as
       // listener. State events then reach stateChanged and are forwarded.
       addListener(listener);
      Enumeration states = states();
      while ( states.hasMoreElements() ) {
         IltState state = (IltState)states.nextElement();
         state.addAllListener(this);
      }
   }

   /**
    * Removes recursivelly all listeners from the states in the alarm system aggregate hierarchy.
    */
   public void removeAllListener (EventListener listener)
   {
      // This mirrors addAllListener: the system unregisters itself from each first-level state.
      removeListener(listener);
      Enumeration states = states();
      while ( states.hasMoreElements() ) {
         IltState state = (IltState)states.nextElement();
         state.removeAllListener(this);
      }
   }

   // ---------------------------- NOT Supported ----------------------------------

   /**
    * Cloning is not supported; this method returns this instance.
    */
   public Object clone()
   {
      // Returning this means a "clone" shares every table, path and mapper with the original.
      return this;
   }

   /**
    * Writes the serial version and the root state.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      // Only the version byte and the root state are written. Paths and the severity table are
      // rebuilt on reading.
      byte version = (byte) 1;
      // Serialize version
      out.writeByte(version);
      out.writeObject(aggregateState);
   }

   /**
    * The readObject method is responsible for reading and deserializing the
    * object.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      // Deserializa the version
      byte version = in.readByte();
      if ( version == (byte)1 ) {
         // Deserialize state
         aggregateState = (IltAggregateState) in.readObject();
         // Reconstruct alarm system path
         alarmStatePath = new IltStatePath(null,aggregateState);
         severityStateFactory = DefaultAlarmSeverityStateFactory;
         // Create the alarm severity hashtable
         severityPaths = new Hashtable();
         // The table is rebuilt from first-level severity states, keyed by their own getSeverity.
         // Other first-level states are skipped.
         Enumeration states = aggregateState.states();
         while ( states.hasMoreElements() ) {
            IltState aState = (IltState)states.nextElement();
            if ( aState instanceof IltAlarmSeverityState ) {
               IltAlarmSeverityState severityState = (IltAlarmSeverityState)aState;
               IltStatePath path = new IltStatePath(alarmStatePath, severityState);
               severityPaths.put(severityState.getSeverity(), path);
            }
         }
      }
      else
         throw new IlInvalidSerialVersionException(this, version);
    }

   /**
    * Copies the first level states of the given alarm system into this
    * alarm system.
    */
    void copyStatesFrom (IltAlarmSystem source)
    {
       // States go straight into the root inside a system change bracket. The severity table and
       // mappers are not updated here.
       startChangingSystem();
       // Walk first level and add states
       Enumeration states = source.states();
       while ( states.hasMoreElements() ) {
          IltState state = (IltState)states.nextElement();
          aggregateState.add(state);
       }
       endChangingSystem();
    }
}
