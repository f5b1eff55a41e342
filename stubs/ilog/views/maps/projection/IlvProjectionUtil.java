// Stand-in for the map framework's projection utilities (not available here): only the members this project calls.
package ilog.views.maps.projection;

import ilog.views.IlvPoint;

/**
 * Conversions between angles in text and in radians, and the flip between
 * map and manager coordinates.
 */
public class IlvProjectionUtil {
    /**
     * Parses an angle written in degrees, minutes and seconds, such as
     * <code>46D45'47"N</code> or <code>-0D5'15.5"</code>, into radians.
     * Minutes, seconds and the hemisphere letter may be left out; S and W
     * give negative angles.
     * @exception ArrayIndexOutOfBoundsException if the text is not such an angle
     */
    public static double DMSToRadian(String dms) {
        String s = dms.trim().toUpperCase();
        double sign = 1;
        char last = s.length() == 0 ? ' ' : s.charAt(s.length() - 1);
        if ("NSEW".indexOf(last) >= 0) {
            sign = (last == 'S' || last == 'W') ? -1 : 1;
            s = s.substring(0, s.length() - 1);
        }
        if (s.startsWith("-")) {
            sign = -sign;
            s = s.substring(1);
        }
        double[] values = new double[3];
        String[] fields = s.split("[D'\"]", -1);
        if (s.trim().length() == 0)
            throw new ArrayIndexOutOfBoundsException("not an angle: " + dms);
        for (int i = 0; i < fields.length; i++) {
            String f = fields[i].trim();
            if (f.length() == 0)
                continue;
            try {
                values[i] = Double.parseDouble(f);
            } catch (NumberFormatException e) {
                throw new ArrayIndexOutOfBoundsException("not an angle: " + dms);
            }
        }
        return sign * Math.toRadians(values[0] + values[1] / 60 + values[2] / 3600);
    }

    /**
     * Writes an angle in radians as degrees, minutes and whole seconds, with
     * N or S for a latitude and E or W for a longitude, such as
     * <code>46D45'47"N</code>.
     */
    public static String RadianToDMS(double radian, boolean latitude) {
        long seconds = Math.round(Math.abs(Math.toDegrees(radian)) * 3600);
        char hemisphere = latitude ? (radian < 0 ? 'S' : 'N') : (radian < 0 ? 'W' : 'E');
        return (seconds / 3600) + "D" + (seconds / 60 % 60) + "'" + (seconds % 60) + "\""
            + hemisphere;
    }

    /**
     * Negates the y of p in place: map y grows northwards, manager y
     * downwards.
     */
    public static void invertY(IlvPoint p) {
        p.y = -p.y;
    }
}
