package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltMisc;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * Represents a Miscellaneous resource state on a
 * <code>IltCompositeGraphic</code>.
 *
 * @see IltContext
 * @see IltContextObjectManager
 * @see IltContextObjectSystem
 */
public class IltMiscStateContextObject
        extends IltStateContextObject {

    /**
     * Built by the default state factory when the last path component is an IltMisc.SecState.
     */
    public IltMiscStateContextObject(IltCompositeGraphic graphic,
                                     IltStatePath path,
                                     Object resource) {
        super(graphic, path, resource);
    }

    /**
     * The constructors are public and accept any state, so the state held here may not be a Misc
     * state.
     */
    public IltMiscStateContextObject(IltCompositeGraphic graphic,
                                     IltState state,
                                     Object resource) {
        super(graphic, state, resource);
    }

    /**
     * Get the resource state associated with this object.
     */
    public IltMisc.SecState getMiscState() {
        // Returns null when the held state is not an IltMisc.SecState, so callers must check the
        // result.
        IltState state = getState();
        if(state instanceof IltMisc.SecState) {
            return (IltMisc.SecState)state;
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
        // Resolves and caches the class object once for the BeginInit and EndInit bracket.
        Trace.BeginInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltMiscStateContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltMiscStateContextObject")) :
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
