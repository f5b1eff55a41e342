// Stand-in for the map framework's image tile loader (not available here): only the members this project calls.
package ilog.views.maps.format.image;

import ilog.views.IlvRect;
import ilog.views.graphic.IlvIcon;
import ilog.views.maps.format.IlvMapTileLoader;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Loads each tile from an image file, drawn over the whole tile. The file
 * name is the pattern with {0} replaced by the row and {1} by the column,
 * each written with its decimal format, such as "tile{0}_{1}.png" with
 * "00" giving "tile03_12.png". A tile without a file stays empty.
 */
public class IlvImageTileLoader extends IlvMapTileLoader {
    private final String pattern;
    private final DecimalFormat rowFormat;
    private final DecimalFormat colFormat;

    /**
     * Creates the loader of the given file pattern and row and column
     * formats.
     */
    public IlvImageTileLoader(String pattern, String rowFormat, String colFormat) {
        this.pattern = pattern;
        this.rowFormat = new DecimalFormat(rowFormat);
        this.colFormat = new DecimalFormat(colFormat);
    }

    public void load(int row, int column, IlvRect tile, List graphics) throws IOException {
        File file = new File(MessageFormat.format(pattern, new Object[] {
            rowFormat.format(row), colFormat.format(column) }));
        if (file.exists())
            graphics.add(new IlvIcon(ImageIO.read(file), tile));
    }
}
