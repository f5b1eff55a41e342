/*
 * Loads a class by name, which runs its static initialization, then calls one public static void
 * method whose only parameter is IltForceClassInit. A missing method or a loading or invocation
 * failure ends in an Error.
 */
package ilog.tgo.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Forces the loading and static initialization of a class.
 */
public abstract class IltForceClassInit {

	/**
	 * Loads the named class and invokes its first public static void
	 * method taking a single <tt>IltForceClassInit</tt> argument.
	 */
	public static void LoadInit(String aClassName) {
		try {
			Class theClass = Class.forName(aClassName);
			// getMethods returns only public methods, inherited ones included, so a non-public
			// hook is never found.
			Method[] theMs = theClass.getMethods();
			int theN = theMs.length;
			int theI = 0;

			for (theI = 0; theI < theN; theI++) {
				Method theM = theMs[theI];
				int theMod = theM.getModifiers();

				// Matches static methods returning void with exactly one parameter of type
				// IltForceClassInit.
				if (Modifier.isStatic(theMod) && (theM.getReturnType() == Void.TYPE)) {
					Class[] theArgs = theM.getParameterTypes();
					if (theArgs.length == 1 && theArgs[0] == (forceInitClass == null
									? (forceInitClass = classForName("ilog.tgo.lang.IltForceClassInit"))
									: forceInitClass))
					{
						Object[] theArgl = new Object[1];

						// The private constructor leaves no way to create an instance here, so the
						// argument is always null.
						theArgl[0] = null;
						theM.invoke(null, theArgl);
						// The break leaves theI below theN. It equals theN only when no method
						// matched, including a class with no public methods.
						break;
					}
				}
			}
			if (theI == theN) {
				throw new Error("IltForceClassInit: " + theClass
				    + " has no \"public static void forceinit (IltForceClassInit object)\"");
			}
			return;
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			// Prints the exception thrown inside the invoked method rather than the wrapper.
			e.getTargetException().printStackTrace();
		}
		// Reached only after a caught exception has been printed.
		throw new Error("IltForceClassInit: cannot load and initialize class " + aClassName);
	}

	private IltForceClassInit() {
	}
    static Class forceInitClass;
    
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
    
}
