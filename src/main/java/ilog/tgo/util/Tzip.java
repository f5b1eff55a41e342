/*
 * Reads a whole archive into memory as a Hashtable that maps entry names to their bytes. Each
 * GetContents overload opens a stream and passes it to readArchive, which reads entries through
 * TzipInputStream. In that format each entry is a 4-byte big-endian name length, the name, a
 * 4-byte big-endian size, then the data. Any IOException is printed and gives an empty table.
 */
package ilog.tgo.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class Tzip {
    private static Dictionary readArchive(InputStream in) throws IOException {
	InputStream bin = new BufferedInputStream(in);
	
	Dictionary fileMap = new Hashtable();
	    
	TzipInputStream z = new TzipInputStream(bin);
	
	ZipEntry entry;
	try {
	while ((entry = z.getNextEntry()) != null) {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte buf[] = new byte[8192];
	    int n;
	    // TzipInputStream returns -1 once the entry's declared size is used up, which ends this
	    // loop.
	    while ((n = z.read(buf, 0, buf.length)) > 0) {
		out.write(buf, 0, n);
	    }
	    if (out.size() != entry.getSize()) throw new ZipException();
	    byte bytes[] = out.toByteArray();
	    // A later entry with the same name replaces the earlier one.
	    fileMap.put(entry.getName(), bytes);
	    z.closeEntry();
	}
	
	} finally {
	z.close();
	bin.close();
	in.close();
	}
	return fileMap;
    }

    public static Dictionary GetContents(File file) {
	try {
	    InputStream in = new FileInputStream(file);
	    return readArchive(in);
	} catch (IOException ex) {
	    ex.printStackTrace();
	    return new Hashtable();
	}
    }

    public static Dictionary GetContents(URL url) {
	try {
	    InputStream in = url.openStream();
	    return readArchive(in);
	} catch (IOException ex) {
	    ex.printStackTrace();
	    return new Hashtable();
	}
    }

    public static Dictionary GetContents(byte[] bytes) {
	try {
	    InputStream in = new ByteArrayInputStream(bytes);
	    return readArchive(in);
	} catch (IOException ex) {
	    ex.printStackTrace();
	    return new Hashtable();
	}
    }

    private Tzip() {
    }
}
