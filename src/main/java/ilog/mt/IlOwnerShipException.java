/*
 * Unchecked exception thrown by IlMutex.release when the calling thread is not the owner.
 */
package ilog.mt;

public final class IlOwnerShipException extends RuntimeException {

    public IlOwnerShipException() {
        super("Calling Thread doesn't own IlMutex.");
    }
}
