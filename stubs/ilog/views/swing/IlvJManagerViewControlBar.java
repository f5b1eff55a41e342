// Stand-in for the graphics framework's Swing view toolbar (not available here): only the members this project calls.
package ilog.views.swing;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A Swing toolbar acting on one view: select, zoom in, zoom out and fit;
 * interactor buttons placed in it find its view.
 */
public class IlvJManagerViewControlBar extends JToolBar implements ActionListener {
    private IlvManagerView view;
    private IlvSelectInteractor selectInteractor = new IlvSelectInteractor();
    private final JButton select = new JButton("Select");
    private final JButton zoomIn = new JButton("Zoom in");
    private final JButton zoomOut = new JButton("Zoom out");
    private final JButton fit = new JButton("Fit");

    /** Creates a toolbar with no view. */
    public IlvJManagerViewControlBar() {
	JButton[] buttons = { select, zoomIn, zoomOut, fit };
	for (int i = 0; i < buttons.length; i++) {
	    buttons[i].addActionListener(this);
	    add(buttons[i]);
	}
    }

    /** Returns the view the toolbar acts on. */
    public IlvManagerView getView() {
	return view;
    }

    /** Sets the view the toolbar acts on. */
    public void setView(IlvManagerView view) {
	this.view = view;
    }

    /** Sets the interactor that the select button installs. */
    public void setSelectInteractor(IlvSelectInteractor interactor) {
	selectInteractor = interactor;
    }

    /** Acts on the view for the button pressed. */
    public void actionPerformed(ActionEvent e) {
	if (view == null)
	    return;
	Dimension size = view.getSize();
	IlvPoint center = new IlvPoint(size.width / 2f, size.height / 2f);
	if (e.getSource() == select)
	    view.setInteractor(selectInteractor);
	else if (e.getSource() == zoomIn)
	    view.zoom(center, 2, 2, true);
	else if (e.getSource() == zoomOut)
	    view.zoom(center, 0.5, 0.5, true);
	else
	    view.fitTransformerToContent();
    }
}
