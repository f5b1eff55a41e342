// Stand-in for the map framework's MIF/MID reader (not available here): only the members this project calls.
package ilog.views.maps.format.midmif;

import ilog.views.maps.IlvCoordinate;
import ilog.views.maps.IlvFeatureAttributeProperty;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeature;
import ilog.views.maps.IlvMapFeatureIterator;
import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a MapInfo interchange file: the objects of the .mif file (Point,
 * MultiPoint, Line, Pline, Region; other objects give features without
 * geometry) with the attributes of the matching lines of the .mid file.
 * Integer columns give Integer values, Float and Decimal columns Double
 * values, the others strings. Style clauses are skipped.
 */
public class IlvMIDMIFReader implements IlvMapFeatureIterator {
    private static final String OBJECTS =
        " none point multipoint line pline region text arc ellipse rect roundrect ";
    private final StreamTokenizer mif;
    private final BufferedReader mid;
    private final List names = new ArrayList();
    private final List types = new ArrayList();
    private char delimiter = '\t';
    private IlvCoordinateSystem cs = new IlvCoordinateSystem("Earth Projection 1");

    /**
     * Opens the .mif file and the .mid file, which may be null, of the
     * given paths, and reads the header of the .mif file.
     * @exception IOException if a file cannot be read or has no Data section
     */
    public IlvMIDMIFReader(String mifFileName, String midFileName) throws IOException {
        BufferedReader in = open(mifFileName);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equalsIgnoreCase("data")) {
            String[] w = line.trim().split("\\s+", 2);
            if (w[0].equalsIgnoreCase("delimiter"))
                delimiter = w[1].trim().charAt(1);
            else if (w[0].equalsIgnoreCase("coordsys")) {
                String d = w[1].trim();
                if (!d.toLowerCase().matches("earth\\s+projection\\s+1\\s*,.*"))
                    cs = new IlvCoordinateSystem(d);
            } else if (w[0].equalsIgnoreCase("columns")) {
                int n = Integer.parseInt(w[1].trim());
                for (int i = 0; i < n; i++) {
                    String[] c = in.readLine().trim().split("\\s+", 2);
                    names.add(c[0]);
                    types.add(c[1].toLowerCase());
                }
            }
        }
        if (line == null)
            throw new IOException("no Data section in " + mifFileName);
        mif = new StreamTokenizer(in);
        mif.resetSyntax();
        mif.wordChars(33, 255);
        mif.whitespaceChars(0, ' ');
        mif.whitespaceChars(',', ',');
        mif.ordinaryChars('(', ')');
        mif.quoteChar('"');
        mid = midFileName == null ? null : open(midFileName);
    }

    private static BufferedReader open(String fileName) throws IOException {
        byte[] text = Files.readAllBytes(new File(fileName).toPath());
        return new BufferedReader(new StringReader(new String(text, "ISO-8859-1")));
    }

    public IlvMapFeature getNextFeature() throws IOException {
        String object = null;
        while (object == null && mif.nextToken() != StreamTokenizer.TT_EOF)
            if (mif.ttype == StreamTokenizer.TT_WORD
                && OBJECTS.indexOf(" " + mif.sval.toLowerCase() + " ") >= 0)
                object = mif.sval.toLowerCase();
        if (object == null)
            return null;
        int kind = IlvMapFeature.POLYLINE;
        IlvCoordinate[][] parts;
        if (object.equals("point")) {
            kind = IlvMapFeature.POINT;
            parts = new IlvCoordinate[][] { points(1) };
        } else if (object.equals("multipoint")) {
            kind = IlvMapFeature.POINT;
            parts = new IlvCoordinate[(int)number()][];
            for (int i = 0; i < parts.length; i++)
                parts[i] = points(1);
        } else if (object.equals("line")) {
            parts = new IlvCoordinate[][] { points(2) };
        } else if (object.equals("pline")) {
            mif.nextToken();
            boolean multiple = mif.ttype == StreamTokenizer.TT_WORD
                && mif.sval.equalsIgnoreCase("multiple");
            if (!multiple)
                mif.pushBack();
            parts = new IlvCoordinate[multiple ? (int)number() : 1][];
            for (int i = 0; i < parts.length; i++)
                parts[i] = points((int)number());
        } else if (object.equals("region")) {
            kind = IlvMapFeature.POLYGON;
            parts = new IlvCoordinate[(int)number()][];
            for (int i = 0; i < parts.length; i++)
                parts[i] = points((int)number());
        } else {
            parts = new IlvCoordinate[0][];
        }
        return new IlvMapFeature(kind, parts, attributes());
    }

    private double number() throws IOException {
        mif.nextToken();
        try {
            return Double.parseDouble(mif.sval);
        } catch (RuntimeException e) {
            throw new IOException("number expected at line " + mif.lineno() + " of MIF file");
        }
    }

    private IlvCoordinate[] points(int count) throws IOException {
        IlvCoordinate[] points = new IlvCoordinate[count];
        for (int i = 0; i < count; i++)
            points[i] = new IlvCoordinate(number(), number());
        return points;
    }

    /**
     * Reads the next line of the .mid file into the attributes of a
     * feature.
     */
    private IlvFeatureAttributeProperty attributes() throws IOException {
        String line = mid == null ? null : mid.readLine();
        if (line == null)
            return null;
        Object[] values = new Object[names.size()];
        StringBuffer field = new StringBuffer();
        boolean quoted = false;
        int n = 0;
        for (int i = 0; i <= line.length() && n < values.length; i++) {
            char c = i < line.length() ? line.charAt(i) : delimiter;
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append(c);
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == delimiter && !quoted) {
                values[n] = value(field.toString().trim(), (String)types.get(n));
                n++;
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        return new IlvFeatureAttributeProperty((String[])names.toArray(new String[0]), values);
    }

    private static Object value(String s, String type) {
        try {
            if (type.startsWith("integer") || type.startsWith("smallint"))
                return Integer.valueOf(s);
            if (type.startsWith("float") || type.startsWith("decimal"))
                return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
        return s;
    }

    public IlvFeatureRenderer getDefaultFeatureRenderer() {
        return new IlvFeatureRenderer();
    }

    /**
     * Returns the coordinate system of the CoordSys clause; without one, or
     * for any "Earth Projection 1", longitude and latitude.
     */
    public IlvCoordinateSystem getCoordinateSystem() {
        return cs;
    }
}
