// Stand-in for the graphics framework's default frame of a nested manager (not available here): only the members this project calls.
package ilog.views;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A frame with a border, an optional background and an optional title bar
 * that shows the manager's name.
 */
public class IlvDefaultManagerFrame implements IlvManagerFrame {
    /** Title at the left. */
    public static final int LEFT = 0;
    /** Title centered. */
    public static final int CENTER = 1;
    /** Title at the right. */
    public static final int RIGHT = 2;

    private Color background = Color.white;
    private Color titleColor = Color.lightGray;
    private boolean opaque = true;
    private boolean showingTitle = true;
    private int titleJustification = LEFT;
    private float top = 2, bottom = 2, left = 2, right = 2;
    private static final float TITLE_HEIGHT = 14;

    /**
     * Creates a frame.
     */
    public IlvDefaultManagerFrame() {
    }

    /** Returns a frame with the same settings. */
    public IlvManagerFrame copy() {
        IlvDefaultManagerFrame f = new IlvDefaultManagerFrame();
        f.background = background;
        f.titleColor = titleColor;
        f.opaque = opaque;
        f.showingTitle = showingTitle;
        f.titleJustification = titleJustification;
        f.top = top;
        f.bottom = bottom;
        f.left = left;
        f.right = right;
        return f;
    }

    /** Sets the background color. */
    public void setBackground(Color c) {
        background = c;
    }

    /** Sets whether the background is filled. */
    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Sets whether the title bar is shown. */
    public void setShowingTitle(boolean b) {
        showingTitle = b;
    }

    /** Sets the color of the title bar. */
    public void setTitleColor(Color c) {
        titleColor = c;
    }

    /** Sets the place of the title: LEFT, CENTER or RIGHT. */
    public void setTitleJustification(int j) {
        titleJustification = j;
    }

    /** Sets the space above the content, title bar excluded. */
    public void setTopMargin(float m) {
        top = m;
    }

    /** Sets the space below the content. */
    public void setBottomMargin(float m) {
        bottom = m;
    }

    /** Sets the space right of the content. */
    public void setRightMargin(float m) {
        right = m;
    }

    /** Sets the space left of the content. */
    public void setLeftMargin(float m) {
        left = m;
    }

    private static float zoom(IlvTransformer t) {
        return t == null ? 1 : (float)t.zoomFactor();
    }

    public float getTopMargin(IlvManager manager, IlvTransformer t) {
        return top * zoom(t) + (showingTitle ? TITLE_HEIGHT : 0);
    }

    public float getBottomMargin(IlvManager manager, IlvTransformer t) {
        return bottom * zoom(t);
    }

    public float getLeftMargin(IlvManager manager, IlvTransformer t) {
        return left * zoom(t);
    }

    public float getRightMargin(IlvManager manager, IlvTransformer t) {
        return right * zoom(t);
    }

    /**
     * Draws the background, the title bar with the manager's name, and the
     * border of rect.
     */
    public void draw(IlvManager manager, IlvRect rect, Graphics g, IlvTransformer t) {
        int x = (int)Math.floor(rect.x), y = (int)Math.floor(rect.y);
        int w = (int)Math.ceil(rect.width), h = (int)Math.ceil(rect.height);
        Color old = g.getColor();
        if (opaque) {
            g.setColor(background);
            g.fillRect(x, y, w, h);
        }
        if (showingTitle) {
            g.setColor(titleColor);
            g.fillRect(x, y, w, (int)TITLE_HEIGHT);
            String name = manager.getName();
            if (name != null) {
                FontMetrics fm = g.getFontMetrics();
                int tw = fm.stringWidth(name);
                int tx = titleJustification == CENTER ? x + (w - tw) / 2
                    : titleJustification == RIGHT ? x + w - tw - 2 : x + 2;
                g.setColor(Color.black);
                g.drawString(name, tx, y + fm.getAscent());
            }
        }
        g.setColor(Color.black);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(old);
    }

    /** Returns true if tp lies in the frame's rectangle. */
    public boolean contains(IlvManager manager, IlvPoint p, IlvPoint tp, IlvTransformer t) {
        return manager.boundingBox(t).contains(tp);
    }
}
