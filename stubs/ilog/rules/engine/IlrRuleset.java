// Stand-in for the rules engine's ruleset (not available here). Plain stand-in: the rule language would
// outgrow its callers, so it only reads the names of the rules ("rule Name {") from a rule file and keeps them.
package ilog.rules.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A set of rules, kept by name, for contexts of one class.
 */
public class IlrRuleset {
    private static final Pattern RULE = Pattern.compile("\\brule\\s+([\\w.$]+)\\s*\\{");

    private String name;
    private Map rules = new LinkedHashMap();

    /**
     * Creates an empty ruleset for contexts of the given class.
     */
    public IlrRuleset(Class contextClass) {
    }

    /**
     * Returns the name of the ruleset: the name of the last rule file read, or null.
     */
    public String getName() {
        return name;
    }

    /**
     * Reads the rules of a rule file and adds them to this ruleset.
     * @return <code>false</code> if the file can't be read.
     */
    public boolean parseFile(File file) {
        try {
            return parse(file.toURI().toURL(), file.getName());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the rules found at the URL and adds them to this ruleset.
     * @return <code>false</code> if the URL can't be read.
     */
    public boolean parseURL(URL url) {
        String path = url.getPath();
        return parse(url, path.substring(path.lastIndexOf('/') + 1));
    }

    private boolean parse(URL url, String source) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = url.openStream();
            try {
                Reader reader = new InputStreamReader(in, "UTF-8");
                char[] buf = new char[4096];
                for (int n; (n = reader.read(buf)) > 0; )
                    text.append(buf, 0, n);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        Matcher m = RULE.matcher(text);
        while (m.find())
            rules.put(m.group(1), new IlrRule(m.group(1)));
        name = source;
        return true;
    }

    /**
     * Returns the rules of this ruleset.
     */
    public IlrRule[] getAllRules() {
        return (IlrRule[]) rules.values().toArray(new IlrRule[rules.size()]);
    }

    /**
     * Adds the rules of another ruleset to this one.
     */
    public void mergeRules(IlrRuleset ruleset) {
        IlrRule[] all = ruleset.getAllRules();
        for (int i = 0; i < all.length; i++)
            rules.put(all[i].getName(), all[i]);
    }

    /**
     * Removes the rules of the given names from this ruleset.
     */
    public void removeRules(IlrRule[] removed) {
        for (int i = 0; i < removed.length; i++)
            rules.remove(removed[i].getName());
    }
}
