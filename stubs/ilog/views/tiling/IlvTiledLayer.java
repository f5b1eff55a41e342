// Stand-in for the framework's tiled layer (not available here): only the members this project calls.
package ilog.views.tiling;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.maps.format.IlvMapTileLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A manager layer cut into a grid of equal tiles, whose graphics are
 * loaded by a tile loader when a view first shows them. The grid is given
 * by its tile of row 0 and column 0.
 */
public class IlvTiledLayer extends IlvManagerLayer {
    private final IlvRect origin;
    private IlvMapTileLoader loader;
    private final Set loaded = new HashSet();

    /**
     * Creates a tiled layer whose tile of row 0 and column 0 is origin.
     */
    public IlvTiledLayer(IlvRect origin) {
        this.origin = new IlvRect(origin);
    }

    /**
     * Sets the loader of the tiles.
     */
    public void setTileLoader(IlvMapTileLoader loader) {
        this.loader = loader;
        loaded.clear();
    }

    /**
     * Returns true if the layer is shown in view, first loading the tiles
     * that the view shows and that are not loaded yet.
     */
    public boolean isVisible(IlvManagerView view) {
        boolean visible = super.isVisible(view);
        IlvManager manager = getManager();
        if (visible && loader != null && manager != null && view.getTransformer() != null) {
            IlvRect r = new IlvRect(0, 0, view.getWidth(), view.getHeight());
            view.getTransformer().inverse(r);
            int c0 = (int)Math.floor((r.x - origin.x) / origin.width);
            int c1 = (int)Math.floor((r.x + r.width - origin.x) / origin.width);
            int r0 = (int)Math.floor((r.y - origin.y) / origin.height);
            int r1 = (int)Math.floor((r.y + r.height - origin.y) / origin.height);
            for (int row = r0; row <= r1; row++)
                for (int col = c0; col <= c1; col++)
                    if (loaded.add(row + "," + col))
                        load(manager, row, col);
        }
        return visible;
    }

    private void load(IlvManager manager, int row, int col) {
        List graphics = new ArrayList();
        try {
            loader.load(row, col, new IlvRect(origin.x + col * origin.width,
                origin.y + row * origin.height, origin.width, origin.height), graphics);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < graphics.size(); i++)
            manager.addObject((IlvGraphic)graphics.get(i), getIndex(), false);
    }
}
