/*
 * Presents the union of the attributes of several attached attribute groups, adjusted by this
 * group's own show and hide overrides held in the visible and invisible collections. getAttributes
 * builds that view on each call, and setAttributeVisible records the overrides for attributes
 * owned by attached groups. Adding a group subscribes this object as its listener; the listener
 * callbacks re-fire each event with this group as the source, filtering or pruning overrides
 * first. Removing a group unsubscribes it and drops the overrides for attributes it owned.
 */
package ilog.cpl.model;

import ilog.cpl.util.logging.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class IlpExtendedAttributeGroup extends IlpDefaultAttributeGroup implements AttributeGroupListener{

    /**
     * Recomputed on every call: for example, attached attributes {x, y} with visible {z} and
     * invisible {y} give {x, z}, returned as a read-only set.
     */
    public Collection getAttributes() {
        HashSet allAttributes = new HashSet();
        if (otherAttributeGroups != null) {
            Iterator<IlpAttributeGroup> iter = otherAttributeGroups.iterator();
            while (iter.hasNext()) {
                IlpAttributeGroup ag = iter.next();
                allAttributes.addAll(ag.getAttributes());
            }
        }

        if (visibleAttributes != null) {
            allAttributes.addAll(visibleAttributes);
        }
        if (invisibleAttributes != null) {
            allAttributes.removeAll(invisibleAttributes);
        }

        return Collections.unmodifiableSet(allAttributes);
    }

    /**
     * Keeps only the declared attributes that are also in visibleAttributes, so a declared
     * attribute with no visible entry is left out.
     */
    public Collection getDeclaredAttributes() {
        if (declaredAttributes != null) {
            HashSet the = new HashSet(declaredAttributes.size());
            Iterator<IlpAttribute> iter = declaredAttributes.iterator();
            while (iter.hasNext()) {
                IlpAttribute attribute = iter.next();
                if (visibleAttributes != null && visibleAttributes.contains(attribute)) {
                    the.add(attribute);
                }
            }
            return Collections.unmodifiableCollection(the);
        } else {
            return Collections.EMPTY_SET;
        }
    }

    @Override
    public IlpAttribute getAttribute(String name) {
        // Attributes of this group win; attached groups are searched only on a miss, and the first
        // match in set iteration order is returned.
        IlpAttribute attr = super.getAttribute(name);
        if ((attr == null) && (otherAttributeGroups != null)) {
            Iterator<IlpAttributeGroup> iter = otherAttributeGroups.iterator();
            while (iter.hasNext()) {
                IlpAttributeGroup ag = iter.next();
                attr = ag.getAttribute(name);
                if (attr != null) {
                    break;
                }
            }
        }
        return attr;
    }

    @Override
    public boolean hasAttribute(IlpAttribute attribute) {
        // True if this group or any attached group has the attribute, ignoring the show and hide
        // overrides.
        boolean has = super.hasAttribute(attribute);
        if (!has && (otherAttributeGroups != null)) {
            Iterator<IlpAttributeGroup> iter = otherAttributeGroups.iterator();
            while (iter.hasNext()) {
                IlpAttributeGroup ag = iter.next();
                has = ag.hasAttribute(attribute);
                if (has) {
                    break;
                }
            }
        }
        return has;
    }

    @Override
    public void setAttributeVisible(IlpAttribute attribute, boolean visible) {
        if (attribute == null) {
            String msg = "Attribute is invalid";
            logger.log(Level.FINE, msg);
            throw new IllegalArgumentException(msg);
        }

        // Attributes owned by this group use the inherited handling; overrides apply only to
        // attributes reached through attached groups.
        if (attribute.getAttributeGroup() == this) {
            super.setAttributeVisible(attribute, visible);
        } else if (hasAttribute(attribute)) {
            // Prepares both override collections, which the code below reads and modifies without
            // null checks.
            initVisibleAttributes();
            initInvisibleAttributes();
            if (attribute.getAttributeGroup() == null) {
                logger.log(Level.FINE, "Attribute {0} is not part of any group.", new Object[] {attribute.getName()});
            } else {
                boolean inUsedAttribute = true;
                AttributeGroupEvent event = null;

                if (visible) {
                    if (invisibleAttributes.contains(attribute)) {
                        invisibleAttributes.remove(attribute);
                        // Only add to visible attributes if it not there.
                        if (!visibleAttributes.contains(attribute)) {
                            visibleAttributes.add(attribute);
                        }
                        event = new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeAdded, this, attribute);
                    } else {
                        // An attribute already supplied by an attached group needs no visible
                        // entry, so showing it only records an override when it comes from nowhere
                        // else.
                        if (!visibleAttributes.contains(attribute) && !getUsedAttributes().contains(attribute)) {
                            inUsedAttribute = false;
                            visibleAttributes.add(attribute);
                            event = new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeAdded, this, attribute);
                        }
                    }

                } else {
                    // Hiding moves a shown attribute from visible to invisible. For example,
                    // hiding attached attribute x gives invisible {x}; showing it again then moves
                    // it to visible {x}.
                    if (visibleAttributes.contains(attribute)) {
                        visibleAttributes.remove(attribute);
                        // Only add to invisible attributes if it not there
                        if (!invisibleAttributes.contains(attribute)) {
                            invisibleAttributes.add(attribute);
                        }
                        event = new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this, attribute);
                    } else {
                        // An invisible entry is recorded only for attributes an attached group
                        // supplies, since others would not be in the view anyway.
                        if (!invisibleAttributes.contains(attribute) && getUsedAttributes().contains(attribute)) {
                            invisibleAttributes.add(attribute);
                            event = new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this, attribute);
                        }
                    }
                }

                // No event fires when the call changed nothing, such as showing an attribute that
                // is already shown.
                if (event != null) {
                    fireEvent(event);
                }
            }
        }
    }

    public boolean isAttributeVisible(IlpAttribute attribute) {
        if (attribute == null) {
            throw new IllegalArgumentException("Invalid attribute");
        }
        // Uses the combined view, so the answer reflects both attached groups and overrides.
        return getAttributes().contains(attribute);
    }

    @Override
    public String getName() {
        // Without its own name the group borrows the name of the default attached group.
        if (name == null) {
            IlpAttributeGroup defaultGroup = getDefaultAttributeGroup();
            if (defaultGroup != null) {
                return defaultGroup.getName();
            }
        }
        return name;
    }

    public void attributeAdded(AttributeGroupEvent event) {
        IlpAttribute added = event.getAttribute();
        initInvisibleAttributes();
        initVisibleAttributes();
        // An attribute added to an attached group is forwarded only when no override exists for
        // it, since an override already fixes its visibility here.
        if (!invisibleAttributes.contains(added) && !visibleAttributes.contains(added)) {
            fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeAdded, this, added));
        }
    }

    public void attributeRemoved(AttributeGroupEvent event) {
        IlpAttribute removed = event.getAttribute();
        if (removed == null) {
            return;
        }
        initInvisibleAttributes();
        initVisibleAttributes();
        boolean isUsed = false;
        IlpAttributeGroup source = event.getAttributeGroup();
        // With no source group, isUsed stays false and nothing is forwarded.
        if (source != null) {
            isUsed = source.hasAttribute(removed);
            if (isUsed) {
                // The source still has the attribute, so the removal is forwarded only when no
                // override already governs it.
                isUsed = (visibleAttributes.contains(removed) || invisibleAttributes.contains(removed)) ? false : true;
            } else {
                // The source no longer has the attribute, so its overrides are dropped and the
                // removal is always forwarded.
                isUsed = true;
                if (visibleAttributes.contains(removed)) {
                    visibleAttributes.remove(removed);
                }
                if (invisibleAttributes.contains(removed)) {
                    invisibleAttributes.remove(removed);
                }
            }
        }
        if (isUsed) {
            fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this, removed));
        }
    }

    public void attributeChanged(AttributeGroupEvent event) {
        // Changes are always forwarded, with this group as the new source.
        fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this, event.getAttribute()));
    }

    public void modelStructureChanged(AttributeGroupEvent event) {
        IlpAttributeGroup attributeGroup = event.getAttributeGroup();
        // Overrides are pruned against the changed group before listeners hear of the change.
        verifyAttribute(visibleAttributes, attributeGroup);
        verifyAttribute(invisibleAttributes, attributeGroup);
        fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this, event.getAttribute()));
    }


    /** The other attribute groups **/
    protected HashSet otherAttributeGroups = null;

    public IlpExtendedAttributeGroup() {

    }

    /**
     * Wraps one existing group.
     */
    public IlpExtendedAttributeGroup(IlpAttributeGroup ag) {
        this();
        addAttributeGroup(ag);
    }

    public IlpExtendedAttributeGroup(String name) {
        super(name);
    }

    public boolean hasAttributeGroup(IlpAttributeGroup ag){
        if(otherAttributeGroups == null)
            return false;

        return otherAttributeGroups.contains(ag);
    }

    public void addAttributeGroup(IlpAttributeGroup ag){
        // Null and self are ignored; adding itself would make lookups recurse into this group.
        if(ag == null || ag == this)
            return;

        if(otherAttributeGroups == null)
            otherAttributeGroups = new HashSet();

        // A group already attached makes add return false, so no second listener or event is
        // registered.
        if(otherAttributeGroups.add(ag)){
            ag.addAttributeGroupListener(this);
            fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this, null));
        }
    }

    public void removeAttributeGroup(IlpAttributeGroup ag){
        if (ag == null || ag == this)
            return;

        if(otherAttributeGroups != null && otherAttributeGroups.remove(ag)){
            ag.removeAttributeGroupListener(this);
            // Overrides for attributes owned by the detached group would no longer affect the
            // view, so they are discarded.
            removeAttributes(visibleAttributes, ag);
            removeAttributes(invisibleAttributes, ag);
            fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this, null));
        }
    }

    /**
     * Returns the first attached attribute group, or null if there is none.
     */
    public IlpAttributeGroup getDefaultAttributeGroup(){
        // The first element follows HashSet iteration order, not the order in which groups were
        // added.
        if(otherAttributeGroups != null){
            Iterator iter = otherAttributeGroups.iterator();
            if (iter.hasNext()) {
                return (IlpAttributeGroup)iter.next();
            }
        }
        return null;
    }

    public Collection getAttributeGroups(){
        if(otherAttributeGroups != null)
            return Collections.unmodifiableCollection(otherAttributeGroups);
        // Read-only view of the attached groups, or an empty list when none were ever added.
        return Collections.EMPTY_LIST;
    }


    protected void removeAttributes(Collection attributes, IlpAttributeGroup ag){
        if (attributes == null)
            return;

        // Matches are gathered first and removed afterwards, because removing during iteration
        // would make the iterator fail. Ownership is compared by identity.
        List tempList = new ArrayList();
        Iterator iter = attributes.iterator();
        while (iter.hasNext()) {
            IlpAttribute attr = (IlpAttribute)iter.next();
            if(attr.getAttributeGroup() == ag){
                tempList.add(attr);
            }
        }

        attributes.removeAll(tempList);
    }

    protected Collection getUsedAttributes(){
        /** The union of the attributes of the other attribute groups **/
        HashSet allAttributes = new HashSet();
        if (otherAttributeGroups != null) {
            Iterator<IlpAttributeGroup> iter = otherAttributeGroups.iterator();
            while (iter.hasNext()) {
                IlpAttributeGroup attributeGroup = iter.next();
                allAttributes.addAll(attributeGroup.getAttributes());
            }
        }
        return allAttributes;
    }

    protected void verifyAttribute(Collection attributes, IlpAttributeGroup ag){
        if(attributes == null)
            return;

        // Drops overrides whose attribute has no group, or belongs to the given group but is no
        // longer in it.
        List tempList = new ArrayList();
        Iterator iter = attributes.iterator();
        while (iter.hasNext()) {
            IlpAttribute attr = (IlpAttribute) iter.next();
            if(attr.getAttributeGroup() == null)
                tempList.add(attr);

            if(attr.getAttributeGroup() == ag && !ag.hasAttribute(attr)){
                tempList.add(attr);
            }
        }
        attributes.removeAll(tempList);
    }

}
