/*
 * A toggle image button that installs its interactor on a view while pressed in and removes it
 * when released. Buttons sharing a view act as a radio group: setView records each button that has
 * a view in one static list, and a click walks that list, switches off the other buttons bound to
 * the same view, then sets or clears that view's interactor. setView must be called before clicks
 * have any effect.
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvImageButton;
import ilog.views.thinclient.IlvInteractor;
import ilog.views.thinclient.IlvView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class IltInteractorButton extends IlvImageButton {
	IlvInteractor interactor;

	IlvView view;

	public IlvInteractor getInteractor() {
		return interactor;
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Both sides under 3 pixels, such as 0 by 0 when no image is set, fall back to a 24 by 24
		// button; a 30 by 2 size is returned unchanged.
		if (dim.width < 3 && dim.height < 3) {
			return new Dimension(24, 24);
		}
		return dim;
	}

	public void setInteractor(IlvInteractor interactor) {
		this.interactor = interactor;
	}

	public IlvView getView() {
		return view;
	}

	public void setView(IlvView view) {
		this.view = view;
		// A null view takes the button out of the shared list, so other buttons no longer switch
		// it off.
		if (view != null) {
			buttons.addElement(this);
		} else {
			buttons.removeElement(this);
		}
	}

	/**
	 * Shared by every instance, holding only buttons that were given a non-null view.
	 */
	private static Vector buttons = new Vector();

	public IltInteractorButton() {
		setToggleButton(true);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Enumeration elements = buttons.elements();
				while (elements.hasMoreElements()) {
					IltInteractorButton button = (IltInteractorButton) elements
							.nextElement();
					// Compared by identity, so only buttons bound to this exact view object are
					// released.
					if (button != IltInteractorButton.this
							&& button.getView() == IltInteractorButton.this
									.getView()) {
						if (button.getState()) {
							button.setState(false);
						}
					}
				}
				if (IltInteractorButton.this.getView() != null) {
					if (IltInteractorButton.this.getState()) {
						IltInteractorButton.this.getView().setInteractor(
								IltInteractorButton.this.interactor);
					} else {
						IltInteractorButton.this.getView().setInteractor(null);
					}
				}
			}
		});
	}
}
