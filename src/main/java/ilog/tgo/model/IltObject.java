package ilog.tgo.model;
import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.attachment.IlpOffsetAttachment;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpComputedAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDefaultValueMap;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.IlpStyleValueMapper;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumArrayKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.cpl.util.IlpIDGenerator;
import ilog.tgo.composite.IltcCallOnElement;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAlarmBalloonDecorationAdder;
import ilog.tgo.graphic.IltAlarmMarkerDecorationAdder;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltChartDecoration;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltDrawer;
import ilog.tgo.graphic.IltGaugeDecoration;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicRepresentationStyleGetter;
import ilog.tgo.graphic.IltGraphicSetting;
import ilog.tgo.graphic.IltGraphicSettings;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecoration;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltInfoBalloonDecorationAdder;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltListing;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.graphic.IltLogicalElementBase;
import ilog.tgo.graphic.IltLogicalPolyPoints;
import ilog.tgo.graphic.IltLogicalPolygon;
import ilog.tgo.graphic.IltLogicalPolyline;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.graphic.IltStringValueGetter;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.graphic.IltTinyElementBase;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltDefaultMapAttributeStrategy;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherFactory;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultAttacher;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltObjectMapper;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;
import ilog.tgo.model.state.mapper.IltDefaultListSecondaryStateStrategy;
import ilog.tgo.resource.Iltr2DPalette;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrLineStyle;
import ilog.tgo.resource.IltrPattern;
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Hashset;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Set;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlSingletonEnumerator;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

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
     * Registered as a state-changed listener only while attribute listeners exist, from the first
     * addAttributeValueListener to the last removeAttributeValueListener. Each state change it
     * hears is re-published to the attribute listeners as an ObjectStateAttribute change, so table
     * or property views bound to attributes see state transitions that happen inside the
     * IltObjectState itself.
     */
    public class ObjectStateAttributeEventForwarder 
    							   implements IltStateChangedListener {
	/**
	 * Called by the state-changed multicaster; the event content is ignored because
	 * forwardObjectStateChange always reports the whole ObjectStateAttribute.
	 */
	public void stateChanged(IltStateChangedEvent evt) {
	    forwardObjectStateChange();
	}
    }
	
    /**
     * Listens on this object's IltObjectAttribute. It is added by initializeObjectAttribute,
     * setObjectAttribute and the attribute-carrying readObject branches, and removed when
     * setObjectAttribute swaps holders. Every attribute change it hears goes to
     * fireAttributeChanged, which resyncs the cached objectState and recomputes the graphics.
     */
    public class AttributeChangeNotificator implements AttributeValueListener {
	/**
	 * Forwards the holder's event unchanged; fireAttributeChanged rebuilds a new event with this
	 * object as the source before passing it to outside listeners.
	 */
	public void attributeValueChange(AttributeValueEvent ev) {
	    fireAttributeChanged(ev);
	}
    }
    
    /**
     * Listens on the current IltObjectState; setObjectState removes it from the old state and adds
     * it to the new one, so at most one state notifies this object at a time. Changed and cleared
     * events take the generic path through fireStateChanged, while set events go to fireSetState,
     * which can update gauge and chart decorations in place instead of rebuilding every graphic.
     */
    public class StateChangeNotificator
    implements IltObjectStateListener {
		
	/**
	 * A general state change: listeners are told first, then all graphics are recomputed, subject
	 * to the delay counters.
	 */
	public void objectStateChanged(IltObjectStateEvent ev) {
	    fireStateChanged();
	}
	
	/**
	 * Set events carry the state and its new value, which fireSetState needs to push numeric
	 * values straight into decorations.
	 */
	public void objectStateSet(IltObjectStateEvent ev) {
	    fireSetState(ev); 
	}
	
	/**
	 * Clearing a state is treated like any other change: notify listeners, then recompute.
	 */
	public void objectStateCleared(IltObjectStateEvent ev) {
	    fireStateChanged();
	}  
    } 
    
    /**
     * Holds, per IltObject, the requests that arrived while globalDelayCount was nonzero. Each
     * value takes one of four shapes: null, a single IltGraphicManager, a Vector of managers, or
     * Boolean.TRUE meaning every manager of that object. The single static instance also serves as
     * the lock that guards both delay counters and every object's pendingRequest, so all reads and
     * writes of those fields happen inside synchronized blocks on it.
     */
    private static class HashtableOfManagerList extends Hashtable {
    	
    	/**
    	 * Add element to list
    	 */
	public void addElement(IltObject object, IltGraphicManager manager) {
	    // For an object's first manager, get returns null, so addPendingManager receives null as the
	    // existing value. Whatever it returns replaces the stored entry.
	    put(object, addPendingManager(get(object), manager));
	}
	
    	/**
    	 * Add element list to list
    	 */
	public void addElements(IltObject object, Object managerList) {
	    // Same pattern as addElement, but merges a whole manager value through mergePendingRequests. The
	    // returned value replaces the previous entry for the object.
	    put(object, mergePendingRequests(get(object), managerList));
	}
    }
    
    // Metadata

    public static IltObjectInfo metainfo;

    /**
     * Shared empty label; PrimaryStateAttribute and SecondaryStatesAttribute return it when there
     * is no state, and the label mapper skips a name equal to it, so an empty name never adds a
     * label decoration.
     */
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
     * Cached current state, kept in step with the ObjectStateAttribute value. setObjectState
     * writes both; fireAttributeChanged, updateFrom and the attribute-carrying readObject branches
     * read it back from the attribute holder.
     */
    private IltObjectState objectState;
    /**
     * Created by the first addAttributeValueListener and set back to null when the last listener
     * leaves; fireEvent and forwardObjectStateChange do nothing while it is null, so objects
     * nobody observes build no events.
     */
    private IlEventListenerSupport attributeListenerSupport = null;
    /**
     * Stored attributes, created with IltAttribute.New against metainfo and registered by
     * InitObjectSystem; the values themselves live in each object's IltObjectAttribute.
     */
    public static IltAttribute NameAttribute;
    /**
     * Stored like the name; InitStyle gives it the default object renderer so a table column can
     * draw the object's symbol.
     */
    public static IltAttribute GraphicRepresentationAttribute;
    /**
     * Writing this attribute through setAttributeValue is routed to setObjectState, so the state
     * listener and attach calls stay paired with the stored value.
     */
    public static IltAttribute ObjectStateAttribute;
    /**
     * Position value; getPosition maps VALUE_NOT_SET to null.
     */
    public static IltAttribute PositionAttribute;
    /**
     * Computed attributes: their values are derived on demand from ObjectStateAttribute by the
     * anonymous IltComputedAttribute subclasses in the static initializer, and none of them is
     * stored.
     */
    public static IlpAttribute NewAlarmCountAttribute;
    public static IlpAttribute AlarmCountAttribute;
    public static IlpAttribute NewAlarmHighestSeverityAttribute;
    public static IlpAttribute AlarmHighestSeverityAttribute;
    public static IlpAttribute AckAlarmHighestSeverityAttribute;
    /**
     * Text forms of the states, built by listing the state into an IltListing.
     */
    public static IlpAttribute PrimaryStateAttribute;
    public static IlpAttribute SecondaryStatesAttribute;
    /**
     * Select the drawer factory from logicalTypeMappings and tinyTypeMappings; null or
     * VALUE_NOT_SET reads back as Standard.
     */
    public static IltAttribute LogicalTypeAttribute;
    public static IltAttribute TinyTypeAttribute;
    /**
     * Per-type drawer factory tables, built on the first get or set by initLogicalTypeMappings and
     * initTinyTypeMappings, each starting with the Standard entry.
     */
    private static IlAVector logicalTypeMappings;
    private static IlAVector tinyTypeMappings;
    /**
     * Style keys. Each key is created with a default in the static initializer, and InitStyle then
     * sets class-level values for most of them, some of which differ from the key defaults.
     */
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
    /**
     * Value maps from alarm severity to color and to description text; InitStyle fills them on the
     * severity style from the per-severity key defaults.
     */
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
    /**
     * Mapped colors have no default; they are left for mappers to fill.
     */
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
    /**
     * Integer position code read by CreateAlarmBalloonAttachmentGetter when its def_pos is 0; it
     * can be bound to Direction by setAutomaticDecorationsDirection.
     */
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
    /**
     * Enum key using IltDetailLevel values; base style mappings set it per base style.
     */
    public static IlpEnumKey DetailLevel;
    public static IlpColorKey PlinthColor;
    public static IlpColorKey PlinthBrightColor;
    public static IlpColorKey PlinthDarkColor;
    public static IlpBooleanKey PlinthVisible;
    public static IlpBooleanKey IconsVisible;
    /**
     * The count of secondary-state decorations above which GetSecStateModifierUpdate replaces them
     * with a single info icon.
     */
    public static IlpIntegerKey InfoIconThreshold;
    public static IlpColorKey InfoWindowBorderColor;
    public static IlpColorKey InfoWindowColor;
    public static IlpColorKey InfoWindowShadowColor;
    public static IlpBooleanKey InfoWindowVisible;
    public static IlpFontKey InfoWindowTextFont;
    public static IlpBooleanKey InfoWindowTextAntialiasing;
    /**
     * Stacker position code; 8 switches the info window, the system window and the logical stacker
     * to their alternate anchors, and any other value takes the default branch.
     */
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
    /**
     * Highest-priority switch for the representation: the class style getter returns Tiny whenever
     * it is true, before looking at IsLogical.
     */
    public static IlpBooleanKey IsTiny;
    public static IlpFontKey TinyLabelFont;
    public static IlpBooleanKey TinyLabelAntialiasing;
    public static IlpIntegerKey TinyBorderThickness;
    public static IlpIntegerKey TinyAlarmBorderThickness;
    /**
     * Only takes effect together with CanBeLogical; both must be true for the Logical
     * representation.
     */
    public static IlpBooleanKey IsLogical;
    public static IlpBooleanKey CanBeLogical;
    public static IlpFontKey LogicalLabelFont;
    public static IlpBooleanKey LogicalLabelAntialiasing;
    public static IlpIntegerKey LogicalWidth;
    public static IlpIntegerKey LogicalHeight;
    public static IlpIntegerKey LogicalBorderThickness;
    public static IlpFloatKey CenterWidth;
    public static IlpFloatKey ForcedWidth;
    /**
     * Source key that setAutomaticDecorationsDirection binds AlarmBalloonPosition and
     * LabelDirection to.
     */
    public static IlpIntegerKey Direction;
    public static IlpBooleanKey ContainerStatusVisible;
    public static IlpBooleanKey ContainerExpansionIconVisible;
    public static IlpBooleanKey ContainerOutsideExpansionIconVisible;
    public static IlpBooleanKey ContainerCollapseIconVisible;
    public static IlpColorKey BlinkingForegroundColor;
    public static IlpColorKey BlinkingBackgroundColor;
    public static IlpColorKey BlinkingBorderColor;
    public static IlpColorKey BlinkingBorderColor2;
    /**
     * Label placement code read by CreateNameAttachmentGetter; 0 asks the object through
     * getDefaultLabelPosition.
     */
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
    /**
     * Array of link ports; the key default lists four ports and InitStyle adds Center as a fifth.
     */
    public static IlpEnumArrayKey LinkPorts;
    /**
     * Shared interactor installed on the system icon, the info icon and the secondary-state
     * modifiers; a plain press toggles the matching balloon and recomputes the graphic.
     */
    public static IltObjectInteractor InfoIconInteractor;
    /**
     * Per-object override; getGraphicRepresentationStyle falls back to the class getter when this
     * is null.
     */
    private IltGraphicRepresentationStyleGetter graphicRepresentationStyleGetter;
    /**
     * Per-object factory; createAttacher falls back to the class factory installed by
     * InitAttacherFactory when this is null.
     */
    private IltAttacherFactory attacherFactory = null;
    /**
     * Built on first use by getAttacherInfoController and reset to null by initializeNotificators.
     */
    private IltAttacherInfoController attacherInfoController = null;
    /**
     * Lazily created shared predicates; each Get...Predicate method builds its instance on the
     * first call and returns the same one afterwards.
     */
    static IltPredicate iconsVisiblePredicate;
    static IltPredicate alarmBalloonContentsPredicate;
    static IltPredicate alarmBalloonPredicate;
    static IltPredicate _AlarmLabelPredicate;
    static IltPredicate alarmExtensionPredicate;
    public static IltPredicate _ContainerStatusPredicate;
    static IltPredicate namePredicate;
    static IltPredicate inStatePredicate;
    static IltPredicate outStatePredicate;
    static IltPredicate secStateModifierPredicate;
    static IltPredicate systemWindowPredicate;
    /**
     * Default caps used by GetAdjustIconSizeUpdate(position); they are static and public, so
     * changing them affects updates created later.
     */
    public static int MaxIconWidth;
    public static int MaxIconHeight;
    /**
     * Lazily created shared graphic updates, each built by its Get... accessor on the first call.
     */
    static IltGraphicUpdate alarmBalloonContentsUpdate;
    static IltGraphicUpdate systemWindowUpdate;
    static IltGraphicUpdate secStateModifierUpdate;
    static IltGraphicUpdate informationWindowUpdate;
    /**
     * Lazily created attachment getters for logical and tiny placement.
     */
    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmLabelAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSecStateModifierAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSystemWindowAttachmentGetter;
    static IltGraphicUpdate logicalSecStateModifierUpdate;
    public static IltAttachmentToElementValueGetter _TinyNameAttachmentGetter;
    /**
     * Attribute mappers installed by InitObjectSystem for the state and name attributes.
     */
    static IltAttributeMapper objectStateAttributeMapper;
    static IltAttributeMapper labelAttributeMapper;
    /**
     * One graphic per manager for this object. It is created in initializeNotificators, so every
     * constructor and every readObject branch has one before any graphic call.
     */
    private IltGraphicMultiplexer graphicMultiplexer;
    /**
     * Nesting depth of StartDelayingComputeGraphic, shared by all objects and read or written only
     * while holding globalPendingRequests.
     */
    private static int globalDelayCount;
    /**
     * Requests from objects whose computeGraphic ran while globalDelayCount was nonzero;
     * EndDelayingComputeGraphic drains it when the count returns to zero.
     */
    private static HashtableOfManagerList globalPendingRequests;
    /**
     * Nesting depth of startDelayingComputeGraphic for this object alone; while nonzero, requests
     * collect in pendingRequest.
     */
    private int delayCount = 0;
    /**
     * Request recorded while delayCount is nonzero, in the same four shapes as the global table
     * values: null, one manager, a Vector, or Boolean.TRUE.
     */
    private Object pendingRequest = null;
    /**
     * Arbitrary key/value properties, created by the first setProperty with a non-null value.
     */
    private Hashtable properties = null;
    /**
     * Property keys that writeObject leaves out; the set is static, so a key marked transient is
     * skipped for every object.
     */
    private static Set transientPropertyKeys;
    /**
     * Multicaster chain of graphic-changed listeners, or null when there are none.
     */
    private IltGraphicChangedListener graphicChangedListener = null;
    /**
     * Multicaster chain of state-changed listeners, or null when there are none.
     */
    private IltStateChangedListener stateChangedListener = null;
    /**
     * Clone of the state last announced to state listeners, compared with objectState so equal
     * states are not announced twice.
     */
    private IltObjectState lastNotifiedState = null;
    /**
     * One notificator instance per object, so the same reference can be removed from the old state
     * when the state is replaced.
     */
    private StateChangeNotificator stateChangeNotificator;
    private AttributeChangeNotificator attributeChangeNotificator;
    private ObjectStateAttributeEventForwarder objectStateAttributeEventForwarder;
    static final long serialVersionUID = -4987071727682095517L;
    IltContainment containment = null;
    /**
     * Attribute holder, created lazily by getObjectAttribute, shared by copyFrom and updateFrom,
     * or restored by readObject.
     */
    private IltObjectAttribute objectAttribute;
    /**
     * True while AlarmBalloonPosition and LabelDirection are bound to Direction in the legend;
     * written to the stream and restored through setAutomaticDecorationsDirection.
     */
    protected boolean _automaticDecorationsDirection;


    // ========================================================================
    // static initializer
    // ========================================================================

    static
    {
        // Trace.BeginInit and Trace.EndInit bracket the whole class initialization with this class
        // as the subject.
        Class cls =
            IltObject.class;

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
                // Accepts either a representation object wrapping an IltObject or the IltObject
                // itself; any other holder yields VALUE_NOT_SET rather than null, which marks the
                // value as absent instead of empty.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObject ino;
                    if (object instanceof IlpRepresentationObject)
                    {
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

                    // Without an alarm state there is nothing to count, so the method ends with
                    // null below.
                    IltAlarm.State state = ino.getAlarmState();
                    if (state != null)
                    {
                        // The collapsed count text is computed first; its trailing plus sign is
                        // the flag that marks a truncated count, and it is used for that flag even
                        // when the balloon shows the expanded form.
                        IltStringValueGetter getter =
                            IltAlarmDefaultMapper.GetDefaultCollapsedAlarmBalloonCountGetter();
                        String able = getter.get(ino, null);

                        String balloon;
                        // AlarmBalloonContentsCollapsed in the object's legend chooses the balloon
                        // text: the collapsed text, or the expanded getter's text.
                        if (ino.getLegend().getBoolean(IltObject.AlarmBalloonContentsCollapsed))
                            balloon =
                                able;
                        else
                            balloon =
                                IltAlarmDefaultMapper.GetDefaultExpandedAlarmBalloonCountGetter().get(ino, null).toString();

                        // The result packs the new-alarm count, the highest new severity, the
                        // truncation flag and the balloon text; a null balloon text gives null
                        // instead.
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

                // Names ObjectStateAttribute as the only attribute this value depends on, matched
                // by attribute name.
                public boolean isDependentOn(IlpAttribute attr)
                {
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        AlarmCountAttribute =
            new IltComputedAttribute("alarmCount",
                                     ilog.tgo.model.IltAlarmCountAttributeType.class)
            {
                // Same holder handling as the new-alarm count: wrapped or direct IltObject,
                // otherwise VALUE_NOT_SET.
                public Object getValue(IlpAttributeValueHolder object)
                {
                    IltObject ino;
                    if (object instanceof IlpRepresentationObject)
                    {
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
                        // Not-reporting is checked before loss of connectivity; in both cases the
                        // numeric count is replaced by a short text, one from IltrString and the
                        // other from the legend's AlarmLossOfConnectivityAbbreviation.
                        if (state.getNotReporting())
                        {
                            return new ilog.tgo.model.IltAlarmCountAttributeType(true,
                                                                                 false,
                                                                                 IltrString.Alarm_Not_Responding_Short);
                        }
                        else if (state.getNotReporting() == false &&
                                 state.getLossOfConnectivity())
                        {
                            return new ilog.tgo.model.IltAlarmCountAttributeType(false,
                                                                                 true,
                                                                                 ino.getLegend().getString(AlarmLossOfConnectivityAbbreviation));
                        }
                        else
                        {
                            // The ordinary case: the count getter's text supplies both the
                            // displayed text and, through its trailing plus sign, the truncation
                            // flag passed with the count and the highest severity.
                            IltStringValueGetter getter =
                                IltAlarmDefaultMapper.GetDefaultAlarmCountGetter();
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
                    return attr.getName().equals(ObjectStateAttribute.getName());
                }
            };

        //--

        NewAlarmHighestSeverityAttribute =
            new IltComputedAttribute("newAlarmHighestSeverity",
                                     ilog.tgo.model.IltAlarm.Severity.class)
            {
                // Reads ObjectStateAttribute through the holder interface, so any
                // IlpAttributeValueHolder works here, unlike the count attributes that need an
                // IltObject. A missing state or a missing alarm state gives null.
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
                // Same pattern as the new-alarm severity but over all alarms.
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
                // Same pattern, reporting the highest severity among acknowledged alarms.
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
                // The primary state is turned into text by listing it into an IltListing; a
                // missing object state or missing primary state gives EmptyLabel, never null.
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
                // Secondary states are listed through the default list strategy from
                // IltDefaultListSecondaryStateStrategy, and the listing's text becomes the value;
                // no state gives EmptyLabel.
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

        // Defaults to true; InitStyle sets the same value at class level.
        IsSelectable =
            IlpBooleanKey.New("IltObject.IsSelectable", true);


        // Opacity factor; 1.0 means fully opaque.
        Alpha =
            IlpFloatKey.New("IltObject.Alpha", 1.0f);


        // Null key default; InitStyle sets a 12-point sans-serif font at class level.
        LabelFont =
            IlpFontKey.New("IltObject.LabelFont", null);


        LabelAntialiasing =
            IlpBooleanKey.New("IltObject.LabelAntialiasing", true);

        LabelZoomable =
            IlpBooleanKey.New("IltObject.LabelZoomable", false);

        // Null key default; InitStyle sets black at class level.
        LabelForegroundColor =
            IlpColorKey.New("IltObject.LabelForegroundColor", null);

        LabelBackgroundColor =
            IlpColorKey.New("IltObject.LabelBackgroundColor", null);

        LabelBorderColor =
            IlpColorKey.New("IltObject.LabelBorderColor", null);

        LabelVisible =
            IlpBooleanKey.New("IltObject.LabelVisible", true);


        // Map keys start with no value; InitStyle sets the maps on the severity style, not on the
        // object class style.
        AlarmSeverityColorMap =
            IlpValueMapKey.New("IltObject.AlarmSeverityColorMap", null);

        AlarmSeverityDescriptionMap =
            IlpValueMapKey.New("IltObject.AlarmSeverityDescriptionMap", null);


        // Each alarm severity has a normal, bright and dark color plus an abbreviation and a
        // description; InitStyle repeats these defaults and uses the description and color
        // defaults to fill the severity maps.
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


        // Mapped colors have no default at either level; the shown InitStyle does not set them.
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

        // Checked together with the decoration count by GetAlarmBalloonPredicate and
        // GetAlarmBalloonContentsPredicate.
        AlarmBalloonVisible =
            IlpBooleanKey.New("IltObject.AlarmBalloonVisible", true);


        AbbreviateBalloonAlarmCount =
            IlpBooleanKey.New("IltObject.AbbreviateBalloonAlarmCount", false);

        AbbreviateBaseAlarmCount =
            IlpBooleanKey.New("IltObject.AbbreviateBaseAlarmCount", false);

        // True by default, so the balloon shows the collapsed count text unless a style turns it
        // off.
        AlarmBalloonContentsCollapsed =
            IlpBooleanKey.New("IltObject.AlarmBalloonContentsCollapsed", true);


        // Default 4 is not one of the codes 1, 2 and 8 handled by
        // CreateAlarmBalloonAttachmentGetter, so it takes the default branch: LeftHotSpot against
        // the reference's TopCenter.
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

        // Both alarm label predicates require this key in addition to a decoration at their
        // position.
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

        // Second border color; CarryingTraffic and other base style mappings overwrite both border
        // colors.
        BorderColor2 =
            IlpColorKey.New("IltObject.BorderColor2", IltrColor.BaseElementActiveDark);

        ForegroundColor =
            IlpColorKey.New("IltObject.ForegroundColor", null);

        BackgroundColor =
            IlpColorKey.New("IltObject.BackgroundColor", null);


        // Solid by default; NotInstalled and TroubledUnprotected base styles replace it with
        // dashed styles.
        LineStyle =
            IlpLineStyleKey.New("IltObject.LineStyle", IltLineStyle.Solid);


        Pattern =
            IlpPatternKey.New("IltObject.Pattern", null);


        BorderLineStyle =
            IlpLineStyleKey.New("IltObject.BorderLineStyle", null);

        BorderPattern =
            IlpPatternKey.New("IltObject.BorderPattern", null);


        ReliefBorders =
            IlpBooleanKey.New("IltObject.ReliefBorders", true);

        BorderWidth =
            IlpFloatKey.New("IltObject.BorderWidth", 1.0f);


        // Maximum details by default; NoTraffic lowers it to FewDetails and the OutOfService and
        // NotInstalled base styles to NoDetails.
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

        // Read by GetIconsVisiblePredicate.
        IconsVisible =
            IlpBooleanKey.New("IltObject.IconsVisible", true);

        // With the default 2, three or more secondary-state decorations are collapsed into one
        // info icon, since the test is strictly greater than the threshold.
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

        // GetInformationWindowUpdate adds the information window only while this is true and an
        // InfoIcon setting exists.
        InfoWindowVisible =
            IlpBooleanKey.New("IltObject.InfoWindowVisible", true );

        InfoWindowTextFont =
            IlpFontKey.New("IltObject.InfoWindowTextFont", IltrFont.InfoWindowText );

        InfoWindowTextAntialiasing =
            IlpBooleanKey.New("IltObject.InfoWindowTextAntialiasing", Boolean.TRUE );

        // Default 4 takes the non-8 branches: info window at 5, system window at 6 and the logical
        // stacker anchored BottomLeft on TopLeft.
        SecondaryStateStackerPosition =
            IlpIntegerKey.New("IltObject.SecondaryStateStackerPosition", 4);

        InfoWindowTextForegroundColor =
            IlpColorKey.New("IltObject.InfoWindowTextForegroundColor", IltrColor.InfoWindowText );

        InfoWindowTextBackgroundColor =
            IlpColorKey.New("IltObject.InfoWindowTextBackgroundColor", null );

        // When true, the info icon data and interactors are kept even below the threshold, so the
        // information window can still be shown.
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

        // Alternating dash pattern of one unit on and one unit off.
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

        // Must be true for IsLogical to have any effect in the class representation getter.
        CanBeLogical =
            IlpBooleanKey.New("IltObject.CanBeLogical", true);

        LogicalLabelFont =
            IlpFontKey.New("IltObject.LogicalLabelFont", IltrFont.LogicalElementText);

        LogicalLabelAntialiasing =
            IlpBooleanKey.New("IltObject.LogicalLabelAntialiasing", true);

        // Read with LogicalHeight by createStandardLogicalDrawer to size the standard logical
        // drawer.
        LogicalWidth =
            IlpIntegerKey.New("IltObject.LogicalWidth", IltLogicalDrawer.DefaultSizeWidth);

        LogicalHeight =
            IlpIntegerKey.New("IltObject.LogicalHeight", IltLogicalDrawer.DefaultSizeHeight);

        LogicalBorderThickness =
            IlpIntegerKey.New("IltObject.LogicalBorderThickness", IltrThickness.LogicalElementReliefThickness);

        CenterWidth =
            IlpFloatKey.New("IltObject.CenterWidth", 3.f);

        ForcedWidth =
            IlpFloatKey.New("IltObject.ForcedWidth", 0.f);

        // Default 2 is the value both bound keys take while automatic decorations direction is on,
        // unless the legend changes it.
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

        // Added to the label position computed by the name attachment getters; the tiny getter
        // applies it and the logical getters always do.
        LabelOffset =
            IlpPointKey.New("IltObject.LabelOffset", new IlpPoint(0.0f, 0.0f));

        // Passed to the label decoration adder by the label mapper; it can be bound to Direction.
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
                    // Only a press counts. A press with the middle or right button mask returns
                    // false so the event is left for other interactors.
                    if ( event.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED &&
                         (event.getModifiers() & MouseEvent.BUTTON2_MASK) == 0 &&
                         (event.getModifiers() & MouseEvent.BUTTON3_MASK) == 0 )
                    {
                        // The context must be an IltObjectInteractorContext; the cast fails
                        // otherwise.
                        IltObjectInteractorContext ctx = (IltObjectInteractorContext)context;
                        IltGraphicElementName name = ctx.getElementName();
                        IltCompositeGraphic cg = ctx.getGraphic();
                        IltObject obj = ctx.getObject();

                        Object attr = null;

                        // The element name picks the setting: the system icon element toggles the
                        // SystemIcon data, and any other element, such as the info icon or the
                        // stacker, toggles the InfoIcon data.
                        IltInfoIconData iiid = (IltInfoIconData)cg.getGraphicSetting(
                            name == IltGraphicElementName.SystemIcon ? IltCompositeGraphic.SystemIcon : IltCompositeGraphic.InfoIcon );

                        // Flipping the flag alone changes nothing on screen; the recompute below
                        // passes the changed icon data back to the decoration adders.
                        iiid.isBalloonVisible = !iiid.isBalloonVisible;

                        // With no manager, computeGraphic(null, cg) goes straight to
                        // finishComputeGraphic, which runs afterComputeGraphic and fires
                        // graphicChanged; with a manager the normal path is taken, which the delay
                        // counters may defer.
                        if ( cg.getManagerNotNull() == null )
                          obj.computeGraphic( null, cg );// force computation of graphic
                        else
                          obj.computeGraphic( cg.getManagerNotNull() );
                        // Returning true marks the press as consumed.
                        return true;
                    }
                    return false;
                }
            };


        //-------------------------------------------------- internals
        iconsVisiblePredicate = null;
        // Explicit null starting values; each Get... accessor creates its instance on the first
        // call.
        alarmBalloonContentsPredicate = null;
        alarmBalloonPredicate = null;
        alarmExtensionPredicate = null;
        namePredicate = null;
        inStatePredicate = null;
        outStatePredicate = null;
        secStateModifierPredicate = null;
        systemWindowPredicate = null;

        // Default caps for icon shrinking: 20 wide and 25 high.
        MaxIconWidth        = 20;
        MaxIconHeight       = 25;

        alarmBalloonContentsUpdate = null;
        systemWindowUpdate = null;
        secStateModifierUpdate = null;
        informationWindowUpdate = null;
        logicalSecStateModifierUpdate = null;

        objectStateAttributeMapper = null;
        labelAttributeMapper = null;
        //-------------------------------------------------- internals

        metainfo.setGraphicRepresentationStyleGetter(
            new IltGraphicRepresentationStyleGetter()
        {
            // Tiny wins over logical, and logical needs both CanBeLogical and IsLogical. Example:
            // IsTiny false, CanBeLogical true and IsLogical true gives Logical; IsLogical true
            // with CanBeLogical false gives Symbolic.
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

        // Registers the attributes and their mappers first, then the attribute-mapping strategy,
        // the attacher configuration, the attacher factory, and last the default styles built on
        // those attributes.
        InitObjectSystem();
        InitMapAttributeStrategies();
        InitAttacherConfigurationStrategy();
        InitAttacherFactory();
        InitStyle();

        // Installs the object mapper that maps attributes and inheritable graphic updates for
        // every IltObject.
        metainfo.setObjectMapper( new Mapper("Mapper for any IltObject") );

        // computeGraphic and the delay methods synchronize on globalPendingRequests, so calling
        // any of them before the table is created here would throw a NullPointerException.
        globalDelayCount = 0;

        // initialize internal static data structures
        globalPendingRequests =
            new HashtableOfManagerList();
        transientPropertyKeys =
            new Hashset();

        Trace.EndInit(cls);
    }

    /**
     * Returns the class-level legend held by metainfo, not any object's own legend.
     */
    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }
    private IltObjectState previousObjectState = null;

    /**
     * Null when there is no object state; otherwise the state's alarm part cast to IltAlarm.State.
     */
    public IltAlarm.State getAlarmState() {
        if (objectState != null)
            return (IltAlarm.State) objectState.getAlarmState();
        else
            return null;
    }

    public IltTrap.State getTrapState() {
        if (objectState != null)
            return (IltTrap.State) objectState.getTrapState();
        else
            return null;
    }

    /**
     * Looks up the metadata by runtime class, so a subclass resolves to its own IltObjectInfo
     * rather than this class's metainfo.
     */
    public IltObjectInfo getObjectInfo() {
        return IltObjectInfo.FromClass(getClass(), true);
    }

    /**
     * True when this object's metadata lies inside the given class metadata.
     */
    public boolean isInside(IltObjectInfo objectInfo) {
        return getObjectInfo().isInside(objectInfo);
    }

    /**
     * 
     * @return the object state of this object.
     */
    public IltObjectState getObjectState() {
        return objectState;
    }

    /**
     * Object State Of the Object will refreshed.
     * 
     * Clear the old state of the object before add the new state.
     * 
     * @param state
     */
    public void setObjectState(IltObjectState state) {
        // Only an identical instance short-circuits; an equal but distinct state still goes
        // through the full swap.
        if (objectState == state) return;
        try {
            // Raises this object's delay and opens an attribute change batch, so recomputes
            // triggered during the swap are only recorded and run once when
            // endDelayingComputeGraphic brings delayCount back to zero.
            startDelayingComputeGraphic();
            getObjectAttribute().startChangingObjectAttribute();
            // The old state stops notifying this object and is detached before it is replaced.
            if (this.objectState != null) {
                this.objectState.removeObjectStateListener(stateChangeNotificator);
                this.objectState.detach(this);
            }
            previousObjectState = objectState;
            this.objectState = state;

            // Writes the holder directly; going through setAttributeValue would route back to
            // setObjectState for this attribute.
            getObjectAttribute().setAttributeValue(ObjectStateAttribute, this.objectState);

            // The new state receives the same notificator instance and is attached to this object.
            if (this.objectState != null) {
                this.objectState.addObjectStateListener(stateChangeNotificator);
                this.objectState.attach(this);
            }
        } finally {
            // Both ends run in finally, so an exception from a listener cannot leave delayCount
            // raised, which would hold back every later computeGraphic on this object.
            getObjectAttribute().endChangingObjectAttribute(ObjectStateAttribute);
            endDelayingComputeGraphic();
        }
    }

    /**
     * Without a state object every query answers false or null and every setter reports false.
     */
    public boolean hasState(IltState state) {
        if (this.objectState != null)
            return this.objectState.has(state);
        else
            return false;
    }

    /**
     * The boolean comes from IltObjectState.set; a set event then reaches fireSetState through the
     * notificator.
     */
    public boolean setState(IltState state) {
        if (this.objectState != null) {
            return this.objectState.set(state);
        } else
            return false;
    }

    public boolean clearState(IltState state) {
        if (this.objectState != null)
            return this.objectState.clear(state);
        else
            return false;
    }

    /**
     * Resetting a missing state does nothing.
     */
    public void resetState() {
        if (this.objectState != null) this.objectState.reset();
    }

    public boolean setState(IltState state, Object data) {
        if (this.objectState != null) {
            return this.objectState.set(state, data);
        } else
            return false;
    }

    /**
     * Get the state data associated with the state
     * @param state the state to get
     * @return the data associated with the given state.
     */
    public Object getState(IltState state) {
        if (objectState != null) {
            return objectState.get(state);
        } else
            return null;
    }

    /*
    * Use this method to get the label.
    */
    public String getLabel() {
        // The label and the name are the same value, stored in NameAttribute.
        return getName();
    }

    /*
    * Use this method to set the label.
    */
    public void setLabel(String label) {
        setName(label);
    }

    /*
    * Use this method to get the name of the object.
    */
    public String getName() {
        // VALUE_NOT_SET from the holder is turned into null, so callers see a plain missing name.
        Object obj = getObjectAttribute().getAttributeValue(NameAttribute);

        return (String) ((obj == IlpAttributeValueHolder.VALUE_NOT_SET) ? null : obj);

    }

    /*
    * Use this method to set the name of the object.
    */
    public void setName(String name) {
        // Goes through setAttributeValue, so attribute listeners see the change and the graphics
        // recompute through fireAttributeChanged.
        setAttributeValue(NameAttribute, name);
    }

    /*
    * Use this method to get the position of the object.
    */
    public IlpPosition getPosition() {
        // VALUE_NOT_SET becomes null, as for the name.
        Object obj = getObjectAttribute().getAttributeValue(PositionAttribute);

        return (IlpPosition) ((obj == IlpAttributeValueHolder.VALUE_NOT_SET) ? null : obj);

    }

    /*
    * Use this method to set the position of the object.
    */
    public void setPosition(IlpPosition position) {
        setAttributeValue(PositionAttribute, position);
    }

    public LogicalType getLogicalType() {
        Object obj = getObjectAttribute().getAttributeValue(LogicalTypeAttribute);
        // Both null and VALUE_NOT_SET fall back to Standard, so callers of this method never get
        // null.
        if (obj == null || obj == IlpAttributeValueHolder.VALUE_NOT_SET)
            return LogicalType.Standard;
        return (LogicalType) obj;
    }

    public void setLogicalType(LogicalType logicalType) {
        setAttributeValue(LogicalTypeAttribute, logicalType);
    }

    static private void initLogicalTypeMappings() {
        // Builds the table with only the Standard entry; its factory calls the object's
        // createStandardLogicalDrawer, so a subclass can change the standard drawer by overriding
        // that method instead of registering a new mapping.
        logicalTypeMappings = new IlAVector();
        // logicalTypeMappings is assigned before this call, so the null check in
        // SetLogicalTypeMapping does not start a second initialization.
        SetLogicalTypeMapping(LogicalType.Standard, new IltLogicalDrawerFactory() {
            public IltLogicalDrawer create(IltObject obj, IltcCompositeGraphic graphic) {
                return obj.createStandardLogicalDrawer((IltCompositeGraphic) graphic);
            }
        });
    } // end of initLogicalTypeMappings()

    protected IltLogicalDrawer createStandardLogicalDrawer(IltCompositeGraphic g) {
        IlpAbstractStyle legend = g.getLegend();
        // The standard logical size comes from the graphic's legend, which is LogicalDrawer's
        // default size unless a style overrides it.
        int width = legend.getInteger(LogicalWidth);
        int height = legend.getInteger(LogicalHeight);
        return new IltLogicalDrawer(width, height);
    }

    static public IltLogicalDrawerFactory GetLogicalTypeMapping(LogicalType logicalType) {
        if (logicalTypeMappings == null) initLogicalTypeMappings();
        // Returns null for a type with no registered factory.
        return (IltLogicalDrawerFactory) logicalTypeMappings.get(logicalType);
    } // end of GetLogicalTypeMapping(LogicalType)

    static public void SetLogicalTypeMapping(
        LogicalType logicalType,
        IltLogicalDrawerFactory mapping) {
        if (logicalTypeMappings == null) initLogicalTypeMappings();
        // Registering a type that already has a factory replaces it.
        logicalTypeMappings.put(logicalType, mapping);
    } // end of SetLogicalTypeMapping(LogicalType, IltLogicalDrawerFactory)

    public IltLogicalDrawer createLogicalDrawer(IltCompositeGraphic graphic) {
        IltLogicalDrawer result = null;

        LogicalType logicalType = getLogicalType();
        // Only an override of getLogicalType can give null here, since the version in this class
        // falls back to Standard.
        if (logicalType == null) logicalType = LogicalType.Standard;

        IltLogicalDrawerFactory mapping = GetLogicalTypeMapping(logicalType);
        // A type without a factory fails at once with a message naming the type, and so does a
        // factory that returns null.
        if (mapping == null)
            throw new NullPointerException(
                "missing mapping for IltObject of type " + logicalType.getName());

        result = mapping.create(this, graphic);
        if (result == null)
            throw new NullPointerException("IltLogicalDrawerFactory.create returned null");

        return result;
    }

    public TinyType getTinyType() {
        Object obj = getObjectAttribute().getAttributeValue(TinyTypeAttribute);
        if (obj == null || obj == IlpAttributeValueHolder.VALUE_NOT_SET)
            return TinyType.Standard;
        return (TinyType) obj;
    }

    public void setTinyType(TinyType tinyType) {
        setAttributeValue(TinyTypeAttribute, tinyType);
    }

    static private void initTinyTypeMappings() {
        // Same scheme as the logical table, with the Standard entry calling
        // createStandardTinyDrawer.
        tinyTypeMappings = new IlAVector();
        SetTinyTypeMapping(TinyType.Standard, new IltTinyDrawerFactory() {
            public IltTinyDrawer create(IltObject obj, IltcCompositeGraphic graphic) {
                return obj.createStandardTinyDrawer((IltCompositeGraphic) graphic);
            }
        });
    } // end of initTinyTypeMappings()

    protected IltTinyDrawer createStandardTinyDrawer(IltCompositeGraphic g) {
        IlpAbstractStyle legend = g.getLegend();
        // The tiny drawer size is fixed at 14 by 14.
        java.awt.Dimension tinySize = new java.awt.Dimension(14, 14);
        return new IltTinyDrawer(tinySize.width, tinySize.height);
    }

    static public IltTinyDrawerFactory GetTinyTypeMapping(TinyType tinyType) {
        if (tinyTypeMappings == null) initTinyTypeMappings();
        return (IltTinyDrawerFactory) tinyTypeMappings.get(tinyType);
    } // end of GetTinyTypeMapping(TinyType)

    static public void SetTinyTypeMapping(TinyType tinyType, IltTinyDrawerFactory mapping) {
        if (tinyTypeMappings == null) initTinyTypeMappings();
        tinyTypeMappings.put(tinyType, mapping);
    } // end of SetTinyTypeMapping(TinyType, IltTinyDrawerFactory)

    public IltDrawer createTinyDrawer(IltCompositeGraphic graphic) {
        IltDrawer result = null;

        TinyType tinyType = getTinyType();
        // Same guard as in createLogicalDrawer.
        if (tinyType == null) tinyType = TinyType.Standard;

        IltTinyDrawerFactory mapping = GetTinyTypeMapping(tinyType);
        // Missing factory or null result throws NullPointerException with a descriptive message.
        if (mapping == null)
            throw new NullPointerException(
                "missing mapping for IltObject of type " + tinyType.getName());

        result = mapping.create(this, graphic);
        if (result == null)
            throw new NullPointerException("IltTinyDrawerFactory.create returned null");

        return result;
    } // end of createTinyDrawer(IltCompositeGraphic)

    public IltObject(Object identifier) {
        // Uses the caller's identifier and the runtime metadata, and starts with no state and no
        // name.
        _identifier = identifier;
        ilpClass = getObjectInfo();
        initializeObject(null, null);
    }

    public IltObject(IlpClass clazz, Object identifier) {
        _identifier = identifier;
        // Takes the class explicitly, so the object may carry an IlpClass other than its runtime
        // metadata.
        ilpClass = clazz;
        initializeObject(null, null);
    }

    public IltObject(IltObjectState state) {
        this(state, null);
    }

    /**
     * Passing the object state and the name of this object
     */
    public IltObject(IltObjectState state, String name) {
        // This constructor generates its identifier with IlpIDGenerator instead of taking one.
        _identifier =
            IlpIDGenerator.GetID();
        ilpClass = getObjectInfo();
        initializeObject(state, name);
    }

    /**
     * To initialize the state and the name of this object
     */
    protected void initializeObject(IltObjectState state, String name) {
        // The notificators must exist before setObjectState, which registers
        // stateChangeNotificator on the new state.
        initializeNotificators();
        // With objectAttribute cleared, the getObjectAttribute call inside setObjectState creates
        // a fresh holder with this object's attribute listener.
        objectAttribute = null;
        setObjectState(state);
        // A null name is still written, as null, into NameAttribute.
        setName(name);
        // Subscribes to the style after the state and name are set.
        initStyle();
        // Starts without the Direction bindings.
        _automaticDecorationsDirection = false;
    }

    protected void initStyle() {
        // Adds this object as a listener of its style from the default context's style manager;
        // the listener methods in this class are empty.
        IlpSystem.GetDefaultContext().getStyleManager().getStyle(this).addStyleListener(this);
    }

    public void setGraphicRepresentationStyleGetter(IltGraphicRepresentationStyleGetter getter) {
        graphicRepresentationStyleGetter = getter;
    }

    public IltGraphicRepresentationStyle getGraphicRepresentationStyle(IltCompositeGraphic graphic) {
        // Lookup order: per-object getter, then the class getter, and Symbolic when neither yields
        // a result.
        IltGraphicRepresentationStyleGetter getter = graphicRepresentationStyleGetter;
        if (getter == null) {
            getter = getObjectInfo().getGraphicRepresentationStyleGetter();
        }
        IltGraphicRepresentationStyle result = null;
        if (getter != null) {
            result = getter.get(this, graphic);
        }
        if (result == null)
            return IltGraphicRepresentationStyle.Symbolic;
        else
            return result;
    }

    /**
     * set The IltAttacherFactory that will be used by this IltObject
     * to create the IltAttacher.
     */
    public void setAttacherFactory(IltAttacherFactory factory) {
        attacherFactory = factory;
    }

    public IltAttacherFactory getAttacherFactory() {
        return attacherFactory;
    }

    /**
     * create the attacher for this IltObject
     */
    public IltAttacher createAttacher(IltCompositeGraphic g) {
        // The class factory is used without a null check; InitAttacherFactory installs one during
        // class initialization.
        IltAttacherFactory factory = getAttacherFactory();
        if (factory == null) factory = getObjectInfo().getAttacherFactory();
        return factory.create(this, g);
    }

    protected IltAttacherInfoController getAttacherInfoController() {
        // The controller is created on first access and then reused until initializeNotificators
        // runs again.
        if (attacherInfoController == null) {
            initAttacherInfoController();
        }
        return attacherInfoController;
    }

    private void initAttacherInfoController() {
        // Each of the three representations gets a new IltAttacherInfo initialized from the class
        // info for that representation, and setAttacherInfo later replaces a single entry.
        attacherInfoController = new IltAttacherInfoController();
        IltAttacherInfo info = null;
        info = new IltAttacherInfo();
        info.initDefaultInfo(
            getObjectInfo().getAttacherInfo(
                IltGraphicRepresentationStyle.Symbolic));
        attacherInfoController.setAttacherInfo(
            IltGraphicRepresentationStyle.Symbolic,
            info);

        info = new IltAttacherInfo();
        info.initDefaultInfo(
            getObjectInfo().getAttacherInfo(IltGraphicRepresentationStyle.Logical));
        attacherInfoController.setAttacherInfo(
            IltGraphicRepresentationStyle.Logical,
            info);

        info = new IltAttacherInfo();
        info.initDefaultInfo(
            getObjectInfo().getAttacherInfo(IltGraphicRepresentationStyle.Tiny));
        attacherInfoController.setAttacherInfo(
            IltGraphicRepresentationStyle.Tiny,
            info);
    }

    /**
     * Reads through getAttacherInfoController, so the first call builds all three entries.
     */
    public IltAttacherInfo getAttacherInfo(IltGraphicRepresentationStyle style) {
        return getAttacherInfoController().getAttacherInfo(style);
    }

    public void setAttacherInfo(IltGraphicRepresentationStyle style, IltAttacherInfo info) {
        getAttacherInfoController().setAttacherInfo(style, info);
    }

    /**
     * Use this method to get the ilogClass which describe the compositeGrapic
     */
    public static IltObjectInfo GetIlpClass() {
        // Same object as metainfo.
        return metainfo;
    }

    public static IltPredicate GetIconsVisiblePredicate() {
        if (iconsVisiblePredicate == null) {
            iconsVisiblePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    // Valid when the graphic's legend enables icons.
                    IlpAbstractStyle legend = g.getLegend();
                    return legend.getBoolean(IconsVisible);
                }
            };
        }
        return iconsVisiblePredicate;
    }

    public static IltPredicate GetAlarmBalloonContentsPredicate() {
        if (alarmBalloonContentsPredicate == null) {
            alarmBalloonContentsPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // Both a decoration at AlarmBalloonContents and AlarmBalloonVisible are
                    // required; with zero decorations the contents mapping is skipped.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.AlarmBalloonContents) > 0
                        && graphic.getLegend().getBoolean(AlarmBalloonVisible);
                }
            };
        }
        return alarmBalloonContentsPredicate;
    }

    public static IltPredicate GetAlarmBalloonPredicate() {
        if (alarmBalloonPredicate == null) {
            alarmBalloonPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // Same test for the balloon itself.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.AlarmBalloon) > 0
                        && graphic.getLegend().getBoolean(AlarmBalloonVisible);
                }
            };
        }
        return alarmBalloonPredicate;
    }

    public static IltPredicate GetAlarmLabelPredicate() {
        if (_AlarmLabelPredicate == null) {
            _AlarmLabelPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltDecorationContainer container = g.getCompositeGraphic().getDecorationContainer();
                    IlpAbstractStyle legend = g.getLegend();
                    // Both alarm label predicates also need AlarmCountVisible in the legend.
                    return container.countDecorations(DecorationPosition.AlarmLabel) > 0
                        && legend.getBoolean(AlarmCountVisible);
                }
            };
        }
        return _AlarmLabelPredicate;
    }

    public static IltPredicate GetAlarmExtensionPredicate() {
        if (alarmExtensionPredicate == null) {
            alarmExtensionPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltDecorationContainer container = g.getCompositeGraphic().getDecorationContainer();
                    IlpAbstractStyle legend = g.getLegend();
                    return container.countDecorations(DecorationPosition.AlarmExtension) > 0
                        && legend.getBoolean(AlarmCountVisible);
                }
            };
        }
        return alarmExtensionPredicate;
    }

    public static IltPredicate GetContainerStatusPredicate() {
        if (_ContainerStatusPredicate == null) {
            _ContainerStatusPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // The container status needs both a decoration and ContainerStatusVisible.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.ContainerStatus) > 0
                        && graphic.getLegend().getBoolean(ContainerStatusVisible);
                }
            };
        }
        return _ContainerStatusPredicate;
    }

    public static IltPredicate GetNamePredicate() {
        if (namePredicate == null) {
            namePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    // The name predicate requires a Name decoration and LabelVisible; the label
                    // mapper adds that decoration only for a non-empty name.
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.Name) > 0
                        && g.getLegend().getBoolean(LabelVisible);
                }
            };
        }
        return namePredicate;
    }

    public static IltPredicate GetInStatePredicate() {
        if (inStatePredicate == null) {
            inStatePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    // These predicates only count decorations at their position; no legend key is
                    // involved.
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.InState) > 0;
                }
            };
        }
        return inStatePredicate;
    }

    public static IltPredicate GetOutStatePredicate() {
        if (outStatePredicate == null) {
            outStatePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.OutState) > 0;
                }
            };
        }
        return outStatePredicate;
    }

    public static IltPredicate GetSecStateModifierPredicate() {
        if (secStateModifierPredicate == null) {
            secStateModifierPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.SecStateModifier) > 0;
                }
            };
        }
        return secStateModifierPredicate;
    }

    public static IltPredicate GetSystemWindowPredicate() {
        if (systemWindowPredicate == null) {
            systemWindowPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.SystemWindow) > 0;
                }
            };
        }
        return systemWindowPredicate;
    }

    /**
     * Creates the graphic update that adds the system window and its icon.
     * @param addIcon flag to tell whether to add a system icon
     * @return the graphic update.
     */
    public static IltGraphicUpdate CreateSystemWindowUpdate(final boolean addIcon) {
        return new IltGraphicUpdate() {
            // Built as a new instance for each call; GetSystemWindowUpdate caches the one built
            // with addIcon false.
            public void apply(IltGraphic g) {
                IltCompositeGraphic graphic = g.getCompositeGraphic();
                // Nothing happens unless the graphic carries a SystemIcon setting.
                if (!graphic.hasGraphicSetting(IltCompositeGraphic.SystemIcon)) return;

                IltAttacher attacher = graphic.getAttacher();

                IltInfoIconData infoIcon = (IltInfoIconData) graphic.getGraphicSetting(IltCompositeGraphic.SystemIcon);
                // A missing or empty contents list shows neither window nor icon.
                if (infoIcon.lastContents == null || infoIcon.lastContents.isEmpty())
                    return;

                // The interactor is installed only once per icon data; the flag keeps later
                // updates from installing it again.
                if (!infoIcon.isInteractorPositioned) {
                    //	Install an interactor on the icon symbol
                    graphic.getInteractions().setElementInteractor(
                        IltGraphicElementName.SystemIcon,
                        InfoIconInteractor
                    );
                    infoIcon.isInteractorPositioned = true;
                }

                //	Set the position of this window
                int where = FromGraphic(g).getDefaultSystemWindowPosition(g);
                // The window goes at getDefaultSystemWindowPosition: 10 when
                // SecondaryStateStackerPosition is 8, otherwise 6.
                IltInfoBalloonDecorationAdder adder =
                    new IltInfoBalloonDecorationAdder(
                        ObjectStateAttribute,
                        IltGraphicElementName.SystemWindow,
                        DecorationPosition.SystemWindow,
                        where);
                // The adder receives the icon data, whose contents fill the window.
                adder.setData(infoIcon);
                adder.apply(g);

                // The icon image is Sys while hasNewContents is set and SysAck otherwise.
                IltIconDecoration onOffIcon = new IltIconDecoration(
                    ObjectStateAttribute,
                    IltGraphicElementName.SystemIcon,
                    null,
                    (infoIcon.hasNewContents) ? IltrImage.Sys : IltrImage.SysAck);
                IltcGraphicElementAggregate aggregate = attacher.getRoot();
                // When a window decoration already exists, the window moves into the aggregate, an
                // offset attachment ties it to the icon, and the window is removed from the
                // SystemWindow position, leaving only the icon registered there.
                if (attacher.countDecorations(DecorationPosition.SystemWindow) > 0) {
                    // Determine if there is a window already displayed and remove it. Attach the icon
                    // to the last opened window
                    IltcGraphicChild window = attacher.getLastDecorationAt(DecorationPosition.SystemWindow);
                    aggregate.addChild(window);
                    // Stacker positions 8, 9 and 10 use BottomRight with offset (-6, -2); any
                    // other value, such as the default 4, uses TopRight with (-6, 2).
                    int labelPosition = g.getLegend().getInteger(IltObject.SecondaryStateStackerPosition);
                    IlpAttachmentManager manager = window.getAttachmentManager();
                    // Stacker positions 8 to 10 attach the icon at the bottom right
                    switch (labelPosition) {
                        case 8 :
                        case 9 :
                        case 10 :
                            manager.setAttachment(
                                window,
                                new IlpOffsetAttachment(
                                    IlpAttachmentLocation.HotSpot,
                                    IlpAttachmentLocation.BottomRight,
                                    onOffIcon,
                                    -6.0f,
                                    -2.0f));
                            break;
                        default :
                            manager.setAttachment(
                                window,
                                new IlpOffsetAttachment(
                                    IlpAttachmentLocation.HotSpot,
                                    IlpAttachmentLocation.TopRight,
                                    onOffIcon,
                                    -6.0f,
                                    2.0f));
                    }
                    attacher.removeDecorations(DecorationPosition.SystemWindow);
                }
                // The icon is registered at SystemWindow in both cases.
                attacher.addDecoration(onOffIcon, DecorationPosition.SystemWindow);
                // The icon joins the aggregate only when addIcon is true; GetSystemWindowUpdate
                // passes false.
                if (addIcon)
                    aggregate.addChild(onOffIcon);
            }
        };
    }

    /**
     * Creates generic name attachment getter.
     * @param reference the reference anchor position, null means the base.
     * @param distance the distance between the text graphic and the reference anchor.
     * @param consider_offset true for taking user's offset into account, false for ignoring.
     */
    public static IltAttachmentToElementValueGetter CreateNameAttachmentGetter(
        IltDecorationPosition reference, final int distance, final boolean consider_offset) {
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                IltLegend style = graphic.getLegend();
                // LabelPosition 0 asks the object; getDefaultLabelPosition returns 8 in this
                // class, which is not a listed case and so takes the default branch.
                int pos = style.getInteger(LabelPosition);
                // With consider_offset false the user's LabelOffset is ignored and a zero point is
                // used.
                IlvPoint offset = consider_offset ? (IlvPoint)style.getValue(LabelOffset) : new IlvPoint();
                if (pos == 0)
                    pos = object.getDefaultLabelPosition(graphic);
                float x, y;
                IlpAttachmentLocation loc, ref;
                // Each case sets the label's anchor (loc), the reference's anchor (ref) and a
                // shift of distance units. Example: pos 2, distance 3, offset (1, 0) gives x 4, y
                // 0, with the label's LeftCenter against the reference's RightCenter.
                switch (pos) {
                    case 1:
                        x = offset.x - distance; y = offset.y;
                        loc = IlpAttachmentLocation.RightCenter;
                        ref = IlpAttachmentLocation.LeftCenter;
                        break;
                    case 2:
                        x = offset.x + distance; y = offset.y;
                        loc = IlpAttachmentLocation.LeftCenter;
                        ref = IlpAttachmentLocation.RightCenter;
                        break;
                    case 4:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomCenter;
                        ref = IlpAttachmentLocation.TopCenter;
                        break;
                    // Codes 5 and 6, and 9 and 10 below, keep the vertical shift but align the
                    // label with the reference's left or right edge.
                    case 5:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomLeft;
                        ref = IlpAttachmentLocation.TopLeft;
                        break;
                    case 6:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomRight;
                        ref = IlpAttachmentLocation.TopRight;
                        break;
                    case 9:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopLeft;
                        ref = IlpAttachmentLocation.BottomLeft;
                        break;
                    case 10:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopRight;
                        ref = IlpAttachmentLocation.BottomRight;
                        break;
                    // Code 16 centres the label on the reference and applies only the offset.
                    case 16:
                        x = offset.x; y = offset.y;
                        loc = IlpAttachmentLocation.Center;
                        ref = IlpAttachmentLocation.Center;
                        break;
                    // The default covers 8 and any unknown code: label TopCenter against the
                    // reference's BottomCenter, shifted down by distance.
                    default:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopCenter;
                        ref = IlpAttachmentLocation.BottomCenter;
                        break;
                }
                IlvPoint attPoint = new IlvPoint(x, y);
                // A null reference attaches to the base element instead of a decoration position.
                return reference != null
                    ? new IltAttachmentToElement(reference, loc, ref, attPoint)
                    : new IltAttachmentToBase(loc, ref, attPoint);
            }
        };
    }

    /**
     * Creates generic alarm balloon attachment getter.
     */
    public static IltAttachmentToElementValueGetter CreateAlarmBalloonAttachmentGetter(
        IltDecorationPosition reference, int def_pos, final float dx, final float dy) {

        // Copied into a final local so the anonymous getter can read it.
        final int default_pos = def_pos;

        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                IlvPoint point = new IlvPoint();
                IlpAttachmentLocation loc, ref;
                // A nonzero def_pos overrides the legend; 0 reads AlarmBalloonPosition for each
                // graphic. The logical getter passes 2, so logical balloons ignore that key.
                int pos = default_pos == 0 ? graphic.getLegend().getInteger(AlarmBalloonPosition) : default_pos;
                switch (pos) {
                    case 1:
                        loc = IlpAttachmentLocation.HotSpot;
                        ref = IlpAttachmentLocation.LeftCenter;
                        // The horizontal cases use dy as the horizontal gap and never read dx.
                        // Example for the logical getter, with def_pos 2, dx 0 and dy 2: HotSpot
                        // against RightCenter at (-2, 0).
                        point.x = dy; point.y = 0;
                        break;
                    case 2:
                        loc = IlpAttachmentLocation.HotSpot;
                        ref = IlpAttachmentLocation.RightCenter;
                        point.x = -dy; point.y = 0;
                        break;
                    // Code 8 mirrors the default case vertically: it anchors to the bottom with a
                    // negative dy.
                    case 8:
                        loc = IlpAttachmentLocation.LeftHotSpot;
                        ref = IlpAttachmentLocation.BottomCenter;
                        point.x = -dx; point.y = -dy;
                        break;
                    default:
                        loc = IlpAttachmentLocation.LeftHotSpot;
                        ref = IlpAttachmentLocation.TopCenter;
                        point.x = -dx; point.y = dy;
                        break;
                }
                // A null reference means the base element.
                return reference == null
                    ? new IltAttachmentToBase(loc, ref, point)
                    : new IltAttachmentToElement(reference, loc, ref, point);
            }
        };
    }

    /**
     * Returns an update that shrinks the icons in a given position to the maximum icon size.
     */
    public static IltGraphicUpdate GetAdjustIconSizeUpdate(final IltDecorationPosition position) {
        // Uses the static caps as they are when this call runs.
        return GetAdjustIconSizeUpdate(position, MaxIconWidth, MaxIconHeight);
    }

    public static IltGraphicUpdate GetAdjustIconSizeUpdate(final IltDecorationPosition position, 
        final int max_width, final int max_height) {

        return new IltGraphicUpdate() {
            public void apply(IltGraphic graphic) {
                // Only decorations at the given position are examined, and only icon decorations
                // with a graphic.
                IltAttacher attacher = graphic.getCompositeGraphic().getAttacher();
                for (Enumeration d = attacher.getDecorationsAt(position); d.hasMoreElements(); ) {
                    IltcGraphicChild decoration = (IltcGraphicChild)d.nextElement();
                    if (decoration instanceof IltIconDecoration) {
                        IlvGraphic graphic_icon = ((IltIconDecoration)decoration).getGraphic();
                        if (graphic_icon != null) {
                            IlvRect box = graphic_icon.boundingBox();
                            int width, height;
                            boolean adjusted = false;
                            // Each side is clamped on its own, so the shape may change. Example: a
                            // 30 by 10 icon with caps 20 and 25 becomes 20 by 10; a 12 by 12 icon
                            // is left alone.
                            if (box.widthFloor() > max_width) { adjusted = true; width = max_width; }
                            else width = box.widthFloor();
                            if (box.heightFloor() > max_height) { adjusted = true; height = max_height; }
                            else height = box.heightFloor();
                            // resize runs only when a side was over its cap.
                            if (adjusted == true) graphic_icon.resize(width, height);
                            // A logical base is told the final icon size even when no resize
                            // happened.
                            if (attacher.getBase() instanceof IltLogicalElementBase)
                                ((IltLogicalElementBase)attacher.getBase()).setIconDimension(width, height);
                        }
                    }
                }
            }
        };
    }

    /**
     * The AlarmBalloon's contents update.
     */
    public static IltGraphicUpdate GetAlarmBalloonContentsUpdate() {
        if (alarmBalloonContentsUpdate == null) {
            alarmBalloonContentsUpdate = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    // Reads the balloon position from the legend unless the object is shown as
                    // Logical, which always uses position 2.
                    IlpAbstractStyle style = graphic.getLegend();
                    IltObject object = FromGraphic(graphic);
                    IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();

                    // Calculate position of alarm balloon
                    int position = object.getGraphicRepresentationStyle(graphic.getCompositeGraphic())
                        == IltGraphicRepresentationStyle.Logical ? 2
                                                                 : style.getInteger(AlarmBalloonPosition);

                    // AlarmsAsMarks replaces the balloon with marker decorations and removes any
                    // contents decorations.
                    if (style.getBoolean(AlarmsAsMarks)) {
                        new IltAlarmMarkerDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.AlarmBalloon,
                            DecorationPosition.AlarmBalloon,
                            position
                        ).apply(graphic);
                        container.removeDecorations(DecorationPosition.AlarmBalloonContents);
                    } else {
                        // The balloon adder also covers the contents position, so both are built
                        // together.
                        IltAlarmBalloonDecorationAdder adder = new IltAlarmBalloonDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.AlarmBalloon,
                            DecorationPosition.AlarmBalloon,
                            position
                        );
                        adder.addPosition(DecorationPosition.AlarmBalloonContents);
                        adder.apply(graphic);
                        // Hands the last balloon decoration to the object, which may move the
                        // balloon pointer; the method is empty in this class.
                        object.chooseAlarmBalloonPointerPosition(
                            graphic, (IltAlarmBalloonDecoration)container.getLastDecorationAt(DecorationPosition.AlarmBalloon)
                        );
                    }
                }
            };
        }
        return alarmBalloonContentsUpdate;
    }

    public static IltGraphicUpdate GetSystemWindowUpdate() {
        if (systemWindowUpdate == null) {
            systemWindowUpdate = CreateSystemWindowUpdate(false);
        }
        return systemWindowUpdate;
    }

    public static IltGraphicUpdate GetSecStateModifierUpdate() {
        if (secStateModifierUpdate == null) {
            secStateModifierUpdate = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    // Each call rebuilds the info icon decision from the current decoration count
                    // and legend.
                    IltCompositeGraphic composite = graphic.getCompositeGraphic();
                    IltDecorationContainer container = composite.getDecorationContainer();
                    IltInfoIconData data = null;
                    boolean decoration_added = false;

                    if (    // If there are more secondary state decorations than the threshold, the (info) icon replaces them.
                        container.countDecorations(DecorationPosition.SecStateModifier) 
                        > graphic.getLegend().getInteger(InfoIconThreshold)
                    ) {
                        // Both element names get the shared interactor, so a press on either
                        // toggles the info balloon.
                        data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.InformationIcon, InfoIconInteractor);
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                        decoration_added = true;
                        // The individual decorations are dropped before the single info icon is
                        // added.
                        container.removeDecorations(DecorationPosition.SecStateModifier); // Remove old ones.
                        // The image is Info while hasNewContents is set and InfoAck otherwise.
                        new IltIconDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.InformationIcon,
                            DecorationPosition.SecStateModifier,
                            data.hasNewContents ? IltrImage.Info : IltrImage.InfoAck
                        ).apply(graphic);
                    } else if (graphic.getLegend().getBoolean(InfoWindowAlwaysVisible)) {
                        // Below the threshold, InfoWindowAlwaysVisible still keeps the icon data
                        // and the interactors, while the individual decorations stay in place.
                        data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.InformationIcon, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                        decoration_added = true;
                    }

                    // When neither case applies the InfoIcon setting is removed, which also
                    // disables GetInformationWindowUpdate for this graphic, since that update
                    // first checks hasGraphicSetting(InfoIcon).
                    if (decoration_added == false) {
                        composite.removeGraphicSetting(IltCompositeGraphic.InfoIcon);
                    }
                }
            };
        }
        return secStateModifierUpdate;
    }

    public static IltGraphicUpdate GetInformationWindowUpdate() {
        if (informationWindowUpdate == null) {
            informationWindowUpdate = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {
                    IltCompositeGraphic composite = graphic.getCompositeGraphic();
                    // Needs both the InfoIcon setting and InfoWindowVisible.
                    if ( composite.hasGraphicSetting(IltCompositeGraphic.InfoIcon) 
                        && composite.getLegend().getBoolean(InfoWindowVisible) 
                    ) {
                        // Position 9 when SecondaryStateStackerPosition is 8, otherwise 5.
                        int position = IltObject.FromGraphic(graphic).getDefaultInfoWindowPosition(graphic);
                        IltInfoBalloonDecorationAdder adder = new IltInfoBalloonDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.InformationWindow,
                            DecorationPosition.InformationWindow,
                            position
                        );
                        // The window reads its contents from the same InfoIcon data that the state
                        // mapper fills.
                        adder.setData((IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon));
                        adder.apply(graphic);
                        IltAttachmentToElement att;
                        // Positions 8 to 10 attach the window's hot spot to the BottomCenter of
                        // the secondary-state decorations; other positions, including 5, use
                        // TopCenter.
                        switch (position) {
                        case 8 :
                        case 9 :
                        case 10 :
                            att = new IltAttachmentToElement(
                                DecorationPosition.SecStateModifier, 
                                IlpAttachmentLocation.HotSpot, 
                                IlpAttachmentLocation.BottomCenter, 
                                new IlvPoint()
                            );
                            break;
                        default :
                            att = new IltAttachmentToElement(
                                DecorationPosition.SecStateModifier, 
                                IlpAttachmentLocation.HotSpot, 
                                IlpAttachmentLocation.TopCenter, 
                                new IlvPoint()
                            );
                            break;
                        }
                        // The attachment is applied after the window decoration exists.
                        new IltAttachmentSetter(DecorationPosition.InformationWindow, att).apply(graphic);
                    }
                }
            };
        }
        return informationWindowUpdate;
    }

    //*****************************************************
    // LOGICAL
    //*****************************************************

    /**
     * Creates a logical attachment getter which places the label at the right
     * of the decorations in the given position if there are any; otherwise
     * near the left side of the base.
     */
    static IltAttachmentToElementValueGetter CreateLogicalNameAttachmentGetter(
        final IltDecorationPosition position) {
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();
                IltLegend style = graphic.getLegend();
                IlvPoint offset = (IlvPoint)style.getValue(LabelOffset);
                // With decorations at the given position the label goes 2 units to their right;
                // otherwise 5 units in from the base's left edge. Both add LabelOffset.
                if (container.countDecorations(position) > 0) {
                    return new IltAttachmentToElement(
                        position,
                        IlpAttachmentLocation.LeftCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(offset.x + 2, offset.y)
                    );
                }
                return new IltAttachmentToBase(
                    IlpAttachmentLocation.LeftCenter,
                    IlpAttachmentLocation.LeftCenter,
                    new IlvPoint(offset.x + 5, offset.y)
                );
            }
        };
    }

    public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter() {
        if (_LogicalNameAttachmentGetter == null) {
            _LogicalNameAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                    // The cached logical name getter always uses the base placement, 5 units from
                    // the left edge plus LabelOffset.
                    IlvPoint offset = (IlvPoint)graphic.getLegend().getValue(LabelOffset);
                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.LeftCenter,
                        IlpAttachmentLocation.LeftCenter,
                        new IlvPoint(offset.x + 5, offset.y)
                    );
                }
            };
        }
        return _LogicalNameAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalAlarmLabelAttachmentGetter() {
        if (_LogicalAlarmLabelAttachmentGetter == null) {
            _LogicalAlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                    // When an alarm extension is present the label moves 8 units further left,
                    // from -3 to -11, leaving room for it.
                    if (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(
                        DecorationPosition.AlarmExtension) > 0) {
                        return new IltAttachmentToBase(
                            IlpAttachmentLocation.RightCenter,
                            IlpAttachmentLocation.RightCenter,
                            new IlvPoint(-11, -2)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.RightCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(-3, -2)
                    );
                }
            };
        }
        return _LogicalAlarmLabelAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalAlarmBalloonAttachmentGetter() {
        if (_LogicalAlarmBalloonAttachmentGetter == null) {
            // Built with a null reference, def_pos 2, dx 0 and dy 2, so the logical balloon sits
            // to the right of the base whatever AlarmBalloonPosition says.
            _LogicalAlarmBalloonAttachmentGetter = CreateAlarmBalloonAttachmentGetter(null, 2, 0, 2);
        }
        return _LogicalAlarmBalloonAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalSecStateModifierAttachmentGetter() {
        if (_LogicalSecStateModifierAttachmentGetter == null) {
            _LogicalSecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                    // Stacker position 8 uses TopLeft on BottomLeft with offset (1, -3); any other
                    // value uses BottomLeft on TopLeft with (1, 3).
                    if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8) {
                        return new IltAttachmentToBase(
                            IlpAttachmentLocation.TopLeft,
                            IlpAttachmentLocation.BottomLeft,
                            new IlvPoint(1, -3)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.BottomLeft,
                        IlpAttachmentLocation.TopLeft,
                        new IlvPoint(1, 3)
                    );
                }
            };
        }
        return _LogicalSecStateModifierAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalSystemWindowAttachmentGetter() {
        if (_LogicalSystemWindowAttachmentGetter == null) {
            _LogicalSystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                    IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();
                    Object attachment = null;

                    // Next to the alarm label when there is one, its right side 2 units from the
                    // label's left side; otherwise against the base's right edge at (-3, -2).
                    if (container.countDecorations(DecorationPosition.AlarmLabel) > 0) {
                        return new IltAttachmentToElement(
                            DecorationPosition.AlarmLabel,
                            IlpAttachmentLocation.RightCenter,
                            IlpAttachmentLocation.LeftCenter,
                            new IlvPoint(-2, 0)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.RightCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(-3, -2)
                    );
                }
            };
        }
        return _LogicalSystemWindowAttachmentGetter;
    }

    public static IltGraphicUpdate GetLogicalSecStateModifierUpdate() {
        if (logicalSecStateModifierUpdate == null) {
            logicalSecStateModifierUpdate = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    IltCompositeGraphic composite = graphic.getCompositeGraphic();

                    // Keep the info icon setting only when the information window is always visible
                    if ( composite.getLegend().getBoolean(InfoWindowAlwaysVisible) ) {
                        // The interactor goes only on the stacker element here, since logical
                        // graphics have no separate information icon in this update.
                        IltInfoIconData data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                    } else {
                        composite.removeGraphicSetting(IltCompositeGraphic.InfoIcon);
                    }
                    // Add the secondary state stacker
                    IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
                        ObjectStateAttribute, 
                        null, 
                        DecorationPosition.SecStateModifier);
                    adder.addPosition(DecorationPosition.SecStateModifier);
                    adder.apply(graphic);
                }
            };
        }
        return logicalSecStateModifierUpdate;
    }

    public static IltAttachmentToElementValueGetter GetTinyNameAttachmentGetter() {
        if (_TinyNameAttachmentGetter == null)
            _TinyNameAttachmentGetter = CreateNameAttachmentGetter(null, 3, true);
        return _TinyNameAttachmentGetter;
    }

    //*****************************************************
    // UTIL METHODS
    //*****************************************************

    /**
     * Returns the default position for the information window.
     */
    public int getDefaultInfoWindowPosition(IltGraphic graphic) {
        // The only two results are 9 for stacker position 8 and 5 otherwise.
        return graphic.getLegend().getInteger(SecondaryStateStackerPosition) 
            == 8
            ? 9
            : 5;
    }

	public int getDefaultSystemWindowPosition(IltGraphic graphic) {
		int position = graphic.getLegend().getInteger(SecondaryStateStackerPosition);
		// The only two results are 10 for stacker position 8 and 6 otherwise.
		return position == 8 ? 10 : 6;
	}

	/**
	 * Empty hook that subclasses can override; the balloon contents update calls it with the last
	 * balloon decoration.
	 */
	public void chooseAlarmBalloonPointerPosition(IltGraphic graphic, IltAlarmBalloonDecoration balloon) {
	}

	public void mapDirection() {
	}

	public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle baseStyle) {
		// Delegates to the Mapper cache, which creates and stores the mapping on first use.
		return IltObject.Mapper.GetBaseStyleMapping(baseStyle);
	}

	public IltObjectMapper getObjectMapper() {
		return getObjectInfo().getObjectMapper();
	}

	public static void InitAttacherFactory() {
		// Objects without their own factory get an IltDefaultAttacher for the graphic.
		IltAttacherFactory factory = new IltAttacherFactory() {
			public IltAttacher create(IltObject object, IltCompositeGraphic graphic) {
				return new IltDefaultAttacher(graphic);
			}
		};
		metainfo.setAttacherFactory(factory);
	}

	public static void InitAttacherConfigurationStrategy() {
		// Each representation's info is passed to its own configurator; the controller must
		// already hold all three entries.
		IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
			public void configure(IltAttacherInfoController controller) {
				IltAttacherInfo info = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new IltObject.SymbolicAttacherConfigurator().configure(info);
				info = controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new IltObject.LogicalAttacherConfigurator().configure(info);
				info = controller.getAttacherInfo(IltGraphicRepresentationStyle.Tiny);
				new IltObject.TinyAttacherConfigurator().configure(info);
			}
		};
		metainfo.setAttacherConfig(strategy);
	}

	public static void InitMapAttributeStrategies() {
		metainfo.setMapAttributeStrategy(new IltDefaultMapAttributeStrategy());
	}

	public static IltAttributeMapper GetObjectStateAttributeMapper() {
		if (objectStateAttributeMapper == null) objectStateAttributeMapper = new IltAttributeMapper() {
			// An invalid state aborts mapping with IltInvalidStateException. A valid state maps
			// itself onto the graphic, and when an InfoIcon setting exists the state lists into
			// the temporary contents, which updateContents then commits. With no state, the
			// class-level map strategy of IltObjectState maps instead.
			public void mapAttribute(IltObject object, IltCompositeGraphic graphic, IlpAttribute attribute, Object value) {
				IltObjectState state = object.getObjectState();
				if (state != null) {
					if (!state.isValid()) {
						throw new IltInvalidStateException(object, "invalid object state for object " + object);
					}
					state.map(object, graphic);
					if (graphic.hasGraphicSetting(IltCompositeGraphic.InfoIcon)) {
						IltInfoIconData data = (IltInfoIconData) graphic.getGraphicSetting(IltCompositeGraphic.InfoIcon);
						state.list(data.getTempContents());
						data.updateContents();
					}
				} else {
					IltObjectState.metainfo.getMapStrategy().doMap(object, graphic);
				}
			}
		};
		return objectStateAttributeMapper;
	}

	public static IltAttributeMapper GetLabelAttributeMapper() {
		if (labelAttributeMapper == null) labelAttributeMapper = new IltAttributeMapper() {
			public void mapAttribute(IltObject object, IltCompositeGraphic graphic, IlpAttribute attribute, Object value) {
				// A null name, an empty name or LabelVisible false adds no name decoration.
				String label = (String) value;
				IlpAbstractStyle style = graphic.getLegend();
				if ((label == null) || (IltObject.EmptyLabel.equals(label)) || (!style.getBoolean(IltObject.LabelVisible))) return;
				IltGraphicRepresentationStyle graphicRepresentationStyle = graphic.getGraphicRepresentationStyle();
				IlpFontKey fontKey = IltObject.LabelFont;
				IlpBooleanKey antialiasingKey = IltObject.LabelAntialiasing;
				// Font and antialiasing keys follow the representation: Logical and Tiny have
				// their own keys, and Symbolic keeps LabelFont and LabelAntialiasing.
				if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Logical) {
					fontKey = IltObject.LogicalLabelFont;
					antialiasingKey = IltObject.LogicalLabelAntialiasing;
				} else if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
					fontKey = IltObject.TinyLabelFont;
					antialiasingKey = IltObject.TinyLabelAntialiasing;
				}
				boolean zoomable = style.getBoolean(IltObject.LabelZoomable);
				int direction = style.getInteger(IltObject.LabelDirection);
				int position = style.getInteger(IltObject.LabelPosition);
				style.getColor(IltObject.LabelBorderColor);
				// The adder gets keys, not values, for colors and font, and reads them from the
				// legend when it applies.
				IltLabelDecorationAdder adder = new IltLabelDecorationAdder(attribute, IltGraphicElementName.Name, IltObject.DecorationPosition.Name, label, zoomable, direction, false, position, IltObject.LabelForegroundColor, IltObject.LabelBackgroundColor, fontKey, antialiasingKey);

				adder.setBorderColor(IltObject.LabelBorderColor);
				adder.apply(graphic);
			}
		};
		return labelAttributeMapper;
	}

	public static void InitObjectSystem() {
		metainfo.addAttribute(NameAttribute, null);
		metainfo.addAttribute(GraphicRepresentationAttribute, null);
		metainfo.addAttribute(ObjectStateAttribute, null);
		metainfo.addAttribute(PositionAttribute, null);
		metainfo.addAttribute(NewAlarmCountAttribute, null);
		metainfo.addAttribute(AlarmCountAttribute, null);
		metainfo.addAttribute(NewAlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(AlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(AckAlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(PrimaryStateAttribute, null);
		metainfo.addAttribute(SecondaryStatesAttribute, null);
		// Only the state and name attributes get mappers; the other attributes registered above
		// have none set here.
		IltObjectSystemMapper mapper = (IltObjectSystemMapper) metainfo.getObjectSystem().getMapper();
		mapper.add(ObjectStateAttribute, GetObjectStateAttributeMapper());
		mapper.add(NameAttribute, GetLabelAttributeMapper());
	}

	/**
	 * Each object gets its own listeners and an empty multiplexer. attacherInfoController and
	 * attributeListenerSupport start null.
	 */
	private void initializeNotificators() {
		this.stateChangeNotificator = new StateChangeNotificator();
		this.attributeChangeNotificator = new AttributeChangeNotificator();
		this.graphicMultiplexer = new IltGraphicMultiplexer();
		this.attacherInfoController = null;
		this.attributeListenerSupport = null;
	}

	public IltGraphicMultiplexer getGraphic() {
		// The multiplexer itself, holding the graphics for every manager.
		return this.graphicMultiplexer;
	}

	public IltGraphic getGraphic(IltGraphicManager manager) {
		return this.graphicMultiplexer.getGraphic(manager);
	}

	public IltGraphic getGraphicNotNull(IltGraphicManager manager) {
		IltGraphic graphic = this.graphicMultiplexer.getGraphic(manager);
		// Throws Error, not an exception, when there is no graphic in this manager.
		if (graphic == null) throw new Error("No graphic representation for " + this + " in " + manager);
		return graphic;
	}

	public IltGraphic getGraphicInHierarchy(IltGraphicManager manager) {
		IltGraphic graphic = getGraphic(manager);
		if (graphic != null) return graphic;
		// For a composite grapher, looks one level down in the grapher it returns for this object.
		if (manager instanceof IltCompositeGrapher) return getGraphic(((IltCompositeGrapher) manager).getGrapher(this));
		return null;
	}

	public IltGraphic getGraphicNotNullInHierarchy(IltGraphicManager manager) {
		IltGraphic graphic = getGraphicInHierarchy(manager);
		if (graphic == null) throw new Error("No graphic representation for " + this + " in hierarchy " + manager);
		return graphic;
	}

	public void setGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// A null manager is ignored, so no graphic is stored under null.
		if (manager != null) this.graphicMultiplexer.setGraphic(manager, graphic);
	}

	public void createGraphic(IltGraphicManager manager) {
		IltGraphic graphic;
		// Creates the graphic hidden, without running doComputeGraphic; a later computeGraphic or
		// setVisible(true) shows it.
		if (this.graphicMultiplexer.getGraphic(manager) == null) {
			graphic = preCreateGraphic(manager);
			initializeCreatedGraphic(manager, graphic);
			graphic.getCompositeGraphic().setInitialVisible(false);
			setGraphic(manager, graphic);
		}
		// The grapher is told about this object even when the graphic already existed.
		if (manager instanceof IltCompositeGrapher) ((IltCompositeGrapher) manager).setGrapher(this);
	}

	public void computeGraphic(IltGraphicManager manager) {
		computeGraphic(manager, this.graphicMultiplexer.getGraphic(manager));
	}

	public void computeGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// A null manager skips both the delay checks and the compute, and only finishes:
		// afterComputeGraphic on a non-null graphic and a graphicChanged event.
		if (manager != null) {
			// Only an existing graphic can be deferred. A null graphic always goes to computeGraphicNow at
			// once and is created there. The checks run while holding the globalPendingRequests lock.
			if (graphic != null) synchronized (globalPendingRequests) {
				// While updates are deferred or delayed, only record the manager
				if (this.delayCount != 0) {
					this.pendingRequest = addPendingManager(this.pendingRequest, manager);
					return;
				}
				// While globalDelayCount is nonzero, the pair is passed to
				// globalPendingRequests.addElement and this call computes nothing.
				if (globalDelayCount != 0) {
					globalPendingRequests.addElement(this, manager);
					return;
				}
			}
			// Neither delay applies, so the graphic is computed now with no position update.
			computeGraphicNow(manager, graphic, null);
		} else finishComputeGraphic(manager, graphic);
	}

	public void computeGraphic(IltGraphicManager manager, Object position) throws IllegalArgumentException {
		// Logical polylines and polygons are upgraded before use; only IltLogicalPolyPoints
		// subtypes are touched.
		if ((position instanceof IltLogicalPolyPoints)) if ((position instanceof IltLogicalPolyline)) position = ((IltLogicalPolyline) position).upgrade();
		else if ((position instanceof IltLogicalPolygon)) position = ((IltLogicalPolygon) position).upgrade();
		// A null position recomputes in place; any other position is handed to the manager.
		if (position == null) computeGraphic(manager);
		else manager.computeGraphic(this, position);
	}

	public void computeGraphicAtPosition(IltGraphicManager manager, Object position, Object positionInManager) {
		// Ignores both delay counters, so the position update is applied at once.
		computeGraphicNow(manager, this.graphicMultiplexer.getGraphic(manager), createPositionUpdate(position, positionInManager));
	}

	private void finishComputeGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// The hook runs only with a graphic, while the event is fired even for a null graphic.
		if (graphic != null) {
			graphic.afterComputeGraphic(this, manager);
		}
		fireGraphicChanged(manager, graphic);
	}

	void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update) {
		// A missing graphic is created visible; the optional update is applied before
		// startVisibility adds it to the manager, and the graphic is stored in the multiplexer
		// last.
		if (graphic == null) {
			graphic = preCreateGraphic(manager);
			initializeCreatedGraphic(manager, graphic);
			graphic.getCompositeGraphic().setInitialVisible(true);
			if (update != null) update.apply(graphic);
			startVisibility(manager, graphic);
			setGraphic(manager, graphic);
		} else {
			if (update != null) update.apply(graphic);
			// An existing graphic is reconciled with the legend's IsVisible; updateVisibility then
			// recomputes, inserts or removes it.
			updateVisibility(manager, graphic, graphic.getCompositeGraphic().isVisible(), graphic.getLegend().getBoolean(IsVisible));
		}
		finishComputeGraphic(manager, graphic);
	}

	/**
	 * IN_COMPUTE_GRAPHIC makes a nested updateVisibility return while the graphic is first computed.
	 * startDelayingUpdates is always paired with endDelayingUpdates in finally, even when computing
	 * throws.
	 */
	public void startVisibility(IltGraphicManager manager, IltGraphic graphic) {
		manager.startDelayingUpdates();
		graphic.getLegend().setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
		try {
			// The link flag is set after initialization, so initializeVisibleGraphic sees the
			// graphic before it is marked as a link.
			initializeVisibleGraphic(manager, graphic);
			// A link is drawn as a link only when its representation is not logical. updateVisibility
			// re-checks this when the representation changes.
			graphic.getCompositeGraphic().setLink((this instanceof IltAbstractLink) && (!graphic.getCompositeGraphic().isLogical()));

			// Computed before postCreateGraphic adds it to the manager, so the manager receives a
			// finished graphic.
			doComputeGraphic(manager, graphic);
			postCreateGraphic(manager, graphic);
		} finally {
			graphic.getLegend().resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

			manager.endDelayingUpdates();
		}
	}

	/**
	 * Reentrancy guard: IN_COMPUTE_GRAPHIC is set for the whole update and cleared in finally, so a nested
	 * call triggered while computing returns at once. wasVisible is the current composite
	 * visibility and visible the IsVisible value from the legend. The result is hidden to
	 * shown (insert), shown to shown (recompute), or shown to hidden (remove).
	 */
	void updateVisibility(IltGraphicManager manager, IltGraphic graphic, boolean wasVisible, boolean visible) {
		// IN_COMPUTE_GRAPHIC marks a visibility update already in progress
		if ((graphic.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) != 0) return;
		manager.startDelayingUpdates();
		graphic.getLegend().setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
		try {
			if (visible) {
				if (!wasVisible) {
					// Hidden to shown: made visible, initialized, its shape-in-manager setting
					// refreshed, computed, and added to the manager by postCreateGraphic after the
					// compute.
					graphic.getCompositeGraphic().setVisible(true);
					initializeVisibleGraphic(manager, graphic);
					updateShapeGraphicSettingInManager(manager, graphic, null, null);
				}
				// Link handling applies only to IltAbstractLink objects in a composite grapher;
				// elsewhere the graphic is simply recomputed.
				if ((this instanceof IltAbstractLink) && ((manager instanceof IltCompositeGrapher))) {
					boolean isLink = graphic.getCompositeGraphic().isLink();
					boolean shouldBeLink = !graphic.getCompositeGraphic().isLogical();
					if (shouldBeLink != isLink) {
						// visible is always true inside this branch, so this path runs only
						// for a graphic that was already shown. It must leave the manager before
						// its link flag changes, then be recomputed and added again.
						if ((wasVisible) && (visible)) {
							removeFromManager(manager, graphic);
							graphic.getCompositeGraphic().setLink(shouldBeLink);
							doComputeGraphic(manager, graphic);
							postCreateGraphic(manager, graphic);
						} else {
							graphic.getCompositeGraphic().setLink(shouldBeLink);
							doComputeGraphic(manager, graphic);
						}
					} else {
						doComputeGraphic(manager, graphic);
					}
				} else {
					doComputeGraphic(manager, graphic);
				}
				if (!wasVisible) postCreateGraphic(manager, graphic);
			} else if (wasVisible) {
				// Shown to hidden: removed from the manager and its ShapeInManager setting
				// dropped, while the graphic stays in the multiplexer for a later show.
				graphic.getCompositeGraphic().setVisible(false);
				removeFromManager(manager, graphic);
				forgetShapeGraphicSettingInManager(manager, graphic);
			}
		} finally {
			graphic.getLegend().resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

			manager.endDelayingUpdates();
		}
	}

	public IltGraphic preCreateGraphic(IltGraphicManager manager) {
		// A null manager is rejected with Error.
		if (manager != null) {
			return manager.createGraphic(this);
		}

		throw new Error("Unsupported IltGraphicManager: " + manager);
	}

	/**
	 * Empty hooks that subclasses override to prepare a new graphic or a graphic about to be
	 * shown.
	 */
	public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic) {
	}

	public void initializeVisibleGraphic(IltGraphicManager manager, IltGraphic graphic) {
	}

	public abstract IltGraphicUpdate createPositionUpdate(Object position, Object positionInManager);

	public abstract Object transformPosition(IltGraphicManager manager, Object position);

	public abstract boolean isValidPosition(Object position);

	/**
	 * The composite-grapher test comes before the plain composite-manager case. A manager of both
	 * kinds gets addNode, not addObject. doRemoveFromManager mirrors this for removal.
	 */
	public void postCreateGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// The composite-grapher check is nested inside the composite-manager check; any other
		// non-null manager takes the generic addGraphic path.
		if ((manager instanceof IltcCompositeManager))
			if ((manager instanceof IltcCompositeGrapher))
				((IltcCompositeGrapher) manager).addNode((IltCompositeGraphic) graphic);
			else
				((IltcCompositeManager) manager).addObject((IltCompositeGraphic) graphic);
		else if (manager != null) manager.addGraphic(graphic);
	}

	void removeFromManager(IltGraphicManager manager, IltGraphic graphic) {
		// The inhibit flag is raised only for composite graphics; other graphics are removed
		// directly.
		if ((graphic instanceof IltCompositeGraphic)) {
			((IltCompositeGraphic) graphic).setInhibitSetSelected(true);
			doRemoveFromManager(manager, graphic);
			((IltCompositeGraphic) graphic).setInhibitSetSelected(false);
		} else {
			doRemoveFromManager(manager, graphic);
		}
	}

	void doRemoveFromManager(IltGraphicManager manager, IltGraphic graphic) {
		if ((manager instanceof IltcCompositeManager))
			if ((manager instanceof IltcCompositeGrapher))
				((IltcCompositeGrapher) manager).removeNode((IltCompositeGraphic) graphic);
			else
				((IltcCompositeManager) manager).removeObject((IltCompositeGraphic) graphic);
		else if (manager != null) manager.removeGraphic(graphic);
	}

	void doComputeGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// The graphic does the computing and receives this object and the manager.
		graphic.doComputeGraphic(this, manager);
	}

	public void removeGraphic(IltGraphicManager manager) {
		// Hidden graphics were already taken out of the manager by updateVisibility, so removal
		// from the manager runs only for a visible one. The graphic is then dropped from the
		// multiplexer and disposed.
		IltGraphic graphic = this.graphicMultiplexer.getGraphic(manager);
		if (graphic != null) {
			if (graphic.getCompositeGraphic().isVisible()) {
				removeFromManager(manager, graphic);
			}
			this.graphicMultiplexer.removeManager(manager);
			graphic.getCompositeGraphic().dispose();
		}
	}

	public void removeGraphic(IltGraphicManager manager, IltGraphic graphic) {
		// The graphic argument is not used; the graphic stored for the manager is removed.
		if (manager != null) removeGraphic(manager);
	}

	public void removeGraphic() {
		// Removes the graphic in every manager listed by the multiplexer.
		Enumeration managers = this.graphicMultiplexer.getManagers();
		while (managers.hasMoreElements())
			removeGraphic((IltGraphicManager) managers.nextElement());
	}

	public boolean isVisible(IltGraphicManager manager) {
		IltGraphic graphic = this.graphicMultiplexer.getGraphic(manager);
		// A missing graphic counts as not visible.
		if (graphic != null) return graphic.getCompositeGraphic().isVisible();

		return false;
	}

	public boolean isNearlyVisible(IltGraphicManager manager, IltGraphic graphic) {
		// Reports the intended visibility from IsVisible, which may differ from the composite's
		// current state until the next compute.
		return graphic.getLegend().getBoolean(IsVisible);
	}

	/**
	 * IsVisible is written only when it differs from the current state, and updateVisibility then reacts to
	 * it. Without a graphic, true creates a visible one and false creates a hidden one.
	 */
	public void setVisible(IltGraphicManager manager, boolean visible) {
		IltGraphic graphic = this.graphicMultiplexer.getGraphic(manager);
		if (graphic != null) {
			if (visible != graphic.getCompositeGraphic().isVisible())

				graphic.getLegend().setBoolean(IsVisible, visible);
		} else if (visible) computeGraphic(manager);
		else createGraphic(manager);
	}

	// Adds a manager to a deferred set held as null, a single manager, Boolean.TRUE or a Vector
	static Object addPendingManager(Object pending, IltGraphicManager manager) {
		// Example: null plus A gives A; A plus A stays A; A plus B gives a new Vector [A, B]; that
		// Vector plus A stays [A, B]; TRUE plus anything stays TRUE.
		if (pending == null) return manager;
		if ((pending == Boolean.TRUE) || (pending == manager)) return pending;
		if ((pending instanceof Vector)) {
			Vector managers = (Vector) pending;
			if (!managers.contains(manager))
				managers.addElement(manager);
			return pending;
		}

		// Capacity 2 fits the first merge of two managers exactly.
		Vector managers = new Vector(2);
		managers.addElement(pending);
		managers.addElement(manager);

		return managers;
	}

	/**
	 * Merges a new recompute request into a pending one and returns the result. A request is
	 * Boolean.TRUE for all managers, a Vector of managers, or a single IltGraphicManager. TRUE
	 * absorbs everything else, so once it is added the result stays TRUE. A Vector is folded in
	 * one manager at a time through addPendingManager.
	 */
	static Object mergePendingRequests(Object pending, Object add) {
		// A TRUE addition replaces whatever was pending.
		if (add == Boolean.TRUE)
			return add;
		if (add instanceof Vector) {
			Vector mgrs = (Vector) add;
			int count = mgrs.size();
			for (int i = 0; i < count; ++i)
				pending = addPendingManager(pending, (IltGraphicManager) mgrs.elementAt(i));
			return pending;
		}
		// A single manager is merged with the same duplicate rules.
		pending = addPendingManager(pending, (IltGraphicManager) add);
		return pending;
	}

	/**
	 * Starts delaying the computation of object graphic.
	 * @see #EndDelayingComputeGraphic
	 */
	public static void StartDelayingComputeGraphic() {
		// Nested calls must be matched one for one by EndDelayingComputeGraphic; the counter
		// applies to every object.
		synchronized (globalPendingRequests) {
			++globalDelayCount;
		}
	}

	/**
	 * Ends delaying the computation of object graphic.
	 * @see #StartDelayingComputeGraphic
	 */
	public static void EndDelayingComputeGraphic() {
		Vector reqs;
		synchronized (globalPendingRequests) {
			// Only the outermost end, where the count returns to 0, flushes; inner ends only
			// decrement.
			--globalDelayCount;
			if (globalDelayCount == 0) {
				// With nothing deferred, no manager bracketing is needed.
				if (globalPendingRequests.isEmpty())
					return;
				// Move objects that are not locally delayed into an array.
				reqs = new Vector();
				for (Enumeration objects = globalPendingRequests.keys();
						objects.hasMoreElements(); ) {
					IltObject obj = (IltObject) objects.nextElement();
					Object pending = globalPendingRequests.get(obj);
					// Objects still under their own delay keep the request in pendingRequest, so their
					// endDelayingComputeGraphic computes it later.
					if (obj.delayCount == 0) {
						// Stored flat: the object at an even index and its request at the next odd
						// index.
						reqs.addElement(obj);
						reqs.addElement(pending);
						continue;
					}
					// Ensure that requests continue to be merged by local
					// object until object delays recomputation.
					obj.pendingRequest = mergePendingRequests(obj.pendingRequest, pending);
				}
				// The table is cleared while still locked, so requests made during the flush below
				// go to the normal paths.
				globalPendingRequests.clear();
			} else
				return;
		}
		// Compute and then cascade updates on uniquely identified graphic
		// managers. Note that only managers for which getGraphic() returns a
		// non-null graphic are updated.
		Vector managers = new Vector();
		// Runs outside the lock, so listeners and computeGraphic never run while
		// globalPendingRequests is held. Each manager is collected once, even when several objects
		// name it.
		for (int cnt = reqs.size(), i = 0; i < cnt; i += 2) {
			IltObject obj = (IltObject) reqs.elementAt(i);
			// Example: X with request A, and Y with TRUE over managers A and B, yield the manager
			// list [A, B] once; each gets startDelayingUpdates, then X computes in A and Y in
			// both.
			Object pending = reqs.elementAt(i + 1);
			// Collect all the managers that will be used for the update
			Enumeration enm = pending == Boolean.TRUE
				? obj.graphicMultiplexer.getManagers()
				: (pending instanceof Vector
					? ((Vector) pending).elements()
					: new IlSingletonEnumerator((IltGraphicManager) pending));
			for (; enm.hasMoreElements();) {
				IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
				if (!managers.contains(mgr))
					managers.addElement(mgr);
			}
		}
		// Start delaying graphic updates by all the collected managers
		for(Enumeration enm = managers.elements(); enm.hasMoreElements();)
			((IltGraphicManager) enm.nextElement()).startDelayingUpdates();
		try {
			// Compute the graphics for all the managers that must be updated
			for (int cnt = reqs.size(), i = 0; i < cnt; i += 2) {
				IltObject obj = (IltObject) reqs.elementAt(i);
				Object pending = reqs.elementAt(i + 1);
				// obj.computeGraphic() checks delayCount and globalDelayCount again and defers
				// once more if either is nonzero by then.
				if (pending == Boolean.TRUE)
					obj.computeGraphic();
				else if (pending instanceof Vector) {
					for (Enumeration enm = ((Vector) pending).elements();
							enm.hasMoreElements();) {
						IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
						// Managers whose graphic was removed since the request are skipped.
						if (obj.getGraphic(mgr) != null)
							obj.computeGraphic(mgr);
					}
				} else {
					IltGraphicManager mgr = (IltGraphicManager) pending;
					if (obj.getGraphic(mgr) != null)
						obj.computeGraphic(mgr);
				}
			}
		} finally {
			// In a finally clause in case a listener throws an exception
			for(Enumeration enm = managers.elements(); enm.hasMoreElements();)
				((IltGraphicManager) enm.nextElement()).endDelayingUpdates();
		}
	}

	/**
	 * Increments the delay counter of this object, so that calls to
	 * {@link #computeGraphic}() are postponed.
	 * @see #computeGraphic
	 */
	public void startDelayingComputeGraphic() {
		// Must be paired with endDelayingComputeGraphic; setObjectState does this in a finally
		// block.
		synchronized (globalPendingRequests) {
			++delayCount;
		}
	}

	/**
	 * Ends delaying updates to the graphics when {@link
	 * #computeGraphic}() is called by decrementing the internal delay
	 * count and invoking {@link #computeGraphic}() if the count
	 * returns to zero.
	 * @see #computeGraphic
	 */
	public void endDelayingComputeGraphic() {
		Object pending;
		synchronized (globalPendingRequests) {
			// Only the outermost end, where delayCount returns to 0, acts.
			--delayCount;
			if (delayCount == 0) {
				// No request recorded during the delay means nothing to run.
				if (pendingRequest == null)
					return;
				pending = pendingRequest;
				pendingRequest = null;
				// A global delay still in force hands the request to globalPendingRequests, merged
				// with anything already stored for this object.
				if (globalDelayCount != 0) {
					globalPendingRequests.addElements(this, pending);
					return;
				}
			} else
				return;
		}
		// Compute and then cascade updates on a single manager. Note that only the
		// managers for which getGraphic() returns a non-null graphic are updated.
		if (pending == Boolean.TRUE)
			computeGraphic();
		else if (pending instanceof Vector) {
			for (Enumeration enm = ((Vector) pending).elements(); enm.hasMoreElements();) {
				IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
				if (getGraphic(mgr) != null)
					computeGraphic(mgr);
			}
		} else {
			IltGraphicManager mgr = (IltGraphicManager) pending;
			if (getGraphic(mgr) != null)
				computeGraphic(mgr);
		}
	}

	/**
	 * Computes the graphic for the object in all the graphic managers
	 * where the object is registered/created. This method calls
	 * {@link #computeGraphic(IltGraphicManager) computeGraphic}(IltGraphicManager)
	 * for all these graphic managers, and then fires an all graphic
	 * changed notification by executing <CODE>fireAllGraphicChanged()</CODE>.
	 * @see #getGraphic
	 * @see #fireAllGraphicChanged
	 */
	public void computeGraphic() {
		// Delay or globally delay update requests as necessary.
		synchronized (globalPendingRequests) {
			// While locally delayed a full recompute is recorded as TRUE, which replaces any
			// narrower request.
			if (delayCount != 0) {
				pendingRequest = Boolean.TRUE;
				return;
			}
			if (globalDelayCount != 0) {
				// TRUE is merged into the table entry, where it absorbs any managers listed
				// before.
				globalPendingRequests.addElements(this, Boolean.TRUE);
				return;
			}
		}
		// Update cascades on all the managers
		for(Enumeration enm = graphicMultiplexer.getManagers();
				enm.hasMoreElements();) {
			IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
			// Each manager goes through the per-manager path with its existing graphic; one
			// allGraphicChanged event follows the graphicChanged events fired per manager.
			computeGraphic(mgr);
		}
		fireAllGraphicChanged();
	}

	/**
	 * Copies the values of the specified object legend into the legend
	 * returned by {@link #getLegend()} and disposes the specified legend.
	 * Returns <code>true</code> if the values were copied.
	 * @see #getLegend
	 */
	public boolean setLegend(IltLegend legend) {
		IlpStyle myLegend = getLegend();
		// Only a different IltObjectLegend is copied; any other legend returns false and is not
		// disposed.
		if (legend != null && !legend.equals(myLegend)) {
			if (legend instanceof IltObjectLegend) {
				myLegend.copyAllValues(legend);
				// Notify changes in style
				myLegend.startChangingStyleValues();
				myLegend.endChangingStyleValues();
				// The legend passed in is disposed, so the caller must not use it after a true
				// result.
				legend.dispose();
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates and returns the standard base element of the object.
	 * Each concrete class of objects should implement this method in
	 * order to create an element base corresponding to its structure.
	 * @see #createTinyBase
	 */
	public abstract IltBaseElement createBase(IltcGraphicElementAggregate composite);

	/**
	 * Creates and returns the tiny base element of the object.
	 * The default implementation of this method returns a new instance of the
	 * {@link IltTinyElementBase}.
	 * Each concrete class of objects can implement this method in
	 * order to create an element base corresponding to its structure.
	 * @see #createBase
	 */
	public IltBaseElement createTinyBase(IltcGraphicElementAggregate compositeGraphic) {
		// The default tiny base takes only the composite graphic.
		return new IltTinyElementBase(compositeGraphic);
	}

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager.
	 * @see #getCenterPoint(IltGraphicManager, IltGraphic)
	 */
	public IlvPoint getCenterPoint(IltGraphicManager graphicManager) {
		// Throws Error when there is no graphic in this manager, like every getGraphicNotNull
		// caller.
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return getCenterPoint(graphicManager, graphic);
	}

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager and graphic representation.
	 * @see #getCenterPoint(IltGraphicManager)
	 */
	protected abstract IlvPoint getCenterPoint(IltGraphicManager   graphicManager,
											   IltGraphic          graphic);

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager.
	 * @see #setCenterPoint(IltGraphicManager, IltGraphic, IlvPoint, IlpPositionSource)
	 */
	public void setCenterPoint(IltGraphicManager graphicManager,
							   IlvPoint center) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setCenterPoint(graphicManager, graphic, center, null);
	}

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager.
	 * @see #getCenterPoint(IltGraphicManager)
	 * @param graphicManager Specified graphic manager.
	 * @param center Specified new center point.
	 * @param source Thin object handling this position change.
	 */
	public void setCenterPoint(IltGraphicManager graphicManager,
							   IlvPoint center,
							   IlpPositionSource source) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setCenterPoint(graphicManager, graphic, center, source);
	}

	/**
	* Sets the position of the center of the object in the specified
	* graphic manager and graphic.
	* @see #setCenterPoint(IltGraphicManager, IlvPoint, IlpPositionSource)
	*/
	public abstract void setCenterPoint(IltGraphicManager graphicManager,
										IltGraphic        graphic,
										IlvPoint          center,
										IlpPositionSource source);

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager and graphic representation, taking the zoom transformer
	 * into account.
	 * @see #getCenterPoint(IltGraphicManager)
	 */
	public IlvPoint getCenterPointInManager(IltGraphicManager graphicManager,
											IltGraphic        graphic) {
		IlvPoint p = getCenterPoint(graphicManager, graphic);
		// The zoom is applied only while the object is visible in the manager; the point is cloned
		// first, so the value from getCenterPoint is not changed.
		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				p = (IlvPoint) p.clone();
				zt.apply(p);
			}
		}
		return p;
	}

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager and graphic, taking the zoom transformer into account.
	 * @see #setCenterPoint(IltGraphicManager, IlvPoint, IlpPositionSource)
	 */
	public void setCenterPointInManager(IltGraphicManager graphicManager,
										IltGraphic        graphic,
										IlvPoint          center,
										IlpPositionSource source) {
		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				// The zoom is undone on a clone, so the caller's point is not changed.
				center = (IlvPoint) center.clone();
				zt.inverse(center);
			}
		}
		setCenterPoint(graphicManager, graphic, center, source);
	}
   /**
	* Returns the base rectangle for the object in the specified
	* graphic manager.
	* @see #setBaseRectangle(IltGraphicManager, IlvRect)
	*/
	public abstract IlvRect getBaseRectangle(IltGraphicManager graphicManager);

	/**
	 * Returns the base rectangle for the object in the specified
	 * graphic manager, taking the zoom transformer into account.
	 * @see #getBaseRectangle
	 */
	public IlvRect getBaseRectangleInManager(IltGraphicManager graphicManager) {
		IlvRect r = getBaseRectangle(graphicManager);
		// A null rectangle is returned as is.
		if (r != null && isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				r = (IlvRect) r.clone();
				zt.apply(r);
			}
		}
		return r;
	}

	/**
	 * Sets the base rectangle for the object in the specified
	 * graphic manager.
	 * @see #getBaseRectangle
	 */
	public abstract void setBaseRectangle(IltGraphicManager graphicManager,
										  IlvRect baseRect);

	/**
	 * Sets the base rectangle for the object in the specified
	 * graphic manager, taking the zoom transformer into account.
	 * @see #setBaseRectangle
	 */
	public void setBaseRectangleInManager(IltGraphicManager graphicManager,
										  IlvRect           baseRect) {
 		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				// The inverse zoom is applied to a clone of the caller's rectangle.
				baseRect = (IlvRect) baseRect.clone();
				zt.inverse(baseRect);
			}
		}
		setBaseRectangle(graphicManager, baseRect);
	}

	/**
	* Returns a boolean indicating whether the object uses its standard
	* shape or not.
	* The default implementation returns false.
	*/
	public boolean usingDefaultShape(IltGraphicManager graphicManager) {
		return false;
	}

	/**
	 * Returns the thin object associated with <code>graphic</code>.
	 * @see #getGraphicNotNull
	 * @see #getGraphic
	 */
	public static IltObject FromGraphic(IltGraphic graphic) {
		return graphic.getCompositeGraphic().getObject();
	}

	/**
	 * Applies a transformation to the object's graphic.
	 */
	public final void applyTransform(IltGraphicManager graphicManager,
									 IlvTransformer    transformer) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		applyTransform(graphicManager, graphic, transformer);
	}

	/**
	 * Applies a transformation to the object's graphic in the specified
	 * graphic manager, passing the given position source.
	 */
	public final void applyTransform(IltGraphicManager   graphicManager,
									 IlvTransformer      transformer,
									 IlpPositionSource   source) {
		applyTransform(graphicManager,
					   getGraphicNotNull(graphicManager),
					   transformer,
					   source);
	}

	/**
	 * Applies a transformation to the specified graphic of the object,
	 * without a position source.
	 */
	public final void applyTransform(IltGraphicManager    graphicManager,
									 IltGraphic           graphic,
									 IlvTransformer       transformer) {
		applyTransform(graphicManager, graphic, transformer, null);
	}

	/**
	 * Applies a transformation to the object's graphic.
	 * Subclasses implement this method to be able to shape their graphic
	 * representation.
	 */
	public abstract void applyTransform(IltGraphicManager    graphicManager,
										IltGraphic           graphic,
										IlvTransformer       transformer,
										IlpPositionSource    source);

	/**
	 * Applies a transformation to the object's graphic, taking the zoom
	 * transformer into account.
	 */
	public final void applyTransformInManager(IltGraphicManager   graphicManager,
											  IltGraphic          graphic,
											  IlvTransformer      transformer,
											  IlpPositionSource   source) {
		// A null transformer does nothing.
		if (transformer != null) {
			if (isVisible(graphicManager)) {
				IlvTransformer zt = graphicManager.getZoomTransformer();
				if (zt != null) {
					IlvTransformer zti = new IlvTransformer();
					// The composed result is zoom, then the transformation, then the inverse zoom;
					// if the zoom has no inverse, the transformer is used unchanged.
					if (zt.computeInverse(zti)) {
						// zoom, then the transformation, then the inverse zoom
						IlvTransformer composed = (IlvTransformer) zt.clone();
						composed.compose(transformer);
						composed.compose(zti);
						transformer = composed;
					}
				}
			}
			applyTransform(graphicManager, graphic, transformer, source);
		}
	}

	/**
	 * Applies a transformation to the object's graphic, taking the zoom
	 * transformer into account.
	 */
	public final void applyTransformInManager(IltGraphicManager  graphicManager,
											  IlvTransformer     transformer) {
		applyTransformInManager(graphicManager,
								getGraphicNotNull(graphicManager),
								transformer,
								null);
	}		

	/**
	 * Returns the value of a graphic attribute in the specified graphic.
	 */
	public Object getGraphicSetting(IltGraphicManager  graphicManager,
									IltGraphic         graphic,
									IltGraphicSetting  attribute) {
		// The manager argument is not used; the value comes from the composite graphic.
		return graphic.getCompositeGraphic().getGraphicSetting(attribute);
	}

	/**
	 * Returns the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 */
	public Object getGraphicSetting(IltGraphicManager   graphicManager,
									IltGraphicSetting   setting) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return getGraphicSetting(graphicManager, graphic, setting);
	}

	/**
	 * Sets the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 */
	public void setGraphicSetting(IltGraphicManager   graphicManager,
								  IltGraphic          graphic,
								  IltGraphicSetting   setting,
								  Object              value) {
		// Every setting change triggers computeGraphic for that manager, subject to the delay
		// counters.
		graphic.getCompositeGraphic().setGraphicSetting(setting, value);
		computeGraphic(graphicManager, graphic);
	}

	/**
	 * Sets the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 */
	public void setGraphicSetting(IltGraphicManager   graphicManager,
								  IltGraphicSetting   setting,
								  Object              value) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setGraphicSetting(graphicManager, graphic, setting, value);
	}

	/**
	 * Sets the value of the specified graphic setting in this data
	 * object's graphics in all of the graphic managers where it is used.
	 * This method is implemented by calling {@code setGraphicSetting()}
	 * for each of the managers in the object's graphic multiplexer.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 * @see #setGraphicSetting(IltGraphicManager, IltGraphicSetting, Object)
	 * @see IltGraphicMultiplexer#getManagers
	 */
	public void setGraphicSetting(IltGraphicSetting   setting,
								  Object              value) {
		IltGraphicManager manager;
		IltGraphicMultiplexer multiplexer = graphicMultiplexer;
		// Applies the setting in each manager that has a graphic, one recompute per manager.
		for(Enumeration enm = multiplexer.getManagers();
				enm.hasMoreElements();) {
			manager = (IltGraphicManager) enm.nextElement();
			IltGraphic graphic = multiplexer.getGraphic(manager);
			setGraphicSetting(manager, graphic, setting, value);
		}
	}

	/**
	 * Removes a graphic attribute.
	 */
	public void removeGraphicSetting(IltGraphicManager   graphicManager,
									 IltGraphic          graphic,
									 IltGraphicSetting   setting) {
		// Removal also triggers a recompute.
		graphic.getCompositeGraphic().removeGraphicSetting(setting);
		computeGraphic(graphicManager, graphic);
	}

	/**
	 * Removes a graphic attribute.
	 */
	public void removeGraphicSetting(IltGraphicManager graphicManager,
									 IltGraphicSetting setting) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		removeGraphicSetting(graphicManager, graphic, setting);
	}

	/**
	 * Returns the selected state of a data object.
	 */
	public boolean isSelected(IltGraphicManager graphicManager) {
		// A missing Selected setting counts as false.
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													IltCompositeGraphic.Selected);
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Returns the selected state of an element in a composite graphic.
	 */
	public boolean isSelected(IltGraphicManager  graphicManager,
							  IltGraphic         graphic) {
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													graphic,
													IltCompositeGraphic.Selected);
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Used internally to mark a data object as being selected
	 * by storing the selected graphic setting in the specified graphic.
	 */
	public void setSelectedInternal(IltGraphicManager  graphicManager,
									IltGraphic         graphic,
									boolean            select) {
		// No change, no recompute.
		if (select == isSelected(graphicManager))
			return;
		setGraphicSetting(graphicManager,
						  graphic,
						  IltCompositeGraphic.Selected,
						  select ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Marks an object as being (un)selected, updating the graphic.
	 */
	public void setSelected(IltGraphicManager graphicManager, boolean select) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		if (select == isSelected(graphicManager))
			return;
		// Selection goes through the composite graphic rather than writing the setting directly.
		graphic.getCompositeGraphic().setSelected(select);
	}

	/**
	 * Returns the editable state of a data object.
	 */
	public boolean isEditable(IltGraphicManager graphicManager) {
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													IltCompositeGraphic.Editable);
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Sets the editable state of a data object.
	 */
	public void setEditable(IltGraphicManager graphicManager, boolean editable) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		// No change, no recompute.
		if (editable == isEditable(graphicManager))
			return;
		setGraphicSetting(graphicManager,
						  graphic,
						  IltCompositeGraphic.Editable,
						  editable ? Boolean.TRUE : Boolean.FALSE);
	}

	public IltGraphicSettings getGraphicSettings(IltGraphicManager graphicManager) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return graphic.getCompositeGraphic().getGraphicSettings();
	}

	/**
	 * Redefines an object's graphic attributes.
	 * This method first resets all of the object's style attributes
	 * to their default values, keeping its visibility.  It then applies
	 * to the object the style values specified in the <code>settings</code>
	 * object.
	 * @param graphicManager The graphic manager.
	 * @param settings The new graphic settings to set.
	 * @see #getGraphicSettings
	 */
	public void setGraphicSettings(IltGraphicManager      graphicManager,
								   IltGraphicSettings     settings) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		IltLegend legend = graphic.getLegend();
		// Save the object's visibility
		Object isVisible = legend.getValue(IsVisible);
		// Start changing style values in the local legend
		legend.startChangingStyleValues();
		// Reset local style values to default values
		for (IlpKey key : (Collection<IlpKey>) legend.getKeys()) {
			// Every local key is reset, so values set earlier on this graphic's legend are lost
			// except IsVisible, which was saved and is restored next.
			legend.resetToDefaultValue(key);
		}
		// Restore visibility
		legend.setValue(IsVisible, isVisible);
		// The settings are turned into a legend whose values are copied below.
		IltLegend settingsLegend = settings.toLegend();
		// Store and then remove Visible from the settings so as to not lose
		// the object's visibility state
		boolean hadVisible = settingsLegend.hasValue(IsVisible);
		Object savedVisible = null;
		if (hadVisible) {
			savedVisible = settingsLegend.getValue(IsVisible);
			settingsLegend.resetToDefaultValue(IsVisible);
		}
		// Copy the new local values
		legend.doCopyAllValues(settingsLegend);
		// Restore the visibility value in the settings
		if (hadVisible)
			settingsLegend.setValue(IsVisible, savedVisible);
		// Now remove the old named settings from the graphic so that only those
		// defined in settings are there
		removeGraphicSettings(graphicManager, graphic);
		// Applied after removeGraphicSettings cleared the graphic, so only the settings named here remain.
		settings.applyGraphicSettings(graphic.getCompositeGraphic());
		// Update the shape used for displaying the object's graphic node in the
		// graphic manager
		updateShapeGraphicSettingInManager(graphicManager,
			graphic,
			null,
			null);
		// The recompute runs while style changes are still open; endChangingStyleValues then
		// notifies style listeners.
		computeGraphic(graphicManager, graphic);
		// Notify changes in style
		legend.endChangingStyleValues();
	}

	/**
	 * Restores an object's visibility.
	 * This method sets the value of the Visible atttribute, using the value
	 * defined in the <code>settings</code> object. When this value does not
	 * exist, the attribute is set to <code>true</code>.
	 */
	public void restoreVisibility(IltGraphicManager    graphicManager,
								  IltGraphicSettings   settings) {
		boolean isVisible = true;
		if (settings != null)
			isVisible = settings.toLegend().getBoolean(IsVisible, true);
		setVisible(graphicManager, isVisible);
	}

	/**
	 * Removes the graphic settings of a graphic
	 * @param graphic the graphic
	 */
	void removeGraphicSettings(IltGraphicManager graphicManager, IltGraphic graphic) {
		// All named settings are removed, not only those named by the new settings.
		graphic.getCompositeGraphic().removeAllGraphicSettings();
	}

	/**
	 * Returns the list of interaction objects for the data object's
	 * graphic in the graphic manager specified by the
	 * <code>graphicManager</code> parameter.
	 * @see #getGraphicNotNull
	 */
	public IltCompositeInteractions getGraphicInteractions(IltGraphicManager graphicManager) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return graphic.getInteractions();
	}

	/**
	 * Returns the layout proxy of the composite graphic, or <code>null</code>
	 * if the current manager does not support proxies.
	 * @see #getGraphicInteractions(IltGraphicManager)
	 */
	public IlvGraphic getLayoutProxy(IltGraphicManager manager) {
		// Only composite managers have layout proxies; other managers give null.
		if (manager instanceof IltcCompositeManager) {
			IltCompositeGraphic compositeGraphic = (IltCompositeGraphic) getGraphic(manager);
			return compositeGraphic.getProxy();
		}
		return null;
	}

	// === Style management

	/**
	 * Returns the legend of this object's graphic in the specified
	 * graphic manager.
	 */
	public IltLegend getLegend(IltGraphicManager manager) {
		return getGraphicNotNull(manager).getLegend();
	}

	/**
	 * Returns the legend of this object from the style manager of the
	 * default context.
	 * @see #setLegend
	 */
	public IltLegend getLegend() {
		// The legend is the object's style in the default context's style manager, cast to
		// IltLegend.
		return (IltLegend)
			IlpSystem.GetDefaultContext().getStyleManager().getStyle(this);
	}

	/**
	 * Returns the style of this object for the specified graphic.
	 * This method uses the graphic's view to retrieve the style manager,
	 * and falls back to {@link #getLegend()}.
	 */
	public IlpStyle getStyle(IltGraphic graphic) {
		// Prefers the style manager of the graphic's view and falls back to getLegend() when the
		// graphic, the view, the manager or the style is null.
		IlpStyle style = null;
		if (graphic != null) {
			IltCompositeGraphic cgraphic = graphic.getCompositeGraphic();
			IlpGraphicView view = cgraphic.getView();
			if (view != null) {
				IlpStyleManager sm = view.getStyleManager();
				if (sm != null) {
					style = sm.getStyle(this);
				}
			}
		}
		if (style == null) {
			style = getLegend();
		}
		return style;
	}

	/**
	Returns the user key mapped to the specified <code>key</code>.
	 * This implementation looks for this mapping in the
	 * {@link #getMappedForUserList mapped for user list} of this object.
	 * @see #getMappedForUserList
	 */
	public IlpKey mappedForUser(IlpKey key) {
		IlAVector mapped = getMappedForUserList();
		if (mapped != null) {
			// NotFound, not null, marks a missing mapping, so a key mapped to null returns null
			// rather than the key.
			Object result = mapped.getOrNotFound(key);
			return result != IlAVector.NotFound
			  ? (IlpKey) result
			  : key;
		}
		return key;
	}

	/**
	 * Returns a list of mappings between legend keys and keys
	 * exposed to the user as properties.
	 * <p>
	 * This method returns <code>null</code> by default and should be
	 * overridden to return the specific mappings.
	 * @see #mappedForUser
	 */
	public IlAVector getMappedForUserList() {
		// No mappings by default, so every key maps to itself.
		return null;
	}

	/* ====================================================================== */
	// Style notification
	/* ====================================================================== */

	public void startChangingStyleValues() {}
	/**
	 * Style notifications are ignored in this class.
	 */
	public void styleValueChanged(IlpAbstractStyle style, IlpKey key) {}
	public void endChangingStyleValues() {}

	public boolean needStyleValue(IlpKey key) {
	// A key counts as needed only when the class legend holds a value for it.
	if (getObjectInfo().getLegend().hasValue(key)) {
		return true;
	}
	return false;
	}

	public Collection getNeededStyleValues(){
	return getLegend().getNeededStyleValues();
	}

	/**
		Returns the object associated with the specified <code>key</code>.
		 * This implements the method from the {@link IltWithProperties} interface.
		 * @see IltWithProperties#getProperty
	 */
	public Object getProperty(Object key) {
		// Null for any key when no property was ever set.
		return properties != null ? properties.get(key) : null;
	}

	/**
	 Associates the specified <code>value</code> with the specified <code>key</code> in this property list.
	 * A <code>null</code> value removes the key.
	 * This implements the method from the {@link IltWithProperties} interface.
	 * @see IltWithProperties#setProperty
	 */
	public void setProperty(Object key, Object value) {
		// A null value deletes, so the table never stores null.
		if (value != null) {
			if (properties == null)
				properties = new Hashtable();
			properties.put(key, value);
		} else {
			if (properties != null)
				properties.remove(key);
		}
	}

	/**
	 Removes the value associated with the specified key.
	 * It does nothing if no such value exists. This implements the method from the
	 * {@link IltWithProperties} interface.
	 * @see IltWithProperties#removeProperty
	 */
	public void removeProperty(Object key) {
		// Missing keys and a missing table are both ignored.
		if (properties != null)
			properties.remove(key);
	}

	/**
	 Returns true if the specified <code>key</code>'s value is set to be transient.
	 */
	public static boolean IsPropertyTransient(Object key) {
		// The set is shared by all objects.
		return transientPropertyKeys.contains(key);
	}

	/**
	 Sets the transience of the specified <code>key</code> to the specified <code>value</code>.
	 */
	public static void SetPropertyTransient(Object key, boolean value) {
		// Transience belongs to the key for every object; writeObject reads the set when it runs.
		if (value)
			transientPropertyKeys.addElement(key);
		else
			transientPropertyKeys.removeElement(key);
	}

	/**
	 Adds the specified graphic changed listener to receive modification notices from this data object.
	 */
	public void addGraphicChangedListener(IltGraphicChangedListener listener) {
		// The multicaster combines listeners into one chain, starting from null.
		graphicChangedListener =
			IltGraphicChangedEventMulticaster.add(graphicChangedListener, listener);
	}

	/**
	 Removes the specified graphic changed listener so that it no longer receives
	 * modification notices from this data object.
	 */
	public void removeGraphicChangedListener(IltGraphicChangedListener listener) {
		graphicChangedListener =
			IltGraphicChangedEventMulticaster.remove(graphicChangedListener, listener);
	}

	public void fireGraphicChanged(IltGraphicManager manager, IltGraphic graphic) {
		// graphicChangedListener is null while no listener is registered, so no event object is built.
		if (graphicChangedListener != null) {
			IltGraphicChangedEvent event =
				new IltGraphicChangedEvent(this, manager, graphic);
			graphicChangedListener.graphicChanged(event);
		}
	}

	public void fireAllGraphicChanged() {
		if (graphicChangedListener != null) {
			IltGraphicChangedEvent event =
				new IltGraphicChangedEvent(this, (IltGraphicManager) null, (IltGraphic) null);
			// allGraphicChanged carries a null manager and a null graphic, meaning every manager.
			graphicChangedListener.allGraphicChanged(event);
		}
	}

	/**
	 * Notifies relevant listeners that the object's state attribute
	 * has changed.
	 */
	public void forwardObjectStateChange() {
		// Attribute listeners are notified only when a listener support object exists.
		// Independently, objectAttribute forwards ObjectStateAttribute to its object system.
		if(attributeListenerSupport != null)
			fireEvent(new AttributeValueEvent(AttributeValueEvent.Type.AttributeValueChange, this, ObjectStateAttribute));
	// Tells the object system that values depending on ObjectStateAttribute, such as the computed
	// alarm and state attributes, are out of date.
	if (objectAttribute != null) {
		objectAttribute.getObjectSystem().invalidateDependentAttributes(ObjectStateAttribute);
	}
	}

	/**
	 Adds the specified listener to the list of objects that receive
	 * notification of state changes.
	 */
	public void addStateChangedListener(IltStateChangedListener listener) {
		// Pending state changes are fired to the existing listeners before the new one is added,
		// so the new listener never receives a change that happened before it registered.
		// rememberNotifiedState() runs only when this is the first listener.
		boolean wasUnlistened = stateChangedListener == null;
		// Flushes pending changes to the listeners already registered.
		fireStateChanged();
		stateChangedListener = IltStateChangedEventMulticaster.add(stateChangedListener, listener);
		if (wasUnlistened)
			rememberNotifiedState();
	}

	/**
	 Removes the specified listener so that it no longer receives
	 * object state change notifications.
	 */
	public void removeStateChangedListener(IltStateChangedListener listener) {
		// Pending changes are flushed first, so the departing listener still receives them.
		fireStateChanged();
		stateChangedListener = IltStateChangedEventMulticaster.remove(stateChangedListener, listener);
		// With no listeners left, lastNotifiedState is cleared, so comparisons restart from null
		// when a listener is added again.
		if (stateChangedListener == null)
			lastNotifiedState = null;
	}

	/**
	 Notifies the state listeners and then recomputes the object's graphics.
	 */
	public void fireStateChanged() {
		// Listeners are told first, then the recompute runs, which the delay counters may defer.
		fireStateChangedListeners();
		computeGraphic();
	}

	/**
	 Fires a state change event available to all currently registered listeners.
	 * 1. Notifications are sent only if the current state to be notified differs
	 * from the last notified one.
	 * 2. After each notification, the notified state is updated.
	 */
	public void fireStateChangedListeners() {
		// Example: lastNotifiedState null and objectState S fire (null, S); a second call with an
		// equal state fires nothing until objectState differs by equals.
		if ((stateChangedListener != null) &&
			(lastNotifiedState == null ? objectState != null :
				!lastNotifiedState.equals(objectState))) {
			IltStateChangedEvent event =
				new IltStateChangedEvent(this, lastNotifiedState, objectState);
			stateChangedListener.stateChanged(event);
			rememberNotifiedState();
		}
	}

    /**
     * Format bytes for readObject. writeObject always writes BINARY_V951_SERIAL_VERSION, and a
     * first byte of 1 selects the oldest layout handled.
     */
    private static final byte BINARY_V8_SERIAL_VERSION = 2; 
    private static final byte BINARY_V85_SERIAL_VERSION = 3;
    private static final byte BINARY_V9_SERIAL_VERSION = 4;
    private static final byte BINARY_V94_SERIAL_VERSION = 5;
    private static final byte BINARY_V951_SERIAL_VERSION = 6;

    /**
     * Called when a state of this object is set.
     * Fires the state changed listeners, then updates the gauge and chart
     * decorations bound to a limited numeric state, or recomputes the graphics.
     */
    public void fireSetState(IltObjectStateEvent event) {
        // Listeners hear about the set before any decoration is touched.
        fireStateChangedListeners();
        final IltState st = event.getState();
        // For a limited numeric state, gauge and chart decorations bound to that state are updated
        // in place in each manager, and only managers where none was found get a full
        // computeGraphic.
        if (st instanceof IltLimitedNumericState) {
            final Object current = event.getValue();
            final IltLimitedNumericState lnst = 
                (IltLimitedNumericState)st;
            Enumeration e = graphicMultiplexer.getManagers();
            IltGraphicManager manager;
            while(e.hasMoreElements()) {
                manager = (IltGraphicManager)e.nextElement();
                IltcCompositeGraphic globalPendingRequests =
                    graphicMultiplexer.getGraphic(manager).
                    getCompositeGraphic();
                // Graphics with no hierarchy root are skipped entirely.
                if (globalPendingRequests.getHierarchyRoot() != null) {
                    Object gd = globalPendingRequests.call
                        (new IltcCallOnElement()
                        {
                            public Object call(IltcGraphicElement elt)
                            {
                                // A gauge takes the single value and a chart takes the value list,
                                // both derived by the state from the event value.
                                if (elt instanceof IltGaugeDecoration)
                                {
                                    IltGaugeDecoration dec =
                                        (IltGaugeDecoration)elt;
                                    if (st.equals(dec.getDecorationSource()))
                                    {
                                        dec.setValue(lnst.getValue(current));
                                        return dec;
                                    }
                                }
                                else if (elt instanceof IltChartDecoration)
                                {
                                    IltChartDecoration decoration =
                                        (IltChartDecoration)elt;
                                    if (st.equals(decoration.getDecorationSource())) {
                                        decoration.setValues(lnst.getValues(current));
                                        return decoration;
                                    }
                                }
                                // A null return means this element is not bound to the state.
                                return null;
                            }
                        });
                    // No bound decoration in this manager, so the graphic is rebuilt.
                    if (gd == null) {
                        computeGraphic(manager);
                    }
                }
            }
            // Returning here skips the recompute of all managers below.
            return;
        }
        // Any other state recomputes every graphic.
        computeGraphic();
    }

    /**
     * Keeps a clone of the current object state, so that the copy is not
     * shared with other objects.
     */
    private void rememberNotifiedState() {
        // A null state is stored as null.
        if (objectState == null) lastNotifiedState = objectState ;
        else {
            try {
                // A clone is stored because the live state can change in place, and comparing it
                // with itself by equals would never see a change.
                lastNotifiedState = (IltObjectState)objectState.clone();
            } catch (CloneNotSupportedException cnse) {
                // A state class without clone support fails with Error naming the class.
                throw new Error("IltObjectState is not cloneable - please add clone method to class " +
                                objectState.getClass().getName());
            }
        }
    }

    /**
     * Fires an attribute changed event.
     */
    public void fireAttributeChanged(final AttributeValueEvent event) {
        // objectState is read back from the attribute, so a direct write to ObjectStateAttribute
        // on the holder still updates the cached field; VALUE_NOT_SET becomes null.
        if (event.getAttribute() == ObjectStateAttribute) {
            Object o = getObjectAttribute().getAttributeValue(ObjectStateAttribute);
            if (o == IlpAttributeValueHolder.VALUE_NOT_SET) {
                o = null;
            }
            objectState = (IltObjectState)o;
        }
        
        // Every attribute change recomputes all graphics, or records TRUE while delayed.
        computeGraphic();
        
        // Outside listeners get a new event with this object as the source.
        if (attributeListenerSupport != null) {
            // Fire event from object state attribute event
            fireEvent(new AttributeValueEvent(event.getType(), this, 
                                              event.getAttribute()));
        }
    }

    /**
     * Called when the shape of a graphic of this object is set.
     * Does nothing by default.
     */
    public void setShapeGraphicSetting(IltGraphic g, Object p) {
    }

    public void setShapeInManagerGraphicSetting(IltGraphic g, Object p, IlpPositionSource positionSource) {
    }

    /**
     * Reaction to setShape.
     * Call setShapeGraphicSetting and setShapeInManagerGraphicSetting of this.
     */
    public void internalSetShape(IltGraphicManager gm, IltGraphic g, Object p) {
        // An invalid position is ignored and nothing is recomputed.
        if (isValidPosition(p)) {
            setShapeGraphicSetting(g, p);
            setShapeInManagerGraphicSetting(g, p, null);
            computeGraphic(gm, g);
        }
    }

    /**
     * Removes the label layout proxy of this object in the specified manager.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager m, IltGraphic g, Object p, IlpPositionSource positionSource) {
        // In this class updating the shape only removes the label layout proxy.
        removeLabelLayoutProxyInManager(m);
    }

    protected void forgetShapeGraphicSettingInManager(IltGraphicManager m, IltGraphic g) {
        // Drops the ShapeInManager setting; updateVisibility calls this when a graphic is hidden.
        g.getCompositeGraphic().removeGraphicSetting(IltBaseElement.ShapeInManager);
    }

    /**
     * Should be overriden by subclasses.
     *
     * By default throws an <code>Error</code>.
     */
    public Object defaultShape() {
        // Throws Error unless a subclass provides a shape.
        throw new Error("trying to make visible an object without a shape or position or center point");
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Layout: format byte, class name, identifier, attribute holder, property count and pairs,
        // legend, and the automatic-direction flag; the BINARY_V951_SERIAL_VERSION branch of
        // readObject reads the same order.
        oos.writeByte(BINARY_V951_SERIAL_VERSION);
        // Only the class name is written, since ilpClass is transient; readObject looks it up in
        // the default context's class manager.
        oos.writeObject(ilpClass.getName());
        oos.writeObject(_identifier);
        oos.writeObject(objectAttribute);

        if (properties == null) oos.writeInt(0);
        else {
            // Two passes over the same keys. The count goes first because readObject loops exactly
            // that many times, so it must leave out the same transientPropertyKeys that the second
            // pass skips. Example: 5 keys, 2 of them non-serialized, write a count of 3 followed
            // by 3 key/value pairs.
            int l = 0;
           Enumeration e = properties.keys();
           while (e.hasMoreElements()) {
               Object key = e.nextElement();
               if (!transientPropertyKeys.contains(key)) l += 1;
           }
           oos.writeInt(l);
           e = properties.keys();
           while (e.hasMoreElements()) {
               Object key = e.nextElement();
               if (!transientPropertyKeys.contains(key)) {
                   oos.writeObject(key);
                   oos.writeObject(properties.get(key));
               }
           }
        }
        // Only the main legend is written.
        oos.writeObject(getLegend());
        // The flag is restored through setAutomaticDecorationsDirection so that the Direction
        // bindings are rebuilt in the new legend.
        oos.writeBoolean(_automaticDecorationsDirection);
    }

    private void readObject(ObjectInputStream ois) throws IOException,
                                                          ClassNotFoundException {
        int len;
        byte b = ois.readByte();
        // ilpClass starts as the runtime metadata in every branch; the newest branch may replace
        // it.
        ilpClass = getObjectInfo();
        // Format 1 holds the state, the label and an IlAVector of properties, with no legend and
        // no attribute holder.
        if (b==1) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();
            setObjectState((IltObjectState)ois.readObject());
            Object label = ois.readObject();
            setLabel((String)label);

            // Keys and values are walked in parallel.
            IlAVector tmp = (IlAVector)ois.readObject();
            if (tmp != null) {
                Enumeration eKeys = tmp.keys();
                Enumeration eValues = tmp.elements();
                while (eKeys.hasMoreElements()) {
                    setProperty(eKeys.nextElement(), eValues.nextElement());
                }
            }
            // Formats without type fields set both types to Standard.
            setLogicalType(LogicalType.Standard);
            setTinyType(TinyType.Standard);
            _automaticDecorationsDirection = false;
        } else if (b==BINARY_V8_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();

            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            setLogicalType(LogicalType.Standard);
            setTinyType(TinyType.Standard);

            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            // setLegend copies the stored legend into this object's legend and disposes the stored
            // one.
            setLegend((IltLegend)ois.readObject());
            _automaticDecorationsDirection = false;
        } else if (b==BINARY_V85_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();
            
            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            // From this format on the logical type is stored; the tiny type is always Standard
            // before the newest format.
            setLogicalType((LogicalType)ois.readObject());
            _automaticDecorationsDirection = false;
            setTinyType(TinyType.Standard);
        } else if (b==BINARY_V9_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();          
            
            // The attribute holder is read first; setObjectState and setLabel then write the
            // separately stored state and label through it.
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
            }
            
            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            setLogicalType((LogicalType)ois.readObject());
            setTinyType(TinyType.Standard);
            boolean autom = ois.readBoolean();
            // The field is cleared first so that setAutomaticDecorationsDirection(true) does not
            // return early on an unchanged flag.
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else if (b==BINARY_V94_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();          
            
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
                // The state comes from the restored attribute and is wired to the notificator
                // directly instead of through setObjectState.
                Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
                objectState = (IltObjectState)o;
                if (objectState != null) {
                    objectState.addObjectStateListener(stateChangeNotificator);
                    objectState.attach(this);
                }
            }
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            setLogicalType((LogicalType)ois.readObject());
            setTinyType(TinyType.Standard);
            boolean autom = ois.readBoolean();
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else if (b==BINARY_V951_SERIAL_VERSION) {
            initializeNotificators();
            String className = (String)ois.readObject();
            IlpContext context = IlpSystem.GetDefaultContext();
            
            // A class name that resolves to a different registered class replaces the runtime
            // metadata; an unknown name keeps it.
            IlpClass cls = context.getClassManager().getClass(className);
            if (cls != null && cls != ilpClass) {
                ilpClass = cls;
            }
            

            // The identifier is restored here, while older formats generate a new one.
            _identifier = ois.readObject();
            initStyle();
            
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
                Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
                // VALUE_NOT_SET becomes null before the cast.
                if (o == IlpAttributeValueHolder.VALUE_NOT_SET) {
                    o = null;
                }
                objectState = (IltObjectState)o;
                if (objectState != null) {
                    objectState.addObjectStateListener(stateChangeNotificator);
                    objectState.attach(this);
                }
            }
            
            len = ois.readInt();
            for (int i = 0; i < len; i++)
                setProperty(ois.readObject(), ois.readObject());
            // The logical and tiny types are not read in this format; they come back inside the
            // attribute holder.
            setLegend((IltLegend)ois.readObject());
            boolean autom = ois.readBoolean();
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else {
            // Unknown format bytes abort deserialization.
            throw new IlInvalidSerialVersionException(this, b);
        }
        // Links the restored holder back to this object.
        if (objectAttribute != null)
            objectAttribute.setDefaultObjectSystem(this);
    }

    protected void copyFrom(IltObject obj)
    {
        // Shares, rather than copies, the identifier, class, state and attribute holder; listeners
        // and graphics are not moved.
        _identifier = obj._identifier;
        ilpClass = obj.ilpClass;
        objectState = obj.objectState;
        objectAttribute = obj.getObjectAttribute();
        _automaticDecorationsDirection = obj._automaticDecorationsDirection;
    }
    
    /**
     * Returns a copy of this object used for rendering.
     */
    public abstract IltObject cloneForRendering();

    /**
     * Updates the object attribute and the object state of this object from obj.
     */
    public void updateFrom(IltObject obj) {
        // Shares obj's holder and re-reads objectState from it, with VALUE_NOT_SET mapped to null;
        // no listener is added to the shared holder here.
        objectAttribute = obj.getObjectAttribute();
        Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
        if (o == IlpAttributeValueHolder.VALUE_NOT_SET) {
            o = null;
        }
        objectState = (IltObjectState)o;
    }

    /**
     * Always returns the <code>IlEmptyEnumerator.Empty</code> enumeration.
     * @return an empty enumeration object
     */
    public Enumeration getChildren() {
        // Plain objects have no children.
        return IlEmptyEnumerator.Empty;
    }

    /** 
     * Returns the value of the position of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm   The <code>IltGraphicManager</code> to which this
     *             <code>IltObject</code> instance is attached.
     * @return The value of the position of the label.
     * @see #setLabelPosition(IltGraphicManager, int)
     */
    public int getLabelPosition(IltGraphicManager gm) {
        // Throws Error through getGraphicNotNull when there is no graphic in the manager.
        return getLabelPosition(getGraphicNotNull(gm));
    }

    /** 
     * Returns the value of the offset of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm   The <code>IltGraphicManager</code> to which this <code>IltObject</code>
     *             instance is attached.
     * @return The value of the offset label.
     * @see #setLabelOffset(IltGraphicManager, IlvPoint)
     */
    public IlvPoint getLabelOffset(IltGraphicManager gm) {
        return getLabelOffset(getGraphicNotNull(gm));
    }

    /** 
     * Returns the value of the position of the label in the specified graphic.
     * @param g   The graphic.
     * @return The value of the position of the label.
     * @see #setLabelPosition(IltGraphicManager, int)
     */
    public int getLabelPosition(IltGraphic g) {
        // A null graphic raises Error.
        if (g == null) {
            throw new Error("No graphic representation for " + this + ".");
        }
        
        return g.getLegend().getInteger(LabelPosition);
    }

    /** 
     * Returns the value of the offset of the label in the specified graphic.
     * @param g   The graphic.
     * @return The value of the offset label.
     * @see #setLabelOffset(IltGraphicManager, IlvPoint)
     */
    public IlvPoint getLabelOffset(IltGraphic g) {
        if (g == null)
            throw new Error("No graphic representation for " + this + ".");
        
        // Returns the legend's point as stored.
        return (IlvPoint)g.getLegend().getValue(LabelOffset);
    }

    /** 
     * Sets the value of the position of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm  The <code>IltGraphicManager</code> to which this <code>IltObject</code>
     *            instance is attached.
     * @param i   The position of the label.
     * @see #getLabelPosition(IltGraphicManager)
     */
    public void setLabelPosition(IltGraphicManager gm, int i) {
        // The per-manager setters write the graphic's legend, while the versions without a manager
        // write the object's own legend.
        getGraphicNotNull(gm).getLegend().setInteger(LabelPosition, i);
    }

    /** 
     * Sets the value of the offset of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm  The <code>IltGraphicManager</code> to which this
     *            <code>IltObject</code> instance is attached.
     * @param p   The new label offset.
     * @see #getLabelOffset(IltGraphicManager)
     */
    public void setLabelOffset(IltGraphicManager gm, IlvPoint p) {
        getGraphicNotNull(gm).getLegend().setValue(LabelOffset, p);
    }

    /**
     * Resets to default the label position of the graphic from <code>gm</code> that 
     * represents the object in <code>gm</code>.
     */
    public void resetLabelPosition(IltGraphicManager gm) {
        // Resets only this graphic's legend value.
        getGraphicNotNull(gm).getLegend().resetToDefaultValue(LabelPosition);
    }

    /**
     * Resets to default the label offset of the graphic from <code>gm</code> that 
     * represents the object in <code>gm</code>.
     */
    public void resetLabelOffset(IltGraphicManager gm) {
        getGraphicNotNull(gm).getLegend().resetToDefaultValue(LabelOffset);
    }

    /** 
     * Returns the value of the position of the label from the legend of this object.
     * @return The position of the label.
     * @see #setLabelPosition(int)
     */
    public int getLabelPosition() {
        // Reads the object's legend from the default context.
        return getLegend().getInteger(LabelPosition);
    }

    /** 
     * Returns the value of the offset of the label from the legend of this object.
     * @return The offset of the label.
     * @see #setLabelOffset(IlvPoint)
     */
    public IlvPoint getLabelOffset() {
        return (IlvPoint)getLegend().getValue(LabelOffset);
    }

    /** 
     * Sets the value of the position of the label in the legend of this object.
     * @param i   The position of the label.
     * @see #getLabelPosition()
     */
    public void setLabelPosition(int i) {
        getLegend().setInteger(LabelPosition, i);
    }

    /** 
     * Sets the value of the offset of the label in the legend of this object.
     * @param p   The offset of the label.
     * @see #getLabelOffset()
     */
    public void setLabelOffset(IlvPoint p) {
        getLegend().setValue(LabelOffset, p);
    }

    /**
     * Resets to default the label position of the graphic that represents the object.
     */
    public void resetLabelPosition() {
        getLegend().resetToDefaultValue(LabelPosition);
    }

    /**
     * Resets to default the label offset of the graphic that represents the object.
     */
    public void resetLabelOffset() {
        getLegend().resetToDefaultValue(LabelOffset);
    }

    public int getDefaultLabelPosition(IltGraphic g) {
        // Used when LabelPosition is 0; 8 takes the default name placement, below the base.
        return 8;
    }

    protected void removeLabelLayoutProxyInManager(IltGraphicManager gm) {
        // Only a composite grapher holding a composite graphic for this object has a label proxy
        // to remove.
        if (gm instanceof IltCompositeGrapher &&
            getGraphic(gm) instanceof IltCompositeGraphic) {
            ((IltCompositeGrapher)gm).removeLabelLayoutProxy(
                (IltCompositeGraphic)getGraphic(gm)
                );
        }
    }

    public void initializeObjectAttribute() {
        // The listener is added at creation, so attribute changes reach fireAttributeChanged from
        // the start.
        objectAttribute = new IltObjectAttribute(this);
        objectAttribute.addAttributeValueListener(attributeChangeNotificator);
    }

    /**
     * Maps attributes from this object to graphics in globalPendingRequests.
     */
    public void mapObjectAttribute(IltCompositeGraphic globalPendingRequests) {
        // Objects whose class has no object-system attributes skip mapping and never create a
        // holder here.
        if (objectAttribute == null) {
            if (getObjectInfo().hasObjectSystemAttributes())
                initializeObjectAttribute();
            else
                return;
        }
        // The SystemIcon contents are bracketed by getTempContents and updateContents around the
        // mapping, the same pattern the state mapper uses for InfoIcon.
        IltInfoIconData iconData =
            (IltInfoIconData)globalPendingRequests.getGraphicSetting
            (IltCompositeGraphic.SystemIcon);
        iconData.getTempContents();
        objectAttribute.map(this, globalPendingRequests);
        iconData.updateContents();
    }

    public IltObjectAttribute getObjectAttribute() {
        // Created on first access with this object's listener attached.
        if (objectAttribute == null) {
            initializeObjectAttribute();
        }
        return objectAttribute;
    }
    
    /**
     * Sets the object attribute of this object.
     */
    public void setObjectAttribute(IltObjectAttribute objectAttribute) {
        if (this.objectAttribute == objectAttribute)
            return;
        // A null holder, or one from an unrelated object system, is rejected with
        // IllegalArgumentException before anything changes.
        if (objectAttribute == null)
            throw new IllegalArgumentException();
        if (validateObjectSystem(objectAttribute.getObjectSystem()) == false)
            throw new IllegalArgumentException();
            
        // The listener moves from the old holder to the new one.
        if (this.objectAttribute != null)
            this.objectAttribute.removeAttributeValueListener(attributeChangeNotificator);
        this.objectAttribute = objectAttribute;
        if (this.objectAttribute != null)
            this.objectAttribute.addAttributeValueListener(attributeChangeNotificator);
        // All graphics are recomputed with the new values.
        computeGraphic();
    }

    /**
     * Verifies that the specified object system is compatible with this object.
     * To be overriden if necessary. By default, check only that one object system in the
     * hierarchy of obj's object system is the same as the one returned by this object's getObjectInfo().
     */
    protected boolean validateObjectSystem(IltObjectSystem obj) {
        IltObjectSystem objectInfoOS = getObjectInfo().getObjectSystem();
        // Walks the default-object-system chain. Example: a chain S2, S1, then the class system is
        // accepted; a chain that reaches null without meeting the class system is rejected.
        for (IltObjectSystem os = obj; os != null; os = os.getDefaultObjectSystem()) {
            if (os == objectInfoOS)
                return true;
        }
        return false;
    }
    
    public Object getIdentifier() {
        return _identifier;
    }

    /**
     * Class management
     */
    public IlpClass getIlpClass() {
        return ilpClass;
    }

    public void setIlpClass(IlpClass ilpClass) {
        // The same class or null does nothing.
        if (ilpClass == this.ilpClass) return;
        if (ilpClass == null) return;

        IltObjectAttribute objectAttribute = this.getObjectAttribute();
        
        IltObjectInfo objectInfo = this.getObjectInfo();
        // The group changes are batched in one attribute change.
        objectAttribute.startChangingObjectAttribute();

        // Returning to the runtime metadata removes any attribute group a subclass class had
        // added.
        if (ilpClass == objectInfo) {
            if (this.ilpClass != null && this.ilpClass != objectInfo) {
                objectAttribute.getObjectSystem().
                    removeAttributeGroup(this.ilpClass);
            }
            this.ilpClass = ilpClass;
        } else {
            // A class that is not a subclass of the runtime metadata is ignored, leaving ilpClass
            // unchanged.
            if (ilpClass.isSubClassOf(objectInfo)) {
                if (this.ilpClass != null && this.ilpClass != objectInfo) {
                    objectAttribute.getObjectSystem().
                        removeAttributeGroup(this.ilpClass);
                }
                this.ilpClass = ilpClass;
                // The new subclass's attribute group is added after the old one is removed.
                objectAttribute.getObjectSystem().addAttributeGroup(ilpClass);
            }
        }

        objectAttribute.endChangingObjectAttribute();
    }
    
    /**
     * Attributes management
     */
    public IlpAttributeGroup getAttributeGroup() {
        return getObjectAttribute().getAttributeGroup();
    }

    public Object getAttributeValue(IlpAttribute attribute) {
        return getObjectAttribute().getAttributeValue(attribute);
    }

    public boolean hasAttributeValue(IlpAttribute attribute) {
        // Answers from the holder's attribute list.
        return getObjectAttribute().hasAttribute(attribute);
    }

    public void setAttributeValue(IlpAttribute attribute, Object value) {
        // ObjectStateAttribute goes through setObjectState so listeners and attach calls stay
        // consistent; VALUE_NOT_SET clears the state.
        if (attribute == ObjectStateAttribute) {
            if (value == IlpAttributeValueHolder.VALUE_NOT_SET) {
                setObjectState(null);
            } else {
                setObjectState((IltObjectState)value);
            }
            return;
        }
        // For the two type attributes, null or VALUE_NOT_SET is stored as Standard; other values
        // fall through to the plain write.
        if (attribute == LogicalTypeAttribute) {
            if (value == IlpAttributeValueHolder.VALUE_NOT_SET ||
                value == null) {
                getObjectAttribute().setAttributeValue(attribute, LogicalType.Standard);
                return;
            }
        } else {
            if (attribute == TinyTypeAttribute) {
                if (value == IlpAttributeValueHolder.VALUE_NOT_SET ||
                    value == null) {
                    getObjectAttribute().setAttributeValue(attribute, TinyType.Standard);
                    return;
                }
            }
        }

        getObjectAttribute().setAttributeValue(attribute, value);
    }

    public void addAttributeValueListener(AttributeValueListener l) {
        // The first listener creates the support and a forwarder registered as a state listener,
        // so state changes reach attribute listeners even when they come from inside the state
        // object.
        if (attributeListenerSupport == null) {
            attributeListenerSupport = new IlEventListenerSupport();
            objectStateAttributeEventForwarder = 
                new ObjectStateAttributeEventForwarder();
            addStateChangedListener(objectStateAttributeEventForwarder);
        }

        attributeListenerSupport.addListener(l);
    }

    public void removeAttributeValueListener(AttributeValueListener l) {
        if (attributeListenerSupport != null) {
            attributeListenerSupport.removeListener(l);
            // With no listeners left, the forwarder is removed as well.
            if (!attributeListenerSupport.hasListeners()) {
                attributeListenerSupport = null;
                removeStateChangedListener(objectStateAttributeEventForwarder);
                objectStateAttributeEventForwarder = null;
            }
        }
    }

    /**
     * Fires an event.
     */
    public void fireEvent(AttributeValueEvent e) {
        if (attributeListenerSupport!=null) {
            // Dispatches by event type to the registered listeners.
            attributeListenerSupport.notify(e.getType(), e);
        }
    }

    /**
     * If a subclass wants to provide default values for its attributes
     * at creation time, it should override this method.
     */
    public void initializeDefaultValues()
    {
    }
    
    /**
     * If <code>b</code> is true, binds in this object's style:
     * <ul>
     * <li>AlarmBalloonPosition to the object's Direction property,</li>
     * <li>LabelDirection to the object's Direction property.</li>
     * </ul>
     * Otherwise, these bindings are removed.
     */
    public void setAutomaticDecorationsDirection(boolean b) {
        setAutomaticDecorationsDirection(IlpSystem.GetDefaultContext(), b);
    }

    public void setAutomaticDecorationsDirection(IlpContext ctx, boolean b) {
        // An unchanged flag returns early.
        if (_automaticDecorationsDirection == b)
            return;
        IlpStyle legend = null;
        // The style comes from the given context's style manager, falling back to getLegend().
        if (ctx != null) {
            IlpStyleManager styleManager = ctx.getStyleManager();
            if (styleManager != null)
                legend = styleManager.getStyle(this);
        }
        if (legend == null)
            legend = getLegend();
        _automaticDecorationsDirection = b;

        legend.startChangingStyleValues();

        if (b) {
            // Both keys are bound to Direction by remote providers reading the same legend; false
            // removes the providers so their own values apply again. Example: Direction 2 makes
            // AlarmBalloonPosition 2, which puts the balloon against the reference's RightCenter
            // in getters built with def_pos 0.
            legend.setValueProvider
                (IltObject.AlarmBalloonPosition,
                 new IlpRemoteStyleValueProvider(IltObject.Direction,
                                                     legend), false);
            legend.setValueProvider
                (IltObject.LabelDirection,
                 new IlpRemoteStyleValueProvider(IltObject.Direction,
                                                     legend), false);
        } else {
            legend.setValueProvider(IltObject.AlarmBalloonPosition, null, false);
            legend.setValueProvider(IltObject.LabelDirection, null, false);
        }
        legend.endChangingStyleValues();
    }

    /**
     * @return true if automatic direction is applied to decorations,
     * false, otherwise.
     * @see #setAutomaticDecorationsDirection(boolean)
     */
    public boolean getAutomaticDecorationsDirection() {
        return _automaticDecorationsDirection;
    }

  /**
   * Creates the default styles of the class, of the alarm severities and of the attributes.
   */
  public static void InitStyle() {

    // Class style
    IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(IltObject.GetIlpClass());
    // Class-level literals override several key defaults. For example LabelFont becomes a 12-point
    // plain sans-serif font instead of null, LabelForegroundColor becomes black, ForegroundColor
    // gets a base color, and LinkPorts adds Center. The table keys name the columns by attribute
    // name in display order.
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
    // The descriptions come from the key defaults, so the map holds the initial texts even if
    // class-level values change later.
    Map map = new IlpDefaultValueMap(IltAlarm.Severity.class, String.class);
    map.put(IltAlarm.Severity.Major,
            AlarmMajorDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Critical,
            AlarmCriticalDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Minor,
            AlarmMinorDescription.getDefaultInitValue());
    map.put(IltAlarm.Severity.Warning,
            AlarmWarningDescription.getDefaultInitValue());
    severityStyle.setValue(AlarmSeverityDescriptionMap, map);

    // Label string of the alarm severities, mapped from the description map
    IlpAttributeStyleValueProvider provider = new IlpAttributeStyleValueProvider(IltAlarm.Severity.class);
    // A severity's LabelString is looked up in the description map by the severity value.
    IlpStyleValueMapper mapper = new IlpStyleValueMapper(provider, AlarmSeverityDescriptionMap, severityStyle);
    severityStyle.setValue(IlpAttribute.LabelString, mapper);


    // AlarmSeverityColorMap style
    map = new IlpDefaultValueMap(IltAlarm.Severity.class, Color.class);
    map.put(IltAlarm.Severity.Major,
            AlarmMajorColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Critical,
            AlarmCriticalColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Minor,
            AlarmMinorColor.getDefaultInitValue());
    map.put(IltAlarm.Severity.Warning,
            AlarmWarningColor.getDefaultInitValue());
    severityStyle.setValue(AlarmSeverityColorMap, map);

    // Attached style of the LabelBackgroundColor style
    IlpAttributeStyleValueProvider provider1 = new IlpAttributeStyleValueProvider(IltAlarm.Severity.class);
    // A severity cell's background comes from the color map.
    IlpStyleValueMapper mapper1 = new IlpStyleValueMapper(provider1, AlarmSeverityColorMap, severityStyle);
    severityStyle.setValue(IlpAttribute.LabelBackgroundColor, mapper1);


    // NameAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(NameAttribute);
    // The name column is 120 wide with a caption and tooltip.
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Name);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Name_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(120));

    // GraphicRepresentationAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(GraphicRepresentationAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Object);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Object_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(45));
    style.setValue(IlpAttribute.GraphicRenderer, new IltObjectDefaultRenderer());
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));

    // LogicalTypeAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(LogicalTypeAttribute);
    // The type, state and position columns are hidden by default.
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Logical_Type);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Logical_Type_ToolTip);

    // TinyTypeAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(TinyTypeAttribute);
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Tiny_Type);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Tiny_Type_ToolTip);

    // ObjectStateAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(ObjectStateAttribute);
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Object_State);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Object_State_ToolTip);

    // PositionAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(PositionAttribute);
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Position);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Position_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    // PrimaryStateAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(PrimaryStateAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Primary_State);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Primary_State_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(150));
    // SecondaryStatesAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(SecondaryStatesAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Secondary_States);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Secondary_States_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(200));

    // NewAlarmCountAttribute styles
    provider = new IlpAttributeStyleValueProvider(NewAlarmHighestSeverityAttribute);
    // The new-alarm count cell is colored by the highest new severity through the severity color
    // map; the same mapper colors the hidden severity column.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    style = IlpStyleManagerInitializer.GetInstance().createStyle(NewAlarmCountAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_NewAlarms);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_NewAlarms_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // NewAlarmHighestSeverityAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(NewAlarmHighestSeverityAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.New_Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.New_Alarm_Highest_Severity_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(65));
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AlarmCountAttribute styles
    provider = new IlpAttributeStyleValueProvider(AlarmHighestSeverityAttribute);
    // The alarm count is colored by the highest alarm severity.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    style = IlpStyleManagerInitializer.GetInstance().createStyle(AlarmCountAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_Count);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_Count_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AlarmHighestSeverityAttribute styles
    style = IlpStyleManagerInitializer.GetInstance().createStyle(AlarmHighestSeverityAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Alarm_Highest_Severity_ToolTip);
    style.setValue(IlpAttribute.HorizontalAlignment, new Integer(0));
    style.setValue(IlpAttribute.PreferredWidth, new Integer(65));
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

    // AckAlarmHighestSeverityAttribute styles
    provider = new IlpAttributeStyleValueProvider(AckAlarmHighestSeverityAttribute);
    // The acknowledged-severity column is colored the same way and hidden by default.
    mapper = new IlpStyleValueMapper(provider, AlarmSeverityColorMap, severityStyle);

    style = IlpStyleManagerInitializer.GetInstance().createStyle(AckAlarmHighestSeverityAttribute);
    style.setValue(IlpAttribute.CaptionLabelString, IltrString.Ack_Alarm_Highest_Severity);
    style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Ack_Alarm_Highest_Severity_ToolTip);
    style.setValue(IlpAttribute.PreferredWidth, new Integer(85));
    style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    style.setValue(IlpAttribute.LabelBackgroundColor, mapper);

  } // InitStyle

   /**
    * Empty; calling any static method of this class forces its initialization, which runs the
    * static initializer.
    */
   public static void ForceInit(IltForceClassInit init)
   {}

   public static abstract class IltComputedAttribute extends IlpComputedAttribute
   {
      /**
       * Serializes only a format byte; the computing logic lives in the anonymous subclasses.
       */
      static final long serialVersionUID = -4987071727682095517L;

      public IltComputedAttribute(String name, Class type)
      {
         super(name, type);
      }

      private void writeObject(ObjectOutputStream stream) throws IOException
      {
         // Serial format version.
         stream.writeByte(1);
      }

      private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
      {
         // Any byte other than 1 fails.
         byte version = stream.readByte();
         if (version == 1)
            return;
         throw new IlInvalidSerialVersionException(this, version);
      }
   }

   public static class Mapper extends IltObjectMapper
   {
      /**
       * A map containing all base style mappings created or registered.
       */
      private static IlFastHashtable mappings;

      static
      {
         Trace.BeginInit(Mapper.class);
         // The cache starts empty; mappings are created or registered per base style.
         mappings = new IlFastHashtable();
         Trace.EndInit(Mapper.class);
      }

      /**
       * Associate a mapping with a particular base style.
       */
      public static void SetBaseStyleMapping(IltBaseStyle s, IltBaseStyleMapping mapping)
      {
         // Registering replaces any cached mapping for the base style.
         mappings.put(s, mapping);
      }

      /**
       * Return base style mapping containing all style mapping for the particular base style.
       */
      public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle baseStyle)
      {
         // Created on first request and cached. Unknown base styles throw from
         // CreateBaseStyleMapping and nothing is cached.
         IltBaseStyleMapping mapping = (IltBaseStyleMapping)mappings.get(baseStyle);
         if (mapping == null)
         {
            mapping = CreateBaseStyleMapping(baseStyle);
            mappings.put(baseStyle, mapping);
         }
         return mapping;
      }

      /**
       * Create the base style mapping for this particular baseStyle.
       *
       * @param baseStyle the base style corresponding to the mapping.
       * @return the newly created mapping.
       */
      protected static IltBaseStyleMapping CreateBaseStyleMapping(IltBaseStyle baseStyle)
      {
         //The CarryingTraffic base style.
         if (baseStyle == IltBaseStyle.CarryingTraffic)
         {
            // CarryingTraffic keeps relief borders and maximum details with solid lines.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, IltrColor.BaseElementActive, 
               IltObject.BackgroundColor, null, IltObject.BorderColor, 
               IltrColor.BaseElementActiveBright, 
               IltObject.BorderColor2, IltrColor.BaseElementActiveDark, 
               IltObject.BorderWidth, 
               new Float (IltrThickness.CarryingTrafficBorderThickness),
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderPattern, null, 
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.ReliefBorders, Boolean.TRUE, 
               IltObject.DetailLevel, IltDetailLevel.MaximumDetails, 
               IltObject.CenterWidth, new Float (3.f)});
         }
         // The NoTraffic base style.
         else if (baseStyle == IltBaseStyle.NoTraffic)
         {
            // NoTraffic turns relief off and lowers the detail level to FewDetails.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, IltrColor.BaseElementIdle, 
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor2, IltrColor.BaseElementActiveBright, 
               IltObject.BorderColor, IltrColor.BaseElementIdleDark, 
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderPattern, null, 
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.ReliefBorders, Boolean.FALSE, 
               IltObject.DetailLevel, IltDetailLevel.FewDetails, 
               IltObject.CenterWidth, new Float (3.f),
               IltObject.BorderWidth, 
               new Float (IltrThickness.NoTrafficBorderThickness)});
         }
         // The OutOfService base style.
         else if (baseStyle == IltBaseStyle.OutOfService)
         {
            // OutOfService uses hatched dashed borders and no details.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.BackgroundColor, null,
               IltObject.Pattern, null,
               IltObject.LineStyle, IltLineStyle.Solid,
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.DetailLevel, IltDetailLevel.NoDetails,
               IltObject.CenterWidth, new Float(3.f),
               IltObject.ForegroundColor,
               IltrColor.BaseElementInactive,
               IltObject.BorderColor2,
               Iltr2DPalette.OutOfServiceBorder.getForeground(),
               IltObject.BorderColor, 
               Iltr2DPalette.OutOfServiceBorder.getBackground(),
               IltObject.BorderWidth, 
               new Float (IltrThickness.OutOfServiceBorderThickness), 
               IltObject.BorderPattern, IltrPattern.ThinHatching,
               IltObject.BorderLineStyle,
               IltLineStyle.NewAlternatingLineStyle(new double[]{5.000001, 3.000001})});
         }
         // The NotInstalled base style.
         else if (baseStyle == IltBaseStyle.NotInstalled)
         {
            // NotInstalled hatches both the body and the border and dashes both lines.
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.DetailLevel, IltDetailLevel.NoDetails,
               IltObject.CenterWidth, new Float(3.f),
               IltObject.ForegroundColor,
               Iltr2DPalette.NotInstalled.getForeground(),
               IltObject.BackgroundColor,
               Iltr2DPalette.NotInstalled.getBackground(), 
               IltObject.BorderColor2,
               Iltr2DPalette.NotInstalledBorder.getForeground(),
               IltObject.BorderColor, 
               Iltr2DPalette.NotInstalledBorder.getBackground(),
               IltObject.BorderWidth, 
               new Float (IltrThickness.NotInstalledBorderThickness),
               IltObject.Pattern, IltrPattern.ThinHatching,
               IltObject.BorderPattern, IltrPattern.ThinHatching,
               IltObject.BorderLineStyle,
               IltLineStyle.NewAlternatingLineStyle(new double[]{5.000001, 3.000001}),
               IltObject.LineStyle, 
               IltLineStyle.NewAlternatingLineStyle(new double[]{1.000001, 7.000001})});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Disabled))
         {
            // The SONET states are compared with the base styles IltSONETDefaultMapper returns for
            // each state.
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f), 
               IltObject.BackgroundColor, null,
               IltObject.LineStyle, IltLineStyle.Solid, 
               IltObject.BorderWidth, new Float(2.0f),
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderLineStyle, IltrLineStyle.DisabledBorder,
               IltObject.BorderColor, new Color(0.47f,0.47f,0.47f), 
               IltObject.BorderColor2, new Color(0.67f,0.67f,0.67f)
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Inactive))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f), 
               IltObject.BackgroundColor, null, 
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderColor, new Color(0.47f,0.47f,0.47f), 
               IltObject.BorderColor2, null
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.Active))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(0.25f,0.75f,0.74f), 
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor, new Color(0.5f,1.0f,0.75f), 
               IltObject.BorderColor2, new Color(0.25f,0.5f,0.5f)});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.ActiveProtecting))
         {
            return new IltBaseStyleMapping(new Object[] 
            {
               IltObject.ForegroundColor, new Color(1.0f,0.75f,0.0f),
               IltObject.BackgroundColor, null, 
               IltObject.BorderColor, new Color(1.0f, 1.0f, 0.75f), 
               IltObject.BorderColor2, new Color(0.75f, 0.5f, 0.0f)});
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledProtected))
         {
            return new IltBaseStyleMapping(new Object[]
            {
               IltObject.ForegroundColor, new Color(0.67f,0.67f,0.67f),
               IltObject.BackgroundColor, null,
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.BorderLineStyle, IltrLineStyle.TroubledProtected,
               IltObject.BorderColor, new Color(1.0f,1.0f,0.0f), 
               IltObject.BorderColor2, new Color(0.47f,0.47f,0.47f)
            });
         }
         else if (baseStyle==IltSONETDefaultMapper.GetBaseStyle(IltSONET.State.TroubledUnprotected))
         {
            return new IltBaseStyleMapping(new Object[] {
               IltObject.ForegroundColor, new Color(1.0f,0.0f,0.0f),
               IltObject.BackgroundColor, null,               
               IltObject.ReliefBorders, Boolean.FALSE,
               IltObject.LineStyle, IltrLineStyle.TroubledUnprotected,
               IltObject.BorderWidth, new Float (0.0f),
               IltObject.BorderLineStyle, IltLineStyle.Solid, 
               IltObject.BorderColor, null,
               IltObject.BorderColor2, null
            }); 
         }
         else
         {
            // Any other base style throws IllegalArgumentException.
            throw new IllegalArgumentException("Base style mapping not found: " + baseStyle);
         }
      }

      public Mapper(String name)
      {
         super(name);
      }

      public void applyBaseStyleMapping(IltCompositeGraphic compoundGraphic, IltObject object)
      {
         // No base style parameter, no mapping.
         IltBaseStyle baseStyle =
            (IltBaseStyle)compoundGraphic.getBaseParameter(IltBaseElement.BaseStyle);

         if (baseStyle != null)
         {
            IltBaseStyleMapping baseStyleMapping = 
               IltObject.Mapper.GetBaseStyleMapping(baseStyle);
            // Applied to the style resolved for this graphic, cast to IltObjectLegend.
            Object style = object.getStyle(compoundGraphic);
            baseStyleMapping.apply(object, (IltObjectLegend)style);
         }
      }
      
      public void mapObject(IltObject object, IltCompositeGraphic compoundGraphic)
      {
      	// Attribute mapping runs first, then any inheritable graphic updates of the composite.
      	object.mapObjectAttribute(compoundGraphic);

      	IltGraphicUpdate gUpdate = compoundGraphic.getInheritableGraphicUpdates();	  
      	if (gUpdate != null)
      		gUpdate.apply(compoundGraphic);
      }
   }   

   public static class TinyAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         // Tiny graphics position only the name, and the attach strategy lists only that position.
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();
         psmap.add(DecorationPosition.Name, configureName());
         
         IltDefaultAttachStrategy attacher = new IltDefaultAttachStrategy();
         attacher.add(DecorationPosition.Name);
         info.setAttachStrategy(attacher);
      }

      protected IltDefaultPositionMapper configureName()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         // Attached only when the name predicate holds.
         IltMapping map = new IltMapping(IltObject.GetNamePredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.Name,
                                         GetTinyNameAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }
   }

   public static class LogicalAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();

         /*
            Adds predicates and position attachment to the Attacher using the
            default PositionSystemMappers for Name, Alarm Extension, Alarm
            Label, Alarm Balloon Contents, Alarm Balloon, Secondary State
            Modifier, Container Status and System Window.
          */
         psmap.add(DecorationPosition.Name, configureName());
         psmap.add(DecorationPosition.AlarmExtension, configureAlarmExtension());
         psmap.add(DecorationPosition.AlarmLabel, configureAlarmLabel());
         psmap.add(DecorationPosition.AlarmBalloonContents,
                   configureAlarmBalloonContents());
         psmap.add(DecorationPosition.AlarmBalloon, configureAlarmBalloon());
         psmap.add(DecorationPosition.SecStateModifier,
                   configureSecStateModifier());
         psmap.add(DecorationPosition.ContainerStatus, configureContainerStatus());
         psmap.add(DecorationPosition.SystemWindow, configureSystemWindow());
      }

      protected IltDefaultPositionMapper configureName()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetNamePredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.Name,
                                         GetLogicalNameAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureAlarmExtension()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmExtensionPredicate());
         // Fixed at the base's right edge with offset (-3, -2).
         IltAttachmentToBase constraint =
            new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                    IlpAttachmentLocation.RightCenter,
                                    new IlvPoint(-3, -2));
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmExtension, constraint));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureAlarmLabel()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmLabelPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmLabel,
                                         GetLogicalAlarmLabelAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         // Uses the shared balloon contents mapping.
         return super.configureAlarmBalloonContents();
      }

      protected IltDefaultPositionMapper configureAlarmBalloon()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetAlarmBalloonPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.AlarmBalloon,
                                         GetLogicalAlarmBalloonAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSecStateModifier()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetSecStateModifierPredicate());
         // Inside the mapping the logical update runs first, then the attachment setter, then the
         // information window update.
         map.add(GetLogicalSecStateModifierUpdate());
         map.add(new IltAttachmentSetter(DecorationPosition.SecStateModifier,
                                         GetLogicalSecStateModifierAttachmentGetter()));
         map.add(GetInformationWindowUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureContainerStatus()
      {
         // Adds to the inherited stacker mapping a second mapping that attaches the status to the
         // base.
         IltDefaultPositionMapper dpm = super.configureContainerStatus();
         IltMapping map = new IltMapping(IltObject.GetContainerStatusPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.ContainerStatus,
                                         new IltAttachmentToBase(IlpAttachmentLocation.
                                                                 BottomLeft,
                                                                 IlpAttachmentLocation.
                                                                 TopRight,
                                                                 new IlvPoint(0,4))));
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSystemWindow()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         // The first mapping has no predicate; the attachment mapping is guarded by
         // GetSystemWindowPredicate.
         IltMapping map = new IltMapping();
         map.add(GetSystemWindowUpdate());
         dpm.add(map);
         map = new IltMapping(IltObject.GetSystemWindowPredicate());
         map.add(new IltAttachmentSetter(DecorationPosition.SystemWindow,
                                         GetLogicalSystemWindowAttachmentGetter()));
         dpm.add(map);
         return dpm;
      }
   }

   public static class SymbolicAttacherConfigurator extends AttacherConfigurator
   {
      public void configure(IltAttacherInfo info)
      {
         // The symbolic configure only sets the balloon contents mapping.
         IltPositionSystemMapper psmap =	info.getPositionSystemMapper();

         // Only the Alarm Balloon Contents position is configured.
         psmap.add(DecorationPosition.AlarmBalloonContents,
                   configureAlarmBalloonContents());
      }

      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         return super.configureAlarmBalloonContents();
      }

      protected IltDefaultPositionMapper configureSystemWindow()
      {
         // Runs the system window update without adding the icon to the aggregate.
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping();
         map.add(GetSystemWindowUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureSecStateModifier()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping();
         // Runs the threshold-based info icon update.
         map.add(GetSecStateModifierUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureContainerStatus()
      {
         return super.configureContainerStatus();
      }
   }

   public static abstract class AttacherConfigurator
   {
      public abstract void configure(IltAttacherInfo info);

      
      /**
       * Adds the balloon contents update guarded by its predicate.
       */
      protected IltDefaultPositionMapper configureAlarmBalloonContents()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map =
            new IltMapping(IltObject.GetAlarmBalloonContentsPredicate());
         map.add(GetAlarmBalloonContentsUpdate());
         dpm.add(map);
         return dpm;
      }

      protected IltDefaultPositionMapper configureContainerStatus()
      {
         IltDefaultPositionMapper dpm = new IltDefaultPositionMapper();
         IltMapping map = new IltMapping(IltObject.GetContainerStatusPredicate());
         // The stacker takes no attribute and no element name; orientation 96 and alignment 8 are
         // passed through to the adder as given.
         IltStackerDecorationAdder adder = new IltStackerDecorationAdder(null, null, IltObject.DecorationPosition.ContainerStatus);
         adder.addPosition(IltObject.DecorationPosition.ContainerStatus);
         adder.setContentsOrientation(96);
         adder.setContentsAlignment(8);
         map.add(adder);
         dpm.add(map);
         return dpm;
      }
   }


  /** DecorationPosition enum class */
  public static class DecorationPosition
                extends IltDecorationPosition

  {

    public  static DecorationPosition Name;
    public  static DecorationPosition AlarmLabel;
    public  static DecorationPosition AlarmExtension;
    public  static DecorationPosition SecStateModifier;
    public  static DecorationPosition AlarmBalloonContents;
    public  static DecorationPosition AlarmBalloon;
    public  static DecorationPosition InformationWindow;
    public  static DecorationPosition Gravity;
    public  static DecorationPosition SystemWindow;
    public  static DecorationPosition ContainerStatus;
    public  static DecorationPosition InState;
    public  static DecorationPosition OutState;

    public static IltEnumInfo metainfo;

    static final long serialVersionUID = -1573376249269442815L;

    static {
      Trace.BeginInit(DecorationPosition.class);
      // Builds the enum metadata for the positions.
      metainfo = new IltEnumInfo(
                                        DecorationPosition.class);
      Trace.EndInit(DecorationPosition.class);
    }



   /*-----------------------------------------------------------
    * private methods
    *----------------------------------------------------------*/



    private void writeObject(ObjectOutputStream s) throws IOException {
      // Only a format byte is written; readObject rejects anything but 1.
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }
  }

  /** TinyType enum class */
  public static class TinyType
                extends IltEnum

  {

    public static IltEnumInfo metainfo;
    public  static TinyType Standard;

    static final long serialVersionUID = -2430863343162127839L;

    static {
      Trace.BeginInit(TinyType.class);
      metainfo = new IltEnumInfo(
                                        TinyType.class, false);
      // The Standard instance is created once during class initialization.
      Standard = new TinyType(
        "IltObject.TinyType.Standard");
      Trace.EndInit(TinyType.class);
    }

    /** Constructs a TinyType object
     *  @param name String
     */
    public TinyType(String name) {
      super();
      // Each new value registers itself with metainfo through addElement.
      setName(name);
      metainfo.addElement(this);
    }


    private void writeObject(ObjectOutputStream s) throws IOException {
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }

  }

  /** LogicalType enum class */
  public static class LogicalType
                extends IltEnum

  {

    public static IltEnumInfo metainfo;
    public  static LogicalType Standard;

    static final long serialVersionUID = 3604818733327545839L;

    static {
      Trace.BeginInit(LogicalType.class);
      metainfo = new IltEnumInfo(
                                        LogicalType.class, false);
      // Standard is created once, like the tiny type.
      Standard = new LogicalType(
        "IltObject.LogicalType.Standard");
      Trace.EndInit(LogicalType.class);
    }

    /** Constructs a LogicalType object
      *  @param name String
      */
    public LogicalType(String name) {
      super();
      setName(name);
      // Each new value registers itself with metainfo through addElement.
      metainfo.addElement(this);
    }



   /*-----------------------------------------------------------
    * private methods
    *----------------------------------------------------------*/



    private void writeObject(ObjectOutputStream s) throws IOException {
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }
  }
}
