package ilog.tgo.model.rules.event;

import ilog.rules.engine.IlrRuleset;
import ilog.tgo.model.rules.IltRulesetInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * An event object used to notify that a ruleset has changed.
 */
public class IltRulesetEvent extends EventObject {
    /**
     * Cached Class object for this event type, filled on first use by loadClass; only the static
     * initializer reads it.
     */
    static Class rulesetEventClass;

    /** Event types for ruleset changes. */
    public static class Type {
        /**
         * The event type which is notified before the ruleset get changed.
         */
        public static IlEventType StartChanging = new IlEventType(
                "StartChangingRuleset") {
            // Casts both arguments, so a listener registered for this type must implement
            // IltRulesetListener and the event must be an IltRulesetEvent, or a ClassCastException
            // is thrown.
            public void notify(EventListener listener, EventObject event) {
                ((IltRulesetListener) listener)
                        .startChangingRuleset((IltRulesetEvent) event);
            }
        };

        /**
         * The event type which is notified when the ruleset has changed.
         */
        public static IlEventType EndChanging = new IlEventType(
                "EndChangingRuleset") {
            public void notify(EventListener listener, EventObject event) {
                ((IltRulesetListener) listener)
                        .endChangingRuleset((IltRulesetEvent) event);
            }
        };

    }

    /**
     * Creates new "ruleset changed" event.
     * 
     * @param rulesetInfo
     *            The ruleset info.
     */
    public IltRulesetEvent(IltRulesetInfo rulesetInfo) {
        // EventObject rejects a null source with an IllegalArgumentException, so rulesetInfo must
        // not be null.
        super(rulesetInfo);
    }

    /**
     * Gets the changed ruleset.
     * 
     * @return The changed ruleset.
     */
    public IlrRuleset getRuleset() {
        return ((IltRulesetInfo) getSource()).getRuleset();
    }

    /**
     * Returns a textual description of this event.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Throws a NullPointerException if the ruleset info holds no ruleset.
        buf.append("-- ").append("IltRulesetEvent").append(" --").append(getRuleset().getName());
        return buf.toString();
    }

    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows as an Error because a static initializer cannot throw the checked
			// ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		Trace.BeginInit((rulesetEventClass == null) ? (rulesetEventClass = loadClass("ilog.tgo.model.rules.event.IltRulesetEvent")) : rulesetEventClass);
		Trace.EndInit((rulesetEventClass == null) ? (rulesetEventClass = loadClass("ilog.tgo.model.rules.event.IltRulesetEvent")) : rulesetEventClass);
	};
}
