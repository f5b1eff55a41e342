package ilog.cpl.equipment;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;

import java.util.EventListener;

/**
 * An interface to be implemented to receive notifications from an equipment
 * model.
 * <p>
 * The equipment model sends {@link EquipmentModelEvent events} that must be
 * processed by an object implementing this interface. A listener can be added
 * to the equipment model using
 * {@link IlpEquipmentModel#addEquipmentModelListener(ilog.cpl.equipment.EquipmentModelListener)
 * addEquipmentModelListener} and removed by using
 * {@link IlpEquipmentModel#removeEquipmentModelListener(ilog.cpl.equipment.EquipmentModelListener)
 * removeEquipmentModelListener}.
 * </p>
 * <p>
 * A series of events begins with an {@link
 * EquipmentModelEvent.Type#SERIES_BEGIN} event and ends with an {@link
 * EquipmentModelEvent.Type#SERIES_END} event. There is only one event type
 * describing any modification of attribute values for an object. It is
 * processed by {@link #attributeValueChange(ilog.cpl.model.AttributeValueEvent)}.
 * </p>
 * 
 * @see IlpEquipmentModel#addEquipmentModelListener(ilog.cpl.equipment.EquipmentModelListener)
 * @see IlpEquipmentModel#removeEquipmentModelListener(ilog.cpl.equipment.EquipmentModelListener)
 * 
 * @see EquipmentModelEvent
 */
public interface EquipmentModelListener
   extends EventListener, AttributeValueListener {

   /**
    * A new root object is added to the equipment model.
    * 
    * @param event
    *           The structural event.
    * 
    * @see EquipmentModelEvent#getEquipmentModel()
    * @see EquipmentModelEvent#getObject()
    * @see #eventSeriesBegin()
    * @see #eventSeriesEnd()
    */
   void rootObjectAdded(EquipmentModelEvent event);
   
   /**
    * An existing root object is going to be removed from the equipment model.
    * 
    * @param event
    *           The structural event.
    * 
    * @see EquipmentModelEvent#getEquipmentModel()
    * @see EquipmentModelEvent#getObject()
    * @see #eventSeriesBegin()
    * @see #eventSeriesEnd()
    */
   void rootObjectRemoved(EquipmentModelEvent event);
   
   /**
    * New children were added to a node of the equipment model.
    * 
    * @param event
    *           The structural event.
    * 
    * @see EquipmentModelEvent#getEquipmentModel()
    * @see EquipmentModelEvent#getObject()
    * @see EquipmentModelEvent#getIndices()
    * @see EquipmentModelEvent#getChildren()
    * @see #eventSeriesBegin()
    * @see #eventSeriesEnd()
    */
   void childrenAdded(EquipmentModelEvent event);

   /**
    * Existing children are going to be removed from the equipment model.
    * 
    * @param event
    *           The structural event.
    * 
    * @see EquipmentModelEvent#getEquipmentModel()
    * @see EquipmentModelEvent#getObject()
    * @see EquipmentModelEvent#getIndices()
    * @see EquipmentModelEvent#getChildren()
    * @see #eventSeriesBegin()
    * @see #eventSeriesEnd()
    */
   void childrenRemoved(EquipmentModelEvent event);

   /**
    * A series of events begin.
    * <p>
    * All updates done during a macro-operation on the <b>source</b>
    * {@link IlpEquipmentModel equipment model} have produced events that will
    * be broadcast altogether now.
    * </p>
    * 
    * @see #eventSeriesEnd()
    */
   void eventSeriesBegin();
      
   /**
    * A series of events ends.
    * <p>
    * All events buffered during a macro-operation on the <b>source</b>
    * {@link IlpEquipmentModel equipment model} have been broadcast. From now,
    * events will be sent singly.
    * </p>
    * 
    * @see #eventSeriesBegin()
    */
   void eventSeriesEnd();      
   
   /**
    * An attribute value pertaining to a network object was modified.
    * 
    * @param event
    *           The attribute value modification event.
    * 
    * @see AttributeValueEvent#getObject()
    * @see AttributeValueEvent#getAttribute()
    * @see AttributeValueEvent#getValue()
    */
   void attributeValueChange(AttributeValueEvent event);
}
