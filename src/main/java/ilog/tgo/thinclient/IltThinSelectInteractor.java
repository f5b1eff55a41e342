package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvInteractor;
import ilog.views.thinclient.IlvMapRectInteractor;

import java.awt.event.MouseEvent;

/**
 * Rectangle interactor with action "select". Popup-trigger events open a server-built menu. All
 * other events pass their modifier flags to the server.
 */
public class IltThinSelectInteractor extends IlvMapRectInteractor {
	private IltPopupMenuFactory popupMenuFactory = null;

	public IltThinSelectInteractor() {
		super();
		setActionName("select");
		setMessage("Click on an object to select it");
		popupMenuFactory = new IltPopupMenuFactory();
	}

	/**
	 * The mouse has been clicked. It may have to show a popup menu
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		// Which event is the popup trigger depends on the platform, press on some and release on
		// others, so all three handlers check it.
		if (e.isPopupTrigger() && popupMenuFactory != null) {
			popupMenuFactory.displayPopupMenu(getView(), e);
		} else {
			int modifiers = e.getModifiers();
			// Sent as the decimal getModifiers value, for example "1" for Shift or "2" for Ctrl.
			getView().setAdditionalParameters("modifiers", modifiers + "");
			super.mouseClicked(e);
			// Cleared after the superclass call, so the flags go only with this event's request.
			getView().setAdditionalParameters("modifiers", null);
		}
	}

	/**
	 * The mouse has been pressed. It may have to show a popup menu
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger() && popupMenuFactory != null) {
			popupMenuFactory.displayPopupMenu(getView(), e);
		} else {
			int modifiers = e.getModifiers();
			getView().setAdditionalParameters("modifiers", modifiers + "");
			super.mousePressed(e);
			getView().setAdditionalParameters("modifiers", null);
		}
	}

	/**
	 * The mouse has been released. It may have to show a popup menu
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() && popupMenuFactory != null) {
			popupMenuFactory.displayPopupMenu(getView(), e);
		} else {
			int modifiers = e.getModifiers();
			getView().setAdditionalParameters("modifiers", modifiers + "");
			super.mouseReleased(e);
			getView().setAdditionalParameters("modifiers", null);
		}
	}

	/**
	 * Sets the popup menu factory for this interactor. This factory is used to
	 * construct a popup menu when the mouse pointer asks for a popup menu. If
	 * you don't want this interactor to show popup menu's do a
	 * <code>setPopupMenuFactory(null)</code>.
	 * 
	 * @param aPopupMenuFactory
	 *            The popup menu factory
	 * @see #getPopupMenuFactory()
	 */
	public void setPopupMenuFactory(IltPopupMenuFactory aPopupMenuFactory) {
		// With null, popup-trigger events fall through to the superclass like any other event.
		popupMenuFactory = aPopupMenuFactory;
	}

	/**
	 * Returns the popup menu factory for this interactor. This factory is used
	 * to construct a popup menu when the mouse pointer asks for a popup menu
	 * 
	 * @return The popup menu factory
	 * @see #setPopupMenuFactory(IltPopupMenuFactory)
	 */
	public IltPopupMenuFactory getPopupMenuFactory() {
		return popupMenuFactory;
	}
}
