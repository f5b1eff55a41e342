// Stand-in for the graphics framework's graph layout report (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * The outcome of a layout run.
 */
public class IlvGraphLayoutReport {
    /** No layout has run yet. */
    public static final int NOT_STARTED = 0;
    /** Nothing changed since the last run, so the layout was skipped. */
    public static final int NOT_NEEDED = 1;
    /** The layout ran to its end. */
    public static final int LAYOUT_DONE = 5;
    /** The layout was stopped early and left a valid drawing. */
    public static final int STOPPED_AND_VALID = 7;

    private int code = NOT_STARTED;

    /** Returns the outcome code. */
    public int getCode() {
        return code;
    }

    /** Sets the outcome code. */
    public void setCode(int code) {
        this.code = code;
    }

    /** Returns a readable text for a code. */
    public String codeToString(int code) {
        switch (code) {
        case NOT_STARTED: return "not started";
        case NOT_NEEDED: return "layout not needed";
        case LAYOUT_DONE: return "layout done";
        case STOPPED_AND_VALID: return "stopped and valid";
        default: return "code " + code;
        }
    }
}
