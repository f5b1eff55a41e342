/*
 * Builds equipment nodes and caches one extended attribute group per IlpClass in a HashMap, so
 * nodes of the same class share a group. createEquipmentNode looks up the group for the object's
 * class, creates and registers one the first time that class is seen, and then builds an
 * IlpDefaultEquipmentNode with the given strategy.
 */
package ilog.cpl.equipment;

import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

import java.util.HashMap;
import java.util.Map;

public class IlpDefaultEquipmentNodeFactory implements IlpEquipmentNodeFactory {
  protected Map class2AttrGroupMap = new HashMap();
  
  public void setExtendedAttributeGroup(IlpClass cls, IlpExtendedAttributeGroup attrgroup) {
    // Replaces any earlier group for the class; nodes built before keep the group they were given.
    class2AttrGroupMap.put(cls, attrgroup);
  }
  
  public IlpExtendedAttributeGroup getExtendedAttributeGroup(IlpClass cls) {
    return (IlpExtendedAttributeGroup) class2AttrGroupMap.get(cls);
  }
  
  // IlpEquipmentNodeFactory
  
  public IlpEquipmentNode createEquipmentNode(IlpObject object, IlpExpansionStrategy strategy) {
    IlpExtendedAttributeGroup attrgroup = getExtendedAttributeGroup(object.getIlpClass());
    // First time this class is seen: create and register a group so later nodes reuse it.
    if (attrgroup == null) {
      attrgroup = new IlpExtendedAttributeGroup(object.getIlpClass());
      setExtendedAttributeGroup(object.getIlpClass(), attrgroup);
    }
    return new IlpDefaultEquipmentNode(object, attrgroup, strategy);
  }
}
