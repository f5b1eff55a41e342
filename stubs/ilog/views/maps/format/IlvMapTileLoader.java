// Stand-in for the map framework's tile loader (not available here): only the members this project calls.
package ilog.views.maps.format;

import ilog.views.IlvRect;

import java.io.IOException;
import java.util.List;

/**
 * Makes the graphics of one tile of a tiled layer.
 */
public abstract class IlvMapTileLoader {
    private boolean attachingAttributes;

    /**
     * Returns true if the graphics get the attributes of their features.
     */
    public boolean isAttachingAttributes() {
        return attachingAttributes;
    }

    /**
     * Sets whether the graphics get the attributes of their features.
     */
    public void setAttachingAttributes(boolean attaching) {
        attachingAttributes = attaching;
    }

    /**
     * Adds to graphics the graphics of the tile of the given row and column,
     * which covers tile in manager coordinates.
     */
    public abstract void load(int row, int column, IlvRect tile, List graphics)
        throws IOException;
}
