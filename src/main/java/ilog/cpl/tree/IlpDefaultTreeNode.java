package ilog.cpl.tree;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObjectSupport;
import ilog.cpl.model.edit.IlpRepresentationObjectEditor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node an <code>IlpAbstractTreeAdapter</code> creates for an IlpObject. Its user object
 * is the IlpObject, and its attributes are those of the IlpObject.
 */
public class IlpDefaultTreeNode extends DefaultMutableTreeNode implements IlpTreeNode {

    protected IlpRepresentationObjectSupport support;
    protected IlpTreeBranch branch;

    /**
     * Creates a node representing <code>object</code>. A node that allows children is a container
     * whose children are given by the adapter.
     */
    public IlpDefaultTreeNode(IlpObject object, boolean allowsChildren) {
        super(object, allowsChildren);
        support = new IlpRepresentationObjectSupport(this, object);
    }

    public IlpObject getIlpObject() {
        return support.getIlpObject();
    }

    public IlpRepresentationObjectEditor getEditor() {
        return support.getEditor();
    }

    public IlpAttributeGroup getAttributeGroup() {
        return support.getAttributeGroup();
    }

    public Object getAttributeValue(IlpAttribute attribute) {
        return support.getAttributeValue(attribute);
    }

    public boolean hasAttributeValue(IlpAttribute attribute) {
        return support.hasAttributeValue(attribute);
    }

    public void setAttributeValue(IlpAttribute attribute, Object value) {
        support.setAttributeValue(attribute, value);
    }

    public void addAttributeValueListener(AttributeValueListener l) {
        support.addAttributeValueListener(l);
    }

    public void removeAttributeValueListener(AttributeValueListener l) {
        support.removeAttributeValueListener(l);
    }

    public void fireEvent(AttributeValueEvent event) {
        support.fireEvent(event);
    }

    public void setBranch(IlpTreeBranch branch) {
        this.branch = branch;
    }

    public IlpTreeBranch getBranch() {
        return branch;
    }

    /**
     * True when the adapter has created the children of this node, which it does for every
     * container as soon as its node is made.
     */
    public boolean isExpanded() {
        return getAllowsChildren();
    }
}
