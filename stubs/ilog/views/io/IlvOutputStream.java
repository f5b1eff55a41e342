// Stand-in for the graphics framework's output stream (not available here): a plain text format of its own, fields written by name.
package ilog.views.io;

import ilog.views.IlvGraphic;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes objects as text. An object is a line "{ class-name", then one line
 * per field, "name type value", then "}". A field that holds an object is
 * "name object" followed by the object itself.
 */
public class IlvOutputStream {
    private final PrintWriter out;

    /**
     * Creates a stream that writes to out, in UTF-8.
     */
    public IlvOutputStream(OutputStream out) throws IOException {
        this.out = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
    }

    /**
     * Writes a string field; null is written as no value.
     */
    public void write(String field, String value) {
        out.println(field + " s" + (value == null ? "" : " " + quote(value)));
    }

    /**
     * Writes a boolean field.
     */
    public void write(String field, boolean value) {
        out.println(field + " b " + value);
    }

    /**
     * Writes an int field.
     */
    public void write(String field, int value) {
        out.println(field + " i " + value);
    }

    /**
     * Writes a float field.
     */
    public void write(String field, float value) {
        out.println(field + " f " + value);
    }

    /**
     * Writes a persistent object field.
     */
    public void write(String field, IlvPersistentObject value) throws IOException {
        out.println(field + " object");
        writeObject(value);
    }

    /**
     * Writes a graphic object field.
     */
    public void write(String field, IlvGraphic value) throws IOException {
        out.println(field + " object");
        writeObject(value);
    }

    /**
     * Writes a graphic object, or a persistent object, with all its fields.
     */
    public void writeObject(Object obj) throws IOException {
        if (obj == null) {
            out.println("{ null");
        } else {
            out.println("{ " + obj.getClass().getName());
            if (obj instanceof IlvGraphic)
                ((IlvGraphic)obj).write(this);
            else
                ((IlvPersistentObject)obj).write(this);
        }
        out.println("}");
    }

    /**
     * Writes out what is buffered.
     */
    public void flush() {
        out.flush();
    }

    private static String quote(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\')
                b.append("\\\\");
            else if (c == '\n')
                b.append("\\n");
            else if (c == '\r')
                b.append("\\r");
            else
                b.append(c);
        }
        return b.toString();
    }
}
