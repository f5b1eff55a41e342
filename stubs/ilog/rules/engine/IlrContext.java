// Stand-in for the rules engine's context (not available here). Plain stand-in: it keeps the asserted
// objects in working memory and fires no rule, since the rule language would outgrow its callers.
package ilog.rules.engine;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The working memory of a ruleset.
 */
public class IlrContext {
    private IlrRuleset ruleset;
    private Vector objects = new Vector();

    /**
     * Creates a context with an empty working memory for the given ruleset.
     */
    public IlrContext(IlrRuleset ruleset) {
        this.ruleset = ruleset;
    }

    /**
     * Returns the ruleset of this context.
     */
    public IlrRuleset getRuleset() {
        return ruleset;
    }

    /**
     * Puts an object into the working memory; the same object asserted again is kept once.
     */
    public void assert_(Object object) {
        for (int i = 0; i < objects.size(); i++)
            if (objects.elementAt(i) == object)
                return;
        objects.addElement(object);
    }

    /**
     * Returns the objects of the working memory, in the order they were asserted.
     */
    public Enumeration enumerateObjects() {
        return ((Vector) objects.clone()).elements();
    }

    /**
     * Fires the rules that match the working memory. This stand-in fires none.
     * @return the number of rules fired, always 0.
     */
    public int fireAllRules() {
        return 0;
    }

    /**
     * Ends this context: its working memory is emptied.
     */
    public void end() {
        objects.removeAllElements();
    }
}
