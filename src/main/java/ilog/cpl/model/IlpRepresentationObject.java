/*
 * Attribute holder that stands for an IlpObject inside a representation and may offer an editor
 * for it.
 */
package ilog.cpl.model;

import ilog.cpl.model.edit.IlpRepresentationObjectEditor;

public interface IlpRepresentationObject extends IlpAttributeValueHolder {

    public IlpObject getIlpObject();

    public IlpRepresentationObjectEditor getEditor();
}
