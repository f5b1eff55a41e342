/*
 * Defines the abstract model object for items that sit on a card, built on IltObject. The static
 * initializer creates the metainfo, the type and direction attributes and the anti-aliasing key,
 * and registers the user color mappings. It then installs the attacher configuration, the
 * object-system mapping, the style and the object mapper, in that order. Lazily cached static
 * getters decide where each decoration attaches, either to the base or to another decoration,
 * often depending on which decorations exist and on the legend's secondary state stacker position.
 * Instance methods keep an unzoomed center point and a zoomed shape-in-manager setting in step.
 * Subclasses supply the drawer, which the type attribute mapper installs on the base.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCardItemBase;
import ilog.tgo.graphic.IltCardItemDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendModifier;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.IltDirectionValueProvider;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvDirection;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is the ancestor of all electrical layer items of the TGO framework.
 * It's an abstract class. 
 * Subclasses define primary access method to the item attributes.
 */
public abstract class IltCardItem extends IltObject {
    /**
     * The card item metainfo class.
     */
    public static IltObjectInfo metainfo;

    /**
     * Set only through the package-private setContainer and reset to null on deserialization.
     * While it is non-null, the item moves only in logical mode (see isItemMoveable), and
     * computeGraphicNow asks the container for the view position.
     */
    private IltCardItemContainer container = null;
    /**
     * The stream content this class writes for itself is just the version byte from writeObject,
     * so stream compatibility is also checked by readObject's version switch.
     */
    static final long serialVersionUID = -3635353389825431727L;

    /**
     * Predefined type mappings, created lazily.
     */
    private static IlAVector mappings;

    /**
     * Shared by every card item and created on first use by GetTypeAttributeMapper. The mapper
     * keeps no per-object state, so one instance serves all items.
     */
    static IltAttributeMapper typeAttributeMapper = null;

    /**
     * One static list shared by all instances. It is filled with four color pairs in the static
     * initializer, and getMappedForUserList hands out this same object, so a change made through
     * any item is seen by every item.
     */
    private static IlAVector mappedForUserList = new IlAVector();

    /**
     * Anti-aliasing behavior key.
     */
    public static IlpBooleanKey AntiAliasing;

    /**
     * Attachment setter for the alarm balloon.
     */
    public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter = null;

    /**
     * Attachment setter for the alarm label.
     */
    public static IltAttachmentToElementValueGetter _AlarmLabelAttachmentGetter = null;

    /**
     * Attachment setter for the name label.
     */
    public static IltAttachmentToElementValueGetter _NameAttachmentGetter = null;

    /**
     * Attachment setter for the system window. 
     */
    public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter = null;

    /** 
     * Attachment setter for the secondarystatestacker decoration. 
     */
    public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter = null;

    /**
     * Attachment setter for the outstate component.
     */
    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter = null;

    /**
     * Attachment setter for the instate stacker decoration.
     */
    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter = null;

    /**
     * Offset between the alarm icons inside an alarm stacker. 
     */
    public static float _AlarmCountOffset = 3;

    /**
     * Offset between items in the secondary state stacker. 
     */
    public static float _SecStateStackerOffset = 0;

    /**
     * Constructor for cloning. 
     * Do not call it. 
     */
    public IltCardItem(Object variable) {
        // Delegates unchanged to IltObject; the card item adds no instance state beyond the
        // container, which starts as null.
        super(variable);
    }

    /**
     * Constructor for cloning. 
     * Do not call it. 
     */
    public IltCardItem(IlpClass cls, Object variable) {
        // Same as the single-argument form, but with an explicit class descriptor passed up.
        super(cls, variable);
    }

    /**
     * Constructor for an object with a given supertype. 
     */
    public IltCardItem(IltObjectState state, String domain) {
        // Passes the object state and domain string straight to IltObject; the container stays
        // null until setContainer is called.
        super(state, domain);
    }

    /**
     * Initialize the style of the item.
     */
    public static void InitStyle() {
        // GetIlpClass returns metainfo, so this must run after the static initializer has assigned
        // it. The static initializer calls this method last among the Init methods.
        IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());

        // The literals alternate key and value: anti-aliasing on, labels hidden, and the column
        // order used for table views of card items.
        style.setLiterals(new Object[] { AntiAliasing, Boolean.TRUE,
                                         IltObject.LabelVisible, Boolean.FALSE,
                                         IlpObject.TableColumnOrder, "graphicRepresentation,name,type,newAlarmCount,alarmCount,primaryState,secondaryStates" });

        // Derives the graphic Direction value from the direction attribute through a value
        // provider, so the drawn direction follows the attribute instead of a fixed literal.
        style.setValueProvider(IltObject.Direction, new IltDirectionValueProvider(DirectionAttribute), true);

        // This style belongs to the type attribute itself, not to the class. It gives the
        // attribute its caption, its tooltip and a preferred column width of 80.
        IlpStyle attributeStyle = IlpStyleManagerInitializer.GetInstance().createStyle(TypeAttribute);
        attributeStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
        attributeStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
        attributeStyle.setValue(IlpAttribute.PreferredWidth, new Integer(80));
        
        // Hide the direction attribute and set its caption
        IlpStyle directionStyle = IlpStyleManagerInitializer.GetInstance().createStyle(DirectionAttribute);
        // The direction attribute still gets a caption and tooltip even though it is hidden, so it
        // reads properly wherever visibility is turned back on.
        directionStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
        directionStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Direction);
        directionStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Direction_ToolTip);
    }

    /**
     * Returns the card item metainfo class of this object.
     * @see ilog.cpl.model.IlpClass
     */
    public static IltObjectInfo GetIlpClass() {
        // Set once in the static initializer, before any of the Init methods that read it.
        return metainfo;
    }

    /**
     * The vector is assigned before the port and LED hooks run. Any call they make to
     * _SetTypeMapping therefore finds it non-null and does not re-enter this method.
     */
    private static void initTypeMappings() {
        mappings = new IlAVector();
        IltPort.initTypeMappings();
        IltLed.InitTypeMappings();
    }

    private static void initDirectionMappings() {
    }

    /**
     * Returns the container that holds this card item.
     */
    public IltCardItemContainer getContainer() {
        // Null for items that have not been placed in a container and for any item that was just
        // deserialized.
        return container;
    }

    /**
     * Returns the type mapping for a given card item type.
     */
    public static Object GetTypeMapping(Type type) {
        // Lazily builds the table on first lookup, so subclass type mappings are registered before
        // any read; the Type instance is the key.
        if (mappings == null) initTypeMappings();
        return mappings.get(type);
    }

    /**
     * Sets the type mapping for a given card item type.
     */
    protected static void _SetTypeMapping(Type type, Object mapping) {
        // Triggers the same lazy setup as GetTypeAttributeMapper's readers, then stores or
        // replaces the entry for this type.
        if (mappings == null) initTypeMappings();
        mappings.put(type, mapping);
    }

    /**
     * Returns the mapping to be used for a given card item direction.
     */
    public static IltLegendModifier GetDirectionMapping(int direction) {
        // The direction integer is used directly as the array index.
        if (directionMappings == null) initDirectionMappings();
        return directionMappings[direction];
    }

    /**
     * Sets the mapping to be used for a given card item direction.
     */
    public static void SetDirectionMapping(IltLegendModifier mapping, int direction) {
        if (directionMappings == null) initDirectionMappings();
        // Only the four side directions are accepted; any other value throws
        // IllegalArgumentException, and the message lists the allowed constants.
        if (direction == IlvDirection.Top ||
            direction == IlvDirection.Bottom ||
            direction == IlvDirection.Right ||
            direction == IlvDirection.Left) {
            // The direction constant itself is the slot index, matching the lookup in
            // GetDirectionMapping.
            directionMappings[direction] = mapping;
        } else
            throw new IllegalArgumentException("Trying to set a direction mapping for an illegal card item direction. Allowed directions are:\n" +
                                               "  IlvDirection.Top,\n" +
                                               "  IlvDirection.Bottom,\n" +
                                               "  IlvDirection.Right, and\n" +
                                               "  IlvDirection.Left.");
    }

    /**
     * Sets the container for this card item.
     */
    void setContainer(IltCardItemContainer container) {
        // Package-private so that only code in this package can attach an item to its container.
        // This reference controls movability and the repositioning done in computeGraphicNow.
        this.container = container;
    }

    /***************************************************************************
     * ******************    IltAttacherConfigurationStrategy    ******************
     ***************************************************************************/

    /**
     * Initializes the attacher configuration strategy of this class.
     */
    public static void InitAttacherConfigurationStrategy() {
        // The strategy configures two representation styles: symbolic with this class's
        // configurator, and logical with IltObject's unchanged configurator.
        IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
                public void configure(IltAttacherInfoController controller) {
                    IltAttacherInfo symbolicInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                    new IltCardItem.SymbolicAttacherConfigurator().configure(symbolicInfo);
                    IltAttacherInfo logicalInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                    new IltObject.LogicalAttacherConfigurator().configure(logicalInfo);
                }
            };
        // Registers the strategy on the class metainfo, so it must run after metainfo exists, as
        // the static initializer ensures.
        metainfo.setAttacherConfig(strategy);
    }

    /**
     * The symbolic attacher configurator for this type of object.
     */
    public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {

        /**
         * Configures the attacher info for this type of object.
         */
        public void configure(IltAttacherInfo attacherInfo) {

            // A new strategy is created and installed on each configure call. The decorations are
            // then listed in the order they are handed to it.
            IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
            attacherInfo.setAttachStrategy(attachStrategy);

            // AlarmBalloon is added after AlarmLabel, which its getter may use as a reference, and
            // InState is added after SecStateModifier, which its getter references.
            // ContainerStatus and AlarmBalloonContents are listed here but receive no position
            // mapper below.
            attachStrategy.add(IltObject.DecorationPosition.Name);
            attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
            attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
            attachStrategy.add(IltObject.DecorationPosition.SecStateModifier);
            attachStrategy.add(IltObject.DecorationPosition.ContainerStatus);
            attachStrategy.add(IltObject.DecorationPosition.InState);
            attachStrategy.add(IltObject.DecorationPosition.OutState);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);

            // Each decoration position gets its own mapper from the matching configure method, and
            // each of those methods can be overridden on its own.
            IltPositionSystemMapper positionSystemMapper = attacherInfo.getPositionSystemMapper();

            positionSystemMapper.add(IltObject.DecorationPosition.Name, configureName());
            positionSystemMapper.add(IltObject.DecorationPosition.AlarmLabel, configureAlarmLabel());
            positionSystemMapper.add(IltObject.DecorationPosition.SystemWindow, configureSystemWindow());
            positionSystemMapper.add(IltObject.DecorationPosition.SecStateModifier, configureSecStateModifier());
            positionSystemMapper.add(IltObject.DecorationPosition.InState, configureInState());
            positionSystemMapper.add(IltObject.DecorationPosition.OutState, configureOutState());
            positionSystemMapper.add(IltObject.DecorationPosition.AlarmBalloon, configureAlarmBalloon());
        }

        /**
         * Configures the name label decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureName() {
            // Builds a fresh mapper holding one mapping: when the name predicate holds, the name
            // decoration is attached with the cached name getter.
            IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetNamePredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name, IltCardItem.GetNameAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the alarm label decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureAlarmLabel() {
            // One mapping guarded by the alarm label predicate, which positions the label with the
            // cached alarm label getter.
            IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetAlarmLabelPredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmLabel,
                                                IltCardItem.GetAlarmLabelAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the system window decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureSystemWindow() {
            // Starts from the superclass mapper and appends this class's own mapping, so both sets
            // of updates apply to the system window.
            IltDefaultPositionMapper positionMapper = super.configureSystemWindow();
            IltMapping mapping = new IltMapping(IltObject.GetSystemWindowPredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SystemWindow,
                                                IltCardItem.GetSystemWindowAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the secondary state modifier decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureSecStateModifier() {
            // Keeps the superclass mapper and adds one mapping that fills the stacker, positions
            // it and then updates the information window, in that order.
            IltDefaultPositionMapper positionMapper = super.configureSecStateModifier();
            IltMapping mapping = new IltMapping(IltObject.GetSecStateModifierPredicate());
            // Secondary state modifier attacher updater
            IltIntegerValueGetter orientationGetter = new IltIntegerValueGetter() {
                    public int get(IltObject item, IltGraphic representation) {
                        return 128;
                    }
                };
            IltIntegerValueGetter alignmentGetter = new IltIntegerValueGetter() {
                    public int get(IltObject item, IltGraphic representation) {
                        return 32;
                    }
                };
            // The stacker adder takes its contents from ObjectStateAttribute and targets the
            // SecStateModifier position. The contents orientation and alignment are set before the
            // adder is added to the mapping.
            IltStackerDecorationAdder secondaryStateStackerUpdater =
                new IltStackerDecorationAdder(ObjectStateAttribute, null, DecorationPosition.SecStateModifier);
            secondaryStateStackerUpdater.setContentsOrientation(orientationGetter);
            secondaryStateStackerUpdater.setContentsAlignment(alignmentGetter);
            secondaryStateStackerUpdater.addPosition(DecorationPosition.SecStateModifier);
            mapping.add(secondaryStateStackerUpdater);
            // The attachment setter follows the stacker adder in the mapping, so positioning comes
            // after the stacker contents have been added.
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SecStateModifier,
                                                IltCardItem.GetSecStateModifierAttachmentGetter()));
            mapping.add(IltObject.GetInformationWindowUpdate());
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the container status decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureContainerStatus() {
            // Kept as an override that only delegates, so subclasses of this configurator can
            // change container status placement.
            return super.configureContainerStatus();
        }

        /**
         * Configures the instate stacker decoration for this type of object.
         */
        protected IltDefaultPositionMapper configureInState() {
            // Positions the in-state decoration with the cached InState getter whenever the
            // in-state predicate holds.
            IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetInStatePredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
                                                IltCardItem.GetInStateAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the outstate component for this type of object.
         */
        protected IltDefaultPositionMapper configureOutState() {
            // Positions the out-state component with the cached OutState getter whenever the
            // out-state predicate holds.
            IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetOutStatePredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.OutState,
                                                IltCardItem.GetOutStateAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }

        /**
         * Configures the alarm balloon for this type of object.
         */
        protected IltDefaultPositionMapper configureAlarmBalloon() {
            // Positions the alarm balloon with the cached balloon getter, which picks its own
            // reference decoration on each call.
            IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetAlarmBalloonPredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmBalloon,
                                                IltCardItem.GetAlarmBalloonAttachmentGetter()));
            positionMapper.add(mapping);
            return positionMapper;
        }
    }

    /**
     * Returns the attachment to element value getter for the alarm balloon
     * positionning.
     */
    public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
        // Created on first call and cached in the public static field; a value assigned to that
        // field beforehand is returned instead.
        if (_AlarmBalloonAttachmentGetter == null) {
            // On each get, a new getter from CreateAlarmBalloonAttachmentGetter is built and used
            // at once, so the alarm label check is re-evaluated every time.
            _AlarmBalloonAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        IltObject.DecorationPosition position = null;
                        float xOffset = 6;
                        float yOffset = 3;
                        // When the alarm label is shown, the balloon is attached to it with
                        // offsets 1 and 2; otherwise it is attached to the base with offsets 6 and
                        // 3.
                        if (IltObject.GetAlarmLabelPredicate().isValid(element, representation)) {
                            position = IltObject.DecorationPosition.AlarmLabel;
                            xOffset = 1;
                            yOffset = 2;
                        }
                        // The position argument 0 goes through the check in
                        // CreateAlarmBalloonAttachmentGetter, which falls back to the legend's
                        // AlarmBalloonPosition for any value other than the four sides. Example:
                        // with the label shown and the legend set to Bottom, the result is HotSpot
                        // to BottomRight of the label with offsets (-1, -2).
                        return IltCardItem.CreateAlarmBalloonAttachmentGetter(position, 0,
                                                                              xOffset, yOffset).get(element, representation);
                    }
                };
        }
        return _AlarmBalloonAttachmentGetter;
    }

    /**
     * Returns the attachment to element value getter for the alarm label
     * positionning.
     */
    public static IltAttachmentToElementValueGetter GetAlarmLabelAttachmentGetter() {
        // Cached after the first call; an earlier assignment to the public field takes precedence.
        if (_AlarmLabelAttachmentGetter == null) {
            _AlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        // The x offset reads _AlarmCountOffset each time get runs, so a change to
                        // that static (3 by default) affects the next layout. The result is
                        // independent of the element.
                        return new IltAttachmentToBase(IlpAttachmentLocation.BottomCenter,
                                                       IlpAttachmentLocation.TopCenter,
                                                       new IlvPoint(IltCardItem._AlarmCountOffset, 0));
                    }
                };
        }
        return _AlarmLabelAttachmentGetter;
    }

    /**
     * Returns the attachment to element value getter for the name label
     * positionning.
     */
    public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
        // Built once through IltObject's factory with no reference decoration and then reused for
        // every card item.
        if (_NameAttachmentGetter == null)
            _NameAttachmentGetter =
                IltObject.CreateNameAttachmentGetter(null, 3, true);
        return _NameAttachmentGetter;
    }

    /**
     * Returns the attachment to element value getter for the system window
     * positionning.
     */
    public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
        // Cached after the first call; the placement is worked out again on each get from the
        // current decorations and legend.
        if (_SystemWindowAttachmentGetter == null) {
            _SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        // Both offsets come from _SecStateStackerOffset, which is 0 by default, so
                        // the default placement has no shift.
                        float dx = IltCardItem._SecStateStackerOffset; 
                        float dy = IltCardItem._SecStateStackerOffset;
                        IltDecorationContainer dc = representation.getCompositeGraphic().getDecorationContainer();
                        int ssStackerPos = representation.getLegend().getInteger(IltObject.SecondaryStateStackerPosition);
                        // Placement depends on whether any secondary state stacker decoration
                        // exists. Example: with a stacker present and the legend position Bottom,
                        // the window attaches TopRight to BottomLeft with offset (0, 0); with no
                        // stacker, RightCenter is paired with BottomLeft or TopLeft.
                        if (dc.countDecorations(IltObject.DecorationPosition.SecStateModifier) > 0) {
                            if (ssStackerPos ==  IlvDirection.Bottom) return new IltAttachmentToBase(IlpAttachmentLocation.TopRight,
                                                                                                    IlpAttachmentLocation.BottomLeft,
                                                                                                    new IlvPoint(dx, dy));
                            else return new IltAttachmentToBase(IlpAttachmentLocation.BottomRight,
                                                                IlpAttachmentLocation.TopLeft,
                                                                new IlvPoint(dx, dy));
                        } else {
                            if (ssStackerPos ==  IlvDirection.Bottom) return  new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                                                       IlpAttachmentLocation.BottomLeft,
                                                                                                       new IlvPoint(dx, dy));
                            else return new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                IlpAttachmentLocation.TopLeft,
                                                                new IlvPoint(dx, dy));
                        }
                    }
                };
        }
        // Note that the secondary state getter in turn looks at system window decorations, so each
        // placement depends on whether the other decoration is present.
        return _SystemWindowAttachmentGetter;
    }

    /**
     * Returns the attacher value getter for the outstate component .
     */
    public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter() {
        // Cached after the first call; a value assigned to the public field first is used instead.
        if (_OutStateAttachmentGetter == null) {
            _OutStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        // A fixed attachment to the base: LeftCenter paired with RightCenter, with
                        // a horizontal offset of 2.
                        return new IltAttachmentToBase(IlpAttachmentLocation.LeftCenter,
                                                       IlpAttachmentLocation.RightCenter,
                                                       new IlvPoint(2, 0));
                    }
                };
        }
        return _OutStateAttachmentGetter;
    }

    /**
     * Returns the attachment to element value getter for the secondary state
     * modifier positioning.
     */
    public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
        // Cached after the first call; the placement is decided again on every get.
        if (_SecStateModifierAttachmentGetter == null) {
            _SecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        float dx = IltCardItem._SecStateStackerOffset;
                        float dy = IltCardItem._SecStateStackerOffset;
                        IltDecorationContainer dc = representation.getCompositeGraphic().getDecorationContainer();
                        int ssStackerPos = representation.getLegend().getInteger(IltObject.SecondaryStateStackerPosition);
                        // When a system window exists, the stacker is attached to it rather than
                        // to the base. With the default offset of 0, the Bottom case gives
                        // BottomCenter to TopCenter at (0, -2), and the other case gives TopCenter
                        // to BottomCenter at (0, 2).
                        if (dc.countDecorations(IltObject.DecorationPosition.SystemWindow) > 0) {
                            if (ssStackerPos ==  IlvDirection.Bottom) return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                                                                        IlpAttachmentLocation.BottomCenter,
                                                                                                        IlpAttachmentLocation.TopCenter,
                                                                                                        new IlvPoint(dx, dy - 2));
                            else return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                                   IlpAttachmentLocation.TopCenter,
                                                                   IlpAttachmentLocation.BottomCenter,
                                                                   new IlvPoint(dx, dy + 2));
                        } else {
                            // With no system window, this uses the same base attachments as the
                            // system window getter uses when no stacker is present.
                            if (ssStackerPos ==  IlvDirection.Bottom) return  new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                                                       IlpAttachmentLocation.BottomLeft,
                                                                                                       new IlvPoint(dx, dy));
                            else return new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                                IlpAttachmentLocation.TopLeft,
                                                                new IlvPoint(dx, dy));
                        }
                    }
                };
        }
        return _SecStateModifierAttachmentGetter;
    }

    /**
     * Returns the attachment to element value getter for the in state positioning.
     */
    public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter() {
        // Cached after the first call; an earlier assignment to the public field is returned
        // instead.
        if (_InStateAttachmentGetter == null) {
            _InStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
                    public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                        IltDecorationContainer dc = representation.getCompositeGraphic().getDecorationContainer();
                        // If a secondary state stacker exists, the in-state decoration attaches to
                        // it, 2 units away on the side given by the legend. Otherwise it attaches
                        // to the base, RightCenter to LeftCenter, with offset (-2, 0).
                        if (dc.countDecorations(IltObject.DecorationPosition.SecStateModifier) > 0) {
                            if (representation.getLegend().getInteger(IltObject.SecondaryStateStackerPosition)  != IlvDirection.Bottom)
                                return new IltAttachmentToElement(IltObject.DecorationPosition.SecStateModifier,
                                                                  IlpAttachmentLocation.TopCenter,
                                                                  IlpAttachmentLocation.BottomCenter,
                                                                  new IlvPoint(0, 2));
                            else return new IltAttachmentToElement(IltObject.DecorationPosition.SecStateModifier,
                                                                   IlpAttachmentLocation.BottomCenter,
                                                                   IlpAttachmentLocation.TopCenter,
                                                                   new IlvPoint(0, -2));
                        } else
                            return new IltAttachmentToBase(IlpAttachmentLocation.RightCenter,
                                                           IlpAttachmentLocation.LeftCenter,
                                                           new IlvPoint(-2, 0));
                    }
                };
        }
        return _InStateAttachmentGetter;
    }


    /**
     * Sets the value of the given attribute for this object.
     * A direction value that is not an <code>IlpDirection</code> is replaced
     * by <code>IlpDirection.Top</code>.
     */
    public void setAttributeValue(IlpAttribute attribute, Object value) {
        // The attribute is matched by identity. A null value or any value that is not an
        // IlpDirection is stored as IlpDirection.Top; all other attributes pass through unchanged.
        if (attribute == DirectionAttribute) {
            if (!(value instanceof IlpDirection))
                value = IlpDirection.Top;
        }
        super.setAttributeValue(attribute, value);
    }

    /**
     * Adds nothing to IltObject.Mapper apart from tracing around its class initialization; one
     * instance is installed on the metainfo by the static initializer.
     */
    public static class Mapper extends IltObject.Mapper {
        static {
            Trace.BeginInit(Mapper.class);
            Trace.EndInit(Mapper.class);
        }

        /**
         * The domain string is only forwarded; the static initializer passes a descriptive label.
         */
        public Mapper(String domain) {
            super(domain);
        }

    }

    /***************************************************************************
     * ******************    TYPE ATTRIBUTE    ******************
     ***************************************************************************/

    /**
     * The <code>type</code> attribute. The <code>type</code>
     * attribute contains a value which defines the type of card item.
     */
    public static IltAttribute TypeAttribute;

    /**
     * Base for the enumerated card item types. Each instance becomes an element of the shared enum
     * metainfo as soon as it is constructed.
     */
    public abstract static class Type extends IltEnum {
        /**
         * Assigned in the static block, which runs before any Type constructor, so addElement
         * never sees a null metainfo.
         */
        public static IltEnumInfo metainfo;

        static {
            Trace.BeginInit(Type.class);
            metainfo = new IltEnumInfo(Type.class, false);
            Trace.EndInit(Type.class);
        }

        /**
         * The name is set before registration, so the enum info receives a named element.
         */
        public Type(String name) {
            setName(name);
            metainfo.addElement(this);
        }

    }

    /**
     * Initialize the object system for the attribute <code>type</code>.
     */
    public static void InitObjectSystem() {
        // Registers the type attribute and ties it to the type mapper, so a change of type
        // rebuilds the drawer. The direction attribute is added with IlpDirection.Top as its
        // default. The cast requires the object system's mapper to be an IltObjectSystemMapper.
        metainfo.addAttribute(TypeAttribute);
        ((IltObjectSystemMapper)metainfo.getObjectSystem().getMapper()).add(TypeAttribute,
                GetTypeAttributeMapper());
        metainfo.addAttribute(DirectionAttribute, IlpDirection.Top);
    }

    /**
     * Returns the attribute mapper for the <code>type</code> attribute.
     */
    public static IltAttributeMapper GetTypeAttributeMapper() {
        // Created on first call and stored in the package-visible static, which is then shared by
        // every card item class.
        if (typeAttributeMapper == null) {
            typeAttributeMapper = new IltAttributeMapper() {
                public void mapAttribute(IltObject object, IltCompositeGraphic graphic,
                                         IlpAttribute attribute, Object value) {
                    // Ignores the attribute and the value. It casts to IltCardItem, so it only
                    // works for card items, asks the subclass for a drawer and installs it as the
                    // base's Drawer parameter.
                    IltCardItem card = (IltCardItem)object;
                    IltCardItemDrawer drawer = card.createDrawer(graphic);
                    graphic.setBaseParameter(IltCardItemBase.Drawer, drawer);
                }
            };
        }
        return typeAttributeMapper;
    }

    /**
     * Returns a drawer to be used for the graphical representation of this
     * card item.
     * This method is called by the attribute mapper associated to the
     * <code>type</code> attribute.
     */
    public abstract IltCardItemDrawer createDrawer(IltCompositeGraphic parts);


    /***************************************************************************
     * ******************     CLASS LEGEND    ******************
     ***************************************************************************/

    /**
     * Returns the metainfo item legend.
     * @see ilog.cpl.model.IlpClass
     */
    public static IltLegend GetClassLegend() {
        // Reads the legend from the class metainfo, so it reflects any style set through
        // InitStyle.
        return metainfo.getLegend();
    }


    /***************************************************************************
     * ******************   DIRECTION ATTRIBUTE    ******************
     ***************************************************************************/

    /**
     * Mappings for the card item directions.
     */
    private static IltLegendModifier[] directionMappings = null;

    /**
     * The <code>direction</code> attribute.
     * This attribute holds the direction where the item fits in its
     * location, for example:
     *<ul>
     *<li><code>IlpDirection.Top</code>
     *<li><code>IlpDirection.Right</code>
     *<li><code>IlpDirection.Left</code>
     *<li><code>IlpDirection.Bottom</code>
     *</ul>
     */
    public static IltAttribute DirectionAttribute;


    /***************************************************************************
     * ******************    MAPPED FOR USER LIST    ******************
     ***************************************************************************/

    /**
     * Returns the list of value keys that can be modified by user's selections.
     */
    public IlAVector getMappedForUserList() {
        // Returns the shared static list itself, not a per-item copy.
        return mappedForUserList;
    }


    /***************************************************************************
     * ******************      COMPNT APPLIER    ******************
     ***************************************************************************/

    /**
     * Computes the representations of the item.
     */
    public void computeGraphic(IltGraphicManager manager, IlvPoint center) {
        // Kept as a plain delegation to the superclass, so subclasses have a card item level
        // method to override.
        super.computeGraphic(manager, center);
    }

    /**
     * Creates the smallest graphical components for the terminal representation
     * of this object.
     * @param parts The container for the different parts of this object.
     */
    public IltBaseElement createTinyBase(IltcGraphicElementAggregate parts) {
        // Tiny and normal bases are built the same way.
        return createBase(parts);
    }


    /***************************************************************************
     * ******************         WRITE STATE         ******************
     ***************************************************************************/
    void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update) {
        
        // Nothing to do when IN_COMPUTE_GRAPHIC is set in the legend
        if (null != graphic && (graphic.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) != 0) return;
        
        // With a container, recompute the position from the container
        // when the logical mode has changed.
        if (update == null) {
            // Repositioning from the container applies only when no explicit update was passed,
            // and only if both a container and a graphic exist.
            IltCardItemContainer container = getContainer();
            if (container != null && graphic != null) {
                boolean isLogical = graphic.getCompositeGraphic().isLogical();
                // _hasLogicalChanged compares the current logical flag with the value recorded
                // last time; the container's view position is needed only after a switch between
                // logical and non-logical mode.
                if (graphic.getCompositeGraphic()._hasLogicalChanged(isLogical)) {
                    // we compute the new position
                    IlvPoint pos = container.getViewPosition(manager, this);
                    // A null position from the container skips this branch, so the ordinary
                    // computation below runs instead.
                    if (null != pos) {
                        // Builds one update carrying the container position as the center and its
                        // zoomed form as the manager shape, then lets the superclass apply it.
                        super.computeGraphicNow(manager, graphic, createPositionUpdate(pos, transformPosition(manager, pos)));
                        // Records the new mode so the next call sees no change and does not
                        // reposition again.
                        graphic.getCompositeGraphic()._setLogicalValue(isLogical);
                        return;
                    }
                }
            }
        }
        // Ordinary path, also used when the container gave no position. An explicit update is
        // passed through untouched.
        super.computeGraphicNow(manager, graphic, update);
        // When no graphic was passed in, it is looked up from the manager after the superclass
        // computation.
        if (graphic == null) graphic = getGraphic(manager);
        if (graphic != null) { 
            // Records the current logical flag so the next call can detect a change of mode.
            boolean isLogical = graphic.getCompositeGraphic().isLogical();
            graphic.getCompositeGraphic()._setLogicalValue(isLogical);
        }
    }
    
    /***************************************************************************
     * ******************     UPDATE REPRESENTATION    ******************
     ***************************************************************************/

    /**
     * Returns the representation of this item point, after the zoom 
     * transformation.
     */
    public Object transformPosition(IltGraphicManager manager,
                                    Object point) {
        // Only IlvPoint values are accepted; anything else, including null, throws
        // IllegalArgumentException.
        if (isValidPosition(point)) {
            IlvTransformer t = manager.getZoomTransformer();
            if (t != null) {
                // The point is cloned because apply changes its argument in place; the caller's
                // point stays unzoomed. Example: a transformer that scales by 2 turns (10, 5) into
                // a new point (20, 10).
                IlvPoint center = (IlvPoint)((IlvPoint)point).clone();
                t.apply(center);
                return center;
            } else return point;
        } else
            throw new IllegalArgumentException("Trying to set the center point of " +
                                               getClass().getName() +
                                               " with an invalid parameter, not an IlvPoint");
    }

    /**
     * Returns <code>true</code> if <code>point</code> is a point for this object.
     */
    public boolean isValidPosition(Object point) {
        // Overridable check used by transformPosition to reject non-point positions.
        return point instanceof IlvPoint;
    }

    /**
     * Builds one update that sets both values together: CenterPoint gets the unzoomed position and
     * ShapeInManager gets the zoomed one.
     */
    public IltGraphicUpdate createPositionUpdate(Object position, Object zoomedPosition) {
        return new IltShapeGraphicSettingSetter(IltCardItemBase.CenterPoint, position,
                                                IltBaseElement.ShapeInManager, zoomedPosition);
    }

    public void updateShapeGraphicSettingInManager(IltGraphicManager manager,
                                                   IltGraphic graphic,
                                                   Object zoomedPosition, IlpPositionSource positionSource) {
        // The label layout proxy is removed even when the item is not close to visible; only the
        // shape update below depends on visibility.
        removeLabelLayoutProxyInManager(manager);
        if (isNearlyVisible(manager, graphic)) {
            IltCompositeGraphic cgraphic = graphic.getCompositeGraphic();
            // When no position is given, the stored CenterPoint is used. In either case the value
            // goes through transformPosition before it is stored as ShapeInManager.
            if (zoomedPosition == null) zoomedPosition = cgraphic.getGraphicSetting(IltCardItemBase.CenterPoint);
            setShapeInManagerGraphicSetting(graphic, transformPosition(manager, zoomedPosition), positionSource);
        }
    }

    public void applyTransform(IltGraphicManager manager, IltGraphic graphic,
                               IlvTransformer t, IlpPositionSource positionSource) {
        // Items that cannot move ignore the transform.
        if (isItemMoveable(graphic)) {
            // The stored center is cloned before the in-place apply, so the graphic setting itself
            // is not changed until setCenterPoint stores the result.
            IlvPoint center = (IlvPoint)getCenterPoint(manager, graphic).clone();
            t.apply(center);
            setCenterPoint(manager, graphic, center, positionSource);
        }
    }

    /**
     * Sets the representation of this item point, after the zoom 
     * transformation.
     */
    public void setCenterPoint(IltGraphicManager manager,
                               IltGraphic graphic,
                               IlvPoint zoomedLocation,
                               IlpPositionSource positionSource) {
        // Calls are ignored for items that cannot move. Otherwise the center setting is stored
        // first, then the manager shape is derived from it, then the graphic is recomputed with
        // both settings already current.
        if (isItemMoveable(graphic)) {
            IltCompositeGraphic cgraphic = graphic.getCompositeGraphic();
            cgraphic.setGraphicSetting(IltCardItemBase.CenterPoint, zoomedLocation);
            updateShapeGraphicSettingInManager(manager, graphic, zoomedLocation, positionSource);
            computeGraphic(manager, graphic);
        }
    }

    /**
     * Returns the center point of this card item.
     */
    protected IlvPoint getCenterPoint(IltGraphicManager manager,
                                      IltGraphic graphic) {
        // The cast requires the CenterPoint setting to hold an IlvPoint; any other type fails with
        // ClassCastException.
        return (IlvPoint)getGraphicSetting(manager, graphic, IltCardItemBase.CenterPoint);
    }

    /**
     * The graphic is fetched with getGraphicNotNull, since isItemMoveable reads it whenever a
     * container is set.
     */
    public void setBaseRectangle(IltGraphicManager manager, IlvRect r) {
        IltGraphic graphic = getGraphicNotNull(manager);
        if (isItemMoveable(graphic)) {
            // The rectangle's center becomes the new center point. Example: a rectangle at (10,
            // 20) with size 30 by 40 gives (25, 40), recorded as coming from layout.
            float x = r.x + 0.5f * r.width;
            float y = r.y + 0.5f * r.height;
            setCenterPoint(manager, graphic, new IlvPoint(x, y), IlpPositionSource.LAYOUT);
        }
    }

    /**
     * Sets the shape in manager graphic setting of the item in the graphic given
     * in arguments.
     */
    public void setShapeInManagerGraphicSetting(IltGraphic graphic,
                                                Object value,
                                                IlpPositionSource positionSource) {
        // Stores the manager shape and then notifies the composite with the same value and its
        // source, so listeners can tell layout moves from other moves.
        IltCompositeGraphic cgraphic = graphic.getCompositeGraphic();
        cgraphic.setGraphicSetting(IltBaseElement.ShapeInManager, value);
        cgraphic.noteShapeChanged(value, positionSource);
    }

    /**
     * Returns a constant attacher value getter for the alarm balloon positionning.
     * The attacher value getter places the alarm balloon on the object reference
     * if the component exists or on the graphic representation base otherwise.
     * @param reference The decoration which will be used as reference for the
     * attacher value getter. May be <code>null</code>.
     * @param alarmBalloonPosition The position of the alarm balloon; when it is
     * not a direction, the legend's alarm balloon position is used.
     * @param xOffset The horizontal distance between the component and the label.
     * @param yOffset The vertical distance between the component and the label.
     * @see ilog.tgo.graphic.IltAttachmentSetter
     */
    public static IltAttachmentToElementValueGetter CreateAlarmBalloonAttachmentGetter(final IltDecorationPosition reference, final int alarmBalloonPosition,
                                                                                       final float xOffset, final float yOffset) {
        // The four arguments are captured, and the side is decided anew on each get, so a change
        // to the legend affects the next layout.
        return new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject element, IltGraphic representation) {
                    IlpAttachmentLocation primaryLocation;
                    IlpAttachmentLocation secondaryLocation;
                    IlvPoint offsets = new IlvPoint();
                    int position;
                    // Any value other than the four sides defers to the legend's
                    // AlarmBalloonPosition.
                    if (alarmBalloonPosition != IlvDirection.Left &&
                        alarmBalloonPosition != IlvDirection.Top &&
                        alarmBalloonPosition != IlvDirection.Right &&
                        alarmBalloonPosition != IlvDirection.Bottom)
                        position = representation.getLegend().getInteger(IltObject.AlarmBalloonPosition);
                    else position = alarmBalloonPosition;
                    // Left and Right use yOffset as a horizontal gap, with the sign flipped for
                    // Right. Bottom uses (-xOffset, -yOffset). Top and any other legend value fall
                    // to the default case, (-xOffset, +yOffset) at TopRight. Example: Left with
                    // offsets 6 and 3 gives (3, 0).
                    switch (position) {
                    case IlvDirection.Left:
                        primaryLocation = IlpAttachmentLocation.HotSpot;
                        secondaryLocation = IlpAttachmentLocation.LeftCenter;
                        offsets.x = yOffset;
                        offsets.y = 0;
                        break;
                    case IlvDirection.Right:
                        primaryLocation = IlpAttachmentLocation.HotSpot;
                        secondaryLocation = IlpAttachmentLocation.RightCenter;
                        offsets.x = - yOffset;
                        offsets.y = 0;
                        break;
                    case IlvDirection.Bottom:
                        primaryLocation = IlpAttachmentLocation.HotSpot;
                        secondaryLocation = IlpAttachmentLocation.BottomRight;
                        offsets.x = - xOffset;
                        offsets.y = - yOffset;
                        break;
                    default:
                        primaryLocation = IlpAttachmentLocation.HotSpot;
                        secondaryLocation = IlpAttachmentLocation.TopRight;
                        offsets.x = - xOffset;
                        offsets.y = yOffset;
                        break;
                    }
                    // With no reference, the balloon attaches to the base; otherwise it attaches
                    // to the named decoration.
                    if (reference == null)
                        return new IltAttachmentToBase(primaryLocation, secondaryLocation, offsets);
                    else
                        return new IltAttachmentToElement(reference, primaryLocation, secondaryLocation, offsets);
                }
            };
    }

    /**
     * Items outside a container can always move; items in a container move only in logical mode.
     * With a null container, the graphic argument is never read.
     */
    public boolean isItemMoveable(IltGraphic graphic) {
        return container == null || graphic.getCompositeGraphic().isLogical();
    }

    /***************************************************************************
     * ******************       SERIALIZATION          ******************
     ***************************************************************************/
    private void writeObject(ObjectOutputStream os) throws IOException {
        // Only a version byte of 1 is written; the container reference does not go into the
        // stream.
        os.writeByte(1);
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // Reads back the byte written by writeObject. Version 1 leaves the item with no container;
        // any other value throws IlInvalidSerialVersionException, so a new version needs its own
        // case here.
        byte version = is.readByte();
        switch (version) {
            case 1:
                container = null;
                break;
            default:
                throw new IlInvalidSerialVersionException(this, version);
        }
    }

    /***************************************************************************
     * ******************     clone machinery    ******************
     ***************************************************************************/
    /**
     * Copies the state of a given card item in this card item.
     */
    protected void copyFrom(IltCardItem from) {
        // Only superclass state is copied; the copy's container stays as it was.
        super.copyFrom(from);
    }

    /**
     * Class objects cached on first use by the ternary lookups in the static initializer.
     */
    static Class IltCardItemClass;
    static Class TypeClass;
    static Class IlpDirectionClass;
    
    static {
        // The order matters: metainfo must exist before the attributes that are created against
        // it, and all of these must exist before the Init methods, which read metainfo,
        // TypeAttribute, DirectionAttribute and AntiAliasing.
        Trace.BeginInit(IltCardItemClass == null ? (IltCardItemClass = classForName("ilog.tgo.model.IltCardItem")) : IltCardItemClass);

        metainfo = new IltObjectInfo(IltCardItemClass == null ? (IltCardItemClass = classForName("ilog.tgo.model.IltCardItem")) : IltCardItemClass, "IltCardItem");
        // The attribute's value class is the nested Type enum, looked up by its binary name.
        TypeAttribute = IltAttribute.New("type", TypeClass == null ? (TypeClass = classForName("ilog.tgo.model.IltCardItem$Type")) : TypeClass, metainfo);

        // Behaviors
        // AntiAliasing
        AntiAliasing =
           IlpBooleanKey.New("IltCardItem.AntiAliasing", false);

        // Attributes
        // direction
        DirectionAttribute = IltAttribute.New("direction", IlpDirectionClass == null ? (IlpDirectionClass = classForName("ilog.cpl.util.IlpDirection")) : IlpDirectionClass, metainfo);

        // Register the mapping for the user.
        mappedForUserList.put(IltObject.ForegroundColor, IltObject.MappedColor);
        // With the foreground entry, four color keys are paired with their mapped counterparts for
        // user selection.
        mappedForUserList.put(IltObject.BackgroundColor, IltObject.MappedColor2);
        mappedForUserList.put(IltObject.BorderColor, IltObject.MappedBorderColor);
        mappedForUserList.put(IltObject.BorderColor2, IltObject.MappedBorderColor2);

        // Attacher configuration, then object system, then style. InitStyle needs AntiAliasing and
        // both attributes, which were all created above.
        IltCardItem.InitAttacherConfigurationStrategy();
        IltCardItem.InitObjectSystem();
        IltCardItem.InitStyle();
        {
          // The object mapper is installed last, once attributes, attachers and styles are in
          // place.
          metainfo.setObjectMapper(new IltCardItem.Mapper("Mapper for all card items"));
        }

        // Closes the trace bracket opened at the start, using the same cached class.
        Trace.EndInit(IltCardItemClass == null ? (IltCardItemClass = classForName("ilog.tgo.model.IltCardItem")) : IltCardItemClass);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be thrown from
     * the static initializer without a throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new java.lang.NoClassDefFoundError(exc.getMessage());
        }
    }

}
