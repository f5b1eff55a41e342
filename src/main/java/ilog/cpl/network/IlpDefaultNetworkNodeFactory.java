/*
 * Builds network nodes for objects and caches one extended attribute group per object class in a
 * map, so nodes for objects of the same class share that group; a group set beforehand for a class
 * is used instead of a new one.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * IlpDefaultNetworkNodeFactory is the default implementation of the {@link IlpNetworkNodeFactory} interface.
 * It creates {@link IlpDefaultNetworkNode} instances and keeps one extended attribute group per IlpClass.
 */
public class IlpDefaultNetworkNodeFactory implements IlpNetworkNodeFactory
{
	protected Map class2AttrGroupMap = new HashMap();

	public void setExtendedAttributeGroup(IlpClass forClass, IlpExtendedAttributeGroup attributeGroup) {
		class2AttrGroupMap.put(forClass, attributeGroup);
	}

	public IlpExtendedAttributeGroup getExtendedAttributeGroup(IlpClass forClass)
	{
		return (IlpExtendedAttributeGroup) class2AttrGroupMap.get(forClass);
	}

	public IlpNetworkNode createNetworkNode(IlpObject object, IlpExpansionStrategy expansionStrategy)
	{
		IlpExtendedAttributeGroup sag = getExtendedAttributeGroup(object.getIlpClass());
		// A null lookup, meaning no group stored yet or null stored, makes a new group from the
		// class and stores it for later calls.
		if (sag == null) {
			sag = new IlpExtendedAttributeGroup(object.getIlpClass());
			setExtendedAttributeGroup(object.getIlpClass(), sag);
		}
		return new IlpDefaultNetworkNode(object, sag, expansionStrategy);
	}
}
