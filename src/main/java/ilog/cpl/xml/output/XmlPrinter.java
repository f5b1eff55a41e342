/*
 * Builds XML text call by call: each public method fills a StringBuffer with one fragment and
 * hands it to the subclass through doWrite in a single string. A stack of inner Tag objects tracks
 * the open elements, and each Tag records whether its start tag still lacks its closing '>',
 * whether it has content, and whether text was already written. The XML declaration is written
 * lazily before the first element or processing instruction, and only when XML_HEADER was given.
 * The shared newlinePending flag defers line breaks until the next fragment, and they appear only
 * in pretty-print mode. Callers must open an element, add its attributes, then write text or
 * children, and close elements in reverse order.
 */
package ilog.cpl.xml.output;

import java.util.EmptyStackException;
import java.util.Stack;

/** An implementation of the XmlOutput interface; subclasses provide the write backend. */
public abstract class XmlPrinter implements XmlOutput {

   /* Implemented by subclasses */
   protected abstract void doWrite(String arg) throws XmlOutputException;

   protected abstract void doWrite(char ch) throws XmlOutputException;

   /**
    * Each public writer method builds its whole fragment first, so the backend receives it in one
    * write.
    */
   private void writeBufferToPrintWriter(StringBuffer pw) throws XmlOutputException {
      doWrite(pw.toString());
   }

   /**
    * Constructs an XML printer with the specified quote character (\" or ').
    *
    * @param flags A combination of flags that control various aspects of
    *              generated XML.
    * @param quoteChar
    * @see XmlPrinter#MINIMAL
    * @see XmlPrinter#PRETTY_PRINT
    * @see XmlPrinter#XML_HEADER
    * @see XmlPrinter#USE_END_TAG
    */
   public XmlPrinter(int flags, char quoteChar) {
      // The quote is set before the flags; any character other than ' or " is ignored, so the
      // default single quote stays.
      setQuoteCharacter(quoteChar);
      applyFlags(flags);
   }

   /**
    * Constructs an XML printer.
    *
    * @param flags
    */
   public XmlPrinter(int flags) {
      // The quote character keeps its default, a single quote.
      applyFlags(flags);
   }

   /**
    * Opens a new element. The tag is pushed on the tag stack.
    * When the element is open, it is possible to add attributes
    * and/or nested subelements.
    *
    * @param name the element name.
    * @return An object that can be used to close the element by passing
    *         it to closeTag.
    */
   public Object openTag(String name) throws XmlOutputException {
      // A null or empty name is rejected before anything is written, so the tag stack is left
      // unchanged.
      if (name == null || name.length() < 1) {
         throw new XmlOutputException(XmlOutputException.InvalidTagName, name == null ? "null" : name);
      }

      // The output field is reused across calls, so it is cleared before the new fragment is
      // built.
      output.setLength(0);
      startTag(output, name);
      writeBufferToPrintWriter(output);
      // The token is the element name itself, so closeTag can only check names: two nested
      // elements with the same name yield equal tokens.
      return name;
   }

   /**
    * Adds an attribute to the current element, which is the last element
    * that was started.
    *
    * @param name  The attribute name.
    * @param value The attribute value.
    */
   public void attribute(String name, String value)
         throws XmlOutputException {
      Tag tag = null;
      if (!tags.empty())
         tag = (Tag) tags.peek();
      // Attributes are accepted only while the top start tag is still open; for example
      // openTag("a"), text("x"), attribute("b", "c") throws MisplacedAttribute because the text
      // already appended '>'.
      if (tag == null || !tag.isOpen()) {
         throw new XmlOutputException(XmlOutputException.MisplacedAttribute, name);
      }
      output.setLength(0);
      writeAttribute(output, name, value);
      writeBufferToPrintWriter(output);
   }

   /**
    * A wrapper function to write raw text data.
    *
    * @param text The text to write.
    */
   public void text(String text) throws XmlOutputException {
      // With no open element, writeText throws EmptyStackException, which is unchecked and reaches
      // the caller unwrapped.
      output.setLength(0);
      writeText(output, text, false);
      writeBufferToPrintWriter(output);
   }

   public void cdata(String text) throws XmlOutputException {
      output.setLength(0);
      // The CDATA markers are added here and the text is written verbatim, so quoteString does not
      // escape the brackets.
      text = "<![CDATA[" + text + "]]>";
      writeText(output, text, true);
      writeBufferToPrintWriter(output);
   }

   /**
    * Closes the current element.
    *
    * @param token The token returned by openTag
    */
   public void closeTag(Object token) throws XmlOutputException {
      String tokenName = null, topName = null;
      try {
         tokenName = (String) token;
         // On an empty stack, peek throws EmptyStackException, which is turned into TagMismatch
         // below; a token that is not a String is wrapped as a ClassCastException.
         topName = ((Tag) tags.peek()).getName();

         // A null token skips the name check and closes whatever element is on top.
         if (tokenName != null && !tokenName.equals(topName)) {
            String[] msgArgs = {topName != null ? topName : "<null>", tokenName != null ? tokenName : "<null>"};
            throw new XmlOutputException(XmlOutputException.TagMismatch, msgArgs);
         }
         output.setLength(0);
         endTag(output);
         writeBufferToPrintWriter(output);
      } catch (ClassCastException ex) {
         throw new XmlOutputException(ex);
      } catch (EmptyStackException ex) {
         // On an empty stack topName is still null here, so the message reports "<null>" for it.
         String[] msgArgs = {topName != null ? topName : "<null>", tokenName != null ? tokenName : "<null>"};
         throw new XmlOutputException(XmlOutputException.TagMismatch, msgArgs);
      }
   }

   /**
    * Writes an XML processing instruction element.
    * If invoked with valid string arguments, the element is written as
    * follows: <br> <code>&lt;?xml-&lt;target&gt;&lt;data&gt;?&gt;</code>.
    * For example:
    * <code>printer.processingInstruction("stylesheet", "href=\"stylesheet.xsl\" type=\"text/xsl\"")</code>
    * This writes the following element:
    * <code>&lt;?xml-stylesheet href="stylesheet.xsl" type="text/xsl"?&gt;</code>
    */
   public void processingInstruction(String target, String data)
         throws XmlOutputException {
      // This local buffer shadows the shared output field.
      StringBuffer output = new StringBuffer();
      StringBuffer piBuffer = new StringBuffer();
      piBuffer.append("<?xml-");
      piBuffer.append(target);
      piBuffer.append(' ');
      piBuffer.append(data);
      piBuffer.append("?>");
      // Processing instructions are allowed only while no element is open, i.e. before the root
      // opens or after it closes; a pending header is written first.
      if (tags.empty()) {
         writeHeaderIfNeeded(output, null, null, false);
         writeNewlineIfPending(output);
         output.append(piBuffer.toString());
         newlinePending = true;
         writeBufferToPrintWriter(output);
      } else {
         throw new XmlOutputException(XmlOutputException.MisplacedProcessingInstruction,
               piBuffer.toString());
      }
   }

   private void writeNewlineIfPending(StringBuffer output) {
      // The flag is cleared even when not pretty printing, so a stale request does not carry into
      // a later fragment.
      if (newlinePending && prettyPrint)
         output.append(lineSeparator);

      newlinePending = false;
   }

   /**
    * Writes nothing when the header is suppressed or already written; with flags lacking
    * XML_HEADER this call has no output.
    */
   public void writeXmlVersion(String version, String encoding, boolean standalone) throws XmlOutputException {
      StringBuffer b = new StringBuffer();
      writeHeaderIfNeeded(b, version, encoding, standalone);
      writeBufferToPrintWriter(b);
   }

   public static String getXmlHeader(String version, String encoding, boolean standalone, char quoteChar) {
      StringBuffer buffer = new StringBuffer();
      writeXmlDeclaration(buffer, version, encoding, standalone, quoteChar);
      return buffer.toString();
   }

   private static void writeXmlDeclaration(StringBuffer output, String version, String encoding,
                                           boolean standalone, char quote) {
      // Any quote other than ' or " falls back to a single quote.
      if (quote != '\'' && quote != '"') {
         quote = '\'';
      }
      if (version == null) {
         version = "1.0";
      }
      // Every version other than "1.0" is replaced, so "1.1" is written as "1.0".
      if (!version.equals("1.0")) {
         version = "1.0";
      }

      output.append("<?xml version=");
      output.append(quote);
      output.append(version);
      output.append(quote);
      if (encoding != null) {
         output.append(" encoding=");
         output.append(quote);
         // The encoding value is escaped like an attribute value.
         quoteAttributeString(output, encoding, quote);
         output.append(quote);
      }
      if (standalone) {
         output.append(" standalone=");
         output.append(quote);
         output.append("yes");
         output.append(quote);
      }
      output.append("?>");
   }

   private void writeHeaderIfNeeded(StringBuffer output, String version,
                                    String encoding, boolean standalone) {
      if (!headerSuppressed) {
         writeXmlDeclaration(output, version, encoding, standalone, getQuoteCharacter());
         newlinePending = true;
         // Marking the header suppressed after writing it keeps the declaration to at most one per
         // printer.
         headerSuppressed = true;
      }
   }

   /**
    * The child's depth is its parent's depth plus one, and the parent's start tag is closed by
    * prepareForChild before the child's '<' is appended; with pretty printing and width 2, a child
    * of the root is indented 2 spaces.
    */
   private void startTag(StringBuffer output, String name) {
      writeHeaderIfNeeded(output, null, null, false);
      int depth = 0;
      if (!tags.empty()) {
         Tag parentTag = (Tag) tags.peek();
         depth = parentTag.getDepth() + 1;
         parentTag.prepareForChild(output);
      }
      Tag tag = new Tag(getQuoteCharacter(), name, depth, indentWidth);
      tags.push(tag);
      tag.writeStart(output);
   }

   /**
    * Pop throws EmptyStackException when no element is open; closeTag converts it into
    * TagMismatch.
    */
   private void endTag(StringBuffer output) throws EmptyStackException {
      Tag tag = (Tag) tags.pop();
      tag.writeEnd(output);
   }

   /**
    * Only &, < and > are escaped, since quotes need no escaping in element content.
    */
   protected static void quoteString(StringBuffer output, String data) {
      for (int i = 0; i < data.length(); i++) {
         char c = data.charAt(i);
         switch (c) {
            case '&':
               output.append("&amp;");
               break;
            case '<':
               output.append("&lt;");
               break;
            case '>':
               output.append("&gt;");
               break;
            default:
               output.append(c);
               break;
         }
      }
   }

   protected static void quoteAttributeString(StringBuffer output, String data,
                                              char quote) {
      // A null value adds nothing, so the attribute is written with an empty quoted value.
      if (data == null) {
         return;
      }
      for (int i = 0; i < data.length(); i++) {
         char c = data.charAt(i);
         if (c == '<') {
            output.append("&lt;");
         } else if (c == '>') {
            output.append("&gt;");
         } else if (c == '&') {
            output.append("&amp;");
         } else if (c == quote) {
            // Only the active quote character is replaced by its entity; the other kind of quote
            // is written as is.
            if (quote == '\'') {
               output.append("&apos;");
            } else if (quote == '"') {
               output.append("&quot;");
            } else {
               output.append(c);
            }
         } else {
            output.append(c);
         }
      }
   }

   private void writeText(StringBuffer output, String text, boolean verbatim)
         throws EmptyStackException {
      // The parent's start tag is closed even when text is null, so text(null) still ends the
      // start tag.
      if (!tags.empty()) {
         Tag parentTag = (Tag) tags.peek();
         parentTag.closeStartTag(output);
         if (text != null) {
            parentTag.writeContent(output, text, verbatim);
         }
      } else {
         throw new EmptyStackException();
      }
   }

   private void writeAttribute(StringBuffer output, String name, String value) {
      Tag tag = (Tag) tags.peek();
      tag.writeAttribute(output, name, value);
   }

   public final char getQuoteCharacter() {
      return quoteCharacter;
   }

   /**
    * Values other than ' and " are ignored, keeping the previous quote.
    */
   public void setQuoteCharacter(char quoteChar) {
      if (quoteChar == '\'') {
         quoteCharacter = quoteChar;
      } else if (quoteChar == '"') {
         quoteCharacter = quoteChar;
      }
   }

   private void applyFlags(int flags) {
      // Flags only switch features on and each bit is tested on its own; flags 3 enables both
      // PRETTY_PRINT and XML_HEADER.
      if ((flags & PRETTY_PRINT) != 0)
         prettyPrint = true;
      if ((flags & XML_HEADER) != 0)
         headerSuppressed = false;
      if ((flags & USE_END_TAG) != 0)
         useEndTag = true;
   }

   private Stack tags = new Stack();
   private int indentWidth = 2;
   /**
    * The header starts suppressed; only the XML_HEADER flag enables it.
    */
   private boolean headerSuppressed = true;
   private StringBuffer output = new StringBuffer();

   private boolean prettyPrint = false;
   private char quoteCharacter = '\'';
   private boolean useEndTag = false;
   private boolean newlinePending = false;

   private static String lineSeparator = System.getProperty("line.separator");

   private class Tag {

      Tag(char quoteChar, String name, int depth, int indent) {
         this.quoteChar = quoteChar;
         this.name = name;
         this.depth = depth;
         this.indentWidth = indent;
         this.open = false;
         this.empty = false;
         this.hasText = false;
      }

      String getName() {
         return name;
      }

      int getDepth() {
         return depth;
      }

      /**
       * While open is true the start tag lacks '>', so attributes can still be appended; empty
       * stays true until a child or text arrives.
       */
      void writeStart(StringBuffer output) {
         open = true;
         empty = true;
         writeNewlineIfPending(output);
         indent(output, 0);
         output.append('<');
         output.append(name);
         hasText = false;
      }

      void writeEnd(StringBuffer output) {
         // A full end tag is written when USE_END_TAG is set, when the element has content, or
         // when its start tag was already closed; openTag("a") then closeTag gives "<a/>" by
         // default, and "<a>", a pending newline, then "</a>" with USE_END_TAG.
         if (useEndTag || !empty || !open) {
            if (open) {
               output.append('>');
            }
            newlinePending = true;
            writeNewlineIfPending(output);
            indent(output, 0);
            output.append("</");
            output.append(name);
            output.append('>');
         } else {
            output.append("/>");
         }
         newlinePending = true;
         hasText = false;
      }

      boolean closeStartTag(StringBuffer output) {
         if (open) {
            open = false;
            output.append('>');
            newlinePending = true;
            writeNewlineIfPending(output);
            return true;
         }
         return false;
      }

      /**
       * The parent is marked non-empty so it later gets a full end tag instead of "/>".
       */
      void prepareForChild(StringBuffer output) {
         closeStartTag(output);
         this.empty = false;
         writeNewlineIfPending(output);
         this.hasText = false;
      }

      void writeContent(StringBuffer output, String text, boolean verbatim) {
         this.empty = false;
         // Only the first text chunk starts on a new line, indented one level deeper than its
         // element; later chunks continue on the same line because the pending newline is not
         // flushed while hasText is true.
         if (!hasText) {
            writeNewlineIfPending(output);
            indent(output, 1);
         }
         hasText = true;

         if (verbatim) {
            output.append(text);
         } else {
            quoteString(output, text);
         }
         newlinePending = true;
      }

      boolean isOpen() {
         return open;
      }

      void writeAttribute(StringBuffer output, String name, String value) {
         output.append(' ');
         output.append(name);
         output.append('=');
         output.append(quoteChar);
         quoteAttributeString(output, value, quoteChar);
         output.append(quoteChar);
      }

      private void indent(StringBuffer output, int extraDepth) {
         if (prettyPrint) {
            // The indent is (depth + extraDepth) * indentWidth spaces; text inside a depth-2
            // element with width 2 gets (2 + 1) * 2 = 6 spaces.
            for (int i = 0; i < (depth + extraDepth) * indentWidth; i++) {
               output.append(' ');
            }
         }
      }

      private int depth;
      private String name;
      private int indentWidth;
      private boolean open;
      private boolean empty;
      private boolean hasText;
      private char quoteChar;
   }

   /**
    * No flags set: no indentation, no header, empty elements written as <foo/>.
    */
   public static final int MINIMAL = 0;

   /**
    * If set, pretty print indents nested tags.
    */
   public static final int PRETTY_PRINT = 1;

   /**
    * If set, the header will be written.  If not set, the header
    * will not be written.
    */
   public static final int XML_HEADER = 2;

   /**
    * If set, pretty print outputs complete open/close tags.  e.g. <foo></foo>
    * If flag is not set, then: <foo/>
    */
   public static final int USE_END_TAG = 4;

}
