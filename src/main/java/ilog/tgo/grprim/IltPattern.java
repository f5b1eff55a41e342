/*
 * Provides fill patterns that paint rectangles and polygons with a main color, optionally over a
 * base color. The variants are a solid fill and regularly spaced horizontal, vertical, diagonal or
 * antidiagonal lines, each drawn either continuous or dotted. NewGridPattern and
 * NewSkewGridPattern pick a line pattern and a line drawer from two steps. Each line pattern works
 * out which lines cross the clipped area and passes every visible span to its drawer. All fills
 * lock the Graphics, set the main color and restore the previous color in finally. Each class
 * writes a version byte when serialized, and line patterns also round-trip through a
 * dash-separated string.
 */
package ilog.tgo.grprim;

import ilog.tgo.util.M;
import ilog.tgo.util.Trace;
import ilog.util.IlGraphicPrim;
import ilog.util.IlIntPolygon;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlPattern;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * A class representing a pattern.
 * 
 * A pattern is like a brush which is used to fill polygons and rectangles.
 * A ilog.tgo.grprim.IltPattern.PatternWrapper instance provides an object
 * implementing an <code>IlPattern</code> interface.
 * 
 */
public abstract class IltPattern implements IlPattern {

   static final long serialVersionUID = 4715909080634472460L;

   /**
    * Class object for IltPattern, loaded on first use through loadClass and passed to the Trace
    * initialization markers at both ends of static setup.
    */
   static Class iltPatternClass;
   static {
      // Static initializers run in textual order, so this BeginInit call happens before the Solid
      // field below is created; the matching EndInit call comes after that field.
      Trace.BeginInit(iltPatternClass == null ? (iltPatternClass = loadClass("ilog.tgo.grprim.IltPattern")) : iltPatternClass);
   }

   /**
    * Fills the whole area with the main color. The transform and the base color are ignored, and
    * all instances are equal, so the shared Solid field can serve every caller that needs a plain
    * fill, including the line patterns that paint their base color through it.
    */
   public static class Solid extends IltPattern {

      static final long serialVersionUID = -3798558396036086794L;

      public Solid() {
      }

      /**
       * The string is ignored; this matches the single-String constructor form the other classes
       * here provide for string-based rebuilding.
       */
      public Solid(String s){
      }

      public boolean equals(Object obj) {
         // Equality depends only on the type, which is consistent with the constant hash code
         // below.
         return obj instanceof Solid;
      }

      public int hashCode() {
         return 11021974;
      }

      public String toString(){
         return "Solid";
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         // Solid holds no state, so only the version byte is written, and readObject accepts
         // exactly that value.
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         // Any byte other than 1 raises IlInvalidSerialVersionException, so an unexpected stream
         // fails instead of being read as this class; the same check appears in every readObject
         // in this file.
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      /**
       * Fills a rectangle described by (leftX, topY, rightX, bottomY) using the specified <code>Graphics</code> and affine transform.
       * @param cursor The graphic cursor used to paint the rectangle.
       * @param a The affine transform associated with the rectangle. It may be <code>null</code>.
       * @param leftX The left X coordinate of the rectangle to fill.
       * @param topY The top Y coordinate of the rectangle to fill.
       * @param rightX The right X coordinate of the rectangle to fill.
       * @param bottomY The bottom Y coordinate of the rectangle to fill.
       * @param color1 The main color.
       * @param color2 The base color. It may be <code>null</code>.
       */
      public void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2) {
         // Locking the Graphics keeps this fill's color change and restore from interleaving with
         // another pattern fill on the same Graphics object. Bounds are inclusive at both ends.
         // For a clip at x 10 with width 30, the last usable column is 39, so a rectangle spanning
         // columns 0 to 100 is cut to 10 through 39.
         synchronized (cursor) {
            // Figures out the intersection between the fill area and the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clip the area:
               if (leftX < clip.x)
                  leftX = clip.x;
               // The test uses >= because clip.x + clip.width is the first column outside the
               // clip; the bottom edge is handled the same way two lines below.
               if (rightX >= clip.x + clip.width)
                  rightX = clip.x + clip.width - 1;
               if (topY < clip.y)
                  topY = clip.y;
               if (bottomY >= clip.y + clip.height)
                  bottomY = clip.y + clip.height - 1;
               // The clipped rectangle can be empty, for instance when it lies entirely left of
               // the clip, and then nothing is painted.
               if (leftX > rightX || topY > bottomY)
                  return;
            }
            // The caller's color is saved and restored in finally, so it is kept even if the fill
            // throws.
            Color oldColor = cursor.getColor();
            try { 
            cursor.setColor(color1);
            // One is added to width and height because rightX and bottomY are painted too: columns
            // 10 through 39 give a width of 30.
            cursor.fillRect(leftX, topY, rightX - leftX + 1, bottomY - topY + 1);
            } finally {
               cursor.setColor(oldColor);
            }
         }
      }

      /**
       * Fills the polygon defined by (xPoints,yPoints) using the specified <code>Graphics</code> and affine transform.
       * @param cursor The graphic cursor used to paint the polygon. Non null.
       * @param a The affine transform associated with the polygon to fill. It may be <code>null</code>.
       * @param iPolygon The polygon to fill. Non null.
       * @param color1 The main color.
       * @param color2 The base color. It may be <code>null</code>.
       */
      public void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2) {
         // The outline is converted by getFillingPolygon before filling. Unlike fillRect, there is
         // no explicit clipping step here, and neither the transform nor the base color is used.
         Polygon polygon = iPolygon.getFillingPolygon();
         synchronized (cursor) {
            // The same save, set and restore of the color as in fillRect keeps the caller's color
            // after the call.
            Color oldColor = cursor.getColor();
            try { 
            cursor.setColor(color1);
            IlGraphicPrim.FillPolygon(cursor, polygon.xpoints, polygon.ypoints, polygon.npoints);
            } finally {
               cursor.setColor(oldColor);
            }
         }
      }
   }

   /**
    * The <code>IlPattern</code>: solid (each pixel in the area as the same main color).
    */
   public static IltPattern Solid = new Solid();

   static {
      Trace.EndInit(iltPatternClass == null ? (iltPatternClass = loadClass("ilog.tgo.grprim.IltPattern")) : iltPatternClass);
   }

   /**
    * Draws one vertical segment, from topY to bottomY inclusive, at a given column.
    * VerticalLinePattern chooses the columns and clips the span, then hands each span to one of
    * these drawers.
    */
   private static abstract class VerticalLineDrawer implements Serializable {

      static final long serialVersionUID = -5190519870812509672L;

      /**
       * Draws the vertical line x such that topY <= y <= bottomY.
       * @param cursor The graphic cursor used to paint the rectangle.
       */
      public abstract void drawLine(Graphics cursor, int x, int topY, int bottomY);

      /**
       * Java serialization calls each class's own writeObject and readObject. This abstract base
       * therefore writes its own version byte, separate from the byte each subclass writes and
       * checks for its fields.
       */
      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws each span as one solid segment, which gives continuous vertical lines. NewGridPattern
    * uses it when stepY is 1.
    */
   private static class ContinuousVerticalLineDrawer extends VerticalLineDrawer {

      static final long serialVersionUID = 8520402201397543026L;

      public ContinuousVerticalLineDrawer() {
      }

      /**
       * The string is ignored. The pattern classes rebuild a drawer by finding this public String
       * constructor through reflection and passing it the middle token of the pattern's string
       * form.
       */
      public ContinuousVerticalLineDrawer(String s) {
      }

      /**
       * @see #VerticalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int x, int topY, int bottomY) {
         cursor.drawLine(x, topY, x, bottomY);
      }

      public boolean equals(Object obj) {
         // Equality and the constant hash depend only on the type, since the drawer has no fields.
         return obj instanceof ContinuousVerticalLineDrawer;
      }

      public int hashCode() {
         return 11031975;
      }

      public String toString(){
         // Returns the class name. In a pattern's string form it becomes the middle token, which
         // the String constructor above ignores.
         return getClass().getName();
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws a span as isolated points spaced step pixels apart instead of a solid segment.
    * NewGridPattern uses it when neither step is 1.
    */
   private static class DottedVerticalLineDrawer extends VerticalLineDrawer {

      static final long serialVersionUID = -3283693237959739091L;

      /**
       * Distance in pixels between dots along the column; it takes part in equality, hashing,
       * toString and the serialized form.
       */
      private int step;

      DottedVerticalLineDrawer(int step){
         this.step = step;
      }

      public DottedVerticalLineDrawer(String s){
         // Parses the middle token written by toString, so a drawer with step 3 is written as "3"
         // and rebuilt from it. Non-numeric text throws NumberFormatException from
         // Integer.parseInt.
         this.step = Integer.parseInt(s);
      }

      public boolean equals(Object obj) {
         // Two dotted drawers are equal only if their steps match, and hashCode multiplies that
         // same step, so equal drawers hash alike.
         if(obj instanceof DottedVerticalLineDrawer)
            return step == ((DottedVerticalLineDrawer)obj).step;
         else
            return false;
      }

      public int hashCode() {
         return step*10007;
      }

      public String toString(){
         return Integer.toString(step);
      }

      /**
       * @see #VerticalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int x, int topY, int bottomY) {
         // The first and last dot rows come from M.RoundUp and M.RoundDown applied to the span
         // ends with step, and the loop then advances by step. When firstY ends up above lastY, no
         // point is drawn.
         int firstY = M.RoundUp(topY, step);
         int lastY = M.RoundDown(bottomY, step);
         for (int y = firstY; y <= lastY; y += step)
            IlGraphicPrim.DrawPoint(cursor, x, y);
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // The step is written after the version byte, and readObject reads them back in the same
         // order.
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Creates the vertical line pattern for NewGridPattern; the drawer chooses between solid and
    * dotted columns.
    */
   private static IltPattern newVerticalLinePattern(IltPattern.VerticalLineDrawer lineDrawer, int step) {
      return new VerticalLinePattern(lineDrawer, step);
   }

   /**
    * Draws one horizontal segment, from leftX to rightX inclusive, on a given row.
    * HorizontalLinePattern chooses the rows and clips the span.
    */
   private static abstract class HorizontalLineDrawer implements Serializable {

      static final long serialVersionUID = 1835882940316936475L;

      /**
       * Draws the horizontal line y such that leftX <= x <= rightX.
       * @param cursor The graphic cursor used to paint the rectangle.
       */
      public abstract void drawLine(Graphics cursor, int leftX, int rightX, int y);

      /**
       * Like the vertical base class, this writes only its own version byte; subclasses add theirs
       * and their data.
       */
      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws each span as a solid segment, giving continuous horizontal lines; NewGridPattern uses
    * it when stepX is 1.
    */
   private static class ContinuousHorizontalLineDrawer extends HorizontalLineDrawer {

      static final long serialVersionUID = -2328618186141130883L;

      public ContinuousHorizontalLineDrawer() {
      }

      /**
       * Ignores its string so that HorizontalLinePattern(String) can rebuild it through the
       * reflective String constructor.
       */
      public ContinuousHorizontalLineDrawer(String s) {
      }

      /**
       * @see #HorizontalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int y) {
         cursor.drawLine(leftX, y, rightX, y);
      }

      public boolean equals(Object obj)  {
         return obj instanceof ContinuousHorizontalLineDrawer;
      }

      public int hashCode() {
         return 10022074;
      }

      public String toString(){
         // Returns a fixed short name rather than the class name. Only the first token of a
         // pattern's string form selects the class, so this middle token is ignored when
         // rebuilding.
         return "ContinuousHorizontalLineDrawer";
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws a horizontal span as points spaced step pixels apart; NewGridPattern passes the smaller
    * of the two steps as step.
    */
   private static class DottedHorizontalLineDrawer extends HorizontalLineDrawer {

      static final long serialVersionUID = -6867477975876021233L;

      /**
       * Distance in pixels between dots along the row; it takes part in equality, hashing,
       * toString and serialization.
       */
      private int step;

      DottedHorizontalLineDrawer(int step){
         this.step = step;
      }

      public DottedHorizontalLineDrawer(String s){
         // Rebuilds from the decimal text written by toString; non-numeric text throws
         // NumberFormatException.
         this.step = Integer.parseInt(s);
      }

      public boolean equals(Object obj) {
         if(obj instanceof DottedHorizontalLineDrawer)
            return step == ((DottedHorizontalLineDrawer)obj).step;
         else
            return false;
      }

      public int hashCode() {
         return step*22567;
      }

      public String toString(){
         return Integer.toString(step);
      }

      /**
       * @see #HorizontalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int y) {
         // Dot columns come from M.RoundUp and M.RoundDown applied to leftX and rightX with step,
         // and the loop then advances by step. An empty range draws nothing.
         int firstX = M.RoundUp(leftX, step);
         int lastX = M.RoundDown(rightX, step);
         for (int x = firstX; x <= lastX; x += step)
            IlGraphicPrim.DrawPoint(cursor, x, y);
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // The version byte comes first and then the step, matching the order used by readObject.
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Creates the horizontal line pattern for NewGridPattern; the drawer chooses between solid and
    * dotted rows.
    */
   private static IltPattern newHorizontalLinePattern(IltPattern.HorizontalLineDrawer lineDrawer, int step) {
      return new HorizontalLinePattern(lineDrawer, step);
   }

   /**
    * Returns the <code>Patterns</code> object corresponding to the specified horizontal and vertical steps.
    */
   public static IltPattern NewGridPattern(int stepX, int stepY) {
      // Non-positive steps raise an Error rather than an exception. Examples of each case: (1,1)
      // is solid; (1,4) gives continuous horizontal lines every 4 rows; (3,1) gives continuous
      // vertical lines every 3 columns.
      if (stepX <= 0 || stepY <= 0)
         throw new Error("IltPattern.NewGridPattern: invalid arguments");
      if (stepX == 1 && stepY == 1)
         return IltPattern.Solid;
      if (stepX == 1)
         return newHorizontalLinePattern(new IltPattern.ContinuousHorizontalLineDrawer(), stepY);
      if (stepY == 1)
         return newVerticalLinePattern(new IltPattern.ContinuousVerticalLineDrawer(), stepX);
      if (stepX <= stepY)
         return newHorizontalLinePattern(new IltPattern.DottedHorizontalLineDrawer(stepX), stepY);
      return newVerticalLinePattern(new IltPattern.DottedVerticalLineDrawer(stepY), stepX);
   }

   /**
    * Draws one diagonal span between leftX and rightX. Each drawer computes y from x and the line
    * number itself: the variants ending in 1 use y = x - line, which matches the x - y numbering
    * of DiagonalLinePattern. The variants ending in 2 use y = line - x, which matches the x + y
    * numbering of AntidiagonalLinePattern.
    */
   private static abstract class DiagonalLineDrawer implements Serializable {

      static final long serialVersionUID = 8300752530175817372L;

      /**
       * Draws the diagonal line <code>line</code> such that <code>leftX &lt;= x &lt;= rightX</code>.
       * The other coordinate is given by <code>x - line</code> or <code>line - x</code>,
       * depending on the drawer.
       * @param cursor The graphic cursor used to paint the rectangle.
       * @param leftX Left limit.
       * @param rightX Right limit.
       * @param line The line diagonal coefficient
       * @param origin The origin X coordinate, used to align the dots.
       */
      public abstract void drawLine(Graphics cursor, int leftX, int rightX, int line, int origin);

      /**
       * Writes only this base class's version byte; subclasses with a step append it in their own
       * writeObject.
       */
      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws a solid segment along y = x - line. NewSkewGridPattern uses it when stepX is 2.
    */
   private static class ContinuousDiagonalLineDrawer1 extends DiagonalLineDrawer {

      static final long serialVersionUID = -2299088056101952350L;

      public ContinuousDiagonalLineDrawer1() {
      }

      public ContinuousDiagonalLineDrawer1(String s) {
      }

      /**
       * @see #DiagonalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int line, int origin) {
         cursor.drawLine(leftX, leftX - line, rightX, rightX - line);
      }

      public boolean equals(Object obj) {
         return obj instanceof ContinuousDiagonalLineDrawer1;
      }

      public int hashCode() {
         return 23081937;
      }

      public String toString(){
         // The class name becomes the ignored middle token in the pattern's string form.
         return getClass().getName();
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws a solid segment along y = line - x. NewSkewGridPattern uses it when stepY is 2.
    */
   private static class ContinuousDiagonalLineDrawer2 extends DiagonalLineDrawer {

      static final long serialVersionUID = 5049688587383762780L;

      public ContinuousDiagonalLineDrawer2() {
      }

      public ContinuousDiagonalLineDrawer2(String s) {
      }

      /**
       * @see #DiagonalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int line, int origin) {
         cursor.drawLine(leftX, line - leftX, rightX, line - rightX);
      }

      public boolean equals(Object obj) {
         return obj instanceof ContinuousDiagonalLineDrawer2;
      }

      public int hashCode() {
         return 25121999;
      }

      public String toString(){
         return getClass().getName();
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws dots along y = x - line, step pixels apart in x. NewSkewGridPattern passes half of
    * stepX as step.
    */
   private static class DottedDiagonalLineDrawer1 extends DiagonalLineDrawer {

      static final long serialVersionUID = -7187755661896169492L;

      /**
       * Horizontal distance in pixels between dots on a line. It takes part in equality, hashing,
       * toString and serialization.
       */
      private int step;

      DottedDiagonalLineDrawer1(int step){
         this.step = step;
      }

      public DottedDiagonalLineDrawer1(String s){
         // Rebuilds from the decimal text written by toString; non-numeric text throws
         // NumberFormatException.
         this.step = Integer.parseInt(s);
      }

      public boolean equals(Object obj) {
         if(obj instanceof DottedDiagonalLineDrawer1)
            return step == ((DottedDiagonalLineDrawer1)obj).step;
         else
            return false;
      }

      public int hashCode() {
         return step*22381;
      }

      public String toString(){
         return Integer.toString(step);
      }

      /**
       * @see #DiagonalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int line, int origin) {
         // x is taken relative to origin before M.RoundUp and M.RoundDown and shifted back
         // afterwards. The columns that get dots therefore depend on the origin the pattern passes
         // in, its floored x translation, rather than on device column 0.
         int firstX = M.RoundUp(leftX - origin, step) + origin;
         int lastX = M.RoundDown(rightX - origin, step) + origin;
         // Each dot's y is derived from its x through y = x - line, so every point stays on the
         // requested diagonal.
         for (int x = firstX; x <= lastX; x += step)
            IlGraphicPrim.DrawPoint(cursor, x, x - line);
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // The step follows the version byte, in the order readObject reads them.
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Draws dots along y = line - x, step pixels apart in x. NewSkewGridPattern passes half of
    * stepY as step.
    */
   private static class DottedDiagonalLineDrawer2 extends DiagonalLineDrawer {

      static final long serialVersionUID = 1339263188281556426L;

      /**
       * Horizontal distance in pixels between dots on an antidiagonal line. It takes part in
       * equality, hashing, toString and serialization.
       */
      private int step;

      DottedDiagonalLineDrawer2(int step){
         this.step = step;
      }

      public DottedDiagonalLineDrawer2(String s){
         this.step = Integer.parseInt(s);
      }

      public boolean equals(Object obj) {
         if(obj instanceof DottedDiagonalLineDrawer2)
            return step == ((DottedDiagonalLineDrawer2)obj).step;
         else
            return false;
      }

      public int hashCode() {
         return step*9007;
      }

      public String toString(){
         return Integer.toString(step);
      }

      /**
       * @see #DiagonalLineDrawer.drawLine
       */
      public void drawLine(Graphics cursor, int leftX, int rightX, int line, int origin) {
         // Dot columns are chosen relative to origin, as in DottedDiagonalLineDrawer1, and each
         // dot's y is computed as line - x.
         int firstX = M.RoundUp(leftX - origin, step) + origin;
         int lastX = M.RoundDown(rightX - origin, step) + origin;
         for (int x = firstX; x <= lastX; x += step)
            IlGraphicPrim.DrawPoint(cursor, x, line - x);
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // The step follows the version byte, in the order readObject reads them.
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }
   }

   /**
    * Creates a pattern whose lines are numbered by x - y; the drawer given should compute y = x -
    * line.
    */
   private static IltPattern newDiagonalLinePattern(IltPattern.DiagonalLineDrawer lineDrawer, int step) {
      return new DiagonalLinePattern(lineDrawer, step);
   }

   /**
    * Creates a pattern whose lines are numbered by x + y; the drawer given should compute y = line
    * - x.
    */
   private static IltPattern newAntidiagonalLinePattern(IltPattern.DiagonalLineDrawer lineDrawer, int step) {
      return new AntidiagonalLinePattern(lineDrawer, step);
   }

   /**
    * Returns the <code>Patterns</code> object corresponding to the specified horizontal and vertical steps of the skewed grid.
    */
   public static IltPattern NewSkewGridPattern(int stepX, int stepY) {
      // Rejects non-positive steps and the case where both steps are odd. So (3,5) throws, while
      // (3,4) and (4,5) are accepted.
      if (stepX <= 0 || stepY <= 0 || ((stepX & 1) != 0 && (stepY & 1) != 0))
         throw new Error("IltPattern.NewSkewGridPattern: invalid arguments");
      // (1,2) and (2,1) are treated as a full fill and return the shared Solid pattern.
      if ((stepX == 1 && stepY == 2) || (stepX == 2 && stepY == 1))
         return IltPattern.Solid;
      if (stepX == 2)
         return newDiagonalLinePattern(new IltPattern.ContinuousDiagonalLineDrawer1(), stepY);
      // With stepY 2, the result is continuous lines of constant x + y spaced stepX apart in that
      // value.
      if (stepY == 2)
         return newAntidiagonalLinePattern(new IltPattern.ContinuousDiagonalLineDrawer2(), stepX);
      // An even stepY smaller than stepX, or any even stepY with stepX = 1, gives antidiagonal
      // lines stepX apart, with a dot every stepY >> 1 pixels in x. For example, (8,4) gives
      // lines 8 apart with a dot every 2 pixels.
      if ((stepY & 1) == 0 && (stepY < stepX || stepX == 1))
         return newAntidiagonalLinePattern(new IltPattern.DottedDiagonalLineDrawer2(stepY >> 1), stepX);
      return newDiagonalLinePattern(new IltPattern.DottedDiagonalLineDrawer1(stepX >> 1), stepY);
   }

   /**
    * Fills with lines of constant x - y, which run down and to the right on screen, spaced step
    * apart in that value. Every line span is clipped here and then handed to the drawer.
    */
   public static class DiagonalLinePattern extends IltPattern {

      static final long serialVersionUID = 5271882297894057074L;

      /**
       * Spacing between consecutive drawn values of x - y; it is also used as the stride of the
       * line loops.
       */
      private int step;
      /**
       * Draws each visible span. NewSkewGridPattern always supplies a drawer that computes y = x -
       * line.
       */
      private IltPattern.DiagonalLineDrawer drawer;

      DiagonalLinePattern(IltPattern.DiagonalLineDrawer d, int step){
         drawer = d;
         this.step = step;
      }

      /**
       * Parses the toString form: drawer class name, a token for that class's public String
       * constructor, and the step, separated by dashes. Reflection failures are caught, leave
       * drawer null and end in IllegalArgumentException carrying the input. A string without
       * tokens skips parsing and leaves drawer null and step 0.
       */
      public DiagonalLinePattern(String s) {
         Class drawerClass = null;
         String oFrame = null;
         StringTokenizer t = new StringTokenizer(s, "-");
         if (t.hasMoreTokens()){
            try {
               drawerClass = Class.forName(t.nextToken());
               oFrame = t.nextToken();
               // String.class is fetched once into stringClass and reused for the getConstructor
               // lookup.
               Constructor c = drawerClass.getConstructor(new Class[]{stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
               drawer = (IltPattern.DiagonalLineDrawer)c.newInstance(new Object []{oFrame});
               step = Integer.parseInt(t.nextToken());
            } catch (InvocationTargetException e){
            } catch (ClassNotFoundException e){
            } catch (NoSuchMethodException e){
            } catch (IllegalAccessException e){
            } catch (InstantiationException e) {
            }
            if (drawer == null)
               throw new IllegalArgumentException(s);
         }
      }

      public String toString(){
         // Builds the text the String constructor parses back: drawer class name, drawer toString
         // and step, joined by dashes. It dereferences drawer, so drawer must be set.
         StringBuffer b = new StringBuffer(drawer.getClass().getName());
         b.append("-");
         b.append(drawer.toString());
         b.append("-");
         b.append(Integer.toString(step));
         return b.toString();
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillRect
       */
      public void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2) {
         // Clipping is the same as in Solid.fillRect. The base color, when given, is then painted
         // over exactly the clipped rectangle before any line, so the lines appear on top of it.
         synchronized (cursor) {
            // Figures out the intersection between the fill area and the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clip the area:
               if (leftX < clip.x)
                  leftX = clip.x;
               if (rightX >= clip.x + clip.width)
                  rightX = clip.x + clip.width - 1;
               if (topY < clip.y)
                  topY = clip.y;
               if (bottomY >= clip.y + clip.height)
                  bottomY = clip.y + clip.height - 1;
               if (leftX > rightX || topY > bottomY)
                  return;
            }
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillRect(cursor, a, leftX, topY, rightX, bottomY, color2, null);
            // Fill the area with color1:
            // Update any dependency of the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            // tx - ty is the x - y value of the floored translated origin: a translation of 2.7
            // counts as 2, and -0.5 counts as -1. Line bounds are computed relative to it with
            // M.RoundUp and M.RoundDown and then shifted back, so the chosen lines follow the
            // translation instead of the device origin.
            int minFactor = tx - ty;
            // Over the rectangle, x - y runs from leftX - bottomY to rightX - topY; for x 0..9 and
            // y 0..4, that is -4 to 9.
            int firstLine = M.RoundUp(leftX - bottomY - minFactor, step);
            int lastLine = M.RoundDown(rightX - topY - minFactor, step);
            firstLine += minFactor;
            lastLine += minFactor;
            // A small rectangle may fall between two lines, and then only the base color is
            // painted.
            if (firstLine <= lastLine) {
               Color oldColor = cursor.getColor();
               try { 
               // On line L, the points with y = x - L inside topY..bottomY have x between L + topY
               // and L + bottomY, and this range is intersected with leftX..rightX. For L = 2 in
               // the rectangle above, x runs from 2 to 6, which gives (2,0) through (6,4). tx is
               // passed as the origin so that dotted drawers align their dots with the
               // translation.
               cursor.setColor(color1);
               for (int line = firstLine; line <= lastLine; line += step)
                  drawer.drawLine(cursor, Math.max(leftX, line+topY), Math.min(rightX, line+bottomY), line, tx);
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillPolygon
       */
      public void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2) {
         // Holds the Graphics lock for the whole fill, including the base fill done through the
         // shared Solid instance, which takes the same lock again on the same thread.
         synchronized (cursor) {
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillPolygon(cursor, a, iPolygon, color2, null);
            // First, finds the minimum and maximum line factors:
            int minFactor = Integer.MAX_VALUE;
            int maxFactor = Integer.MIN_VALUE;
            // x - y is linear, so its extremes over the polygon occur at vertices, and scanning
            // the vertices gives the full range of lines that can cross the shape.
            int npoints = iPolygon.npoints;
            int[] xpoints = iPolygon.xpoints;
            int[] ypoints = iPolygon.ypoints;
            for (int i = 0; i < npoints; i++) {
               int factor = xpoints[i] - ypoints[i];
               if (factor < minFactor)
                  minFactor = factor;
               if (factor > maxFactor)
                  maxFactor = factor;
            }
            // Limits the line factors to the clip area:
            Rectangle clip = cursor.getClipBounds();
            // Inside the clip, x - y runs from clip.x - (clip.y + clip.height - 1) to (clip.x +
            // clip.width - 1) - clip.y. For a clip at (0,0) sized 10 by 5, that is -4 to 9, and
            // lines outside this range are skipped.
            if (clip != null) {
               // Clips the factors:
               if (minFactor < clip.x - clip.y - clip.height + 1)
                  minFactor = clip.x - clip.y - clip.height + 1;
               if (maxFactor > clip.x - clip.y + clip.width - 1)
                  maxFactor = clip.x - clip.y + clip.width - 1;
            }
            // Update any dependency of the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            // The factor range is aligned to the translated origin exactly as in fillRect: offset
            // by tx - ty, passed through M.RoundUp or M.RoundDown, and shifted back.
            int minFactor2 = tx - ty;
            minFactor = M.RoundUp(minFactor - minFactor2, step);
            maxFactor = M.RoundDown(maxFactor - minFactor2, step);
            minFactor += minFactor2;
            maxFactor += minFactor2;
            if (minFactor <= maxFactor) {
               Color oldColor = cursor.getColor();
               try { 
               cursor.setColor(color1);
               // Computes the line Equation:
               npoints = iPolygon.npoints;
               xpoints = iPolygon.xpoints;
               ypoints = iPolygon.ypoints;
               // Each vertex (x, y) is mapped to (x, x - y). In that sheared space every line x -
               // y = factor is horizontal, so horizontalLineIntersection(factor) on the new
               // polygon returns the x spans where the diagonal lies inside the original shape,
               // under the same fill rule.
               int[] xyPointsAux = new int[npoints];
               for (int i = 0; i < npoints; i++)
                  xyPointsAux[i] = xpoints[i] - ypoints[i];
               IltPolygon lPolygon = new IltPolygon(xpoints, xyPointsAux, npoints, iPolygon.fillRule);
               // Draws the path for each line (in the X,Y world):
               for (int factor = minFactor; factor <= maxFactor; factor += step) {
                  // Search the line Intersection for a specified factor:
                  Enumeration intervals = lPolygon.horizontalLineIntersection(factor);
                  while (intervals.hasMoreElements()) {
                     IlIntPolygon.HorizontalInterval interval = (IlIntPolygon.HorizontalInterval)intervals.nextElement();
                     int leftX = interval.x1;
                     int rightX = interval.x2;
                     // Limits the lines to the clip area:
                     if (clip != null) {
                        // Limits the interval:
                        if (leftX < clip.x)
                           leftX = clip.x;
                        if (rightX >= clip.x + clip.width)
                           rightX = clip.x + clip.width - 1;
                        // On this line, the y at column x is x - factor. A left end above the clip
                        // moves right to the column whose y is clip.y, and a right end below the
                        // clip moves left to the column whose y is the last clip row. With factor
                        // 2 and clip rows 0 to 4, x is limited to 2 through 6.
                        if (leftX - factor < clip.y)
                           leftX = factor + clip.y;
                        if (rightX - factor >= clip.y + clip.height)
                           rightX = factor + clip.y + clip.height - 1;
                     }
                     // Here leftX, rightX and factor are in integer coordinates !
                     if (leftX <= rightX)
                        drawer.drawLine(cursor, leftX, rightX, factor, tx);
                  }
               }
               } finally {
                  // Restores the caller's color even if intersection or drawing throws, like every
                  // fill in this file.
                  cursor.setColor(oldColor);
               }               
            }
         }
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // Writes the drawer as an object and then the step, after the version byte; readObject
         // reads them back in this order.
         stream.writeObject(drawer);
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            // The cast requires a diagonal drawer in the stream; any other type fails with
            // ClassCastException.
            drawer = (DiagonalLineDrawer)stream.readObject();
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      public boolean equals(Object obj) {
         if(obj instanceof DiagonalLinePattern){
            DiagonalLinePattern p = (DiagonalLinePattern)obj;
            // Patterns are equal when their steps match and their drawers are either both null or
            // equal.
            return step == p.step && (drawer == p.drawer || (drawer != null && drawer.equals(p.drawer)));
         } else
            return false;
      }

      public int hashCode() {
         // Combines the step and the drawer hash in a float and returns the float's bits. Equal
         // patterns produce the same float, so they hash alike.
         return Float.floatToIntBits(1.62276f*step+(drawer != null ? drawer.hashCode() : 0));
      }

      /**
       * String.class, fetched lazily for the reflective constructor lookup in the String
       * constructor.
       */
      private static Class stringClass;

      /**
       * Turns a failed lookup into NoClassDefFoundError, which is unchecked, so the constructor
       * needs no handler for it.
       */
      static Class loadClass(String className) {
         Class result = null;
         try { 
            result = Class.forName(className);
         }
         catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         return result;
      }
   }

   /**
    * Fills with lines of constant x + y, which run up and to the right on screen, spaced step
    * apart in that value. Drawers compute y = line - x, and the structure mirrors
    * DiagonalLinePattern.
    */
   public static class AntidiagonalLinePattern extends IltPattern {

      static final long serialVersionUID = -7875317741675560333L;

      private int step;
      /**
       * Draws each visible span. NewSkewGridPattern always supplies a drawer that computes y =
       * line - x.
       */
      private IltPattern.DiagonalLineDrawer drawer;

      AntidiagonalLinePattern(IltPattern.DiagonalLineDrawer d, int step){
         drawer = d;
         this.step = step;
      }

      /**
       * Parses the same dash-separated form as DiagonalLinePattern(String), with the same handling
       * of reflection failures and empty input.
       */
      public AntidiagonalLinePattern(String s) {
         Class drawerClass = null;
         String oFrame = null;
         StringTokenizer t = new StringTokenizer(s, "-");
         if (t.hasMoreTokens()){
            try {
               drawerClass = Class.forName(t.nextToken());
               oFrame = t.nextToken();
               Constructor c = drawerClass.getConstructor(new Class[]{stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
               drawer = (IltPattern.DiagonalLineDrawer)c.newInstance(new Object [] {oFrame});
               step = Integer.parseInt(t.nextToken());
            } catch (InvocationTargetException e){
            } catch (ClassNotFoundException e){
            } catch (NoSuchMethodException e){
            } catch (IllegalAccessException e){
            } catch (InstantiationException e) {
            }
            if (drawer == null)
               throw new IllegalArgumentException(s);
         }
      }

      public String toString(){
         // Produces the string that the String constructor parses back; drawer must be set.
         StringBuffer b = new StringBuffer(drawer.getClass().getName());
         b.append("-");
         b.append(drawer.toString());
         b.append("-");
         b.append(Integer.toString(step));
         return b.toString();
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillRect
       */
      public void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2) {
         // Clips and paints the base color exactly as DiagonalLinePattern.fillRect does, before
         // any line is drawn.
         synchronized (cursor) {
            // Figures out the intersection between the fill area and the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clip the area:
               if (leftX < clip.x)
                  leftX = clip.x;
               if (rightX >= clip.x + clip.width)
                  rightX = clip.x + clip.width - 1;
               if (topY < clip.y)
                  topY = clip.y;
               if (bottomY >= clip.y + clip.height)
                  bottomY = clip.y + clip.height - 1;
               if (leftX > rightX || topY > bottomY)
                  return;
            }
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillRect(cursor, a, leftX, topY, rightX, bottomY, color2, null);
            // Fill the area with color1:
            // Update any dependency of the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            // tx + ty is the x + y value of the floored translated origin. Bounds are taken
            // relative to it and shifted back, so the chosen lines follow the translation.
            int minFactor = tx + ty;
            // Over the rectangle, x + y runs from leftX + topY to rightX + bottomY; for x 0..9 and
            // y 0..4, that is 0 to 13.
            int firstLine = M.RoundUp(leftX + topY - minFactor, step);
            int lastLine = M.RoundDown(rightX + bottomY - minFactor, step);
            firstLine += minFactor;
            lastLine += minFactor;
            if (firstLine <= lastLine) {
               Color oldColor = cursor.getColor();
               try {
               // On line L, y = L - x stays within topY..bottomY when x is between L - bottomY and
               // L - topY. For L = 6 above, x runs from 2 to 6, which gives (2,4) through (6,0).
               cursor.setColor(color1);
               for (int line = firstLine; line <= lastLine; line += step)
                  drawer.drawLine(cursor, Math.max(leftX, line-bottomY), Math.min(rightX, line-topY), line, tx);
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillPolygon
       */
      public void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2) {
         // Holds the Graphics lock for the whole fill; the nested base fill through Solid takes
         // the same lock again on this thread.
         synchronized (cursor) {
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillPolygon(cursor, a, iPolygon, color2, null);
            // First, finds the minimum and maximum line factors:
            int minFactor = Integer.MAX_VALUE;
            int maxFactor = Integer.MIN_VALUE;
            int npoints = iPolygon.npoints;
            int[] xpoints = iPolygon.xpoints;
            int[] ypoints = iPolygon.ypoints;
            for (int i = 0; i < npoints; i++) {
               // The x + y value of each vertex; its extremes over the polygon occur at vertices
               // because the function is linear.
               int factor = xpoints[i] + ypoints[i];
               if (factor < minFactor)
                  minFactor = factor;
               if (factor > maxFactor)
                  maxFactor = factor;
            }
            // Limits the line factors to the clip area:
            Rectangle clip = cursor.getClipBounds();
            // Inside the clip, x + y runs from clip.x + clip.y to the sum of the last column and
            // the last row, hence the -2. For a clip at (0,0) sized 10 by 5, that is 0 to 13.
            if (clip != null) {
               // Clips the factors:
               if (minFactor < clip.x + clip.y)
                  minFactor = clip.x + clip.y;
               if (maxFactor > clip.x + clip.y + clip.width + clip.height - 2)
                  maxFactor = clip.x + clip.y + clip.width + clip.height - 2;
            }
            // Update any dependency on the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            int minFactor2 = tx + ty;
            // The translation offset is subtracted before M.RoundUp and M.RoundDown and added back
            // afterwards, the same alignment as fillRect, only written in separate steps.
            minFactor -= minFactor2;
            maxFactor -= minFactor2;
            int firstLine = M.RoundUp(minFactor, step);
            int lastLine = M.RoundDown(maxFactor, step);
            firstLine += minFactor2;
            lastLine += minFactor2;
            if (firstLine <= lastLine) {
               Color oldColor = cursor.getColor();
               try {
               cursor.setColor(color1);
               // Computes the line Equation:
               npoints = iPolygon.npoints;
               xpoints = iPolygon.xpoints;
               ypoints = iPolygon.ypoints;
               // Each vertex maps to (x, x + y), so every antidiagonal x + y = factor becomes a
               // horizontal line whose spans horizontalLineIntersection returns.
               int[] xyPointsAux = new int[npoints];
               for (int i = 0; i < npoints; i++)
                  xyPointsAux[i] = xpoints[i] + ypoints[i];
               IltPolygon lPolygon = new IltPolygon(xpoints, xyPointsAux, npoints, iPolygon.fillRule);
               // Draws the path for each line (in the X,Y world):
               for (int factor = firstLine; factor <= lastLine; factor += step) {
                  // Search the line Intersection for a specified factor:
                  Enumeration intervals = lPolygon.horizontalLineIntersection(factor);
                  while (intervals.hasMoreElements()) {
                     IlIntPolygon.HorizontalInterval interval = (IlIntPolygon.HorizontalInterval)intervals.nextElement();
                     int leftX = interval.x1;
                     int rightX = interval.x2;
                     // Limits the lines to the clip area:
                     if (clip != null) {
                        // Limits the interval:
                        if (leftX < clip.x)
                           leftX = clip.x;
                        if (rightX >= clip.x + clip.width)
                           rightX = clip.x + clip.width - 1;
                        // Here y at column x is factor - x, which falls as x grows. A left end
                        // below the clip moves right to where y is the last clip row, and a right
                        // end above the clip moves left to where y equals clip.y.
                        if (factor - leftX >= clip.y + clip.height)
                           leftX = factor - (clip.y + clip.height - 1);
                        if (factor - rightX < clip.y)
                           rightX = factor - (clip.y);
                     }
                     // Here leftX, rightX and factor are in integer coordinates !
                     if (leftX <= rightX)
                        drawer.drawLine(cursor, leftX, rightX, factor, tx);
                  }
               }
               } finally {
                  cursor.setColor(oldColor);
               }               
            }
         }
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // Writes the drawer object and then the step, after the version byte, matching
         // readObject.
         stream.writeObject(drawer);
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            drawer = (DiagonalLineDrawer)stream.readObject();
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      public boolean equals(Object obj) {
         if(obj instanceof AntidiagonalLinePattern){
            AntidiagonalLinePattern p = (AntidiagonalLinePattern)obj;
            // Equality requires matching steps and drawers that are either both null or equal.
            return step == p.step && (drawer == p.drawer || (drawer != null && drawer.equals(p.drawer)));
         } else
            return false;
      }

      public int hashCode() {
         // Same float-based hashing as DiagonalLinePattern, with a different multiplier for the
         // step.
         return Float.floatToIntBits(3.49276f*step+(drawer != null ? drawer.hashCode() : 0));
      }

      /**
       * String.class, fetched lazily for the reflective constructor lookup.
       */
      private static Class stringClass;

      /**
       * Wraps a missing class in NoClassDefFoundError so the lookup needs no checked handling.
       */
      static Class loadClass(String className) {
         Class result = null;
         try { 
            result = Class.forName(className);
         }
         catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         return result;
      }
   }

   /**
    * Fills with vertical lines spaced step apart along x. Only the x translation affects which
    * columns are drawn.
    */
   public static class VerticalLinePattern extends IltPattern {

      static final long serialVersionUID = -6462193266039512228L;

      private int step;
      /**
       * Draws each clipped column span, as a solid segment or as dots depending on the drawer
       * chosen by NewGridPattern.
       */
      private IltPattern.VerticalLineDrawer drawer;

      VerticalLinePattern(IltPattern.VerticalLineDrawer d, int step){
         drawer = d;
         this.step = step;
      }

      /**
       * Parses the same dash-separated form as the other line patterns, but expects a vertical
       * line drawer class.
       */
      public VerticalLinePattern(String s) {
         Class drawerClass = null;
         String oFrame = null;
         StringTokenizer t = new StringTokenizer(s, "-");
         if (t.hasMoreTokens()){
            try {
               drawerClass = Class.forName(t.nextToken());
               oFrame = t.nextToken();
               Constructor c = drawerClass.getConstructor(new Class[]{stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
               drawer = (IltPattern.VerticalLineDrawer)c.newInstance(new Object []{oFrame});
               step = Integer.parseInt(t.nextToken());
            } catch (InvocationTargetException e){
            } catch (ClassNotFoundException e){
            } catch (NoSuchMethodException e){
            } catch (IllegalAccessException e){
            } catch (InstantiationException e) {
            }
            if (drawer == null)
               throw new IllegalArgumentException(s);
         }
      }

      public String toString(){
         StringBuffer b = new StringBuffer(drawer.getClass().getName());
         b.append("-");
         b.append(drawer.toString());
         b.append("-");
         b.append(Integer.toString(step));
         return b.toString();
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillRect
       */
      public void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2) {
         // Clips and paints the base color like the other line patterns before drawing any column.
         synchronized (cursor) {
            // Figures out the intersection between the fill area and the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clip the area:
               if (leftX < clip.x)
                  leftX = clip.x;
               if (rightX >= clip.x + clip.width)
                  rightX = clip.x + clip.width - 1;
               if (topY < clip.y)
                  topY = clip.y;
               if (bottomY >= clip.y + clip.height)
                  bottomY = clip.y + clip.height - 1;
               if (leftX > rightX || topY > bottomY)
                  return;
            }
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillRect(cursor, a, leftX, topY, rightX, bottomY, color2, null);
            // Fill the area with color1:
            // Update any dependency of the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            // Columns are chosen relative to the floored x translation and shifted back. Each
            // chosen column is drawn across the full clipped height topY..bottomY.
            int firstLine = M.RoundUp(leftX-tx, step);
            int lastLine = M.RoundDown(rightX-tx, step);
            firstLine += tx;
            lastLine += tx;
            if (firstLine <= lastLine) {
               Color oldColor = cursor.getColor();
               try {
               cursor.setColor(color1);
               for (int line = firstLine; line <= lastLine; line += step)
                  drawer.drawLine(cursor, line, topY, bottomY);
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillPolygon
       */
      public void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2) {
         synchronized (cursor) {
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillPolygon(cursor, a, iPolygon, color2, null);
            // First, finds the minimum and maximum line factors:
            int minFactor = Integer.MAX_VALUE;
            int maxFactor = Integer.MIN_VALUE;
            int npoints = iPolygon.npoints;
            int[] xpoints = iPolygon.xpoints;
            // The vertex x values bound the columns a vertical line can cross; they are then
            // narrowed to the clip's columns.
            for (int i = 0; i < npoints; i++) {
               int factor = xpoints[i];
               if (factor < minFactor)
                  minFactor = factor;
               if (factor > maxFactor)
                  maxFactor = factor;
            }
            // Limits the line factors to the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clips the factors:
               if (minFactor < clip.x)
                  minFactor = clip.x;
               if (maxFactor > clip.x + clip.width - 1)
                  maxFactor = clip.x + clip.width - 1;
            }
            // Update any dependency of the affine transform:
            int tx = (a == null) ? 0 : (int)Math.floor(a.getTranslateX());
            // Aligns the column range to the floored x translation in the same way as fillRect.
            minFactor = M.RoundUp(minFactor-tx, step);
            maxFactor = M.RoundDown(maxFactor-tx, step);
            minFactor += tx;
            maxFactor += tx;
            if (minFactor <= maxFactor) {
               Color oldColor = cursor.getColor();
               try {
               cursor.setColor(color1);
               // Creates a polygon symetric to the filling polygon
               // (with the same line equation as the pattern).
               // Then it is used to compute horizontal line intersections:
               IltPolygon lPolygon = new IltPolygon(iPolygon.ypoints, iPolygon.xpoints, iPolygon.npoints, iPolygon.fillRule);
               // Draws the path for each line (in the X,Y world):
               for (int factor = minFactor; factor <= maxFactor; factor += step) {
                  // Search the line Intersection for a specified factor:
                  Enumeration intervals = lPolygon.horizontalLineIntersection(factor);
                  while (intervals.hasMoreElements()) {
                     IlIntPolygon.HorizontalInterval interval = (IlIntPolygon.HorizontalInterval)intervals.nextElement();
                     // Because x and y were swapped when building lPolygon, the interval's x1 and
                     // x2 are y values on column factor, so they are clipped against the clip's
                     // rows.
                     int topY = interval.x1;
                     int bottomY = interval.x2;
                     // Limits the lines to the clip area:
                     if (clip != null) {
                        // Limits the interval:
                        if (topY < clip.y)
                           topY = clip.y;
                        if (bottomY >= clip.y + clip.height)
                           bottomY = clip.y + clip.height - 1;
                     }
                     // Here topY, bottomY and factor are in integer coordinates !
                     if (topY <= bottomY)
                        drawer.drawLine(cursor, factor, topY, bottomY);
                  }
               }
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // Writes the drawer and then the step, after the version byte, in the order readObject
         // reads them.
         stream.writeObject(drawer);
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            // The cast requires a vertical drawer in the stream.
            drawer = (VerticalLineDrawer)stream.readObject();
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      public boolean equals(Object obj) {
         if(obj instanceof VerticalLinePattern){
            VerticalLinePattern p = (VerticalLinePattern)obj;
            // Patterns are equal when their steps match and their drawers are either both null or
            // equal.
            return step == p.step && (drawer == p.drawer || (drawer != null && drawer.equals(p.drawer)));
         } else
            return false;
      }

      public int hashCode() {
         // Same float-based hashing as the other line patterns, with its own step multiplier.
         return Float.floatToIntBits(2.42273f*step+(drawer != null ? drawer.hashCode() : 0));
      }

      private static Class stringClass;

      /**
       * Used only to fetch String.class; a missing class becomes NoClassDefFoundError.
       */
      static Class loadClass(String className) {
         Class result = null;
         try { 
            result = Class.forName(className);
         }
         catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         return result;
      }
   }

   /**
    * Fills with horizontal lines spaced step apart along y. Only the y translation affects which
    * rows are drawn, and the polygon is intersected in its own coordinates.
    */
   public static class HorizontalLinePattern extends IltPattern {

      static final long serialVersionUID = 6343947284625192112L;

      private int step;
      /**
       * Draws each clipped row span, as a solid segment or as dots depending on the drawer chosen
       * by NewGridPattern.
       */
      private IltPattern.HorizontalLineDrawer drawer;

      /**
       * Parses the same dash-separated form as the other line patterns, but expects a horizontal
       * line drawer class.
       */
      public HorizontalLinePattern(String s) {
         Class drawerClass = null;
         String oFrame = null;
         StringTokenizer t = new StringTokenizer(s, "-");
         if (t.hasMoreTokens()){
            try {
               drawerClass = Class.forName(t.nextToken());
               oFrame = t.nextToken();
               Constructor c = drawerClass.getConstructor(new Class[]{stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
               drawer = (IltPattern.HorizontalLineDrawer)c.newInstance(new Object[] {oFrame});
               step = Integer.parseInt(t.nextToken());
            } catch (InvocationTargetException e){
            } catch (ClassNotFoundException e){
            } catch (NoSuchMethodException e){
            } catch (IllegalAccessException e){
            } catch (InstantiationException e) {
            }
            if (drawer == null)
               throw new IllegalArgumentException(s);
         }
      }

      public String toString(){
         // Writes the form the String constructor reads back; drawer must be set.
         StringBuffer b = new StringBuffer(drawer.getClass().getName());
         b.append("-");
         b.append(drawer.toString());
         b.append("-");
         b.append(Integer.toString(step));
         return b.toString();
      }

      HorizontalLinePattern(IltPattern.HorizontalLineDrawer d, int step){
         drawer = d;
         this.step = step;
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillRect
       */
      public void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2) {
         // Clips and paints the base color like the other line patterns before drawing any row.
         synchronized (cursor) {
            // Figures out the intersection between the fill area and the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clip the area:
               if (leftX < clip.x)
                  leftX = clip.x;
               if (rightX >= clip.x + clip.width)
                  rightX = clip.x + clip.width - 1;
               if (topY < clip.y)
                  topY = clip.y;
               if (bottomY >= clip.y + clip.height)
                  bottomY = clip.y + clip.height - 1;
               if (leftX > rightX || topY > bottomY)
                  return;
            }
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillRect(cursor, a, leftX, topY, rightX, bottomY, color2, null);
            // Fill the area with color1:
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            // Rows are chosen relative to the floored y translation and shifted back. Each chosen
            // row spans the full clipped width leftX..rightX.
            int firstLine = M.RoundUp(topY-ty, step);
            int lastLine = M.RoundDown(bottomY-ty, step);
            firstLine += ty;
            lastLine += ty;
            if (firstLine <= lastLine) {
               Color oldColor = cursor.getColor();
               try {
               cursor.setColor(color1);
               for (int line = firstLine; line <= lastLine; line += step)
                  drawer.drawLine(cursor, leftX, rightX, line);
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      /**
       * @see ilog.tgo.grprim.IltPattern#fillPolygon
       */
      public void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2) {
         synchronized (cursor) {
            // Fill the area with the base color:
            if (color2 != null)
               Solid.fillPolygon(cursor, a, iPolygon, color2, null);
            // First, finds the minimum and maximum line factors:
            int minFactor = Integer.MAX_VALUE;
            int maxFactor = Integer.MIN_VALUE;
            int npoints = iPolygon.npoints;
            int[] ypoints = iPolygon.ypoints;
            for (int i = 0; i < npoints; i++) {
               // The vertex y values bound the rows a horizontal line can cross; they are then
               // narrowed to the clip's rows.
               int factor = ypoints[i];
               if (factor < minFactor)
                  minFactor = factor;
               if (factor > maxFactor)
                  maxFactor = factor;
            }
            // Limits the line factors to the clip area:
            Rectangle clip = cursor.getClipBounds();
            if (clip != null) {
               // Clips the factors:
               if (minFactor < clip.y)
                  minFactor = clip.y;
               if (maxFactor > clip.y + clip.height - 1)
                  maxFactor = clip.y + clip.height - 1;
            }
            int ty = (a == null) ? 0 : (int)Math.floor(a.getTranslateY());
            // Aligns the row range to the floored y translation in the same way as fillRect.
            minFactor = M.RoundUp(minFactor-ty, step);
            maxFactor = M.RoundDown(maxFactor-ty, step);
            minFactor += ty;
            maxFactor += ty;
            if (minFactor <= maxFactor) {
               Color oldColor = cursor.getColor();
               try {
               cursor.setColor(color1);
               // Draws the path for each line (in the X,Y world):
               for (int factor = minFactor; factor <= maxFactor; factor += step) {
                  // Search the line Intersection for a specified factor:
                  Enumeration intervals = iPolygon.horizontalLineIntersection(factor);
                  while (intervals.hasMoreElements()) {
                     IlIntPolygon.HorizontalInterval interval = (IlIntPolygon.HorizontalInterval)intervals.nextElement();
                     // The pattern lines are the polygon's own horizontal lines, so the intervals
                     // come straight from iPolygon and only need clipping to the clip's columns.
                     int leftX = interval.x1;
                     int rightX = interval.x2;
                     // Limits the lines to the clip area:
                     if (clip != null) {
                        // Limits the interval:
                        if (leftX < clip.x)
                           leftX = clip.x;
                        if (rightX >= clip.x + clip.width)
                           rightX = clip.x + clip.width - 1;
                     }
                     // Here leftX, rightX and factor are in integer coordinates !
                     if (leftX <= rightX)
                        drawer.drawLine(cursor, leftX, rightX, factor);
                  }
               }
               } finally {
                  cursor.setColor(oldColor);
               }
            }
         }
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // Writes the drawer and then the step, after the version byte, in the order readObject
         // reads them.
         stream.writeObject(drawer);
         stream.writeInt(step);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            // The cast requires a horizontal drawer in the stream.
            drawer = (IltPattern.HorizontalLineDrawer)stream.readObject();
            step = stream.readInt();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      public boolean equals(Object obj) {
         if(obj instanceof HorizontalLinePattern){
            HorizontalLinePattern p = (HorizontalLinePattern)obj;
            // Patterns are equal when their steps match and their drawers are either both null or
            // equal.
            return step == p.step && (drawer == p.drawer || (drawer != null && drawer.equals(p.drawer)));
         } else
            return false;
      }

      public int hashCode() {
         // Same float-based hashing as the other line patterns, with its own step multiplier.
         return Float.floatToIntBits(6.42286f*step+(drawer != null ? drawer.hashCode() : 0));
      }

      private static Class stringClass;

      /**
       * Used only to fetch String.class; a missing class becomes NoClassDefFoundError.
       */
      static Class loadClass(String className) {
         Class result = null;
         try { 
            result = Class.forName(className);
         }
         catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         return result;
      }
   }

   /**
    * Used to store <code>IlPattern</code> objects.
    */
   public static class PatternWrapper extends IltPattern {

      static final long serialVersionUID = 4715909080634472460L;

      /**
       * The wrapped pattern. Both fill methods forward to it with all arguments unchanged, and it
       * is serialized as a whole object after the version byte.
       */
      protected IlPattern original;

      public PatternWrapper(IlPattern i) {
         original = i;
      }

      private void writeObject(ObjectOutputStream stream) throws IOException {
         stream.writeByte(1);
         // The wrapped pattern is written with writeObject, so it must itself be serializable for
         // this to succeed.
         stream.writeObject(original);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
         byte version = stream.readByte();
         switch(version){
         case 1:
            original = (IlPattern)stream.readObject();
            break;
         default:
            throw new IlInvalidSerialVersionException(this, version);
         }
      }

      /**
       * @see ilog.util.IlPattern#fillRect
       */
      public void fillRect(java.awt.Graphics cursor, java.awt.geom.AffineTransform a, int leftX, int topY, int rightX, int bottomY, java.awt.Color color1, java.awt.Color color2) {
         // Pure delegation: clipping, locking and color handling are whatever the wrapped pattern
         // does.
         original.fillRect(cursor, a, leftX, topY, rightX, bottomY, color1, color2);
      }

      /**
       * @see ilog.util.IlPattern#fillPolygon
       */
      public void fillPolygon(java.awt.Graphics cursor, java.awt.geom.AffineTransform a, ilog.util.IlIntPolygon iPolygon, java.awt.Color color1, java.awt.Color color2) {
         original.fillPolygon(cursor, a, iPolygon, color1, color2);
      }
   }

   /**
    * Creates a pattern.
    */
   protected IltPattern() {
   }

   /**
    * Serialization method.
    */
   private void writeObject(ObjectOutputStream stream) throws IOException {
      // IltPattern has no fields, so only a version byte is written; subclasses append their own
      // data in their own writeObject methods.
      stream.writeByte(1);
   }

   /**
    * Deserialization method.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      // Runs before any subclass readObject, because serialization restores superclass data first,
      // and it rejects any version other than 1.
      byte version = stream.readByte();
      switch(version){
      case 1:
         break;
      default:
         throw new IlInvalidSerialVersionException(this, version);
      }
   }

   /**
    * Fills a rectangle described by (leftX, topY) and (rightX, bottomY) using the specified <code>Graphics</code> and affine transform.
    * @param cursor The graphic cursor used to paint the rectangle.
    * @param a The affine transform associated with the rectangle. It may be <code>null</code>.
    * @param leftX The left X coordinate of the rectangle to fill.
    * @param topY The top Y coordinate of the rectangle to fill.
    * @param rightX The right X coordinate of the rectangle to fill.
    * @param bottomY The bottom Y coordinate of the rectangle to fill.
    * @param color1 The main color.
    * @param color2 The base color. It may be <code>null</code>.
    */
   public abstract void fillRect(Graphics cursor, AffineTransform a, int leftX, int topY, int rightX, int bottomY, Color color1, Color color2);

   /**
    * Fills the polygon defined by (xPoints,yPoints) using the specified <code>Graphics</code> and affine transform.
    * @param cursor The graphic cursor used to paint the polygon. Non null.
    * @param a The affine transform associated with the polygon to fill. It may be <code>null</code>.
    * @param iPolygon The polygon to fill. Non null.
    * @param color2 The base color. It may be <code>null</code>.
    * @param color1 The main color.
    */
   public abstract void fillPolygon(Graphics cursor, AffineTransform a, IlIntPolygon iPolygon, Color color1, Color color2);

   /**
    * Fetches IltPattern's Class for the static initializers. A missing class becomes
    * NoClassDefFoundError, which is unchecked and so allowed inside a static initializer.
    */
   private static Class loadClass(String className) {
      Class result = null;
      try { 
         result = Class.forName(className);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
      return result;
   }
}
