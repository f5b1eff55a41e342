package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpPoint;

/** 
 * Objects implementing the attachment protocol specify the object to which 
 * an attached object is attached and, if necessary, the attachment point of 
 * the referenced object. The attachment point of an attached object is 
 * computed using the attachment position of the referenced object.
 * <P>
 * <b><a name="1">Defining a New Attachment</a></b>
 * A new attachment can be created by extending the class 
 * {@link ilog.cpl.graphic.attachment.IlpAbstractAttachment
 * IlpAbstractAttachment} and by implementing 
 * the {@link #compute} method, according to an application-defined algorithm. 
 * See {@link ilog.cpl.graphic.attachment.IlpOffsetAttachment
 * IlpOffsetAttachment} for an example implementation.
 * @see IlpAttachable
 * @see IlpAttachmentLocation
 * @see IlpAttachmentManager
 */
public interface IlpAttachment {
   /** 
    * Returns the attachable referenced by this attachment. 
    */
   public IlpAttachable getReference();

   /** 
    * Computes the attachment point of the attached attachable according to its 
    * current location.
    * The position is computed based on a given point chosen among the attachable 
    * points 
    * and the referenced attachable attachment point.
    */
   public IlpPoint compute();

   /** 
    * Returns the location of the attached attachable from which this attachment point 
    * is computed.
    */
   public IlpAttachmentLocation getLocalLocation();

   /** 
    * Returns the location of the referenced element from which 
    * this attachment point is computed.
    */
   public IlpAttachmentLocation getReferenceLocation();
}
