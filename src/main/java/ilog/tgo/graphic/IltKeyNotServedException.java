/*
 * Unchecked exception for a key a legend does not serve; its message holds the key's name and hash
 * code.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.key.IlpKey;

public class IltKeyNotServedException 
	extends RuntimeException 
{
	public IltKeyNotServedException(IlpKey key, IltLegend legend)
	{		
		super("The key " + key.getName() + " (" + key.hashCode() + ") is not served by this legend!");
	}
}
