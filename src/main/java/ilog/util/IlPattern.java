package ilog.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
  * The interface IlPattern is used to represent a pattern to draw.
  */
public interface IlPattern 
extends Serializable {
    /**
      * This method fills the specified rectangle using the pattern.
      * @param g the graphic context.
      * @param transform the transform to apply to the pattern.
      * @param x the x-coordinate of the upper-left corner of the rectangle to be
      *           filled. 
      * @param y the y-coordinate of the upper-left corner of the rectangle to be
      *           filled.
      * @param width the width of the rectangle to be filled.
      * @param height the height of the rectangle to be filled.
      * @param drisColor the pattern drawing color.
      * @param bkColor the pattern background color.
      */
    public void fillRect(Graphics g, 
                         AffineTransform transform,
                         int x, int y, int width, int height,
                         Color drisColor, Color bkColor);

    /**
      * This method fills the specified polygon using the pattern.
      * @param g the graphic context.
      * @param transform the transform to apply to the pattern.
      * @param pn the polygon to be filled using the pattern.
      * @param drisColor the pattern drawing color.
      * @param bkColor the pattern background color.
      */
    public void fillPolygon(Graphics g, 
                            AffineTransform transform,
                            IlIntPolygon pn,
                            Color drisColor, Color bkColor);
}
