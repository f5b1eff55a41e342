package ilog.cpl.service;

import ilog.cpl.util.IlpURLUtil;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is a default service implementation for resolving relative URLs. It
 * provides a set of path elements that it can use to resolve relative URLs.
 *
 */
public class IlpDefaultURLAccessService implements IlpURLAccessService {

	/**
	 * CPL logger.
	 */
	static Logger logger = IlpServiceLoggers.ilog_cpl_service_IlpDefaultURLAccessService;

	/**
	 * Verbose boolean.
	 */
	public boolean verbose = true;
	/**
	 * The document base, which is used for determining where
	 * this service is running.
	 */
	protected URL documentBase = null;
	/**
	 * Synchronized document base.
	 */
	public synchronized URL getDocumentBase() { return documentBase; }
	/**
	 * Synchronized like getBases, so a base list is never built while the document base changes.
	 */
	public synchronized void setDocumentBase(URL url) 
	{ 
		if ( verbose ) logger.log(Level.CONFIG, "Document base set to "+url);
		documentBase = url; 
	}
	/**
	 * The paths Vector.
	 */
	protected Vector paths = new Vector();
	/**
	 * The jars Vector.
	 */
	protected Vector jars = new Vector();
	/**
	 * Current directory static boolean.
	 */
	private static boolean directoryResolved = false;
	/**
	 * Current directory static String.
	 */
	private static String currentDirectory = null;
	
	/**
	 * Returns the directory from where this application was started. If
	 * this is an applet, returns null
	 */
	public static String GetCurrentDirectory() {
		// Read once for all instances. If the security manager refuses access, null is kept for
		// the life of the class.
		if (!directoryResolved) {
			try {
				currentDirectory = System.getProperty( "user.dir");
			} catch (java.lang.SecurityException s) {
				logger.log(Level.FINE, 
						"java.lang.SecurityException when trying to ask about "+
                        "current directory, this is probably an applet");
				currentDirectory = null;
			}
			directoryResolved = true;
		}
		return currentDirectory;
	}

	/**
	 * Add a path to the resolution mechanism. This may be any URL, 
	 * relative
	 * to the document base returned by getDocumentBase.
	 *
	 */
	public void addRelative(String path) {
		// If it is a jar file, add it to jars, otherwise
		// add it to paths
		if ( path.endsWith(".jar")  ) {
			// The ".jar" suffix test is case-sensitive. String and URL entries share one Vector,
			// and contains uses equals, so a String and a URL naming the same place are both kept.
			if ( jars.contains(path) ) {
				// Jar file was already on search path
				if ( verbose ) 
					logger.log(Level.FINEST, "Jar file "+path+" was already on search path");
			}
			else {
				// Add jar file to search path
				jars.addElement(path);
				if ( verbose ) 
					logger.log(Level.CONFIG, "Jar file "+path+" added to search path");
			}
		}
		else {
			// For now, we assume everything else it is a directory
			// If so, add a terminal '/' or '\'
			// If this is an absolute URL, then we assume that
			// the user knows what she's doing
			if ( path.length() > 0 ) {
				if ( (!path.endsWith("/")) && (!path.endsWith(File.separator)) ) {
					path = path + "/";
				}
			}
			if ( paths.contains(path) ) {
				// Directory/file was already on search path
				if ( verbose ) 
					logger.log(Level.FINEST, "Directory "+path+" was already on search path");
			}
			else {
				// Add directory to search path
				paths.addElement(path);
				if ( verbose ) 
					logger.log(Level.CONFIG, "Directory "+path+" added to search path");
			}
		}
	}

	/**
	 * Add a path to the resolution mechanism. This may be any URL.
	 *
	 */
	public void addAbsolute(URL url) {
		// If it is a jar file, add it to jars, otherwise
		// add it to paths
		if ( (url.toString()).endsWith(".jar")  ) {
			if ( jars.contains(url) ) {
				// Jar file was already on search path
				if ( verbose ) 
					logger.log(Level.FINEST, "Jar file "+url+" was already on search path");
			}
			else {
				// Add jar file to search path
				jars.addElement(url);
				if ( verbose ) 
					logger.log(Level.CONFIG, "Jar file "+url+" added to search path");
			}
		}
		else {
			// For now, we assume everything else it is a directory
			if ( paths.contains(url) ) {
				// Directory/file was already on search path
				if ( verbose ) 
					logger.log(Level.FINEST, "Directory "+url+" was already on search path");
			}
			else {
				// Add directory to search path
				paths.addElement(url);
				if ( verbose ) 
					logger.log(Level.CONFIG, "Directory "+url+" added to search path");
			}
		}
	}

	/**
	 * Produces a URL from either a URL or a String.
	 */
	public URL absolutize(Object file) {
		URL auxf = null;
		// Any other type, including null, gives null.
		if ( file instanceof URL ) {
			auxf = (URL) file;
		}
		else if ( file instanceof String ) {
			String fileName = (String) file;

			// first attempt is to use the document base
			if (documentBase != null) {
				try {
					auxf = new URL(documentBase, fileName);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else {
				// no document base, try to find it using the current directory
				String cdeer = GetCurrentDirectory();
				if (cdeer !=null) {
					String separator = File.separator;
					if ( !cdeer.endsWith(separator) ) {
						cdeer = cdeer + separator;
					}

					// Convert path separators
					String abs_file = fileName.replace('/',File.separatorChar);
					abs_file = cdeer + abs_file;	

					// Add a trailing separator, if neccessary
					if ( !abs_file.endsWith(separator) && !fileName.endsWith(".jar") ) {
						abs_file = abs_file + separator;
					}

					try {
						auxf = new URL("file:" + abs_file);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return auxf;
	}

	/**
	 * Creates a list of bases that will be used by this
	 * service.
	 *
	 * @return A list of URLs that are used by this service.
	 */
	public synchronized List getBases() {
		URL auxf = null;
		Vector ret = new Vector();
		// The order sets search precedence in getFileLocation: added paths in insertion order,
		// then the document base, then jars. Repeated URLs are dropped, except the document base,
		// which is appended even if already listed.
		if ( paths.size() > 0 ) {
			Enumeration enu = paths.elements();
			while ( enu.hasMoreElements() ) {
				auxf = absolutize(enu.nextElement());
				if (auxf != null) {
					// check that auxf was not already found
					if (!ret.contains( auxf))
						ret.addElement(auxf);
				}
			}
		}
		// Now use the document base itself as one of the possible search paths
		auxf = absolutize("");
		if (auxf != null)
			ret.addElement(auxf);
		
		if ( jars.size() > 0 ) {
			Enumeration enu = jars.elements();
			while ( enu.hasMoreElements() ) {
				URL jf = null;
				URL jarBase = absolutize(enu.nextElement());
				if (jarBase == null)
					continue;
				String path = jarBase.toString();
				try {
					// A "jar:...!/" URL addresses the archive's root, so relative names resolve to
					// entries inside it.
					jf = new URL("jar:" + path +"!/");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				if ( jf != null ) {
					// check that jf was not already found
					if (!ret.contains( jf))
						ret.addElement(jf);
				}
			}
		}
		return ret;
	}

	/**
	 * Resolves a filename, returning an URL.
	 * 
	 * This version of <code>getFileLocation</code> tries to use the
	 * relative search rules before resolving it as a Java resource
	 * using the CLASSPATH.
	 * 
	 * @param filename The file name to resolve.
	 * @return The resolved URL, <code>null</code> if not found.
	 * 
	 */
	public URL getFileLocation(String filename) {
		// The search paths come first and the classpath last.
		return getFileLocation( filename, false, true);
	}

	/**
	 * Resolves a filename, returning an URL.
	 * 
	 * This method has the possibility to specify whether or not the CLASSPATH
	 * information should be used to resolve the file name.
	 * 
	 * @param filename The filename to resolve.
	 * @param classpathFirst Whether the classpath should be used first to resolve the file.
	 * @param classpathLast Whether the classpath should be used last to resolve the file.
	 * @return The resolved URL, <code>null</code> if not found.
	 * 
	 */
	public URL getFileLocation(String filename, boolean classpathFirst, boolean classpathLast) {
		if (filename == null) {
			if ( verbose && logger.isLoggable( Level.FINE)) 
				logger.log( Level.FINEST, "Null filename passed to the URL access service! Results in null URL.");
			return null;
		}

		URL full = null;
		
		// First check CLASSPATH if using classpathFirst
		if (classpathFirst) {
			URL pathUrl = null;
			// The resource is looked up through the class loader of this class. A hit returns
			// without consulting any base.
			if ( (pathUrl=this.getClass().getClassLoader().getResource(filename)) != null ) {
				if ( verbose && logger.isLoggable( Level.FINER)) 
					logger.log( Level.FINER, "Resolved file {0} to {1}", 
							new Object[] {filename, pathUrl});
				return pathUrl;
			} else {
				logger.log( Level.FINEST, "File {0} not found on classpath. Continuing search....",
						new Object[] {filename});
			}
		}
		
		Iterator baseURLs = getBases().iterator();
		URL currentBase;
		while (baseURLs.hasNext()) {
			currentBase = (URL) baseURLs.next();
			try {
				// Bases are tried in getBases order, and the first URL that IlpURLUtil.Exists
				// accepts wins. A name that cannot form a URL against a base skips that base.
				full = new URL( currentBase, filename);
			} catch (MalformedURLException e) {
				// this file does not exist here, try next base
				continue;
			}
			if (IlpURLUtil.Exists( full)) {
				if ( verbose && logger.isLoggable( Level.FINER)) 
					logger.log( Level.FINER, "Resolved file {0} to {1}", 
							new Object[] {filename, full});
				return full;
			} else {
				logger.log( Level.FINEST, "Tried to resolve {0} to URL {1}, but failed. Continuing search....",
						new Object[] { filename, full});
			}
		}

		// The classpath is searched last only if it was not already searched first. With both
		// flags false it is never used.
		if (classpathLast && !classpathFirst) {
			// file was not found by the above methods, let's
			// use the CLASSPATH use as a last resort.
			URL pathUrl = null;
			if ( (pathUrl=this.getClass().getClassLoader().getResource(filename)) != null ) {
				if ( verbose && logger.isLoggable( Level.FINER)) 
					logger.log( Level.FINER, "Resolved file {0} to {1}", 
							new Object[] {filename, pathUrl});
				return pathUrl;
			} else {
				logger.log( Level.FINEST, "File {0} not found on classpath.",
						new Object[] {filename});
			}
		}

		// Failed
		if ( verbose && logger.isLoggable( Level.FINER)) {
			logger.log( Level.FINER, "{0} not found by the URL access service",
					new Object[] { filename});
			if ( logger.isLoggable( Level.FINEST)) {
				logger.log( Level.FINEST, classpathFirst?"Searched: CLASSPATH and {0}":
					classpathLast?"Searched: {0} and CLASSPATH":"Searched: {0}", 
						new Object[] { getBases()});
			}
		}
		return null;
	}
}
