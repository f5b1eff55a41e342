/*
 * Supplies style values by reading an attribute from the object behind an instance style context,
 * and answers IlpAbstractStyle.NotFound whenever no value can be read. getValue checks that the
 * style's context is an IlpInstanceStyleContext and passes it to getAttributeValue. That method
 * reads the context's attribute value holder, using the fixed attribute or, when there is none,
 * the context's own attribute. Notification support is switched off at construction. Serialization
 * stores the attribute by group and attribute name and the value type by class name, then resolves
 * them again on read.
 */
package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;

public class IlpAttributeStyleValueProvider extends IlpAbstractStyleValueProvider {

    protected IlpAttribute valueAttribute;
    protected Class valueType;

    public IlpAttributeStyleValueProvider(Class valueType) {
        this(null, valueType);
    }

    public IlpAttributeStyleValueProvider(IlpAttribute attribute) {
        // The value type comes from the attribute's value class, or is java.lang.Object when the
        // attribute is null.
        this(attribute, valueClassFor(attribute));
    }

    public IlpAttributeStyleValueProvider(IlpAttribute attribute, Class valueType) {

        // Passing false disables dependent and listener tracking in the superclass; a subclass
        // must call setSupportNotification(true) to get it back.
        super(false);
        this.valueAttribute = attribute;
        // A null valueType falls back to java.lang.Object, which is loaded once and cached in the
        // shared objectClass field, so valueType is never null after construction.
        this.valueType = valueType != null ? valueType : (objectClass != null) ? objectClass
                : (objectClass = loadClass("java.lang.Object"));
    }

    private static Class valueClassFor(IlpAttribute attribute) {
        return (attribute != null) ? attribute.getValueClass()
                : (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"));
    }

    public Object getValue(IlpKey key, IlpStyle style) {

        if (style != null) {
            IlpStyleContext context = style.getContext();
            if (context instanceof IlpInstanceStyleContext) {
                Object value = getAttributeValue((IlpInstanceStyleContext) context);
                // The holder's VALUE_NOT_SET is mapped to NotFound, so callers see one sentinel
                // both for a missing context and for an unset value.
                if (value == IlpAttributeValueHolder.VALUE_NOT_SET) {
                    logger.log(Level.FINEST, "Attribute value, corresponding to key {0}, is not set", new Object[] { key
                            .getName() });
                    return IlpAbstractStyle.NotFound;
                } else {
                    return value;
                }
            } else {
                logger
                        .log(
                                Level.FINER,
                                "Trying to retrieve an attribute value for key {0}, but the style {1} is not an instance one.",
                                new Object[] { key.getName(), context.getName() });
                return IlpAbstractStyle.NotFound;
            }
        } else {
            return IlpAbstractStyle.NotFound;

        }
    }

    public Object getAttributeValue(IlpInstanceStyleContext context) {
        IlpAttributeValueHolder holder = context.getAttributeValueHolder();
        if (holder != null) {
            IlpAttribute attribute = this.valueAttribute;
            // A provider built without an attribute reads whatever attribute the context carries,
            // so one provider can serve contexts that each name a different attribute.
            if (attribute == null) {
                attribute = context.getAttribute();
            }
            if (attribute != null) {
                return holder.getAttributeValue(attribute);
            }
        }
        // Reached when the context has no holder, or when neither the provider nor the context
        // supplies an attribute.
        return IlpAttributeValueHolder.VALUE_NOT_SET;
    }

    public IlpAttribute getValueAttribute() {
        return this.valueAttribute;
    }

    public Class getValueType() {
        if (this.valueType != null) {
            return this.valueType;
        } else if (this.valueAttribute != null) {
            return this.valueAttribute.getValueClass();
        } else {
            return objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"));
        }
    }

    public String getStringValue() {
        return null;
    }

    public String toString() {
        // Example: a provider with no attribute and an Object type yields
        // "ilog.cpl.style.IlpAttributeStyleValueProvider - Attribute name = NOT DEFINED -
        // Attribute value type = java.lang.Object".
        MessageFormat msgFormat = new MessageFormat("{0} - Attribute name = {1} - Attribute value type = {2}");

        String attributeName = (this.valueAttribute != null) ? this.valueAttribute.getName() : "NOT DEFINED";

        Object[] args = { this.getClass().getName(), attributeName, this.valueType.getName() };

        return msgFormat.format(args);
    }

    public Object clone() throws CloneNotSupportedException {
        try {
            IlpAttributeStyleValueProvider newValueProvider = (IlpAttributeStyleValueProvider) super.clone();
            newValueProvider.valueAttribute = this.valueAttribute;
            newValueProvider.valueType = this.valueType;
            return newValueProvider;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeByte(1);
        if (this.valueAttribute != null) {
            s.writeBoolean(true);
            // The attribute is written as its group name followed by its own name rather than as
            // an object, so readObject can look it up again in the class model.
            s.writeObject(this.valueAttribute.getAttributeGroup().getName());
            s.writeObject(this.valueAttribute.getName());
        } else {
            s.writeBoolean(false);
        }
        // Write type name
        s.writeObject(this.valueType.getName());
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte version = s.readByte();
        if (version == 1) {
            boolean hasAttribute = s.readBoolean();
            if (hasAttribute) {
                String groupName = (String) s.readObject();
                // The group is looked up through the default system context's class manager. If
                // the group is not found, the attribute name is still read to keep the stream
                // aligned, and the attribute is left null.
                IlpAttributeGroup attributeGroup = IlpSystem.GetDefaultContext().getClassManager().getClass(groupName);
                String attributeName = (String) s.readObject();
                if (attributeGroup != null) {
                    this.valueAttribute = attributeGroup.getAttribute(attributeName);
                } else {
                    this.valueAttribute = null;
                }
            } else {
                this.valueAttribute = null;
            }
            // Read the value type
            this.valueType = Class.forName((String) s.readObject());
        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static final long serialVersionUID = 7027245851413184196L;
    /**
     * Lazily filled cache for java.lang.Object, shared by the constructors, valueClassFor and
     * getValueType.
     */
    static Class objectClass;
}
