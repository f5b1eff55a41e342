package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;

/**
 * Implemented by class that carry layers.
 */
public interface IlpLayer {

    /**
     * start of this layer in the hierarchy of the parent.
     * @return The start index.
     */
    int getStartIndex();

    /**
     * end of this layer in the hierachy.
     * @return The end index.
     */
    int getEndIndex();

    /**
     * Tests if this layer is visible for all the views.
     * Return true if it is visible at least on one of
     * the views.
     * @return The visibility.
     */
    boolean isVisible(IlvManager parent);

    /**
     * Tests if this layer is visible for the view.
     * @return The visibility.
     */
    boolean isVisible(IlvManagerView view);

    /**
     * Sets the visibility for all the views.
     * @param visible The new visibility.
     */
    void setVisible(IlvManager parent, boolean visible);

    /**
     * Sets the visibility for the view <code>view</code>.
     * @param visible The new visibility.
     */
    void setVisible(IlvManager parent,
                    IlvManagerView view,
                    boolean visible);

    /**
     * Gets the managerLayer for the graphic <code>object</code>.
     * @param object The graphic object to test.
     * @return the managerLayer containing <code>object</code>.
     */
    IlvManagerLayer getLayerFor(IlvManager manager, IlpGraphic object);
}
