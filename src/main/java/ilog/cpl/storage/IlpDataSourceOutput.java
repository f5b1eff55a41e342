/*
 * Serializes a data source, one object hierarchy, or a single object as a cplData XML document by
 * sending SAX events to a content handler. The handler is either given or built lazily around a
 * writer. Each output method wraps its body in startOutput and endOutput, and holds the data
 * source's monitor while the hierarchy or object writer walks it, so changes made under the same
 * lock wait until output ends.
 */
package ilog.cpl.storage;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.model.IlpObject;
import ilog.cpl.xml.output.ContentHandlerOutput;

import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class IlpDataSourceOutput
{
    protected Writer writer;
    protected ContentHandler contentHandler;
    protected IlpDataSource dataSource;
    protected IlpIdentifierFactory identifierFactory;
    /**
     * Read only when the handler is first built from the writer; changing it afterwards, or with a
     * supplied handler, has no effect.
     */
    protected boolean prettyPrint = true;

    public IlpDataSourceOutput(IlpDataSource dataSource, Writer writer)
    {
        this.dataSource = dataSource;
        this.writer = writer;
    }
    
    public IlpDataSourceOutput(IlpDataSource dataSource, ContentHandler contentHandler)
    {
        this.dataSource = dataSource;
        this.contentHandler = contentHandler;
    }
    
    public synchronized ContentHandler getContentHandler()
    {
        if (contentHandler == null)
        {
            // Only reached with the writer constructor; the handler is then kept for all later
            // output.
            contentHandler = new ContentHandlerOutput(writer,
                                                      prettyPrint ? 1 : 0,
                                                      '"');
        }
        return contentHandler;
    }

    public void setIdentifierFactory(IlpIdentifierFactory identifierFactory)
    {
        this.identifierFactory = identifierFactory;
    }

    public IlpIdentifierFactory getIdentifierFactory()
    {
        return identifierFactory;
    }

    public void setPrettyPrint(boolean prettyPrint)
    {
        this.prettyPrint = prettyPrint;
    }

    public boolean getPrettyPrint()
    {
        return prettyPrint;
    }

    public void outputDataSource()
    throws SAXException
    {
        startOutput();
        // One set is shared by every top-level call and checked before each, so any id the
        // hierarchy writer records there is not written again as a root.
        Set existingIds = new HashSet();
        synchronized(dataSource)
        {
                IlpSAXHierarchyWriter writer = new IlpSAXHierarchyWriter(dataSource,
                                                                         identifierFactory);
                // Iterates while holding the data source's lock, so the object list is walked
                // under the same monitor as the writes.
                Iterator iter = dataSource.getObjects().iterator();
                while (iter.hasNext())
                {
                    IlpObject object = (IlpObject) iter.next();
                    if (!existingIds.contains(object.getIdentifier()))
                    {
                        writer.outputHierarchy(object,
                                               getContentHandler(),
                                               existingIds);
                    }
                }
        }
        endOutput();
    }

    public void outputHierarchy(IlpObject topObject)
    throws SAXException
    {
        startOutput();
        synchronized(dataSource)
        {
            new IlpSAXHierarchyWriter(dataSource,
                                      identifierFactory).outputHierarchy(topObject,
                                                                         getContentHandler());
        }
        endOutput();
    }

    public void outputObject(IlpObject object)
    throws SAXException
    {
        startOutput();
        synchronized(dataSource)
        {
            new IlpSAXObjectWriter(dataSource,
                                   identifierFactory).outputAddObject(object,
                                                                      getContentHandler());
        }
        endOutput();
    }

    protected void startOutput()
    throws SAXException
    {
        AttributesImpl atts = new AttributesImpl();
        // Declares the xsi namespace and names data.xsd as the schema for the unqualified root.
        atts.addAttribute("xmlns", "xsi", "xmlns:xsi", "CDATA", "http://www.w3.org/2001/XMLSchema-instance");
        atts.addAttribute("xsi", "noNamespaceSchemaLocation", "xsi:noNamespaceSchemaLocation", "CDATA", "ilog/cpl/schema/data.xsd");
        // startDocument and the cplData start must precede all object output; endOutput closes
        // them in reverse order.
        getContentHandler().startDocument();
        getContentHandler().startElement("",
                                         "cplData",
                                         "cplData",
                                         atts);
    }

    protected void endOutput()
    throws SAXException
    {
        getContentHandler().endElement("",
                                       "cplData",
                                       "cplData");
        getContentHandler().endDocument();
    }
}
