package ilog.tgo.grprim;

import ilog.tgo.util.Trace;
import ilog.util.IlGraphicPrim;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/** This class provides various static methods to draw geometrical elements like
  * lines, rectangles, polygons, etc ... 
  * <p>
  * These methods are able to draw very large coordinates because the line
  * drawing performs clipping before passing the final coordinates to the
  * java.awt.Graphics object.
  *
  */
public class IltGraphicPrim extends IlGraphicPrim
{

  static { Trace.BeginInit(IltGraphicPrim.class); Trace.EndInit(IltGraphicPrim.class); }
  
  /////////////////
  ///// lines
  /////////////////

  /** Draws a line between the points (x1, y1) and (x2, y2). This internal
    * method performs clipping to avoid bugs when very large coordinates
    * are used.
    */
  public static void DrawLine(Graphics g, 
                              int x1, int y1, 
                              int x2, int y2) 
  {
    // Coordinates within ±16383 go straight to the Graphics. Outside that range the line is walked
    // here against the clip, and only short runs are passed on.
    if (   x1 >= -16383 && x1 <= 16383 
        && y1 >= -16383 && y1 <= 16383
        && x2 >= -16383 && x2 <= 16383
        && y2 >= -16383 && y2 <= 16383)
      g.drawLine(x1, y1, x2, y2);
    else
    {
      Rectangle clip = g.getClipBounds();// null when no clip is set
      if (clip == null)
        g.drawLine(x1, y1, x2, y2);
      else
      {
        // Initialization of Bresenham's line drawing algorithm.
        long diffX = Math.abs((long) x2 - x1);
        // Differences are taken in long because the int subtraction of distant coordinates
        // overflows, e.g. 2000000000 - (-2000000000).
        long diffY = Math.abs((long) y2 - y1);
        int iDiffX = x2 >= x1 ? 1 : -1;
        int iDiffY = y2 >= y1 ? 1 : -1;
        int clipMinX = clip.x;
        // Clip edges are inclusive pixel indices: x = 10 and width = 5 give clipMaxX = 14. An
        // empty clip gives clipMaxX < clipMinX, which the early return catches.
        int clipMaxX = clip.x + clip.width - 1;
        int clipMinY = clip.y;
        int clipMaxY = clip.y + clip.height - 1;
        // Column-by-column walk when the slope is at most 1 in size. The else branch is the same
        // walk with x and y swapped.
        if (diffY <= diffX) // slope <= 1
        {
          // Line entirely outside the clip
          if (clipMinX > clipMaxX || (x1 < clipMinX && x2 < clipMinX) || (x1 > clipMaxX && x2 > clipMaxX))
            return;
          int startX;
          int endX;
          if (x2 >= x1)
          {
            // startX and endX bound the part of the x range inside the clip, taken in the
            // direction of travel.
            startX = Math.max(x1, clipMinX);
            endX = Math.min(x2, clipMaxX);
          }
          else
          {
            startX = Math.min(x1, clipMaxX);
            endX = Math.max(x2, clipMinX);
          }
          long twoDiffX = 2L * diffX;
          long twoDiffY = 2L * diffY;

          boolean inside = false;
          int insideX = 0;
          int x = x1;
          int y = y1;
          // The bias is 0 when y grows and -1 when it shrinks. An exact half-pixel tie then lands
          // on the larger y in both directions.
          long err = -diffX + (iDiffY - 1 >> 1);
          if (startX != x1)
          {
            // skip the part of the line before the clip
            if (x2 >= x1)
              err += (startX - x1) * twoDiffY;
            else
              err += (x1 - startX) * twoDiffY;
            if (err >= 0)
            {
              // Jumping to the clip edge can leave err many steps above zero. q is the number of y
              // steps that brings it back below zero, so err again lies in [-twoDiffX, 0) as the
              // loop expects. For err = 9 and twoDiffX = 4, q = 3, err becomes -3 and y moves
              // three rows.
              long q = err / twoDiffX + 1L;
              err -= q * twoDiffX;
              y += q * iDiffY;
            }
            x = startX;
          }
          // Emits the line as horizontal runs. A run is opened at the current column and closed,
          // with one drawLine, just before y steps to the next row.
          for (;;)
          {
            if (!inside)
            {
              inside = true;
              insideX = x;
            }
            // Stops at the last clipped column, or once y has left the clip on its far side,
            // because no later pixel can be visible.
            if (x == endX 
                || ((y2 >= y1) ? y > clipMaxY : y < clipMinY))
              break;
            err += twoDiffY;
            if (err >= 0)
            {
              if (inside)
              {
                g.drawLine(insideX, y, x, y);
                inside = false;
              }
              err -= twoDiffX;
              y += iDiffY;
            }
            x += iDiffX;
          }
          // Closes the run still open when the loop stops; without this the last row is lost.
          if (inside)
            g.drawLine(insideX, y, x, y);
        }
        else
        {
          // Line entirely outside the clip
          if (clipMinY > clipMaxY || (y1 < clipMinY && y2 < clipMinY) || (y1 > clipMaxY && y2 > clipMaxY))
            return;
          int startY;
          int endY;
          if (y2 >= y1)
          {
            startY = Math.max(y1, clipMinY);
            endY = Math.min(y2, clipMaxY);
          }
          else
          {
            startY = Math.min(y1, clipMaxY);
            endY = Math.max(y2, clipMinY);
          }
          long twoDiffX = 2L * diffX;
          long twoDiffY = 2L * diffY;

          boolean inside = false;
          int insideY = 0;
          int x = x1;
          int y = y1;
          long err = -diffY + (iDiffX - 1 >> 1);
          if (startY != y1)
          {
            // skip the part of the line before the clip
            if (y2 >= y1)
              err += (startY - y1) * twoDiffX;
            else
              err += (y1 - startY) * twoDiffX;
            if (err >= 0)
            {
              long q = err / twoDiffY + 1L;
              err -= q * twoDiffY;
              x += q * iDiffX;
            }
            y = startY;
          }
          for (;;)
          {
            if (!inside)
            {
              inside = true;
              insideY = y;
            }
            if (y == endY 
                || ((x2 >= x1) ? x > clipMaxX : x < clipMinX))
              break;
            err += twoDiffX;
            if (err >= 0)
            {
              if (inside)
              {
                g.drawLine(x, insideY, x, y);
                inside = false;
              }
              err -= twoDiffY;
              x += iDiffX;
            }
            y += iDiffY;
          }
          if (inside)
            g.drawLine(x, insideY, x, y);
        }
      }
    }
  }

    /** Draws a line between the points (x1, y1) and (x2, y2). This internal
      * method performs clipping to avoid bugs when very large coordinates
      * are used.
      * This method is optimized when drawing a horizontal or a vertical
      * line. It assumes that there is an horizontal or vertical clipping.
      * @param g the graphics context
      * @param x1 the start point x coordinate
      * @param y1 the start point y coordinate
      * @param x2 the end point x coordinate
      * @param y2 the end point y coordinate
      * @param clipMinX the minimum clip x coordinate
      * @param clipMaxX the maximum clip x coordinate
      * @see #AllowSetClip
      */
  public static void DrawLineClipX(Graphics g, 
                                   int x1, int y1, 
                                   int x2, int y2,
                                   int clipMinX, int clipMaxX) 
  {
    // With AllowSetClip set, the band is applied by narrowing the Graphics clip and calling
    // DrawLine. Otherwise the band is intersected with the clip here and the line is walked
    // directly.
    if (AllowSetClip) 
    {
      Rectangle clip = g.getClipBounds();
      if (clip == null) 
      {
        // With no clip the band has no y limits of its own, so minX and maxX take the line's y
        // range to give the temporary clip a height.
        int minX = Math.min(y1, y2);
        int maxX = Math.max(y1, y2);
        try 
        {
          g.setClip(clipMinX, minX, clipMaxX - clipMinX + 1, maxX - minX + 1);
          DrawLine(g, x1, y1, x2, y2);
        } 
        finally 
        {
          // Puts back the absence of a clip, also when DrawLine throws.
          g.setClip(null);
        }
      } 
      else if (clipMinX > clip.x || clipMaxX < clip.x + clip.width - 1) 
      {
        int minX = Math.max(clipMinX, clip.x);
        int maxX = Math.min(clipMaxX, clip.x + clip.width - 1);
        try 
        {
          g.setClip(minX, clip.y, maxX - minX + 1, clip.height);
          DrawLine(g, x1, y1, x2, y2);
        } 
        finally 
        {
          // Restores the clip bounds read above, also when DrawLine throws.
          g.setClip(clip);
        }
      } 
      else 
        DrawLine(g, x1, y1, x2, y2);
    } 
    else 
    {
      // Without a Graphics clip only the band bounds the walk, and y is left unbounded.
      int clipMinY = Integer.MIN_VALUE, clipMaxY = Integer.MAX_VALUE;
      Rectangle clip = g.getClipBounds();
      if (clip != null) 
      {
        clipMinX = Math.max(clipMinX, clip.x);
        clipMaxX = Math.min(clipMaxX, clip.x + clip.width - 1);
        clipMinY = clip.y;
        clipMaxY = clip.y + clip.height - 1;
      }
      // Line entirely outside the clip
      if (clipMinX > clipMaxX 
          || (x1 < clipMinX && x2 < clipMinX) 
          || (x1 > clipMaxX && x2 > clipMaxX))
        return;

      // Initialization of Bresenham's line drawing algorithm.
      long diffX = Math.abs((long) x2 - x1);
      long diffY = Math.abs((long) y2 - y1);
      int iDiffX = x2 >= x1 ? 1 : -1;
      int iDiffY = y2 >= y1 ? 1 : -1;
      int startX;
      int endX;
      if (x2 >= x1) 
      {
        startX = Math.max(x1, clipMinX);
        endX = Math.min(x2, clipMaxX);
      } 
      else 
      {
        startX = Math.min(x1, clipMaxX);
        endX = Math.max(x2, clipMinX);
      }
      long twoDiffX = 2L * diffX;
      long twoDiffY = 2L * diffY;

      boolean inside = false;
      int insideX = 0;
      int x = x1;
      int y = y1;
      // Same error term and tie bias as in DrawLine.
      long err = -diffX + (iDiffY - 1 >> 1);
      if (startX != x1) 
      {
        // skip the part of the line before the clip
        if (x2 >= x1) 
          err += (startX - x1) * twoDiffY;
        else 
          err += (x1 - startX) * twoDiffY;
        if (err >= 0) 
        {
          long q = err / twoDiffX + 1;
          err -= q * twoDiffX;
          y += q * iDiffY;
        }
        x = startX;
      }
      for (;;) 
      {
        if (!inside) 
        {
          inside = true;
          insideX = x;
        }
        if (x == endX 
            || ((y2 >= y1) ? (y > clipMaxY) : (y < clipMinY))) break;
        err += twoDiffY;
        if (err >= 0) 
        {
          if (inside) 
          {
            g.drawLine(insideX, y, x, y);
            inside = false;
          }
          err -= twoDiffX;
          y += iDiffY;
        }
        x += iDiffX;
      }
      if (inside) 
        g.drawLine(insideX, y, x, y);
    }
  }

  /** Draws a line between the points (x1, y1) and (x2, y2). This internal
    * method performs clipping to avoid bugs when very large coordinates
    * are used.
    * This method is optimized when drawing a horizontal or a vertical
    * line. It assumes that there is an horizontal or vertical clipping.
    * @param g the graphics context
    * @param x1 the start point x coordinate
    * @param y1 the start point y coordinate
    * @param x2 the end point x coordinate
    * @param y2 the end point y coordinate
    * @param clipMinY the minimum clip y coordinate
    * @param clipMaxY the maximum clip y coordinate
    * @see #AllowSetClip
    */
  public static void DrawLineClipY(Graphics g, 
                                   int x1, int y1, 
                                   int x2, int y2,
                                   int clipMinY, int clipMaxY) 
  {
    if (AllowSetClip) 
    {
      Rectangle clip = g.getClipBounds();
      if (clip == null) 
      {
        // With no clip, minX and maxX take the line's x range to give the temporary clip a width.
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        try 
        {
          g.setClip(minX, clipMinY, maxX - minX + 1, clipMaxY - clipMinY + 1);
          DrawLine(g, x1, y1, x2, y2);
        }
        finally 
        {
          // Puts back the absence of a clip, also when DrawLine throws.
          g.setClip(null);
        }
      }
      else if (clipMinY > clip.y || clipMaxY < clip.y + clip.height - 1) 
      {
        int minY = Math.max(clipMinY, clip.y);
        int maxY = Math.min(clipMaxY, clip.y + clip.height - 1);
        try 
        {
          g.setClip(clip.x, minY, clip.width, maxY - minY + 1);
          DrawLine(g, x1, y1, x2, y2);
        }
        finally 
        {
          g.setClip(clip);
        }
      } 
      else 
        DrawLine(g, x1, y1, x2, y2);
    } 
    else 
    {
      // Without a Graphics clip only the band bounds the walk, and x is left unbounded.
      int clipMinX = Integer.MIN_VALUE, clipMaxX = Integer.MAX_VALUE;
      Rectangle clip = g.getClipBounds();
      if (clip != null) 
      {
        clipMinX = clip.x;
        clipMaxX = clip.x + clip.width - 1;
        clipMinY = Math.max(clipMinY, clip.y);
        clipMaxY = Math.min(clipMaxY, clip.y + clip.height - 1);
      }
      // Line entirely outside the clip
      if (clipMinY > clipMaxY 
          || (y1 < clipMinY && y2 < clipMinY)
          || (y1 > clipMaxY && y2 > clipMaxY))
        return;

      // Initialization of Bresenham's line drawing algorithm.
      long diffX = Math.abs((long) x2 - x1);
      long diffY = Math.abs((long) y2 - y1);
      int iDiffX = x2 >= x1 ? 1 : -1;
      int iDiffY = y2 >= y1 ? 1 : -1;
      int startY;
      int endY;
      if (y2 >= y1) 
      {
        startY = Math.max(y1, clipMinY);
        endY = Math.min(y2, clipMaxY);
      } 
      else 
      {
        startY = Math.min(y1, clipMaxY);
        endY = Math.max(y2, clipMinY);
      }
      long twoDiffX = 2L * diffX;
      long twoDiffY = 2L * diffY;

      boolean inside = false;
      int insideY = 0;
      int x = x1;
      int y = y1;
      long err = -diffY + (iDiffX - 1 >> 1);
      if (startY != y1) 
      {
        // skip the part of the line before the clip
        if (y2 >= y1) 
          err += (startY - y1) * twoDiffX;
        else 
          err += (y1 - startY) * twoDiffX;
        if (err >= 0) 
        {
          long q = err / twoDiffY + 1;
          err -= q * twoDiffY;
          x += q * iDiffX;
        }
        y = startY;
      }
      for (;;) 
      {
        if (!inside) 
        {
          inside = true;
          insideY = y;
        }
        if (y == endY 
            || ((x2 >= x1) ? (x > clipMaxX) : (x < clipMinX))) 
          break;
        err += twoDiffX;
        if (err >= 0) 
        {
          if (inside) 
          {
            g.drawLine(x, insideY, x, y);
            inside = false;
          }
          err -= twoDiffY;
          x += iDiffX;
        }
        y += iDiffY;
      }
      if (inside) 
        g.drawLine(x, insideY, x, y);
    }
  }
  
  /////////////////
  ///// Rects
  /////////////////

  /** Draws a rectangle defined by (x1,y1) and (x2,y2) top-left and bottom-right
   * coordinates.
   * @param g the graphics context
   * @param x1 the top-left x coordinate
   * @param y1 the top-left y coordinate
   * @param x2 the bottom-right x coordinate
   * @param y2 the bottom-right y coordinate
   */
  public static void DrawRect(Graphics g,
                              int x1, int y1, 
                              int x2, int y2) 
  {
    // Corners may come in any order. AWT drawRect outlines width + 1 pixels, so x2 - x1 as the
    // width reaches x2 inclusive.
    if (x1 <= x2) 
    {
      if (y1 <= y2) 
      {
        // A zero-size rectangle is drawn as a single point through DrawPoint.
        if (x1==x2 && y1==y2) DrawPoint(g, x1, y1);
        else g.drawRect(x1, y1, x2 - x1, y2 - y1);
      } 
      else g.drawRect(x1, y2, x2 - x1, y1 - y2);
    } 
    else 
    {
      if (y1 <= y2) g.drawRect(x2, y1, x1 - x2, y2 - y1);
      else g.drawRect(x2, y2, x1 - x2, y1 - y2);
    }
  }
  

  /** Draws the outline of a rectangle defined by the corners (x1,y1) and
   * (x2,y2) without drawing the corner pixels twice, so that it can be
   * erased in XOR mode.
   * @param g the graphics context
   * @param x1 the first corner x coordinate
   * @param y1 the first corner y coordinate
   * @param x2 the second corner x coordinate
   * @param y2 the second corner y coordinate
   */
  public static void XORDrawRect(Graphics g,
                                 int x1, int y1, 
                                 int x2, int y2) 
  {
    // A single row is one horizontal line or one point, so nothing is drawn twice.
    if (y1==y2) 
    {
      if (x1==x2) DrawPoint(g, x1, y1);
      else DrawLine(g, x1, y1, x2, y1);
    } 
    else 
    {
      if (x1==x2) DrawLine(g, x1, y1, x1, y2);
      else 
      {
        // Horizontal edges take the full width, corners included. The vertical edges below stop
        // one pixel short at each end, so no pixel is drawn twice and a second call erases the
        // rectangle under XOR.
        DrawLine(g, x1, y1, x2, y1);
        DrawLine(g, x1, y2, x2, y2);
        // When the rectangle is only two rows tall, the two horizontal edges already cover it and
        // no vertical edge is drawn. The two branches handle y2 below and above y1.
        if (y2 - y1 > 1) 
        {
          DrawLine(g, x1, y1+1, x1, y2-1);
          DrawLine(g, x2, y1+1, x2, y2-1);
        } 
        else if (y1 - y2 > 1) 
        {
          DrawLine(g, x1, y1-1, x1, y2+1);
          DrawLine(g, x2, y1-1, x2, y2+1);
        }
      }
    }
  }

  /** Draws a rectangle defined by (x1,y1) and (x2,y2) top-left and bottom-right
   * coordinates with the given line width and join style (see IltJoin).
   * @param g the graphics context
   * @param x1 the top-left x coordinate
   * @param y1 the top-left y coordinate
   * @param x2 the bottom-right x coordinate
   * @param y2 the bottom-right y coordinate
   */
  public static void DrawRect(Graphics g,
                              int x1, int y1, 
                              int x2, int y2,
                              float lineWidth,
                              int join) 
  {
    if (x1 > x2) {int tmp = x1; x1 = x2; x2 = tmp;}
    if (y1 > y2) {int tmp = y1; y1 = y2; y2 = tmp;}
    // The stroke straddles each edge: it is shiftL + shiftR pixels thick, with shiftL of them
    // outside. For lineWidth 3, shiftL = 1 and shiftR = 2, giving a top band from y1 - 1 to y1 +
    // 1.
    int shiftL = (int) Math.floor(lineWidth * 0.5f);
    int shiftR = (int) Math.ceil(lineWidth * 0.5f);
    // A join other than the three IltJoin values draws nothing.
    switch (join) 
    {
      // Bevel is drawn like Miter. Every band reaches shiftL past the corners, so the bands
      // overlap there and the corners come out square.
      case IltJoin.Bevel:
      case IltJoin.Miter:
        // top
        g.fillRect(x1 - shiftL, y1 - shiftL, x2 - x1 + 2 * shiftL + 1, shiftL + shiftR);
        // right
        g.fillRect(x2 - shiftR + 1, y1 - shiftL, shiftL + shiftR, y2 - y1 + 2 * shiftL + 1);
        // left
        g.fillRect(x1 - shiftL, y1 - shiftL, shiftL + shiftR, y2 - y1 + 2 * shiftL + 1);
        // bottom
        g.fillRect(x1 - shiftL, y2 - shiftR + 1, x2 - x1 + 2 * shiftL + 1, shiftL + shiftR);
        break;
      // The bands stop at the corner coordinates, and quarter discs of diameter 2 * shiftL - 1
      // fill the corners, e.g. 3 for lineWidth 4.
      case IltJoin.Round:
        g.fillRect(x1, y1 - shiftL, x2 - x1 + 1, shiftL + shiftR);
        g.fillRect(x2 - shiftR + 1, y1, shiftL + shiftR, y2 - y1 + 1);
        g.fillRect(x1 - shiftL, y1, shiftL + shiftR, y2 - y1 + 1);
        g.fillRect(x1, y2 - shiftR + 1, x2 - x1 + 1, shiftL + shiftR);
        g.fillArc(x1 - shiftL, y1 - shiftL, 2 * shiftL - 1, 2 * shiftL -1, 90, 90);
        g.fillArc(x2 - shiftL + 1, y1 - shiftL, 2 * shiftL -1, 2 * shiftL -1, 0, 90);
        g.fillArc(x1 - shiftL, y2 - shiftL + 1, 2 * shiftL -1, 2 * shiftL -1, 180, 90);
        g.fillArc(x2 - shiftL + 1, y2 - shiftL + 1, 2 * shiftL -1, 2 * shiftL -1, 270, 90);
        break;
    }
  }

  /** Same as DrawRect but fills the rectangle.
   * @see IlGraphicPrim#DrawRect(Graphics, int, int, int, int)
   */
  public static void FillRect(Graphics g,
                              int x1, int y1, 
                              int x2, int y2) 
  {
    // fillRect covers exactly width pixels, so the +1 makes x2 and y2 inclusive: x1 = 2 and x2 = 5
    // give a width of 4.
    if (x1 <= x2) 
    {
      if (y1 <= y2) g.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
      else g.fillRect(x1, y2, x2 - x1 + 1, y1 - y2 + 1);
    } 
    else 
    {
      if (y1 <= y2) g.fillRect(x2, y1, x1 - x2 + 1, y2 - y1 + 1);
      else g.fillRect(x2, y2, x1 - x2 + 1, y1 - y2 + 1);
    }
  }

  /** Fills a rectangle defined by (x1,y1) and (x2,y2) top-left and bottom-right
   * coordinates, enlarged by half the given line width according to the
   * join style (see IltJoin).
   * @param g the graphics context
   * @param x1 the top-left x coordinate
   * @param y1 the top-left y coordinate
   * @param x2 the bottom-right x coordinate
   * @param y2 the bottom-right y coordinate
   */
  public static void FillRect(Graphics g,
                              int x1, int y1, 
                              int x2, int y2,
                              float lineWidth,
                              int join) 
  {
    if (x1 > x2) {int tmp = x1; x1 = x2; x2 = tmp;}
    if (y1 > y2) {int tmp = y1; y1 = y2; y2 = tmp;}
    // Only the floor of half the width is used: the fill grows by shiftL on every side.
    int shiftL = (int) Math.floor(lineWidth * 0.5f);
    switch (join) 
    {
      case IltJoin.Bevel:
      case IltJoin.Miter:
        g.fillRect(x1 - shiftL, y1 - shiftL, x2 - x1 + 2 * shiftL + 1, y2 - y1 + 2 * shiftL + 1);
        break;
      case IltJoin.Round:
        // Fills the core, four side bands shiftL + 1 thick that overlap its edge rows, and quarter
        // discs at the corners.
        g.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
        g.fillRect(x1, y1 - shiftL, x2 - x1 + 1, shiftL + 1);
        g.fillRect(x2, y1, shiftL + 1, y2 - y1 + 1);
        g.fillRect(x1 - shiftL, y1, shiftL + 1, y2 - y1 + 1);
        g.fillRect(x1, y2, x2 - x1 + 1, shiftL + 1);
        g.fillArc(x1 - shiftL, y1 - shiftL, 2 * shiftL -1, 2 * shiftL -1, 90, 90);
        g.fillArc(x2 - shiftL + 1, y1 - shiftL, 2 * shiftL -1, 2 * shiftL -1, 0, 90);
        g.fillArc(x1 - shiftL, y2 - shiftL + 1, 2 * shiftL -1, 2 * shiftL -1, 180, 90);
        g.fillArc(x2 - shiftL + 1, y2 - shiftL + 1, 2 * shiftL -1, 2 * shiftL -1, 270, 90);
        break;
    }
    
  }

  /////////////////
  ///// Ig Shapes
  /////////////////

  /** Draws the polygon.
   * @see IltGraphicPrim.XORGraphics
   */
  public static void DrawPolygon(Graphics g,
                                 IltPolygon polygon)
  {
    g.drawPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
  }

  /** Fills the polygon using its filling polygon.
   * @see #FillPolygon(Graphics, int[], int[], int)
   * @see #DrawPolygon(Graphics, IltPolygon)
   */
  public static void FillPolygon(Graphics g,
                                 IltPolygon polygon) 
  {
    // Fills the polygon returned by getFillingPolygon, not the outline points that DrawPolygon
    // uses.
    Polygon fillingPolygon = polygon.getFillingPolygon();
    FillPolygon(g, 
                fillingPolygon.xpoints, 
                fillingPolygon.ypoints, 
                fillingPolygon.npoints);
  }

  /** Fills the parallelogram with corners (x1, y1), (x2, y2),
    * (x2+dx, y2+dy) and (x1+dx, y1+dy).
    * @param x1 the first corner x coordinate
    * @param y1 the first corner y coordinate
    * @param x2 the second corner x coordinate
    * @param y2 the second corner y coordinate
    * @param dx the x offset of the opposite side
    * @param dy the y offset of the opposite side
    */
  public static void FillParallelogram(Graphics g,
                                       int x1, int y1,
                                       int x2, int y2,
                                       int dx, int dy) 
  {
    // When one side is vertical and the offset horizontal, or one side is horizontal and the
    // offset vertical, the shape is an axis-aligned rectangle. Its opposite corners are (x1, y1)
    // and (x2 + dx, y2 + dy), which FillRect accepts in any order. E.g. (0,0), (0,5) with dx 3
    // fills 0..3 by 0..5.
    if ((x1 == x2 && dy == 0) || (y1 == y2 && dx == 0))
      FillRect(g, x1, y1, x2+dx, y2+dy);
    else
    {
      int[] xpoints = new int[]{x1, x2, x2+dx, x1+dx};
      int[] ypoints = new int[]{y1, y2, y2+dy, y1+dy};
      FillPolygon(g, xpoints, ypoints, xpoints.length);
    }
  }

  /** Draws the outline of the diamond inscribed in the rectangle defined
    * by (x1, y1) and (x2, y2).
    */
  public static void DrawDiamond(Graphics g,
                                 int x1, int y1,
                                 int x2, int y2)
  {
    // The shift rounds toward negative infinity: (-3 + 0) >> 1 is -2, where / 2 would give -1.
    int midX = x1 + x2 >> 1;
    int midY = y1 + y2 >> 1;
    // Vertices go left, bottom (y2), right, then top (y1).
    g.drawPolygon(new int[]{x1, midX, x2, midX}, new int[]{midY, y2, midY, y1}, 4);
  }
  
  /**
   * Forwards every call to the wrapped Graphics, so colour, font, clip and translation changes act
   * on it directly. Only drawRect differs: it goes through XORDrawRect, which draws no pixel
   * twice.
   */
  public static class XORGraphics extends Graphics {
      private Graphics original;
      private boolean ownsOriginal;

      /** Initializes the XOR Graphics. 
        * @param org The original Graphics.
       */
      public XORGraphics(Graphics org) 
      {
        original = org;
      }

      public Graphics getOriginalGraphics() 
      {
        return original;
      }

      public Graphics create() 
      {
        // The copy is wrapped again so that drawRect keeps its XOR behaviour.
        XORGraphics copy = new XORGraphics(original.create());
        copy.ownsOriginal = true;
        return copy;
      }

      public void translate(int x, int y) 
      {
        original.translate(x, y);
      }

      public Color getColor() 
      {
        return original.getColor();
      }

      public void setColor(Color c) 
      {
        original.setColor(c);
      }

      public void setPaintMode() 
      {
        original.setPaintMode();
      }

      public void setXORMode(Color color) 
      {
        original.setXORMode(color);
      }

      public Font getFont() 
      {
        return original.getFont();
      }

      public void setFont(Font f) 
      {
        original.setFont(f);
      }

      public FontMetrics getFontMetrics(Font f) 
      {
        return original.getFontMetrics(f);
      }

      public Rectangle getClipBounds() 
      {
        return original.getClipBounds();
      }

      public void clipRect(int x, int y, int width, int height) 
      {
        original.clipRect(x, y, width, height);
      }

      public void setClip(int x, int y, int width, int height) 
      {
        original.setClip(x, y, width, height);
      }

      public Shape getClip() 
      {
        return original.getClip();
      }

      public void setClip(Shape clip) 
      {
        original.setClip(clip);
      }

      public void copyArea(int x, int y, int width, int height,
                           int dx, int dy) 
      {
        original.copyArea(x, y, width, height, dx, dy);
      }

      public void drawLine(int x1, int y1, int x2, int y2) 
      {
        original.drawLine(x1, y1, x2, y2);
      }

      public void fillRect(int x, int y, int width, int height) 
      {
        original.fillRect(x, y, width, height);
      }

      public void drawRect(int x, int y, int width, int height) 
      {
        // AWT drawRect spans width + 1 pixels, so x + width and y + height are the far corner that
        // XORDrawRect expects.
        IltGraphicPrim.XORDrawRect(original, x, y, x+width, y+height);
      }

      public void clearRect(int x, int y, int width, int height) 
      {
        original.clearRect(x, y, width, height);
      }

      public void drawRoundRect(int x, int y, int width, int height,
                                int arcWidth, int arcHeight) 
      {
        original.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
      }

      public void fillRoundRect(int x, int y, int width, int height,
                                int arcWidth, int arcHeight) 
      {
        original.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
      }

      public void drawOval(int x, int y, int width, int height) 
      {
        original.drawOval(x, y, width, height);
      }

      public void fillOval(int x, int y, int width, int height) 
      {
        original.fillOval(x, y, width, height);
      }

      public void drawArc(int x, int y, int width, int height,
                          int startAngle, int arcAngle) 
      {
        original.drawArc(x, y, width, height, startAngle, arcAngle);
      }

      public void fillArc(int x, int y, int width, int height,
                          int startAngle, int arcAngle) 
      {
        original.fillArc(x, y, width, height, startAngle, arcAngle);
      }

      public void drawPolyline(int xPoints[], int yPoints[],
                               int nPoints) 
      {
        original.drawPolyline(xPoints, yPoints, nPoints);
      }

      public void drawPolygon(int xPoints[], int yPoints[],
                              int nPoints) 
      {
        original.drawPolygon(xPoints, yPoints, nPoints);
      }

      public void fillPolygon(int xPoints[], int yPoints[],
                              int nPoints) 
      {
        original.fillPolygon(xPoints, yPoints, nPoints);
      }

      public void drawString(String str, int x, int y) 
      {
        original.drawString(str, x, y);
      }

      public void drawString(AttributedCharacterIterator iterator, int x, int y) 
      {
        original.drawString(iterator, x, y);
      }

      public boolean drawImage(Image img, int x, int y, ImageObserver observer) 
      {
        return original.drawImage(img, x, y, observer);
      }

      public boolean drawImage(Image img, int x, int y,
                               int width, int height,
                               ImageObserver observer) 
      {
        return original.drawImage(img, x, y, width, height, observer);
      }

      public boolean drawImage(Image img, int x, int y,
                               Color bgcolor, ImageObserver observer) 
      {
        return original.drawImage(img, x, y, bgcolor, observer);
      }

      public boolean drawImage(Image img, int x, int y,
                               int width, int height,
                               Color bgcolor, ImageObserver observer) 
      {
        return original.drawImage(img, x, y, width, height, bgcolor, observer);
      }

      public boolean drawImage(Image img,
                               int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2,
                               ImageObserver observer) 
      {
        return original.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
      }

      public boolean drawImage(Image img,
                               int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2,
                               Color bgcolor, ImageObserver observer) 
      {
        return original.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
      }

      public void dispose() 
      {
        // Disposes the wrapped Graphics only when it was made by create(), then drops the
        // reference. Any later call on this wrapper throws NullPointerException.
        if (ownsOriginal && original != null)
          original.dispose();
        original = null;
      }
  }
  
  /**
   * The class holds only static methods and is never instantiated.
   */
  private IltGraphicPrim()
  {
  }

}
