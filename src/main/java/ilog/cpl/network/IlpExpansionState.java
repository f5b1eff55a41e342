/*
 * Enumeration of two expansion states whose enum metadata is built once, when the class is
 * initialized, from the class looked up by name.
 */
package ilog.cpl.network;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

public class IlpExpansionState extends IlEnum {

	public static IlpExpansionState INVISIBLE_CHILDREN;

	public static IlpExpansionState VISIBLE_CHILDREN;

	public static IlEnumInfo metainfo;

	static{
		// The lookup result is cached in expansionStateClass; a failed lookup surfaces as
		// NoClassDefFoundError during class initialization.
		if (IlpExpansionState.expansionStateClass == null){
			IlpExpansionState.expansionStateClass = loadClass("ilog.cpl.network.IlpExpansionState");
		}
		metainfo = new IlEnumInfo(IlpExpansionState.expansionStateClass);
	}
	
	static Class expansionStateClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
