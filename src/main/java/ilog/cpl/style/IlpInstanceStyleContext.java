/*
 * Describes what a style applies to when it targets a single instance rather than a class. The
 * target can be a business object, a representation object, a representation object paired with an
 * attribute, or a graphic view, and styleType tells these apart. Each target is held in an
 * IlpStyleContextValue wrapper created with the reference queue, and each getter unwraps it with
 * get() and passes on a null result. equals, hashCode, getName and toString all switch on
 * styleType and hand the business object case to the superclass. The object identifier is kept
 * apart from the wrapped object; serialization writes it, and the storage constructor rebuilds it
 * from a stored name.
 */
package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.ReferenceQueue;

/**
 * A derived IlpStyleContext for specifying styles for Instances of an IlpClass.
 * 
 */
public class IlpInstanceStyleContext extends IlpStyleContext {

    /**
     * Set only for the representation object kinds; when present, it takes precedence over
     * ilpObject as the attribute value holder.
     */
    protected IlpStyleContextValue representationObject;

    protected IlpStyleContextValue ilpObject;
    /**
     * Kept as a plain value beside the wrapped object, so writeObject can still write it when
     * getIlpObject returns null.
     */
    protected Object ilpObjectIdentifier;

    protected IlpStyleContextValue graphicView;

    /**
     * Holds the first non-zero hash computed; from then on hashCode returns it even if the
     * referents later change or return null.
     */
    protected Integer hashCodeCache = null;

    /**
     * The defined style types.
     */
    public static final int ILPOBJECT_STYLE = 100;
    public static final int REPRESENTATION_OBJECT_STYLE = 110;
    public static final int REPRESENTATION_OBJECT_ATTRIBUTE_STYLE = 120;
    public static final int GRAPHIC_VIEW_STYLE = 130;

    /**
     * Produces an ILPOBJECT_STYLE context whose superclass class is the object's IlpClass; with a
     * null object, every reference and the style identifier are null.
     */
    public IlpInstanceStyleContext(IlpObject ilpObject, ReferenceQueue referenceQueue) {
        super(ilpObject != null ? ilpObject.getIlpClass() : (IlpClass) null, referenceQueue);
        this.styleType = ILPOBJECT_STYLE;
        if (ilpObject != null) {
            this.ilpObject = new IlpStyleContextValue(this, ilpObject, referenceQueue);
            this.ilpObjectIdentifier = ilpObject.getIdentifier();
        } else {
            this.ilpObject = null;
            this.ilpObjectIdentifier = null;
        }
        this.representationObject = null;
        this.styleIdentifier = (ilpObject != null) ? new IlpStorageStyleIdentifier(ilpObject) : null;
    }

    public IlpInstanceStyleContext(IlpRepresentationObject representationObject, ReferenceQueue referenceQueue) {
        // Chains through the object constructor first, so the business object and class come from
        // the representation's IlpObject before the type switches to REPRESENTATION_OBJECT_STYLE.
        // The storage identifier set by that constructor is then cleared.
        this((representationObject != null ? representationObject.getIlpObject() : (IlpObject) null), referenceQueue);
        this.styleType = REPRESENTATION_OBJECT_STYLE;
        this.representationObject = (representationObject != null) ? new IlpStyleContextValue(this,
                representationObject, referenceQueue) : null;
        this.styleIdentifier = null;
    }

    public IlpInstanceStyleContext(IlpRepresentationObject representationObject, IlpAttribute attribute,
            ReferenceQueue referenceQueue) {
        // Runs both earlier constructors, then sets the type a third time and fills the attribute
        // field inherited from IlpStyleContext.
        this(representationObject, referenceQueue);
        this.styleType = REPRESENTATION_OBJECT_ATTRIBUTE_STYLE;
        this.attribute = (attribute != null) ? new IlpStyleContextValue(this, attribute, referenceQueue) : null;
    }

    public IlpInstanceStyleContext(IlpGraphicView graphicView, ReferenceQueue referenceQueue) {
        // The superclass receives the view's Java class. No business object or representation is
        // set, so getAttributeValueHolder returns null for a view context.
        super((graphicView != null ? graphicView.getClass() : (Class) null), referenceQueue);
        this.styleType = GRAPHIC_VIEW_STYLE;
        this.graphicView = (graphicView != null) ? new IlpStyleContextValue(this, graphicView, referenceQueue) : null;
        this.styleIdentifier = null;
    }

    public IlpInstanceStyleContext(IlpContext systemContext, IlpStorageStyleIdentifier styleIdentifier, ReferenceQueue referenceQueue) {
        super(systemContext, styleIdentifier, referenceQueue);
        // styleType is whatever the superclass constructor left. Only object styles have their
        // stored name converted to an instance of the recorded identifier class; a failed
        // conversion leaves ilpObjectIdentifier null and is only logged.
        if (this.styleType == ILPOBJECT_STYLE) {
            // Try to convert name to match an object identifier object
            this.ilpObjectIdentifier = systemContext.getTypeConverter().createJavaInstance(
                    styleIdentifier.getObjectIdentifierClass(), this.name);
            if (this.ilpObjectIdentifier != null) {
                logger.log(Level.FINEST, "Converted style identifier to style context for IlpObject style {0}",
                        new Object[] { this.name });
            } else {
                logger.log(Level.FINE, "Unable to complete style context for object style {0}", new Object[] { styleIdentifier
                        .getObjectIdentifierClass() });
            }
        }
    }

    public Object clone() {
        IlpInstanceStyleContext context = (IlpInstanceStyleContext) super.clone();
        return context;
    }

    public IlpAttributeValueHolder getAttributeValueHolder() {
        // The representation object wins over the business object, so a representation context
        // reads attribute values from the representation.
        if (this.representationObject != null) {
            return (IlpRepresentationObject) this.representationObject.get();
        }
        if (this.ilpObject != null) {
            return (IlpObject) this.ilpObject.get();
        }
        return null;
    }

    public IlpObject getIlpObject() {
        if (this.ilpObject != null) {
            return (IlpObject) this.ilpObject.get();
        } else {
            return null;
        }
    }

    /**
     * Retrieves the identifier of the IlpObject associated with this context.
     * 
     * @return The object's identifier.
     */
    public Object getIlpObjectIdentifier() {
        return this.ilpObjectIdentifier;
    }

    public IlpRepresentationObject getRepresentationObject() {
        if (this.representationObject != null) {
            return (IlpRepresentationObject) this.representationObject.get();
        } else {
            return null;
        }
    }

    public IlpGraphicView getGraphicView() {
        if (this.graphicView != null) {
            return (IlpGraphicView) this.graphicView.get();
        } else {
            return null;
        }
    }

    /**
     * Replaces the wrapped object and refreshes the identifier and the inherited ilpClass. A null
     * object clears only the reference and leaves the identifier, class and storage identifier as
     * they were.
     */
    public void setIlpObject(IlpObject ilpObject, ReferenceQueue referenceQueue) {
        this.ilpObject = (ilpObject != null) ? new IlpStyleContextValue(this, ilpObject, referenceQueue) : null;
        if (this.ilpObject != null) {
            this.ilpObjectIdentifier = ilpObject.getIdentifier();
            if (ilpObject.getIlpClass() != null) {
                this.ilpClass = new IlpStyleContextValue(this, ilpObject.getIlpClass(), referenceQueue);
            } else {
                this.ilpClass = null;
            }
            // A storage identifier is rebuilt only for object styles; representation and view
            // contexts are not given one here.
            if (this.styleType == ILPOBJECT_STYLE) {
                this.styleIdentifier = new IlpStorageStyleIdentifier(ilpObject);
            }
        }
    }

    /**
     * A null argument is ignored. Otherwise the context becomes a representation style, wraps the
     * representation without a reference queue, and takes its business object through
     * setIlpObject.
     */
    public void setRepresentationObject(IlpRepresentationObject representationObject) {
        if (representationObject != null) {
            this.styleType = REPRESENTATION_OBJECT_STYLE;
            this.representationObject = new IlpStyleContextValue(this, representationObject, null);
            setIlpObject(representationObject.getIlpObject(), null);
        }
    }

    public String getName() {
        String name = NO_NAME;
        String representationDescription;
        IlpAttribute attribute = this.getAttribute();
        IlpGraphicView view = getGraphicView();
        // Example: a representation-attribute context whose representation prints as "R1", whose
        // object identifier is 7 and whose attribute is "speed" is named "RO/Attr: R1. BO = 7.
        // Attr = speed".
        switch (getStyleType()) {
        case ILPOBJECT_STYLE:
            return super.getName();
        case REPRESENTATION_OBJECT_STYLE:
            representationDescription = representationDescription();
            name = "RO: " + representationDescription;
            if (attribute != null) {
                name += ". ERROR Attr set on pure RO style (" + attribute.getName() + ")!";
            }
            break;
        case REPRESENTATION_OBJECT_ATTRIBUTE_STYLE:
            representationDescription = representationDescription();
            name = "RO/Attr: " + representationDescription;
            if (attribute != null) {
                name += ". Attr = " + attribute.getName();
            } else {
                name += ". ERROR No attr!";
            }
            break;
        case GRAPHIC_VIEW_STYLE:
            name = "GV: ";
            if (view != null) {
                name += view.getClass().getName();
            } else {
                name += "None";
            }
            break;
        default:
            name = "Unrecognized instance style type " + getStyleType();

        }

        return name;
    }

    private String representationDescription() {
        IlpRepresentationObject representation = getRepresentationObject();
        IlpObject ilpObject = getIlpObject();
        String boDesc = "";

        if (representation != null) {
            boDesc = representation.toString();
        }
        if (ilpObject != null) {
            boDesc += ". BO = " + ilpObject.getIdentifier().toString();

        } else {
            boDesc += ". No BO";
        }
        return boDesc;

    }

    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj instanceof IlpInstanceStyleContext) {
            IlpInstanceStyleContext objContext = (IlpInstanceStyleContext) obj;
            // The comparison is chosen by this context's type. Apart from the object case, the
            // unwrapped targets and the attribute are compared by reference identity, not by
            // equals.
            switch (this.styleType) {
            case ILPOBJECT_STYLE:
                return super.equals(obj);
            case REPRESENTATION_OBJECT_STYLE:
                return objContext.styleType == REPRESENTATION_OBJECT_STYLE
                        && getRepresentationObject() == objContext.getRepresentationObject();
            case REPRESENTATION_OBJECT_ATTRIBUTE_STYLE:
                return objContext.styleType == REPRESENTATION_OBJECT_ATTRIBUTE_STYLE
                        && getRepresentationObject() == objContext.getRepresentationObject() && getAttribute() == objContext.getAttribute();
            case GRAPHIC_VIEW_STYLE:
                // Only the unwrapped views are compared here; the other context's type is not
                // checked.
                return getGraphicView() == objContext.getGraphicView();
            default:
                return false;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int rethash = 0;
        IlpRepresentationObject representation = getRepresentationObject();
        IlpAttribute attribute = this.getAttribute();
        IlpGraphicView view = getGraphicView();
        // Example: a representation context whose representation hashes to 2 gives 45134. A
        // representation-attribute context with representation hash 1 and an attribute name
        // hashing to 1 gives 22567 + 22381 = 44948. Larger products wrap as int arithmetic does.
        switch (this.styleType) {
        case ILPOBJECT_STYLE:
            // Object contexts bypass the cache and return the superclass hash directly.
            return super.hashCode();
        case REPRESENTATION_OBJECT_STYLE:
            if (representation != null) {
                rethash = representation.hashCode() * 22567;
            }
            break;
        case REPRESENTATION_OBJECT_ATTRIBUTE_STYLE:
            if (representation != null && attribute != null) {
                rethash = (representation.hashCode() * 22567 + attribute.getName().hashCode() * 22381);
            }
            break;
        case GRAPHIC_VIEW_STYLE:
            if (view != null) {
                rethash = view.hashCode() * 33881;
            }
            break;

        }
        // The first non-zero hash code is cached and returned from then on
        if (this.hashCodeCache == null && rethash != 0) {
            // Once cached, this value is returned even after the type or references change. Until
            // a non-zero hash has been computed, the result is 0.
            this.hashCodeCache = new Integer(rethash);
        }
        return (this.hashCodeCache != null) ? this.hashCodeCache.intValue() : 0;
    }

    public String toString() {
        IlpRepresentationObject representation = getRepresentationObject();
        IlpAttribute attribute = this.getAttribute();
        IlpGraphicView view = getGraphicView();
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getClass().getName());
        buffer.append("[");
        switch (this.styleType) {
        case ILPOBJECT_STYLE:
            // Object contexts return the superclass text alone, so the class name already appended
            // to the buffer is discarded.
            return super.toString();
        case REPRESENTATION_OBJECT_STYLE:
            buffer.append("ro=");
            buffer.append((representation == null) ? "null" : representation.toString());
            break;
        case REPRESENTATION_OBJECT_ATTRIBUTE_STYLE:
            buffer.append("ro=");
            buffer.append((representation == null) ? "null" : representation.toString());
            buffer.append(",attr=");
            buffer.append((attribute == null) ? "null" : attribute.toString());
            break;
        case GRAPHIC_VIEW_STYLE:
            buffer.append("view=");
            buffer.append((view == null) ? "null" : view.toString());
            break;
        }
        buffer.append("]");
        return buffer.toString();
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeByte(1);

        IlpObject ilpObject = getIlpObject();
        if (ilpObject != null) {
            // A live object supplies its current identifier; otherwise the saved
            // ilpObjectIdentifier is written, and that value may be null.
            s.writeObject(ilpObject.getIdentifier());
        } else {
            // Write the ilpObjectIdentifier so it's possible to
            // restore the BO
            s.writeObject(this.ilpObjectIdentifier);
        }
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {

        byte version = s.readByte();
        if (version == 1) {

            this.ilpObjectIdentifier = s.readObject();
            if (this.ilpObjectIdentifier != null) {
                // The identifier is turned into its string form by the default context's type
                // converter, then stored with ILPOBJECT_STYLE and the identifier's class. A null
                // identifier leaves styleIdentifier unset, and the wrapped references are never
                // restored here.
                String stringRep = IlpSystem.GetDefaultContext().getTypeConverter().createStringValue(
                        this.ilpObjectIdentifier, null);
                this.styleIdentifier = new IlpStorageStyleIdentifier(stringRep, ILPOBJECT_STYLE, this.ilpObjectIdentifier
                        .getClass());
            }

        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    static final long serialVersionUID = -6211570324409268623L;
}
