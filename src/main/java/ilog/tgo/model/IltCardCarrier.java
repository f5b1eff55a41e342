package ilog.tgo.model;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAbstractShelfBase;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCardCarrierBase;
import ilog.tgo.graphic.IltCardCarrierDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltShelfItemContainerBase;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.IltDirectionHandler;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * IltCardCarrier represents a carrier of cards.
 *
 */
public class IltCardCarrier extends IltShelfItem
implements IltShelfItemContainer, IltContainer
{

  final static long serialVersionUID = -985743726173839851L;

  /**
   * A type for IltCardCarriers
   */
  public static class Type extends IltShelfItem.Type {
    final static long serialVersionUID = -2106043791391687710L;

    /**
     * The meta type info object for IltCardCarrier.Type objects.
     * @see ilog.tgo.lang.IltEnumInfo
     */
    public static IltEnumInfo metainfo;

    /**
     * The standard IltCardCarrier type.
     */
    public static Type Standard;

    static {
      Trace.BeginInit(Type.class);
      // metainfo must be created before Standard, since the constructor registers every new Type
      // in it.
      metainfo = new IltEnumInfo(Type.class, false, true);
      Standard = new Type("IltCardCarrier.Type.Standard");
      Trace.EndInit(Type.class);
    }

    /**
     * Constructs a new IltCardCarrier type.
     * @param name The name.
     */
    public Type(String name) {
      super(name);
      setName(name);
      // Every Type built, including user-defined ones, is added to the enumeration.
      metainfo.addElement(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      // The version byte is the only data written; readObject accepts version 1 only.
      out.writeByte(1);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      switch (version) {
        case 1:
          return;
        default:
          throw new IlInvalidSerialVersionException(this, version);
      }
    }

  }  // end of Type

  /**
   * The meta type info object for IltCardCarrier objects.
   * @see ilog.tgo.model.IltObjectInfo
   * @see ilog.cpl.model.IlpClass
   */
  public static IltObjectInfo metainfo;

  /**
   * The default amount of space left for the bottom line.
   */
  public static int _defaultBottomSpacing;

  /**
   * The slot count attribute.
   */
  public static IltAttribute SlotCountAttribute;

  static {
    // Order matters: metainfo must exist before the attribute and the Init methods that register
    // on it, and InitStyle needs SlotCountAttribute.
    Trace.BeginInit(IltCardCarrier.class);
    metainfo = new IltObjectInfo(IltCardCarrier.class, "IltCardCarrier");
    // Instances copy this value when they are built, so a later change affects only carriers
    // created after it.
    _defaultBottomSpacing = 30;
    SlotCountAttribute = IltAttribute.New(
        "slotCount",
        Integer.class,
        metainfo);
    InitAttacherConfigurationStrategy();
    InitObjectSystem();
    InitStyle();
    Trace.EndInit(IltCardCarrier.class);
  }

  /**
   * Extracts the meta information for this class of objects.
   * @return The meta information.
   * @see ilog.tgo.model.IltObjectInfo
   * @see ilog.cpl.model.IlpClass
   */
  public static IltObjectInfo GetIlpClass() {
    return metainfo;
  }

  /**
   * The amount of space left for the bottom line.
   */
  protected int _bottomSpacing = _defaultBottomSpacing;

  /**
   * A container containing all the children and the graphics of the cardcarrier object.
   */
  private transient IltShelfItemContainerWithMultipleGraphic multiGraphic;

  /**
   * Creates an IltCardCarrier instance.
   */
  public IltCardCarrier(Object identifier) {
    super(identifier);
    // Carriers built from an identifier alone start with one slot of the standard type.
    initializeCardCarrier(Type.Standard, 1);
  }

  /**
   * Creates an IltCardCarrier instance.
   */
  public IltCardCarrier(IlpClass ic, Object identifier) {
    super(ic, identifier);
    initializeCardCarrier(Type.Standard, 1);
  }

  /**
   * Creates a new IltCardCarrier object.
   * @param slotCount The number of slots, strictly positive.
   * @param state     The secondary state.
   * @exception IltInvalidSlotCountException if the slot count is not strictly
   *  positive
   */
  public IltCardCarrier (IltObjectState state, int slotCount)
  {
    this (Type.Standard, state, slotCount);
  }

  /**
   * Creates a new IltCardCarrier object.
   * @param type      The type.
   * @param slotCount The number of slots, strictly positive.
   * @param state     The secondary state.
   * @exception IltInvalidSlotCountException if the slot count is not strictly positive
   */
  public IltCardCarrier (IltCardCarrier.Type type, IltObjectState state, int slotCount)
  {
    super(null, state, null);
    initializeCardCarrier(type, slotCount);
  }

  /**
   * Initializes the newly created object, creates the multiGraphic container and adds all the cards.
   * @param type      The type.
   * @param slotCount The number of slots, strictly positive.
   * @exception IltInvalidSlotCountException if the slot count is not strictly positive
   */
  protected void initializeCardCarrier(IltCardCarrier.Type type, int slotCount) {
    // Zero or negative counts are rejected before any state is built.
    if (slotCount <= 0) {
      throw new IltInvalidSlotCountException();
    }

    // multiGraphic must exist before setDetailObjects, getSlotCount and the other delegating
    // accessors are used.
    multiGraphic = new IltShelfItemContainerWithMultipleGraphic(
        this, getGraphic(),
        new IltSlotArray(slotCount, 1)
        );

    setDetailObjects(new IltDefaultChildrenModel());

    // you set the type of this object
    setType (type);
    // Stores the attribute through the superclass, so the override here does not route it again
    // through setSlotCount and updateSlotCount.
    super.setAttributeValue(SlotCountAttribute, new Integer(slotCount));
  }

  /**
   * The serialization procedure.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    // The version byte must stay first and the field order must match case 3 of readObject.
    out.writeByte(3); // version number
    out.writeInt(_bottomSpacing);
    out.writeObject(multiGraphic.getSlotArray());
    out.writeObject( (IltDefaultChildrenModel) getDetailObjects());
  }

  /**
   * The deserialization procedure.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    // multiGraphic is transient and never written as such, so every branch rebuilds it from the
    // stored slot array.
    byte version = in.readByte();
    switch (version) {
      // Version 3 streams hold the children model itself, which is installed as is.
      case 3:
        {
          _bottomSpacing = in.readInt();
          IltSlotArray slotArray = (IltSlotArray) in.readObject();
          multiGraphic = new IltShelfItemContainerWithMultipleGraphic(this, getGraphic(), slotArray);
          setDetailObjects((IltChildrenModel) in.readObject());
          break;
        }
      // Versions 2 and 1 hold no children model, so one is rebuilt from the slot array.
      case 2:
        {
          _bottomSpacing = in.readInt();
          IltSlotArray slotArray = (IltSlotArray) in.readObject();
          recreateChildren(slotArray);
          break;
        }
      case 1:
        {
          _bottomSpacing = in.readInt();
          IltSlotArray slotArray = (IltSlotArray) in.readObject();
          recreateChildren(slotArray);
          // Version 1 streams restore no type, so the standard type is set.
          setType(Type.Standard);
          break;
        }
      default:
        throw new IlInvalidSerialVersionException(this, version);
    }
  }

  /**
   * Updates data from the specified object.
   * @param obj The source object.
   */
  public void updateFrom(IltObject obj) {
    super.updateFrom(obj);
    // obj must be an IltCardCarrier; any other IltObject fails the cast.
    _bottomSpacing = ((IltCardCarrier)obj).getBottomSpacing();
    setGraphicSetting(IltCardCarrierBase.BottomSpacing, new Integer(_bottomSpacing));
    // Slot sizes are recomputed for every graphic only when the count changes, because each size
    // depends on the slot count.
    if (getSlotCount() != ((IltCardCarrier)obj).getSlotCount()){
    	updateSlotCount(((IltCardCarrier)obj).getSlotCount());
    	// update slot rects
        for (Enumeration e = multiGraphic.getGraphics(); e.hasMoreElements(); ) {
            IltGraphic graphic = (IltGraphic) e.nextElement();
            IlvRect rect = getBaseRectangle(graphic.getCompositeGraphic().getManagerNotNull());
            updateSlotSizes(graphic, rect);
          }
    }
    
  }

  /**
   * Copies the passed IltCardCarrier data.
   */
  protected void copyFrom(IltCardCarrier obj) {
    super.copyFrom(obj);

    // The copy gets its own slot array of the same dimensions instead of sharing the source's one.
    IltSlotArray copySlotArray = new IltSlotArray(
      obj.multiGraphic.getSlotArray().getSlotCountX(),
      obj.multiGraphic.getSlotArray().getSlotCountY());
    multiGraphic = new IltShelfItemContainerWithMultipleGraphic(this, getGraphic(), copySlotArray);
    setDetailObjects(copySlotArray.createChildrenModel());
    
    _bottomSpacing = obj._bottomSpacing;
    setGraphicSetting(IltCardCarrierBase.BottomSpacing, new Integer(_bottomSpacing));
  }

  /**
   * Creates a new IltObject that is a clone of this object for rendering purposes.
   * @return The new IltObject.
   */
  public IltObject cloneForRendering() {
    IltCardCarrier obj = new IltCardCarrier(getIdentifier());
    obj.copyFrom(this);
    return obj;
  }

  /**
   * Recreates the children, case of the deserialization
   */
  protected void recreateChildren(IltSlotArray slotArray) {
    // create the container
    IltSlotArray newSlotArray = new IltSlotArray(slotArray.getSlotCountX(), slotArray.getSlotCountY());
    // The container gets a fresh slot array of the same dimensions, while the children model is
    // built from the deserialized one.
    multiGraphic = new IltShelfItemContainerWithMultipleGraphic(this, getGraphic(), newSlotArray);

    setDetailObjects(slotArray.createChildrenModel());
  }

  // Public Accessors

  /**
   * Gets the type, overloading the generic Type attribute value.
   */
  public Type getType () {
    return (IltCardCarrier.Type)getAttributeValue(IltShelfItem.TypeAttribute);
  }

  /**
   * Sets the type, overloading the generic Type attribute value.
   */
  public void setType (IltCardCarrier.Type type) {
    setAttributeValue(IltShelfItem.TypeAttribute, type);
  }

  /**
   * Maps a specific IltCardCarrierDrawer implementation to a specific IltCardCarrier type.
   * @param type           The IltCardCarrier type to map.
   * @param factory        The IltCardCarrierDrawerFactory to map to the IltCardCarrier type.
   * @see #GetTypeMapping
   */
  public static void SetTypeMapping (IltCardCarrier.Type type,
      IltCardCarrierDrawerFactory factory)
  {
    IltShelfItem._SetTypeMapping(type, factory);
  }

  /**
   * Maps a specific IltTinyDrawer implementation to a specific IltCardCarrier type.
   * @param type           The IltCardCarrier type to map.
   * @param factory        The IltTinyDrawerFactory to map to the IltCardCarrier type.
   */
  public static void SetTypeTinyMapping (IltCardCarrier.Type type,
      IltTinyDrawerFactory factory)
  {
    IltShelfItem._SetTypeTinyMapping(type, factory);
  }

  /**
   * Sets the amount of empty space between the bottom line and the slot borders.
   * @see #getBottomSpacing
   */
  public void setBottomSpacing(int amount) {
    // Negative amounts are clamped to 0. A spacing of 0 makes all the decoration predicates of
    // this class fail.
    _bottomSpacing = (amount < 0) ? 0 : amount;
    setGraphicSetting(IltCardCarrierBase.BottomSpacing, new Integer(_bottomSpacing));
    computeGraphic();
  }
  
  /**
   * Gets the amount of empty space left between the bottom line
   * and the slot borders.
   * @see #setBottomSpacing
   */
  public int getBottomSpacing() {
    return _bottomSpacing;
  }

  /**
   * Sets the slot count.
   * @param count The new slot count.
   * @exception IltInvalidSlotCountException if the slot count is not strictly
   *  positive.
   * @see #setAttributeValue
   */
  public void setSlotCount(int count) {
    // The slot array is resized before the attribute is stored, so an invalid count leaves both
    // unchanged.
    if (count <= 0) {
      throw new IltInvalidSlotCountException();
    } else {
      updateSlotCount(count);
      super.setAttributeValue(SlotCountAttribute, new Integer(count));
    }
  }

  /**
   * Sets the slot count
   * Remove all the cards removed from the container
   */
  protected void updateSlotCount(int count) {
    int oldCount = getSlotCount();
    // An unchanged count does nothing, so neither items nor the slot array are touched.
    if (oldCount == count) return;

    // remove all the items, removed from the container
    if (count < oldCount) {
      // When shrinking, the items returned for the span starting at the new count are removed
      // before the slot array is resized.
      for (Enumeration e = getItems(count, (float)(oldCount - count)); e.hasMoreElements(); ) {
        IltShelfItem item = (IltShelfItem)e.nextElement();
        removeItem(item);
      }
    }

    //resize the container
    multiGraphic.getSlotArray().setSlotCount(count, 1);
  }


  /**
   * Indicates whether this object is a shelf item container (overloading
   * the generic isContainer method to work with the generic container).
   * @return If this is a shelf item container (overloading the generic
   * isContainer method to work with the generic container), <code>true</code>.
   */
  public boolean isShelfItemContainer() {
    return true;
  }
   
   /**
    * Update the slot sizes contained in the multigraphic container.
    * @param g The graphic.
    * @param r The rectangle containing the slots.
    */   
  private void updateSlotSizes(IltGraphic g, IlvRect r) {
    int slotCount = getSlotCount();
    int[] widths = new int[slotCount];
    int direction = g.getLegend().getInteger(IltObject.Direction);
    // Directions 4 and 8 lay the slots along the height; every other value lays them along the
    // width.
    boolean vertical = (direction == 4) || (direction == 8);
    float iRest = (vertical) ? r.height : r.width;
    int iTotal = 0;
    float iOther = (vertical) ? r.width : r.height;
    // The bottom spacing is taken off the slot axis first. Example, horizontal, width 100, spacing
    // 30, 3 slots: 70 is left, slot 2 gets (int)(70/3)=23, slot 1 gets (int)(47/2)=23, and slot 0
    // gets 100-30-46=24, so the widths always add up to the length minus the spacing.
    iRest -= _bottomSpacing;
    if (slotCount > 1) {
      for (int i = (slotCount - 1); i > 0; i--) {
        widths[i] = (int)(iRest / (float)(i + 1));
        iRest -= widths[i];
        iTotal += widths[i];
      }
      // Slot 0 is computed from the full length rather than from iRest, so any truncation
      // remainder lands in slot 0.
      widths[0] = (int)((vertical) ? r.height : r.width) - _bottomSpacing - iTotal;
    } else {
      widths[0] = (int)(iRest);
    }
    IltSlotSizes slotSizes =
      multiGraphic.getSlotSizes(g.getCompositeGraphic());
    
    // A graphic without slot sizes yet gets a new holder, which is then stored in the container.
    if (slotSizes == null) slotSizes = new IltSlotSizes();
    // A carrier has one row, so the cross-axis size is a single value: the full width or height of
    // the rectangle.
    slotSizes.setSlotSizes (widths, new int[] {(int)iOther});
    multiGraphic.setSlotSizes (g.getCompositeGraphic(),slotSizes);
  }

  /**
   * Sets the shape specifically for a certain representation.
   */
  public void setShapeGraphicSetting(IltGraphic g, Object shape) {
    g.getCompositeGraphic().setGraphicSetting(IltAbstractShelfBase.Rect, shape);
    updateSlotSizes(g, (IlvRect)shape);
  }

  /**
   * Sets the shape in a specific manager.
   */
  public void setShapeInManager(IltGraphicManager m, IltGraphic g, IlvRect r)
  {
    setShapeGraphicSetting(g,r);
    computeGraphic(m, g);
  }

  /**
   * Creates a graphic for a specific manager.
   */
  public void createGraphic(IltGraphicManager m) {
    // first create the base object and base rectangle
    super.createGraphic(m);
    // then the container graphic
    multiGraphic.initGraphics(m);
  }

  /**
   * Computes this object's graphic for a specific manager.
   */
  public void computeGraphic(IltGraphicManager m, IlvRect baseRect) {
    super.computeGraphic(m, baseRect);
  }
  
  /**
   * Creates the graphic update that applies the new rectangle.
   */
  public IltGraphicUpdate createPositionUpdate(Object rectangle,
                                               Object animation) {
     // The animation argument is not used, and rectangle must be an IlvRect.
     return new RectangleGraphicSettingSetter((IlvRect)rectangle);
  }
  
   /**
    * Handles framework calls for recreating a part of the graphic.
    * @param m The graphicManager targeted by the update.
    * @param g The graphic targeted by the update.
    * @param up The update to be performed.
    */
   void computeGraphicNow(IltGraphicManager m, IltGraphic g, IltGraphicUpdate up) {
      if (g != null) {
         // Graphics whose legend flags have IN_COMPUTE_GRAPHIC set are left untouched.
         if ((g.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) != 0) {
            return;
         }
      }
      // Updates are delayed for the whole rebuild, and the finally block ends the delay even if a
      // step throws.
      m.startDelayingUpdates();
      try {
         boolean done = false;
         // Without an explicit update, an item held in a container takes its rectangle from the
         // container.
         if (up == null) {
            IltShelfItemContainer container = getContainer();
            if (container != null && g != null) {
               IlvRect rect = container.getItemRect(m, this);
               if (rect != null) {
                  up = new RectangleGraphicSettingSetter(rect);
                  super.computeGraphicNow(m, g, up);
                  done = true;
               }
            }
         }
         // Falls back to the plain superclass update when no container rectangle was used.
         if (!done) {
            super.computeGraphicNow(m, g, up);
         }
         if (g == null) g = getGraphic(m);
         // The container graphic is rebuilt after the object's own graphic.
         if (g != null && m != null) {
            multiGraphic.initGraphics(m);
         }
      } finally {
         m.endDelayingUpdates();
      }
   }


  /**
   * Ensures the correct slot sizes for the specified graphic.
   */
  void doComputeGraphic(IltGraphicManager m, IltGraphic g)
  {
    // check if the slotsizes exist for this graphic
    IltSlotSizes slotSizes =
      multiGraphic.getSlotSizes(g.getCompositeGraphic());
    // Slot sizes missing in either direction are rebuilt from the current base rectangle before
    // the superclass step runs.
    if (slotSizes == null ||
      slotSizes.getSlotXSizes() == null ||
      slotSizes.getSlotYSizes() == null ) {
      IlvRect _rect = (IlvRect)
        g.getCompositeGraphic().getGraphicSetting(IltAbstractShelfBase.Rect);
      updateSlotSizes(g, _rect);
    }

    super.doComputeGraphic(m, g);
  }

  /**
   * Removes the graphic.
   */
  public void removeGraphic(IltGraphicManager m) {
    IltGraphic g = getGraphic(m);
    // Only a graphic that exists and is visible is removed, and it is removed before the container
    // part.
    if(g !=null && g.getCompositeGraphic().isVisible()) {
      m.startDelayingUpdates();
      try {
        // remove this object's graphic
        super.removeGraphic(m);
        // then remove the container
        multiGraphic.removeAllChildGraphics(m);

      } finally {
        m.endDelayingUpdates();
      }
    }
  }

  /**
  * removes the graphic and the associated slot sizes
  */
  public void removeGraphic(IltGraphicManager m, IltCompositeGraphic cg) {
    // Without a manager no graphic was created, so only the slot sizes tied to cg are dropped.
    if (m != null) {
      removeGraphic(m);
    } else {
      // the graphic have not been created with a manager, just delete the slotSizes
      multiGraphic.removeSlotSizes(cg.getCompositeGraphic());
    }
  }
  
  /**
   * initilialize the graphic
   */
  public void initializeCreatedGraphic(IltGraphicManager m, IltGraphic g) {
    super.initializeCreatedGraphic(m, g);
    IltCompositeGraphic cg = g.getCompositeGraphic();
    // The slot array, the slot sizes and the bottom spacing are copied into the graphic settings
    // so the base element can draw from them.
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotArray, multiGraphic.getSlotArray());
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotSizes, multiGraphic.forceGetSlotSizes(cg));
    cg.setGraphicSetting(IltCardCarrierBase.BottomSpacing, new Integer(_bottomSpacing));
  }
  



  /**
   * Modifies the visibility specifically for a certain representation.
   */
  void updateVisibility(IltGraphicManager m,
                                IltGraphic g,
                                boolean oldR, boolean newR) {
    super.updateVisibility(m, g, oldR, newR);
    // Children visibility follows the new value only when a manager is given.
    if (m != null) {
        multiGraphic.setChildrenVisibility(m, newR);
    }
  }

  /**
   * Updates graphic settings.
   */
  void removeGraphicSettings(IltGraphicManager m, IltGraphic g) {
    super.removeGraphicSettings(m, g);
    IltCompositeGraphic cg = g.getCompositeGraphic();
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotArray, multiGraphic.getSlotArray());
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotSizes, multiGraphic.forceGetSlotSizes(g.getCompositeGraphic()));
  }


  // IltObject Methods

  /**
   * Creates the generic element for the standard drawer.
   * @param aggregate The aggregate of elements
   * @return The standard base element. This is an instance of an
   * implementation class of the IltBaseElement interface.
   * @see ilog.tgo.graphic.IltBaseElement
   */
  public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
    return new IltCardCarrierBase(aggregate);
  }

  /**
   * Creates the object-specific drawer for this object.
   * @param graphic The standard generic representation.
   * @return The drawer for this object.
   */
  public IltCardCarrierDrawer createDrawer(IltCompositeGraphic graphic)
  {
    IltCardCarrierDrawer drawer = null;
    Type type = getType();

    // A missing type, a factory returning null and a missing mapping each raise a
    // NullPointerException with its own message.
    if (type == null)
      throw new NullPointerException("IltCardCarrier has no type");

    Object mapping = IltShelfItem.GetTypeMapping(type);

    if (mapping instanceof IltCardCarrierDrawerFactory) {
      drawer = ((IltCardCarrierDrawerFactory)mapping).create (this, graphic);
    }

    if(drawer == null) {
      throw new NullPointerException
        ((mapping instanceof IltCardCarrierDrawerFactory)
        ? "IltCardCarrierDrawerFactory.create returned null"
        : new StringBuffer().append("Missing mapping for ").append("IltCardCarrier of type ").append(type.getName()).toString());
    }

    return drawer;
  }

  /**
   * Creates a standard IltTinyDrawer.
   */
  protected IltTinyDrawer createStandardTinyDrawer (IltCompositeGraphic graphic
      )

  {
    IltTinyDrawer drawer = null;
    IltCardCarrier.Type type = getType();

    if (type == null)
      throw new NullPointerException("IltCard has no type");

    Object mapping = IltShelfItem.GetTypeTinyMapping(type);
    
    if (mapping instanceof IltTinyDrawerFactory) {
      drawer = ((IltTinyDrawerFactory)mapping).create(this, graphic);
    }
    
    if(drawer == null) {
      throw new NullPointerException
        ((mapping instanceof IltTinyDrawerFactory)
        ? "IltTinyDrawerFactory.create returned null"
        : new
                          StringBuffer().append("Missing mapping for ").
                          append("IltCardCarrier of type ").
                          append(type.getName())
                          .toString()
                          );
    }

    return drawer;
  }

  /**
   * Gets the overview object.
   */
  public IltStateHolder getOverviewObject() {
    return multiGraphic.getOverviewObject();
  }

  /**
   * Sets the overview object.
   */
  public void setOverviewObject(IltStateHolder newObj) {
    multiGraphic.setOverviewObject(newObj);
  }

  /**
   * Gets the detail objects.
   */
  public IltChildrenModel getDetailObjects() {
    return multiGraphic.getDetailObjects();
  }

  /**
   * Sets the detail objects.
   */
  public void setDetailObjects(IltChildrenModel newModel) {
    multiGraphic.setDetailObjects(newModel);
  }

  /**
   * Gets the state propagator.
   */
  public IltStatePropagator getStatePropagator() {
    return multiGraphic.getStatePropagator();
  }

  /**
   * Sets the state propagator.
   */
  public void setStatePropagator(IltStatePropagator propagator) {
    multiGraphic.setStatePropagator(propagator);
  }

  // IltContainer interface implementation

  /**
   * Gets an enumeration of the children.
   * @return The children. The elements of the enumeration are
   * instances of IltDevice.
   */
  public Enumeration getChildren () {
    return getItems();
  }

  // IltShelfItemContainer interface implementation

  /**
   * Places the specified item in the specified slot.
   * @param cardSlotIndex The slot index inside the carrier.
   * @param obj The item.
   * @see #getItem
   * @see #removeItem
   */
  public void setItem(int cardSlotIndex, IltObject obj) {
    setItem(cardSlotIndex, obj, 1.0f);
  }

  /**
   * Places the specified item in the specified slot.
   * @param cardSlotIndex The slot index inside the carrier.
   * @param obj The item.
   * @see #getItem
   * @see #removeItem
   */
  public void setItem(int cardSlotIndex, int rack, IltObject obj) {
    // A carrier has a single row, so the forms that take a rack index are refused; the slot-index
    // forms must be used.
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("setItem(slotIndex, item) method instead.").toString());
  }

  /**
   * Places the specified item in the specified slot span.
   * @param cardSlotIndex The slot index inside the carrier.
   * @param obj The item.
   * @see #getItem
   * @see #removeItem
   */
  public void setItem(int cardSlotIndex, float cardSpan,
                      int rack, float spanY,
                      IltObject obj) {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("setItem(slotIndex, item) method instead.").toString());
  }

  /**
   * Removes the specified item.
   * @param obj The item.
   * @see #setItem
   */
  public boolean removeItem(IltObject obj) {
    return multiGraphic.removeItem(obj);
  }

  /**
   * Removes all items from this container.
   * @see #removeItem
   */
  public void removeAllItems() {
    multiGraphic.removeAllItems();
  }

  /**
   * Gets the item at the specified slot/rack indexes.
   * @param cardSlotIndex The slot index.
   * @see #setItem
   */
  public IltObject getItem(int cardSlotIndex, int rack) {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("getItem(slotIndex) method instead.").toString());
  }

  /**
   * Gets all the items.
   * The elements of the enumeration are instances of IltObject.
   */
  public Enumeration getItems() {
    return multiGraphic.getItems();
  }

  /**
   * Gets items in a span.
   * @param cardStartIndex The start slot index.
   * @param cardSpan The span.
   * @param rackStartIndex The start rack index.
   * @param rackSpan The rack span.
   * The elements of the enumeration are instances of IltObject.
   */
  public Enumeration getItems(int cardStartIndex,
                              float cardSpan,
                              int rackStartIndex,
                              float rackSpan)
  {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("getItems(slotIndex, slotSpan) method instead.").
                toString());
  }

  /**
   * Gets the span in the x slot direction of the item at the specififc position.
   * @param cardSlotIndex The slot index.
   * @param rackSlotIndex The rack index.
   */
  public float getSlotSpanX(int cardSlotIndex, int rackSlotIndex) {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("getItemSpan(slotIndex) method instead.").toString());
  }

  /**
   * Gets the span in the y slot direction of the item at the specified position.
   * @param cardSlotIndex The slot index.
   * @param rackSlotIndex The rack index.
   */
  public float getSlotSpanY(int cardSlotIndex, int rackSlotIndex) {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("getItemSpan(slotIndex) method instead.").toString());
  }

  /**
   * Gets the item position.
   * @param item The item.
   */
  public IlpShelfItemPosition getItemPosition(IltObject item) {
    throw new UnsupportedOperationException(
                new StringBuffer().append("This method should not be ").
                append("issued from an IltCardCarrier object. Use ").
                append("findItem(item) method instead.").toString());
  }

  /**
   * Gets the slot count in the x slot direction.
   */
  public int getSlotCount() {
    return multiGraphic.getSlotCount();
  }

  /**
   * Gets the item's bounding rectangle.
   * @param m The IltGraphicManager (multi-view).
   * @param item The item.
   */
  public IlvRect getItemRect(IltGraphicManager m, IltObject item) {
    return multiGraphic.getItemRect(m, item);
  }

  /**
   * Sets the direction horizontally and vertically.
   * @param d1 The direction of the ShelfItemCointainer.
   */
  public void setDirection(int d1) {
      setDirection(d1, d1);
  }

  /**
   * Sets the direction horizontally and vertically.
   * <p>This overrides the direction defined in the shelf
   * item settings collection.
   * @param d1 The direction of the ShelfItemCointainer.
   * @param d2 The second direction.
   */
  public void setDirection(int d1, int d2) {
    // A carrier outside a container also recomputes its shape; inside one, only the container
    // direction changes.
    if (getContainer() == null) {
      setDirectionAndShape(d1, d2);
    } else {
      multiGraphic.setDirection(d1, d2);
    }
  }

  protected void setDirectionAndShape(int dirCont, int dirCircle) {
   // Recompute the shape when the new direction changes the orientation axis
   int oldDir = getLegend().getInteger(Direction);
   boolean doSetShape;
   // The shape is recomputed only when the direction moves between the 4/8 group and another
   // value, or from the 4/8 group to 1 or 2.
   if ((oldDir != 4) && (oldDir != 8)) {
     doSetShape = (dirCont == 4) || (dirCont == 8);
   } else {
     doSetShape = (dirCont == 1) || (dirCont == 2);
   }
   multiGraphic.setDirection(dirCont, dirCircle);
   if (doSetShape) {
     for(Enumeration e = getGraphic().getManagers();
         e.hasMoreElements();) {
       IltGraphicManager manager =
        (IltGraphicManager)e.nextElement();
      // Graphics with a local Direction value keep their shape. A clone is passed so setShape
      // receives a new rectangle instance.
      if (!getGraphic(manager).getLegend().
         hasLocalValue(IltObject.Direction)) {
         // the direction does not have a particular value (the symbols defined in the style's value)
         setShape(manager, (IlvRect)(getShape(manager).clone()));
      }
     }
   }
  }    
  
  /**
  * Gets the shelf item container (just the container, not the graphic).
  */
  IltShelfItemContainerWithMultipleGraphic getMultiGraphicContainer() {
    return multiGraphic;
  }
  
  /**
   * Sets the value of the <code>attribute</code> to <code>value</code>.
   * When setting SlotCount attribute, the slot count of this card carrier
   * will be immediately changed to the valur of the attribute.
   * @param attribute The shelf item attribute.
   * @param value The value to be set.
   * @exception IllegalArgumentException if <code>SlotCount</code> attribute's value
   * is not a <code>java.lang.Number</code>.
   */
  public void setAttributeValue(IlpAttribute attribute, Object value) {
    if (attribute == SlotCountAttribute) {
      // Make sure the argument is of the type Integer
      if (value == IlpAttributeValueHolder.VALUE_NOT_SET || value == null)
        setSlotCount(1);
      else if (value instanceof Number) {
        // Non-integer numbers are truncated, for example 2.7 gives 2 slots, and values of 0 or
        // less throw IltInvalidSlotCountException.
        setSlotCount(((Number)value).intValue());
      } else throw new IllegalArgumentException(
        new StringBuffer().
              append("The object associated with the ").
              append(attribute.getName()).
              append(" attribute must be an instance ").
              append("of Integer class.").
              toString()
              );
      // setSlotCount already stored the attribute, so the superclass is not called again.
      return;
    } else if (attribute == IltShelfItem.TypeAttribute) { 
      // A null or unset type falls back to the standard type.
      if (value == null || value == IlpAttributeValueHolder.VALUE_NOT_SET) {
        super.setAttributeValue(attribute, Type.Standard);
        return;
      }
    
    } else if (attribute == IltShelfItem.DirectionAttribute) {
      // Values that are not an IlpDirection, and an unset old value, count as Top.
      if (!(value instanceof IlpDirection))
        value = IlpDirection.Top;
      Object oldValue = getAttributeValue(IltShelfItem.DirectionAttribute);
      if (oldValue == null || oldValue == IlpAttributeValueHolder.VALUE_NOT_SET)
        oldValue = IlpDirection.Top;
      // Items are turned to the new direction before it is stored; an unchanged direction returns
      // without storing anything.
      if (!oldValue.equals(value)) {  
        IltDirectionHandler directionHandler = new IltDirectionHandler((IlpDirection)oldValue, (IlpDirection) value);
        multiGraphic.updateItemsDirection(directionHandler);
      } else return;
    } 
    super.setAttributeValue(attribute, value);
  }
  
  // _PREDICATE AND _ATTACHMENT STUFF
  public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;
  public static IltAttachmentToElementValueGetter _ContainerStatusAttachmentGetter;
  public static IltAttachmentToElementValueGetter _AlarmLabelAttachmentGetter;
  public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;

  public static IltPredicate _AlarmLabelPredicate;
  public static IltPredicate _ContainerStatusPredicate;

  /**
   * Gets the attachment to element for the SecStateModifier decoration.
   */
  public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
    // Created on first call and cached in the public static field; a value assigned to the field
    // beforehand is used instead.
    if (_SecStateModifierAttachmentGetter == null) {
      _SecStateModifierAttachmentGetter = IltShelfItem.createDirectionalAttachmentGetter(1.0f);
    }
    return _SecStateModifierAttachmentGetter;
  }

  /**
   * Gets the attachment to element getter for the ContainerStatus decoration.
   */
  public static IltAttachmentToElementValueGetter GetContainerStatusAttachmentGetter() {
    if (_ContainerStatusAttachmentGetter == null) {
      _ContainerStatusAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
          IltCardCarrier obj = (IltCardCarrier)object;
          IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
          IltDecorationContainer container = compositeGraphic.getDecorationContainer();
          IltcGraphicChild lastChild =
          container.getLastDecorationAt(IltObject.DecorationPosition.ContainerStatus);
          if (lastChild == null) {
            return null;
          }
          float dx = 0.0f;
          float dy = 0.0f;
          IlpAttachmentLocation pos = null;
          IlpAttachmentLocation err = null;
          IlvRect bboxStatus = lastChild.getBoundingBox();
          int spacing = obj.getBottomSpacing();

          // Calculates attachment for Container status label
          int direction = graphic.getLegend().getInteger(IltObject.Direction);
          // Offsets come from the bottom spacing minus the label size plus 1. Example, direction
          // 1, spacing 30, label width 20: dx = 30-21 = 9. When the label does not fit, the offset
          // falls back to 1 unit.
          switch (direction) {
            case 1:
              pos = IlpAttachmentLocation.BottomRight;
              err = IlpAttachmentLocation.BottomRight;
              spacing -= (bboxStatus.widthFloor()) + 1;
              dx = (spacing > 0) ? spacing : 1.0f;
              dy = -1.0f;
              break;
            case 2:
              pos = IlpAttachmentLocation.BottomLeft;
              err = IlpAttachmentLocation.BottomLeft;
              spacing -= (bboxStatus.widthFloor()) + 1;
              dx = (spacing > 0) ? -spacing : -1.0f;
              dy = -1.0f;
              break;
            case 8:
              pos = IlpAttachmentLocation.BottomRight;
              err = IlpAttachmentLocation.BottomRight;
              dx = -1.0f;
              spacing -= (bboxStatus.heightFloor()) + 1;
              dy = (spacing > 0) ? -spacing : -1.0f;
              break;
            // Direction 4 and any other value share this branch.
            case 4:
            default:
              pos = IlpAttachmentLocation.TopRight;
              err = IlpAttachmentLocation.TopRight;
              dx = -1.0f;
              spacing -= (bboxStatus.heightFloor()) + 1;
              dy = (spacing > 0) ? spacing : 1.0f;
              break;
          }
          return new IltAttachmentToBase(pos, err, new IlvPoint(dx, dy));
        }
      };
    }
    return _ContainerStatusAttachmentGetter;
  }

  public static IltAttachmentToElement GetAlarmLabelAttachment(IltObject object, IltGraphic graphic, IltDecorationPosition position) {
    IltCardCarrier obj = (IltCardCarrier)object;
    IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
    IltDecorationContainer container = compositeGraphic.getDecorationContainer();
    // No decoration at the given position means no attachment, and null is returned.
    IltcGraphicChild lastChild = container.getLastDecorationAt(position);
    if (lastChild == null) {
      return null;
    }
    float dx = 0.0f;
    float dy = 0.0f;
    IlpAttachmentLocation pos = null;
    IlpAttachmentLocation err = null;
    IlvRect bboxLabel = lastChild.getBoundingBox();
    int spacing = obj.getBottomSpacing();

    // Calculates attachment for Alarm label
    int direction = graphic.getLegend().getInteger(IltObject.Direction);
    // Same scheme as the container status label, with the signs reversed. Example, direction 4,
    // spacing 30, label height 12: dy = -(30-13) = -17.
    switch (direction) {
      case 1:
        pos = IlpAttachmentLocation.RightCenter;
        err = IlpAttachmentLocation.RightCenter;
        spacing -= (bboxLabel.widthFloor()) + 1;
        dx = (spacing > 0) ? -spacing : -1.0f;
        dy = 0.0f;
        break;
      case 2:
        pos = IlpAttachmentLocation.LeftCenter;
        err = IlpAttachmentLocation.LeftCenter;
        spacing -= (bboxLabel.widthFloor()) + 1;
        dx = (spacing > 0) ? spacing : 1.0f;
        dy = 0.0f;
        break;
      case 8:
        pos = IlpAttachmentLocation.TopCenter;
        err = IlpAttachmentLocation.TopCenter;
        dx = 0.0f;
        spacing -= (bboxLabel.heightFloor()) + 1;
        dy = (spacing > 0) ? spacing : 1.0f;
        break;
      case 4:
      default:
        pos = IlpAttachmentLocation.BottomCenter;
        err = IlpAttachmentLocation.BottomCenter;
        dx = 0.0f;
        spacing -= (bboxLabel.heightFloor()) + 1;
        dy = (spacing > 0) ? -spacing : -1.0f;
        break;
    }
    return new IltAttachmentToBase(pos, err, new IlvPoint(dx, dy));
  }

  public static IltAttachmentToElementValueGetter GetAlarmLabelAttachmentGetter() {
    if (_AlarmLabelAttachmentGetter == null) {
      _AlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
          return IltCardCarrier.GetAlarmLabelAttachment(object, graphic, IltObject.DecorationPosition.AlarmLabel);
        }
      };
    }
    return _AlarmLabelAttachmentGetter;
  }

  public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
    if (_SystemWindowAttachmentGetter == null) {
      _SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
          IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
          IltDecorationContainer container = compositeGraphic.getDecorationContainer();
          IltAttachmentToElement attachment = null;
          // Without an alarm label, the system window takes the alarm label's place using the same
          // offsets; otherwise the shelf item getter is used.
          if(container.countDecorations(IltObject.DecorationPosition.AlarmLabel) == 0) {
            attachment = IltCardCarrier.GetAlarmLabelAttachment(object, graphic, IltObject.DecorationPosition.SystemWindow);
          } else {
            attachment = IltShelfItem.GetSystemWindowAttachmentGetter().get(object, graphic);
          }
          return attachment;
        }
      };
    }
    return _SystemWindowAttachmentGetter;
  }

  public static IltPredicate GetAlarmLabelPredicate() {
    if (_AlarmLabelPredicate == null) {
      _AlarmLabelPredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          // The superclass predicate is tested first, so the cast runs only for objects it
          // accepts. A bottom spacing of 0 hides the decoration.
          return IltObject.GetAlarmLabelPredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return _AlarmLabelPredicate;
  }

  public static IltPredicate GetContainerStatusPredicate() {
    if (_ContainerStatusPredicate == null) {
      _ContainerStatusPredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          return IltObject.GetContainerStatusPredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return _ContainerStatusPredicate;
  }
  
  static IltPredicate secStateModifierPredicate;
  static IltPredicate systemWindowPredicate;
  static IltPredicate inStatePredicate;
  static IltPredicate outStatePredicate;
  static IltPredicate alarmBalloonPredicate;
  public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;


  public static IltPredicate GetSecStateModifierPredicate() {
    if (secStateModifierPredicate == null) {
      secStateModifierPredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          return IltObject.GetSecStateModifierPredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return secStateModifierPredicate;
  }

  public static IltPredicate GetSystemWindowPredicate() {
    if (systemWindowPredicate == null) {
      systemWindowPredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          return IltObject.GetSystemWindowPredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return systemWindowPredicate;
  }


  public static IltPredicate GetInStatePredicate() {
    if (inStatePredicate == null) {
      inStatePredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          return IltObject.GetInStatePredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return inStatePredicate;
  }

  public static IltPredicate GetOutStatePredicate() {
    if (outStatePredicate == null) {
      outStatePredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          return IltObject.GetOutStatePredicate().isValid(object, graphic) &&
          ((IltCardCarrier)object).getBottomSpacing() > 0;
        }
      };
    }
    return outStatePredicate;
  }

  /**
   * Gets the predicate for the alarm balloon.
   */
  public static IltPredicate GetAlarmBalloonPredicate() {
    if (alarmBalloonPredicate == null) {
      alarmBalloonPredicate = new IltPredicate() {
        public boolean isValid(IltObject object, IltGraphic graphic) {
          if (!IltObject.GetAlarmBalloonPredicate().isValid(object, graphic)) {    
            return false;
          } else {
            return ((IltCardCarrier)object).getBottomSpacing() > 0;
          }
        }
      };
    }
    return alarmBalloonPredicate;
  }

  /**
   * Gets the attachment to element getter for the Alarm Balloon decoration.
   */
  public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
    if (_AlarmBalloonAttachmentGetter == null) {
      _AlarmBalloonAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
          IltObject.DecorationPosition decorationPosition = null;
          float dx = 6.0f;
          float dy = 3.0f;
          // The balloon is attached to the alarm label when that label is shown. Otherwise it gets
          // no decoration position and the offsets 6 and 3.
          if (IltCardCarrier.GetAlarmLabelPredicate().isValid(object, graphic)) {
            decorationPosition = IltObject.DecorationPosition.AlarmLabel;
            dx = 1;
            dy = 2;
          }
          return
            IltShelfItem.CreateAlarmBalloonAttachmentGetter(decorationPosition, 0, dx, dy).get(object, graphic);

        }
      };
    }
    return _AlarmBalloonAttachmentGetter;
  }

  public static class SymbolicAttacherConfigurator extends IltShelfItem.SymbolicAttacherConfigurator {

    protected IltDefaultPositionMapper configureAlarmLabel() {
      // Alarm label, alarm balloon, in-state and out-state start from an empty mapper and drop the
      // superclass mappings.
      IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetAlarmLabelPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmLabel,
                                          IltCardCarrier.GetAlarmLabelAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    protected IltDefaultPositionMapper configureAlarmBalloon() {
      IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetAlarmBalloonPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmBalloon,
                                          IltCardCarrier.GetAlarmBalloonAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    // Configure the systemWindow association
    protected IltDefaultPositionMapper configureSystemWindow() {
      // System window, container status and sec state modifier add their mapping after the
      // superclass mappings.
      IltDefaultPositionMapper positionMapper = super.configureSystemWindow();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetSystemWindowPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SystemWindow,
                                          IltCardCarrier.GetSystemWindowAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    // Configure the Container Status association
    protected IltDefaultPositionMapper configureContainerStatus() {
      IltDefaultPositionMapper positionMapper = super.configureContainerStatus();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetContainerStatusPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.ContainerStatus,
                                          IltCardCarrier.GetContainerStatusAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    // Configure the Sec State Modifier association
    protected IltDefaultPositionMapper configureSecStateModifier() {
      IltDefaultPositionMapper positionMapper = super.configureSecStateModifier();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetSecStateModifierPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SecStateModifier,
                                          IltCardCarrier.GetSecStateModifierAttachmentGetter()));
      // add the information window update
      mapping.add(IltObject.GetInformationWindowUpdate());
      positionMapper.add(mapping);
      return positionMapper;
    }

    /**
     * Configure <code>IltObject.DecorationPosition.InState</code> decoration.
     */
    protected IltDefaultPositionMapper configureInState() {
      IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetInStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
                                          IltShelfItem.GetInStateAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    /**
     * Configure <code>IltObject.DecorationPosition.OutState</code> decoration.
     */
    protected IltDefaultPositionMapper configureOutState() {
      IltDefaultPositionMapper positionMapper = new IltDefaultPositionMapper();
      IltMapping mapping = new IltMapping(IltCardCarrier.GetOutStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.OutState,
                                          IltShelfItem.GetOutStateAttachmentGetter()));
      positionMapper.add(mapping);
      return positionMapper;
    }

    public void configure(IltAttacherInfo attacherInfo) {
      IltPositionSystemMapper positionSystemMapper = attacherInfo.getPositionSystemMapper();
      positionSystemMapper.add(IltObject.DecorationPosition.AlarmLabel,
                               configureAlarmLabel());
      positionSystemMapper.add(IltObject.DecorationPosition.SystemWindow,
                               configureSystemWindow());
      positionSystemMapper.add(IltObject.DecorationPosition.ContainerStatus,
                               configureContainerStatus());
      positionSystemMapper.add(IltObject.DecorationPosition.SecStateModifier,
                               configureSecStateModifier());
      positionSystemMapper.add(IltObject.DecorationPosition.AlarmBalloon,
                               configureAlarmBalloon());
      positionSystemMapper.add(IltObject.DecorationPosition.InState,
                               configureInState());
      positionSystemMapper.add(IltObject.DecorationPosition.OutState,
                               configureOutState());
    }
  }

  /**
   * Initializes the attacher configuration strategies.
   */
  public static void InitAttacherConfigurationStrategy() {
    IltAttacherConfigurationStrategy configurationStrategy = new IltAttacherConfigurationStrategy() {
      public void configure(IltAttacherInfoController attacherInfoMapper) {
        // Only the Symbolic representation style is configured here.
        IltAttacherInfo attacherInfo = attacherInfoMapper.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
        new SymbolicAttacherConfigurator().configure(attacherInfo);
      }
    };
    metainfo.setAttacherConfig(configurationStrategy);
  }

  /**
   * Attribute mapper: mapping of the label with a label added to the object graphic.
   */
  static IltAttributeMapper labelAttributeMapper;
  
  /**
   * Returns the label attribute mapper.
   */
  public static IltAttributeMapper GetLabelAttributeMapper() {
    if (labelAttributeMapper == null) {
      labelAttributeMapper = new IltAttributeMapper() {
		    public void mapAttribute(IltObject object,
										 IltCompositeGraphic graphic,
										 IlpAttribute attribute,
										 Object newValue) {
					String labelString = (String)newValue;
					IlpAbstractStyle legend = graphic.getLegend();
					IltGraphicRepresentationStyle representationStyle = graphic.getGraphicRepresentationStyle();
					// Labels are added only when the name is non-null, the label is visible, and
					// the style is not Symbolic.
					if (labelString != null
						&& legend.getBoolean(IltObject.LabelVisible)
						&& representationStyle != IltGraphicRepresentationStyle.Symbolic) {
						 IlpFontKey fontKey = IltObject.LabelFont;
						 IlpBooleanKey antiAliasing = IltObject.LabelAntialiasing;
						 int thickness = 2;
						 int margin = 8;
						 if (representationStyle == IltGraphicRepresentationStyle.Logical) {
							 fontKey = IltObject.LogicalLabelFont;
							 antiAliasing = IltObject.LogicalLabelAntialiasing;
							 margin = 8;
				         } 
				         else {
				        	 // Tiny uses the tiny font keys and a margin of 2; the other
				        	 // non-logical styles keep the defaults.
				        	 if (representationStyle == IltGraphicRepresentationStyle.Tiny) {
                              fontKey = IltObject.TinyLabelFont;
                              antiAliasing = IltObject.TinyLabelAntialiasing;
                              margin = 2;
				        	 }
				         }
						 boolean zoomable = legend.getBoolean(IltObject.LabelZoomable);
						 legend.getColor(IltObject.LabelBorderColor);
						 IltLabelDecorationAdder adder = new IltLabelDecorationAdder(
                               attribute,
								IltGraphicElementName.Name,
								IltObject.DecorationPosition.Name,
								labelString,
					  	        zoomable,
					  	        thickness,
					  	        false,
					  	        margin,
					  	        IltObject.LabelForegroundColor,
					  	        IltObject.LabelBackgroundColor,
					  	        fontKey,
					  	        antiAliasing
					  	      );
					  	      adder.setBorderColor(IltObject.LabelBorderColor);
					  	      adder.apply(graphic);
						}

					}
        };
    }
    return labelAttributeMapper;
  }
  
  /**
   * The attribute mapper for the type of the card carriers.
   */
  static IltAttributeMapper typeAttributeMapper;
  /**
   * Returns the attribute mapper for the type attribute.
   */
  public static IltAttributeMapper GetTypeAttributeMapper() {
    if (typeAttributeMapper == null) {
		typeAttributeMapper = new IltAttributeMapper() {
               public void mapAttribute(IltObject object,
                                        IltCompositeGraphic graphic,
                                        IlpAttribute attribute,
                                        Object newValue) {
                // The drawer is rebuilt each time the type maps, so a type without a drawer
                // mapping fails here.
                IltCardCarrierDrawer drawer =
                    ((IltCardCarrier)object).createDrawer(graphic);
                // store drawer in base parameters
                graphic.setBaseParameter(IltAbstractShelfBase.Drawer, drawer);
               }
            };
    }
    return typeAttributeMapper;
  }

  public static void InitObjectSystem() {
    metainfo.addAttribute(SlotCountAttribute);
    IltObjectSystemMapper objectSystemMapper =
                     (IltObjectSystemMapper)metainfo.getObjectSystem().getMapper();
    // AttributeMapper for the type
    objectSystemMapper.add(IltShelfItem.TypeAttribute, GetTypeAttributeMapper());
    // AttributeMapper for the label
    objectSystemMapper.add(IltObject.NameAttribute, GetLabelAttributeMapper());
  }

 /**
  * Registers the standard drawer factory.
  */
  static void registerStandardDrawer() {
    IltCardCarrier.SetTypeMapping(IltCardCarrier.Type.Standard,
                              new IltCardCarrierDrawerFactory() {
                                public IltCardCarrierDrawer create(IltObject object,
                                                                   IltcCompositeGraphic graphic) {
                                  // Each graphic gets its own StandardDrawer instance.
                                  return new StandardDrawer();
                                }
                              });
  }

 /**
  * Registers the standard tiny drawer factory.
  */
  static void registerStandardTinyDrawer() {
    IltCardCarrier.SetTypeTinyMapping(Type.Standard,
                              new IltImageTinyDrawerFactory("ilog/tgo/tiny_card_carrier.png",
                                                            221,
                                                            2,
                                                            206,
                                                            false
                                                            ));
  }

  // IltShelfItemContainer interface implementation
  // Methods handling eventual double slots

  /**
   * Places the specified item in the specified slot span.

   * @param slotIndex The slot index.
   * @param item The item.
   * @param slotSpan The span.

   * @see #getItem
   * @see #removeItem
   */
  public void setItem(int slotIndex, IltObject item, float slotSpan) {
    // The row index is always 0 and the row span always 1.
    multiGraphic.setItem(slotIndex, slotSpan, 0, 1f, item);
  }

  /**
   * Gets the item at the specified slot index.
   * @param slotIndex The slot index.
   * @see #setItem
   */
  public IltObject getItem(int slotIndex) {
    return multiGraphic.getItem(slotIndex, 0);
  }

  /**
   * Gets items in a span.
   * @param slotIndex The start slot index.
   * @param slotSpan The span.
   * The elements of the enumeration are instances of IltObject.
   */
  public Enumeration getItems(int slotIndex, float slotSpan) {
    return multiGraphic.getItems(slotIndex,slotSpan,0,1f);
  }

  /**
   * Gets the span in the x slot direction of the item at the specified position.
   * @param slotIndex The slot index.
   */
  public float getItemSpan(int slotIndex) {
    return multiGraphic.getSlotSpanX(slotIndex, 0);
  }

  /**
   * Finds an item.
   * @param item The item.
   * @return The sot index
   */
  public int findItem(IltObject item) {
    // retrieve the item
    IlpShelfItemPosition itemPosition = multiGraphic.getItemPosition(item);
    // Returns -1 when the item is not in this carrier.
    if (itemPosition == null) return -1;
    return itemPosition.getXIndex();
  }

   /**
    * Method to initialize style
    */
   public static void InitStyle()
   {
      // Initialize table column order and expansion style
      IlpStyle style = IlpStyleManagerInitializer.GetInstance()
                                                 .createStyle(IltCardCarrier.GetIlpClass());
      style.setLiterals(new Object[] { IlpObject.TableColumnOrder,
              "graphicRepresentation,name,slotCount,newAlarmCount,alarmCount,primaryState,secondaryStates",
              IlpObject.NetworkExpansion, IlpObject.ExpansionType.IN_PLACE});
     style = IlpStyleManagerInitializer.GetInstance().createStyle(SlotCountAttribute);
	 style.setValue(IlpAttribute.CaptionLabelString, IltrString.Slot_Count);
	 style.setValue(IlpAttribute.CaptionToolTipString, IltrString.Slot_Count_ToolTip);
   }

   
   /**
    * Graphic update applying a new base rectangle.
    */
   class RectangleGraphicSettingSetter
      implements IltGraphicUpdate
   {
      private IlvRect rect;

      RectangleGraphicSettingSetter(IlvRect rect) {
         this.rect = rect;
      }

      public void apply(IltGraphic g) {
         g.getCompositeGraphic().setGraphicSetting(IltAbstractShelfBase.Rect, rect);
         // Slot sizes are recomputed from the new rectangle before the shape change is announced.
         updateSlotSizes(g, rect);
         // Only visible graphics are told about the shape change.
         if (g.getCompositeGraphic().isVisible()) {
            g.getCompositeGraphic().noteShapeChanged(rect, null);
         }
      }
   }
   
  /**
    * The standard drawer for this item. 
    */
   public static class StandardDrawer extends IltCardCarrierDrawer
   {
	   private IltBaseElement elt = null;
      /**
       * Attach drawer to the base element
       */
	   protected void attach(IltBaseElement element) {
	     super.attach(element);
	     elt = element;
	   }

	   public void drawMain(Graphics g, IlvTransformer t, IlvRect bbox) {
	     if (elt != null) {
	       // With an attached element, its rectangle replaces bbox. It is cloned so applying the
	       // transformer does not change the element's own rectangle.
	       bbox = (IlvRect) elt.getRect().clone();
	       if (t != null) {
	         t.apply(bbox);
	       }
	     }
	     int bxmin = bbox.xFloor();
	     int bymin = bbox.yFloor();
	     // The max coordinates are inclusive: x 10 with width 5 covers 10 to 14.
	     int bxmax = bxmin + bbox.widthFloor() - 1;
	     int bymax = bymin + bbox.heightFloor() - 1;
	     Ilt2DPalette palette = getPalette();
	     Ilt2DPalette brightPalette = getBrightPalette();
	     Ilt2DPalette darkPalette = getDarkPalette();
	     int thickness = getBorderThickness();
	     // Empty rectangles draw neither border nor bottom line.
	     if ( (bxmin <= bxmax) && (bymin <= bymax) ) {
	       // Draw rect border
	       IltGraphicUtil.DrawRect(g, t, bxmin, bymin, bxmax, bymax,
	                        darkPalette, thickness);
	       // Draw bottom line
	       Rectangle2D.Float binner = getBottomRect(bbox);
	       int bottomRectXmin = (int)binner.x;
	       int bottomRectYmin = (int)binner.y;
	       int bottomRectXmax = bottomRectXmin + (int)binner.width - 1;
	       int bottomRectYmax = bottomRectYmin + (int)binner.height - 1;
	       if (bottomRectXmin <= bottomRectXmax &&
	           bottomRectYmin <= bottomRectYmax)
	         IltGraphicUtil.FillRect(g, t, bottomRectXmin, bottomRectYmin,
	                          bottomRectXmax, bottomRectYmax, palette);
	       IltGraphicUtil.DrawReliefRect(g, t, bottomRectXmin, bottomRectYmin,
	                              bottomRectXmax, bottomRectYmax,
	                              brightPalette, darkPalette, thickness);
	     }
	     // Draw slots
	     int xsize = 0, ysize = 0;
	     for (int i = 0; i < getSlotCount(); ) {
	       xsize = 0;
	       Rectangle2D.Float r = null;
	       if (getItem(i) != null) {
	         // An occupied slot jumps ahead by its span rounded up and draws the last slot it
	         // covers. Example: at i=2 a span of 1.5 gives size 2, draws slot 3 and continues at
	         // 4.
	         int size = (int)Math.ceil(getItemSpan(i));
	         int lastSlotIndex = i + size - 1;
	         i += size;
	         r = getSlotRect(lastSlotIndex, bbox);
	       } else {
	         r = getSlotRect(i, bbox);
	         i++;
	       }
	       if (r != null) {
	         int xmin = (int)r.x;
	         int ymin = (int)r.y;
	         int xmax = xmin + (int)r.width - 1;
	         int ymax = ymin + (int)r.height - 1;
	         IltGraphicUtil.FillRect(g, t, xmin, ymin, xmax, ymax, palette);
	         IltGraphicUtil.DrawReliefRect(g, t, xmin, ymin, xmax, ymax,
	                                darkPalette, brightPalette,
	                                getSlotBorderThickness());
	       }
	       // A separator is drawn just before slot i, the next slot to be drawn, when separators
	       // have a size and i is below the last index.
	       if (getSlotSepSize() > 0 && i < getSlotCount() - 1) {
	         Rectangle2D.Float sr = getSlotRect(i, bbox);
	         int xs = (int)sr.x;
	         int ys = (int)sr.y - getSlotSepSize();
	         IltGraphicUtil.FillRect(g, t, xs, ys,
	                                 xs + (int)sr.width - 1,
	                                 ys + getSlotSepSize(), darkPalette);
	       }
	     }
	   }
	 }

}
