// Stand-in for the graphics framework's selection object (not available here): only the members this project calls.
package ilog.views;

/**
 * The mark drawn over a selected graphic. It follows its object and is
 * drawn by the views above the manager's layers.
 */
public abstract class IlvSelection extends IlvGraphic {
    private final IlvGraphic object;

    /**
     * Creates the selection of object.
     */
    public IlvSelection(IlvGraphic object) {
        this.object = object;
    }

    /**
     * Returns the selected object.
     */
    public IlvGraphic getObject() {
        return object;
    }

    /**
     * Returns the bounding box of the selected object through t.
     */
    public IlvRect boundingBox(IlvTransformer t) {
        return object.boundingBox(t);
    }

    /**
     * Does nothing: a selection follows its object.
     */
    public void applyTransform(IlvTransformer t) {
    }

    /**
     * Returns null: a selection is not copied, the copy of its object makes
     * its own.
     */
    public IlvGraphic copy() {
        return null;
    }
}
