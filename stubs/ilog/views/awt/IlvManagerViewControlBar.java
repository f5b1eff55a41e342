// Stand-in for the graphics framework's AWT view toolbar (not available here): only the members this project calls.
package ilog.views.awt;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An AWT toolbar acting on one view: select, zoom in, zoom out and fit;
 * interactor buttons placed in it find its view.
 */
public class IlvManagerViewControlBar extends Panel implements ActionListener {
    private IlvManagerView view;
    private IlvSelectInteractor selectInteractor = new IlvSelectInteractor();
    private final Button select = new Button("Select");
    private final Button zoomIn = new Button("Zoom in");
    private final Button zoomOut = new Button("Zoom out");
    private final Button fit = new Button("Fit");

    /** Creates a toolbar with no view. */
    public IlvManagerViewControlBar() {
	Button[] buttons = { select, zoomIn, zoomOut, fit };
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
