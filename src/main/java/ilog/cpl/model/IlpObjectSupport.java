/*
 * A base IlpObject that keeps its IlpClass and identifier and inherits attribute storage from
 * IlpAttributeValueHolderSupport. initializeDefaultValues walks the class's attributes and writes
 * a default only where the object has none, so values already set survive.
 */
package ilog.cpl.model;

import java.util.Collection;
import java.util.Iterator;

public class IlpObjectSupport extends IlpAttributeValueHolderSupport
        implements IlpObject {

    protected IlpClass ilpClass;
    protected Object identifier;

    public IlpObjectSupport(IlpObject holder, IlpClass ilpClass,
            IlpAttributeGroup group, Object identifier) {
        super(holder, group);
        this.ilpClass = ilpClass;
        this.identifier = identifier;
    }

    public Object getIdentifier() {
        return identifier;
    }

    public IlpClass getIlpClass() {
        return ilpClass;
    }

    public void initializeDefaultValues() {
        Collection attrs = getIlpClass().getAttributes();
        Object value;
        Iterator it = attrs.iterator();
        while (it.hasNext()) {
            IlpAttribute attr = (IlpAttribute) it.next();
            // Attributes whose default is the VALUE_NOT_SET marker, compared by identity, are
            // skipped. Attributes that already hold a value are never overwritten.
            if ((value = attr.getDefaultValue()) != VALUE_NOT_SET) {
                if (!hasAttributeValue(attr))
                    setAttributeValue(attr, value);
            }
        }
    }
}
