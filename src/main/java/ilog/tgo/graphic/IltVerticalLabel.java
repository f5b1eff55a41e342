/*
 * Draws a label as a vertical column of characters centred on a point. Setting the label or font
 * recomputes cached font metrics, the widest character width and the total column height, which
 * draw, boundingBox and contains then use. Drawing and hit testing are skipped when the
 * transformer's determinant falls below the first visibility threshold.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltTextPalette;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Defines a text that is drawn vertically, one character below the other.
 */
public class IltVerticalLabel extends IltLabel {
    private FontMetrics metrics;
    private int maxWidth;
    private int totalHeight;

    /**
     * While true, updateMetrics returns at once, so the constructor can set font and colour
     * without recomputing after each step.
     */
    private boolean initializing = false;

    private void updateMetrics() {
        if (initializing) return;
        String label = getLabel();
        if (label == null) {
            maxWidth = 0;
            totalHeight = 0;
            return;
        }
        Font font = getFont();
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int h = fm.getHeight();
        // Each non-space character adds one font height and may widen the column; a space adds
        // twice its own width and never widens it. For "A B" with height 15 and space width 4, tot
        // is 15 + 8 + 15 = 38.
        int tot = 0;
        int maxw = 0;

        int n = label.length();
        for (int i = 0; i < n; i++) {
            char c = label.charAt(i);
            String s = new String(new char[] { c });
            int w = fm.stringWidth(s);
            if (Character.isSpaceChar(c)) tot += 2 * w;
            else {
                tot += h;
                if (w > maxw) maxw = w;
            }

        }
        metrics = fm;
        maxWidth = maxw;
        totalHeight = tot;
    }

    @Override
    public void draw(Graphics g, IlvTransformer dst) {
        String label = getLabel();
        if (label == null) return;
        // A null transformer counts as scale 1, so the label is drawn unless the first threshold
        // exceeds 1.
        double thrshld = (dst != null) ? Math.abs(dst.getDeterminant()) : 1;
        if (thrshld < super._visibleThreshold[0]) return;

        IlvPoint p = getCenter();
        if (dst != null) dst.apply(p);

        // Relies on the cached metrics matching the current font, which setLabel and setFont keep
        // true.
        FontMetrics fm = metrics;
        int h = fm.getHeight();
        int x = (int) (Math.floor(p.x)) - (maxWidth >> 1);
        // Starts half the column height above the centre, less the descent; each character then
        // steps down by its height before drawing, so its baseline sits at the bottom of its cell.
        int y = ((int) (Math.floor(p.y)) - ((1 + totalHeight) >> 1)) - fm.getDescent();
        synchronized (g) {
            Font gorigFont = g.getFont();
            Color origColor = g.getColor();
            try {
                g.setFont(getFont());
                g.setColor(getForeground());
                int n = label.length();
                for (int i = 0; i < n; i++) {
                    char c = label.charAt(i);
                    String s = new String(new char[] { c });
                    int w = fm.stringWidth(s);
                    if (Character.isSpaceChar(c)) y += (2 * w);
                    else {
                        y += h;
                        // Centres each character horizontally within the widest character's width.
                        g.drawString(s, x + ((maxWidth - w) >> 1), y);
                    }
                }
            } finally {
                // Restoring in finally leaves the shared Graphics unchanged even if drawing
                // throws.
                g.setFont(gorigFont);
                g.setColor(origColor);
            }
        }
    }

    @Override
    public IlvRect boundingBox(IlvTransformer dst) {
        IlvPoint p = getCenter();
        if (dst != null) dst.apply(p);
        int x = (int) (Math.floor(p.x)) - (maxWidth >> 1);
        // Uses the same origin as draw but without the descent adjustment.
        int y = (int) (Math.floor(p.y)) - ((1 + totalHeight) >> 1);
        // A zero width or height is replaced by a tiny positive value, keeping the rectangle
        // non-zero for a null label.
        float width = (maxWidth > 0) ? maxWidth : 1e-20f;
        float height = (totalHeight > 0) ? totalHeight : 1e-20f;
        return new IlvRect(x, y, width, height);
    }

    @Override
    public boolean contains(IlvPoint p, IlvPoint tol, IlvTransformer dst) {
        if (getLabel() == null) return false;
        double thrshld = (dst != null) ? Math.abs(dst.getDeterminant()) : 1;
        // Mirrors the visibility test in draw, so a label too small to be drawn cannot be hit.
        if (thrshld < super._visibleThreshold[0]) return false;
        return super.contains(p, tol, dst);
    }

    @Override
    public void setLabel(String l) {
        // Returns early on an unchanged label, so metrics are recomputed only on a real change.
        boolean equal = l == null ? getLabel() == null : l.equals(getLabel());
        if (equal) return;

        super.setLabel(l);
        updateMetrics();
    }

    @Override
    public void setFont(Font f) {
        if (f.equals(getFont())) return;

        super.setFont(f);
        updateMetrics();
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Constructor.
     * @param center The center.
     * @param text   The label.
     * @param tp     The text palette.
     * @param minMax The visibility thresholds.
     * @see ilog.tgo.grprim.IltTextPalette
     */
    public IltVerticalLabel(IlvPoint center, String text, IltTextPalette tp, double[] minMax) {
        this(center, text, tp.getForeground(), tp.getFont(), tp.isAntialiasing(), minMax);
    }

    /**
     * Constructor.
     * @param center The center.
     * @param text   The label.
     * @param br     The foreground color.
     * @param font   The font.
     * @param antialiasing Not used.
     * @param minMax The visibility thresholds.
     */
    public IltVerticalLabel(IlvPoint center, String text, Color br, Font font,
            boolean antialiasing, double[] minMax) {
        super(center, text, minMax);
        initializing = true;
        setFont(font);
        setForeground(br);
        initializing = false;
        // Computes the metrics once, with the final font in place.
        updateMetrics();
    }
}
