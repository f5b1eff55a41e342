// Stand-in for the graphics framework's object interactor context (not available here): only the members this project calls.
package ilog.views;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Where an object interactor works: usually the view showing the graphic.
 */
public interface IlvObjectInteractorContext {
    /** Returns the transformer from manager to view coordinates. */
    IlvTransformer getTransformer();

    /** Returns a graphics to draw ghosts in, or null. */
    Graphics getGraphics();

    /** Returns the grid, or null. */
    IlvGrid getGrid();

    /** Sets the cursor of the context. */
    void setCursor(Cursor cursor);

    /** Repaints a rectangle given in view coordinates. */
    void repaint(IlvRect rect);

    /** Makes a point in view coordinates visible. */
    void ensureVisible(IlvPoint p);

    /** Moves a point onto the grid. */
    void snapToGrid(IlvPoint p);

    /** Returns the XOR color of ghosts. */
    Color getDefaultXORColor();

    /** Returns the color of ghosts. */
    Color getDefaultGhostColor();
}
