package ilog.tgo.model;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A factory for Shelf Item Position SAX Handler and SAX Outputter.
 */
public class IltShelfItemPositionSAXInfo implements IlpSAXSerializable {

	/**
	 * SAX Support. Returns an instance of the SAX Attribute Handler for a Shelf Item Position.
	 */
	public IlpSAXAttributeValueHandler getSAXHandler() {
		// A new handler is returned on every call, because the handler keeps the values it has
		// parsed so far as state.
		return new IlpSAXShelfItemHandler();
	}

	/**
	 * SAX Support. Prints the shelf item position contained in "object" to "handler".
	 * @param object The object to output. It expects this object to be an {@link ilog.tgo.model.IltShelfItemPosition}.
	 * @param info The type converter to convert the attribute's components.
	 * @param handler The ContentHandler to handle the SAX events.
	 */
	public void output(Object object, IlpTypeConverter info, ContentHandler handler) throws SAXException {
		IltShelfItemPosition item = (IltShelfItemPosition)object;

		// Writes the elements xIndex, xSpan, yIndex, ySpan. The handler matches them by name, so
		// their order does not matter when reading.
		IlpSAXSupport.OutputFloat("xIndex", item.getXIndex(), handler);
		IlpSAXSupport.OutputFloat("xSpan", item.getXSpan(), handler);
		IlpSAXSupport.OutputFloat("yIndex", item.getYIndex(), handler);
		IlpSAXSupport.OutputFloat("ySpan", item.getYSpan(), handler);
	}

	/**
	 * A SAX Attribute Handler for a Shelf Item Position
	 */
	 public static class IlpSAXShelfItemHandler extends IlpSAXAttributeValueHandler {
        
        /**
         * SAX parsing variable.
         */
        protected int xIndex;
        /**
         * SAX parsing variable.
         */
        protected float xSpan;
        /**
         * SAX parsing variable.
         */
        protected int yIndex;
        /**
         * SAX parsing variable.
         */
        protected float ySpan;

        /**
         * SAX Handler
         */
         public void startElement(String namespaceURI,
                                  String localName,
                                  String rawName,
                                  Attributes atts) throws SAXException {

            // Resets to index 0 and span 1 when the outer element opens. A value missing from the
            // input then takes this default instead of the value left from the previous item.
            if (localName.equals(finalTag)) {
               xIndex = 0;
               yIndex = 0;
               xSpan = 1.0f;
               ySpan = 1.0f;
            }

            super.startElement(namespaceURI, localName, rawName, atts);
         }

        /**
         * SAX Handler
         */
         public void endElement(String namespaceURI,
                                String localName,
                                String rawName) throws SAXException {

            if (localName.equals("xIndex")) {
               // Float.parseFloat throws NumberFormatException on text that is
               // not a number. Element names other than these four are ignored here.
               xIndex = (int)Float.parseFloat(getContent());
            } else if (localName.equals("xSpan")) {
               xSpan = Float.parseFloat(getContent());
            } else if (localName.equals("yIndex")) {
               yIndex = (int)Float.parseFloat(getContent());
            } else if (localName.equals("ySpan")) {
               ySpan = Float.parseFloat(getContent());
            }

            super.endElement(namespaceURI, localName, rawName);
         }

        /**
         * Returns the shelf item position.
         * @return the shelf item position
         */
         protected Object getAttributeValue() {
             // Builds the position from the values parsed since the outer element opened, or from
             // the defaults where no value was seen.
             return new IltShelfItemPosition(xIndex, yIndex, xSpan, ySpan);
         }

    }
}
