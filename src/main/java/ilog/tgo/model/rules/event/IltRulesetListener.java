package ilog.tgo.model.rules.event;

import java.util.EventListener;

/**
 * A listener interface to monitor rulesets changes in the information of a set
 * of rulesets.
 */
public interface IltRulesetListener extends EventListener {
    /**
     * When the ruleset is being changed.
     * 
     * @param event
     *            The ruleset changed event.
     */
    void startChangingRuleset(IltRulesetEvent event);

    /**
     * When the ruleset has been changed.
     * 
     * @param event
     *            The ruleset changed event.
     */
    void endChangingRuleset(IltRulesetEvent event);
}
