package ilog.cpl.datasource;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

import java.util.Collection;

/**
 * A manager that gives access to a collection of {@link IlpDataSource}.
 *
 * @see IlpMutableDataSourceManager
 * @see IlpDefaultDataSourceManager
 */
public interface IlpDataSourceManager {

    /**
     * Logger of the data source managers.
     */
    public static final Logger LOGGER = IlpLogger.CreateLogger("ilog.cpl.datasource.IlpDataSourceManager");

    /**
     * Returns the data sources of this manager.
     */
    public Collection getDataSources();

    /**
     * Tests whether the given data source is registered in this manager.
     * @param dataSource Data source - must not be <code>null</code>.
     */
    public boolean hasDataSource(IlpDataSource dataSource);
}
