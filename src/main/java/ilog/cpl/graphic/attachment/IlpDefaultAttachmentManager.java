package ilog.cpl.graphic.attachment;

/** 
 * An attachment manager implementation that stores a single attachment and
 * the list of attachables attached to its owner.
 * @see IlpAttachable
 * @see IlpAttachmentLocation
 */
public  class  IlpDefaultAttachmentManager
        implements IlpAttachmentManager {
   /** 
    * The attachment.
    */
   private IlpAttachment attachment = null;

   /** 
    * The number of clients attached to this one.
    */
   int count = 0;

   /**
    * The list of clients.
    */
   Object[] attachables = null;

   /** 
    * Adds another client of this manager.
    */
   private void addAttachable(IlpAttachable attachable) {
      // The array grows by exactly one slot when full, so n additions copy O(n²) entries; slots
      // freed by removals are reused.
      count++;
      if (attachables == null || attachables.length < count) {
         Object[] newAttachables = new Object[count];
         if (attachables != null) {
            System.arraycopy(attachables, 0, newAttachables, 0, 
                             count - 1);
         }
         attachables = newAttachables;
      }
      attachables[count - 1] = attachable;
   }

   /** 
    * Removes a client of the manager.
    */
   private void removeAttachable(IlpAttachable attachable) {
      // Searches from the end and removes only the last matching entry; an attachable added twice
      // needs two removals, and an unknown one is ignored.
      int i = count - 1;
      while (i >= 0) {
         if (attachables[i] == attachable) {
            count--;
            while (i < count) {
               attachables[i] = attachables[i + 1];
               i++;
            }
            // Clears the vacated slot so it holds no stale reference; the array never shrinks.
            attachables[i] = null; 
            return;
         }
         i--;
      }
   }

   /** 
    * Attachment on the given attachment point of another attachable.
    */
   private void attach(IlpAttachable attachable, IlpAttachment value) {
      // The reference's manager must be an IlpDefaultAttachmentManager, or this throws
      // ClassCastException. Attaching again without detaching leaves the attachable registered
      // with the earlier reference.
      attachment = value;
      ((IlpDefaultAttachmentManager)(attachment.getReference().
         getAttachmentManager())).addAttachable(attachable);
   }

   /** 
    * Detaches the attachable from the attachable used as a reference.
    */
   private void detach(IlpAttachable attachable) {
      ((IlpDefaultAttachmentManager)(attachment.getReference().
                                     getAttachmentManager())).removeAttachable(
                                        attachable);
      attachment = null;
   }

   /** 
    * Sets the attachment, or detaches the attachable when the value is
    * <code>null</code>.
    */
   public void setAttachment(IlpAttachable attachable, IlpAttachment value) {
      if (value != null) {
         attach(attachable, value);
      } else {
         // Requires a current attachment, since detach dereferences it.
         detach(attachable);
      }
   }

   /** 
    * Returns the corresponding attachment.
    */
   public IlpAttachment getAttachment(IlpAttachable attachable) {
      return attachment;
   }

   /** 
    * Computes attached connected coordinates using the attachment.
    */
   public void computeAttachmentCoordinates(IlpAttachable attachable) {
      // Case the attachment
      if (attachment != null) {
         // This attachable is moved first so that its clients, updated below, compute from its new
         // bounds.
         attachment.getLocalLocation().setValue(attachable, attachment.compute());
      }

      // Case the clients
      int i = count - 1;
      while (i >= 0) {
         ((IlpAttachable)attachables[i]).computeAttachmentCoordinates();
         i--;
      }
   }


}
