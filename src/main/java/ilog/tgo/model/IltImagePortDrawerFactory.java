package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltPortDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.util.IltImageDrawerFactory;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * This class is the factory for creating port drawers that paint image.
 */
public class IltImagePortDrawerFactory implements IltPortDrawerFactory {

    /**
     * Each drawer is an inner instance of this factory, so it reads these three fields on every
     * call. A later setter call therefore also changes drawers already created.
     */
    private IltImageDrawerFactory imageFactory = null;
    /**
     * The setters keep one rule: dottedBorderVisible and polygonalBorder are never both true. The
     * constructors set only the dotted flag, while polygonalBorder is still false.
     */
    private boolean dottedBorderVisible = false;
    private boolean polygonalBorder = false;

    /**
     * Constructs a new drawer factory using the specified image.
     * 
     * @param sourceImage
     *            the specified image.
     * @param colorAlphaThreshold
     *            the alpha value that is used for separating different colors.
     * @param alphaThreshold
     *            the alpha value threshold.
     * @param condensedAlphaThreshold
     *            the alpha threshold used to draw outside border.
     * 
     */
    public IltImagePortDrawerFactory(Image sourceImage, 
                                     int colorAlphaThreshold, 
                                     int alphaThreshold, 
                                     int condensedAlphaThreshold) {
        // Same as the five-argument form, with no dotted border.
        this(sourceImage, colorAlphaThreshold, alphaThreshold, condensedAlphaThreshold, false);
    }

    /**
     * Constructs a new drawer factory using the specified image.
     * If a border with some color is required to be drawn outside the image,
     * the border has to be separated from the main image by some 
     * transparent color(s).
     * The color alpha threshold is used for separating different colors.
     * For example, if the outside border color is
     * red,
     * there are two first alpha values in the 
     * image palette are transparent and the third one is not transparent,
     * the color alpha threshold must be set to 2.
     * If there exists an image pixel which has the alpha value equal or
     * lower than color alpha threshold and the color is red, red border is drawn.
     * Otherwise no red border is drawn.
     * @param sourceImage  
     *            the specified image.
     * @param colorAlphaThreshold  
     *            the alpha value that is used for separating different colors.
     * @param alphaThreshold  
     *            the alpha value threshold.
     *            If the pixel alpha value, including the outside border,
     *            is higher then alphaThreshold
     *            the image is rendered with a full opacity. If the alpha value
     *            is lower than alphaThreshold, the shape is rendered
     *            with a condensed opacity.
     * @param condensedAlphaThreshold
     *            the alpha threshold used to draw outside border.
     *            The border color is drawn only when alpha value of the pixel
     *            is higher than this threshold.
     * 
     * @param hasDottedBorder  
     *            true if the specified image has a dotted border
     *            and the drawer built by the factory will inherit the property.
     * 
     */
    public IltImagePortDrawerFactory(Image sourceImage, 
                                     int colorAlphaThreshold,
                                     int alphaThreshold, 
                                     int condensedAlphaThreshold, 
                                     boolean hasDottedBorder) {
        // Only the Image constructors reject null. The check runs before any field is assigned.
        if (sourceImage == null) {
            throw new IllegalArgumentException("sourceImage can not be null"); //$NON-NLS-1$
        }
        // This is assigned directly, not through the setter. The exclusion rule holds because
        // polygonalBorder is still false here.
        dottedBorderVisible = hasDottedBorder;
        imageFactory = new IltImageDrawerFactory(sourceImage,
                                                 colorAlphaThreshold,
                                                 alphaThreshold,
                                                 condensedAlphaThreshold);
    }

    /**
     * Constructs a new drawer factory using the image specified by filename.
     * @param sourceImageFileName  the image file name.
     * @param colorAlphaThreshold  
     *            the alpha value that is used for separating different colors.
     * @param alphaThreshold  the alpha value threshold.
     *            If the pixel alpha value, including the outside border,
     *            is higher then alphaThreshold the image is rendered with a
     *            full opacity. If the alpha value is lower than
     *            alphaThreshold, the shape is rendered with a condensed opacity.
     * @param condensedAlphaThreshold
     *            the alpha threshold used to draw outside border.
     *            The border color is drawn only when alpha value of the pixel
     *            is higher than this threshold.
     * @param hasDottedBorder  
     *            true if the specified image has a dotted border
     *            and the drawer built by the factory will inherit the property.
     * 
     */
    public IltImagePortDrawerFactory(String sourceImageFileName, 
                                     int colorAlphaThreshold, 
                                     int alphaThreshold, 
                                     int condensedAlphaThreshold, 
                                     boolean hasDottedBorder) {
        // The file name goes to the image factory unchecked. How a null or unreadable name is
        // handled depends on the image factory.
        dottedBorderVisible = hasDottedBorder;
        imageFactory = new IltImageDrawerFactory(sourceImageFileName,
                                                 colorAlphaThreshold,
                                                 alphaThreshold,
                                                 condensedAlphaThreshold);
    }

    /**
     * Constructs a new drawer factory using the specified image
     * with default color separation threshold, default alpha threshold value,
     * and default condensed alpha threshold.
     * @param sourceImage  the specified image.
     */
    public IltImagePortDrawerFactory(Image sourceImage) {
        // Same defaults as the other image drawer factories: 200, 50, 128, and no dotted border.
        this(sourceImage, 200, 50, 128, false);
    }

    /**
     * Creates a new drawer.
     * @param nde  the element associated with the drawer that is to be created.
     * @param cg  this parameter is not used.
     * @return  the drawer created.
     */
    public IltPortDrawer create(IltObject nde, IltGraphic cg) {
        // Both arguments are ignored and each call returns a new drawer over the shared image
        // factory.
        return new Drawer();
    }

    /**
     * Sets whether the drawer by this factory
     * has a dotted border when the drawer is selected.
     * <p>
     * If the icon image is a circle, a rectangle, a triangle, or any other 
     * symbol which fits into a rectangle, and the border of the image
     * is transparent, then the dotted border drawn around this shape always
     * encloses the whole image.
     * <br>
     * However, if the image is non-symmetric then you will probably want to 
     * surround that symbol with a rectangle that will be displayed when the 
     * object is selected. So, for instance, if your image consists of the text
     * "New York" and then dotted border is shown like this: "New York", then 
     * this setting is useful.
     * <p> If the <code>visible</code> parameter is <code>true</code>, then the drawers
     * will have a dotted border when they are selected.
     * <p>
     * If the <code>visible</code> parameter is false, according to the
     * specified border image,
     * then the drawers will not have a dotted border 
     * when they will be selected , but they will show rectangles
     * representing their bounding box.
     * <p>
     * This setting can also be given in the
     * constructor of the {@link ilog.tgo.model.IltImagePortDrawerFactory} class.
     * <p>
     * Note that although default value of this setting is <code>false</code>
     * in the constructor given in this class it
     * is set to the value of the <code>hasDottedBorder</code> parameter.
     * <p>
     * The dotted border can not be used together with a polygonal border.
     * 
     * @param visible  
     *            if <code>true</code> the dotted border when the drawer is selected
     *            will be shown.
     *            Otherwise the dotted border but the calculated bounding box
     *            will be shown.
     * 
     * @see ilog.tgo.model.IltImagePortDrawerFactory#IltImagePortDrawerFactory(Image, int, int, int, boolean)
     */
    public void setDottedBorderVisible(boolean visible) {
        // The check runs before the assignment, so a rejected call changes nothing. Clearing the
        // dotted border always succeeds.
        if (visible && isPolygonalBorder()) {
            throw new IllegalArgumentException("Dotted border can not be used with polygonal border."); //$NON-NLS-1$
        }
        dottedBorderVisible = visible;
    }

    /**
     * Test whether the the drawer by this factory
     * has dotted border, which is shown when the drawer is selected.
     * The default value of this property is <code>false</code>.
     * @return <code>true</code> if the the drawer by this factory
     * has dotted border, which is shown when the drawer is selected;
     * <code>false</code> otherwise.
     * @see #setDottedBorderVisible(boolean)
     */
    public boolean isDottedBorderVisible() {
        return dottedBorderVisible;
    }

    /**
     * Set whether the border around this image is a polygonal border.
     * <p>
     * If the icon image is a circle, a rectangle, a triangle, or any other 
     * symbol which fits into a rectangle, and the border of the image
     * is transparent, then the border drawn around this shape always
     * encloses the whole image.
     * <br>
     * However, if the image is non-symmetric then you will probably want to 
     * surround that symbol with a specific polygonal shape 
     * (like a rectangle with an arrow on one side, or like an L or T symbol). 
     * You can do that by setting this property to true and making sure that 
     * your icon image is bounded by the shape that you want your border to have.
     * <br>
     * You need to make sure that your image is surrounded by one polygonal border,
     * and slightly separated from others. If you want to tweak the exact border
     * polygon then you can do it by overriding the getExtraBorders method
     * of the Drawer class.
     * <br> Please remark that rendering of a polygonal border takes more time
     * than rendering of a dotted border or rectangular border.
     * <p>
     * The polygonal border can not be used together with a dotted border.
     * @param b  <code>true</code> to set whether the border around this image is
     * a polygonal border. <code>false</code> otherwise.
     */
    public void setPolygonalBorder(boolean b) {
        // Mirrors the check in setDottedBorderVisible. Clearing the polygonal border never throws.
        if (b && isDottedBorderVisible()) {
            throw new IllegalArgumentException("Dotted border can not be used with polygonal border."); //$NON-NLS-1$
        }
        polygonalBorder = b;
    }

    /**
     * Test whether the border around this image is a polygonal border.
     * The default value of this property is <code>false</code>.
     * @return <code>true</code> if the the border around this image is a polygonal border;
     * <code>false</code> otherwise.
     * @see #setPolygonalBorder(boolean)
     */
    public boolean isPolygonalBorder() {
        return polygonalBorder;
    }

    /**
     * This inner class is the drawer responsible of painting an image at the 
     * location of the element,
     * allowing, for instance, the setting of custom drawers on
     * objects or links.
     */
    public class Drawer extends IltPortDrawer {
        /**
         * Each drawer gets its own card item icon, and all of them are built over the same image
         * factory.
         */
        private IltImageDrawerFactory.CardItemIcon cardItemIcon = 
                new IltImageDrawerFactory.CardItemIcon(imageFactory);

        /**
         * Initializes the palette and the icon image.
         * @param cg  the composite graphic associated with the drawer.
         */
        @Override
        protected void initResources(IltCompositeGraphic cg) {
            // The parent call comes first; the detail level, palettes and colors read below depend
            // on it.
            super.initResources(cg);
            // Unlike the other image drawers, the image is chosen only here. drawMain does not
            // rebuild it, so a blinking color changes the icon only when resources are initialized
            // again.
            Image image = null;
            IltDetailLevel detailLevel = getDetailLevel();
            boolean few = detailLevel.equals(IltDetailLevel.FewDetails);
            // At the few-details or no-details level, the icon is recolored from the palettes, and
            // "few" tells the two levels apart.
            if (few || detailLevel.equals(IltDetailLevel.NoDetails)) {
                // Prepares the border palette before it is read and cast. Any palette that is not
                // one-dimensional throws ClassCastException.
                initBorderPalette(false);
                image = imageFactory.getImage(getPalette(),
                                              (Ilt1DPalette) getBorderPalette(),
                                              getBorderThickness(), few);
                cardItemIcon.setImage(image);
            } else {
                // Alarm colors apply only when the legend flag is set and the graphic is either
                // not blinking or in its on phase. Otherwise the original image is used.
                if (cg.getLegend().getBoolean(IltObject.HasAlarmColor) && 
                        (!cg.isBlinking() || IltBlinking.isOnOff)) {
                    image = imageFactory.getImage(
                            getBorderColor(), getForegroundColor(),
                            getBorderColor2());
                    cardItemIcon.setImage(image);
                } else {                
                    image = imageFactory.getOriginal();
                    cardItemIcon.setImage(image);
                }
            }
            
            // Rotate the icon according to the port direction.
            Rectangle2D.Float r = cardItemIcon.getDefinitionRect();
            // Direction values other than 1, 2 and 8 leave the icon unrotated.
            int direction = cg.getLegend().getInteger(IltObject.Direction);
            switch (direction) {
                // Rotates 270 degrees about (w/2, w/2). For a 20 x 10 icon the pivot is (10, 10).
                // For a square icon, all three pivots fall on the center.
                case 1: {
                    float side = r.width / 2;
                    IlvPoint p = new IlvPoint(side, side);
                    cardItemIcon.rotate(p, 270);
                } break;
                // Rotates 90 degrees about (h/2, h/2). For a 20 x 10 icon the pivot is (5, 5).
                case 2: {
                    float side = r.height / 2;
                    IlvPoint p = new IlvPoint(side, side);
                    cardItemIcon.rotate(p, 90);
                } break;
                // A half turn about the true center, (10, 5) for a 20 x 10 icon, maps the
                // rectangle onto itself.
                case 8: {
                    IlvPoint p = new IlvPoint(r.width / 2, r.height / 2);
                    cardItemIcon.rotate(p, 180);
                } break;
            }
        }

        /**
         * Paints the composite graphic associated with the drawer, using the
         * specified graphic context.
         * @param g  the specified graphic context.
         * @param t  the view-field transformer.
         * @param rect  the view-field rectangle.
         */
        @Override
        public void drawMain(Graphics g, IlvTransformer t, IlvRect rect) {
            // Draws the image last set by initResources; nothing is refreshed during painting.
            cardItemIcon.draw(g, rect);
        }

        /**
         * Attaches itself to the specified element.
         * <p>
         * Overridden to call primitive drawer {@link #cardItemIcon}.
         * @param be  the element to which the drawer attaches.
         */
        @Override
        protected void attach(IltBaseElement be) {
            super.attach(be);
            // Attaches the icon to the same element, after the parent call.
            cardItemIcon.attach(be);
        }

        /**
         * Test whether the the drawer by this factory
         * has dotted border, which is shown when the drawer is selected.
         * @return <code>true</code> if the the drawer by this factory
         * has dotted border, which is shown when the drawer is selected;
         * <code>false</code> otherwise.
         */
        @Override
        protected boolean isDottedBorderVisible() {
            // Reads the factory's field, so changing it on the factory affects existing drawers.
            return dottedBorderVisible;
        }

        /**
         * Returns polygons to be highlighted for the object.
         * This implementation of the specified method uses the feature of the
         * {@link ilog.tgo.graphic.IltPortDrawer inherited class}.
         * 
         * @param rect  
         *            the view-field rectangle.
         * @return 
         *            an array of the polygons, or <code>null</code> if no
         *            polygons have to be highlighted.
         */
        @Override
        protected IltPolygon[] getExtraBorders(IlvRect rect) {
            // Null means no extra polygons. The flag is read from the factory at call time.
            if (!polygonalBorder) {
                return null;
            } else {
                return cardItemIcon.getExtraBorders(rect);
            }
        }

        /**
         * Returns true if the point is inside the rectangle of the graphic
         * and if the alpha value of the pixel in the image corresponding to 
         * the point is greater than the alpha threshold given as argument
         * of the constructor method.
         * @param point  this parameter is not used.
         * @param tolerancePoint  the point to test.
         * @param transformer  this parameter is not used.
         * @param rect  The rectangle of the graphic
         * @return true if the point is inside the rectangle of the graphic
         * region and if the opacity of the pixel in the image corresponding to 
         * the point is greater than the alpha threshold given as argument
         * of the constructor method.
         */
        @Override
        protected boolean containsMain(IlvPoint point, 
                                       IlvPoint tolerancePoint, 
                                       IlvTransformer transformer, 
                                       IlvRect rect) {
            // Only tolerancePoint and rect are used. The flag is true only at the no-details
            // level.
            boolean noDetails = getDetailLevel().equals(IltDetailLevel.NoDetails);
            return imageFactory.isOpaque(tolerancePoint, rect, noDetails);
        }

        /**
         * Returns the width of this port drawer.
         * 
         * @return the width of this port drawer.
         */
        public float getWidthSize() {
            // Taken from the unrotated image, so the width stays the image width even when the
            // icon is turned 90 or 270 degrees.
            return imageFactory.getSize().width;
        }

        /**
         * Returns the height of this port drawer.
         * 
         * @return the height of this port drawer.
         */
        public float getHeightSize() {
            // Likewise the unrotated image height, whatever the port direction.
            return imageFactory.getSize().height;
        }
    }
    
}
