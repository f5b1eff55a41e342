/*
 * Writes a geographic shape to SAX as one point element per position, each holding a latitude and
 * a longitude child, and reads that same layout back. The nested handler gathers positions from
 * the start of its final tag through the end of each point element. Subclasses build the concrete
 * shape from the gathered list in getAttributeValue. Each subclass pairs a handler with the shape
 * type it creates.
 */
package ilog.cpl.network;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public abstract class IlpGeographicPolyPointsSAXInfo
    implements IlpSAXSerializable
{

    public IlpGeographicPolyPointsSAXInfo()
    {
    }

    /**
     * Loops up to getNumberOfPoints rather than over the array, so exactly the points the subclass
     * reports are written.
     */
    public void output(Object value, IlpTypeConverter converter, ContentHandler output)
        throws SAXException
    {
        IlpGeographicPolyPoints absValue = (IlpGeographicPolyPoints)value;
        for(int idx = 0; idx < absValue.getNumberOfPoints(); idx++)
        {
            IlpGeographicPosition pos = absValue.getPosition(idx);
            output.startElement("", "point", "point", EMPTY_ATTRS);
            IlpSAXSupport.OutputString("latitude", pos.getLatitude(), output);
            IlpSAXSupport.OutputString("longitude", pos.getLongitude(), output);
            output.endElement("", "point", "point");
        }

    }

    public abstract IlpSAXAttributeValueHandler getSAXHandler();

    public static abstract class IlpSAXPolyPointsHandler extends IlpSAXAttributeValueHandler
    {

        protected String latitude;
        protected String longitude;
        protected List positions = new ArrayList();

        public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException
        {
            // Starting the element named by finalTag begins a new value, so positions left over
            // from a previous value are dropped.
            if(localName.equals(finalTag))
                positions.clear();
            if(localName.equals("point"))
            {
                // Resetting both means a point missing a child gets null for it instead of the
                // previous point's value.
                latitude = null;
                longitude = null;
            }
            super.startElement(uri, localName, qName, atts);
        }

        public void endElement(String uri, String localName, String qName)
            throws SAXException
        {
            // Child content is taken when each child ends, and a point ends after its children, so
            // both values are set before the position is built, whatever order the children come
            // in.
            if(localName.equals("latitude"))
                latitude = getContent();
            else
            if(localName.equals("longitude"))
                longitude = getContent();
            else
            if(localName.equals("point"))
                positions.add(new IlpGeographicPosition(latitude, longitude));
            // The superclass is called after the local handling, so the content read above is
            // still the child's content.
            super.endElement(uri, localName, qName);
        }

        protected abstract Object getAttributeValue();

        public IlpSAXPolyPointsHandler()
        {
        }
    }

}
