/*
 * Writes a geographic position as two string elements, latitude and longitude, and reads it back
 * with a handler that keeps the text of those elements and builds an IlpGeographicPosition from
 * them. getSAXHandler returns a new handler on each call, so each parse keeps its latitude and
 * longitude separate.
 */
package ilog.cpl.network;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/** An implementation of the IlpSAXSerializable interface for geographic positions.
 */
public class IlpGeographicPositionSAXInfo implements IlpSAXSerializable {
    public static class IlpSAXGeographicPositionHandler
        extends IlpSAXAttributeValueHandler
    {
        protected String latitude;
        protected String longitude;

        @Override
        public void startElement(String uri,
                                 String lname,
                                 String qname,
                                 Attributes attrs) throws SAXException
        {
            // Clearing both values when the enclosing element starts means a value from an earlier
            // position can't carry over; a position missing one element gets null for it.
            if (lname.equals(finalTag)) {
                latitude = null;
                longitude = null;
            }
            super.startElement(uri,lname,qname,attrs);
        }

        @Override
        public void endElement(String uri,
                               String lname,
                               String qname) throws SAXException
        {
            // The element text is read before calling the superclass, while getContent still holds
            // this element's text.
            if (lname.equals("latitude")) {
                latitude = getContent();
            }
            if (lname.equals("longitude")) {
                longitude = getContent();
            }
            super.endElement(uri,lname,qname);
        }

        @Override
        protected Object getAttributeValue() {
            // Either argument may be null if its element was absent from the input.
            return new IlpGeographicPosition(latitude,longitude);
        }
    }

    @Override
    public IlpSAXAttributeValueHandler getSAXHandler() {
        return new IlpSAXGeographicPositionHandler();
    }

    @Override
    public void output(Object object,
                       IlpTypeConverter typeConverter,
                       ContentHandler out) throws SAXException
    {
        // The cast throws ClassCastException for any object that is not an IlpGeographicPosition.
        IlpGeographicPosition pos = (IlpGeographicPosition)object;
        IlpSAXSupport.OutputString("latitude",pos.getLatitude(),out);
        IlpSAXSupport.OutputString("longitude",pos.getLongitude(),out);
    }
}
