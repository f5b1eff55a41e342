// Stand-in for the graphics framework's label editing interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * A click on a graphic that has a label opens a text field on it; Enter
 * sets the new label on the graphic.
 */
public class IlvEditLabelInteractor extends IlvManagerViewInteractor {
    private JTextField field;

    /** Creates the interactor. */
    public IlvEditLabelInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Sets whether a click on no graphic may create a new label; this stand-in only edits existing labels. */
    public void setCreationAllowed(boolean allowed) {
    }

    /** Opens the editor on the labelled graphic clicked, or ends the edit in progress. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() != MouseEvent.MOUSE_PRESSED)
	    return;
	stopEditing();
	IlvManagerView view = getManagerView();
	IlvGraphic obj = getManager().getObject(new IlvPoint(e.getX(), e.getY()), view);
	if (obj instanceof IlvLabelInterface)
	    startEditing(obj);
    }

    private void startEditing(final IlvGraphic obj) {
	final IlvManagerView view = getManagerView();
	final IlvManager manager = getManager();
	IlvRect r = obj.boundingBox(manager.getDrawingTransformer(view));
	field = new JTextField(((IlvLabelInterface) obj).getLabel());
	field.setBounds((int) r.x, (int) r.y, Math.max((int) r.width, 60), field.getPreferredSize().height);
	field.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    final String text = field.getText();
		    stopEditing();
		    manager.applyToObject(obj, new IlvApplyObject() {
			    public void apply(IlvGraphic g, Object arg) {
				((IlvLabelInterface) g).setLabel(text);
			    }
			}, null, true);
		    if (!isPermanent())
			view.popInteractor();
		}
	    });
	view.add(field);
	field.requestFocusInWindow();
	view.repaint();
    }

    private void stopEditing() {
	if (field == null)
	    return;
	IlvManagerView view = getManagerView();
	if (view != null) {
	    view.remove(field);
	    view.repaint();
	}
	field = null;
    }

    /** Drops an edit in progress. */
    protected void detach() {
	stopEditing();
	super.detach();
    }
}
