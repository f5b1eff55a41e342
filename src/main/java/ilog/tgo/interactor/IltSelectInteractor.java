package ilog.tgo.interactor;

import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.tgo.IltSystem;
import ilog.tgo.composite.IltcAuxiliaryIlvGraphic;
import ilog.tgo.grprim.IltGraphicPrim;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * <p>IlvSelectInteractor with an option allowing events to be passed to the
 * current object interactor.</p>
 * 
 * <p>When <code>invokeObjectInteractor</code> is false the interactor behaves
 * as <code>ilog.views.interactor.IlvSelectInteractor</code>. When set to true, the input events
 * are first given to the manager, and are only processed by this interactor if the manager
 * did not consume them.</p>
 * 
 * <p>Use the boolean property <code>invokeObjectInteractor</code> to toggle this option.</p>
 * 
 */
public class IltSelectInteractor extends IlvSelectInteractor {
	
	private boolean invokeObjectInteractor = false;
	
	/**
	 * Returns true if the object interactor is used to handle input events.
	 * @return true or false
	 */
	public boolean isInvokeObjectInteractor() {
		// When the view is an IlpManagerView whose view interactor wraps this interactor, the
		// setting is read from that view interactor and the local field is ignored.
		final IlvManagerView view = getManagerView();
		if (view instanceof IlpManagerView) {
			final IlpViewInteractor inter = ((IlpManagerView)view).getGraphicView().getController().getViewInteractor();
			if (inter instanceof IlpViewsViewInteractor && ((IlpViewsViewInteractor)inter).getViewsInteractor() == this) {
				return inter.isUsingObjectInteractor();
			}
		}
		return invokeObjectInteractor;
	}
	
	/**
	 * Sets true to invoke the object if any.
	 * @param invokeObject
	 */
	public void setInvokeObjectInteractor(boolean invokeObject) {
		// Mirrors the getter: with a wrapping IlpViewsViewInteractor the value goes there. For an
		// IlpManagerView wrapped by another interactor, nothing is stored. The local field is
		// written only for other views.
		final IlvManagerView view = getManagerView();
		if (view instanceof IlpManagerView) {
			final IlpViewInteractor inter = ((IlpManagerView)view).getGraphicView().getController().getViewInteractor();
			if (inter instanceof IlpViewsViewInteractor && ((IlpViewsViewInteractor)inter).getViewsInteractor() == this) {
				inter.setUsingObjectInteractor(invokeObject);
			}
		} else {
			invokeObjectInteractor = invokeObject;
		}
	}
	
	/**
	 * Creates an interactor.
	 */
	public IltSelectInteractor() {
		// The moved objects themselves are not shown while dragging, only a ghost. The drag must
		// pass a threshold of 2 before a move starts.
		IltSystem.BeanInit(this, false);
		setShowingMovingObject(false);
		setMoveThreshold(2);
	}

    public void drawGhostMove(Graphics g,
                              IlvGraphic selected,
                              IlvRect initialBbox) {
        // Ghost drawing for auxiliary graphics needs the real Graphics, so the XOR wrapper set up
        // by the move-selection interactor is unwrapped first.
        if (g instanceof IltGraphicPrim.XORGraphics) {
            g = ((IltGraphicPrim.XORGraphics)g).getOriginalGraphics();
        }
    	if (selected instanceof IltcAuxiliaryIlvGraphic) {
            final IlvTransformer trs   = getTransformer();
            Rectangle2D.Float rect = selected.boundingBox(trs);
            // The offset moves the drawing from the current bounding box to the initial one. For
            // example, a box at (50,30) and an initial box at (60,40) give a shift of (10,10).
            trs.compose(
                new IlvTransformer(
                    new IlvPoint(((float)initialBbox.x) - rect.x,
                                 ((float)initialBbox.y) - rect.y)));
            ((IltcAuxiliaryIlvGraphic)selected).getGraphic().drawAllPartsCorrectly(g, trs);
        } else {
            super.drawGhostMove(g, selected, initialBbox);
        }
	}
	
	
	/**
	 * Public so that IltSelectInteractorMoveSelection.trigger can forward events here.
	 */
	public void processEvent(AWTEvent event) {
		super.processEvent(event);
	}
	
	/**
	 * A new instance is built on each call.
	 */
	protected IlvManagerViewInteractor getMoveSelectionInteractor() {
		return new IltSelectInteractorMoveSelection(this);
	}
	protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
		return new IltSelectInteractorMultipleSelection(this);
	}
	
	/**
	 * With invokeObjectInteractor set, the manager sees the event first. This interactor handles
	 * it only when the manager did not consume it. The same rule applies to motion, key and focus
	 * events below.
	 */
	protected void processMouseEvent(MouseEvent e) {
		boolean consumed = false;
		if (invokeObjectInteractor) {
			consumed = getManager().processEvent(e, getManagerView());
		}
		if (!consumed)
			super.processMouseEvent(e);
	}
	
	protected void processMouseMotionEvent(MouseEvent e) {
		boolean consumed = false;
		if (invokeObjectInteractor) {
			consumed = getManager().processEvent(e, getManagerView());
		}
		if (!consumed)
			super.processMouseMotionEvent(e);
	}
	
	protected void processKeyEvent(KeyEvent e) {
		boolean consumed = false;
		if (invokeObjectInteractor) {
			consumed = getManager().processEvent(e, getManagerView());
		}
		if (!consumed)
			super.processKeyEvent(e);
	}
	
	protected void processFocusEvent(FocusEvent e) {
		boolean consumed = false;
		if (invokeObjectInteractor) {
			consumed = getManager().processEvent(e, getManagerView());
		}
		if (!consumed)
			super.processFocusEvent(e);
	}

	/**
	 * Returns true or false according the objects in the view are editable.
	 * @return true or false
	 */
	public boolean isEditingAllowed() {
		// Alias of isEditionAllowed under the bean-style name.
		return isEditionAllowed();
	}
	
	/**
	 * Sets the allowed capability for editing objects.
	 * @param editingAllowed
	 */
	public void setEditingAllowed(boolean editingAllowed) {
		setEditionAllowed(editingAllowed);
	}

}
