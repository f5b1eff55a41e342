package ilog.tgo.graphic;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

/**
 * The specification of an attachment relative to a
 * sub-element of the composite graphic. This class may be used within a <I>IltAttachmentSetter</I>.
 *
 * It is also possible to use a similar class, <I>IltAttachmentToBase</I>,
 * to attach an element to the base graphic object of
 * the composite graphic. To access the base graphic object, call the
 * <I>IltAttacher.getBase</I> method.
 *
 * @see IltAttachmentToBase
 */
public class IltAttachmentToElement implements Cloneable{

    /**
     * Creates an attachment specification relative to a particular sub-element of the
     * composite graphic.
     *
     * @param decorationPosition The decoration position whose last decoration is used
     * as the reference.
     *
     * @param localLocation Specifies the location for the origin of
     * the attachment.
     *
     * @param referenceLocation Specifies the location for the
     * destination of the attachment.
     *
     * @param offset Specifies the offset from the destination attachment location.
     * A <I>null</I> offset stands for the (0, 0) offset.
     */
    public IltAttachmentToElement(IltDecorationPosition decorationPosition,
			     IlpAttachmentLocation localLocation,
			     IlpAttachmentLocation referenceLocation,
			     IlvPoint offset) {
	this.decorationPosition = decorationPosition;
	this.zoomable = false;
	this.localLocation     = localLocation;
	this.referenceLocation = referenceLocation;
	// A null offset becomes a new zero point, so offset is never null and the offset setters can
	// write into it.
	this.offset            = (offset != null)?offset:new IlvPoint();
    }

    /**
     * Creates an attachment specification relative to a particular sub-element of the
     * composite graphic.
     *
     * @param decorationPosition The decoration position whose last decoration is used
     * as the reference.
     *
     * @param localLocation Specifies the location for the origin of
     * the attachment.
     *
     * @param referenceLocation Specifies the location for the
     * destination of the attachment.
     *
     * @param offset Specifies the offset from the destination attachment location.
     * A <I>null</I> offset stands for the (0, 0) offset.
     *
     * @param  zoomable Specifies whether the attachment is zoomable or not.
     */
    public IltAttachmentToElement(IltDecorationPosition decorationPosition,
                                  IlpAttachmentLocation localLocation,
                                  IlpAttachmentLocation referenceLocation,
                                  IlvPoint offset,
                                  boolean zoomable) {
        this(decorationPosition, localLocation, referenceLocation, offset);
        // Runs after the delegated constructor, replacing its default of false.
        this.zoomable = zoomable;
    }



    public Object clone() {
	try {
	    // The locations and the decoration position are shared with the copy. Only the offset is
	    // cloned, so setOffsetX or setOffsetY on one copy leaves the other unchanged.
	    IltAttachmentToElement res = (IltAttachmentToElement)super.clone();
	    res.decorationPosition = decorationPosition;
	    res.localLocation = localLocation;
	    res.referenceLocation = referenceLocation;
	    res.offset = (IlvPoint)offset.clone();
	    res.zoomable = zoomable;
	    return res;
	} catch (CloneNotSupportedException e) {
	    // This cannot occur because this class implements Cloneable.
	    throw new InternalError();
	}
    }



    /**
     * Sets the local location.
     */
    public void setLocalLocation(IlpAttachmentLocation local) {
	localLocation = local;
    }


    /**
     * Sets the reference location.
     */
    public void setReferenceLocation(IlpAttachmentLocation reference) {
	referenceLocation = reference;
    }


    /**
     * Sets the horizontal offset.
     */
    public void setOffsetX(float x) {
	// The point is modified in place, so a point obtained earlier from getOffset sees the change.
	offset.x = x;
    }


    /**
     * Sets the vertical offset.
     */
    public void setOffsetY(float y) {
	offset.y = y;
    }


    /**
     * Sets the offset zoomable parameter.
     */
    public void setZoomable(boolean z) {
	zoomable = z;
    }


    /**
     * Returns the offset scaled according to the zoom of the manager.
     */
    public IlvPoint getZoomableOffset(IltGraphic graphic) {
	// The stored offset is cloned so that zoom scaling never alters it. Scaling happens only when
	// zoomable, the object is visible in the manager and a zoom transformer exists. With a pure 2x
	// scale, (4,2) becomes (8,4).
	IlvPoint res = (IlvPoint)offset.clone();
	if (zoomable) {
	    IltObject object = IltObject.FromGraphic(graphic);
	    IltGraphicManager manager =
                    graphic.getCompositeGraphic().getManagerNotNull();
	    if (object.isVisible(manager)) {
		IlvTransformer xform = manager.getZoomTransformer();
		if (xform != null)
		    xform.apply(res);
	    }
	}
	return res;
    }


    public String toString() {
	return "## " + "IltAttachmentToElement" + " ##"
                + "\nReference decoration : " + decorationPosition
                + "\nLocal location : " + localLocation
                + "\nReference location: " + referenceLocation + " "
                + "\nOffset : " + offset
                + "\nZoomable : " + zoomable;
    }

    /**
     * Returns a reference decoration to attach the decoration to.
     */
    public IltcGraphicChild getReferenceDecoration(IltGraphic impacted) {
        // Returns null when the position has no decorations.
        return impacted.getCompositeGraphic().getAttacher().getLastDecorationAt(decorationPosition);
    }

    /**
     * Returns this attachment's local location.
     */
    public IlpAttachmentLocation getLocalLocation() {
        return localLocation;
    }

    /**
     * Returns this attachment's reference location.
     */
    public IlpAttachmentLocation getReferenceLocation() {
        return referenceLocation;
    }

    /**
     * Returns this attachment's offset.
     */
    public IlvPoint getOffset() {
        return offset;
    }

    /**
     * Returns this attachment's zoomable property.
     */
    public boolean getZoomable() {
        return zoomable;
    }

    private boolean zoomable;

    private IltDecorationPosition  decorationPosition;
    private IlpAttachmentLocation  localLocation;
    private IlpAttachmentLocation  referenceLocation;
    private IlvPoint         offset;
}
