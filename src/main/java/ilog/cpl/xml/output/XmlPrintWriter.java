package ilog.cpl.xml.output;

import java.io.IOException;
import java.io.Writer;

/**
 * XmlPrinter backend that writes each generated fragment straight to a Writer; it neither flushes
 * nor closes the Writer.
 */
public class XmlPrintWriter extends XmlPrinter {

   public XmlPrintWriter(Writer writer, int flags, char quoteChar) {
      super(flags, quoteChar);
      this.writer = writer;
   }

   /**
    * Constructs an XML printer.
    *
    * @param flags A combination of flags that control various aspects of
    *              generated XML.
    * @see XmlPrinter#MINIMAL
    * @see XmlPrinter#PRETTY_PRINT
    * @see XmlPrinter#XML_HEADER
    * @see XmlPrinter#USE_END_TAG
    */
   public XmlPrintWriter(Writer writer, int flags) {
      super(flags);
      this.writer = writer;
   }

   /* (non-Javadoc)
       * @see ilog.cpl.xml.output.XmlPrinter#doWrite(java.lang.String)
       */
   protected void doWrite(String arg) throws XmlOutputException {
      // IOExceptions are wrapped, so callers of XmlPrinter only have to handle XmlOutputException.
      try {
         this.writer.write(arg);
      } catch (IOException ex) {
         throw new XmlOutputException(ex);
      }
   }

   /* (non-Javadoc)
       * @see ilog.cpl.xml.output.XmlPrinter#doWrite(char)
       */
   protected void doWrite(char ch) throws XmlOutputException {
      try {
         this.writer.write(ch);
      } catch (IOException ex) {
         throw new XmlOutputException(ex);
      }
   }

   private Writer writer;

}
