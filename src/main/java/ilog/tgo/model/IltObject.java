package ilog.tgo.model;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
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
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltGraphicRepresentationStyleGetter;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.common.attacher.IltAttacherFactory;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Set;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Description of an object. Each object is defined by its attributes and is
 * associated with a style, which is a collection of key and value pairs that
 * determines the appearance of the object.
 */
public abstract class IltObject implements IltWithProperties, Serializable, 
								   IltStateHolder,
								   IltLegendSubscriber,
								   IlpObject { 
    
    /**
     * Non-static inner class, so each instance is tied to its enclosing IltObject and forwards to
     * that object's forwardObjectStateChange.
     */
    public class ObjectStateAttributeEventForwarder 
    							   implements IltStateChangedListener {
	/**
	 * The event's contents are ignored. Every state change triggers the same forwarding call,
	 * whatever changed.
	 */
	public void stateChanged(IltStateChangedEvent evt) {
	    forwardObjectStateChange();
	}
    }
	
    /**
     * Relays each attribute value event, unchanged, to the enclosing object's
     * fireAttributeChanged. It is non-static, so it reaches the enclosing IltObject.
     */
    public class AttributeChangeNotificator implements AttributeValueListener {
	public void attributeValueChange(AttributeValueEvent ev) {
	    fireAttributeChanged(ev);
	}
    }
    
    /**
     * Adapts object-state callbacks to the enclosing object's notifications. Only objectStateSet
     * passes its event on; the other two callbacks drop it.
     */
    public class StateChangeNotificator
    implements IltObjectStateListener {
		
	/**
	 * The event is dropped, so listeners are told only that the state changed, not how.
	 */
	public void objectStateChanged(IltObjectStateEvent ev) {
	    fireStateChanged();
	}
	
	/**
	 * This is the only callback that hands its event on, through fireSetState.
	 */
	public void objectStateSet(IltObjectStateEvent ev) {
	    fireSetState(ev); 
	}
	
	/**
	 * A clear is reported with the same fireStateChanged call as a change, so listeners cannot
	 * tell the two apart.
	 */
	public void objectStateCleared(IltObjectStateEvent ev) {
	    fireStateChanged();
	}  
    } 
    
    /**
     * Maps each IltObject to the merged value of its graphic managers. Hashtable rejects null keys
     * and values, so the object and every merge result must be non-null.
     */
    private static class HashtableOfManagerList extends Hashtable {
    	
    	/**
    	 * Add element to list
    	 */
	public void addElement(IltObject object, IltGraphicManager manager) {
	    // For an object's first manager, get returns null, so mergeManager receives null as the
	    // existing value. Whatever it returns replaces the stored entry.
	    put(object, mergeManager(get(object), manager));
	}
	
    	/**
    	 * Add element list to list
    	 */
	public void addElements(IltObject object, Object managerList) {
	    // Same pattern as addElement, but merges a whole manager value through mergeObject. The
	    // returned value replaces the previous entry for the object.
	    put(object, mergeObject(get(object), managerList));
	}
    }
    
    // Metadata

    public static IltObjectInfo metainfo;

    public static String EmptyLabel;

    /**
     * The identifier of the object.
     */
    protected Object _identifier;

    /**
     * The class that holds the metadata of the object. It is transient, so
     * it is not serialized with the object.
     */
    protected transient IlpClass ilpClass;
    /**
     * Per-instance state, unlike the static descriptors below, which every IltObject shares.
     */
    private IltObjectState objectState;
    /**
     * Starts null, so there is no listener support until one is assigned.
     */
    private IlEventListenerSupport stateListeners = null;
    /**
     * These attribute descriptors and the style keys below are static and not final. Reassigning
     * one changes it for every IltObject at once.
     */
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
    /**
     * Static, so one vector is shared by all instances rather than held per object.
     */
    private static IlAVector attributeVector;
    /**
     * Static, so one vector is shared by all instances rather than held per object.
     */
    private static IlAVector keyVector;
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
    public static IlpPatternKey BorderPattern;
    public static IlpBooleanKey ReliefBorders;
    public static IlpFloatKey BorderWidth;
    public static IlpEnumKey DetailLevel;
    public static IlpColorKey PlinthColor;
    public static IlpColorKey PlinthBrightColor;
    public static IlpColorKey PlinthDarkColor;
    public static IlpBooleanKey PlinthVisible;
    public static IlpBooleanKey IconsVisible;
    public static IlpIntegerKey InfoIconThreshold;
    public static IlpColorKey InfoWindowBorderColor;
    public static IlpColorKey InfoWindowColor;
    public static IlpColorKey InfoWindowShadowColor;
    public static IlpBooleanKey InfoWindowVisible;
    public static IlpFontKey InfoWindowTextFont;
    public static IlpBooleanKey InfoWindowTextAntialiasing;
    public static IlpIntegerKey SecondaryStateStackerPosition;
    public static IlpColorKey InfoWindowTextForegroundColor;
    public static IlpColorKey InfoWindowTextBackgroundColor;
    public static IlpBooleanKey InfoWindowAlwaysVisible;
    public static IlpBooleanKey BaseSelectionBorderVisible;
    public static IlpColorKey SelectionBorderForegroundColor;
    public static IlpColorKey SelectionBorderBackgroundColor;
    public static IlpLineStyleKey SelectionBorderLineStyle;
    public static IlpIntegerKey SelectionBorderThickness;
    public static IlpColorKey DottedBorderForegroundColor;
    public static IlpColorKey DottedBorderBackgroundColor;
    public static IlpLineStyleKey DottedBorderLineStyle;
    public static IlpBooleanKey IsTiny;
    public static IlpFontKey TinyLabelFont;
    public static IlpBooleanKey TinyLabelAntialiasing;
    public static IlpIntegerKey TinyBorderThickness;
    public static IlpIntegerKey TinyAlarmBorderThickness;
    public static IlpBooleanKey IsLogical;
    public static IlpBooleanKey CanBeLogical;
    public static IlpFontKey LogicalLabelFont;
    public static IlpBooleanKey LogicalLabelAntialiasing;
    public static IlpIntegerKey LogicalWidth;
    public static IlpIntegerKey LogicalHeight;
    public static IlpIntegerKey LogicalBorderThickness;
    public static IlpFloatKey CenterWidth;
    public static IlpFloatKey ForcedWidth;
    public static IlpIntegerKey Direction;
    public static IlpBooleanKey ContainerStatusVisible;
    public static IlpBooleanKey ContainerExpansionIconVisible;
    public static IlpBooleanKey ContainerOutsideExpansionIconVisible;
    public static IlpBooleanKey ContainerCollapseIconVisible;
    public static IlpColorKey BlinkingForegroundColor;
    public static IlpColorKey BlinkingBackgroundColor;
    public static IlpColorKey BlinkingBorderColor;
    public static IlpColorKey BlinkingBorderColor2;
    public static IlpIntegerKey LabelPosition;
    public static IlpPointKey LabelOffset;
    public static IlpIntegerKey LabelDirection;
    public static IlpColorKey TrapLinkFailureColor;
    public static IlpColorKey TrapLinkFailureBrightColor;
    public static IlpColorKey TrapLinkFailureDarkColor;
    public static IlpStringKey TrapLinkFailureAbbreviation;
    public static IlpStringKey TrapLinkFailureDescription;
    public static IlpColorKey TrapAuthenticationFailureColor;
    public static IlpColorKey TrapAuthenticationFailureBrightColor;
    public static IlpColorKey TrapAuthenticationFailureDarkColor;
    public static IlpStringKey TrapAuthenticationFailureAbbreviation;
    public static IlpStringKey TrapAuthenticationFailureDescription;
    public static IlpColorKey TrapEGPNeighborLossColor;
    public static IlpColorKey TrapEGPNeighborLossBrightColor;
    public static IlpColorKey TrapEGPNeighborLossDarkColor;
    public static IlpStringKey TrapEGPNeighborLossAbbreviation;
    public static IlpStringKey TrapEGPNeighborLossDescription;
    public static IlpColorKey TrapColdStartColor;
    public static IlpColorKey TrapColdStartBrightColor;
    public static IlpColorKey TrapColdStartDarkColor;
    public static IlpStringKey TrapColdStartAbbreviation;
    public static IlpStringKey TrapColdStartDescription;
    public static IlpColorKey TrapWarmStartColor;
    public static IlpColorKey TrapWarmStartBrightColor;
    public static IlpColorKey TrapWarmStartDarkColor;
    public static IlpStringKey TrapWarmStartAbbreviation;
    public static IlpStringKey TrapWarmStartDescription;
    public static IlpStringKey SNMPSystemDescription;
    public static IlpStringKey SNMPSystemContact;
    public static IlpStringKey SNMPSystemLocation;
    public static IlpEnumArrayKey LinkPorts;
    public static IltObjectInteractor InfoIconInteractor;
    /**
     * Held per instance, so two objects of the same class can resolve their graphic representation
     * style differently.
     */
    private IltGraphicRepresentationStyleGetter graphicStyleGetter;
    /**
     * Null until assigned.
     */
    private IltAttacherFactory attacherFactory = null;
    /**
     * Null until assigned.
     */
    private IltAttacherInfoController attacherInfoController = null;
    static IltPredicate alarmCountPredicate;
    static IltPredicate alarmSeverityPredicate;
    static IltPredicate alarmBalloonPredicate;
    static IltPredicate _AlarmLabelPredicate;
    static IltPredicate alarmBorderPredicate;
    public static IltPredicate _ContainerStatusPredicate;
    static IltPredicate containerPredicate;
    static IltPredicate secondaryStatePredicate;
    static IltPredicate infoWindowPredicate;
    static IltPredicate plinthPredicate;
    static IltPredicate logicalPredicate;
    public static int MaxIconWidth;
    public static int MaxIconHeight;
    static IltGraphicUpdate nameUpdate;
    static IltGraphicUpdate alarmUpdate;
    static IltGraphicUpdate positionUpdate;
    static IltGraphicUpdate stateUpdate;
    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmLabelAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSecStateModifierAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSystemWindowAttachmentGetter;
    static IltGraphicUpdate tinyUpdate;
    public static IltAttachmentToElementValueGetter _TinyNameAttachmentGetter;
    static IltAttributeMapper attributeMapper;
    static IltAttributeMapper secondaryAttributeMapper;
    private IltGraphicMultiplexer graphicMultiplexer;
    /**
     * Static counter shared by every IltObject, not kept per instance.
     */
    private static int managerCount;
    /**
     * Static registry for all objects. Hashtable holds its keys strongly, so an object with an
     * entry here stays reachable until that entry is removed.
     */
    private static HashtableOfManagerList managersByObject;
    /**
     * Starts at zero for every new instance.
     */
    private int changeCount = 0;
    private Object tag = null;
    /**
     * Starts null, so no table exists until one is assigned.
     */
    private Hashtable properties = null;
    /**
     * Static, so one set is shared by all instances.
     */
    private static Set changedObjects;
    /**
     * Null until assigned.
     */
    private IltGraphicChangedListener graphicChangedListener = null;
    /**
     * Null until assigned.
     */
    private IltStateChangedListener stateChangedListener = null;
    private IltObjectState stateOverride = null;
    /**
     * These notifier fields hold inner-class instances. Each of them references this object.
     */
    private StateChangeNotificator stateChangeNotificator;
    private AttributeChangeNotificator attributeChangeNotificator;
    private ObjectStateAttributeEventForwarder objectStateForwarder;
    /**
     * Fixed stream identifier. Changing it makes previously serialized IltObject instances fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -4987071727682095517L;
    /**
     * Package-private and null by default.
     */
    IltContainment containment = null;
    private IltObjectAttribute objectAttribute;
    /**
     * Defaults to false.
     */
    protected boolean _automaticDecorationsDirection;
}
