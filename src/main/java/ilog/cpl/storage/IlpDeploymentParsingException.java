/*
 * Checked exception carrying a message for errors found in a deployment descriptor.
 */
package ilog.cpl.storage;

public class IlpDeploymentParsingException extends Exception{
    public IlpDeploymentParsingException(String msg) {
        super(msg);
    }
}
