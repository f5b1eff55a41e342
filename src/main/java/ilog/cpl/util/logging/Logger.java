package ilog.cpl.util.logging;

/**
 * A named logger of the library. It hands every message on to the
 * <code>java.util.logging</code> logger of the same name.
 */
public class Logger {

    private java.util.logging.Logger delegate;

    private Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the logger of the given name.
     */
    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }

    /**
     * Sets whether messages also go to the handlers of the parent loggers.
     */
    public void setUseGlobalHandlers(boolean useGlobalHandlers) {
        delegate.setUseParentHandlers(useGlobalHandlers);
    }

    /**
     * Tells whether a message of the given level would be logged.
     */
    public boolean isLoggable(Level level) {
        return delegate.isLoggable(level);
    }

    /**
     * Logs a message.
     */
    public void log(Level level, String msg) {
        delegate.log(level, msg);
    }

    /**
     * Logs a message with parameters.
     */
    public void log(Level level, String msg, Object[] params) {
        delegate.log(level, msg, params);
    }

    /**
     * Logs a message with a throwable.
     */
    public void log(Level level, String msg, Throwable thrown) {
        delegate.log(level, msg, thrown);
    }

    /**
     * Logs a throwable thrown by a method.
     */
    public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {
        delegate.throwing(sourceClass, sourceMethod, thrown);
    }

    /**
     * Logs a FINE message with parameters.
     */
    public void fine(String msg, Object[] params) {
        log(Level.FINE, msg, params);
    }

    /**
     * Logs a FINEST message with parameters.
     */
    public void finest(String msg, Object[] params) {
        log(Level.FINEST, msg, params);
    }
}
