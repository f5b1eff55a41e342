package ilog.tgo.model.rules.mapper;

import ilog.rules.engine.IlrContext;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectInfo;
import ilog.tgo.model.common.attacher.IltAttachStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.rules.IltDecorationContextObjectFactory;
import ilog.tgo.model.rules.IltDefaultDecorationContextObjectFactory;
import ilog.tgo.model.rules.IltFlagContextObject;
import ilog.tgo.model.rules.IltGraphicContextObject;
import ilog.tgo.model.rules.IltRuleContext;
import ilog.tgo.util.Trace;

import java.util.Enumeration;

/**
 * Default implementation for IltAttachStrategy
 * using execution objects.
 */
public class IltRuleAttachStrategy extends IltRuleStrategy implements IltAttachStrategy {
    // Reference to default factory.
    static IltDecorationContextObjectFactory defaultFactory;

    // Reference to the information object.
    protected IltAttacherInfo _info;

    // Reference to factory.
    protected IltDecorationContextObjectFactory _factory = null;

    // Reference to graphic style.
    protected IltGraphicRepresentationStyle _style = null;

    /**
     * Gets the default generic factory.
     * 
     * @return The default factory.
     */
    public static IltDecorationContextObjectFactory GetDefaultDecorationContextObjectFactory() {
        // Created on the first request and then shared by every instance that has no factory of
        // its own.
        if (defaultFactory == null) {
            defaultFactory = new IltDefaultDecorationContextObjectFactory();
        }
        return defaultFactory;
    }

    /**
     * Adds a shared ruleset to the system.
     * 
     * @param o
     *            The ruleset to add.
     */
    public static void AddSharedRuleSet(Object o) {
        // Shared rulesets are keyed by this class, so they are merged into every
        // IltRuleAttachStrategy but not into strategies keyed by other classes.
        registerSharedRules(attachStrategyClass == null ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass, o);
    }

    /**
     * Removes a shared ruleset from the system.
     * 
     * @param o
     *            The ruleset to remove.
     */
    public static void RemoveSharedRuleSet(Object o) {
        unregisterSharedRules(attachStrategyClass == null ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass, o);
    }

    /**
     * Constructs a new rule strategy using rulesets.
     */
    public IltRuleAttachStrategy() {
        _info = null;

        // Every instance is registered under this class key, and dispose must unregister it.
        registerStrategy(attachStrategyClass == null ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass, this);
    }

    /**
     * Constructs a new rule strategy using rulesets.
     * 
     * @param info
     *            The information object that provides the rulesets to use.
     * @param style
     *            The style associated.
     */
    public IltRuleAttachStrategy(IltObjectInfo info, IltGraphicRepresentationStyle style) {
        // this() registers the instance before the style and attacher info are set. A null info
        // throws a NullPointerException here.
        this();
        _style = style;
        setAttacherInfo(info.getAttacherInfo(style));
    }

    /**
     * Constructs a new rule strategy using rulesets.
     * 
     * @param object
     *            The object map to.
     * @param style
     *            The style associated.
     */
    public IltRuleAttachStrategy(IltObject object, IltGraphicRepresentationStyle style) {
        this();
        _style = style;
        setAttacherInfo(object.getAttacherInfo(style));
    }

    /**
     * Disposes this object. Removes from shared strategy map.
     */
    public void dispose() {
        // The attacher info is cleared before super.dispose, so its rules are removed while the
        // ruleset still exists.
        unregisterStrategy(attachStrategyClass == null ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass, this);

        _factory = null;
        _style = null;

        setAttacherInfo(null);
        super.dispose();
    }

    /**
     * Initializes the ruleset with the shared rulesets and the rules of the
     * attacher info.
     */
    protected void initializeRuleset() {
        // Shared rulesets go in first, then the rules of the current attacher info, if there is
        // one.
        mergeSharedRulesets(attachStrategyClass == null ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass);
        if (_info != null) {
            addAttacherInfo(_info);
        }
    }

    /**
     * Sets the AttacherInfo.
     * 
     * @param info
     *            The new attacher info.
     */
    public void setAttacherInfo(IltAttacherInfo info) {
        // Before the ruleset exists only the reference is stored, and initializeRuleset adds its
        // rules later. Afterwards the old info's rules are removed before the new ones are merged,
        // so passing the same info removes and re-adds its rules.
        if (hasRuleset()) {
            if (_info != null) {
                removeAttacherInfo(_info);
            }
            _info = info;
            if (_info != null) {
                addAttacherInfo(_info);
            }
        } else {
            _info = info;
        }
    }

    /**
     * Adds the given information (the default) to the ruleset.
     * 
     * @param info
     *            The attacher info to add.
     */
    protected void addAttacherInfo(IltAttacherInfo info) {
        if (info == null) {
            return;
        }
        // Recurses down the default chain first, so the defaults' rules are merged before this
        // info's own. The recursion stops when getDefault returns null.
        addAttacherInfo(info.getDefault());
        mergeRules(info);
    }

    /**
     * Removes the given information (the default) to the ruleset.
     * 
     * @param info
     *            The attacher to remove.
     */
    protected void removeAttacherInfo(IltAttacherInfo info) {
        if (info == null) {
            return;
        }
        // Walks the same default chain as addAttacherInfo, so everything merged there is removed.
        removeAttacherInfo(info.getDefault());
        removeRules(info);
    }

    /**
     * Gets the IltDecorationContextObjectFactory.
     * 
     * @return The factory of decoration context objects. If no factory has set,
     *         then use the default one.
     */
    public IltDecorationContextObjectFactory getFactory() {
        if (_factory != null) {
            return _factory;
        }
        return GetDefaultDecorationContextObjectFactory();
    }

    /**
     * Sets the factory for the ruleset context objects. If no factory is set,
     * the default one is used.
     * 
     * @param factory
     *            The context objects factory.
     */
    public void setFactory(IltDecorationContextObjectFactory factory) {
        _factory = factory;
    }

    /**
     * Attaches the given composite graphic to the object.
     * 
     * @param object
     *            The object to attach.
     * @param graphicToAttach
     *            The composite graphic to attach.
     */
    public void doAttach(IltObject object, IltCompositeGraphic graphicToAttach) {
        // Order of work: the decoration contexts and the graphic are asserted, then a Clean flag,
        // then all rules fire once.
        IltRuleContext rule_context = getContext(); 
        long time = 0;
        int count = 0;

        if (IltSystem.XGOVerbose) {
            System.out.println("Starting attach procedure to " + object.getLabel());
            rule_context.debug();
            // The timer starts after the debug dump, so the dump is not counted in the elapsed
            // time.
            time = System.currentTimeMillis();
        }
        assertObjects(object, graphicToAttach);
        rule_context.assert_(new IltFlagContextObject(graphicToAttach, IltFlagContextObject.Clean));

        // count is the number of rules fired, and it is reported only in verbose mode.
        count = rule_context.fireAllRules();

        if (IltSystem.XGOVerbose) {
            time = System.currentTimeMillis() - time;
            System.out.println(object.getLabel() + " - " + count + " rules fired in " + time + " ms.");
            rule_context.debug();
            System.out.println("Finishing attach procedure to " + object.getLabel());
        }
    }

    /**
     * Assert the objects related to the model element and the graphic.
     * 
     * @param object
     *            The object to consider.
     * @param graphicToAttach
     *            The graphic to consider.
     */
    protected void assertObjects(IltObject object, IltCompositeGraphic graphicToAttach) {

        IltDecorationContextObjectFactory factory = getFactory();
        IlrContext rule_context = getContext();

        // Asserts the graphic decorations contexts.
        Enumeration enumeration = graphicToAttach.getDecorationContainer().getDecorationPositions();
        IltDecorationPosition pos;
        // One context object is asserted per decoration position, built by the current factory.
        // The graphic itself is asserted after all of them.
        while (enumeration.hasMoreElements()) {
            pos = (IltDecorationPosition) enumeration.nextElement();
            rule_context.assert_(factory.create(graphicToAttach, pos));
        }

        // Then asserts the graphic.
        rule_context.assert_(new IltGraphicContextObject(graphicToAttach));
    }

    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class attachStrategyClass;

	static {
		Trace.BeginInit((attachStrategyClass == null) ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass);
		// Leaves the default factory unset, and GetDefaultDecorationContextObjectFactory creates
		// it on the first call.
		defaultFactory = null;
		Trace.EndInit((attachStrategyClass == null) ? (attachStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleAttachStrategy")) : attachStrategyClass);
	};
}
