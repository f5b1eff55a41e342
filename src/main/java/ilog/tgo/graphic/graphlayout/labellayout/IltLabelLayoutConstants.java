/*
 * Declares, as IlEnum constants, the kinds of grapher objects that label layout can include, with
 * metainfo describing this class.
 */
package ilog.tgo.graphic.graphlayout.labellayout;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

public class IltLabelLayoutConstants extends IlEnum {
	public static IltLabelLayoutConstants OTHERS;
	public static IltLabelLayoutConstants LINKS;
	public static IltLabelLayoutConstants NETWORK_ELEMENTS;
	public static IltLabelLayoutConstants BTS;
	public static IltLabelLayoutConstants LINEAR_GROUPS;
	public static IltLabelLayoutConstants POLY_GROUPS;
	public static IltLabelLayoutConstants RECT_GROUPS;
	/**
	 * This initializer runs before constantsClass is assigned, so that field is still null here.
	 * The class is loaded by name and cached in it, and a missing class surfaces as
	 * NoClassDefFoundError.
	 */
	public static IlEnumInfo metainfo = new IlEnumInfo(IltLabelLayoutConstants.constantsClass == null ? (IltLabelLayoutConstants.constantsClass = loadClass("ilog.tgo.graphic.graphlayout.labellayout.IltLabelLayoutConstants")) : IltLabelLayoutConstants.constantsClass);
	static Class constantsClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
