/*
 * Reads an XML deployment descriptor from a file or URL with JDOM and applies its top-level
 * sections to a shared context in a fixed order: locale, URL access, class manager, style manager,
 * blinking manager, then each custom element. The URL access service taken from the context is
 * configured first and is then handed to the class manager and style manager steps, so the
 * document base and paths set under urlAccess are in place before class files are loaded. Each
 * section has its own protected handler method that a subclass can override. Missing values and
 * custom handler failures are reported as IlpDeploymentParsingException, while XML parse failures
 * become IOException.
 */
package ilog.cpl.storage;

import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.service.IlpBlinkingManager;
import ilog.cpl.service.IlpDefaultContext;
import ilog.cpl.service.IlpDefaultURLAccessService;
import ilog.cpl.service.IlpURLAccessService;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

public class IlpDeploymentParser {

    /**
     * Contract for the class named by a custom element's handlerClass attribute: parse creates one
     * instance per custom element and passes it that element together with the whole context.
     */
    public static interface IlpCustomHandler {
        public abstract void handleCustomElement(Element customEl,
                IlpDefaultContext context);
    }

    /**
     * Holds the File or URL given to the constructor; parse chooses the JDOM build call from its
     * runtime type.
     */
    protected Object deploymentSource;


    protected static Logger logger = Logger.getLogger(IlpDeploymentParser.class.getName());


    public IlpDeploymentParser(File deploymentSource) {
        this.deploymentSource = deploymentSource;
    }

    public IlpDeploymentParser(URL deploymentSource) {
        this.deploymentSource = deploymentSource;
    }

    /**
     * The documentBase argument is only a fallback, used when the urlAccess element is absent or
     * has no documentBase attribute. The context must return an IlpDefaultURLAccessService,
     * because it is cast to that type below.
     */
    public void parse(URL documentBase, IlpDefaultContext context) throws IOException, IlpDeploymentParsingException {

        // The false argument makes the builder non-validating, so the descriptor is not checked
        // against a DTD or schema.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities in the descriptor
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        try {

            Document doc = null;
            if (deploymentSource instanceof File) {
                doc = builder.build((File) deploymentSource);
            } else if (deploymentSource instanceof URL) {
                doc = builder.build((URL) deploymentSource);
            }

            // locale
            Element localeEl = doc.getRootElement().getChild("locale");
            // handleLocale returns null unless both language and country are given; in that case
            // the context keeps its current locale and only that locale is logged.
            Locale locale = (localeEl == null) ? null : handleLocale(localeEl);
            if (locale != null) {
                logger.log(Level.CONFIG, "Locale set to: " + locale);
                context.setLocale(locale);
            } else {
                logger.log(Level.CONFIG, "Using default locale: {0}",
                        new Object[] { context.getLocale() });
            }

            // url access
            Element urlAccessEl = doc.getRootElement().getChild("urlAccess");
            // The cast runs even when there is no urlAccess element, and this same service
            // instance is later passed to the class manager and style manager handlers.
            IlpDefaultURLAccessService urlAccessService = (IlpDefaultURLAccessService) context.getURLAccessService();
            if (urlAccessEl != null)
                handleURLAccess(urlAccessEl, urlAccessService, documentBase);

            // class manager
            Element classManEl = doc.getRootElement().getChild("classManager");
            // This step comes after URL access is configured, so the loader resolves class file
            // names through the document base and paths set just above.
            if (classManEl != null)
                handleClassManager(classManEl, urlAccessService,
                        context.getClassManager(), context.getTypeConverter());

            // style manager
            Element styleManEl = doc.getRootElement().getChild("styleManager");
            if (styleManEl != null)
                handleStyleManager(styleManEl, urlAccessService,
                        context.getStyleManager());

            // blinking manager
            Element blinkingEl = doc.getRootElement().getChild("blinkingManager");
            if (blinkingEl != null) {
                IlpBlinkingManager blinkingManager = context.getBlinkingManager();
                // A blinkingManager section with no manager in the context is an error instead of
                // being silently skipped.
                if (blinkingManager == null)
                    throw new IlpDeploymentParsingException("Blinking manager not available");
                handleBlinkingManager(blinkingEl, blinkingManager);
            }

            // customizations
            List customList = doc.getRootElement().getChildren("custom");
            // Custom elements are handled in document order. The first failure throws and stops
            // the ones after it, but changes made by earlier handlers stay in the context.
            Iterator customIter = customList.iterator();
            while (customIter.hasNext()) {
                Element el = (Element) customIter.next();
                String className = el.getAttributeValue("handlerClass");
                if (className == null)
                    throw new IlpDeploymentParsingException("<custom> element with no handlerClass attribute");
                try {
                    Class customHandlerClass = Class.forName(className);
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // error is turned into IlpDeploymentParsingException by the catch clauses
                    // below.
                    Object customHandler = customHandlerClass.newInstance();

                    if (customHandler instanceof IlpCustomHandler)
                        ((IlpCustomHandler) customHandler).handleCustomElement(el, context);
                    else
                        throw new IlpDeploymentParsingException("Handler class "
                                + className
                                + " not implementing IlpCustomHandler");
                } catch (ExceptionInInitializerError e) {
                    // This clause must stay ahead of the LinkageError clause, because
                    // ExceptionInInitializerError is a subclass of LinkageError and Java rejects a
                    // subclass catch placed after its superclass.
                    throw new IlpDeploymentParsingException(
                            "ExceptionInInitializerError when trying to handle custom element with class "
                                    + className + ":" + e.getMessage());
                } catch (LinkageError e) {
                    throw new IlpDeploymentParsingException(
                            "LinkageError when trying to handle custom element with class "
                                    + className + ":" + e.getMessage());
                } catch (ClassNotFoundException e) {
                    throw new IlpDeploymentParsingException("Handler class "
                            + className + " not found:" + e.getMessage());
                } catch (IllegalAccessException e) {
                    throw new IlpDeploymentParsingException(
                            "IllegalAccessException when instanciating "
                                    + className + ":" + e.getMessage());
                } catch (InstantiationException e) {
                    throw new IlpDeploymentParsingException(
                            "InstanciationException when instanciating "
                                    + className + ":" + e.getMessage());
                } catch (SecurityException e) {
                    throw new IlpDeploymentParsingException(
                            "SecurityException when instanciating "
                                    + className + ":" + e.getMessage());
                }
            }
        } catch (JDOMException de) {
            // Only the JDOM message is carried into the IOException, not the exception itself.
            throw new IOException(de.getMessage());
        }
    }

    /**
     * Builds a Locale only when both language and country children have text. For example,
     * language fr and country CA with no variant give new Locale("fr", "CA"), while a language
     * with no country gives null.
     */
    protected Locale handleLocale(Element el) {
        String language = el.getChildTextTrim("language");
        String country = el.getChildTextTrim("country");
        String variant = el.getChildTextTrim("variant");
        if (language == null || country == null)
            return null;
        else if (variant == null)
            return new Locale(language, country);
        else
            return new Locale(language, country, variant);
    }

    protected void handleURLAccess(Element el,
            IlpDefaultURLAccessService urlAccessService, URL defaultDocumentBase) throws IlpDeploymentParsingException {
        // verbose
        String verbose = el.getAttributeValue("verbose");
        if (verbose != null)
            urlAccessService.verbose = new Boolean(verbose).booleanValue();

        // attribute documentBase
        URL documentBase = null;
        String docBase = el.getAttributeValue("documentBase");
        // A documentBase attribute overrides the method argument. It must be an absolute URL with
        // a protocol, because it is built without a context URL.
        if (docBase != null) {
            try {
                documentBase = new URL(docBase);
                logger.log(Level.FINER,"Document base read from deployment descriptor: {0}",new Object[] {documentBase});
            } catch (MalformedURLException e) {
                throw new IlpDeploymentParsingException(
                        "Document base of URL access is a malformed URL ("
                                + docBase + ")");
            }
        } else
            documentBase = defaultDocumentBase;
        // When neither the attribute nor the argument supplies a base, the service keeps whatever
        // document base it already had.
        if (documentBase != null)
            urlAccessService.setDocumentBase(documentBase);

        // relative paths
        List l = el.getChildren("relativePath");
        // Relative paths are added to the service in document order, one per relativePath element.
        for (Iterator iterRelative = l.iterator(); iterRelative.hasNext();) {
            Element relativeEl = (Element) iterRelative.next();
            String relativePath = relativeEl.getTextTrim();
            if (relativePath == null)
                throw new IlpDeploymentParsingException(
                        "Missing path attribute in <relative>");

            logger.log(Level.FINEST, "Relative path read from deployment descriptor: {0}", new Object[] {relativePath});
            urlAccessService.addRelative(relativePath);
        }

        // absolute paths
        l = el.getChildren("absolutePath");
        // Declared outside the loop so the catch clause can report the value that failed.
        String absolutePath = null;
        try {
            for (Iterator iterAbsolute = l.iterator(); iterAbsolute.hasNext();) {
                Element absoluteEl = (Element) iterAbsolute.next();
                absolutePath = absoluteEl.getTextTrim();
                if (absolutePath == null)
                    throw new IlpDeploymentParsingException(
                            "Missing path attribute in <absolute>");

                // Each absolutePath must parse as a complete URL. The first malformed one stops
                // the loop, and the paths added before it stay registered.
                URL abs = new URL(absolutePath);
                logger.log(Level.FINEST, "Absolute path read from deployment descriptor: " + abs);
                urlAccessService.addAbsolute(abs);
            }
        } catch (MalformedURLException e) {
            throw new IlpDeploymentParsingException("Malformed URL ("
                    + absolutePath + ") in absolute path");
        }
    }

    /**
     * Each file element is parsed in document order by its own IlpClassManagerLoader. Every loader
     * fills the same classManager, using the given converter and URL access service.
     */
    protected void handleClassManager(Element el,
            IlpURLAccessService urlAccessService, IlpMutableClassManager classManager,
            IlpTypeConverter converter) throws IlpDeploymentParsingException {
        // files

        List l = el.getChildren("file");
        for (Iterator iterFile = l.iterator(); iterFile.hasNext();) {
            Element fileElement = (Element) iterFile.next();
            String fileName = fileElement.getTextTrim();
            if (fileName == null)
                throw new IlpDeploymentParsingException("Missing content in "
                        + el.getName());
            IlpClassManagerLoader loader;
            try {
                loader = new IlpClassManagerLoader(fileName, classManager,
                        converter, urlAccessService);
                loader.parse();
            } catch (SAXException e) {
                // The message names the enclosing element rather than the failing file, and the
                // underlying SAX or IO detail is not included.
                throw new IlpDeploymentParsingException(
                        "SAX Exception while loading classes from "
                                + el.getName());
            } catch (IOException e) {
                throw new IlpDeploymentParsingException(
                        "IO Exception while loading classes from "
                                + el.getName());
            }
        }
    }

    /**
     * Loads each module element's text as a style module, in document order, into the given style
     * manager.
     */
    protected void handleStyleManager(Element el, IlpURLAccessService accessService, IlpStyleManager styleManager)
            throws IlpDeploymentParsingException {

        List l = el.getChildren("module");
        for (Iterator iterModule = l.iterator(); iterModule.hasNext();) {
            Element moduleElement = (Element) iterModule.next();
            String moduleName = moduleElement.getTextTrim();
            if (moduleName == null)
                throw new IlpDeploymentParsingException("Missing module in "
                        + el.getName());
            logger.log(Level.CONFIG, "Loading style module: {0}", new Object[] {moduleName});
            styleManager.loadStyleModule(moduleName);
        }
    }

    /**
     * All three children are checked for presence before any value is parsed. Text that is not a
     * whole number makes Integer.parseInt throw NumberFormatException, which is unchecked and
     * leaves parse without being wrapped.
     */
    protected void handleBlinkingManager(Element el,
            IlpBlinkingManager blinkingManager)
            throws IlpDeploymentParsingException {
        String s = el.getChildTextTrim("onPeriod");
        if (s == null)
            throw new IlpDeploymentParsingException(
                    "Missing onPeriod attribute in <BlinkingManager>");
        String s2 = el.getChildTextTrim("offPeriod");
        if (s2 == null)
            throw new IlpDeploymentParsingException(
                    "Missing offPeriod attribute in <BlinkingManager>");
        String s3 = el.getChildTextTrim("coalesceTime");
        if (s3 == null)
            throw new IlpDeploymentParsingException(
                    "Missing coalesceTime attribute in <BlinkingManager>");
        int onPeriod = Integer.parseInt(s);
        int offPeriod = Integer.parseInt(s2);
        int coalesceTime = Integer.parseInt(s3);
        // The setters run only after all three values have parsed, so a bad value leaves the
        // blinking manager unchanged rather than partly updated. The numbers are passed through as
        // read, without range checks.
        blinkingManager.setOnPeriod(onPeriod);
        blinkingManager.setOffPeriod(offPeriod);
        blinkingManager.setCoalesceTime(coalesceTime);
    }


}
