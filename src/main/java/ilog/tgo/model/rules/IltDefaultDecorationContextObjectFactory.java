package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;

/**
 * Default decoration factory. It always builds a plain IltDecorationContextObject; a custom
 * factory is needed to return a subclass.
 */
public class IltDefaultDecorationContextObjectFactory
        implements IltDecorationContextObjectFactory {

    /**
     * Creates a decoration context object.
     * @param   graphic     the graphic object which the decoration is applied to.
     * @param   position    the position associated to the decoration.
     * @see     IltCompositeGraphic
     */
    public IltDecorationContextObject create(IltCompositeGraphic graphic,
                                             IltDecorationPosition position) {
        // A new instance is built on every call, and neither argument is checked for null.
        return new IltDecorationContextObject(graphic, position);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // Resolves the class object once, caches it, and brackets the static initialization with
        // BeginInit and EndInit.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultDecorationContextObjectFactory")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultDecorationContextObjectFactory")) :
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
            // NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
