package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltObject;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

/**
 * Base for the LED drawers. The width and height fields only hold what setPreferredSize stores;
 * the drawMain methods below size themselves from the rect passed in, not from these fields.
 */
public abstract class IltLedDrawer extends IltCardItemDrawer {
  protected float height = 0f;
  protected float width  = 0f;

   /**
    * Gets the width of the graphic object.
    * @return The width of the graphic object.
    * @see #setPreferredSize(float width,float height)
    */
  public float getWidthSize()
  {
    return width;
  }

  /**
   * Gets the height of the graphic object.
   * @return The height of the graphic object.
   * @see #setPreferredSize(float width,float height)
   */
 public float getHeightSize()
 {
   return height;
 }

 /**
  * Sets the with and the height of the graphic object
  * @param width The new width of the object.
  * @param height The new height of the object.
  */
public void setPreferredSize(float width,float height)
{
 // Values are stored as given, with no check, so zero or negative sizes are kept.
 this.height=height;
 this.width =width;
}

//Tempral purpose we should remove this 2 colors and do a generic method to change the brightness
//we should get the same color back
//Use this method only if you have somewhat lighther color

protected static int AdjustColor(int editedColor, int lighestColorUsed, Color originalColor){
  // With no foreground the result is 0. Wrapped in new Color(int), which ignores alpha, that
  // paints opaque black.
  if (originalColor == null){
    return 0;
  }
 // Maps each channel 0..255 linearly onto min..max of the two bounds. With (32, 224): div =
 // 192/255 ≈ 0.753, so 0 gives 32 and 255 gives 224.
 float div = (float)Math.abs(lighestColorUsed - editedColor)/255f;
 int min = (editedColor < lighestColorUsed ? editedColor:lighestColorUsed);

 // -0x01000000 is 0xFF000000 as an int, the opaque alpha. Adding the channels works like OR as
 // long as both bounds stay within 0..255, so no channel carries into the next.
 return -0x01000000         +
 ((int)((div * originalColor.getRed())+min )   << 16) +
 ((int)((div * originalColor.getGreen())+min ) << 8)  +
 ((int)((div * originalColor.getBlue())+min));
}

//Use this method only if you have somewhat lighther color adn need to go to a darker one.
//pased color should be between 0 and 127
protected static int ModifyColor(int originalColor, float div){
 // The alpha of the input is dropped; the result is always opaque.
 int redPart   = (int)(((originalColor>>16)&0xff) * div);
 int greenPart = (int)(((originalColor>>8)&0xff) * div);
 int bluePart  = (int)((originalColor&0xff) * div);

 // Only scaling up can pass 255, so only that branch clamps. For example, 200 * 1.5 = 300 clamps
 // to 255, while 224 * 0.7 = 156.8 becomes 156.
 return    (div > 1f) ?
           -0x01000000         +
           (Math.min(0xFF,redPart)   << 16) +
           (Math.min(0xFF,greenPart) << 8)  +
           (Math.min(0xFF,bluePart))
           :
           -0x01000000         +
           (redPart   << 16) +
           (greenPart << 8)  +
           (bluePart);
}

/**
 * This lets subclasses initialize temporary resources.
 */
protected void initResources(IltCompositeGraphic obj) {
  super.initResources(obj);
  // Truncates before taking the absolute value, so a border width of -2.7 gives 2.
  borderThickness = Math.abs((int)obj.getLegend().getFloat(IltObject.BorderWidth));
}

/**
 * The rectangular drawer renders the object as a texturized rectangle.
 *
 */
public static class RectangularDrawer extends IltLedDrawer {

  private int  fgColor = 0;
  private int  ltColor;
  private int  dkColor;
  private Object aAliasing;
  protected void initResources(IltCompositeGraphic obj) {
    super.initResources(obj);
    // The foreground is compressed into 32..224, so the lighter (x1.5) and darker (x0.7) variants
    // still differ visibly from it.
    fgColor = AdjustColor(32 , 224 ,  getPalette().getForeground());

    ltColor   = ModifyColor (fgColor , 1.5f);
    dkColor   = ModifyColor (fgColor , 0.7f);
    aAliasing = obj.getLegend().getBoolean(IltCardItem.AntiAliasing)?
                RenderingHints.VALUE_ANTIALIAS_ON:
                RenderingHints.VALUE_ANTIALIAS_OFF;

  }

  /**
   * Draws the graphic object.
   * @param g The graphics context.
   * @param t The transformer.
   * @param rect The rectangle area of the object in object coordinates (already transformed by "t" if needed).
   */
  public void drawMain(Graphics g,
                       IlvTransformer t, IlvRect rect) {

  // This mutates the caller's rect. Left and top move in by one pixel while right and bottom stay
  // where they were.
  rect.width  -=1;
  rect.height -=1;
  rect.x      +=1;
  rect.y      +=1;

  int lx = (int)rect.x;
  int ty = (int)rect.y;
  // rx and by are the last pixel column and row, inclusive. A 20x10 rect at (0,0) gives lx=1,
  // ty=1, rx=19, by=9.
  int rx = lx + (int)rect.width  - 1;
  int by = ty + (int)rect.height - 1 ;
  // Nothing is drawn when the shrink leaves no pixels.
  if ((lx > rx)||(ty > by)){
    return;
  }

  // Define the additional data need for the landscape drawing
  int bo = getBorderThickness(); //Offset of the slash
  int  bx2 = bo+bo;
  int  il  = (int)rect.width;
  int  ih  = (int)rect.height;
  int  lwx = lx + bo;
  int  lwy = ty + bo;
  // cw and ch reach zero or below once the border is at least half the size.
  int  cw = il-bx2 ;
  int  ch = ih-bx2;
  // Serializes threads drawing on the same g. The cast throws ClassCastException for a context
  // that is not a Graphics2D.
  synchronized(g){
  Graphics2D g2d = (Graphics2D) g;
  Stroke oldSt = g2d.getStroke();
  try{
    // Order matters. The dark fill stays visible only on the bottom and right bands, the light
    // polygon then covers the top and left bands, and the face goes on last.
    g2d.setColor(new Color(dkColor));
    g2d.fillRect (lx, ty, il,ih);

    g2d.setColor(new Color(ltColor));
    // The top band and left band, cut diagonally at the top-right and bottom-left corners, which
    // gives the bevel.
    g2d.fillPolygon(new int[]{ lx, rx, rx-bo, lx+bo,  lx  },
                    new int[]{ ty, ty, ty +bo, by-bo, by } ,
                    5);

    g2d.setColor(new Color(fgColor));
    // The inner face is inset by the border thickness on every side; with bo=2 and the 20x10
    // example it is 15x5 at (3,3).
    g2d.fillRect (lwx, lwy, cw,ch);

  }finally{
          g2d.setStroke(oldSt);
  }
  }
  }

}

/**
 * The simple drawer renders the object as a filled oval or a filled rectangle.
 */
public static class SimpleDrawer extends IltLedDrawer {
  private boolean circular;
  private Object aAliasing;

  public SimpleDrawer (boolean circular) {
    this.circular = circular;
  }
	
  protected void initResources(IltCompositeGraphic obj) {
    super.initResources(obj);
    aAliasing = obj.getLegend().getBoolean(IltCardItem.AntiAliasing)?
                RenderingHints.VALUE_ANTIALIAS_ON:
                RenderingHints.VALUE_ANTIALIAS_OFF;

  }

  /**
   * Draws the graphic object.
   * @param g The graphics context.
   * @param t The transformer.
   * @param rect The rectangle area of the object in object coordinates (already transformed by "t" if needed).
   */
  public void drawMain(Graphics g,
                       IlvTransformer t, IlvRect rect) {

    // Same in-place shrink of the caller's rect as in RectangularDrawer.
    rect.width  -=1;
    rect.height -=1;
    rect.x      +=1;
    rect.y      +=1;

    if(circular)
    {
      int x = (int)rect.x;
      int y = (int)rect.y;
      int w = (int)rect.width;
      int h = (int)rect.height;
      synchronized(g){
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             aAliasing);
        g2d.setColor(getPalette().getForeground());
        // Uses the palette foreground as is, with no shading.
        g2d.fillOval (x, y, w,h);
      }

    }
    else
    {
      // Define the rect for the landscape drawing
      int lx = (int)rect.x;
      int ty = (int)rect.y;
      int rx = lx + (int)rect.width  - 1;
      int by = ty + (int)rect.height - 1 ;

      Ilt2DPalette p = getPalette();

      // Skips drawing when the shrunk rect has no pixels.
      if ((lx <= rx) && (ty <= by)) {
         IltGraphicUtil.FillRect(g, t, lx, ty, rx, by, p);
      }
    }
  }
}

/**
 * The circular flat drawer renders the object as a flat circle with a gradient border.
 */
public static class CircularFlatDrawer extends CircularDrawer {

  public CircularFlatDrawer(){
  }

  /**
   * Draws the graphic object.
   * @param g The graphics context.
   * @param t The transformer.
   * @param rect The rectangle area of the object in object coordinates (already transformed by "t" if needed).
   */
  public void drawMain(Graphics g,
                       IlvTransformer t, IlvRect rect) {

  // Relies on _color, _clearColor, _darkColor and _aAliasing filled in by
  // CircularDrawer.initResources.
  Color color = new Color(_color);
  rect.width  -=1;
  rect.height -=1;
  rect.x      +=1;
  rect.y      +=1;

  int x = (int)rect.x;
  int y = (int)rect.y;
  int w = (int)rect.width;
  int h = (int)rect.height;

  // Define the additional data need for the landscape drawing
  int bo = getBorderThickness(); //Offset of the slash
  int  bx2 = bo+bo;
  int  x2  = x + bo;
  int  y2  = y + bo;
  int  w2  = w-bx2 ;
  int  h2  = h-bx2 ;
  // The gradient runs light to dark across the inner box. It is acyclic, so points past either end
  // get the solid end color.
  GradientPaint slash = new GradientPaint (x2 ,y2,  new Color(_clearColor),
                                         x2+w2  ,y2+h2, new Color(_darkColor),
                                         false);
  synchronized(g){
  Graphics2D g2d = (Graphics2D) g;
  Stroke oldSt = g2d.getStroke();
  try{

   g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        _aAliasing);

   // Paint the whole oval with the light-to-dark gradient first, so the border
   // looks lower than the panel

   g2d.setPaint (slash);

   // The inner oval drawn next covers all but a ring bo pixels wide, so only that ring shows the
   // gradient.
   g2d.fillOval (x, y, w,h);
   g2d.setColor(new Color(_color));

   //now the inner circle with the foreground color
   g2d.fillOval(x2, y2, w2,h2);

   }finally{
          g2d.setStroke(oldSt);
  }
  }
 }

}


/**
 * The circular drawer renders the object as a shaded circle with a highlight.
 */
public static class CircularDrawer extends IltLedDrawer {

  protected int _color = 0;
  protected int _clearColor;
  protected int  _darkColor ;
  protected Object _aAliasing;  
  private int direction;

  public CircularDrawer(){
  }
	
  protected void initResources(IltCompositeGraphic obj) {
    super.initResources(obj);
    // The foreground is compressed into 32..220. The x1.9 highlight clamps to 255 for channels
    // above about 134.
    _color = AdjustColor(32 , 220 ,  getPalette().getForeground());
    //Change the div factor to change the bright color
    _clearColor = ModifyColor (_color , 1.9f);
    _darkColor = ModifyColor (_color , 0.7f);
    IlpAbstractStyle legend = obj.getLegend();

    _aAliasing = legend.getBoolean(IltCardItem.AntiAliasing)?
                 RenderingHints.VALUE_ANTIALIAS_ON:
                 RenderingHints.VALUE_ANTIALIAS_OFF;
    direction = legend.getInteger (IltObject.Direction);

  }

  /**
   * Draws the graphic object.
   * @param g The graphics context.
   * @param t The transformer.
   * @param rect The rectangle area of the object in object coordinates (already transformed by "t" if needed).
   */
  public void drawMain(Graphics g, IlvTransformer t, IlvRect rect) {
  	
  Color color = new Color(_color);
  rect.width  -=1;
  rect.height -=1;
  rect.x      +=1;
  rect.y      +=1;

  float w = rect.width*0.5f;
  float h = rect.height*0.5f;
  // Floats keep fractional sizes, unlike the int rectangles of the other drawers.
  Ellipse2D.Float bounds = new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
  // The highlight box is offset by 20% of the size and is half as large. Angles 95..175 degrees,
  // counterclockwise from 3 o'clock, put it in the upper left. For a 40x40 rect at (1,1) the box
  // is 20x20 at (9,9).
  Arc2D.Float bright = new Arc2D.Float(rect.x+rect.width*0.2f,
        							   rect.y+rect.height*0.2f,
        							   rect.width-w,
        							   rect.height-h,
        							   95,
        							   80,
        							   Arc2D.CHORD);
  // Stroke width scales with the LED: 40 wide gives 4.8.
  BasicStroke brightStroke = new BasicStroke(Math.max(0f, rect.width*0.12f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
  // Solid _color from the centre toward the top-left. It darkens only toward the bottom-right
  // corner, because the gradient is acyclic.
  GradientPaint darkness = new GradientPaint (rect.x +w ,rect.y+h, color,
          								      rect.x+rect.width  , rect.y+rect.height, new Color(_darkColor),
          								      false);

  synchronized(g)
  {
  Graphics2D g2d = (Graphics2D) g;
  Stroke oldSt = g2d.getStroke();
  try{

   g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        _aAliasing);

   //now the outer circle.
   g2d.setColor(color);
   // The base fill, then the gradient over it, then the highlight stroke on top.
   g2d.fill(bounds);
   g2d.setPaint(darkness);
   g2d.fill(bounds);
   g2d.setColor(new Color(_clearColor));
   g2d.setStroke(brightStroke);
   g2d.draw(bright);

   }finally{
          // Only the stroke is restored here; the rendering hint set above stays on g.
          g2d.setStroke(oldSt);
  }
  }
 }

}


}
