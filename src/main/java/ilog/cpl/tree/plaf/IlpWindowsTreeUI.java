/*
 * Swing tree UI variant that draws the tree's connecting lines dashed and supplies small boxed
 * minus/plus icons for expanded and collapsed nodes. The two icon classes share the SIZE and
 * HALF_SIZE constants, and the collapsed icon reuses the expanded drawing and then adds a vertical
 * bar.
 */
package ilog.cpl.tree.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class IlpWindowsTreeUI
  extends IlpBasicTreeUI
{

    /**
     * Swing's UI lookup calls this static factory by reflection; every call returns a new UI
     * instance rather than a shared one.
     */
    public static ComponentUI createUI(JComponent comp)
    {
	return new IlpWindowsTreeUI();
    }

    protected void paintVerticalLine(Graphics g, JComponent c, int x,
				     int top, int bottom) {
	drawDashedVerticalLine(g, x, top, bottom);
    }

    protected void paintHorizontalLine(Graphics g, JComponent c, int y,
				       int left, int right) {
	drawDashedHorizontalLine(g, y, left, right);
    }

    /**
     * HALF_SIZE is the centre offset inside a SIZE-pixel box: with SIZE 9 the outline spans x to
     * x+8, so its middle pixel is x+4.
     */
    protected static final int HALF_SIZE = 4;
    protected static final int SIZE = 9;

    public static class ExpandedIcon
      implements Icon, Serializable
    {
	public static Icon createExpandedIcon()
	{
	    return new ExpandedIcon();
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
	    Color bColor = c.getBackground();
	    if ( bColor != null ) {
		g.setColor(bColor);
	    } else {
		g.setColor(Color.white);
	    }
	    // fillRect with width 8 covers x to x+7, and drawRect with width 8 outlines x to x+8, so
	    // the border is drawn over the background fill.
	    g.fillRect(x, y, SIZE - 1, SIZE - 1);
	    g.setColor(Color.gray);
	    g.drawRect(x, y, SIZE - 1, SIZE - 1);
	    g.setColor(Color.black);
	    // The horizontal bar runs from x+2 to x+6, leaving one background pixel on each side
	    // between it and the border at x and x+8.
	    g.drawLine(x + 2, y + HALF_SIZE, x + SIZE - 3, y + HALF_SIZE);
	}

	public int getIconWidth()
	{
	    return SIZE;
	}

	public int getIconHeight()
	{
	    return SIZE;
	}
    }

    public static class CollapsedIcon
      extends ExpandedIcon
    {
	public static Icon createCollapsedIcon()
	{
	    return new CollapsedIcon();
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
	    super.paintIcon(c, g, x, y);
	    // The colour is still black from the superclass call, so this vertical bar from y+2 to y+6
	    // crosses the horizontal bar at x+4 and forms a plus.
	    g.drawLine(x + HALF_SIZE, y + 2, x + HALF_SIZE, y + SIZE - 3);
	}
    }
}
