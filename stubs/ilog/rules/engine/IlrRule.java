// Stand-in for the rules engine's rule class (not available here): a named rule as read from a rule file.
package ilog.rules.engine;

/**
 * A rule of a ruleset, known by its name.
 */
public class IlrRule {
    private String name;

    IlrRule(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the rule.
     */
    public String getName() {
        return name;
    }
}
