package ilog.cpl.equipment;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * A skeleton class providing functionnalities to complete the
 * implementation of the abstract class {@link IlpEquipmentModel}.
 * <p>
 * Default implementations offered in subclasses:
 * <ul>
 * <li> {@link IlpDefaultEquipmentModel IlpDefaultEquipmentModel}
 * </ul>
 * The structural events, as well as attribute events, are replicated to all
 * registered listeners. During a macro-operation, events are buffered and
 * released as a series when the operation ends.
 * </p>
 *
 * @see IlpEquipmentModel
 */
public abstract class IlpAbstractEquipmentModel
   implements IlpEquipmentModel {

   /**
    * Created by the first addEquipmentModelListener. While it is null, no listener exists and the
    * fire methods do nothing.
    */
   protected IlEventListenerSupport listenerSupport;
   /**
    * Nesting depth of macro-operations. Start and end calls must be balanced.
    */
   protected int blockingDepth;
   
   /**
    * Marks the beginning of a macro-operation on this
    * {@link IlpMutableEquipmentModel equipment model}.
    * <p>
    * Events are buffered until the matching call to
    * endChangingEquipmentModel().
    *
    * @see #endChangingEquipmentModel
    */
   public void startChangingEquipmentModel() {
      // Post-increment: only the outermost start turns buffering on, and nested starts just count.
      if (blockingDepth++ == 0 && listenerSupport != null)
         listenerSupport.startBufferization();
   }
   
   /**
    * Marks the end of a macro-operation on this
    * {@link IlpMutableEquipmentModel equipment model}.
    * <p>
    * When the outermost macro-operation ends, the buffered events are
    * released as a series.
    *
    * @see #startChangingEquipmentModel
    */
   public void endChangingEquipmentModel() {
      // Pre-decrement: only the outermost end releases the buffered events.
      if (--blockingDepth == 0 && listenerSupport != null) {
         IlAVector toFire = listenerSupport.endBufferization();
         // An operation that buffered nothing, or a model with no listener left, sends no
         // SERIES_BEGIN or SERIES_END.
         if (toFire != null && toFire.size() > 0
             && listenerSupport.hasListeners()) {
            listenerSupport.notify(EquipmentModelEvent.Type.SERIES_BEGIN, null);
            Enumeration events = toFire.keysInOrder();
            while (events.hasMoreElements()) {
               Object event = events.nextElement();
               // Anything that is not a structural event is taken to be an AttributeValueEvent.
               // Those are the only two kinds fired through listenerSupport here.
               if (event instanceof EquipmentModelEvent) {
                  EquipmentModelEvent modelEvent = (EquipmentModelEvent) event;
                  modelEvent.setInSeries(true);
                  IlpEquipmentLoggers.ilog_cpl_equipment_event_model.log(Level.FINER, ">> release event {0}", new Object[] {modelEvent });
                  listenerSupport.notify(modelEvent.getType(), modelEvent);
                  IlpEquipmentLoggers.ilog_cpl_equipment_event_model.log(Level.FINER, "<< release event {0}", new Object[] {modelEvent });
               }
               else {
                  AttributeValueEvent valueEvent = (AttributeValueEvent) event;
                  IlpEquipmentLoggers.ilog_cpl_equipment_event_attribute.log(Level.FINE, ">> release event {0}", new Object[] {valueEvent });
                  listenerSupport.notify(valueEvent.getType(), valueEvent);
                  IlpEquipmentLoggers.ilog_cpl_equipment_event_attribute.log(Level.FINE, "<< release event {0}", new Object[] {valueEvent });
               }
            }
            listenerSupport.notify(EquipmentModelEvent.Type.SERIES_END, null);
         }
      }
   }

   /**
    * Notifies listeners that an event occured.
    * <p>
    * If this model is currently in a macro-level operation, events produced are
    * buffered, else they are serviced immediately.
    * </p>
    */
   public void fireEquipmentModelEvent(EquipmentModelEvent event) {
      IlpEquipmentLoggers.ilog_cpl_equipment_event_model.log(Level.FINER, ">> event {0}", new Object[] {event });
      // There is no depth check here. While buffering is on, listenerSupport holds the event
      // instead of delivering it.
      if (listenerSupport != null)
         listenerSupport.notify(event.getType(), event);
      IlpEquipmentLoggers.ilog_cpl_equipment_event_model.log(Level.FINER, "<< event {0}", new Object[] {event });
   }

   /**
    * Notifies listeners that an attribute has changed a value.
    * <p>
    * If this model is currently in a macro-level operation, events produced are
    * buffered, else they are serviced immediately.
    * </p>
    *
    */
   public void fireAttributeValueEvent(AttributeValueEvent event) {
      // blockingDepth only changes the log text; buffering is left to listenerSupport.
      IlpEquipmentLoggers.ilog_cpl_equipment_event_attribute.log(Level.FINE, 
         blockingDepth > 0 ? ">> on-hold event {0}" : ">> event {0}", new Object[] {event });
      if (listenerSupport != null)
         listenerSupport.notify(event.getType(), event);
      IlpEquipmentLoggers.ilog_cpl_equipment_event_attribute.log(Level.FINE,
         blockingDepth > 0 ? "<< on-hold event {0}" : "<< event {0}", new Object[] {event });
   }

   /**
    * Adds a listener that receives events from this source model.
    * <p>
    * If a macro-operation is in progress, notifications are buffered until it
    * ends.
    * </p>
    */
   public void addEquipmentModelListener(EquipmentModelListener listener) {
      if (listenerSupport == null) {
         listenerSupport = new IlEventListenerSupport();
         // The first listener may arrive inside a macro-operation. Buffering must start now so
         // that events fired before the end are held and endBufferization has them to return.
         if (blockingDepth > 0)
            listenerSupport.startBufferization();
      }
      listenerSupport.addListener(listener);
   }

   /**
    * Removes a listener that receives events from this source model.
    */
   public void removeEquipmentModelListener(EquipmentModelListener listener) {
      if (listenerSupport != null)
         listenerSupport.removeListener(listener);
   }

   public abstract boolean isNode(IlpRepresentationObject object);

   public abstract IlpEquipmentNode getParent(IlpRepresentationObject object);

   public abstract boolean isRoot(IlpRepresentationObject object);

   public abstract boolean isLeaf(IlpRepresentationObject object);

   public abstract List getChildren(IlpRepresentationObject object);

   public abstract Collection getObjects();

   public abstract Collection getRootObjects();
}
