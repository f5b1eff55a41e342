/*
 * Supplies the default graphic mapping for trap alarms. It holds lazily built, replaceable value
 * getters that turn an object's trap alarm state into label text. It also holds a state mapper
 * factory that attaches one graphic update per alarm severity, and builds that update. When the
 * update runs, it reads the trap state and legend flags, then applies base colour, balloon, count
 * label and border modifiers taken from the trap alarm system's mapper, using the getters for
 * label text. The defaults are static fields shared by every instance, so the Set methods change
 * them globally.
 */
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
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.graphic.IltStringValueGetter;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapper;
import ilog.tgo.model.state.mapper.IltStateMapperFactory;
import ilog.tgo.util.Trace;

import java.awt.Color;

public class IltTrapDefaultMapper extends IltAlarmSystemMapper {
    /**
     * Each stays null until its Get method first builds it or a Set method replaces it.
     */
    private static IltStringValueGetter alarmCountGetter = null;
    private static IltStringValueGetter collapsedAlarmBalloonCountGetter = null;
    private static IltListingValueGetter expandedAlarmBalloonCountGetter = null;
    private static IltStateMapperFactory alarmSeverityStateMapperFactory = null;
    
    /**
     * Builds the default on first use; a getter stored through SetDefaultAlarmCountGetter is
     * returned unchanged.
     */
    public static IltStringValueGetter GetDefaultAlarmCountGetter() {
    	if (alarmCountGetter == null) {
    		initDefaultAlarmCountGetter();
    	}
    	return alarmCountGetter;
    }
    
    /**
     * Passing null makes the next GetDefaultAlarmCountGetter call build the default again.
     */
    public static void SetDefaultAlarmCountGetter(IltStringValueGetter alarmCountGetter_) {
        alarmCountGetter = alarmCountGetter_;
    }

    private static void initDefaultAlarmCountGetter() {
        // Counts all alarms, not just new ones. Example: three alarms at the highest severity with
        // modifier text "M", plus alarms at some lower severity, gives "3M+". With
        // AbbreviateBaseAlarmCount set it gives only "M".
        alarmCountGetter = new IltStringValueGetter() {
            @Override
			public String get(IltObject obj, IltGraphic g) {
                String cnt = null;

                // The mapper is looked up on every call, so a mapper later installed on the trap
                // alarm system is used without rebuilding the getter.
                IltAlarmSystemMapper mapper = (IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper();
                IltAlarmSystem.State as = obj.getTrapState();
                if (as != null) {
                	IltAlarmSeverity highestSev = as.getHighestAlarmSeverity();
                    // The severity returned after the highest one is used only to decide whether a
                    // trailing "+" is added.
                    IltAlarmSeverity secondSev = highestSev == null ? null : as.getHighestAlarmSeverity(highestSev);
                    if (highestSev != null) {
                        IlpAbstractStyle legend = g.getLegend();
                        Object tobj = mapper.getAlarmCollapsedTextModifier(highestSev);
                        // The modifier is either a style key resolved against the graphic's legend
                        // or a plain string; a missing text shows as "?".
                        String txt = (tobj instanceof IlpStringKey) ? legend.getString((IlpStringKey)tobj) : (String)tobj;
                        if (txt == null) txt = "?";
                        if (legend.getBoolean(IltObject.AbbreviateBaseAlarmCount)) {
                        	cnt = txt;
                        } else {
                        	cnt = 
                        			(new StringBuffer())
                                        .append(Integer.toString(as.getAlarmCount(highestSev)))
                                        .append(txt)
                                        .append( (secondSev != null) ? "+" : "")
                                        .toString();
                        }

                        // For a network element whose legend has both flags set, the text is
                        // replaced by the modifier text alone, dropping the number and plus.
                        if (obj instanceof IltNetworkElement
                                                && legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed) 
                                                && legend.getBoolean(IltNetworkElement.IsCollapsed))
                            cnt = txt;
                    }
                }
                // Null when the object has no trap state or no highest severity.
                return cnt;
            }        
        };
    }

    public static IltStringValueGetter GetDefaultCollapsedAlarmBalloonCountGetter() {
    	if (collapsedAlarmBalloonCountGetter == null) {
    		initDefaultCollapsedAlarmBalloonCountGetter();
    	}
        return collapsedAlarmBalloonCountGetter;
    }

    public static void SetDefaultCollapsedAlarmBalloonCountGetter(IltStringValueGetter valueGetter) {
        collapsedAlarmBalloonCountGetter = valueGetter;
    }

    private static void initDefaultCollapsedAlarmBalloonCountGetter() {
        // Same text rules as the count label, but it counts only new alarms and is controlled by
        // AbbreviateBalloonAlarmCount. There is no collapsed network element override.
        collapsedAlarmBalloonCountGetter = new IltStringValueGetter() {
            @Override
			public String get(IltObject obj, IltGraphic g) {
                String cnt = null;

                IltAlarmSystemMapper mapper = (IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper();
                IltAlarmSystem.State as = obj.getTrapState();
                if (as != null) {
                	IltAlarmSeverity highestSev = as.getHighestNewAlarmSeverity();
                    IltAlarmSeverity secondSev = highestSev == null ? null : as.getHighestNewAlarmSeverity(highestSev);
                    if (highestSev != null) {
                        java.lang.Object tobj;
                        String txt;

                        IlpAbstractStyle legend = g.getLegend();
                        tobj = mapper.getAlarmCollapsedTextModifier(highestSev);
                        txt = (tobj instanceof IlpStringKey) ? legend.getString((IlpStringKey)tobj) : (String)tobj;
                        if (txt == null) txt = "?";
                        if (legend.getBoolean(IltObject.AbbreviateBalloonAlarmCount)) {
                        	cnt = txt;
                        } else {
                        	cnt = 
                    			(new StringBuffer())
                                    .append(Integer.toString(as.getNewAlarmCount(highestSev)))
                                    .append(txt)
                                    .append( (secondSev != null) ? "+" : "")
                                    .toString();
                        }
                    }
                }
                return cnt;
            }        
        };
    }
    
    /**
     * Same lazy pattern as the other getters; null is never returned unless a caller sets null and
     * the rebuild below is skipped.
     */
    public static IltListingValueGetter GetDefaultExpandedAlarmBalloonCountGetter() {
    	if (expandedAlarmBalloonCountGetter==null) {
    		initDefaultExpandedAlarmBalloonCountGetter();
    	}
        return expandedAlarmBalloonCountGetter;
    }

    public static void SetDefaultExpandedAlarmBalloonCountGetter(IltListingValueGetter valueGetter) {
    	expandedAlarmBalloonCountGetter = valueGetter;
    }

    private static void initDefaultExpandedAlarmBalloonCountGetter() {
        // Produces one listing line per severity that has new alarms, from the highest down, each
        // holding the new count and the expanded modifier text, e.g. "2 X" then "5 Y". With no
        // trap state or no new alarms the listing is empty rather than null.
        expandedAlarmBalloonCountGetter =  new IltListingValueGetter() {
            @Override
			public IltListing get(IltObject obj, IltGraphic g) {
                IltAlarmSystemMapper mapper = (IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper();
                IltListing count = new IltListing();
                IltAlarmSystem.State as;
                IltAlarmSeverity highestSev;

                count.setSeparator(" ");
                as = obj.getTrapState();
                if (as != null) {
                    highestSev = as.getHighestNewAlarmSeverity();
                    IlpAbstractStyle legend = g.getLegend();
                    while (highestSev != null)  {
                        Object tobj;
                        String txt;

                        tobj = mapper.getAlarmExpandedTextModifier(highestSev);
                        txt = (tobj instanceof IlpStringKey) ? legend.getString((IlpStringKey)tobj) : (String)tobj;
                        if (txt == null) txt = "?";
                        count.addLine(Integer.toString(as.getNewAlarmCount(highestSev)), txt);

                        // The loop ends when the state returns null after the lowest severity that
                        // has new alarms.
                        highestSev = as.getHighestNewAlarmSeverity(highestSev);
                    }
                }
                return count;
            }        
        };
    }

    /**
     * Registers on whatever mapper the trap alarm system currently holds, not on a given instance.
     * This overload takes literal colours and strings; the next one takes style keys that are
     * resolved from the legend.
     */
    static void addTrapMapping(IltTrap.Type trapCode, Color baseColor, Color beginColor, Color endColor, String abbreviation, String description) {
        ((IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper()).addMapping(trapCode, baseColor, beginColor, endColor, abbreviation, description);
    }

    static void addTrapMapping(IltTrap.Type trapCode, IlpColorKey baseColor, IlpColorKey beginColor, IlpColorKey endColor, IlpStringKey abbreviation, IlpStringKey description) {
        ((IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper()).addMapping(trapCode, baseColor, beginColor, endColor, abbreviation, description);
    }
    
    /**
     * Builds the shared factory on first use.
     */
    public static IltStateMapperFactory GetDefaultAlarmSeverityStateMapperFactory() {
    	if (alarmSeverityStateMapperFactory == null) {
    		initDefaultAlarmSeverityStateMapperFactory();
    	}
        return alarmSeverityStateMapperFactory;
    }

    /**
     * Unlike the getter setters, null is ignored, so this setter cannot clear the factory.
     */
    public static void SetDefaultAlarmSeverityStateMapperFactory(IltStateMapperFactory factory) {
    	if (factory != null) {
    		alarmSeverityStateMapperFactory = factory;
    	}
    }

    /**
     * A factory set on this instance wins; otherwise the shared default is used.
     */
    @Override
	public IltStateMapperFactory getAlarmSeverityStateMapperFactory() {
        IltStateMapperFactory factory = getInternalAlarmSeverityStateMapperFactory();
        return factory == null ? GetDefaultAlarmSeverityStateMapperFactory() : factory;
    }

    /**
     * The update draws only when the object has alarms of its own severity. Balloon parts run only
     * when that severity is the highest new one, while the count label and border run only when it
     * is the highest overall. So when updates for every severity are applied, only the top
     * severities decorate.
     */
    public static IltGraphicUpdate CreateTrapUpdate(final IltAlarmSeverity severity) {
        return new IltGraphicUpdate() {
            @Override
			public void apply(IltGraphic g) {
                IltAlarmSystemMapper mapper = (IltAlarmSystemMapper)IltTrap.AlarmSystem().getMapper();
                IltObject obj = IltObject.FromGraphic(g);
                IltObjectLegend style;
                IltLegend legend;
                IltAlarmSystem.State as;

                style = (IltObjectLegend)obj.getStyle(g);
                legend = g.getLegend();
                as = obj.getTrapState();
                // The object must carry a trap state here, since it is read without a check.
                if (as.getAlarmCount(severity) > 0) {
                    IltAlarmSeverity highestSev = as.getHighestNewAlarmSeverity();
                    if (severity.equals(highestSev)) {
                        // With ExpandOnNewAlarms set, a network element is expanded by writing
                        // false into IsCollapsed in the legend.
                        if (obj instanceof IltNetworkElement && legend.getBoolean(IltNetworkElement.ExpandOnNewAlarms))
                            legend.setValue(IltNetworkElement.IsCollapsed, Boolean.FALSE);
                        if (legend.getBoolean(IltObject.AlarmColorVisible)) {
                            IltAlarmMapping baseMap = mapper.getAlarmBaseModifier(severity);
                            if (baseMap != null) baseMap.apply(g);
                        }
                        // The balloon modifier is applied whatever AlarmBalloonVisible says; that
                        // flag gates only the text decoration added below.
                        IltAlarmMapping balloonMap = mapper.getAlarmBalloonModifier(severity);
                        if (balloonMap != null) balloonMap.apply(g);
                        if (legend.getBoolean(IltObject.AlarmBalloonVisible)) {
                        	IltDecorationAdder adder;
                        	// Collapsed contents show a single label from the collapsed getter.
                        	// Otherwise a matrix label lays out the listing from the expanded
                        	// getter.
                        	if (legend.getBoolean(IltObject.AlarmBalloonContentsCollapsed)) {
                        		adder = new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                        IltGraphicElementName.AlarmBalloon,
                                        IltObject.DecorationPosition.AlarmBalloonContents,
                                        GetDefaultCollapsedAlarmBalloonCountGetter(),
                                        false,
                                        2,
                                        false,
                                        2,
                                        IltObject.AlarmBalloonTextForegroundColor,
                                        IltObject.AlarmBalloonTextBackgroundColor,
                                        IltObject.AlarmBalloonTextFont,
                                        IltObject.AlarmBalloonTextAntialiasing);
                        	} else {
                        		adder = new IltMatrixLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                        IltGraphicElementName.AlarmBalloon,
                                        IltObject.DecorationPosition.AlarmBalloonContents,
                                        GetDefaultExpandedAlarmBalloonCountGetter(),
                                        IltObject.AlarmBalloonTextForegroundColor,
                                        IltObject.AlarmBalloonTextFont,
                                        IltObject.AlarmBalloonTextAntialiasing);
                        	}
                            adder.apply(g);
                        }
                    }
                    // Compared with the highest of all alarms, so the count label and border can
                    // follow a different severity than the balloon.
                    if (severity.equals(as.getHighestAlarmSeverity())) {
                    	IltDecorationAdder adder;
                        if (legend.getBoolean(IltObject.AlarmCountVisible)) {
                            adder = new IltLabelDecorationAdder(IltObject.ObjectStateAttribute,
                                    IltGraphicElementName.AlarmCount,
                                    IltObject.DecorationPosition.AlarmLabel,
                                    GetDefaultAlarmCountGetter(),
                                    false,
                                    2,
                                    false,
                                    32,
                                    IltObject.AlarmCountForegroundColor,
                                    IltObject.AlarmCountBackgroundColor,
                                    IltObject.AlarmCountFont,
                                    IltObject.AlarmCountAntialiasing);
                            adder.apply(g);
                        }
                        if (legend.getBoolean(IltObject.AlarmBorderVisible)) {
                            IltAlarmMapping borderMap = mapper.getAlarmBorderModifier(severity);
                            if (borderMap != null) borderMap.apply(g);
                        }
                    }
                }                
            }        
        };
    }

    /**
     * The last component of each path is cast to IltAlarmSeverityState, so the factory only
     * accepts severity paths. Each returned mapper holds one mapping containing that severity's
     * trap update.
     */
    private static void initDefaultAlarmSeverityStateMapperFactory() {
        alarmSeverityStateMapperFactory = new IltStateMapperFactory() {
            @Override
			public IltStateMapper create(IltStatePath path) {
                IltMapping mapping = null;
                IltDefaultStateMapper rtn = new IltDefaultStateMapper();
                IltAlarmSeverityState as = (IltAlarmSeverityState)path.getLastPathComponent();
                IltAlarmSeverity sev = as.getSeverity();
                mapping = new IltMapping();
                mapping.add(IltTrapDefaultMapper.CreateTrapUpdate(sev));
                rtn.add(mapping);
                return rtn;
            }
        };
    }
    
    public IltTrapDefaultMapper() {}

    // Colors are specified by IlpColorKey
    @Override
	public void initialize() {
        // Registers the five standard trap types on this instance through legend keys, so the
        // actual colours and texts come from the style when displayed.
        addMapping(IltTrap.Type.LinkFailure,
                IltObject.TrapLinkFailureColor,
                IltObject.TrapLinkFailureBrightColor,
                IltObject.TrapLinkFailureDarkColor,
                IltObject.TrapLinkFailureAbbreviation,
                IltObject.TrapLinkFailureDescription);
        addMapping(IltTrap.Type.AuthenticationFailure,
                IltObject.TrapAuthenticationFailureColor,
                IltObject.TrapAuthenticationFailureBrightColor,
                IltObject.TrapAuthenticationFailureDarkColor,
                IltObject.TrapAuthenticationFailureAbbreviation,
                IltObject.TrapAuthenticationFailureDescription);
        addMapping(IltTrap.Type.EGPNeighborLoss,
                IltObject.TrapEGPNeighborLossColor,
                IltObject.TrapEGPNeighborLossBrightColor,
                IltObject.TrapEGPNeighborLossDarkColor,
                IltObject.TrapEGPNeighborLossAbbreviation,
                IltObject.TrapEGPNeighborLossDescription);
        addMapping(IltTrap.Type.ColdStart,
                IltObject.TrapColdStartColor,
                IltObject.TrapColdStartBrightColor,
                IltObject.TrapColdStartDarkColor,
                IltObject.TrapColdStartAbbreviation,
                IltObject.TrapColdStartDescription);
        addMapping(IltTrap.Type.WarmStart,
                IltObject.TrapWarmStartColor,
                IltObject.TrapWarmStartBrightColor,
                IltObject.TrapWarmStartDarkColor,
                IltObject.TrapWarmStartAbbreviation,
                IltObject.TrapWarmStartDescription);
    }

    /**
     * Resolved by name once and cached; the static block only brackets class initialization with
     * trace begin and end calls.
     */
    static Class trapDefaultMapperClass;
    static {
        Trace.BeginInit(trapDefaultMapperClass == null ? (trapDefaultMapperClass = classForName("ilog.tgo.model.IltTrapDefaultMapper")) : trapDefaultMapperClass);
        Trace.EndInit(trapDefaultMapperClass == null ? (trapDefaultMapperClass = classForName("ilog.tgo.model.IltTrapDefaultMapper")) : trapDefaultMapperClass);
    }
    /**
     * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError so it
     * can be called from a static initializer.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
