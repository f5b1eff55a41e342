/*
 * Holds the foreground, background and line style used to draw line shapes. Palettes compare by
 * value through equals and hashCode and have a versioned serial form. Either color may be an
 * IltBlinkingColor, which getCurrentPalette replaces with a snapshot of its current color. The
 * static factories are alternative spellings of the two constructors.
 */
package ilog.tgo.grprim;

import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlLineStyle;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Ilt1DPalette implements IltPalette, Serializable {
    private IlLineStyle lineStyle;
    private Color foreground;
    private Color background;
    static final long serialVersionUID = 5209933426209927083L;

    public IlLineStyle getLineStyle() {
        return this.lineStyle;
    }

    public void setLineStyle(IlLineStyle newLineStyle) {
        this.lineStyle = newLineStyle;
    }

    public Color getForeground() {
        return this.foreground;
    }

    public void setForeground(Color newForeground) {
        this.foreground = newForeground;
    }

    public Color getBackground() {
        return this.background;
    }

    public void setBackground(Color newBackground) {
        this.background = newBackground;
    }

    public Ilt1DPalette(Color fore, Color back, IlLineStyle ls) {
        this.foreground = fore;
        this.background = back;
        this.lineStyle = ls;
    }

    /**
     * Returns this instance when neither color blinks. Otherwise it returns a new palette holding
     * the current colors: a color that does not blink is carried over as is, and the line style is
     * shared.
     */
    public Ilt1DPalette getCurrentPalette() {
        Color fg = this.foreground;
        Color bg = this.background;
        boolean mustCreate = false;
        if (this.foreground instanceof IltBlinkingColor) {
            IltBlinkingColor bc = (IltBlinkingColor) this.foreground;
            fg = bc.getCurrentColor();
            mustCreate = true;
        }

        if (this.background instanceof IltBlinkingColor) {
            IltBlinkingColor bc = (IltBlinkingColor) this.background;
            bg = bc.getCurrentColor();
            mustCreate = true;
        }

        return mustCreate ? new Ilt1DPalette(fg, bg, this.lineStyle) : this;
    }

    /**
     * Single-color form: the background is null and the line style is solid.
     */
    public Ilt1DPalette(Color c) {
        this.foreground = c;
        this.background = null;
        this.lineStyle = IltLineStyle.Solid;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes version byte 1, then the line style, foreground and background. readObject must
        // read in this same order, and it rejects any other version byte with
        // IlInvalidSerialVersionException.
        out.writeByte(1);
        out.writeObject(this.lineStyle);
        out.writeObject(this.foreground);
        out.writeObject(this.background);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte n = in.readByte();
        switch (n) {
            case 1:
                this.lineStyle = (IlLineStyle) in.readObject();
                this.foreground = (Color) in.readObject();
                this.background = (Color) in.readObject();
                return;
            default:
                throw new IlInvalidSerialVersionException(this, n);
        }
    }

    public String toString() {
        return super.toString() + "[foreground=" + this.foreground + ",background=" + this.background + ",linestyle=" + this.lineStyle + "]";
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Ilt1DPalette)) return false;
        Ilt1DPalette other = (Ilt1DPalette) obj;
        // A field matches when both sides hold the same reference, which covers two nulls, or when
        // they are equal by equals.
        return (this.background == other.background || this.background != null && this.background.equals(other.background)) &&
                (this.foreground == other.foreground || this.foreground != null && this.foreground.equals(other.foreground)) &&
                (this.lineStyle == other.lineStyle || this.lineStyle != null && this.lineStyle.equals(other.lineStyle));
    }

    public int hashCode() {
        // Adds the background hash to the foreground hash weighted by 5.42276 as a float, takes
        // its bit pattern, then adds the line style hash, so equal palettes always give equal
        // hashes. Example: with both colors null the sum is 0.0f, whose bits are 0, so the hash is
        // just the line style hash. Large color hashes lose low bits in the float, so such colors
        // may share a hash.
        return Float.floatToIntBits(
                (this.background != null ? this.background.hashCode() : 0) +
                        5.42276F * (this.foreground != null ? this.foreground.hashCode() : 0)
        ) + (this.lineStyle != null ? this.lineStyle.hashCode() : 0);
    }

    /**
     * The line style comes first here, unlike in the constructor.
     */
    public static Ilt1DPalette New1DPalette(IlLineStyle lineStyle, Color color1, Color color2) {
        return new Ilt1DPalette(color1, color2, lineStyle);
    }

    public static Ilt1DPalette NewSimple1DPalette(Color color) {
        return new Ilt1DPalette(color);
    }
}
