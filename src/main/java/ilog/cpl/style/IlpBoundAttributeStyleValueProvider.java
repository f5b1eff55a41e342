package ilog.cpl.style;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.style.key.IlpKey;

import java.lang.ref.WeakReference;

/**
 * Attribute style value provider listening for value changes. The value of the attribute is read from a given attribute
 * holder, which is only weakly referenced. The provider registers itself as a listener on the holder while it has dependent
 * styles, and notifies its style listeners when the value of the attribute changes.
 */

public class IlpBoundAttributeStyleValueProvider extends IlpAttributeStyleValueProvider implements AttributeValueListener {

    /**
     * The holder is held only weakly, so this provider does not keep it alive. Once it is
     * collected, values read as VALUE_NOT_SET.
     */
    protected WeakReference attributeHolderReference;

    public IlpBoundAttributeStyleValueProvider(IlpAttribute attribute, IlpAttributeValueHolder holder) {
        super(attribute);
        // Notification is required here so dependents are tracked and style listeners are
        // notified.
        super.setSupportNotification(true);
        if (holder != null) {
            this.attributeHolderReference = new WeakReference(holder);
        } else {
            this.attributeHolderReference = null;

        }
    }

    protected IlpAttributeValueHolder getHolder() {
        if (this.attributeHolderReference != null) {
            return (IlpAttributeValueHolder) this.attributeHolderReference.get();
        } else {
            return null;
        }
    }

    public void addDependentStyle(IlpKey key, IlpStyle style) {

        // The check must come before super adds the style. The provider attaches to the holder
        // only when going from no dependents to the first one.
        if (!hasDependentStyles()) {
            IlpAttributeValueHolder holder = getHolder();
            if (holder != null) {
                holder.addAttributeValueListener(this);
            }
        }
        super.addDependentStyle(key, style);
    }

    public void removeDependentStyle(IlpKey key, IlpStyle style) {
        // The provider detaches from the holder only after the last dependent is gone.
        super.removeDependentStyle(key, style);
        if (!hasDependentStyles()) {
            IlpAttributeValueHolder holder = getHolder();
            if (holder != null) {
                holder.removeAttributeValueListener(this);
            }
        }
    }

    public void attributeValueChange(AttributeValueEvent event) {
        // Attributes are compared by identity, and changes to other attributes are ignored.
        if (event.getAttribute() == this.valueAttribute) {
            super.fireStyleChangeEvent();
        }
    }

    /**
     * Values come from the bound holder, not from the context's holder. The context is used only
     * when no attribute is fixed.
     */
    public Object getAttributeValue(IlpInstanceStyleContext context) {
        IlpAttributeValueHolder holder = getHolder();
        if (holder != null) {
            IlpAttribute attribute = this.valueAttribute;
            if (attribute == null) {
                attribute = context.getAttribute();
            }
            if (attribute != null) {
                return holder.getAttributeValue(attribute);
            }
        }
        return IlpAttributeValueHolder.VALUE_NOT_SET;
    }

    public String getStringValue() {
        return null;
    }

}
