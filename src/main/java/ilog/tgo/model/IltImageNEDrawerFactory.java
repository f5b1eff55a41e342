package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltNEDrawer;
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
 * This class is the factory for creating drawers that paint image.
 */
public class IltImageNEDrawerFactory implements IltNEDrawerFactory {
    /**
     * Each drawer is an inner instance of this factory, so it reads these three fields on every
     * call instead of keeping its own copy. Changing a setting after drawers exist therefore
     * changes those drawers as well.
     */
    private IltImageDrawerFactory imageFactory = null;
    /**
     * The setters keep one rule: dottedBorderVisible and polygonalBorder are never both true. The
     * constructors set only the dotted flag, while polygonalBorder still has its false default, so
     * the rule holds from the start.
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
     */
    public IltImageNEDrawerFactory(Image sourceImage, 
                                   int colorAlphaThreshold, 
                                   int alphaThreshold, 
                                   int condensedAlphaThreshold) {
        // Same as the five-argument form, with no dotted border.
        this(sourceImage, colorAlphaThreshold, alphaThreshold, condensedAlphaThreshold, false);
    }

    /**
     * Constructs a new drawer factory using the specified image.
     * If a border with some color is required to be drawn outside the image,
     * the border has to be separated from the main image with some 
     * transparent color(s).
     * The color alpha threshold is used for separating different colors.
     * For example, if the outside border color is red, two first alpha 
     * values in the image palette are transparent and the third one is not 
     * transparent, the color alpha threshold must be set to 2.
     * If there exists an image pixel which has the alpha value equal or
     * lower than color alpha threshold and the color is red, 
     * the red border will be drawn.
     * Otherwise, no red border will be drawn.
     * @param sourceImage  
     *            the specified image.
     * @param colorAlphaThreshold  
     *            the alpha value that is used for separating different colors.
     * @param alphaThreshold  
     *            the alpha value threshold.
     *            If the pixel alpha value, including the outside border,
     *            is higher then alphaThreshold the image is rendered with
     *            a full opacity. If the alpha value is lower than
     *            alphaThreshold, the shape is rendered with a 
     *            condensed opacity.
     * @param condensedAlphaThreshold
     *            the alpha threshold used to draw outside border.
     *            The border color is drawn only when alpha value of the pixel
     *            is higher than this threshold.
     * 
     * @param hasDottedBorder  
     *            true if the specified image has a dotted border and the drawer 
     *            built by the factory will inherit the property.
     */
    public IltImageNEDrawerFactory(Image sourceImage, 
                                   int colorAlphaThreshold, 
                                   int alphaThreshold, 
                                   int condensedAlphaThreshold, 
                                   boolean hasDottedBorder) {
        // Only the Image constructors check for null. The check runs before any field is assigned.
        if (sourceImage == null) {
            throw new IllegalArgumentException("sourceImage can not be null"); //$NON-NLS-1$
        }
        // This is set directly, not through setDottedBorderVisible. The exclusion rule still holds
        // because polygonalBorder has not yet left its false default.
        dottedBorderVisible = hasDottedBorder;
        imageFactory = new IltImageDrawerFactory(sourceImage,
                                                 colorAlphaThreshold,
                                                 alphaThreshold,
                                                 condensedAlphaThreshold);
    }

    /**
     * Constructs a new drawer factory using the image specified by filename.
     * @param sourceImageFileName  
     *            the image file name.
     * @param colorAlphaThreshold  
     *            the alpha value that is used for separating different colors.
     * @param alphaThreshold  
     *            the alpha value threshold.
     *            If the pixel alpha value, including the outside border,
     *            is higher then alphaThreshold the image is rendered with
     *            full opacity. If the alpha value is lower than
     *            alphaThreshold, the shape is rendered with a condensed
     *            opacity.
     * @param condensedAlphaThreshold
     *            the alpha threshold used to draw outside border.
     *            The border color is drawn only when alpha value of the pixel
     *            is higher than this threshold.
     * @param hasDottedBorder  
     *            true if the specified image has a dotted border and the drawer 
     *            built by the factory will inherit the property.
     * 
     */
    public IltImageNEDrawerFactory(String sourceImageFileName, 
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
     * with default color separation threshold, alpha threshold 
     * and condensed alpha threshold.
     * @param sourceImage  the specified image.
     */
    public IltImageNEDrawerFactory(Image sourceImage) {
        // Defaults shared by the three image drawer factories: color separation 200, alpha 50,
        // condensed alpha 128, and no dotted border.
        this(sourceImage, 200, 50, 128, false);
    }

    /**
     * Creates a new drawer.
     * @param nde  the element associated with the drawer that is to be created.
     * @param cg  this parameter is not used.
     * @return  the drawer created.
     */
    public IltNEDrawer create(IltObject nde, IltcCompositeGraphic cg) {
        // Both arguments are ignored and every call returns a new drawer. All drawers share this
        // factory's image factory and border settings.
        return new Drawer();
    }

    /**
     * Sets whether the drawer has a dotted border when the drawer is selected.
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
     * <p>
     * If the <code>visible</code> parameter is <code>true</code>, then the 
     * drawers will have a dotted border when they are selected.
     * <p>If the <code>visible</code> parameter is false, according to the specified 
     * border image, then the drawers will not have a dotted border 
     * when they will be selected , but they will show rectangles representing
     * their bounding box.
     * <p>
     * This setting can also be given in the
     * constructor of the {@link ilog.tgo.model.IltImageNEDrawerFactory} class.
     * <p>
     * Note that although default value of this setting is <code>false</code>,
     * in the constructor given in this class it
     * is set to the value of the <code>hasDottedBorder</code> parameter.
     * <p>
     * The dotted border can not be used together with a polygonal border.
     * 
     * @param visible  
     *            if <code>true</code> the dotted border when the drawer is 
     *            selected will be shown. Otherwise, the dotted border but the
     *            calculated bounding box will be shown.
     * 
     * @see ilog.tgo.model.IltImageNEDrawerFactory#IltImageNEDrawerFactory(Image, int, int, int, boolean)
     */
    public void setDottedBorderVisible(boolean visible) {
        // The check runs before the assignment, so a rejected call leaves the current value
        // unchanged. Turning the dotted border off always succeeds. To switch from dotted to
        // polygonal, clear the dotted border first.
        if (visible && isPolygonalBorder()) {
            throw new IllegalArgumentException("Dotted border can not be used with polygonal border."); //$NON-NLS-1$
        }
        dottedBorderVisible = visible;
    }

    /**
     * Test whether the the drawer by this factory has dotted border,
     * which is shown when the drawer is selected.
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
     * @param b  
     *            <code>true</code> to set whether the border around this image is 
     *            a polygonal border.
     *            <code>false</code> otherwise.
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
     * @return <code>true</code> if the the border around this 
     *             image is a polygonal border; <code>false</code> otherwise.
     * @see #setPolygonalBorder(boolean)
     */
    public boolean isPolygonalBorder() {
        return polygonalBorder;
    }

    /**
     * Returns the image factory.
     * @return the image factory.
     */
    public IltImageDrawerFactory getImageFactory() {
        // Returns the instance the drawers use, not a copy, so changes made through it reach every
        // drawer of this factory.
        return imageFactory;
    }

    /**
     * This inner class is the drawer responsible of painting an image at the 
     * location of the element,
     * allowing, for instance, the setting of custom drawers on
     * objects or links.
     */
    public class Drawer extends IltNEDrawer {
        /**
         * Each drawer gets its own icon, and every icon is built over the same shared image
         * factory.
         */
        private IltImageDrawerFactory.BaseIcon baseIcon = 
                new IltImageDrawerFactory.BaseIcon(imageFactory);

        /**
         * Initializes the palette and the icon image.
         * @param cg  the composite graphic associated with the drawer.
         */
        @Override
        protected void initResources(IltCompositeGraphic cg) {
            // The parent call comes first. updateImage then reads the detail level, palettes and
            // colors of this graphic.
            super.initResources(cg);
            updateImage(cg);
        }
        
        /**
         * Picks one of three images. At the few-details or no-details level, the icon is recolored
         * from the palette and border palette, and "few" tells the two levels apart. At other
         * levels, the alarm-colored image is used when the legend says the object has an alarm
         * color and the graphic is either not blinking or in the on phase. In every other case the
         * original image is shown.
         */
        private void updateImage(IltCompositeGraphic cg) {
            IltDetailLevel detailLevel = getDetailLevel();
            boolean few = detailLevel.equals(IltDetailLevel.FewDetails);
            if (few || detailLevel.equals(IltDetailLevel.NoDetails)) {
                // Prepares the border palette before getBorderPalette is read below. The cast
                // expects a one-dimensional palette; any other type throws ClassCastException.
                initBorderPalette(false);
                baseIcon.setImage(imageFactory.getImage(getPalette(),
                                     (Ilt1DPalette) getBorderPalette(),
                                     getBorderThickness(), few));
            } else {
                // During the off phase of blinking, this falls through to the original image.
                // Switching between the two images is what makes the alarm colors blink.
                if (cg.getLegend().getBoolean(IltObject.HasAlarmColor) && 
                        (!cg.isBlinking() || IltBlinking.isOnOff)) {
                    baseIcon.setImage(imageFactory.getImage(
                            getBorderColor(), getForegroundColor(),
                            getBorderColor2()));
                } else {                
                    baseIcon.setImage(imageFactory.getOriginal());
                }
            }
        }
        
        /**
         * Must follow the same branches as updateImage. It returns true exactly when a color that
         * updateImage would use is a blinking color. If the two methods drift apart, either a
         * blinking color stops refreshing or the image is rebuilt without need.
         */
        private boolean hasBlinkingColor(IltCompositeGraphic cg) {
            IltDetailLevel detailLevel = getDetailLevel();
            if (detailLevel.equals(IltDetailLevel.FewDetails) || 
                    detailLevel.equals(IltDetailLevel.NoDetails)) {
                // One blinking color among the four is enough, so the order of the tests does not
                // matter.
                if (getPalette().getBackground() instanceof IltBlinkingColor) {
                    return true;
                } else if (getPalette().getForeground() instanceof IltBlinkingColor) {
                    return true;
                } else if (((Ilt1DPalette) getBorderPalette()).getBackground() instanceof IltBlinkingColor) {
                    return true;
                } else if (((Ilt1DPalette) getBorderPalette()).getForeground() instanceof IltBlinkingColor) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Uses the same condition as updateImage, so only the three alarm colors are
                // checked here.
                if (cg.getLegend().getBoolean(IltObject.HasAlarmColor) && 
                        (!cg.isBlinking() || IltBlinking.isOnOff)) {
                    if (getBorderColor() instanceof IltBlinkingColor) {
                        return true;
                    } else if (getForegroundColor() instanceof IltBlinkingColor) {
                        return true;
                    } else if (getBorderColor2() instanceof IltBlinkingColor) {
                        return true;
                    } else {
                        return false;
                    }
                } else {                
                    // The original image uses none of these colors, so there is nothing to
                    // refresh.
                    return false;
                }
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
            // The drawer must already be attached, because the composite graphic is reached
            // through the base element.
            IltCompositeGraphic cg = getBaseElement().getRoot();
            // The image is rebuilt during painting only when a blinking color is involved.
            // Otherwise the image set in initResources is reused.
            if (hasBlinkingColor(cg)) {
                updateImage(cg);
            }
            baseIcon.draw(g, rect);
        }

        /**
         * Attaches itself to the specified element.
         * <p>
         * Overridden to call primitive drawer {@link #baseIcon}.
         * @param ce  the element to which the drawer attaches.
         */
        @Override
        protected void attach(IltBaseElement ce) {
            super.attach(ce);
            // Attaches the icon to the same element, after the parent call.
            baseIcon.attach(ce);
        }

        /**
         * Test whether the the drawer by this factory has dotted border,
         * which is shown when the drawer is selected.
         * @return <code>true</code> if the the drawer by this factory 
         * has dotted border, which is shown when the drawer is selected;
         * <code>false</code> otherwise.
         */
        @Override
        protected boolean isDottedBorderVisible() {
            // Reads the factory's field, so setDottedBorderVisible on the factory also affects
            // drawers that already exist.
            return dottedBorderVisible;
        }

        /**
         * Returns polygons to be highlighted for the object.
         * This implementation of the specified method uses the feature of the
         * {@link ilog.tgo.graphic.IltNEDrawer inherited class}.
         * 
         * @param rect  
         *            the view-field rectangle.
         * @return 
         *            an array of the polygons, or <code>null</code> if no
         *            polygons have to be highlighted.
         */
        @Override
        protected IltPolygon[] getExtraBorders(IlvRect rect) {
            // Null tells the parent there are no extra polygons to highlight. The flag is read
            // from the factory at call time.
            if (!polygonalBorder) {
                return null;
            } else {
                return baseIcon.getExtraBorders(rect);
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
            // Only tolerancePoint and rect are used; point and transformer are ignored. The last
            // argument is true only at the no-details level.
            return imageFactory.isOpaque(tolerancePoint, rect, 
                                           getDetailLevel().equals(IltDetailLevel.NoDetails));
        }

        /**
         * Returns the size of this drawer
         * @param scaled specifies if the size must be scaled down
         * by a fixed factor.
         * @return a <code>Dimension</code> representing the size of this drawer.
         */
        public Dimension getPreferredSize(boolean scaled) {
            Dimension d = imageFactory.getSize();
            // The scaled size is truncated toward zero. A 40 x 30 image gives 21 x 16, since 0.535
            // * 40 = 21.4 and 0.535 * 30 = 16.05. When unscaled, the result of getSize is returned
            // unchanged.
            return scaled ? new Dimension((int) (0.535f * d.width), 
                                            (int) (0.535f * d.height)) : d;
        }
    }

}
