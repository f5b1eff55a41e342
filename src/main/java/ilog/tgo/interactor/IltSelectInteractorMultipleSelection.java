package ilog.tgo.interactor;

import ilog.tgo.grprim.IltGraphicPrim;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvGraphicVector;
import ilog.views.IlvManager;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.interactor.IlvSelectInteractorMultipleSelection;

import java.awt.Graphics;

/**
 * The jviews XORGraphics is used instead of the java.awt.Graphics
 * object in drawGhost.
 * 
 */
public class IltSelectInteractorMultipleSelection extends
		IlvSelectInteractorMultipleSelection {

	/**
	 * The default constructor.
	 * @param interactor The interactor.
	 */
	public IltSelectInteractorMultipleSelection(IlvSelectInteractor interactor) {
		super(interactor);
	}
	
	protected void selectObjects(IlvRect rectangle) {
		final IlvManager manager = getManager();
		// Objects are gathered first and selected afterwards, so selection does not happen while
		// mapInside is still walking the manager. The initial capacity of 100 is only a starting
		// size.
		final IlvGraphicVector objs = new IlvGraphicVector(100);
		manager.mapInside(new IlvApplyObject() {
			public void apply(IlvGraphic obj, Object target) {
				objs.addElement(obj);
			}
		}, null, rectangle, getTransformer());
		IlvGraphicEnumeration e = objs.elements();
		while (e.hasMoreElements()) {
			IlvGraphic obj = e.nextElement();
			// Only select objects that belong directly to this manager
			if (obj.getGraphicBag() == manager)
				selectObject(obj);
		}
	}
	
	/**
	 * xor mode is realized for jviews XORGraphics instead of for the java.awt.Graphics object
	 */
	protected void drawGhost(Graphics g) {
		// Ghost drawing runs in XOR mode through the XORGraphics wrapper instead of the plain
		// Graphics.
		super.drawGhost(new IltGraphicPrim.XORGraphics(g));
	}
}
