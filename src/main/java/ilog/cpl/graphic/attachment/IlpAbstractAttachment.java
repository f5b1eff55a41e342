package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpPoint;

/** 
 * Can be used as a base class when writing new attachment objects.
 */
public abstract class IlpAbstractAttachment implements IlpAttachment {
   /**
    * The attachable whose location drives compute; neither the constructor nor the setter checks
    * it for null.
    */
   private IlpAttachable reference;
   
   private IlpAttachmentLocation localLocation;
   
   private IlpAttachmentLocation referenceLocation;
   
   /** 
    * Returns the attachable referenced by this attachment.
    */
   public IlpAttachable getReference() {
      return reference;
   }
   
   /** 
    * Sets the attachable referenced by this attachment.
    */
   public void setReference(IlpAttachable value) {
      // Only the field changes: the reference's manager keeps this attachable in its client list
      // until setAttachment is called again.
      reference = value;
   }

   /** 
    * Returns the location from which this attachment point is computed for the
    * attached attachable.
    */
   public IlpAttachmentLocation getLocalLocation() {
      return localLocation;
   }
   
   /** 
    * Sets the location that specifies the 
    * attachment point from which the position of the attached attachable is
    * adjusted. 
    */
   public void setLocalLocation(IlpAttachmentLocation value) {
      localLocation = value;
   }

   /** 
    * Returns the location indicating the control point of the referenced
    * attachable to which the attached attachable is attached.
    */
   public IlpAttachmentLocation getReferenceLocation() {
      return referenceLocation;
   }
   
   /** 
    * Sets the location indicating the control point of the referenced
    * attachable to which the attached attachable is attached.
    */
   public void setReferenceLocation(IlpAttachmentLocation value) {
      referenceLocation = value;
   }
  
   /** 
    * Creates an attachment.
    */
   protected IlpAbstractAttachment(IlpAttachmentLocation aLocalLocation,
                                   IlpAttachmentLocation aReferenceLocation, 
                                   IlpAttachable aReference) {
      reference = aReference;
      referenceLocation = aReferenceLocation;
      localLocation = aLocalLocation;
   }

   /**
    * IlpDefaultAttachmentManager passes the result to the local location's setValue, which moves
    * the attached attachable's bounds so that location lands on it.
    */
   public abstract IlpPoint compute();

}
