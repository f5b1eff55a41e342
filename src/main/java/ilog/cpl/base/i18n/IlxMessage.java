/*
 * Mutable holder for an error code and its parameters that IlxException and IlxUtilStatus use to
 * build their text; the one-parameter constructor wraps its argument in a one-element array, and
 * the array constructor stores the given array as is.
 */
package ilog.cpl.base.i18n;

class IlxMessage {
   private String errorCode;
   private Object[] parameters;

   public IlxMessage(String errorCode) {
      this.errorCode = errorCode;
      this.parameters = null;
   }

   public IlxMessage(String errorCode, Object parameter) {
      this.errorCode = errorCode;
      this.parameters = new Object[1];
      this.parameters[0] = parameter;
   }

   public String getErrorCode() {
      return this.errorCode;
   }

   public Object[] getParameters() {
      return this.parameters;
   }

   /**
    * Keeps the caller's array reference, so changes the caller makes to that array afterwards show
    * up in formatted messages.
    */
   public IlxMessage(String errorCode, Object[] parameters) {
      this.errorCode = errorCode;
      this.parameters = parameters;
   }

   public void setErrorCode(String errorCode) {
      this.errorCode = errorCode;
   }

   public void setParameters(Object[] parameters) {
      this.parameters = parameters;
   }

   public static String getExceptionMessageId(String e) {
      return e;
   }
}
