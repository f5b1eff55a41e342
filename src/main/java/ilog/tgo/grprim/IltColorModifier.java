package ilog.tgo.grprim;

/**
 * A color modifier processes foreground color and combines it
 * with a background color in order to produce an
 * interesting visual effect.
 * <p>
 * Supplied color modifiers enable for example:
 * <ul>
 * <li>Shaded bars
 * <li>Simple foreground colors
 * <li>3-tone bars
 * </ul>
 * The single Java method that gets called in order to
 * compute the output color is <code>IltColorModifier.modify</code>.
 * <p>
 * For a complex effect, it may be necessary to create
 * a dedicated color modifier; this can be done either
 * as a subclass of <code>IltColorModifier</code> or by composition
 * of other color modifiers using the <code>IltColorModifier.compose</code>
 * method.
 *
 */
public abstract class IltColorModifier {

   /**
    * A color modifier that draws the foreground color
    * where the bar-value is nonzero and the pixel value does not exceed it,
    * and the background color elsewhere.
    */
   public final static IltColorModifier Standard = new IltColorModifier() {
      public int modify(int background, int foreground, IltColorModifierContext cx) {
         float barValue = cx.getBarValue();
         // A zero bar, or a pixel beyond the bar, shows the background.
         return (barValue == 0 || cx.getPixelValue() > barValue) ? background : foreground;
      }
   };

   /**
    * Returns whether the foreground color applies, i.e. the bar-value
    * is nonzero and the pixel value does not exceed it.
    */
   public static final boolean UseForegroundColor(IltColorModifierContext cx) {
      float barValue = cx.getBarValue();
      // Same test as Standard.modify.
      return barValue != 0 && !(cx.getPixelValue() > barValue);
   }

   /**
    * Extracts the red component of a color.
    */
   public static final int Red(int rgb) {return (rgb & 0x00FF0000) >> 16;}

   /**
    * Extracts the green component of a color.
    */
   public static final int Green(int rgb) {return (rgb & 0x0000FF00) >> 8;}

   /**
    * Extracts the blue component of a color.
    */
   public static final int Blue(int rgb) {return (rgb & 0x000000FF) >> 0;}

   /**
    * Composes an opaque color from red, green and blue components.
    */
   public static final int Color(int r, int g, int b) {return 0xFF000000 | (r << 16) | (g << 8) | (b << 0);}

   /**
    * Forces full opacity. The alpha of both inputs is discarded.
    */
   private static final int ALPHA = 0xFF000000;

   /**
    * The modify method by which this IltColorModifier
    * modifies the backColor according to the foreground color and the size information.
    * @param backColor is the RGB background color where the modifier will be applied.
    * @param foreColor is the RGB color the foreground color to be applied.
    * @param cx an <code>IltColorModifierContext</code> containing informations about size:
    * <ul>
    * <li>barValue	- the bar value where the modifier is applied
    * <li>pixelValue	- the value of the pixel to which the modifier is applied (should be in [0,barValue])
    * <br> The enclosing values can be useful to compute the proportionnal size of an indicator.
    * </ul>
    * It should return the new RGB color.
    * <p>
    * In other words, the package will compute the foreground color, plus a context, and ask this color modifier to return the corresponding color that should be applied onto the background color.
    */
   public abstract int modify(int backColor, int foreColor, IltColorModifierContext cx);

   /**
    * Runs this color modifier and then modifier cm.
    */
   public IltColorModifier compose(final IltColorModifier cm) {
      return new IltColorModifier() {
         public int modify(int backColor, int foreColor, IltColorModifierContext cx) {
            // This modifier's result becomes cm's foreground, while cm still receives the original
            // background.
            return cm.modify(backColor, IltColorModifier.this.modify(backColor, foreColor, cx), cx);
         }
      };
   }

   /**
    * Shaded color modifier: blends the foreground color towards the
    * background color as the pixel value decreases relative to the bar value.
    */
   public static class Shade extends IltColorModifier {
      private float str;

      public Shade(float percent) {
         str = percent;
      }

      public int modify(int back, int fore, IltColorModifierContext cx) {
         float barValue = cx.getBarValue();
         float value = cx.getPixelValue();
         if (barValue == 0 || value > barValue)
            return back;
         else {
            // alpha is the background weight: str at pixel value 0, falling to 0 at the bar end.
            // str 0.5, value 25, bar 100 gives alpha 0.375.
            float alpha = str * (1 - (value / barValue));
            float bravo = 1 - alpha;
            // Each channel is blended in place without shifting. The mask drops the fractional
            // bits that spill below the channel.
            return (ALPHA |
                   ((int)(((back & 0x00FF0000) * alpha + (fore & 0x00FF0000) * bravo)) & 0x00FF0000) |
                   ((int)(((back & 0x0000FF00) * alpha + (fore & 0x0000FF00) * bravo)) & 0x0000FF00) |
                   ((int)(((back & 0x000000FF) * alpha + (fore & 0x000000FF) * bravo)) & 0x000000FF));
         }
      }
   }

   /**
    * Color modifier that decomposes the foreground color into
    * red, green and blue and, when one enabled component dominates the two others,
    * produces a green, orange or red tone depending on the selected value.
    * Can be used to obtain a 3-tone effect with one operation.
    */
   public static class MultiColor extends IltColorModifier {
      /**
       * Use mode <code>USE_PIXEL_VALUE</code> to obtain a continuous 3-colors bars.
       */
      public static final int USE_PIXEL_VALUE = 0;

      /**
       * Use mode <code>USE_BAR_VALUE</code> to obtain a 3 colors bars depending on the bar's value.
       */
      public static final int USE_BAR_VALUE = 1;

      /**
       * Use mode <code>USE_LAST_VALUE</code> to obtain a continuous 3-colors bars, whose color depends on the last checked value, looking from the beginning of the bar.
       */
      public static final int USE_LAST_VALUE = 2;

      /**
       * Use mode <code>USE_MAX_VALUE</code> to obtain a continuous 3-colors bars, whose color depends on the max checked value, looking from the beginning of the bar.
       */
      public static final int USE_MAX_VALUE = 3;

      /**
       * Enables modification of the red component.
       */
      public static final int RED = 0x00000001;
      /**
       * Enables modification of the green component.
       */
      public static final int GREEN = 0x00000002;
      /**
       * Enables modification of the blue component.
       */
      public static final int BLUE = 0x00000004;

      private final int mode;
      private final boolean red;
      private final boolean green;
      private final boolean blue;

      public MultiColor(int mode) {
         this.mode = mode;
         red = true;
         green = true;
         blue = true;
      }

      public MultiColor(int mode, int colorBits) {
         this.mode = mode;
         // Only channels whose bit is set in colorBits may be the dominant one.
         red = (colorBits & RED) != 0;
         green = (colorBits & GREEN) != 0;
         blue = (colorBits & BLUE) != 0;
      }

      public int modify(int back, int fore, IltColorModifierContext cx) {
         float pixelValue = cx.getPixelValue();
         float barValue = cx.getBarValue();
         if (barValue == 0 || pixelValue > barValue)
            return back;

         float val = 0;
         // An unrecognised mode leaves val at 0, which selects the first tone.
         switch (mode) {
         case USE_PIXEL_VALUE:
            val = pixelValue;
            break;
         case USE_BAR_VALUE:
            val = barValue;
            break;
         case USE_LAST_VALUE:
            val = cx.getLastValue();
            break;
         case USE_MAX_VALUE:
            val = cx.getMaxValue();
            break;
         }
         // Gets Red, Green and Blue values.
         int r, g, b;
         r = ((fore & 0x00FF0000) >> 16);
         g = ((fore & 0x0000FF00) >> 8);
         b = ((fore & 0x000000FF) >> 0);
         // Computes 3tone effect: a is the high value, r and b hold the low value.
         int a;
         // Only a foreground where one enabled channel strictly exceeds two equal others is toned.
         // Others, such as grays or (200,100,50), pass unchanged.
         if (green && (r == b && g > r)) {
            a = g; // g is greatest
            // From here on, r and b both hold the low value and a holds the high one.
            b = r; // r and b smallest
         } else if (blue && (r == g && b > r)) {
            a = b; // b is greatest
            b = r; // r and g smallest
         } else if (red && (b == g && r > b)) {
            a = r; // r is greatest
            r = b; // b and g smallest
         } else
            return fore;
         // With high 255 and low 0, val 0.3 gives 0x00FF00, val 0.6 gives 0xFFCC00 (255 * 0xcc /
         // 0xff = 204), and val 0.9 gives 0xFF0000.
         if (val < 0.5f) {
            return ALPHA | r << 16 | a << 8 | b;
         } else if (val < 0.75) {
            return ALPHA | a << 16 | (a * 0xcc / 0xff) << 8 | b;
         } else {
            return ALPHA | a << 16 | b << 8 | b;
         }
      }
   }
}
