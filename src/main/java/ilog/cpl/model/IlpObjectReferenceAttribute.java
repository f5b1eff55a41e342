/*
 * A reference attribute whose value need not come from the object being asked. A lazily created
 * synchronized map can redirect any object to a substitute holder, and getValue reads the
 * referenced attribute from whichever holder that lookup resolves.
 */
package ilog.cpl.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IlpObjectReferenceAttribute extends IlpReferenceAttribute {

    protected IlpAttributeValueHolder referenceAttributeValueHolder;
    protected Map holders = null;

    public IlpObjectReferenceAttribute(String name, IlpAttribute attr) {
        super(name, attr);
    }

    public IlpObjectReferenceAttribute(String name, Class valueClass,
            IlpAttribute attr) {
        super(name, valueClass, attr);
    }

    /**
     * Falls back to the object itself when no map exists yet or the object has no entry. So until
     * setReferenceAttributeValueHolder is called, it behaves like its superclass.
     */
    public IlpAttributeValueHolder getReferenceAttributeValueHolder(
            IlpAttributeValueHolder object) {
        IlpAttributeValueHolder holder = null;
        if (holders != null)
            holder = (IlpAttributeValueHolder) holders.get(object);
        if (holder == null)
            holder = object;
        return holder;
    }

    public void setReferenceAttributeValueHolder(
            IlpAttributeValueHolder object, IlpAttributeValueHolder holder) {
        // Locking on this means that if two threads reach this point while holders is null, only
        // one map is created, and neither thread's entry is lost to a replaced map.
        synchronized (this) {
            if (holders == null)
                holders = Collections.synchronizedMap(new HashMap());
        }
        holders.put(object, holder);
    }

    /**
     * Resolves the holder first, then asks it for the referenced attribute, which may differ from
     * the object passed in.
     */
    public Object getValue(IlpAttributeValueHolder holder) {
        return getReferenceAttributeValueHolder(holder)
                .getAttributeValue(getReferenceAttribute());
    }
}
