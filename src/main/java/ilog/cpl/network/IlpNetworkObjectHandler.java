package ilog.cpl.network;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;
import java.util.Map;

/**
 *   Propagates operations performed on the graphic representation of a network
 *    to the network model.
 */

public interface IlpNetworkObjectHandler
{
	/**
	 * key name of link source node in properties given to handleCreateObject 
	 */
	String LINK_FROM_NODE = "Link_fromNode";
	
	/**
	 * key name of link destination node in properties given to handleCreateObject
	 */
	String LINK_TO_NODE = "Link_toNode";
	
    /**
     * Called when a new object has been created in the view.
     * @param clas The class object of the created object.
     * @param attributes An attribute group object which contains all the attributes for the created object
     * @param properties Properties for this object.
     * @param position The position of the created object.
     */
    void handleCreateObject(Class clas, 
    			IlpAttributeGroup attributes,
                Map properties, 
                IlpPosition position);


    /**
     * Called when the given model nodes must be deleted.    
     * 
     * @param modelnodes The model nodes to be deleted.
     */
    void handleRemoveObject(Collection modelnodes);
    
    /**
     * Called whenever an object needs to be updated after having been changed in the view.
     * @param modelnode The model node to be updated.
     * @param properties Properties for this object.
     */
    void handleUpdateObject(IlpRepresentationObject modelnode, Map properties);
    
    /**
     * Called whenever IlpRepresentationObjects are duplicated in the view.
     * @param modelnodes The modelnodes to be cloned.
     */
    void handleCloneObject(Collection modelnodes);

    /**
     * Called when an object is dropped into a different container.
     * @param modelnode The modelnode which container has changed.
     * @param targetModel The new container.
     * @param position   The position of the drop in the target.
     */
    void handleChangeRelationship(IlpRepresentationObject modelnode, IlpRepresentationObject targetModel, IlpPosition position);
}
