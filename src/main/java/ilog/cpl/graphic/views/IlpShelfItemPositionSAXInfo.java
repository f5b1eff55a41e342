/*
 * Writes an IlpShelfItemPosition to SAX as four child elements (xIndex, yIndex, xSpan, ySpan) and
 * reads it back through a handler that collects those same elements. The handler resets its fields
 * to defaults when its final tag opens, parses each child's text when that child closes, and
 * builds a new position from the collected values when asked for the result.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Provides information to read and write the Shelf Item Positions
 */
public class IlpShelfItemPositionSAXInfo implements IlpSAXSerializable {

    /**
     *
     * @return The handler for the Shelf Item Position.
     */
    public IlpSAXAttributeValueHandler getSAXHandler() {
	return new IlpSAXShelfItemHandler();
    }

    public void output(Object item, IlpTypeConverter typeConverter, ContentHandler out)
	throws SAXException {
	// The cast throws ClassCastException if the item is not an IlpShelfItemPosition.
	IlpShelfItemPosition position = (IlpShelfItemPosition)item;
	IlpSAXSupport.OutputInt("xIndex", position.getXIndex(), out);
	IlpSAXSupport.OutputInt("yIndex", position.getYIndex(), out);
	IlpSAXSupport.OutputFloat("xSpan", position.getXSpan(), out);
	IlpSAXSupport.OutputFloat("ySpan", position.getYSpan(), out);
    }

    public static class IlpSAXShelfItemHandler extends IlpSAXAttributeValueHandler {

	protected int slotX, slotY;
	protected float spanX, spanY;

	public void startElement(String nsURI, String localName,
				 String qName, Attributes attributes) throws SAXException {
	    // These defaults match the no-argument constructor (index 0,0 and span 1,1), so a missing
	    // child element keeps its default, and values from an earlier element do not carry over.
	    if (localName.equals(finalTag)) {
		slotX = slotY = 0;
		spanX = spanY = 1;
	    }
	    // Handle nested tags in this environment.
	    super.startElement(nsURI, localName, qName, attributes);
	}

	public void endElement(String nsURI, String localName,
			       String qName) throws SAXException {
	    // For each child tag, set the corresponding variables.
	    if (localName.equals("xIndex")) {
		// Integer.parseInt and Float.parseFloat throw NumberFormatException on empty or
		// non-numeric content.
		slotX = Integer.parseInt(getContent());
	    }
	    if (localName.equals("yIndex")) {
		slotY = Integer.parseInt(getContent());
	    }
	    if (localName.equals("xSpan")) {
		spanX = Float.parseFloat(getContent());
	    }
	    if (localName.equals("ySpan")) {
		spanY = Float.parseFloat(getContent());
	    }
	    // Handle nested tags in this environment.
	    super.endElement(nsURI, localName, qName);
	}

	protected Object getAttributeValue() {
	    // For example, xIndex 2 and xSpan 1.5 with no yIndex or ySpan gives (2, 0, 1.5, 1).
	    return new IlpShelfItemPosition(slotX, slotY, spanX, spanY);
	}
    }

}
