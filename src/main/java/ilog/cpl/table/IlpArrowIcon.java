package ilog.cpl.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * <b>Description</b>:<br>
 * The sort arrow shown in a table header: pointing up for an ascending sort, down for a
 * descending one, and the smaller the higher its sorting order.<br>
 */
public class IlpArrowIcon implements Icon {

    /** Direction of an ascending sort arrow; 1 is descending. */
    private static final int UP = 0;

    private static final int DEFAULT_SIZE = 12;

    protected int direction;
    protected int size;
    protected Color edge1;
    protected Color edge2;

    /**
     * Creates an arrow.
     * @param direction 0 for an ascending sort, 1 for a descending one.
     * @param order the sorting order (1 for the first sort key); each further order draws a
     * smaller arrow.
     * @param raised whether the arrow's edges are lit as raised (otherwise lowered).
     * @param pressed whether the arrow is drawn pressed, which swaps the lit and shaded edges.
     */
    public IlpArrowIcon(int direction, int order, boolean raised, boolean pressed) {
        this.direction = direction;
        this.size = Math.max(4, DEFAULT_SIZE - 2 * (Math.max(order, 1) - 1));
        Color light = UIManager.getColor("controlLtHighlight");
        Color dark = UIManager.getColor("controlShadow");
        if (light == null)
            light = Color.white;
        if (dark == null)
            dark = Color.gray;
        boolean lit = (raised != pressed);
        edge1 = lit ? light : dark;
        edge2 = lit ? dark : light;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = size;
        int h = size / 2 + 1;
        int top = y + (DEFAULT_SIZE - h) / 2;
        int left = x + (DEFAULT_SIZE - w) / 2;
        Color old = g.getColor();
        if (direction == UP) {
            g.setColor(edge2);
            g.drawLine(left + w / 2, top, left + w - 1, top + h - 1);
            g.drawLine(left, top + h - 1, left + w - 1, top + h - 1);
            g.setColor(edge1);
            g.drawLine(left, top + h - 1, left + w / 2, top);
        } else {
            g.setColor(edge1);
            g.drawLine(left, top, left + w - 1, top);
            g.drawLine(left, top, left + w / 2, top + h - 1);
            g.setColor(edge2);
            g.drawLine(left + w / 2, top + h - 1, left + w - 1, top);
        }
        g.setColor(old);
    }

    public int getIconWidth() {
        return DEFAULT_SIZE;
    }

    public int getIconHeight() {
        return DEFAULT_SIZE;
    }
}
