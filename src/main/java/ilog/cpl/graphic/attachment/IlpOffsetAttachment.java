package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpPoint;

import java.awt.geom.Point2D;

/** 
 * An attachment that refers to a graphic by computing the offset between the
 * position of the attached attachable and the corresponding attached point chosen.
 * If the graphic moves by a given translation, the attached attachable will move by
 * the same translation, so that the relative position of the attached point of the
 * attached attachable and of the attached point of the graphic remains unchanged.
 * To create a new attachment, invoke the {@link IlpAttachmentManager#setAttachment}
 * method of the attachment manager returned by
 * {@link IlpAttachable#getAttachmentManager}.
 * <p>
 * For instance, to attach an attachable <code>attchElt</code> to a graphic 
 * <code>graphic</code> while maintaining the relative distance between 
 * attchElt's top left corner and a reference point specified by 
 * coordinates (<code>x</code>, <code>y</code>), use the following code:
 * <pre>
 * <i>
 *     attchElt.getAttachmentManager().setAttachment(attchElt, new IlpOffsetAttachment(IlpAttachmentLocation.TopLeft, IlpAttachmentLocation.TopLeft, graphic, x, y));
 * </i>
 * </pre>
 * attaches attchElt to the graphic by referring to the graphic's top left corner.
 * @see IlpAttachmentManager
 */
public class IlpOffsetAttachment extends IlpAbstractAttachment {
   /**
    * Created in every constructor, so it is never null; getOffset returns this same object, so
    * changing it changes later compute results.
    */
   private IlpPoint offset;

   /**
    * Returns the fixed offset between the attachment point of the referenced 
    * attachable and the control point of the resized graphic which is modified.
    */
   public IlpPoint getOffset() {
      return offset;
   }

   /**
    * Sets the fixed offset between the attachment point of the referenced 
    * attachable and the control point of the resized graphic which is 
    * modified.
    */
   public void setOffset(float offsetHorizontal, float offsetVertical) {
      // Updates the existing point in place, so holders of the getOffset result see the new
      // values.
      offset.x = offsetHorizontal;
      offset.y = offsetVertical;
   }

   /**
    * Creates a new offset attachment.
    * @param referenceLocation The location used both on the attached attachable
    * and on the referenced attachable.
    * @param attachable The referenced attachable to which the attachable is
    * attached.
    * @param offsetHorizontal The horizontal offset from the reference point.
    * @param offsetVertical The vertical offset from the reference point.
    */
   public IlpOffsetAttachment(IlpAttachmentLocation referenceLocation,
                              IlpAttachable attachable, 
                              float offsetHorizontal, float offsetVertical) {
      // The same location is used on both sides, so with offset (0, 0) this behaves like an
      // identity attachment.
      super(referenceLocation, referenceLocation, attachable);
      offset = new IlpPoint(offsetHorizontal, offsetVertical);
   }

   /**
    * Creates a new offset attachment.
    * @param localLoc The position on the attached attachable that specifies 
    * its attachment point, that is, the one which has to be adjusted.
    * @param refLoc The position on the referenced attachable from which the
    * attachment is made.
    * @param attachable The referenced attachable to which the attachable is
    * attached.
    * @param offsetHorizontal The horizontal offset from the reference point.
    * @param offsetVertical The vertical offset from the reference point.
    */
   public IlpOffsetAttachment(IlpAttachmentLocation localLoc, 
                              IlpAttachmentLocation refLoc,
                              IlpAttachable attachable, 
                              float offsetHorizontal, float offsetVertical) {
      super(localLoc, refLoc, attachable);
      offset = new IlpPoint(offsetHorizontal, offsetVertical);
   }

   public IlpPoint compute() {
      // The offset is a fixed translation, not scaled by the reference's size: reference point
      // (10, 20) with offset (5, -3) gives (15, 17), where the local location is then placed.
      Point2D.Float pt = getReferenceLocation().getValue(getReference());
      return new IlpPoint(pt.x + offset.x, pt.y + offset.y);
   }

   
}
