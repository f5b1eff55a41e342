package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.attachment.IlpOffsetAttachment;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.util.IlpIDGenerator;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDrawer;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicRepresentationStyleGetter;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecoration;
import ilog.tgo.graphic.IltInfoBalloonDecorationAdder;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.common.attacher.IltAttacherFactory;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.IltWithProperties;
import ilog.util.IlAVector;
import java.io.Serializable;

public abstract class IltObject
    implements IltWithProperties, Serializable, IltStateHolder, IltLegendSubscriber, IlpObject {

    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }

    protected transient IlpClass ilpClass;

    // The Current State of this Object
    private IltObjectState objectState;
    private IltObjectState previousObjectState = null;

    public IltAlarm.State getAlarmState() {
        // With no object state, the alarm and trap state getters return null.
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

    public IltObjectInfo getObjectInfo() {
        return IltObjectInfo.FromClass(getClass(), true);
    }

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
        // Setting the same state again returns at once, so listeners and attachments are not
        // removed and re-added for a no-op. Everything after this runs between the start and end
        // calls, and the finally block ends both even if detaching or attaching throws.
        if (objectState == state) return;
        try {
            startDelayingComputeGraphic();
            getObjectAttribute().startChangingObjectAttribute();
            if (this.objectState != null) {
                // The old state loses this object's listener and attachment before the field is
                // swapped, so it stops notifying this object about changes.
                this.objectState.removeObjectStateListener(stateChangeNotificator);
                this.objectState.detach(this);
            }
            // The outgoing state is kept in previousObjectState. It may be null, for example on
            // the first call from initializeObject.
            previousObjectState = objectState;
            this.objectState = state;

            // The attribute is updated before the new state is attached, and it takes null when
            // the state is cleared. The matching endChangingObjectAttribute in the finally block
            // names this attribute.
            getObjectAttribute().setAttributeValue(ObjectStateAttribute, this.objectState);

            if (this.objectState != null) {
                this.objectState.addObjectStateListener(stateChangeNotificator);
                this.objectState.attach(this);
            }
        } finally {
            getObjectAttribute().endChangingObjectAttribute(ObjectStateAttribute);
            endDelayingComputeGraphic();
        }
    }

    public boolean hasState(IltState state) {
        // With no object state, hasState, setState and clearState all return false, and resetState
        // does nothing.
        if (this.objectState != null)
            return this.objectState.has(state);
        else
            return false;
    }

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
        // Returns null when no object state is set, as well as when the state holds no data.
        if (objectState != null) {
            return objectState.get(state);
        } else
            return null;
    }

    /*
    * Use this method to get the label.
    */
    public String getLabel() {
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
        Object obj = getObjectAttribute().getAttributeValue(NameAttribute);

        // An unset name is reported as null rather than the VALUE_NOT_SET marker.
        return (String) ((obj == IlpAttributeValueHolder.VALUE_NOT_SET) ? null : obj);

    }

    /*
    * Use this method to set the name of the object.
    */
    public void setName(String name) {
        setAttributeValue(NameAttribute, name);
    }

    /*
    * Use this method to get the position of the object.
    */
    public IlpPosition getPosition() {
        Object obj = getObjectAttribute().getAttributeValue(PositionAttribute);

        // An unset position is reported as null rather than the VALUE_NOT_SET marker.
        return (IlpPosition) ((obj == IlpAttributeValueHolder.VALUE_NOT_SET) ? null : obj);

    }

    /*
    * Use this method to set the position of the object.
    */
    public void setPosition(IlpPosition position) {
        setAttributeValue(PositionAttribute, position);
    }

    private StateChangeNotificator stateChangeNotificator;

    private IltObjectAttribute objectAttribute;

    protected boolean _automaticDecorationsDirection;

    /*
    * Logical Type
    */
    private static IlAVector logicalTypeMappings;

    public LogicalType getLogicalType() {
        Object obj = getObjectAttribute().getAttributeValue(LogicalTypeAttribute);
        // An absent or unset attribute reads as LogicalType.Standard, never null.
        if (obj == null || obj == IlpAttributeValueHolder.VALUE_NOT_SET)
            return LogicalType.Standard;
        return (LogicalType) obj;
    }

    public void setLogicalType(LogicalType logicalType) {
        setAttributeValue(LogicalTypeAttribute, logicalType);
    }

    static private void initLogicalTypeMappings() {
        logicalTypeMappings = new IlAVector();
        SetLogicalTypeMapping(LogicalType.Standard, new IltLogicalDrawerFactory() {
            // initLogicalTypeMappings assigns the vector before calling SetLogicalTypeMapping.
            // That setter's null check therefore passes, and the init is not entered again.
            public IltLogicalDrawer create(IltObject obj, IltcCompositeGraphic graphic) {
                return obj.createStandardLogicalDrawer((IltCompositeGraphic) graphic);
            }
        });
    } // end of initLogicalTypeMappings()

    protected IltLogicalDrawer createStandardLogicalDrawer(IltCompositeGraphic g) {
        IlpAbstractStyle legend = g.getLegend();
        // The logical drawer size comes from the graphic's legend, through the LogicalWidth and
        // LogicalHeight keys.
        int width = legend.getInteger(LogicalWidth);
        int height = legend.getInteger(LogicalHeight);
        return new IltLogicalDrawer(width, height);
    }

    static public IltLogicalDrawerFactory GetLogicalTypeMapping(LogicalType logicalType) {
        // The table is created lazily on first use and always starts with a factory for
        // LogicalType.Standard.
        if (logicalTypeMappings == null) initLogicalTypeMappings();
        return (IltLogicalDrawerFactory) logicalTypeMappings.get(logicalType);
    } // end of GetLogicalTypeMapping(LogicalType)

    static public void SetLogicalTypeMapping(
        LogicalType logicalType,
        IltLogicalDrawerFactory mapping) {
        // The default table is built before the put. Registering LogicalType.Standard here
        // replaces the built-in standard factory.
        if (logicalTypeMappings == null) initLogicalTypeMappings();
        logicalTypeMappings.put(logicalType, mapping);
    } // end of SetLogicalTypeMapping(LogicalType, IltLogicalDrawerFactory)

    public IltLogicalDrawer createLogicalDrawer(IltCompositeGraphic graphic) {
        IltLogicalDrawer result = null;

        LogicalType logicalType = getLogicalType();
        // In this class getLogicalType never returns null. The fallback covers subclasses that
        // override it.
        if (logicalType == null) logicalType = LogicalType.Standard;

        IltLogicalDrawerFactory mapping = GetLogicalTypeMapping(logicalType);
        // An unregistered logical type, or a factory that returns null, fails here with a
        // NullPointerException rather than producing a null drawer.
        if (mapping == null)
            throw new NullPointerException(
                "missing mapping for IltObject of type " + logicalType.getName());

        result = mapping.create(this, graphic);
        if (result == null)
            throw new NullPointerException("IltLogicalDrawerFactory.create returned null");

        return result;
    } // end of createLogicalDrawer(IltCompositeGraphic)

    /*
    * Tiny Type
    */
    private static IlAVector tinyTypeMappings;

    public TinyType getTinyType() {
        Object obj = getObjectAttribute().getAttributeValue(TinyTypeAttribute);
        // An absent or unset attribute reads as TinyType.Standard.
        if (obj == null || obj == IlpAttributeValueHolder.VALUE_NOT_SET)
            return TinyType.Standard;
        return (TinyType) obj;
    }

    public void setTinyType(TinyType tinyType) {
        setAttributeValue(TinyTypeAttribute, tinyType);
    }

    static private void initTinyTypeMappings() {
        tinyTypeMappings = new IlAVector();
        SetTinyTypeMapping(TinyType.Standard, new IltTinyDrawerFactory() {
            public IltTinyDrawer create(IltObject obj, IltcCompositeGraphic graphic) {
                return obj.createStandardTinyDrawer((IltCompositeGraphic) graphic);
            }
        });
    } // end of initTinyTypeMappings()

    protected IltTinyDrawer createStandardTinyDrawer(IltCompositeGraphic g) {
        IlpAbstractStyle legend = g.getLegend();
        // The standard tiny drawer is always 14 by 14, whatever the legend holds.
        java.awt.Dimension tinySize = new java.awt.Dimension(14, 14);
        return new IltTinyDrawer(tinySize.width, tinySize.height);
    }

    static public IltTinyDrawerFactory GetTinyTypeMapping(TinyType tinyType) {
        // Lazy like the logical table, and seeded with a factory for TinyType.Standard.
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
        if (tinyType == null) tinyType = TinyType.Standard;

        IltTinyDrawerFactory mapping = GetTinyTypeMapping(tinyType);
        // Same failure rules as createLogicalDrawer: a missing mapping or a null drawer throws a
        // NullPointerException.
        if (mapping == null)
            throw new NullPointerException(
                "missing mapping for IltObject of type " + tinyType.getName());

        result = mapping.create(this, graphic);
        if (result == null)
            throw new NullPointerException("IltTinyDrawerFactory.create returned null");

        return result;
    } // end of createTinyDrawer(IltCompositeGraphic)

    public IltObject(Object identifier) {
        _identifier = identifier;
        // The class descriptor comes from this object's runtime class. The two-argument
        // constructor uses the supplied one instead.
        ilpClass = getObjectInfo();
        initializeObject(null, null);
    }

    public IltObject(IlpClass clazz, Object identifier) {
        _identifier = identifier;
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
        // This constructor assigns a fresh identifier from IlpIDGenerator. The other constructors
        // take the identifier from the caller.
        _identifier =
            IlpIDGenerator.GetID();
        ilpClass = getObjectInfo();
        initializeObject(state, name);
    }

    /**
     * To initialize the state and the name of this object
     */
    protected void initializeObject(IltObjectState state, String name) {
        // Field defaults come first. The attribute holder is then cleared before the state and
        // name are written through it.
        initializeFieldDefaults();
        objectAttribute = null;
        setObjectState(state);
        setName(name);
        initStyle();
        // The automatic decorations direction is reset to false on every initialization, after
        // initStyle.
        _automaticDecorationsDirection = false;
    }

    protected void initStyle() {
        IlpSystem.GetDefaultContext().getStyleManager().getStyle(this).addStyleListener(this);
    }

    private IltGraphicRepresentationStyleGetter
        graphicRepresentationStyleGetter;

    public void setGraphicRepresentationStyleGetter(IltGraphicRepresentationStyleGetter getter) {
        graphicRepresentationStyleGetter = getter;
    }

    public IltGraphicRepresentationStyle getGraphicRepresentationStyle(IltCompositeGraphic graphic) {
        IltGraphicRepresentationStyleGetter getter = graphicRepresentationStyleGetter;
        // A getter set on this object takes precedence over the class-level one from
        // getObjectInfo.
        if (getter == null) {
            getter = getObjectInfo().getGraphicRepresentationStyleGetter();
        }
        IltGraphicRepresentationStyle result = null;
        if (getter != null) {
            result = getter.get(this, graphic);
        }
        // With no getter, or a getter that returns null, the representation defaults to Symbolic.
        if (result == null)
            return IltGraphicRepresentationStyle.Symbolic;
        else
            return result;
    }

    private IltAttacherFactory attacherFactory = null;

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
        IltAttacherFactory factory = getAttacherFactory();
        // The instance factory wins over the class factory. If both are null, the call below
        // throws a NullPointerException.
        if (factory == null) factory = getObjectInfo().getAttacherFactory();
        return factory.create(this, g);
    }

    private IltAttacherInfoController attacherInfoController = null;

    protected IltAttacherInfoController getAttacherInfoController() {
        // The controller is built on first access, so the class defaults are read only when
        // attacher info is first needed.
        if (attacherInfoController == null) {
            initAttacherInfoController();
        }
        return attacherInfoController;
    }

    private void initAttacherInfoController() {
        // Each of the Symbolic, Logical and Tiny styles gets its own new IltAttacherInfo, seeded
        // from the class-level info for that style. setAttacherInfo then replaces the entry for
        // one style on this object only.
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

    public IltAttacherInfo getAttacherInfo(IltGraphicRepresentationStyle style) {
        return getAttacherInfoController().getAttacherInfo(style);
    }

    public void setAttacherInfo(IltGraphicRepresentationStyle style, IltAttacherInfo info) {
        getAttacherInfoController().setAttacherInfo(style, info);
    }

    /**
     * The graphic's name attribute.
     */
    public static IltAttribute NameAttribute;
    /**
     * The object's state attribute.
     */
    public static IltAttribute ObjectStateAttribute;
    /**
     * The graphic's position attribute.
     */
    public static IltAttribute PositionAttribute;

    /**
     * The graphic's logical type
     */
    public static IltAttribute LogicalTypeAttribute;
    /**
     * The graphic's Tiny Type
     */
    public static IltAttribute TinyTypeAttribute;

    public static IlpBooleanKey LabelVisible;
    public static IlpBooleanKey AlarmBalloonVisible;
    public static IlpBooleanKey AlarmCountVisible;
    public static IlpBooleanKey IconsVisible;
    public static IlpIntegerKey SecondaryStateStackerPosition;
    public static IlpIntegerKey LogicalWidth;
    public static IlpIntegerKey LogicalHeight;
    public static IlpBooleanKey ContainerStatusVisible;

    public static IltObjectInteractor InfoIconInteractor;

    /**
     * Use this method to get the ilogClass which describe the compositeGrapic
     */
    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    static public IltObjectInfo metainfo;

    protected Object _identifier;

    public static IltPredicate GetIconsVisiblePredicate() {
        // Each predicate getter builds its predicate once and shares that single instance across
        // all objects.
        if (iconsVisiblePredicate == null) {
            iconsVisiblePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IlpAbstractStyle legend = g.getLegend();
                    // True only when the legend's IconsVisible flag is set. The object argument is
                    // not consulted.
                    return legend.getBoolean(IconsVisible);
                }
            };
        }
        return iconsVisiblePredicate;
    }
    static IltPredicate iconsVisiblePredicate;

    public static IltPredicate GetAlarmBalloonContentsPredicate() {
        if (alarmBalloonContentsPredicate == null) {
            alarmBalloonContentsPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // True only when there is at least one AlarmBalloonContents decoration and
                    // AlarmBalloonVisible is set in the legend.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.AlarmBalloonContents) > 0
                        && graphic.getLegend().getBoolean(AlarmBalloonVisible);
                }
            };
        }
        return alarmBalloonContentsPredicate;
    }
    static IltPredicate alarmBalloonContentsPredicate;

    public static IltPredicate GetAlarmBalloonPredicate() {
        if (alarmBalloonPredicate == null) {
            alarmBalloonPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // True only when there is at least one AlarmBalloon decoration and
                    // AlarmBalloonVisible is set in the legend.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.AlarmBalloon) > 0
                        && graphic.getLegend().getBoolean(AlarmBalloonVisible);
                }
            };
        }
        return alarmBalloonPredicate;
    }
    static IltPredicate alarmBalloonPredicate;

    public static IltPredicate GetAlarmLabelPredicate() {
        if (_AlarmLabelPredicate == null) {
            _AlarmLabelPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltDecorationContainer container = g.getCompositeGraphic().getDecorationContainer();
                    IlpAbstractStyle legend = g.getLegend();
                    // AlarmLabel and AlarmExtension are both gated by AlarmCountVisible, not by
                    // AlarmBalloonVisible.
                    return container.countDecorations(DecorationPosition.AlarmLabel) > 0
                        && legend.getBoolean(AlarmCountVisible);
                }
            };
        }
        return _AlarmLabelPredicate;
    }
    static IltPredicate _AlarmLabelPredicate;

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
    static IltPredicate alarmExtensionPredicate;

    public static IltPredicate GetContainerStatusPredicate() {
        if (_ContainerStatusPredicate == null) {
            _ContainerStatusPredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    IltCompositeGraphic graphic = g.getCompositeGraphic();
                    // True only when there is at least one ContainerStatus decoration and
                    // ContainerStatusVisible is set in the legend.
                    return graphic.getDecorationContainer()
                            .countDecorations(DecorationPosition.ContainerStatus) > 0
                        && graphic.getLegend().getBoolean(ContainerStatusVisible);
                }
            };
        }
        return _ContainerStatusPredicate;
    }
    public static IltPredicate _ContainerStatusPredicate;

    public static IltPredicate GetNamePredicate() {
        if (namePredicate == null) {
            namePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    // The name decoration needs both a Name decoration and the LabelVisible flag
                    // in the legend.
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.Name) > 0
                        && g.getLegend().getBoolean(LabelVisible);
                }
            };
        }
        return namePredicate;
    }
    static IltPredicate namePredicate;

    public static IltPredicate GetInStatePredicate() {
        if (inStatePredicate == null) {
            inStatePredicate = new IltPredicate() {
                public boolean isValid(IltObject object, IltGraphic g) {
                    // The InState, OutState, SecStateModifier and SystemWindow predicates check
                    // only for a decoration. No legend flag can hide them.
                    return g.getCompositeGraphic().getDecorationContainer()
                            .countDecorations(DecorationPosition.InState) > 0;
                }
            };
        }
        return inStatePredicate;
    }
    static IltPredicate inStatePredicate;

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
    static IltPredicate outStatePredicate;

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
    static IltPredicate secStateModifierPredicate;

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
    static IltPredicate systemWindowPredicate;

    /**
     * Creates the graphic update that adds the system window and its icon.
     * @param addIcon flag to tell whether to add a system icon
     * @return the graphic update.
     */
    public static IltGraphicUpdate CreateSystemWindowUpdate(final boolean addIcon) {
        return new IltGraphicUpdate() {
            public void apply(IltGraphic g) {
                IltCompositeGraphic graphic = g.getCompositeGraphic();
                // Graphics without a SystemIcon setting are left untouched. The setting is cast to
                // IltInfoIconData, so it must hold that type.
                if (!graphic.hasGraphicSetting(IltCompositeGraphic.SystemIcon)) return;

                IltAttacher attacher = graphic.getAttacher();

                IltInfoIconData infoIcon = (IltInfoIconData) graphic.getGraphicSetting(IltCompositeGraphic.SystemIcon);
                // Null or empty contents produce no window and no icon.
                if (infoIcon.lastContents == null || infoIcon.lastContents.isEmpty())
                    return;

                // The flag on the icon data makes sure the interactor is installed only once per
                // icon, however often the update is applied.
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
                IltInfoBalloonDecorationAdder adder =
                    new IltInfoBalloonDecorationAdder(
                        ObjectStateAttribute,
                        IltGraphicElementName.SystemWindow,
                        DecorationPosition.SystemWindow,
                        where);
                adder.setData(infoIcon);
                adder.apply(g);

                IltIconDecoration onOffIcon = new IltIconDecoration(
                    ObjectStateAttribute,
                    IltGraphicElementName.SystemIcon,
                    null,
                    (infoIcon.hasNewContents) ? IltrImage.Sys : IltrImage.SysAck);
                IltcGraphicElementAggregate aggregate = attacher.getRoot();
                // The count is taken after adder.apply has run. When any window is present, the
                // last one is moved into the root aggregate and the on/off icon is attached to it.
                // Then every SystemWindow decoration is removed from the attacher.
                if (attacher.countDecorations(DecorationPosition.SystemWindow) > 0) {
                    // Determine if there is a window already displayed and remove it. Attach the icon
                    // to the last opened window
                    IltcGraphicChild window = attacher.getLastDecorationAt(DecorationPosition.SystemWindow);
                    aggregate.addChild(window);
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
                // After any removal above, the icon is the only decoration left under the
                // SystemWindow position.
                attacher.addDecoration(onOffIcon, DecorationPosition.SystemWindow);
                // The icon is added to the root aggregate only when the update was created with
                // addIcon true. Otherwise it is just registered with the attacher.
                if (addIcon)
                    aggregate.addChild(onOffIcon);
            }
        };
    }

}
