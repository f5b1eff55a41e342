/*
 * Supplies a handler that turns the points read from SAX into an IlpGeographicPolyline; writing
 * comes from the parent class.
 */
package ilog.cpl.network;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;

public class IlpGeographicPolylineSAXInfo extends IlpGeographicPolyPointsSAXInfo
{

    public static class IlpSAXPolylineHandler extends IlpSAXPolyPointsHandler
    {

        protected Object getAttributeValue()
        {
            // The elements are copied into a typed array because toArray() returns Object[]; an
            // empty point list makes the polyline constructor throw.
            IlpGeographicPosition positions[] = new IlpGeographicPosition[this.positions.size()];
            System.arraycopy(this.positions.toArray(), 0, positions, 0, this.positions.size());
            return new IlpGeographicPolyline(positions);
        }

        public IlpSAXPolylineHandler()
        {
        }
    }


    public IlpGeographicPolylineSAXInfo()
    {
    }

    public IlpSAXAttributeValueHandler getSAXHandler()
    {
        return new IlpSAXPolylineHandler();
    }
}
