/*
 * Adds blinking to the default alarm display, so that an object with new alarms alternates between
 * colors registered for each severity. registerSeverity stores each severity's colors with
 * IltAlarm and puts a blink color pair in a static table keyed by severity; graphic updates read
 * that table when they run. initialize adds a mapper on the alarm state path that stops blinking
 * when there is no new alarm or the new alarm is below IltBlinking.minSeverity, then creates a
 * mapper for each severity state that lacks one. Those mappers come from an instance factory or
 * else a lazily built global default, whose update starts blinking when its severity is the
 * highest new one and refreshes color, count label and border when its severity is the highest
 * overall. The blink table and the default factory are static, so every instance in the class
 * loader shares them.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltAlarmMapping;
import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapperFactory;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;

import java.awt.Color;
import java.util.Enumeration;

/**
 * IltAlarmBlinkingMapper implements a mapper providing the blinking alarm visualization.
 * <p>
 * On top of the default alarm mapping, an object gets a blinking color when
 * new alarms arrive. The blinking colors are registered by severity.
 * <p>
 * Blinking is only started for new alarms whose severity is at least
 * <code>IltBlinking.minSeverity</code>; for less severe new alarms the
 * highest alarm severity color is displayed instead.
 * @see IltAlarm
 */
public class IltAlarmBlinkingMapper extends IltAlarmDefaultMapper {
    /**
     * Severity-to-IltBlinking table filled only by registerSeverity; a lookup for a severity never
     * registered yields null, which every reader here handles by blinking with null colors.
     */
    protected static IlAVector _alarmBlinkBase;
    /**
     * Stays null until a factory is set or the first call to
     * GetDefaultAlarmSeverityStateMapperFactory builds the default one.
     */
    private static IltStateMapperFactory defaultAlarmSeverityStateMapperFactory;

    static {
        Trace.BeginInit(IltAlarmBlinkingMapper.class);
        _alarmBlinkBase = new IlAVector();
        defaultAlarmSeverityStateMapperFactory = null;
        Trace.EndInit(IltAlarmBlinkingMapper.class);
    }

    /**
     * Reads the shared static table, so all mapper instances see the same entries; returns null
     * for a severity that has no blink colors.
     */
    public IltBlinking getAlarmBlinkBaseModifier(IltAlarmSeverity sev) {
        return (IltBlinking) _alarmBlinkBase.get(sev);
    }

    /**
     * The table lookup runs when apply is called, not when the update is built, so a severity
     * registered after this update is created still takes effect.
     */
    protected static IltGraphicUpdate AlarmBlinkBaseFromSeverity(IltAlarmSeverity sev) {
        return new IltGraphicUpdate() {
            public void apply(IltGraphic graphic) {
                IltBlinking val = (IltBlinking) _alarmBlinkBase.get(sev);
                if (val != null) {
                    IltBlinkingAlarms.StartBlinking(graphic.getCompositeGraphic(),
                        val.altColor, val.altBrightColor, val.altDarkColor,
                        val.altColor2, val.altBrightColor2, val.altDarkColor2);
                } else {
                    IltBlinkingAlarms.StartBlinking(graphic.getCompositeGraphic(), null);
                }
            }
        };
    }

    /**
     * Sets the normal severity colors through IltAlarm first, then builds a blink pair whose first
     * set is the alternate colors and whose second set is the normal colors. For example, a
     * severity registered with red as its color and dark red as its alternate blinks between dark
     * red and red.
     */
    static void registerSeverity(IltAlarm.Severity sev,
                                 Color color, Color brightColor, Color darkColor,
                                 Color altColor, Color altBrightColor, Color altDarkColor,
                                 char mappingHint) {
        IltAlarm.SetSeverityMapping(sev, 
                                    color, brightColor, darkColor,
                                    mappingHint);
        IltBlinking blinking = new IltBlinking();
        blinking.altColor = altColor;
        blinking.altBrightColor = altBrightColor;
        blinking.altDarkColor = altDarkColor;
        blinking.altColor2 = color;
        blinking.altBrightColor2 = brightColor;
        blinking.altDarkColor2 = darkColor;
        _alarmBlinkBase.put(sev, blinking);
    }

    /**
     * Sets the default factory used to create one state mapper by alarm severity state.
     * The default factory instance is global to this classloader.
     */
    public static void SetDefaultAlarmSeverityStateMapperFactory(IltStateMapperFactory factory) {
        // A null argument is ignored, so this method can replace the factory but can never clear
        // it.
        if (factory != null)
            defaultAlarmSeverityStateMapperFactory = factory;
    }

    /**
     * Gets the default factory used to create one state mapper by alarm
     * severity state. 
     * This factory instance is global to this classloader.
     */
    public static IltStateMapperFactory GetDefaultAlarmSeverityStateMapperFactory() {
        // The default factory is built on first request only, so a factory set earlier through
        // SetDefaultAlarmSeverityStateMapperFactory is kept.
        if (defaultAlarmSeverityStateMapperFactory == null)
            initDefaultAlarmSeverityStateMapperFactory();
        return defaultAlarmSeverityStateMapperFactory;
    }

    private static void initDefaultAlarmSeverityStateMapperFactory () {
        defaultAlarmSeverityStateMapperFactory =
            new IltStateMapperFactory() {
                // The path's last component must be an IltAlarmSeverityState; any other type fails
                // the cast with a ClassCastException.
                public IltStateMapper create(IltStatePath path) {
                    // We get the Severity from the corresponding state 
                    // leaf :
                    IltAlarmSeverityState leaf = 
                        (IltAlarmSeverityState) path.getLastPathComponent();
                    // Captured by the update below, so each created mapper reacts to exactly one
                    // severity.
                    final IltAlarmSeverity severity = leaf.getSeverity();

                    IltDefaultStateMapper mapper = new IltDefaultStateMapper();
                    IltMapping mapping = new IltMapping();
                    // Highest severity change :
                    mapping.add(new IltGraphicUpdate() {
                        public void apply(IltGraphic graphic) {
                            // The mapper is fetched from the alarm system each time the update
                            // runs; the system's mapper must be this class or a subclass, or the
                            // cast throws.
                            IltAlarmBlinkingMapper mapper = 
                                (IltAlarmBlinkingMapper) 
                                IltAlarm.AlarmSystem().getMapper();
                            IltLegend legend = graphic.getLegend();
                            IltObject obj = IltObject.FromGraphic(graphic);
                            IltCompositeGraphic cg = graphic.getCompositeGraphic();
                            IltAlarm.State state = obj.getAlarmState();
                            Color alarmColor = null;

                            // Nothing is updated for a not reporting object or when it has no
                            // alarm of this mapper's severity.
                            if (state.getNotReporting() || (state.getAlarmCount(severity) <= 0))
                                return;
			    IltAlarm.Severity newSeverity = state.getHighestNewAlarmSeverity();        
                            IltAlarm.Severity currentSeverity = 
                                state.getHighestAlarmSeverity();        
                            
                            // Runs only when this severity is the highest among the new alarms.
                            if (severity.equals(newSeverity)) {
                                // A network element whose legend asks to expand on new alarms is
                                // uncollapsed first.
                                if (obj instanceof IltNetworkElement && 
                                    legend.getBoolean(IltNetworkElement.ExpandOnNewAlarms)) {
                                    legend.setValue(IltNetworkElement.IsCollapsed, 
                                                    Boolean.FALSE);
                                }
                                // We may need to stop the blinking first
                                // according to the value of the constraint
                                // given by IltBlinking minSeverity.
                                if ((IltBlinking.minSeverity != null) && 
                                    (severity.getSeverity() >= IltBlinking.minSeverity.getSeverity())) { 
                                    // Runs only when minSeverity is set and this severity reaches
                                    // it. With a minSeverity of 3, a new severity of 4 stops the
                                    // running blink here before the blink is started again below;
                                    // with a null minSeverity, nothing is stopped at this point.
                                    IltBlinkingAlarms.StopBlinking(cg);
                                }
                                // Colors are changed only when connectivity is not lost and the
                                // legend shows alarm colors.
                                if (!state.getLossOfConnectivity() && 
                                     legend.getBoolean(IltObject.AlarmColorVisible)) {
                                    // Below the threshold there is no blinking: the color of the
                                    // highest overall severity is applied instead. With a
                                    // minSeverity of 3, a new severity of 2 and a highest severity
                                    // of 4, the base color for 4 is applied and nothing blinks.
                                    if ((IltBlinking.minSeverity != null) && 
                                        (severity.getSeverity() < IltBlinking.minSeverity.getSeverity())) {
                                        IltAlarmMapping m =
                                            mapper.
                                            getAlarmBaseModifier(currentSeverity);
                                        if (m != null) {
                                            m.apply(graphic);
                                        }
                                    } else {
                                        IltAlarmMapping m =
                                            mapper.
                                            getAlarmBaseModifier(severity);
                                        if (m != null) {
                                            // The current foreground, background and border colors
                                            // are copied into the blinking keys before m.apply
                                            // replaces them, so the blinking keys hold the colors
                                            // in place before this severity's mapping.
                                            legend.setValue(IltObject.BlinkingForegroundColor, (Color) legend.getValue(IltObject.ForegroundColor));
                                            legend.setValue(IltObject.BlinkingBackgroundColor, (Color) legend.getValue(IltObject.BackgroundColor));
                                            legend.setValue(IltObject.BlinkingBorderColor, (Color) legend.getValue(IltObject.BorderColor));
                                            legend.setValue(IltObject.BlinkingBorderColor2, (Color) legend.getValue(IltObject.BorderColor2));
                                            m.apply(graphic);
                                        }
                                        // newSeverity equals severity in this branch, so the blink
                                        // colors registered for this mapper's severity are used.
                                        IltBlinking b = 
                                            mapper.
                                            getAlarmBlinkBaseModifier(newSeverity);
                                        if (b != null) {
                                            IltBlinkingAlarms.
                                                StartBlinking(cg,
                                                              b.altColor, b.altBrightColor, b.altDarkColor,
                                                              b.altColor2, b.altBrightColor2, b.altDarkColor2);
                                        } else {
                                            // With no registered blink colors, blinking is still
                                            // started, passing null.
                                            IltBlinkingAlarms.
                                                StartBlinking(cg, null);                                        }
                                             
                                    }
                                }
                            }
                                
                            // Independent of the previous branch: when this severity is both the
                            // highest new and the highest overall severity, both blocks run.
                            if (severity.equals(currentSeverity)) {
                                // Once no new alarms remain, blinking stops and the plain color of
                                // the highest severity is shown again.
                                if (newSeverity == null) {
                                    IltBlinkingAlarms.StopBlinking(cg);
                                    // If no new alarms in progress, we display
                                    // the highest severity color
                                    if (legend.getBoolean(IltObject.AlarmColorVisible) && 
                                        !state.getLossOfConnectivity()) {
                                        IltAlarmMapping m =
                                            mapper.
                                            getAlarmBaseModifier(currentSeverity);
                                        if (m != null) m.apply(graphic);
                                    }
                                }
                                // A new label decoration adder is built and applied on each
                                // update, using the default alarm count getter for the label text.
                                if (legend.getBoolean(IltObject.AlarmCountVisible)) {	
                                    IltGraphicUpdate alarmCountUpdate = 
                                        new IltLabelDecorationAdder(
                                                                    IltObject.ObjectStateAttribute,
                                                                    IltGraphicElementName.AlarmCount,
                                                                    IltObject.DecorationPosition.AlarmLabel,
                                                                    IltAlarmDefaultMapper.GetDefaultAlarmCountGetter(),
                                                                    false,
                                                                    2,
                                                                    false,
                                                                    32,
                                                                    IltObject.AlarmCountForegroundColor,
                                                                    IltObject.AlarmCountBackgroundColor,
                                                                    IltObject.AlarmCountFont,
                                                                    IltObject.AlarmCountAntialiasing);
                                    alarmCountUpdate.apply(graphic);
                                }
                                if (legend.getBoolean(IltObject.AlarmBorderVisible)) {
                                    IltAlarmMapping m = 
                                        mapper.
                                        getAlarmBorderModifier(severity);
                                    if (m != null) {
                                        // The border mapping works on the object and its legend as
                                        // returned by getStyle for this graphic, not on the
                                        // graphic directly.
                                        IltObjectLegend oLegend = (IltObjectLegend)obj.getStyle(graphic);
                                        m.apply(obj, oLegend);
                                    }
                                }
                            }
                        }
                    });

                    // The mapping has no predicate, so its update runs on every change of this
                    // severity state.
                    mapper.add(mapping);
                    return mapper;
                }
            };
    }

    /**
     * {@inheritDoc}
     * Returns the internal factory used to create a mapper by severity if
     * one is set, otherwise the default factory.
     * The default instance may have been set by calling the method
     * {@link #SetDefaultAlarmSeverityStateMapperFactory}.
     * If it has not been initialized, calling this method will initialize the
     * default.
     */
    public IltStateMapperFactory getAlarmSeverityStateMapperFactory() {
        // An instance-specific factory takes precedence; the global default is used, and built if
        // needed, only when none is set.
        IltStateMapperFactory factory = getInternalAlarmSeverityStateMapperFactory();
        return (factory == null ? 
                GetDefaultAlarmSeverityStateMapperFactory() : factory);
    }

    /**
     * super.initialize runs first, then the stop-blinking mapper is added on the alarm state path,
     * and severity mappers are created last.
     */
    public void initialize() {
        super.initialize();
        IltDefaultStateMapper newAlarm = new IltDefaultStateMapper ();
        
        // True when there is no new alarm, or when minSeverity is set and the highest new severity
        // is below it. With a minSeverity of 3, a new severity of 2 gives true and a new severity
        // of 4 gives false; with a null minSeverity any new alarm gives false.
        IltPredicate p = new IltPredicate() {
                public boolean isValid(IltObject o, IltGraphic g) {
                    boolean retVal = false;
                    IltAlarm.Severity sev = o.getAlarmState().getHighestNewAlarmSeverity();
                    if (sev != null) {
                        if ((IltBlinking.minSeverity != null) && 
                            (sev.getSeverity() < IltBlinking.minSeverity.getSeverity())) {
                            retVal = true;
                        }
                    } else retVal = true;
                    return retVal;
                }	
            };
        // Applied only when the predicate holds, so blinking stops exactly when no new alarm
        // reaches the threshold.
        IltGraphicUpdate g = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {
                    IltBlinkingAlarms.StopBlinking(graphic.getCompositeGraphic());
                }	
            };
        IltMapping stop = new IltMapping(p);
        stop.add(g);
        newAlarm.add(stop);

        // Registered on the alarm state path, so the check runs on changes of the alarm state as a
        // whole, not of a single severity.
        add(IltAlarm.AlarmSystem().getAlarmStatePath(), newAlarm);
        initializeSeverities();
    }

    public void initializeSeverities() {
        IltAlarmSystem system = IltAlarm.AlarmSystem();
        IltStatePath defaultNewAlarmPath = system.getAlarmStatePath();
        IltStateMapper newAlarmMapper = null;
        Enumeration e = system.severityStates();
        while (e.hasMoreElements()) {
            IltStatePath path = (IltStatePath) e.nextElement();
            // A mapper is created only for a severity path that has none, so calling this again
            // does not replace existing mappers, whether created here or added earlier.
            newAlarmMapper = get(path);
            if (newAlarmMapper == null) {
                createAlarmSeverityStateMapper(path);
            }
        }
    }
}
