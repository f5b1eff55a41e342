/*
 * Builds a JDOM document from whatever input the storage adapter hands back, using a SAX builder
 * configured from the chosen driver class and the validation flag. Callers set the adapter, and
 * optionally the driver and validation flag, before createDocument. The built document is
 * returned, not stored, so getDocument only reflects what a subclass puts in the document field.
 */
package ilog.cpl.storage;

import ilog.cpl.service.IlpContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class must be extended in order to
 * read a persistent file and create an in-memory representation
 * of the contents.
 * 
 */
public abstract class IlpAbstractReader
	extends IlpAbstractElementReader
{    
    /**
     * While no adapter is set, createDocument finds no source and returns null.
     */
    protected IlpStorageAdapter adapter = null;
	protected Document document = null;
    protected boolean validation = true;
    
    public static final String XERCES_SAX_DRIVER ="org.apache.xerces.parsers.SAXParser";
    public static final String CRIMSON_SAX_DRIVER = "org.apache.crimson.parser.XMLReaderImpl";
    
    /**
     * Starts as the Xerces parser class; setSAXDriver may replace it with the Crimson name or any
     * other XMLReader class name.
     */
    protected String saxDriver = XERCES_SAX_DRIVER;
    
    public IlpAbstractReader()
    {
        super(null);
    }
    
    public IlpAbstractReader(IlpContext context)
    {
        super(context);  
    }
    
    public void setSAXDriver(String saxDriver)
    {
        this.saxDriver = saxDriver;
    }

    public void setAdapter(IlpStorageAdapter adapter)
	{
		this.adapter = adapter;
	}

	public IlpStorageAdapter getAdapter()
	{
		return adapter;
	}
	
	public Document getDocument()
	{
		return document;
	}
	
	/**
	 * Returns a JDOM deep copy; while the document field is null this throws NullPointerException.
	 */
	public Document getDocumentClone()
	{
		return (Document) getDocument().clone();
	}
    
    public void setValidation(boolean validation) {
        this.validation = validation;
    }
	
	/**
	 * Constructs a JDOM Document object for the XML to read in.
	 * 
	 * @return an instance of type Document
	 * @throws IOException if an error occurs while building the document
	 */
	public Document createDocument() throws IOException
	{
        // The second argument turns validation on at construction; setValidation below then
        // applies the flag.
        SAXBuilder sax = new SAXBuilder(saxDriver, true);
        // With a context, external entities are resolved through its URL access service; otherwise
        // the builder's default resolution applies.
        if (context != null)
            sax.setEntityResolver(new IlpEntityResolver(context.getURLAccessService()));
        sax.setValidation(validation);
        // Schema validation follows the same flag as DTD validation.
        sax.setFeature("http://apache.org/xml/features/validation/schema", validation);
		
		// This local shadows the field, which this method never sets.
		Document document = null;
        
		try
        {
			Object source = null;
            
            // A locale is passed only when there is a context; an adapter without a context is
            // asked with a null locale.
            if (context != null && adapter != null) {
                source = adapter.getInputSource(context.getLocale());
            } else if (adapter != null) {
                source = adapter.getInputSource(null);
            }
            
            // Only File, InputStream, Reader and URL sources are handled; any other type leaves
            // the result null.
            if (source != null && source instanceof File)
				document = sax.build((File) source);
			else if (source != null && source instanceof InputStream)
			{
				InputStream in = (InputStream) source;
                // Rewinds to the stream's last mark so a stream already read can be parsed again;
                // a stream without mark support may throw IOException here.
                in.reset();
				document = sax.build(in);
			}
			else if (source != null && source instanceof Reader)
			{
				Reader reader = (Reader) source;
                reader.reset();
				document = sax.build(reader);
			}
            else if (source != null && source instanceof URL)
                document = sax.build((URL) source);
		}
        catch(JDOMException e)
        {
			// Only the message is carried over, so the JDOM exception is not kept as the cause.
			throw new IOException(e.getMessage());
		}
        
		return document;
	}
	
}
