package ilog.cpl.network;

import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;
import ilog.util.IlEventListenerSupport;

/**
 * An implementation of the <code>IlpMutableNetworkLink</code> interface.
 * <p>
 * An instance of the class is derived from a {@link IlpAttributeGroup}.
 * Once initialized, the "from" link end of the object can be controlled
 * using the {@link #setFromNode} method.
 * </p>
 */
public class IlpDefaultNetworkLink extends IlpDefaultNetworkNode implements IlpMutableNetworkLink 
{

    /**
     * Returns the source node of this network link, or <code>null</code> if
     * none.
     * @return the source node.
     */
    public IlpNetworkNode getFromNode()
    {
	return fromNode;
    }

    /**
     * Returns the destination node of this network link, or <code>null</code> if
     * none.
     * @return the destination node.
     */
    public IlpNetworkNode getToNode()
    {
	return toNode;
    }

    // Network link listeners management
    
    /**
     * Called to fire a network link event.
     * @param evt the network link event
     */
    public void fireNetworkLinkEvent(NetworkLinkEvent evt)
    {
	ilog.cpl.network.IlpNetworkLoggers.ilog_cpl_network_event_link.log(
            ilog.cpl.util.logging.Level.FINE,">> event {0}",new Object[]{evt});
        // Listener support is created on the first listener, so firing before that only logs.
        if (listenerSupport != null)
        {
            listenerSupport.notify(evt.getType(),evt);
        }
        ilog.cpl.network.IlpNetworkLoggers.ilog_cpl_network_event_link.log(
            ilog.cpl.util.logging.Level.FINE,"<< event {0}",new Object[]{evt});
    }
    
    /**
     * Adds a listener for network link events.
     * @param listener the specified listener
     * 
     * @see ilog.cpl.network.NetworkLinkEvent
     */
    public void addNetworkLinkListener(NetworkLinkListener listener)
    {
        if (listenerSupport == null)
            listenerSupport = new IlEventListenerSupport();
        listenerSupport.addListener(listener);
    }
    
    /**
     * Removes a listener for network link events.
     * @param listener the specified listener
     * 
     * @see ilog.cpl.network.NetworkLinkEvent
     */
    public void removeNetworkLinkListener(NetworkLinkListener listener)
    {
        if (listenerSupport != null)
            listenerSupport.removeListener(listener);
    }
    
    // Management of network link state

    /**
     * Sets up source node for this <code>NetworkLink</code>.
     * Fires a {@link NetworkLinkEvent.Type#END_CHANGED} event if the
     * source node has changed.
     */

    public void setFromNode(IlpNetworkNode fromNode)
    {
	// Identity comparison: an equal but distinct node object still counts as a change and fires.
	if (this.fromNode != fromNode)
	{
	    IlpNetworkNode oldFromNode = this.fromNode;
	    // The field is updated before firing, so listeners that read getFromNode() see the new
	    // node.
	    this.fromNode = fromNode;
	    // true marks the origin ("from") end. setToNode passes false for the destination end.
	    fireNetworkLinkEvent(new NetworkLinkEvent(this,
						      NetworkLinkEvent.Type.END_CHANGED,
						      true,
						      oldFromNode,
						      fromNode));
	}
    }


    /**
     * Sets up destination node for this <code>NetworkLink</code>.
     * Fires a {@link NetworkLinkEvent.Type#END_CHANGED} event if
     * the destination node has changed.
     */
    public void setToNode(IlpNetworkNode toNode)
    {
	// Identity comparison, as in setFromNode. Nothing fires when the same node is set again.
	if (this.toNode != toNode)
	{
	    IlpNetworkNode oldToNode = this.toNode;
	    // The field is updated before the event so listeners read the new destination.
	    this.toNode = toNode;
	    fireNetworkLinkEvent(new NetworkLinkEvent(this,
						      NetworkLinkEvent.Type.END_CHANGED,
						      false,
						      oldToNode,
						      toNode));
	}
    }

    // Implementation
    
    /**
     * Construct an <code>IlpNetworkObject</code>
     * from an <code>IlpAttributeGroup</code>.
     * 
     * @param group The <code>IlpAttributeGroup</code> from which
     * this network node is constructed.
     */
    public IlpDefaultNetworkLink(IlpAttributeGroup group)
    {
        // The cast selects the constructor that takes an expansion strategy. Passing null means no
        // strategy is given.
        this(group, (IlpExpansionStrategy)null);
    }

    /**
     * Construct an <code>IlpNetworkObject</code>
     * from an <code>IlpAttributeGroup</code>.
     * 
     * @param group The <code>IlpAttributeGroup</code> from which
     * this network node is constructed.
     * @param expansionStrategy the expansion strategy.
     */
    public IlpDefaultNetworkLink(IlpAttributeGroup group, IlpExpansionStrategy expansionStrategy)
    {
        super(group, expansionStrategy);
    }

    /**
     * Construct an <code>IlpNetworkObject</code>
     * from an <code>IlpObject</code>.
     * 
     * @param obj The object from which this network node is constructed.
     */
    public IlpDefaultNetworkLink(IlpObject obj)
    {
        super(obj);
    }

    /**
     * Construct an <code>IlpNetworkObject</code>
     * from an <code>IlpObject</code> along with its
     * <code>IlpExtendedAttributeGroup</code>.
     * The <code>IlpExtendedAttributeGroup</code> class allowing display extended attributes
     * of the link.
     * 
     * @param obj The object from which this network node is constructed.
     * @param egroup the extended attribute group.
     */
    public IlpDefaultNetworkLink(IlpObject obj, IlpExtendedAttributeGroup egroup)
    {
        super(obj, egroup);
    }

    /**
     * Construct an <code>IlpNetworkObject</code>
     * from an <code>IlpObject</code> along with its
     * <code>IlpExtendedAttributeGroup</code>.
     * The <code>IlpExtendedAttributeGroup</code> class allowing display extended attributes
     * of the link.
     * 
     * @param obj The object from which this network node is constructed.
     * @param egroup the extended attribute group.
     * @param strategy the expansion strategy.
     */
    public IlpDefaultNetworkLink(IlpObject obj, IlpExtendedAttributeGroup egroup, IlpExpansionStrategy strategy)
    {
        super(obj, egroup, strategy);
    }

    // Fields
    
    /**
     * The source node of this network link
     * This attribute can be modified by calling the {@link #setFromNode} method.
     */
    protected IlpNetworkNode fromNode;

    /**
     * The destination node of this network link
     * This attribute can be modified by calling the {@link #setToNode} method.
     */
    protected IlpNetworkNode toNode;

    /**
     * Manages the list of listeners of this network link's events
     */
    protected IlEventListenerSupport listenerSupport;

}
