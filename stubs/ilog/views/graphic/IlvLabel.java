// Stand-in for the graphics framework's text graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvFontInterface;
import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A text centered on a point. The text keeps its size whatever the zoom;
 * only its position follows the transformer.
 */
public class IlvLabel extends IlvGraphic implements IlvLabelInterface, IlvFontInterface {
    private final IlvPoint position;
    private String label;
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color foreground = Color.black;
    private boolean antialiasing;

    /**
     * Creates a label of the given text centered on position.
     */
    public IlvLabel(IlvPoint position, String label) {
        this.position = new IlvPoint(position);
        this.label = label;
    }

    /**
     * Creates a copy of a label.
     */
    public IlvLabel(IlvLabel source) {
        this(source.position, source.label);
        font = source.font;
        foreground = source.foreground;
        antialiasing = source.antialiasing;
    }

    /**
     * Reads a label written by {@link #write(IlvOutputStream)}.
     */
    public IlvLabel(IlvInputStream stream) throws IlvReadFileException {
        super(stream);
        position = new IlvPoint(stream.readFloat("x"), stream.readFloat("y"));
        label = stream.readString("label");
        font = new Font(stream.readString("font"), stream.readInt("style"), stream.readInt("size"));
        foreground = new Color(stream.readInt("color"), true);
        antialiasing = stream.readBoolean("antialiasing");
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean supportMultiline() {
        return false;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /** Returns the text color. */
    public Color getForeground() {
        return foreground;
    }

    /** Sets the text color. */
    public void setForeground(Color c) {
        foreground = c;
    }

    /** Returns true if the text is antialiased. */
    public boolean isAntialiasing() {
        return antialiasing;
    }

    /** Sets whether the text is antialiased. */
    public void setAntialiasing(boolean b) {
        antialiasing = b;
    }

    /** Returns the point the text is centered on. */
    public IlvPoint getCenter() {
        return new IlvPoint(position);
    }

    /** Moves the text so that it is centered on p. */
    public void setCenter(IlvPoint p) {
        position.move(p.x, p.y);
    }

    private Rectangle2D textBounds() {
        String s = label == null ? "" : label;
        return font.getStringBounds(s, new FontRenderContext(null, antialiasing, false));
    }

    /** Returns the box of the text through t. */
    public IlvRect getLabelBBox(IlvTransformer t) {
        IlvPoint c = getCenter();
        if (t != null)
            t.apply(c);
        Rectangle2D b = textBounds();
        float w = (float)b.getWidth(), h = (float)b.getHeight();
        return new IlvRect(c.x - w / 2, c.y - h / 2, w, h);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return getLabelBBox(t);
    }

    public void draw(Graphics g, IlvTransformer t) {
        if (label == null)
            return;
        Graphics2D g2 = (Graphics2D)g;
        IlvRect r = getLabelBBox(t);
        Color oldColor = g2.getColor();
        Font oldFont = g2.getFont();
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g2.setColor(foreground);
        g2.setFont(font);
        if (antialiasing)
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.drawString(label, r.x, r.y - (float)textBounds().getY());
        g2.setColor(oldColor);
        g2.setFont(oldFont);
        if (oldHint != null)
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
    }

    /**
     * Moves the center of the text.
     */
    public void applyTransform(IlvTransformer t) {
        t.apply(position);
    }

    public IlvGraphic copy() {
        return new IlvLabel(this);
    }

    /**
     * Writes the position, text, font, color and antialiasing.
     */
    public void write(IlvOutputStream stream) throws IOException {
        super.write(stream);
        stream.write("x", position.x);
        stream.write("y", position.y);
        stream.write("label", label);
        stream.write("font", font.getName());
        stream.write("style", font.getStyle());
        stream.write("size", font.getSize());
        stream.write("color", foreground.getRGB());
        stream.write("antialiasing", antialiasing);
    }
}
