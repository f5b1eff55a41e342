package ilog.cpl.service;

import ilog.cpl.storage.IlpStorageAdapter;
import ilog.cpl.style.IlpStorageStyleIdentifier;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;

import java.util.List;

/** This interface represents a style service, which provides
 * for the storage and retrieval of a style.
 *  <p>
 * A style service may also be a style storage set. The implementation itself 
 * should be able handle the storage operations, without relying on a 
 * separate storage adapter.
 * <p>
 * The services can save the style in one of several formats: binary (using 
 * <code>ObjectOutputStream</code>), XML or script. 
 * 
 */
public interface IlpStyleService extends IlpService {

    /** Retrieves the style associated with this <code>object</code>, if there is one,
     * otherwise returns <code>null</code>.
     */
    public IlpStyle getStyle(IlpStorageStyleIdentifier id);

    /** Retrieves the active style for the given <code>context</code>, if there is one,
     * otherwise returns <code>null</code>. The method must at all times return the same 
     * style for a given context.
     */
    public IlpStyle getStyle(IlpStyleContext context);

    /** Sets a style for the given object.
     */
    public void setStyle(IlpStorageStyleIdentifier id, IlpStyle style);

    /** Sets the given <code>style</code> for the given <code>context</code>.
     * Each style must have a key (used to identify it), a style context (to indicate its "level" -
     * default, module-specified or application-specified) and a style (the styling information).
     * Internally it is up to the style service to use the key to resolve the style for any key.
     * The service can use a DBIO or any other means to do this.
     * @see IlpStyleContext
     */
    public void setStyle(IlpStyleContext context, IlpStyle style);

    /** Removes the style associated with the given object.
     *
     * @param id The style identifier for an object whose style is to be removed.
     * @return <code>true</code> if the style was removed, <code>false</code> otherwise.
     */
    public boolean removeStyle(IlpStorageStyleIdentifier id);

    /** Removes the active style for  a given <code>context</code>.  This should 
     * bring the style to the default value.  In most circumstances, this does
     * not apply to the default context (it should be interpreted in different
     * ways depending on the underlying storage mechanism: it may mean unloading
     * and reloading the original style) but all application-defined or 
     * module-defined styles should be unloadable through this mechanism. It
     * follows that the interpretation of this method is also service-specific.
     *
     * @param context The context for which the style is to be removed.
     * @return <code>true</code> if the style was removed, <code>false</code>
     * otherwise.
     */
    public boolean removeStyle(IlpStyleContext context);

    /** Gets all the keys to all style resources known to this service.  
     * If multiple URLs are provided for a single key,
     * then these URLs represent alternate locations where the style may be
     * found (such as, for example, multiple structures in a system deployed
     * across multiple locations).
     *
     * @return A list of <code>IlpStorageStyleIdentifiers</code>
     */
    public List getStyleIdentifiers();

    /** Gets all of the loadable styles that were specified to this class (in some fashion).
     * This method loads all of the styles that are known but have not yet been loaded.
     */
    public void loadAll();


    /** Saves all the styles that are provided by this service during
     * an inter-service dump.
     *
     * @see ilog.cpl.service.IlpService
     * @param serviceIds A <code>List</code> of <code>IlpServiceIds</code> that will be involved in the
     * dumping process. The implementation of this method should undertake to load those 
     * service ids from the dump adapter.  
     */
    public void saveAll(List serviceIds);

    /** Saves services styles contributed by this service during
     * an intra-service dump (dump all of them).
     *
     * @see ilog.cpl.service.IlpService
     * @param adapter The storage adapter into which the style is to be dumped.
     * @param serviceIds A <code>List</code> of <code>IlpServiceIds</code> that will be involved in the
     * dumping process. The implementation of this method should undertake to load those 
     * service ids from the dump adapter.  
     */
    public void saveAll(IlpStorageAdapter adapter, List serviceIds);

    /** Loads style information contributed by this service during
     * a dump (and contributor id).
     *
     * @see ilog.cpl.service.IlpService
     * @param adapter The storage adapter from which the style is to be retrieved.
     * @return A list containing the service ids contributed by this service. The method 
     *		should check that the list identifies this service and issue warnings if it does not
     * 		and other services.  Finally, the method should be able to ignore unknown service 
     * 		ids.
     */
    public List loadModule(IlpStorageAdapter adapter);	

    
}
