package ilog.cpl.datasource;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * This event is fired when attributes or interface of an object have changed
 */
public class DataSourceObjectEvent extends EventObject {

    /**
     * This class is used to identify appart event type that can occur on objects.
     */
    public static class Type {
        /**
         * This event is fired after the structure of an object have changed.
         */
        public static IlEventType ObjectStructureChanged = new IlEventType("OBJECT_STRUCTURE_CHANGED") {
            // The casts require a DataSourceListener and a DataSourceObjectEvent; otherwise a
            // ClassCastException is thrown.
            public void notify(EventListener listener, EventObject event) {
                ((DataSourceListener)listener).objectStructureChanged((DataSourceObjectEvent)event);
            }
        };
        /**
         * This event is fired after an object attribute have changed.
         */
        public static IlEventType ObjectAttributeChanged = new IlEventType("OBJECT_ATTRIBUTE_CHANGED") {
            // Same cast requirements as ObjectStructureChanged.
            public void notify(EventListener listener, EventObject event) {
                ((DataSourceListener)listener).objectAttributeChanged((DataSourceObjectEvent)event);
            }
        };
    }

    /**
     * Type of the event.
     */
    protected IlEventType type;

    /**
     * Object whose structure or attribute has changed.
     */
    protected IlpObject object;
    
    /**
     * Interface that has been added to or removed from the object.
     */
    protected Class structuralInterface;
    
    /**
     * Attribute of the object that has changed.
     */
    protected IlpAttribute attribute;

    /**
     * This constructor creates a DataSourceObjectEvent object.
     *
     * @param source IlpDataSource the datasource that has emitted the event
     * @param object IlpObject the object that initiated the event.
     * @param structuralInterface The interface that has been added or removed to/from this object.
     */
    public DataSourceObjectEvent(IlpDataSource source, IlpObject object, Class structuralInterface) {
        // The type is fixed by which constructor is chosen. Here attribute stays null.
        super(source);
        this.type = Type.ObjectStructureChanged;
        this.object = object;
        this.structuralInterface = structuralInterface;
    }

    /**
     * This constructor creates a DataSourceObjectEvent object.
     * @param source IlpDataSource the datasource that has emitted the event
     * @param object IlpObject the object that initiated the event.
     * @param attribute The attribute of this object that has changed.
     */
    public DataSourceObjectEvent(IlpDataSource source, IlpObject object, IlpAttribute attribute) {
        // The attribute form of the event: structuralInterface stays null.
        super(source);
        this.type = Type.ObjectAttributeChanged;
        this.object = object;
        this.attribute = attribute;
    }

    /**
     * Returns the type of the event.
     * @return an IlEventType.
     */
    public IlEventType getType() {
        return this.type;
    }

    /**
     * Returns the object whose structural interface or attribute has changed.
     * @return IlpObject
     */
    public IlpObject getObject() {
        return this.object;
    }

    /**
     * Returns the structural interface that has been added or removed from the object.
     * @return an interface class.
     */
    public Class getStructuralInterface() {
        // Null for attribute-change events.
        return this.structuralInterface;
    }

    /**
     * Returns the attribute of the object that has changed.
     * @return an IlpAttribute.
     */
    public IlpAttribute getAttribute() {
        // Null for structure-change events.
        return this.attribute;
    }
}
