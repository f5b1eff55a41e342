package ilog.cpl.datasource;

import ilog.cpl.util.logging.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A default implementation of {@link IlpDataSourceManager}.
 * 
 * @see IlpDataSourceManager
 */
public class IlpDefaultDataSourceManager implements IlpMutableDataSourceManager {

	/**
	 * Internal collection of data sources.
	 * 
	 * <p>Key is {@link IlpDataSource}, value is always <code>Boolean.TRUE</code> (used for binary weak hash map).</p>
	 */
	protected Map dataSources = new WeakHashMap();
	
	public synchronized Collection getDataSources() {
		// This is a read-only copy of the weak map's key set, taken under the lock. Later
		// additions, removals and garbage collection are not reflected in it.
		return Collections.unmodifiableList(new ArrayList(dataSources.keySet()));
	}
	
	public synchronized boolean hasDataSource(IlpDataSource dataSource) {
		if (dataSource != null) {
			if (dataSources.containsKey(dataSource)) {
				// Values are always TRUE, so this gives the same result as containsKey.
				return ((Boolean) dataSources.get(dataSource)).booleanValue();
			}
			else {
				return false;
			}
		}
		else {
			// Null is rejected here, while addDataSource and removeDataSource silently ignore it.
			throw new IllegalArgumentException("Invalid data source.");
		}
	}
	
	public synchronized void addDataSource(IlpDataSource dataSource) {
		if (dataSource != null) {
			if (hasDataSource(dataSource) == true) {
				IlpDataSourceManager.LOGGER.log(Level.FINE, "Ignoring operation. Data source {0} is already registered in Data Source Manager.", new Object[] {dataSource});
			}
			else {			
				// Keys are held weakly, so registration alone does not keep a data source alive.
				dataSources.put(dataSource, Boolean.TRUE);
				IlpDataSourceManager.LOGGER.log(Level.FINEST, "Data Source {0} was added to Data Source Manager.", new Object[] {dataSource});
			}
		}
	}
	
	public synchronized void removeDataSource(IlpDataSource dataSource) {
		if (dataSource != null) {
			if (hasDataSource(dataSource) == false) {
				IlpDataSourceManager.LOGGER.log(Level.FINE, "Ignoring operation. Data source {0} is already removed from Data Source Manager.", new Object[] {dataSource});
			}
			else {
				dataSources.remove(dataSource);
				IlpDataSourceManager.LOGGER.log(Level.FINEST, "Data Source {0} was removed from Data Source Manager.", new Object[] {dataSource});
			}
		}
	}
	
}
