package ilog.tgo.graphic;

import ilog.tgo.grprim.IltColorModifier;
import ilog.tgo.grprim.IltColorModifierContext;
import ilog.tgo.util.IltGaugeUtil;

import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Icon whose pixels are rebuilt from a minimum and a maximum image according to a list of values.
 * Only pixels inside the difference rectangle that are nonzero in the maximum image ever change.
 */
public class IltChart extends IltIcon {

    private IltColorModifier colorModifier = null;
    private ColorModifierContext modifierContext = null;   

    private int yAxisDirection;
    private int xAxisDirection;
    
    float[] values;

    private int width = -1;
    private int height = -1;

    private IltGaugeUtil.Rect rect; // maximum diff rectangle
    private MemoryImageSource source;
    private int[] pixels;
    private int[] minPixels;
    private int[] maxPixels;

    /**
     * Creates a chart from two images.
     *
     * <b>The "normal" image is the image you see when the value
     * is minimum, and the "maximum" is the one you see where the
     * bar reaches the value.</b><br>
     *
     * The transparency of pixels in the maximum image is used to compute
     * the level to apply.
     */
    public IltChart(Image normal, Image maximum) {
        super((Image) null, IltGaugeUtil.CheckImages(normal, maximum));
        width = (int) getDefinitionRect().width;
        height = (int) getDefinitionRect().height;

        IltGaugeUtil.ImageData reds = IltGaugeUtil.GetImageData(normal, maximum);
        minPixels = reds.minimum;
        maxPixels = reds.maximum;
        rect = reds.diff;

        int size = this.width * this.height;
        pixels = new int[this.width * this.height];
        if (minPixels != null) {
            System.arraycopy(minPixels, 0, pixels, 0, size);
        }
        // creation dynamique de l'image a partir des pixels.
        // Grace a cela on peut dynamiquement modifier l'image
        source = new MemoryImageSource(this.width, this.height, pixels, 0, this.width);
        // Animation must be enabled before the image is created so that later newPixels calls on
        // this shared pixels array reach the image.
        source.setAnimated(true);
        setImage(IltGaugeUtil.toolkit.createImage(source));

        // Default directions x = 2, y = 4, the same defaults as IltChartMapping. Must run after
        // rect is set, since it calls getValuesCount.
        setDirections(2, 4);
    }

    public IltChart(Image normal, Image maximum, double[] visibleThreshold) {
        this(normal, maximum);
        super._visibleThreshold = visibleThreshold;
    }


    /**
     * Set the list of values to be drawn.<br>
     */
    public void setValues(float[] values1) {

        int count1 = getValuesCount();
        int count2 = values1.length;
        // The buffer is reallocated, and its old contents dropped, whenever the expected count has
        // changed.
        if (values == null || values.length != count1) {
            values = new float[count1];
        }
        // Fewer values than slots: old values shift toward index 0 and the new ones fill the tail.
        // Example: count1 5 with {a,b} moves old[2..4] to 0..2 and puts a,b at 3,4. Extra values
        // beyond count1 are ignored.
        if (count1 > count2) {
            System.arraycopy(values, count2, values, 0, count1 - count2);
            System.arraycopy(values1, 0, values, count1 - count2, count2);
        }
        else {
            System.arraycopy(values1, 0, values, 0, count1);
        }
        updatePixels();
    }

    /**
     * Returns a deep copy of the internal list of values.<br>
     */
    public float[] getValues() {
        if (values == null)
            values = new float[getValuesCount()];
        int count = values.length;
        float[] values1 = new float[count];
        System.arraycopy(values, 0, values1, 0, count);
        return values1;
      }

    /**
     * Returns the size of the arrows bar (the number of segments).<br>
     * <b>This is the number of points drawn on the maximum image</b>
     */
    public int getBarSize() {
        if (yAxisDirection != 4 && yAxisDirection != 8) {
            return rect.xmax - rect.xmin + 1;
        } else {
            return rect.ymax - rect.ymin + 1;
        }
    }

    /**
     * Returns the number of values that must passed to the arrows.<br>
     * <b>This is the number of points drawn on the maximum image</b>
     */
    public final int getValuesCount() {
        // One value per column of the difference rectangle when x is 1 or 2, one per row when x is
        // 4 or 8.
        if (xAxisDirection != 4 && xAxisDirection != 8) {
            return rect.xmax - rect.xmin + 1;
        } else {
            return rect.ymax - rect.ymin + 1;
        }
    }

    public void setColorModifier(IltColorModifier modifier) {
        colorModifier = modifier;

        if ((colorModifier != null) && (modifierContext == null)) {
            modifierContext = new ColorModifierContext();
        }
    }

    public IltColorModifier getColorModifier() {
        return this.colorModifier;
    }

    /**
     * Sets the direction of axis:
     * @param xAxisDirection Specifies the direction of the x axis.
     * @param yAxisDirection Specifies the direction of the y axis.
     * 
     * Unknown directions are replaced by a default one.
     * <b>The two axes must be orthogonal.</b><br>
     *
     * @see #getXAxisDirection, #getYAxisDirection
     */
    public void setDirections(int xAxisDirection, int yAxisDirection) {

        // Unknown directions fall back to y = 4 and x = 2.
        if (yAxisDirection != 1 && yAxisDirection != 2) {
            if (yAxisDirection != 4 && yAxisDirection != 8) {
                yAxisDirection = 4;
            }
        }
        this.yAxisDirection = yAxisDirection;

        this.xAxisDirection = xAxisDirection;
        if (this.xAxisDirection != 1 && this.xAxisDirection != 2) {
            if (this.xAxisDirection != 4 && this.xAxisDirection != 8) {
                this.xAxisDirection = 2;
            }
        }

        // verifie l'orthonormalite des axes.
        boolean yVerticalEnd = (this.yAxisDirection == 4 || this.yAxisDirection == 8);
        boolean xVerticalEnd = (this.xAxisDirection == 4 || this.xAxisDirection == 8);

        // Both fields are already updated when this throws, so a rejected call leaves the chart in
        // that state.
        if (xVerticalEnd == yVerticalEnd)
            throw new IllegalArgumentException("Axis must be orthogonal");

        // comme on a change les axes, il faut assurer que le tableau
        // des valeurs soit toujours de la meme taille
        int size = getValuesCount();
        // The buffer is resized only if it already exists; its values are lost.
        if (values != null && values.length != size) {
            values = new float[size];
        }
    }

    public int getXAxisDirection() {
        return this.xAxisDirection;    
    }

    public int getYAxisDirection() {
        return this.yAxisDirection;    
    }

    /**
     * Walks the difference rectangle from the bottom-right pixel, row by row, right to left, then
     * flushes only that region.
     */
    private void updatePixels() {

        int diff_x = rect.xmax - rect.xmin;
        int diff_y = rect.ymax - rect.ymin;

        boolean yHorizontalEnd = (yAxisDirection == 2 || yAxisDirection == 1);
        // A reversed axis counts the position or the value index from the opposite end.
        boolean yReversed = yHorizontalEnd ? (yAxisDirection == 1) : (yAxisDirection == 4);
        boolean xReversed = yHorizontalEnd ? (xAxisDirection == 4) : (xAxisDirection == 1);

        // Without a minimum image, pixels that are not lit become 0.
        boolean computeColor = (minPixels != null);
        boolean useColorModifier = (colorModifier != null);

        float lineLength ;

        if (yHorizontalEnd) {
            lineLength = (float) diff_x;
        }
        else {
            lineLength = (float) diff_y;
        }

        if (useColorModifier) {
            modifierContext.barLength = lineLength;
        }

        int maxPixelValue, dx, dy,
            resultPixels, minPixelValue = 0;

        float position = 0.0f,  barValue = 0.0f;
        // index du pixel en cours
        int index;

        for (dy = diff_y; dy >= 0; dy--) {
            if (!yHorizontalEnd) {
                // the row gives the position along the bar
                position = yReversed ? diff_y - dy : dy;
            } else {
                // the row selects the value of the bar
                barValue = values[xReversed ? diff_y - dy : dy];
            }

            // rightmost pixel of the current row
            index = (dy + rect.ymin) * width + rect.xmax;

            for (dx = diff_x; dx >= 0; dx--) {
                // Pixels that are zero in the maximum image are not part of the bar and keep their
                // current value.
                maxPixelValue = maxPixels[index];            
                // si nous ne sommes pas a cote de l'arrow on reste la.
                if (maxPixelValue != 0) {

                    if (computeColor) {
                        minPixelValue = minPixels[index];
                    }

                    if (yHorizontalEnd) {
                        position = yReversed ? diff_x - dx : dx;
                    } else {
                        barValue = values[xReversed ? diff_x - dx : dx];
                    }

                    // Without a modifier, a pixel is lit when barValue is nonzero and
                    // position/lineLength <= barValue. Example: lineLength 10, value 0.5 lights
                    // positions 0..5. A one-pixel bar gives 0/0, which is NaN, so it stays unlit.
                    if (useColorModifier) {
                        modifierContext.barValue = barValue;
                        modifierContext.position = position;
                        resultPixels = colorModifier.modify(minPixelValue, maxPixelValue, modifierContext);
                    }
                    else {
                        // pas de modifier, on applique la valeur du pixel maxi si on est
                        // en dessous de la valeur.
                        resultPixels = ((barValue) != 0 && (position / lineLength) <= barValue)
                                                            ? maxPixelValue : minPixelValue;
                    }
                    pixels[index] = resultPixels;
                }
                // Decremented for skipped pixels too, keeping index aligned with dx.
                index--;
            }
        }
        source.newPixels(this.rect.xmin, this.rect.ymin, diff_x + 1, diff_y + 1);
    }

    private class ColorModifierContext implements IltColorModifierContext {
        private float position, barValue, barLength;
        private float fraction, cachedBarValue; // cached computation

        public final float getPixelValue() {
            if (barValue != cachedBarValue) {
                // Fractional part of the bar length in pixels. Example: value 0.55, length 10
                // gives 0.5, so position 3 yields 0.35. It is recomputed only when barValue
                // changes.
                fraction = (barValue * barLength) % 1.0f;
                cachedBarValue = barValue;
            }
            return (position + fraction) / barLength;
        }

        public final float getBarValue() {
            return barValue;
        }

        public final float getLastValue() {
            // Called only during updatePixels, after setValues has allocated values.
            return values[values.length-1];
        }

        public final float getMaxValue() {
            // Starts at 0, so all-negative values report 0.
            float max = 0;
            for (int i = values.length-1; i >= 0; i--) {
                if (max < values[i]) {
                    max = values[i];
                }
            }
            return max;
        }
    }
}
