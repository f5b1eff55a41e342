/*
 * Open geographic shape that keeps its own copy of the given positions and records the first and
 * last of them as its from and to ends.
 */
package ilog.cpl.network;

public class IlpGeographicPolyline extends IlpGeographicPolyPoints
{

    public IlpGeographicPolyline(IlpGeographicPosition positions[])
    {
        int nbPos = positions.length;
        // An empty array throws ArrayIndexOutOfBoundsException here; with a single point, from and
        // to are the same position.
        from = positions[0];
        to = positions[nbPos - 1];
        this.positions = new IlpGeographicPosition[nbPos];
        System.arraycopy(positions, 0, this.positions, 0, nbPos);
    }

    public IlpGeographicPosition getFrom()
    {
        return from;
    }

    public IlpGeographicPosition getTo()
    {
        return to;
    }

    public int getNumberOfPoints()
    {
        return positions.length;
    }

    public IlpGeographicPosition getPosition(int idx)
    {
        return super.getPosition(idx);
    }

    public IlpGeographicPosition[] getPositions()
    {
        return super.getPositions();
    }

    protected IlpGeographicPosition from;
    protected IlpGeographicPosition to;
}
