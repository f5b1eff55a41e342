/*
 * Closed geographic shape whose point count is the length of its own copy of the array passed in.
 */
package ilog.cpl.network;

public class IlpGeographicPolygon extends IlpGeographicPolyPoints
{

    public IlpGeographicPolygon(IlpGeographicPosition positions[])
    {
        // A null array throws NullPointerException here.
        int nbPos = positions.length;
        this.positions = new IlpGeographicPosition[nbPos];
        System.arraycopy(positions, 0, this.positions, 0, nbPos);
    }

    public int getNumberOfPoints()
    {
        return positions.length;
    }
}
