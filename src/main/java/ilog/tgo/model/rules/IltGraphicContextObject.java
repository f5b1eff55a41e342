package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.util.Trace;

/**
 * A class representing objects to be attached to a IltCompositeGraphic.
 * Graphic attachment means that the generic graphic object is attached
 * on an existing IltCompositeGraphic object and has no relationship with
 * the underlying model.
 *
 * @see IltContext
 * @see IltContextObjectManager
 * @see IltContextObjectSystem
 */
public class IltGraphicContextObject
        extends IltContextObject {

    /**
     * Constructor.
     */
    public IltGraphicContextObject(IltCompositeGraphic graphic) {
        // Holds no state beyond the graphic, so equality comes entirely from IltContextObject.
        super(graphic);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // The class object is looked up once, cached, and reused by EndInit.
        Trace.BeginInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltGraphicContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltGraphicContextObject")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked because a static initializer cannot throw ClassNotFoundException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
