/*
 * Asks the view's server for a context menu at a click point and shows it. displayPopupMenu starts
 * a thread that calls create, which builds the request URL and reads a response name followed by a
 * recursively encoded menu tree through read. Each leaf item gets a listener that sends an
 * "action" parameter back through the view and refreshes its image. view, event and responseName
 * are fields set under the instance lock before decoding, because addMenuItemListener copies them
 * into each item's listener.
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvView;

import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class IltPopupMenuFactory {
	private IlvView view = null;

	private MouseEvent event = null;

	private String responseName = null;

	private String requestType = "popupmenurequested";

	private PopupMenu lastMenu = null;

	public void displayPopupMenu(final IlvView view,
			final MouseEvent event) {
		// Only popup-trigger events are accepted; any other event is rejected before a thread is
		// started.
		if (!event.isPopupTrigger()) {
			throw new IllegalArgumentException("The event is not a popup trigger");
		}
		Runnable run = new Runnable() {
			public void run() {
				PopupMenu menu = IltPopupMenuFactory.this.create(view,
						event);
				if (menu == null)
					return;
				// Only the newest menu stays attached: the previous one is detached from its
				// parent under the lock, so two overlapping requests cannot both keep theirs.
				synchronized (IltPopupMenuFactory.this) {
					if (lastMenu != null && lastMenu.getParent() != null)
						lastMenu.getParent().remove(lastMenu);
					lastMenu = menu;
				}
				((Component) view).add(menu);
				menu.show(view, event.getX(), event.getY());
			}
		};
		String name = toString() + " waiting for a popup menu";
		// The server round trip runs on its own thread, so displayPopupMenu returns at once.
		Thread t = new Thread(run, name);
		t.start();
	}

	public PopupMenu create(IlvView view, MouseEvent event) {
		try {
			// For a click at (10,20) with the default type, the query is
			// "?request=popupmenurequested&format=octet-stream&point=(10,20)" appended to the
			// view's request URL.
			URLConnection conn = new URL(view.getRequestURL() + "?request="
					+ requestType + "&format=octet-stream" + "&point=("
					+ event.getX() + "," + event.getY() + ")")
					.openConnection();
			conn.setUseCaches(false);
			DataInputStream in = new DataInputStream(conn.getInputStream());
			try {
			PopupMenu pop;
			// Field assignment and decoding share one lock, so items built during this read see
			// this call's view, event and response name.
			synchronized (this) {
				this.view = view;
				this.event = event;
				responseName = in.readUTF();
				pop = (PopupMenu) read(in);
			}
			return pop; 
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any read or connection failure becomes an unchecked exception carrying only the
			// message.
			throw new RuntimeException(e.getMessage());
		}
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * Each record starts with a UTF type tag; "null" yields a null entry, and an unknown tag stops
	 * decoding with an exception.
	 */
	protected MenuItem read(DataInputStream in) throws IOException {
		String className = in.readUTF();
		if (className.equals("null")) {
			return null;
		} else if (className.equals("MenuItem")) {
			return readMenuItem(in);
		} else if (className.equals("Menu")) {
			return readMenu(in);
		} else if (className.equals("PopupMenu")) {
			return readPopupMenu(in);
		} else {
			throw new IllegalArgumentException(
					"Don't know how to read menu of type " + className
							+ ", send by the server.");
		}
	}

	private MenuItem readMenuItem(DataInputStream in) throws IOException {
		String label = in.readUTF();
		MenuItem item = new MenuItem(label);
		item.setEnabled(in.readBoolean());
		addMenuItemListener(item);
		return item;
	}

	protected void addMenuItemListener(MenuItem item) {
		final IlvView v = view;
		// With response name "menu", a click at (10,20) and an item whose action command is
		// "Delete", the parameter sent is "menu(10,20,Delete)".
		final String commandPrefix = responseName + "(" + event.getX() + ","
				+ event.getY();
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				v.setAdditionalParameters("action", commandPrefix + ","
						+ e.getActionCommand() + ")");
				v.updateImage();
				// The parameter is cleared right after the update so later image requests do not
				// repeat the action.
				v.setAdditionalParameters("action", null);
			}
		});
	}

	private MenuItem readMenu(DataInputStream in) throws IOException {
		Menu menu = new Menu(in.readUTF());
		return readMenuChildren(menu, in);
	}

	private MenuItem readPopupMenu(DataInputStream in) throws IOException {
		PopupMenu popup = new PopupMenu(in.readUTF());
		return readMenuChildren(popup, in);
	}

	/**
	 * Layout after the label: an enabled flag, a child count, then that many records, each decoded
	 * by read, so submenus nest recursively.
	 */
	private MenuItem readMenuChildren(Menu menu, DataInputStream in)
			throws IOException {
		menu.setEnabled(in.readBoolean());
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			menu.add(read(in));
		}
		return menu;
	}
}
