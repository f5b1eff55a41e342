// Stand-in for the graphics framework's AWT view toolbar (not available here): the Swing toolbar
// stand-in serves as it, buttons and all.
package ilog.views.awt;

import ilog.views.swing.IlvJManagerViewControlBar;

/**
 * A toolbar acting on one view: select, zoom in, zoom out and fit;
 * interactor buttons placed in it find its view.
 */
public class IlvManagerViewControlBar extends IlvJManagerViewControlBar {
}
