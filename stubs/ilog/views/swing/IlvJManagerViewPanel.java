// Stand-in for the graphics framework's Swing view panel (not available here): only the members this project calls.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A Swing panel that holds one manager view, filling it.
 */
public class IlvJManagerViewPanel extends JPanel {
    /** Creates a panel showing the view. */
    public IlvJManagerViewPanel(IlvManagerView view) {
	super(new BorderLayout());
	add(view, BorderLayout.CENTER);
    }
}
