// Stand-in for the graphics framework's input stream for the older file format (not available here): reads the same text format as IlvInputStream.
package ilog.views.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream for files of the older format; here the format is the one
 * of {@link IlvInputStream}.
 */
public class IlvCPPInputStream extends IlvInputStream {
    /**
     * Creates a stream that reads from in.
     */
    public IlvCPPInputStream(InputStream in) throws IOException {
        super(in);
    }
}
