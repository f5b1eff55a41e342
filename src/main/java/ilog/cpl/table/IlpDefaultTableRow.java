/*
 * A table row that stores nothing itself. Its constructors build an IlpRepresentationObjectSupport
 * bound to this row. Attribute reads and writes, listener registration, event firing, the editor
 * and the linked object all go through that object. One constructor links the row to an IlpObject
 * under an extended attribute group. The other builds the row from a local attribute group only.
 */
package ilog.cpl.table;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObjectSupport;
import ilog.cpl.model.edit.IlpRepresentationObjectEditor;

public class IlpDefaultTableRow implements IlpTableRow {
	
	/**
	 * The row is backed by the given IlpObject, and its attributes are described by the extended
	 * group.
	 */
	public IlpDefaultTableRow(IlpObject linkedIlpObject, IlpExtendedAttributeGroup group) {
		support = new IlpRepresentationObjectSupport(this, group, linkedIlpObject);
	}

	/**
	 * This row is created without any linked IlpObject passed in. Its attributes come from the
	 * local group only.
	 */
	public IlpDefaultTableRow(IlpAttributeGroup localGroup) {
		support = new IlpRepresentationObjectSupport(this, localGroup);
	}
	
	public IlpObject getIlpObject() {
		return support.getIlpObject();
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
	
	/**
	 * Every public method forwards to this object, so a subclass that replaces it changes all of
	 * the row's behaviour.
	 */
	protected IlpRepresentationObjectSupport support;


	public IlpRepresentationObjectEditor getEditor() {
		return support.getEditor();
	}
}
