package ilog.cpl.datasource;

/**
 * A manager of a collection of {@link IlpDataSource}.
 */
public interface IlpMutableDataSourceManager extends IlpDataSourceManager {

    /**
     * Adds a new data source.
     * @param dataSource New data source - must not be <code>null</code>.
     */
    public void addDataSource(IlpDataSource dataSource);
    
    /**
     * Removes a data source.
     * @param dataSource Data source to be removed - must not be <code>null</code>.
     */
    public void removeDataSource(IlpDataSource dataSource);
    
}
