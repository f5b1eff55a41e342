// Stand-in for the map framework's shapefile reader (not available here): only the members this project calls.
package ilog.views.maps.format.shapefile;

import ilog.views.maps.IlvCoordinate;
import ilog.views.maps.IlvFeatureAttributeProperty;
import ilog.views.maps.IlvMapFeature;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Reads the shapes of a .shp file with the attributes of the matching
 * records of its .dbf table. Numeric fields give Double values, other
 * fields trimmed strings.
 */
public class IlvShapeFileReader extends IlvSHPReader {
    private final ByteBuffer table;
    private final String[] names;
    private final char[] types;
    private final int[] lengths;
    private int records;
    private final int recordLength;
    private int record;

    /**
     * Opens the .shp file and the .dbf file of the given paths.
     * @exception IOException if either cannot be read
     */
    public IlvShapeFileReader(String shpFileName, String dbfFileName) throws IOException {
        super(shpFileName);
        table = ByteBuffer.wrap(Files.readAllBytes(new File(dbfFileName).toPath()));
        table.order(ByteOrder.LITTLE_ENDIAN);
        if (table.capacity() < 32)
            throw new IOException("not a dBASE file: " + dbfFileName);
        records = table.getInt(4);
        record = table.getShort(8) & 0xffff;
        recordLength = table.getShort(10) & 0xffff;
        int count = 0;
        while (32 + 32 * count < table.capacity() && table.get(32 + 32 * count) != 0x0d)
            count++;
        names = new String[count];
        types = new char[count];
        lengths = new int[count];
        for (int i = 0; i < count; i++) {
            int d = 32 + 32 * i;
            names[i] = text(d, 11).trim();
            types[i] = (char)table.get(d + 11);
            lengths[i] = table.get(d + 16) & 0xff;
        }
    }

    private String text(int offset, int length) throws IOException {
        if (offset + length > table.capacity())
            throw new IOException("truncated dBASE file");
        String s = new String(table.array(), offset, length, "ISO-8859-1");
        int zero = s.indexOf('\0');
        return zero < 0 ? s : s.substring(0, zero);
    }

    IlvMapFeature makeFeature(int kind, IlvCoordinate[][] parts) throws IOException {
        IlvFeatureAttributeProperty attributes = null;
        if (records-- > 0) {
            Object[] values = new Object[names.length];
            int offset = record + 1;
            for (int i = 0; i < names.length; i++) {
                String s = text(offset, lengths[i]).trim();
                offset += lengths[i];
                values[i] = s;
                if (types[i] == 'N' || types[i] == 'F')
                    try {
                        values[i] = Double.valueOf(s);
                    } catch (NumberFormatException e) {
                        values[i] = null;
                    }
            }
            record += recordLength;
            attributes = new IlvFeatureAttributeProperty(names, values);
        }
        return new IlvMapFeature(kind, parts, attributes);
    }
}
