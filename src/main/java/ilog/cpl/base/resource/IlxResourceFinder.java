package ilog.cpl.base.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Class to find a designated resource on the classpath
 */
public class IlxResourceFinder extends ClassLoader {
    
    /**
     * Read once when the class loads. With -Dilog.web.trace-resource-finder=true, each failed
     * lookup step is printed to standard error.
     */
    private static final boolean traceEnabled = Boolean.getBoolean("ilog.web.trace-resource-finder");

    /**
     * Created lazily by getInstance. If creating a class loader is refused, it holds the loader of
     * this class instead of a finder.
     */
    private static ClassLoader instance = null;  
    private static boolean warnOnSecurityException = true;
    
    private File home = null;
    /**
     * The home lookup runs once per instance. After that, a missing or nonexistent ilx.home stays
     * null, and the property is not read again.
     */
    private boolean homeResolved = false;
    
    /**
     * Prepended to a name to retry the lookup one level up; "conf/a.xml" becomes "../conf/a.xml"
     * on Unix.
     */
    private final static String parentPrefix = ".."+File.separator;
    
    /**
     * Returns the unique instance of the IlxResourceFinder.
     *
     * @return  the unique instance of the IlxResourceFinder.
     */
    public static ClassLoader getInstance() {
    	if ( instance==null ) {
    	    try {
    		// Constructing a ClassLoader subclass goes through the security manager check, which
    		// may throw SecurityException.
    		instance = new IlxResourceFinder();
    	    } 
    	    catch (SecurityException ex) {
    		// Fall back to the class loader that loaded IlxResourceFinder
	        if (warnOnSecurityException)
	            printMessage("Warning: the security settings do not allow to create a new ClassLoader, the IlxResourceFinder is replaced by the ClassLoader that loaded IlxResourceFinder.class");
    		instance = IlxResourceFinder.class.getClassLoader();
    	    }
    	}
    	return instance;
    }
    
    /**
     * 
     * @param aName  name of the resource to get
     * @return   an URL to the resource or null if the resource is not found
     */
    public static URL findIlxResource(String aName) {
    	URL res = null;
	try {
    		// getResource asks the parent loaders first, so findResource below runs only when the
    		// parent chain finds nothing.
    		res = getInstance().getResource(aName);
	} catch (SecurityException ex) {
		// Get the resource from system classloader
		res = ClassLoader.getSystemResource(aName);
	}
    	return res;
    }


    /**
       Return a resource found by looking for aName in the ilx.home directory (if present)
       and on the classpath
       @param aName   The name of the resource to look for
       @return an URL of the found resource
    */
    public static URL getIlxResource(String aName) throws IlxResourceNotFoundException {
    	URL url = findIlxResource(aName);
    	if (url == null) {
    		throw new IlxResourceNotFoundException(aName);
        }
        return url;
    }


    /**
     * Called by getResource(String name) of this class loader.
     * @param name The name of the resource to get
     * @return an url to that resource, or null
     */ 
    protected URL findResource(String name) {

	// Search order is the ilx.home directory, then each class path entry, then its parent, then
	// this class's loader, then "../" through that loader. The first hit wins. A
	// MalformedURLException from toURL ends the search with null.
	try {
	    
	    //
	    // Is it a valid URL ?
	    // 
	    try {
		new URL(name);
	    } catch (MalformedURLException ex)  {
		// don't pay attention to that exception
		if (traceEnabled) printMessage(name + " is not a valid URL");
	    }

	    //
	    // Is resource available in home directory ?
	    //
	    File home = homeDirectory();
	    if (home != null) {
		File file = new File(home, name);
	    	if (file.exists()) 
		    return file.toURL();
		else
		    if (traceEnabled) printMessage(name + " is not found in home directory:'"+file+"'");
	    }

	    //
	    // Is resource available on CLASSPATH ?
	    // 
	    URL url = findOnClassPath(name);
	    if (url != null)
		return url;

	    //
	    // Perhaps resource is in ../ 
	    //
	    url = findOnClassPath(parentPrefix+name);
	    if (url != null)
		return url;
	    
	    //
	    // Search for resource using jvm classloader
	    //
	    url = this.getClass().getClassLoader().getResource(name);
	    if (url != null)
		return url;
	    else
		if (traceEnabled) printMessage(name + " is not found by system classloader");
    
	    //
	    // Search for resource in ../ using jvm classloader
	    //
	    url = this.getClass().getClassLoader().getResource(parentPrefix+name);
	    if (url != null)
		return url;
	    else
		if (traceEnabled) printMessage(parentPrefix+name + " is not found by system classloader");
	} catch (MalformedURLException e)  {
	    // this exception is ignored
	}
	return null;
    }


    // Looks for the resource in each entry of the java.class.path property
    private URL findOnClassPath(String name) throws MalformedURLException {
        // File(entry, name) only exists under directory entries, so resources inside jar entries
        // are found by the later class loader steps.
        String classPath = System.getProperty("java.class.path"); 
        StringTokenizer tok = new StringTokenizer(classPath, File.pathSeparator); 
        while(tok.hasMoreTokens()) {
	    File file = new File(tok.nextToken(), name);
            if (file.exists())
                return file.toURL();
	    else
		if (traceEnabled) printMessage("resource is not found in '"+file+"'");
        }
	return null;
    }

    
    private File homeDirectory() {
	if (!homeResolved) {
	    String home = System.getProperty("ilx.home");
	    if (home != null) {
		this.home = new File(home);
		// Only existence is checked here, not whether the path is a directory.
		if (!this.home.exists()) {
		    this.home = null;
		    if (traceEnabled) printMessage("home property defined with '"+home+"', but it is not a valid directory");
		} 
	    } else {
		if (traceEnabled && home == null)
		    printMessage("no 'ilx.home' property defined to give home"); 
	    }
		homeResolved = true;
	}
	return home;
    }


    /**
     * All diagnostics go to standard error.
     */
    private static void printMessage(String message)
    {
        System.err.println(message);
    }
}
