package ilog.cpl.graphic.attachment;

/** 
 * IlpAttachmentManager decides which attachment is used and stores it.
 * @see IlpAttachable
 * @see IlpAttachment
 */
public interface IlpAttachmentManager {
   /** 
    * Returns the attachment that is used to access the clients.
    * @param attachable The attachable (graphic or strokes) for which the attachment 
    * is returned.
    * @return The attachment that is used to access the clients. Returns 
    * <code>null</code> if the given <code>attachable</code> does not have 
    * any attachment associated to it.
    */
   public IlpAttachment getAttachment(IlpAttachable attachable);

   /** 
    * Sets the attachment that is used to access the clients. If the attachment is 
    * <code>null</code>, the attachable configuration becomes normal, which means
    * that it does not have any attachment associated with it.
    * @param attachable The attachable (graphic or strokes) for which the attachment 
    * is set.
    * @param value The attachment that is used to access the clients. If 
    * <code>null</code>, the attachable configuration becomes normal, which means 
    * that it does not have any attachment associated with it.
    */
   public void setAttachment(IlpAttachable attachable, IlpAttachment value);

   /**
    * Calls back the attachment manager to compute the attachment coordinates. 
    * All the attached attachables are asked to compute connected attachment 
    * coordinates. All given attachments' points of the attached attachables 
    * are recomputed.
    * @param attachable The attachable that stores and provides the attachment manager 
    * for its references.
    */
   public void computeAttachmentCoordinates(IlpAttachable attachable);  
}
