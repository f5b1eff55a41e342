package ilog.tgo.util;

import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltIcon;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltArrayGraphics;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltMask;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.grprim.IltTableImage;
import ilog.tgo.resource.IltrImage;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** Loads an image, caches data computed from it and returns shaded images
  * and icons that support transparent pixels.
  * An ordinary {@link ilog.views.graphic.IlvIcon} covers the whole image bounding
  * rectangle; this factory can also tell whether a point lies on the visible part
  * of the image (see {@link #isOpaque}).
  * @see #getImage
  */
public class IltImageDrawerFactory {

  /** This class is for use together with the {@link #getExtraBorders} method.
    * It implements a simple variant of {@link ilog.views.graphic.IlvIcon}, with the
    * additional feature that border polygons of the non transparent part of the
    * image are available.
    * @see #getExtraBorders
    */
  public static class BaseIcon extends IltIcon {

    /**
     * The icon never holds an image of its own; drawing and borders come from this factory.
     */
    private IltImageDrawerFactory factory;
    private IltBaseElement element = null;
    private IltPolygon[] borders = null;
    private IlvRect lastRect = null;

    public BaseIcon(IltImageDrawerFactory factory) {
      // The definition rectangle is the original image size, so building the icon loads the image.
      super((Image)null, new IlvRect(0, 0, factory.getSize().width, factory.getSize().height));
      this.factory = factory;
    }

    public void draw(Graphics g, IlvRect r) {
      if (getImage() == null) return;
      // Corners are truncated to ints. Nothing is drawn below one pixel: a width of 0.7 gives
      // xright = xleft - 1.
      int xleft = (int)r.x;
      int ytop = (int)r.y;
      int xright = xleft+(int)r.width-1;
      int ybottom = ytop+(int)r.height-1;
      if (xleft <= xright && ytop <= ybottom) {
        // Scales drawrect onto r. A 32 wide drawrect drawn into a 64 wide r gives a factor of 2.
        draw(g,
          new IlvTransformer(r.width/drawrect.width, 0.0,
            0.0, r.height/drawrect.height, r.x, r.y));
      }
    }

    // Redraws the graphic of the attached element, if any
    public void reDraw() {

      IltcGraphicElement myElement = element;
      if (myElement != null) {
        IlvGraphic g = myElement.getGraphic();
        if (g != null) {
          g.reDraw();
        }
      }
    }

    public void attach (IltBaseElement element) {

      this.element = element;
    }

    /** @see #getExtraBorders */
    public IltPolygon[] getExtraBorders(IlvRect box) {

      // Borders are recomputed only when the box differs from the last one. The identity test
      // comes first, so the same box skips equals.
      if (box != lastRect && !box.equals(lastRect))
      {
        // The previous array is passed back so point arrays of matching size are reused.
        borders = factory.getExtraBorders(box, borders);
        if (lastRect == null) {
          // A copy is kept because the caller may change box later. Later calls reshape that copy
          // in place.
          lastRect = (IlvRect)box.clone();
        } else {
          lastRect.reshape(box.x, box.y, box.width, box.height);
        }
      }
      return borders;
    }
  }

  /** A {@link BaseIcon} that scales its drawing relative to its transformed
    * definition rectangle.
    */
  public static class CardItemIcon extends BaseIcon {

    public CardItemIcon(IltImageDrawerFactory factory) {

      super(factory);
    }

    public void draw(Graphics g, IlvRect r) {
      if (getImage() == null) return;
      int xleft = (int)r.x;
      int ytop = (int)r.y;
      int xright = xleft+(int)r.width-1;
      int ybottom = ytop+(int)r.height-1;
      if (xleft <= xright && ytop <= ybottom) {
        // Unlike BaseIcon, the scale is relative to the definition rectangle after this icon's own
        // transformer.
        IlvRect box = getDefinitionRect();
        getTransformer().apply(box);
        draw(g,
          new IlvTransformer(r.width/box.width, 0.0,
            0.0, r.height/box.height, r.x, r.y));
      }
    }
  }

  private int normGray = 0;
  private int lowThreshold = 0;
  private int highThreshold = 0;
  /**
   * Built lazily by the palette getImage, only when drawShade is true. setThresholds clears it.
   */
  private IltMask thresholdMask = null;
  /**
   * When false, cached images are not read, but new results are still stored.
   */
  private boolean cacheGetAllowed = true;
  /**
   * Created with 30 entries by the first getImage call if setCacheSize was never called.
   */
  private IltCache cache = null;
  private int cacheSize = 30;

  private Image image = null;
  /**
   * Cleared once the image has loaded, so the image is loaded by name only once.
   */
  private String imageName = null;
  private IltTableImage grayImage = null;
  private IltMask transparentMask = null;
  private IltMask outMask = null;
  private Dimension size = null;
  private IltPolyline[] borderPolylines = null;

  /** Create an IltImageDrawerFactory supporting transparent pixels.
    * <em>lowThreshold</em> and <em>highThreshold</em> are used to compute the
    * threshold mask of the gray scale image, and <em>normGray</em> is passed on
    * when shading the image with colors.
    * All three values are clamped to the range 0..255.
    */
  public IltImageDrawerFactory(Image image,
                               int lowThreshold,
                               int highThreshold,
                               int normGray) {
    this.image = image;
    // Out of range values are pinned, e.g. 300 becomes 255 and -5 becomes 0.
    this.normGray = clamp(normGray);
    this.lowThreshold = clamp(lowThreshold);
    this.highThreshold = clamp(highThreshold);
  }

  /** Create an IltImageDrawerFactory supporting transparent pixels.
    * The image will not be loaded until it is first needed, for example by
    * {@link #getOriginal} or {@link #getSize}.
    */
  public IltImageDrawerFactory(String imageName,
                               int lowThreshold,
                               int highThreshold,
                               int normGray) {

    // The image stays null until getOriginal loads it by name.
    this((Image)null, lowThreshold, highThreshold, normGray);
    this.imageName = imageName;
  }

  /** Replaces the cache of previously computed images with a new one of the
    * given size.
    */
  public synchronized void setCacheSize(int n) {
    // Replacing the cache drops every image computed before.
    cacheSize = n;
    cache = new IltCache(n);
  }

  private int clamp(int value) {
    return (value > 255) ? 255 : ((value < 0) ? 0 : value);
  }

  /** Can be used to force image load and get its original size.
    */
  public synchronized Dimension getSize() {
    if (size == null) {
      // Computed once. It loads the image if only a name was given.
      size = IlGraphicPrim.GetSize(getOriginal());
    }
    return size;
  }

  /** Returns the original image, loading it first if needed.
    */
  public synchronized Image getOriginal() {
    if (image != null) {
      return image;
    } else if (imageName != null) {
      image = IltrImage.NewImage(imageName);
      if (image == null)
        throw new RuntimeException("Error loading image " + imageName);
      // The name is cleared only after a successful load, so a failed load is tried again on the
      // next call.
      imageName = null;
      return image;
    } else {
      throw new RuntimeException("No image available for " + this);
    }
  }

  /** Returns the gray scale image shaded with the given colors.
    * Blinking colors are replaced by their current color.
    * Results are cached and reused while cache reads are allowed.
    * @see #getOriginal
    */
  public synchronized Image getImage(Color border,
                                     Color outside,
                                     Color bgnd) {
    // Blinking colors are reduced to their current color, so each blink phase gets its own cache
    // entry.
    if (border instanceof IltBlinkingColor)
      border = ((IltBlinkingColor)border).getCurrentColor();
    if (outside instanceof IltBlinkingColor)
      outside = ((IltBlinkingColor)outside).getCurrentColor();
    if (bgnd instanceof IltBlinkingColor)
      bgnd = ((IltBlinkingColor)bgnd).getCurrentColor();
    Object[] key = new Object[] {border, outside, bgnd};
    Image image = null;
    if (cache != null) {
      image = (cacheGetAllowed) ? (Image)cache.get(key) : null;
    } else {
      setCacheSize(30);  // Cache must not be null when the result is stored
    }
    if (image == null) {
      IltTableImage img = getGrayImage();
      // The compute time is passed to the cache together with the result.
      long start = System.currentTimeMillis();
      image = img.createColorShadeImage(border, outside, bgnd, normGray);
      cache.put(key, image, System.currentTimeMillis() - start);
    }
    return image;
  }

  /** Returns an image filled with <em>bgndShade</em>, with the border polylines
    * drawn with <em>border</em> and a width derived from <em>borderGray</em>.
    * When <em>drawShade</em> is true, the threshold mask is drawn with the border
    * foreground color.
    * Results are cached and reused while cache reads are allowed.
    * @see #getOriginal
    */
  public synchronized Image getImage(Ilt2DPalette bgndShade,
                                     Ilt1DPalette border,
                                     int borderGray,
                                     boolean drawShade) {
    // The key uses the palettes' current state, so a change of current palette yields a new entry.
    Object[] key = new Object[] {bgndShade.getCurrentPalette(),
                                 border.getCurrentPalette(),
                                 new Integer(borderGray),
                                 (drawShade) ? Boolean.TRUE : Boolean.FALSE
                                };
    Image result = null;
    if (cache != null) {
      result = (cacheGetAllowed) ? (Image)cache.get(key) : null;
    } else {
      setCacheSize(30);  // Cache must not be null when the result is stored
    }
    if (result == null) {
      // Polylines do not depend on the arguments and are built once for all calls.
      getPolylines();
      // lazy creation of thresholdMask: to avoid creating the mask on simple getImage(Color...)
      if (thresholdMask == null && drawShade) {
        // The opaque mask border is added so the outer edge is always part of the shade.
        thresholdMask = getGrayImage().getThresholdMask(lowThreshold, highThreshold);
        thresholdMask.or(getGrayImage().getOpaqueMask().getBorder(true));
      }
      long start = System.currentTimeMillis();
      result = createImage(bgndShade, border, borderGray, drawShade);
      cache.put(key, result, System.currentTimeMillis() - start);
    }
    return result;
  }

  /** Input point is expected in world coordinates.
    */
  public boolean isOpaque(IlvPoint p, IlvRect b, boolean includeShade) {
    Dimension size = getSize();
    // World point to pixel: with a 32 wide image, b.width 64 and p.x - b.x = 10, i = 5.
    int i = (int)(size.width * (p.x - b.x) / b.width);
    int j = (int)(size.height * (p.y - b.y) / b.height);
    // Points outside b are never opaque.
    if (i >= 0 && j >= 0 && i < size.width && j < size.height) {
      // Only the lazily built masks need the lock; getSize locks by itself.
      synchronized (this) {
        if (includeShade)
          return !getOutMask().valueAt(i, j);
        else
          return !getTransparentMask().valueAt(i, j);
      }
    }
    return false;
  }

  /** Compute borders for shade of a non rectangular icon.
    * <p>Composites and base elements can use this method to get polygons
    * defining the border of the non transparent part of an image.
    * Point arrays of <em>result</em> are reused when their size matches.
    *
    * @param r The rectangle input coordinates are referring to.
    * @param result If non-null, the output array (optimization).
    */
  public IltPolygon[] getExtraBorders(IlvRect r, IltPolygon[] result) {

    IltPolyline[] polylines = null;
    // Only the polyline lookup holds the lock. The loop below works on the returned array.
    synchronized(this) {
      polylines = getPolylines();
    }
    IlvPoint in = new IlvPoint();
    // A result passed in must have at least polylines.length entries.
    if (result == null) result = new IltPolygon[polylines.length];
    Dimension size = getSize();
    // Maps image pixels onto r, with scale r.width / size.width.
    IlvTransformer t = new IlvTransformer(r.width/size.width, 0,
                                          0, r.height/size.height,
                                          r.x, r.y);

    for (int i = 0, n = polylines.length; i < n; i++) {
      final int npoints = polylines[i].npoints;
      // An existing polygon is reused only when its point count matches.
      if (result[i] == null || result[i].npoints != npoints)
        result[i] = new IltPolygon(new int[npoints], new int[npoints], npoints);
      final int[] xpoints = polylines[i].xpoints,
                  ypoints = polylines[i].ypoints,
                  resultXPoints = result[i].xpoints,
                  resultYPoints = result[i].ypoints;
      for (int p = 0; p < npoints; p++) {
        // Adding 0.5 takes the pixel center before flooring: pixel 3 at scale 2 maps to r.x + 7.
        in.move(xpoints[p] + 0.5f, ypoints[p] + 0.5f);
        t.applyFloor(in);
        resultXPoints[p] = (int)in.x;
        resultYPoints[p] = (int)in.y;
      }
      result[i] = new IltPolygon(resultXPoints, resultYPoints, npoints);
    }
    return result;
  }

  private IltTableImage getGrayImage() {

    if (grayImage == null) {
      // Built once and shared by shading, masks and borders.
      grayImage = new IltTableImage(getOriginal()).toNormalizedGrayScale();
    }
    return grayImage;
  }

  private IltMask getTransparentMask() {
    if (transparentMask == null) {
      transparentMask = getGrayImage().getTransparentMask();
    }
    return transparentMask;
  }

  private IltMask getOutMask() {
    if (outMask == null) {
      outMask = getTransparentMask().getOutMask(true);
    }
    return outMask;
  }

  private IltPolyline[] getPolylines() {

    if (borderPolylines == null) {
      borderPolylines = getTransparentMask().getOutMask(true).inverse().getPolylines(true);
    }
    return borderPolylines;
  }

  private Image createImage(Ilt2DPalette bgndShade, Ilt1DPalette border, int borderGray, boolean drawShade) {

      Dimension size = getSize();
      IltArrayGraphics g = new IltArrayGraphics(size.width, size.height);
      // Order matters: fill, then optional shade, then borders. The mask drawn last with no color
      // is applied over everything drawn before.
      IltGraphicUtil.FillRect(g, null, 0, 0, size.width, size.height, bgndShade);
      if (drawShade) {
        g.setColor(border.getForeground());
        g.drawMask(thresholdMask);
      }
      IltPolyline[] polylines = getPolylines();
      // Drawn last to first, so earlier polylines paint over later ones where they overlap.
      for (int i = polylines.length-1; i >= 0; i--) {
        // Line width grows with borderGray: 3 gives a width of 5.
        IltGraphicUtil.DrawPolyline(g, polylines[i], border, 2 * borderGray - 1, 0, 0);
      }
      g.setColor(null);
      if (drawShade)
        g.drawMask(getTransparentMask());
      else
        g.drawMask(getOutMask());
      return g.createImage();
  }

  /** Sets new grayscale thresholds.
    */
  public synchronized void setThresholds(int newLowThreshold, int newHighThreshold) {

    // Dropping the mask makes the next shaded getImage rebuild it. Unlike the constructor, these
    // values are not clamped.
    thresholdMask = null;
    if (cache != null) setCacheSize(cacheSize);
    lowThreshold = newLowThreshold;
    highThreshold = newHighThreshold;
  }

  /** Sets a new shade proportion.
    */
  public synchronized void setNormGray(int newNormGray) {

    // Not clamped, unlike the constructor argument.
    normGray = newNormGray;
  }

  /** Dynamic control over image cache.
    * <p>When set to false, previously computed images are not read from the cache
    * and are recomputed on each request; new results are still stored.
    * @see #setCacheSize
    */
  public synchronized void setCacheGetAllowed(boolean allowed) {

    cacheGetAllowed = allowed;
  }
}
