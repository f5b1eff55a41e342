/*
 * Supplies a handler that turns the points read from SAX into an IlpGeographicPolygon; writing
 * comes from the parent class.
 */
package ilog.cpl.network;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;

public class IlpGeographicPolygonSAXInfo extends IlpGeographicPolyPointsSAXInfo
{

    public static class IlpSAXPolygonHandler extends IlpSAXPolyPointsHandler
    {

        protected Object getAttributeValue()
        {
            // toArray() returns Object[], so the elements are copied into a typed array before the
            // polygon constructor copies them once more.
            IlpGeographicPosition positions[] = new IlpGeographicPosition[this.positions.size()];
            System.arraycopy(this.positions.toArray(), 0, positions, 0, this.positions.size());
            return new IlpGeographicPolygon(positions);
        }

        public IlpSAXPolygonHandler()
        {
        }
    }


    public IlpGeographicPolygonSAXInfo()
    {
    }

    public IlpSAXAttributeValueHandler getSAXHandler()
    {
        return new IlpSAXPolygonHandler();
    }
}
