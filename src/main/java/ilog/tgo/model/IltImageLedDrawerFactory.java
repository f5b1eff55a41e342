package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGauge;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltLedDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.tgo.grprim.IltColorModifier;
import ilog.tgo.grprim.IltColorModifierContext;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.IltImageDrawerFactory;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * A LED drawer factory that uses one or two images to paint according to the parameters of the drawer. 
 */
public class IltImageLedDrawerFactory implements IltLedDrawerFactory {

  /**
   * Creates an image LED Drawer factory with one image.
   * 
   * @param sourceImage the image to paint.
   * @param size the size of the image.
   */
  public IltImageLedDrawerFactory(Image sourceImage, int size) {
    super();
    if (sourceImage == null)
      throw new IllegalArgumentException(
          "IltImageLedDrawerFactory error: 'sourceImage' argument must be non-null.");
    // All drawers made by this factory share this one image drawer factory. 50 and 128 are its min
    // and max, the same pair that IltImageLogicalDrawerFactory's one-argument constructor uses.
    final IltImageDrawerFactory imageDrawerFactory = new IltImageDrawerFactory(sourceImage, size, 50, 128);
    // Each constructor installs its own delegate here, and create() only forwards to it. The
    // choice between one-image and two-image drawers is therefore fixed at construction.
    ledDrawerFactory = new IltLedDrawerFactory() {
      public IltLedDrawer create(IltObject detectorObject,
          IltGraphic graphic) {
        return new OneImageLedDrawer(imageDrawerFactory);
      }
    };
  }
  
  /**
   * Creates an image LED Drawer factory with one image of size 64.
   * 
   * @param sourceImage the image to paint.
   */
  public IltImageLedDrawerFactory(Image sourceImage) {
    this(sourceImage, 64);
  }
  
  /**
   * Creates an image LED Drawer factory with one image.
   * 
   * @param imageURL the address of the web server where the image is located. For instance:
   * <font face="Courier">"../../resources/images/clock.gif"</font>.
   * @param size the size of the image.
   */
  public IltImageLedDrawerFactory(String imageURL, int size) {
    super();
    final IltImageDrawerFactory imageDrawerFactory = new IltImageDrawerFactory(imageURL, size, 50, 128);
    ledDrawerFactory = new IltLedDrawerFactory() {
      public IltLedDrawer create(IltObject detectorObject,
          IltGraphic graphic) {
               return new OneImageLedDrawer(imageDrawerFactory);
      }
    };
  }
  
  /**
   * Creates an image LED Drawer factory with one image of size 64.
   * 
   * @param imageURL the address of the web server where the image is located. For instance:
   * <font face="Courier">"../../resources/images/clock.gif"</font>.
   */
  public IltImageLedDrawerFactory(String imageURL) {
    this(imageURL, 64);
  }

  /**
   * Creates an image LED Drawer factory with two images and a size.
   * 
   * @param backgroundImage the background image.
   * @param activeImage the active image.
   * @param size the size of the images.
   */
  public IltImageLedDrawerFactory(Image backgroundImage,
      Image activeImage, int size) {
    super();
    if (activeImage == null)
      throw new IllegalArgumentException(
          "IltImageLedDrawerFactory error: 'activeImage' argument must be non-null.");
    // Only the active image must be non-null. A null background image is passed on to every drawer
    // as it is.
    final Image baseImage = backgroundImage;
    final IltImageDrawerFactory imageDrawerFactory = new IltImageDrawerFactory(activeImage, size, 50, 128);
    ledDrawerFactory = new IltLedDrawerFactory() {
      public IltLedDrawer create(IltObject detectorObject,
          IltGraphic graphic) {
        Color resColor = graphic.getLegend().getColor(IltObject.ForegroundColor);
        return
            new TwoImagesLedDrawer(
                imageDrawerFactory,
                baseImage,
                4,
                new ColorModifier(resColor));
      }
    };
  }

  /**
   * Creates an image LED Drawer factory with two images and a size of 64.
   * 
   * @param backgroundImage the background image.
   * @param activeImage the active image.
   */
  public IltImageLedDrawerFactory(Image backgroundImage,
      Image activeImage) {
    this(backgroundImage, activeImage, 64);
  }

  /**
   * Creates an image LED Drawer factory with two images and a size.
   * 
   * @param backgroundImageURL the address of the web server where the background image is located.
   * @param activeImageURL the address of the web server where the active image is located. For instance:
   * <font face="Courier">"../../resources/images/clock.gif"</font>.
   * @param size the size of the images.
   */
  public IltImageLedDrawerFactory(String backgroundImageURL,
      String activeImageURL, int size) {
    super();
    final IltImageDrawerFactory imageDrawerFactory = new IltImageDrawerFactory(activeImageURL, size, 50, 128);
    Image baseImage = null;
    // The background image is loaded once, here, so an unreadable URL fails construction with a
    // RuntimeException rather than failing later. A null URL skips loading and leaves the
    // background image null.
    if (backgroundImageURL != null) {
      baseImage = IltrImage.NewImage(backgroundImageURL);
      if (baseImage == null)
        throw 
          new RuntimeException("Error loading image " + backgroundImageURL);
    }
    // Copied to a final local because the anonymous factory below can only capture a variable that
    // is not reassigned.
    final Image finalBaseImage = baseImage;
    ledDrawerFactory = new IltLedDrawerFactory() {
      public IltLedDrawer create(IltObject detectorObject,
          IltGraphic graphic) {
        Color resColor = graphic.getLegend().getColor(IltObject.ForegroundColor);
        return
            new TwoImagesLedDrawer(
                imageDrawerFactory,
                finalBaseImage,
                4,
                new ColorModifier(resColor));
      }
    };
  }
  
  /**
   * Creates an image LED Drawer factory with two images and a size of 64.
   * 
   * @param backgroundImageURL the address of the web server where the background image is located.
   * @param activeImageURL the address of the web server where the active image is located. For instance:
   * <font face="Courier">"../../resources/images/clock.gif"</font>.
   */
  public IltImageLedDrawerFactory(String backgroundImageURL,
      String activeImageURL) {
    this(backgroundImageURL, activeImageURL, 64);
  }

  /**
   * Forwards to the delegate chosen by the constructor. Every constructor sets it, directly or
   * through this(...).
   */
  public IltLedDrawer create(IltObject detectorObject,
      IltGraphic graphic) {
    return ledDrawerFactory.create(detectorObject, graphic);
  }
  
  /**
   * A LED icon that paints an image and a value.
   */
  public static class TwoImagesLedIcon extends IltGauge {
    /**
     * The image drawer factory is shared with the drawer that built this icon. Only the cached
     * border polygons and the last box belong to the icon.
     */
    private IltImageDrawerFactory imageDrawerFactory = null;
    private IltBaseElement baseElement = null;
    private IltPolygon[] extraBorders = null;
    private IlvRect lastRect = null;
    
    public TwoImagesLedIcon(Image image, IltImageDrawerFactory imageDrawerFactory) {
      super(image, imageDrawerFactory.getOriginal());
      this.imageDrawerFactory = imageDrawerFactory;
    }
    
    /**
     * Paints nothing without an image. The rectangle becomes inclusive integer bounds, so a box
     * under one pixel wide or high is skipped: a width of 0.5 gives xe = xs - 1.
     */
    public void draw(Graphics g, IlvRect rect) {
      if (getImage() == null)
        return;
      int xs = (int)rect.x;
      int ys = (int)rect.y;
      int xe = xs + (int)rect.width - 1;
      int ye = ys + (int)rect.height - 1;
      if (xs <= xe && ys <= ye) {
        IlvRect defRect = getDefinitionRect();
        // Scale factors are the target size over the transformed definition size. A 64 by 64
        // definition drawn into 32 by 32 gives 0.5 on both axes, with the origin moved to the
        // rectangle's corner.
        getTransformer().apply(defRect);
        // Scale the transformed definition rectangle onto the target rectangle
        this.draw(g, new IlvTransformer(
          rect.width / defRect.width, 0,
          0, rect.height / defRect.height,
          rect.x, rect.y));
      }
    }
    
    /**
     * Does nothing until attach() has supplied an element that has a graphic.
     */
    public void reDraw() {
      if (baseElement != null) {
        IlvGraphic graphic = baseElement.getGraphic();
        if (graphic != null)
          graphic.reDraw();
      }
    }
    
    public void attach(IltBaseElement element) {
      baseElement = element;
    }
    
    /**
     * Border polygons are recomputed only when the box differs by value from the last one, and the
     * previous array is handed back for reuse. lastRect is the icon's own copy, reshaped in place
     * after the first call, so later changes to the caller's rectangle still count as a change.
     */
    public IltPolygon[] getExtraBorders(IlvRect boundingBox) {
      if ( boundingBox != lastRect &&
           !boundingBox.equals(lastRect)) {
        extraBorders = imageDrawerFactory.getExtraBorders(boundingBox, extraBorders);
        if (lastRect == null)
          lastRect = (IlvRect) boundingBox.clone();
        else
          lastRect.reshape(boundingBox.x, boundingBox.y, 
                           boundingBox.width, boundingBox.height);
      }
      return extraBorders;
    }
  }
  
  /**
   * The one image LED drawer. 
   */
  public class OneImageLedDrawer extends IltLedDrawer {
    private IltImageDrawerFactory imageFactory = null;
    private IltImageDrawerFactory.CardItemIcon icon = null;

    /**
     * Creates the one image LED drawer.
     * 
     * @param imageFactory the image drawer factory.
     */
    public OneImageLedDrawer(IltImageDrawerFactory imageFactory) {
      this.imageFactory = imageFactory;
      // Each drawer owns its icon, while the image factory behind it is shared by all drawers of
      // the same LED factory.
      this.icon = new IltImageDrawerFactory.CardItemIcon(imageFactory);
    }

    public float getWidthSize() { return imageFactory.getSize().width; }
    public float getHeightSize() { return imageFactory.getSize().height; }

    protected void initResources(IltCompositeGraphic compositeGraphic) {
      super.initResources(compositeGraphic);
      // The icon image is set before the rotation below, which turns about the centre of the
      // icon's definition rectangle.
      setupIcon(compositeGraphic);
      Rectangle2D.Float defRect = icon.getDefinitionRect();
      IlvPoint p = new IlvPoint(defRect.width / 2f, defRect.height / 2f);   
      // Direction 1 turns by 270, 2 by 90 and 8 by 180. Any other value leaves the icon unrotated.
      switch (compositeGraphic.getLegend().getInteger(IltObject.Direction)) {
        case 1: icon.rotate(p, 270); break;
        case 2: icon.rotate(p, 90); break;
        case 8: icon.rotate(p, 180); break;
        default: break;
      }
    }
    
    private void setupIcon(IltCompositeGraphic composite) {
      // Low detail levels build the image from the palettes and border thickness, and need the
      // border palette initialised first. Full detail builds it from the foreground colour plus
      // two variants derived with factors 1.3 and 0.7.
      IltDetailLevel detailLevel = getDetailLevel();
      boolean fewDetails = detailLevel.equals(IltDetailLevel.FewDetails);
      if (fewDetails || detailLevel.equals(IltDetailLevel.NoDetails)) {
        initBorderPalette(false);
        icon.setImage(imageFactory.getImage(
          getPalette(),
          (Ilt1DPalette) getBorderPalette(),
          getBorderThickness(),
          fewDetails));
      }
      else {
        int resColor = IltLedDrawer.AdjustColor(32, 224, getForegroundColor());
        Color color = new Color(resColor);
        Color color1 = new Color(ModifyColor(resColor, 1.3f));
        Color color2 = new Color(ModifyColor(resColor, 0.7f));
        Image img = imageFactory.getImage(color1, color, color2);
        icon.setImage(img);
      }
    }

    /**
     * The icon image is computed from colour values, so a blinking colour only shows its current
     * phase if the image is rebuilt. This must test exactly the colours that setupIcon uses at
     * each detail level.
     */
    private boolean hasBlinkingColor(IltCompositeGraphic composite) {
      IltDetailLevel detailLevel = getDetailLevel();
      if (detailLevel.equals(IltDetailLevel.FewDetails) ||
          detailLevel.equals(IltDetailLevel.NoDetails)) {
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
        if (getForegroundColor() instanceof IltBlinkingColor)
          return true;
      }
      return false;
    }

    public void drawMain(Graphics g, IlvTransformer t, IlvRect boundingBox) {
      // Rebuilding only when a colour blinks keeps static LEDs from recomputing their image on
      // every paint.
      IltCompositeGraphic rootComposite = getBaseElement().getRoot();
      if (hasBlinkingColor(rootComposite))
        setupIcon(rootComposite);
      icon.draw(g, boundingBox);
    }
    
    protected void attach(IltBaseElement baseElement) {
      super.attach(baseElement);
      icon.attach(baseElement);
    }
    
    protected boolean containsMain(IlvPoint p, IlvPoint p2,
        IlvTransformer t,
        IlvRect size) {
      // Hit testing goes by the image's opacity at p2 inside size. At NoDetails the flag is passed
      // as true.
      boolean fakeTransparent = getDetailLevel().equals(IltDetailLevel.NoDetails);
      return imageFactory.isOpaque(p2, size, fakeTransparent);
    }
  }
  
  /**
   * The two images LED drawer. 
   */
  public class TwoImagesLedDrawer extends IltLedDrawer {
    private IltImageDrawerFactory imageDrawerFactory = null;
    private TwoImagesLedIcon icon = null;
    private Image image = null;
    private int direction = 0;

    public TwoImagesLedDrawer(IltImageDrawerFactory imageDrawerFactory,
                              Image image, int direction,
                              IltColorModifier colorModifier) {
      this.imageDrawerFactory = imageDrawerFactory;
      this.image = image;
      this.direction = direction;
      this.icon = new TwoImagesLedIcon(image, imageDrawerFactory);
    }

    public float getWidthSize() { return imageDrawerFactory.getSize().width; }
    public float getHeightSize() { return imageDrawerFactory.getSize().height; }
    
    protected void initResources(IltCompositeGraphic compositeGraphic) {
      super.initResources(compositeGraphic);
      // setupIcon must run before icon is read below, because at full detail it replaces icon with
      // a new TwoImagesLedIcon.
      setupIcon(compositeGraphic);
      Rectangle2D.Float defRect = icon.getDefinitionRect();
      IlvPoint p = new IlvPoint(defRect.width / 2f, defRect.height / 2f);
      switch (compositeGraphic.getLegend().getInteger(IltObject.Direction)) {
      case 1: icon.rotate(p, 270); break;
      case 2: icon.rotate(p, 90); break;
      case 8: icon.rotate(p, 180); break;
      default: break;
      }
    }
    
    private void setupIcon(IltCompositeGraphic composite) {
    	IltDetailLevel dl = getDetailLevel();
      boolean fewDetails = dl.equals(IltDetailLevel.FewDetails);
      if (fewDetails || dl.equals(IltDetailLevel.NoDetails)) {
        initBorderPalette(false);
        icon.setImage(imageDrawerFactory.getImage(
          getPalette(),
          (Ilt1DPalette) getBorderPalette(),
          getBorderThickness(),
          fewDetails));
      }
      else {
        // At full detail the icon and its colour modifier are rebuilt from the current foreground
        // colour, so each rebuild picks up the present colour. Value 1 and the
        // constructor's direction go onto every new icon.
        Color resColor = getForegroundColor();
        icon = new TwoImagesLedIcon(image, imageDrawerFactory);
        icon.setDirection(direction);
        icon.setColorModifier(new ColorModifier(resColor));
        icon.setValue(1);
      }
    }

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
        if (getForegroundColor() instanceof IltBlinkingColor)
          return true;
      }
      return false;
    }

    public void drawMain(Graphics g, IlvTransformer t, IlvRect boundingBox) {
      IltCompositeGraphic rootComposite = getBaseElement().getRoot();
      if (hasBlinkingColor(rootComposite)) {
        IltDetailLevel dl = getDetailLevel();
        if (dl.equals(IltDetailLevel.FewDetails) || dl.equals(IltDetailLevel.NoDetails))
          setupIcon(rootComposite);
        else
          icon.setColorModifier(new ColorModifier(getForegroundColor()));
      }
      icon.draw(g, boundingBox);
    }
    
    protected boolean containsMain(IlvPoint p, IlvPoint p2, IlvTransformer t,
                                   IlvRect size) {
      boolean fakeTransparent = getDetailLevel().equals(IltDetailLevel.NoDetails);
      return imageDrawerFactory.isOpaque(p2, size, 
        fakeTransparent);
    }
  }

  /**
   * Simple color modifier. Shades the covered non-transparent pixels with a
   * gradient derived from a base color (gray by default).
   * 
   */

  private static class ColorModifier extends IltColorModifier {
    private int brightColor;
    private int darkColor;
    private int baseColor;

    /**
     * All three colours start as gray, and a null colour keeps that gray gradient.
     */
    public ColorModifier(Color color) {
      Color gray = Color.gray;
      baseColor = brightColor =
        IltColorModifier.Color(gray.getRed(),
        gray.getGreen(),
        gray.getBlue());
      darkColor = brightColor;
      if (color != null) setColors(color);
    }
    
    public int modify(int sourceColor, int destColor, IltColorModifierContext cmc) {
      float pixelValue = cmc.getPixelValue();
      float barValue = cmc.getBarValue();
      // Pixels beyond the bar value keep the source colour, and so does every pixel when the bar
      // value is 0. A destination of 0 (all bits clear) is left unchanged, and the remaining
      // pixels are shaded.
      if (barValue== 0 || pixelValue > barValue)
        return sourceColor;
      if (destColor == 0) return destColor;
      return computeColor(destColor);
    }

    /**
     * Maps the pixel's average brightness a onto a two-part gradient: 0..199 runs from darkColor
     * to baseColor, and 200..255 from baseColor to brightColor. For a = 100, ac = 127, about
     * halfway from dark to base; a = 200 gives base and a = 255 gives bright. Each channel stays
     * between its two end points, so the shifts never carry into a neighbour, and alpha is always
     * 0xff.
     */
    private int computeColor(int color) {
      int a = average(color);
      int limit = 200;
      int r1, g1, b1, r2, g2, b2, r3, g3, b3;
      r1 = (baseColor >> 16) & 0x000000ff;
      g1 = (baseColor >> 8) & 0x000000ff;
      b1 = baseColor & 0x000000ff;
      r2 = (darkColor >> 16) & 0x000000ff;
      g2 = (darkColor >> 8) & 0x000000ff;
      b2 = darkColor & 0x000000ff;
      r3 = (brightColor >> 16) & 0x000000ff;
      g3 = (brightColor >> 8) & 0x000000ff;
      b3 = brightColor & 0x000000ff;
      if (a < limit) {
        int ac = 255 * a / limit;
        return 0xff000000 +
          ((r2 + ((r1 - r2) * ac) / 255) << 16) +
          ((g2 + ((g1 - g2) * ac) / 255) << 8) +
          (b2 + ((b1 - b2) * ac) / 255);
      }
      else {
        int ac = 255 * (a - limit) / (255 - limit);
        return 0xff000000 +
          ((r1 + ((r3 - r1) * ac) / 255) << 16) +
          ((g1 + ((g3 - g1) * ac) / 255) << 8) +
          (b1 + ((b3 - b1) * ac) / 255);
      }
    }

    /**
     * Mean of the three channels, with alpha ignored: 0xff808080 gives 128. The early return for 0
     * gives the same result as the formula.
     */
    private static int average(int rgb) {
      if (rgb == 0) return rgb;
      return (((rgb >> 16) & 0x000000ff) +
        ((rgb >> 8) & 0x000000ff) + (rgb & 0x000000ff)) / 3;
    }

    /**
     * Base maps each channel from 0..255 into 32..223. Bright is base times 1.3, clamped at 255.
     * Dark is base times 0.7, which peaks at 156 and needs no clamp. For pure red: base (223, 32,
     * 32), bright (255, 41, 41), dark (156, 22, 22).
     */
    private void setColors(Color c) {
      float r = c.getRed(), g = c.getGreen(), b = c.getBlue();
      float ra = 0.75f * r + 32f;
      float ga = 0.75f * g + 32f;
      float ba = 0.75f * b + 32f;

      baseColor = 0xff000000 + ((int) ra << 16) + ((int) ga << 8) + (int) ba;

      ra *= 1.3f;
      ga *= 1.3f;
      ba *= 1.3f;
      if (ra > 255f) ra = 255f;
      if (ga > 255f) ga = 255f;
      if (ba > 255f) ba = 255f;
      brightColor = 0xff000000 + ((int) ra << 16) + ((int) ga << 8) + (int) ba;

      // Recomputed from the original channels because ra, ga and ba now hold the scaled and
      // clamped bright values.
      ra = (0.75f * r + 32f) * 0.7f;
      ga = (0.75f * g + 32f) * 0.7f;
      ba = (0.75f * b + 32f) * 0.7f;
      darkColor = 0xff000000 + ((int) ra << 16) + ((int) ga << 8) + (int) ba;
    }
  }

  private IltLedDrawerFactory ledDrawerFactory = null;
}
