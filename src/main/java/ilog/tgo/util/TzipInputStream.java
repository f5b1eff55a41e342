package ilog.tgo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * This reads a stored-only format. Each entry is a 4-byte big-endian name length, the name bytes,
 * a 4-byte big-endian data length, then the data. For example, 00 00 00 03 'a' 'b' 'c' 00 00 00 05
 * followed by 5 bytes gives entry "abc" of size 5.
 */
public class TzipInputStream extends InputStream {
    private InputStream		in;
    private ZipEntry		currentEntry;
    private int			remaining;

    public TzipInputStream(InputStream in) {
	super();
	this.in = in;
	currentEntry = null;
	remaining = 0;
    }
    
    public ZipEntry getNextEntry()
    throws IOException, ZipException {
	// Unread data of the previous entry is skipped first so the next header lines up.
	if (currentEntry != null) closeEntry();

	// End of stream is accepted only here, before a header. Anywhere later it means truncation.
	int b = in.read();
	if (b < 0) {
	    // End of file reached
	    return null;
	}
	int i = b << 24;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b << 16;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b << 8;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b;

	// A length with the top bit set is rejected.
	if (i < 0) {
	    throw new ZipException();
	}
	ByteArrayOutputStream nameBytes = new ByteArrayOutputStream();
	byte buf[] = new byte[Math.min(i, 8192)];
	int nameLen = 0;
	while (nameLen < i) {
	    int len = in.read(buf, 0, Math.min(buf.length, i - nameLen));
	    if (len <= 0) {
		throw new ZipException();
	    }
	    nameBytes.write(buf, 0, len);
	    nameLen += len;
	}
	byte name[] = nameBytes.toByteArray();
	// The name is decoded with the platform default charset.
	String entryName = new String(name, 0, i);
	
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i = b << 24;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b << 16;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b << 8;
	b = in.read();
	if (b < 0) {
	    throw new ZipException();
	}
	i |= b;
	if (i < 0) {
	    throw new ZipException();
	}
    		
	// We have all available informations for the ZipEntry.
	ZipEntry entry = new ZipEntry(entryName);
	entry.setMethod(ZipEntry.STORED);
	entry.setSize(i);

	currentEntry = entry;
	remaining = i;
	
	return entry;
    }

    public void closeEntry()
    throws IOException, ZipException {
	if (currentEntry == null) {
	    return;
	}

	if (remaining > 0) {
	    skip(remaining);
	}

	currentEntry = null;
    }

    /**
     * This returns -1 when no entry is open or the entry is used up, so the underlying stream is
     * never read past the entry.
     */
    public int read()
    throws IOException, ZipException {
	if (currentEntry == null) {
	    // No currently selected entry
	    return -1;
	}
		
	if (remaining <= 0) {
	    // Reached the end of entry
	    return -1;
	}

	int i = in.read();
	if (i == -1) {
	    // Call to read on the underlying stream failed!
	    // This would hapen if the archive is truncated without
	    // us noticing the end of the entry.
	    throw new ZipException();
	}
	remaining--;
	return i;
    }

    public int read(byte[] b, int off, int len)
    throws IOException, ZipException {
	if (currentEntry == null) {
	    return -1;
	}

	if (len > remaining) {
	    len = remaining;
	}
		
	// When len <= 0 but data remains, this returns 0 rather than -1, so callers do not mistake it
	// for the entry end.
	if (len <= 0) {
	    if (remaining <= 0) {
		return -1;
	    } else {
		return 0;
	    }
	}

	len = in.read(b, off, len);
	if (len == -1) {
	    // Call to read on the underlying stream failed!
	    // This would hapen if the archive is truncated without
	    // us noticing the end of the entry.
	    throw new ZipException();
	}
	remaining -= len;
	return len;
    }

    /**
     * This returns false if the entry ends before len bytes are read, and part of b may already be
     * filled.
     */
    public boolean fullread(byte[] b, int off, int len)
    throws IOException, ZipException {
	while (len > 0) {
	    int l = read(b, off, len);
	    if (l < 0) return false;
	    off += l;
	    len -= l;
	}
	return true;
    }
    
    public long skip(long n)
    throws IOException, ZipException {
	if (currentEntry == null) {
	    return 0;
	}

	if (n > remaining) {
	    n = remaining;
	}
		
	if (n <= 0) {
	    return 0;
	}
	
	int skipped = 0;
	do {
	    long s = in.skip(n);
	    // A zero from the underlying skip is treated as truncation rather than retried.
	    if (s == 0) {
		// Call to skip on the underlying stream failed!
		// This would hapen if the archive is truncated without
		// us noticing the end of the entry.
		throw new ZipException();
	    }
	    n -= s;
	    remaining -= s;
	    skipped += s;
	} while (n > 0);
	return skipped;
    }
    
    public void close()
    throws IOException {
	in.close();
    }
}
