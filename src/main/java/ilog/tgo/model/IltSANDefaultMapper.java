/*
 * Maps each SAN secondary state to the gauge, chart or counter decoration used to draw it. Each
 * state's settings live in an IltNumericStateMapping stored in a lazily created map. Each
 * configured state also gets a secondary-state mapper, registered under a state path built from
 * that state. Those mappers share four value getters that look the settings up again through the
 * static Get methods on the mapper of IltSAN's state system, so later Set calls take effect
 * without re-registering. initialize() installs default image-based mappings for the twelve
 * standard states and leaves alone any state that already has an entry.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltChartMapping;
import ilog.tgo.graphic.IltChartMappingValueGetter;
import ilog.tgo.graphic.IltCounterMapping;
import ilog.tgo.graphic.IltCounterMappingValueGetter;
import ilog.tgo.graphic.IltDecorationType;
import ilog.tgo.graphic.IltDecorationTypeValueGetter;
import ilog.tgo.graphic.IltGaugeMapping;
import ilog.tgo.graphic.IltGaugeMappingValueGetter;
import ilog.tgo.graphic.IltNumericStateMapping;
import ilog.tgo.model.state.mapper.IltSecondaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.util.Trace;

import java.util.HashMap;

public class IltSANDefaultMapper extends IltStateSystemMapper {

	/**
	 * Keyed by state; created on first use by getStateMapping and never cleared here.
	 */
	protected java.util.HashMap _mappings = null;

	/**
	 * Shared by all instances; each getter is built on the first request through its matching
	 * Get...Getter method and then reused.
	 */
	static IltDecorationTypeValueGetter decorationTypeGetter = null;
	static IltGaugeMappingValueGetter gaugeMappingGetter = null;
	static IltChartMappingValueGetter chartMappingGetter = null;
	static IltCounterMappingValueGetter counterMappingGetter = null;

	public IltSANDefaultMapper() {
		super();
	}

	/**
	 * Never returns null: a missing state gets a new IltNumericStateMapping stored for it. Even a
	 * read therefore creates an entry, and that entry later makes putMapping skip the state's
	 * defaults.
	 */
	public IltNumericStateMapping getStateMapping(IltState state) {
		if (_mappings == null)
			_mappings = new HashMap();
		IltNumericStateMapping msm =  (IltNumericStateMapping) _mappings.get(state);
		if (msm == null) {
			msm = new IltNumericStateMapping();
			_mappings.put(state, msm);
		}
		return msm;
	}

	/**
	 * Works on the mapper of IltSAN's state system rather than on any other instance. It registers
	 * the state's path if needed, swaps in the new gauge mapping, switches the decoration type to
	 * Gauge and returns the previous gauge mapping. The chart and counter mappings are kept, so a
	 * later type change can show them again.
	 */
	public static IltGaugeMapping SetSecStateGaugeMapping(IltSAN.SecState state, IltGaugeMapping mapping) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		mapper.registerSecStatePath(state);
		IltNumericStateMapping statemapping = mapper.getStateMapping(state);
		IltGaugeMapping oldmapping = statemapping.getGaugeMapping();
		statemapping.setGaugeMapping(mapping);
		statemapping.setType(IltDecorationType.Gauge); 
		return oldmapping;
	}

	/**
	 * Registers no path, though getStateMapping still stores a new entry for a state that had
	 * none.
	 */
	public static IltGaugeMapping GetSecStateGaugeMapping(IltSAN.SecState state) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		return mapper.getStateMapping(state).getGaugeMapping();
	}

	/**
	 * Same steps as SetSecStateGaugeMapping but for the chart mapping; the decoration type becomes
	 * Chart.
	 */
	public static IltChartMapping SetSecStateChartMapping(IltSAN.SecState state, IltChartMapping mapping) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		mapper.registerSecStatePath(state);
		IltNumericStateMapping statemapping = mapper.getStateMapping(state);
		IltChartMapping oldmapping = statemapping.getChartMapping();
		statemapping.setChartMapping(mapping);
		statemapping.setType(IltDecorationType.Chart); 
		return oldmapping;
	}

	public static IltChartMapping GetSecStateChartMapping(IltSAN.SecState state) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		return mapper.getStateMapping(state).getChartMapping();
	}

	/**
	 * Same steps for the counter mapping; the decoration type becomes Counter.
	 */
	public static IltCounterMapping SetSecStateCounterMapping(IltSAN.SecState state, IltCounterMapping mapping) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		mapper.registerSecStatePath(state);
		IltNumericStateMapping statemapping = mapper.getStateMapping(state);
		IltCounterMapping oldmapping = statemapping.getCounterMapping();
		statemapping.setCounterMapping(mapping);
		statemapping.setType(IltDecorationType.Counter); 
		return oldmapping;
	}

	public static IltCounterMapping GetSecStateCounterMapping(IltSAN.SecState state) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		return mapper.getStateMapping(state).getCounterMapping();
	}

	/**
	 * Changes only which stored mapping is shown; the gauge, chart and counter mappings stay as
	 * they were, and the previous type is returned.
	 */
	public static IltDecorationType SetSecStateDecorationType(IltSAN.SecState state, IltDecorationType dt) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		mapper.registerSecStatePath(state);
		IltNumericStateMapping statemapping = mapper.getStateMapping(state);
		IltDecorationType oldValue = statemapping.getType();
		statemapping.setType(dt); 
		return oldValue;
	}

	public static IltDecorationType GetSecStateDecorationType(IltSAN.SecState state) {
		IltSANDefaultMapper mapper = (IltSANDefaultMapper) IltSAN.StateSystem().getMapper();
		return mapper.getStateMapping(state).getType();
	}

	/**
	 * The getter ignores the object and the graphic and takes the state from the path's last
	 * component. A path ending in anything other than a SecState makes the cast throw
	 * ClassCastException.
	 */
	public static IltDecorationTypeValueGetter GetSecStateDecorationTypeGetter() {
		if (decorationTypeGetter == null) {
			decorationTypeGetter = new IltDecorationTypeValueGetter() {
				public IltDecorationType get(IltObject o, ilog.tgo.graphic.IltGraphic b, IltStatePath sp) {
					return GetSecStateDecorationType((IltSAN.SecState) sp.getLastPathComponent());
				}
			};

		}
		return decorationTypeGetter;
	}

	/**
	 * Like the decoration-type getter, it resolves the mapping at call time, so a mapping set
	 * after registration is still the one returned.
	 */
	public static IltGaugeMappingValueGetter GetSecStateGaugeMappingGetter() {
		if (gaugeMappingGetter == null) {
			gaugeMappingGetter = new IltGaugeMappingValueGetter() {
				public IltGaugeMapping get(IltObject o, ilog.tgo.graphic.IltGraphic b, IltStatePath sp) {
					return GetSecStateGaugeMapping((IltSAN.SecState) sp.getLastPathComponent());
				}
			};

		}
		return gaugeMappingGetter;
	}

	public static IltChartMappingValueGetter GetSecStateChartMappingGetter() {
		if (chartMappingGetter == null) {
			chartMappingGetter = new IltChartMappingValueGetter() {
				public IltChartMapping get(IltObject o, ilog.tgo.graphic.IltGraphic b, IltStatePath sp) {
					return GetSecStateChartMapping((IltSAN.SecState) sp.getLastPathComponent());
				}
			};

		}
		return chartMappingGetter;
	}

	public static IltCounterMappingValueGetter GetSecStateCounterMappingGetter() {
		if (counterMappingGetter == null) {
			counterMappingGetter = new IltCounterMappingValueGetter() {
				public IltCounterMapping get(IltObject o, ilog.tgo.graphic.IltGraphic b, IltStatePath sp) {
					return GetSecStateCounterMapping((IltSAN.SecState) sp.getLastPathComponent());
				}
			};

		}
		return counterMappingGetter;
	}

	/**
	 * For each of the twelve standard states, builds a gauge mapping and a chart mapping from a
	 * pair of image resource paths each, plus a new counter mapping, with Gauge as the shown type.
	 * IltSAN calls this while its state system is being built.
	 */
	public void initialize() {
		
		putMapping(
			IltSAN.SecState.IO, 
			new IltGaugeMapping("ilog/tgo/SAN/IO-gauge1.png", "ilog/tgo/SAN/IO-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/IO-chart1.png", "ilog/tgo/SAN/IO-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.Allocated, 
			new IltGaugeMapping("ilog/tgo/SAN/Allocated-gauge1.png", "ilog/tgo/SAN/Allocated-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Allocated-chart1.png", "ilog/tgo/SAN/Allocated-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.Available, 
			new IltGaugeMapping("ilog/tgo/SAN/Available-gauge1.png", "ilog/tgo/SAN/Available-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Available-chart1.png", "ilog/tgo/SAN/Available-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.BackRecovery, 
			new IltGaugeMapping("ilog/tgo/SAN/BackRecovery-gauge1.png", "ilog/tgo/SAN/BackRecovery-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/BackRecovery-chart1.png", "ilog/tgo/SAN/BackRecovery-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.Bandwidth, 
			new IltGaugeMapping("ilog/tgo/SAN/Bandwidth-gauge1.png", "ilog/tgo/SAN/Bandwidth-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Bandwidth-chart1.png", "ilog/tgo/SAN/Bandwidth-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.Capacity, 
			new IltGaugeMapping("ilog/tgo/SAN/Capacity-gauge1.png", "ilog/tgo/SAN/Capacity-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Capacity-chart1.png", "ilog/tgo/SAN/Capacity-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.CapacityUtilization, 
			new IltGaugeMapping("ilog/tgo/SAN/CapacityUtilization-gauge1.png", "ilog/tgo/SAN/CapacityUtilization-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/CapacityUtilization-chart1.png", "ilog/tgo/SAN/CapacityUtilization-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.CPU, 
			new IltGaugeMapping("ilog/tgo/SAN/CPU-gauge1.png", "ilog/tgo/SAN/CPU-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/CPU-chart1.png", "ilog/tgo/SAN/CPU-chart2.png"),
			new IltCounterMapping());
			
		putMapping(
			IltSAN.SecState.DataAccessDelay, 
			new IltGaugeMapping("ilog/tgo/SAN/DataAccessDelay-gauge1.png", "ilog/tgo/SAN/DataAccessDelay-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/DataAccessDelay-chart1.png", "ilog/tgo/SAN/DataAccessDelay-chart2.png"),
			new IltCounterMapping());
		
		putMapping(
			IltSAN.SecState.Fragmentation, 
			new IltGaugeMapping("ilog/tgo/SAN/Fragmentation-gauge1.png", "ilog/tgo/SAN/Fragmentation-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Fragmentation-chart1.png", "ilog/tgo/SAN/Fragmentation-chart2.png"),
			new IltCounterMapping());
		
		putMapping(
			IltSAN.SecState.LostData, 
			new IltGaugeMapping("ilog/tgo/SAN/LostData-gauge1.png", "ilog/tgo/SAN/LostData-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/LostData-chart1.png", "ilog/tgo/SAN/LostData-chart2.png"),
			new IltCounterMapping());
		
		putMapping(
			IltSAN.SecState.Usage,
			new IltGaugeMapping("ilog/tgo/SAN/Usage-gauge1.png", "ilog/tgo/SAN/Usage-gauge2.png"),
			new IltChartMapping("ilog/tgo/SAN/Usage-chart1.png", "ilog/tgo/SAN/Usage-chart2.png"),
			new IltCounterMapping());
		
	}
		
	// Installs the default mappings, unless the state already has a mapping.
	private void putMapping(
			IltSAN.SecState state, 
			IltGaugeMapping gmapping, 
			IltChartMapping cmapping,
			IltCounterMapping ctmapping) {

		// While the map does not exist, no state can have an entry, so the mapping is created
		// directly. Otherwise any existing entry, even one made only by a Get call, ends the
		// method.
		IltNumericStateMapping nsm = null;
		if (_mappings == null) {
			nsm = getStateMapping(state);
		} else {
			nsm = (IltNumericStateMapping) _mappings.get(state);
			if (nsm != null)
				return;
			nsm = getStateMapping(state);
		}
		 
		// Fills in all three kinds so a later change of decoration type has something to show;
		// Gauge is the starting choice.
		nsm.setGaugeMapping(gmapping);
		nsm.setChartMapping(cmapping);
		nsm.setCounterMapping(ctmapping);
		nsm.setType(IltDecorationType.Gauge);
		
		// Registers the path as the Set methods do, giving this state its secondary-state mapper.
		registerSecStatePath(state);

	}
	
	private void registerSecStatePath(IltSAN.SecState state) {
		// The path has a null parent and the state as its component. If the inherited get already
		// finds a mapper for it, nothing changes, so a state is registered only once no matter how
		// many Set calls follow.
		IltStatePath sp = new IltStatePath(null, state);
		if (get(sp) != null) return;
		// All registered states share the same four getter instances; each get call tells the
		// states apart by the path passed to it.
		IltSecondaryStateMapper succ = new IltSecondaryStateMapper();
		succ.setDecorationTypeValueGetter(GetSecStateDecorationTypeGetter());
		succ.registerGaugeMappingValueGetter(GetSecStateGaugeMappingGetter());
		succ.registerChartMappingValueGetter(GetSecStateChartMappingGetter());
		succ.registerCounterMappingValueGetter(GetSecStateCounterMappingGetter());
		add(sp, succ);
	}
	
	/**
	 * Rethrows a missing class as NoClassDefFoundError so the static block below needs no
	 * checked-exception handling.
	 */
	static Class classForName(java.lang.String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cx) {
			throw new NoClassDefFoundError(cx.getMessage());
		}
	}

	/**
	 * Class object for the Trace markers, resolved by name on first use in the static block.
	 */
	private static Class mapperClass;

	static {
		// Brackets class initialization with Trace markers; the second call finds the field
		// already set and reuses the same Class object.
		Trace.BeginInit(
			mapperClass == null ? 
			(mapperClass = classForName("ilog.tgo.model.IltSANDefaultMapper")) : 
			mapperClass);
			Trace.EndInit(
			mapperClass == null ? 
			(mapperClass = classForName("ilog.tgo.model.IltSANDefaultMapper")) : 
			mapperClass);
	}

}
