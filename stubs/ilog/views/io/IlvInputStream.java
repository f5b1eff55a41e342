// Stand-in for the graphics framework's input stream (not available here): reads the text format of IlvOutputStream, fields by name.
package ilog.views.io;

import ilog.views.IlvGraphic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Reads objects written by {@link IlvOutputStream}. Each object is built by
 * its public constructor taking an input stream, which reads the object's
 * fields by name.
 */
public class IlvInputStream {
    private final BufferedReader in;
    private final Stack records = new Stack();
    private int layer;

    /**
     * Creates a stream that reads from in, in UTF-8.
     */
    public IlvInputStream(InputStream in) throws IOException {
        this.in = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    }

    /**
     * Reads the next object of the stream; returns null at the end.
     */
    public Object readNext() throws IOException, IlvReadFileException {
        String line = nextLine();
        while (line != null && line.startsWith("layer ")) {
            try {
                layer = Integer.parseInt(line.substring(6).trim());
            } catch (NumberFormatException e) {
                throw new IlvReadFileException("bad layer: " + line);
            }
            line = nextLine();
        }
        if (line == null)
            return null;
        return build(parse(line));
    }

    /**
     * Returns the layer of the objects being read.
     */
    public int getLayer() {
        return layer;
    }

    /** Reads a string field. */
    public String readString(String field) throws IlvReadFileException {
        String v = value(field, "s");
        return v == null ? null : unquote(v);
    }

    /** Reads a boolean field. */
    public boolean readBoolean(String field) throws IlvReadFileException {
        return Boolean.valueOf(value(field, "b")).booleanValue();
    }

    /** Reads an int field. */
    public int readInt(String field) throws IlvReadFileException {
        try {
            return Integer.parseInt(value(field, "i"));
        } catch (NumberFormatException e) {
            throw new IlvReadFileException("bad int in field " + field);
        }
    }

    /** Reads a float field. */
    public float readFloat(String field) throws IlvReadFileException {
        try {
            return Float.parseFloat(value(field, "f"));
        } catch (NumberFormatException e) {
            throw new IlvReadFileException("bad float in field " + field);
        }
    }

    /** Reads a graphic object field. */
    public IlvGraphic readObject(String field) throws IOException, IlvReadFileException {
        Object o = readPersistentObject(field);
        if (o != null && !(o instanceof IlvGraphic))
            throw new IlvReadFileException("field " + field + " is not a graphic");
        return (IlvGraphic)o;
    }

    /** Reads a persistent object field. */
    public Object readPersistentObject(String field) throws IOException, IlvReadFileException {
        Object r = field(field);
        if (!(r instanceof Record))
            throw new IlvReadFileException("field " + field + " is not an object");
        return build((Record)r);
    }

    private static class Record {
        String className;
        Map fields = new HashMap();
    }

    private String nextLine() throws IOException {
        String line;
        do {
            line = in.readLine();
        } while (line != null && line.trim().length() == 0);
        return line;
    }

    private Record parse(String header) throws IOException, IlvReadFileException {
        if (!header.startsWith("{ "))
            throw new IlvReadFileException("object expected: " + header);
        Record r = new Record();
        r.className = header.substring(2).trim();
        for (String line = nextLine(); !"}".equals(line); line = nextLine()) {
            if (line == null)
                throw new IlvReadFileException("end of file inside " + r.className);
            int sp = line.indexOf(' ');
            if (sp <= 0)
                throw new IlvReadFileException("bad field: " + line);
            String name = line.substring(0, sp);
            String rest = line.substring(sp + 1);
            if (rest.equals("object")) {
                String h = nextLine();
                if (h == null)
                    throw new IlvReadFileException("end of file in field " + name);
                r.fields.put(name, parse(h));
            } else {
                r.fields.put(name, rest);
            }
        }
        return r;
    }

    private Object build(Record r) throws IOException, IlvReadFileException {
        if (r.className.equals("null"))
            return null;
        records.push(r);
        try {
            Constructor c = Class.forName(r.className).getConstructor(new Class[] { IlvInputStream.class });
            return c.newInstance(new Object[] { this });
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof IOException)
                throw (IOException)t;
            if (t instanceof IlvReadFileException)
                throw (IlvReadFileException)t;
            throw new IlvReadFileException("cannot read " + r.className + ": " + t);
        } catch (Exception e) {
            throw new IlvReadFileException("cannot read " + r.className + ": " + e);
        } finally {
            records.pop();
        }
    }

    private Object field(String field) throws IlvReadFileException {
        if (records.isEmpty())
            throw new IlvFieldNotFoundException(field);
        Object v = ((Record)records.peek()).fields.get(field);
        if (v == null)
            throw new IlvFieldNotFoundException(field);
        return v;
    }

    private String value(String field, String type) throws IlvReadFileException {
        Object v = field(field);
        String s = v instanceof String ? (String)v : "";
        if (s.equals(type))
            return null;
        if (!s.startsWith(type + " "))
            throw new IlvReadFileException("field " + field + " is not of type " + type);
        return s.substring(type.length() + 1);
    }

    private static String unquote(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
