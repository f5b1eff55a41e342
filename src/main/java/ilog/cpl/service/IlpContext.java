package ilog.cpl.service;

import ilog.cpl.datasource.IlpMutableDataSourceManager;
import ilog.cpl.interactor.IlpMutableInteractorManager;
import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.util.IlpTypeConverter;
import ilog.mt.IlSynchronizationStrategy;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/** 
 * An interface which represents the global context of the graphic interface
 * framework. 
 * <p>
 * This interface gives access to global services for CPL.
 * 
 * <p>
 * The default implementation of <tt>IlpContext</tt> is
 * {@link ilog.cpl.service.IlpDefaultContext}.
 */
public interface IlpContext {

    /**
     * Returns the current locale.
     */
    public Locale getLocale();

    /**
     * Returns the value of a global property.
     * @param key the key to find the value.
     */
    public Object getProperty(String key);

    /**
     * Returns all the named values in the global context.
     */
    public Map getProperties();

    /**
     * Returns the service object used to access URL.
     */
    public IlpURLAccessService getURLAccessService();

    /**
     * Returns the class manager associated with this context.
     */
    public IlpMutableClassManager getClassManager();

    /**
     * Returns the data source manager associated with this context.
     */
    public IlpMutableDataSourceManager getDataSourceManager();

    /**
     * Returns the style manager associated with this context.
     */
    public IlpStyleManager getStyleManager();

    /**
     * Returns the interactor manager associated with this context.
     */
    public IlpMutableInteractorManager getInteractorManager();

    /**
     * Returns the blinking manager associated with this context.
     */
    public IlpBlinkingManager getBlinkingManager();

    /**
     * Returns the synchronization strategy set in the current context.
     */
    public IlSynchronizationStrategy getSynchronizationStrategy();

    /**
     * Returns the type converter associated with this context.
     */
    public IlpTypeConverter getTypeConverter();

    /**
     * Returns the image repository service.
     */
    public IlpImageRepository getImageRepository();

    /**
     * Returns the service object for a certain kind of service.
     * @param key the key of the service.
     */
    public Object getService(Class key);

    /**
     * Returns a list of the available services.
     */
    public Collection getServices();
}
