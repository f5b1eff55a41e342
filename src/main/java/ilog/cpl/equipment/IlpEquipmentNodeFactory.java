package ilog.cpl.equipment;

import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

/**
 * <p>This interface defines a factory that creates {@link ilog.cpl.equipment.IlpEquipmentNode IlpEquipmentNode}s
 * from {@link ilog.cpl.model.IlpObject IlpObject}s.</p>
 */
public interface IlpEquipmentNodeFactory {
	
    /**
     * This method is used to create the required Equipment Object Node that can be used to insert the 
     * node into the hierarchical model.
     * 
     * @param object the IlpObject that should be transformed to an IlpRepresentationObject
     * @param strategy an IlpExpansionStrategy to use for this node
	 * @return	<code>IlpEquipmentNode</code>, the Equipment Object Node that should be created for the IlpObject
     */
	public IlpEquipmentNode createEquipmentNode(IlpObject object, IlpExpansionStrategy strategy);	

}
