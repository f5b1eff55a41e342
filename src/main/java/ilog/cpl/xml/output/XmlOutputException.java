package ilog.cpl.xml.output;

import ilog.cpl.base.i18n.IlxException;
import ilog.cpl.base.i18n.IlxMessages;

/**
 * The class used to wrap errors in the XmlPrinter class.
 * Any exceptions of kind {@link java.io.IOException} thrown while writing to the
 * {@link java.io.Writer} are wrapped by this class.
 */
public class XmlOutputException extends IlxException {

   /**
    * Message keys resolved by getMessageString; the constructors pass their arguments along with
    * the key.
    */
   public static final String InvalidTagName = "InvalidTagName";
   public static final String MisplacedAttribute = "MisplacedAttribute";
   public static final String TagMismatch = "TagMismatch";
   public static final String MisplacedText = "MisplacedText";
   public static final String MisplacedProcessingInstruction = "MisplacedProcessingInstruction";

   /**
    * Creates an exception from a message key.
    *
    * @param messageKey A message key.
    */
   public XmlOutputException(String messageKey) {
      super(messageKey);
   }

   /**
    * Creates an exception from a message key and a message argument.
    *
    * @param messageKey A message key.
    * @param argument   The argument inserted in the message.
    */
   public XmlOutputException(String messageKey, Object argument) {
      super(messageKey, argument);
   }

   /**
    * Creates an exception from a message key and an array of message arguments.
    *
    * @param messageKey A message key.
    * @param arguments  The arguments inserted in the message.
    */
   public XmlOutputException(String messageKey, Object[] arguments) {
      super(messageKey, arguments);
   }

   /**
    * Creates an exception with a cause.
    *
    * @param cause The cause (if necessary).
    */
   public XmlOutputException(Throwable cause) {
      super(cause);
   }

   /**
    * Gets the exception message from a key.
    *
    * @param messageKey A message key.
    */
   synchronized protected String getMessageString(String messageKey) {
      // The bundle is loaded on the first message lookup, only once, and then shared through the
      // static fields.
      IlxMessages loaded;
      synchronized (XmlOutputException.class) {
         if (!messagesLoaded) {
            messages = IlxMessages.createMessages("ilog.xml.output.Messages");
            messagesLoaded = true;
         }
         loaded = messages;
      }
      String message = loaded.get(messageKey);
      // Keys this bundle does not define fall back to the superclass lookup.
      if (message != null)
         return message;
      else
         return super.getMessageString(messageKey);
   }

   private static IlxMessages messages = null;
   private static boolean messagesLoaded = false;

}
