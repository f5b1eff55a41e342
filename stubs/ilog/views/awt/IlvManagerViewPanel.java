// Stand-in for the graphics framework's AWT view panel (not available here): only the members this project calls.
package ilog.views.awt;

import ilog.views.IlvManagerView;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * An AWT panel that holds one manager view, filling it.
 */
public class IlvManagerViewPanel extends Panel {
    /** Creates a panel showing the view. */
    public IlvManagerViewPanel(IlvManagerView view) {
	super(new BorderLayout());
	add(view, BorderLayout.CENTER);
    }
}
