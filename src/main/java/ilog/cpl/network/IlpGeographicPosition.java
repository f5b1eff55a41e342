package ilog.cpl.network;

import ilog.cpl.graphic.IlpPosition;

/**
 * A position on the earth, given by its latitude and longitude as text in
 * degrees, minutes and seconds, such as <code>46D45'47"N</code> and
 * <code>0D5'15"E</code>.
 *
 * @see IlpGeographicPositionConverter
 */
public class IlpGeographicPosition implements IlpPosition
{
    protected String latitude;
    protected String longitude;

    /**
     * Creates a geographic position.
     *
     * @param latitude The latitude, in degrees, minutes and seconds
     * @param longitude The longitude, in degrees, minutes and seconds
     */
    public IlpGeographicPosition(String latitude, String longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns the latitude, in degrees, minutes and seconds.
     */
    public String getLatitude()
    {
        return latitude;
    }

    /**
     * Returns the longitude, in degrees, minutes and seconds.
     */
    public String getLongitude()
    {
        return longitude;
    }
}
