package ilog.tgo.model;

import ilog.tgo.graphic.IltChartMapping;
import ilog.tgo.graphic.IltChartMappingValueGetter;
import ilog.tgo.graphic.IltCounterMapping;
import ilog.tgo.graphic.IltCounterMappingValueGetter;
import ilog.tgo.graphic.IltDecorationType;
import ilog.tgo.graphic.IltDecorationTypeValueGetter;
import ilog.tgo.graphic.IltGaugeMapping;
import ilog.tgo.graphic.IltGaugeMappingValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltNumericStateMapping;
import ilog.tgo.model.state.mapper.IltSecondaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.util.Trace;

import java.util.HashMap;

/**
 * The {@code IltPerformanceDefaultMapper} class is a default mappings for all performance states.
 */
public class IltPerformanceDefaultMapper extends IltStateSystemMapper {

	// Cache of mappings.
	protected HashMap _mappings = null;

	// Value getters.
	static IltDecorationTypeValueGetter decorationTypeGetter = null;
	static IltGaugeMappingValueGetter gaugeMappingGetter = null;
	static IltChartMappingValueGetter chartMappingGetter = null;
	static IltCounterMappingValueGetter counterMappingGetter = null;

	/**
	 * Get or create mapping for the given state.
	 * 
	 * @param state
	 *            the state to which the mapping is associated.
	 * @return the mapping for state. Never returns null.
	 */
	public IltNumericStateMapping getStateMapping(IltState state) {
		if (_mappings == null) {
			_mappings = new HashMap();
		}
		IltNumericStateMapping mapping = (IltNumericStateMapping) _mappings.get(state);
		if (mapping == null) {
			mapping = new IltNumericStateMapping();
			_mappings.put(state, mapping);
		}
		return mapping;
	}

	// =========================================================================================
	// IltGaugeMapping management.
	// =========================================================================================
	/**
	 * Set the gauge mapping for a given state.
	 * 
	 * @param state
	 *            the state to which the gauge mapping is associated.
	 * @param mapping
	 *            the gauge mapping to set
	 * @return the gauge mapping for state before the change.
	 */
	public static IltGaugeMapping SetSecStateGaugeMapping(IltPerformance.SecState state, IltGaugeMapping mapping) {
		// The mapper of the performance state system must be an IltPerformanceDefaultMapper, or
		// this cast throws ClassCastException. The same holds for every static accessor below.
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		// The secondary mapper is registered before the mapping is stored, so graphics for this
		// state read it through the value getters. A mapper already registered for the state is
		// kept.
		mapper.ensureSecondaryMapper(state);
		IltNumericStateMapping stateMapping = mapper.getStateMapping(state);
		IltGaugeMapping old = stateMapping.getGaugeMapping();
		stateMapping.setGaugeMapping(mapping);
		// Setting a gauge mapping also switches the decoration type to Gauge. The chart and
		// counter setters switch it the same way, so the setter called last decides what is drawn.
		stateMapping.setType(IltDecorationType.Gauge);
		return old;
	}

	/**
	 * Get the gauge mapping for a given state.
	 * 
	 * @param state
	 *            the state for which the gauge mapping is requested.
	 * @return The gauge mapping for state.
	 */
	public static IltGaugeMapping GetSecStateGaugeMapping(IltPerformance.SecState state) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		// A lookup on a state with no entry stores a fresh, empty IltNumericStateMapping as a side
		// effect. It does not register a secondary mapper.
		return mapper.getStateMapping(state).getGaugeMapping();
	}

	// =========================================================================================
	// IltChartMapping management.
	// =========================================================================================
	/**
	 * Set the chart mapping for a given state.
	 * 
	 * @param state
	 *            the state to which the chart mapping is associated.
	 * @param mapping
	 *            the chart mapping to set
	 * @return the chart mapping for state before the change.
	 */
	public static IltChartMapping SetSecStateChartMapping(IltPerformance.SecState state, IltChartMapping mapping) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		mapper.ensureSecondaryMapper(state);
		IltNumericStateMapping stateMapping = mapper.getStateMapping(state);
		IltChartMapping old = stateMapping.getChartMapping();
		stateMapping.setChartMapping(mapping);
		stateMapping.setType(IltDecorationType.Chart);
		return old;
	}

	/**
	 * Get the chart mapping for a given state.
	 * 
	 * @param state
	 *            the state for which the chart mapping is requested.
	 * @return The chart mapping for state.
	 */
	public static IltChartMapping GetSecStateChartMapping(IltPerformance.SecState state) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		return mapper.getStateMapping(state).getChartMapping();
	}

	// =========================================================================================
	// IltCounterMapping management.
	// =========================================================================================
	/**
	 * Set the counter mapping for a given state.
	 * 
	 * @param state
	 *            the state to which the counter mapping is associated.
	 * @param mapping
	 *            the counter mapping to set
	 * @return the counter mapping for state before the change.
	 */
	public static IltCounterMapping SetSecStateCounterMapping(IltPerformance.SecState state, IltCounterMapping mapping) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		mapper.ensureSecondaryMapper(state);
		IltNumericStateMapping stateMapping = mapper.getStateMapping(state);
		IltCounterMapping old = stateMapping.getCounterMapping();
		stateMapping.setCounterMapping(mapping);
		stateMapping.setType(IltDecorationType.Counter);
		return old;
	}

	/**
	 * Get the counter mapping for a given state.
	 * 
	 * @param state
	 *            The state for which the counter mapping is requested.
	 * @return The counter mapping for state.
	 */
	public static IltCounterMapping GetSecStateCounterMapping(IltPerformance.SecState state) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		return mapper.getStateMapping(state).getCounterMapping();
	}

	// =========================================================================================
	// Decoration type management.
	// =========================================================================================
	/**
	 * Register IltDecorationType for given State.
	 * 
	 * @param state
	 *            the state for which the value of the type must be returned.
	 * @param type
	 *            the type to set
	 * @return the current decoration type for given state before the operation.
	 */
	public static IltDecorationType SetSecStateDecorationType(IltPerformance.SecState state, IltDecorationType type) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		mapper.ensureSecondaryMapper(state);
		IltNumericStateMapping stateMapping = mapper.getStateMapping(state);
		IltDecorationType old = stateMapping.getType();
		// Only the type changes here. The stored gauge, chart and counter mappings stay as they
		// are, so a later switch back to one of them finds the old value.
		stateMapping.setType(type);
		return old;
	}

	/**
	 * Get the decoration type for a given state.
	 * 
	 * @param state
	 *            the state for which the decoration type is requested.
	 * @return The decoration type for state.
	 */
	public static IltDecorationType GetSecStateDecorationType(IltPerformance.SecState state) {
		IltPerformanceDefaultMapper mapper = (IltPerformanceDefaultMapper) IltPerformance.StateSystem().getMapper();
		return mapper.getStateMapping(state).getType();
	}

	// =========================================================================================
	// ValueGetter instanciation.
	// =========================================================================================

	/**
	 * Get the value getter used to obtain decoration type of a secondary state.
	 * 
	 * @return The value getter.
	 */
	public static IltDecorationTypeValueGetter GetSecStateDecorationTypeGetter() {
		// Each getter is built once and then shared by every secondary mapper.
		if (decorationTypeGetter == null) {
			decorationTypeGetter = new IltDecorationTypeValueGetter() {
				public IltDecorationType get(IltObject object, IltGraphic component, IltStatePath state) {
					// The state path must end in an IltPerformance.SecState, or the cast throws
					// ClassCastException. Each call reads the current mapping, so later Set calls
					// take effect without registering the getter again.
					return IltPerformanceDefaultMapper.GetSecStateDecorationType((IltPerformance.SecState) state
							.getLastPathComponent());
				}
			};
		}
		return decorationTypeGetter;
	}

	/**
	 * Get the value getter used to obtain gauge mapping of a secondary state.
	 * 
	 * @return The value getter.
	 */
	public static IltGaugeMappingValueGetter GetSecStateGaugeMappingGetter() {
		if (gaugeMappingGetter == null) {
			gaugeMappingGetter = new IltGaugeMappingValueGetter() {
				public IltGaugeMapping get(IltObject object, IltGraphic component, IltStatePath state) {
					return IltPerformanceDefaultMapper.GetSecStateGaugeMapping((IltPerformance.SecState) state
							.getLastPathComponent());
				}
			};
		}
		return gaugeMappingGetter;
	}

	/**
	 * Get the value getter used to obtain chart mapping of a secondary state.
	 * 
	 * @return The value getter.
	 */
	public static IltChartMappingValueGetter GetSecStateChartMappingGetter() {
		if (chartMappingGetter == null) {
			chartMappingGetter = new IltChartMappingValueGetter() {
				public IltChartMapping get(IltObject object, IltGraphic component, IltStatePath state) {
					return IltPerformanceDefaultMapper.GetSecStateChartMapping((IltPerformance.SecState) state
							.getLastPathComponent());
				}
			};
		}
		return chartMappingGetter;
	}

	/**
	 * Get the value getter used to obtain counter mapping of a secondary state.
	 * 
	 * @return The value getter.
	 */
	public static IltCounterMappingValueGetter GetSecStateCounterMappingGetter() {
		if (counterMappingGetter == null) {
			counterMappingGetter = new IltCounterMappingValueGetter() {
				public IltCounterMapping get(IltObject object, IltGraphic component, IltStatePath state) {
					return IltPerformanceDefaultMapper.GetSecStateCounterMapping((IltPerformance.SecState) state
							.getLastPathComponent());
				}
			};
		}
		return counterMappingGetter;
	}

	/**
	 * Initialize with default mappings for all secondary states.
	 */
	public void initialize() {
		// Every state below starts with decoration type Gauge and an empty IltCounterMapping. A
		// state that already has an entry is skipped, so calling initialize again, or after custom
		// mappings were set, changes nothing for those states.
		initMapping(IltPerformance.SecState.Input, new IltGaugeMapping(
        		"ilog/tgo/performance/Input-gauge1.png",
        		"ilog/tgo/performance/Input-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Input-chart1.png",
        				"ilog/tgo/performance/Input-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.In, new IltGaugeMapping(
        		"ilog/tgo/performance/In-gauge1.png",
        		"ilog/tgo/performance/In-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/In-chart1.png",
        				"ilog/tgo/performance/In-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.In_Kb, new IltGaugeMapping(
                "ilog/tgo/performance/In_Kb-gauge1.png",
                "ilog/tgo/performance/In_Kb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/In_Kb-chart1.png",
                        "ilog/tgo/performance/In_Kb-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.In_Mb, new IltGaugeMapping(
                "ilog/tgo/performance/In_Mb-gauge1.png",
                "ilog/tgo/performance/In_Mb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/In_Mb-chart1.png",
                        "ilog/tgo/performance/In_Mb-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.In_Gb, new IltGaugeMapping(
                "ilog/tgo/performance/In_Gb-gauge1.png",
                "ilog/tgo/performance/In_Gb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/In_Gb-chart1.png",
                        "ilog/tgo/performance/In_Gb-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Output, new IltGaugeMapping(
        		"ilog/tgo/performance/Output-gauge1.png",
        		"ilog/tgo/performance/Output-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Output-chart1.png",
        				"ilog/tgo/performance/Output-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Out, new IltGaugeMapping(
        		"ilog/tgo/performance/Out-gauge1.png",
        		"ilog/tgo/performance/Out-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Out-chart1.png",
        				"ilog/tgo/performance/Out-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Out_Kb, new IltGaugeMapping(
                "ilog/tgo/performance/Out_Kb-gauge1.png",
                "ilog/tgo/performance/Out_Kb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/Out_Kb-chart1.png",
                        "ilog/tgo/performance/Out_Kb-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Out_Mb, new IltGaugeMapping(
                "ilog/tgo/performance/Out_Mb-gauge1.png",
                "ilog/tgo/performance/Out_Mb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/Out_Mb-chart1.png",
                        "ilog/tgo/performance/Out_Mb-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Out_Gb, new IltGaugeMapping(
                "ilog/tgo/performance/Out_Gb-gauge1.png",
                "ilog/tgo/performance/Out_Gb-gauge2.png"),
                new IltChartMapping(
                        "ilog/tgo/performance/Out_Gb-chart1.png",
                        "ilog/tgo/performance/Out_Gb-chart2.png"), new IltCounterMapping());
		// Print is the only state whose gauge mapping gets the extra arguments 8 and null. All the
		// other states use the two-image constructor.
		initMapping(IltPerformance.SecState.Print, new IltGaugeMapping(
                "ilog/tgo/performance/Print-gauge1.png",
                "ilog/tgo/performance/Print-gauge2.png",
                8, null),
                new IltChartMapping(
                        "ilog/tgo/performance/Print-chart1.png",
                        "ilog/tgo/performance/Print-chart2.png"), new IltCounterMapping());
		initMapping(IltPerformance.SecState.Generic, new IltGaugeMapping(
        		"ilog/tgo/performance/Generic-gauge1.png",
        		"ilog/tgo/performance/Generic-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Generic-chart1.png",
        				"ilog/tgo/performance/Generic-chart2.png"), new IltCounterMapping());
        initMapping(IltPerformance.SecState.Power, new IltGaugeMapping(
        		"ilog/tgo/performance/Power-gauge1.png",
        		"ilog/tgo/performance/Power-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Power-chart1.png",
        				"ilog/tgo/performance/Power-chart2.png"), new IltCounterMapping());
        initMapping(IltPerformance.SecState.Temperature, new IltGaugeMapping(
        		"ilog/tgo/performance/Temperature-gauge1.png",
        		"ilog/tgo/performance/Temperature-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Temperature-chart1.png",
        				"ilog/tgo/performance/Temperature-chart2.png"), new IltCounterMapping());
        initMapping(IltPerformance.SecState.Bandwidth, new IltGaugeMapping(
        		"ilog/tgo/performance/Bandwidth-gauge1.png",
        		"ilog/tgo/performance/Bandwidth-gauge2.png"),
        		new IltChartMapping(
        				"ilog/tgo/performance/Bandwidth-chart1.png",
        				"ilog/tgo/performance/Bandwidth-chart2.png"), new IltCounterMapping());
	}

	// Set default mappings for given state unless a mapping already exists.
	private void initMapping(IltPerformance.SecState state, IltGaugeMapping gaugeMapping,
			IltChartMapping chartMapping, IltCounterMapping counterMapping) {
		IltNumericStateMapping mapping = null;
		// The assignment inside the condition runs only when _mappings is not null. When _mappings
		// is null, getStateMapping creates the map. Any existing entry counts as present,
		// including an empty one created by a Get call, and it then gets neither defaults nor a
		// secondary mapper.
		if (_mappings == null || (mapping = (IltNumericStateMapping) _mappings.get(state)) == null) {
			mapping = getStateMapping(state);
			mapping.setGaugeMapping(gaugeMapping);
			mapping.setChartMapping(chartMapping);
			mapping.setCounterMapping(counterMapping);
			mapping.setType(IltDecorationType.Gauge);
			// This runs after the defaults are stored, so the getters never see a half-filled
			// mapping once the secondary mapper is reachable.
			ensureSecondaryMapper(state);
		}
	}

	private void ensureSecondaryMapper(IltPerformance.SecState state) {
		// A secondary mapper is keyed by the single-element path whose parent is null, one per
		// secondary state.
		IltStatePath path = new IltStatePath(null, state);
		// A new mapper is added only when get returns null for this path. A mapper already
		// registered, default or custom, is never replaced.
		if (get(path) == null) {
			IltSecondaryStateMapper mapper;
			mapper = new IltSecondaryStateMapper();
			// All four getters look mappings up through the static accessors, so they read the
			// mapper of IltPerformance.StateSystem() rather than this instance.
			mapper.setDecorationTypeValueGetter(GetSecStateDecorationTypeGetter());
			mapper.registerGaugeMappingValueGetter(GetSecStateGaugeMappingGetter());
			mapper.registerChartMappingValueGetter(GetSecStateChartMappingGetter());
			mapper.registerCounterMappingValueGetter(GetSecStateCounterMappingGetter());
			this.add(path, mapper);
		}
	}

	// Static initialization, bracketed by Trace begin/end markers.
	static {
		// The getters are reset to null between the Trace markers, so they are first built lazily
		// by the Get...Getter methods.
		Trace.BeginInit(loadClass("ilog.tgo.model.IltPerformanceDefaultMapper"));
		decorationTypeGetter = null;
		gaugeMappingGetter = null;
		chartMappingGetter = null;
		counterMappingGetter = null;
		Trace.EndInit(loadClass("ilog.tgo.model.IltPerformanceDefaultMapper"));
	}

	/**
	 * ClassNotFoundException is turned into NoClassDefFoundError because a static initializer
	 * cannot throw a checked exception. An unknown name therefore fails class initialization.
	 */
	private static java.lang.Class loadClass(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
