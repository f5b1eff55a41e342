/*
 * Models a shelf as a grid of X by Y slots that holds items, and draws it. The private
 * itemContainer holds the slot array, the slot sizes, the children model and the state propagator,
 * and nearly every item, child and state method passes straight through to it. The shelf's
 * position is kept as a top-left point in model coordinates in the TopLeftPoint graphic setting.
 * transformPosition maps it through the manager's zoom transformer into ShapeInManager, and
 * setTopLeftPointInManager maps back the other way. Static blocks run in order: metainfo, then
 * style keys, then attributes and the attacher strategy, then the object system mappers and
 * styles. Serialization writes version 4, and readObject rebuilds the container from version 1 to
 * 4 streams.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.graphic.views.IlpSlotSizes;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAbstractShelfBase;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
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
import ilog.tgo.graphic.IltShelfBase;
import ilog.tgo.graphic.IltShelfDrawer;
import ilog.tgo.graphic.IltShelfItemContainerBase;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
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
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrString;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.IltDirectionHandler;
import ilog.tgo.util.IltDirectionValueProvider;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

public class IltShelf extends IltObject implements IltShelfItemContainer, IltContainer {
/**
 * Sets up the logical representation with a new default attach strategy that holds the Name,
 * SystemWindow and ContainerStatus decoration positions, added in that order.
 */
public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
public LogicalAttacherConfigurator() { }
public void configure( IltAttacherInfo attacherInfo ) {
    IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();
    attacherInfo.setAttachStrategy( strategy );
    strategy.add( IltObject.DecorationPosition.Name );
    strategy.add( IltObject.DecorationPosition.SystemWindow );
    strategy.add( IltObject.DecorationPosition.ContainerStatus );
}
}

/**
 * Holds slot numbering settings. Within this class it is only read by the shelf's readObject for
 * stream versions 1 to 3, which copies the three values into the XSlotFirstIndex attribute and the
 * legend keys.
 */
public static class NumbersParameters implements Cloneable, Serializable {
static final int LEGACY_VERSION = 0;
static final boolean FLAG_DEFAULT = false;
/**
 * The only version byte that readObject accepts. writeObject always writes it first.
 */
static final int VERSION_1 = 1;

public int _logicalFirstIndex;
public boolean _slotNumbersOnTop = false;
/**
 * Defaults to 1, the same default that InitStyle and the XSlotNumbersOffset key use.
 */
public int _ySlotNumbersSpace = 1;

NumbersParameters(int logicalFirstIndex) {
    _logicalFirstIndex = logicalFirstIndex;
}

public NumbersParameters() {
}

/**
 * Builds the copy with the no-argument constructor and copies the three fields by hand. All three
 * are primitives, so the copy shares no state with the original.
 */
public Object clone() {
    NumbersParameters copy = new NumbersParameters();
    copy._logicalFirstIndex = _logicalFirstIndex;
    copy._slotNumbersOnTop = _slotNumbersOnTop;
    copy._ySlotNumbersSpace = _ySlotNumbersSpace;
    return copy;
}

static final long serialVersionUID = 8081542135193710636L;

/**
 * Writes the fields in a fixed order: version byte, int, boolean, int. readObject must read them
 * back in exactly this order.
 */
private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException {
    // V1
    aOutputStream.writeByte(VERSION_1);
    aOutputStream.writeInt(_logicalFirstIndex);
    aOutputStream.writeBoolean(_slotNumbersOnTop);
    aOutputStream.writeInt(_ySlotNumbersSpace);
}
private void readObject(java.io.ObjectInputStream aInputStream)
    throws IOException, ClassNotFoundException {
    // Any version byte other than VERSION_1 ends the read with IlInvalidSerialVersionException,
    // and the fields are left unset.
    byte vers = aInputStream.readByte();
    if (vers == VERSION_1) {
        _logicalFirstIndex = aInputStream.readInt();
        _slotNumbersOnTop = aInputStream.readBoolean();
        _ySlotNumbersSpace = aInputStream.readInt();
    } else {
        throw new IlInvalidSerialVersionException(this, vers);
    }
}
}


/**
 * Draws the body of a Standard shelf. It draws one outline around all slots, then fills each slot
 * and draws it with a relief border.
 */
public static class StandardDrawer extends IltShelfDrawer {
/**
 * Set by attach. While it is non-null, drawMain ignores the rectangle it is given and uses this
 * element's rectangle instead.
 */
private IltBaseElement attachedElement = null;

protected void attach(IltBaseElement baseElement) {
    super.attach(baseElement);
    attachedElement = baseElement;
}
public void drawMain(Graphics g, IlvTransformer t, IlvRect r) {
    if (attachedElement!=null) {
	// Cloned because t.apply changes the rectangle in place. Without the clone, the element's own
	// rectangle would be zoomed on every draw.
	r = (IlvRect)attachedElement.getRect().clone();
	if (t != null)
	    t.apply(r);
    }
    IlvRect rect = getSlotsBBox(r);
    // Grows the slot bounding box by the border thickness, so the outline is drawn around the
    // slots rather than over them.
    rect.expand(getBorderThickness());
    int startX = (int)rect.x;
    int startY = (int)rect.y;
    // End coordinates are inclusive. For example, x = 10 and width = 20 give endX = 29.
    int endX = startX + (int)rect.width - 1;
    int endY = startY + (int)rect.height - 1;
    final Ilt2DPalette palette = getPalette();
    final Ilt2DPalette palette1 = getBrightPalette();
    final Ilt2DPalette palette2 = getDarkPalette();
    // When the box has a width or height of 0, endX or endY is less than its start, so the outline
    // is skipped.
    if (endX >= startX && endY >= startY)
	IltGraphicUtil.DrawRect(g, t, startX, startY, endX, endY, _shelfOutlinePalette, getBorderThickness());
    final int slotCountX = _slotArray.getSlotCountX();
    final int slotCountY = _slotArray.getSlotCountY();
    for (int i = 0; i < slotCountX; i++)
	for (int j = 0; j < slotCountY; j++) {
	    // getSlotRect may return null for a slot, and such a slot is not drawn.
	    Rectangle2D.Float slotRect = getSlotRect(i, j, r);
	    if (slotRect != null) {
		startX = (int)slotRect.x;
		startY = (int)slotRect.y;
		endX = startX + (int)slotRect.width - 1;
		endY = startY + (int)slotRect.height - 1;
		IltGraphicUtil.FillRect(g, t, startX, startY, endX, endY, palette);
		// The dark palette is passed before the bright one, and the slot border thickness sets the
		// relief width.
		IltGraphicUtil.DrawReliefRect(g, t, startX, startY, endX, endY, palette2, palette1, getSlotBorderThickness());
	    }
	}
}
}


/**
 * Sets up the symbolic representation. Only the ContainerStatus decoration is attached, and its
 * placement comes from the mapper built below.
 */
public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {
public SymbolicAttacherConfigurator() { }
public void configure( IltAttacherInfo attacherInfo ) {
    IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();
    attacherInfo.setAttachStrategy( strategy );
    strategy.add( IltObject.DecorationPosition.ContainerStatus );
    attacherInfo.getPositionSystemMapper().add( IltObject.DecorationPosition.ContainerStatus, configureContainerStatus() );
}
/**
 * Extends the parent's container-status mapper with one mapping. It is guarded by the
 * container-status predicate and attaches the ContainerStatus decoration using the BottomLeft and
 * TopRight attachment locations, with an offset of (0, 4).
 */
protected IltDefaultPositionMapper configureContainerStatus() {
    IltDefaultPositionMapper containerStatusMapper = super.configureContainerStatus();
    IltMapping mapping = new IltMapping( IltObject.GetContainerStatusPredicate() );
    mapping.add( new IltAttachmentSetter( IltObject.DecorationPosition.ContainerStatus,
					  new IltAttachmentToBase( IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.TopRight, new IlvPoint( 0, 4 ) ) ) );
    containerStatusMapper.add( mapping );
    return containerStatusMapper;
}
}

public static IltObjectInfo GetIlpClass() { return metainfo; }
public static IltLegend GetClassLegend() { return metainfo.getLegend(); }
/**
 * Created in the first static block. The later static blocks create attributes against it and
 * register styles on it, so it must exist before they run.
 */
public static IltObjectInfo metainfo;
public static IlpColorKey FrameColor;
public static IlpBooleanKey XSlotNumbersOnTop;
public static IlpIntegerKey XSlotNumbersOffset;
public static IltAttribute TypeAttribute;
public static IltAttribute SlotSizesAttribute;
public static IltAttribute DirectionAttribute;
public static IltAttribute XSlotFirstIndex;
/**
 * Holds the slot array, the slot sizes and the children model. It is replaced as a whole by
 * initializeShelf, copyFrom, recreateChildren and readObject.
 */
private IltShelfItemContainerWithGraphic itemContainer;
static final long serialVersionUID = -1354675260563231644L;
/**
 * Built lazily by the first call to GetTypeMapping or SetTypeMapping.
 */
private static IlAVector typeMapping;
/**
 * Built lazily by the first call to GetTypeTinyMapping or SetTypeTinyMapping.
 */
private static IlAVector tinyTypeMapping;
static IltAttributeMapper labelMapper;
static IltAttributeMapper typeMapper;
/**
 * Creates a default shelf: 1 slot 5 wide by 1 row 15 high, with the first X index 0.
 */
public IltShelf(Object id) {
    super(id);
    initializeShelf(1, 5, 1, 15, 0);
}
public IltShelf(IlpClass classInfo, Object identifier) {
    super(classInfo, identifier);
    initializeShelf(1, 5, 1, 15, 0);
}
public IltShelf(int slotCountX, int slotWidth, int slotCountY, int slotHeight, int xFirstIndex) {
    // The cast selects the IltObject constructor that takes an IltObjectState. The object starts
    // with a null state and a null identifier.
    super((IltObjectState)null, null);
    initializeShelf(slotCountX, slotWidth, slotCountY, slotHeight, xFirstIndex);
}
public IltShelf(int[] slotXSizes, int[] slotYSizes, int xFirstIndex) {
    super((IltObjectState)null, null);
    initializeShelf(slotXSizes, slotYSizes, xFirstIndex);
}
/**
 * Single-row form. It forwards to the five-int constructor with slotCountY = 1.
 */
public IltShelf(int slotCountX, int slotWidth, int slotHeight, int xFirstIndex) { this(slotCountX, slotWidth, 1, slotHeight, xFirstIndex); }
/**
 * Single-row form. The one Y size is wrapped in a one-element array.
 */
public IltShelf(int[] slotXSizes, int slotYSize, int xFirstIndex) { this(slotXSizes, new int[] {slotYSize}, xFirstIndex); }
/**
 * Sets the type first, then rejects zero or negative counts before building anything. The
 * attributes are written through super.setAttributeValue, because this class's override would call
 * setSlotSizes and resize the container again. The attribute holds the same IltSlotSizes instance
 * as the container.
 */
protected void initializeShelf(int slotCountX, int slotWidth, int slotCountY, int slotHeight, int xFirstIndex) {
    setType(Type.Standard);
    if (slotCountX <= 0 || slotCountY <= 0) throw new IltInvalidSlotCountException();
    IltSlotSizes slotSizes = new IltSlotSizes(slotCountX, slotWidth, slotCountY, slotHeight);
    itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), new IltSlotArray(slotCountX, slotCountY), slotSizes);
    super.setAttributeValue(SlotSizesAttribute, slotSizes);
    super.setAttributeValue(XSlotFirstIndex, new Integer(xFirstIndex));
    this.setDetailObjects(new IltDefaultChildrenModel());
}
/**
 * Slot counts come from the array lengths. Unlike the count-based variant, this one makes no
 * positive-count check.
 */
protected void initializeShelf(int[] slotXSizes, int[] slotYSizes, int xFirstIndex) {
    setType(Type.Standard);
    if (slotXSizes == null || slotYSizes == null)
        throw new IllegalArgumentException("Neither xSlotWidths nor ySlotWidths can be null.");

    IltSlotSizes slotSizes = new IltSlotSizes(slotXSizes, slotYSizes);
    itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), new IltSlotArray(slotXSizes.length, slotYSizes.length), slotSizes);
    super.setAttributeValue(SlotSizesAttribute, slotSizes);
    super.setAttributeValue(XSlotFirstIndex, new Integer(xFirstIndex));
    this.setDetailObjects(new IltDefaultChildrenModel());
}

/**
 * Writes version 4 as: version byte, slot array, slot sizes, children model. The cast throws
 * ClassCastException if the detail objects are not an IltDefaultChildrenModel.
 */
private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
    // V4
    aOutputStream.writeByte(4);
    aOutputStream.writeObject(itemContainer.getSlotArray());
    aOutputStream.writeObject(itemContainer.getSlotSizes());
    aOutputStream.writeObject((IltDefaultChildrenModel)this.getDetailObjects());
}
private void readObject(ObjectInputStream aInputStream)
    throws IOException, ClassNotFoundException {
    // The version byte picks which fields follow in the stream. Versions 1 to 3 carry
    // NumbersParameters before the slot data, and version 4 does not.
    byte vers = aInputStream.readByte();
    switch (vers) {
    // For version 1 the numbering settings move into the attribute and legend, and the type is
    // forced to Standard after the children are rebuilt.
    case 1:
        // V1
        NumbersParameters numbersParams = (NumbersParameters)aInputStream.readObject();
        super.setAttributeValue(XSlotFirstIndex, new Integer(numbersParams._logicalFirstIndex));
        this.getLegend().setBoolean(XSlotNumbersOnTop, numbersParams._slotNumbersOnTop);
        this.getLegend().setInteger(XSlotNumbersOffset, numbersParams._ySlotNumbersSpace);
        // Java evaluates arguments left to right, so the slot array is read before the slot sizes,
        // which matches the order of the stream.
        recreateChildren((IltSlotArray)aInputStream.readObject(), (IltSlotSizes)aInputStream.readObject());
        setType(Type.Standard);
        break;
    // For version 2 the stream starts with the type. The type is only applied after
    // recreateChildren has installed a container.
    case 2:
        Type type = (Type)aInputStream.readObject();
        numbersParams = (NumbersParameters)aInputStream.readObject();
        super.setAttributeValue(XSlotFirstIndex, new Integer(numbersParams._logicalFirstIndex));
        this.getLegend().setBoolean(XSlotNumbersOnTop, numbersParams._slotNumbersOnTop);
        this.getLegend().setInteger(XSlotNumbersOffset, numbersParams._ySlotNumbersSpace);
        recreateChildren((IltSlotArray)aInputStream.readObject(), (IltSlotSizes)aInputStream.readObject());
        setType(type);
        break;
    // For version 3 the slot array from the stream is used as it is, not rebuilt empty, and the
    // children model is read from the stream.
    case 3:
        // V3
        numbersParams = (NumbersParameters)aInputStream.readObject();
        super.setAttributeValue(XSlotFirstIndex, new Integer(numbersParams._logicalFirstIndex));
        this.getLegend().setBoolean(XSlotNumbersOnTop, numbersParams._slotNumbersOnTop);
        this.getLegend().setInteger(XSlotNumbersOffset, numbersParams._ySlotNumbersSpace);
        IltSlotArray slotArray = (IltSlotArray)aInputStream.readObject();
        IltSlotSizes slotSizes = (IltSlotSizes)aInputStream.readObject();
        itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), slotArray, slotSizes);
        this.setDetailObjects((IltChildrenModel)aInputStream.readObject());
        break;
    // Reads back exactly what writeObject writes.
    case 4:
        // V4
        IltSlotArray slotArray4 = (IltSlotArray)aInputStream.readObject();
        IltSlotSizes slotSizes4 = (IltSlotSizes)aInputStream.readObject();
        itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), slotArray4, slotSizes4);
        this.setDetailObjects((IltChildrenModel)aInputStream.readObject());
        break;
    default:
        throw new IlInvalidSerialVersionException(this, vers);
    }
}
/**
 * Copies the base state, then resizes only when the other shelf's slot sizes differ.
 * updateSlotSizes does not touch SlotSizesAttribute. A ClassCastException is thrown if from is not
 * an IltShelf.
 */
public void updateFrom( IltObject from )
{
    super.updateFrom(from);
    IltShelf fromShelf = (IltShelf)from;
    IltSlotSizes slotSizes = fromShelf.getItemContainer().getSlotSizes();
    if (!slotSizes.equals(itemContainer.getSlotSizes()))
	updateSlotSizes(slotSizes.getSlotXSizes(), slotSizes.getSlotYSizes());
}
/**
 * Builds a new empty slot array with the other shelf's counts and a clone of its sizes. The copy
 * therefore gets the grid shape but none of the placed items.
 */
protected void copyFrom(IltShelf other) {
    super.copyFrom(other);
    IltSlotArray slotArray = new IltSlotArray(other.itemContainer.getSlotArray().getSlotCountX(), other.itemContainer.getSlotArray().getSlotCountY());
    itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), slotArray, (IltSlotSizes)other.itemContainer.getSlotSizes().clone());
    this.setDetailObjects(slotArray.createChildrenModel());
}
/**
 * The identifier constructor first builds a default 1x1 shelf. copyFrom then replaces its
 * container with one shaped like this shelf.
 */
public IltObject cloneForRendering() {
    IltShelf aShelf = new IltShelf(this.getIdentifier());
    aShelf.copyFrom(this);
    return aShelf;
}
/**
 * The container gets a new empty array with the same counts. The children model, however, is built
 * from the slot array passed in.
 */
protected void recreateChildren(IltSlotArray slotArray, IltSlotSizes slotSizes) {
    IltSlotArray newSlotArray = new IltSlotArray(slotArray.getSlotCountX(), slotArray.getSlotCountY());
    itemContainer = new IltShelfItemContainerWithGraphic(this, getGraphic(), newSlotArray, slotSizes);
    this.setDetailObjects(slotArray.createChildrenModel());
}
public Type getType() { return (Type)getAttributeValue(TypeAttribute); }
public void setType(Type value) { setAttributeValue(TypeAttribute, value); }
/**
 * The slot number settings live on the legend (style), not on model attributes, so they are not
 * saved by this class's writeObject.
 */
public void setSlotNumsOnTop(boolean aValue) { getLegend().setBoolean(XSlotNumbersOnTop, aValue); }
public boolean areSlotNumsOnTop() { return getLegend().getBoolean(XSlotNumbersOnTop, false); }
public void setSlotNumSpace(int aValue) { getLegend().setInteger(XSlotNumbersOffset, aValue); }
public int getSlotNumSpace() { return getLegend().getInteger(XSlotNumbersOffset); }
public void setLogicalFirstIndex(int index) { super.setAttributeValue(XSlotFirstIndex, new Integer(index)); }
/**
 * Returns 0 when the attribute is null or VALUE_NOT_SET. Otherwise it expects an Integer.
 */
public int getLogicalFirstIndex() {
    Object obj = getAttributeValue(XSlotFirstIndex);
    if (obj == null || obj == IlpAttributeValueHolder.VALUE_NOT_SET)
        return 0;
    return ((Integer)obj).intValue();
}
/**
 * Rejects null arrays, resizes, then stores a clone of the container's sizes, not the container's
 * own instance, as the attribute value.
 */
public void setSlotSizes(int[] slotXSizes, int[] slotYSizes) {
    if (slotXSizes == null || slotYSizes == null)
        throw new IllegalArgumentException("Neither xSlotWidths nor ySlotWidths can be null.");

    updateSlotSizes(slotXSizes, slotYSizes);
    super.setAttributeValue(SlotSizesAttribute, itemContainer.getSlotSizes().clone());
}
/**
 * The items returned by getInverseItems for the new counts are all removed through removeItem
 * before setSlotCount runs, while they still sit in the old grid. Counts are updated before sizes.
 * Null arrays are not checked here.
 */
protected void updateSlotSizes( int[] slotXSizes, int[] slotYSizes ) {
    int slotCountX = slotXSizes.length;
    int slotCountY = slotYSizes.length;
    // removes "excess" items in the slot array
    Enumeration inverseItems = itemContainer.getSlotArray().getInverseItems(slotCountX, slotCountY);
    while (inverseItems.hasMoreElements())
        removeItem((IltShelfItem)inverseItems.nextElement());

    // calls the item container
    itemContainer.getSlotArray().setSlotCount(slotCountX, slotCountY);
    itemContainer.getSlotSizes().setSlotSizes(slotXSizes, slotYSizes);
}
/**
 * Expands counts into uniform arrays. For example, (3, 10, 2, 20) gives X widths {10, 10, 10} and
 * Y heights {20, 20}.
 */
public void setSlotSizes(int slotCountX, int xSlotWidth, int slotCountY, int ySlotHeight) {
    if (slotCountX <= 0 || slotCountY <= 0) throw new IltInvalidSlotCountException();
    int[] xWidths = new int[slotCountX];
    for (int i=0; i<slotCountX; i++)
        xWidths[i] = xSlotWidth;
    int[] yHeights = new int[slotCountY];
    for (int i=0; i<slotCountY; i++)
        yHeights[i] = ySlotHeight;

    setSlotSizes(xWidths, yHeights);
}
/**
 * Replaces the X sizes and keeps the current Y sizes.
 */
public void setSlotSizes(int[] aSlotWidths) { setSlotSizes(aSlotWidths, getYSlotSizes()); }
public void setSlotSizes(int aSlotWidth, int aSlotHeight) {
    int[] yslots = itemContainer.getSlotSizes().getSlotYSizes();
    setSlotSizes(aSlotWidth, aSlotHeight, yslots.length, yslots[0]);
}
/**
 * Returns only the X sizes.
 */
public int[] getSlotSizes() { return getXSlotSizes(); }
/**
 * Replaces the X sizes with slotCountX equal widths and keeps the current Y sizes. A count of 0 or
 * less throws IltInvalidSlotCountException.
 */
public void setXSlotSizes(int slotCountX, int xSlotWidth) {
    if (slotCountX <= 0) throw new IltInvalidSlotCountException();
    int[] yWidths = getYSlotSizes();
    int[] xWidths = new int[slotCountX];
    for (int i=0; i<slotCountX; i++)
        xWidths[i] = xSlotWidth;
    setSlotSizes(xWidths, yWidths);
}
/**
 * Replaces the Y sizes with slotCountY equal heights and keeps the current X sizes.
 */
public void setYSlotSizes(int slotCountY, int ySlotHeight) {
    if (slotCountY <= 0) throw new IltInvalidSlotCountException();
    int[] yHeights = new int[slotCountY];
    int[] xWidths = getXSlotSizes();
    for (int i=0; i<slotCountY; i++)
        yHeights[i] = ySlotHeight;
    setSlotSizes(xWidths, yHeights);
}
/**
 * Collapses the shelf to one row of the given height. getSizeOtherDimension reads the first Y size
 * back.
 */
public void setSizeOtherDimension(int length) { setYSlotSizes(1, length); }
public int getSizeOtherDimension() { return getYSlotSizes()[0]; }
public int[] getXSlotSizes() { return itemContainer.getSlotSizes().getSlotXSizes(); }
public int[] getYSlotSizes() { return itemContainer.getSlotSizes().getSlotYSizes(); }
/**
 * Maps a model-coordinate top-left point into manager coordinates. The point is cloned before the
 * zoom transformer is applied, so the caller's point is unchanged. With a plain 2x zoom, (10, 5)
 * becomes (20, 10). Without a transformer the point is returned as it is.
 */
public Object transformPosition(IltGraphicManager manager, Object shape) {
    if (!this.isValidPosition(shape))
        throw new IllegalArgumentException("Trying to set the top left position of a shelf with an invalid parameter, not an IlvPoint");

    IlvTransformer t = manager.getZoomTransformer();
    if (t != null) {
        shape = ((IlvPoint)shape).clone();
        t.apply((IlvPoint)shape);
    }
    return shape;
}
public boolean isValidPosition(Object shape) { return shape instanceof IlvPoint; }
/**
 * The update sets TopLeftPoint to pos and refreshes ShapeInManager, with oldPos kept as the
 * previous value.
 */
public IltGraphicUpdate createPositionUpdate(Object pos,Object oldPos) {
    return new IltShapeGraphicSettingSetter(IltShelfBase.TopLeftPoint,
					    pos,IltBaseElement.ShapeInManager,oldPos);
}
public void updateShapeGraphicSettingInManager(IltGraphicManager manager,
					       IltGraphic graphic,
					       Object pos,
					       IlpPositionSource positionSource) {
    // The label layout proxy is always removed. The shape itself is only recomputed when the
    // graphic is nearly visible.
    this.removeLabelLayoutProxyInManager(manager);
    if (this.isNearlyVisible(manager, graphic)) {
        // With no position given, the stored model-coordinate top-left point is used.
        if (pos == null)
            pos = graphic.getCompositeGraphic().getGraphicSetting(IltShelfBase.TopLeftPoint);

        pos = transformPosition(manager, pos);
        graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, pos);
        graphic.getCompositeGraphic().noteShapeChanged(pos, positionSource);
    }
}
/**
 * Computes the center from the top-left point plus half the total slot width and height. For
 * example, top-left (10, 20) with slots totalling 30x40 gives center (25, 40). The base rectangle
 * is used when no SlotSizes setting is present.
 */
protected IlvPoint getCenterPoint(IltGraphicManager manager,
				  IltGraphic graphic) {
    IltSlotSizes slotSizes = (IltSlotSizes) graphic.getCompositeGraphic().getGraphicSetting(IltShelfItemContainerBase.SlotSizes);
    Rectangle2D.Float r;
    if (slotSizes != null) {
        IlvPoint point = getTopLeftPoint(manager, graphic);
        r = new IlvRect(point.x, point.y, slotSizes.calcSizeX(), slotSizes.calcSizeY());
    } else {
        r = graphic.getCompositeGraphic().getBase().getRect();
    }
    return new IlvPoint(r.x + ((float)0.5) * r.width,
                        r.y + ((float)0.5) * r.height);
}
/**
 * Moves the shelf by the difference between the wanted center and the current one. For example,
 * current center (25, 40), target (100, 100) and top-left (10, 20) give a new top-left of (85,
 * 80).
 */
public void setCenterPoint(IltGraphicManager manager,
			   IltGraphic graphic,
			   IlvPoint centerPt,
			   IlpPositionSource positionSource) {
    Point2D.Float centerPoint = getCenterPoint(manager, graphic);
    Point2D.Float p;
    p = getTopLeftPoint(manager, graphic);
    setTopLeftPoint(manager, graphic,
		    new IlvPoint((centerPt.x - centerPoint.x) + p.x,
				 (centerPt.y - centerPoint.y) + p.y),
		    positionSource);
}
/**
 * Recovers the size as twice the distance from the top-left point to the center. Top-left (10, 20)
 * with center (25, 40) gives a 30x40 rectangle.
 */
public IlvRect getBaseRectangle(IltGraphicManager manager) {
    IltGraphic graphic = this.getGraphicNotNull(manager);
    Point2D.Float centerPt = getCenterPoint(manager, graphic);
    Point2D.Float p = getTopLeftPoint(manager, graphic);
    return new IlvRect(p.x, p.y,
                       2*(centerPt.x - p.x),
                       2*(centerPt.y - p.y));
}
/**
 * Only the center of r is used. The shelf's size comes from its slots, so the width and height of
 * r do not resize it.
 */
public void setBaseRectangle(IltGraphicManager manager,IlvRect r) {
  setCenterPoint(manager,
		 getGraphicNotNull(manager),
		 new IlvPoint(r.x+(float)0.5*r.width,
			      r.y+(float)0.5*r.height),
		 IlpPositionSource.LAYOUT);
}
/**
 * The shape of a shelf is its top-left point, which starts at the origin.
 */
public Object defaultShape() { return new IlvPoint(0, 0); }
public void createGraphic(IltGraphicManager manager) {
    super.createGraphic(manager);
    // Child item graphics are set up after the shelf's own graphic has been created.
    itemContainer.initGraphics(manager);
}
public void computeGraphic(IltGraphicManager manager, IlvPoint dp)
{
    super.computeGraphic(manager, dp);
}
void computeGraphicNow(IltGraphicManager manager,
           IltGraphic graphic,
           IltGraphicUpdate update) {
    // nothing to do while IN_COMPUTE_GRAPHIC is set on the graphic's legend
    if ((graphic != null) && (graphic.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) != 0) {
        return;
    }

    // Batches the updates from the base compute and from initGraphics. The finally block ends the
    // delay even if either one throws.
    manager.startDelayingUpdates();
    try {
        super.computeGraphicNow(manager, graphic, update);
        // The graphic may be null on entry. It is looked up after the base compute, which may have
        // created it.
        if (graphic == null)
            graphic = getGraphic(manager);

        if (graphic != null && manager != null)
            itemContainer.initGraphics(manager);

    } finally {
        manager.endDelayingUpdates();
    }
}
/**
 * Does nothing unless the graphic exists and is visible. In that case, both the shelf and its
 * child graphics are removed within one delayed-update batch.
 */
public void removeGraphic(IltGraphicManager manager) {
    IltGraphic graphic = getGraphic(manager);
    if (graphic != null && graphic.getCompositeGraphic().isVisible()) {
        manager.startDelayingUpdates();
        try {
            super.removeGraphic(manager);
            itemContainer.removeAllChildGraphics(manager);
        } finally {
            manager.endDelayingUpdates();
        }
    }
}
/**
 * Publishes the slot array and slot sizes as graphic settings. getCenterPoint reads the SlotSizes
 * setting back from here.
 */
public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic) {
    super.initializeCreatedGraphic(manager, graphic);
    IltCompositeGraphic cg = graphic.getCompositeGraphic();
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotArray, itemContainer.getSlotArray());
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotSizes, itemContainer.getSlotSizes());
}
void updateVisibility(IltGraphicManager manager, IltGraphic graphic, boolean oldVisible, boolean newVisible) {
    super.updateVisibility(manager, graphic, oldVisible, newVisible);
    // Child visibility is only pushed when it actually changed and a manager is present.
    if (manager != null && oldVisible != newVisible) {
        itemContainer.setChildrenVisibility(manager, newVisible);
    }
}
void removeGraphicSettings(IltGraphicManager manager,
          IltGraphic graphic) {
    // After the base call, the slot array and slot sizes settings are set again, as in
    // initializeCreatedGraphic.
    super.removeGraphicSettings(manager, graphic);
    IltCompositeGraphic cg = graphic.getCompositeGraphic();
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotArray, itemContainer.getSlotArray());
    cg.setGraphicSetting(IltShelfItemContainerBase.SlotSizes, itemContainer.getSlotSizes());
}
/**
 * Only the top-left point is transformed, so a scaling transformer moves the shelf but leaves its
 * slot sizes unchanged. The point is cloned so the stored setting is not changed in place.
 */
public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer t,
			   IlpPositionSource positionSource) {
    IlvPoint topLeftPoint = (IlvPoint) getTopLeftPoint(manager, graphic).clone();
    t.apply(topLeftPoint);
    setTopLeftPoint(manager, graphic, topLeftPoint, positionSource);
}
public IltBaseElement createBase(IltcGraphicElementAggregate holder) {
    return new IltShelfBase(holder);
}
/**
 * Looks up the tiny drawer factory for the shelf's type. A null type, a missing factory (the
 * instanceof test is false for null) or a null drawer each throw NullPointerException with its own
 * message.
 */
protected IltTinyDrawer createStandardTinyDrawer(IltCompositeGraphic aCompositeGraphic)
{
  IltTinyDrawer td = null;
  Type widgetType = getType();
  if (widgetType == null)
    throw new NullPointerException("IltShelf has no type");
  IltTinyDrawerFactory tdf = GetTypeTinyMapping(widgetType);
  if (tdf instanceof IltTinyDrawerFactory)
    {
      td = tdf.create(this,
					      aCompositeGraphic);
      if (td == null)
	throw new NullPointerException("IltTinyDrawerFactory.create returned null");
    }
  else
    throw new NullPointerException("Missing mapping for IltShelf of type " +
				   widgetType.getName());
  return td;
}
public IlvPoint getTopLeftPoint(IltGraphicManager manager) {
    return getTopLeftPoint(manager,this.getGraphicNotNull(manager));
}
/**
 * Reads the model-coordinate point, not the zoomed ShapeInManager value.
 */
protected IlvPoint getTopLeftPoint(IltGraphicManager manager,
				   IltGraphic graphic) {
    return (IlvPoint)this.getGraphicSetting(manager,graphic,IltShelfBase.TopLeftPoint);
}
public void setTopLeftPoint(IltGraphicManager manager, IlvPoint newPt)
{ setTopLeftPoint(manager, getGraphicNotNull(manager), newPt, null); }
public void setTopLeftPoint(IltGraphicManager manager, IlvPoint newPt, IlpPositionSource positionSource)
{ setTopLeftPoint(manager, getGraphicNotNull(manager), newPt, positionSource);
}
/**
 * Stores the point in model coordinates, refreshes ShapeInManager from it, and only then
 * recomputes the graphic, so the recompute sees the new position.
 */
public void setTopLeftPoint(IltGraphicManager manager,
			    IltGraphic graphic,
			    IlvPoint newPt,
			    IlpPositionSource positionSource) {
    graphic.getCompositeGraphic().setGraphicSetting(IltShelfBase.TopLeftPoint, newPt);
    updateShapeGraphicSettingInManager(manager, graphic, newPt, positionSource);
    computeGraphic(manager, graphic);
}
private IlvPoint getShapeInManager(IltGraphicManager manager, IltGraphic graphic) {
    return (IlvPoint)getGraphicSetting(manager,graphic,IltBaseElement.ShapeInManager);
}
/**
 * Converts from manager (zoomed) coordinates back to model coordinates with the inverse zoom,
 * working on a clone. With a 2x zoom, (20, 10) becomes (10, 5). When the shelf is not visible, p
 * is stored without conversion.
 */
public void setTopLeftPointInManager(IltGraphicManager manager,
				     IltGraphic graphic,
				     IlvPoint p,
				     IlpPositionSource positionSource) {
  if (isVisible(manager)) {
    IlvTransformer tr = manager.getZoomTransformer();
    if (tr != null) {
      p = (IlvPoint)p.clone();
      tr.inverse(p);
    }
  }
  setTopLeftPoint(manager,graphic,p,positionSource);
}
public IltStateHolder getOverviewObject() { return itemContainer.getOverviewObject(); }
public void setOverviewObject(IltStateHolder aState) { itemContainer.setOverviewObject(aState); }
public IltChildrenModel getDetailObjects() { return itemContainer.getDetailObjects(); }
public void setDetailObjects( IltChildrenModel aDetailObjects ) { itemContainer.setDetailObjects( aDetailObjects ); }
public IltStatePropagator getStatePropagator() { return itemContainer.getStatePropagator(); }
public void setStatePropagator(IltStatePropagator propagator) { itemContainer.setStatePropagator(propagator); }
/**
 * The children of a shelf are its placed items.
 */
public Enumeration getChildren() {
    return itemContainer.getItems();
}

/**
 * Caches the Class object that the static blocks look up through classForName.
 */
static Class shelfClass;
/**
 * Places the item at X index index in row 0, with spans of 1 on both axes.
 */
public void setItem(int index, IltObject item) { setItem(index, 0, item); }
/**
 * The span applies along X only. The item stays in row 0 with a Y span of 1.
 */
public void setItem(int index, IltObject item, float span) { setItem(index, span, 0, 1, item); }
public void setItem(int xIndex, int yIndex, IltObject item) { setItem(xIndex, 1, yIndex, 1, item); }
public void setItem(int xIndex, float xSpan, int yIndex, float ySpan, IltObject item) { itemContainer.setItem(xIndex, xSpan, yIndex, ySpan, item); }
public boolean removeItem(IltObject item) { return itemContainer.removeItem(item); }
public void removeAllItems() { itemContainer.removeAllItems(); }
public IltObject getItem(int index) { return getItem(index, 0); }
public IltObject getItem(int xIndex, int yIndex) { return itemContainer.getItem(xIndex, yIndex); }
public Enumeration getItems() { return itemContainer.getItems(); }
public Enumeration getItems(int index, float span) { return getItems(index, span, 0, 1); }
public Enumeration getItems(int xIndex, float xSpan, int yIndex, float ySpan) { return itemContainer.getItems(xIndex, xSpan, yIndex, ySpan); }
public float getItemSpan(int index) { return itemContainer.getItemSpan(index); }
public float getSlotSpanX(int xIndex, int xSpan) { return itemContainer.getSlotSpanX(xIndex, xSpan); }
public float getSlotSpanY(int yIndex, int ySpan) { return itemContainer.getSlotSpanY(yIndex, ySpan); }
/**
 * Returns only the X index of the item's position, or -1 when the item is not on the shelf.
 */
public int findItem(IltObject item1) { IlpShelfItemPosition pos = getItemPosition(item1); if (pos == null) return -1; else return pos.getXIndex(); }
public IlpShelfItemPosition getItemPosition(IltObject item1) { return itemContainer.getItemPosition(item1); }
public int getSlotCount() { return itemContainer.getSlotCount(); }
public IlvRect getItemRect(IltGraphicManager manager, IltObject item1) { return itemContainer.getItemRect(manager, item1); }
public void setDirection(int direction) { itemContainer.setDirection(direction); }
public void setDirection(int directionX, int directionY) { itemContainer.setDirection(directionX, directionY); }
/**
 * Package-private so that updateFrom can read another shelf's slot sizes.
 */
IltShelfItemContainerWithGraphic getItemContainer() { return itemContainer; }
/**
 * Intercepts three attributes. SlotSizes returns early, because setSlotSizes already stores the
 * attribute through super. Type replaces null or unset with Standard. Direction re-orients the
 * items before the new value is stored, and all other attributes go straight to super.
 */
public void setAttributeValue(IlpAttribute attribute, Object value) {
    if (attribute == SlotSizesAttribute) {
        if (!(value instanceof IlpSlotSizes)) {
            // Any value that is not an IlpSlotSizes, null included, resets the shelf to the
            // default 1x1 grid of 5 by 15.
            setSlotSizes(1, 5, 1, 15);
        } else {
            setSlotSizes(((IlpSlotSizes)value).getWidths(), ((IlpSlotSizes)value).getHeights());
        }
        return;
    } else if (attribute == TypeAttribute) {
        if (value == IlpAttributeValueHolder.VALUE_NOT_SET || value == null) {
            super.setAttributeValue(attribute, Type.Standard);
            return;
        }
    } else if (attribute == DirectionAttribute) {
        if (!(value instanceof IlpDirection)) {
            value = IlpDirection.Right;
        }
        final Object oldDirection = getAttributeValue(DirectionAttribute);
        // An unset direction is treated as Top when building the handler. For example, unset
        // changed to Right gives a handler from Top to Right.
        final Object currentDirection = (oldDirection == null || oldDirection == IlpAttributeValueHolder.VALUE_NOT_SET)
            ? IlpDirection.Top : oldDirection;
        // Setting the current direction again returns without re-orienting the items or storing
        // the value.
        if (currentDirection.equals(value))
            return;

        IltDirectionHandler handler = new IltDirectionHandler(
            (IlpDirection)currentDirection,
            (IlpDirection)value);
        itemContainer.updateItemsDirection(handler);
    }
    super.setAttributeValue(attribute, value);
}


/**
 * Builds the mapping on first use, so the Standard factory is present before any lookup.
 */
public static IltShelfDrawerFactory GetTypeMapping(Type key) {
    if (typeMapping == null)
        initTypeMapping();

    return (IltShelfDrawerFactory)typeMapping.get(key);
}
/**
 * Building first means a caller's put for Standard replaces the default factory instead of being
 * overwritten by a later lazy init.
 */
public static void SetTypeMapping(Type key, IltShelfDrawerFactory value) {
    if (typeMapping == null)
        initTypeMapping();

    typeMapping.put(key, value);
}

public static IltTinyDrawerFactory GetTypeTinyMapping(Type key) {
    if (tinyTypeMapping == null)
        initTinyTypeMapping();

    return (IltTinyDrawerFactory)tinyTypeMapping.get(key);
}
public static void SetTypeTinyMapping(Type key, IltTinyDrawerFactory value){
    if (tinyTypeMapping == null)
        initTinyTypeMapping();
    tinyTypeMapping.put(key, value);
}


/**
 * Registers a strategy on metainfo that configures the Symbolic and Logical attacher infos with
 * the two nested configurators. Requires metainfo, so it is called from the attribute static
 * block.
 */
public static void InitAttacherConfigurationStrategy() {
    IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {
            public void configure( IltAttacherInfoController controller ) {
                IltAttacherInfo attacherInfo;
                attacherInfo = controller.getAttacherInfo( IltGraphicRepresentationStyle.Symbolic );
		IltShelf.SymbolicAttacherConfigurator attacherConfigurator = new IltShelf.SymbolicAttacherConfigurator();
                attacherConfigurator.configure( attacherInfo );
                attacherInfo = controller.getAttacherInfo( IltGraphicRepresentationStyle.Logical );
		IltShelf.LogicalAttacherConfigurator logicalConfigurator = new IltShelf.LogicalAttacherConfigurator();
                logicalConfigurator.configure( attacherInfo );
            }
        };
    metainfo.setAttacherConfig(strategy);
}

private static void initTypeMapping() {
    // The vector is assigned before SetTypeMapping runs, so that call's null check passes and does
    // not re-enter initTypeMapping.
    typeMapping = new IlAVector();
    // mapping : rendu du corps d'une étagère
    SetTypeMapping(Type.Standard, new IltShelfDrawerFactory() {
            public IltShelfDrawer create(IltObject producer, IltcCompositeGraphic representation) {
                return new StandardDrawer();
            }
        });
}
private static void initTinyTypeMapping() {
    // The Standard type gets an image-based tiny drawer factory built from the resource path and
    // the given arguments.
    tinyTypeMapping = new IlAVector();
    SetTypeTinyMapping(Type.Standard, new IltImageTinyDrawerFactory(
							    "ilog/tgo/tiny_shelf.png",
							    255,
							    140,
							    170,
							    false));
}
/**
 * Builds one shared mapper on first call. A label is added only when the text is non-null,
 * LabelVisible is true and the representation is not Symbolic. Logical switches to the logical
 * font, logical antialiasing and alignment 8, Tiny takes its alignment from LabelPosition, and
 * every other style keeps 2.
 */
public static IltAttributeMapper GetLabelAttributeMapper() {
    if (labelMapper == null) {
        labelMapper = new IltAttributeMapper() {
                public void mapAttribute( IltObject producer, IltCompositeGraphic representation, IlpAttribute attribute, Object newValue ) {
                    String labelText = (String)newValue;
                    IlpAbstractStyle legend = representation.getLegend();
                    IltGraphicRepresentationStyle graphicRepresentationStyle = representation.getGraphicRepresentationStyle();

                    if (labelText != null && legend.getBoolean(IltObject.LabelVisible) && (graphicRepresentationStyle != IltGraphicRepresentationStyle.Symbolic)) {
                        IlpFontKey fontKey = IltObject.LabelFont;
                        IlpBooleanKey antialiasingKey = IltObject.LabelAntialiasing;
                        int styleFlag = 2;
                        int horizontalAlign = 2;
                        if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Logical) {
                            fontKey = IltObject.LogicalLabelFont;
                            antialiasingKey = IltObject.LogicalLabelAntialiasing;
                            horizontalAlign = 8;
                        } else if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
                            fontKey = IltObject.TinyLabelFont;
                            antialiasingKey = IltObject.TinyLabelAntialiasing;
                            horizontalAlign = legend.getInteger(IltObject.LabelPosition);
                        }

                        boolean zoomable = legend.getBoolean(IltObject.LabelZoomable);
                        legend.getColor(IltObject.LabelBorderColor);
                        IltLabelDecorationAdder adder = new IltLabelDecorationAdder(
                            attribute,
                            IltGraphicElementName.Name,
                            IltObject.DecorationPosition.Name,
                            labelText,
                            zoomable,
                            styleFlag,
                            false,
                            horizontalAlign,
                            IltObject.LabelForegroundColor,
                            IltObject.LabelBackgroundColor,
                            fontKey,
                            antialiasingKey);
                        adder.setBorderColor(IltObject.LabelBorderColor);
                        adder.apply(representation);
                    }
                }
            };
    }
    return labelMapper;
}
/**
 * Builds one shared mapper that turns a Type value into a drawer and installs it as the base's
 * Drawer parameter. A null type, an unmapped type or a null drawer throws NullPointerException.
 */
public static IltAttributeMapper GetTypeAttributeMapper() {
    if (typeMapper == null) {
        typeMapper = new IltAttributeMapper() { 
            public void mapAttribute(IltObject object, IltCompositeGraphic graphic, IlpAttribute attribute, Object value)
            {
                Type widgetType = (Type)value;
                if (widgetType == null)
                    throw new NullPointerException("IltShelf has no type");
                IltShelfDrawerFactory tdf = GetTypeMapping(widgetType);
                if (tdf == null)
                    throw new NullPointerException("missing mapping for IltShelf of type " + widgetType.getName());
                IltShelfDrawer td = tdf.create(object, graphic);
                if (td == null)
                    throw new NullPointerException("IltShelfDrawerFactory.create returned null");
                graphic.setBaseParameter(IltAbstractShelfBase.Drawer, td);
            }
        };
    }
    return typeMapper;
}
/**
 * Registers the four attributes on metainfo, each with a default except SlotSizes. Type changes
 * are routed to the type mapper and Name changes to the label mapper. Runs only after the
 * attribute static block has created the attributes.
 */
public static void InitObjectSystem() {
    metainfo.addAttribute(TypeAttribute, Type.Standard);
    metainfo.addAttribute(SlotSizesAttribute);
    metainfo.addAttribute(DirectionAttribute, IlpDirection.Right);
    metainfo.addAttribute(XSlotFirstIndex, new Integer(0));
    IltObjectSystemMapper objectSystemMap = (IltObjectSystemMapper)GetIlpClass().getObjectSystem().getMapper();
    objectSystemMap.add(IltShelf.TypeAttribute, GetTypeAttributeMapper());
    objectSystemMap.add(IltObject.NameAttribute, GetLabelAttributeMapper());
}

/**
 * Sets the class-level style literals as key and value pairs, ties Direction to
 * DirectionAttribute, and gives each of the four attributes caption strings with Visible set to
 * false.
 */
public static void InitStyle() {
    final IlpStyle shelfStyle = IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());
    shelfStyle.setLiterals(new Object[] { IltObject.ForegroundColor,
                                        IltrColor.Shelf,
                                        IltObject.BorderColor,
                                        IltrColor.ShelfBright,
                                        IltObject.BorderColor2,
                                        IltrColor.ShelfDark,
                                        IltObject.LabelForegroundColor,
                                        IltrColor.ShelfText,
                                        IltObject.LabelFont,
                                        IltrFont.ShelfText,
                                        FrameColor,
                                        IltrColor.ShelfOutline,
                                        IltObject.BorderWidth,
                                        new Float(IltrThickness.ShelfOutlineThickness),
                                        IlpObject.NetworkExpansion,
                                        IlpObject.ExpansionType.IN_PLACE,
                                        XSlotNumbersOnTop,
                                        new Boolean(false),
                                        XSlotNumbersOffset,
                                        new Integer(1),
                                        });
    // The Direction style value is computed from the object's DirectionAttribute by a value
    // provider, not from a literal.
    shelfStyle.setValueProvider(IltObject.Direction, new IltDirectionValueProvider(DirectionAttribute), true);

    final IlpStyle typeStyle = IlpStyleManagerInitializer.GetInstance().createStyle(TypeAttribute);
    typeStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
    typeStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
    typeStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);

    final IlpStyle slotSizesStyle = IlpStyleManagerInitializer.GetInstance().createStyle(SlotSizesAttribute);
    slotSizesStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
    slotSizesStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Slot_Sizes);
    slotSizesStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Slot_Sizes_ToolTip);

    final IlpStyle directionStyle = IlpStyleManagerInitializer.GetInstance().createStyle(DirectionAttribute);
    directionStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
    directionStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Direction);
    directionStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Direction_ToolTip);

    final IlpStyle xSlotFirstIndexStyle = IlpStyleManagerInitializer.GetInstance().createStyle(XSlotFirstIndex);
    xSlotFirstIndexStyle.setValue(IlpAttribute.Visible, Boolean.FALSE);
    xSlotFirstIndexStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.XSlot_First_Index);
    xSlotFirstIndexStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.XSlot_First_Index_ToolTip);
}
static {
    // Opens the trace init bracket, which is closed in the last static block, and creates metainfo
    // before any other static block uses it.
    Trace.BeginInit((shelfClass == null)?(shelfClass = classForName("ilog.tgo.model.IltShelf")):shelfClass);
    metainfo = new IltObjectInfo((shelfClass == null)?(shelfClass = classForName("ilog.tgo.model.IltShelf")):shelfClass,
                                 "IltShelf");
}
static {
    // Creates the style keys. XSlotNumbersOnTop defaults to false and XSlotNumbersOffset to 1.
    FrameColor = IlpColorKey.New("IltShelf.FrameColor");
    XSlotNumbersOnTop = IlpBooleanKey.New("IltShelf.XSlotNumbersOnTop", false);
    XSlotNumbersOffset = IlpIntegerKey.New("IlpShelf.XSlotNumbersOffset", 1);
}
/**
 * Caches the Class objects used as the attribute value types below.
 */
static Class shelfTypeClass;
static Class slotSizesClass;
static Class directionClass;
static Class integerClass;
static {
    // Creates the four attributes against metainfo, then installs the attacher strategy, which
    // also needs metainfo.
    TypeAttribute = IltAttribute.New("type",
                                     ((shelfTypeClass == null)
                                      ?(shelfTypeClass = classForName("ilog.tgo.model.IltShelf$Type")):shelfTypeClass),
                                     metainfo);
    SlotSizesAttribute = IltAttribute.New("slotSizes",
                                          ((slotSizesClass == null)
                                           ?(slotSizesClass = classForName("ilog.cpl.graphic.views.IlpSlotSizes")):slotSizesClass),
                                          metainfo);
    DirectionAttribute = IltAttribute.New("direction",
                                          ((directionClass == null)
                                           ?(directionClass = classForName("ilog.cpl.util.IlpDirection")):directionClass),
                                          metainfo);
    XSlotFirstIndex = IltAttribute.New("xslotindex",
                                       ((integerClass == null)
                                        ?(integerClass = classForName("java.lang.Integer")):integerClass),
                                       metainfo);
    InitAttacherConfigurationStrategy();
}
static {
    // Static blocks run in textual order, so both mappers are null here, before InitObjectSystem
    // calls the getters that build them.
    labelMapper = null;
    typeMapper = null;
}
static {
    // Runs last, after the attributes exist. It closes the trace bracket opened in the first
    // static block.
    InitObjectSystem();
    InitStyle();
    Trace.EndInit((shelfClass == null)?(shelfClass = classForName("ilog.tgo.model.IltShelf")):shelfClass);
}
/**
 * Enumerated shelf types. Each instance registers itself with the enum metainfo on construction,
 * and Standard is the only one created here.
 */
public static class Type extends IltEnum {
    static final long serialVersionUID = -1187458466570191748L;
    public static IltEnumInfo metainfo;
    static Class typeClass;
    static {
        Trace.BeginInit((typeClass == null)?(typeClass = classForName("ilog.tgo.model.IltShelf$Type")):typeClass);
        metainfo = new IltEnumInfo((typeClass == null)?(typeClass = classForName("ilog.tgo.model.IltShelf$Type")):typeClass,false);
    }
    public static Type Standard;
    static {
        Standard = new Type("IltShelf.Type.Standard");
        Trace.EndInit((typeClass == null)?(typeClass = classForName("ilog.tgo.model.IltShelf$Type")):typeClass);
    }
    /**
     * Every new Type is added to the enum metainfo as a side effect of construction.
     */
    public Type(String name) {
        super();
        setName(name);
        metainfo.addElement(this);
    }
    /**
     * Writes only a version byte. readObject accepts only version 1 and reads nothing more.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException {
	// Version V1:
	aOutputStream.writeByte(1);
    }
    private void readObject(ObjectInputStream aInputStream)
	throws IOException, ClassNotFoundException {
	byte vers = aInputStream.readByte();
	switch (vers) {
	case 1:
	    // V1
	    
	    break;
	default:
	    throw new IlInvalidSerialVersionException(this, vers);
	};
    }
}
/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can be used
 * inside static initializers and expressions.
 */
static Class classForName(String className) {
    try {
	return Class.forName(className);
    } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
    }
}
}
