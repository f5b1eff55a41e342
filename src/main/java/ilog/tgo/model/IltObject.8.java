package ilog.tgo.model;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpDefaultValueMap;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.IlpStyleValueMapper;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.IltWithProperties;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Map;

/**
 * This class is the base class of all objects that appear in the
 * <code>TGO</code> element hierarchy.
 * <p>
 * Objects are configured by way of styles defined in IltObject class.
 * </p>
 * <p>
 * Objects can hold properties through the <code>IltWithProperties</code>
 * interface.
 *
 * @see ilog.tgo.model.IltStateHolder
 * @see ilog.cpl.model.IlpObject
 */
public abstract class IltObject implements IltWithProperties, Serializable,
                                           IltStateHolder, IltLegendSubscriber, IlpObject {

  // STYLES
  // Attributes

  /**
   * Name attribute.
   */
  public static IltAttribute NameAttribute;

  /**
   * Graphic Representation attribute.
   */
  public static IltAttribute GraphicRepresentationAttribute;

  /**
   * Objects State attribute.
   */
  public static IltAttribute ObjectStateAttribute;

  /**
   * Position attribute.
   */
  public static IltAttribute PositionAttribute;

  /**
   * New Alarms Count attribute.
   */
  public static IlpAttribute NewAlarmCountAttribute;

  /**
   * Alarms Count attribute.
   */
  public static IlpAttribute AlarmCountAttribute;
  /**
   * New Alarm Highest Severity attribute.
   */
  public static IlpAttribute NewAlarmHighestSeverityAttribute;

  /**
   * Alarm Highest Severity attribute.
   */
  public static IlpAttribute AlarmHighestSeverityAttribute;

  /**
   * Ack Alarm Highest Severity attribute.
   */
  public static IlpAttribute AckAlarmHighestSeverityAttribute;

  /**
   * Primary State attribute.
   */
  public static IlpAttribute PrimaryStateAttribute;

  /**
   * Secondary States attribute.
   */
  public static IlpAttribute SecondaryStatesAttribute;

  /**
   * Logical Type attribute.
   */
  public static IltAttribute LogicalTypeAttribute;

  /**
   * Tiny Type attribute.
   */
  public static IltAttribute TinyTypeAttribute;

  /**
   * Visibility style. Defaults to true.
   */
  public static IlpBooleanKey IsVisible;

  /**
   * Selectable style. Defaults to true.
   */
  public static IlpBooleanKey IsSelectable;

  /**
   * Alpha style. Defaults to 1.
   */
  public static IlpFloatKey Alpha;

  /**
   * Label font style
   **/
  public static IlpFontKey LabelFont;
  /**
   * Label antialiasing style.
   */
  public static IlpBooleanKey LabelAntialiasing;
  /**
   * Label zoomable style.
   */
  public static IlpBooleanKey LabelZoomable;
  /**
   * Label foreground color style.
   */
  public static IlpColorKey LabelForegroundColor;
  /**
   * Label background color style.
   */
  public static IlpColorKey LabelBackgroundColor;
  /**
   * Label border color style.
   */
  public static IlpColorKey LabelBorderColor;
  /**
   * Label visibility style.
   */
  public static IlpBooleanKey LabelVisible;

  /**
   * The style whose value is a {@link java.util.Map} that associates an alarm severity
   * to a color.
   */
  public static IlpValueMapKey AlarmSeverityColorMap;
  /**
   * The style whose value is a {@link java.util.Map} that associates an alarm severity
   * to a description.
   */
  public static IlpValueMapKey AlarmSeverityDescriptionMap;
  /**
   * Critical alarms color style.
   */
  public static IlpColorKey AlarmCriticalColor;

  /**
   * Bright critical alarms color style.
   */
  public static IlpColorKey AlarmCriticalBrightColor;

  /**
   * Dark critical alarms color style.
   */
  public static IlpColorKey AlarmCriticalDarkColor;

  /**
   * Style that defines the abbreviation of critical alarm notifications.
   */
  public static IlpStringKey AlarmCriticalAbbreviation;
  /**
   * Style that defines the description of critical alarm notifications.
   */
  public static IlpStringKey AlarmCriticalDescription;

  /**
   * Major alarm color style.
   */
  public static IlpColorKey AlarmMajorColor;

  /**
   * Bright major alarm color style.
   */
  public static IlpColorKey AlarmMajorBrightColor;

  /**
   * Dark major alarm color style.
   */
  public static IlpColorKey AlarmMajorDarkColor;

  /**
   * Style that defines the abbreviation of major alarm notifications.
   */
  public static IlpStringKey AlarmMajorAbbreviation;
  /**
   * Style that defines the description of major alarm notifications.
   */
  public static IlpStringKey AlarmMajorDescription;

  /**
   * Minor alarm color style.
   */
  public static IlpColorKey AlarmMinorColor;

  /**
   * Bright minor alarm color style.
   */
  public static IlpColorKey AlarmMinorBrightColor;

  /**
   * Dark minor alarm color style.
   */
  public static IlpColorKey AlarmMinorDarkColor;

  /**
   * Style that defines the abbreviation of minor alarm notifications.
   */
  public static IlpStringKey AlarmMinorAbbreviation;
  /**
   * Style that defines the description of minor alarm notifications.
   */
  public static IlpStringKey AlarmMinorDescription;

  /**
   * Warning alarm color style.
   */
  public static IlpColorKey AlarmWarningColor;

  /**
   * Bright warning alarm color style.
   */
  public static IlpColorKey AlarmWarningBrightColor;

  /**
   * Dark warning alarm color style.
   */
  public static IlpColorKey AlarmWarningDarkColor;

  /**
   * Style that defines the abbreviation of warning alarm notifications.
   */
  public static IlpStringKey AlarmWarningAbbreviation;
  /**
   * Style that defines the description of warning alarm notifications.
   */
  public static IlpStringKey AlarmWarningDescription;

  /**
   * LossOfConnectivity alarm color style.
   */
  public static IlpColorKey AlarmLossOfConnectivityColor;

  /**
   * Bright lossOfConnectivity alarm color style.
   */
  public static IlpColorKey AlarmLossOfConnectivityBrightColor;

  /**
   * Dark lossOfConnectivity alarm color style.
   */
  public static IlpColorKey AlarmLossOfConnectivityDarkColor;


  /**
   * Style that defines the abbreviation of lossOfConnectivity alarm notifications.
   */
  public static IlpStringKey AlarmLossOfConnectivityAbbreviation;

  /**
   * Color for the interior of the alarm balloon.
   *
   * @see ilog.tgo.graphic.IltBaseElement
   **/
  public static IlpColorKey AlarmBalloonColor;

  /**
   * Color for the shadow of the alarm balloon.
   *
   * @see ilog.tgo.graphic.IltBaseElement
   **/
  public static IlpColorKey AlarmBalloonShadowColor;


  /**
   * Font to display the alarm count in alarm balloons.
   *
   * @see ilog.tgo.graphic.IltBaseElement
   **/
  public static IlpFontKey AlarmBalloonTextFont;
  /**
   * Alarm Balloon text antialiasing style.
   */
  public static IlpBooleanKey AlarmBalloonTextAntialiasing;
  /**
   * Alarm Balloon text foreground color style.
   */
  public static IlpColorKey AlarmBalloonTextForegroundColor;
  /**
   * Alarm Balloon text background color style.
   */
  public static IlpColorKey AlarmBalloonTextBackgroundColor;
  /**
   * Alarm Balloon visibility style.
   */
  public static IlpBooleanKey AlarmBalloonVisible;
  /**
   * The style key that allows specifying when to abbreviate the number of
   * notifications displayed inside alarm balloons.
   * The default value is <code>false</code>.
   */
  public static IlpBooleanKey AbbreviateBalloonAlarmCount;

  /**
   * The style key that allows specifying when to abbreviate the number of
   * notifications displayed under base elements when alarm balloons are
   * collapsed.
   * The default value is <code>false</code>.
   */
  public static IlpBooleanKey AbbreviateBaseAlarmCount;

  /**
   * The style key that allows specifying whether or not to collapse the
   * contents of alarm balloons.
   * The default value is <code>true</code>.
   */
  public static IlpBooleanKey AlarmBalloonContentsCollapsed;
  /**
   * The style key that allows specifying where to display
   * the alarm balloon of associated base elements.
   */
  public static IlpIntegerKey AlarmBalloonPosition;

  /**
   * Font to display the alarm count.
   *
   * @see ilog.tgo.graphic.IltBaseElement
   **/
  public static IlpFontKey AlarmCountFont;
  /**
   * Alarm Count text antialiasing style.
   */
  public static IlpBooleanKey AlarmCountAntialiasing;
  /**
   * Alarm Count text foreground color style.
   */
  public static IlpColorKey AlarmCountForegroundColor;
  /**
   * Alarm Count text background color style.
   */
  public static IlpColorKey AlarmCountBackgroundColor;
  /**
   * Alarm Count visibility style.
   */
  public static IlpBooleanKey AlarmCountVisible;
  /**
   * Color for the shape of the alarm border. Alarm borders
   * are shape bordering a base element.
   *
   * @see ilog.tgo.graphic.IltBaseElement
   **/
  public static IlpColorKey AlarmBorderColor;

  /**
   * Alarm border thickness style.
   */
  public static IlpIntegerKey AlarmBorderThickness;

  /**
   * Alarm border visibility style.
   */
  public static IlpBooleanKey AlarmBorderVisible;

  /**
   * Style telling whether the object has an alarm color. Defaults to false.
   */
  public static IlpBooleanKey HasAlarmColor;
  /**
   * Alarm color visibility style. Defaults to true.
   */
  public static IlpBooleanKey AlarmColorVisible;


  /**
   * AlarmsAsMarks style. Defaults to false.
   * This style is used to draw small icons that represent the different
   * alarms associated with an element.
   **/
  public static IlpBooleanKey AlarmsAsMarks;


  /**
   * Primary border color style.
   */
  public static IlpColorKey BorderColor;

  /**
   * This style is used to draw the lower/left part of relief-looking shapes.
   **/
  public static IlpColorKey BorderColor2;

  /**
   * Foreground color style.
   */
  public static IlpColorKey ForegroundColor;

  /**
   * Background color style.
   */
  public static IlpColorKey BackgroundColor;

  /**
   * Line style of the lines drawn around some base elements.
   * @see ilog.tgo.grprim.IltLineStyle
   */
  public static IlpLineStyleKey LineStyle;

  /**
   * Pattern style.
   */
  public static IlpPatternKey Pattern;

  /**
   * Border line style of the lines drawn around some base elements.
   * @see ilog.tgo.grprim.IltLineStyle
   */
  public static IlpLineStyleKey BorderLineStyle;
  /**
   * Border pattern.
   */
  public static IlpPatternKey BorderPattern;
  /**
   * Flag for emulating 3d border effect.
   */
  public static IlpBooleanKey ReliefBorders;

  /**
   * Border width style.
   */
  public static IlpFloatKey BorderWidth;
  
  /**
   * Determines the detail level to be used in the rendering of elements.
   */
  public static IlpEnumKey DetailLevel;


  /**
   * Plinth color.
   */
  public static IlpColorKey PlinthColor;

  /**
   * Bright color used to draw plinths.
   */
  public static IlpColorKey PlinthBrightColor;

  /**
   * Dark color used to draw plinths.
   */
  public static IlpColorKey PlinthDarkColor;

  /**
   * Style used to set plinth visibility.
   */
  public static IlpBooleanKey PlinthVisible;

  /**
   * Creates the default styles of the class, of the alarm severities and of the attributes.
   */
  public static void InitStyle() {

    // Class style
    IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(IltObject.GetIlpClass());
    // Literals are a flat array read as key, value pairs. Every even slot holds a style key, and
    // the slot after it holds that key's default for IltObject and its subclasses. Adding or
    // removing a single entry shifts every later pair onto the wrong key, so entries always go in
    // twos. A null value, as for LabelBackgroundColor or AlarmBorderColor, is set explicitly as
    // that key's default. Some resource objects serve more than one key: IltrFont.AlarmText is the
    // font for both the balloon text and the alarm count, and IltrColor.AlarmText is the
    // foreground for both. The TableColumnOrder string names six attributes separated by commas.
    // Attributes whose styles below set Visible to FALSE are not among them. With the preferred
    // widths set below, those six columns ask for 45 + 120 + 55 + 55 + 150 + 200 = 625 in total.
    // IsVisible, IsSelectable and Alpha get the defaults their field comments state: true, true
    // and 1.
    style.setLiterals(new Object[]{
        // Label style
        LabelFont, IltrFont.NewFont("Helvetica12Regular",
                                    "sansserif",
                                    Font.PLAIN, 12),
                                    LabelAntialiasing, Boolean.TRUE,
                                    LabelZoomable, Boolean.FALSE,
                                    LabelForegroundColor, Color.black,
                                    LabelBackgroundColor, null,
                                    LabelBorderColor,null,
                                    LabelVisible, Boolean.TRUE,

                                    // Alarm balloon styles
                                    AlarmBalloonShadowColor, IltrColor.AlarmBalloonShadow,
                                    AlarmBalloonColor, IltrColor.AlarmBalloon,
                                    AlarmBorderColor, null,
                                    AlarmBorderThickness, new Integer(IltrThickness.AlarmBorderThickness),
                                    AlarmBorderVisible, Boolean.TRUE,
                                    AlarmBalloonTextFont, IltrFont.AlarmText,
                                    AlarmBalloonTextAntialiasing, Boolean.TRUE,
                                    AlarmBalloonTextForegroundColor, IltrColor.AlarmText,
                                    AlarmBalloonTextBackgroundColor, null,
                                    AlarmBalloonVisible, Boolean.TRUE,
                                    AlarmBalloonPosition, new Integer(4),
                                    AlarmBalloonContentsCollapsed, Boolean.TRUE,

                                    // Alarm count styles
                                    AlarmCountFont, IltrFont.AlarmText,
                                    AlarmCountAntialiasing, Boolean.TRUE,
                                    AlarmCountForegroundColor, IltrColor.AlarmText,
                                    AlarmCountBackgroundColor, null,
                                    AlarmCountVisible, Boolean.TRUE,

                                    // Plinth style
                                    PlinthColor, IltrColor.Plinth,
                                    PlinthBrightColor, IltrColor.PlinthBright,
                                    PlinthDarkColor, IltrColor.PlinthDark,
                                    PlinthVisible, Boolean.TRUE,
                                    AlarmCriticalColor, IltrColor.AlarmCritical,
                                    AlarmCriticalBrightColor, IltrColor.AlarmCriticalBright,
                                    AlarmCriticalDarkColor, IltrColor.AlarmCriticalDark,
                                    AlarmCriticalAbbreviation, IltrString.Alarm_Critical_Short,
                                    AlarmCriticalDescription, IltrString.Alarm_Critical,

                                    AlarmMajorColor, IltrColor.AlarmMajor,
                                    AlarmMajorBrightColor, IltrColor.AlarmMajorBright,
                                    AlarmMajorDarkColor, IltrColor.AlarmMajorDark,
                                    AlarmMajorAbbreviation, IltrString.Alarm_Major_Short,
                                    AlarmMajorDescription, IltrString.Alarm_Major,

                                    AlarmMinorColor, IltrColor.AlarmMinor,
                                    AlarmMinorBrightColor, IltrColor.AlarmMinorBright,
                                    AlarmMinorDarkColor, IltrColor.AlarmMinorDark,
                                    AlarmMinorAbbreviation, IltrString.Alarm_Minor_Short,
                                    AlarmMinorDescription, IltrString.Alarm_Minor,

                                    AlarmWarningColor, IltrColor.AlarmWarning,
                                    AlarmWarningBrightColor, IltrColor.AlarmWarningBright,
                                    AlarmWarningDarkColor, IltrColor.AlarmWarningDark,
                                    AlarmWarningAbbreviation, IltrString.Alarm_Warning_Short,
                                    AlarmWarningDescription, IltrString.Alarm_Warning,

                                    AlarmLossOfConnectivityColor, IltrColor.AlarmLossOfConnectivity,
                                    AlarmLossOfConnectivityBrightColor, IltrColor.AlarmLossOfConnectivityBright,
                                    AlarmLossOfConnectivityDarkColor, IltrColor.AlarmLossOfConnectivityDark,
                                    AlarmLossOfConnectivityAbbreviation, IltrString.Alarm_Loss_of_Connectivity_Short,

                                    // Icons style
                                    IconsVisible, Boolean.TRUE,
                                    InfoIconThreshold, new Integer(2),

                                    // Information windows styles
                                    InfoWindowBorderColor, IltrColor.InfoWindowBorder,
                                    InfoWindowColor, IltrColor.InfoWindow,
                                    InfoWindowShadowColor, IltrColor.InfoWindowShadow,
                                    InfoWindowVisible, Boolean.TRUE,
                                    InfoWindowTextFont, IltrFont.InfoWindowText,
                                    InfoWindowTextAntialiasing, Boolean.TRUE,
                                    InfoWindowTextForegroundColor, IltrColor.InfoWindowText,
                                    InfoWindowTextBackgroundColor, null,
                                    InfoWindowAlwaysVisible, Boolean.FALSE,

                                    // Secondary Stacker Position
                                    SecondaryStateStackerPosition, new Integer(4),

                                    // Selection thickness styles
                                    SelectionBorderForegroundColor, IltBaseElement.SelectionBorderColor,
                                    SelectionBorderBackgroundColor, null,
                                    SelectionBorderLineStyle, null,
                                    SelectionBorderThickness, new Integer(IltrThickness.SelectionBorderThickness),

                                    // Dotted border thickness styles
                                    DottedBorderForegroundColor, new Color(120, 120, 120),
                                    DottedBorderBackgroundColor, null,
                                    DottedBorderLineStyle, IltLineStyle.NewAlternatingLineStyle(new double[]{1, 1}),

                                    LineStyle, IltLineStyle.Solid,
                                    Pattern, null,
                                    BorderPattern, null,

                                    ForegroundColor, IltrColor.BaseElementActive,
                                    BackgroundColor, null,
                                    ReliefBorders, Boolean.TRUE,
                                    BorderWidth, new Float(1.0),
                                    BorderColor, IltrColor.BaseElementActiveBright,
                                    BorderColor2, IltrColor.BaseElementActiveDark,
                                    BorderLineStyle, null,

                                    // Visibility, selection and transparency styles
                                    IsVisible, Boolean.TRUE,
                                    IsSelectable, Boolean.TRUE,
                                    Alpha, new Float(1.0f),

                                    // Logical Styles
                                    LogicalLabelFont, IltrFont.LogicalElementText,
                                    LogicalLabelAntialiasing, Boolean.TRUE,
                                    LogicalWidth, new Integer(IltLogicalDrawer.DefaultSizeWidth),
                                    LogicalHeight, new Integer(IltLogicalDrawer.DefaultSizeHeight),
                                    LogicalBorderThickness, new Integer(IltrThickness.LogicalElementReliefThickness),
                                    IsLogical, Boolean.FALSE,
                                    CanBeLogical, Boolean.TRUE,
                                    ForcedWidth, new Float(0.0),
                                    CenterWidth, new Float(3.0),
                                    DetailLevel , IltDetailLevel.MaximumDetails,

                                    // Container styles
                                    ContainerStatusVisible, Boolean.TRUE,
                                    ContainerExpansionIconVisible, Boolean.TRUE,
                                    ContainerOutsideExpansionIconVisible, Boolean.FALSE,
                                    ContainerCollapseIconVisible, Boolean.TRUE,
                                    Direction, new Integer(2),
                                    HasAlarmColor, Boolean.FALSE,
                                    AlarmColorVisible, Boolean.TRUE,
                                    AlarmsAsMarks, Boolean.FALSE,
                                    AbbreviateBalloonAlarmCount, Boolean.FALSE,
                                    AbbreviateBaseAlarmCount, Boolean.FALSE,
                                    LabelPosition, new Integer(8),
                                    LabelOffset, new IlpPoint(0.0f, 0.0f),
                                    LabelDirection, new Integer(2),

                                    // Tiny elements styles
                                    TinyAlarmBorderThickness, new Integer(IltrThickness.TinyAlarmBorderThickness),
                                    TinyBorderThickness, new Integer(IltrThickness.TinyElementReliefThickness),
                                    TinyLabelAntialiasing, Boolean.FALSE,
                                    TinyLabelFont, IltrFont.TinyElementText,

                                    //SNMP Traps colors
                                    TrapLinkFailureColor,IltrColor.TrapLinkFailure,
                                    TrapLinkFailureBrightColor, IltrColor.TrapLinkFailureBright,
                                    TrapLinkFailureDarkColor, IltrColor.TrapLinkFailureDark,
                                    TrapLinkFailureAbbreviation, IltrString.Trap_LinkFailure_Short,
                                    TrapLinkFailureDescription, IltrString.Trap_LinkFailure,

                                    TrapAuthenticationFailureColor,IltrColor.TrapAuthenticationFailure,
                                    TrapAuthenticationFailureBrightColor, IltrColor.TrapAuthenticationFailureBright,
                                    TrapAuthenticationFailureDarkColor, IltrColor.TrapAuthenticationFailureDark,
                                    TrapAuthenticationFailureAbbreviation, IltrString.Trap_AuthenticationFailure_Short,
                                    TrapAuthenticationFailureDescription, IltrString.Trap_AuthenticationFailure,

                                    TrapEGPNeighborLossColor,IltrColor.TrapEGPNeighborLoss,
                                    TrapEGPNeighborLossBrightColor, IltrColor.TrapEGPNeighborLossBright,
                                    TrapEGPNeighborLossDarkColor, IltrColor.TrapEGPNeighborLossDark,
                                    TrapEGPNeighborLossAbbreviation, IltrString.Trap_EGPNeighborLoss_Short,
                                    TrapEGPNeighborLossDescription, IltrString.Trap_EGPNeighborLoss,

                                    TrapColdStartColor,IltrColor.TrapColdStart,
                                    TrapColdStartBrightColor, IltrColor.TrapColdStartBright,
                                    TrapColdStartDarkColor, IltrColor.TrapColdStartDark,
                                    TrapColdStartAbbreviation, IltrString.Trap_ColdStart_Short,
                                    TrapColdStartDescription, IltrString.Trap_ColdStart,

                                    TrapWarmStartColor,IltrColor.TrapWarmStart,
                                    TrapWarmStartBrightColor, IltrColor.TrapWarmStartBright,
                                    TrapWarmStartDarkColor, IltrColor.TrapWarmStartDark,
                                    TrapWarmStartAbbreviation, IltrString.Trap_WarmStart_Short,
                                    TrapWarmStartDescription, IltrString.Trap_WarmStart,
                                    //SNMP Trap system all elements
                                    SNMPSystemDescription, IltrString.SNMP_System_Description,
                                    SNMPSystemContact, IltrString.SNMP_System_Contact,
                                    SNMPSystemLocation, IltrString.SNMP_System_Location,
                                    //Link Ports
                                    LinkPorts, new IltLinkPort[] {IltLinkPort.Top,IltLinkPort.Bottom,IltLinkPort.Left,IltLinkPort.Right,IltLinkPort.Center},
                                    IlpObject.GraphicRenderer, new IltObjectDefaultRenderer(),
                                    
                                    //Table properties
                                    IlpObject.TableRowHeight, new Integer(21),
                                    IlpObject.TableColumnOrder,
                                    "graphicRepresentation,name,newAlarmCount,alarmCount,primaryState,secondaryStates"
    });



    // AlarmSeverityDescriptionMap style
    IlpStyle severityStyle = IlpStyleManagerInitializer.GetInstance().createStyle(IltAlarm.Severity.class);
    // This map is keyed by IltAlarm.Severity and holds Strings. Only Major, Critical, Minor and
    // Warning get an entry. LossOfConnectivity has colors and an abbreviation in the class style
    // but no description key, so nothing is put for it here.
    Map map = new IlpDefaultValueMap(IltAlarm.Severity.class, String.class);
    // Values are read from each key's getDefaultInitValue(), not from the class style built above.
    map.put(IltAlarm.Severity.Major,
            AlarmMajorDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Critical,
            AlarmCriticalDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Minor,
            AlarmMinorDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Warning,
            AlarmWarningDescription.getDefaultInitValue());
    // The map is set on the style of the IltAlarm.Severity class itself. Every mapper in this
    // method is given this same style, so all their lookups resolve against it.
    severityStyle.setValue(AlarmSeverityDescriptionMap, map);

    // Label string of the alarm severities, mapped from the description map
    IlpAttributeStyleValueProvider provider = new IlpAttributeStyleValueProvider(IltAlarm.Severity.class);
    // The provider is built from the Severity class. The mapper looks that value up in
    // AlarmSeverityDescriptionMap on severityStyle, so a severity's label string is its entry in
    // the description map.
    IlpStyleValueMapper mapper = new IlpStyleValueMapper(provider, AlarmSeverityDescriptionMap, severityStyle);
    // Attached as the LabelString style, so a severity shown as a label displays its description.
    severityStyle.setValue(IlpAttribute.LabelString, mapper);


    // AlarmSeverityColorMap style
    map = new IlpDefaultValueMap(IltAlarm.Severity.class, Color.class);
    // Same four severities as the description map, here mapped to Color. Reusing the variable does
    // not disturb the description map, which severityStyle already holds.
    map.put(IltAlarm.Severity.Major,
            AlarmMajorColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Critical,
            AlarmCriticalColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Minor,
            AlarmMinorColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Warning,
            AlarmWarningColor.getDefaultInitValue());
    // From here on, AlarmSeverityColorMap on severityStyle is what every LabelBackgroundColor
    // mapper in this method reads.
    severityStyle.setValue(AlarmSeverityColorMap, map);

    // Attached style of the LabelBackgroundColor style
    IlpAttributeStyleValueProvider provider1 = new IlpAttributeStyleValueProvider(IltAlarm.Severity.class);
    // A separate provider and mapper pair, so the LabelString mapper above keeps pointing at the
    // description map.
    IlpStyleValueMapper mapper1 = new IlpStyleValueMapper(provider1, AlarmSeverityColorMap, severityStyle);
    // A severity shown as a label gets its alarm color as its background.
    severityStyle.setValue(IlpAttribute.LabelBackgroundColor, mapper1);


    // NameAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(NameAttribute);
    // Visible by default and listed in TableColumnOrder, with a preferred width of 120.
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Name);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Name_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(120));

    // GraphicRepresentationAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(GraphicRepresentationAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Object);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Object_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(45));
    // A new renderer instance, separate from the one given as the class GraphicRenderer literal.
    style.setValue(IlpAttribute.GraphicRenderer, new IltObjectDefaultRenderer());
    // HorizontalAlignment 0 is the same value given to the alarm count and highest severity
    // columns.
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));

    // LogicalTypeAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(LogicalTypeAttribute);
    // Visible FALSE hides this attribute by default, and it is also left out of TableColumnOrder.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Logical_Type);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Logical_Type_ToolTip);

    // TinyTypeAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(TinyTypeAttribute);
    // Hidden by default and left out of TableColumnOrder, like the logical type.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Tiny_Type);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Tiny_Type_ToolTip);

    // ObjectStateAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(ObjectStateAttribute);
    // Hidden by default and left out of TableColumnOrder.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Object_State);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Object_State_ToolTip);

    // PositionAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(PositionAttribute);
    // Hidden by default and left out of TableColumnOrder.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Position);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Position_ToolTip);
    // It still gets a preferred width of 55, even though it is hidden by default.
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    // PrimaryStateAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(PrimaryStateAttribute);
    // Visible by default and listed in TableColumnOrder, with a width of 150.
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Primary_State);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Primary_State_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(150));
    // SecondaryStatesAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(SecondaryStatesAttribute);
    // At 200, this is the widest of the six columns in TableColumnOrder.
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Secondary_States);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Secondary_States_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(200));

    // NewAlarmCountAttribute styles
    provider = new IlpAttributeStyleValueProvider(NewAlarmHighestSeverityAttribute);
    // The provider reads NewAlarmHighestSeverityAttribute, and the mapper turns that severity into
    // a color through AlarmSeverityColorMap. This one mapper instance is used by both the new
    // alarm count style and the new highest severity style below.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    // The mapper is built first, then the style that uses it. The all-alarms and acknowledged
    // blocks keep the same order.
    style = IlpStyleManagerInitializer.GetInstance().createStyle(NewAlarmCountAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_NewAlarms);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_NewAlarms_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    // The count cell is colored by the highest severity among new alarms, not by the count itself.
    // This must use the mapper built just above, before provider and mapper are reassigned.
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // NewAlarmHighestSeverityAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(NewAlarmHighestSeverityAttribute);
    // Caption and tooltip come from the New_Alarm_Highest_Severity resources. The width of 65
    // matches the all-alarms highest severity column.
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.New_Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.New_Alarm_Highest_Severity_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(65));
    // Hidden by default. Its severity still colors the new alarm count column through the shared
    // mapper.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AlarmCountAttribute styles
    provider = new IlpAttributeStyleValueProvider(AlarmHighestSeverityAttribute);
    // Provider and mapper are reassigned for the all-alarms pair. Styles set earlier keep the
    // mapper instance they were given.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    style = IlpStyleManagerInitializer.GetInstance().createStyle(AlarmCountAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_Count);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_Count_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    // Colored by the highest severity among all alarms, through the mapper built just above.
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AlarmHighestSeverityAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(AlarmHighestSeverityAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_Highest_Severity_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(65));
    // Hidden by default, while the alarm count it colors stays visible and listed in
    // TableColumnOrder.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AckAlarmHighestSeverityAttribute styles
    provider = new IlpAttributeStyleValueProvider(AckAlarmHighestSeverityAttribute);
    // The acknowledged highest severity gets a mapper of its own. Unlike the other two severities,
    // no count attribute uses it.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    style = IlpStyleManagerInitializer.GetInstance().createStyle(AckAlarmHighestSeverityAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Ack_Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Ack_Alarm_Highest_Severity_ToolTip);
    // At 85, this is the widest of the three severity columns, and it is hidden by default like
    // the other two.
    style.setValue(IlpAttribute.PreferredWidth, new Integer(85));
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

  } // InitStyle

} // IltObject
