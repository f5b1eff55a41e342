package ilog.cpl.tree.plaf;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Scrolls a component by a number of pixels, horizontally or vertically.
 */
public class ScrollAction extends AbstractAction {

	protected JComponent component;
	protected int orientation;
	protected int amount;

	/**
	 * @param component the component to scroll, or null for the source of the action event.
	 * @param orientation <code>SwingConstants.HORIZONTAL</code> or <code>VERTICAL</code>.
	 * @param amount the pixels to scroll, negative towards the left or the top.
	 */
	public ScrollAction(JComponent component, int orientation, int amount) {
		this.component = component;
		this.orientation = orientation;
		this.amount = amount;
	}

	public void actionPerformed(ActionEvent e) {
		JComponent component = (this.component != null) ? this.component : (JComponent) e.getSource();
		Rectangle visible = component.getVisibleRect();
		if (orientation == SwingConstants.HORIZONTAL) {
			visible.x = Math.max(0, Math.min(visible.x + amount,
					component.getWidth() - visible.width));
		} else {
			visible.y = Math.max(0, Math.min(visible.y + amount,
					component.getHeight() - visible.height));
		}
		component.scrollRectToVisible(visible);
	}
}
