/*
 * Fills a mutable data source by parsing XML with a validating SAX reader and a data handler. The
 * input is either a URI resolved through the data source's context or a ready InputSource. The
 * identifier factory, root parent id and buffering flag are read only when parse runs, so their
 * setters must be called before it. Each parse builds a new handler, installs it on the one cached
 * reader and parses; setup failures become SAXException, and each failure is logged at FINE.
 */
package ilog.cpl.storage;

import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.datasource.IlpMutableDataSource;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IlpDataSourceLoader
{
    protected InputSource inputSource;
    protected IlpMutableDataSource dataSource;
    protected XMLReader xmlReader;
    protected IlpIdentifierFactory identifierFactory;
    /**
     * Handed to the handler for top-level objects; null unless set.
     */
    protected Object parentIdOfRootObjects;
    /**
     * On by default and passed unchanged to the handler.
     */
    protected boolean buffering = true;
    
    static Class loaderClass;
    protected static Logger LOGGER    = Logger.getLogger((loaderClass==null?(loaderClass=classForName("ilog.cpl.storage.IlpDataSourceLoader")):loaderClass).getName());

    public IlpDataSourceLoader(String uri,
                               IlpMutableDataSource dataSource)
    throws FileNotFoundException
    {
        this.dataSource = dataSource;
        // Needs a data source with a context; an unresolved uri fails here with
        // FileNotFoundException rather than at parse time.
        URL url = dataSource.getContext().getURLAccessService().getFileLocation(uri);
        if (url == null)
        {
            throw new FileNotFoundException(uri + " not found");
        }
        // Uses the URL string as system id; the parser opens it during parse.
        inputSource = new InputSource(url.toString());
    }
    
    public IlpDataSourceLoader(InputSource inputSource,
                               IlpMutableDataSource dataSource)
    {
        this.dataSource = dataSource;
        this.inputSource = inputSource;
    }

    /**
     * Built once with the same settings as the class loader's reader; entities resolve through the
     * data source context's URL access service.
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
            xmlReader.setEntityResolver(new IlpEntityResolver(dataSource.getContext().getURLAccessService()));
        }
        return xmlReader;
    }
    
    public void setIdentifierFactory(IlpIdentifierFactory identifierFactory)
    {
        this.identifierFactory = identifierFactory;
    }

    public IlpIdentifierFactory getIdentifierFactory()
    {
        return identifierFactory;
    }
    
    public void setParentIdOfRootObjects(Object parentId)
    {
        this.parentIdOfRootObjects = parentId;
    }

    public Object getParentIdOfRootObjects()
    {
        return parentIdOfRootObjects;
    }
    
    public void setBuffering(boolean buffering)
    {
        this.buffering = buffering;
    }

    public boolean getBuffering()
    {
        return buffering;
    }

    public InputSource getInputSource()
    {
        return inputSource;
    }
    
    public void parse()
    throws IOException,
           SAXException
    {
        try
        {
            // The handler also receives the reader and this class's logger.
            IlpSAXDataHandler handler = new IlpSAXDataHandler(dataSource,
                                                              getXMLReader(),
                                                              getIdentifierFactory(),
                                                              getParentIdOfRootObjects(),
                                                              getBuffering(),
                                                              LOGGER);
            // The content handler is replaced on each parse; because the one reader is shared, a
            // parse must finish before another starts on this loader.
            getXMLReader().setContentHandler(handler);
            getXMLReader().parse(getInputSource());
        }
        catch(FactoryConfigurationError e)
        {
            LOGGER.log(Level.FINE, "Can not get SAX parser", e);
            // The error's wrapped exception is rethrown inside a SAXException.
            throw new SAXException(e.getException());
        }
        catch(ParserConfigurationException e)
        {
            LOGGER.log(Level.FINE, "Can not get SAX parser", e);
            throw new SAXException(e);
        }
        catch(SAXException e)
        {
            LOGGER.log(Level.FINE, "Can not load XML file", e);
            throw e;
        }
        catch(IOException e)
        {
            LOGGER.log(Level.FINE, "Can not load XML file", e);
            throw e;
        }
    }
    static Class classForName(String x){try{return Class.forName(x);}catch(ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}}
}
