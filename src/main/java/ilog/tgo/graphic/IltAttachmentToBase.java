package ilog.tgo.graphic;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.views.IlvPoint;

/**
 * The specification of an attachment relative to the base graphic object of a
 * composite graphic object, as returned by <I>IltAttacher.getBase()</I>.
 *
 * @see IltAttachmentToElement
 */
public class IltAttachmentToBase extends IltAttachmentToElement {

    /**
     * Creates an attachment specification relative to the base graphic object.
     *
     * @param localLocation The local node location used as the origin of
     * the attachment.
     *
     * @param referenceLocation The node location on the base used as the
     * destination of the attachment.
     *
     * @param offset The offset from the destination attachment location.
     * A <I>null</I> offset stands for the (0, 0) offset.
     */
    public IltAttachmentToBase(IlpAttachmentLocation localLocation,
			     IlpAttachmentLocation referenceLocation,
			     IlvPoint offset) {
	// There is no decoration position here; the reference comes from the attacher's base instead.
	super(null, localLocation, referenceLocation, offset);
    }

    public Object clone() {
	return (IltAttachmentToBase)super.clone();
    }

    /**
     * Returns null when no base was added to the attacher.
     */
    public IltcGraphicChild getReferenceDecoration(IltGraphic impacted) {
	IltCompositeGraphic partner = impacted.getCompositeGraphic();
	return partner.getAttacher().getBase();
    }

}
