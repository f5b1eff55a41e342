package ilog.cpl.util.logging;

/**
 * The logging levels of the library, from SEVERE (highest) to FINEST (lowest).
 * Each one stands for the <code>java.util.logging</code> level of the same name.
 */
public class Level extends java.util.logging.Level {

    /** Serious failure. */
    public static final Level SEVERE = new Level("SEVERE", java.util.logging.Level.SEVERE);
    /** Potential problem. */
    public static final Level WARNING = new Level("WARNING", java.util.logging.Level.WARNING);
    /** Informational message. */
    public static final Level INFO = new Level("INFO", java.util.logging.Level.INFO);
    /** Configuration message. */
    public static final Level CONFIG = new Level("CONFIG", java.util.logging.Level.CONFIG);
    /** Tracing information. */
    public static final Level FINE = new Level("FINE", java.util.logging.Level.FINE);
    /** Detailed tracing information. */
    public static final Level FINER = new Level("FINER", java.util.logging.Level.FINER);
    /** Highly detailed tracing information. */
    public static final Level FINEST = new Level("FINEST", java.util.logging.Level.FINEST);

    private Level(String name, java.util.logging.Level level) {
        super(name, level.intValue());
    }
}
