package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>IltAlarmSystemController</code> controls the alarm systems to be used during execution.
 * <p>Access to this object is to be done through the static methods. This
 * class is supposed to be a singleton, that is there should be only one
 * object of this class (hence the static methods). Therefore there is
 * no public constructor.
 */
public class IltAlarmSystemController implements Serializable {

    private Hashtable systemTable;
    /**
     * The single controller, created in the static initializer.
     */
    private static IltAlarmSystemController instance;

    static {
        Trace.BeginInit(IltAlarmSystemController.class);
        instance = new IltAlarmSystemController();
        Trace.EndInit(IltAlarmSystemController.class);
    }

    public static void InitAlarmSystem(IltAlarmSystem alarmSystem) {
        instance.addAlarmSystem(alarmSystem);
    }

    public static void RemoveAlarmSystem(IltAlarmSystem alarmSystem) {
        instance.removeAlarmSystem(alarmSystem);
    }

    public static IltAlarmSystem GetAlarmSystem(String systemName) {
        return instance.getAlarmSystem(systemName);
    }

    public static IltAlarmSystemController GetAllAlarmSystems() {
        return instance;        
    }

    /**
     * Systems are merged into the existing singleton rather than replacing it. Each one goes
     * through the same name rules as addAlarmSystem.
     */
    public static void SetAllAlarmSystems(IltAlarmSystemController asc) {
        for (Enumeration e = asc.alarmSystems();
             e.hasMoreElements(); ) {
            IltAlarmSystem as = (IltAlarmSystem)e.nextElement();
            InitAlarmSystem(as);
        }
    }

    /**
     * The constructor.<br>
     */
    protected IltAlarmSystemController() {
        systemTable = new Hashtable();
    }
 
    /**
     * Adds an alarm system.
     * @param alarmSystem the alarm system to add.
     * @see #removeAlarmSystem
     */
    public void addAlarmSystem(IltAlarmSystem alarmSystem) {
        // A null argument is ignored. Systems are keyed by name, so the first instance stays in
        // the table and a later one with the same name is passed to copyStatesFrom on it.
        if (alarmSystem == null) return;
        IltAlarmSystem as = getAlarmSystem(alarmSystem.getName());
        if (as == null) {
            systemTable.put(alarmSystem.getName(), alarmSystem);
        } else {
            as.copyStatesFrom(alarmSystem);
        }
    }

    /**
     * Removes an alarm system.
     * @param alarmSystem the alarm system to remove.
     * @see #addAlarmSystem
     */
    public void removeAlarmSystem(IltAlarmSystem alarmSystem) {
        if (alarmSystem == null) return;
        // Removal is by name, so it drops whatever system is registered under that name, even if
        // it is a different instance.
        systemTable.remove(alarmSystem.getName());
    }

    /**
     * Returns the named alarm system.
     * @param name the name of the required alarm system.
     */
    public IltAlarmSystem getAlarmSystem(String name) {        
        IltAlarmSystem system = null;
        // An unknown name returns null. A null name throws NullPointerException in Hashtable.get.
        system = (IltAlarmSystem)systemTable.get(name);
        return system;
    }

    /**
     * Returns an Enumeration of all the alarm systems created.
     */
    public Enumeration alarmSystems() {
        return systemTable.elements();
    }

    /**
     * This method adds the AlarmSystems in a specified Controller to <b>this</b>
     * controller. The governing principle is to add all alarm systems
     * found in the specified controller to this controller.
     */
    void addAlarmSystems(IltAlarmSystemController aController) {
        if (aController == null) return;
        for (Enumeration e = aController.systemTable.elements();
             e.hasMoreElements(); ) {
            IltAlarmSystem alarmSystem = (IltAlarmSystem)e.nextElement();
            // This goes through addAlarmSystem, so duplicate names follow the same merge rule.
            addAlarmSystem(alarmSystem);
        }
    }
    
    /**
     * Saves this model object into a binary stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(1);
        out.writeObject(systemTable);
    }

    /**
     * Loads this model object from a binary stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();

        if(version == 1) {
            // Loading replaces this instance's table outright. It does not touch the static
            // singleton unless passed to SetAllAlarmSystems.
            this.systemTable = (Hashtable)in.readObject();
        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }


    /**
     * Print debug information on standard output.
     */
    public void debug() {
        System.out.println("IltAlarmSystemController - Debug BEGIN --------------------------");
        Enumeration enumeration = systemTable.keys();
        Enumeration elements = systemTable.elements();
        while(enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            IltAlarmSystem alarmSystem = (IltAlarmSystem)elements.nextElement();
            System.out.println("IltAlarmSystem - " + key);
            System.out.println(alarmSystem.toString());
        }
        System.out.println("IltAlarmSystemController - Debug END--------------------------");
    }

    static final long serialVersionUID = 4077529367602045348L;
}
