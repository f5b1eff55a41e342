package ilog.cpl.equipment;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Represents the modification, done on an {@link IlpEquipmentModel equipment
 * model}, that provokes events.
 * <p>
 * The {@link Type event type} can be one of:
 * <ul>
 * <li>{@link Type#CHILDREN_ADDED}, meaning that children have been added to an
 * object in the equipment model.</li>
 * <li> {@link Type#CHILDREN_REMOVED}, meaning that these children have been
 * removed from the equipment model.</li>
 * <li> {@link Type#ROOT_OBJECT_ADDED}, meaning that an object has been added as
 * root of the equipment model with no parent.</li>
 * <li> {@link Type#ROOT_OBJECT_REMOVED}, meaning that an object with no parent
 * has been removed from the model equipment.</li>
 * </ul>
 * </p>
 * <p>
 * The events are sent from the equipment model and acknowledged by interested
 * listeners ( {@link EquipmentModelListener}) using {@link EquipmentModelEvent
 * extended events}.
 * </p>
 * <p>
 * An extended event is part of a series of events when it was buffered while
 * the equipment model was being changed inside a macro-operation. Such events
 * are released together, separated from others by
 * {@link EquipmentModelListener#eventSeriesBegin() eventSeriesBegin} and
 * {@link EquipmentModelListener#eventSeriesEnd()}, and the method
 * {@link #isPartOfSeries()} returns true.
 * </p>
 * 
 * @see #getType()
 * @see EquipmentModelEvent.Type
 * 
 * @see EquipmentModelListener
 * 
 * @see IlpEquipmentModel
 * @see IlpMutableEquipmentModel
 * @see IlpDefaultEquipmentModel
 */
public class EquipmentModelEvent extends IlEventObject {

   /**
    * Never null once constructed: both constructors reject any type outside their own pair,
    * including null and the two series types.
    */
   protected Type type;
   protected IlpRepresentationObject object;
   /**
    * Both arrays stay null for root events. For children events they are paired by position:
    * indices[i] is where children[i] sits in the parent, e.g. three children added in order carry
    * {0, 1, 2}.
    */
   protected int[] indices = null;
   protected IlpEquipmentNode[] children = null;
   /**
    * Stays false unless the model sets it while releasing buffered events at the end of a
    * macro-operation.
    */
   protected boolean inSeries = false;
   
   /**
    * Creates an extended event associated to an equipment model, for the
    * addition or removal of a root object.
    * <p>
    * The type can be {@link Type#ROOT_OBJECT_ADDED} or {@link
    * Type#ROOT_OBJECT_REMOVED}. The object concerned is the root object added
    * or will be removed from the model.
    * </p>
    * 
    * @param model
    *           A non-<code>null</code> equipment model.
    * @param type
    *           The event type.
    * @param object
    *           The object concerned.
    */
   public EquipmentModelEvent(IlpEquipmentModel model, Type type, 
                              IlpRepresentationObject object) {
      super(model);
      // Only ROOT_OBJECT_ADDED and ROOT_OBJECT_REMOVED pass. A null type fails both comparisons
      // and is rejected too.
      if (type != Type.ROOT_OBJECT_ADDED & type != Type.ROOT_OBJECT_REMOVED)
         throw new IllegalArgumentException("incorrect type: " + type);
      this.type = type;
      this.object = object;
   }

   /**
    * Creates an extended event associated to an equipment model, for the
    * addition or removal of children objects.
    * <p>
    * The type can be {@link Type#CHILDREN_ADDED} or {@link
    * Type#CHILDREN_REMOVED}. The object concerned is the parent of each
    * children added or to remove from the model. The children are defined by
    * their respective index in the parent and an array of
    * {@link IlpEquipmentNode}.
    * </p>
    * 
    * @param model
    *           A non-<code>null</code> equipment model.
    * @param type
    *           The event type.
    * @param object
    *           The parent object concerned.
    * @param indices
    *           A non-<code>null</code> array of indexes in the parent object.
    * @param children
    *           A non-<code>null</code> array of children {@link IlpEquipmentNode}.
    */
   public EquipmentModelEvent(IlpEquipmentModel model, Type type, 
                              IlpRepresentationObject object,
                              int[] indices, IlpEquipmentNode[] children) {
      super(model);
      // Only CHILDREN_ADDED and CHILDREN_REMOVED pass, and a null type is rejected as well.
      if (type != Type.CHILDREN_ADDED & type != Type.CHILDREN_REMOVED)
         throw new IllegalArgumentException("incorrect type: " + type);
      this.type = type;
      this.object = object;
      // The arrays are stored as given, not copied, and the getters return these same arrays. A
      // change made by the caller or by any listener is therefore seen by every later reader.
      this.indices = indices;
      this.children = children;
   }

   /**
    * Gets this event's type, which can be
    * <ul>
    * <li>{@link Type#ROOT_OBJECT_ADDED ROOT_OBJECT_ADDED}
    * <li>{@link Type#ROOT_OBJECT_REMOVED ROOT_OBJECT_REMOVED}
    * <li>{@link Type#CHILDREN_ADDED CHILDREN_ADDED}
    * <li>{@link Type#CHILDREN_REMOVED CHILDREN_REMOVED}
    * </ul>
    * 
    * @return The event type.
    */
   public Type getType() {
      return type;
   }

   /**
    * Gets the equipment model registered as the source of this event.
    * <p>
    * Note: this method is provided for convenience; it is the convient formula
    * for <b><code>(</code></b><b><code>IlpEquipmentModel)</code></b><b>
    * getSource()</b>.
    * </p>
    * 
    * @return The involved equipment model.
    */
   public IlpEquipmentModel getEquipmentModel() {
      // Both constructors take an IlpEquipmentModel as the source, so this cast holds for events
      // built here.
      return (IlpEquipmentModel) getSource();
   }

   /**
    * Gets the {@link IlpRepresentationObject} passed as the parameter in the
    * {@link EquipmentModelEvent#EquipmentModelEvent(IlpEquipmentModel, Type,
    * IlpRepresentationObject) event instantiation}.
    *
    * @return The object concerned.
    */
   public IlpRepresentationObject getObject() {
      return object;
   }

   /**
    * Gets the children attachment indices in the concerned object.
    * <p>
    * Note: <code>null</code> may be returned if there is no child, i.e. if
    * {@link #getType() getType()} returns {@link Type#ROOT_OBJECT_ADDED} or
    * {@link Type#ROOT_OBJECT_REMOVED}}.
    * </p>
    *
    * @return The indices of children attachement.
    */
   public int[] getIndices() {
      return indices;
   }

   /**
    * Gets the children {@link IlpRepresentationObject node} associated to this
    * event.
    * <p>
    * Note: <code>null</code> may be returned if there is no child, i.e. if
    * {@link #getType() getType()} returns {@link Type#ROOT_OBJECT_ADDED} or
    * {@link Type#ROOT_OBJECT_REMOVED}}.
    * </p>
    *
    * @return The children nodes responsible for this event.
    */
   public IlpEquipmentNode[] getChildren() {
      return children;
   }
   
   /**
    * Indicates if this event is executed alone or as part of a series of
    * events delimited by
    * {@link EquipmentModelListener#eventSeriesBegin() eventSeriesBegin} and
    * {@link EquipmentModelListener#eventSeriesEnd() eventSeriesEnd} calls.
    *
    * @return <code>true</code> if this event is part of a series, otherwise
    *         <code>false</code>.
    */
   public boolean isPartOfSeries() {
      return inSeries;
   }
   
   /**
    * Package-private so that the model's release loop can mark an event as part of a series. It is
    * set to true just before the buffered event is re-sent.
    */
   void setInSeries(boolean inSeries) {
      this.inSeries = inSeries;
   }

   /**
    * Returns a textual representation of this extended event.
    *
    * @return a string containing type and concerned objects
    */
   public String toString() {
      // type is never null here because the constructors reject it. Indices and children are left
      // out of the text.
      return new StringBuffer(getClass().getName())
         .append("[").append(type.getName())
         .append(", model=").append(getEquipmentModel())
         .append(", object=").append(getObject())
         .append("]").toString();
   }

   /**
    * Describes a type of structural event modifying the equipment model.
    * <p>
    * Additional information is provided by the meta information
    * ({@link #metainfo}) associated to this abstract enumeration.
    * </p>
    *
    * @see ilog.util.IlEnumInfo
    */
   public abstract static class Type extends IlEventType {

      /**
       * Caches the class passed to metainfo. Static fields initialize in text order, so metainfo
       * must stay above the Type constants. Each constant's constructor adds itself to metainfo,
       * which would otherwise still be null at that point.
       */
      static Class typeClass;
        
      /**
       * The meta information associated to the {@link Type} enumeration.
       * <p>
       * Enumeration elements are: start and end of a serie of events, adding of a
       * parented structure, removing of a parented structure, adding of children,
       * removing of children.
       * </p>
       */
      public static IlEnumInfo metainfo = new IlEnumInfo(typeClass == null 
      ? (typeClass = classForName("ilog.cpl.equipment.EquipmentModelEvent$Type"))
      : typeClass, false, true);

      /**
       * Every Type instance registers itself in metainfo as it is built.
       */
      protected Type(String name) {
         setName(name);
         metainfo.addElement(this);
      }

      /**
       * The type describing the start of a new serie of events. It is
       * emitted at the beginning of a serie that will end with
       * {@link #SERIES_END}. The notification of this event triggers the method
       * {@link EquipmentModelListener#eventSeriesBegin eventSeriesBegin}.
       */
      protected static final Type SERIES_BEGIN =
         new Type("SERIES_BEGIN") {
            // The model notifies series delimiters with a null event, so evt is ignored here.
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).eventSeriesBegin();
            }
         };
        
      /**
       * The type describing the end of a serie of events. It is emitted at
       * the end of a serie that began with {@link #SERIES_BEGIN}. The
       * notification of this event triggers the method {@link
       * EquipmentModelListener#eventSeriesEnd eventSeriesEnd}.
       */
      protected static final Type SERIES_END = 
         new Type("SERIES_END") {
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).eventSeriesEnd();
            }
         };
        
      /**
       * The type describing the addition of an object that has no parent to
       * an {@link IlpMutableEquipmentModel equipment model}. The
       * notification of this event triggers the method {@link
       * EquipmentModelListener#rootObjectAdded rootObjectAdded}.
       */
      public static final Type ROOT_OBJECT_ADDED = 
         new Type("ROOT_OBJECT_ADDED") {
            // Each type forwards to exactly one listener method. The cast holds because the model
            // passes the EquipmentModelEvent whose getType() returned this type.
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).rootObjectAdded(
                  (EquipmentModelEvent) evt);
            }
         };
        
      /**
       * The type describing the removing of an object that has no parent
       * from an {@link IlpMutableEquipmentModel equipment model}. The
       * notification of this event triggers the method {@link
       * EquipmentModelListener#rootObjectRemoved rootObjectRemoved}.
       */
      public static final Type ROOT_OBJECT_REMOVED =
         new Type("ROOT_OBJECT_REMOVED") {
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).rootObjectRemoved(
                  (EquipmentModelEvent) evt);
            }
         };
      
      /**
       * The type describing the addition of a set of children to an object
       * in an {@link IlpMutableEquipmentModel equipment model}. The
       * notification of this event triggers the method
       * {@link EquipmentModelListener#childrenAdded childrenAdded}.
       */
      public static final Type CHILDREN_ADDED = 
         new Type("CHILDREN_ADDED") {
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).childrenAdded(
                  (EquipmentModelEvent) evt);
            }
         };
        
      /**
       * The type describing the removing of a set of children from an
       * object in an {@link IlpMutableEquipmentModel equipment model}. The
       * notification of this event triggers the method
       * {@link EquipmentModelListener#childrenRemoved childrenRemoved}.
       */
      public static final Type CHILDREN_REMOVED = 
         new Type("CHILDREN_REMOVED") {
            public void notify(EventListener listener, EventObject evt) {
               ((EquipmentModelListener) listener).childrenRemoved(
                  (EquipmentModelEvent) evt);
            }
         };
        
      /**
       * Class.forName throws a checked exception, which a static field initializer cannot let
       * escape, so it is rethrown as an error.
       */
      static Class classForName(String name) {
         try {
            return Class.forName(name);
         } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
         }
      }
   }
}
