package ilog.tgo.graphic;

import ilog.tgo.model.IltStateListing;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/** A listing is a &quot;multiple value&quot; type.
  * It is a list of logical lines, each logical line might be composed of
  * several parts, the first part of a two-part line being terminated by
  * a separator ({@code ":"} by default).
  * <br><br>
  * {@link #getLineBlocks()} enumerates blocks of consecutive lines that have
  * the same number of parts.
  * @see IltListingValueGetter
  */
public class IltListing implements IltStateListing, Serializable {
  /**
   * Stays null until the first addLine; each element is a String[] holding one or two parts.
   */
  private Vector lines = null;
  private String separator = ":";

  static final long serialVersionUID = -6828841901994770937L;

  /** Adds a logical line composed of only one part (the separator is not added) */
  public void addLine(String l) {
    if (lines == null) lines = new Vector();
    lines.addElement(new String[]{l});
  }

  /** Adds a logical line composed of a prefix, followed by the separator
    * ({@code ":"} by default), and a value.
    */
  public void addLine(String prefix, String value) {
    if (lines == null) lines = new Vector();
    // The separator is appended when the line is added, so setSeparator affects only lines added
    // afterwards.
    lines.addElement(new String[]{prefix + separator, value});
  }

  /** Tells whether this listing is empty. An empty listing has no lines.
    * Note that a listing containing only empty lines is not considered as empty by this method.
    */
  public boolean isEmpty() {
    // A never-filled listing (null vector) and one whose vector is empty both count as empty here.
    return lines == null || lines.size() == 0;
  }

  public Enumeration getLineBlocks() {
    return new Enumeration() {
      int index = 0;
      public boolean hasMoreElements() {
        return (lines != null && index < lines.size());
      }
      // Returns the run of consecutive lines whose part count matches the line at the cursor. For
      // part counts 1,2,2,1 the blocks hold 1, 2 and 1 lines.
      public Object nextElement() {
        int startIndex = index;
        int lineSize = 0;
        // Past the end, or with no lines, the caught exceptions surface as NoSuchElementException.
        try {
          lineSize = ((String[])lines.elementAt(index)).length;
        } catch (NullPointerException e) { throw new NoSuchElementException("ilog.tgo.graphic.IltListing"); }
        catch (ArrayIndexOutOfBoundsException e) { throw new NoSuchElementException("ilog.tgo.graphic.IltListing"); }
        while ( index < lines.size() && (((String[])lines.elementAt(index)).length == lineSize)) {
          index++;
        }
        int endIndex = index;

        String[][] result = new String[endIndex - startIndex][];
        for (int i=startIndex; i<endIndex; i++) {
          result[i-startIndex] = (String[]) lines.elementAt(i);
        }
        return result;
      }
    };
  }

  public boolean equals(Object o) {
    if (o instanceof IltListing) {
      Vector v1 = this.lines, v2 = ((IltListing) o).lines;
      // A listing with a null vector equals only another with a null vector, not one with an empty
      // vector.
      if (v1 == null || v2== null) return v1 == v2;
      int size = v1.size();
      if (size!=v2.size()) return false;
      for (int i = 0; i < size; i++) {
        String[] line1 = (String[]) v1.elementAt(i), line2 = (String[]) v2.elementAt(i);
        if (line1.length != line2.length) return false;
        for (int j = 0; j < line1.length; j++) {
          String string1 = line1[j], string2 = line2[j];
          if (string1==null || string2==null) {
            if (string1 != string2) return false;
          } else if (!string1.equals(string2)) {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  public int hashCode() {
    if (lines == null) return 0;
    int size = lines.size();
    for (int i = 0; i < lines.size(); i++) {
      String[] line = (String[]) lines.elementAt(i);
      // Shifting by position makes line order affect the hash.
      size += line.length << (i + 1);
      for (int j = 0; j < line.length; j++) {
        String string = line[j];
        // Null parts add a fixed value, in step with equals treating two nulls as equal.
        size += (string==null) ? 0x1234 : string.hashCode();
      }
    }
    return size;
  }

  public void setSeparator(String s) {
    separator = s;
  }

  public String getSeparator() {
    return separator;
  }

  /** Converts the lines of this listing into a Java String.
    * @see IltListingValueGetter
    */
  public String toString() {
    String result = "";
    for (Enumeration e= getLineBlocks(); e.hasMoreElements();) {
      String[][] aLine = (String[][]) e.nextElement();
      for (int i = 0; i < aLine.length; i++) {
        for (int j = 0; j < aLine[i].length; j++) {
          result += aLine[i][j];
        }
        // "; " is put only between lines of the same block; consecutive blocks are joined with
        // nothing between them.
        if (i+1 < aLine.length) result += "; ";
      }
    }
    return result;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Only the lines are written, not the separator; readObject accepts only version 1.
    out.writeByte(1);
    out.writeObject(this.lines);
  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version==1) {
      this.lines = (Vector) in.readObject();
      this.separator = ":";
    } else { 
      throw new IlInvalidSerialVersionException(this, version);
    }
  }
}
