package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltPerformance;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * Represents a Performance resource state on a
 * <code>IltCompositeGraphic</code>.
 *
 * @see IltContext
 * @see IltContextObjectManager
 * @see IltContextObjectSystem
 */
public class IltPerformanceStateContextObject extends IltStateContextObject {

    /**
     * Built by the default state factory when the last path component is an
     * IltPerformance.SecState.
     */
    public IltPerformanceStateContextObject(IltCompositeGraphic graphic,
                                            IltStatePath path,
                                            Object resource) {
        super(graphic, path, resource);
    }

    /**
     * The constructors are public and accept any state, so the state held here may not be a
     * Performance state.
     */
    public IltPerformanceStateContextObject(IltCompositeGraphic graphic,
                                            IltState state,
                                            Object resource) {
        super(graphic, state, resource);
    }


    /**
     * Get the resource state associated with this object.
     */
    public IltPerformance.SecState getPerformanceState() {
        // Returns null when the held state is not an IltPerformance.SecState, so callers must
        // check the result.
        IltState state = getState();
        if(state instanceof IltPerformance.SecState) {
            return (IltPerformance.SecState)state;
        } else {
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // Looks up and caches the class object once, then brackets the static setup with BeginInit
        // and EndInit.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltPerformanceStateContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltPerformanceStateContextObject")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Static initializers cannot throw checked exceptions, so a missing class becomes
            // NoClassDefFoundError carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
