package ilog.cpl.xml.output;

import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A simple implementation of the SAX {@link ContentHandler}
 * interface for XML output.
 * It converts SAX2 content handler events into calls on an underlying
 * {@link XmlOutput} object.
 */
public class ContentHandlerOutput implements ContentHandler {

   /**
    * All output goes through this printer; tagStack mirrors its open elements so that end events
    * can be checked against start events.
    */
   private XmlPrintWriter printer;

   private Stack tagStack;

   /**
    * Creates a <code>ContentHandlerOutput</code> object.
    * @param writer Underlying print writer
    * @param nbspOfTab Number of blank for a tab
    * @param quoteChar Character used to quote (\" or ')
    */
   public ContentHandlerOutput(Writer writer, int nbspOfTab, char quoteChar) {
      // nbspOfTab is handed to the printer as its flag combination (XmlPrinter.PRETTY_PRINT and
      // the others).
      printer = new XmlPrintWriter(writer, nbspOfTab, quoteChar);
      tagStack = new Stack();
   }

   /**
    * Creates a <code>ContentHandlerOutput</code> object.
    * @param writer Underlying print writer
    * @param nbspOfTab Number of blank for a tab
    */
   public ContentHandlerOutput(Writer writer, int nbspOfTab) {
      // As above, but the printer keeps its default quote character.
      printer = new XmlPrintWriter(writer, nbspOfTab);
      tagStack = new Stack();
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#startElement}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
      try {
         Object token;
         // The tag is pushed only after openTag succeeds, so a rejected name leaves the stack in
         // step with the printer.
         Tag tag = new Tag(namespaceURI, localName, qName);
         token = printer.openTag(tag.getName());
         tag.setPrinterTag(token);
         tagStack.push(tag);
         // Attributes must follow openTag directly: the printer accepts them only while the start
         // tag is still open.
         for (int i = 0; i < atts.getLength(); i++) {
            localName = atts.getLocalName(i);
            qName = atts.getQName(i);
            // Attribute names prefer the qualified name, while element names prefer the local
            // name.
            String attName = chooseAttributeName(atts.getURI(i), localName, qName);
            String attValue = atts.getValue(i);
            printer.attribute(attName, attValue);
         }
      } catch (Exception e) {
         throw toSaxException(e);
      }
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#endElement}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void endElement(String uri, String localName, String qName) throws SAXException {
      try {
         // An end event with nothing open is reported as a mismatch, with "null" as the expected
         // name.
         if (tagStack.empty()) {
            Tag tag;
            tag = new Tag(uri, localName, qName);
            String[] msgArgs = {"null", tag.getName()};
            throw new XmlOutputException(XmlOutputException.TagMismatch, msgArgs);
         } else {
            Tag tag, tagTest;
            // The popped tag is compared on namespace, local and qualified name before the printer
            // writes anything for it.
            tag = (Tag) tagStack.pop();
            tagTest = new Tag(uri, localName, qName);
            tag.checkMatch(tagTest);
            printer.closeTag(tag.getPrinterTag());
         }
      } catch (Exception e) {
         throw toSaxException(e);
      }
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#characters(char[], int, int)}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void characters(char[] ch, int start, int length) throws SAXException {
      try {
         // The chunk is escaped as text; text outside any element surfaces as a SAXException.
         printer.text(new String(ch, start, length));
      } catch (Exception e) {
         throw toSaxException(e);
      }
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#processingInstruction}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void processingInstruction(String target, String data) throws SAXException {
      try {
         printer.processingInstruction(target, data);
      } catch (Exception e) {
         throw toSaxException(e);
      }
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#setDocumentLocator}.
    */
   public void setDocumentLocator(Locator locator) {
      // No-op.
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#skippedEntity}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void skippedEntity(String name) throws SAXException {
      // No-op.
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#startPrefixMapping}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void startPrefixMapping(String prefix, String uri)
         throws SAXException {
      // No-op.
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#ignorableWhitespace}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
      // No-op.
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#startDocument}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void startDocument()
         throws SAXException {
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#endDocument}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void endDocument()
         throws SAXException {
      try {
         // An element still open at the end is reported, naming the innermost one and "null" as
         // the actual end.
         if (!tagStack.empty()) {
            Tag tag = (Tag) tagStack.peek();
            String[] msgArgs = {tag.getName(), "null"};
            throw new XmlOutputException(XmlOutputException.TagMismatch, msgArgs);
         }
      } catch (Exception e) {
         throw toSaxException(e);
      }
   }

   /**
    * Documented in {@link org.xml.sax.ContentHandler#endPrefixMapping}.
    *
    * @exception SAXException Any SAX exception, possibly wrapping another exception.
    */
   public void endPrefixMapping(String prefix)
         throws SAXException {
      // No-Op
   }

   /**
    * The local name when non-empty, otherwise qName; for example ("", "", "a:b") gives "a:b".
    */
   private static String chooseTagName(String namespaceURI, String localName, String qName) {
      String name;
      if (localName != null && localName.length() > 0) {
         name = localName;
      } else {
         name = qName;
      }
      return name;
   }

   /**
    * Reverse priority to chooseTagName: qName comes first, so prefixes such as "xmlns:x" are kept
    * in the output.
    */
   private static String chooseAttributeName(String namespaceURI, String localName, String qName) {
      String name;
      if (qName != null && qName.length() > 0) {
         name = qName;
      } else {
         name = localName;
      }
      return name;
   }

   /**
    * SAXExceptions pass through unchanged; anything else, including XmlOutputException and runtime
    * exceptions, is wrapped.
    */
   private SAXException toSaxException(Exception e) {
      if (e instanceof SAXException)
         return (SAXException) e;
      else {
         return new SAXException(e);
      }
   }

   private class Tag {

      Tag(String namespaceURI, String localName, String qName) {
         // Nulls become empty strings, so checkMatch can call equals without a null check, and
         // null matches "".
         if (namespaceURI == null) {
            namespaceURI = "";
         }
         if (localName == null) {
            localName = "";
         }
         if (qName == null) {
            qName = "";
         }
         this.namespaceURI = namespaceURI;
         this.localName = localName;
         this.qName = qName;
      }

      /**
       * All three names must be equal, so an end event that gives only qName does not match a
       * start event that also gave a local name.
       */
      void checkMatch(Tag tag) throws Exception {
         if (namespaceURI.equals(tag.namespaceURI) &&
               localName.equals(tag.localName) &&
               qName.equals(tag.qName)) {
            return;
         } else {
            String[] msgArgs = {getName(), tag.getName()};
            throw new XmlOutputException(XmlOutputException.TagMismatch, msgArgs);
         }
      }

      String getName() {
         return chooseTagName(namespaceURI, localName, qName);
      }

      void setPrinterTag(Object tag) {
         printerTag = tag;
      }

      Object getPrinterTag() {
         return printerTag;
      }

      private Object printerTag = null;

      private String namespaceURI;
      private String localName;
      private String qName;
   }

}
