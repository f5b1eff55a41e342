package ilog.tgo.graphic;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.attachment.IlpOffsetAttachment;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.model.IltObject;

import java.awt.geom.Point2D;
import java.util.Enumeration;

/**
 * The graphic updater that attaches all decorations created
 * at a given position to a given element of their container.
 * This configures the decorations once they have been created by a
 * <I>IltDecorationAdder</I> of the given <I>position</I>.
 *
 * @see IltDecorationAdder
 */
public class IltAttachmentSetter implements IltGraphicUpdate {

    private IltDecorationPosition          position;
    private IltAttachmentToElement         attachmentToElement;
    private IltAttachmentToElementValueGetter attachmentToElementGetter;

    /**
     * Creates a decoration attachment setter for decorations at the given position.
     * The decorations will be attached to their container and to the
     * <I>referenceDecoration</I> according to the given <I>attachmentToElement</I>.
     *
     * @param position The decoration position to select decorations to attach.
     *
     * @param attachmentToElement This specifies where to attach the decorations.
     */
    public IltAttachmentSetter(IltDecorationPosition position,
                                  IltAttachmentToElement attachmentToElement) {
	this.position = position;
	this.attachmentToElement = attachmentToElement;
	this.attachmentToElementGetter = null;
    }

    /**
     * Creates a decoration attachment setter for decorations at the given position.
     * The decorations will be attached to their container and to the
     * <I>referenceDecoration</I> according to the <I>attachmentToElement</I> spec
     * returned by the given <I>attachmentToElementGetter</I> for each graphic object.
     *
     * @param position The decoration position to select decorations to attach.
     *
     * @param attachmentToElementGetter This specifies where to attach the decorations.
     */
    public IltAttachmentSetter(IltDecorationPosition position,
                                  IltAttachmentToElementValueGetter attachmentToElementGetter) {
	this.position = position;
	this.attachmentToElement = null;
	this.attachmentToElementGetter = attachmentToElementGetter;
    }

    protected IltAttachmentToElement getAttachmentToElement(IltObject object,
                                                            IltGraphic impacted) {
        // Exactly one of the fixed spec and the getter is set by the constructors. A null result
        // from either skips attaching entirely.
        return (attachmentToElementGetter == null) ?
                attachmentToElement :
                attachmentToElementGetter.get(object, impacted);
    }

    public void apply(IltGraphic impacted) {
	IltObject object = IltObject.FromGraphic(impacted);
	IltAttachmentToElement attachmentToElement =
                getAttachmentToElement(object, impacted);
	if (attachmentToElement != null) {
	    IltDecorationContainer container =
                    impacted.getCompositeGraphic().getDecorationContainer();
	    IltcGraphicElementAggregate root =
                    ((IltAttacher)container).getRoot();
	    Enumeration decorations = container.getDecorationsAt(position);
	    // The offset, reference and attachment are built only if this position has decorations.
	    // One attachment object is then shared by all of them.
	    if (decorations.hasMoreElements()) {
		// getZoomableOffset returns a fresh copy, scaled by the zoom when the spec is zoomable.
		Point2D.Float offset =
                        attachmentToElement.getZoomableOffset(impacted);
		IltcGraphicChild referenceDecoration =
                        attachmentToElement.getReferenceDecoration(impacted);
		 IlpAttachmentLocation localLocation =
                        attachmentToElement.getLocalLocation();
		 IlpAttachmentLocation referenceLocation =
                        attachmentToElement.getReferenceLocation();
		IlpOffsetAttachment attachment = new IlpOffsetAttachment
                    (localLocation, referenceLocation,
                     referenceDecoration, offset.x, offset.y);
		while (decorations.hasMoreElements()) {
		    IltcGraphicChild decoration =
                            (IltcGraphicChild)decorations.nextElement();
		    // Each decoration is added to the root before its attachment is set.
		    root.addChild(decoration);
		    decoration.getAttachmentManager().setAttachment(decoration, attachment);
		}
	    }
	}
    }

}
