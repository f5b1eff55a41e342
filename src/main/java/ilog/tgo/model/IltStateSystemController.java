package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A {@link IltStateSystem} controller class.
 * @see ilog.tgo.model.IltStateSystem
 */
public class IltStateSystemController implements Serializable {

    // The state systems registered in the application, keyed by name.

    /** @associates ilog.tgo.model.IltStateSystem*/
    private Hashtable systems = new Hashtable(); 

    /**
     * The one shared controller that every static method works on; it is created once, in the
     * static initializer below.
     */
    private static IltStateSystemController instance;

    static final long serialVersionUID = -802982501315810109L;

    static Class ownClass;

    static {
        // ownClass is filled on first use; loadClass turns a missing class into
        // NoClassDefFoundError, so class setup fails instead of continuing with null.
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateSystemController")) : ownClass);
        instance = new IltStateSystemController();
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateSystemController")) : ownClass);
    }

    /**
     * This method is used to make <code>stateSystem</code> a dynamic state system in the application.
     */
    public static void InitStateSystem(IltStateSystem stateSystem) {
        // initialize state system.
        instance.addStateSystem(stateSystem);
    }

    /**
     * This method is used to remove a state system from the application.
     */
    public static void RemoveStateSystem(IltStateSystem stateSystem) {
        instance.removeStateSystem(stateSystem);
    }

    /**
     * This method is used to get a specified state system.
     */
    public static IltStateSystem GetStateSystem(String name) {
        return instance.getStateSystem(name);
    }

    /**
     * This method is used to get all state systems defined in the application.
     */
    public static IltStateSystemController GetAllStateSystems() {
        // Returns the live shared instance, not a copy, so changes made through it are seen by
        // every caller.
        return instance;
    }

    /**
     * This method is used to set all state systems in the application.
     */
    public static void SetAllStateSystems(IltStateSystemController controller) {
        // initialize state systems.
        for (Enumeration systemEnum = controller.stateSystems(); systemEnum.hasMoreElements();) {
            IltStateSystem stateSystem = (IltStateSystem)systemEnum.nextElement();

            // Goes through InitStateSystem, so a system whose name is already registered is merged
            // into the registered one. The passed controller itself is never kept.
            IltStateSystemController.InitStateSystem(stateSystem);
        }
    }

    
    // protected constructor
    protected IltStateSystemController() {
    }


    /**
     * Add state system.
     */
    public void addStateSystem(IltStateSystem stateSystem) {
        // A null system is ignored without error.
        if (stateSystem == null) return;

        // 1) check if already exists state system
        IltStateSystem oldSystem = getStateSystem(stateSystem.getName());
        // A name stays bound to the first system added under it; later systems with that name only
        // add to it through merge.
        if (oldSystem == null) {
            // 2) add new state system to table
            systems.put(stateSystem.getName(), stateSystem);
        } else {
            // 3) merge new state system to old state system
            oldSystem.merge(stateSystem);
        }
    }

    /**
     * Remove state system.
     */
    public void removeStateSystem(IltStateSystem stateSystem) {
        // Removal goes by name, so whatever system is registered under that name is removed, even
        // if it is a different object.
        if (stateSystem == null) return;

        // remove state system from table
        systems.remove(stateSystem.getName());
    }

    /**
     * Get state system from specified name.
     */
    public IltStateSystem getStateSystem(String name) {
        // Hashtable rejects a null key, so a null name throws NullPointerException.
        return (IltStateSystem)systems.get(name);
    }

    /**
     * Enumeration of all stored dynamic state systems.
     */
    public Enumeration stateSystems() {
        return systems.elements();
    }
    
    /**
     * This method is used to add the specified IltStateSystemController to the
     * currently defined state systems.
     */
    void addAll(IltStateSystemController controller) {
        if (controller != null) {
            for (Enumeration systemEnum = controller.systems.elements(); systemEnum.hasMoreElements();) {
                addStateSystem((IltStateSystem)systemEnum.nextElement());
            }
        }
    }

    /**
     * Saves the controller to an object output stream.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // a) write the version number
        out.writeByte(1);

        // b) save the systems Hashtable
        out.writeObject(systems);
    }

    /**
     * Reads the controller from an object input stream.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        // restore the version number
        byte version = in.readByte();

        // The version byte must match the one written by writeObject; any other value throws.
        switch (version) {
        case 1 :
                // The restored table belongs to this deserialized object only and is not merged
                // into the shared instance. fixDependencies runs only after the whole table has
                // been read.
                systems = (Hashtable)in.readObject();

                // fix dependencies...
                for (Enumeration systemEnum = systems.elements(); systemEnum.hasMoreElements();) {
                    ((IltStateSystem)systemEnum.nextElement()).fixDependencies();
                }
                break;
        default :
                throw new IlInvalidSerialVersionException(this, version);
        }
    }

    /**
     * Prints the registered state systems to the standard output.
     */
    public void debug() {
        System.out.println("IltStateSystemController - Debug BEGIN --------------------------");

        // keys() and elements() walk the table in the same order, so names and systems pair up
        // only while the table is not changed during printing.
        Enumeration enum1 = systems.keys();
        Enumeration enum2 = systems.elements();
        while (enum1.hasMoreElements()) {
            String name = (String)enum1.nextElement();
            IltStateSystem stateSystem = (IltStateSystem)enum2.nextElement();

            System.out.println("IltStateSystem - " + name);
            System.out.println(stateSystem.toString());
        }
        
        System.out.println("IltStateSystemController - Debug END--------------------------");
    }    

    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
