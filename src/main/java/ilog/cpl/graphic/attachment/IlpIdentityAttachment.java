package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpPoint;

/** 
 * An attachment that refers to a graphic without computing an offset. 
 * The position of the attached attachable is the same as its attached point. 
 * To create a new attachment, invoke the 
 * {@link IlpDefaultAttachmentManager#setAttachment(IlpAttachable, IlpAttachment)} 
 * method of the attachment manager returned by
 * {@link IlpAttachable#getAttachmentManager}.
 * <p>
 * For instance, to attach an attachable <code>attchElt</code> 
 * to a graphic <code>graphic</code>, 
 * use the following code:
 * <pre>
 * <i>
 *     attchElt.getAttachmentManager().setAttachment(attchElt, new IlpIdentityAttachment(graphic, IlpAttachmentLocation.TopLeft));
 * </i>
 * </pre>
 * attaches the top left corner of attchElt to the top left corner of graphic.
 * <pre>
 * <i>
 *     attchElt.getAttachmentManager().setAttachment(attchElt, new IlpIdentityAttachment(IlpAttachmentLocation.TopLeft, IlpAttachmentLocation.BottomRight, graphic));
 * </i>
 * </pre>
 * attaches the top left corner of attchElt to the bottom right corner of graphic.
 * @see IlpDefaultAttachmentManager
 */
public class IlpIdentityAttachment extends IlpAbstractAttachment {
   /**
    * Creates a new identity attachment.
    * @param object The referenced attachable to which the attachable is attached.
    * @param location The location used both on the attached attachable and on
    * the referenced attachable.
    */
   public IlpIdentityAttachment(IlpAttachable object, 
                                IlpAttachmentLocation location) {
      // The same location on both sides makes the two points coincide, for example TopLeft on
      // TopLeft.
      super(location, location, object);
   }

   /**
    * Creates a new identity attachment.
    * @param localLoc The position on the attached attachable that specifies 
    * its attachment point, that is, the one which has to be adjusted.
    * @param refLoc The position on the referenced attachable that is used to
    * adjust the position of the attached attachable.
    * @param object The referenced attachable to which the attachable is attached.
    */
   public IlpIdentityAttachment(IlpAttachmentLocation localLoc, 
                                   IlpAttachmentLocation refLoc,
                                   IlpAttachable object) {
      // Both locations come first and the reference last, unlike the other constructor.
      super(localLoc, refLoc, object);
   }

   public IlpPoint compute() {
      // No offset is added; the manager passes this point to the local location. Reference bounds
      // (10, 20, 40, 30) with BottomRight give (50, 50), so with TopLeft as local location the
      // attached origin becomes (50, 50).
      return getReferenceLocation().getValue(getReference());
   }


}
