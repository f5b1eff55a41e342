package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpRect;

/** 
 * The basic attachment protocol implemented by objects for which attached
 * coordinate support is provided.
 * @see IlpAttachment
 */
public interface IlpAttachable {
   /**
    * Returns the current attachment manager associated with the attachable.
    * @return The attachment manager associated with the attachable.
    */
   public IlpAttachmentManager getAttachmentManager();

   /**
    * Returns the attachment bounds for this attachable.
    */
   public IlpRect getAttachmentBounds();

   /**
    * Called back when the attachable's connected fixed coordinates change, 
    * so that its "connected fixed" bounds can be updated.
    */
   public void computeFixedCoordinates();

   /**
    * Called back when the attachable's "connected fixed" bounds have been 
    * modified, so that its related attached attachables can be modified.
    */
   public void computeAttachmentCoordinates();
}
