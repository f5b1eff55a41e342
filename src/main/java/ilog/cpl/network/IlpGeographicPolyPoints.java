/*
 * Base for geographic shapes held as an array of positions, which subclasses fill in their
 * constructors; toString lists each point as a latitude and longitude pair.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpPosition;

public abstract class IlpGeographicPolyPoints
    implements IlpPosition
{

    /**
     * Stays null until a subclass constructor sets it; getPosition, getPositions and toString fail
     * before then.
     */
    protected IlpGeographicPosition positions[] = null;

    protected IlpGeographicPolyPoints()
    {
    }

    public abstract int getNumberOfPoints();

    public IlpGeographicPosition getPosition(int idx)
    {
        return positions[idx];
    }

    public IlpGeographicPosition[] getPositions()
    {
        // Hands out the internal array itself, so writes by the caller change this shape.
        return positions;
    }

    public String toString()
    {
        StringBuffer strb = new StringBuffer();
        strb.append(getClass().getName());
        strb.append("[");
        for(int idx = 0; idx < positions.length; idx++)
        {
            if(idx > 0)
                strb.append("-");
            strb.append("(");
            strb.append(positions[idx].getLatitude());
            strb.append(",");
            strb.append(positions[idx].getLongitude());
            strb.append(")");
        }

        // A polygon gets a trailing dash, so two points print as Name[(a,b)-(c,d)-] for a polygon
        // and Name[(a,b)-(c,d)] for a polyline.
        if(this instanceof IlpGeographicPolygon)
            strb.append("-");
        strb.append("]");
        return strb.toString();
    }
}
