package ilog.cpl;

import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDefaultContext;
import ilog.cpl.service.IlpDefaultURLAccessService;
import ilog.cpl.storage.IlpDeploymentParser;
import ilog.cpl.storage.IlpDeploymentParsingException;
import ilog.cpl.swing.IlpPluggableLookAndFeelHandler;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.applet.Applet;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Controls process initialization.
 * The process context is represented by an IlpContext which includes access to environment services.
 */
public class IlpSystem {
  protected static IlpContext DefaultContext = null;
  protected static boolean DefaultContextInitialized = false;
  protected static URL CplRootDir = null;
  /**
   * Starts as false, so IsDontSetLocale() returns true only after DontSetLocale() has been called.
   */
  protected static boolean DontSetLocale = false;
  protected static Font DefaultFont = null;
  
  /**
   * Custom deployment descriptor name (cpldeploy.xml), looked up in the current directory or user's home.
   * This name is used by Init() if the deployment descriptor property is not set.
   */
  protected static final String USER_DEPLOYMENT_DESCRIPTOR_NAME = "cpldeploy.xml";
  /**
   * Default deployment descriptor, used when initializing an applet.
   */
  protected static final String DEFAULT_DEPLOYMENT_DESCRIPTOR_NAME = "ilog/cpl/defaultDeploy.xml";
  /**
   * Property to allow users to install their own deployment descriptor
   */
  protected static final String DEPLOYMENT_DESCRIPTOR_PROPERTY_NAME = "ilog.cpl.deploymentDescriptorName";
  
  /**
   * Used internally to indicate that IlpSystem has been initialized.
   * This value is set to true once the context is valid.
   * See also #Initializing.
   */
  protected static boolean Initialized = false;
  /**
   * Used internally to indicate that IlpSystem is being initialized.
   */
  protected static boolean Initializing = false;
  
  /*
   * Holds true if the main program container is an applet.
   */
  protected static boolean IsApplet = false;

  static Logger logger = Logger.getLogger(IlpSystem.class.getName());
  
  /**
   * Initializes the process:
   * The method detects the custom deployment descriptor name and uses it.
   * If a valid deployment descriptor could not be found, the method uses a default context.
   */
  public static void Init() {
    // Reentrancy guard. A call made while initialization is in progress, such as through
    // GetDefaultContext, returns at once without touching state.
    if (Initialized || Initializing)
      return;
    Initializing = true;
    try {
      URL deploymentDescriptor = null;
      // Look in current directory and user's home directory for a custom deployment descriptor.
      IlpDefaultURLAccessService accessService = new IlpDefaultURLAccessService();
      accessService.verbose = false;
      accessService.addRelative(""); // current directory
      String home = null;
      // Reading "user.home" throws a SecurityException if the security manager doesn't grant
      // access to the property. This happens when running as an applet
      // and there is no policy providing that permission.
      try {
        home = System.getProperty("user.home");
        // On '/'-separated systems the descriptor is looked for in a ".cpl" subfolder of the home
        // directory, so "/home/u" becomes "file:/home/u/.cpl/". Elsewhere the home directory
        // itself is searched.
        if (File.separatorChar == '/')
          accessService.addAbsolute(new URL("file:" + home + "/.cpl/")); // user home
        else
          accessService.addAbsolute(new URL("file:" + home + File.separatorChar)); // user home
      } catch (MalformedURLException e) {
        logger.log(Level.FINE, "WARNING: Cannot resolve user home directory {0}, ignoring it", new Object[]{home});
      } catch (SecurityException e) {
        logger.log(Level.FINEST, "Security exception caught while accessing system property user.home. This is normal assuming this is an applet.");
      } 
      
      try {
        logger.log(Level.FINEST, "Checking system property {0} for custom deployment descriptor name.", new Object[] { DEPLOYMENT_DESCRIPTOR_PROPERTY_NAME });
        String deploymentDescriptorName = System.getProperty(DEPLOYMENT_DESCRIPTOR_PROPERTY_NAME, null);
        if (deploymentDescriptorName != null)
        {
          logger.log(Level.FINEST, "Found deployment descriptor name {0}", new Object[] { deploymentDescriptorName });
          deploymentDescriptor = accessService.getFileLocation(deploymentDescriptorName);
        } else {
          logger.log(Level.FINEST, "Property {0} not set", new Object[] { DEPLOYMENT_DESCRIPTOR_PROPERTY_NAME });
        }
      } catch (SecurityException e) {
        logger.log(Level.FINEST, "Security exception caught while accessing system property. This is normal assuming this is an applet.");
      }
      // Also reached when the property names a file that cannot be found, so a missing custom name
      // quietly falls back to cpldeploy.xml.
      if (deploymentDescriptor == null) {
        logger.log(Level.FINEST, "Looking for custom deployment descriptor {0}", new Object[] { USER_DEPLOYMENT_DESCRIPTOR_NAME });
        deploymentDescriptor = accessService.getFileLocation(USER_DEPLOYMENT_DESCRIPTOR_NAME);
      }
      if (deploymentDescriptor == null) {
        logger.log(Level.FINEST, "Could not find a custom deployment descriptor, using the default.");
      } else {
        try {
          // Initializing is already true here. This works because Init(URL, URL) checks only
          // Initialized. Any parse or I/O failure is logged and replaced by the default context
          // below.
          Init(deploymentDescriptor, (URL)null);
          return; // succeeded
          } catch (Exception e) {
          logger.log(Level.FINE, "ERROR: Failed to initialize process because of exception: {0}. Using default context.", new Object[] { e.toString() });
        }
      }
      
      Init(CreateDefaultContext());
    } finally {
      Initializing = false;
    }
  }

  /**
   * Initializes the process:
   * The method uses the user-specified deployment descriptor.
   * If the user specified null, the method uses a default context.
   * @param userDeploymentDescriptor the deployment descriptor to parse
   * @throws FileNotFoundException if the user-specified deployment descriptor could not be found.
   * @throws IOException if an I/O error occurs reading the deployment descriptor.
   * @throws IlpDeploymentParsingException if the deployment descriptor XML is malformed.
   */
  public static void Init(String userDeploymentDescriptor) throws FileNotFoundException, IOException, IlpDeploymentParsingException {
    Init((URL)null, userDeploymentDescriptor);
  }

  /**
   * Initializes the process:
   * The method uses the user-specified deployment descriptor and document base.
   * If the user specified null, the method uses a default context.
   * @param documentBase URL of the applet where the deployment descriptor is located. If null descriptor name is considered to be a local file URL.
   * @param userDeploymentDescriptor the deployment descriptor to parse. Can be a relative local file URL.
   * @throws FileNotFoundException if the user-specified deployment descriptor could not be found.
   * @throws IOException if an I/O error occurs reading the deployment descriptor.
   * @throws IlpDeploymentParsingException if the deployment descriptor XML is malformed.
   */
  public static void Init(URL documentBase, String userDeploymentDescriptor) throws FileNotFoundException, IOException, IlpDeploymentParsingException {
    // Both flags must be clear. The applet variants call Shutdown first so that this check passes.
    if (!Initialized && !Initializing) {
      Initializing = true;
      try {
        if (userDeploymentDescriptor == null) {
          logger.log(Level.FINEST, "No deployment descriptor name provided, creating default context");
          Init(CreateDefaultContext());
        } else {
          URL deplDescr = null;
          
          try { 
            // Only a string with a protocol parses here. A bare name such as "deploy.xml" throws
            // and is resolved as a file below.
            deplDescr = new URL(userDeploymentDescriptor); // succeeds for remote descriptors -and for local file: URLs in the deployment descriptor.
          } catch (MalformedURLException mue) {
            // Missing protocol, looks like a file.
            // Look for it in the current directory or the document base:
            IlpDefaultURLAccessService dus = new IlpDefaultURLAccessService();
            dus.verbose = false;
            if (documentBase == null) {
              logger.log(Level.FINEST,
                              "Deployment descriptor file name {0} is not absolute. Looking for it in current directory {1}",
                              new Object[] { userDeploymentDescriptor, IlpDefaultURLAccessService.GetCurrentDirectory() });
            } else {
              logger.log(Level.FINEST,
                              "Deployment descriptor file name {0} is not absolute. Looking in document base {1}",
                              new Object[] { userDeploymentDescriptor, documentBase });
              dus.setDocumentBase(documentBase);
            }
            deplDescr = dus.getFileLocation(userDeploymentDescriptor);
            if (deplDescr == null) {
              logger.log(Level.FINE, "ERROR: Failed to find deployment descriptor {0}, cannot initialize", new Object[] { userDeploymentDescriptor });
              if (documentBase == null) {
                throw new FileNotFoundException("Failed to find deployment descriptor " + userDeploymentDescriptor + " in current directory (" +
                                                 IlpDefaultURLAccessService.GetCurrentDirectory() + ")");
              } else {
                throw new FileNotFoundException("Failed to find deployment descriptor " + userDeploymentDescriptor + " in document base (" +
                                                 documentBase + ")");
              }
            }
          }
          // Initializing is still true. Init(URL, URL) ignores that flag, so parsing proceeds.
          Init(deplDescr, documentBase);
        }
      } finally {
        Initializing = false;
      }
      return;
    }
    // Reached only when already initialized or initializing. The descriptor is dropped with a log
    // entry and nothing is thrown.
    logger.log(Level.FINE,
                    "WARNING: Attempted to initialize process more than once. Ignoring deployment descriptor {0} and document base {1}",
                    new Object[] { userDeploymentDescriptor, documentBase });
  }

  /**
   * Initializes the process:
   * The method parses the user-specified deployment descriptor into a default context and uses that context.
   * @param userDeploymentDescriptor the deployment descriptor to parse
   * @param documentBase the document base passed to the deployment descriptor parser.
   * @throws FileNotFoundException if the user-specified deployment descriptor could not be found.
   * @throws IOException if an I/O error occurs reading the deployment descriptor.
   * @throws IlpDeploymentParsingException if the deployment descriptor XML is malformed.
   */
  public static void Init(URL userDeploymentDescriptor, URL documentBase) throws FileNotFoundException, IOException, IlpDeploymentParsingException {
    // Initializing is deliberately not checked, because the other Init variants set it before
    // delegating here.
    if (Initialized) {
      logger.log(Level.FINE, "WARNING: Attempted to initialize process more than once. Ignoring deployment descriptor {0}", new Object[] { userDeploymentDescriptor });
      return;
    }
    Initializing = true;
    try {
      logger.log(Level.CONFIG, "Initializing process with custom deployment descriptor {0}", new Object[] { userDeploymentDescriptor });
      IlpDefaultContext ctx = CreateDefaultContext();
      IlpDeploymentParser parser = new IlpDeploymentParser(userDeploymentDescriptor);
      // The parser fills ctx. If parsing throws, the exception propagates and no context is
      // installed.
      parser.parse(documentBase, ctx);
      logger.log(Level.FINEST, "Successfully parsed deployment descriptor");
      Init(ctx);
    } finally {
      Initializing = false;
    }
  }

  /**
   * Initializes the process.
   * The default deployment descriptor ilog/cpl/defaultDeploy.xml is looked up
   * relative to the applet document base.
   * @param applet applet to initialize for.
   */
  public static void Init(Applet applet) {
    // Discards any installed context so the Init(URL, String) guard is passed. Exceptions are
    // printed, not rethrown, so the process can stay uninitialized; a later GetDefaultContext then
    // runs Init().
    Shutdown(); // reset, in case an init happened previously.
    try {
      logger.log(Level.FINEST, "Initializing applet with default deployment descriptor");
      IsApplet = true;
      Init(applet.getDocumentBase(), DEFAULT_DEPLOYMENT_DESCRIPTOR_NAME);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (IlpDeploymentParsingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Initializes the process.
   * The deployment descriptor is looked up relative to the applet document base.
   * @param applet applet to initialize for.
   * @param userDeploymentDescriptor custom name for deployment requested by applet itself.
   * @throws FileNotFoundException if the user-specified deployment descriptor could not be found.
   * @throws IOException if an I/O error occurs reading the deployment descriptor.
   * @throws IlpDeploymentParsingException if the deployment descriptor XML is malformed.
   */
  public static void Init(Applet applet, String userDeploymentDescriptor) throws FileNotFoundException, IOException, IlpDeploymentParsingException {
    // As in Init(Applet), this clears any previous state. IsApplet stays true even if the lookup
    // below throws.
    Shutdown(); // reset, in case an init happened previously.
    IsApplet = true;
    Init(applet.getDocumentBase(), userDeploymentDescriptor);
  }

  /**
   * Initializes the process:
   * The method uses the given context.
   * If the context is null, the method uses a default context.
   * @param context can be either a user-specified custom context or the default context.
   */
  public static void Init(IlpContext context) {
    if (Initialized) {
      logger.log(Level.FINE, "WARNING: Attempted to initialize process more than once. Ignoring custom context");
      return;
    }
    Initializing = true;
    try {
      if (context == null) {
        logger.log(Level.FINE, "WARNING: Attempted to initialize process with null context. Reverting to default");
        context = CreateDefaultContext();
      }
      // The context is published before the graphics and look-and-feel setup. If that setup
      // throws, DefaultContext is set while Initialized stays false.
      DefaultContext = context;
      DefaultContextInitialized = true;
      logger.log(Level.CONFIG, "Initialized process with default context of class {0}", new Object[] { context.getClass().getName() });
      // Force the GraphicsEnvironment to become initialized.
      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      env.getAvailableFontFamilyNames();
      IlpPluggableLookAndFeelHandler.Install();
      // Set last, so Initialized is true only after the look-and-feel install has completed.
      Initialized = true;
    } finally {
      Initializing = false;
    }
  }

  /**
   * Resets IlpSystem.
   * Internal purpose mostly.
   */
  public static void Shutdown() {
    // IsApplet, CplRootDir, DefaultFont and DontSetLocale keep their values across a reset.
    Initialized = false;
    Initializing = false;
    DefaultContextInitialized = false;
    DefaultContext = null;
  }

  /**
   * Checks whether the process is initialized already.
   * @return true if the process is initialized already.
   */
  public static boolean IsInitialized() {
    return Initialized;
  }

  /**
   * Checks whether the process is in the intialization state.
   * @return true if the process is in the intialization state.
   */
  public static boolean IsInitializing() {
    return Initializing;
  }

  /**
   * Checks whether the parent program is an applet.
   * @return true if the parent program is an applet.
   */
  public static boolean IsApplet() {
    return IsApplet;
  }

  /**
   * Creates the default context.
   * Last fallback for the configuration system.
   */
  protected static IlpDefaultContext CreateDefaultContext() {
    // The named class must extend IlpDefaultContext and have an accessible no-argument
    // constructor. A ClassCastException or instantiation failure is logged, and the base context
    // is used instead.
    try {
      // The context class is loaded by name so that no compile-time reference to it is needed.
      return (IlpDefaultContext)Class.forName("ilog.tgo.context.IltDefaultContext").newInstance();
    } catch (ClassNotFoundException notFound) {
      // context class not available, fall back to IlpDefaultContext.
    } catch (Exception e) {
      logger.log(Level.FINE, "WARNING: Exception {0} caught while initializing default context. Reverting to IlpDefaultContext.", new Object[] { e.toString() });
    }
    return new IlpDefaultContext();
  }

  /**
   * Gets the default context.
   * If the context is not yet initialized triggers this initialization.
   * @return the default context.
   */
  public static IlpContext GetDefaultContext() {
    // Init() does nothing while initializing or once initialized. So a call made before the
    // context is set during initialization, or after SetDefaultContext(null) on an initialized
    // process, ends in the InternalError.
    if (!DefaultContextInitialized) {
      Init();
      if (!DefaultContextInitialized)
        throw new InternalError("Init() failed to initialize the default context");
    }
    return DefaultContext;
  }

  /**
   * Sets a new default context.
   * @param context new default context.
   */
  public static void SetDefaultContext(IlpContext context) {
    // Leaves Initialized unchanged. Passing null marks the context unset, so the next
    // GetDefaultContext tries Init() again.
    DefaultContext = context;
    DefaultContextInitialized = (context != null);
  }

  /**
   * Returns the version encoded as major * 1000000 + minor * 10000 + servicepack * 100 + build.
   */
  public static int GetVersion() {
    int major = 1;
    int minor = 0;
    int servicepack = 0;
    int build = 0;
    return major * 1000000 + minor * 10000 + servicepack * 100 + build * 1;
  }

  /** 
   * Gets the host name.
   * @return the host name or null in case of error.
   */
  public static String GetHostName() {
    String host = null;
    try {
      // Any failure, including a SecurityException or an unknown host, yields null.
      host = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      // 'host' stays null
    }
    return host;
  }

  /**
   * Returns the directory from where the classes are loaded.
   * @return the directory from where the classes are loaded.
   */
  public static URL GetHome() {
    // The result is cached after the first successful computation. If URL creation fails,
    // CplRootDir stays null and the next call recomputes.
    if (CplRootDir == null) {
      String classpath = System.getProperty("java.class.path", ".");
      String home = null;
      StringTokenizer tabulation = new StringTokenizer(classpath, File.pathSeparator);
      while (tabulation.hasMoreTokens()) {
        File f = new File(tabulation.nextToken());
        // First pass: a cpl.jar or jtgoall.jar inside a "lib" or "classes" folder. Home is that
        // folder's parent, so "/opt/x/lib/cpl.jar" gives "/opt/x".
        if (f.getName().equals("cpl.jar") || f.getName().equals("jtgoall.jar")) {
          File df = f.getAbsoluteFile().getParentFile();
          if (df.getName().equals("classes") || df.getName().equals("lib")) {
            home = df.getParentFile().getPath();
            break;
          }
        }
      }

      if (home == null) {
        tabulation = new StringTokenizer(classpath, File.pathSeparator);
        while (tabulation.hasMoreTokens()) {
          File f = new File(tabulation.nextToken());
          // Second pass: an unpacked "classes" directory that holds ilog/cpl/IlpSystem.class. Home
          // is its parent.
          if (new File(f, "ilog" + File.separator + "cpl" + File.separator + "IlpSystem.class").canRead()) {
            if (f.getName().equals("classes")) {
              home = f.getAbsoluteFile().getParentFile().getPath();
              break;
            }
          }
        }
      }

      if (home == null) {
        // With no match, the current directory is used.
        home = ".";
      }

      if (!home.endsWith(File.separator)) {
        home = home + File.separator;
      }
      // A relative home is replaced by its canonical path.
      String dir = (new File(home)).getAbsolutePath();
      if (!dir.endsWith(File.separator))
        dir = dir + File.separator;
      // A relative home such as "./" differs from its absolute form, so it is canonicalized, for
      // example to "/work". Absolute homes are kept as they are.
      if (!home.equals(dir)) {
        try {
          home = (new File(home)).getCanonicalPath();
        } catch (IOException e) {
          home = (new File(home)).getAbsolutePath();
        }
      }
      // Canonical and absolute paths lack the trailing separator, which is needed so that the URL
      // denotes a directory.
      if (!home.endsWith(File.separator)) {
        home = home + File.separator;
      }
      try {
        CplRootDir = new URL("file:" + home);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        CplRootDir = null;
      }
      
    }
    return CplRootDir;
  }

  /**
   * Marks that the locale is not to be set automatically and sets the default locale to Locale.ENGLISH.
   */
  public static void DontSetLocale() {
    DontSetLocale = true;
    // This changes the default locale for the whole JVM, not only for this library.
    Locale.setDefault(Locale.ENGLISH);
  }

  /**
   * Returns true if IlpSystem does not set the locale automatically.
   */
  public static boolean IsDontSetLocale() {
    return DontSetLocale;
  }

  /**
   * Returns the font to be used as the default font.
   * @return the default font.
   */
  public static Font GetDefaultFont() {
    return DefaultFont;
  }

  /**
   * Sets the font to be used as the default font.
   */
  public static void SetDefaultFont(Font font) {
    DefaultFont = font;
  }

  /**
   * No public constructor. All methods are static.
   */
  protected IlpSystem() {}
}
