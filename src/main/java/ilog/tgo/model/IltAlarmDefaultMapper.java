package ilog.tgo.model;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.graphic.IltAlarmMapping;
import ilog.tgo.graphic.IltDecorationAdder;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltListing;
import ilog.tgo.graphic.IltListingValueGetter;
import ilog.tgo.graphic.IltMatrixLabelDecorationAdder;
import ilog.tgo.graphic.IltStringValueGetter;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapperFactory;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;

import java.awt.Color;
import java.text.NumberFormat;

/** 
 * The default alarm system mapper.
 * <p>
 * It adds the following default alarm visualizations to each
 * alarm severity state.
 * <ul>
 * <li> Base: the {@link IltAlarmMapping base modifier} of the highest new alarm severity.
 * <li> Balloon.
 * <li> Alarm count: a label decoration showing the number of alarms of the highest severity.
 * <li> Border: the border modifier of the highest alarm severity.
 * </ul>
 * <p>
 * Subclasses might override this mapper by redefining the initializeMappings() method.
 * 
 * @see IltBlinkingAlarms#GetDefaultBlinkingMapper()
 */
public class IltAlarmDefaultMapper extends IltAlarmSystemMapper {
  static {
    // Static initializers run in text order, so this begins tracing before any static field below
    // is initialized.
    Trace.BeginInit(IltAlarmDefaultMapper.class);
  }
  
  protected static IltAlarmMapping  _lossOfConnectivityModifier = null;

  /** Add the mapping for the specified severity to the alarm system mapper and to the default blinking mapper.
   * @param severity The severity of alarm
   * @param baseColor The base color
   * @param brightColor The bright color
   * @param darkColor The dark color
   * @param abbreviation The abbreviation
   * @param description The description
   */
  static void addDefaultMapping(IltAlarm.Severity severity, 
                                Color baseColor, Color brightColor, Color darkColor,
                                String abbreviation, String description) {
    // The alarm system mapper must be an IltAlarmSystemMapper, or the cast fails. The same
    // severity is registered on both mappers, so blinking and static displays use the same colors
    // and texts.
    IltAlarmSystemMapper mapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
    
    // Add default mapping
    mapper.addMapping(severity, baseColor, brightColor, darkColor, abbreviation, description);

    // Add blinking mapping
    IltBlinkingAlarms.GetDefaultBlinkingMapper().addMapping(severity, baseColor, brightColor, darkColor, abbreviation, description);
  }
  
  /** Add the mapping for the specified severity to the alarm system mapper and to the default blinking mapper.
   * @param severity The severity of alarm
   * @param colorKey The base color key
   * @param brightColorKey The bright color key
   * @param darkColorKey The dark color key
   * @param abbreviationKey The abbreviation key
   * @param descriptionKey The description key
   */
  static void addDefaultMapping(IltAlarm.Severity severity, 
                                IlpColorKey colorKey, IlpColorKey brightColorKey, IlpColorKey darkColorKey,
                                IlpStringKey abbreviationKey, IlpStringKey descriptionKey) {
    // This overload takes style keys instead of values, so colors and texts are resolved later
    // through each legend. Otherwise it works like the value overload.
    IltAlarmSystemMapper mapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
    
    // Add default mapping
    mapper.addMapping(severity, colorKey, brightColorKey, darkColorKey, abbreviationKey, descriptionKey);

    // Add blinking mapping
    IltBlinkingAlarms.GetDefaultBlinkingMapper().addMapping(severity, colorKey, brightColorKey, darkColorKey, abbreviationKey, descriptionKey);
  }
  
  private static IltStateMapperFactory alarmSeverityStateMapperFactory = null;
  
  /** 
   * Get the default state mapper factory for states of type {@link IltAlarmSeverityState}
   */
  public static IltStateMapperFactory GetDefaultAlarmSeverityStateMapperFactory() {
    // Created lazily on first use and then shared by every mapper without its own factory.
    if (alarmSeverityStateMapperFactory == null)
      initDefaultAlarmSeverityStateMapperFactory();
    return alarmSeverityStateMapperFactory;
  }
  
  /** 
   * Sets the default state mapper factory for states of type {@link IltAlarmSeverityState}
   */
  public static void SetDefaultAlarmSeverityStateMapperFactory(IltStateMapperFactory factory) {
    // Null is ignored, so the current factory stays in place. The getter setters below instead
    // accept null, which makes the next Get call rebuild the default.
    if (factory != null)
      alarmSeverityStateMapperFactory = factory;
  }
  
  /**
   * Get the state mapper factory for states of type {@link IltAlarmSeverityState}
   */
  public IltStateMapperFactory getAlarmSeverityStateMapperFactory() {
    // A factory set on this instance takes precedence. The shared static default is used only when
    // none is set.
    IltStateMapperFactory result = getInternalAlarmSeverityStateMapperFactory();
    if (result == null)
      result = GetDefaultAlarmSeverityStateMapperFactory();
    return result;
  }

  /**
   * Initialize the default implementation of the state mapper factory for {@link IltAlarmSeverityState}s.
  */
  private static void initDefaultAlarmSeverityStateMapperFactory() {
    alarmSeverityStateMapperFactory = new IltStateMapperFactory() {
      public IltStateMapper create(IltStatePath statePath) {
        // The last path component must be an IltAlarmSeverityState, or the cast fails. Each state
        // path gets its own mapper, bound to that state's severity.
        IltAlarmSeverityState state = (IltAlarmSeverityState) statePath.getLastPathComponent();
        IltAlarm.Severity severity = (IltAlarm.Severity) state.getSeverity();
        //  Create the mapper
        IltDefaultStateMapper mapper = new IltDefaultStateMapper();
        // Create Default mapping
        IltMapping updateMapping = new IltMapping();
        IltGraphicUpdate update = CreateAlarmUpdate(severity);
        updateMapping.add(update);
        mapper.add(updateMapping);
        return mapper;
      }
    };
  }

  /**
   * Creates and returns an update that applies the default representation for a given
   * alarm severity level.
   * @param severity The severity for which to create the update.
   */
  public static IltGraphicUpdate CreateAlarmUpdate(final IltAlarm.Severity severity) {
    return new IltGraphicUpdate() {
      public void apply(IltGraphic element) {
        // The mapper is looked up on every apply, not when the update is created. So a mapper
        // installed later is still honored.
        IltAlarmSystemMapper alarmMapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
        IltObject iElement = IltObject.FromGraphic(element);
        IltLegend legend = element.getLegend();
        IltAlarm.State state = iElement.getAlarmState();
        // Nothing is drawn while the object is not reporting, or when it has no alarm of this
        // severity. The not-reporting mapping then owns the whole alarm display.
        if ((state.getNotReporting() == false) &&                 // Not-reporting mapping overrides other mappings
            (0 < state.getAlarmCount(severity))) {
          Object alarmCount = null;
          Object alarmBorderStyle = null;
          // Base color and balloon follow the highest new alarm severity, while the count label
          // and border below follow the highest severity overall. So one update can apply only
          // half of its work: with new Major alarms and only acknowledged Critical ones, the Major
          // update draws base and balloon, and the Critical update draws count and border.
          IltAlarm.Severity truncatedSeverity = state.getHighestNewAlarmSeverity();
          if (severity.equals(truncatedSeverity)) {
            // Loss of connectivity suppresses only the base color, because the
            // loss-of-connectivity modifier supplies the colors instead. The balloon and network
            // element expansion below still follow new alarms.
            if (!state.getLossOfConnectivity()) { // Loss-of-connectivity mapping overrides other mappings
              if (legend.getBoolean(IltObject.AlarmColorVisible)) {
                IltAlarmMapping baseModifier = alarmMapper.getAlarmBaseModifier(severity);
                if (baseModifier != null)
                  baseModifier.apply(element);
              }
            }
            // New alarms force a network element open when the legend asks for it. This change
            // persists in the legend after the alarm is gone.
            if (iElement instanceof IltNetworkElement &&
                legend.getBoolean(IltNetworkElement.ExpandOnNewAlarms))
              legend.setValue(IltNetworkElement.IsCollapsed, Boolean.FALSE);
            IltAlarmMapping balloonModifier = alarmMapper.getAlarmBalloonModifier(severity);
            if (balloonModifier != null)
              balloonModifier.apply(element);
            if (legend.getBoolean(IltObject.AlarmBalloonVisible)) {
              IltDecorationAdder adder = null;
              // A collapsed balloon shows a single label with the highest new severity. An
              // expanded balloon shows one matrix row per severity.
              if (legend.getBoolean(IltObject.AlarmBalloonContentsCollapsed))
                adder = new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                                    IltGraphicElementName.AlarmBalloon,
                                                    IltObject.DecorationPosition.AlarmBalloonContents,
                                                    IltAlarmDefaultMapper.GetDefaultCollapsedAlarmBalloonCountGetter(),
                                                    false, 2,
                                                    false, 2,
                                                    IltObject.AlarmBalloonTextForegroundColor,
                                                    IltObject.AlarmBalloonTextBackgroundColor,
                                                    IltObject.AlarmBalloonTextFont,
                                                    IltObject.AlarmBalloonTextAntialiasing);
              else
                adder = new IltMatrixLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                                          IltGraphicElementName.AlarmBalloon,
                                                          IltObject.DecorationPosition.AlarmBalloonContents,
                                                          IltAlarmDefaultMapper.GetDefaultExpandedAlarmBalloonCountGetter(),
                                                          IltObject.AlarmBalloonTextForegroundColor,
                                                          IltObject.AlarmBalloonTextFont,
                                                          IltObject.AlarmBalloonTextAntialiasing);
              adder.apply(element);
            }
          }
          truncatedSeverity = state.getHighestAlarmSeverity();
          if (severity.equals(truncatedSeverity)) {
            if (legend.getBoolean(IltObject.AlarmCountVisible)) {
              IltDecorationAdder adder =
                new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                            IltGraphicElementName.AlarmCount,
                                            IltObject.DecorationPosition.AlarmLabel,
                                            IltAlarmDefaultMapper.GetDefaultAlarmCountGetter(),
                                            false, 2,
                                            false, 32,
                                            IltObject.AlarmCountForegroundColor,
                                            IltObject.AlarmCountBackgroundColor,
                                            IltObject.AlarmCountFont,
                                            IltObject.AlarmCountAntialiasing);
              adder.apply(element);
            }
            if (legend.getBoolean(IltObject.AlarmBorderVisible)) {
              IltAlarmMapping borderModifier = alarmMapper.getAlarmBorderModifier(severity);
              if (borderModifier != null)
                borderModifier.apply(element);
            }
          }
        }
      }
    };
  }
  
  private static IltStringValueGetter alarmCountGetter = null;
  
  /**
   * Get the default alarm count getter, which returns he alarm count
   * for the specified {@link IltGraphic graphic representation}.
   */
  public static IltStringValueGetter GetDefaultAlarmCountGetter() {
    if (alarmCountGetter == null)
      initDefaultAlarmCountGetter();
    return alarmCountGetter;
  }
  
  /**
   * Set the default alarm count getter, which returns he alarm count
   * for the specified {@link IltGraphic graphic representation}.
   */
  public static void SetDefaultAlarmCountGetter(IltStringValueGetter getter) {
    // Passing null does not leave the getter empty: the next GetDefaultAlarmCountGetter call
    // recreates the default implementation.
    alarmCountGetter = getter;
  }

  /**
   * Initialize the default implementation of the alarm count getter function.
  */
  private static void initDefaultAlarmCountGetter() {
    alarmCountGetter = new IltStringValueGetter() {
      public String get(IltObject alarmedObject, IltGraphic graphicObject) {
        IltAlarmSystemMapper mapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
        String result = null;
        IltAlarm.State className = alarmedObject.getAlarmState();
        if (className != null) {
          IltAlarm.Severity severity = className.getHighestAlarmSeverity();
          // A second, lower severity only adds a "+" suffix. For example, 3 alarms of the highest
          // severity with abbreviation A, plus any lower alarm, gives "3A+", and no lower alarm
          // gives "3A".
          IltAlarm.Severity secondSeverity = (severity == null ? null : className.getHighestAlarmSeverity(severity));
          if (severity != null) {
            // The graphic's legend wins when a graphic is given, so per-graphic style overrides
            // apply. Otherwise the object's own legend is used.
            IlpAbstractStyle legend = (graphicObject == null ? alarmedObject.getLegend() : graphicObject.getLegend());
            Object abbreviation = mapper.getAlarmCollapsedTextModifier(severity);
            // The modifier may be an IlpStringKey, resolved through the legend, or a plain String.
            // Any other type fails the cast. A null result, from either source, is shown as "?".
            String abbreviationStr = (abbreviation instanceof IlpStringKey ? legend.getString((IlpStringKey) abbreviation) : (String) abbreviation);
            if (abbreviationStr == null)
              abbreviationStr = "?";
            if (legend.getBoolean(IltObject.AbbreviateBaseAlarmCount))
              result = abbreviationStr;
            else
              result = new StringBuffer().append(Integer.toString(className.getAlarmCount(severity))).append(abbreviationStr).append(secondSeverity != null ? "+" : "").toString();
            // A collapsed network element set to display its count when collapsed shows only the
            // abbreviation. This replaces the count text built above, whatever
            // AbbreviateBaseAlarmCount says.
            if (alarmedObject instanceof IltNetworkElement &&
                legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed) &&
                legend.getBoolean(IltNetworkElement.IsCollapsed))
              result = abbreviationStr;
          }
        }
        return result;
      }
    };
  }
  
  private static IltStringValueGetter collapsedAlarmBalloonCountGetter = null;
  
  /**
   * Get the default collapsed alarm balloon count getter, which returns 
   * the balloon alarm count for the specified {@link IltGraphic graphic}.
   */
  public static IltStringValueGetter GetDefaultCollapsedAlarmBalloonCountGetter() {
    if (collapsedAlarmBalloonCountGetter == null)
      initDefaultCollapsedAlarmBalloonCountGetter();
    return collapsedAlarmBalloonCountGetter;
  }
  
  /**
   * Set the default collapsed alarm balloon count getter, which returns 
   * the balloon alarm count for the specified {@link IltGraphic graphic}.
   */
  public static void SetDefaultCollapsedAlarmBalloonCountGetter(IltStringValueGetter getter) {
    collapsedAlarmBalloonCountGetter = getter;
  }

  /**
   * Initialize the default implementation of the collapsed alarm balloon getter function.
  */
  private static void initDefaultCollapsedAlarmBalloonCountGetter() {
    collapsedAlarmBalloonCountGetter = new IltStringValueGetter() {
      public String get(IltObject alarmedObject, IltGraphic graphicObject) {
        IltAlarmSystemMapper mapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
        String result = null;
        IltAlarm.State className = alarmedObject.getAlarmState();
        if (className != null) {
          IltAlarm.Severity severity = className.getHighestNewAlarmSeverity();
          // The balloon counts only new alarms, so acknowledged alarms never appear in it. This
          // differs from the count label getter.
          IltAlarm.Severity secondSeverity = (severity == null ? null : className.getHighestNewAlarmSeverity(severity));
          if (severity != null) {
            IlpAbstractStyle legend = (graphicObject == null ? alarmedObject.getLegend() : graphicObject.getLegend());
            Object abbreviation = mapper.getAlarmCollapsedTextModifier(severity);
            String abbreviationStr = (abbreviation instanceof IlpStringKey ? legend.getString((IlpStringKey) abbreviation) : (String) abbreviation);
            if (abbreviationStr == null)
              abbreviationStr = "?";
            if (legend.getBoolean(IltObject.AbbreviateBalloonAlarmCount))
              result = abbreviationStr;
            else
              result = new StringBuffer().append(Integer.toString(className.getNewAlarmCount(severity))).append(abbreviationStr).append(secondSeverity != null ? "+" : "").toString();
          }
        }
        return result;
      }
    };
  }
  
  public static IltListingValueGetter _DefaultExpandedAlarmBalloonCountGetter = null;
  
  /**
   * Get the default expanded balloon alarm count getter, which returns 
   * the balloon alarm count for the specified {@link IltGraphic graphic}.
   */
  public static IltListingValueGetter GetDefaultExpandedAlarmBalloonCountGetter() {
    if (_DefaultExpandedAlarmBalloonCountGetter == null)
      initDefaultExpandedAlarmBalloonCountGetter();
    return _DefaultExpandedAlarmBalloonCountGetter;
  }
  
  /**
   * Set the default expanded balloon alarm count getter, which returns 
   * the balloon alarm count for the specified {@link IltGraphic graphic}.
   */
  public static void SetDefaultExpandedAlarmBalloonCountGetter(IltListingValueGetter getter) {
    _DefaultExpandedAlarmBalloonCountGetter = getter;
  }

  /**
   * Initialize the default implementation of the expanded alarm balloon getter function.
  */
  private static void initDefaultExpandedAlarmBalloonCountGetter() {
    // Unlike the two string getters, this always returns a listing. It is empty when there is no
    // alarm state or no new alarm.
    _DefaultExpandedAlarmBalloonCountGetter = new IltListingValueGetter() {
      public IltListing get(IltObject alarmedObject, IltGraphic graphicObject) {
        IltAlarmSystemMapper mapper = (IltAlarmSystemMapper) IltAlarm.AlarmSystem().getMapper();
        IltListing listing = new IltListing();
        listing.setSeparator(" ");
        IltAlarm.State className = alarmedObject.getAlarmState();
        if (className != null) {
          IltAlarm.Severity severity = className.getHighestNewAlarmSeverity();
          if (severity != null) {
            IlpAbstractStyle legend = (graphicObject == null ? alarmedObject.getLegend() : graphicObject.getLegend());
            Object abbreviation = mapper.getAlarmExpandedTextModifier(severity);
            String abbreviationStr = (abbreviation instanceof IlpStringKey ? legend.getString((IlpStringKey) abbreviation) : (String) abbreviation);
            if (abbreviationStr == null)
              abbreviationStr = "?";
            // One line per severity with new alarms, highest first. NumberFormat uses the default
            // locale, so 1234 can show as "1,234".
            listing.addLine(NumberFormat.getInstance().format(className.getNewAlarmCount(severity)),
                            abbreviationStr);
            // Walks down the severities through getHighestNewAlarmSeverity(previous) until it
            // returns null, adding each severity's new alarm count.
            IltAlarm.Severity secondSeverity = className.getHighestNewAlarmSeverity(severity);
            while (secondSeverity != null) {
              abbreviation = mapper.getAlarmExpandedTextModifier(secondSeverity);
              abbreviationStr = (abbreviation instanceof IlpStringKey ? legend.getString((IlpStringKey) abbreviation) : (String) abbreviation);
              if (abbreviationStr == null)
                abbreviationStr = "?";
              listing.addLine(NumberFormat.getInstance().format(className.getNewAlarmCount(secondSeverity)),
                              abbreviationStr);
              secondSeverity = className.getHighestNewAlarmSeverity(secondSeverity);
            }
          }
        }
        return listing;
      }
    };
  }

  private static IltMapping notReportingMapping = null;
  
  /** 
   * Get the default alarm mapping when {@link IltAlarm.State#getNotReporting space not-reporting} is 
   * <code>true</code>. 
   */
  public static IltMapping GetNotReportingMapping() {
    if (notReportingMapping == null) {
      // Matches only when the object has an alarm state and that state reports not-reporting. A
      // missing state never matches.
      IltPredicate predicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          boolean result = false;
          IltAlarm.State stateObject = object.getAlarmState();
          if (stateObject != null) {
            result = stateObject.getNotReporting();
          }
          return result;
        }
      };
      // Built once and shared by every mapper that calls this method. Later callers get the same
      // instance, with its update already added.
      notReportingMapping = new IltMapping(predicate);
      IltGraphicUpdate update = new IltGraphicUpdate() {
        public void apply(IltGraphic element) {
          IltLegend legend = element.getLegend();
          // When the base count is abbreviated, the not-responding text takes the alarm label
          // slot. Otherwise it goes in the extension slot, next to the count.
          IltObject.DecorationPosition position = (legend.getBoolean(IltObject.AbbreviateBaseAlarmCount) ?
                                                   IltObject.DecorationPosition.AlarmLabel :
                                                   IltObject.DecorationPosition.AlarmExtension);
          IltDecorationAdder adder = new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                                                 IltGraphicElementName.AlarmCount,
                                                                 position,
                                                                 IltrString.Alarm_Not_Responding_Short,
                                                                 false, 2,
                                                                 false, 32,
                                                                 IltObject.AlarmCountForegroundColor,
                                                                 IltObject.AlarmCountBackgroundColor,
                                                                 IltObject.AlarmCountFont,
                                                                 IltObject.AlarmCountAntialiasing);
          adder.apply(element);
        }
      };
      notReportingMapping.add(update);
    }
    return notReportingMapping;
  }

  private static IltMapping lossOfConnectivityMapping = null;
  
  /** 
   * Get the default alarm mapping when 
   * {@link IltAlarm.State#getLossOfConnectivity space loss-of-connectivity} is <code>true</code>. 
   */
  public static IltMapping GetLossOfConnectivityMapping() {
    if (lossOfConnectivityMapping == null) {
      IltPredicate predicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          boolean result = false;
          IltAlarm.State stateObject = object.getAlarmState();
          if (stateObject != null) {
            // Requires not-reporting to be false, so when both flags are set only the
            // not-reporting mapping applies. This matches the check at the top of the severity
            // update.
            result = (!stateObject.getNotReporting() &&
                      stateObject.getLossOfConnectivity());
          }
          return result;
        }
      };
      lossOfConnectivityMapping = new IltMapping(predicate);
      IltGraphicUpdate update = new IltGraphicUpdate() {
        public void apply(IltGraphic element) {
          IltLegend legend = element.getLegend();
          if (legend.getBoolean(IltObject.AlarmColorVisible)) {
            IltAlarmMapping lossOfConnectivityModifier = IltAlarmDefaultMapper.GetLossOfConnectivityModifier();
            if (lossOfConnectivityModifier != null) {
              lossOfConnectivityModifier.apply(element);
            }
          }
          // The legend value must be a String or null, or the cast fails. The label is always
          // placed in the extension slot.
          String abbreviation = (String) legend.getValue(IltObject.AlarmLossOfConnectivityAbbreviation);
          IltDecorationAdder adder = new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                                                 IltGraphicElementName.AlarmCount,
                                                                 IltObject.DecorationPosition.AlarmExtension,
                                                                 abbreviation,
                                                                 false, 2,
                                                                 false, 32,
                                                                 IltObject.AlarmCountForegroundColor,
                                                                 IltObject.AlarmCountBackgroundColor,
                                                                 IltObject.AlarmCountFont,
                                                                 IltObject.AlarmCountAntialiasing);
          adder.apply(element);
        }
      };
      lossOfConnectivityMapping.add(update);
    }
    return lossOfConnectivityMapping;
  }

  /** Create a new default alarm system. */
  public IltAlarmDefaultMapper() {
    // initializeMappings runs from this constructor, before subclass field initializers. An
    // override must not rely on subclass instance fields.
    initializeMappings();
  }
  
  /** Add the default mappings for all alarm severities. */
  protected void initializeMappings() {
    addMapping(IltAlarm.Severity.Critical,
               IltObject.AlarmCriticalColor,
               IltObject.AlarmCriticalBrightColor,
               IltObject.AlarmCriticalDarkColor,
               IltObject.AlarmCriticalAbbreviation,
               IltObject.AlarmCriticalDescription);
    addMapping(IltAlarm.Severity.Major,
               IltObject.AlarmMajorColor,
               IltObject.AlarmMajorBrightColor,
               IltObject.AlarmMajorDarkColor,
               IltObject.AlarmMajorAbbreviation,
               IltObject.AlarmMajorDescription);
    addMapping(IltAlarm.Severity.Minor,
               IltObject.AlarmMinorColor,
               IltObject.AlarmMinorBrightColor,
               IltObject.AlarmMinorDarkColor,
               IltObject.AlarmMinorAbbreviation,
               IltObject.AlarmMinorDescription);
    addMapping(IltAlarm.Severity.Warning,
               IltObject.AlarmWarningColor,
               IltObject.AlarmWarningBrightColor,
               IltObject.AlarmWarningDarkColor,
               IltObject.AlarmWarningAbbreviation,
               IltObject.AlarmWarningDescription);
  }
  
  /**
   * Initialize the default mappings for the 
   * {@link IltAlarm.State#getNotReporting not-reporting state} and
   * {@link IltAlarm.State#getLossOfConnectivity loss-of-connectivity state}.
   */
  public void initialize() {
    // The returned alarm system is not used here. The call is made only for its effect, before the
    // state paths are fetched.
    IltAlarm.AlarmSystem();
    IltStatePath notReportingPath = IltAlarm.GetNotReportingStatePath();
    IltStatePath connectivityPath = IltAlarm.GetLossOfConnectivityStatePath();
    IltDefaultStateMapper mapper = null;
    IltMapping mapping = null;
    
    // Create not reporting mapping
    mapper = new IltDefaultStateMapper();
    mapping = GetNotReportingMapping();
    if (mapping != null)
      mapper.add(mapping);
    // Each state path gets a separate state mapper, so the two special states are mapped
    // independently of the severity states.
    add(notReportingPath, mapper);

    // Create loss of connectivity mapping                                             
    mapper = new IltDefaultStateMapper();
    mapping = GetLossOfConnectivityMapping();
    if (mapping != null)
      mapper.add(mapping);
    add(connectivityPath, mapper);
  }
  
  /** Get the alarm modifier used to show the loss of connectivity state. */
  public static IltAlarmMapping GetLossOfConnectivityModifier() {
    // Built on first call and then shared, so changes to the returned modifier affect every later
    // loss-of-connectivity display.
    if (_lossOfConnectivityModifier == null) {
      _lossOfConnectivityModifier = new IltAlarmMapping();
      // Both main colors use the loss-of-connectivity base color. Bright and dark come from their
      // own keys.
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedColor,          IltObject.AlarmLossOfConnectivityColor);
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedColor2,         IltObject.AlarmLossOfConnectivityColor);
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedBrightColor,    IltObject.AlarmLossOfConnectivityBrightColor);
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedDarkColor,      IltObject.AlarmLossOfConnectivityDarkColor);
      // The border pairs the dark color with the base color, mirroring the two main colors above.
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedBorderColor,    IltObject.AlarmLossOfConnectivityDarkColor);
      _lossOfConnectivityModifier.setRemoteValue(IltObject.MappedBorderColor2,   IltObject.AlarmLossOfConnectivityColor);
      // Marks the graphic as alarm-colored, set as a direct value rather than through a style key.
      _lossOfConnectivityModifier.setValue(IltObject.HasAlarmColor, Boolean.TRUE);
      _lossOfConnectivityModifier.setSupportsRelief(true);
    }
    return _lossOfConnectivityModifier;
  }

  static {
    // Runs after all static fields above are initialized, closing the trace opened at the start of
    // the class.
    Trace.EndInit(IltAlarmDefaultMapper.class);
  }

}
