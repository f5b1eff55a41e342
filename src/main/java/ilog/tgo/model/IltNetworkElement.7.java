package ilog.tgo.model;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPalette;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The base class for all Network Element Objects in the TGO model.
 */
public class IltNetworkElement
    extends IltObject
{
    // Legend keys
    public static IlpColorKey ServerGridColor;
    /**
     * These keys are read from each graphic's legend in the drawers' initResources.
     */
    public static IlpColorKey ServerButtonColor;
    public static IlpColorKey NMWScreenColor;
    public static IlpColorKey NMWButtonColor;
    public static IlpIntegerKey BSCActiveBorderThickness;

    /**
     * Optimized drawer for base stations controllers.
     */
    public static class BSCDrawer
        extends IltNEDrawer
    {
        // Dimensions
        private static Dimension smallSize = new Dimension(13, 19);
        private static Dimension largeSize = new Dimension(25, 39);

        // Drawing state
        private int activeBorderThickness;
        private int originX;
        private float scaleX;
        private int originY;
        private float scaleY;

        /**
         * Reference coordinates in drawMain are laid out on the large size, columns 0..24 and rows
         * 0..38.
         */
        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);

            IlpAbstractStyle legend = cg.getLegend();
            // Read each time resources are initialized; used only for the outer border at maximum
            // detail.
            activeBorderThickness =
                legend.getInteger(IltNetworkElement.BSCActiveBorderThickness);
        }

        /**
         * Maps a coordinate from the 25x39 reference space into the current rectangle. The cast
         * truncates, which rounds down for the non-negative reference coordinates used here, so at
         * small scales neighbouring reference points can land on the same pixel.
         */
        private int scaledX(int x) {
            return originX + (int)(x * scaleX);
        }

        private int scaledY(int y) {
            return originY + (int)(y * scaleY);
        }
        
        /**
         * Draws the controller, scaling coordinates given for the large
         * reference size to the given rectangle.
         */
        public synchronized void drawMain(Graphics g,
                                          IlvTransformer t,
                                          IlvRect r)
        {
            final int x = (int)r.x;
            final int y = (int)r.y;

            // Origin and scale live in fields so scaledX and scaledY can read them. The method is
            // synchronized because two draws running at once on the same drawer would otherwise
            // mix each other's origin and scale.
            this.originX = x;
            this.originY = y;            

            // Width and height here are last-pixel offsets: a 1-pixel rectangle gives 0, and
            // anything under 1 gives a negative value that the empty check below rejects.
            final int width = (int)r.width - 1; // Compute right (0 offset)
            final int height = (int)r.height - 1; // Compute bottom (0 offset)

            // Compute the scaling factors
            if ((width + 1 == smallSize.width)
                && (height + 1 == smallSize.height)) {
                // The small preferred size gets an exact half scale on both axes rather than the
                // ratios 13/25 = 0.52 and 19/39 = about 0.487, so both axes shrink alike.
                this.scaleX = 0.5f;
                this.scaleY = 0.5f;
            } else {
                // Otherwise each axis scales on its own against the 25x39 reference. A 50x78
                // rectangle gives 2.0 on both axes, so reference column 24 maps to originX + 48.
                this.scaleX = (width + 1.0f) / (float)largeSize.width;
                this.scaleY = (height + 1.0f) / (float)largeSize.height;
            }

            // Get everything from the NE representing
            // this Base Stations Controller
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            IltPalette borderPalette = this.getBorderPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((width < 0) || (height < 0))
                return;

            // Draw base
            IltGraphicUtil.FillRect(g,
                                    t,
                                    scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                    fPalette);
            IltGraphicUtil.FillRect(g,
                                    t,
                                    scaledX(2), scaledY(36), scaledX(22), scaledY(38),
                                    fPalette);
            IltGraphicUtil.DrawRect(g,
                                    t,
                                    scaledX(2), scaledY(36), scaledX(22), scaledY(38),
                                    dPalette,
                                    borderThickness);

            // Only this level uses the legend's active border thickness, and only for the outer
            // border. That border is drawn last so it lies over the inner compartment outlines.
            if (dl.equals(IltDetailLevel.MaximumDetails)) {
                // Draw full details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(8), scaledY(6),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(7), scaledX(8), scaledY(26),
                                        borderPalette, 1);
                // Equal left and right coordinates draw the three vertical lines at reference
                // columns 2, 4 and 6.
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(2), scaledY(28), scaledX(2), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(4), scaledY(28), scaledX(4), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(6), scaledY(28), scaledX(6), scaledY(33),
                                        dPalette,
                                        borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(0), scaledX(24), scaledY(11),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(12), scaledX(16), scaledY(36),
                                        borderPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(17), scaledY(12), scaledX(24), scaledY(36),
                                        borderPalette, 1);
                // Draw outer border
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, activeBorderThickness);
            } else if (dl.equals(IltDetailLevel.FewDetails)) {
                // Draw medium details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(9), scaledY(6),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(6), scaledX(9), scaledY(26),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(2), scaledY(28), scaledX(2), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(4), scaledY(28), scaledX(4), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(6), scaledY(28), scaledX(6), scaledY(33),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(0), scaledX(24), scaledY(11),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(9), scaledY(11), scaledX(17), scaledY(36),
                                        dPalette, 1);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(17), scaledY(11), scaledX(24), scaledY(36),
                                        dPalette, 1);
            } else {
                // Draw coarse details
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(24), scaledY(36),
                                        borderPalette, borderThickness);
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(0), scaledY(0), scaledX(9), scaledY(36),
                                        borderPalette, borderThickness);
                // The left edge is moved left by the border thickness so this outline meets the
                // divider drawn to column 9. At scale 1 with thickness 1 it starts at column 9
                // itself.
                IltGraphicUtil.DrawRect(g,
                                        t,
                                        scaledX(10) - borderThickness, scaledY(0), scaledX(24), scaledY(11),
                                        borderPalette, borderThickness);
            }
        } // drawMain(...)

    } // Class BSCDrawer

    /**
     * Optimized drawer for Network Management Stations.
     */
    public static class NMWDrawer
        extends IltNEDrawer
    {
        // Dimensions
        private static Dimension smallSize = new Dimension(17, 19);
        private static Dimension largeSize = new Dimension(31, 36);
        // Palettes
        private Ilt2DPalette screenPalette;
        private Ilt2DPalette buttonPalette;
        // Constraints
        private final float screenInsetXRatio = 0.09677419f;
        /**
         * Each ratio is a pixel count over the 31x36 large size. The X ratios are 3/31 (insets),
         * 10/31 (stem width) and 2/31 (button width). The Y ratios are 3/36 (screen inset), 6/36
         * (stem height) and 2/36 (button bar, button inset and button height).
         */
        private final float screenInsetYRatio = 0.083333336f;
        private final float stemHeightRatio = 0.16666667f;
        private final float stemWidthRatio = 0.32258064f;
        private final float buttonBarRatio = 0.055555556f;
        private final float buttonInsetXRatio = 0.09677419f;
        private final float buttonInsetYRatio = 0.055555556f;
        private final float buttonWidthRatio = 0.06451613f;
        private final float buttonHeightRatio = 0.055555556f;
        // Right Button Window Constraints
        private final float rightButtonXRatio = 0.4516129f;
        /**
         * The right button starts 14/31 of the width in from the right edge, which is column 17 at
         * width 31. It is 11/31 wide, so it spans columns 17..27.
         */
        private final float rightButtonWidthRatio = 0.3548387f;

        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);

            IlpAbstractStyle legend = cg.getLegend();
            // Check to see if we need to render color of alarm
            // Alternate drawing between alarm color and normal color when blinking
            if (legend.getBoolean(IltObject.HasAlarmColor) &&
                (!cg.isBlinking() || IltBlinking.isOnOff)) {
                // The mapped alarm color is used when the legend has one and the graphic is either
                // not blinking or in the on phase of IltBlinking; otherwise the normal screen
                // color is used. The choice stays fixed until initResources runs again.
                screenPalette = new Ilt2DPalette(legend.getColor(IltObject.MappedColor));
            } else {
                screenPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.NMWScreenColor));
            }
            buttonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.NMWButtonColor));
        }

        public void drawMain(Graphics g,
                             IlvTransformer t,
                             IlvRect r)
        {
            final int left = (int)r.x;
            final int top = (int)r.y;
            final int right = left + (int)r.width - 1;
            final int bottom = top + (int)r.height - 1;

            // Get everything from the NE representing
            // this Network Management Workstation
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            Ilt2DPalette lPalette = this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((left > right) || (top > bottom))
                return;

            // Buttons are drawn at every level except NoDetails.
            boolean withButtons =
                !dl.equals(IltDetailLevel.NoDetails);

            // Insets and band sizes scale with the rectangle. At the 31x36 large size they are 3,
            // 3, 10, 2 and 6 pixels.
            int screenLeftInset = Math.round(r.width * screenInsetXRatio);
            int screenTopInset = Math.round(r.height * screenInsetYRatio);
            int stemWidth = Math.round(r.width * stemWidthRatio);
            int buttonBar = Math.round(r.height * buttonBarRatio);
            int stemHeight = Math.round(r.height * stemHeightRatio);

            int screenLeft = left;
            int screenTop = top;
            // Extend screen to entire available width
            int screenRight = left + (int)r.width - 1;
            // The three bands stack with no gap or overlap. The screen ends at row top + H -
            // stemHeight - buttonBar - 1, the stem covers the next buttonBar rows and the body
            // covers the last stemHeight rows. At 31x36 that gives screen rows 0..27, stem 28..29
            // and body 30..35.
            int screenBottom = top + (int)r.height - stemHeight - buttonBar - 1;

            // Draw stem below rectangular body
            int stemLeft = left + ((int)r.width - stemWidth) / 2;
            // The stem is centred horizontally. At width 31 it is 10 wide and starts at (31 - 10)
            // / 2 = 10, so it covers columns 10..19; an odd leftover pixel goes to the right side.
            int stemTop = bottom - buttonBar - stemHeight + 1;
            int stemRight = stemLeft + stemWidth - 1;
            int stemBottom = stemTop + buttonBar - 1;

            // Body area is just button bar
            int bodyLeft = left;
            int bodyTop = bottom - stemHeight + 1;
            int bodyRight = right;
            int bodyBottom = bottom;

            // Draw screen
            if (dl.equals(IltDetailLevel.FewDetails)) {

                // Medium details, 2D mode
                // Just outline and screen area
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft, screenTop,
                                             screenRight, screenBottom,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil.DrawRect(g, t,
                                            screenLeft, screenTop,
                                            screenRight, screenBottom,
                                            dPalette, 1);
                    IltGraphicUtil.DrawRect(g, t,
                                            screenLeft + screenLeftInset,
                                            screenTop + screenTopInset,
                                            screenRight - screenLeftInset,
                                            screenBottom - screenTopInset,
                                            dPalette, 1);
                }
            } else if (dl.equals(IltDetailLevel.NoDetails)) {

                // Coarse details, 2D mode
                if (fPalette != null) {
                    // Filling only the interior when a border exists keeps the fill out from under
                    // the border strips that follow.
                    if (dPalette == null) {
                        // Without a border, fill the whole screen
                        IltGraphicUtil._FillRect(g, t,
                                                 screenLeft, screenTop,
                                                 screenRight, screenBottom,
                                                 fPalette);
                    } else {
                        // With a border, fill interior with "fill" color
                        IltGraphicUtil._FillRect(g, t,
                                                 screenLeft + borderThickness,
                                                 screenTop + borderThickness,
                                                 screenRight - borderThickness,
                                                 screenBottom - borderThickness,
                                                 fPalette);
                    }
                }
                // The top strip is shortened by the thickness at each end because the side strips
                // start at screenTop and cover the corners.
                if (dPalette != null) {

                    // Draw border
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft + borderThickness,
                                             screenTop,
                                             screenRight - borderThickness,
                                             screenTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft,
                                             screenTop,
                                             screenLeft + borderThickness - 1,
                                             screenBottom - borderThickness,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             screenRight - borderThickness + 1,
                                             screenTop,
                                             screenRight,
                                             screenBottom - borderThickness,
                                             dPalette);
                    // The bottom border is split into two pieces with a gap over the stem's
                    // columns, so the stem drawn later opens into the screen outline.
                    IltGraphicUtil._FillRect(g, t,
                                             screenLeft,
                                             screenBottom - borderThickness + 1,
                                             stemLeft - 1,
                                             screenBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight + 1,
                                             screenBottom - borderThickness + 1,
                                             screenRight,
                                             screenBottom,
                                             dPalette);
                }
            } else {

                // Full details, 2D mode
                // Draw screen
                IltGraphicUtil._FillRect(g, t,
                                         screenLeft, screenTop,
                                         screenRight, screenBottom,
                                         fPalette);
                IltGraphicUtil.DrawReliefRect(g, t,
                                              screenLeft, screenTop,
                                              screenRight, screenBottom,
                                              lPalette, dPalette, 1);
                IltGraphicUtil._FillRect(g, t,
                                         screenLeft + screenLeftInset,
                                         screenTop + screenTopInset,
                                         screenRight - screenLeftInset,
                                         screenBottom - screenTopInset,
                                         screenPalette);
                IltGraphicUtil.DrawReliefRect(g, t,
                                              screenLeft + screenLeftInset,
                                              screenTop + screenTopInset,
                                              screenRight - screenLeftInset,
                                              screenBottom - screenTopInset,
                                              dPalette, lPalette, 1);
            }

            // Draw stem
            if (dl.equals(IltDetailLevel.NoDetails)) {
                if (fPalette != null) {
                    // At this level the stem is extended by the border thickness into the gaps
                    // left in the screen's bottom border and the body's top border, which joins
                    // the three outlines. Only the stem's sides get border strips.
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft,
                                             stemTop - borderThickness,
                                             stemRight,
                                             stemBottom + borderThickness,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft,
                                             stemTop - borderThickness,
                                             stemLeft + borderThickness - 1,
                                             stemBottom + borderThickness,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight - borderThickness + 1,
                                             stemTop - borderThickness,
                                             stemRight,
                                             stemBottom + borderThickness,
                                             dPalette);
                }
            } else {
                // At other levels the stem is a plain block in the dark palette.
                if (dPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             stemLeft, stemTop,
                                             stemRight, stemBottom,
                                             dPalette);
                }
            }

            // Draw button bar area, supporting the buttons
            if (dl.equals(IltDetailLevel.FewDetails)) {
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft, bodyTop,
                                             bodyRight, bodyBottom,
                                             fPalette);
                }
                if (dPalette != null) {
                    IltGraphicUtil.DrawRect(g, t,
                                            bodyLeft, bodyTop,
                                            bodyRight, bodyBottom,
                                            dPalette, 1);
                }
            } else if (dl.equals(IltDetailLevel.NoDetails)) {
                if (fPalette != null) {
                    if (dPalette == null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 bodyLeft, bodyTop,
                                                 bodyRight, bodyBottom,
                                                 fPalette);
                    } else {
                        // With a border, fill interior with "fill" color
                        IltGraphicUtil._FillRect(g, t,
                                                 bodyLeft + borderThickness,
                                                 bodyTop + borderThickness,
                                                 bodyRight - borderThickness,
                                                 bodyBottom - borderThickness,
                                                 fPalette);
                    }
                }
                // The top border is split around the stem's columns, as for the screen. The bottom
                // strip is shortened by the thickness at each end because the side strips already
                // reach bodyBottom.
                if (dPalette != null) {
                    // Draw border, leaving the part under the stem open
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft,
                                             bodyTop,
                                             stemLeft - 1,
                                             bodyTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             stemRight + 1,
                                             bodyTop,
                                             bodyRight,
                                             bodyTop + borderThickness - 1,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft,
                                             bodyTop + borderThickness,
                                             bodyLeft + borderThickness - 1,
                                             bodyBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyRight - borderThickness + 1,
                                             bodyTop + borderThickness,
                                             bodyRight,
                                             bodyBottom,
                                             dPalette);
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft + borderThickness,
                                             bodyBottom - borderThickness + 1,
                                             bodyRight - borderThickness,
                                             bodyBottom,
                                             dPalette);
                }
            } else {
                if (fPalette != null) {
                    IltGraphicUtil._FillRect(g, t,
                                             bodyLeft, bodyTop,
                                             bodyRight, bodyBottom,
                                             fPalette);
                }
                IltGraphicUtil.DrawReliefRect(g, t,
                                              bodyLeft, bodyTop,
                                              bodyRight, bodyBottom,
                                              lPalette, dPalette, 1);
            }

            // Draw buttons
            if (withButtons) {
                // Draw button near left edge, just above bottom of body
                {
                    // At FewDetails both buttons use the dark palette. Otherwise the left button
                    // uses the legend button color and the right one uses the screen palette, so
                    // the right button shows the alarm color whenever the screen does.
                    Ilt2DPalette pal = dl.equals(IltDetailLevel.FewDetails) ?
                        dPalette : buttonPalette;

                    if (pal != null) {
                        // At 31x36 the left button spans columns 3..4, starts 2 rows below bodyTop
                        // and is 2 rows tall.
                        int lft = bodyLeft + Math.round(r.width * buttonInsetXRatio);
                        int tp = bodyTop + Math.round(r.height * buttonInsetYRatio);
                        int rgt = lft + Math.round(r.width * buttonWidthRatio) - 1;
                        int btm = tp + Math.round(r.height * buttonHeightRatio) - 1;
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, tp, rgt, btm,
                                                 pal);
                    }
                }

                {
                    Ilt2DPalette pal = dl.equals(IltDetailLevel.FewDetails) ?
                        dPalette : screenPalette;

                    int lft = bodyLeft + Math.round(r.width * (1.0f - rightButtonXRatio));
                    int tp = bodyTop + Math.round(r.height * buttonInsetYRatio);
                    int rgt = lft + Math.round(r.width * rightButtonWidthRatio) - 1;
                    // The right button is half the button height, one row at 36 high. At other
                    // levels than FewDetails, the rows under it, down to the button bar height,
                    // get the bright palette as relief; at 36 high that is the single row tp + 1.
                    int btm = tp + Math.round(r.height * buttonHeightRatio * 0.50f) - 1;
                    if (pal != null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, tp,
                                                 rgt, btm,
                                                 pal);
                    }

                    // No relief when drawn in 2D detailed mode
                    if (!dl.equals(IltDetailLevel.FewDetails) &&
                        lPalette != null) {
                        IltGraphicUtil._FillRect(g, t,
                                                 lft, btm + 1,
                                                 rgt, tp + Math.round(r.height * buttonBarRatio) - 1,
                                                 lPalette);
                    }
                }
            }
        }

    } // Class NMWDrawer

    // Drawers
    /**
     * Optimized drawer for Servers.
     */
    public static class ServerDrawer
        extends IltNEDrawer
    {
        // Size
        private static Dimension largeSize = new Dimension(25, 40);
        private static Dimension smallSize = new Dimension(13, 21);

        // Palettes
        private Ilt2DPalette gridPalette;
        private Ilt2DPalette buttonPalette;
        // Constraints
        private static final float gridLeftRatio = 4f / 25f;
        private static final float gridTopRatio = 4f / 40f;
        private static final float gridWidthRatio = 13f / 25f;
        private static final float gridCellRatio = 1f / 40f;
        private static final float gridRowRatio = 2f / 40f;
        private static final float buttonLeftRatio = 19f / 25f;
        private static final float buttonTopRatio = 4f / 40f;
        private static final float buttonWidthRatio = 2f / 25f;
        private static final float buttonHeightRatio = 2f / 40f;
        private static final float stripLeftRatio = 18f / 25f;
        private static final float stripTopRatio = 23f / 40f;
        private static final float stripWidthRatio = 3f / 25f;
        private static final float stripHeightRatio = 12f / 40f;

        public Dimension getPreferredSize(boolean useSmallSize) {
            return useSmallSize ? smallSize : largeSize;
        }

        protected void initResources(IltCompositeGraphic cg) {
            super.initResources(cg);
            
            IlpAbstractStyle legend = cg.getLegend();
            Color gridFg = legend.getColor(IltNetworkElement.ServerGridColor);
            Color buttonFg = legend.getColor(IltNetworkElement.ServerButtonColor);
            // Grid and button colors come from the legend and stay fixed until initResources runs
            // again.
            gridPalette = Ilt2DPalette.NewSimple2DPalette(gridFg);
            buttonPalette = Ilt2DPalette.NewSimple2DPalette(buttonFg);
        }

        public void drawMain(Graphics g,
                             IlvTransformer t,
                             IlvRect r)
        {
            // Decompose rectangle
            final int left = (int)r.x;
            final int top = (int)r.y;
            final int right = left + (int)r.width - 1;
            final int bottom = top + (int)r.height - 1;
            // Get all artifacts required for drawing this Server
            IltDetailLevel dl = this.getDetailLevel();
            Ilt2DPalette fPalette = this.getPalette();
            Ilt2DPalette lPalette = this.getBrightPalette();
            Ilt2DPalette dPalette = this.getDarkPalette();
            int borderThickness = this.getBorderThickness();

            // Do not draw empty images
            if ((left > right) || (top > bottom))
                return;

            // Draw base
            IltGraphicUtil.FillRect(g,
                                    t,
                                    left, top, right, bottom,
                                    fPalette);
            IltGraphicUtil.DrawRect(g,
                                    t,
                                    left, top, right, bottom,
                                    this.getBorderPalette(),
                                    borderThickness);
            // NoDetails draws only the base and its border.
            if (!dl.equals(IltDetailLevel.NoDetails)) {
                // Medium details draw all parts in the dark color
                boolean forceBlocks = dl.equals(IltDetailLevel.FewDetails);
                // Draw details based on this Server's dimension
                // Compute constants
                int gridWidth = Math.round(r.width * gridWidthRatio);
                int gridColumnHeight = Math.round(r.height * gridCellRatio);
                int buttonWidth = Math.round(r.width * buttonWidthRatio);
                int buttonHeight = Math.round(r.height * buttonHeightRatio);
                int stripWidth = Math.round(r.width * stripWidthRatio);
                int stripHeight = Math.round(r.height * stripHeightRatio);
                // Compute grid area
                int gridLeft = left + Math.round(r.width * gridLeftRatio);
                int gridTop = top + Math.round(r.height * gridTopRatio);
                int gridRight = gridLeft + gridWidth - 1;
                int gridBottom = gridTop + gridColumnHeight - 1;
                // This is the row pitch of the grid: each of the 7 bars is gridColumnHeight tall
                // and the next one starts gridLineHeight lower. At 40 high the bars are 1 row with
                // a 1-row gap. At the small 21 high the pitch rounds to 1, and below 10 high it
                // rounds to 0, so no grid is drawn.
                int gridLineHeight = Math.round(r.height * gridRowRatio);
                // Compute button position and size
                int buttonLeft = left + Math.round(r.width * buttonLeftRatio);
                int buttonTop = top + Math.round(r.height * buttonTopRatio);
                int buttonRight = buttonLeft + buttonWidth - 1;
                int buttonBottom = buttonTop + buttonHeight - 1;
                // Compute strip
                int stripLeft = left + Math.round(r.width * stripLeftRatio);
                int stripTop = top + Math.round(r.height * stripTopRatio);
                int stripRight = stripLeft + stripWidth - 1;
                int stripBottom = stripTop + stripHeight - 1;
                // Choose grid color
                Ilt2DPalette gridPal = forceBlocks ? dPalette : gridPalette;
                Ilt2DPalette buttonPal = forceBlocks ? dPalette : buttonPalette;
                // Draw grid lines
                if (gridLineHeight > 1) {
                    // gridTop and gridBottom are advanced in place, so after the loop they no
                    // longer hold the grid's first row.
                    for (int i = 0; i < 7; i++) {
                        IltGraphicUtil._FillRect(g,
                                                 t,
                                                 gridLeft, gridTop, gridRight, gridBottom,
                                                 gridPal);
                        gridTop += gridLineHeight;
                        gridBottom += gridLineHeight;
                    }
                } else if (gridLineHeight == 1) {                    
                    // Too small for separate lines: fill the grid area with a blended color
                    Color pixelArtReplace = fPalette.getForeground();
                    Color pixArtColor = gridPal.getForeground();
                    // Each channel is the integer mean of the grid and fill foregrounds, so 255
                    // and 0 give 127. The resulting Color is opaque, so any alpha in either color
                    // is dropped.
                    int blendPixel =
                        ((pixArtColor.getRed() + pixelArtReplace.getRed()) / 2);
                    int blendGreen =
                        ((pixArtColor.getGreen() + pixelArtReplace.getGreen()) / 2);
                    int blendBlue =
                        ((pixArtColor.getBlue() + pixelArtReplace.getBlue()) / 2);
                    Color blendColor = new Color(blendPixel, blendGreen, blendBlue);  
                    // The block spans the same rows the 7 one-pitch bars would cover, from gridTop
                    // down to gridBottom + 6.
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             gridLeft, gridTop, gridRight, gridBottom + 6 * gridLineHeight, 
                                             Ilt2DPalette.NewSimple2DPalette(blendColor));                 
                }
                // Draw button
                IltGraphicUtil._FillRect(g,
                                         t,
                                         buttonLeft, buttonTop, buttonRight, buttonBottom,
                                         buttonPal);
                // Draw light strip
                if (forceBlocks) {
                    // At FewDetails the grid, button and strip are all solid dark blocks, and the
                    // strip gets no relief.
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             stripLeft, stripTop, stripRight, stripBottom,
                                             dPalette);
                } else {
                    IltGraphicUtil._FillRect(g,
                                             t,
                                             stripLeft, stripTop, stripRight, stripBottom,
                                             fPalette);
                    IltGraphicUtil.DrawReliefRect(g,
                                                  t,
                                                  stripLeft, stripTop, stripRight, stripBottom,
                                                  lPalette, dPalette, 1);
                }
            }
        } // drawMain(...)
    } // Class ServerDrawer
} // Class IltNetworkElement
