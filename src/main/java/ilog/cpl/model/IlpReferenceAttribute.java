/*
 * An attribute that mirrors another one. Its value class, default and per-object value are all
 * taken from referenceAttribute, it reports dependence on that attribute alone, and it is always
 * transient. When no reference or value class is given, the value class becomes Object, looked up
 * once and cached.
 */
package ilog.cpl.model;

public class IlpReferenceAttribute extends IlpDefaultAttribute implements
        IlpAttributeValueProvider {

    protected IlpAttribute referenceAttribute;
    static Class cachedObjectClass;

    public IlpReferenceAttribute(String name, IlpAttribute refAttr) {
        // With a null refAttr, the value class falls back to Object and referenceAttribute stays
        // null.
        super(name, (refAttr != null) ?
                refAttr.getValueClass() : objectClass());
        this.referenceAttribute = refAttr;
    }

    public IlpReferenceAttribute(String name, Class valueClass,
            IlpAttribute refAttr) {
        // An explicit valueClass takes priority over the reference's own class, and Object is used
        // when valueClass is null.
        super(name, (valueClass != null) ?
                valueClass : objectClass());
        this.referenceAttribute = refAttr;
    }

    public IlpAttribute getReferenceAttribute() {
        return referenceAttribute;
    }

    /**
     * Writes the inherited valueClass field directly.
     */
    public void setValueClass(Class valueClass) {
        this.valueClass = valueClass;
    }

    public Object getDefaultValue() {
        return referenceAttribute.getDefaultValue();
    }

    public Object getValue(IlpAttributeValueHolder object) {
        return object.getAttributeValue(referenceAttribute);
    }

    /**
     * Compares by identity, so only the exact referenced instance counts.
     */
    public boolean isDependentOn(IlpAttribute attribute) {
        return attribute == referenceAttribute;
    }

    public boolean isTransient() {
        return true;
    }

    /**
     * Lazy cache: the first call loads java.lang.Object by name, and later calls return the stored
     * Class.
     */
    static Class objectClass() {
        if (cachedObjectClass == null)
            cachedObjectClass = classForName("java.lang.Object");
        return cachedObjectClass;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
