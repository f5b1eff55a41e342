// Stand-in for the graphics framework's frame of a nested manager (not available here): only the members this project calls.
package ilog.views;

import java.awt.Graphics;

/**
 * The border drawn around a manager nested in another one.
 */
public interface IlvManagerFrame {
    /** Returns a copy of the frame for a copied manager, or null. */
    IlvManagerFrame copy();

    /** Returns the space above the content, through t. */
    float getTopMargin(IlvManager manager, IlvTransformer t);

    /** Returns the space below the content, through t. */
    float getBottomMargin(IlvManager manager, IlvTransformer t);

    /** Returns the space left of the content, through t. */
    float getLeftMargin(IlvManager manager, IlvTransformer t);

    /** Returns the space right of the content, through t. */
    float getRightMargin(IlvManager manager, IlvTransformer t);

    /** Draws the frame around rect, given through t. */
    void draw(IlvManager manager, IlvRect rect, Graphics g, IlvTransformer t);

    /** Returns true if the frame contains tp, seen through t. */
    boolean contains(IlvManager manager, IlvPoint p, IlvPoint tp, IlvTransformer t);
}
