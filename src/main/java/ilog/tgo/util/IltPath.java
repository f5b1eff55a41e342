package ilog.tgo.util;

import ilog.cpl.util.IlpURLUtil;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlSingletonEnumerator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/** A class that manages a set of document bases.
 * <P>Standard <CODE>URL</CODE>s referencing files in a given document
 * base directory are built using a <CODE>URL</CODE> context (the
 * document base) and a path, so this class allows to register a set of
 * potential document bases. A path or file name may be relative to its
 * calling location.
 *
 */
public
abstract class IltPath {
    
    /** Default is true, false will suppress the message printed when a document base is added.
      */
    public static boolean verbose = true;
    
    /**
     * Shared by all callers and guarded by its own lock. Insertion order is search order.
     */
    private static Vector documentBases = new Vector();
    /**
     * The current directory is read once. Later calls reuse the cached result, including null.
     */
    private static boolean initialized = false;
    private static String currentDirectory;

    /** Adds a document base to the search path, unless it is already there.
      * @see ilog.cpl.util.IlpURLUtil#Exists Exists
      */
    public static void SetDocumentBase(URL docBase) {

	// Printed even when the base is already present.
	if (verbose) System.out.println("ilog.tgo.IltPath.SetDocumentBase: adding \"" + docBase + "\" to search path");
	synchronized (documentBases) {
	    if (documentBases.indexOf(docBase) < 0)
		documentBases.addElement(docBase);
	}
    }

    private static String getCurrentDirectory() {

	if (!initialized) {
	    //
	    // The following can throw a SecurityException when trying to read the property
	    // if we are running within an applet or with restricted access to local files.
	    // It is up to the programmer to set appropriate document bases.
	    //
	    try {
	        currentDirectory = System.getProperty("user.dir");
	    }
	    catch (SecurityException e) {
		System.out.println("java.lang.SecurityException when trying to ask about current directory");
		currentDirectory = null;
	    }
	    // Set even after a SecurityException, so the property is read only once.
	    initialized = true;
	}
	return currentDirectory;
    }

    /** Append a directory (e.g. "." or "myDir/") to current file location path,
      * so that files expected in these directories will be found.
      */
    public static void AddToFileLocationPath(String dir) {

	String current = getCurrentDirectory();
	if (current == null) return;
	String separator = File.separator;
	// A separator is appended to both parts, e.g. "/home/u" and "img" give "file:/home/u/img/".
	if (!current.endsWith(separator)) current += separator;
	String fulldir = current + dir;
	if (!fulldir.endsWith(separator)) fulldir += separator;
	try {
	    SetDocumentBase(new URL("file:" + fulldir));
	}
	catch (MalformedURLException e) {
	    e.printStackTrace();
	}
    }

    /** Returns the set of currently known document bases as
      * an Enumeration. If none was registered, the current
      * directory is used, when it is available.
      */
    public static Enumeration GetDocumentBases() {

	synchronized (documentBases) {
	    // Registered bases fully replace the current directory.
	    if (documentBases.size() > 0) {
		return documentBases.elements();
	    }
	}
	// Prevent SecurityException or NPE here
	String current = getCurrentDirectory();
	if (current == null)
	    return IlEmptyEnumerator.Empty;
	try {
	    // Uses the file.separator property. Reading it may throw the SecurityException caught
	    // below.
	    String separator = System.getProperty("file.separator");
	    if (!current.endsWith(separator)) current += separator;
	    return new IlSingletonEnumerator(new URL("file:" + current));
	}
	catch (SecurityException e) {
	    e.printStackTrace();
	    return IlEmptyEnumerator.Empty;
	}
	catch (MalformedURLException e1) {
	    e1.printStackTrace();
	    return IlEmptyEnumerator.Empty;
	}
    }

    /** <p>Search for fileName relatively to the set of current defined document bases.
      * <p>The first document base for which this file exists (tested via {@link ilog.cpl.util.IlpURLUtil#Exists DocumentBase and "fileName"}) is
      * selected for returning the final file location.
      *
      * @param fileName The file to search for. This may be a full path or a URL.
      * @return The resulting location, or null if the file was not found. This may be something like
      * <CODE>http://host.example/mydir/mysubdir/myFile</CODE>.
      */
    public static URL GetFileLocation(String fileName) {

	URL location = null;
	for (Enumeration dirs = GetDocumentBases(); dirs.hasMoreElements(); ) {
	    URL base = (URL)dirs.nextElement();
	    try {
		// An absolute fileName or URL ignores the base. A relative one is resolved against it.
		location = new URL(base, fileName);
	    }
	    catch (MalformedURLException e) {
	    	// A malformed combination moves on to the next base.
	    	continue;
	    }
	    if (IlpURLUtil.Exists(location)) {
	        return location;
	    }
	}
	// Reached when no base holds the file, or no base is known.
	System.out.println("Could not locate " + fileName);
	return null;
    }

    private IltPath() { } // only static functions
}
