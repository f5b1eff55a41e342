package ilog.cpl.equipment;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;
import java.util.List;

/**
 * <p>This interface manages the actual model containing the equipment.</p>
 * <p>The model may be inspected and listened to.</p>
 */
public interface IlpEquipmentModel {
	
	/**
	 * Returns the root nodes of the model
	 * @return a Collection of IlpEquipmentNodes
	 */
	Collection getRootObjects();

	/**
	 * Returns all objects comprising the model
	 * @return a Collection of IlpRepresentationObjects
	 */
	Collection getObjects();

	/**
	 * Returns, if the provided <code>representationObject</code> is an {@link IlpEquipmentNode} in this model, a List
	 * containing the object's child IlpRepresentationObjects; otherwise returns <b>null</b>.
	 * @param representationObject the {@link IlpRepresentationObject IlpRepresentationObject} to find the children of
	 * @return a List of all children if the provided <code>representationObject</code> is an 
	 * {@link IlpEquipmentNode} in this model; otherwise returns null
	 */
	List getChildren(IlpRepresentationObject representationObject);

	/**
	 * Returns <b>true</b> if the provided IlpRepresentationObject is a leaf in the model,
	 * <b>false</b> if it has children.
	 * @param representationObject the {@link IlpRepresentationObject IlpRepresentationObject} to 
	 * found to be true or false in the model
	 * @return true if the representationObject is a leaf in the model, or false  if it has children
	 */
	boolean isLeaf(IlpRepresentationObject representationObject);
	
	/**
     * Returns <b>true</b> if the provided IlpRepresentationObject is a root in the model,
	 * <b>false</b> if it is not.
	 * @param representationObject the {@link IlpRepresentationObject IlpRepresentationObject} to 
	 * found to be true or false in the model
	 * @return true if the representationObject is a root in the model, or false if it is not
	 */
	boolean isRoot(IlpRepresentationObject representationObject);

    /**
     * Returns the parent node of the object in the model. If the object
     * has no parent it returns null.
     * @param representationObject the {@link IlpRepresentationObject IlpRepresentationObject} in the model
     *                             whose parent should be returned
     * @return the parent {@link IlpEquipmentNode IlpEquipmentNode} of the provided 
     * <code>representationObject</code>
     */
    IlpEquipmentNode getParent(IlpRepresentationObject representationObject);
    
	/**
	 * Returns <b>true</b> if the provided IlpRepresentationObject is a Node in the model, <b>false</b> if it is not.
	 * @param representationObject the <code>IlpRepresentationObject</code> in the model that should be checked as to whether it is a Node or not
	 * @return	<code>true</code>, if the object is a Node, or <code>false</code> if not
	 */
	boolean isNode(IlpRepresentationObject representationObject);
    
	/**
	 * Adds an {@link EquipmentModelListener EquipmentModelListener} to this model.
	 *
	 * @param listener - The listener to add.
	 */
	public void addEquipmentModelListener(EquipmentModelListener listener);

	/**
	 * Removes an {@link EquipmentModelListener EquipmentModelListener} from this model.
	 *
	 * @param listener - 	The listener to remove.
	 */
	public void removeEquipmentModelListener(EquipmentModelListener listener);

}
