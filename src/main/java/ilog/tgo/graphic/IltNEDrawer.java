/*
 * Abstract drawer for network element graphics that must report a preferred size and keeps its
 * extra border outside its bounds. A static initializer brackets class setup with Trace begin and
 * end calls.
 */
package ilog.tgo.graphic;

import ilog.tgo.util.Trace;

import java.awt.Dimension;

/**
 * The NE graphic component to be installed into a selection. 
 */
public abstract class IltNEDrawer 
	extends IltDrawer {

    /**
     * Returns the preferred size
     */
	public abstract Dimension getPreferredSize(boolean displaySpecific);

    /**
     * @see IltDrawer#isExtraBorderOutside
     */
    protected boolean isExtraBorderOutside() {
        return true;
    }
    
	/**
	 * Filled lazily on first use by the static initializer.
	 */
	static Class drawerClass;
	static {
		Trace.BeginInit((drawerClass == null) ? (drawerClass = loadClass("ilog.tgo.graphic.IltNEDrawer")): drawerClass);
		Trace.EndInit((drawerClass == null) ? (drawerClass = loadClass("ilog.tgo.graphic.IltNEDrawer")): drawerClass);
	}
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call can appear
	 * inside the static initializer expressions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
