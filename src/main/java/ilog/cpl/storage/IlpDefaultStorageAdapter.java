/*
 * Storage adapter that returns its input unchanged, whatever the locale, and turns its output into
 * something writable: a file URL or a File is opened as a new FileOutputStream, while streams and
 * writers are returned as given. A null output makes it read-only.
 */
package ilog.cpl.storage;

import ilog.cpl.util.IlpReadOnlyStorageAdapterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

public class IlpDefaultStorageAdapter
implements IlpStorageAdapter
{
	/**
	 * Holds a URL, File, InputStream or Reader; output holds the matching writable type.
	 */
	Object input;
	Object output;
	    
	public IlpDefaultStorageAdapter(URL input, URL output) {
	    this.input = input;
	    this.output = output;
	}
	
    /**
     * Reads from and writes to the same URL; the File constructor below does the same.
     */
    public IlpDefaultStorageAdapter(URL input) {
        this(input, input);
    }
	
    public IlpDefaultStorageAdapter(File input, File output) {
        this.input = input;
        this.output = output;
    }
    
    public IlpDefaultStorageAdapter(File input)
    {
        this(input, input);
    }

    public IlpDefaultStorageAdapter(InputStream input, OutputStream output)
    {
        this.input = input;
        this.output = output;
    }

    public IlpDefaultStorageAdapter(Reader input, Writer output)
    {
        this.input = input;
        this.output = output;
    }

    public Object getInputSource(Locale locale) {
		return input;
	}
    
	public Object getOutputDestination(Locale locale) throws IlpReadOnlyStorageAdapterException {	
        // Checked on every call, so a read-only adapter fails each time.
        if (output == null)
            throw new IlpReadOnlyStorageAdapterException("No destination specified. Adapter is read only.");
		
        if (output instanceof URL) {
            // Only file: URLs are writable; any other protocol is rejected.
            if ((output != null) && (((URL) output).getProtocol().equals("file"))) {
        		try {
        		    // Escaped characters in the URL path are decoded before the file is opened;
        		    // a literal '+' is kept as it is.
        		    return new FileOutputStream(URLDecoder.decode(((URL) output).getFile().replace("+", "%2B"), "UTF-8"));
        		} catch (Exception e) {
        			// Any failure to open is reported with its message only.
        			throw new IlpReadOnlyStorageAdapterException("Cannot open destination: " + e.getMessage());
        		}
        	} else if (output != null)
        		throw new IlpReadOnlyStorageAdapterException("Incorrect URL. Adapter is read only.");
        } else if (output instanceof File) {
            try {
                // Each call opens a new stream that truncates the file; the caller must close it.
                return new FileOutputStream((File) output);
            } catch (Exception e) {
                throw new IlpReadOnlyStorageAdapterException("Cannot open destination: " + e.getMessage());
            }
        }
		// Streams and writers are returned as given.
		return output;
	}
	
}
