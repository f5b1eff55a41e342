package ilog.tgo.grprim;

import ilog.util.IlInvalidSerialVersionException;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * IltTextPalette is a Serializable class holding a font, colors and an
 * antialiasing flag used to render text.
 */
public class IltTextPalette implements Serializable {

  private Font font;
  private Color foreground;
  private Color background;
  private boolean antialiasing;

  public Font getFont() {
    return font;
  }
  public void setFont(Font font) {
    this.font = font;
  }
  public Color getForeground() {
    return foreground;
  }
  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }
  public Color getBackground() {
    return background;
  }
  public void setBackground(Color background) {
    this.background = background;
  }
  public boolean isAntialiasing() {
    return antialiasing;
  }
  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

//------------------------------------------------------------------------------

  public IltTextPalette(Font font, Color fore) {
    this.font = font;
    this.foreground = fore;
    this.background = null;
  }
  public IltTextPalette(Font font, Color fore, Color back) {
    this.font = font;
    this.foreground = fore;
    this.background = back;
  }
  public IltTextPalette(Font font, Color fore, Color back, boolean antialiasing) {
    this.font = font;
    this.foreground = fore;
    this.background = back;
    this.antialiasing = antialiasing;
  }

//------------------------------------------------------------------------------

  static final long serialVersionUID = -4522183440252035199L;

  /**
   * The version byte comes first and the fields follow in a fixed order. readObject must consume
   * them in exactly this order.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException {
    // Version
    stream.writeByte(2);
    stream.writeObject(font);
    stream.writeObject(foreground);
    stream.writeObject(background);
    stream.writeBoolean(antialiasing);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    byte version=stream.readByte();
    // Version 1 streams have no antialiasing flag after the colors, so it defaults to false.
    if (version==1) {
      font = (Font)stream.readObject();
      foreground = (Color)stream.readObject();
      background = (Color)stream.readObject();
      antialiasing = false;
    } else if (version==2) {
      // Same field order as writeObject. Adding a field needs a new version number and a new
      // branch here.
      font = (Font)stream.readObject();
      foreground = (Color)stream.readObject();
      background = (Color)stream.readObject();
      antialiasing = stream.readBoolean();
    } else {
      // Unknown versions are rejected rather than read with a guessed layout.
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  public String toString() {
    // A null background is omitted, and antialiasing only appears when it is on.
    return super.toString()+"[font="+font+",foreground="+foreground+
      (background!=null?",background="+background:"")+
      (antialiasing?",antialiasing":"")+"]";
  }

//------------------------------------------------------------------------------

  /**
   * Creates a new IltTextPalette with the given foreground color and font.
   *
   * @param font	a java.awt.Font
   * @param fore	the foreground java.awt.Color
   * @return            a new IltTextPalette
   */
  public static IltTextPalette NewTextPalette(Font font, Color fore)
  {
    return new IltTextPalette(font, fore);
  }

  /**
   * Creates a new IltTextPalette with the given background color, foreground
   * color and font.
   *
   * @param font	a java.awt.Font
   * @param fore	the foreground java.awt.Color
   * @param back	the background java.awt.Color
   * @return            a new IltTextPalette
   */
  public static IltTextPalette NewTextPalette(Font font, Color fore, Color back)
  {
    return new IltTextPalette(font, fore, back);
  }

  /**
   * Creates a new IltTextPalette with the given background color, foreground
   * color, font and antialiasing, true if the graphic render should use antialiasing
   *
   * @param font	a java.awt.Font
   * @param fore	the foreground java.awt.Color
   * @param back	the background java.awt.Color
   * @param ant	the antialiasing flag
   * @return            a new IltTextPalette
   */
  public static IltTextPalette NewTextPalette(Font font, Color fore, Color back, boolean ant)
  {
    return new IltTextPalette(font, fore, back, ant);
  }
}
