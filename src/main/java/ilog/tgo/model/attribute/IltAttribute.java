package ilog.tgo.model.attribute;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.tgo.model.IltObjectSystemController;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A basic implemenation of the IlpAttribute interface.
 */
public class IltAttribute implements IlpAttribute, Serializable {
    protected IlpAttributeGroup attributeGroup;
    protected String name;
    protected Class valueClass;
    protected Object defaultValue = null;
    static final long serialVersionUID = -8673197201069439542L;

    /**
     * Constructor
     * @param name the attribute name
     * @param valueClass the value class
     * @param ag attribute group (for use in composite attributes)
     */
    public IltAttribute(String name, Class valueClass, IlpAttributeGroup ag) {
        this.name = name;
        this.valueClass = valueClass;
        this.attributeGroup = ag;
        defaultValue = null;
    }

    /**
     * Constructor
     * @param name the attribute name
     * @param valueClass the value class
     * @param ag attribute group (for use in composite attributes)
     * @param defaultValue the default value (or null for no default)
     */
    public IltAttribute(String name, Class valueClass, IlpAttributeGroup ag, Object defaultValue) {
        this.name = name;
        this.valueClass = valueClass;
        this.attributeGroup = ag;
        this.defaultValue = defaultValue;
    }

    /**
     * Factory for attributes. Factory enables the attribute class to be changed later, if needed.
     * @return a new attribute
     * @param name the attribute name
     * @param valueClass the value class
     * @param ag attribute group (for use in composite attributes)
     */
    public static IltAttribute New(String name, Class valueClass, IlpAttributeGroup ag) {
        return new IltAttribute(name, valueClass, ag);
    }

    /**
     * Get default value.
     * @return Returns the default value (or null).
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Set default value.
     * @param defaultValue The default value to set.
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Retrieves the attribute name.
     * @return the name of this attribute.
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieves the value class.
     * @return the value class.
     */
    public Class getValueClass() {
        return valueClass;
    }

    /**
     * Retrieves the attribute group.
     * @return the attribute group (or null)
     */
    public IlpAttributeGroup getAttributeGroup() {
        return attributeGroup;
    }

    /**
     * Sets the attribute group.
     * @param attributeGroup the new attribute group
     */
    public void setAttributeGroup(IlpAttributeGroup attributeGroup) {
        this.attributeGroup = attributeGroup;
    }

    /**
     * Returns the whether attribute is transient. This is always false.
     * @return false
     */
    public boolean isTransient() {
        return false;
    }

    /**
     * Equals if attribute name and group are the same and attribute types are the same.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // The classes must match exactly, so a subclass instance never equals a base instance. The
        // group and the value class are compared by identity, and the name by equals.
        if (o != null && getClass() == o.getClass()) {
            IltAttribute attr = (IltAttribute) o;
            return getName().equals(attr.getName()) && (attr.getAttributeGroup() == getAttributeGroup())
                    && (attr.getValueClass() == getValueClass());
        }
        return false;
    }

    /**
     * Hash code based on the attribute name, consistent with equals.
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        String n = getName();
        return n == null ? 0 : n.hashCode();
    }

    /**
     * Stream layout is a version byte, the name, the value class name, then a flag and group name,
     * then a flag and default value. readObject must read these in exactly this order.
     */
    private void writeObject(ObjectOutputStream p) throws IOException {
        p.writeByte(1); // Version number 1
        p.writeObject(name);
        // Only the class name is written, so on read the class must be loadable through
        // Class.forName.
        p.writeObject(valueClass.getName());
        if (attributeGroup != null) {
            p.writeBoolean(true); // read group name below
            // Only the group name is stored. On read the group is looked up again by this name.
            p.writeObject(attributeGroup.getName());
        } else {
            p.writeBoolean(false); // do not read group name
        }
        // A null default writes only the false flag and no value.
        if (defaultValue != null) {
            p.writeBoolean(true); // read default value below
            p.writeObject(defaultValue);
        } else {
            p.writeBoolean(false); // do not read default value below
        }
    }

    private void readObject(ObjectInputStream p) throws IOException, ClassNotFoundException {
        // Any version other than 1 throws IlInvalidSerialVersionException.
        byte version = p.readByte();
        if (version == 1) { // current version
            name = (String) p.readObject();
            valueClass = Class.forName((String) p.readObject());
            if (p.readBoolean())
            // group exists
            {
                String groupName = (String) p.readObject();
                // The class manager of the default context is tried first, then the object system
                // of the same name. If neither knows the name, the group is null.
                attributeGroup = IlpSystem.GetDefaultContext().getClassManager().getClass(groupName);
                if (attributeGroup == null)
                    attributeGroup = IltObjectSystemController.GetObjectSystem(groupName);
            } else {
                attributeGroup = null;
            }
            // Field initializers do not run during deserialization, so defaultValue stays null
            // when the flag is false.
            if (p.readBoolean())
            // default exists
            {
                defaultValue = p.readObject();
            }
        } else
            throw new IlInvalidSerialVersionException(this, version);
    }

    public String toString() {
        return super.toString() + "[name=" + name + "]";
    }
}
