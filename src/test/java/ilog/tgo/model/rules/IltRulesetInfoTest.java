/*
 * Checks how a ruleset is read from a rule file and kept in step with it: a reload empties the
 * ruleset object and refills it from the rewritten file, a disposed strategy stops receiving
 * reloads from the controller, and a path with no file yields no ruleset.
 */
package ilog.tgo.model.rules;

import ilog.rules.engine.IlrRuleset;
import ilog.tgo.model.rules.mapper.IltRuleStrategy;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import static org.junit.Assert.*;

public class IltRulesetInfoTest {

    /**
     * FileWriter without an append flag truncates the file, so each call replaces the whole rule
     * text rather than adding to it.
     */
    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    @Test
    public void ruleFileIsReadAndReloadReplacesItsRules() throws Exception {
        // A fresh temporary file per test keeps the tests independent, and deleteOnExit removes it
        // when the JVM ends.
        File file = File.createTempFile("rules", ".ilr");
        file.deleteOnExit();
        write(file, "rule Clean { when { Graphic(); } then { } };\n"
              + "rule BaseStyle { when { Graphic(); } then { } };\n");
        IltRulesetInfo info = new IltRulesetInfo(file.getPath());
        IlrRuleset ruleset = info.getRuleset();
        assertNotNull(ruleset);

        // the rules read before are removed, not kept beside the new ones
        write(file, "rule Blink { when { Graphic(); } then { } };\n");
        // The same ruleset instance must survive the reload and hold one rule; a count of 3 would
        // mean the two old rules were kept beside Blink.
        assertTrue(info.reload());
        assertSame(ruleset, info.getRuleset());
        assertEquals(1, ruleset.getAllRules().length);
    }

    @Test
    public void disposedStrategyNoLongerFollowsItsRuleFile() throws Exception {
        File file = File.createTempFile("rules", ".ilr");
        file.deleteOnExit();
        write(file, "rule Clean { when { Graphic(); } then { } };\n");
        Object key = new Object();
        // The key ties the file path to the controller; the strategy then merges the rules
        // registered under that key.
        IltRulesetController.GetController().register(key, file.getPath());
        IltRuleStrategy strategy = new IltRuleStrategy();
        strategy.mergeRules(key);

        // disposed before any context was asked for
        strategy.dispose();
        // The reload runs after dispose, so a ruleset appearing now could only come from a
        // strategy still following the key.
        IltRulesetController.GetController().reload(key);
        assertFalse(strategy.hasRuleset());
        IltRulesetController.GetController().unregister(key);
    }

    @Test
    public void missingRuleFileGivesNoRuleset() {
        // Relative to the working directory; this path is expected to name no file.
        IltRulesetInfo info = new IltRulesetInfo("data/none.ilr");
        assertNull(info.getRuleset());
        assertFalse(info.load());
    }
}
