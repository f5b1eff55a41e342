package ilog.tgo.model.rules;

import ilog.rules.engine.IlrRule;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import static org.junit.Assert.*;

public class IltRulesetInfoTest {

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private static String names(IltRulesetInfo info) {
        IlrRule[] rules = info.getRuleset().getAllRules();
        String names = "";
        for (int i = 0; i < rules.length; i++)
            names += rules[i].getName() + " ";
        return names.trim();
    }

    @Test
    public void ruleFileIsReadAndReloadReplacesItsRules() throws Exception {
        File file = File.createTempFile("rules", ".ilr");
        file.deleteOnExit();
        write(file, "rule Clean {\n when { ?f: Flag(); } then { retract ?f; }\n};\n"
              + "rule BaseStyle { when { Graphic(); } then { } };\n");
        IltRulesetInfo info = new IltRulesetInfo(file.getPath());
        assertEquals("Clean BaseStyle", names(info));

        write(file, "rule Blink { when { Graphic(); } then { } };\n");
        assertTrue(info.reload());
        assertEquals("Blink", names(info));
    }

    @Test
    public void missingRuleFileGivesNoRuleset() {
        IltRulesetInfo info = new IltRulesetInfo("data/none.ilr");
        assertNull(info.getRuleset());
        assertFalse(info.load());
    }
}
