/*
 * Base SAX handler that buffers character data, keeps a bit set of parse state, and routes parser
 * warnings, errors and log messages to a logger that subclasses supply together with the locator
 * and reader. Character data accumulates across callbacks until clearContent, so a subclass reads
 * getContent for an element and clears it before the next one. ignoreUntil hands skipping of a
 * subtree to one lazily made ignore handler.
 */
package ilog.cpl.storage;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.CharArrayWriter;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A base class that all CPL SAX handlers should subclass
 */
public abstract class IlpAbstractSAXHandler
	extends DefaultHandler
{
	
	private CharArrayWriter content = new CharArrayWriter();
	/**
	 * Bit flags: setState ORs bits in, removeState masks them out. Example: state 1, setState(2)
	 * gives 3, checkState(2) is true, removeState(1) leaves 2.
	 */
	private int state;
	protected IlpSAXIgnoreHandler ignoreHandler;

	protected int getState() { return state; }
	
	protected void setState(int nbits) { state |= nbits; }
	
	protected void removeState(int nbits) { state &= ~nbits; }
	
	protected void clearState() { state = 0; }
	
	protected boolean checkState(int nbits) { return (state & nbits) != 0; }
    
	public void characters(char[] ch, int start, int length)
		throws SAXException
	{
		content.write(ch, start, length);
	}

	/**
	 * Trimmed, so whitespace-only text gives an empty string.
	 */
	public String getContent() { return content.toString().trim(); }

	public void clearContent() { content.reset(); }
	
	abstract public Logger getLogger();

    abstract public Locator getLocator();
	
	abstract public XMLReader getXMLReader();
	
	public void ignoreUntil(String elementToken, String elementName)
	{		
		logIgnoreElement(elementToken, elementName);
		
		// Created once and reused for every later ignore.
		if (ignoreHandler == null)
			ignoreHandler = new IlpSAXIgnoreHandler();
		
		ignoreHandler.ignore(this, elementToken);
	}
   
    public void warning(SAXParseException e) {
        processSAXParseException(e, Level.WARNING);
    }
	/**
	 * Recoverable errors are logged at WARNING like warnings and not thrown, so parsing goes on.
	 */
	public void error(SAXParseException e) {
        processSAXParseException(e, Level.WARNING);
    }
    
	/**
	 * Logged at SEVERE and not rethrown here.
	 */
	public void fatalError(SAXParseException e) throws SAXException	{
        processSAXParseException(e, Level.SEVERE);
    }
	
    protected void processSAXParseException(SAXParseException e, Level level)
    {
        if (getLogger().isLoggable(level))
        {
            Object[] params = { e.getPublicId(), new Integer(e.getLineNumber()), new Integer(e.getColumnNumber()), e.getMessage() };
            getLogger().log(level, "SAX Exception during parsing (element: \"{0}\", line: {1}, col: {2}): {3}", params);
        }
    }
    
	protected void throwSAXParseException(String message)
	throws SAXParseException
	{
		throw new SAXParseException(message, getLocator());
	}
	
	protected void logIgnoreElement(String elementTag, String elementName) {
		Object[] params = { elementTag, elementName };
		// In the message, {0}, {1} and {2} are the line, column and public id that log prepends;
		// {3} is the tag and {4} the name.
		log(Level.WARNING, "Ignoring element \"{3}\" (line: {0}, col: {1}) {4}", params);
	}
	
	protected void log(Level level, String message, Object[] params) {
		if (getLogger().isLoggable(level)) {
			// Three leading slots hold locator data, then the caller's params; two params give an
			// array of five.
			Object[] logParams = new Object[3 + (params == null ? 0 : params.length)];
			logParams[0] = new Integer(getLocator().getLineNumber());
			logParams[1] = new Integer(getLocator().getColumnNumber());
			logParams[2] = getLocator().getPublicId();
			if ((params != null) && (params.length != 0))
			    System.arraycopy(params, 0, logParams, 3, params.length);
			getLogger().log(level, message, logParams);
		}
	}
	
}
