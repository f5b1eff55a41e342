package ilog.tgo.grprim;

/**
 * This interface specifies a context to be passed to the
 * <code>modify</code> function of a color modifier.
 *
 */
public interface IltColorModifierContext {

   /**
    * Gets the pixel value.
    */
   public float getPixelValue();

   /**
    * Gets the size of the bar.
    */
   public float getBarValue();

   /**
    * Gets the last value of previous pixel.
    */
   public float getLastValue();

   /**
    * Gets the greatest value of previous pixels in the bar.
    */
   public float getMaxValue();
}
