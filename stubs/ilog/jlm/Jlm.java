// Stand-in for the licence manager (not available here): it refuses every key, so it grants nothing and keeps nothing.
package ilog.jlm;

/**
 * Licence manager entry point.
 */
public class Jlm {
    private Jlm() {
    }

    /**
     * Registers a licence key. This stand-in drops the key: no licence is ever granted.
     */
    public static void registerKey(String key) {
    }
}
