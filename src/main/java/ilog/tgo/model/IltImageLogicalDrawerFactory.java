package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.util.IltImageDrawerFactory;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A logical drawer factory that uses an image to paint according to the parameters of the drawer. 
 */
public class IltImageLogicalDrawerFactory implements
  IltLogicalDrawerFactory {

  /**
   * Creates a logical drawer factory with an image and no dotted border.
   * 
   * @param sourceImage
   *          Source image.
   * @param size
   *          Desired image size.
   * @param min
   *          Red (Min)
   * @param max
   *          Red (Max). Used to filter the source image.
   */
  public IltImageLogicalDrawerFactory(Image sourceImage, int size,
    int min, int max) {
    this(sourceImage, size, min, max, false);
  }

  /**
   * Creates a logical drawer factory with an image.
   * 
   * @param sourceImage
   *          Source image.
   * @param size
   *          Desired image size.
   * @param min
   *          Red (Min)
   * @param max
   *          Red (Max). Used to filter the source image.
   * @param dottedBorderVisible
   *          Show a dotted border
   */
  public IltImageLogicalDrawerFactory(Image sourceImage, int size, 
    int min, int max, boolean dottedBorderVisible) {
    super();
    if (sourceImage == null)
      throw new IllegalArgumentException(
          "sourceImage can not be null");
    this.dottedBorderVisible = dottedBorderVisible;
    // One image drawer factory serves every Drawer this factory creates, and min and max are
    // forwarded to it unchanged.
    this.imageDrawerFactory = new IltImageDrawerFactory(sourceImage, size, min,
        max);
  }

  /**
   * Creates a logical drawer factory with an image URL. 
   * The source image is loaded as a resource.
   * @param imageURL
   *          Image URL.
   * @param size
   *          Desired image size.
   * @param min
   *          Red (Min)
   * @param max
   *          Red (Max)
   * @param dottedBorderVisible
   *          Show a dotted border
   */
  public IltImageLogicalDrawerFactory(String imageURL, int size, 
    int min, int max, boolean dottedBorderVisible) { 
    super();
    this.dottedBorderVisible = dottedBorderVisible;
    this.imageDrawerFactory = new IltImageDrawerFactory(imageURL, size, min,
        max);
  }

  /**
   * Creates a logical drawer factory with a source image.
   * 
   * @param sourceImage
   *          Source image.
   * @see #IltImageLogicalDrawerFactory(Image, int, int, int, boolean)
   */
  public IltImageLogicalDrawerFactory(Image sourceImage) {
    // Defaults: size 200, min 50, max 128, no dotted border.
    this(sourceImage, 200, 50, 128, false);
  }

  public IltLogicalDrawer create(
      IltObject compositeObject, IltcCompositeGraphic compositeGraphic) {
    // Each call returns a new Drawer. Drawer is an inner class that reads dottedBorderVisible and
    // polygonalBorder from this factory when drawing, so the setters below also affect drawers
    // already created.
    return new Drawer();
  }

  /**
   * Adds or removes a dotted border.
   * <br>Cannot be used in combination with {@link #setPolygonalBorder <CODE>setPolygonalBorder()</CODE>}
   * @param vis Use this argument to mark the dotted border visible or invisible
   * @see #isDottedBorderVisible()
   * @see #setPolygonalBorder
   */
  public void setDottedBorderVisible(boolean vis) {
    // The two border styles exclude each other only when one is being switched on. Switching
    // either off always succeeds, so to change style, turn the current one off first.
    if (vis && isPolygonalBorder())
      throw new IllegalArgumentException(
        "Dotted border can not be used with polygonal border.");
    dottedBorderVisible = vis;
  }

  /**
   * Returns the dotted border visibility
   * @return True means a dotted border delimits the image's bounds
   * <br>False means no dotted border is shown
   * @see #setDottedBorderVisible
   */
  public boolean isDottedBorderVisible() {
    return dottedBorderVisible;
  }

  /** 
   * Outputs the borders of the image factory as polygons. 
   * <br>Cannot be used in combination with {@link #setDottedBorderVisible <CODE>setDottedBorderVisible()</CODE>}.
   * @see #isPolygonalBorder()
   * @param polygon A boolean value that is true if the borders are to be output as polygons.
   * @see #setDottedBorderVisible
   */
  public void setPolygonalBorder(boolean polygon) {
    if (polygon && isDottedBorderVisible())
      throw
        new IllegalArgumentException(
          "Dotted border can not be used with polygonal border.");
    this.polygonalBorder = polygon;
  }

  /** Returns true if the image's borders are output as polygons.
   * @see #setPolygonalBorder
   */
  public boolean isPolygonalBorder() { return polygonalBorder; }
  
  /**
   * Returns the interface used to create images.
   * 
   * @return A {@link ilog.tgo.util.IltImageDrawerFactory} instance.
   * @see ilog.tgo.util.IltImageDrawerFactory
   */
  public IltImageDrawerFactory getImageFactory() {
    return imageDrawerFactory;
  }
  
  /**
   * A logical drawer that paints an image according to the paramters of the drawer.
   */
  public class Drawer extends IltLogicalDrawer {
    /**
     * Each Drawer owns its icon, built around the factory's shared image drawer factory.
     */
    private IltImageDrawerFactory.BaseIcon baseIcon = new IltImageDrawerFactory.BaseIcon(
        imageDrawerFactory);

    protected void initResources(IltCompositeGraphic compositeGraphic) {
      super.initResources(compositeGraphic);
      setupIcon(compositeGraphic);
    }
    
    private void setupIcon(IltCompositeGraphic composite) {
    	IltDetailLevel dl = getDetailLevel();
      boolean fewDetails = dl.equals(IltDetailLevel.FewDetails);
      // There are three cases: low detail builds the image from the palettes; full detail with
      // alarm colours recolours it with the border, foreground and second border colours;
      // otherwise the original image is shown. Alarm colours are skipped while the composite
      // blinks and IltBlinking.isOnOff is false.
      if (fewDetails || dl.equals(IltDetailLevel.NoDetails)) {
        initBorderPalette(false);
        baseIcon.setImage(imageDrawerFactory.getImage(
          getPalette(),
          (Ilt1DPalette) getBorderPalette(),
          getBorderThickness(),
          fewDetails));
      }
      else {
        if (composite.getLegend().getBoolean(IltObject.HasAlarmColor) &&
            !(composite.isBlinking() && !IltBlinking.isOnOff)) {
          baseIcon.setImage(imageDrawerFactory.getImage(
              getBorderColor(), getForegroundColor(),
              getBorderColor2()));
        }
        else {
          baseIcon.setImage(imageDrawerFactory.getOriginal());
        }
      }
    }

    /**
     * Must mirror the branches of setupIcon. Only colours that actually feed the current image are
     * tested, and the original image never needs rebuilding.
     */
    private boolean hasBlinkingColor(IltCompositeGraphic composite) {
    	IltDetailLevel dl = getDetailLevel();
      if (dl.equals(IltDetailLevel.FewDetails) ||
          dl.equals(IltDetailLevel.NoDetails)) {
        if (getPalette().getBackground() instanceof IltBlinkingColor)
          return true;
        if (getPalette().getForeground() instanceof IltBlinkingColor)
          return true;
        if (((Ilt1DPalette) getBorderPalette()).getBackground() instanceof IltBlinkingColor)
          return true;
        if (((Ilt1DPalette) getBorderPalette()).getForeground() instanceof IltBlinkingColor)
          return true;
      }
      else {
        if (composite.getLegend().getBoolean(IltObject.HasAlarmColor) &&
            !(composite.isBlinking() && !IltBlinking.isOnOff)) {
          if (getBorderColor() instanceof IltBlinkingColor)
            return true;
          if (getForegroundColor() instanceof IltBlinkingColor)
            return true;
          if (getBorderColor2() instanceof IltBlinkingColor)
            return true;
        }
      }
      return false;
    }
    
    public void drawMain(Graphics g, IlvTransformer t, IlvRect boundingBox) {
      IltCompositeGraphic rootComposite = getBaseElement().getRoot();
      // Rebuilding only when a colour blinks avoids recomputing the image on every paint.
      if (hasBlinkingColor(rootComposite))
        setupIcon(rootComposite);
      baseIcon.draw(g, boundingBox);
    }

    protected void attach(IltBaseElement baseElement) {
      super.attach(baseElement);
      baseIcon.attach(baseElement);
    }
    
    protected boolean isDottedBorderVisible() {
      return dottedBorderVisible;
    }

    protected IltPolygon[] getExtraBorders(IlvRect boundingBox) {
      // Without a polygonal border no extra borders are returned, and the icon's polygon cache is
      // left untouched.
      if (!polygonalBorder)
        return null;
      return baseIcon.getExtraBorders(boundingBox);
   }
    
    protected boolean containsMain(IlvPoint p, IlvPoint p2,
      IlvTransformer t, IlvRect boundingBox) {
      return imageDrawerFactory.isOpaque(p2, boundingBox, getDetailLevel().equals(IltDetailLevel.NoDetails));
    }
    
    public Dimension getPreferredSize() { 
      // Returns a clone, so a caller resizing it never changes the object that getSize returned.
      return (Dimension)imageDrawerFactory.getSize().clone(); 
    }
  }
  
  private IltImageDrawerFactory imageDrawerFactory = null;
  private boolean dottedBorderVisible = false;
  private boolean polygonalBorder = false;
}
