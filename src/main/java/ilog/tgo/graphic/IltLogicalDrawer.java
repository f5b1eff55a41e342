package ilog.tgo.graphic;

import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;

/** The logical drawer: it fills and outlines the bounding box and,
  * when a line spec is set, draws a vertical line inside it.
  * @see IltDrawer
  *
  */
public class IltLogicalDrawer extends IltDrawer {

//////////////////////////////////////////////////////////////////////////////
///  Static methods and fields
//////////////////////////////////////////////////////////////////////////////

  /** The default width. */
  public static int DefaultSizeWidth;
  /** The default height. */
  public static int DefaultSizeHeight;

  static {
    Trace.BeginInit(IltLogicalDrawer.class);
    DefaultSizeWidth  = 110;
    DefaultSizeHeight = 27;
    Trace.EndInit(IltLogicalDrawer.class);
  }

  /**  @see #getPreferredSize()

   */
  private Dimension preferredSize;

  /** The object representing what is drawn in the logical mode.
	  @see #getLineSpec()
	  @see #setLineSpec(IltLineSpec)
    */
  IltLineSpec lineSpec;
  /** The object representing the icon dimension of the graphic object.
    */
  Dimension iconDimension;

  
  public Dimension getPreferredSize() {
    return preferredSize;
  }

  /** Initializes the <code>IltLogicalDrawer</code>
   * with default sizes.
   */
  public IltLogicalDrawer() {
    this(DefaultSizeWidth, DefaultSizeHeight);
  }

  public IltLogicalDrawer(int width, int height) {
    preferredSize = new Dimension(width, height);
  }

  
  public IltLineSpec getLineSpec() {
    return lineSpec;
  }

  public void setLineSpec(IltLineSpec spec) {
    lineSpec = spec;
  }

  public void setIconDimension(int w, int h){
    iconDimension = new Dimension(w,h);
  }

  protected boolean isExtraBorderOutside() {
    return true;
  }

  public void drawMain(Graphics g, IlvTransformer t, IlvRect bbox) {
    int l  = (int)bbox.x;
    int t1 = (int)bbox.y;
    // r and b are the last pixel inside the box. A box 110 wide at x=0 gives r=109.
    int r  = l + (int)bbox.width - 1;
    int b  = t1 + (int)bbox.height - 1;

    Ilt2DPalette p = getPalette();
    IltPalette pb = getBorderPalette();
    int bt = getBorderThickness();
    // Read through the getter so that an overriding subclass supplies the spec.
    IltLineSpec lineSpec = getLineSpec();

    // Nothing is drawn when the box is less than one pixel wide or high.
    if (l <= r && t1 <= b) {
      IltGraphicUtil.FillRect(g, t, l, t1, r, b, p);
      IltGraphicUtil.DrawRect(g, t, l, t1, r, b, pb, bt);

      if (lineSpec != null) {
        int[] x = new int[2] ; int[] y = new int[2];
        int n = 2;
        int iconWidth = 0;
        // The line sits 3 + max(thickness/2, iconWidth/2) right of the left edge. Thickness 4 with
        // icon width 20 gives an offset of 13.
        if (iconDimension == null) iconWidth = (int)lineSpec.getThickness() / 2;
        else {
          iconWidth = (int)lineSpec.getThickness() / 2;
          if ((iconDimension.width / 2) > iconWidth)
            iconWidth = (iconDimension.width / 2);
        }
        x[0] = x[1] = l + 3 + iconWidth;
        // The line runs between the top and bottom borders, inset by the border thickness.
        y[0] = t1 + bt;
        y[1] = b - bt;
        lineSpec.drawPolyline(g, new IltPolyline(x, y, n));
      }
    }
  }

} // end of IltLogicalDrawer class
