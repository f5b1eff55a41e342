package ilog.cpl.storage;

import java.io.IOException;

/**
 * <code>IlpStyleWriter</code> writes style data in a target format.
 */
public interface IlpStyleWriter {
	
	/**
	 * Writes all style data in one call; write failures surface as IOException.
	 */
	public void write() throws IOException;
}
