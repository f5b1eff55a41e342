/*
 * Unchecked error thrown when BTS model methods get an unsupported child.
 */
package ilog.tgo.model;

public class IltBTSInvalidAPIUseException 
extends RuntimeException 
{
    IltBTSInvalidAPIUseException(String s)
    {
        super(s);
    }
}
