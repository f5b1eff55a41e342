package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltOSI;
import ilog.tgo.model.IltOSIDefaultMapper;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * Represents a OSI resource state on a <code>IltCompositeGraphic</code>.
 *
 * @see IltContext
 * @see IltContextObjectManager
 * @see IltContextObjectSystem
 */
public class IltOSIStateContextObject extends IltStateContextObject {

    public IltOSIStateContextObject(IltCompositeGraphic graphic,
                                    IltStatePath path,
                                    Object resource) {

        // A state is primary when its parent path equals the OSI primary state path. A null path
        // leaves _primary false.
        super(graphic, path, resource);
        if(path != null) {
            _primary = IltOSI.GetPrimaryStatePath().equals(path.getParentPath());
        }
    }

    public IltOSIStateContextObject(IltCompositeGraphic graphic,
                                    IltState state,
                                    Object resource) {
        super(graphic, state, resource);
        // This constructor decides primary status differently. It compares by reference against
        // the last component of the operational, usage and administrative paths.
        if (state ==  IltOSI.GetOperationalStatePath().getLastPathComponent() ||
            state ==  IltOSI.GetUsageStatePath().getLastPathComponent() ||
            state ==  IltOSI.GetAdministrativeStatePath().getLastPathComponent()) {
            _primary = true;
        }
    }


    /**
     * Test if a resource state object is a primary resource state.
     */
    public boolean isPrimaryState() {
        return _primary;
    }


    /**
     * Test if the resource state is a pre-defined secondary resource state.
     */
    public boolean isPreDefinedSecondaryState() {
        // True when the default OSI mapper holds a secondary state mapping for the held state.
        return IltOSIDefaultMapper.GetSecStateMapping(getState()) != null;
    }


    /**
     * Public and mutable, and false unless a constructor sets it.
     */
    public boolean _primary = false;

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // The class object is resolved once, cached, and used by both Trace calls.
        Trace.BeginInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltOSIStateContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltOSIStateContextObject")) :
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
