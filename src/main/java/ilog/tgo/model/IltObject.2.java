package ilog.tgo.model;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumArrayKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicRepresentationStyleGetter;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltListing;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltStringValueGetter;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.state.mapper.IltDefaultListSecondaryStateStrategy;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Hashset;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * Abstract base for model objects. It holds the meta-attributes and legend keys shared by every
 * object, all assigned once in the static initializer below.
 */
public abstract class IltObject
    implements IltWithProperties, Serializable, IltStateHolder, IltLegendSubscriber, IlpObject
{

    // ========================================================================
    // static fields
    // ========================================================================

    public static IltObjectInfo metainfo;
    /**
     * One shared empty string for label values, so computed attributes can return it repeatedly
     * without creating a new string each time.
     */
    public static String EmptyLabel;

    //--------------------------------------------------------------------
    // meta-attributes

    public static IltAttribute NameAttribute;
    public static IltAttribute GraphicRepresentationAttribute;
    public static IltAttribute ObjectStateAttribute;
    public static IltAttribute PositionAttribute;
    public static IlpAttribute NewAlarmCountAttribute;
    public static IlpAttribute AlarmCountAttribute;
    public static IlpAttribute NewAlarmHighestSeverityAttribute;
    public static IlpAttribute AlarmHighestSeverityAttribute;
    public static IlpAttribute AckAlarmHighestSeverityAttribute;
    public static IlpAttribute PrimaryStateAttribute;
    public static IlpAttribute SecondaryStatesAttribute;
    public static IltAttribute LogicalTypeAttribute;
    public static IltAttribute TinyTypeAttribute;

    //--------------------------------------------------------------------
    // Legend property keys

    public static IlpBooleanKey IsVisible;
    public static IlpBooleanKey IsSelectable;
    public static IlpFloatKey Alpha;
    public static IlpFontKey LabelFont;
    public static IlpBooleanKey LabelAntialiasing;
    public static IlpBooleanKey LabelZoomable;
    public static IlpColorKey LabelForegroundColor;
    public static IlpColorKey LabelBackgroundColor;
    public static IlpColorKey LabelBorderColor;
    public static IlpBooleanKey LabelVisible;
    public static IlpValueMapKey AlarmSeverityColorMap;
    public static IlpValueMapKey AlarmSeverityDescriptionMap;
    public static IlpColorKey AlarmCriticalColor;
    public static IlpColorKey AlarmCriticalBrightColor;
    public static IlpColorKey AlarmCriticalDarkColor;
    public static IlpStringKey AlarmCriticalAbbreviation;
    public static IlpStringKey AlarmCriticalDescription;
    public static IlpColorKey AlarmMajorColor;
    public static IlpColorKey AlarmMajorBrightColor;
    public static IlpColorKey AlarmMajorDarkColor;
    public static IlpStringKey AlarmMajorAbbreviation;
    public static IlpStringKey AlarmMajorDescription;
    public static IlpColorKey AlarmMinorColor;
    public static IlpColorKey AlarmMinorBrightColor;
    public static IlpColorKey AlarmMinorDarkColor;
    public static IlpStringKey AlarmMinorAbbreviation;
    public static IlpStringKey AlarmMinorDescription;
    public static IlpColorKey AlarmWarningColor;
    public static IlpColorKey AlarmWarningBrightColor;
    public static IlpColorKey AlarmWarningDarkColor;
    public static IlpStringKey AlarmWarningAbbreviation;
    public static IlpStringKey AlarmWarningDescription;
    public static IlpColorKey AlarmLossOfConnectivityColor;
    public static IlpColorKey AlarmLossOfConnectivityBrightColor;
    public static IlpColorKey AlarmLossOfConnectivityDarkColor;
    public static IlpStringKey AlarmLossOfConnectivityAbbreviation;
    public static IlpColorKey MappedColor;
    public static IlpColorKey MappedColor2;
    public static IlpColorKey MappedBrightColor;
    public static IlpColorKey MappedDarkColor;
    public static IlpColorKey MappedBorderColor;
    public static IlpColorKey MappedBorderColor2;
    public static IlpColorKey AlarmBalloonColor;
    public static IlpColorKey AlarmBalloonShadowColor;
    public static IlpFontKey AlarmBalloonTextFont;
    public static IlpBooleanKey AlarmBalloonTextAntialiasing;
    public static IlpColorKey AlarmBalloonTextForegroundColor;
    public static IlpColorKey AlarmBalloonTextBackgroundColor;
    public static IlpBooleanKey AlarmBalloonVisible;
    public static IlpBooleanKey AbbreviateBalloonAlarmCount;
    public static IlpBooleanKey AbbreviateBaseAlarmCount;
    public static IlpBooleanKey AlarmBalloonContentsCollapsed;
    public static IlpIntegerKey AlarmBalloonPosition;
    public static IlpFontKey AlarmCountFont;
    public static IlpBooleanKey AlarmCountAntialiasing;
    public static IlpColorKey AlarmCountForegroundColor;
    public static IlpColorKey AlarmCountBackgroundColor;
    public static IlpBooleanKey AlarmCountVisible;
    public static IlpColorKey AlarmBorderColor;
    public static IlpIntegerKey AlarmBorderThickness;
    public static IlpBooleanKey AlarmBorderVisible;
    public static IlpBooleanKey HasAlarmColor;
    public static IlpBooleanKey AlarmColorVisible;
    public static IlpBooleanKey AlarmsAsMarks;
    public static IlpColorKey BorderColor;
    public static IlpColorKey BorderColor2;
    public static IlpColorKey ForegroundColor;
    public static IlpColorKey BackgroundColor;
    public static IlpLineStyleKey LineStyle;
    public static IlpPatternKey Pattern;
    public static IlpLineStyleKey BorderLineStyle;
    public static IlpColorKey PlinthColor;


    // ========================================================================
    // static initializer
    // ========================================================================

    static
    {
        Class cls =
            IltObject.class;

        // Paired with Trace.EndInit at the end of this block; every static assignment in between
        // is part of this class's initialization.
        Trace.BeginInit(cls);

        //--------------------------------------------------------------------
        // object-info

        metainfo =
            new IltObjectInfo(IltObject.class, "IltObject");


        //--------------------------------------------------------------------
        // texts used with attribute values
        // these texts can be referenced several times without making copies

        EmptyLabel =
            "";


        //--------------------------------------------------------------------
        // meta-attributes common to all objects

        //--
        NameAttribute =
            IltAttribute.New("name", java.lang.String.class, metainfo);

        //--
        GraphicRepresentationAttribute =
            IltAttribute.New("graphicRepresentation", java.lang.String.class, metainfo);

        //--
        ObjectStateAttribute =
            IltAttribute.New("objectState", ilog.tgo.model.IltObjectState.class, metainfo);

        //--
        PositionAttribute =
            IltAttribute.New("position", ilog.cpl.graphic.IlpPosition.class, metainfo);

        //--

        NewAlarmCountAttribute =
            new IltComputedAttribute("newAlarmCount",
                                     ilog.tgo.model.IltAlarmCountAttributeType.class)
            {
                // Resolves the business object from a representation object or from the object
                // itself. Any other holder gets VALUE_NOT_SET rather than null, and an object
                // without alarm state gets null.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObject ino;
                    if (object instanceof IlpRepresentationObject)
                    {
                        // The wrapped object must be an IltObject, or this cast fails.
                        ino = (IltObject) ((IlpRepresentationObject) object).getIlpObject();
                    }
                    else if (object instanceof IltObject)
                    {
                        ino = (IltObject) object;
                    }
                    else
                    {
                        return IlpAttributeValueHolder.VALUE_NOT_SET;
                    }

                    IltAlarm.State state = ino.getAlarmState();
                    if (state != null)
                    {
                        IltStringValueGetter getter =
                            IltAlarmDefaultMapper.GetDefaultCollapsedAlarmBalloonCountGetter();
                        String able = getter.get(ino, null);

                        String balloon;
                        // The legend decides whether the balloon shows the collapsed text or the
                        // expanded one; AlarmBalloonContentsCollapsed defaults to true.
                        if (ino.getLegend().getBoolean(IltObject.AlarmBalloonContentsCollapsed))
                            balloon =
                                able;
                        else
                            balloon =
                                IltAlarmDefaultMapper.GetDefaultExpandedAlarmBalloonCountGetter().get(ino, null).toString();

                        // The "+" flag always comes from the collapsed count text, even when the
                        // balloon shows the expanded text. A null balloon text yields null rather
                        // than a partial value.
                        if (balloon != null)
                            return new ilog.tgo.model.IltAlarmCountAttributeType(state.getNewAlarmCount(),
                                                                                 state.getHighestNewAlarmSeverity(),
                                                                                 able != null ? able.endsWith("+") : false,
                                                                                 balloon);
                        else
                            return null;
                    }
                    return null;
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    // This value is recomputed only when objectState changes. Attributes are
                    // matched by name, not by identity.
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        AlarmCountAttribute =
            new IltComputedAttribute("alarmCount",
                                     ilog.tgo.model.IltAlarmCountAttributeType.class)
            {
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObject ino;
                    if (object instanceof IlpRepresentationObject)
                    {
                        // Same resolution as for newAlarmCount: a representation object must wrap
                        // an IltObject, and other holders get VALUE_NOT_SET.
                        ino = (IltObject) ((IlpRepresentationObject) object).getIlpObject();
                    }
                    else if (object instanceof IltObject)
                    {
                        ino = (IltObject) object;
                    }
                    else
                    {
                        return IlpAttributeValueHolder.VALUE_NOT_SET;
                    }

                    IltAlarm.State state = ino.getAlarmState();
                    if (state != null)
                    {
                        // Not reporting takes precedence: when it is set, loss of connectivity is
                        // not checked and the count and severity are not reported.
                        if (state.getNotReporting())
                        {
                            return new ilog.tgo.model.IltAlarmCountAttributeType(true,
                                                                                 false,
                                                                                 IltrString.Alarm_Not_Responding_Short);
                        }
                        else if (state.getNotReporting() == false &&
                                 state.getLossOfConnectivity())
                        {
                            // The loss-of-connectivity text comes from the object's legend, so a
                            // style can override the abbreviation per object.
                            return new ilog.tgo.model.IltAlarmCountAttributeType(false,
                                                                                 true,
                                                                                 ino.getLegend().getString(AlarmLossOfConnectivityAbbreviation));
                        }
                        else
                        {
                            IltStringValueGetter getter =
                                IltAlarmDefaultMapper.GetDefaultAlarmCountGetter();
                            // The count text is filled in only for a representation object or an
                            // IltObjectAttribute. An IltObject passed directly leaves it null, so
                            // the result then carries no text and the "+" flag is false.
                            String b = null;

                            if (object instanceof IlpRepresentationObject)
                            {
                                b = getter.get((IltObject) ((IlpRepresentationObject) object).getIlpObject(), null);
                            }
                            else if (object instanceof IltObjectAttribute)
                            {
                                b = getter.get(((IltObjectAttribute) object).getIltObject(), null);
                            }

                            return new ilog.tgo.model.IltAlarmCountAttributeType(state.getAlarmCount(),
                                                                                 state.getHighestAlarmSeverity(),
                                                                                 b != null ? b.endsWith("+") : false,
                                                                                 b);
                        }
                    }
                    return null;
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    // Recomputed only on objectState changes, matched by attribute name.
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        NewAlarmHighestSeverityAttribute =
            new IltComputedAttribute("newAlarmHighestSeverity",
                                     ilog.tgo.model.IltAlarm.Severity.class)
            {
                // Reads the alarm state through objectState instead of from the object, so any
                // value holder works. It returns null when there is no object state or no alarm
                // state.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObjectState os =
                        (IltObjectState) object.getAttributeValue(ObjectStateAttribute);
                    IltAlarm.State state =
                        os == null ? null : (IltAlarm.State) os.getAlarmState();
                    if (state == null)
                    {
                        return null;
                    }
                    else
                    {
                        return state.getHighestNewAlarmSeverity();
                    }
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        AlarmHighestSeverityAttribute =
            new IltComputedAttribute("alarmHighestSeverity",
                                     ilog.tgo.model.IltAlarm.Severity.class)
            {
                public Object getValue(IlpAttributeValueHolder object)
                {
                    // Returns null when there is no object state or it has no alarm state.
                    IltObjectState os =
                        (IltObjectState) object.getAttributeValue(ObjectStateAttribute);
                    IltAlarm.State state =
                        os == null ? null : (IltAlarm.State) os.getAlarmState();
                    if (state == null)
                    {
                        return null;
                    }
                    else
                    {
                        return state.getHighestAlarmSeverity();
                    }
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        AckAlarmHighestSeverityAttribute =
            new IltComputedAttribute("ackAlarmHighestSeverity",
                                     ilog.tgo.model.IltAlarm.Severity.class)
            {
                public Object getValue(IlpAttributeValueHolder object)
                {
                    // Uses the highest acknowledged severity, unlike the two attributes above.
                    IltObjectState os =
                        (IltObjectState) object.getAttributeValue(ObjectStateAttribute);
                    IltAlarm.State state =
                        os == null ? null : (IltAlarm.State) os.getAlarmState();
                    if (state == null)
                    {
                        return null;
                    }
                    else
                    {
                        return state.getHighestAcknowledgedAlarmSeverity();
                    }
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        PrimaryStateAttribute =
            new IltComputedAttribute("primaryState", java.lang.String.class)
            {
                // Returns the shared EmptyLabel instead of null when there is no object state or
                // no primary state, so callers always get a string.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObjectState os =
                        (IltObjectState) object.getAttributeValue(ObjectStateAttribute);
                    if (os != null)
                    {
                        IltState state =
                            os.getPrimaryState();
                        if (state != null)
                        {
                            IltListing listing = new IltListing();
                            state.list(listing, null);
                            return listing.toString();
                        }
                    }
                    return EmptyLabel;
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        SecondaryStatesAttribute =
            new IltComputedAttribute("secondaryStates", java.lang.String.class)
            {
                // Listing is delegated to the default secondary-state strategy. An existing object
                // state always yields the listing's text, even if that text is empty; EmptyLabel
                // is returned only when there is no object state.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObjectState os =
                        (IltObjectState) object.getAttributeValue(ObjectStateAttribute);
                    if (os != null)
                    {
                        IltListing l = new IltListing();
                        IltDefaultListSecondaryStateStrategy.GetStrategy().doList(os, l);
                        return l.toString();
                    }
                    return EmptyLabel;
                }

                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        LogicalTypeAttribute =
            IltAttribute.New("logicalType", ilog.tgo.model.IltObject.LogicalType.class, metainfo);

        //--

        TinyTypeAttribute =
            IltAttribute.New("tinyType", ilog.tgo.model.IltObject.TinyType.class, metainfo);


        //--------------------------------------------------------------------
        // Legend property keys

        //--------------------------------------------------
        // Contents

        IsVisible =
            IlpBooleanKey.New("IltObject.IsVisible", true);

        // Objects are visible and selectable unless a style turns this off.
        IsSelectable =
            IlpBooleanKey.New("IltObject.IsSelectable", true);


        // Defaults to 1.0f.
        Alpha =
            IlpFloatKey.New("IltObject.Alpha", 1.0f);


        LabelFont =
            IlpFontKey.New("IltObject.LabelFont", null);


        LabelAntialiasing =
            IlpBooleanKey.New("IltObject.LabelAntialiasing", true);

        LabelZoomable =
            IlpBooleanKey.New("IltObject.LabelZoomable", false);

        LabelForegroundColor =
            IlpColorKey.New("IltObject.LabelForegroundColor", null);

        LabelBackgroundColor =
            IlpColorKey.New("IltObject.LabelBackgroundColor", null);

        LabelBorderColor =
            IlpColorKey.New("IltObject.LabelBorderColor", null);

        LabelVisible =
            IlpBooleanKey.New("IltObject.LabelVisible", true);


        AlarmSeverityColorMap =
            IlpValueMapKey.New("IltObject.AlarmSeverityColorMap", null);

        AlarmSeverityDescriptionMap =
            IlpValueMapKey.New("IltObject.AlarmSeverityDescriptionMap", null);


        AlarmCriticalColor =
            IlpColorKey.New("IltObject.AlarmCriticalColor", IltrColor.AlarmCritical);

        AlarmCriticalBrightColor =
            IlpColorKey.New("IltObject.AlarmCriticalBrightColor", IltrColor.AlarmCriticalBright);

        AlarmCriticalDarkColor =
            IlpColorKey.New("IltObject.AlarmCriticalDarkColor", IltrColor.AlarmCriticalDark);

        AlarmCriticalAbbreviation =
            IlpStringKey.New("IltObject.AlarmCriticalAbbreviation", IltrString.Alarm_Critical_Short);

        AlarmCriticalDescription =
            IlpStringKey.New("IltObject.AlarmCriticalDescription", IltrString.Alarm_Critical);


        AlarmMajorColor =
            IlpColorKey.New("IltObject.AlarmMajorColor", IltrColor.AlarmMajor);

        AlarmMajorBrightColor =
            IlpColorKey.New("IltObject.AlarmMajorBrightColor", IltrColor.AlarmMajorBright);

        AlarmMajorDarkColor =
            IlpColorKey.New("IltObject.AlarmMajorDarkColor", IltrColor.AlarmMajorDark);

        AlarmMajorAbbreviation =
            IlpStringKey.New("IltObject.AlarmMajorAbbreviation", IltrString.Alarm_Major_Short);

        AlarmMajorDescription =
            IlpStringKey.New("IltObject.AlarmMajorDescription", IltrString.Alarm_Major);


        AlarmMinorColor =
            IlpColorKey.New("IltObject.AlarmMinorColor", IltrColor.AlarmMinor);

        AlarmMinorBrightColor =
            IlpColorKey.New("IltObject.AlarmMinorBrightColor", IltrColor.AlarmMinorBright);

        AlarmMinorDarkColor =
            IlpColorKey.New("IltObject.AlarmMinorDarkColor", IltrColor.AlarmMinorDark);

        AlarmMinorAbbreviation =
            IlpStringKey.New("IltObject.AlarmMinorAbbreviation", IltrString.Alarm_Minor_Short);

        AlarmMinorDescription =
            IlpStringKey.New("IltObject.AlarmMinorDescription", IltrString.Alarm_Minor);


        AlarmWarningColor =
            IlpColorKey.New("IltObject.AlarmWarningColor", IltrColor.AlarmWarning);

        AlarmWarningBrightColor =
            IlpColorKey.New("IltObject.AlarmWarningBrightColor", IltrColor.AlarmWarningBright);

        AlarmWarningDarkColor =
            IlpColorKey.New("IltObject.AlarmWarningDarkColor", IltrColor.AlarmWarningDark);

        AlarmWarningAbbreviation =
            IlpStringKey.New("IltObject.AlarmWarningAbbreviation", IltrString.Alarm_Warning_Short);

        AlarmWarningDescription =
            IlpStringKey.New("IltObject.AlarmWarningDescription", IltrString.Alarm_Warning);


        AlarmLossOfConnectivityColor =
            IlpColorKey.New("IltObject.AlarmLossOfConnectivityColor", IltrColor.AlarmLossOfConnectivity);

        AlarmLossOfConnectivityBrightColor =
            IlpColorKey.New("IltObject.AlarmLossOfConnectivityBrightColor", IltrColor.AlarmLossOfConnectivityBright);

        AlarmLossOfConnectivityDarkColor =
            IlpColorKey.New("IltObject.AlarmLossOfConnectivityDarkColor", IltrColor.AlarmLossOfConnectivityDark);

        AlarmLossOfConnectivityAbbreviation =
            IlpStringKey.New("IltObject.AlarmLossOfConnectivityAbbreviation", IltrString.Alarm_Loss_of_Connectivity_Short);


        MappedColor =
            IlpColorKey.New("IltObject.MappedColor", null);

        MappedColor2 =
            IlpColorKey.New("IltObject.MappedColor2", null);

        MappedBrightColor =
            IlpColorKey.New("IltObject.MappedBrightColor", null);

        MappedDarkColor =
            IlpColorKey.New("IltObject.MappedDarkColor", null);

        MappedBorderColor =
            IlpColorKey.New("IltObject.MappedBorderColor", null);

        MappedBorderColor2 =
            IlpColorKey.New("IltObject.MappedBorderColor2", null);


        //--------------------------------------------------
        // Alarm Balloon

        AlarmBalloonColor =
            IlpColorKey.New("IltObject.AlarmBalloonColor", null);

        AlarmBalloonShadowColor =
            IlpColorKey.New("IltObject.AlarmBalloonShadowColor", null);

        AlarmBalloonTextFont =
            IlpFontKey.New("IltObject.AlarmBalloonTextFont", IltrFont.AlarmText);

        AlarmBalloonTextAntialiasing =
            IlpBooleanKey.New("IltObject.AlarmBalloonTextAntialiasing", true);

        AlarmBalloonTextForegroundColor =
            IlpColorKey.New("IltObject.AlarmBalloonTextForegroundColor", IltrColor.AlarmText);

        AlarmBalloonTextBackgroundColor =
            IlpColorKey.New("IltObject.AlarmBalloonTextBackgroundColor", null);

        AlarmBalloonVisible =
            IlpBooleanKey.New("IltObject.AlarmBalloonVisible", true);


        AbbreviateBalloonAlarmCount =
            IlpBooleanKey.New("IltObject.AbbreviateBalloonAlarmCount", false);

        AbbreviateBaseAlarmCount =
            IlpBooleanKey.New("IltObject.AbbreviateBaseAlarmCount", false);

        // Defaults to true, which makes newAlarmCount use the collapsed count text for the
        // balloon.
        AlarmBalloonContentsCollapsed =
            IlpBooleanKey.New("IltObject.AlarmBalloonContentsCollapsed", true);


        AlarmBalloonPosition =
            IlpIntegerKey.New("IltObject.AlarmBalloonPosition", 4);


        //--------------------------------------------------
        // Alarm Count

        AlarmCountFont =
            IlpFontKey.New("IltObject.AlarmCountFont", IltrFont.AlarmText);

        AlarmCountAntialiasing =
            IlpBooleanKey.New("IltObject.AlarmCountAntialiasing", true);

        AlarmCountForegroundColor =
            IlpColorKey.New("IltObject.AlarmCountForegroundColor", IltrColor.AlarmText);

        AlarmCountBackgroundColor =
            IlpColorKey.New("IltObject.AlarmCountBackgroundColor", null);

        AlarmCountVisible =
            IlpBooleanKey.New("IltObject.AlarmCountVisible", true);


        //--------------------------------------------------
        // Alarm Border

        AlarmBorderColor =
            IlpColorKey.New("IltObject.AlarmBorderColor", null);

        AlarmBorderThickness =
            IlpIntegerKey.New("IltObject.AlarmBorderThickness", IltrThickness.AlarmBorderThickness);

        AlarmBorderVisible =
            IlpBooleanKey.New("IltObject.AlarmBorderVisible", true);


        //--------------------------------------------------
        // Alarm Color

        HasAlarmColor =
            IlpBooleanKey.New("IltObject.HasAlarmColor", false);

        // An alarm color is off by default through HasAlarmColor, while AlarmColorVisible defaults
        // to true.
        AlarmColorVisible =
            IlpBooleanKey.New("IltObject.AlarmColorVisible", true);


        //--------------------------------------------------
        // Alarm Marks

        AlarmsAsMarks =
            IlpBooleanKey.New("IltObject.AlarmsAsMarks", false);


        //--------------------------------------------------
        // Base

        BorderColor =
            IlpColorKey.New("IltObject.BorderColor", IltrColor.BaseElementActiveBright);

        BorderColor2 =
            IlpColorKey.New("IltObject.BorderColor2", IltrColor.BaseElementActiveDark);

        ForegroundColor =
            IlpColorKey.New("IltObject.ForegroundColor", null);

        BackgroundColor =
            IlpColorKey.New("IltObject.BackgroundColor", null);


        LineStyle =
            IlpLineStyleKey.New("IltObject.LineStyle", IltLineStyle.Solid);


        Pattern =
            IlpPatternKey.New("IltObject.Pattern", null);


        BorderLineStyle =
            IlpLineStyleKey.New("IltObject.BorderLineStyle", null);

        BorderPattern =
            IlpPatternKey.New("IltObject.BorderPattern", null);


        // Relief borders are on by default, with a border width of 1.0f.
        ReliefBorders =
            IlpBooleanKey.New("IltObject.ReliefBorders", true);

        BorderWidth =
            IlpFloatKey.New("IltObject.BorderWidth", 1.0f);


        // Defaults to the maximum detail level; the enum metainfo restricts values to
        // IltDetailLevel.
        DetailLevel =
            IlpEnumKey.New("IltObject.DetailLevel",
                           IltDetailLevel.metainfo,
                           IltDetailLevel.MaximumDetails);


        //-------------------------------------------------- 3D bottom

        PlinthColor =
            IlpColorKey.New("IltObject.PlinthColor", IltrColor.Plinth);

        PlinthBrightColor =
            IlpColorKey.New("IltObject.PlinthBrightColor", IltrColor.PlinthBright);

        PlinthDarkColor =
            IlpColorKey.New("IltObject.PlinthDarkColor", IltrColor.PlinthDark);

        PlinthVisible =
            IlpBooleanKey.New("IltObject.PlinthVisible", true);

        IconsVisible =
            IlpBooleanKey.New("IltObject.IconsVisible", true);

        InfoIconThreshold =
            IlpIntegerKey.New("IltObject.InfoIconThreshold", 2);


        //--------------------------------------------------
        // Info window

        InfoWindowBorderColor =
            IlpColorKey.New("IltObject.InfoWindowBorderColor", null );

        InfoWindowColor =
            IlpColorKey.New("IltObject.InfoWindowColor", null );

        InfoWindowShadowColor =
            IlpColorKey.New("IltObject.InfoWindowShadowColor", null );

        InfoWindowVisible =
            IlpBooleanKey.New("IltObject.InfoWindowVisible", true );

        InfoWindowTextFont =
            IlpFontKey.New("IltObject.InfoWindowTextFont", IltrFont.InfoWindowText );

        // Given as Boolean.TRUE, where the other boolean keys pass a primitive.
        InfoWindowTextAntialiasing =
            IlpBooleanKey.New("IltObject.InfoWindowTextAntialiasing", Boolean.TRUE );

        SecondaryStateStackerPosition =
            IlpIntegerKey.New("IltObject.SecondaryStateStackerPosition", 4);

        InfoWindowTextForegroundColor =
            IlpColorKey.New("IltObject.InfoWindowTextForegroundColor", IltrColor.InfoWindowText );

        InfoWindowTextBackgroundColor =
            IlpColorKey.New("IltObject.InfoWindowTextBackgroundColor", null );

        InfoWindowAlwaysVisible =
            IlpBooleanKey.New("IltObject.InfoWindowAlwaysVisible", false);


        // selection border

        BaseSelectionBorderVisible =
            IlpBooleanKey.New("IltObject.BaseSelectionBorderVisible", true );

        SelectionBorderForegroundColor =
            IlpColorKey.New("IltObject.SelectionBorderForegroundColor", IltBaseElement.SelectionBorderColor );

        SelectionBorderBackgroundColor =
            IlpColorKey.New("IltObject.SelectionBorderBackgroundColor", null );

        SelectionBorderLineStyle =
            IlpLineStyleKey.New("IltObject.SelectionBorderLineStyle", null );

        SelectionBorderThickness =
            IlpIntegerKey.New("IltObject.SelectionBorderThickness", IltrThickness.SelectionBorderThickness );


        // dotted border

        DottedBorderForegroundColor =
            IlpColorKey.New("IltObject.DottedBorderForegroundColor", new Color( 120, 120, 120 ) );

        DottedBorderBackgroundColor =
            IlpColorKey.New("IltObject.DottedBorderBackgroundColor", null );

        DottedBorderLineStyle =
            IlpLineStyleKey.New("IltObject.DottedBorderLineStyle", IltLineStyle.NewAlternatingLineStyle( new double[] { 1.0, 1.0 } ) );


        //-------------------------------------------------- tiny

        IsTiny =
            IlpBooleanKey.New("IltObject.IsTiny", false);

        TinyLabelFont =
            IlpFontKey.New("IltObject.TinyLabelFont", IltrFont.TinyElementText);

        TinyLabelAntialiasing =
            IlpBooleanKey.New("IltObject.TinyLabelAntialiasing", false);

        TinyBorderThickness =
            IlpIntegerKey.New("IltObject.TinyBorderThickness",IltrThickness.TinyElementReliefThickness);

        TinyAlarmBorderThickness =
            IlpIntegerKey.New("IltObject.TinyAlarmBorderThickness", IltrThickness.TinyAlarmBorderThickness);

        //-------------------------------------------------- logical

        IsLogical =
            IlpBooleanKey.New("IltObject.IsLogical", false);

        CanBeLogical =
            IlpBooleanKey.New("IltObject.CanBeLogical", true);

        LogicalLabelFont =
            IlpFontKey.New("IltObject.LogicalLabelFont", IltrFont.LogicalElementText);

        LogicalLabelAntialiasing =
            IlpBooleanKey.New("IltObject.LogicalLabelAntialiasing", true);

        LogicalWidth =
            IlpIntegerKey.New("IltObject.LogicalWidth", IltLogicalDrawer.DefaultSizeWidth);

        LogicalHeight =
            IlpIntegerKey.New("IltObject.LogicalHeight", IltLogicalDrawer.DefaultSizeHeight);

        LogicalBorderThickness =
            IlpIntegerKey.New("IltObject.LogicalBorderThickness", IltrThickness.LogicalElementReliefThickness);

        // CenterWidth defaults to 3 and ForcedWidth to 0.
        CenterWidth =
            IlpFloatKey.New("IltObject.CenterWidth", 3.f);

        ForcedWidth =
            IlpFloatKey.New("IltObject.ForcedWidth", 0.f);

        Direction =
            IlpIntegerKey.New("IltObject.Direction", 2);


        //-------------------------------------------------- container

        ContainerStatusVisible =
            IlpBooleanKey.New("IltObject.ContainerStatusVisible", true);

        ContainerExpansionIconVisible =
            IlpBooleanKey.New("IltObject.ContainerExpansionIconVisible", true);

        ContainerOutsideExpansionIconVisible =
            IlpBooleanKey.New("IltObject.ContainerOutsideExpansionIconVisible", false);

        ContainerCollapseIconVisible =
            IlpBooleanKey.New("IltObject.ContainerCollapseIconVisible", true);


        //-------------------------------------------------- alarm blinking

        BlinkingForegroundColor =
            IlpColorKey.New("IltObject.BlinkingForegroundColor", null);

        BlinkingBackgroundColor =
            IlpColorKey.New("IltObject.BlinkingBackgroundColor", null);

        BlinkingBorderColor =
            IlpColorKey.New("IltObject.BlinkingBorderColor", null);

        BlinkingBorderColor2 =
            IlpColorKey.New("IltObject.BlinkingBorderColor2", null);


        //-------------------------------------------------- label position/offset

        LabelPosition =
            IlpIntegerKey.New("IltObject.LabelPosition", 8);

        // Default offset is zero in both directions, so the label stays exactly at LabelPosition.
        LabelOffset =
            IlpPointKey.New("IltObject.LabelOffset", new IlpPoint(0.0f, 0.0f));

        LabelDirection =
            IlpIntegerKey.New("IltObject.LabelDirection", 2);


        //-------------------------------------------------- trap

        TrapLinkFailureColor =
            IlpColorKey.New("IltObject.TrapLinkFailureColor", IltrColor.TrapLinkFailure);

        TrapLinkFailureBrightColor =
            IlpColorKey.New("IltObject.TrapLinkFailureBrightColor", IltrColor.TrapLinkFailureBright);

        TrapLinkFailureDarkColor =
            IlpColorKey.New("IltObject.TrapLinkFailureDarkColor", IltrColor.TrapLinkFailureDark);

        TrapLinkFailureAbbreviation =
            IlpStringKey.New("IltObject.TrapLinkFailureAbbreviation", IltrString.Trap_LinkFailure_Short);

        TrapLinkFailureDescription =
            IlpStringKey.New("IltObject.TrapLinkFailureDescription", IltrString.Trap_LinkFailure);


        TrapAuthenticationFailureColor =
            IlpColorKey.New("IltObject.TrapAuthenticationFailureColor", IltrColor.TrapAuthenticationFailure);

        TrapAuthenticationFailureBrightColor =
            IlpColorKey.New("IltObject.TrapAuthenticationFailureBrightColor", IltrColor.TrapAuthenticationFailureBright);

        TrapAuthenticationFailureDarkColor =
            IlpColorKey.New("IltObject.TrapAuthenticationFailureDarkColor", IltrColor.TrapAuthenticationFailureDark);

        TrapAuthenticationFailureAbbreviation =
            IlpStringKey.New("IltObject.TrapAuthenticationFailureAbbreviation", IltrString.Trap_AuthenticationFailure_Short);

        TrapAuthenticationFailureDescription =
            IlpStringKey.New("IltObject.TrapAuthenticationFailureDescription", IltrString.Trap_AuthenticationFailure);


        TrapEGPNeighborLossColor =
            IlpColorKey.New("IltObject.TrapEGPNeighborLossColor", IltrColor.TrapEGPNeighborLoss);

        TrapEGPNeighborLossBrightColor =
            IlpColorKey.New("IltObject.TrapEGPNeighborLossBrightColor", IltrColor.TrapEGPNeighborLossBright);

        TrapEGPNeighborLossDarkColor =
            IlpColorKey.New("IltObject.TrapEGPNeighborLossDarkColor", IltrColor.TrapEGPNeighborLossDark);

        TrapEGPNeighborLossAbbreviation =
            IlpStringKey.New("IltObject.TrapEGPNeighborLossAbbreviation", IltrString.Trap_EGPNeighborLoss_Short);

        TrapEGPNeighborLossDescription =
            IlpStringKey.New("IltObject.TrapEGPNeighborLossDescription", IltrString.Trap_EGPNeighborLoss);


        TrapColdStartColor =
            IlpColorKey.New("IltObject.TrapColdStartColor", IltrColor.TrapColdStart);

        TrapColdStartBrightColor =
            IlpColorKey.New("IltObject.TrapColdStartBrightColor", IltrColor.TrapColdStartBright);

        TrapColdStartDarkColor =
            IlpColorKey.New("IltObject.TrapColdStartDarkColor", IltrColor.TrapColdStartDark);

        TrapColdStartAbbreviation =
            IlpStringKey.New("IltObject.TrapColdStartAbbreviation", IltrString.Trap_ColdStart_Short);

        TrapColdStartDescription =
            IlpStringKey.New("IltObject.TrapColdStartDescription", IltrString.Trap_ColdStart);


        TrapWarmStartColor =
            IlpColorKey.New("IltObject.TrapWarmStartColor", IltrColor.TrapWarmStart);

        TrapWarmStartBrightColor =
            IlpColorKey.New("IltObject.TrapWarmStartBrightColor", IltrColor.TrapWarmStartBright);

        TrapWarmStartDarkColor =
            IlpColorKey.New("IltObject.TrapWarmStartDarkColor", IltrColor.TrapWarmStartDark);

        TrapWarmStartAbbreviation =
            IlpStringKey.New("IltObject.TrapWarmStartAbbreviation", IltrString.Trap_WarmStart_Short);

        TrapWarmStartDescription =
            IlpStringKey.New("IltObject.TrapWarmStartDescription", IltrString.Trap_WarmStart);


        //-------------------------------------------------- SNMP

        SNMPSystemDescription =
            IlpStringKey.New("IltObject.SNMPSystemDescription", IltrString.SNMP_System_Description);

        SNMPSystemContact =
            IlpStringKey.New("IltObject.SNMPSystemContact", IltrString.SNMP_System_Contact);

        SNMPSystemLocation =
            IlpStringKey.New("IltObject.SNMPSystemLocation", IltrString.SNMP_System_Location);


        //-------------------------------------------------- LinkPorts

        LinkPorts =
            IlpEnumArrayKey.New("IltObject.LinkPorts",IltLinkPort.metainfo, new IltLinkPort[]{IltLinkPort.Top, IltLinkPort.Bottom, IltLinkPort.Left, IltLinkPort.Right});

        //-------------------------------------------------- InfoIconInteractor

        InfoIconInteractor =
            new IltObjectInteractor()
            {
                // -----------------------------------------------------------
                // Management Functions
                // -----------------------------------------------------------

                /**
                * Processes the mouse event: a press without the middle or right
                * button toggles the balloon of the info or system icon.
                * @param graphic The graphic.
                * @param event The mouse event.
                * @param context The context.
                * @return boolean True if the event was consumed.
                */
                protected boolean processMouseEvent( IlvGraphic graphic,
                                                     java.awt.event.MouseEvent event,
                                                     IlvObjectInteractorContext context )
                {
                    // Only a mouse press counts, and only when neither the middle nor the right
                    // button is held, so other buttons and release or drag events pass through
                    // unconsumed.
                    if ( event.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED &&
                         (event.getModifiers() & MouseEvent.BUTTON2_MASK) == 0 &&
                         (event.getModifiers() & MouseEvent.BUTTON3_MASK) == 0 )
                    {
                        // This interactor assumes it is always driven with an
                        // IltObjectInteractorContext; any other context type fails this cast.
                        IltObjectInteractorContext ctx = (IltObjectInteractorContext)context;
                        IltGraphicElementName name = ctx.getElementName();
                        IltCompositeGraphic cg = ctx.getGraphic();
                        IltObject obj = ctx.getObject();

                        Object attr = null;

                        // The system icon and the info icon keep separate settings; every element
                        // name other than SystemIcon toggles the info icon's balloon. The graphic
                        // must already hold an IltInfoIconData for that setting.
                        IltInfoIconData iiid = (IltInfoIconData)cg.getGraphicSetting(
                            name == IltGraphicElementName.SystemIcon ? IltCompositeGraphic.SystemIcon : IltCompositeGraphic.InfoIcon );

                        // Each accepted press flips the balloon flag, so two presses restore the
                        // balloon's earlier visibility.
                        iiid.isBalloonVisible = !iiid.isBalloonVisible;

                        // With no manager the graphic is recomputed directly on the composite
                        // graphic; otherwise through its manager. Either way the toggled flag
                        // becomes visible only after this recomputation.
                        if ( cg.getManagerNotNull() == null )
                          obj.computeGraphic( null, cg );// force computation of graphic
                        else
                          obj.computeGraphic( cg.getManagerNotNull() );
                        // Returning true consumes the press, so no other interactor sees it.
                        return true;
                    }
                    return false;
                }
            };


        //-------------------------------------------------- internals
        ci = null;
        cu = null;
        co = null;
        cr = null;
        cs = null;
        cq = null;
        cx = null;
        cp = null;
        cl = null;

        MaxIconWidth        = 20;
        MaxIconHeight       = 25;

        cM = null;
        cN = null;
        cR = null;
        cP = null;
        ct = null;

        cy = null;
        cO = null;
        //-------------------------------------------------- internals

        metainfo.setGraphicRepresentationStyleGetter(
            new IltGraphicRepresentationStyleGetter()
        {
            // Tiny takes precedence over logical. Logical needs both CanBeLogical and IsLogical,
            // and everything else is symbolic. For example, IsTiny true with IsLogical true gives
            // Tiny, and IsLogical true with CanBeLogical false gives Symbolic.
            public IltGraphicRepresentationStyle get(IltObject object, IltGraphic graph)
            {
                IlpAbstractStyle legend = graph.getLegend();
                if (legend.getBoolean(IltObject.IsTiny))
                    return IltGraphicRepresentationStyle.Tiny;
                else if (legend.getBoolean(IltObject.CanBeLogical) &&
                         legend.getBoolean(IltObject.IsLogical))
                    return IltGraphicRepresentationStyle.Logical;
                else
                    return IltGraphicRepresentationStyle.Symbolic;
            }
        });

        // These run only after metainfo, every attribute, every legend key and the
        // representation-style getter are assigned, so they may refer to any of them.
        InitObjectSystem();
        InitMapAttributeStrategies();
        InitAttacherConfigurationStrategy();
        InitAttacherFactory();
        InitStyle();

        // Installed after the Init calls above, so the mapper is set on a fully initialized
        // metainfo.
        metainfo.setObjectMapper( new Mapper("Mapper for any IltObject") );

        cI = 0;

        // initialize internal static data structures
        cg =
            new HashtableOfManagerList();
        cK =
            new Hashset();

        // Closes the bracket opened by Trace.BeginInit, so this call must stay last.
        Trace.EndInit(cls);
    }
}
