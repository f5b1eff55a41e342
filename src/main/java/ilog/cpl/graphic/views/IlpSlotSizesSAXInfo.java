/*
 * Writes IlpSlotSizes to SAX as a "height" element and then a "width" element, each holding an
 * integer array written by IlpSAXArrayWriter, and reads it back with a handler. When the handler
 * meets either tag, it hands the nested array content to an IlpSAXArrayHandler, whose result
 * callback stores the parsed array. When the result is requested, any array not read becomes an
 * empty one before the IlpSlotSizes is built.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.storage.IlpSAXArrayHandler;
import ilog.cpl.storage.IlpSAXArrayWriter;
import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Provides information to read and write IlpSlotSizes.
 */
public class IlpSlotSizesSAXInfo implements IlpSAXSerializable {

    /**
     * @return The handler dedicated to IlpSlotSizes.
     */
    public IlpSAXAttributeValueHandler getSAXHandler() {
	return new IlpSAXSlotSizesHandler();
    }

    public void output(Object item, IlpTypeConverter typeConverter, ContentHandler out)
	throws SAXException {
	// The cast throws ClassCastException if the item is not an IlpSlotSizes.
	IlpSlotSizes sizes = (IlpSlotSizes)item;
	// The sizes are stored as array of integers.
	out.startElement("", "height", "height", EMPTY_ATTRS);
	// One writer serves both arrays, each wrapped in its own element.
	IlpSAXArrayWriter writer = new IlpSAXArrayWriter(typeConverter);
	// Heights are written before widths, but the reader matches elements by tag name, so either
	// order reads back correctly.
	writer.outputArray(sizes.getHeights(), Integer.class, out);
	out.endElement("", "height", "height");
	out.startElement("", "width", "width", EMPTY_ATTRS);
	writer.outputArray(sizes.getWidths(), Integer.class, out);
	out.endElement("", "width", "width");
    }

    public static class IlpSAXSlotSizesHandler extends IlpSAXAttributeValueHandler {

	protected int[] widths = null;
	protected int[] heights = null;

	protected boolean inWidth = false;
	protected boolean inHeight = false;
	protected IlpSAXArrayHandler arrayHandler = new IlpSAXArrayHandler();

	/**
	 * Called by arrayHandler with the parsed array; the cast to int[] matches the Integer.TYPE
	 * element type passed to readValue.
	 */
	ResultHandler widthsHandler = new ResultHandler() {
	    public void setAttributeValue(Object value) {
		widths = (int[])value;
	    }
	};
	ResultHandler heightsHandler = new ResultHandler() {
	    public void setAttributeValue(Object value) {
		heights = (int[])value;
	    }
	};

	public void startElement(String nsURI, String localName,
				 String qName, Attributes attributes) throws SAXException {
	    // For each child tag, set the corresponding variables.
	    if (localName.equals(finalTag)) {
		// Clearing both arrays at the start of the final tag keeps arrays from an earlier element
		// from being reused.
		widths = null;
		heights = null;
	    }
	    else if (localName.equals("width")) {
		inWidth = true;
		arrayHandler.readValue(this, widthsHandler, Integer.TYPE, typeConverter);
	    }
	    else if (localName.equals("height")) {
		inHeight = true;
		arrayHandler.readValue(this, heightsHandler, Integer.TYPE, typeConverter);
	    }

	    // Handle nested tags in this environment.
	    super.startElement(nsURI, localName, qName, attributes);
	}

	public void endElement(String nsURI, String localName,
				   String qName) throws SAXException {
	    if (localName.equals("width")) {
		inWidth = false;
	    }
	    else if (localName.equals("height")) {
		inHeight = false;
	    }
	    // Handle nested tags in this environment.
	    super.endElement(nsURI, localName, qName);
	}

	protected Object getAttributeValue() {
	    // The IlpSlotSizes constructor throws IllegalArgumentException on null, so an absent
	    // "width" or "height" element yields a zero-length array instead.
	    widths = (widths != null) ? widths : new int[0];
	    heights = (heights != null) ? heights : new int[0];
	    return new IlpSlotSizes(widths, heights);
	}
    }

}
