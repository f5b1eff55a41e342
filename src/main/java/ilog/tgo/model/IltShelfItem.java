package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.graphic.IltAbstractShelfBase;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicSettings;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.attribute.IltAttribute;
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
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The IltShelfItem class is the base class of all shelf items.
 */
public abstract class IltShelfItem 
    extends IltObject
{
    /**
     * The metainfo attribute belong to the behavior system of
     * TeleProvisioning Graphics.
     */
    public static IltObjectInfo metainfo;

    /**
     * The Type attribute defines the value for the <B>type</B>
     * attribute of the object.
     */
    public static IltAttribute TypeAttribute;

    /**
     * The Direction attribute define the value for the direction
     * attribute of the object : use style property for the graphic representation
     */
    public static IltAttribute DirectionAttribute;

    // the container of this shelf item (usually either a cardcarrier 
    // for a  card, or a card for a slot)
    private IltShelfItemContainer container = null;

    static  final long serialVersionUID = -8909312509707264449L;

    static String labelPositionKey;
    static String labelOffsetKey;

    /**
     * The IntegerKey <B>StateIconsStackingDirection</B> is used to
     * set the stacking direction of state icons.
     */
    public static IlpIntegerKey StateIconsStackingDirection;

    /**
     * The BooleanKey <B>VerticalLabelStacksGlyph</B> is used to tell if the
     * label slot of a card is stacked on the glyph slot when the name is vertical.
     */
    public static IlpBooleanKey VerticalLabelStacksGlyphs;

    /**
     * The name of an object can be displayed vertically to the right or
     * to the left of the object. This value defines the offset used in this case.
     */
    public static float VerticalLabelOffset;

    /**
     * The offset used to put the alarm count on the card
     */
    public static float AlarmCountOffset;

    private static IlAVector typeMapping;
    private static IlAVector typeTinyMapping;

    /**
     * IltShelfItem Type class: it is an enumeration, which comes
     * with behaviors (through the mapping mechanism), so it cannot
     * simply be a plain java class.
     *
     */
    public static abstract class Type
        extends IltEnum
    {
        /**
         * The metainfo used by TeleProvisioning Graphics to
         * realize reflection.
         */
        public static IltEnumInfo metainfo;

        static final long serialVersionUID = -4947216115058444962L;

        /**
         * Creates a new Type with the specified name.
         */
        public Type(String name) {
            // Each new Type is registered in Type.metainfo, which the nested class's static block
            // has created by then.
            super();
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Only the version byte 1 is written, and readObject accepts no other value.
         */
        private void writeObject(ObjectOutputStream stream)
            throws IOException
        {
            stream.writeByte(1);
        }

        private void readObject(ObjectInputStream stream)
           throws IOException,ClassNotFoundException
       {
           byte version = stream.readByte();
            switch (version) {
            case 1:
                return;
            default:
                throw new IlInvalidSerialVersionException(this, version);
            }
        }

        static {
            Trace.BeginInit(Type.class);
            metainfo = new IltEnumInfo(Type.class,false);
            Trace.EndInit(Type.class);
        }
    }
    
    /** Returns the class information for this IltShelfItem class. */
    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    /** 
     * Used internally for interoperability with the TGO Studio API. 
     * You can use this method from your Java application but you are 
     * responsible of the validity of the object request. 
     */
    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }
    
    // Constructor
    
    /**
     * Creates an empty object to be filled in later (when reading a
     * binary stream for instance).
     */
    public IltShelfItem(Object key) {
        super(key);
        // This starts true to match InitStyle, where the three keys already follow Direction. A
        // first setAutomaticDecorationsDirection call with true is therefore a no-op.
        _automaticDecorationsDirection = true;
    }

    public IltShelfItem(IlpClass clazz, Object key){
        super(clazz, key);
        _automaticDecorationsDirection = true;
    }

    /**
     * Creates a new IltShelfItem with the specified IltObjectState.
     */
    public IltShelfItem(IltObjectState state) {
        this(state, null);
    }

    /**
     * Creates a new IltShelfItem with the specified IltObjectState
     * and name.
     */
    public IltShelfItem(IltObjectState state, String name) {
        super(state, name);
        _automaticDecorationsDirection = true;
    }

    /**
     * Creates a new IltShelfItem with the specified type, IltObjectState
     * and name.
     */
    public IltShelfItem(Type type, IltObjectState state, String name) {
        // The type is kept in TypeAttribute rather than in a field, the same place readObject
        // format 2 restores it to.
        super(state, name);
        _automaticDecorationsDirection = true;
        getObjectAttribute()
            .setAttributeValue(TypeAttribute, type);
    }
    
    /**
     * Sets a shelf item specific property in this shelf item.
     *
     * <p>
     * Supported properties for this class and its subclasses are:
     * <ul>
     * <li>{@link IltShelfItem#labelPositionKey}</li>
     * <li>{@link IltShelfItem#labelOffsetKey}</li>
     * </ul>
     * Other properties are handled by the superclass.
     *
     * @param name The name of the property to be set.
     * @param obj The value of the property. It must be of the correct type.
     */
    public void setProperty(Object name, Object obj) {
      // name must not be null, because it is compared with equals. labelPositionKey writes
      // LabelDirection, not LabelPosition, so its value passes through CheckDirection when read
      // back with getLabelDirection.
      if (name.equals(labelPositionKey)) {
        getLegend().setValue(IltObject.LabelDirection, obj);
      } else if (name.equals(labelOffsetKey)) {
        getLegend().setValue(IltObject.LabelOffset, obj);
      } else {
        super.setProperty(name, obj);
      }
    }

    /**
     * This writes format 3: a version byte followed by the container only.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeByte(3);
        stream.writeObject(container);
    }

    /**
     * Formats 1 to 3 are read. Format 1 is the label then the container. Format 2 is a Type then
     * the container, with the type put back into TypeAttribute. Format 3 is the container only.
     * Any other version byte throws IlInvalidSerialVersionException, and the reads must follow the
     * order the fields were written.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        byte version = stream.readByte();
        switch (version) {
           case 1 : {
                setLabel((String)stream.readObject());
                container = (IltShelfItemContainer)stream.readObject();
                break;
            }
            case 2 : {
                Type type = (Type)stream.readObject();
                container = (IltShelfItemContainer)stream.readObject();
                getObjectAttribute().setAttributeValue(TypeAttribute, type);
                break;
            }
            case 3 : {
                container = (IltShelfItemContainer)stream.readObject();
                break;
            }
            default : {
                throw new IlInvalidSerialVersionException(this, version);
            }
        }
    }

    /**
     * Copies the container and the other state of the specified shelf item.
     * @param shelfItem The shelf item to copy from.
     */
    protected void copyFrom(IltShelfItem shelfItem) {
        // The source's container object is shared rather than copied, so both items report the
        // same container.
        container = shelfItem.getContainer();
        super.copyFrom(shelfItem);
    }

    /**
     * Gets the value of the container property.
     * @return <code>IltShelfItemContainer</code> The container of the shelf-item.
     */
    public IltShelfItemContainer getContainer() {
        return container;
    }

    /**
     * Restores the visibility of this graphic, unless this shelf item
     * belongs to a container.
     * @param  gm The graphic manager into which the restoration is done.
     * @param  ges The graphic settings of this element.
     */
    public void restoreVisibility(IltGraphicManager gm, IltGraphicSettings ges) {
        IltShelfItemContainer container = getContainer();
        // Items inside a container keep their current visibility; only items with no container go
        // through the superclass restore.
        if (container != null) {
            return;
        }
        super.restoreVisibility(gm, ges);
    }

    // Specific

    /**
     * Sets the container of the IltShelfItem.
     */
    void setContainer(IltShelfItemContainer itemContainer) {
        this.container = itemContainer;
    }

    /**
     * Indicates whether this is an IltShelfItemContainer.
     * IltShelfItem classes that can contain children must return true.
     * Default: return false.
     * @see IltShelfItemContainer
     */
    public boolean isShelfItemContainer() {
        return false;
    }

    // graphic

    /**
     * Indicates whether the graphic can modify its location. 
     * A graphic may not move if the object and the logical graphic 
     * are connected to a container and if they are not in multi-representation mode.
     */
    protected boolean isItemMoveable(IltGraphic graphic) {
        // With no container the graphic is never examined, so it may then be null. With a
        // container, a non-logical composite graphic blocks every move and resize that checks
        // this.
        return (container == null || graphic.getCompositeGraphic().isLogical());
    }

    /**
     * Gets the graphic attached to the outermost parent.
     * @param gm The IltGraphicManager in which the graphic is displayed
     * @return the graphic associated to the outermost parent or <code>null</code>
     */
    public IltGraphic getOutermostParentGraphic(IltGraphicManager gm) {
        // This walks up the container chain while each container is itself a shelf item, keeping
        // the last one reached. A container that is not a shelf item ends the walk and is kept as
        // the outermost. For a slot in a card in a card carrier that has no container, the
        // carrier's graphic is returned. The result is null when there is no container or the
        // outermost one is not an IltObject.
        IltGraphic parentGraphic = null;
        IltShelfItemContainer container = getContainer();
        IltShelfItemContainer parent = container;
        while (parent != null) {
           if (parent instanceof IltShelfItem ) {
               parent = ((IltShelfItem) parent).getContainer();
           } else {
               parent = null;
           }
           if (parent != null) {
               container = parent;
           }
        }
        if (container instanceof IltObject) {
           parentGraphic = ((IltObject) container).getGraphic(gm);
        }
        return parentGraphic;
    }

    /**
     * Transforms the specified position into the corresponding position that will be
     * stored in the manager.
     */
    public Object transformPosition(IltGraphicManager gm, Object position)  {
        // Null and non-IlvRect positions throw IllegalArgumentException. The rectangle is cloned
        // before the zoom transformer is applied, so the caller's rectangle stays untransformed.
        // Without a zoom transformer the same instance is returned.
        if (isValidPosition(position)) {
            IlvTransformer transformer = gm.getZoomTransformer();
            if (transformer != null) {
                IlvRect rect = (IlvRect) ((IlvRect)position).clone();
                transformer.apply(rect);
                return rect;
            }
            return position;
            
        } else {
            throw new IllegalArgumentException("Trying to set the shape of a shelf item with an invalid parameter, not an IlvRect");
        }
    }

    /**
     * Indicates whether the Object position is valid for this kind of graphic.
     * @return <code>true</code> The position is valid
     *  	  <code>false</code> Otherwise
     */
    public boolean isValidPosition(Object position) {
        return position instanceof IlvRect;
    }
    


    /**
     * Creates a IltGraphicUpdate for the position of this Object
     */
	public IltGraphicUpdate createPositionUpdate(Object position, Object positionInManager) {
		// Rect receives position and ShapeInManager receives positionInManager, the same pair
		// setShape and updateShapeGraphicSettingInManager store.
		return new IltShapeGraphicSettingSetter(IltAbstractShelfBase.Rect,
												position,
												IltBaseElement.ShapeInManager,
												positionInManager);
    }

    /**
     * Indicates whether this item uses the default shape in the specified manager.
     */
    public boolean usingDefaultShape(IltGraphicManager gm) {
        IltGraphic graphic = getGraphic(gm);
        // An item with no graphic in gm counts as using the default shape.
        if (graphic != null) {
           IlvRect rect = getShape(gm);
           return (IltAbstractShelfBase.Rect.defaultValue(graphic.getCompositeGraphic()).equals(rect));
        }
        return true;
    }

    /**
     *
     * Updates the IltAbstractShelfBase.Rect graphic setting and the value of the position
     * in the manager of this IltShelfItem, according to the specified graphic and position.
     *
     * If the specified position is <code>null</code>, the graphic setting value is used instead.
     *
     *
     * The value of the IltBaseElement.ShapeInManager graphic setting is set to the
     * specified position and is transformed if the zoomTransformer of the graphic manager
     * is not null.
     *
     * The shape of the graphic and the position are only set if the shelfitem is displayed
     * in the manager.
     */
	public void updateShapeGraphicSettingInManager(IltGraphicManager gm, IltGraphic graphic,
												   Object position, IlpPositionSource positionSource) {
		// The label layout proxy is removed even when the item is not nearly visible; only the
		// shape update is skipped then.
		removeLabelLayoutProxyInManager(gm);
		if (isNearlyVisible(gm, graphic)) {
			if (position == null) {
				// With a null position, the Rect setting already on the graphic is used, so it
				// must be an IlvRect or transformPosition throws.
				position = graphic.getCompositeGraphic().getGraphicSetting(IltAbstractShelfBase.Rect);
			}
			setShapeInManagerGraphicSetting(graphic, transformPosition(gm,position), positionSource);
		}
	}

    /**
     * Returns the rectangle defining the shape of this item for
     * the specified graphic manager.
     */
    public IlvRect getShape(IltGraphicManager gm) {
        return getShape(gm, getGraphicNotNull(gm));
    }

    /**
     * Returns the rectangle defining the shape of this item for
     * the specified graphic in the specified graphic manager.
     */
    protected IlvRect getShape(IltGraphicManager gm, IltGraphic gpx) {
        return (IlvRect)getGraphicSetting(gm, gpx, IltAbstractShelfBase.Rect);
    }

    /**
     * Sets the shape of this item in the specified graphic manager.
     */
    public void setShape(IltGraphicManager gm, IlvRect shape) {
        setShape(gm, shape, null);
    }


    /**
     * Sets the shape of this shelf item in the specified manager.
     * This method also updates the graphic bounding box and the position of the graphic corresponding to the manager.
     * @param gm The IltGraphicManager into which the graphic is displayed
     * @param shape The shape of the shelf item. The item may be resized and repositioned
     *              to fit a new area in the card carrier or the card
     */
    public void setShape(IltGraphicManager gm, IlvRect shape, IlpPositionSource positionSource)  {
        // Nothing happens, and no error is raised, when the item is not moveable.
        IltGraphic graphic = getGraphicNotNull(gm);
        if (isItemMoveable(graphic)) {
            setShape(gm, graphic, shape, positionSource);
        }
    }


    /**
     * Sets the shape of this shelf item in the specified graphic.
     * This method also updates the graphic bounding box and the position
     * of the base graphic corresponding to the manager.
     *
     * @param gm the IltGraphicManager into which the graphic is displayed.
     * @param graphic the graphic for which the shape has to be set.
     * @param shape the shape of the shelf item. The item may be resized and
     *              repositioned to fit a new area in the card carrier or the card.
     */
    public void setShape(IltGraphicManager gm, IltGraphic graphic,
                         IlvRect shape, IlpPositionSource positionSource) {
        // Rect is stored first, then the in-manager shape is derived from the same rectangle.
        // computeGraphic runs only after both are stored.
        setShapeGraphicSetting(graphic, shape);
        updateShapeGraphicSettingInManager(gm, graphic, shape, positionSource);
        computeGraphic(gm, graphic);
    }

    /**
     * Gets the bounding rectangle of this shelf item in
     * the specified graphic in the specified graphic manager.
     */
    protected IlvRect getShapeInManager(IltGraphicManager gm, IltGraphic gpx) {
        return (IlvRect)getGraphicSetting(gm, gpx,
                                          IltBaseElement.ShapeInManager);
    }

    protected IlvPoint getCenterPoint(IltGraphicManager gm, IltGraphic gpx) {
        // Example: a shape at (10, 20) sized 30 by 40 has its center at (25, 40).
        Rectangle2D.Float rect = IltShelfItem.this.getShape(gm, gpx);
        return new IlvPoint(rect.x + .5f*rect.width, rect.y + .5f*rect.height);
    }

    /**
     * Moves the shape of this item so that its center is the specified point.
     */
    public void setCenterPoint(IltGraphicManager gm, IltGraphic gpx, IlvPoint center, IlpPositionSource positionSource) {
        if (isItemMoveable(gpx)) {
            IlvRect rect = IltShelfItem.this.getShape(gm, gpx);
            Point2D.Float currentCenter = new IlvPoint(rect.x + .5f*rect.width, rect.y + .5f*rect.height);
            // The shape is translated by the new center minus the current center. Example: shape
            // (10, 20, 30, 40) moved to center (0, 0) translates by (-25, -40) to (-15, -20, 30,
            // 40).
            IlvPoint translation = new IlvPoint(center.x - currentCenter.x,
                                                center.y - currentCenter.y);
            IlvTransformer transformer = new IlvTransformer(translation);
            // The shape is cloned so the stored Rect setting is not changed in place before
            // setShape writes the new value.
            rect = (IlvRect) rect.clone();
            transformer.apply(rect);
            setShape(gm, gpx, rect, positionSource);
        }
    }

    /**
     * Applies the specified transformer to the shape of this item.
     */
    public void applyTransform(IltGraphicManager gm,
                               IltGraphic gpx,
                               IlvTransformer transformer,
			       IlpPositionSource positionSource) {
        if (isItemMoveable(gpx)) {
            // As above, the transformer is applied to a copy of the stored shape, not to the
            // setting itself.
            IlvRect rect = (IlvRect) IltShelfItem.this.getShape(gm, gpx).clone();
            transformer.apply(rect);
            setShape(gm, gpx, rect, positionSource);
        }
    }

    /**
     * Sets the value of the Rect shape graphic setting for the specified graphic. 
     * You may need to override this method when creating custom graphic. 
     */
    public void setShapeGraphicSetting(IltGraphic graphic, Object oldValue) {
	    graphic.getCompositeGraphic().setGraphicSetting(IltAbstractShelfBase.Rect, oldValue);
    }

    /**
     * Sets the value of the ShapeInManager graphic setting for the specified graphic. 
     * You may need to override this method when creating custom graphic. 
     *
     */
    public void setShapeInManagerGraphicSetting(IltGraphic graphic, Object oldValue, IlpPositionSource positionSource) {
	    // oldValue is the value being stored. noteShapeChanged is called after the setting is
	    // stored, with the same value and source.
	    graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, oldValue);
	    graphic.getCompositeGraphic().noteShapeChanged(oldValue, positionSource);
    }

    /**
     * @see IltBaseElement#getBaseRectangle
     */
    public IlvRect getBaseRectangle(IltGraphicManager gm) {
        return getShape(gm, getGraphicNotNull(gm));
    }

    /**
     * @see IltBaseElement#setBaseRectangle
     */
    public void setBaseRectangle(IltGraphicManager gm, IlvRect rect) {
        IltGraphic graphic = getGraphicNotNull(gm);
        if (isItemMoveable(graphic)) {
            // The position source passed on is IlpPositionSource.LAYOUT.
            setShape(gm, graphic, rect, IlpPositionSource.LAYOUT);
        }
    }

    /**
     * Returns the default shape value for an object of this class.
     * The default value must be an instance of one of the classes described by the
     * <code>getShape</code>, <code>setShape</code>, <code>getGraphicSetting</code>
     * and <code>setGraphicSetting</code> methods. The default value must be the
     * same as the default initial shape used when creating a new
     * graphic object.
     */
    public Object defaultShape() {
        return new IlpShelfItemPosition(0,0,1.0f,1.0f);
    }

    /**
     * Indicates whether the specified value is a valid label direction.
     * Valid values are 1, 2, 4 and 8.
     * @see #setLabelDirection
     **/
    public static boolean CheckDirection(int direction) {
      // Exactly 1, 2, 4 and 8 are accepted. 0, 16 and sums such as 3 are rejected.
      switch (direction) {
        case 1:
        case 2:
        case 4:
        case 8: {    
          return true;
        }
       default : {    
          return false;
        }	
      }	
    }        

    /**
     * By default, the label of a shelf item is placed according to the
     * direction of the item.
     */
    public int getDefaultLabelPosition(IltGraphic gpx) {
        // 16 fails CheckDirection; the name attachment getter handles it as the inside-the-item
        // placement.
        return 16;
    }

    /**
     * Gets the current value of the position label.
     * @see #getLabelDirection()
     */
    public int getLabelPosition() {
        return getLabelDirection();
    }

    /**
     * Gets the current value of the position label in the specified manager.
     * @see #getLabelDirection(IltGraphicManager)
     */
    public int getLabelPosition(IltGraphicManager gm) {
        return getLabelDirection(gm);
    }

    /**
     * Sets the position of this label.
     * @see #getLabelDirection
     */
    public void setLabelPosition(int position) throws IltSlotInvalidPositionException {
        setLabelDirection(position);
    }

    /**
     * Sets the position of the label for this object in the specified graphic manager.
     * @see #getLabelDirection
     */
    public void setLabelPosition(IltGraphicManager gm, int position) throws IltSlotInvalidPositionException {
        setLabelDirection(gm, position);
    }

    /**
     * Resets the label position to the default value.
     * @see #getLabelDirection
     */
    public void resetLabelPosition() {
        resetLabelDirection();
    }

    /**
     * Resets the label position to the default value for the specified graphic in the specified manager.
     * @see #getLabelDirection
     */
    public void resetLabelPosition(IltGraphicManager gm) {
        resetLabelDirection(gm);
    }

    /**
     * Gets the current value of the position label for this graphic:
     * one of 1, 2, 4 or 8.
     * Default : 4.
     * @see #CheckDirection
     */
    public int getLabelDirection() {
        int labelDirection = getLegend().getInteger(IltObject.LabelDirection);
        // A stored value that fails CheckDirection, including an unset 0, reads back as 4.
        return CheckDirection(labelDirection) ? labelDirection : 4;
    }

    /**
     * Gets the current value of the position label for the specified graphic in the specified manager.
     * @see #getLabelDirection
     */
    public int getLabelDirection(IltGraphicManager gm) {
      return getLabelDirection(getGraphicNotNull(gm));
    }
    
    /**
     * Gets the current value of the position label for the specified graphic.
     * @see #getLabelDirection
     */
    public int getLabelDirection(IltGraphic gpx) {
        int labelDirection = gpx.getLegend().getInteger(IltObject.LabelDirection);
        return CheckDirection(labelDirection) ? labelDirection : 4;
    }
    
    /**
     * Sets the position of this label.
     * You should avoid setting your label inside the icon, as the result may
     * not be quite as readable.
     * Valid values are 1, 2, 4 and 8.
     * @see #CheckDirection
     */
    public void setLabelDirection(int direction) throws IltSlotInvalidPositionException {
        // An invalid direction throws before the legend is touched.
        if (CheckDirection(direction)) {
          getLegend().setInteger(IltObject.LabelDirection, direction);
        } else {
          throw new IltSlotInvalidPositionException();
        }	
    }

    /**
     * Sets the position of the label for this object in the specified graphic manager.
     * You should avoid setting your label inside the icon, as the result may
     * not be quite as readable.
     * Valid values are 1, 2, 4 and 8.
     * @see #CheckDirection
     */
    public void setLabelDirection(IltGraphicManager gm, int direction) throws IltSlotInvalidPositionException {
        if (CheckDirection(direction)) {
          IltGraphic gpx = getGraphicNotNull(gm);
          gpx.getLegend().setInteger(IltObject.LabelDirection, direction);
        } else {
          throw new IltSlotInvalidPositionException();
        }	
    }

    /**
     * Resets the position of this label.
     */
    public void resetLabelDirection() {
        getLegend().resetToDefaultValue(IltObject.LabelDirection);
    }
    
    /**
     * Resets the position of the label for this object in the specified graphic manager.
     */
    public void resetLabelDirection(IltGraphicManager gm) {
        getGraphicNotNull(gm).getLegend().resetToDefaultValue(IltObject.LabelDirection);
    }

    /**
     * When b is true, AlarmBalloonPosition, LabelDirection and StateIconsStackingDirection follow
     * the Direction value of the same style. When b is false, their remote providers are removed,
     * so each key uses its own value. Calling with the current setting returns at once and touches
     * no style. The style comes from the context's style manager when there is one, otherwise from
     * the legend.
     */
    public void setAutomaticDecorationsDirection(IlpContext context, boolean b) {
        if (_automaticDecorationsDirection == b) {
            return;
        }
        _automaticDecorationsDirection = b;
        IlpStyle style = null;
        if (context != null) {
            IlpStyleManager styleManager = context.getStyleManager();
            if (styleManager != null) {
                style = styleManager.getStyle(this);
            }
        }
        if (style == null) {
            style = getLegend();
        }
        // The three provider changes are bracketed by start and end, so they are made as one batch
        // of style changes.
        style.startChangingStyleValues();
        if (b) {            
            style.setValueProvider(AlarmBalloonPosition,
                                   new IlpRemoteStyleValueProvider(Direction, style),
                                   false);
            style.setValueProvider(LabelDirection,
                                   new IlpRemoteStyleValueProvider(Direction, style),
                                   false);
            style.setValueProvider(StateIconsStackingDirection,
                                   new IlpRemoteStyleValueProvider(Direction, style),
                                   false);
        } else {
            style.setValueProvider(AlarmBalloonPosition,
                                   null,
                                   false);
            style.setValueProvider(LabelDirection,
                                   null,
                                   false);
            style.setValueProvider(StateIconsStackingDirection,
                                   null,
                                   false);
        }
        style.endChangingStyleValues();
    }

    private static void initTypeMapping() {
        // typeMapping is assigned before the two calls below. Any _SetTypeMapping reached from
        // them then finds it non-null and stores into it instead of starting initialisation again.
        typeMapping = new IlAVector();
        IltCard.InitTypeMappings();
        IltCardCarrier.registerStandardDrawer();  
    }

    public static Object GetTypeMapping(Type type) {
        // The vector is filled lazily on first use, whether by a get or a set.
        if (typeMapping == null) {
            initTypeMapping();
        }
        return typeMapping.get(type);
    }

    protected static void _SetTypeMapping(Type type,
                                          Object object) {
        if (typeMapping == null) {
            initTypeMapping();
        }
        typeMapping.put(type, object);
    }

    private static void initTypeTinyMapping() {
        // This follows the same rule as initTypeMapping: the vector is assigned before the calls
        // below.
        typeTinyMapping = new IlAVector();
        IltCard.InitTinyTypeMappings();
        IltCardCarrier.registerStandardTinyDrawer();  
    }

    public static Object GetTypeTinyMapping(Type type) {
        if (typeTinyMapping == null) {
            initTypeTinyMapping();
        }
        return typeTinyMapping.get(type);
    }

    protected static void _SetTypeTinyMapping(Type type,
                                          Object object) {
        if (typeTinyMapping == null) {
            initTypeTinyMapping();
        }
        typeTinyMapping.put(type, object);
    }

    
    // static
    
    // Shared Attachment Getter: they are stateless

    static IltAttachmentToElementValueGetter createDirectionalAttachmentGetter(float offset) {
        // The getter keeps only the offset and reads Direction from each graphic, so one instance
        // can be shared. Direction 2, 8 and 1 anchor to the left, top and right edge; any other
        // value anchors to the bottom edge. The offset points from that edge inward: with 3.0f,
        // Direction 2 gives (3, 0) and the default gives (0, -3).
        final float _offset = offset;
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                IlpAttachmentLocation rep_loc;
                IlpAttachmentLocation base_loc;
                float x_offset;
                float y_offset;
                switch (gpx.getLegend().getInteger(Direction)) {
                default:
                    rep_loc = IlpAttachmentLocation.BottomCenter;
                    base_loc = IlpAttachmentLocation.BottomCenter;
                    x_offset = 0.0f;
                    y_offset = -_offset;
                    break;
                case 2:
                    rep_loc = IlpAttachmentLocation.LeftCenter;
                    base_loc = IlpAttachmentLocation.LeftCenter;
                    x_offset = _offset;
                    y_offset = 0.0f;
                    break;
                case 8:
                    rep_loc = IlpAttachmentLocation.TopCenter;
                    base_loc = IlpAttachmentLocation.TopCenter;
                    x_offset = 0.0f;
                    y_offset = _offset;
                    break;
                case 1:
                    rep_loc = IlpAttachmentLocation.RightCenter;
                    base_loc = IlpAttachmentLocation.RightCenter;
                    x_offset = -_offset;
                    y_offset = 0.0f;
                    break;
                }
                return new IltAttachmentToBase(rep_loc, // source
                                               base_loc, // target   
                                               new IlvPoint(x_offset, y_offset)
                                               );
            }
        };
    }    

    /**
     * This is a public field: whatever is stored here is returned as is, and the default is built
     * only while it is still null.
     */
    public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;
    
    public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
        if (_SecStateModifierAttachmentGetter == null) {
            _SecStateModifierAttachmentGetter = createDirectionalAttachmentGetter(3.0f);
        }
        return _SecStateModifierAttachmentGetter;
    }
    
    public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;

    public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
        if (_SystemWindowAttachmentGetter == null) {
            _SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                    IlpAttachmentLocation self_loc; 
                    IlpAttachmentLocation parent_loc; 
                    float x_offset, y_offset;
                    // The system window attaches to the AlarmLabel decoration, not the base. Its
                    // own edge meets the facing edge of the alarm label with a 2 pixel gap; for
                    // Direction 8 its bottom center meets the label's top center with offset (0,
                    // -2).
                    float offset = 2f;
                    switch (gpx.getLegend().getInteger(Direction)) {
                    case 8: {
                        self_loc = IlpAttachmentLocation.BottomCenter;
                        parent_loc = IlpAttachmentLocation.TopCenter;
                        x_offset = 0f;
                        y_offset = -offset;
                        break;
                    }
                    case 1: {
                        self_loc = IlpAttachmentLocation.LeftCenter;
                        parent_loc = IlpAttachmentLocation.RightCenter;
                        x_offset = offset;
                        y_offset = 0f;
                        break;
                    }
                    default: {
                        self_loc = IlpAttachmentLocation.TopCenter;
                        parent_loc = IlpAttachmentLocation.BottomCenter;
                        x_offset = 0f;
                        y_offset = offset;
                        break;
                    }
                    case 2: {
                        self_loc = IlpAttachmentLocation.RightCenter;
                        parent_loc = IlpAttachmentLocation.LeftCenter;
                        x_offset = -offset;
                        y_offset = 0f;
                        break;
                    }
                    }
                    return new IltAttachmentToElement(DecorationPosition.AlarmLabel, // parent
                                                      self_loc, // source
                                                      parent_loc, // target   
                                                      new IlvPoint(x_offset, y_offset));
                }
            };
        }
        return _SystemWindowAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter _AlarmLabelAttachmentGetter;

    public static IltAttachmentToElementValueGetter GetAlarmLabelAttachmentGetter() {
        if (_AlarmLabelAttachmentGetter == null) {
            _AlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                    IlpAttachmentLocation rep_loc; 
                    IlpAttachmentLocation base_loc; 
                    float x_offset, y_offset;
                    // AlarmCountOffset is read on every call, so changing it affects later
                    // placements without rebuilding the getter. The count sits on the edge
                    // opposite the one used by createDirectionalAttachmentGetter. Direction 8
                    // gives the bottom edge, 1 the left edge, 2 the right edge, and any other
                    // value the top edge.
                    float offset = AlarmCountOffset;
                    switch (gpx.getLegend().getInteger(Direction)) {
                    case 8: {
                        rep_loc = IlpAttachmentLocation.BottomCenter;
                        base_loc = IlpAttachmentLocation.BottomCenter;
                        x_offset = 0f;
                        y_offset = -offset;
                        break;
                    }
                    case 1: {
                        rep_loc = IlpAttachmentLocation.LeftCenter;
                        base_loc = IlpAttachmentLocation.LeftCenter;
                        x_offset = offset;
                        y_offset = 0f;
                        break;
                    }
                    default: {
                        rep_loc = IlpAttachmentLocation.TopCenter;
                        base_loc = IlpAttachmentLocation.TopCenter;
                        x_offset = 0f;
                        y_offset = offset;
                        break;
                    }
                    case 2: {
                        rep_loc = IlpAttachmentLocation.RightCenter;
                        base_loc = IlpAttachmentLocation.RightCenter;
                        x_offset = -offset;
                        y_offset = 0f;
                        break;
                    }
                    }
                    return new IltAttachmentToBase(rep_loc, // source
                                               base_loc, // target   
                                               new IlvPoint(x_offset, y_offset)
                                               );
                }
            };
        }
        return _AlarmLabelAttachmentGetter;
    }    


    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter;

    public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter() {
        if (_InStateAttachmentGetter == null) {
            _InStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                    IlpAttachmentLocation rep_loc;
                    IlpAttachmentLocation base_loc;
                    float x_offset;
                    float y_offset;
                    // InState and OutState share one edge per Direction and take its two ends,
                    // each pushed 3 inward. By default both use the bottom edge, with InState at
                    // BottomLeft and OutState at BottomRight. Direction 2 uses the left edge, 8
                    // the top edge and 1 the right edge.
                    float offset = 3.0f;
                    switch (gpx.getLegend().getInteger(Direction)) {
                    default:
                        rep_loc = IlpAttachmentLocation.BottomLeft;
                        base_loc = IlpAttachmentLocation.BottomLeft;
                        x_offset = 0.0f;
                        y_offset = -offset;
                        break;
                    case 2:
                        rep_loc = IlpAttachmentLocation.TopLeft;
                        base_loc = IlpAttachmentLocation.TopLeft;
                        x_offset = offset;
                        y_offset = 0.0f;
                        break;
                    case 8:
                        rep_loc = IlpAttachmentLocation.TopLeft;
                        base_loc = IlpAttachmentLocation.TopLeft;
                        x_offset = 0.0f;
                        y_offset = offset;
                        break;
                    case 1:
                        rep_loc = IlpAttachmentLocation.TopRight;
                        base_loc = IlpAttachmentLocation.TopRight;
                        x_offset = -offset;
                        y_offset = 0.0f;
                        break;
                    }
                    return new IltAttachmentToBase(rep_loc, // source
                                                   base_loc, // target   
                                                   new IlvPoint(x_offset, y_offset)
                                                   );
                }
            };
        }
        return _InStateAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter;

    public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter() {
        if (_OutStateAttachmentGetter == null) {
            _OutStateAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                    IlpAttachmentLocation rep_loc;
                    IlpAttachmentLocation base_loc;
                    float x_offset;
                    float y_offset;
                    // OutState takes the other end of the edge used by the InState getter, with
                    // the same offset of 3.
                    float offset = 3.0f;
                    switch (gpx.getLegend().getInteger(Direction)) {
                    default:
                        rep_loc = IlpAttachmentLocation.BottomRight;
                        base_loc = IlpAttachmentLocation.BottomRight;
                        x_offset = 0.0f;
                        y_offset = -offset;
                        break;
                    case 2:
                        rep_loc = IlpAttachmentLocation.BottomLeft;
                        base_loc = IlpAttachmentLocation.BottomLeft;
                        x_offset = offset;
                        y_offset = 0.0f;
                        break;
                    case 8:
                        rep_loc = IlpAttachmentLocation.TopRight;
                        base_loc = IlpAttachmentLocation.TopRight;
                        x_offset = 0.0f;
                        y_offset = offset;
                        break;
                    case 1:
                        rep_loc = IlpAttachmentLocation.BottomRight;
                        base_loc = IlpAttachmentLocation.BottomRight;
                        x_offset = -offset;
                        y_offset = 0.0f;
                        break;
                    }
                    return new IltAttachmentToBase(rep_loc, // source
                                                   base_loc, // target   
                                                   new IlvPoint(x_offset, y_offset)
                                                   );
                }
            };
        }
        return _OutStateAttachmentGetter;
    }

    /**
     * Creates an attachment getter for the alarm balloon.
     * The balloon is placed according to the <code>AlarmBalloonPosition</code>
     * style value of the graphic.
     * @param parent The parent of the position to which the balloon
     *               should attach. This is used when bypassing the
     *               local alarm count when present. If <code>null</code>,
     *               then the attachment is done to a position on the hosting
     *               graphic. 
     * @param direction Not used.
     * @param position_xoffset The hosting position offset along the x axis, in pixels.
     * @param position_yoffset The hosting position offset along the y axis, in pixels.
     */ 
    public static IltAttachmentToElementValueGetter CreateAlarmBalloonAttachmentGetter(final IltDecorationPosition parent,
                                                                                       final int direction,
                                                                                       final float position_xoffset,
                                                                                       final float position_yoffset) {
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                IlvPoint offset = new IlvPoint();
                IlpAttachmentLocation reploc;
                IlpAttachmentLocation baseloc;
                // Placement follows AlarmBalloonPosition, which InitStyle makes follow Direction.
                // For positions 2 and 1 the y offset is applied along x: with offsets (6, 3),
                // position 2 gives (-3, 0) at RightCenter. Any position other than 2, 1 and 8 uses
                // TopRight.
                switch (gpx.getLegend().getInteger(IltObject.AlarmBalloonPosition)) {
                default:
                    reploc = IlpAttachmentLocation.HotSpot;
                    baseloc = IlpAttachmentLocation.TopRight;
                    offset.x = -position_xoffset;
                    offset.y = position_yoffset;
                    break;
                case 2:
                    reploc = IlpAttachmentLocation.HotSpot;
                    baseloc = IlpAttachmentLocation.RightCenter;
                    offset.x = -position_yoffset;
                    offset.y = 0.0f;
                    break;
                case 1:
                    reploc = IlpAttachmentLocation.HotSpot;
                    baseloc = IlpAttachmentLocation.LeftCenter;
                    offset.x = position_yoffset;
                    offset.y = 0.0f;
                    break;
                case 8:
                    reploc = IlpAttachmentLocation.HotSpot;
                    baseloc = IlpAttachmentLocation.BottomRight;
                    offset.x = -position_xoffset;
                    offset.y = -position_yoffset;
                    break;
                }
                // A null parent attaches the balloon to the hosting graphic; otherwise it attaches
                // to the given decoration.
                if (parent == null) {
                    return new IltAttachmentToBase(reploc,
                                                   baseloc,
                                                   offset);
                } else {
                    return new IltAttachmentToElement(parent,
                                                      reploc,
                                                      baseloc,
                                                      offset);
                }
            }
        };
    }

    public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;

    public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
        if (_AlarmBalloonAttachmentGetter == null) {
            _AlarmBalloonAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
                   IltDecorationPosition parent = null;
                       float x = 6.0f;
                       float y = 3.0f;
                       // The choice is made per object and graphic. When the alarm label predicate
                       // holds, the balloon hangs off the alarm label with offsets (1, 2);
                       // otherwise it hangs off the base with (6, 3). A new getter is built on
                       // each call, so the shared instance holds no state.
                       if (GetAlarmLabelPredicate().isValid(object, gpx)) {
                           parent = DecorationPosition.AlarmLabel;
                           x = 1.0f;
                           y = 2.0f;
                       }
                       return CreateAlarmBalloonAttachmentGetter(parent, 0, x, y).get(object, gpx);
                    }
            };
        }           
        return _AlarmBalloonAttachmentGetter;
    }


    static IltAttachmentToElementValueGetter nameAttachmentGetter = null;
    public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
        if (nameAttachmentGetter == null) {
            nameAttachmentGetter = new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic gpx) {
              IltLegend legend = gpx.getLegend();
              float offset = 0;
              // A LabelPosition of 0 means unset and falls back to getDefaultLabelPosition, which
              // returns 16 here, so an unset position lands in the inside-the-item case below.
              int direction = legend.getInteger(LabelPosition);
              // LabelOffset must hold a non-null IlvPoint, because every branch below reads
              // loffset.x and loffset.y.
              IlvPoint loffset = (IlvPoint)legend.getValue(LabelOffset);
              if (direction == 0) {
                direction = object.getDefaultLabelPosition(gpx);
              }
              float x=0, y=0;
              IlpAttachmentLocation rep_loc = IlpAttachmentLocation.TopCenter;
              IlpAttachmentLocation base_loc = IlpAttachmentLocation.BottomCenter;
              switch (direction) {
              // Any value without its own case puts the label's top center on the item's bottom
              // center, so the label sits below the item. This includes 8 and unknown values.
              default : {
                x = loffset.x;
                y = offset + loffset.y;
                rep_loc = IlpAttachmentLocation.TopCenter;
                base_loc = IlpAttachmentLocation.BottomCenter;
                break;
              }
              case 4 : {
                x = loffset.x;
                y = -offset + loffset.y;
                rep_loc = IlpAttachmentLocation.BottomCenter;
                base_loc = IlpAttachmentLocation.TopCenter;
                break;
              }
              case 1 : {
                x = -offset + loffset.x;
                y = loffset.y;
                rep_loc = IlpAttachmentLocation.RightCenter;
                base_loc = IlpAttachmentLocation.LeftCenter;
                break;
              }
              case 2 : {
                x = offset + loffset.x;
                y = loffset.y;
                rep_loc = IlpAttachmentLocation.LeftCenter;
                base_loc = IlpAttachmentLocation.RightCenter;
                break;
              }
              case 9 : {
                x = loffset.x;
                y = offset + loffset.y;
                rep_loc = IlpAttachmentLocation.TopLeft;
                base_loc = IlpAttachmentLocation.BottomLeft;
                break;
              }
              case 5 : {
                x = loffset.x;
                y = -offset + loffset.y;
                rep_loc = IlpAttachmentLocation.BottomLeft;
                base_loc = IlpAttachmentLocation.TopLeft;
                break;
              }
              case 10 : {
                x = loffset.x;
                y = offset + loffset.y;
                rep_loc = IlpAttachmentLocation.TopRight;
                base_loc = IlpAttachmentLocation.BottomRight;
                break;
              }
              case 6 : {
                x = loffset.x;
                y = -offset + loffset.y;
                rep_loc = IlpAttachmentLocation.BottomRight;
                base_loc = IlpAttachmentLocation.TopRight;
                break;
              }
              // 16 is accepted here although CheckDirection rejects it, so this placement is
              // reachable through LabelPosition but never through setLabelDirection.
              case 16 : {
                // label placed inside the item, according to the item direction
                switch (legend.getInteger(Direction)) {
                default:
                  x = loffset.x;
                  // The label is shifted by VerticalLabelOffset away from the edge picked by
                  // Direction, toward the inside. With the default 35, Direction 2 gives x =
                  // loffset.x + 35 and Direction 8 gives y = loffset.y + 35.
                  y = loffset.y - VerticalLabelOffset;
                  rep_loc = IlpAttachmentLocation.BottomCenter;
                  base_loc = IlpAttachmentLocation.BottomCenter;
                  break;
                case 2:
                  x = loffset.x + VerticalLabelOffset;
                  y = loffset.y;
                  rep_loc = IlpAttachmentLocation.LeftCenter;
                  base_loc = IlpAttachmentLocation.LeftCenter;
                  break;
                case 8:
                  x = loffset.x;
                  y = loffset.y + VerticalLabelOffset;
                  rep_loc = IlpAttachmentLocation.TopCenter;
                  base_loc = IlpAttachmentLocation.TopCenter;
                  break;
                case 1:
                  x = loffset.x - VerticalLabelOffset;
                  y = loffset.y;
                  rep_loc = IlpAttachmentLocation.RightCenter;
                  base_loc = IlpAttachmentLocation.RightCenter;
                  break;
                }
                break;
              }
              }
              IlvPoint position = new IlvPoint(x, y);
              return new IltAttachmentToBase(rep_loc,   // source
                                             base_loc, // target   
                                             position);
            }
            };
    
        }
        return nameAttachmentGetter;
    }

    private static IlAVector mappedForUserList;

    /**
    * Used internally. You can override this method in your proper 
    * IltObject subclasses.
    */
    public IlAVector getMappedForUserList() {
        return mappedForUserList;
    }

    public static class LogicalAttacherConfigurator 
        extends IltObject.LogicalAttacherConfigurator
    {
        public LogicalAttacherConfigurator() {
        }
        /**
         * The logical representation registers decoration positions only. No position mappers are
         * set up, and InState and OutState are left out.
         */
        public void configure(IltAttacherInfo attacherInfo) {
            IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
            attacherInfo.setAttachStrategy(attachStrategy);
            attachStrategy.add(IltObject.DecorationPosition.Name);
            attachStrategy.add(IltObject.DecorationPosition.AlarmExtension);
            attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
            attachStrategy.add(IltObject.DecorationPosition.SecStateModifier);
            attachStrategy.add(IltObject.DecorationPosition.ContainerStatus);
            attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);
        }
    }

    public static class SymbolicAttacherConfigurator 
        extends IltObject.SymbolicAttacherConfigurator
    {
        public SymbolicAttacherConfigurator() {
        }
        public void configure(IltAttacherInfo attacherInfo) {
            IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
            attacherInfo.setAttachStrategy(attachStrategy);
            attachStrategy.add(IltObject.DecorationPosition.Name);
            attachStrategy.add(IltObject.DecorationPosition.AlarmLabel);
            attachStrategy.add(IltObject.DecorationPosition.SystemWindow);
            attachStrategy.add(IltObject.DecorationPosition.SecStateModifier);
            attachStrategy.add(IltObject.DecorationPosition.ContainerStatus);
            attachStrategy.add(IltObject.DecorationPosition.InState);
            attachStrategy.add(IltObject.DecorationPosition.OutState);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
            attachStrategy.add(IltObject.DecorationPosition.AlarmBalloon);
                       
            // Name, AlarmLabel, SecStateModifier, InState, OutState and AlarmBalloon each get a
            // mapper. SystemWindow, ContainerStatus and AlarmBalloonContents are registered above
            // but get none.
            IltPositionSystemMapper positionSystemMapper = attacherInfo.getPositionSystemMapper();
            positionSystemMapper.add(IltObject.DecorationPosition.Name,configureName());
            positionSystemMapper.add(IltObject.DecorationPosition.AlarmLabel,configureAlarmLabel());
            // no system window
            positionSystemMapper.add(IltObject.DecorationPosition.SecStateModifier,configureSecStateModifier());
            positionSystemMapper.add(IltObject.DecorationPosition.InState,configureInState());
            positionSystemMapper.add(IltObject.DecorationPosition.OutState,configureOutState());
            positionSystemMapper.add(IltObject.DecorationPosition.AlarmBalloon,configureAlarmBalloon());
        }

        protected IltDefaultPositionMapper configureName() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping propertyMapping = new IltMapping(GetNamePredicate());
            propertyMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
                                                        GetNameAttachmentGetter()));
            mapper.add(propertyMapping);
            return mapper;
        }
        
        protected IltDefaultPositionMapper configureAlarmLabel() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping propertyMapping = new IltMapping(GetAlarmLabelPredicate());
            propertyMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmLabel,
                                                        GetAlarmLabelAttachmentGetter()));
            mapper.add(propertyMapping);
            return mapper;
        }
        
        protected IltDefaultPositionMapper configureSystemWindow() {
            return super.configureSystemWindow();
        }
        
        protected IltDefaultPositionMapper configureSecStateModifier() {
            // One more mapping is added to the mapper built by the superclass, rather than
            // replacing it.
            IltDefaultPositionMapper mapper = super.configureSecStateModifier();
            
            IltMapping propertyMapping = new IltMapping(GetSecStateModifierPredicate());
            IltIntegerValueGetter directionGetter = new IltIntegerValueGetter() {
                    public int get(IltObject object, IltGraphic gpx) {
                        // StateIconsStackingDirection is read per graphic, so the stacking follows
                        // Direction while automatic decorations direction is on.
                        return gpx.getLegend().getInteger(StateIconsStackingDirection);
                   }
            };
            IltIntegerValueGetter alignmentGetter = new IltIntegerValueGetter() {
               public int get(IltObject object, IltGraphic gpx) {
                   int np = 0;
                   int direction = gpx.getLegend().getInteger(StateIconsStackingDirection);
                   // The default stacking direction 128, and also 4 and 8, give alignment 32.
                   // Every other direction, including 1 and 2, gives 64.
                   if (direction == 128 || direction == 4 || direction == 8) {
                       np = 32;
                   } else {
                       np = 64;
                   }
                   return np;
               }
            };

            IltStackerDecorationAdder da = new IltStackerDecorationAdder(IltObject.ObjectStateAttribute,
                                                                  null,
                                                                  IltObject.DecorationPosition.SecStateModifier);
            da.setContentsOrientation(directionGetter);
            da.setContentsAlignment(alignmentGetter);
                da.addPosition(IltObject.DecorationPosition.SecStateModifier);
                propertyMapping.add(da);
                mapper.add(propertyMapping);
            return mapper;
        }
        
        protected IltDefaultPositionMapper configureContainerStatus() {
            return super.configureContainerStatus();
        }
        
        protected IltDefaultPositionMapper configureInState() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping propertyMapping = new IltMapping(GetInStatePredicate());
            propertyMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
                                                        GetInStateAttachmentGetter()));
            mapper.add(propertyMapping);
            return mapper;
        }
        
        protected IltDefaultPositionMapper configureOutState() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping propertyMapping = new IltMapping(GetOutStatePredicate());
            propertyMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.OutState,
                                                        GetOutStateAttachmentGetter()));
            mapper.add(propertyMapping);
            return mapper;
        }
        
        protected IltDefaultPositionMapper configureAlarmBalloon() {
            IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
            IltMapping propertyMapping = new IltMapping(GetAlarmBalloonPredicate());
            propertyMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmBalloon,
                                                        GetAlarmBalloonAttachmentGetter()));
            mapper.add(propertyMapping);
            return mapper;
        }
    }    

    public static class Mapper
        extends IltObject.Mapper
    {
        public Mapper(String name) { 
            super(name); 
        }
        
        static {
            Trace.BeginInit(Mapper.class);
            Trace.EndInit(Mapper.class);
        }

    }

    /**
     * Installs the attacher configuration strategy of this class for the
     * symbolic and logical representations.
     * @see SymbolicAttacherConfigurator
     * @see LogicalAttacherConfigurator
     */
    public static void InitAttacherConfigurationStrategy() {
        IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
                public void configure(IltAttacherInfoController attacherInfoController) {
                    // A fresh configurator is built on each configure call, one for the symbolic
                    // attacher info and one for the logical.
                    IltAttacherInfo attacherInfo = attacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                    new SymbolicAttacherConfigurator().configure(attacherInfo);
                    IltAttacherInfo attacherInfo2 = attacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                    new LogicalAttacherConfigurator().configure(attacherInfo2);
                }
            };
        metainfo.setAttacherConfig(strategy);
    }

    public static void InitObjectSystem() {
        metainfo.getObjectSystem().addAttribute(TypeAttribute);
        metainfo.addAttribute(DirectionAttribute,IlpDirection.Top);
    }

    /**
     * Creates and defines the following styles for the specific attributes
     * IltShelfItem.TypeAttribute and IltShelfItem.DirectionAttribute
     *
     */
    public static void InitStyle() {
        IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());
        // Every key listed here must already exist; the static block creates
        // StateIconsStackingDirection and VerticalLabelStacksGlyphs before calling InitStyle.
        style.setLiterals(new Object[] {StateIconsStackingDirection, new Integer(128),
                                        VerticalLabelStacksGlyphs, Boolean.FALSE,
                                        AbbreviateBalloonAlarmCount, Boolean.FALSE,
                                        AbbreviateBaseAlarmCount, Boolean.TRUE,
                                        LabelPosition, new Integer(16)
        });
        // Direction is computed from DirectionAttribute. The three providers below make
        // AlarmBalloonPosition, LabelDirection and StateIconsStackingDirection follow it, which is
        // the state a true _automaticDecorationsDirection stands for.
        style.setValueProvider(Direction,
                               new IltDirectionValueProvider(IltShelfItem.DirectionAttribute),
                               true);
        style.setValueProvider(AlarmBalloonPosition,
                               new IlpRemoteStyleValueProvider(Direction),
                               false);
        style.setValueProvider(LabelDirection,
                               new IlpRemoteStyleValueProvider(Direction),
                               false);
        style.setValueProvider(StateIconsStackingDirection,
                               new IlpRemoteStyleValueProvider(Direction),
                               false);
        IlpStyle styleDirection = IlpStyleManagerInitializer.GetInstance().createStyle(DirectionAttribute);
        // The Type and Direction attributes are hidden, and their captions come from IltrString.
        styleDirection.setValue(IlpAttribute.Visible,Boolean.FALSE);
        styleDirection.setValue(IlpAttribute.CaptionLabelString,IltrString.Direction);
        styleDirection.setValue(IlpAttribute.CaptionToolTipString,IltrString.Direction_ToolTip);
        IlpStyle styleType = IlpStyleManagerInitializer.GetInstance().createStyle(TypeAttribute);
        styleType.setValue(IlpAttribute.Visible,Boolean.FALSE);
        styleType.setValue(IlpAttribute.CaptionLabelString,IltrString.Type);
        styleType.setValue(IlpAttribute.CaptionToolTipString,IltrString.Type_ToolTip);
    }

    static {
        Trace.BeginInit(IltShelfItem.class);

        // metainfo must exist first, because both attributes are created against it and every Init
        // call below uses it.
        metainfo = new IltObjectInfo(IltShelfItem.class,"IltShelfItem");
        TypeAttribute =
            IltAttribute.New("type",
                             Type.class,
                             metainfo);
        DirectionAttribute =
            IltAttribute.New("direction",
                             IlpDirection.class,
                             metainfo); 
        
        // setProperty compares these keys with equals, so any equal string selects these
        // properties.
        labelPositionKey = "IltShelfItemLabelPosition";
        labelOffsetKey   = "IltShelfItemLabelOffset";

        // These keys are created before InitStyle, which lists them in its literals.
        StateIconsStackingDirection = IlpIntegerKey.New("IltShelfItem.StateIconsStackingDirection", 128);

        VerticalLabelStacksGlyphs = IlpBooleanKey.New("IltShelfItem.VerticalLabelStacksGlyphs", false);
        VerticalLabelOffset = 35.0f;
        AlarmCountOffset = 3.0f;


        InitAttacherConfigurationStrategy();
        InitObjectSystem();
        InitStyle();
        metainfo.setObjectMapper(new IltShelfItem.Mapper("Mapper for all shelf items"));
        // This list is shared by all instances through getMappedForUserList.
        mappedForUserList = new IlAVector();
        mappedForUserList.put(IltObject.ForegroundColor,IltObject.MappedColor);
        mappedForUserList.put(IltObject.BackgroundColor,IltObject.MappedColor2);
        mappedForUserList.put(IltObject.BorderColor,IltObject.MappedBorderColor);
        mappedForUserList.put(IltObject.BorderColor2,IltObject.MappedBorderColor2);


        Trace.EndInit(IltShelfItem.class);
    }

}
