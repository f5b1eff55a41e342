package ilog.util;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/** 
  * The interface IlLineStyle represents a line style with its 
  * periodic pattern.
  */
public interface IlLineStyle
extends Serializable {

    /**
      * Returns the period of the line pattern.
      * @return the period of the line style pattern.
      */
    public double getPeriod();

    /**
      * Specifies if a pixel at <code>position</code> is on or off. 
      * @param position the position of the pixel along the interval
      *  [0 x getPeriod()].
      * @return the color of this pixel.
      */
    public int pixelColor(double position);

    /**
      * Draws a segment with a line style between the two points 
      * p1 = (xstart, ystart) and p2 = (xend, yend).
      * @param g the graphic context.
      * @param xstart the x-coordinate of the start point of the segment.
      * @param ystart the y-coordinate of the start point of the segment.
      * @param xend the x-coordinate of the end point of the segment.
      * @param yend the y-coordinate of the end point of the segment.
      * @param drawColor the drawing color.
      * @param backColor the background color.
      * @param startOffset the start offset of the pattern measured in pixel
      * modulus the pattern period.
      * @return the endOffset of the line pattern (measured in pixel). 
      * This value is 
      * <code>(startOffset + length) % (period in pixel unit)</code>
      */
    public double drawLine(final Graphics g, 
                           final int xstart, 
                           final int ystart,
                           final int xend,
                           final int yend,
                           final Color drawColor, 
                           final Color backColor,
                           final double startOffset);
}
