package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltAlarm;
import ilog.tgo.model.IltBellcore;
import ilog.tgo.model.IltBiSONET;
import ilog.tgo.model.IltMisc;
import ilog.tgo.model.IltOSI;
import ilog.tgo.model.IltPerformance;
import ilog.tgo.model.IltSNMP;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltTrap;
import ilog.tgo.util.Trace;

/**
 * Default state factory. It maps a state path to the context object subclass of the system that
 * owns it.
 */
public class IltDefaultStateContextObjectFactory
        implements IltStateContextObjectFactory {

    /**
     * Creates a state context object matching the system of the given state path.
     * @param   graphic     the graphic object which the state is applied to.
     * @param   path        the state path; when null, no object is created.
     * @param   object      the value associated to the state.
     * @see     IltCompositeGraphic
     */
    public IltStateContextObject create(IltCompositeGraphic graphic,
                                        IltStatePath path,
                                        Object object) {

        // Stays null when path is null, so callers must handle a null result.
        IltStateContextObject cobj = null;
        if (path != null)
        {
            IltState state = path.getLastPathComponent();

            // The first matching test wins. The Misc and Performance checks look at the last path
            // component by type and run before any system lookup, so those secondary states always
            // get their own classes. Moving a test changes which subclass is built when more than
            // one would match.
            if (state instanceof IltMisc.SecState) {
                cobj = new IltMiscStateContextObject(graphic, path, object);
            }
            else if (state instanceof IltPerformance.SecState) {
                cobj = new IltPerformanceStateContextObject(graphic, path, object);
            }
            // Test if the system containing the state is Bellcore.
            else if(IltBellcore.StateSystem().has(path, false) == true) {
                cobj = new IltBellcoreStateContextObject(graphic, path, object);
            }
            // Test if the system containing the state is SONET.
            else if(IltSONET.StateSystem().has(path, false) == true) {
                cobj = new IltSONETStateContextObject(graphic, path, object);
            }
            // Test if the system containing the state is BiSONET.
            else if(IltBiSONET.StateSystem().has(path, false) == true) {
                cobj = new IltBiSONETStateContextObject(graphic, path, object);
            }
            // Test if the system containing the state is OSI.
            else if(IltOSI.StateSystem().has(path, false) == true) {
                cobj = new IltOSIStateContextObject(graphic, path, object);
            }
            // Test if the system containing the state is SNMP.
            else if(IltSNMP.StateSystem().has(path, false) == true) {
                cobj = new IltSNMPStateContextObject(graphic, path, object);
            }
            else if (IltAlarm.AlarmSystem().has(path)) {
                cobj = new IltAlarmStateContextObject(graphic, path, object);
            }
            else if (IltTrap.AlarmSystem().has(path)) {
                cobj = new IltTrapStateContextObject(graphic, path, object);
            }
            else {
                // Create a regular resource state object if corresponding resource state is none of those.
                cobj = new IltStateContextObject(graphic, path, object);
            }
        }

        return cobj;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // The class object is resolved once and cached, and BeginInit and EndInit bracket the
        // static setup.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultStateContextObjectFactory")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultStateContextObjectFactory")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
