/*
 * Loads class definitions into a mutable class manager by parsing an XML file located through the
 * URL access service. parse builds a class handler from the manager and type converter, passes the
 * cached reader to its readClasses, then parses the file's URL. Parser setup failures become
 * SAXException, and each failure is logged at FINE before it propagates.
 */
package ilog.cpl.storage;

import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.service.IlpURLAccessService;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IlpClassManagerLoader
{
    protected String uri;
    protected IlpMutableClassManager classManager;
    protected IlpTypeConverter typeConverter;
    protected IlpURLAccessService urlAccessService;
    protected XMLReader xmlReader;

    static Class loaderClass;
    /**
     * The class is loaded by name once and cached in loaderClass; its name becomes the logger
     * name.
     */
    protected static Logger LOGGER    = Logger.getLogger((loaderClass==null?(loaderClass=classForName("ilog.cpl.storage.IlpClassManagerLoader")):loaderClass).getName());

    public IlpClassManagerLoader(String uri,
                                 IlpMutableClassManager classManager,
                                 IlpTypeConverter typeConverter,
                                 IlpURLAccessService urlAccessService)
    {
        this.typeConverter = typeConverter;
        this.urlAccessService = urlAccessService;
        this.uri = uri;
        this.classManager = classManager;
    }
    
    public URL getURL()
    {
    	// Resolves the uri through the URL access service on every call.
    	return urlAccessService.getFileLocation(uri);
    }

    /**
     * Created once and shared; synchronized so concurrent first calls build only one. It
     * validates, is namespace aware, checks XML Schema, and resolves entities through the URL
     * access service.
     */
    public synchronized XMLReader getXMLReader()
    throws SAXException,
           ParserConfigurationException
    {
        if (xmlReader == null)
        {
            SAXParserFactory sf = SAXParserFactory.newInstance();
            sf.setValidating(true);
            sf.setNamespaceAware(true);
            sf.setFeature("http://apache.org/xml/features/validation/schema", true);
            xmlReader = sf.newSAXParser().getXMLReader();
            xmlReader.setEntityResolver(new IlpEntityResolver(urlAccessService));
        }
        return xmlReader;
    }

    public void parse()
    throws IOException,
           SAXException
    {
		try
		{
			IlpSAXClassHandler classHandler = new IlpSAXClassHandler(classManager, typeConverter);

			LOGGER.log(Level.CONFIG,
                       "Loading classes from: {0}",
                       new Object[]{getURL()});
            // The handler must receive the reader before parsing starts so the parse events reach
            // it.
            classHandler.readClasses(getXMLReader());
			getXMLReader().parse(getURL().toString());
		}
		catch(FactoryConfigurationError e)
		{
			LOGGER.log(Level.FINE, "Can not get SAX parser", e);
			// FactoryConfigurationError is an Error; its wrapped exception is rethrown inside a
			// SAXException.
			throw new SAXException(e.getException());
		}
		catch(ParserConfigurationException e)
		{
			LOGGER.log(Level.FINE, "Can not get SAX parser", e);
			throw new SAXException(e);
		}
		catch(SAXException e)
		{
			LOGGER.log(Level.FINE, "Can not load XML file from uri " + uri, e);
			throw e;
		}
		catch(IOException e)
		{
			LOGGER.log(Level.FINE, "Can not load XML file from uri " + uri, e);
			throw e;
		}
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failure surfaces while the
     * class initializes.
     */
    static Class classForName(String x){try{return Class.forName(x);}catch(ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}}
}
