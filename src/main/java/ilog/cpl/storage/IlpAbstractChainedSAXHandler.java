/*
 * Forwards the logger, locator and XML reader lookups to a parent handler, so the parent field
 * must be set before any of them is called.
 */
package ilog.cpl.storage;

import ilog.cpl.util.logging.Logger;

import org.xml.sax.Locator;
import org.xml.sax.XMLReader;

public abstract class IlpAbstractChainedSAXHandler
        extends IlpAbstractSAXHandler
{
    protected IlpAbstractSAXHandler parent;

    public Logger getLogger() { return parent.getLogger(); }

    public Locator getLocator() { return parent.getLocator(); }

	public XMLReader getXMLReader() { return parent.getXMLReader();	}
}
