/*
 * Exposes the part of a network that is shown: a flat collection of objects plus the same tree and
 * link queries as the network model. Listeners registered here follow changes to this shown
 * subset.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;
import java.util.List;

public interface IlpNetworkVisibleModel 
{
    public Collection getObjects();
    
    public boolean isLeaf(IlpRepresentationObject node);
    public List getChildren(IlpRepresentationObject node);
    public IlpNetworkNode getParent(IlpRepresentationObject node);
    
    public boolean isNode(IlpRepresentationObject object);
    public boolean isLink(IlpRepresentationObject object);
    public IlpRepresentationObject getFrom(IlpRepresentationObject link);
    public IlpRepresentationObject getTo(IlpRepresentationObject link);
    
	/**
	 * Returns the links attached to the given object, a query the plain network model does not
	 * offer.
	 */
	public Collection getConnectedLinks(IlpRepresentationObject object);
    
    public void addNetworkVisibleModelListener(NetworkVisibleModelListener l);
    public void removeNetworkVisibleModelListener(NetworkVisibleModelListener l);  
}
