package ilog.tgo.model.rules;

import ilog.rules.engine.IlrRule;
import ilog.rules.engine.IlrRuleset;
import ilog.tgo.model.common.event.IltListenerProvider;
import ilog.tgo.model.rules.event.IltRulesetEvent;
import ilog.tgo.model.rules.event.IltRulesetListener;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlEventType;

import java.io.File;
import java.net.URL;
import java.util.EventObject;

/**
 * Ruleset information.
 * <p>
 * It stores the Ruleset instance loaded from a rule file. Rules are loaded
 * either at first use or using the {@link #load} method. The <b>IlrRuleset</b> instance can be
 * retrieved using the {@link #getRuleset} method.
 * </p>
 */
public class IltRulesetInfo implements IltListenerProvider {

	/** Ruleset filename. */
	private String filename;

	/** The ilog rules ruleset. */
	private IlrRuleset ruleset;

	/** Listeners Support. */
	private IlEventListenerSupport listenerSupport;
	
	/**
	 * Class objects cached on first use through classForName.
	 */
	static Class controllerClass;

	static Class ruleContextClass;
	
	// Constructor.

	/**
	 * Constructs the object.
	 * 
	 * @param filename
	 *            the ruleset filename
	 */
	public IltRulesetInfo(String filename) {
		this.filename = filename;
		this.ruleset = null;
		this.listenerSupport = null;
	}

	// Get the actual ruleset

	/**
	 * Gets the Ruleset stored in this RulesetInfo.
	 * 
	 * @return the Ruleset
	 */
	public IlrRuleset getRuleset() {
		// Loads lazily. If the name is neither a resource nor a readable file, ruleset stays null,
		// this returns null and the next call tries again.
		if(ruleset==null){
			load();
		}
		return ruleset;
	}

	// Filename accessor
	
	/**
	 * Returns the filename of the rule file. 
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * A new name takes effect immediately through reload, with both changing events.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
		reload();
	}

	// Load and clean up methods

	/**
	 * Loads the rules of the rule file, looked up first as a resource and
	 * then as a file. The loaded ruleset is the one given by the
	 * #getRuleset method.
	 * 
	 * @return <code>true</code> if rules were loaded successfully;
	 *         <code>false</code> otherwise.
	 */
	public boolean load() {
		boolean loaded = false;
		if(filename!=null){
			// The name is first resolved as a resource relative to IltRulesetController's package
			// (or absolute if it starts with '/'). Only then is it tried as a file path.
			URL url = (controllerClass == null ? controllerClass = classForName("ilog.tgo.model.rules.IltRulesetController")
					: controllerClass).getResource(filename);
			if(url==null){
				File ruleFile = new File(filename);
				if(ruleFile.canRead()){
					// An existing ruleset is reused, so parsing adds to any rules it still holds;
					// reload clears them first.
					if(ruleset==null){
						createRuleset();
					}
					loaded = ruleset.parseFile(ruleFile);
				}
			}else{
				if(ruleset==null){
					createRuleset();
				}
				loaded = ruleset.parseURL(url);
			}
		}else{
			// Also reached after dispose, which sets the filename to null.
			throw new java.lang.Error("Load operation could not be executed - Rule file name is not defined.");
		}
		
		return loaded;
	}

	/**
	 * Reloads the ruleset.
	 * <p>
	 * Removes the current rules and loads the rule file again, between
	 * a StartChanging and an EndChanging event.
	 * </p>
	 * 
	 * @return <code>true</code> if rules were successfully reloaded;
	 * <code>false</code> otherwise.
	 */
	public boolean reload() {
		boolean reloaded;
		// Rules are removed and reparsed between the two events, so listeners can wait while the
		// ruleset is incomplete.
		fireStartChangingRuleset();
		removeRules();
		reloaded = load();
		fireEndChangingRuleset();
		return reloaded;
	}
	
	/**
	 * Clean up all the set up of the object.
	 */
	public void dispose() {
		fireStartChangingRuleset();
		removeRules();
		// After this, getRuleset calls load with a null filename and throws Error.
		ruleset = null;
		filename = null;
		fireEndChangingRuleset();
		// Cleared only after EndChanging has been delivered. A later add or fire creates a new,
		// empty support.
		listenerSupport = null;
	}

	/**
	 * Creates the ilog rule set instance.
	 */
	protected void createRuleset() {
		// The ruleset is built for the IltRuleContext class.
		ruleset = new IlrRuleset(ruleContextClass == null ? ruleContextClass = classForName("ilog.tgo.model.rules.IltRuleContext") : ruleContextClass);
	}
	
	/**
	 * Remove the ruleset rules.
	 */
	public void removeRules() {
		if(ruleset!=null){
			IlrRule[] rules = ruleset.getAllRules();
			if (rules != null) 
				ruleset.removeRules(rules);
		}
	}

	/**
	 * Returns the listener support, creates one if necessary.
	 */
	protected IlEventListenerSupport getListenerSupport() {
		if(this.listenerSupport==null){
			this.listenerSupport = new IlEventListenerSupport();
		}
		return this.listenerSupport;
	}
	
	/**
	 * Adds a ruleset listener.
	 * 
	 * @param listener the ruleset listener
	 */
	public void addListener(IltRulesetListener listener) {
		getListenerSupport().addListener(listener);
	}

	/**
	 * Removes a ruleset listener.
	 */
	public void removeListener(IltRulesetListener listener) {
		getListenerSupport().removeListener(listener);
	}
	
	/**
	 * Fires a StartChanging event.
	 */
	public void fireStartChangingRuleset() {
		IltRulesetEvent evt = new IltRulesetEvent(this);
		notify(IltRulesetEvent.Type.StartChanging, evt);
	}

	/**
	 * Fires a EndChanging event.
	 */
	public void fireEndChangingRuleset() {
		IltRulesetEvent evt = new IltRulesetEvent(this);
		notify(IltRulesetEvent.Type.EndChanging, evt);
	}

	protected void notify(IlEventType type, EventObject evt){
		getListenerSupport().notify(type,evt);
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so callers need no exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
