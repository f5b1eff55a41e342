package ilog.tgo.model.rules;

import ilog.rules.engine.IlrRuleset;
import ilog.util.IlFastHashtable;

/**
 * Ruleset controller.
 * 
 * 
 */
public class IltRulesetController {

	/**
	 * Single shared controller. GetController creates it on first use and returns the same
	 * instance after that.
	 */
	private static IltRulesetController instance = null;

	/** Rulesets hashtable. */
	private IlFastHashtable rulesets = null;

	protected IltRulesetController() {
		super();
	}
	
	/**
	 * Returns the rule set controller instance.
	 */
	public static IltRulesetController GetController() {
		if(instance==null){
			instance=new IltRulesetController();
		}
		return instance;
	}

	/**
	 * Returns the rulesets hashtable, create one if necessary.
	 */
	public IlFastHashtable getRulesets() {
		if (rulesets == null)
			rulesets = new IlFastHashtable();
		return rulesets;
	}

	/**
	 * Register a ruleset defined by its file name with a given key.
	 * 
	 * @param key the key to access the rule set
	 * @param filename an ILOG rule file
	 */
	public void register(Object key, String filename) {
		IlFastHashtable rulesets = getRulesets();
		// Re-registering a key keeps the same info object, so its listeners stay attached.
		// setFilename then reloads it at once and fires the StartChanging and EndChanging events.
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		if (info != null)
			info.setFilename(filename);
		else
			rulesets.put(key, new IltRulesetInfo(filename));
	}

	/**
	 * Unregister the ruleset with a given key.
	 * 
	 * @param key the key to access the rule set
	 */
	public void unregister(Object key) {
		IlFastHashtable rulesets = getRulesets();
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		// An unknown key is ignored here, while reload and the fire methods throw
		// IllegalArgumentException.
		if (info != null) {
			// dispose fires its events before the entry is removed, so listeners are notified
			// while the key is still registered.
			info.dispose();
			rulesets.remove(key);
		}
	}

	/**
	 * Reload the ruleset with a given key.
	 * 
	 * @param key the key to access the rule set
	 */
	public void reload(Object key) {
		IlFastHashtable rulesets = getRulesets();
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		if (info != null)
			info.reload();
		else
			throw new IllegalArgumentException("Invalid rule set key.");
	}

	/**
	 * Retrieve the ruleset info with a given key.
	 * 
	 * @param key the key to access the rule set
	 */
	public IltRulesetInfo get(Object key) {
		IlFastHashtable rulesets = getRulesets();
		return (IltRulesetInfo) rulesets.get(key);
	}

	/**
	 * Retrieve the ruleset with a given key.
	 * 
	 * @param key the key to access the rule set
	 */
	public IlrRuleset getRuleset(Object key) {
		IlFastHashtable rulesets = getRulesets();
		IlrRuleset ruleset = null;
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		// Returns null for an unknown key. A known key parses its rule file on first access.
		if (info != null)
			ruleset = info.getRuleset();
		return ruleset;
	}

	/**
	 * Fire a "Start changing ruleset" event.
	 * 
	 * @param key the key to access the rule set
	 */
	public void fireStartChangingRuleset(Object key) {
		IlFastHashtable rulesets = getRulesets();
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		if (info != null)
			info.fireStartChangingRuleset();
		else
			throw new IllegalArgumentException("Invalid ruleset key.");
	}

	/**
	 * Fire a "End changing ruleset" event.
	 * 
	 * @param key the key to access the rule set
	 */
	public void fireEndChangingRuleset(Object key) {
		IlFastHashtable rulesets = getRulesets();
		IltRulesetInfo info = (IltRulesetInfo) rulesets.get(key);
		if (info != null)
			info.fireEndChangingRuleset();
		else
			throw new IllegalArgumentException("Invalid ruleset key.");
	}
	
	
}
