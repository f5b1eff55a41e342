// Stand-in for the graphics framework's AWT scrolled view (not available here): a plain stand-in
// that holds the view without scroll bars; the project only tests for this class.
package ilog.views.awt;

import ilog.views.IlvManagerView;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * An AWT panel that holds one manager view.
 */
public class IlvScrollManagerView extends Panel {
    /** Creates a panel showing the view. */
    public IlvScrollManagerView(IlvManagerView view) {
	super(new BorderLayout());
	add(view, BorderLayout.CENTER);
    }
}
