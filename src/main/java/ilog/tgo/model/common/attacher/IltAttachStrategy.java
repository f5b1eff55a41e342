package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

/**
 * Describes what happens when an attachment must be attached to a compositegraphic.  
 * 
 */
public interface IltAttachStrategy {
    /**
     * The method to implement to perform an attachment.
     * 
     * @param theObject Specifies the object that is involved in the attach operation.
     * @param theGraphic Specifies the composite graphic that decorations are to be
     * attach to.
     */
    public void doAttach(IltObject theObject, IltCompositeGraphic theGraphic);
}
