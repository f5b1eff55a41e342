package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;

/**
 * A class representing decorations which are applied or removed to a
 * <code>IltCompositeGraphic</code>.
 * <p>
 * A decoration occupies a particular position of the object.
 */
public class IltDecorationContextObject
        extends IltContextObject {

    /**
     * Creates a decoration context object for the given graphic and position.
     */
    public IltDecorationContextObject(IltCompositeGraphic graphic,
                                      IltDecorationPosition position) {
        super(graphic);
        _position = position;
    }

    /**
     * Returns the decoration position on the graphic.
     */
    public IltDecorationPosition getPosition() {
        return _position;
    }

    /**
     * The cast assumes super.equals returns true only for another IltDecorationContextObject; if
     * it ever accepted another type, this would throw ClassCastException.
     */
    public boolean equals(Object object) {
        if (super.equals(object) == true) {
            IltDecorationContextObject co = (IltDecorationContextObject)object;
            // Positions are compared by reference, so two distinct position objects never match,
            // even if they describe the same place.
            return (_position == co._position);
        }
        else {
            return false;
        }
    }

    public String toString() {
        // Uses the runtime class name, so subclasses print their own name. A null position prints
        // as "null".
        return getClass().getName() + " - " + getPosition();
    }

    //================================================================
    // Protected Variables
    //================================================================

    protected IltDecorationPosition _position;    

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // The class object is looked up once here, cached in the field, and reused by EndInit.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDecorationContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDecorationContextObject")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw the checked ClassNotFoundException, so it is
            // rethrown as an Error. Only the message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
