package ilog.tgo.grprim;

import ilog.util.IlGraphicPrim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Represents an image as a color table: a palette of at most 256 ARGB colors
 * and one byte per pixel holding the index of its color in the palette.
 *
 * Masks can be extracted from it and applied to it. By altering masks you can do
 * color filtering.
 */
public class IltTableImage {

  /**
   * Pixel indices are stored as signed bytes, so every read masks them with 0xFF. Without the
   * mask, indices 128..255 would come back negative.
   */
  private int width, height;
  private byte[] pixelIndices; // Array of index in the palette. From 0 to width * height.
  private int[] palette;       // Array of integer value used as ARGB
  private int[] savedPalette;  // Array of color for when palette is changed. (copy of the image palette)
  private static Toolkit toolkit = null;

  /*
   * Return IltTableImage representing image passed as parameter.
   */
  public IltTableImage(Image image) {
    if (image == null){
      throw new IllegalArgumentException("Image can not be null.");
    }
    Dimension size = IlGraphicPrim.GetSize(image);
    int[] data = IlGraphicPrim.GrabImage(image, size.width, size.height);

    height = size.height;
    width = size.width;

    // Map all colors, which are not opaque to transparent.
    for (int i = 0; i < data.length; i++) {
      // Any pixel that is not fully opaque becomes 0. From then on the palette value 0 is the
      // single transparent color, which the masks and the gray conversions test for.
      int alpha = data[i] & 0xFF000000;
      if (alpha != 0xFF000000) {
	data[i] = 0;
      }
    }
    indexPixels(data);
  }

  /**
   * This will create an image of the given width and height, with the uniform
   * color given.
   *
   * @param color If color is null, a uniform image with the transparent color
   * is created.
   */
  public IltTableImage(Color color, int width, int height) {
    // All indices start at 0 and point to palette[0]. With a null color that entry stays 0, the
    // transparent value.
    pixelIndices = new byte[width * height];
    this.width = width;
    this.height = height;
    palette = new int[1];
    if (color != null) {
      palette[0] = color.getRGB();
    }
  }

  /**
   * Equivalent to IltTableImage(null, width, height).
   */
  public IltTableImage(int width, int height) {
    this(null, width, height);
  }

  /**
   * Construct a new IltTableImage from an existing one (copy construction).
   */
  public IltTableImage(IltTableImage ti) {
    pixelIndices = new byte[ti.pixelIndices.length];
    System.arraycopy(ti.pixelIndices, 0, pixelIndices, 0, pixelIndices.length);
    palette = new int[ti.palette.length];
    System.arraycopy(ti.palette, 0, palette, 0, palette.length);
    width = ti.width;
    height = ti.height;
  }

  /*
   * Return width of image.
   */
  public int getWidth() {
    return width;
  }

  /*
   * Return height of image.
   */
  public int getHeight() {
    return height;
  }

  /**
   * Return the size of the image.
   */
  public Dimension getSize() {
    return new Dimension(width, height);
  }

  /**
   * Return the COLOR found at a specific position in the image.
   * Integer is ARGB.
   * Opaque is 0xFF (miximum value)
   */
  public int valueAt(int x, int y) {
    // Pixels are stored row by row: with width 10, (3, 2) is entry 3 + 2 * 10 = 23.
    return palette[pixelIndices[x + y * width] & 0xFF];
  }

  /*
   * Fill byte array containing indices of colors of the image with
   * integer array 'data' containing the ARGB colors.
   */
  private void indexPixels(int[] data) {
    // a hashtable that maps the integer color to the
    // color index representing it.
    Hashtable colorHash = new Hashtable(256);
    // array containing the distinct colors, in index order.
    Vector pixelV = new Vector(256);
    // Set when a color could not be stored in the palette.
    boolean overflow = false;

    pixelIndices = new byte[data.length];

    // index pixelValues
    for (int i = 0; i < data.length; i++) {
      Integer value = new Integer(data[i]);
      Integer index = (Integer) colorHash.get(value);

      if (index != null) {
        // The color has already been indexed
        pixelIndices[i] = (byte) (index.intValue() & 0xFF);
      }
      else {
        // try to index the value
        int nextIndex = pixelV.size();

        // Only 256 entries fit in a byte index. Index 200 is stored as (byte) -56 and read back as
        // 200 through the 0xFF mask.
        if (nextIndex < 256) {
          // we can index the value
          pixelIndices[i] = (byte) (nextIndex & 0xFF);
          // put the value in a hash.
          colorHash.put(value, new Integer(nextIndex));
          // add it to the pixelV array.
          pixelV.addElement(value);
        }
        else {
          // Overflown. Can't store this color in the palette.
          // We map it to the first color in the palette.
          pixelIndices[i] = 0;
          // Extra colors share index 0, the color of the first pixel scanned, so the image is
          // altered but stays valid.
          overflow = true;
        }
      }
    }
    // Builds the palette array.
    palette = new int[pixelV.size()];
    for (int i = 0; i < palette.length; i++) {
      palette[i] = ((Integer) pixelV.elementAt(i)).intValue();
    }
    if (overflow) {
      System.out.println("Warning: More than 256 colors, only the 256 first colors found will be used, others will be mapped to the first color.");
    }
  }

  /*
   * Converts the palette to a 256 greyscale.
   */
  private IltTableImage convertPaletteToGray() {
    for (int i = 0; i < palette.length; i++) {
      // Entries equal to 0 are skipped so transparent pixels stay transparent. The gray is the
      // plain average: r 153, g 153, b 85 gives 391 / 3 = 130.
      if (palette[i] != 0) {
        int blue = palette[i] & 0xFF;
        int green = (palette[i] >> 8) & 0xFF;
        int red = (palette[i] >> 16) & 0xFF;
        int newGray = (red + green + blue) / 3;
        palette[i] = 0xFF000000 + (newGray << 16) + (newGray << 8) + newGray;
      }
    }
    return this;
  }

  /**
   * Converts the image to greyscale, then maps the darkest pixel to black
   * and the brightest pixel to white, which can result in better contrast
   * of the image.
   *
   * Please note: Filtering to greyscale an image could result in less color than
   *            visible in the original image.
   *            Two colors may be mapped to the same greyscale shade.
   *            For exemple if we have colors 101 -> r: 153 g: 153 b: 85
   *                                and colors 100 -> r: 119 g: 119 b: 119
   */
  public IltTableImage toNormalizedGrayScale() {
    convertPaletteToGray();

    // If every entry is transparent, the loop below leaves these extremes untouched. The rescaling
    // loop then skips every entry, so they never reach a division.
    int maxShade = Integer.MIN_VALUE;
    int minShade = Integer.MAX_VALUE;

    // Find lowest and highest grey
    for (int i = 0; i < palette.length; i++) {
      if (palette[i] != 0) {
        int blue = palette[i] & 0xFF;
        int min = (blue < minShade) ? blue : minShade;
        minShade = min;
        int max = (blue > maxShade) ? blue: maxShade;
        maxShade = max;
      }
    }
    // image contains only one shade, or already spans the full range
    if (maxShade == minShade || (maxShade == 0xFF && minShade == 0)) {
      return this;
    }

    for (int i = 0; i < palette.length; i++) {
      if (palette[i] != 0) {
        int blue = palette[i] & 0xFF;
        // With min 50 and max 200, a gray of 125 becomes 255 * 75 / 150 = 127.
        int newBlue = (255 * (blue - minShade)) / (maxShade - minShade);
        palette[i] = 0xFF000000 + (newBlue << 16) + (newBlue << 8) + newBlue;
      }
    }
    return this;
  }

  /**
   * Saved and restored around temporary palette edits. restorePalette copies back into the current
   * array, so the palette length must not change in between. A second save overwrites the first.
   */
  private void savePalette() {
    savedPalette = new int[palette.length];
    System.arraycopy(palette, 0, savedPalette, 0, palette.length);
  }
  private void restorePalette() {
    System.arraycopy(savedPalette, 0, palette, 0, savedPalette.length);
    savedPalette = null;
  }


  /********************************************************************************
   *
   * OUTPUT TO DIFFERENT FORMATS: MemoryImageSource, Image, Mask Table.
   *
   ********************************************************************************/

  /*
   * Build pixels based on palette and byte representing indice in palette.
   * Return the built array of pixel.
   */
  private int[] buildPixels() {
    int[] pixels = new int[pixelIndices.length];
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = palette[pixelIndices[i] & 0xFF];
    }
    return pixels;
  }

  /**
   * Returns an Image based on the image.
   */
  public Image createImage() {
    MemoryImageSource mis = new MemoryImageSource(width, height, buildPixels(), 0, width);
    // One toolkit is fetched lazily and shared by all instances.
    if (toolkit == null) {
      toolkit = Toolkit.getDefaultToolkit();
    }
    return toolkit.createImage(mis);
  }

  /**
   * Returns an Image based on the image with the given colors palette.
   *
   * <br><br>input colors cannot be null
   */
  public Image createColorShadeImage(Color min, Color max) {
    int minRed, minGreen, minBlue, maxRed, maxGreen, maxBlue, shade;

    savePalette();
    // The roles are crossed: a shade of 0 takes the components of max and a shade of 255 those of
    // min. For red 200 in max and 0 in min, shade 51 gives 200 + (-200 * 51) / 255 = 160.
    maxRed = min.getRed();
    minRed = max.getRed();
    maxGreen = min.getGreen();
    minGreen = max.getGreen();
    maxBlue = min.getBlue();
    minBlue = max.getBlue();

    for (int i = 0; i < palette.length; i++) {
      if (palette[i] != 0) {
        // The shade is read from the blue byte, which equals the gray level only once the palette
        // is gray.
        shade = palette[i] & 0xFF;
        // Addition binds tighter than the shift, so each whole channel sum is shifted into place.
        palette[i] = 0xFF000000 +
          (minRed + (((maxRed - minRed) * shade) / 255) << 16) +
          (minGreen + (((maxGreen - minGreen) * shade) / 255) << 8) +
          (minBlue + (((maxBlue - minBlue) * shade) / 255));
      }
    }
    Image img = createImage();
    // buildPixels made a separate array for the image, so restoring the palette leaves the
    // returned image unaffected.
    restorePalette();
    return img;
  }

  /**
   * Returns an Image based on the image with the given colors palette.
   *
   * <br><br>If threshold is &lt;= 0, this is equivalent to createColorShadeImage(minColor, maxColor).
   * <br><br>If threshold is &gt;= 255, this is equivalent to createColorShadeImage(maxColor, maxThresholdColor).
   * <br><br>input colors cannot be null
   */
  public Image createColorShadeImage(Color minColor, Color maxColor, Color maxThresholdColor, int threshold) {
    // These bounds keep both threshold and 255 - threshold non-zero as divisors below.
    if (threshold <= 0) {
      return createColorShadeImage(minColor, maxColor);
    } else if (threshold >= 255) {
      return createColorShadeImage(maxColor, maxThresholdColor);
    }

    int minRed, maxRed, maxThresholdRed, minGreen, maxGreen, maxThresholdGreen, minBlue, maxBlue, maxThresholdBlue, shade;

    savePalette();
    minRed = minColor.getRed();
    maxRed = maxColor.getRed();
    maxThresholdRed = maxThresholdColor.getRed();
    minGreen = minColor.getGreen();
    maxGreen = maxColor.getGreen();
    maxThresholdGreen = maxThresholdColor.getGreen();
    minBlue = minColor.getBlue();
    maxBlue = maxColor.getBlue();
    maxThresholdBlue = maxThresholdColor.getBlue();

    for (int i = 0; i < palette.length; i++) {
      if (palette[i] != 0) {
        shade = palette[i] & 0xFF;
        // Below the threshold, shades are stretched to 0..255 and run from maxThresholdColor
        // toward maxColor. From the threshold up, they run from maxColor to minColor. With
        // threshold 100, shade 50 becomes 127 and shade 180 becomes 255 * 80 / 155 = 131.
        if (shade < threshold) {
          shade = (255 * shade) / threshold;
          palette[i] = 0xFF000000 +
            (maxThresholdRed + (((maxRed - maxThresholdRed) * shade) / 255) << 16) +
            (maxThresholdGreen + (((maxGreen - maxThresholdGreen) * shade) / 255) << 8) +
            (maxThresholdBlue + (((maxBlue - maxThresholdBlue) * shade) / 255));
        } else {
          shade = (255 * (shade - threshold)) / (255 - threshold);
          palette[i] = 0xFF000000 +
            (maxRed + (((minRed - maxRed) * shade) / 255) << 16) +
            (maxGreen + (((minGreen - maxGreen) * shade) / 255) << 8) +
            (maxBlue + (((minBlue - maxBlue) * shade) / 255));
        }
      }
    }
    Image img = createImage();
    restorePalette();
    return img;
  }

  /**
   * Create a mask from the image. The mask will be true in all place
   * where the color found in the table is equal to the transparent color.
   */
  public IltMask getTransparentMask() {
    int length = width * height;
    boolean[] mask = new boolean[length];
    for (int i = 0; i < length; i++) {
      mask[i] = palette[pixelIndices[i] & 0xFF] == 0;
    }
    return new IltMask(width, height, mask, false);
  }

  /**
   * Create a mask from the image. The mask will be true in all place
   * where the color found in the table is different from the transparent color.
   */
  public IltMask getOpaqueMask() {
    int length = width * height;
    boolean[] mask = new boolean[length];
    for (int i = 0; i < length; i++) {
      mask[i] = palette[pixelIndices[i] & 0xFF] != 0;
    }
    return new IltMask(width, height, mask, false);
  }

  /**
   * Returns a mask which have the following properties: <ul>
   * <li>In any area where the "brightness" (0=darkest, 255 brightest) is between
   * <code>low</code> and <code>high</code> included, the mask is false.</li>
   *
   * <li>In any area where the "brightness" is less than <code>low</code>
   * or greater than <code>high</code>, the mask is true.</li>
   *
   * <li>In a transparent area of the image, the mask is false.</li></ul></p>
   */
  public IltMask getThresholdMask(int high, int low) {
    // convert to normalize gray scale :
    savePalette();
    toNormalizedGrayScale();
    int length = width * height;
    // create a new mask and modify this one. This mask born as a transparent
    // area.
    boolean[] mask = new boolean[length];

    for (int i = 0; i < length; i++) {
      int pixelValue = palette[pixelIndices[i] & 0xFF];
      // only calculate the value for the non-transparent values.
      if (pixelValue != 0) {
        int newBrightness = pixelValue & 0xFF;
        // Note the parameter order (high, low). If low exceeds high, every opaque pixel is set.
        mask[i] = newBrightness < low || newBrightness > high;
      }
    }

    restorePalette();
    return new IltMask(width, height, mask, false);
  }

  /**
   * Apply a mask on the image. Setting the positions
   * specified by the mask to the given color.
   * <p><b>Warning :</b> if the palette has less than 256 colors, then the color
   *    parameter will be added to the palette, otherwise the image is not modified.
   *
   * @param mask the area which to apply the color.
   * @param color Color which to change the area.
   */
  public void add(IltMask mask, Color color) {
    // A null color means the transparent value 0.
    int toAdd = (color == null) ? 0 : color.getRGB();
    int index = -1; // index which is used in the pixel array.
    byte byteIndex;

    // An existing entry is reused, so the same color never takes two slots.
    for (int i = 0; i < palette.length; i++) {
      if (palette[i] == toAdd) {
        index = i;
        break;
      }
    }
    if (index == -1) {
      // The color given is not in the palette. We can only
      // add a color if the palette contains less than 256 color.
      index = palette.length;
      // A 257th entry could not be addressed by a byte index, so the call silently does nothing.
      if (index > 255) {
        // the current picture is not modified.
        return;
      }
      int[] newPalette = new int[index + 1];
      System.arraycopy(palette, 0, newPalette, 0, index);
      newPalette[index] = toAdd;
      palette = newPalette;
    }
    byteIndex = (byte) (index & 0xFF);
    for (int i = 0; i < pixelIndices.length; i++) {
      // The mask is read with the same row-major position used for pixelIndices.
      if (mask.valueAt(i)) {
        pixelIndices[i] = byteIndex;
      }
    }
  }
}
