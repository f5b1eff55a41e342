package ilog.cpl.util;

/**
 * Exception thrown by a read-only storage adapter.
 */
public class IlpReadOnlyStorageAdapterException extends Exception {

   /**
    * Default constructor.
    */
   public IlpReadOnlyStorageAdapterException() {
      // Fixed message used when no detail is given.
      super("Storage adapter is read only.");
   }


   /**
    * Creating an exception with a detail message.
    */
   public IlpReadOnlyStorageAdapterException(String message) {
      super(message);
   }
}
