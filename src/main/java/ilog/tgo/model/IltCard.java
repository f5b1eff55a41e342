package ilog.tgo.model;

import ilog.cpl.graphic.IlpRelativePoint;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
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
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAbstractShelfBase;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCardBase;
import ilog.tgo.graphic.IltCardDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltTinyDrawer;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.util.IltDirectionHandler;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * This class is the base class for cards.
 * 
 * <p>
 * Cards are containers of card items.
 * </p>
 * 
 * <p>
 * The default style of the instances of this class contains the standard
 * styles with the additional default styles shown in the next table.
 * </p>
 * 
 * <table border="1" summary="">
 * <tr>
 * <th align="center">
 * <font size="-1">Style Key</th>
 * <th align="center">
 * <font size="-1">Description</th>
 * <th align="center">
 * <font size="-1">Default Value</th>
 * </tr>
 * <tr>
 * <td align="center">
 * <font size="-1"><code>LabelForegroundColor</code></td>
 * <td align="center">
 * <font size="-1">the color of the label.
 * <td align="center">
 * <font size="-1"><code>IltrColor.CardText</code></td>
 * </tr>
 * <tr>
 * <td align="center">
 * <font size="-1"><code>LabelFont</code></td>
 * <td align="center">
 * <font size="-1">the font of the label.
 * <td align="center">
 * <font size="-1"><code>IltrFont.CardText</code></td>
 * </tr>
 * <tr>
 * <td align="center">
 * <font size="-1"><code>NetworkExpansion</code></td>
 * <td align="center">
 * <font size="-1">the network expansion type.
 * <td align="center">
 * <font size="-1"><code>(ExpansionType)
 * IlpObject.ExpansionType.IN_PLACE</code></td>
 * </tr>
 * </table>
 * 
 * <p>
 * The default mappings are:
 * <pre>
 * Symbolic: IltCard.Type.Standard -> StandardDrawer
 * </pre>
 * <pre>
 * Tiny: IltCard.Type.Standard -> Image (Card tiny graphic)
 * </pre>
 * 
 */
public class IltCard extends IltShelfItem implements IltCardItemContainer, IltContainer {
   /**
    * Metainfo
    * 
    */
   public static IltObjectInfo metainfo;

   /**
    * Transient, so it is not serialized. Every constructor and readObject create it, and the
    * delegating methods below rely on it being non-null.
    */
   protected transient IltCardItemContainerSupport _container;

   static final long serialVersionUID = 8422159320330397753L;

   /**
    * Instance of an attachment object used to find the attachment for the
    * graphic element depending on the <code>SecStateModifier</code> decoration
    * location.
    * 
    */
   public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;

   /**
    * Instance of an attachment object used to find the attachment for the
    * system window on the card.
    * 
    */
   public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;

   /**
    * The mapper for the <code>Label</code> attribute.
    * <p>
    * The mapper sets the label of the graphic object.
    * </p>
    * 
    */
   static IltAttributeMapper labelAttributeMapper;

   /**
    * The mapper for the <code>Type</code> attribute.
    * <p>
    * The mapper uses the mapping between the attribute value and the drawer to
    * create the drawer.
    * </p>
    * 
    */
   static IltAttributeMapper typeAttributeMapper;

   static Class cardClass;
   static {
      // The ternary loads the Class once, caches it in cardClass, and reuses it in the calls that
      // follow.
      Trace.BeginInit(cardClass == null ? (cardClass = loadClass("ilog.tgo.model.IltCard")) : cardClass);

      // metainfo must exist before the Init calls below, because they read it through metainfo or
      // GetIlpClass.
      metainfo = new IltObjectInfo(cardClass == null ? (cardClass = loadClass("ilog.tgo.model.IltCard"))
               : cardClass, "IltCard");

      metainfo.setObjectMapper(new IltCard.Mapper("Mapper for all cards"));

      // the attribute mappers are created lazily
      labelAttributeMapper = null;
      typeAttributeMapper = null;
      InitStyle();
      InitAttacherConfigurationStrategy();
      InitObjectSystem();
      InitStyle();

      Trace.EndInit(cardClass == null ? (cardClass = loadClass("ilog.tgo.model.IltCard")) : cardClass);
   }

   /**
    * Creates a card with the specified identifier.
    * 
    * @param id
    *            The object's identifier.
    * 
    */
   public IltCard(Object id) {
      super(id);

      // setType runs before _container exists. This is possible because only the Direction branch
      // of setAttributeValue touches _container.
      setType(Type.Standard);

      _container = new IltCardItemContainerSupport(this, getGraphic());
   }

   public IltCard(IlpClass _clazz, Object id) {
      super(_clazz, id);

      setType(Type.Standard);

      _container = new IltCardItemContainerSupport(this, getGraphic());
   }

   /**
    * Creates an empty card.
    * <p>
    * The <code>Type</code> attribute is set to the <code>Standard</code> value.
    * </p>
    * 
    */
   public IltCard(IltObjectState state) {
      // Delegates with a null name.
      this(Type.Standard, state, null);
   }

   /**
    * Creates a card with the specified name.
    * <p>
    * The <code>Type</code> attribute is set to the <code>Standard</code> value.
    * </p>
    * 
    * @param name
    *            The card's name.
    */
   public IltCard(IltObjectState state, String name) {
      this(Type.Standard, state, name);
   }

   /**
    * Creates a card of the specified type with the specified name.
    * 
    * @param type
    *            The card's type.
    * @param name
    *            The object's name.
    * 
    */
   public IltCard(IltCard.Type type, IltObjectState state, String name) {
      super(state, name);

      setType(type);

      _container = new IltCardItemContainerSupport(this, getGraphic());
   }

   /**
    * Returns this class's metainformation.
    * 
    * @return The metainformation of this class.
    */
   public static IltObjectInfo GetIlpClass() {
      return metainfo;
   }

   /**
    * Returns the legend of the class.
    * 
    * @return The legend of the class.
    */
   public static IltLegend GetClassLegend() {
      return metainfo.getLegend();
   }

   /**
    * Removes all the graphs associated with this card from the specified
    * graphic manager.
    * 
    * @param manager
    *            The graphic manager.
    */
   public void removeGraphic(IltGraphicManager manager) {
      // Does nothing when this manager holds no graphic for the card. Updates are delayed around
      // both removals, and the finally block always ends the delay, even if a removal throws.
      if (getGraphic(manager) != null) {
         manager.startDelayingUpdates();

         try {
            super.removeGraphic(manager);
            _container.removeAllChildGraphics(manager);
         } finally {
            manager.endDelayingUpdates();
         }
      }
   }

   /**
    * Returns the children of this card.
    * 
    * @return An enumeration of `IltCardItem' objects.
    */
   public Enumeration getChildren() {
      return _container.getItems();
   }

   /**
    * Returns at once when the legend of the given graphic has IN_COMPUTE_GRAPHIC set. Otherwise the card
    * is updated first and its items afterwards.
    */
   void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update) {
      if (!(null == graphic) && !((graphic.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) == 0))
         return;

      boolean logicalChanged = false;
      boolean logical = false;
      IltShelfItemContainer container = getContainer();
      // The logical state is compared only when no explicit update was passed, the card sits in a
      // container and a graphic exists. In every other case the given update is used as it stands.
      if ((null == update) && (null != container) && (null != graphic)) {
         logical =
                  graphic.getCompositeGraphic().isLogical();
         logicalChanged =
                  graphic.getCompositeGraphic()._hasLogicalChanged(
                           logical);
      }
      if (logicalChanged) {
         IlvRect rect = container.getItemRect(manager, this);
         // When the container has no rectangle for this card, neither the superclass update nor
         // the logical value store takes place.
         if (rect != null) {
            IltGraphicUpdate positionUpdate = createPositionUpdate(rect,
                     transformPosition(manager, rect));
            super.computeGraphicNow(manager, graphic, positionUpdate);
            graphic.getCompositeGraphic()._setLogicalValue(
                     logical);
         }
      } else {
         super.computeGraphicNow(manager, graphic, update);
         // The superclass call may have created the graphic, so it is fetched again before the
         // logical value is recorded.
         if (graphic == null) {
            graphic = this.getGraphic(manager);
         }
         if (graphic != null) {
            graphic.getCompositeGraphic()._setLogicalValue(
                     graphic.getCompositeGraphic().isLogical());
         }
      }
      // The manager is used here before the null test below, so callers must pass a non-null
      // manager.
      manager.startDelayingUpdates();
      try {
         if ((null != graphic) && (null != manager)) {
            _container.initGraphics(manager);

         }
      } finally {
         manager.endDelayingUpdates();
      }
   }

   /**
    * Sets the value of the specified attribute to the given value.
    * 
    * @param att
    *            The attribute.
    * @param value
    *            The attribute value.
    */
   public void setAttributeValue(IlpAttribute att, Object value) {
      // change direction of children if any
      if (att == IltShelfItem.TypeAttribute) {
         // A null or unset type is stored as Standard instead.
         if ((value == null) || (value == IlpAttributeValueHolder.VALUE_NOT_SET)) {
            super.setAttributeValue(att, Type.Standard);
            return;
         }
      } else if (att == IltShelfItem.DirectionAttribute) {
         // Any value that is not an IlpDirection is treated as Top.
         if (!(value instanceof IlpDirection)) {
            value = IlpDirection.Top;
         }

         Object old = getAttributeValue(IltShelfItem.DirectionAttribute);
         // An unset previous direction is treated as Top, which matches the default used for new
         // values above.
         if ((old == null) || (old == IlpAttributeValueHolder.VALUE_NOT_SET)) {
            old = IlpDirection.Top;
         }

         // Returns without storing anything when the direction does not change. For example,
         // setting Top on a card with no stored direction returns here and leaves the attribute
         // unset.
         if (old.equals(value)) {
            return;
         }

         // Items are turned from the old direction to the new one before the new value is stored,
         // so the handler still sees both values.
         IltDirectionHandler handler = new IltDirectionHandler((IlpDirection) old, (IlpDirection) value);
         _container.updateItemsDirection(handler);
      }

      super.setAttributeValue(att, value);
   }

   protected void copyFrom(IltCard model) {
      super.copyFrom(model);
   }

   /**
    * The clone is built through the identifier constructor, so it starts as Standard with its own
    * new container. No item is added to it here.
    */
   public IltObject cloneForRendering() {
      IltCard card = new IltCard(this.getIdentifier());
      card.copyFrom(this);
      return card;
   }

   public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
      return new IltCardBase(aggregate);
   }

   /**
    * {@link IltHasContainer#getOverviewObject()}
    */
   public IltStateHolder getOverviewObject() {
      return _container.getOverviewObject();
   }

   /**
    * {@link IltHasContainer#setOverviewObject(IltStateHolder)}
    */
   public void setOverviewObject(IltStateHolder object) {
      _container.setOverviewObject(object);
   }

   /**
    * {@link IltHasContainer#getDetailObjects()}
    */
   public IltChildrenModel getDetailObjects() {
      return _container.getDetailObjects();
   }

   /**
    * {@link IltHasContainer#setDetailObjects(IltChildrenModel)}
    */
   public void setDetailObjects(IltChildrenModel detailObjects) {
      _container.setDetailObjects(detailObjects);
   }

   /**
    * {@link IltHasContainer#getStatePropagator()}
    */
   public IltStatePropagator getStatePropagator() {
      return _container.getStatePropagator();
   }

   /**
    * {@link IltHasContainer#setStatePropagator(IltStatePropagator)}
    */
   public void setStatePropagator(IltStatePropagator statePropagator) {
      _container.setStatePropagator(statePropagator);
   }

   /**
    * {@link IltCardItemContainer#setItem(IltCardItem,IlvPoint)}
    */
   public void setItem(IltCardItem child, IlvPoint pos) {
      _container.setItem(child, pos);
   }

   /**
    * {@link IltCardItemContainer#getItems()}
    */
   public Enumeration getItems() {
      return _container.getItems();
   }

   /**
    * {@link IltCardItemContainer#removeItem(IltCardItem)}
    */
   public void removeItem(IltCardItem child) {
      _container.removeItem(child);
   }

   /**
    * {@link IltCardItemContainer#removeAllItems()}
    */
   public void removeAllItems() {
      _container.removeAllItems();
   }

   /**
    * {@link IltCardItemContainer#getItemCount()}
    */
   public int getItemCount() {
      return _container.getItemCount();
   }

   /**
    * {@link IltCardItemContainer#getParentPosition(IltGraphicManager,IltGraphic)}
    */
   public IlvPoint getParentPosition(IltGraphicManager manager, IltGraphic elem) {
      return _container.getParentPosition(manager, elem);
   }

   /**
    * {@link IltCardItemContainer#getChildPosition(IltCardItem)}
    */
   public IlvPoint getChildPosition(IltCardItem child) {
      return _container.getChildPosition(child);
   }

   /**
    * {@link IltCardItemContainer#getViewPosition(IltGraphicManager,IltCardItem)}
    */
   public IlvPoint getViewPosition(IltGraphicManager manager, IltCardItem item) {
      return _container.getViewPosition(manager, item);
   }

   /**
    * {@link IltCardItemContainer#getRelativePosition(IltGraphicManager,IlvPoint)}
    */
   public IlpRelativePoint getRelativePosition(IltGraphicManager manager,
            IlvPoint viewPos) {
      return _container.getRelativePosition(manager, viewPos);
   }

   /**
    * {@link IltContainer#setDirection(int)}
    */
   public void setDirection(int direction) {
      // If there is no external container, the client controls the composite
      // graphic direction through the Direction attribute. So if the direction
      // is requested to change we must reinstall the shape on views.
      if (getContainer() == null) {
         // The graphics need reinstalling only when the direction moves between the value groups
         // {1, 2} and {4, 8}. For example, a change from 4 to 1 inverts, while a change from 4 to
         // 8 does not.
         int exist = getLegend().getInteger(IltObject.Direction);

         boolean invert = false;
         if (exist == 4 || exist == 8) {
            invert = (direction == 1 || direction == 2);
         } else if (exist == 1 || exist == 2) {
            invert = (direction == 4 || direction == 8);
         }

         if (invert) {
            Enumeration it = getGraphic().getManagers();
            while (it.hasMoreElements()) {
               IltGraphicManager manager = (IltGraphicManager) it.nextElement();
               IltGraphic graphic = getGraphic(manager);
               // Graphics whose legend holds a local Direction keep their current shape.
               if (!graphic.getLegend().hasLocalValue(IltObject.Direction)) {
                  // The shape is cloned and set again so that each view reinstalls it.
                  IlvRect rect = (IlvRect) getShape(manager).clone();
                  setShape(manager, rect);
               }
            }
         }
      }

      // The container is told about the new direction whether or not the graphics were
      // reinstalled.
      _container.setDirection(direction);
   }

   /**
    * Writes version byte 4, then the item count, then for each item the item itself and its
    * position. readObject's version 4 branch reads in exactly this order. A change to this layout
    * needs a new version byte and a matching branch there.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      // write version
      out.writeByte(4);
      // write children info: nb, then each child and its position.
      out.writeInt(_container.getItemCount());
      for (Enumeration e = _container.getItems(); e.hasMoreElements();) {
         IltCardItem child = (IltCardItem) e.nextElement();
         out.writeObject(child);
         out.writeObject(_container.getChildPosition(child));
      }
   }

   /**
    * The version byte chooses how the rest of the stream is read. Versions 1 to 3 carry no item
    * data, so they only rebuild the transient container; version 1 also resets the type to
    * Standard. Version 4 reads an item count followed by child and position pairs, in the order
    * writeObject writes them. Any other byte throws IlInvalidSerialVersionException.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      byte _inVersionID = in.readByte();

      if (_inVersionID == 1) {
         setType(Type.Standard);
         _container = new IltCardItemContainerSupport(this, this.getGraphic());
      } else if (_inVersionID == 2) {
         _container = new IltCardItemContainerSupport(this, this.getGraphic());
         return;

      } else if (_inVersionID == 3) {
         _container = new IltCardItemContainerSupport(this, this.getGraphic());
         return;
      } else if (_inVersionID == 4) {

         _container = new IltCardItemContainerSupport(this, this.getGraphic());

         // read children info: nb, then each child and its position.
         int nb = in.readInt();
         for (int i = 0; i < nb; i++) {
            IltCardItem child = (IltCardItem) in.readObject();
            IlvPoint pos = (IlvPoint) in.readObject();

            _container.setItem(child, pos);
         }

      } else {
         throw new IlInvalidSerialVersionException(this, _inVersionID);
      }
   }

   /**
    * Returns the type of this card.
    * @return The type of this card.
    */
   public IltCard.Type getType() {
      return (IltCard.Type) getAttributeValue(IltShelfItem.TypeAttribute);
   }

   /**
    * Sets the type of this card.
    * @param type
    *            The new type.
    */
   public void setType(IltCard.Type type) {
      setAttributeValue(IltShelfItem.TypeAttribute, type);
   }

   /**
    * Sets the card drawer factory responsible for creating instances of
    * <code>IltCardDrawer</code> for <code>Symbolic</code> objects with a given
    * type.
    * @param type
    *            The new type.
    * @param factory
    *            The new factory.
    */
   public static void SetTypeMapping(IltCard.Type type, IltCardDrawerFactory factory) {
      // Stored through IltShelfItem and read back by createDrawer through GetTypeMapping.
      IltShelfItem._SetTypeMapping(type, factory);
   }

   /**
    * Sets the tiny drawer factory responsible for creating instances of
    * <code>IltTinyDrawer</code> for <code>Tiny</code> objects with a given
    * type.
    * @param type
    *            The new type.
    * @param factory
    *            The new factory.
    */
   public static void SetTypeTinyMapping(IltCard.Type type, IltTinyDrawerFactory factory) {
      IltShelfItem._SetTypeTinyMapping(type, factory);
   }

   /**
    * Creates the drawer of the card for symbolic representation, given the
    * basic composite graphic of this card.
    * 
    * @param gr
    *            The basic composite graphic.
    * 
    */
   public IltCardDrawer createDrawer(IltCompositeGraphic gr) {

      IltCardDrawer drawer = null;
      IltCard.Type type = getType();

      // A card without a type, a type with no IltCardDrawerFactory registered, and a factory that
      // returns null all throw NullPointerException. A returned drawer is therefore never null.
      if (type == null) {
         throw new NullPointerException("IltCard has no type");
      }
      Object mapping = IltShelfItem.GetTypeMapping(type);
      if (mapping instanceof IltCardDrawerFactory) {
         drawer = ((IltCardDrawerFactory) mapping).create(this, gr);
         if (drawer == null) {
            throw new NullPointerException(
                     "IltCardDrawerFactory.create returned null");
         }
      } else {
         throw new NullPointerException(
                  "Missing mapping for IltCard of type " + type.getName());
      }
      return drawer;
   }

   /*
    * Creates the drawer of the card for tiny representation.
    */
   protected IltTinyDrawer createStandardTinyDrawer(IltCompositeGraphic gr) {

      IltTinyDrawer drawer = null;
      IltCard.Type type = getType();

      // The same rules apply as in createDrawer, checked against the tiny mappings.
      if (type == null) {
         throw new NullPointerException("IltCard has no type");
      }
      Object mapping = IltShelfItem.GetTypeTinyMapping(type);
      if (mapping instanceof IltTinyDrawerFactory) {
         drawer = ((IltTinyDrawerFactory) mapping).create(this, gr);
         if (drawer == null) {
            throw new NullPointerException(
                     "IltTinyDrawerFactory.create returned null");
         }
      } else {
         throw new NullPointerException(
                  "Missing mapping for IltCard of type " + type.getName());
      }

      return drawer;
   }

   /**
    * Returns the instance of the attachment resolver used to find the
    * attachment for the secStateModifier decoration location.
    * 
    * @return The attachment resolver.
    */
   public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
      if (_SecStateModifierAttachmentGetter == null) {
         // Created on the first call and reused by later calls.
         _SecStateModifierAttachmentGetter = IltShelfItem.createDirectionalAttachmentGetter(3.0f);
      }
      return _SecStateModifierAttachmentGetter;
   }

   /**
    * Returns the instance of the attachment resolver used to find the
    * attachment for the system window on the card.
    * 
    * @return The attachment resolver.
    */
   public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
      if (_SystemWindowAttachmentGetter == null) {
         _SystemWindowAttachmentGetter =
                  new IltAttachmentToElementValueGetter() {

                     public IltAttachmentToElement get(IltObject obj,
                              IltGraphic graphic) {
                        IltAttachmentToElement result = null;

                        IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();

                        // When the graphic has no AlarmLabel decoration, the alarm label
                        // attachment is used; otherwise the shelf item's system window attachment
                        // is used.
                        if (container.countDecorations(IltObject.DecorationPosition.AlarmLabel) == 0) {
                           result = IltShelfItem.GetAlarmLabelAttachmentGetter().get(
                                    obj, graphic);
                        } else {
                           result = IltShelfItem.GetSystemWindowAttachmentGetter().get(
                                    obj, graphic);
                        }
                        return result;
                     }
                  };
      }
      return _SystemWindowAttachmentGetter;
   }

   /**
    * Initializes the attachments for symbolic representations and provides a
    * subclass of the <code>IltAttacherInfo</code> class wrapping this
    * information.
    * 
    */
   public static void InitAttacherConfigurationStrategy() {
      // Only the Symbolic attacher info is configured.
      IltAttacherConfigurationStrategy conf = new IltAttacherConfigurationStrategy() {

         public void configure(IltAttacherInfoController controller) {
            IltAttacherInfo info = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);

            IltCard.SymbolicAttacherConfigurator configurator =
                     new IltCard.SymbolicAttacherConfigurator();
            configurator.configure(info);
         }
      };

      metainfo.setAttacherConfig(conf);
   }

   /**
    * Returns the instance of the mapper for the <code>Label</code> attribute.
    * <p>
    * The mapper sets the label of the graphic object on the main base.
    * </p>
    * 
    * @return The attribute mapper.
    */
   public static IltAttributeMapper GetLabelAttributeMapper() {
      if (labelAttributeMapper == null) {
         labelAttributeMapper = new IltAttributeMapper() {

            public void mapAttribute(IltObject ilpObject,
                     IltCompositeGraphic graphic, IlpAttribute att,
                     Object value) {
               String label = (String) value;
               IlpAbstractStyle legend = graphic.getLegend();

               // A null label, or LabelVisible set to false, adds no decoration at all.
               if (label == null || !legend.getBoolean(IltObject.LabelVisible))
                  return;

               IltGraphicRepresentationStyle obg = graphic.getGraphicRepresentationStyle();

               IlpFontKey fontKey = IltObject.LabelFont;
               IlpBooleanKey antialiasingKey = IltObject.LabelAntialiasing;
               int labelDirection;
               int offset;
               boolean allowMoreThanOne;

               // Logical and Tiny labels use their own font keys, label direction 2, one glyph,
               // and offsets 8 and 2. Every other representation uses offset 4 and takes the
               // stacking choice from the legend.
               if (obg == IltGraphicRepresentationStyle.Logical) {
                  fontKey = IltObject.LogicalLabelFont;
                  antialiasingKey = IltObject.LogicalLabelAntialiasing;
                  labelDirection = 2;
                  offset = 8;
                  allowMoreThanOne = false;
               } else if (obg == IltGraphicRepresentationStyle.Tiny) {
                  fontKey = IltObject.TinyLabelFont;
                  antialiasingKey = IltObject.TinyLabelAntialiasing;
                  labelDirection = 2;
                  offset = 2;
                  allowMoreThanOne = false;
               } else {
                  allowMoreThanOne = legend.getBoolean(IltShelfItem.VerticalLabelStacksGlyphs);
                  // Label direction 4 is forced when CheckDirection(2) fails; otherwise the
                  // legend's LabelDirection applies.
                  if (!IltShelfItem.CheckDirection(2)) {
                     labelDirection = 4;
                  } else {
                     labelDirection = legend.getInteger(IltObject.LabelDirection);
                  }
                  offset = 4;
               }

               boolean labelZoomable = legend.getBoolean(IltObject.LabelZoomable);
               legend.getColor(IltObject.LabelBorderColor);

               IltLabelDecorationAdder deco =
                        new IltLabelDecorationAdder(att,
                                 IltGraphicElementName.Name,
                                 IltObject.DecorationPosition.Name, label,
                                 labelZoomable, labelDirection,
                                 allowMoreThanOne, offset,
                                 IltObject.LabelForegroundColor,
                                 IltObject.LabelBackgroundColor, fontKey,
                                 antialiasingKey);
               deco.setBorderColor(IltObject.LabelBorderColor);
               deco.apply(graphic);
            }
         };
      }
      return labelAttributeMapper;
   }

   /**
    * Returns the instance of the mapper for the <code>Type</code> attribute.
    * <p>
    * The mapper uses the mapping between the attribute value and the drawer to
    * create the drawer.
    * </p>
    * 
    * @return The attribute mapper.
    */
   public static IltAttributeMapper GetTypeAttributeMapper() {
      if (typeAttributeMapper == null) {
         typeAttributeMapper = new IltAttributeMapper() {

            public void mapAttribute(IltObject newObject,
                     IltCompositeGraphic graphic, IlpAttribute type,
                     Object newTypeObject) {
               IltCard self = (IltCard) newObject;
               // The drawer is rebuilt each time the Type attribute is mapped. An unmapped type
               // makes createDrawer throw from here.
               IltCardDrawer drawer = self.createDrawer(graphic);
               graphic.setBaseParameter(IltAbstractShelfBase.Drawer, drawer);
            }
         };
      }
      return typeAttributeMapper;
   }

   /**
    * Initializes the object system of this class.
    * 
    */
   public static void InitObjectSystem() {
      IltObjectSystemMapper mapper =
               (IltObjectSystemMapper) metainfo.getObjectSystem().getMapper();

      mapper.add(IltShelfItem.TypeAttribute, GetTypeAttributeMapper());
      mapper.add(IltObject.NameAttribute, GetLabelAttributeMapper());
   }

   /**
    * Registers the default symbolic drawer factories for the card types.
    */
   static void InitTypeMappings() {
      // Each factory returns a new drawer on every call, so graphics never share a drawer. A type
      // without an entry here makes createDrawer throw.
      SetTypeMapping(IltCard.Type.Standard, new IltCardDrawerFactory() {
         public IltCardDrawer create(IltObject object, IltcCompositeGraphic graphic) {
            return new StandardDrawer();
         }
      });
      SetTypeMapping(IltCard.Type.EmptySlot, new IltCardDrawerFactory() {
         public IltCardDrawer create(IltObject object, IltcCompositeGraphic graphic) {
            return new EmptySlotDrawer();
         }
      });
   }

   /**
    * Registers the default tiny drawer factories for the card types.
    */
   static void InitTinyTypeMappings() {
      // Both types use the same numeric arguments and differ only in the image.
      SetTypeTinyMapping(IltCard.Type.Standard,
               new IltImageTinyDrawerFactory("ilog/tgo/tiny_card.png", 221, 2, 206, false));
      SetTypeTinyMapping(IltCard.Type.EmptySlot,
               new IltImageTinyDrawerFactory("ilog/tgo/tiny_slot.png", 221, 2, 206, false));
   }

   public static class SymbolicAttacherConfigurator extends
            IltShelfItem.SymbolicAttacherConfigurator {

      public SymbolicAttacherConfigurator() {
         super();
      }

      /**
       * Each configure method starts from the superclass position mapper and appends one card
       * mapping to it.
       */
      public void configure(IltAttacherInfo info) {
         IltPositionSystemMapper mapper = info.getPositionSystemMapper();

         mapper.add(IltObject.DecorationPosition.SystemWindow,
                  configureSystemWindow());

         mapper.add(IltObject.DecorationPosition.SecStateModifier,
                  configureSecStateModifier());

         mapper.add(IltObject.DecorationPosition.ContainerStatus,
                  configureContainerStatus());
      }

      protected IltDefaultPositionMapper configureSystemWindow() {
         IltDefaultPositionMapper mapper = super.configureSystemWindow();

         IltMapping mapping = new IltMapping(IltObject.GetSystemWindowPredicate());
         mapping.add(new IltAttachmentSetter(
                  IltObject.DecorationPosition.SystemWindow,
                  IltCard.GetSystemWindowAttachmentGetter()));

         mapper.add(mapping);

         return mapper;
      }

      protected IltDefaultPositionMapper configureSecStateModifier() {
         IltDefaultPositionMapper mapper = super.configureSecStateModifier();

         IltMapping mapping = new IltMapping(IltObject.GetSecStateModifierPredicate());
         mapping.add(new IltAttachmentSetter(
                  IltObject.DecorationPosition.SecStateModifier,
                  IltCard.GetSecStateModifierAttachmentGetter()));

         // The SecStateModifier mapping also carries the information window update.
         mapping.add(IltObject.GetInformationWindowUpdate());

         mapper.add(mapping);

         return mapper;
      }

      protected IltDefaultPositionMapper configureContainerStatus() {
         IltDefaultPositionMapper mapper = super.configureContainerStatus();

         IltMapping mapping = new IltMapping(IltObject.GetContainerStatusPredicate());
         // The container status attaches the base's top-right corner to its own top-right corner,
         // shifted by (-1, 1).
         mapping.add(new IltAttachmentSetter(
                  IltObject.DecorationPosition.ContainerStatus,
                  new IltAttachmentToBase(
                           IlpAttachmentLocation.TopRight,
                           IlpAttachmentLocation.TopRight,
                           new IlvPoint(-1.0f, 1.0f))));

         mapper.add(mapping);

         return mapper;
      }
   }

   /**
    * The type class for the `type' attribute's value.
    * <p>
    * It defines the representation types for card objects.
    * </p>
    * 
    */
   public static class Type extends IltShelfItem.Type {
      /**
       * Metainfo
       */
      public static IltEnumInfo metainfo;

      static final long serialVersionUID = -6850822044633643833L;

      /**
       * Every new Type adds itself to metainfo, so metainfo must be created before any instance.
       * The static block below ensures this.
       */
      public Type(String name) {
         super(name);

         this.setName(name);
         metainfo.addElement(this);
      }

      /**
       * The standard type.
       */
      public static IltCard.Type Standard;

      /**
       * The empty slot type.
       */
      public static IltCard.Type EmptySlot;
      static Class typeClass;
      static {
         Trace.BeginInit(typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltCard$Type")) : typeClass);

         metainfo = new IltEnumInfo(typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltCard$Type")) : typeClass, false, true);

         Standard = new IltCard.Type("IltCard.Type.Standard");
         EmptySlot = new IltCard.Type("IltCard.Type.EmptySlot");

         Trace.EndInit(typeClass == null ? (typeClass = loadClass("ilog.tgo.model.IltCard$Type")) : typeClass);
      }

      /**
       * Writes only version byte 1, and readObject accepts only that byte.
       */
      private void writeObject(ObjectOutputStream out) throws IOException {
         // write version
         out.writeByte(1);
      }

      private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         byte _inVersionID = in.readByte();
         if (_inVersionID == 1) {
            // version 1
         } else {
            throw new IlInvalidSerialVersionException(this, _inVersionID);
         }
      }

      /**
       * Loads the class with the given name.
       */
      static Class loadClass(String name) {
         try {
            // A missing class becomes NoClassDefFoundError, because a static initializer cannot
            // throw the checked ClassNotFoundException.
            return Class.forName(name);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
      }
   }

   /**
    * This card drawer is used to represent the "empty slot" type.
    * 
    */
   public static class EmptySlotDrawer extends IltCardDrawer {
      public void drawMain(Graphics g, IlvTransformer t, IlvRect r) {
         int minx = (int) (r.x);
         int miny = (int) (r.y);
         int width = (int) (r.width);
         int height = (int) (r.height);
         // The bounds are inclusive. For example, x 5 with width 10 gives maxx 14. Fractions are
         // truncated by the casts, and a width of 0 gives maxx less than minx, so nothing is
         // drawn.
         int maxx = minx + width - 1;
         int maxy = miny + height - 1;

         Ilt2DPalette palette = getPalette();
         Ilt2DPalette bright = getBrightPalette();
         Ilt2DPalette dark = getDarkPalette();

         int borderThickness = getBorderThickness();

         if (minx > maxx || miny > maxy)
            return;

         IltGraphicUtil.FillRect(g, t, minx, miny, maxx, maxy, palette);
         // Dark is passed before bright, the reverse of the order in StandardDrawer's relief call.
         IltGraphicUtil.DrawReliefRect(g, t, minx, miny, maxx, maxy, dark,
                  bright, borderThickness);
      }
   }

   /**
    * This card drawer is used to represent standard cards.
    * 
    */
   public static class StandardDrawer extends IltCardDrawer {
      public void drawMain(Graphics g, IlvTransformer t, IlvRect r) {
         int x = (int) (r.x);
         int y = (int) (r.y);
         int width = (int) (r.width);
         int height = (int) (r.height);
         int maxx = x + width - 1;
         int maxy = y + height - 1;

         IltDetailLevel level = getDetailLevel();
         Ilt2DPalette palette = getPalette();
         Ilt2DPalette bright = getBrightPalette();
         Ilt2DPalette dark = getDarkPalette();

         int borderThickness = getBorderThickness();

         if (x > maxx || y > maxy)
            return;

         // FewDetails and NoDetails both draw a flat fill with a plain border. Every other level
         // draws a relief border.
         if (level.equals(IltDetailLevel.FewDetails)) {
            IltGraphicUtil.FillRect(g, t, x, y, maxx, maxy, palette);
            IltGraphicUtil.DrawRect(g, t, x, y, maxx, maxy, dark,
                     borderThickness);
         } else if (level.equals(IltDetailLevel.NoDetails)) {
            IltGraphicUtil.FillRect(g, t, x, y, maxx, maxy, palette);
            IltGraphicUtil.DrawRect(g, t, x, y, maxx, maxy, dark,
                     borderThickness);
         } else {
            IltGraphicUtil.FillRect(g, t, x, y, maxx, maxy, palette);
            IltGraphicUtil.DrawReliefRect(g, t, x, y, maxx, maxy, bright,
                     dark, borderThickness);
         }
      }
   }

   /**
    * The mapper for this class.
    */
   public static class Mapper extends IltShelfItem.Mapper {
      public Mapper(String comment) {
         super(comment);
      }
      static Class mapperClass;
      static {
         // Only marks the start and end of initialization for tracing.
         Trace.BeginInit(mapperClass == null ? (mapperClass = loadClass("ilog.tgo.model.IltCard$Mapper")) : mapperClass);

         Trace.EndInit(mapperClass == null ? (mapperClass = loadClass("ilog.tgo.model.IltCard$Mapper")) : mapperClass);
      }

      /**
       * Loads the class with the given name.
       */
      static Class loadClass(String name) {
         try {
            return Class.forName(name);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
      }
   }

   /**
    * Initializes the styles.
    */
   public static void InitStyle() {

      // The literals alternate key then value: label color, label font, and network expansion.
      IlpStyleManagerInitializer.GetInstance().createStyle(
               GetIlpClass()).setLiterals(new Object[] { IltObject.LabelForegroundColor,
               IltrColor.CardText, IltObject.LabelFont, IltrFont.CardText,
               IlpObject.NetworkExpansion, IlpObject.ExpansionType.IN_PLACE });
   }

   /**
    * Loads the class with the given name.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
