/*
 * Writes an IlpPoint as two float elements, x and y, and reads them back. output writes the
 * coordinates, while the handler from getSAXHandler stores x and y as their end tags arrive and
 * builds a new point from them. Each call to getSAXHandler returns a fresh handler, so handlers
 * share no parse state.
 */
package ilog.cpl.graphic;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class IlpPointSAXInfo implements IlpSAXSerializable {
    
    /**
     * Returns the IlpSAXAttributeValueHandler responsible for reading the attribute.
     */
    public IlpSAXAttributeValueHandler getSAXHandler() {
        return new IlpSAXPointHandler();
    }
    
    /**
     * Writes the value to the serializer.
     * @param value The attribute value to write.
     * @param converter
     * @param out The serializer.
     */
    public void output (Object value, IlpTypeConverter converter, ContentHandler out) throws SAXException {
        IlpPoint p = (IlpPoint) value;
        IlpSAXSupport.OutputFloat("x", p.x,out);
        IlpSAXSupport.OutputFloat("y", p.y,out);
    }
    
    /**
     * The SAX handler for an IlpPoint.
     */
    public static class IlpSAXPointHandler extends IlpSAXAttributeValueHandler {
        
        protected float x,y;
        
        public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Both coordinates are reset to 0 when the finalTag element starts, so a missing x or
            // y child reads as 0 rather than a value left over from an earlier point.
            if (localName.equals(finalTag))
                x=y=0;
            super.startElement(uri,localName,qName,attributes);
            
        }
        
        public void endElement (String uri, String localName, String qName) throws SAXException {
            // Non-numeric x or y text makes parseFloat throw NumberFormatException.
            if (localName.equals("x"))
                x = java.lang.Float.parseFloat(getContent());
            if (localName.equals("y"))
                y = java.lang.Float.parseFloat(getContent());
            super.endElement(uri,localName,qName);
        }
        
        protected Object getAttributeValue() {
            return new IlpPoint(x,y);
        }
        
        
    }
}
