package ilog.cpl.xml.output;

/**
 * A low-level interface for outputting XML.
 *
 */
public interface XmlOutput {

   /**
    * Gets the printer tag.
    *
    * @param name This method begins writing an XML element with the specified name.
    */
   Object openTag(String name)
         throws XmlOutputException;


   /**
    * Writes an attribute for the current element.
    * The caller is responsible for prefixing the attribute name
    * with any necessary namespace prefixes.
    *
    * @param name  The attribute name.
    * @param value The attribute value.
    */
   void attribute(String name, String value)
         throws XmlOutputException;


   /**
    * A wrapper function to write raw text data.
    *
    * @param text The text to write.
    */
   void text(String text)
         throws XmlOutputException;


   /**
    * A wrapper function to write a tag in a CDATA format.
    *
    * @param text The text to write in a CDATA tag.
    */
   void cdata(String text)
         throws XmlOutputException;

   /**
    * A wrapper function to close the current tag.
    *
    * @param token The token returned by #openTag(String) corresponding to the tag that
    *              should be closed.
    */
   void closeTag(Object token)
         throws XmlOutputException;

   /**
    * Writes an XML processing instruction element.
    * If invoked with valid string arguments, the element is written as
    * follows: <br> <code>&lt;?xml-&lt;target&gt;&lt;data&gt;?&gt;</code>.
    * For example:
    * <code>printer.processingInstruction("stylesheet", "href=\"stylesheet.xsl\" type=\"text/xsl\"")</code>
    * This writes the following element:
    * <code>&lt;?xml-stylesheet href="stylesheet.xsl" type="text/xsl"?&gt;</code>
    */
   void processingInstruction(String target, String data)
         throws XmlOutputException;

} // eof XmlOutput
