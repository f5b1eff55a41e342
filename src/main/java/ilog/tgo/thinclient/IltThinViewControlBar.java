/*
 * AWT toolbar panel with toggle buttons for the pan, select and zoom interactors and plain buttons
 * for zoom in, zoom out and fit, all acting on one view. setView passes the view to every
 * interactor button child, and a container listener gives interactor buttons added later the
 * current view when they have none. The plain buttons read the view field at click time, so they
 * follow later setView calls.
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvImageButton;
import ilog.views.thinclient.IlvPanInteractor;
import ilog.views.thinclient.IlvView;
import ilog.views.thinclient.IlvZoomInteractor;

import java.applet.Applet;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.IOException;

public class IltThinViewControlBar extends Panel {
	public IltThinViewControlBar(boolean fullInit,
			Applet applet, String basePath) {
		this(fullInit);
	}

	public IltThinViewControlBar(boolean fullInit) {
		super();
		// Buttons are packed left with no horizontal gap and 4 pixels of vertical gap.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
		if (fullInit) {
			// With fullInit false the bar starts empty, and buttons added later still get the view
			// through the container listener.
			createDefaultButtons();
		}
		addContainerListener(new ContainerListener() {
			public void componentAdded(ContainerEvent e) {
				Component c = e.getChild();
				if (c instanceof IltInteractorButton) {
					IltInteractorButton ib = (IltInteractorButton) c;
					// Buttons already bound elsewhere keep their view, and nothing happens while
					// the bar itself has no view.
					if (ib.getView() == null) {
						if (view != null) {
							ib.setView(view);
						}
					}

				}
			}

			public void componentRemoved(ContainerEvent e) {
			}
		});
	}

	public IltThinViewControlBar() {
		this(true);
	}

	/**
	 * Passing null unbinds each interactor button, removing it from the shared radio group list.
	 */
	public void setView(IlvView view) {
		this.view = view;
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof IltInteractorButton) {
				IltInteractorButton ib = (IltInteractorButton) c[i];
				ib.setView(view);
			}
		}
	}

	public IlvView getView() {
		return view;
	}

	protected void createDefaultButtons() {
		// The cast holds because createButton builds an IltInteractorButton when its first
		// argument is true.
		panButton = (IltInteractorButton) createButton(true,
				"PanButton");
		panButton.setInteractor(new IlvPanInteractor());
		add(panButton);

		selectButton = (IltInteractorButton) createButton(true,
				"SelectButton");
		selectButton.setInteractor(new IltThinSelectInteractor());
		add(selectButton);

		zoomButton = (IltInteractorButton) createButton(true,
				"ZoomButton");
		zoomButton.setInteractor(new IlvZoomInteractor());
		add(zoomButton);

		zoomInButton = createButton(false, "ZoomInButton");
		zoomInButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.zoomIn();
			}
		});
		add(zoomInButton);

		zoomOutButton = createButton(false, "ZoomOutButton");
		zoomOutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.zoomOut();
			}
		});
		add(zoomOutButton);

		fitButton = createButton(false, "FitButton");
		fitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.updateAll(true, true);
			}
		});
		add(fitButton);
	}

	private ilog.views.thinclient.IlvImageButton createButton(
			boolean haveStates, String genericName) {
		Image unselected = null;
		Image selected = null;
		// Icons load from "toolbaricons/<name>.gif" and "<name>2.gif" relative to this class; a
		// read failure is ignored and the button is built without images.
		try {
			unselected = IlvView.GetImageFromFile(getClass(),
					"toolbaricons/" + genericName + ".gif");
			selected = IlvView.GetImageFromFile(
					getClass(), "toolbaricons/" + genericName + "2.gif");
		} catch (IOException e) {
		}
		IlvImageButton c;
		if (haveStates) {
			c = new IltInteractorButton();
		} else {
			c = new IlvImageButton();
		}
		if (unselected != null) {
			c.setImage(unselected);
			// The border is hidden only when an icon loaded, so a button without an image keeps
			// its border.
			c.setPaintingBorder(false);
		}
		if (selected != null) {
			c.setSelectedImage(selected);
		}
		return c;
	}

	/**
	 * Read by the button listeners at click time and pushed to interactor buttons by setView and
	 * the container listener.
	 */
	private IlvView view;

	public IltInteractorButton selectButton;

	public IltInteractorButton panButton;

	public IltInteractorButton zoomButton;

	public IlvImageButton zoomInButton;

	public IlvImageButton zoomOutButton;
	
	public IlvImageButton fitButton;
}
