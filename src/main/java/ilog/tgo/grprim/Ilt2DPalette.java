/*
 * Holds the foreground, background and fill pattern for area shapes. It mirrors the line palette
 * with a pattern in place of the line style, but this class is not Serializable. Equality and
 * hashing cover all three fields, and getCurrentPalette resolves blinking colors.
 */
package ilog.tgo.grprim;

import ilog.util.IlPattern;

import java.awt.Color;

public class Ilt2DPalette implements IltPalette{
   private IlPattern pattern;
   private Color foreground;
   private Color background;

   public IlPattern getPattern()
   {
      return this.pattern;
   }
   public void setPattern(IlPattern newPattern)
   {
      this.pattern = newPattern;
   }
   public Color getForeground()
   {
      return this.foreground;
   }
   public void setForeground(Color newForeGround)
   {
      this.foreground = newForeGround;
   }
   public Color getBackground()
   {
      return this.background;
   }
   public void setBackground(Color newBackGround)
   {
      this.background = newBackGround;
   }

   public Ilt2DPalette(Color fore, Color back, IlPattern pattern)
   {
      this.foreground = fore;
      this.background = back;
      this.pattern = pattern;
   }

   public Ilt2DPalette(Color c)
   {
      this.foreground = c;
      this.background = null;
      // Single-color form: no background and a solid pattern.
      this.pattern = IltPattern.Solid;
   }

   /**
    * Same rule as the line palette: this instance is returned when neither color is an
    * IltBlinkingColor; otherwise a new palette gets their current colors and the same pattern.
    */
   public Ilt2DPalette getCurrentPalette()
   {
      Color fg = this.foreground;
      Color bg = this.background;
      boolean mustCreate = false;
      if(this.foreground instanceof IltBlinkingColor)
      {
         IltBlinkingColor bc = (IltBlinkingColor) this.foreground;
         fg = bc.getCurrentColor();
         mustCreate = true;
      }

      if(this.background instanceof IltBlinkingColor)
      {
         IltBlinkingColor bc = (IltBlinkingColor) this.background;
         bg = bc.getCurrentColor();
         mustCreate = true;
      }

      return mustCreate?new Ilt2DPalette(fg, bg, this.pattern):this;
   }

   public String toString()
   {
      return super.toString() + "[foreground=" + this.foreground + ",background=" + this.background + ",pattern=" +  this.pattern + "]";
   }

   public boolean equals(Object obj)
   {
      if ( !(obj instanceof Ilt2DPalette) ) return false;
      Ilt2DPalette other = (Ilt2DPalette)obj;
      // Each field matches on the same reference, including two nulls, or on equals.
      return
         (this.background == other.background || (this.background != null && this.background.equals(other.background)))
         && (this.foreground == other.foreground || (this.foreground != null && this.foreground.equals(other.foreground)))
         && (this.pattern == other.pattern || (this.pattern != null && this.pattern.equals(other.pattern)));
   }

   public int hashCode()
   {
      // Float-weighted color sum plus the pattern hash, as in the line palette, so palettes that
      // are equal under equals share a hash.
      return Float.floatToIntBits(
         (this.background != null ? this.background.hashCode() : 0) + 5.42276f * (this.foreground != null ? this.foreground.hashCode() : 0 )
      ) +
      (this.pattern != null ? this.pattern.hashCode() : 0);
   }

   /**
    * The pattern comes first here, before the colors.
    */
   public static Ilt2DPalette New2DPalette(IlPattern pattern, Color color1, Color color2)
   {
      return new Ilt2DPalette(color1, color2, pattern);
   }

   public static Ilt2DPalette NewSimple2DPalette(Color color)
   {
      return new Ilt2DPalette(color);
   }
}
