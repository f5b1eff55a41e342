package ilog.cpl.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * <p> {@link IlpIconMerger} is a class that merges two icons horizontally
 * to display only one icon in the space of the two ones.
 * </p>
 */
public class IlpIconMerger
    implements Icon {

    /**
     * Both icons are required because width, height and painting query each of them. A negative
     * gap makes the right icon overlap the left one.
     */
    public IlpIconMerger(Icon icon1, Icon icon2, int gap) {
    	if ((icon1 == null) || (icon2 == null)) throw new IllegalArgumentException("Cannot merge 2 icons if one is null");
        this.leftIcon = icon1;
        this.rightIcon = icon2;
        this.gap = gap;
    }

    /**
     * Example: icons 16 and 20 wide with a gap of 4 give 40.
     */
    public int getIconWidth() {
        return leftIcon.getIconWidth() + gap + rightIcon.getIconWidth();
    }

    public int getIconHeight() {
        return Math.max(leftIcon.getIconHeight(), rightIcon.getIconHeight());
    }

	/**
	 * Both icons are painted at the same y, so the shorter one is top-aligned.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		leftIcon.paintIcon(c, g, x, y);
		rightIcon.paintIcon(c, g, x + leftIcon.getIconWidth() + gap, y);
	}
	
    protected Icon leftIcon;
    protected Icon rightIcon;
    protected int gap;
    

}
