/*
 * Declares the read side of a data source: listener registration, lookup of an object's container,
 * child, link and link-extremity interfaces, object lookup by identifier, and the full object
 * collection. The node adapter passes IlpObject instances where these methods take Object.
 */
package ilog.cpl.datasource;

import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.datasource.structure.IlpLinkExtremity;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;

import java.util.Collection;

public interface IlpDataSource {
    public void addDataSourceListener(DataSourceListener l);
    public void removeDataSourceListener(DataSourceListener l);

    public IlpContainer getContainerInterface(Object id);
    public IlpChild getChildInterface(Object id);
    public IlpLink getLinkInterface(Object id);
    public IlpLinkExtremity getLinkExtremityInterface(Object id);

    public IlpObject getObject(Object identifier);

    public Collection getObjects();

    public IlpContext getContext();
}
