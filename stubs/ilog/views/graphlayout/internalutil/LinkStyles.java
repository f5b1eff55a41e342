// Stand-in for the graphics framework's link style names (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil;

/**
 * Converts the link style codes of the link layouts to their names and back.
 */
public final class LinkStyles {
    private static final int[] CODES = {0, 2, 4, 5, 6, 99};
    private static final String[] NAMES = {
        "NO_RESHAPE_STYLE", "ORTHOGONAL_STYLE", "DIRECT_STYLE",
        "TWO_BENDS_ORTHOGONAL_STYLE", "THREE_BENDS_ORTHOGONAL_STYLE", "MIXED_STYLE"
    };

    private LinkStyles() {
    }

    /**
     * Returns the name of a style code.
     */
    public static String toString(int style) {
        for (int i = 0; i < CODES.length; i++)
            if (CODES[i] == style)
                return NAMES[i];
        throw new IllegalArgumentException("unknown link style: " + style);
    }

    /**
     * Returns the code of a style name.
     */
    public static int valueOf(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return CODES[i];
        throw new IllegalArgumentException("unknown link style: " + name);
    }
}
