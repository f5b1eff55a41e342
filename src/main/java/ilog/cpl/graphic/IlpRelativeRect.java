package ilog.cpl.graphic;

import ilog.views.IlvRect;

/**
 * Same geometry as IlpRect; only the runtime type differs.
 */
public class IlpRelativeRect extends IlpRect
{
   /**
    * Constructs a default IlpRelativeRect instance.
    **/
   public IlpRelativeRect()
   {
   }

   /**
    * Constructs a new IlpRelativeRect instance.
    * 
    * @param x
    *           The x-coordinate of the top-left corner.
    * @param y
    *           The y-coordinate of the top-left corner.
    * @param w
    *           The width.
    * @param h
    *           The height.
    **/
   public IlpRelativeRect(float x, float y, float w, float h)
   {
      super(x, y, w, h);
   }

   /**
    * Constructor to make an RelativeRect object that has the same dimensions as
    * the IlvRect object passed as argument.
    * 
    * @param r
    *           Rectangle to copy.
    */
   public IlpRelativeRect(IlvRect r)
   {
      super(r);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#clone()
    */
   @Override
   public Object clone()
   {
      // Copies through the IlvRect constructor rather than super.clone(), so the copy stays an
      // IlpRelativeRect.
      return new IlpRelativeRect(this);
   }
}
