// Stand-in for the graphics framework's zoomable text graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvFontInterface;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A text that scales and turns with the transformer. Its baseline starts at
 * the given position; transformations applied to it are collected in its
 * own transformer.
 */
public class IlvZoomableLabel extends IlvGraphic implements IlvFontInterface {
    private final IlvPoint position;
    private final String label;
    private boolean border;
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color foreground = Color.black;
    private boolean antialiasing;
    private final IlvTransformer transformer = new IlvTransformer();

    /**
     * Creates a label of the given text whose baseline starts at position,
     * with a border around it if border is true.
     */
    public IlvZoomableLabel(IlvPoint position, String label, boolean border) {
        this.position = new IlvPoint(position);
        this.label = label;
        this.border = border;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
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

    private IlvRect definitionRect() {
        Rectangle2D b = font.getStringBounds(label == null ? "" : label,
                                             new FontRenderContext(null, antialiasing, false));
        return new IlvRect(position.x + (float)b.getX(), position.y + (float)b.getY(),
                           (float)b.getWidth(), (float)b.getHeight());
    }

    private IlvTransformer full(IlvTransformer t) {
        IlvTransformer f = new IlvTransformer(transformer);
        if (t != null)
            f.compose(t);
        return f;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = definitionRect();
        full(t).apply(r);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        if (label == null)
            return;
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            IlvTransformer f = full(t);
            g2.transform(new AffineTransform(f.getx11(), f.getx21(), f.getx12(), f.getx22(),
                                             f.getx0(), f.gety0()));
            g2.setColor(foreground);
            g2.setFont(font);
            if (antialiasing)
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.drawString(label, position.x, position.y);
            if (border)
                g2.draw(definitionRect());
        } finally {
            g2.dispose();
        }
    }

    public void applyTransform(IlvTransformer t) {
        transformer.compose(t);
    }

    public IlvGraphic copy() {
        IlvZoomableLabel l = new IlvZoomableLabel(position, label, border);
        l.font = font;
        l.foreground = foreground;
        l.antialiasing = antialiasing;
        l.transformer.setValues(transformer);
        return l;
    }
}
