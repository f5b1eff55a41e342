package ilog.tgo.composite;

import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpLayerPolicy;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Hashset;
import ilog.tgo.util.Set;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvGraphicVector;
import ilog.views.IlvIndexedSet;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.event.ManagerViewsChangedEvent;
import ilog.views.event.ManagerViewsChangedListener;

import java.awt.AWTEvent;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class IltcCompositeManager
{
   private static final boolean DEBUG = false;
   /**
    * The IlvManager that holds all parts, proxies and layers. Nearly every mutating method locks
    * on it, and dispose sets it to null.
    */
   protected IlvManager _manager;
   /**
    * The IltcLayers of this manager, in the same bottom-to-top order as their manager layer
    * ranges. addLayerAtBottom inserts at position 0, addLayerOnTop() appends, and the
    * IlvManagerLayer variants search for the position by start index.
    */
   protected Vector _macroLayers = new Vector();
   /**
    * Created lazily by getLayerPolicy from DefaultLayerPolicy, or replaced through setLayerPolicy.
    */
   protected IltcLayerPolicy _layerPolicy = null;
   /**
    * Factory used on the first getLayerPolicy call of any manager. The LayerPolicy it builds adds
    * a new top layer to that manager and makes it the insertion layer.
    */
   protected static IltcLayerPolicyFactory DefaultLayerPolicy = new IltcLayerPolicyFactory()
      {
         public IltcLayerPolicy create(IltcCompositeManager manager)
         {
            return new LayerPolicy(manager);
         }
      };
   /**
    * Either null or a member of _macroLayers, as setInsertionLayer enforces. addObject(graphic)
    * passes it as the forced layer, so null means the layer policy picks the layer.
    */
   private IltcLayer _insertionLayer = null;
   private IltcLayoutProxyLayer _layoutProxyLayer;
   private IltcInteractiveProxyLayer _interactiveProxyLayer;
   /**
    * One interactor shared by every interactive proxy. It takes the event source as the
    * IlvManagerView, locks that view's manager, and forwards the event to the proxy's
    * dispatchToObjects, returning that result.
    */
   private static IlvObjectInteractor _proxyInteractor = new IlvObjectInteractor()
      {
         public boolean processEvent(IlvGraphic obj,
                                     AWTEvent event,
                                     IlvObjectInteractorContext context)
         {
            IlvManagerView view = (IlvManagerView)event.getSource();
            synchronized (view.getManager()) {
               IltcCompositeInteractiveProxy proxy =
                  (IltcCompositeInteractiveProxy)obj;
               return proxy.dispatchToObjects(event, view);
            }
         }
      };
   /**
    * A layer that is hidden at construction. Graphics marked through setForcedInvisible have all
    * their elements assigned to it.
    */
   IltcLayer _invisibleLayer;
   /**
    * Graphics registered through the public addObject methods. The protected add and remove calls
    * with includeProxies true leave this set unchanged.
    */
   Set _compositeGraphics = new Hashset();
   /**
    * Formats a layer name together with this manager's toString into the full name returned by
    * layerFullName.
    */
   private static MessageFormat _layerNameFormat = new MessageFormat(IltrString.Layer_FullName);
   protected IltcCompositeManager _parent = null;
   /**
    * Sub composite managers added through addManager. Each of them has this manager as its
    * _parent.
    */
   protected Vector _managers = new Vector();
   /**
    * Event type 1 forwards to attachView and type 2 to detachView. Any other type is ignored.
    */
   private ManagerViewsChangedListener _viewsListener =
      new ManagerViewsChangedListener()
      {
         public void viewChanged(ManagerViewsChangedEvent event)
         {
            if (event.getType() == 1)
               attachView(event.getManagerView());
            else if (event.getType() == 2)
               detachView(event.getManagerView());
         }
      };
   /**
    * Number of attached views. The constructor counts the views that exist at construction, then
    * attachView and detachView keep the count current.
    */
   private int _viewCount;
   /**
    * The zoom transformer and its inverse are either both null or both set. The setters replace
    * these objects instead of changing them, because interactive proxies hold references to them
    * after syncZoomTransformers.
    */
   private IlvTransformer _zoomTransformer = null;
   private IlvTransformer _zoomTransformerInverse = null;
   IltZoomPolicy _zoomPolicy;
   /**
    * Name of the named property that marks an IlvManager as already carrying the selection
    * listener, so the listener is installed at most once per manager.
    */
   private static String SELECTION_LISTENER_PROPERTY_NAME = "ilog.tgo.composite.IltcCompositeManager ManagerSelectionListener";
   private String _copyright = "Copyright (c) 1998-2002 by Example Vendor. All Rights Reserved.\nDECOMPILATION OR ALTERATION OF THE PRESENT CODE IS ILLEGAL.\nExample Vendor is the author of and owns this byte-code.\nIts source code is a trade secret of Example Vendor.\nContact <info@vendor.example> for more details.\n";

   public IlvManager getManager() {return _manager;}

   /**
    * Builds the union of the current bounding boxes of the graphic's elements that are assigned to
    * mlayer. For example, boxes (0,0,10,10) and (5,5,10,10) give (0,0,15,15). If no element is in
    * the layer, the result stays an empty IlvRect. An element with an empty box throws an Error.
    */
   private static IlvRect computeLayerBoundingBox(final IltcCompositeGraphic graphic,
                                                  final IltcLayer mlayer)
   {
      final IlvRect accumulator = new IlvRect();
      graphic.apply(new IltcApplyToElement()
         {
            public void apply(IltcGraphicElement element)
            {
               if (element.M == mlayer) {
                  IlvRect bbox = element.getBoundingBox();
                  if (bbox.isEmpty())
                     throw new Error("computeBoundingBox: empty bbox from "+element+", "+element.getGraphic());
                  // The first box is copied instead of added, so the union starts from that box
                  // rather than from the initial empty rectangle.
                  if (accumulator.isEmpty())
                     accumulator.reshape(bbox.x, bbox.y, bbox.width, bbox.height);
                  else
                     accumulator.add(bbox);
               }
            }
         });
      return accumulator;
   }

   /**
    * A one-way flag. computeNewLayerBoundingBox sets it whenever it meets an element of the layer,
    * which lets reinsertParts tell a layer with no elements apart from one that merely produced a
    * box.
    */
   private static class Mark
   {
      private boolean _set = false;
      Mark()
      {
      }
      void set()
      {
         _set = true;
      }
      boolean isSet() {return _set;}
   }

   /**
    * Computes the box that the layer's elements will occupy once they sit at their attachment
    * bounds, not the box they occupy now. The transformer t is a scratch object that is
    * overwritten for each element. The mark is set for each element counted.
    */
   private static IlvRect computeNewLayerBoundingBox(IltcGraphicModifier modifier,
                                                     final IltcLayer mlayer,
                                                     final IlvTransformer t,
                                                     final Mark mark)
   {
      final IlvRect accumulator = new IlvRect();
      modifier.apply(new IltcApplyToElement()
         {
            public void apply(IltcGraphicElement element)
            {
               if (element.M == mlayer) {
                  IlvGraphic graphic = element.getGraphic();
                  IlvRect bbox;
                  // Graphic elements can compute their box directly for given bounds. Other
                  // graphics are measured through a transformer that maps their current rect onto
                  // the attachment bounds.
                  if (graphic instanceof IltcGraphicElement.Graphic) {
                     IltcGraphicElement.Graphic elementGraphic =
                        (IltcGraphicElement.Graphic)graphic;
                     bbox = elementGraphic.boundingBox(null,
                                                       element.getAttachmentBounds());
                  } else {
                     // For example, a rect of (0,0,10,10) and attachment bounds of (20,20,20,20)
                     // give a scale of 2 with a translation of 20, so boundingBox(t) reports where
                     // the graphic would be after moveResize.
                     IlvTransformer.computeTransformer(element.getRect(),
                                                       element.getAttachmentBounds(),
                                                       t);
                     bbox = graphic.boundingBox(t);
                  }
                  if (bbox.isEmpty())
                     throw new Error("computeNewBoundingBox: empty bbox from "+element+", "+graphic);
                  if (accumulator.isEmpty())
                     accumulator.reshape(bbox.x, bbox.y, bbox.width, bbox.height);
                  else
                     accumulator.add(bbox);
                  mark.set();
               }
            }
         });
      return accumulator;
   }

   private static IltcLayer createLayer(IltcCompositeManager compositeManager,
                                        IlvManager manager,
                                        int index)
   {

      // The new IltcLayer is built at manager layer index `index`. Callers insert it into
      // _macroLayers themselves.
      return new IltcLayer(manager, index, compositeManager);
   }

   /**
    * Inserts one part into the manager. The part's box is computed from the elements' current
    * boxes, each inner graphic of the layer gets the part as its graphic bag and the graphic's
    * interactor, and then the part is added with redraw to the manager layer that mlayer maps to
    * for this graphic. boundingRect is set before addObject, so the manager reads a valid box.
    */
   private static void addPart(IlvManager manager,
                               IltcCompositeGraphic graphic,
                               IltcCompositePart part)
   {
      final IltcLayer mlayer = part.layer;
      IlvRect partBoundingBox = computeLayerBoundingBox(graphic, mlayer);
      graphic.apply(new IltcApplyToElement()
         {
            public void apply(IltcGraphicElement element)
            {
               if (element.M == mlayer) {
                  IlvGraphic innerObject = element.getGraphic();
                  innerObject.setGraphicBag(part);
                  manager.setObjectInteractor(innerObject, graphic.getInteractor(element));
               }
            }
         });
      part.boundingRect = partBoundingBox;
      manager.addObject(part, mlayer.getLayerFor(manager, graphic).getIndex(), true);
      // The manager may not move or edit a part on its own. Parts change only through the methods
      // of this class.
      manager.setMoveable(part, false);
      manager.setEditable(part, false);
   }

   /**
    * Removes every part from the manager with redraw. graphic.list is left as it is, and
    * removeObjectInternal clears it afterwards.
    */
   private static void removeParts(IlvManager manager,
                                   IltcCompositeGraphic graphic)
   {
      int size = graphic.list.size();
      for (int i = 0; i < size; ++i) {
         IltcCompositePart part =
            (IltcCompositePart)graphic.list.elementAt(i);
         manager.removeObject(part, true);
      }
   }

   /**
    * Schedules a redraw of each part through the manager; no bounds change here.
    */
   private static void redrawParts(IlvManager manager,
                                   IltcCompositeGraphic graphic)
   {
      int size = graphic.list.size();
      for (int i = 0; i < size; ++i) {
         IltcCompositePart part =
            (IltcCompositePart)graphic.list.elementAt(i);
         manager.reDrawObj(part);
      }
   }

   /**
    * Moves one part inside applyToObject, so the manager records the part's bounds before and
    * after the move. Both the part's stored boundingRect and every element graphic of its layer
    * are shifted.
    */
   private static void translatePart(final IlvManager manager,
                                     final IltcCompositeGraphic graphic,
                                     final IltcCompositePart part,
                                     final float dx,
                                     final float dy)
   {
      final IltcLayer mlayer = part.layer;
      manager.applyToObject(part,
                            new IlvApplyObject()
                            {
                               public void apply(IlvGraphic o, Object arg)
                               {
                                  part.boundingRect.translate(dx, dy);
                                  graphic.apply(new IltcApplyToElement()
                                     {
                                        public void apply(IltcGraphicElement element)
                                        {
                                           if (element.M == mlayer) {
                                              IlvGraphic innerObject = element.getGraphic();
                                              innerObject.translate(dx, dy);
                                              // Graphic elements only need the translation. For
                                              // other graphics, the element's own rect is shifted
                                              // as well and its cached box is invalidated, so that
                                              // the rect stays matched with the graphic;
                                              // computeNewLayerBoundingBox and UpdatePositions
                                              // compare against this rect. For example, dx=5 and
                                              // dy=-3 turn (10,10,20,20) into (15,7,20,20).
                                              if (!(innerObject instanceof IltcGraphicElement.Graphic)) {
                                                 Rectangle2D.Float rect = element.getRect();
                                                 rect.x += dx;
                                                 rect.y += dy;
                                                 element.invalidateBoundingBox();
                                              }
                                           }
                                        }
                                     });
                               }
                            },
                            null, true);
   }

   /**
    * Same pattern as translatePart, but it applies a general transformer to the part's
    * boundingRect, each element graphic of the layer and, for graphics that are not Graphic
    * elements, the element's rect.
    */
   private static void transformPart(final IlvManager manager,
                                     final IltcCompositeGraphic graphic,
                                     final IltcCompositePart part,
                                     final IlvTransformer t)
   {
      final IltcLayer mlayer = part.layer;
      manager.applyToObject(part,
                            new IlvApplyObject()
                            {
                               public void apply(IlvGraphic o, Object arg)
                               {
                                  t.apply(part.boundingRect);
                                  graphic.apply(new IltcApplyToElement()
                                     {
                                        public void apply(IltcGraphicElement element)
                                        {
                                           if (element.M == mlayer) {
                                              IlvGraphic innerObject = element.getGraphic();
                                              innerObject.applyTransform(t);
                                              if (!(innerObject instanceof IltcGraphicElement.Graphic)) {
                                                 IlvRect rect = element.getRect();
                                                 t.apply(rect);
                                                 element.invalidateBoundingBox();
                                              }
                                           }
                                        }
                                     });
                               }
                            },
                            null, true);
   }

   // Applies the reshaper inside nested applyToObject calls on all parts,
   // then recomputes the bounding box of every part.
   private static void reshapeParts(final IlvManager manager,
                                    final IltcCompositeGraphic graphic,
                                    final IltcReshapeComposite reshaper,
                                    final int index)
   {
      // index counts the parts still to be opened. With two parts, the call with 2 opens
      // applyToObject on part 1, the call with 1 opens it on part 0, and the call with 0 runs the
      // reshaper and recomputes both boxes while every part is still inside its applyToObject
      // call.
      if (index == 0) {
         reshaper.apply(graphic);
         int size = graphic.list.size();
         for (int i = 0; i < size; ++i) {
            IltcCompositePart part = (IltcCompositePart)graphic.list.elementAt(i);
            // Boxes come from the elements' current boxes, so a part whose layer has no elements
            // left gets an empty box, and an element with an empty box throws an Error.
            part.boundingRect = computeLayerBoundingBox(graphic, part.layer);
         }
      } else {
         IltcCompositePart part =
            (IltcCompositePart)graphic.list.elementAt(index-1);
         manager.applyToObject(part,
                               new IlvApplyObject()
                               {
                                  public void apply(IlvGraphic ignore,
                                                    Object arg)
                                  {
                                     reshapeParts(manager, graphic,
                                                  reshaper, index-1);
                                  }
                               },
                               null, true);
      }
   }

   private static void reshapeAllParts(IlvManager manager,
                                       IltcCompositeGraphic graphic,
                                       IltcReshapeComposite reshaper)
   {
      // An empty part list makes the recursion apply the reshaper directly, without any
      // applyToObject call.
      reshapeParts(manager, graphic, reshaper, graphic.list.size());
   }

   /**
    * The new box is computed from the attachment bounds before applyToObject is entered. Inside
    * that call, only the part's boundingRect is swapped, so the manager sees the old bounds and
    * then the new ones.
    */
   private static void updatePartBounds(final IlvManager manager,
                                        IltcGraphicModifier modifier,
                                        final IltcCompositePart part)
   {
      IlvTransformer t = new IlvTransformer();
      Mark mark = new Mark();
      final IlvRect new_bbox = computeNewLayerBoundingBox(modifier, part.layer, t, mark);
      manager.applyToObject(part,
                            new IlvApplyObject()
                            {
                               public void apply(IlvGraphic ignore,
                                                 Object arg)
                               {
                                  part.boundingRect = new_bbox;
                               }
                            },
                            null, true);
   }

   // Reinserts the parts from the last one down to the first one; the
   // hierarchy root is replaced once all parts are being updated.
   private static void reinsertParts(final IlvManager manager,
                                     final IltcCompositeGraphic graphic,
                                     final IltcGraphicElementAggregate newRoot,
                                     final int index)
   {
      // Reached once every remaining part is inside its applyToObject call, or has been removed or
      // queued for adding. Only then is the graphic switched to the new root.
      if (index == 0) {
         ReplaceHierarchyRoot(graphic, newRoot);
      } else {
         IltcCompositePart part = (IltcCompositePart)graphic.list.elementAt(index-1);
         // A null boundingRect marks a part that is not in the manager, such as one just created
         // by ensurePart. The recursion runs first, so the root is replaced and addPart then sees
         // the new root's elements through graphic.apply.
         if (part.boundingRect == null) {
            reinsertParts(manager, graphic, newRoot, index-1);
            part.initPaletteResources();
            addPart(manager, graphic, part);
         } else {
            IltcLayer mlayer = part.layer;
            Mark mark = new Mark();
            IlvTransformer t = new IlvTransformer();
            final IlvRect new_bbox = computeNewLayerBoundingBox(newRoot, mlayer, t, mark);
            // Walking from the last part to the first means that removing the current part from
            // graphic.list leaves the indexes of the parts still to visit unchanged.
            if (!mark.isSet()) {
               // no element is left in this layer: drop the part
               manager.removeObject(part, true);
               part.boundingRect = null;
               graphic.list.removeElement(part);
               reinsertParts(manager, graphic, newRoot, index-1);
            } else {
               part.initPaletteResources();
               // oldLayer is the manager layer that mlayer maps to now for this graphic. If the
               // part already sits there, it is updated in place inside applyToObject. Otherwise
               // it is removed, rebagged, and added again to oldLayer after the recursion returns.
               IlvManagerLayer oldLayer = mlayer.getLayerFor(manager, graphic);
               if (manager.getManagerLayer(part) == oldLayer)
                  manager.applyToObject(part,
                                        new IlvApplyObject()
                                        {
                                           public void apply(IlvGraphic ignore,
                                                             Object arg)
                                           {
                                              // The new root's elements of this layer take the
                                              // part as their graphic bag and the graphic's
                                              // interactor before the new box is stored.
                                              newRoot.apply(new IltcApplyToElement()
                                                 {
                                                    public void apply(IltcGraphicElement element)
                                                    {
                                                       if (element.M == mlayer) {
                                                          IlvGraphic innerObject = element.getGraphic();
                                                          innerObject.setGraphicBag(part);
                                                          manager.setObjectInteractor(innerObject,
                                                                                      graphic.getInteractor(element));
                                                       }
                                                    }
                                                 });
                                              part.boundingRect = new_bbox;
                                              // Recursing inside the apply function keeps this
                                              // part open in applyToObject until the root has been
                                              // replaced and all lower parts have been handled.
                                              reinsertParts(manager, graphic, newRoot, index-1);
                                           }
                                        },
                                        null, true);
               else {
                  manager.removeObject(part, true);
                  newRoot.apply(new IltcApplyToElement()
                     {
                        public void apply(IltcGraphicElement element)
                        {
                           if (element.M == mlayer) {
                              IlvGraphic innerObject = element.getGraphic();
                              innerObject.setGraphicBag(part);
                              manager.setObjectInteractor(innerObject,
                                                          graphic.getInteractor(element));
                           }
                        }
                     });
                  part.boundingRect = new_bbox;
                  reinsertParts(manager, graphic, newRoot, index-1);
                  // The part is added back only after the recursion, so its bounds are read after
                  // the root has been replaced.
                  manager.addObject(part,
                                    oldLayer.getIndex(),
                                    true);
               }
            }
         }
      }
   }

   private static void reinsertAllParts(IlvManager manager,
                                        IltcCompositeGraphic graphic,
                                        IltcGraphicElementAggregate newRoot)
   {
      // reinsert graphic parts
      reinsertParts(manager, graphic, newRoot, graphic.list.size());
   }

   /**
    * Inserts a new plain manager layer at index and returns it. Layers already at or above that
    * index move up by one.
    */
   private IlvManagerLayer addManagerLayer(int index)
   {
      _manager.addLayer(index);
      return _manager.getManagerLayer(index);
   }

   /**
    * Returns an <code>IltcLayerPolicy</code> object which determines
    * the layer where new elements are put by default.
    */
   public IltcLayerPolicy getLayerPolicy()
   {
      // The first call has a side effect: with the default factory it adds a new top layer and
      // makes that layer the insertion layer.
      if (_layerPolicy == null)
         _layerPolicy = DefaultLayerPolicy.create(this);
      return _layerPolicy;
   }

   /**
    * This method sets the <code>IltcLayerPolicy</code> object.
    * @param layerPolicy The layer policy used.
    */
   public void setLayerPolicy(IltcLayerPolicy layerPolicy)
   {
      _layerPolicy = layerPolicy;
   }

   /**
    * This method sets the <code>LayerPolicy</code> to an IltcLayerPolicy object.
    * @param layerPolicy The layer policy used.
    */
   public void setLayerPolicy(IlpLayerPolicy layerPolicy)
   {
      // A null policy, or one that is already an IltcLayerPolicy, is stored as it is. Any other
      // policy is wrapped so that only its default layer is used.
      if (layerPolicy == null || layerPolicy instanceof IltcLayerPolicy)
         setLayerPolicy((IltcLayerPolicy)layerPolicy);
      else {
         final IlpLayerPolicy policy = layerPolicy;
         setLayerPolicy(new IltcLayerPolicy()
            {
               public IltcLayer getDefaultLayer(IltcCompositeGraphic object)
               {
                  // The default layer is cast to IltcLayer, so a policy that returns any other
                  // layer type throws a ClassCastException here.
                  return (IltcLayer)policy.getDefaultLayer(object);
               }
               public IltcLayer getElementLayer(IltcCompositeGraphic object,
                                                IltcGraphicElement member)
               {
                  // A null element layer makes assignLayers fall back to the graphic's main layer
                  // for every element.
                  return null;
               }
               public boolean isRemovable(IltcLayer layer)
               {
                  // With this wrapper, destroyMacroLayer refuses to remove any layer.
                  return false;
               }
            });
      }
   }

   /**
    * Returns the layer where newly added composite graphics are put by default.
    */
   public IltcLayer getInsertionLayer()
   {
      return _insertionLayer;
   }

   /**
    * Specifies the default layer where new composite graphics are put
    * when they are added to this manager.
    * @param layer The default layer where new composite graphics are put.
    */
   public void setInsertionLayer(IltcLayer layer)
   {
      // null is accepted and clears the insertion layer. Any other layer must belong to
      // _macroLayers, or an Error is thrown and the field is left unchanged.
      if (layer != null) {
         int index = _macroLayers.indexOf(layer);
         if (index < 0)
            throw new Error("layer does not belong to this manager");
      }
      _insertionLayer = layer;
   }

   /**
    * Returns the <code>IltcLayoutProxyLayer</code> of this manager.
    */
   public IlvManagerLayer getProxyLayer() {return _layoutProxyLayer;}

   protected void addLayoutProxyObject(IltcCompositeGraphic graphic)
   {
      // Added without redraw; the constructor makes the layout proxy layer invisible and not
      // selectable.
      _manager.addObject(graphic.layoutProxy, ((IlvManagerLayer)_layoutProxyLayer).getIndex(), false);
   }

   protected void removeLayoutProxyObject(IltcCompositeGraphic graphic)
   {
      _manager.removeObject(graphic.layoutProxy, false);
   }

   /**
    * A non-null proxy has the function run inside applyToObject with redraw. A null proxy has the
    * function called directly with a null graphic. The graphic argument is not used here.
    */
   protected void applyToLayoutProxy(IltcCompositeGraphic graphic,
                                     IlvGraphic proxy,
                                     IlvApplyObject applyFunction,
                                     Object arg)
   {
      if (proxy != null) {
         _manager.applyToObject(proxy, applyFunction, arg, true);
      } else
         applyFunction.apply(proxy, arg);
   }

   /**
    * Returns the <code>IltcInteractiveProxyLayer</code> of this manager.
    */
   public IlvManagerLayer getInteractiveProxyLayer()
   {return _interactiveProxyLayer;}

   /**
    * The proxy gets the same transformer objects, not copies. Because the setters replace these
    * fields instead of changing the objects, the proxy keeps the values current at the last sync.
    */
   private final void syncZoomTransformers(IltcCompositeInteractiveProxy proxy)
   {
      proxy._zoomTransformer = _zoomTransformer;
      proxy._zoomTransformerInverse = _zoomTransformerInverse;
   }

   /**
    * Zoom transformers are synced before the proxy is added. The proxy then takes the shared
    * interactor and, without redraw, the graphic's selected state. setSelectable is only called to
    * turn selectability off.
    */
   protected void addInteractiveProxyObject(IltcCompositeGraphic graphic)
   {
      syncZoomTransformers(graphic.interactiveProxy);
      _manager.addObject(graphic.interactiveProxy, ((IlvManagerLayer)_interactiveProxyLayer).getIndex(), false);
      _manager.setObjectInteractor(graphic.interactiveProxy, _proxyInteractor);
      if (graphic._isSelected)
         _manager.setSelected(graphic.interactiveProxy, true, false);
      if (!graphic.isSelectable())
         _manager.setSelectable(graphic.interactiveProxy, false);
   }

   protected void removeInteractiveProxyObject(IltcCompositeGraphic graphic)
   {
      _manager.removeObject(graphic.interactiveProxy, false);
   }

   /**
    * Like applyToLayoutProxy, but without redraw. A null graphic gets the function called
    * directly.
    */
   private void applyToOptionalGraphic(IlvGraphic graphic,
                                       IlvApplyObject applyFunction,
                                       Object arg)
   {
      if (graphic != null) {
         _manager.applyToObject(graphic, applyFunction, arg, false);
      } else
         applyFunction.apply(graphic, arg);
   }

   /**
    * A no-argument action run at the innermost level of applyToProxies.
    */
   private interface Lambda {void apply();}

   private void applyToProxies(final IltcCompositeGraphic graphic,
                               final Lambda action)
   {
      // The layout proxy is outermost and redrawn, the interactive proxy is inside it without
      // redraw, and the action is innermost. When layoutProxyPresent or interactiveProxyPresent is false, null is passed and that level
      // just calls the next one directly.
      applyToLayoutProxy(graphic, graphic.layoutProxyPresent ? graphic.layoutProxy : null, new IlvApplyObject()
         {
            public void apply(IlvGraphic ilvGraphic, Object arg)
            {
               applyToOptionalGraphic(graphic.interactiveProxyPresent ? graphic.interactiveProxy : null,
                                      new IlvApplyObject()
                                      {
                                         public void apply(IlvGraphic o,
                                                           Object arg)
                                         {
                                            action.apply();
                                            // Re-syncing after each action lets the proxy pick up
                                            // any zoom transformer that was set since the proxy
                                            // was added.
                                            syncZoomTransformers(graphic.interactiveProxy);
                                         }
                                      },
                                      null);
               // Runs after the interactive proxy's applyToObject returns, and pushes the
               // graphic's current selected and selectable state onto the proxy with redraw.
               if (graphic.interactiveProxyPresent) {
                  _manager.setSelected(graphic.interactiveProxy, graphic._isSelected, true);
                  _manager.setSelectable(graphic.interactiveProxy, graphic.isSelectable());
               }
            }
         },
         null);
   }

   /**
    * Returns the invisible part layer.
    */
   public IltcLayer getInvisibleLayer() {return _invisibleLayer;}

   public void setForcedInvisible(IltcCompositeGraphic graphic, boolean b)
   {
      // Only records the choice in secondLayer. It takes effect the next time assignLayers runs,
      // that is on add, on replaceHierarchyRoot, or when applyToObject removes and re-adds the
      // graphic.
      graphic.secondLayer = b ? _invisibleLayer : null;
   }

   // graphic.list:Vector[IltcCompositePart]
   static IltcCompositePart findPart(IltcCompositeGraphic graphic,
                                     IltcLayer layer)
   {
      // Linear search that returns the first part of the layer, or null if there is none.
      int size = graphic.list.size();
      for (int i = 0; i < size; ++i) {
         IltcCompositePart part = (IltcCompositePart)graphic.list.elementAt(i);
         if (part.layer == layer)
            return part;
      }
      return null;
   }

   static void ensurePart(IltcCompositeGraphic graphic,
                          IltcLayer layer)
   {
      // Keeps at most one part per layer and appends a new part only for a layer that has none
      // yet.
      int size = graphic.list.size();
      for (int i = 0; i < size; ++i) {
         if (((IltcCompositePart)graphic.list.elementAt(i)).layer == layer)
            return;
      }
      graphic.list.addElement(graphic.createCompositePart(layer));
   }

   // union of the bounding boxes of all parts of the graphic
   static IlvRect computeFullBoundingBox(IltcCompositeGraphic graphic)
   {
      IlvRect result = new IlvRect();
      // An empty part list gives an empty rectangle. A part with a null boundingRect, meaning one
      // not in the manager, or with an empty box throws an Error.
      final int size = graphic.list.size();
      for (int i = 0; i < size; ++i) {
         IltcCompositePart part = (IltcCompositePart)graphic.list.elementAt(i);
         if (part.boundingRect == null)
            throw new Error("ilog.tgo.composite.IltcCompositeManager.computeFullBoundingBox internal error, graphic = "+graphic+", part = "+part);
         IlvRect partBoundingBox = part.boundingRect;
         if (partBoundingBox.isEmpty())
            throw new Error("computeFullBoundingBox: empty bbox from "+part);
         if (result.isEmpty())
            result.reshape(partBoundingBox.x, partBoundingBox.y,
                           partBoundingBox.width, partBoundingBox.height);
         else
            result.add(partBoundingBox);
      }
      return result;
   }

   // assigns a layer to every element of the modifier and makes sure
   // the graphic has a part for each of these layers.
   // uses graphic.flag, graphic.layer to decide whether the default layer
   // is asked from the layer policy.
   private void assignLayers(final IltcCompositeGraphic graphic,
                             IltcGraphicModifier modifier)
   {
      final IltcLayer forcedLayer = graphic.secondLayer;
      final IltcLayerPolicy policy = getLayerPolicy();
      // flag is true when the graphic was added without a forced layer, so its main layer is asked
      // from the policy again on each call. A forced secondLayer skips the policy entirely and
      // leaves graphic.layer unchanged, which can therefore stay null.
      if (forcedLayer == null && graphic.flag)
         graphic.layer = policy.getDefaultLayer(graphic);
      final IltcLayer mainLayer = graphic.layer;
      modifier.apply(new IltcApplyToElement()
         {
            public void apply(IltcGraphicElement element)
            {
               // Example: with secondLayer set to the invisible layer, every element goes there.
               // Otherwise an element for which the policy returns null falls back to mainLayer.
               if (forcedLayer != null)
                  element.M = forcedLayer;
               else {
                  // ask layer policy
                  element.M = policy.getElementLayer(graphic, element);
                  if (element.M == null)
                     element.M = mainLayer;
               }
               // Parts are created lazily. A part whose layer no longer gets any element is not
               // removed here; reinsertParts drops it later.
               ensurePart(graphic, element.M);
            }
         });
   }

   /**
    * Returns true if the specified object is managed by this composite manager.
    */
   public boolean isManaged(IltcCompositeGraphic object)
   {
      // An unmanaged graphic gives false. A graphic held by another composite manager, or one
      // whose present proxies are missing from the IlvManager, throws an Error instead of
      // returning.
      if (object.manager != null) {
         if (object.manager != this)
            throw new Error("ilog.tgo.composite.IltcCompositeManager: object is managed by another IltcCompositeManager");
         if (object.layoutProxyPresent && !_manager.isManaged(object.layoutProxy))
            throw new Error("ilog.tgo.composite.IltcCompositeManager internal error: _layoutProxy is not contained in subordinate IlvManager - maybe a GraphLayout was installed and setLinkReplacementAllowed(false) forgotten, or IlvGrapher.deleteAll was called without first calling IltCompositeGrapher.removeAllGraphics?");
         if (object.interactiveProxyPresent && !_manager.isManaged(object.interactiveProxy))
            throw new Error("ilog.tgo.composite.IltcCompositeManager internal error: _interactiveProxy is not contained in subordinate IlvManager");
         return true;
      } else
         return false;
   }

   /**
    * Asserts the expected state: isManaged true requires this manager and both present proxies in
    * the IlvManager, and false requires no manager at all. Any mismatch throws an Error.
    */
   void checkManagedState(IltcCompositeGraphic object, boolean isManaged)
   {
      if (isManaged) {
         if (object.manager == null)
            throw new Error("ilog.tgo.composite.IltcCompositeManager: assertion failed: object is not in an IltcCompositeManager");
         else if (object.manager != this)
            throw new Error("ilog.tgo.composite.IltcCompositeManager: object is managed by another IltcCompositeManager");
         else {
            if (object.layoutProxyPresent && !_manager.isManaged(object.layoutProxy))
               throw new Error("ilog.tgo.composite.IltcCompositeManager internal error: _layoutProxy is not contained in subordinate IlvManager - maybe a GraphLayout was installed and setLinkReplacementAllowed(false) forgotten, or IlvGrapher.deleteAll was called without first calling IltCompositeGrapher.removeAllGraphics?");
            if (object.interactiveProxyPresent && !_manager.isManaged(object.interactiveProxy))
               throw new Error("ilog.tgo.composite.IltcCompositeManager internal error: _interactiveProxy is not contained in subordinate IlvManager");
         }
      } else if (object.manager != null)
         throw new Error("ilog.tgo.composite.IltcCompositeManager: assertion failed: object is in an IltcCompositeManager");
   }

   // assigns the layers, then inserts the parts and, if requested,
   // the layout proxy and the interactive proxy.

   private void addObjectInternal(final IltcCompositeGraphic graphic,
                                  final IltcLayer forcedLayer,
                                  boolean includeProxies)
   {
      // A graphic can be in only one manager at a time. manager is set before the parts are built,
      // and parts must not exist yet; removeObjectInternal clears them.
      if (graphic.manager != null)
         throw new Error("IltcCompositeManager.addObjectInternal: object already in a manager");
      graphic.manager = this;
      graphic.layer = forcedLayer;
      graphic.flag = (forcedLayer == null);
      // add parts of the composite
      if (!graphic.list.isEmpty())
         throw new Error("ilog.tgo.composite.IltcCompositeManager: inconsistency in addObjectInternal");
      // The graphic serves as its own modifier, so its current elements get their layers and
      // parts.
      assignLayers(graphic, graphic);
      synchronized (_manager) {
         _manager.setContentsAdjusting(true);
         try {
            // Parts are inserted in list order, which is the order in which ensurePart created
            // them.
            for (int i = 0, size = graphic.list.size(); i < size; ++i) {
               IltcCompositePart part = (IltcCompositePart)graphic.list.elementAt(i);
               part.initPaletteResources();
               addPart(_manager, graphic, part);
            }
            // Proxies are inserted only when the graphic reports them as present. The layout proxy
            // goes in first.
            if (includeProxies) {
               if (graphic.isLayoutProxyPresent())
                  addLayoutProxyObject(graphic);
               if (graphic.isInteractiveProxyPresent()) {
                  addInteractiveProxyObject(graphic);
               }
            }
         } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
         } finally {
            _manager.setContentsAdjusting(false);
         }
      }
   }

   /**
    * Insert the graphic at the end of the current insertion layer.
    * <br>{@link IltcCompositeManager#getInsertionLayer()} returns the
    * current insertion layer.
    * @see IltcCompositeManager#setInsertionLayer(ilog.tgo.composite.IltcLayer)
    */
   public void addObject(IltcCompositeGraphic graphic)
   {
      // A null insertion layer makes the graphic's flag true, so assignLayers asks the layer
      // policy. On the first call, the default policy then creates the insertion layer.
      synchronized (_manager) {
         checkManagedState(graphic, false);
         addObject(graphic, _insertionLayer, false);
         checkManagedState(graphic, true);
      }
   }
   
   /**
    * Insert the graphic at the end of the specified layer.
    * @see IltcCompositeManager#setInsertionLayer(ilog.tgo.composite.IltcLayer)
    */
   public void addObject(IltcCompositeGraphic graphic, IltcLayer layer)
   {
      synchronized (_manager) {
         checkManagedState(graphic, false);
         addObject(graphic, layer, false);
         checkManagedState(graphic, true);
      }
   }

   /**
    * Insert the graphic at the end of the specified layer.
    * Unless <code>includeProxies</code> is set, the graphic is also
    * registered with this manager.
    */
   protected void addObject(IltcCompositeGraphic graphic,
                            IltcLayer forcedLayer,
                            boolean includeProxies)
   {
      // includeProxies false means a new registration. true is used by the applyToObject variants
      // that remove and re-add a graphic that is already registered. addObjectInternal is always
      // asked to insert the proxies.
      if (!includeProxies) {
         _compositeGraphics.addElement(graphic);
         graphic.noteAddToCompositeManager(this);
      }
      addObjectInternal(graphic, forcedLayer, true);
   }

   /**
    * Does not lock by itself; its callers hold the lock on _manager. The interactive proxy is
    * removed before the layout proxy, then the parts, and only after that are the part list and
    * graphic.manager cleared.
    */
   private void removeObjectInternal(IltcCompositeGraphic graphic, boolean includeProxies)
   {
      _manager.setContentsAdjusting(true);
      try {
         if (includeProxies) {
            if (graphic.isInteractiveProxyPresent())
               removeInteractiveProxyObject(graphic);
            if (graphic.isLayoutProxyPresent()) {
               removeLayoutProxyObject(graphic);
            }
         }
         removeParts(_manager, graphic);
         graphic.list.removeAllElements();
         graphic.manager = null;
      } catch (RuntimeException e) {
         e.printStackTrace();
         throw e;
      } finally {
         _manager.setContentsAdjusting(false);
      }
   }

   public void removeObject(IltcCompositeGraphic graphic)
   {
      synchronized (_manager) {
         checkManagedState(graphic, true);
         removeObject(graphic, false);
         checkManagedState(graphic, false);
      }
   }

   protected void removeObject(IltcCompositeGraphic graphic,
                               boolean includeProxies)
   {
      // The proxies are always removed. includeProxies only decides whether the graphic is also
      // unregistered, which happens after the lock is released.
      synchronized (_manager) {
         removeObjectInternal(graphic, true);
      }
      if (!includeProxies) {
         _compositeGraphics.removeElement(graphic);
         graphic.noteRemoveFromCompositeManager(this);
      }
   }

   /**
    * Schedules a redraw of the specified composite graphic.
    * @param graphic The specified graphic.
    */
   public void reDrawObject(IltcCompositeGraphic graphic)
   {
      // Redraws the graphic's parts only, not its proxies.
      redrawParts(_manager, graphic);
   }

   /**
    * Notifies the manager that the specified graphic has been updated.
    * @param graphic The graphic object that is updated.
    */
   public void objectChanged(IltcCompositeGraphic graphic)
   {
   }

   /**
    * Notifies the manager that the specified update has been done on this graphic.
    * @param graphic The graphic object that has changed
    * @param proxyShapeHasChanged Indicates that the shape of the layout proxy is different from what it was before the update
    */
   public void objectChanged(IltcCompositeGraphic graphic, boolean proxyShapeHasChanged)
   {
   }

   /**
    * Translates an object and all its parts.
    * @param graphic The graphic object to translate.
    * @param dx The horizontal translation. Can be negative.
    * @param dy The vertical translation. Can be negative.
    */
   public void translateObject(final IltcCompositeGraphic graphic,
                               final float dx, final float dy)
   {
      // A zero translation returns at once, without checking the graphic's state or calling
      // objectChanged.
      if (dx != 0 || dy != 0) {
         checkManagedState(graphic, true);
         synchronized (_manager) {
            _manager.setContentsAdjusting(true);
            try {
               applyToProxies(graphic,
                              new Lambda()
                              {
                                 public void apply()
                                 {
                                    for (int i = 0, size = graphic.list.size(); i < size; ++i) {
                                       final IltcCompositePart part =
                                          (IltcCompositePart)graphic.list.elementAt(i);
                                       translatePart(_manager, graphic, part, dx, dy);
                                    }
                                 }
                              });
            } catch (RuntimeException e) {
               e.printStackTrace();
               throw e;
            } finally {
               _manager.setContentsAdjusting(false);
            }
         }
         // translateObject and applyTransformObject always report a changed proxy shape, without
         // comparing shapes.
         objectChanged(graphic, true);
         checkManagedState(graphic, true);
      }
   }

   /**
    * Transforms an object and all its parts according to a transformer.
    * @param graphic The graphic object to apply a transformation.
    * @param t The transformation to apply.
    */
   public void applyTransformObject(final IltcCompositeGraphic graphic,
                                    final IlvTransformer t)
   {
      // A null or identity transformer leaves the graphic untouched, and objectChanged is not
      // called.
      if (t == null || t.isIdentity())
         return;
      checkManagedState(graphic, true);
      synchronized (_manager) {
         _manager.setContentsAdjusting(true);
         try {
            applyToProxies(graphic,
                           new Lambda()
                           {
                              public void apply()
                              {
                                 for (int i = 0, size = graphic.list.size(); i < size; ++i) {
                                    final IltcCompositePart part =
                                       (IltcCompositePart)graphic.list.elementAt(i);
                                    transformPart(_manager, graphic, part, t);
                                 }
                              }
                           });
         } catch (RuntimeException e) {e.printStackTrace(); throw e;
         } finally {
            _manager.setContentsAdjusting(false);
         }
      }
      objectChanged(graphic, true);
      checkManagedState(graphic, true);
   }

   /**
    * Moves every element to its attachment bounds, whatever its layer, and updates no manager
    * state. Graphic elements are always moveResized. Other graphics are moved only when their rect
    * differs from the new bounds, and then their rect is copied from the bounds, their cached box
    * is invalidated, and moveResize is called with that rect.
    */
   public static void UpdatePositions(IltcGraphicModifier modifier)
   {
      modifier.apply(new IltcApplyToElement()
         {
            public void apply(IltcGraphicElement element)
            {
               IlvGraphic graphic = element.getGraphic();
               if (graphic instanceof IltcGraphicElement.Graphic)
                  graphic.moveResize(element.getAttachmentBounds());
               else {
                  IlvRect rect = element.getRect();
                  IlpRect newBounds = element.getAttachmentBounds();
                  if (!newBounds.equals(rect)) {
                     rect.x = newBounds.x;
                     rect.y = newBounds.y;
                     rect.width = newBounds.width;
                     rect.height = newBounds.height;
                     element.invalidateBoundingBox();
                     graphic.moveResize(rect);
                  }
               }
            }
         });
   }

   public void updatePositions(final IltcCompositeGraphic graphic)
   {
      // An unmanaged graphic only has its element positions updated. For a managed graphic, each
      // part's boundingRect is recomputed from attachment bounds inside applyToProxies.
      if (graphic.manager == null) {
         checkManagedState(graphic, false);
         UpdatePositions(graphic);
         checkManagedState(graphic, false);
      } else {
         checkManagedState(graphic, true);
         Object oldProxyShape = graphic.getLayoutProxyShape();
         synchronized (_manager) {
            _manager.setContentsAdjusting(true);
            try {
               applyToProxies(graphic,
                              new Lambda()
                              {
                                 public void apply()
                                 {
                                    for (int i = 0, size = graphic.list.size(); i < size; ++i) {
                                       final IltcCompositePart part =
                                          (IltcCompositePart)graphic.list.elementAt(i);
                                       updatePartBounds(_manager, graphic, part);
                                    }
                                 }
                              });
            } catch (RuntimeException e) {
               e.printStackTrace();
               throw e;
            } finally {
               _manager.setContentsAdjusting(false);
            }
         }
         // The layout proxy shape is compared before and after, so objectChanged learns whether it
         // changed.
         objectChanged(graphic, !oldProxyShape.equals(graphic.getLayoutProxyShape()));
         checkManagedState(graphic, true);
      }
   }

   public static void ReplaceHierarchyRoot(IltcCompositeGraphic graphic,
                                           IltcGraphicElementAggregate newRoot)
   {
      // The old root is read before dropResources and is then detached from its parent, before the
      // graphic takes the new root.
      IltcGraphicChild oldRoot = graphic.getHierarchyRoot();
      graphic.dropResources();
      oldRoot.setParent(null);
      graphic.setHierarchyRoot(newRoot);
   }

   public void replaceHierarchyRoot(final IltcCompositeGraphic graphic,
                                    final IltcGraphicElementAggregate newRoot)
   {
      if (graphic.manager == null) {
         checkManagedState(graphic, false);
         ReplaceHierarchyRoot(graphic, newRoot);
         checkManagedState(graphic, false);
      } else {
         checkManagedState(graphic, true);
         Object oldProxyShape = graphic.getLayoutProxyShape();
         synchronized (_manager) {
            _manager.setContentsAdjusting(true);
            try {
               applyToProxies(graphic,
                              new Lambda()
                              {
                                 public void apply()
                                 {
                                    // Layers are assigned on the new root first, so its elements
                                    // have layers and any missing parts exist before
                                    // reinsertAllParts walks the list.
                                    assignLayers(graphic, newRoot);
                                    reinsertAllParts(_manager, graphic, newRoot);
                                 }
                              });
            } catch (RuntimeException e) {e.printStackTrace(); throw e;
            } finally {
               _manager.setContentsAdjusting(false);
            }
         }
         objectChanged(graphic, !oldProxyShape.equals(graphic.getLayoutProxyShape()));
         checkManagedState(graphic, true);
      }
   }

   /**
    * Applies a function to a composite graphic and updates its parts
    * and proxies in this manager.
    * If the graphic is not managed, the function is simply applied to it.
    * @param graphic The graphic object we want to reshape.
    * @param reshaper The function applied to the composite graphic.
    */
   public void applyToObject(final IltcCompositeGraphic graphic,
                             final IltcApplyToComposite reshaper)
   {
      // isManaged throws instead of returning when the graphic belongs to another manager, so the
      // direct path applies only to unmanaged graphics.
      if (!isManaged(graphic)) {
         reshaper.apply(graphic);
         return;
      }
      checkManagedState(graphic, true);
      synchronized (_manager) {
         _manager.setContentsAdjusting(true);
         try {
            applyToProxies(graphic,
                           (reshaper instanceof IltcReshapeComposite)
                           ? new Lambda()
                           {
                              public void apply()
                              {
                                 // the parts stay in place; only their
                                 // bounding boxes are recomputed
                                 reshapeAllParts(_manager, graphic, (IltcReshapeComposite)reshaper);
                              }
                           }
                           // else:
                           : new Lambda()
                           {
                              public void apply()
                              {
                                 // remove the parts, apply the change and insert them again
                                 IltcLayer layer = graphic.flag ? null : graphic.layer;
                                 // Passing false removes and re-adds only the parts. The proxies
                                 // stay in the manager and are still inside their applyToObject
                                 // calls while the reshaper runs. graphic.manager is briefly null
                                 // in between.
                                 removeObjectInternal(graphic, false);
                                 reshaper.apply(graphic);
                                 addObjectInternal(graphic, layer, false);
                              }
                           });
         } catch (RuntimeException e) {e.printStackTrace(); throw e;
         } finally {
            _manager.setContentsAdjusting(false);
         }
      }
      checkManagedState(graphic, true);
   }

   public void applyToObject(final IltcCompositeGraphic graphic,
                             final IltcApplyToElement reshaper)
   {
      // Removes the graphic while keeping its registration, applies the element function, and adds
      // it again. graphic.layer still holds the last assigned layer, so a layer that came from the
      // policy is passed back as a forced layer and flag becomes false. Each step takes the lock
      // separately.
      Object oldProxyShape = graphic.getLayoutProxyShape();
      removeObject(graphic, true);
      graphic.apply(reshaper);
      addObject(graphic, graphic.layer, true);
      objectChanged(graphic, !oldProxyShape.equals(graphic.getLayoutProxyShape()));
   }

   public void applyToObject(final IltcCompositeGraphic graphic,
                             final IlvApplyObject reshaper,
                             final Object arg)
   {
      // Same sequence as the IltcApplyToElement variant, with an IlvApplyObject and its argument.
      Object oldProxyShape = graphic.getLayoutProxyShape();
      removeObject(graphic, true);
      graphic.apply(reshaper, arg);
      addObject(graphic, graphic.layer, true);
      objectChanged(graphic, !oldProxyShape.equals(graphic.getLayoutProxyShape()));
   }

   //=========================================================================
   // layer management

   /**
    * Returns enumeration of IltcLayers of this manager.
    */
   public Enumeration getLayers() {return _macroLayers.elements();}

   /**
    * Add a layer above <code>layer</code>.
    */
   private IltcLayer addLayerAfter(IltcLayer layer)
   {
      // The new layer starts at the manager index where layer ends and takes the next position in
      // _macroLayers. A layer that is not a member throws an Error.
      synchronized (_manager) {
         int i = _macroLayers.indexOf(layer);
         if (i < 0)
            throw new Error("layer does not belong to this manager");
         IltcLayer result = createLayer(this, _manager, layer.getEndIndex());
         _macroLayers.insertElementAt(result, i + 1);
         return result;
      }
   }

   /**
    * Add a layer on top of <code>layer</code> and of the layers
    * linked above it.
    */
   public IltcLayer addLayerOnTop(IltcLayer layer)
   {
      // Walks up the chain of layers linked through nextLayer, so the new layer ends up above the whole
      // linked group.
      while (layer.nextLayer != null)
         layer = layer.nextLayer;
      return addLayerAfter(layer);
   }

   private IltcLayer addLayerBefore(IltcLayer layer)
   {
      synchronized (_manager) {
         int i = _macroLayers.indexOf(layer);
         if (i < 0)
            throw new Error("layer does not belong to this manager");
         // Mirror of addLayerAfter: the new layer starts at layer's start index and takes its
         // position in _macroLayers, which pushes layer one position up.
         IltcLayer result = createLayer(this, _manager, layer.getStartIndex());
         _macroLayers.insertElementAt(result, i);
         return result;
      }
   }

   /**
    * Add a layer below <code>layer</code> and below the layers
    * linked below it.
    */
   public IltcLayer addLayerBelow(IltcLayer layer)
   {
      // Walks down the chain linked through otherLayer, so the new layer ends up below the whole group.
      while (layer.otherLayer != null)
         layer = layer.otherLayer;
      return addLayerBefore(layer);
   }

   /**
    * Add a layer above <code>layer</code>.
    */
   public IltcLayer addLayerOnTop(IlvManagerLayer layer)
   {
      synchronized (_manager) {
         // The new layer is created just above the given manager layer. j counts the macro layers
         // that start at or below that index, which keeps _macroLayers sorted by start index. For
         // example, with macro layers starting at 2 and 5 and a manager layer at index 3, i is 4,
         // j is 1, and the new layer goes between them.
         int i = layer.getIndex() + 1;
         int size = _macroLayers.size();
         int j = 0;
         while (j < size
                && ((IltcLayer)_macroLayers.elementAt(j)).getStartIndex() <= i)
            ++j;
         IltcLayer result = createLayer(this, _manager, i);
         _macroLayers.insertElementAt(result, j);
         return result;
      }
   }

   /**
    * Add a layer below <code>layer</code>.
    */
   public IltcLayer addLayerBelow(IlvManagerLayer layer)
   {
      synchronized (_manager) {
         // Same search as the IlvManagerLayer variant of addLayerOnTop, but the new layer is
         // created at the given layer's own index.
         int i = layer.getIndex();
         int size = _macroLayers.size();
         int j = 0;
         while (j < size
                && ((IltcLayer)_macroLayers.elementAt(j)).getStartIndex() <= i)
            ++j;
         IltcLayer result = createLayer(this, _manager, i);
         _macroLayers.insertElementAt(result, j);
         return result;
      }
   }

   public IlvManagerLayer addIlvManagerLayerOnTop(IltcLayer layer)
   {
      synchronized (_manager) {
         // Adds a plain manager layer at the end index of the IltcLayer. It is not added to
         // _macroLayers.
         return addManagerLayer(layer.getEndIndex());
      }
   }

   public void addIlvManagerLayerOnTop(IlvManagerLayer layer, IltcLayer ref)
   {
      synchronized (_manager) {
         // Inserts an existing manager layer at the end index of ref. _macroLayers is not changed.
         _manager.addLayer(layer, ref.getEndIndex());
      }
   }

   public IlvManagerLayer addIlvManagerLayerBelow(IltcLayer layer)
   {
      synchronized (_manager) {
         // Adds a plain manager layer at the start index of the IltcLayer.
         return addManagerLayer(layer.getStartIndex());
      }
   }

   public void addIlvManagerLayerBelow(IlvManagerLayer layer, IltcLayer ref)
   {
      synchronized (_manager) {
         _manager.addLayer(layer, ref.getStartIndex());
      }
   }

   /**
    * Add a layer above all other layers.
    */
   public IltcLayer addLayerOnTop()
   {
      synchronized (_manager) {
         // Created after every existing manager layer. In the constructor, this places the
         // invisible layer above both proxy layers.
         IltcLayer result = createLayer(this, _manager, _manager.getLayersCount());
         _macroLayers.insertElementAt(result, _macroLayers.size());
         return result;
      }
   }

   /**
    * Add a layer below all other layers.
    */
   public IltcLayer addLayerAtBottom()
   {
      synchronized (_manager) {
         // Created at manager index 0 and placed first in _macroLayers.
         IltcLayer result = createLayer(this, _manager, 0);
         _macroLayers.insertElementAt(result, 0);
         return result;
      }
   }

   public IltcLayer getLayerCloseOnTop(IltcLayer layer)
   {
      // nextLayer and otherLayer form a doubly linked chain. Calling this twice on A returns the
      // same B, and calling it on B then adds C, giving the chain A, B, C.
      if (layer.nextLayer != null)
         return layer.nextLayer;
      // Creates the linked layer once; later calls return the same layer through nextLayer.
      IltcLayer answer = addLayerAfter(layer);
      layer.nextLayer = answer;
      answer.otherLayer = layer;
      return answer;
   }

   public IltcLayer getLayerCloseBelow(IltcLayer layer)
   {
      if (layer.otherLayer != null)
         return layer.otherLayer;
      // Mirror of getLayerCloseOnTop: creates the linked layer below once and links both
      // directions.
      IltcLayer answer = addLayerBefore(layer);
      layer.otherLayer = answer;
      answer.nextLayer = layer;
      return answer;
   }

   private void destroyMacroLayer(IltcLayer layer)
   {
      // Refusal order: the insertion layer, then any layer that the policy reports as not
      // removable, then a layer that is not a member. Each case throws an Error before anything is
      // changed.
      if (layer == _insertionLayer)
         throw new Error("cannot remove a layer in use as insertion layer");
      if (!getLayerPolicy().isRemovable(layer))
         throw new Error("cannot remove a layer in use by the layer policy");
      if (!_macroLayers.removeElement(layer))
         throw new Error("layer does not belong to this manager");
      // Links nextLayer and otherLayer of the neighbours past the removed layer, so the chain stays connected.
      if (layer.otherLayer != null)
         layer.otherLayer.nextLayer = layer.nextLayer;
      if (layer.nextLayer != null)
         layer.nextLayer.otherLayer = layer.otherLayer;
      synchronized (_manager) {
         // IltcLayer.destroy runs under the lock after the layer has left _macroLayers and the
         // chain.
         layer.destroy(_manager);
      }
   }

   /**
    * Remove <code>layer</code> and possibly the layers above and below
    * from this manager.
    * @param autoLink removes conjugate layers above and below.
    */
   public void removeLayer(IltcLayer layer, boolean autoLink)
   {
      if (autoLink) {
         // Each call relinks layer.otherLayer to the next layer down, so this loop walks the whole chain
         // below; the loop after it does the same above.
         while (layer.otherLayer != null)
            destroyMacroLayer(layer.otherLayer);
         while (layer.nextLayer != null)
            destroyMacroLayer(layer.nextLayer);
      }
      destroyMacroLayer(layer);
   }

   /**
    * Defacto <code>removeLayer(layer, true)</code>.
    */
   public void removeLayer(IltcLayer layer)
   {
      removeLayer(layer, true);
   }

   /**
    * Returns layer of an object.
    */
   public IltcLayer getLayer(IltcCompositeGraphic graphic)
   {
      // The graphic's main layer. It stays null when the graphic was added without a forced layer
      // while forced invisible, because assignLayers then skips the policy.
      return graphic.layer;
   }

   /**
    * Returns the layer of an object.
    */
   public static IltcLayer GetLayer(IltcCompositeGraphic graphic)
   {
      return graphic.layer;
   }

   public boolean isVisible(IltcLayer layer)
   {
      synchronized (_manager) {
         // These visibility helpers only lock on _manager and delegate to the IltcLayer.
         return layer.isVisible(_manager);
      }
   }

   public boolean isVisible(IlvManagerView view, IltcLayer layer)
   {
      synchronized (_manager) {
         return layer.isVisible(view);
      }
   }

   public void setVisible(IltcLayer layer, boolean boo)
   {
      synchronized (_manager) {
         layer.setVisible(_manager, boo);
      }
   }

   public void setVisible(IlvManagerView view, IltcLayer layer, boolean boo)
   {
      synchronized (_manager) {
         layer.setVisible(_manager, view, boo);
      }
   }

   public String layerFullName(String layerName)
   {
      // Used by LayerPolicy to name the insertion layer after this manager.
      return _layerNameFormat.format(new Object[] {layerName, toString()});
   }

   /**
    * Creates an IltcCompositeManager attached to the given IlvManager.
    * Creates an IltcInteractiveProxyLayer and an invisible
    * IltcLayoutProxyLayer in the IlvManager, and remembers them.
    * Also creates an invisible IltcLayer.
    */
   public IltcCompositeManager(IlvManager manager)
   {
      // Order of construction: the interactive proxy layer goes on top, the layout proxy layer
      // above it as hidden and not selectable, and the invisible layer above both. The selection
      // and views listeners follow, then the view count, and the zoom policy last. The layer
      // policy and insertion layer are not created here but on first use.
      _manager = manager;
      synchronized (_manager) {
         // creates the IltcInteractiveProxyLayer
         _interactiveProxyLayer = new IltcInteractiveProxyLayer(this);
         _manager.addLayer(_interactiveProxyLayer, _manager.getLayersCount());
         ((IlvManagerLayer)_interactiveProxyLayer).setName("IltcInteractiveProxyLayer for "+this);
         // creates the IltcLayoutProxyLayer
         _layoutProxyLayer = new IltcLayoutProxyLayer(this);
         _manager.addLayer(_layoutProxyLayer, _manager.getLayersCount());
         _manager.setSelectable(((IlvManagerLayer)_layoutProxyLayer).getIndex(), false);
         _manager.setVisible(((IlvManagerLayer)_layoutProxyLayer).getIndex(), false, false);
         ((IlvManagerLayer)_layoutProxyLayer).setName("IltcLayoutProxyLayer for "+this);
         // creates the invisible IltcLayer
         _invisibleLayer = addLayerOnTop();
         _invisibleLayer.setVisible(_manager, false);
         // add this type of ManagerTreeSelectionListener
         installSelectionListener(_manager);
         // catch events when views are changed
         _manager.addManagerViewsListener(_viewsListener);
         // intelligence for delaying optimizeLayout when no views
         _viewCount = 0;
         // Counts the views that exist now, so that attachView and detachView later move the count
         // across zero correctly.
         for (Enumeration e = _manager.getViews(); e.hasMoreElements();) {
            ++_viewCount;
            e.nextElement();
         }
         // With no views yet, delayed layout optimisation starts at once and ends when the first
         // view attaches.
         if (_viewCount == 0)
            startDelayingOptimizeLayout();
         initZoomPolicy();
      }
   }

   /**
    * Returns the graphic at the specified location in the specified view.
    * The returned value can be <code>null</code>.
    */
   public static IlvGraphic GetObject(IlvPoint location, IlvManagerView view)
   {
      // Returns null when no object is under the point.
      return getObjectInternal(view.getManager(), location, view, false);
   }

   /**
    * A version of <code>GetObject</code>
    * that only considers objects from JTGO.
    */
   public static IlvGraphic GetObjectOnlyJTGO(IlvPoint location,
                                              IlvManagerView view)
   {
      return getObjectInternal(view.getManager(), location, view, true);
   }

   private static IlvGraphic getObjectInternal(IlvManager manager,
                                               IlvPoint location,
                                               IlvManagerView view,
                                               boolean onlyJTGO)
   {
      // The point is cloned before it is mapped to manager coordinates, so the caller's point is
      // left unchanged. The untransformed location is still passed on for part and submanager
      // lookups.
      synchronized (manager) {
         IlvTransformer transformer = manager.getDrawingTransformer(view);
         IlvPoint loc = (IlvPoint)location.clone();
         if (transformer != null)
            transformer.inverse(loc);
         IlvGraphic returnedGraphic = null;
         int layersCount = manager.getLayersCount();
         int start = 0;
         // Skips bottom layers up to the first one with a JTGO_LAYER property. Layers above that
         // one are searched whether or not they carry the property, and if no layer has it,
         // nothing is searched.
         if (onlyJTGO) {
            while (start < layersCount
                   && manager.getManagerLayer(start)
                   .getProperty("JTGO_LAYER") == null)
               ++start;
         }
         // Searches from the top layer down. When the view shows this very manager, visibility is
         // checked per view; for a nested manager, the layer's own visibility is used.
         for (int i = layersCount - 1; i >= start; i--) {
            IlvManagerLayer layer = manager.getManagerLayer(i);
            boolean isVisible;
            if (view.getManager() == manager)
               isVisible = manager.isVisible(view, i);
            else
               isVisible = layer.isVisible();
            if (isVisible) {
               returnedGraphic =
                  ((layer instanceof IltcCompositePartLayer)
                   ? ((IltcCompositePartLayer)layer)
                   .getObjectPart(loc, location, transformer)
                   : ((IlvIndexedSet)layer)
                   .getObject(loc, location, transformer));
               // Interactive proxies are skipped, so the search continues with the layers below
               // them.
               if (returnedGraphic instanceof IltcCompositeInteractiveProxy)
                  // refuse IltcCompositeInteractiveProxy objects
                  returnedGraphic = null;
               if (returnedGraphic != null)
                  break;
            }
         }
         // A hit on a part resolves to the element graphic inside it. A hit on a nested manager
         // recurses into it and keeps the manager itself if nothing is found inside.
         if (returnedGraphic instanceof IltcCompositePart)
            returnedGraphic =
               ((IltcCompositePart)returnedGraphic).getObjectInside(location, manager, view);
         else if (returnedGraphic instanceof IlvManager) {
            IlvGraphic subgraphic =
               getObjectInternal((IlvManager)returnedGraphic, location, view,
                                 onlyJTGO);
            if (subgraphic != null)
               returnedGraphic = subgraphic;
         }
         return returnedGraphic;
      }
   }

   /**
    * Return the IltcCompositeGraphic a standard graphic belongs to, if
    * any.
    */
   public static IltcCompositeGraphic GetCompositeGraphic(IlvGraphic obj)
   {
      // Tried in order: an auxiliary graphic's owner, then the IltcCompositeGraphic property, then
      // a part as the graphic bag. null is returned if none of them applies.
      if (obj instanceof IltcAuxiliaryIlvGraphic)
         return ((IltcAuxiliaryIlvGraphic)obj).getGraphic();
      IltcCompositeGraphic result =
         (IltcCompositeGraphic)obj.getProperty("IltcCompositeGraphic");
      if (result != null)
         return result;
      IlvGraphicBag bag = obj.getGraphicBag();
      if (bag instanceof IltcCompositePart)
         return ((IltcCompositePart)bag).getGraphic();
      else
         return null;
   }

   /**
    * Return the IltcCompositeGraphic a proxy graphic belongs to, if any.
    */
   public static IltcCompositeGraphic GetCompositeGraphicFromProxy(IlvGraphic proxy)
   {
      // Each of the three proxy types carries its graphic in a field. Any other object gives null.
      if (proxy instanceof IltcCompositeInteractiveProxy)
         return ((IltcCompositeInteractiveProxy)proxy).graphic;
      else if (proxy instanceof IltcCompositeLayoutProxy)
         return ((IltcCompositeLayoutProxy)proxy).graphic;
      else if (proxy instanceof IltcCompositeLinkLayoutProxy)
         return ((IltcCompositeLinkLayoutProxy)proxy).graphic;
      else
         return null;
   }

   public static Enumeration GetCompositeManagers(final IlvManager manager)
   {
      // Finds composite managers through their IltcInteractiveProxyLayer, one per composite
      // manager. The layer count is fixed when the enumeration is created. hasMoreElements only
      // moves _index to the next proxy layer, while nextElement consumes it.
      return new Enumeration()
         {
            private final int _count = manager.getLayersCount();
            private int _index = 0;
            public boolean hasMoreElements()
            {
               for (; _index < _count; ++_index) {
                  IlvManagerLayer layer = manager.getManagerLayer(_index);
                  if (layer instanceof IltcInteractiveProxyLayer)
                     return true;
               }
               return false;
            }
            public Object nextElement()
            {
               for (;;) {
                  if (_index >= _count)
                     throw new NoSuchElementException("ilog.tgo.composite.GetCompositeManagers");
                  IlvManagerLayer layer = manager.getManagerLayer(_index);
                  ++_index;
                  if (layer instanceof IltcInteractiveProxyLayer)
                     return ((IltcInteractiveProxyLayer)layer).compositeManager;
               }
            }
         };
   }

   /**
    * Both hooks do nothing here. They are called when the view count crosses zero and around
    * batched selection and update work.
    */
   public void startDelayingOptimizeLayout() {}
   public void endDelayingOptimizeLayout() {}

   /**
    * Notices the manager that many updates will follow and delays
    * redraws.
    */
   public void startDelayingUpdates()
   {
      // Pair with endDelayingUpdates, which calls reDrawViews to flush the redraws collected since
      // initReDraws.
      getManager().initReDraws();
      startDelayingOptimizeLayout();
   }

   /**
    * Notices the manager that many updates have been completed and
    * redraws the views.
    */
   public void endDelayingUpdates()
   {
      endDelayingOptimizeLayout();
      getManager().reDrawViews();
   }

   protected IltcCompositeManager getParentManager()
   {
      return _parent;
   }

   /**
    * Adds a sub IltcCompositeManager.
    * The Sub IltcCompositeManager must be a child of getManager().
    */
   public void addManager(IltcCompositeManager manager)
   {
      // The sub manager's IlvManager must be a direct child of this one. setParent runs before the
      // list is updated, so a sub manager that already has a parent throws without being added.
      if (manager.getManager().getParent() != getManager())
         throw new Error("The IlvManager attached to " + manager +
                         " is not a submanager of " + this);
      manager.setParent(this);
      _managers.add(manager);
   }

   /**
    * Removes a sub IltcCompositeManager.
    */
   public void removeManager(IltcCompositeManager manager)
   {
      if (manager.getManager().getParent() != getManager())
         throw new Error("The IlvManager attached to " + manager +
                         " is not a submanager of " + this);
      // Removes the sub manager from the list and clears its parent; the same parent check
      // applies.
      _managers.remove(manager);
      manager.setParent(null);
   }

   /**
    * Internal method to retain parent manager
    */
   protected void setParent(IltcCompositeManager parent)
   {
      // A null parent can always be set, which clears the link. A non-null parent can only replace
      // a null one.
      if (_parent != null && parent != null)
         throw new Error("This CompositeGrapher " + this +
                         " has already a parent.");
      _parent = parent;
   }

   /**
    * Returns sub IltcCompositeManagers contained into this IltcCompositeManager.
    */
   public Enumeration getManagers()
   {
      return _managers.elements();
   }

   /**
    * Returns the number of sub IltcCompositeManagers contained into this IltcCompositeManager.
    */
   public int getManagersCount()
   {
      return _managers.size();
   }

   /**
    * Returns the top-level IltcCompositeManager containing this one.
    */
   public IltcCompositeManager getTopLevelManager()
   {
      IltcCompositeManager parent = this;
      // Follows _parent links up to the manager that has no parent, which can be this one.
      while (parent._parent != null)
         parent = parent._parent;
      return parent;
   }

   //===========================================================================
   // methods from ManagerViewsListener :

   /**
    * This function is called when a view is attached to this IltcCompositeManager.
    */
   public void attachView(IlvManagerView view)
   {
      if (_zoomPolicy != null)
         _zoomPolicy.attachView(view);
      // Post-increment, so only the first view, taking the count from 0 to 1, ends the delay.
      // detachView pre-decrements, so only the last view leaving starts it again.
      if (_viewCount++ == 0)
         endDelayingOptimizeLayout();
   }

   /**
    * This function is called when a view is detached from this IltcCompositeManager.
    */
   public void detachView(IlvManagerView view)
   {
      if (--_viewCount == 0)
         startDelayingOptimizeLayout();
      if (_zoomPolicy != null)
         _zoomPolicy.detachView(view);
   }

   //=========================================================================
   // Logical zoom management

   public IlvTransformer _getZoomTransformer()
   {
      return _zoomTransformer;
   }

   public IlvTransformer _getInverseZoomTransformer()
   {
      return _zoomTransformerInverse;
   }

   public void _setZoomTransformer(IlvTransformer t)
   {
      // Stores t itself, not a copy, and computes a fresh inverse; a scale of 2 gives an inverse
      // scale of 0.5. null clears both fields.
      if (t != null) {
         _zoomTransformer = t;
         IlvTransformer inv = new IlvTransformer();
         _zoomTransformer.computeInverse(inv);
         _zoomTransformerInverse = inv;
      } else {
         _zoomTransformer = null;
         _zoomTransformerInverse = null;
      }
   }

   public void _composeZoomTransformer(IlvTransformer t)
   {
      if (t != null) {
         // Part layers empty their quadtrees before the transformer changes and refill them
         // afterwards, so the quadtrees are rebuilt while the new transformer is in place.
         int n = _manager.getLayersCount();
      
         // Remove all parts from quadtrees
         for (int i = 0; i < n; i++) {
            IlvManagerLayer ml = _manager.getManagerLayer(i);
            if (ml instanceof IltcCompositePartLayer)
               ((IltcCompositePartLayer)ml).quadtreeRemoveAll();
         }
      
         // Update zoom transformer
         IlvTransformer nt;
         // The current transformer is cloned before composing, because interactive proxies may
         // hold the old object. For example, an existing scale of 2 composed with a scale of 3
         // gives a scale of 6. Proxies pick up the new object at their next applyToProxies.
         if (_zoomTransformer != null)
            nt = (IlvTransformer)_zoomTransformer.clone();
         else
            nt = new IlvTransformer();
         nt.compose(t);
         _zoomTransformer = nt;
         IlvTransformer inv = new IlvTransformer();
         _zoomTransformer.computeInverse(inv);
         _zoomTransformerInverse = inv;

         // Add all parts back to quadtrees
         for (int i = 0; i < n; i++) {
            IlvManagerLayer ml = _manager.getManagerLayer(i);
            if (ml instanceof IltcCompositePartLayer)
               ((IltcCompositePartLayer)ml).quadtreeAddAll();
         }
      }
   }

   /**
    * Returns the zoom policy of this manager.
    */
   public IltZoomPolicy getZoomPolicy()
   {
      return _zoomPolicy;
   }

   void initZoomPolicy()
   {
      // A logical zoom policy targeting the recorded view is used when AddZoomSupport has set one
      // on this manager. Otherwise the policy is physical.
      IltZoomPolicy.ZoomProperty zp = IltZoomPolicy.getZoomProperty(_manager);
      if (zp.view != null) {
         _zoomPolicy = new IltLogicalZoomPolicy();
         ((IltLogicalZoomPolicy)_zoomPolicy).setTargetView(zp.view);
      } else
         _zoomPolicy = new IltPhysicalZoomPolicy();
      _zoomPolicy.bindManager(this);
   }

   /**
    * Sets a new zoom policy on this composite manager: a logical zoom
    * policy if zoom support is installed on the manager, a physical one
    * otherwise.
    */
  public void removeZoomPolicy()
   {
      // Builds the policy the same way as initZoomPolicy, but hands it over through setManager
      // instead of bindManager, and does not assign _zoomPolicy here.
      IltZoomPolicy.ZoomProperty zp = IltZoomPolicy.getZoomProperty(_manager);
      IltZoomPolicy policy;
      if (zp.view != null) {
         policy = new IltLogicalZoomPolicy();
         ((IltLogicalZoomPolicy)policy).setTargetView(zp.view);
      } else
         policy = new IltPhysicalZoomPolicy();
      policy.setManager(this);
   }

   /**
    * Installs logical zoom support on the manager attached to the
    * specified view: every composite manager of that manager gets a
    * logical zoom policy targeting the view.
    * @param view The view where the logical zoom applies.
    */
   public static void AddZoomSupport(IlvManagerView view)
   {
      IlvManager manager = view.getManager();
      IltZoomPolicy.ZoomProperty zp = IltZoomPolicy.getZoomProperty(manager);
      // Calling it again with the same view does nothing. Otherwise the view is recorded and every
      // composite manager found on the manager gets a new logical policy.
      if (zp.view == view)
         return;
      zp.view = view;
      Enumeration e = GetCompositeManagers(manager);
      while (e.hasMoreElements()) {
         IltcCompositeManager cm = (IltcCompositeManager)e.nextElement();
         IltLogicalZoomPolicy policy = new IltLogicalZoomPolicy();
         policy.setTargetView(view);
         policy.setManager(cm);
      }
   }

   /**
    * Removes support for zooming on (the manager attached to) the given view.
    * @see IltcCompositeManager#AddZoomSupport
    */
   public static void RemoveZoomSupport(IlvManagerView view)
   {
      IlvManager manager = view.getManager();
      IltZoomPolicy.ZoomProperty zp = IltZoomPolicy.getZoomProperty(manager);
      // Does nothing when no zoom view is recorded. Otherwise every composite manager gets a new
      // physical policy.
      if (zp.view == null)
         return;
      zp.view = null;
      Enumeration e = GetCompositeManagers(manager);
      while (e.hasMoreElements()) {
         IltcCompositeManager cm = (IltcCompositeManager)e.nextElement();
         IltPhysicalZoomPolicy policy = new IltPhysicalZoomPolicy();
         policy.setManager(cm);
      }
   }

   /**
    * Adds an IltcZoomListener to this manager, which will
    * be notified of all zoom events regarding the manager.
    */
   public static void AddZoomListener(IlvManager manager,
                                      IltcZoomListener listener)
   {
      IltZoomPolicy.addZoomListener(manager, listener);
   }

   /**
    * Removes an IltcZoomListener from this manager, which will
    * cease to be notified of zoom events regarding the manager.
    */
   public static void RemoveZoomListener(IlvManager manager,
                                         IltcZoomListener listener)
   {
      IltZoomPolicy.removeZoomListener(manager, listener);
   }

   /**
    * Returns a copy of the zoom transformer of the first composite
    * manager attached to the specified manager, or <code>null</code>.
    * @see IltcCompositeManager#getZoomTransformer
    */
   public static IlvTransformer GetZoomTransformer(IlvManager manager)
   {
      // The first composite manager found is the one whose interactive proxy layer has the lowest
      // index. Its transformer is returned as a copy.
      synchronized (manager) {
         Enumeration e = GetCompositeManagers(manager);
         if (!e.hasMoreElements())
            return null; // No composite managers connected to the manager.
         return ((IltcCompositeManager)e.nextElement()).getZoomTransformer();
      }
   }

   /**
    * Returns the zoom transformer attached to this manager.
    * The returned transformer can be freely modified by
    * the caller.
    *
    * @see IltcCompositeManager#GetZoomTransformer
    */
   public IlvTransformer getZoomTransformer()
   {
      synchronized (_manager) {
         // The clone lets callers modify the result without affecting this manager or the proxies.
         return _zoomTransformer != null ? (IlvTransformer)_zoomTransformer.clone() : null;
      }
   }



   /**
    * Returns the transformer of the specified view.
    */
   public static IlvTransformer GetTotalTransformer(IlvManagerView view)
   {
      return view.getTransformer();
   }

   /**
    * Sets the transformer of the specified view.
    */
   public static void SetTotalTransformer(IlvManagerView view,
                                          IlvTransformer t)
   {
      view.setTransformer(t);
   }

   /**
    * Empty hooks. SelectionListener calls them to bracket a batch of selection updates.
    */
   public void fireSelectionEventSeriesBegin()
   {
   }

   public void fireSelectionEventSeriesEnd()
   {
   }

   public void fireTreeSelectionEventSeriesBegin()
   {
   }

   public void fireTreeSelectionEventSeriesEnd()
   {
   }

   /**
    * Marker stored on the manager by installSelectionListener. It is not persistent, and copy
    * yields null.
    */
   private static class SelectionListenerProperty extends IlvNamedProperty
   {
      public SelectionListenerProperty()
      {
         super(SELECTION_LISTENER_PROPERTY_NAME);
      }
      public IlvNamedProperty copy()
      {
         return null;
      }
      public boolean isPersistent()
      {
         return false;
      }
   }
   
   private static class SelectionListener implements ManagerSelectionListener
   {
      /**
       * Interactive proxies collected during an adjusting series of selection events, cleared at
       * the end of the series.
       */
      private IlvGraphicVector _selected = new IlvGraphicVector();
      public void selectionChanged(ManagerSelectionChangedEvent event)
      {
         IlvManager manager = event.getManager();
         // Only events of the top-level manager are handled; events of nested managers return at
         // once.
         if (manager.getParent() != null)
            return;
         IlvGraphic object = event.getGraphic();
         if (event.isAdjusting() || event.isAdjustmentEnd()) {
            // The proxy of the event that ends the series is also collected before the batch is
            // processed.
            if (object instanceof IltcCompositeInteractiveProxy)
               _selected.addElement(object);
            if (event.isAdjustmentEnd()) {
               synchronized (manager) {
                  manager.initReDraws();
                  try {
                     // delay layout optimization of all involved composite
                     // managers while the selection is updated
                     Vector compositeManagers = new Vector();
                     for (IlvGraphicEnumeration ge = _selected.elements();
                          ge.hasMoreElements(); ) {
                        IltcCompositeManager compositeManager = ((IltcCompositeInteractiveProxy)ge.nextElement()).graphic._getManager();
                        if (!compositeManagers.contains(compositeManager))
                           compositeManagers.addElement(compositeManager);
                     }
                     for (Enumeration e = compositeManagers.elements();
                          e.hasMoreElements();) {
                        IltcCompositeManager compositeManager = (IltcCompositeManager)e.nextElement();
                        compositeManager.startDelayingOptimizeLayout();
                        compositeManager.fireTreeSelectionEventSeriesBegin();
                        compositeManager.fireSelectionEventSeriesBegin();
                     }
                     try {
                        for (IlvGraphicEnumeration ge = _selected.elements();
                             ge.hasMoreElements(); ) {
                           IltcCompositeInteractiveProxy proxy =
                              (IltcCompositeInteractiveProxy)ge.nextElement();
                           // Each graphic takes the selected state that its proxy has in its own
                           // manager. The end hooks and reDrawViews run in finally blocks, so an
                           // exception here still closes the series.
                           proxy.graphic
                              .setSelected(((IlvManager)((IlvGraphic)proxy).getGraphicBag())
                                           .isSelected(proxy));
                        }
                     } finally {
                        for (Enumeration e = compositeManagers.elements();
                             e.hasMoreElements();) {
                           IltcCompositeManager compositeManager = (IltcCompositeManager)e.nextElement();
                           compositeManager.fireSelectionEventSeriesEnd();
                           compositeManager.fireTreeSelectionEventSeriesEnd();
                           compositeManager.endDelayingOptimizeLayout();
                        }
                     }
                  } finally {
                     manager.reDrawViews();
                  }
               }
               _selected.removeAllElements();
            }
         } else if (object instanceof IltcCompositeInteractiveProxy)
            ((IltcCompositeInteractiveProxy)object).graphic
               .setSelected(((IlvManager)object.getGraphicBag()).getSelection(object) != null);
      }
   }

   private static void installSelectionListener(IlvManager manager)
   {
      // The named property makes the listener install once per manager, even when several
      // composite managers share that manager.
      SelectionListenerProperty listener = (SelectionListenerProperty)((IlvGraphic)
         manager)
         .getNamedProperty(SELECTION_LISTENER_PROPERTY_NAME);
      if (listener == null) {
         ((IlvGraphic)manager).setNamedProperty(new SelectionListenerProperty());
         manager.addManagerTreeSelectionListener(new SelectionListener());
      }
   }

   public void dispose()
   {
      // A second call does nothing because _manager is null by then. Macro layers are destroyed
      // first, then both proxy layers are removed by their current indexes without redraw, and
      // then the zoom policy is detached.
      if (_manager != null) {
         synchronized (_manager) {
            _manager.removeManagerViewsListener(_viewsListener);
            int size = _macroLayers.size();
            for (int i = 0; i < size; ++i)
               ((IltcLayer)_macroLayers.elementAt(i)).destroy(_manager);
            _manager.removeLayer(((IlvManagerLayer)_layoutProxyLayer).getIndex(), false);
            _manager.removeLayer(((IlvManagerLayer)_interactiveProxyLayer).getIndex(), false);
            if (_zoomPolicy != null)
               _zoomPolicy.detach();
         }
         _manager = null;
      }
   }

   /**
    * Default policy: every graphic goes to a single layer, elements never get their own layer, and
    * only that layer is protected from removal.
    */
   public static class LayerPolicy extends IltcLayerPolicy
   {
      private IltcCompositeManager _compositeManager;
      private IltcLayer _layer;

      public IltcLayer getDefaultLayer(IltcCompositeGraphic object) {return _layer;}
      public IltcLayer getElementLayer(IltcCompositeGraphic object, IltcGraphicElement member) {return null;}
      public boolean isRemovable(IltcLayer layer) {return layer != _layer;}
      public LayerPolicy(IltcCompositeManager compositeManager)
      {
         // Creating the policy adds a new top layer, names it with the insertion label, and makes
         // it the manager's insertion layer.
         _layer = (_compositeManager = compositeManager).addLayerOnTop();
         _layer.setName(compositeManager.layerFullName(IltrString.Layer_Insertion));
         _compositeManager.setInsertionLayer(_layer);
      }
      public IltcLayer getInsertionLayer() {return _layer;}
      public void setInsertionLayer(IltcLayer layer)
      {
         // The policy's layer is updated before the manager checks membership, and the manager
         // throws an Error if the layer does not belong to it.
         _layer = layer;
         _compositeManager.setInsertionLayer(_layer);
      }
   }
}
