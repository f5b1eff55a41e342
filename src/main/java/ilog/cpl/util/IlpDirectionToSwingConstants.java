package ilog.cpl.util;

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
	// Direction codes and results are raw integer constants
	switch (map) {
	// Several input codes share a result. Any code not listed, including 0 and negative values,
	// returns 2.
	case 2:
	    return 4;
	case 4:
	case 5:
	case 6:
	    return 1;
	case 8:
	case 9:
	case 10:
	    return 3;
	case 16:
	case 32:
	case 64:
	    return 0;
	case 96:
	    return 0;
	case 128:
	    return 1;
	default:
	    return 2;
	}
    }

}
