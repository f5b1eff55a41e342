package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCardDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.util.IltImageDrawerFactory;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A factory used to create card drawers that use an image, drawn with the
 * colors of the corresponding object or object state.
 */

public class IltImageCardDrawerFactory
    implements IltCardDrawerFactory {

    private IltImageDrawerFactory imageFactory=null;

    /**
     * Dotted and polygonal borders are mutually exclusive, and only the setters enforce this. Both
     * default to false.
     */
    private boolean dottedBorderVisible = false;
    private boolean polygonalBorder = false;

    /**
     * Creates the factory.
     * @param sourceImage the source image to draw.
     */
    public IltImageCardDrawerFactory(Image sourceImage,
                                       int zoomWidth,
                                       int zoomHeight,
                                       int zoomThreshold) {
        this(sourceImage, zoomWidth, zoomHeight, zoomThreshold, false);
    }

    /**
     * Creates the factory.
     * @param sourceImage the source image to draw; must not be null.
     */
    public IltImageCardDrawerFactory(Image sourceImage,
                                       int zoomWidth,
                                       int zoomHeight,
                                       int zoomThreshold,
                                       boolean dottedBorderVisible) {
        // Only the Image constructor rejects null. The String constructor passes the path on
        // unchecked.
        if (sourceImage==null)
            throw new IllegalArgumentException("sourceImage can not be null");
        this.dottedBorderVisible = dottedBorderVisible;
        imageFactory = new IltImageDrawerFactory(sourceImage, zoomWidth, zoomHeight, zoomThreshold);
    }

    /**
     * Creates the factory.
     * @param path the path of the source image to draw.
     */
    public IltImageCardDrawerFactory(String path,
                                       int zoomWidth,
                                       int zoomHeight,
                                       int zoomThreshold,
                                       boolean dottedBorderVisible) {
        this.dottedBorderVisible = dottedBorderVisible;
        imageFactory = new IltImageDrawerFactory(path, zoomWidth, zoomHeight, zoomThreshold);
    }

    public IltImageCardDrawerFactory(Image sourceImage) {
        this(sourceImage, 200, 50, 128, false);
    }

     /**
     * Creates a new card drawer.
     * @return The new card drawer.
     */
    public IltCardDrawer create(IltObject object, IltcCompositeGraphic table) {
        // Each call returns a new Drawer sharing this factory's imageFactory. object and table are
        // not used. Drawers read the border flags live, so later setter calls affect drawers that
        // already exist.
        return new Drawer();
    }

    /**
     * Sets whether the card drawers created by this factory must have a
     * dotted border to highlight themselves when selected.
     */
    public void setDottedBorderVisible(boolean on) {
        // Setting false is always allowed. Setting true throws if the other border style is
        // already on.
        if (on && isPolygonalBorder())
            throw new IllegalArgumentException("Dotted border can not be used with polygonal border.");
        dottedBorderVisible = on;
    }

    /**
     * Returns whether the card drawers created by this factory must have a
     * dotted border to highlight themselves when selected.
     * The default is <code>false</code>.
     */
    public boolean isDottedBorderVisible() {
        return dottedBorderVisible;
    }

    /**
     * Sets whether the card drawers created by this factory will use a polygon
     * to draw the border.
     */
    public void setPolygonalBorder(boolean on) {
        if (on && isDottedBorderVisible())
            throw new IllegalArgumentException("Dotted border can not be used with polygonal border.");
        polygonalBorder = on;
    }

    /**
     * Returns whether the card drawers created by this factory will use a polygon
     * to draw the border.
     * The default is <code>false</code>.
     */
    public boolean isPolygonalBorder() {
        return polygonalBorder;
    }

    /**
     * Returns the underlying image factory used by this factory to create drawers.
     */
    public IltImageDrawerFactory getImageFactory() {
        return imageFactory;
    }

    // ================================================
    // Implementation of the card drawer class
    // ================================================
    
    public class Drawer
        extends IltCardDrawer {
        
    /**
     * Each drawer has its own icon, but it is built from the shared imageFactory.
     */
    private IltImageDrawerFactory.BaseIcon baseIcon = new IltImageDrawerFactory.BaseIcon(imageFactory);

    
    // ================================================
    // IltCardDrawer API
    // ================================================

    /**
     * Defines default values for color options and palettes
     */
    protected void initResources(IltCompositeGraphic table)
    {
        super.initResources(table);
    
        // Image and palettes
        updateImage(table);
    }

    /**
     * At few or no details, the image is built from the palettes, and the few-details flag is
     * passed on. Otherwise, with HasAlarmColor, the image uses the border and foreground colors.
     * Without HasAlarmColor, the original image is used.
     */
    private void updateImage(IltCompositeGraphic table) {
        IltDetailLevel detailLevel = getDetailLevel();
        boolean shouldRendersFewDetails =
            detailLevel.equals(IltDetailLevel.FewDetails);
        if (shouldRendersFewDetails || detailLevel.equals(IltDetailLevel.NoDetails)) {
                // The map of substitutions for colors
                initBorderPalette(false);
                ((IlvIcon)baseIcon).setImage(imageFactory.getImage(getPalette(), (Ilt1DPalette)getBorderPalette(), getBorderThickness(), shouldRendersFewDetails));
        } else {
            if (table.getLegend().getBoolean(IltObject.HasAlarmColor)) {
                // When the table blinks and IltBlinking.isOnOff is false, the original image is
                // used instead of the colored one.
                if (table.isBlinking() && !IltBlinking.isOnOff)
                    ((IlvIcon)baseIcon).setImage(imageFactory.getOriginal());
                else
                    ((IlvIcon)baseIcon).setImage(imageFactory.getImage(getBorderColor(),getForegroundColor(),getBorderColor2()));
            } else
                ((IlvIcon)baseIcon).setImage(imageFactory.getOriginal());
        }
    }
        
    /**
     * This mirrors the branches of updateImage and must stay in step with it. It returns true only
     * when a color that updateImage actually uses is an IltBlinkingColor.
     */
    private boolean usesBlinkingColor(IltCompositeGraphic table) {
        IltDetailLevel detailLevel = getDetailLevel();
        if (detailLevel.equals(IltDetailLevel.FewDetails) ||
            detailLevel.equals(IltDetailLevel.NoDetails)) {
            if (getPalette().getBackground() instanceof IltBlinkingColor)
            return true;
            if (getPalette().getForeground() instanceof IltBlinkingColor)
            return true;
            if (((Ilt1DPalette)getBorderPalette()).getBackground() instanceof IltBlinkingColor)
            return true;
            if (((Ilt1DPalette)getBorderPalette()).getForeground() instanceof IltBlinkingColor)
            return true;
        } else {
            if (table.getLegend().getBoolean(IltObject.HasAlarmColor)) {
                // This is the branch where updateImage shows the original image, so no color can
                // blink.
                if (table.isBlinking() && !IltBlinking.isOnOff)
                    return false;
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

    public void drawMain(Graphics g,
                         IlvTransformer t,
                         IlvRect box) {
        IltCompositeGraphic table = getBaseElement().getRoot();
        // The image is rebuilt on each draw only when a blinking color is involved. Otherwise the
        // image set in initResources is reused.
        if (usesBlinkingColor(table)) {
            updateImage(table);
        }
        baseIcon.draw(g, box);
    }

    protected void attach(IltBaseElement element)
    {
        super.attach(element);
        baseIcon.attach(element);
    }

    protected boolean isDottedBorderVisible() {
        return IltImageCardDrawerFactory.this.dottedBorderVisible;
    }
    
    protected IltPolygon[] getExtraBorders(IlvRect box) {
        // null means no extra borders are drawn.
        if (!IltImageCardDrawerFactory.this.polygonalBorder)
            return null;
        return baseIcon.getExtraBorders(box);
    }
    
    protected boolean containsMain(IlvPoint logPt,
                                   IlvPoint viewPt,
                                   IlvTransformer t,
                                   IlvRect rect)
	{
		// Hit testing uses the view point and the opacity of the image. The flag passed is true
		// only at NoDetails.
		return IltImageCardDrawerFactory.this.imageFactory.isOpaque(viewPt, rect, getDetailLevel().equals(IltDetailLevel.NoDetails));
	}
        
    }
}
