/*
 * Models a base transceiver station as a container object whose antennas live in a children model
 * held by an IltBTSContainment helper. The container methods (detail objects, overview object,
 * state propagator, children) all forward to that helper. On the graphic side, the station is
 * positioned by a single center point. setCenterPoint stores it, converts it to manager
 * coordinates and pushes the same point to every antenna graphic as its origin. The static
 * initializer creates the class info first, then the style keys and the type attribute, then the
 * attacher strategy, the label mapper and the style, because each later step reads the earlier
 * ones.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBTSAntennaBase;
import ilog.tgo.graphic.IltBTSBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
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
import ilog.tgo.util.IltInvalidSerialVersionException;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * Implements IltContainer without holding child state itself; every container call goes through
 * the containment field, which must exist before any of them runs.
 */
public class IltBTS extends IltObject implements IltContainer {
    /**
     * Class-wide info shared by all instances; the attribute, legend, attacher strategy and
     * object-system mapper below are all registered on it.
     */
    public static IltObjectInfo metainfo;
    /**
     * Style keys read from the legend; each is created once in the static initializer with a name
     * and a default value.
     */
    public static IlpIntegerKey Rotation;
    public static IlpIntegerKey PowerMaxValue;
    public static IlpIntegerKey AntennaRadius;
    public static IlpFloatKey AlphaBeamWidth;
    public static IlpIntegerKey BeamWidthRadius;
    public static IlpBooleanKey AntennaVisible;
    public static IlpBooleanKey BeamWidthVisible;
    public static IlpBooleanKey AntennaAntialiasing;
    public static IlpBooleanKey BeamWidthBorderVisible;
    public static IlpIntegerKey BTSEquipmentRadius;
    /**
     * The station type attribute; setAttributeValue keeps it from ever holding null or
     * VALUE_NOT_SET.
     */
    public static IltAttribute TypeAttribute;
    private static IlAVector elements;
    /**
     * Rebuilt in readObject rather than deserialized, because the custom writeObject never writes
     * this field.
     */
    private IltBTSContainment containment;
    /**
     * Created lazily by GetNameAttachmentGetter and then reused by every symbolic name mapping.
     */
    public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
    /**
     * Fixed so that streams written by this class stay readable while its fields change.
     */
    static final long serialVersionUID = -8911781247494122605L;
    /**
     * Created lazily by GetLabelAttributeMapper; see the static initializer for when that first
     * happens.
     */
    static IltAttributeMapper labelAttributeMapper;

    static {
        Trace.BeginInit(IltBTS.class);
        // Must come first: TypeAttribute, InitAttacherConfigurationStrategy and InitStyle all read
        // metainfo.
        metainfo = new IltObjectInfo(IltBTS.class, "IltBTS");
        Rotation = IlpIntegerKey.New("IltBTS.Rotation", 0);
        PowerMaxValue = IlpIntegerKey.New("IltBTS.PowerMaxValue", 100);
        AntennaRadius = IlpIntegerKey.New("IltBTS.AntennaRadius", 100);
        AlphaBeamWidth = IlpFloatKey.New("IltBTS.AlphaBeamWidth", 1.0F);
        BeamWidthRadius = IlpIntegerKey.New("IltBTS.BeamWidthRadius", 100);
        AntennaVisible = IlpBooleanKey.New("IltBTS.AntennaVisible", true);
        BeamWidthVisible = IlpBooleanKey.New("IltBTS.BeamWidthVisible", true);
        AntennaAntialiasing = IlpBooleanKey.New("IltBTS.AntennaAntialiasing", true);
        BeamWidthBorderVisible = IlpBooleanKey.New("IltBTS.BeamWidthBorderVisible", true);
        BTSEquipmentRadius = IlpIntegerKey.New("IltBTS.BTSEquipmentRadius", 10);
        // Binds the "type" attribute to the Type enum class and registers it under this class
        // info.
        TypeAttribute = IltAttribute.New("type", IltBTS.Type.class, metainfo);
        InitAttacherConfigurationStrategy();
        // Explicitly null at this point, so the GetLabelAttributeMapper call made by
        // InitObjectSystem on the next line builds the mapper.
        labelAttributeMapper = null;
        InitObjectSystem();
        // Runs after the keys and TypeAttribute exist, since the style literals and the attribute
        // style reference them.
        InitStyle();
        Trace.EndInit(IltBTS.class);
    }

    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }

    /**
     * Builds through the two-argument constructor, then sets the equipment; the cast holds because
     * initializeBTS always installs an IltBTSDefaultModel.
     */
    public IltBTS(java.lang.String name, IltBTSAntenna[] antennas, IltNetworkElement equipment) {
        this(name, antennas);
        ((IltBTSDefaultModel)this.getDetailObjects()).setEquipment(equipment);
    }

    public IltBTS(java.lang.String name, IltBTSAntenna[] antennas) {
        // Starts with a null object state; the antennas are installed by initializeBTS.
        super((IltObjectState)null, name);
        this.initializeBTS(antennas);
    }

    /**
     * No antennas are given, so the station starts with an empty default model.
     */
    public IltBTS(java.lang.Object identifier) {
        super(identifier);
        this.initializeBTS((IltBTSAntenna[])null);
    }

    public IltBTS(IlpClass ilpClass, java.lang.Object identifier) {
        super(ilpClass, identifier);
        this.initializeBTS((IltBTSAntenna[])null);
    }

    /**
     * The containment is created before setDetailObjects, because setDetailObjects forwards to it
     * and would fail on a null containment.
     */
    protected void initializeBTS(IltBTSAntenna[] antennas) {
        this.setType(IltBTS.Type.Standard);
        this.containment = new IltBTSContainment(this, this.getGraphic());
        IltBTSDefaultModel model;
        // A null array selects the empty model, so callers may pass null for a station without
        // antennas.
        if(antennas != null) {
            model = new IltBTSDefaultModel(antennas);
        } else {
            model = new IltBTSDefaultModel();
        }

        this.setDetailObjects(model);
    }

    public IltBTS.Type getType() {
        return (IltBTS.Type)this.getAttributeValue(TypeAttribute);
    }

    public void setType(IltBTS.Type type) {
        this.setAttributeValue(TypeAttribute, type);
    }

    /**
     * Unset or null values for the type are replaced by Standard. For example, setType(null)
     * stores Type.Standard, and getType then returns Standard rather than null.
     */
    public void setAttributeValue(IlpAttribute attribute, java.lang.Object value) {
        if(attribute == TypeAttribute && (value == IlpAttributeValueHolder.VALUE_NOT_SET || value == null)) {
            super.setAttributeValue(attribute, IltBTS.Type.Standard);
        } else {
            super.setAttributeValue(attribute, value);
        }

    }

    /**
     * Read-only; the overview object is whatever the containment derives.
     */
    public IltStateHolder getOverviewObject() {
        return this.containment.getOverviewObject();
    }

    public void setOverviewObject(IltStateHolder holder) {
        // Always throws, so the overview object can only come from the containment.
        throw new RuntimeException("cannot set overviewObject on IltBTS");
    }

    /**
     * The detail objects are the antennas; this getter, its setter and the propagator pair below
     * are pure forwards to the containment.
     */
    public IltChildrenModel getDetailObjects() {
        return this.containment.getDetailObjects();
    }

    public void setDetailObjects(IltChildrenModel model) {
        this.containment.setDetailObjects(model);
    }

    public IltStatePropagator getStatePropagator() {
        return this.containment.getStatePropagator();
    }

    public void setStatePropagator(IltStatePropagator propagator) {
        this.containment.setStatePropagator(propagator);
    }

    /**
     * Empty: a transformer applied this way leaves the station untouched; positions change only
     * through setCenterPoint and transformPosition.
     */
    public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source) {
    }

    /**
     * Any existing label layout proxy is removed first. The manager-coordinate shape is recomputed
     * only while the graphic is nearly visible; a null position falls back to the stored
     * model-coordinate CenterPoint.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic, java.lang.Object position, IlpPositionSource source) {
        this.removeLabelLayoutProxyInManager(manager);
        if(this.isNearlyVisible(manager, graphic)) {
            if(position == null) {
                position = graphic.getCompositeGraphic().getGraphicSetting(IltBTSBase.CenterPoint);
            }

            // Converts to manager coordinates; this throws if the position is not an IlvPoint.
            java.lang.Object positionInManager = this.transformPosition(manager, position);
            graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, positionInManager);
            graphic.getCompositeGraphic().noteShapeChanged(positionInManager, source);
        }
    }

    /**
     * Returns the center in model coordinates, as last stored by setCenterPoint.
     */
    protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic) {
        return (IlvPoint)this.getGraphicSetting(manager, graphic, IltBTSBase.CenterPoint);
    }

    /**
     * Precondition: the graphic must carry the Recursion guard installed by
     * initializeCreatedGraphic or removeGraphicSettings. While the guard is active, further calls
     * on the same graphic do nothing.
     */
    public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint point, IlpPositionSource source) {
        // Guards against re-entrant positioning while the antennas are being moved.
        IltBTS.Recursion recursion = (IltBTS.Recursion)graphic.getCompositeGraphic().getGraphicSetting(IltBTSBase.InPositionning);
        if(!recursion.isActive()) {
            recursion.start();
            // Stored before the manager shape is updated. A later call with a null position reads
            // this value back.
            graphic.getCompositeGraphic().setGraphicSetting(IltBTSBase.CenterPoint, point);
            this.updateShapeGraphicSettingInManager(manager, graphic, point, source);
            this.computeGraphic(manager, graphic);
            IltChildrenModel detailObjects = this.getDetailObjects();
            int childCount = detailObjects.getChildCount();

            // Each antenna gets the same point as its origin, so every antenna is drawn from the
            // station center; each child's shape and graphic are then recomputed.
            for(int i = 0; i < childCount; ++i) {
                IltObject child = (IltObject)detailObjects.getChild(i);
                IltGraphic childGraphic = child.getGraphic(manager);
                childGraphic.getCompositeGraphic().setGraphicSetting(IltBTSAntennaBase.Origin, point);
                child.updateShapeGraphicSettingInManager(manager, childGraphic, point, source);
                child.computeGraphic(manager, childGraphic);
            }

            // Releases the guard so the next positioning call on this graphic is processed again.
            recursion.end();
        }
    }

    /**
     * Returns the zoomed center that updateShapeGraphicSettingInManager last stored in
     * ShapeInManager.
     */
    public IlvPoint getCenterPointInManager(IltGraphicManager manager, IltGraphic graphic) {
        return (IlvPoint)this.getGraphicSetting(manager, graphic, IltBaseElement.ShapeInManager);
    }

    /**
     * A station has no base rectangle: the getter returns null and the setter below ignores its
     * input.
     */
    public IlvRect getBaseRectangle(IltGraphicManager manager) {
        return null;
    }

    public void setBaseRectangle(IltGraphicManager manager, IlvRect rect) {
    }

    /**
     * The base element that draws the station itself is an IltBTSBase.
     */
    public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
        return new IltBTSBase(aggregate);
    }

    public Enumeration getChildren() {
        return this.containment.getChildren();
    }

    /**
     * Clones the point before applying the zoom, because IlvTransformer.apply changes its argument
     * in place. For example, with a zoom of 2, a point (10, 5) becomes a new point (20, 10) and
     * the caller's point stays (10, 5). With no zoom transformer, the same object is returned.
     */
    public java.lang.Object transformPosition(IltGraphicManager manager, java.lang.Object position) {
        if(this.isValidPosition(position)) {
            IlvTransformer zoomTransformer = manager.getZoomTransformer();
            if(zoomTransformer != null) {
                IlvPoint point = (IlvPoint)((IlvPoint)position).clone();
                zoomTransformer.apply(point);
                return point;
            } else {
                return position;
            }
        } else {
            throw new IllegalArgumentException("Trying to set the top left position of a bts with an invalid parameter, not an IlvPoint");
        }
    }

    /**
     * Only IlvPoint positions are accepted; transformPosition throws on anything else.
     */
    public boolean isValidPosition(java.lang.Object position) {
        return position instanceof IlvPoint;
    }

    /**
     * Pairs the model-coordinate CenterPoint with its manager-coordinate ShapeInManager, so that
     * one update sets both settings.
     */
    public IltGraphicUpdate createPositionUpdate(java.lang.Object position, java.lang.Object positionInManager) {
        return new IltShapeGraphicSettingSetter(IltBTSBase.CenterPoint, position, IltBaseElement.ShapeInManager, positionInManager);
    }

    /**
     * A station with no position is centered at the origin.
     */
    public java.lang.Object defaultShape() {
        return new IlvPoint(0.0F, 0.0F);
    }

    public void createGraphic(IltGraphicManager manager) {
        // The station graphic must exist before the containment creates the antenna graphics
        // against the same manager.
        super.createGraphic(manager);
        this.containment.initGraphics(manager);
    }

    void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update) {
        // Batches the redraws caused by recomputing the station and its antennas; the finally
        // block ends the batch even when an exception is thrown.
        manager.startDelayingUpdates();

        try {
            super.computeGraphicNow(manager, graphic, update);
            // A null graphic argument is resolved from the manager, and antenna graphics are
            // initialized only when both the graphic and the manager exist.
            if(graphic == null) {
                graphic = this.getGraphic(manager);
            }

            if(graphic != null && manager != null) {
                this.containment.initGraphics(manager);
            }
        } finally {
            manager.endDelayingUpdates();
        }

    }

    public void removeGraphic(IltGraphicManager manager) {
        IltGraphic graphic = this.getGraphic(manager);
        // Does nothing for a missing or invisible graphic; otherwise the station graphic and every
        // antenna graphic are removed within one batch of updates.
        if(graphic != null && graphic.getCompositeGraphic().isVisible()) {
            manager.startDelayingUpdates();

            try {
                super.removeGraphic(manager);
                this.containment.removeAllChildGraphics(manager);
            } finally {
                manager.endDelayingUpdates();
            }

        }
    }

    /**
     * Installs the antenna model and a fresh Recursion guard; setCenterPoint casts and uses that
     * guard, so it must be present before any positioning.
     */
    public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic) {
        super.initializeCreatedGraphic(manager, graphic);
        IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
        compositeGraphic.setGraphicSetting(IltBTSBase.Antennas, this.containment.getDetailObjects());
        compositeGraphic.setGraphicSetting(IltBTSBase.InPositionning, new IltBTS.Recursion());
    }

    void updateVisibility(IltGraphicManager manager, IltGraphic graphic, boolean wasVisible, boolean visible) {
        super.updateVisibility(manager, graphic, wasVisible, visible);
        // Antenna visibility is touched only when the visibility really changes and a manager is
        // given.
        if(manager != null && wasVisible != visible) {
            this.containment.setChildrenVisibility(manager, visible);
        }

    }

    /**
     * After the superclass clears settings, the antenna model and a new guard are put back, so
     * setCenterPoint still finds its guard.
     */
    void removeGraphicSettings(IltGraphicManager manager, IltGraphic graphic) {
        super.removeGraphicSettings(manager, graphic);
        IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
        compositeGraphic.setGraphicSetting(IltBTSBase.Antennas, this.containment.getDetailObjects());
        compositeGraphic.setGraphicSetting(IltBTSBase.InPositionning, new IltBTS.Recursion());
    }

    /**
     * Lazily creates the shared getter on the first call; later calls return the same instance.
     */
    public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
        if(_NameAttachmentGetter == null) {
            _NameAttachmentGetter = CreateNameAttachmentGetter(null, 3, true);
        }

        return _NameAttachmentGetter;
    }

    /**
     * Writes a format byte of 1 and then only the detail model; no default field serialization is
     * done for this class.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeByte(1);
        stream.writeObject(this.getDetailObjects());
    }

    /**
     * Any format byte other than 1 is rejected. The containment is rebuilt before the model is
     * restored, because setDetailObjects forwards to it.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        byte version = stream.readByte();
        if(version != 1) {
            throw new IlInvalidSerialVersionException(this, version);
        } else {
            this.containment = new IltBTSContainment(this, this.getGraphic());
            this.setDetailObjects((IltChildrenModel)stream.readObject());
        }
    }

    /**
     * Adds nothing to the superclass copy.
     */
    protected void copyFrom(IltBTS bts) {
        super.copyFrom(bts);
    }

    /**
     * The copy is built through the identifier constructor, so it starts with a Standard type and
     * an empty antenna model before the superclass state is copied in.
     */
    public IltObject cloneForRendering() {
        IltBTS bts = new IltBTS(this.getIdentifier());
        bts.copyFrom(this);
        return bts;
    }

    /**
     * Each time the controller asks, the symbolic and logical attacher infos are configured by
     * fresh configurator instances.
     */
    public static void InitAttacherConfigurationStrategy() {
        IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
            public void configure(IltAttacherInfoController controller) {
                IltAttacherInfo symbolicInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                (new IltBTS.SymbolicAttacherConfigurator()).configure(symbolicInfo);
                IltAttacherInfo logicalInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                (new IltBTS.LogicalAttacherConfigurator()).configure(logicalInfo);
            }
        };
        metainfo.setAttacherConfig(strategy);
    }

    /**
     * Lazily builds one mapper shared by all stations; InitObjectSystem binds it to the name
     * attribute.
     */
    public static IltAttributeMapper GetLabelAttributeMapper() {
        if(labelAttributeMapper == null) {
            labelAttributeMapper = new IltAttributeMapper() {
                public void mapAttribute(IltObject object, IltCompositeGraphic graphic, IlpAttribute attribute, java.lang.Object value) {
                    java.lang.String label = (java.lang.String)value;
                    IlpAbstractStyle legend = graphic.getLegend();
                    IltGraphicRepresentationStyle representationStyle = graphic.getGraphicRepresentationStyle();
                    // A label is added only when the value is non-null, the legend shows labels,
                    // and the representation is not Symbolic.
                    if(label != null && legend.getBoolean(IltObject.LabelVisible) && representationStyle != IltGraphicRepresentationStyle.Symbolic) {
                        IlpFontKey fontKey = IltObject.LabelFont;
                        IlpBooleanKey antialiasingKey = IltObject.LabelAntialiasing;
                        // Both values default to 2. Logical uses 8 for the position, Tiny reads
                        // the position from the legend, and any other style keeps the defaults.
                        int alignment = 2;
                        int position = 2;
                        if(representationStyle == IltGraphicRepresentationStyle.Logical) {
                            fontKey = IltObject.LogicalLabelFont;
                            antialiasingKey = IltObject.LogicalLabelAntialiasing;
                            position = 8;
                        } else if(representationStyle == IltGraphicRepresentationStyle.Tiny) {
                            fontKey = IltObject.TinyLabelFont;
                            antialiasingKey = IltObject.TinyLabelAntialiasing;
                            position = legend.getInteger(IltObject.LabelPosition);
                        }

                        boolean zoomable = legend.getBoolean(IltObject.LabelZoomable);
                        legend.getColor(IltObject.LabelBorderColor);
                        // The decoration is attached at the Name position using the chosen font
                        // and antialiasing keys; the border color is set separately before it is
                        // applied to the graphic.
                        IltLabelDecorationAdder adder = new IltLabelDecorationAdder(attribute, IltGraphicElementName.Name, IltObject.DecorationPosition.Name, label, zoomable, alignment, false, position, IltObject.LabelForegroundColor, IltObject.LabelBackgroundColor, fontKey, antialiasingKey);
                        adder.setBorderColor(IltObject.LabelBorderColor);
                        adder.apply(graphic);
                    }

                }
            };
        }

        return labelAttributeMapper;
    }

    /**
     * Registers Standard as the default type and routes changes of the name attribute through the
     * label mapper.
     */
    public static void InitObjectSystem() {
        metainfo.addAttribute(TypeAttribute, IltBTS.Type.Standard);
        ((IltObjectSystemMapper)metainfo.getObjectSystem().getMapper()).add(IltObject.NameAttribute, GetLabelAttributeMapper());
    }

    public static void InitStyle() {
        // The literals array alternates keys and values; it also sets in-place network expansion
        // for the class.
        IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiterals(new java.lang.Object[]{Rotation, new Integer(0), PowerMaxValue, new Integer(0), AntennaRadius, new Integer(100), BeamWidthRadius, new Integer(100), AntennaVisible, new Boolean(true), BeamWidthVisible, new Boolean(true), AntennaAntialiasing, new Boolean(true), BeamWidthBorderVisible, new Boolean(true), BTSEquipmentRadius, new Integer(10), IlpObject.NetworkExpansion, IlpObject.ExpansionType.IN_PLACE});
        // Gives the type attribute its caption and tooltip, and hides it.
        IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(TypeAttribute);
        style.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
        style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
        style.setValue(IlpAttribute.Visible, Boolean.FALSE);
    }

    /**
     * A per-graphic flag used by setCenterPoint; it holds only a plain boolean with no
     * synchronization.
     */
    private static class Recursion {
        private boolean active = false;

        void start() {
            this.active = true;
        }

        void end() {
            this.active = false;
        }

        boolean isActive() {
            return this.active;
        }
    }

    /**
     * In logical representation, the name, system window and container status decorations are
     * attached in that order.
     */
    public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
        public void configure(IltAttacherInfo info) {
            IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();
            info.setAttachStrategy(strategy);
            strategy.add(IltObject.DecorationPosition.Name);
            strategy.add(IltObject.DecorationPosition.SystemWindow);
            strategy.add(IltObject.DecorationPosition.ContainerStatus);
        }
    }

    /**
     * In symbolic representation, only the name and container status are attached, each with its
     * own position mapper.
     */
    public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {
        public void configure(IltAttacherInfo info) {
            IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();
            info.setAttachStrategy(strategy);
            strategy.add(IltObject.DecorationPosition.Name);
            strategy.add(IltObject.DecorationPosition.ContainerStatus);
            IltPositionSystemMapper positionSystemMapper = info.getPositionSystemMapper();
            positionSystemMapper.add(IltObject.DecorationPosition.Name, this.configureName());
            positionSystemMapper.add(IltObject.DecorationPosition.ContainerStatus, this.configureContainerStatus());
        }

        /**
         * The name decoration is placed by the shared station name getter whenever the name
         * predicate holds.
         */
        protected IltDefaultPositionMapper configureName() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping mapping = new IltMapping(IltObject.GetNamePredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name, IltBTS.GetNameAttachmentGetter()));
            mapper.add(mapping);
            return mapper;
        }

        /**
         * Extends the superclass mapper with one more mapping. The container status is anchored
         * bottom-left to the base's top-right, offset by 4 on the y axis.
         */
        protected IltDefaultPositionMapper configureContainerStatus() {
            IltDefaultPositionMapper mapper = super.configureContainerStatus();
            IltMapping mapping = new IltMapping(IltObject.GetContainerStatusPredicate());
            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.ContainerStatus, new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.TopRight, new IlvPoint(0.0F, 4.0F))));
            mapper.add(mapping);
            return mapper;
        }
    }

    /**
     * Enum of station types; each instance registers itself with the enum info when constructed.
     */
    public static class Type extends IltEnum {
        public static IltEnumInfo metainfo;
        public static IltBTS.Type Standard;
        static final long serialVersionUID = 2200807205242569518L;

        public Type(java.lang.String name) {
            this.setName(name);
            metainfo.addElement(this);
        }

        /**
         * Writes only a format byte of 1; readObject rejects any other value.
         */
        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.writeByte(1);
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            byte version = stream.readByte();
            if(version != 1) {
                throw new IltInvalidSerialVersionException(this, version);
            }
        }

        static {
            Trace.BeginInit(IltBTS.Type.class);
            // Must be created before Standard, because the Type constructor adds each new instance
            // to it.
            metainfo = new IltEnumInfo(IltBTS.Type.class, false);
            Standard = new IltBTS.Type("IltBTS.Type.Standard");
            Trace.EndInit(IltBTS.Type.class);
        }
    }
}
