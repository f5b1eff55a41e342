package ilog.tgo.grprim;

/**
 * This storage class enumerates the different possible extremity
 * shapes used to draw a line.
 * <p>
 * The currently defined cap values are:
 * <ul>
 * <li>With Butt cap, each end has a sharp right angle on the
 * end point. No projection is added beyond the end point of the line.
 * <li>With Round cap, each end ends with a half-circle with
 * diameter equal to the width of the line.
 * <li>With Square cap, each end ends with a square projecting
 * beyond the end point by half the width of the line.
 * </ul>
 */
public class IltCap {

   /**
    * The close-ended cap style of Butt line caps.
    */
   public static final int Butt = 0;

   /**
    * The round cap style of Round line caps.
    */
   public static final int Round = 1;

   /**
    * The projecting square cap style of Square line caps.
    */
   public static final int Square = 2;
}
