package ilog.cpl.util;

import javax.swing.SwingConstants;

/**
 * Utilities that converts direction constants to SwingConstants.
 */
public class IlpDirectionToSwingConstants {

    /** 
     * Returns the SwingConstant that best match the box orientation for a given
     * direction.
     *
     * @param map The direction that must be translated.
     * @return A SwingConstant that represents the same orientation than the
     * direction passed as a parameter.
     */
    public static int getBoxOrientationSwingContants(int map) {
	// Direction codes are raw integer constants
	switch (map) {
	// Several input codes share a result. Any code not listed, including 0 and negative values,
	// returns LEFT.
	case 2:
	    return SwingConstants.RIGHT;
	case 4:
	case 5:
	case 6:
	    return SwingConstants.TOP;
	case 8:
	case 9:
	case 10:
	    return SwingConstants.BOTTOM;
	case 16:
	case 32:
	case 64:
	    return SwingConstants.CENTER;
	case 96:
	    return SwingConstants.CENTER;
	case 128:
	    return SwingConstants.TOP;
	default:
	    return SwingConstants.LEFT;
	}
    }

}
