/*
 * Holds what is needed to attach an IlpAttachable to a balloon child on a composite graphic: the
 * attachable center, the balloon, an int orientation and an IlvPoint offset. All of these are set
 * once in the constructor and are only read through getters. equals adds to the inherited
 * comparison, and a static block wraps class loading in Trace begin and end calls.
 */
package ilog.tgo.model.rules;

import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;

/**
 * A class representing an IlpAttachable object attached to a balloon on an
 * associated <code>IltCompositeGraphic</code>.
 */
public class IltGraphicAttachmentContextObject
        extends IltContextObject {

    /**
     * Constructor
     */
    public IltGraphicAttachmentContextObject(IltCompositeGraphic graphic,
                                             IlpAttachable center,
                                             IltcGraphicChild balloon,
                                             int orientation,
                                             IlvPoint offset) {
        super(graphic);
        // Each argument is stored as the given reference, so later changes to the passed IlvPoint
        // show through getOffset and equals.
        _center = center;
        _balloon = balloon;
        _orientation = orientation;
        _offset = offset;
    }

    /**
     * Returns the balloon orientation.
     */
    public int getOrientation() {
        return _orientation;
    }

    /**
     * Returns the center of the balloon.
     */
    public IlpAttachable getCenter() {
        return _center;
    }

    /**
     * Returns the balloon.
     */
    public IltcGraphicChild getBalloon() {
        return _balloon;
    }

    /**
     * Returns the offset.
     */
    public IlvPoint getOffset() {
        return _offset;
    }

    public boolean equals(Object object) {
        if (super.equals(object) == true) {
            IltGraphicAttachmentContextObject co = (IltGraphicAttachmentContextObject)object;
            // Center and balloon must be the same instances, while offsets need only be equal by
            // value. The offset of this object must be non-null, since its equals method is
            // called.
            return (_orientation == co._orientation &&
                    _center == co._center &&
                    _balloon == co._balloon &&
                    _offset.equals(co._offset));
        }
        else {
            return false;
        }
    }

    //=======================================================================
    // Protected variables
    //=======================================================================
    protected int _orientation;
    protected IlpAttachable _center;
    protected IltcGraphicChild _balloon;
    protected IlvPoint _offset;

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // ownClass is null on the first pass, so classForName loads and caches it, and the EndInit
        // call below reuses the cached value.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltGraphicAttachmentContextObject")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltGraphicAttachmentContextObject")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an Error so that the static block can call this
            // without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
