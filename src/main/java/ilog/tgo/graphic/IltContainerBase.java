/*
 * Defines two container graphic settings: a center point that defaults to the origin and an
 * expanded flag that defaults to false. Both are built once in the static initializer, between the
 * Trace begin and end calls.
 */
package ilog.tgo.graphic;

import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;

public abstract class IltContainerBase {
	/** 
	 * Setting holding the center point of the graphic.
	 * Defaults to (0, 0).
	 */
	public static IltGraphicSetting CenterPoint;

	/** 
	 * Specifies whether the graphic is expanded.
	 * Defaults to false.
	 */
	public static IltGraphicSetting Expanded;

	/**
	 * The ternaries fill this lazily: the first use loads the class by name and stores it, and
	 * later uses reuse the stored Class.
	 */
	static Class iltContainerBaseClass;

	static {
		Trace.BeginInit(iltContainerBaseClass == null ? (iltContainerBaseClass = classForName("ilog.tgo.graphic.IltContainerBase")) : iltContainerBaseClass);
		CenterPoint = new IltGraphicSetting("IltContainerBase.CenterPoint", new IltGraphicSettingDefault() {
			public java.lang.Object computeDefault(IltCompositeGraphic graphic) {
				// A new point is returned on each call, so graphics never share one default
				// instance.
				return new IlvPoint(0.0F, 0.0F);
			}
		});
		Expanded = new IltGraphicSetting("IltContainerBase.Expanded", new IltGraphicSettingDefault() {
			public java.lang.Object computeDefault(IltCompositeGraphic graphic) {
				return Boolean.FALSE;
			}
		});
		
		Trace.EndInit(iltContainerBaseClass == null ? (iltContainerBaseClass = classForName("ilog.tgo.graphic.IltContainerBase")) : iltContainerBaseClass);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrowing as an Error lets the static initializer call this without handling a
			// checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
