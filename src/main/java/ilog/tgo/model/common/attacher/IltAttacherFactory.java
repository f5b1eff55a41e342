package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

/**
 * Defines the interface for creating an attacher associated with a composite graphic.
 * 
 */
public interface IltAttacherFactory {
    /**
     * Creates an attacher associated with a composite graphic.
     *
     * @param theObject Specifies the object that is linked to the specified graphic.
     * @param theGraphic Specifies the composite graphic that holds the attacher to be
     * created.
     */
    public IltAttacher create(IltObject theObject, IltCompositeGraphic theGraphic);
}
