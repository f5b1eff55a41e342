package ilog.cpl.network;

import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of NetworkLinkFactory. It uses the default network
 * link implementation to create NetworkLink, sharing one extended attribute
 * group per class.
 * 
 */
public class IlpDefaultNetworkLinkFactory implements IlpNetworkLinkFactory {

	/**
	 * Create the default network link factory.
	 */
	public IlpDefaultNetworkLinkFactory() {
	}

	/** Map of IlpClass to IlpExtendedAttributeGroup. */
	protected Map class2AttrGroupMap = new HashMap();

	/**
	 * Set an extended attribute group for a class.
	 * 
	 * @param ic
	 *            a class
	 * @param group
	 *            the extended attribute group
	 */
	public void setExtendedAttributeGroup(IlpClass ic,
			IlpExtendedAttributeGroup group) {
		// Replaces any group already stored for the class. Links created earlier keep the group
		// they were given.
		class2AttrGroupMap.put(ic, group);
	}

	/**
	 * Get the extended attribute group for a class
	 * 
	 * @param ic
	 *            a class
	 * @return the extended attribute group
	 */
	public IlpExtendedAttributeGroup getExtendedAttributeGroup(IlpClass ic) {
		return (IlpExtendedAttributeGroup) class2AttrGroupMap.get(ic);
	}

	/**
	 * {@inheritDoc}
	 */
	public IlpNetworkLink createNetworkLink(IlpObject object, IlpExpansionStrategy strategy) {
		IlpExtendedAttributeGroup extendedAttributeGroup = getExtendedAttributeGroup(object
				.getIlpClass());
		// The first link of a class creates its group and stores it, so every later link of that
		// class shares the same group instance.
		if (extendedAttributeGroup == null) {
			extendedAttributeGroup = new IlpExtendedAttributeGroup(object
					.getIlpClass());
			setExtendedAttributeGroup(object.getIlpClass(),
					extendedAttributeGroup);
		}
		return new IlpDefaultNetworkLink(object, extendedAttributeGroup, strategy);
	}
}
