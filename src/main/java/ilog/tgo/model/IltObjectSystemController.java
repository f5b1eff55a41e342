/*
 * Keeps a single registry, built in the static initializer, that maps each object system's name to
 * the object system itself; the static methods all act on that shared instance.
 * SetAllObjectSystems merges another controller's systems into the registry through
 * InstallObjectSystem. For each system, InstallObjectSystem copies its values into an object
 * system that already exists, found through class metadata or by name, and registers it only when
 * none exists. Serialization writes a version byte and the table; reading checks the version, then
 * calls fixDependencies on each restored system.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

//-------------------------------------------------------------------------
/**
 * A class serving to maintain the object system instances.
 */
public class IltObjectSystemController implements Serializable {

	/**
	 * Keyed by IltObjectSystem.getName(); Hashtable rejects null keys and values, so a system with
	 * a null name cannot be stored.
	 */
	private Hashtable systems = new Hashtable();
		
	/**
	 * Created once in the static block below; GetAllObjectSystems hands out this very object, not
	 * a copy.
	 */
	private static IltObjectSystemController instance;
	
	static final long serialVersionUID = 6677089162120715185L;
	
	static Class ownClass;
	
	static {
		// ownClass is resolved lazily on first use; the Trace begin and end calls bracket the
		// creation of the instance.
		Trace.BeginInit(
						ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltObjectSystemController")));
		
		instance = new IltObjectSystemController();
		
		Trace.EndInit(
						ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltObjectSystemController")));
	}
	
	public static void InitObjectSystem(IltObjectSystem objectSystem) {
		instance.addObjectSystem(objectSystem);
	}
	
	public static void RemoveObjectSystem(IltObjectSystem objectSystem) {
		instance.removeObjectSystem(objectSystem);
	}
	
	public static IltObjectSystem GetObjectSystem(String name) {
		return instance.getObjectSystem(name);
	}
	
	public static IltObjectSystemController GetAllObjectSystems() {
		return instance;
	}
	
	public static void SetAllObjectSystems(IltObjectSystemController controller) {
		// Each incoming system goes through InstallObjectSystem, so existing entries are updated
		// in place rather than replaced.
		for (Enumeration e = controller.objectSystems(); e.hasMoreElements();) {
			InstallObjectSystem((IltObjectSystem)e.nextElement());
		}
	}
	
	protected static void InstallObjectSystem(IltObjectSystem objectSystem) {		
		Class c = null;
		
		try {
			// The system's name is tried as a class name; if no such class exists, c stays null
			// and the name lookup below is used instead.
			c = Class.forName(objectSystem.getName());			
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		}
		
		if (c != null) {
			// When the class has metadata, that metadata's object system receives the values, so
			// the object already held by the class stays the one in use.
			IltObjectInfo info = IltObjectInfo.FromClass(c, true);
			if (info != null) {				
				info.getObjectSystem().copyAllValues(objectSystem);
			} else {
				InitObjectSystem(objectSystem);
			}
		} else {
			IltObjectSystem currentObjectSystem = GetObjectSystem(objectSystem.getName());
			// An entry registered under the same name is updated in place; only an unknown name
			// adds the incoming object itself.
			if (currentObjectSystem != null) { //Old object system record exists, copies
				currentObjectSystem.copyAllValues(objectSystem);
			} else {
				InitObjectSystem(objectSystem);
			}
		}
	}
	
	/**
	 * Protected, so the static block's instance is the only one this file creates.
	 */
	protected IltObjectSystemController() {}
	
	/** Add an object system. */
	public void addObjectSystem(IltObjectSystem s) {
		if (s == null) {
			return;
		}

		// The first system registered under a name wins; a later one with the same name is
		// ignored, not swapped in.
		IltObjectSystem enclosing = getObjectSystem(s.getName());
		if (enclosing == null) {
			systems.put(s.getName(), s);
		}
	}

	/** Remove an object system */
	public void removeObjectSystem(IltObjectSystem s) {
		if (s == null) {
			return;
		}

		// Removes whatever is stored under s's name, even if it is a different object with that
		// name.
		systems.remove(s.getName());
	}
	
	public IltObjectSystem getObjectSystem(String name) {
		IltObjectSystem result = null;
		result = (IltObjectSystem)systems.get(name);
		return result;
	}
	
	public Enumeration objectSystems() {
		return systems.elements();
	}
	
	/** Adds all object systems of the given controller to this one. */
	void addAllFrom(IltObjectSystemController controller) {
		if (controller != null) {
			// Reads the other controller's table directly; each entry goes through
			// addObjectSystem, so names already present are kept.
			Enumeration e = controller.systems.elements();
			while (e.hasMoreElements()) {
				addObjectSystem((IltObjectSystem) e.nextElement());
			}
		}
	}
	
	/* Some Serialization stuffs ***********************************************************************/

	private void writeObject(ObjectOutputStream s) throws IOException {
		// Must stay in step with readObject, which accepts only version 1.
		s.writeByte(1); // Serial Version number
		s.writeObject(systems);	
	}
	
	private void readObject(ObjectInputStream s)
				throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		if (version == 1) {
			systems = (Hashtable) s.readObject();
			for (Enumeration e = systems.elements(); e.hasMoreElements();) {
				IltObjectSystem objectSystem = (IltObjectSystem)e.nextElement();
				// Runs after the whole table has been read, so each system can reach the other
				// restored systems when fixing its dependencies.
				objectSystem.fixDependencies();
			}
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}
	
	/** 
	 * Used for debugging purpose. 
	 */
	public void debug() {
		System.out.println("IltObjectSystemController - Debug BEGIN --------------------------");
		Enumeration k = systems.keys();
		Enumeration e = systems.elements();
		
		// Keys and elements are walked in parallel, printing each name followed by its system's
		// toString.
		while (k.hasMoreElements()) {
			String name = (String) k.nextElement();
			IltObjectSystem srecord = (IltObjectSystem) e.nextElement();
			System.out.println("IltObjectSystem - " + name);
			System.out.println(srecord.toString());	
		}
		System.out.println("IltObjectSystemController - Debug END--------------------------");		
	}

	/*
	 * Utility Method
	 */
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns the checked exception into an error so the static initializers can call this
			// inline.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
