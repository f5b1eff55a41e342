package ilog.cpl.storage;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * This class provides a set of utility static output methods for SAX
 * file operations.
 *
 */
public abstract class IlpSAXSupport {

  /**
   * Output the specified string.
   * @param tag XML to use to name the element
   * @param value Value of the string to output.
   * @param output The contentHandler on which the string is to be output.
   * @throws SAXException If an error occurs.
   */
  public static void OutputString(String tag, String value,
      ContentHandler output) throws SAXException {
    output.startElement("", tag, tag, IlpSAXSerializable.EMPTY_ATTRS);
    OutputContent(value, output);
    output.endElement("", tag, tag);
  }

  /**
   * Output the specified floating point value.
   * @param tag XML to use to name the element
   * @param value Value of the float to output.
   * @param output The contentHandler on which the float is to be output.
   * @throws SAXException If an error occurs.
   */
  public static void OutputFloat(String tag, float value,
      ContentHandler output) throws SAXException {
    OutputString(tag, String.valueOf(value), output);
  }

  /**
   * Output the specified int value.
   * @param tag XML to use to name the element
   * @param value Value of the int to output.
   * @param output The contentHandler on which the int is to be output.
   * @throws SAXException If an error occurs.
   */
  public static void OutputInt(String tag, int value,
      ContentHandler output) throws SAXException {
    OutputString(tag, String.valueOf(value), output);
  }

  /**
   * Output the specified String as content.
   * @param value Value of the string to output.
   * @param output The contentHandler on which the string is to be output.
   * @throws SAXException If an error occurs.
   */
  public static void OutputContent(String value,
      ContentHandler output) throws SAXException {
    output.characters(value.toCharArray(), 0, value.length());
  }
}
