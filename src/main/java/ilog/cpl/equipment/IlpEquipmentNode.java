package ilog.cpl.equipment;

import ilog.cpl.model.container.IlpRepresentationNode;

/**
 * <p>This interface captures the actual equipment being represented in an IlpEquipment.</p>
 * <p>You will implement this interface, or sub-interfaces of it, to represent your 
 * actual equipment. </p>
 */
public interface IlpEquipmentNode extends IlpRepresentationNode
{
}
