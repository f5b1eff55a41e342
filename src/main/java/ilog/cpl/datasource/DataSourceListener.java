package ilog.cpl.datasource;

import java.util.EventListener;

/**
 * This interface is used to be notified when object are added or removed from a DataSource.
 * @see IlpAbstractDataSource
 */
public interface DataSourceListener extends EventListener {

    /**
     * Implementing this method allow to be notified when objects are added to a DataSource.
     * @param event DataSourceEvent the event that initiated the call.
     */
    public void objectsAdded(DataSourceEvent event);

    /**
     * Implementing this method allow to be notified when objects are removed from a DataSource.
     * @param event DataSourceEvent the event that initiated the call.
     */
    public void objectsRemoved(DataSourceEvent event);
    
    /**
     * This method will be called when the structure of an object has been changed.
     * @param event DataSourceObjectEvent the event that initiated the call.
     */
    public void objectStructureChanged(DataSourceObjectEvent event);
    
    /**
     * This method will be called when an attribute of an object has been changed.
     * @param event DataSourceObjectEvent the event that initiated the call.
     */
    public void objectAttributeChanged(DataSourceObjectEvent event);

}
