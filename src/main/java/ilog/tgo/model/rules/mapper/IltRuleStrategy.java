package ilog.tgo.model.rules.mapper;

import ilog.rules.engine.IlrContext;
import ilog.rules.engine.IlrRule;
import ilog.rules.engine.IlrRuleset;
import ilog.tgo.model.rules.IltRuleContext;
import ilog.tgo.model.rules.IltRulesetController;
import ilog.tgo.model.rules.IltRulesetInfo;
import ilog.tgo.model.rules.event.IltRulesetEvent;
import ilog.tgo.model.rules.event.IltRulesetListener;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A base class for objects that require rules to perform their tasks. When
 * an object uses rules, it creates an instance of this class or a subclass. The
 * instance holds a ruleset and its context.
 * <p>
 * A rule strategy has a set of shared rules : this set is defined by the class
 * of the rule strategy. It can be updated to enrich new instances of rule
 * strategies.
 *
 *
 * @see ilog.rules.engine.IlrContext
 * @see ilog.rules.engine.IlrRuleset
 */

public class IltRuleStrategy implements IltRulesetListener {

	// shared rule sets, by strategy class
	static IlFastHashtable sharedRulesets;
	// registered strategy instances, by strategy class
	static IlFastHashtable strategies;

	static
	{
		Trace.BeginInit(IltRuleStrategy.class);
		sharedRulesets = null;
		strategies = null;
		Trace.EndInit(IltRuleStrategy.class);
	}

	/**
	 * Keyed by the exact class passed in. A rule set registered twice is ignored. A new set is
	 * merged at once into every registered instance of that class that has a ruleset.
	 */
	static void registerSharedRules(Class clazz, Object rules)
	{
		if (clazz == null)
			return;
		if (sharedRulesets == null)
			sharedRulesets = new IlFastHashtable();
		Vector rulesets = (Vector)sharedRulesets.get(clazz);
		if (rulesets == null)
		{
			rulesets = new Vector();
			sharedRulesets.put(clazz, rulesets);
		}
		else if (rulesets.indexOf(rules) != -1)
		{
			return;
		}
		rulesets.addElement(rules);
		notifyStrategiesMerge(clazz, rules);
	}

	/**
	 * Rules that were never registered are a no-op. The class entry is dropped once its last rule
	 * set is removed.
	 */
	static void unregisterSharedRules(Class clazz, Object rules)
	{
		if (clazz == null)
			return;
		if (sharedRulesets == null)
			return;
		Vector rulesets = (Vector)sharedRulesets.get(clazz);

		if (rulesets != null && rulesets.indexOf(rules) != -1)
		{
			rulesets.removeElement(rules);
			notifyStrategiesRemove(clazz, rules);
			if (rulesets.size() == 0)
				sharedRulesets.remove(clazz);
		}
	}

	/**
	 * Registering the same instance twice is ignored.
	 */
	static void registerStrategy(Class clazz, IltRuleStrategy strategy)
	{
		if (clazz == null)
			return;
		if (strategies == null)
			strategies = new IlFastHashtable();
		Vector strats = (Vector)strategies.get(clazz);
		if (strats == null)
		{
			strats = new Vector();
			strategies.put(clazz, strats);
		}
		else if (strats.indexOf(strategy) != -1)
		{
			return;
		}
		strats.addElement(strategy);
	}

	static void unregisterStrategy(Class clazz, IltRuleStrategy strategy)
	{
		if (clazz == null)
			return;
		if (strategies == null)
			return;
		Vector strats = (Vector)strategies.get(clazz);
		if (strats != null && strats.indexOf(strategy) != -1)
		{
			strats.removeElement(strategy);
			if (strats.size() == 0)
				strategies.remove(clazz);
		}
	}

	static void notifyStrategiesMerge(Class clazz, Object rules)
	{
		if (strategies != null)
		{
			Vector allStrategies = (Vector)strategies.get(clazz);
			if (allStrategies != null)
			{
				Enumeration e = allStrategies.elements();
				while(e.hasMoreElements())
				{
					IltRuleStrategy strategy = (IltRuleStrategy)e.nextElement();
					// Instances without a ruleset are skipped because they merge the current
					// shared sets when the ruleset is created. Calling mergeRules here would
					// create that ruleset early.
					if (strategy.hasRuleset())
						strategy.mergeRules(rules);
				}
			}
		}
	}

	static void notifyStrategiesRemove(Class clazz, Object rules)
	{
		if (strategies != null)
		{
			Vector allStrategies = (Vector)strategies.get(clazz);
			if (allStrategies != null)
			{
				Enumeration e = allStrategies.elements();
				while(e.hasMoreElements())
				{
					IltRuleStrategy strategy = (IltRuleStrategy)e.nextElement();
					if (strategy.hasRuleset())
						strategy.removeRules(rules);
				}
			}
		}
	}

	protected IlrRuleset _ruleset = null;
	protected IltRuleContext _context = null;
	// ruleset infos this strategy listens to
	private Vector _listenedInfos = new Vector();

	public IltRuleStrategy()
	{
	}

	/**
	 * Releases the resources used by this rule strategy. It disposes the rule
	 * context and destroys the ruleset.
	 */
	public void dispose() {
		for (int i = 0; i < _listenedInfos.size(); i++)
			((IltRulesetInfo)_listenedInfos.elementAt(i)).removeListener(this);
		_listenedInfos.removeAllElements();
		if (_context != null)
			((IlrContext)_context).end();
		_context = null;
		_ruleset = null;
	}

	/**
	 * Initializes the ruleset associated with this rule strategy. This method
	 * will be called when the ruleset is created. Subclasses may override this
	 * method. Default implementation does nothing.
	 */
	protected void initializeRuleset() {
	}

	/**
	 * Returns a boolean value indicating if this rule strategy has a rule set.
	 */
	public boolean hasRuleset() {
		return _ruleset != null;
	}

	public IlrRuleset getRuleset() {
		if (_ruleset == null) {
			// Assigned before initializeRuleset so that mergeRules calls made during
			// initialization reuse this ruleset instead of creating another.
			_ruleset = new IlrRuleset(IltRuleContext.class);
			initializeRuleset();
		}
		return _ruleset;
	}

	public IltRuleContext getContext()
	{
		// Building the context also builds the ruleset through getRuleset.
		if (_context == null)
			_context = new IltRuleContext(getRuleset());
		return _context;
	}

	protected void mergeSharedRulesets(Class clazz) {
		if (sharedRulesets != null) {
			Vector rulesets = (Vector) sharedRulesets.get(clazz);
			if (rulesets != null) {
				Enumeration enu = rulesets.elements();
				while (enu.hasMoreElements()) {
					mergeRules(enu.nextElement());
				}
				return;
			}
		}
	}

	public void mergeRules(Object obj) {
		// Objects with no registered info, or whose info has no ruleset, are ignored. Listening
		// keeps later edits of that ruleset mirrored here.
		IltRulesetInfo info = IltRulesetController.GetController().get(obj);

		if (info != null) {
			IlrRuleset rule = info.getRuleset();
			if (rule != null) {
				getRuleset().mergeRules(rule);
				info.addListener(this);
				_listenedInfos.addElement(info);
			}
		}
	}

	public void removeRules(Object obj) {
		IltRulesetInfo info = IltRulesetController.GetController().get(obj);

		if (info != null) {
			IlrRuleset rule = info.getRuleset();
			if (rule != null) {
				IlrRule[] rules = rule.getAllRules();
				if (rules != null) {
					// getRuleset() creates this strategy's ruleset if none exists yet.
					getRuleset().removeRules(rules);
					info.removeListener(this);
					_listenedInfos.removeElement(info);
				}
			}
		}
	}

	/**
	 * A callback that removes the rules of the ruleset carried by the event
	 * from the ruleset of this strategy.
	 */

	public void startChangingRuleset(IltRulesetEvent event) {
		// The old rules are removed here and the new ones are merged in endChangingRuleset, so a
		// changed ruleset replaces its rules rather than duplicating them.
		IlrRuleset ruleset = event.getRuleset();
		if (ruleset != null) {
			IlrRule[] rules = ruleset.getAllRules();
			if (rules != null) {
				getRuleset().removeRules(rules);
			}
		}
	}

	/**
	 * A callback that merges the rules of the ruleset carried by the event
	 * into the ruleset of this strategy. If the event has no ruleset, this
	 * strategy stops listening to the event source.
	 */
	public void endChangingRuleset(IltRulesetEvent event) {
		IlrRuleset ruleset = event.getRuleset();
		if (ruleset != null) {
			getRuleset().mergeRules(ruleset);
		} else {
			((IltRulesetInfo) event.getSource()).removeListener(this);
			_listenedInfos.removeElement(event.getSource());
		}
	}
}
