package ilog.tgo.model.rules.mapper;

import ilog.rules.engine.IlrContext;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltAggregateState;
import ilog.tgo.model.IltAggregateStateValue;
import ilog.tgo.model.IltAlarmSystem;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltStateSystem;
import ilog.tgo.model.common.event.IltSystemEvent;
import ilog.tgo.model.rules.IltDefaultStateContextObjectFactory;
import ilog.tgo.model.rules.IltFlagContextObject;
import ilog.tgo.model.rules.IltRuleContext;
import ilog.tgo.model.rules.IltStateContextObjectFactory;
import ilog.tgo.model.state.event.IltStateEvent;
import ilog.tgo.model.state.event.IltStateSystemEvent;
import ilog.tgo.model.state.event.IltStateSystemListener;
import ilog.tgo.model.state.mapper.IltMapStateStrategy;
import ilog.tgo.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A strategy that is able to create the <code>MappedState</code> for an object based on the states of the object.
 * This strategy use rules to create the mapped state for an object.
 *
 */
public class IltRuleMapStateStrategy extends IltRuleStrategy implements IltMapStateStrategy, IltStateSystemListener{

	/**
	 * Shared by every instance that has no factory of its own; created on first use by
	 * GetDefaultStateContextObjectFactory, not at class load.
	 */
	static IltStateContextObjectFactory defaultFactory;

	static
	{
		Trace.BeginInit(IltRuleMapStateStrategy.class);
		defaultFactory = null;
		Trace.EndInit(IltRuleMapStateStrategy.class);
	}

    /**
     * Returns the default factory to convert the states of objects into context
     * objects.
     */
    public static IltStateContextObjectFactory GetDefaultStateContextObjectFactory()
    {
        // Created once, then the same instance is returned on every later call.
        if (defaultFactory == null)
            defaultFactory = new IltDefaultStateContextObjectFactory();
        return defaultFactory;
    }
	/**
	 * Adds a set of rules that is shared among all instances of this class. This set will be used for every
	 * instance created for rules.
	 */
	public static void AddSharedRuleSet(Object rules)
	{
		registerSharedRules(IltRuleMapStateStrategy.class, rules);
	}
    /**
     * Removes a set of rules that is shared among all instances of this strategy. The rules are also
     * removed from the instances that already have a ruleset.
     */
	public static void RemoveSharedRuleSet(Object rules)
	{
		unregisterSharedRules(IltRuleMapStateStrategy.class, rules);
	}
    /**
     * Creates a new <code>IltRuleMapStateStrategy</code>.
     */
	public IltRuleMapStateStrategy()
	{
		// Registration lets AddSharedRuleSet and RemoveSharedRuleSet reach this instance once it
		// has a ruleset; dispose undoes it.
		registerStrategy(IltRuleMapStateStrategy.class, this);
	}
    /**
     * Creates a new <code>IltRuleMapStateStrategy</code> with the specified
     * state system and alarm system. States coming from other state systems
     * might be ignored. You must explicitly add other rules to manage them.
     */
	public IltRuleMapStateStrategy(IltStateSystem statesystem , IltAlarmSystem alarmsystem )
	{
		// No ruleset exists yet, so the setters only store the systems; their rules are merged
		// later by initializeRuleset.
		this();
		setStateSystem(statesystem);
		setAlarmSystem(alarmsystem);
	}
    /**
     * Creates a new <code>IltRuleMapStateStrategy</code> that uses the state
     * system and the alarm system of the specified object state.
     */
	public IltRuleMapStateStrategy(IltObjectState objectstate)
	{
		this();
		if (objectstate != null)
		{
			setStateSystem(objectstate.getStateSystem());
			setAlarmSystem(objectstate.getAlarmSystem());
		}
	}
    /**
     * Releases the resources used by this strategy.
     *
     */
	public void dispose()
	{
		// Unregister first so that later shared rule set changes no longer reach this instance.
		// Clearing the systems removes their rules and this listener if a ruleset was built.
		unregisterStrategy(IltRuleMapStateStrategy.class, this);
		_factory = null;
		setStateSystem(null);
		setAlarmSystem(null);
		super.dispose();
	}
    /**
     * Initializes the ruleset associated with this strategy. It merges the shared rulesets and the
     * rules of the state system and the alarm system. This method will be called when the ruleset is created.
     */
	@Override
	protected void initializeRuleset()
	{
		// Called from getRuleset after _ruleset is assigned, so hasRuleset() is already true and
		// mergeRules adds to this same ruleset.
		mergeSharedRulesets(IltRuleMapStateStrategy.class);
		if (_states != null)
		    addStateSystem(_states);
        if (_alarms != null)
            mergeRules(_alarms);
	}
	protected IltStateSystem _states = null;
	protected IltAlarmSystem _alarms = null;
    /**
     * Defines the state system whose rules are used by the ruleset
     * associated with this strategy.
     */
	public void setStateSystem(IltStateSystem newStateSystem)
	{
		// With a ruleset, the old system's rules and listeners are removed before the new ones are
		// added, so no stale rules remain. Without one, storing is enough because
		// initializeRuleset merges the stored system later.
		if (hasRuleset())
		{
            if (_states != null)
                removeStateSystem(_states);
			_states = newStateSystem;
			if (_states != null)
				addStateSystem(_states);
		}
		else
      		_states = newStateSystem;
	}
    /**
     * Returns the statesystem for which this mapper has rules.
     */
	public IltStateSystem getStateSystem()
	{
		return _states;
	}
	public void setAlarmSystem(IltAlarmSystem alarmSystem)
	{
        // Same rule as setStateSystem: swap the rules only when a ruleset exists, otherwise defer
        // them to initializeRuleset.
        if (hasRuleset())
        {
	  		if (_alarms != null)
		        removeRules(_alarms);
            _alarms = alarmSystem;
            if (_alarms != null)
  		    	mergeRules(_alarms);
        }
        else
           _alarms = alarmSystem;
	}
    /**
     * Returns the alarm system for which this mapper has rules.
     */
	public IltAlarmSystem getAlarmSystem()
	{
		return _alarms;
	}

    /**
     * Recurses through otherStateSystems to any depth, merging each system's rules and listening
     * to each one. This lets stateSystemAdded and stateSystemRemoved follow systems attached
     * later.
     */
    protected void addStateSystem(IltStateSystem statesystem)
    {
    	if (statesystem == null)
            return;
        mergeRules(statesystem);
        statesystem.addListener(this);
        Enumeration enu = statesystem.otherStateSystems();
        while(enu.hasMoreElements())
        	addStateSystem((IltStateSystem)enu.nextElement());
    }
    /**
     * Undoes addStateSystem in reverse: nested systems first, then the listener, then the rules.
     */
    protected void removeStateSystem(IltStateSystem statesystem)
    {
    	if (statesystem == null)
            return;
        Enumeration enu = statesystem.otherStateSystems();
        while(enu.hasMoreElements())
        	removeStateSystem((IltStateSystem)enu.nextElement());
        statesystem.removeListener(this);
        removeRules(statesystem);
    }
     /**
     * Returns the factory to manage the conversion of keys and values to context objects.
     * If no factory is defined, the value returned by
     * <code>GetDefaultStateContextObjectFactory()</code>
     * is returned.
     */
    public IltStateContextObjectFactory getFactory()
    {
    	// A factory set on this instance wins; setFactory(null) falls back to the shared default.
    	if (_factory != null)
    		return _factory;
        return GetDefaultStateContextObjectFactory();
    }
    /**
     * Defines the factory to manage the conversion of keys and values to context
     * objects.
     */
    public void setFactory(IltStateContextObjectFactory newFactory)
    {
        _factory = newFactory;
    }

    protected IltStateContextObjectFactory _factory = null;

    /**
     * Maps the specified object to the specified graphic.
     */
	public void doMap(IltObject object, IltCompositeGraphic graphic)
	{
		// object must not be null. If it has no object state, only the BaseStyle flag is asserted
		// before the rules fire.
		IltObjectState state = object.getObjectState();
		IltRuleContext context = getContext();
		long l = 0;
		int cpt = 0;
		// l is set only in verbose mode, and the elapsed time is read only in that same mode.
		if (IltSystem.XGOVerbose)
		{
			System.out.println("Starting state map procedure to " + object.getLabel());
			context.debug();
			l = System.currentTimeMillis();
		}

		if (state != null)
   		{
			// The blinking flag is set on the context before any facts are asserted for this pass.
			context.setBlinking(IltBlinking.isBlinking);
           	assertObjects(object, graphic);
            // The Clean flag is asserted only when state facts were asserted; BaseStyle below is
            // asserted in every case.
            context.assert_(new IltFlagContextObject(graphic, IltFlagContextObject.Clean));
		}
		context.assert_(new IltFlagContextObject(graphic, IltFlagContextObject.BaseStyle));
		int firedRules = context.fireAllRules();

		if (IltSystem.XGOVerbose)
      	{
    		long ms = System.currentTimeMillis() - l;
        	System.out.println(object.getLabel()+" - "+firedRules+" rules fired in " + ms + " ms.");
           	System.out.println("Finishing state map procedure to " + object.getLabel());
			context.debug();
    	}
	}

	/**
	 * Does nothing; all mapping is done in doMap by firing the rules once.
	 */
	public void doMapState(IltObject object, IltCompositeGraphic graphic, IltStatePath state, Object value)
	{
	}
    /**
     * Requires object.getObjectState() to be non-null; doMap checks this before calling. Defaults
     * are asserted first, and then the values the object actually holds.
     */
    protected void assertObjects(IltObject object, IltCompositeGraphic graphic)
    {
        IltObjectState state = object.getObjectState();
        IltStateContextObjectFactory factoryargument = getFactory();
        IlrContext context = getContext();

        IltStateSystem statesystem = state.getStateSystem();
        if (statesystem != null)
        {
        	Vector states = statesystem.getStates();
            // Walks backwards, from the last state to the first.
            for(int i= states.size()-1; i>=0; i--)
            {
                assertDefaultState(object, graphic, null, (IltState)states.elementAt(i));
            }
	    }

        Enumeration e = state.inverseStates();
        Enumeration v = state.inverseValues();
        // Pairs each state with its value and stops at the shorter of the two enumerations.
        while(e.hasMoreElements() && v.hasMoreElements())
        {
            IltState s = (IltState)e.nextElement();
            Object value = v.nextElement();

            // A null prefix makes this a top-level path.
            IltStatePath path = new IltStatePath(null, s);
            if (s instanceof IltAggregateState)
                assertAggregateState(object, graphic, path, value);
            else
                context.assert_(factoryargument.create(graphic, path, value));
        }
    }
    /**
     * Asserts the default of a state
     */
    protected void assertDefaultState(IltObject object,
                                      IltCompositeGraphic graphic,
                                      IltStatePath stateprefix,
                                      IltState stateargument)
    {
    	// Aggregates only recurse, so an empty aggregate asserts nothing. A leaf is asserted only
    	// if it has a non-null default and the object holds no value at that path.
    	if (stateargument instanceof IltAggregateState)
    	{
           	Vector states = ((IltAggregateState)stateargument).getStates();
    		int l = states.size();
            if (l > 0)
            {
            	IltStatePath path = new IltStatePath(stateprefix, stateargument);
    			for(int i= l-1; i>=0; i--)
            	{
                	assertDefaultState(object, graphic, path, (IltState)states.elementAt(i));
            	}
    		}
    	}
    	else
    	{
    		Object dft = stateargument.getDefault();
      		if (dft != null)
      		{
				IltObjectState state = object.getObjectState();
				if (state == null)
					return;
            	IltStatePath path = new IltStatePath(stateprefix, stateargument);
            	if (!state.has(path))
            	{
            		IlrContext context = getContext();
                	context.assert_(getFactory().create(graphic, path, dft));
            	}
    		}
    	}
    }



    /**
     * This method is called for each value of an aggregate state.
     * It asserts a context object for each element of the aggregate, recursing into nested aggregates.
     */
    protected void assertAggregateState(IltObject object,
                                        IltCompositeGraphic graphic,
                                        IltStatePath path,
                                        Object value)
    {
        // Requires the last path component to be an IltAggregateState and the value to be an
        // IltAggregateStateValue; otherwise the casts throw ClassCastException.
        IltAggregateState state = (IltAggregateState)path.getLastPathComponent();
        IltAggregateStateValue values = (IltAggregateStateValue)value;

        IltStateContextObjectFactory factoryargument = getFactory();
        IlrContext context = getContext();

        Enumeration e = values.inverseStates();
        Enumeration v = values.inverseValues();
        while(e.hasMoreElements() && v.hasMoreElements())
        {
            IltState s = (IltState)e.nextElement();
            Object val = v.nextElement();

            // The path grows by one level per nesting. For example, aggregate A holding B holding
            // leaf C gives the paths A, A/B and A/B/C.
            IltStatePath valuePath = new IltStatePath(path, s);
            if (s instanceof IltAggregateState)
                assertAggregateState(object, graphic, valuePath, val);
            else
                context.assert_(factoryargument.create(graphic, valuePath, val));
        }
    }

    public void systemChanged(IltSystemEvent event)
	{

	}
    public void stateAdded(IltStateSystemEvent event)
	{

	}
    public void stateRemoved(IltStateSystemEvent event)
	{

	}
    public void stateChanged(IltStateEvent event)
	{


	}
    /**
     * Keeps the ruleset and the listeners in step with state systems nested after this strategy
     * subscribed.
     */
    public void stateSystemAdded(IltStateSystemEvent event)
	{
		IltStateSystem s = event.getStateSystem();
        addStateSystem(s);
	}
    public void stateSystemRemoved(IltStateSystemEvent event)
	{
		IltStateSystem s = event.getStateSystem();
        removeStateSystem(s);
	}

}
