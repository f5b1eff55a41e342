/*
 * Lays out the links of a graph model, giving each one a short orthogonal or direct shape and then
 * choosing among each link's alternative shapes to lower a weighted count of link-to-node and
 * link-to-link crossings. layout() copies the parameters into per-run fields and picks a shape
 * producer. collectLinkData then builds node and link data, stored as model properties under
 * per-instance keys, plus a quadtree index of their bounding boxes, and splits the links into a
 * long list and a short list. layoutInternal rebuilds every shape and node side, runs the
 * best-neighbor optimization over the long list, rebuilds again and writes the final points to the
 * model. In same-shape mode, parallel links between the same two nodes ride on one representative
 * link and are spread beside it; per-run helpers are reset in a finally block after each run.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.GraphModelEvent;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphLayoutGrapherProperty;
import ilog.views.graphlayout.IlvGraphLayoutLinkProperty;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvInappropriateLinkException;
import ilog.views.graphlayout.IlvLinkConnectionBoxInterface;
import ilog.views.graphlayout.IlvNodeBoxInterface;
import ilog.views.graphlayout.internalutil.IlvUnsyncVector;
import ilog.views.graphlayout.internalutil.LayoutUtil;
import ilog.views.graphlayout.internalutil.genericquadtree.IlvGenericApplyObject;
import ilog.views.graphlayout.internalutil.genericquadtree.IlvGenericIndexedSet;
import ilog.views.graphlayout.internalutil.genericquadtree.IlvGenericQuadtreeObjectInterface;

import java.util.Enumeration;

public class IltShortLinkLayout extends IlvGraphLayout {
   /**
    * Global styles accepted by setGlobalLinkStyle are ORTHOGONAL_STYLE, DIRECT_STYLE and
    * MIXED_STYLE. NO_RESHAPE_STYLE is only accepted per link by setLinkStyle, and in mixed mode it
    * marks the link as fixed.
    */
   public static final int ORTHOGONAL_STYLE = 2;
   public static final int DIRECT_STYLE = 4;
   public static final int MIXED_STYLE = 99;
   public static final int NO_RESHAPE_STYLE = 0;
   /**
    * Bundle modes accepted by setLinkBundlesMode and translated to and from names by
    * bundlesModeName and bundlesModeFromName. NO_BUNDLE skips the side layout step in
    * updateNodeSides and updateNodeSide.
    */
   public static final int NO_BUNDLE = 0;
   public static final int FIRST_LAST_SEGMENT = 1;
   public static final int IMPROVED_FIRST_LAST_SEGMENT = 2;
   /**
    * Self-link styles; setGlobalSelfLinkStyle accepts only these two values and forwards them to
    * both shape producers.
    */
   public static final int TWO_BENDS_ORTHOGONAL_STYLE = 5;
   public static final int THREE_BENDS_ORTHOGONAL_STYLE = 6;
   /**
    * Default values. Each getter returns the same literal directly while isUseDefaultParameters()
    * is true, so the stored field is ignored in that case.
    */
   static final int DEFAULT_LINK_STYLE = 2;
   static final int DEFAULT_SELF_LINK_STYLE = 5;
   static final int DEFAULT_LINK_BUNDLES_MODE = 2;
   static final float DEFAULT_BYPASS_DISTANCE = 10.0F;
   static final float DEFAULT_MIN_FINAL_SEGMENT_LENGTH = 10.0F;
   static final float DEFAULT_LINK_OFFSET = 2.0F;
   static final float DEFAULT_LINK_TO_NODE_CROSSING_PENALTY = 1.0F;
   static final float DEFAULT_LINK_TO_LINK_CROSSING_PENALTY = 1.0F;
   static final int DEFAULT_ALLOWED_ITERATIONS = 3;
   static final boolean DEFAULT_AUTO_LAYOUT = false;
   static final boolean DEFAULT_INCREMENTAL_MODE = false;
   static final boolean DEFAULT_SAME_SHAPE = false;
   /**
    * User-set parameters. They are read only through their getters, and every setter that changes
    * a value calls setParametersUpToDate(false).
    */
   private int globalLinkStyle = 2;
   private int globalSelfLinkStyle = 5;
   private int linkBundlesMode = 2;
   private float minFinalSegmentLength = 10.0F;
   private float bypassDistance = 10.0F;
   private float linkOffset = 2.0F;
   private float linkToNodeCrossingPenalty = 1.0F;
   private float linkToLinkCrossingPenalty = 1.0F;
   private int allowedIterations = 3;
   private boolean sameShapeForMultipleLinks = false;
   private boolean autoLayout = false;
   private boolean incrementalMode = false;
   /**
    * Per-run snapshots taken at the start of layout(). The layout steps read these instead of the
    * getters. setLinkOffset also writes currentLinkOffset directly.
    */
   private float currentLinkOffset;
   private float currentMinFinalSegmentLength;
   private int currentLinkBundlesMode;
   /**
    * animate, fullLayout, currentIncremental and currentSameShape are also copied in layout().
    * fullLayout holds the redraw flag passed to every reshape call.
    */
   private boolean animate = false;
   private boolean fullLayout = false;
   private boolean currentIncremental = false;
   private boolean currentSameShape = false;
   private IltNodeSideFilter nodeSideFilter = null;
   private IlvNodeBoxInterface nodeBoxInterface = null;
   private IlvLinkConnectionBoxInterface linkConnectionBoxInterface = null;
   private static final int BUNDLE_NONE = 0;
   private static final int BUNDLE_FIRST_LAST = 1;
   private static final int BUNDLE_IMPROVED = 2;
   /**
    * Reset to false in each run. It becomes true when a link joins a representative, or when an
    * incremental run keeps a grouped link's shape. It gates the shared-link work in reshapeLink,
    * the grouped multipliers in the crossing penalties, and the skipping of grouped links in the
    * side updates.
    */
   private boolean multipleLinksShared = false;
   /**
    * Set by stopImmediately, by canContinueLayout when the allowed time is over, or when the
    * optimization reports that it stopped early. It makes the report code 7 instead of 5.
    */
   private boolean stoppedEarly;
   /**
    * Side prototypes cloned once in the static block and handed to every link data built by
    * getOrCreateLinkData.
    */
   private static final IltNodeSide topSide;
   private static final IltNodeSide bottomSide;
   private static final IltNodeSide leftSide;
   private static final IltNodeSide rightSide;
   /**
    * Built per run by createIncidentLinksSorter from the global style. It is reset, but kept,
    * after the run and on detach.
    */
   private IltIncidentLinksSorter incidentLinksSorter = null;
   /**
    * Both producers are built once in the constructors. Setters for the side filter, minimal final
    * segment length, bypass distance and self-link style forward the new value to both. When
    * currentProducer is null, each link's own style picks one of them.
    */
   private final IltLinkShapeProducer orthogonalProducer;
   private final IltLinkShapeProducer directProducer;
   private IltLinkShapeProducer currentProducer;
   private IltBestNeighborOptimization bestNeighborOptimization;
   /**
    * Reused between runs and refilled by collectLinkData. The long list is passed to the
    * optimization, and both lists are walked by updateAllShapes and reshapeAllLinks.
    */
   private IlvUnsyncVector nodeDataVector;
   private IlvUnsyncVector longLinkVector;
   private IlvUnsyncVector shortLinkVector;
   /**
    * Reused by computeLinkCrossings for the bounds of each segment in turn, so each call
    * overwrites what the previous one left.
    */
   private IlvRect scratchRect;
   /**
    * Property keys end with the instance id, so several layouts on the same model store their node
    * and link data under different properties.
    */
   private final String linkDataKey;
   private final String nodeDataKey;
   private String linkStyleKey;
   /**
    * Quadtree over node and link data, keyed by QObjectInterface on each data's boundingBox. It is
    * queried through intersectApplyObject, which collects the hits.
    */
   private IlvGenericIndexedSet spatialIndex;
   private IntersectApplyObject intersectApplyObject;
   private IlvGenericQuadtreeObjectInterface objectInterface;

   /**
    * The producers are built from the getters while every field still holds its default. The keys
    * and the fixed property are then derived from this instance's id.
    */
   public IltShortLinkLayout() {
      this.orthogonalProducer = new IltOrthogonalLinkShapeProducer(this.getNodeSideFilter(), this.getMinFinalSegmentLength(), this.getBypassDistance(), this.getGlobalSelfLinkStyle());
      this.directProducer = new IltDirectLinkShapeProducer(this.getNodeSideFilter(), this.getMinFinalSegmentLength(), this.getBypassDistance(), this.getGlobalSelfLinkStyle());
      this.currentProducer = null;
      this.bestNeighborOptimization = null;
      this.scratchRect = new IlvRect();
      this.linkDataKey = new StringBuffer().append("__iltShortLinkLayoutLinkData").append(this.getInstanceId()).toString();
      this.nodeDataKey = new StringBuffer().append("__iltShortLinkLayoutNodeData").append(this.getInstanceId()).toString();
      this.objectInterface = new QObjectInterface();
      this.initProperties("__iltShortLinkLayout", this.getInstanceId());
   }

   /**
    * Builds fresh producers and keys for this instance's own id, then copies each parameter
    * through its setter. The setters also forward the filter, segment length, bypass distance and
    * self-link style to the new producers.
    */
   public IltShortLinkLayout(IltShortLinkLayout layout) {
      super(layout);
      this.orthogonalProducer = new IltOrthogonalLinkShapeProducer(this.getNodeSideFilter(), this.getMinFinalSegmentLength(), this.getBypassDistance(), this.getGlobalSelfLinkStyle());
      this.directProducer = new IltDirectLinkShapeProducer(this.getNodeSideFilter(), this.getMinFinalSegmentLength(), this.getBypassDistance(), this.getGlobalSelfLinkStyle());
      this.currentProducer = null;
      this.bestNeighborOptimization = null;
      this.scratchRect = new IlvRect();
      this.linkDataKey = new StringBuffer().append("__iltShortLinkLayoutLinkData").append(this.getInstanceId()).toString();
      this.nodeDataKey = new StringBuffer().append("__iltShortLinkLayoutNodeData").append(this.getInstanceId()).toString();
      this.objectInterface = new QObjectInterface();
      this.initProperties("__iltShortLinkLayout", this.getInstanceId());
      this.setAllowedNumberOfIterations(layout.getAllowedNumberOfIterations());
      this.setAutoLayout(layout.isAutoLayout());
      this.setBypassDistance(layout.getBypassDistance());
      this.setGlobalLinkStyle(layout.getGlobalLinkStyle());
      this.setGlobalSelfLinkStyle(layout.getGlobalSelfLinkStyle());
      this.setIncrementalMode(layout.isIncrementalMode());
      this.setLinkBundlesMode(layout.getLinkBundlesMode());
      this.setLinkConnectionBoxInterface(layout.getLinkConnectionBoxInterface());
      this.setLinkOffset(layout.getLinkOffset());
      this.setLinkToLinkCrossingPenalty(layout.getLinkToLinkCrossingPenalty());
      this.setLinkToNodeCrossingPenalty(layout.getLinkToNodeCrossingPenalty());
      this.setMinFinalSegmentLength(layout.getMinFinalSegmentLength());
      this.setNodeBoxInterface(layout.getNodeBoxInterface());
      this.setNodeSideFilter(layout.getNodeSideFilter());
      this.setSameShapeForMultipleLinks(layout.isSameShapeForMultipleLinks());
   }

   public IlvGraphLayout copy() {
      return new IltShortLinkLayout(this);
   }

   /**
    * Derives the fixed-link property name and the per-link style key from the prefix and id. For
    * example, prefix "__iltShortLinkLayout" with id 3 gives the style key
    * "__iltShortLinkLayoutLinkStyle3".
    */
   public void initProperties(String prefix, int instanceId) {
      this.setFixedProperty(new StringBuffer().append(prefix).append("Fixed").append(instanceId).toString());
      this.linkStyleKey = new StringBuffer().append(prefix).append("LinkStyle").append(instanceId).toString();
   }

   /**
    * Removes the per-link style property from every link of the attached model before
    * super.detach(). After that, getLinkStyle would no longer see styles set by setLinkStyle. The
    * producers and the sorter are reset as well.
    */
   public synchronized void detach() {
      IlvGraphModel model = this.getGraphModel();
      if (model != null) {
         Enumeration links = model.getLinks();

         while(links.hasMoreElements()) {
            model.setProperty(links.nextElement(), this.linkStyleKey, (Object)null);
         }
      }

      this.orthogonalProducer.reset();
      this.directProducer.reset();
      if (this.incidentLinksSorter != null) {
         this.incidentLinksSorter.reset();
      }

      super.detach();
   }

   protected void layout(boolean redraw) throws IlvGraphLayoutException {
      IlvGraphModel model = this.getGraphModel();
      IlvGraphLayoutReport report = this.getLayoutReport();
      // The link check runs first, so an inappropriate link throws before any per-run state or
      // property data is built.
      this.checkLinks(model.getLinks());
      this.stoppedEarly = false;
      this.animate = this.isAnimate();
      this.currentIncremental = this.isIncrementalMode();
      this.currentSameShape = this.isSameShapeForMultipleLinks();
      this.fullLayout = redraw;
      this.multipleLinksShared = false;
      this.currentLinkOffset = this.getLinkOffset();
      this.currentMinFinalSegmentLength = this.getMinFinalSegmentLength();
      this.currentLinkBundlesMode = this.getLinkBundlesMode();
      // setGlobalLinkStyle only stores 2, 4 or 99, so the default branch is reached only with some
      // other stored value. MIXED_STYLE leaves currentProducer null, and getLinkShapeProducer then
      // reads each link's own style.
      switch (this.getGlobalLinkStyle()) {
         case 2:
            this.currentProducer = this.orthogonalProducer;
            break;
         case 4:
            this.currentProducer = this.directProducer;
            break;
         case 99:
            this.currentProducer = null;
            break;
         default:
            throw new RuntimeException(new StringBuffer().append("unsupported global link style: ").append(this.getGlobalLinkStyle()).toString());
      }

      // Created on first use and then reused. The model is set here for the run and cleared in the
      // finally block below.
      if (this.intersectApplyObject == null) {
         this.intersectApplyObject = new IntersectApplyObject();
      }

      this.intersectApplyObject.setGraphModel(model);
      // When no link got a shape, the report gets code 5 and neither the sorter nor layoutInternal
      // runs.
      if (!this.collectLinkData(model)) {
         report.setCode(5);
      } else {
         this.incidentLinksSorter = this.createIncidentLinksSorter();

         try {
            this.layoutInternal(model, report, redraw);
         } finally {
            this.bestNeighborOptimization = null;
            if (this.intersectApplyObject != null) {
               this.intersectApplyObject.setGraphModel((IlvGraphModel)null);
            }

            this.orthogonalProducer.reset();
            this.directProducer.reset();
            if (this.incidentLinksSorter != null) {
               this.incidentLinksSorter.reset();
            }

         }

      }
   }

   private void layoutInternal(IlvGraphModel model, IlvGraphLayoutReport report, boolean redraw) throws IlvGraphLayoutException {
      // Order matters: initial shapes and node sides are built first, so the optimization starts
      // from complete shapes and sides. The third argument is the same-shape flag, so grouped
      // links are rebuilt only in same-shape mode.
      if (this.canContinueLayout()) {
         this.updateAllShapes(model, false, this.currentSameShape, this.fullLayout);
      }

      // An iteration count of 0 skips the optimization entirely. The links then keep the first
      // complete shape type applied in collectLinkData.
      if (this.getAllowedNumberOfIterations() > 0) {
         this.bestNeighborOptimization = new IltLinkLayoutBestNeighborOptimization(this, this.longLinkVector);
         this.bestNeighborOptimization.optimize();
         if (this.bestNeighborOptimization.isStoppedBeforeCompletion()) {
            this.stoppedEarly = true;
         }

         this.callLayoutStepPerformedIfNeeded();
      }

      // Shapes and sides are rebuilt after the optimization, so the side spreading reflects the
      // shape types it chose.
      if (this.canContinueLayout()) {
         this.updateAllShapes(model, false, this.currentSameShape, this.fullLayout);
      }

      this.callLayoutStepPerformedIfNeeded();
      // Writes every link to the model, together with its grouped links, and drops the
      // intersection lists, so a later penalty call on these links returns 0.
      if (this.canContinueLayout()) {
         this.reshapeAllLinks(model, true, true, this.fullLayout);
      }

      // Code 7 marks a run that was stopped or timed out, code 5 a finished run.
      report.setCode(this.stoppedEarly ? 7 : 5);
   }

   /**
    * A null interface makes getLinkConnectionBox fall back to the node box.
    */
   public void setLinkConnectionBoxInterface(IlvLinkConnectionBoxInterface linkConnectionBoxInterface) {
      this.setParametersUpToDate(false);
      this.linkConnectionBoxInterface = linkConnectionBoxInterface;
   }

   public IlvLinkConnectionBoxInterface getLinkConnectionBoxInterface() {
      return this.linkConnectionBoxInterface;
   }

   /**
    * A null interface makes getNodeBox use the model's bounding box for the node.
    */
   public void setNodeBoxInterface(IlvNodeBoxInterface nodeBoxInterface) {
      this.setParametersUpToDate(false);
      this.nodeBoxInterface = nodeBoxInterface;
   }

   public IlvNodeBoxInterface getNodeBoxInterface() {
      return this.nodeBoxInterface;
   }

   /**
    * The filter is forwarded to both producers right away, so the next run uses it whichever
    * producer is chosen.
    */
   public void setNodeSideFilter(IltNodeSideFilter filter) {
      this.setParametersUpToDate(false);
      this.nodeSideFilter = filter;
      this.orthogonalProducer.setNodeSideFilter(filter);
      this.directProducer.setNodeSideFilter(filter);
   }

   public IltNodeSideFilter getNodeSideFilter() {
      return this.nodeSideFilter;
   }

   /**
    * A link is fixed when fixed links are preserved and it is marked fixed, or when the global
    * style is MIXED_STYLE and its own style is NO_RESHAPE_STYLE (0).
    */
   private final boolean isLinkFixed(Object link) {
      return this.isPreserveFixedLinks() && this.isFixed(link) || this.getGlobalLinkStyle() == 99 && this.getLinkStyle(link) == 0;
   }

   /**
    * With a global producer set, every link uses it. In mixed mode, style 0 maps to the direct
    * producer; such links are also flagged fixed through isLinkFixed.
    */
   private final IltLinkShapeProducer getLinkShapeProducer(Object link) {
      if (this.currentProducer != null) {
         return this.currentProducer;
      } else {
         switch (this.getLinkStyle(link)) {
            case 0:
            case 4:
               return this.directProducer;
            case 2:
               return this.orthogonalProducer;
            default:
               throw new RuntimeException(new StringBuffer().append("unsupported individual link style: ").append(this.getLinkStyle(link)).append(" for link: ").append(link).toString());
         }
      }
   }

   /**
    * An orthogonal global style gets the orthogonal sorter. Direct and mixed styles both get the
    * direct sorter.
    */
   private final IltIncidentLinksSorter createIncidentLinksSorter() {
      switch (this.getGlobalLinkStyle()) {
         case 2:
            return new IltOrthogonalIncidentLinksSorter();
         case 4:
         case 99:
            return new IltDirectIncidentLinksSorter();
         default:
            throw new RuntimeException(new StringBuffer().append("unsupported link style: ").append(this.getGlobalLinkStyle()).toString());
      }
   }

   /**
    * Fills the node and link lists and the spatial index for this run. Links whose first shape has
    * getShapeTypeCount() above 1 and whose bounding box meets another indexed object go to longLinkVector,
    * which is the only list the optimization works on. Every other link goes to shortLinkVector.
    * Returns false when no link was given a shape.
    */
   private final boolean collectLinkData(IlvGraphModel model) throws IlvGraphLayoutException, IlvInappropriateLinkException {
      boolean found = false;
      Enumeration elements;
      // The three lists and the spatial index are kept across runs and emptied here, so nothing
      // from an earlier run is left in them.
      if (this.nodeDataVector == null) {
         this.nodeDataVector = new IlvUnsyncVector(1000, 1000);
      } else {
         this.nodeDataVector.ensureCapacity(1000);
         this.nodeDataVector.removeAllElements();
      }

      if (this.longLinkVector == null) {
         this.longLinkVector = new IlvUnsyncVector(1000, 1000);
      } else {
         this.longLinkVector.ensureCapacity(1000);
         this.longLinkVector.removeAllElements();
      }

      if (this.shortLinkVector == null) {
         this.shortLinkVector = new IlvUnsyncVector(1000, 1000);
      } else {
         this.shortLinkVector.ensureCapacity(1000);
         this.shortLinkVector.removeAllElements();
      }

      if (this.spatialIndex == null) {
         this.spatialIndex = new IlvGenericIndexedSet(20, 20, this.objectInterface);
      } else {
         this.spatialIndex.deleteAll();
      }

      // Nodes are indexed before any link, so each link's intersection query can already find
      // every node.
      elements = model.getNodes();
      while(elements.hasMoreElements()) {
         IltNodeData nodeData = this.getOrCreateNodeData(model, elements.nextElement(), true);
         this.spatialIndex.addObject(nodeData);
         this.nodeDataVector.addElement(nodeData);
      }

      IlvUnsyncVector links;
      elements = model.getLinks();
      links = new IlvUnsyncVector(1000, 1000);
      IltLinkData linkData;
      // Without same-shape mode every link is indexed. In same-shape mode only links with isRestored()
      // false are indexed, and processSharedLinks attaches the links that join the same pair of
      // nodes to them.
      if (!this.currentSameShape) {
         while(elements.hasMoreElements()) {
            linkData = this.getOrCreateLinkData(model, elements.nextElement(), true);
            this.spatialIndex.addObject(linkData);
            links.addElement(linkData);
         }
      } else {
         while(elements.hasMoreElements()) {
            linkData = this.getOrCreateLinkData(model, elements.nextElement(), true);
            links.addElement(linkData);
         }

         // only one representative of each group of multiple links is kept
         IlvUnsyncVector representatives = new IlvUnsyncVector(links.size());
         int linkCount = links.size();

         for(int i = 0; i < linkCount; ++i) {
            linkData = (IltLinkData)links.elementAt(i);
            if (!linkData.isRestored()) {
               this.spatialIndex.addObject(linkData);
               representatives.addElement(linkData);
               this.processSharedLinks(model, linkData);
            }
         }

         // From here on only representatives are handled; links grouped under them have
         // isRestored() true and get no list entry or order index of their own.
         links = representatives;
         Object unused = null;
      }

      int index = 0;
      int size = links.size();

      for(int i = 0; i < size; ++i) {
         linkData = (IltLinkData)links.elementAt(i);
         if (linkData == null) {
            throw new RuntimeException("null linkData");
         }

         // Links with isMarked() set get no order index, no list entry and no initial shape.
         if (!linkData.isMarked()) {
            IltLinkShape shape;
            // In incremental mode a link that already has a shape type keeps it. It goes to the
            // short list without an intersection query. Its order is Integer.MAX_VALUE, higher
            // than any index, so with onlyLaterLinks its crossings are still counted from the
            // other link's side.
            if (this.currentIncremental && linkData.linkShape.getShapeType() != null) {
               found = true;
               if (this.currentSameShape && linkData.isRestored()) {
                  this.multipleLinksShared = true;
               }

               this.shortLinkVector.addElement(linkData);
               linkData.setState(Integer.MAX_VALUE);
            } else {
               shape = linkData.linkShape;
               IlvUnsyncVector intersections;
               if (shape == null) {
                  throw new RuntimeException("shape null");
               }

               // An intersection list is only built for shapes whose getShapeTypeCount() is above 1. The list
               // is null when nothing meets the bounding box.
               if (shape.getShapeTypeCount() > 1) {
                  intersections = this.findIntersections(model, linkData);
                  if (intersections != null) {
                     this.longLinkVector.addElement(linkData);
                  } else {
                     this.shortLinkVector.addElement(linkData);
                  }

                  linkData.mergedLinks = intersections;
               } else {
                  this.shortLinkVector.addElement(linkData);
               }

               // Order indices follow list order among links that get a new shape. For example,
               // the first three such links get 0, 1 and 2. computeCrossingPenalty compares these
               // orders to count each pair once.
               linkData.setState(index++);
               // A shape with no types at all aborts the whole run with an
               // IlvGraphLayoutException.
               if (!this.applyFirstCompleteType(model, linkData)) {
                  throw new IlvGraphLayoutException(new StringBuffer().append("no allowed shape for link ").append(linkData.nodeOrLink).toString());
               }

               found = true;
            }
         }
      }

      this.callLayoutStepPerformedIfNeeded();
      return found;
   }

   /**
    * Node data is kept as a model property under nodeDataKey and created on first request. With
    * update set, an existing entry takes fresh node and connection boxes from the current
    * geometry.
    */
   final IltNodeData getOrCreateNodeData(IlvGraphModel model, Object node, boolean update) {
      IltNodeData nodeData = (IltNodeData)model.getProperty(node, this.nodeDataKey);
      if (nodeData == null) {
         nodeData = new IltNodeData(node, this.getNodeBox(model, node), this.getLinkConnectionBox(model, node));
         model.setProperty(node, this.nodeDataKey, nodeData);
      } else if (update) {
         nodeData.setBoxes(this.getNodeBox(model, node), this.getLinkConnectionBox(model, node));
      }

      return nodeData;
   }

   private IlvRect getNodeBox(IlvGraphModel model, Object node) {
      return this.nodeBoxInterface == null ? model.boundingBox(node) : this.nodeBoxInterface.getBox(model, node);
   }

   /**
    * The connection box falls back to the node box, which itself may fall back to the model's
    * bounding box.
    */
   private IlvRect getLinkConnectionBox(IlvGraphModel model, Object node) {
      return this.linkConnectionBoxInterface == null ? this.getNodeBox(model, node) : this.linkConnectionBoxInterface.getBox(model, node);
   }

   /**
    * Scans the links leaving and entering the origin node for others that end at this link's
    * destination. Both directions between the pair are grouped, and the incoming flag tells
    * addGroupedLink which direction each one runs. Self-loops whose two ends share a side are
    * never used as representatives here.
    */
   private final void processSharedLinks(IlvGraphModel model, IltLinkData linkData) {
      if (!linkData.isMarked() && !linkData.hasSelfLoopSameSides()) {
         Object origin = linkData.fromNode.nodeOrLink;
         Enumeration links = model.getLinksFrom(origin);
         this.processSharedLinkEnumeration(model, links, linkData, false);
         links = model.getLinksTo(origin);
         this.processSharedLinkEnumeration(model, links, linkData, true);
      }
   }

   /**
    * The outer loop returns after the enumeration is exhausted, so each call makes a single pass.
    */
   private final void processSharedLinkEnumeration(IlvGraphModel model, Enumeration links, IltLinkData linkData, boolean incoming) {
      while(true) {
         while(links.hasMoreElements()) {
            Object link = links.nextElement();
            // links between the same two nodes share the shape of linkData
            if (link != linkData.nodeOrLink && model.getOpposite(link, linkData.fromNode.nodeOrLink) == linkData.toNode.nodeOrLink) {
               IltLinkData otherData = (IltLinkData)model.getProperty(link, this.linkDataKey);
               if (otherData == null) {
                  throw new RuntimeException(new StringBuffer().append("no other link data stored for ").append(link).toString());
               }

               // Links with isMarked() or isRestored() already set are not grouped again, so a link joins at
               // most one representative.
               if (!otherData.isMarked() && !otherData.isRestored()) {
                  otherData.setRestored(true);
                  linkData.addGroupedLink(otherData, this.currentLinkOffset, incoming);
                  this.multipleLinksShared = true;
               }
            }
         }

         return;
      }
   }

   /**
    * Link data is kept as a model property under linkDataKey. With update set, an existing entry
    * is initialized again with the current producer, fixed flag and incremental flag. Calls with
    * update false, from the side updates, return the data as it stands.
    */
   private final IltLinkData getOrCreateLinkData(IlvGraphModel model, Object link, boolean update) {
      IltLinkData linkData = (IltLinkData)model.getProperty(link, this.linkDataKey);
      if (linkData == null) {
         linkData = new IltLinkData(model, this, this.getLinkShapeProducer(link), link, topSide, bottomSide, leftSide, rightSide, this.isLinkFixed(link), this.currentIncremental, true);
         model.setProperty(link, this.linkDataKey, linkData);
      } else if (update) {
         linkData.initialize(model, this, this.getLinkShapeProducer(link), link, topSide, bottomSide, leftSide, rightSide, this.isLinkFixed(link), this.currentIncremental, true);
      }

      if (linkData.boundingBox == null) {
         throw new RuntimeException(new StringBuffer().append("null bounding box in link data for ").append(link).toString());
      } else {
         return linkData;
      }
   }

   /**
    * Queries the spatial index with the link's bounding box, passing the link as the argument.
    * Each candidate is kept only when its isNotEndOf(linkData) check passes. An empty result becomes null,
    * which the caller uses to choose the short list.
    */
   private final IlvUnsyncVector findIntersections(IlvGraphModel model, IltLinkData linkData) {
      IlvRect boundingBox = linkData.boundingBox;
      IlvUnsyncVector intersections = new IlvUnsyncVector(50, 50);
      // The hit list is swapped in before each query, so results from different links never mix.
      this.intersectApplyObject.setVector(intersections);
      this.spatialIndex.mapIntersects(boundingBox, this.intersectApplyObject, linkData);
      return intersections.size() == 0 ? null : intersections;
   }

   /**
    * Applies the first type in getShapeTypes(). Returns false when getShapeTypes() is null.
    */
   private final boolean applyFirstCompleteType(IlvGraphModel model, IltLinkData linkData) throws IlvInappropriateLinkException {
      IltLinkShapeCompleteType[] types = linkData.linkShape.getShapeTypes();
      return types == null ? false : this.applyLinkShapeType(model, linkData, types[0], false);
   }

   /**
    * Returns true at once when the type is already the current one, so nothing is recomputed or
    * redrawn. Otherwise it computes new bend points, stores the type and its sides, and optionally
    * re-lays the touched node sides.
    */
   final boolean applyLinkShapeType(IlvGraphModel model, IltLinkData linkData, IltLinkShapeCompleteType type, boolean updateSides) throws IlvInappropriateLinkException {
      IltLinkShape shape = linkData.linkShape;
      if (shape == null) {
         throw new RuntimeException(new StringBuffer().append("no link shape data on link ").append(linkData.nodeOrLink).toString());
      } else if (shape.getShapeType() == type) {
         return true;
      } else {
         // Points are derived from the current bend points and the secondBox of both end nodes,
         // keeping the minimal final segment length.
         IlvPoint[] points = type.computePoints(shape.getBendPoints(), linkData.fromNode.secondBox, linkData.toNode.secondBox, this.currentMinFinalSegmentLength);
         if (points == null) {
            throw new IllegalArgumentException("array of intermediate points cannot be null");
         } else {
            shape.setBendPoints(points);
            shape.setShapeType(type);
            // The old sides are read before setFromSide and setToSide overwrite them, so
            // updateLinkSides can tell whether a side changed.
            IltNodeSide oldOriginSide = shape.getFromSide();
            IltNodeSide oldDestinationSide = shape.getToSide();
            IltNodeSide newOriginSide = type.fromSide;
            IltNodeSide newDestinationSide = type.toSide;
            shape.setFromSide(newOriginSide);
            shape.setToSide(newDestinationSide);
            if (updateSides) {
               this.updateLinkSides(model, linkData, oldOriginSide, newOriginSide, oldDestinationSide, newDestinationSide);
            }

            // In animation mode each shape change is written to the model at once, inside an
            // animation step that is closed even if the reshape throws.
            if (this.animate) {
               model.beforeAnimationStep();

               try {
                  this.reshapeLink(model, linkData, true, true);
               } finally {
                  model.afterAnimationStep();
               }
            }

            return true;
         }
      }
   }

   /**
    * Returns the number of shape types available for the link. collectLinkData uses the same count
    * to decide whether a link needs an intersection list.
    */
   final int getLinkShapeKind(IlvGraphModel model, IltLinkData linkData) {
      if (linkData == null) {
         throw new RuntimeException("no link data on link");
      } else {
         IltLinkShape shape = linkData.linkShape;
         if (shape == null) {
            throw new RuntimeException(new StringBuffer().append("no link shape data on link ").append(linkData.nodeOrLink).toString());
         } else {
            return shape.getShapeTypeCount();
         }
      }
   }

   final IltLinkShape getLinkShape(IlvGraphModel model, IltLinkData linkData) {
      if (linkData == null) {
         throw new RuntimeException("no link data on link");
      } else {
         return linkData.linkShape;
      }
   }

   /**
    * Long links are written before short ones. The return value is always true.
    */
   private final boolean reshapeAllLinks(IlvGraphModel model, boolean clearIntersections, boolean withSharedLinks, boolean redraw) throws IlvInappropriateLinkException {
      int size = this.longLinkVector.size();

      int i;
      IltLinkData linkData;
      for(i = 0; i < size; ++i) {
         linkData = (IltLinkData)this.longLinkVector.elementAt(i);
         this.reshapeLink(model, linkData, withSharedLinks, redraw);
         if (clearIntersections) {
            linkData.mergedLinks = null;
         }
      }

      size = this.shortLinkVector.size();

      for(i = 0; i < size; ++i) {
         linkData = (IltLinkData)this.shortLinkVector.elementAt(i);
         this.reshapeLink(model, linkData, withSharedLinks, redraw);
         if (clearIntersections) {
            linkData.mergedLinks = null;
         }
      }

      return true;
   }

   /**
    * Writes the link's points to the model. getPointCount() - 1 is used as the segment count in the
    * crossing code, so getPointCount() - 2 passes only the intermediate points. For example, a shape of 4
    * points has 3 segments and gives 2 points here. When multiple links share a shape, the shared
    * links are placed next to the representative and written as well.
    */
   final void reshapeLink(IlvGraphModel model, IltLinkData linkData, boolean withSharedLinks, boolean redraw) throws IlvInappropriateLinkException {
      IltLinkShape shape = linkData.linkShape;
      if (shape == null) {
         throw new RuntimeException(new StringBuffer().append("null link shape on link ").append(linkData.nodeOrLink).toString());
      } else {
         model.reshapeLink(linkData.nodeOrLink, shape.getFromPoint(), shape.getBendPoints(), 0, shape.getPointCount() - 2, shape.getToPoint(), redraw);
         if (this.multipleLinksShared && withSharedLinks) {
            IlvUnsyncVector sharedLinks = linkData.getGroupedLinks();
            if (sharedLinks != null) {
               int count = sharedLinks.size();

               int i;
               for(i = 0; i < count; ++i) {
                  IltLinkData otherData = (IltLinkData)sharedLinks.elementAt(i);
                  // Grouped links first take a copy of the representative's data, and the side
                  // placement below then moves them apart.
                  if (otherData != linkData) {
                     otherData.copyFrom(linkData);
                  }
               }

               // the link itself is included temporarily and removed again below
               sharedLinks.addElement(linkData);
               // The representative takes part in the side placement as the last list entry. Its
               // width is swapped for baseWidth during the placement. Half of the saved value is
               // passed to getToLeft at both ends. The entry and the value are restored further
               // down.
               ++count;
               float savedValue = linkData.width;
               linkData.width = linkData.baseWidth;
               IltNodeSide originSide = linkData.linkShape.getFromSide();
               IltNodeData originData = linkData.fromNode;
               float originToLeft = originSide.getToLeft(linkData.getPoint(originData, originSide, 0), originData.secondBox, savedValue * 0.5F);
               originSide.layoutLinks(this, this.incidentLinksSorter, sharedLinks, originData, originToLeft, this.currentLinkOffset, this.currentMinFinalSegmentLength, this.currentLinkBundlesMode);
               IltNodeSide destinationSide = linkData.linkShape.getToSide();
               IltNodeData destinationData = linkData.toNode;
               float destinationToLeft = destinationSide.getToLeft(linkData.getPoint(destinationData, destinationSide, 0), destinationData.secondBox, savedValue * 0.5F);
               destinationSide.layoutLinks(this, this.incidentLinksSorter, sharedLinks, destinationData, destinationToLeft, this.currentLinkOffset, this.currentMinFinalSegmentLength, this.currentLinkBundlesMode);

               // The recursive call passes withSharedLinks false, so grouped links, and the
               // representative itself, are written once without grouping again.
               for(i = 0; i < count; ++i) {
                  this.reshapeLink(model, (IltLinkData)sharedLinks.elementAt(i), false, redraw);
               }

               linkData.width = savedValue;
               // The representative was appended last, so index count - 1 removes exactly that
               // entry and leaves the grouped list as it was.
               sharedLinks.removeElementAt(count - 1);
            }
         }

      }
   }

   /**
    * Sums the weighted crossings for one link's intersection list. With onlyLaterLinks, a crossing
    * with another link only counts when that link has a higher order, so summing over all links
    * counts each pair of links once. Node crossings always count. For example, 2 link crossings
    * and 1 node crossing with both penalties at 1 give 3. With shared links and getGroupedCount() at 2, this
    * becomes 3 * 3 = 9.
    */
   final float computeCrossingPenalty(IlvGraphModel model, IltLinkData linkData, boolean onlyLaterLinks) {
      if (linkData == null) {
         throw new IllegalArgumentException("link data cannot be null");
      } else {
         IlvUnsyncVector intersections = linkData.mergedLinks;
         // A null or empty intersection list gives 0. This is always the case once reshapeAllLinks
         // has cleared the lists.
         int count = intersections == null ? 0 : intersections.size();
         if (count < 1) {
            return 0.0F;
         } else {
            int order = linkData.getState();
            float nodeCrossings = 0.0F;
            float linkCrossings = 0.0F;

            for(int i = 0; i < count; ++i) {
               IltNodeOrLinkData other = (IltNodeOrLinkData)intersections.elementAt(i);
               if (other.isNode()) {
                  nodeCrossings += this.computeNodeCrossings(model, linkData, (IltNodeData)other);
               } else {
                  int otherOrder = ((IltLinkData)other).getState();
                  if (!onlyLaterLinks || order < otherOrder) {
                     linkCrossings += this.computeLinkCrossings(model, linkData, (IltLinkData)other);
                  }
               }
            }

            float penalty = linkCrossings * this.getLinkToLinkCrossingPenalty() + nodeCrossings * this.getLinkToNodeCrossingPenalty();
            return this.multipleLinksShared ? penalty * (float)(1 + linkData.getGroupedCount()) : penalty;
         }
      }
   }

   /**
    * Sums the edge crossings of each segment with the node's bounding box. For example, a 3-point
    * shape has 2 segments, and if one passes straight through the box the result is 2.
    */
   private final float computeNodeCrossings(IlvGraphModel model, IltLinkData linkData, IltNodeData nodeData) {
      if (linkData == null) {
         throw new RuntimeException("no link data on link");
      } else {
         IltLinkShape shape = linkData.linkShape;
         if (shape == null) {
            throw new RuntimeException(new StringBuffer().append("no link shape on link ").append(linkData.nodeOrLink).toString());
         } else {
            int segmentCount = shape.getPointCount() - 1;
            float crossings = 0.0F;
            IlvRect boundingBox = nodeData.boundingBox;

            for(int i = 0; i < segmentCount; ++i) {
               crossings += this.segmentRectangleCrossings(shape.getPoint(i), shape.getPoint(i + 1), boundingBox);
            }

            return crossings;
         }
      }
   }

   /**
    * Skips the pair when the bounding boxes of the two shapes do not meet. A segment is only
    * tested against the other shape's segments when its own box meets the other shape's box. Each
    * crossing segment pair adds 1, and in shared mode the sum is scaled by the other link's group
    * size plus one. For example, 1 crossing with a link holding 2 grouped links counts 3.
    */
   private final float computeLinkCrossings(IlvGraphModel model, IltLinkData linkData, IltLinkData otherData) {
      IltLinkShape shape = linkData.linkShape;
      IltLinkShape otherShape = otherData.linkShape;
      if (shape != null && otherShape != null) {
         IlvRect bounds = shape.getBBox();
         IlvRect otherBounds = otherShape.getBBox();
         if (!this.rectanglesIntersect(bounds, otherBounds)) {
            return 0.0F;
         } else {
            float crossings = 0.0F;
            int segmentCount = shape.getPointCount() - 1;
            int otherSegmentCount = otherShape.getPointCount() - 1;

            for(int i = 0; i < segmentCount; ++i) {
               IlvPoint start = shape.getPoint(i);
               IlvPoint end = shape.getPoint(i + 1);
               this.scratchRect.reshape(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x), Math.abs(end.y - start.y));
               if (this.rectanglesIntersect(this.scratchRect, otherBounds)) {
                  for(int j = 0; j < otherSegmentCount; ++j) {
                     if (LayoutUtil.Intersects(start, end, otherShape.getPoint(j), otherShape.getPoint(j + 1))) {
                        ++crossings;
                     }
                  }
               }
            }

            return this.multipleLinksShared ? crossings * (float)(1 + otherData.getGroupedCount()) : crossings;
         }
      } else {
         throw new RuntimeException("null link shape data");
      }
   }

   /**
    * Edges are inclusive, so boxes that only touch count as intersecting. For example, a box from
    * x 0 to 10 and one starting at x 10 meet.
    */
   private final boolean rectanglesIntersect(IlvRect rect, IlvRect other) {
      return rect.x <= other.x + other.width && other.x <= rect.x + rect.width && rect.y <= other.y + other.height && other.y <= rect.y + rect.height;
   }

   /**
    * Returns how many times the segment crosses the rectangle border, between 0 and 2. Horizontal
    * and vertical segments are tested directly against the range of the box; oblique ones are
    * tested against each border edge.
    */
   final float segmentRectangleCrossings(IlvPoint start, IlvPoint end, IlvRect rect) {
      float right = rect.x + rect.width;
      float bottom = rect.y + rect.height;
      // 0: horizontal segment, 1: vertical segment, 2: oblique segment
      int orientation = 2;
      // A zero-length segment has equal y values and is treated as horizontal.
      if (start.y == end.y) {
         orientation = 0;
      } else if (start.x == end.x) {
         orientation = 1;
      }

      switch (orientation) {
         case 0:
            // Horizontal case on a box from x 0 to 10 and y 0 to 10. Segment (-5,5)-(15,5) spans
            // the box and gives 2. Segment (5,5)-(15,5) starts inside and gives 1. Segment
            // (-5,5)-(-1,5) fails the range test and gives 0. Both ends inside also gives 2.
            if (start.y >= rect.y && start.y <= bottom && (start.x >= rect.x || end.x >= rect.x) && (start.x <= right || end.x <= right)) {
               if (start.x >= rect.x && start.x <= right) {
                  return end.x >= rect.x && end.x <= right ? 2.0F : 1.0F;
               } else {
                  return end.x >= rect.x && end.x <= right ? (start.x >= rect.x && start.x <= right ? 2.0F : 1.0F) : 2.0F;
               }
            }
            break;
         case 1:
            // Vertical case, mirroring the horizontal one with x and y swapped.
            if (start.x >= rect.x && start.x <= right && (start.y >= rect.y || end.y >= rect.y) && (start.y <= bottom || end.y <= bottom)) {
               if (start.y >= rect.y && start.y <= bottom) {
                  return end.y >= rect.y && end.y <= bottom ? 2.0F : 1.0F;
               } else {
                  return end.y >= rect.y && end.y <= bottom ? (start.y >= rect.y && start.y <= bottom ? 2.0F : 1.0F) : 2.0F;
               }
            }
            break;
         case 2:
            // Oblique segments whose end range overlaps the box are tested against the top, right,
            // bottom and left edges in that order. The test stops as soon as 2 crossings are
            // found, for example a segment entering through the left edge and leaving through the
            // right.
            if ((start.x >= rect.x || end.x >= rect.x) && (start.x <= right || end.x <= right) && (start.y >= rect.y || end.y >= rect.y) && (start.y <= bottom || end.y <= bottom)) {
               int crossings = 0;
               if (LayoutUtil.Intersects(start.x, start.y, end.x, end.y, rect.x, rect.y, right, rect.y)) {
                  ++crossings;
               }

               if (LayoutUtil.Intersects(start.x, start.y, end.x, end.y, right, rect.y, right, bottom)) {
                  ++crossings;
               }

               if (crossings >= 2) {
                  return 2.0F;
               }

               if (LayoutUtil.Intersects(start.x, start.y, end.x, end.y, right, bottom, rect.x, bottom)) {
                  ++crossings;
               }

               if (crossings >= 2) {
                  return 2.0F;
               }

               if (LayoutUtil.Intersects(start.x, start.y, end.x, end.y, rect.x, bottom, rect.x, rect.y)) {
                  ++crossings;
               }

               return (float)crossings;
            }
            break;
         default:
            throw new RuntimeException("not horizontal, nor vertical nor oblique!");
      }

      return 0.0F;
   }

   /**
    * Rebuilds each link's shape, then the sides of every node. The second parameter is not read.
    * When includeSharedLinks is false and shared links exist, links with isRestored() set are skipped.
    */
   private final void updateAllShapes(IlvGraphModel model, boolean unused, boolean includeSharedLinks, boolean redraw) {
      int size = this.longLinkVector.size();

      IltLinkData linkData;
      int i;
      for(i = 0; i < size; ++i) {
         linkData = (IltLinkData)this.longLinkVector.elementAt(i);
         if (includeSharedLinks || !this.multipleLinksShared || !linkData.isRestored()) {
            linkData.restoreToDefault(this.currentMinFinalSegmentLength, true, true);
         }
      }

      size = this.shortLinkVector.size();

      for(i = 0; i < size; ++i) {
         linkData = (IltLinkData)this.shortLinkVector.elementAt(i);
         if (includeSharedLinks || !this.multipleLinksShared || !linkData.isRestored()) {
            linkData.restoreToDefault(this.currentMinFinalSegmentLength, true, true);
         }
      }

      IltNodeData nodeData;
      size = this.nodeDataVector.size();

      // Node sides are rebuilt after all links are restored. Passing true for shapesUpToDate keeps
      // updateNodeSides from restoring the links a second time.
      for(i = 0; i < size; ++i) {
         nodeData = (IltNodeData)this.nodeDataVector.elementAt(i);
         this.updateNodeSides(model, nodeData, includeSharedLinks, true);
      }

      this.callLayoutStepPerformedIfNeeded();
   }

   /**
    * Gathers each side used by this node's links, both outgoing and incoming. A side goes through
    * clearIncidentLinks() once, when first met, before any link is added to it. Bundling runs per side afterwards,
    * and only when the bundles mode is not NO_BUNDLE. Links with getState() below 0 are ignored.
    */
   private final void updateNodeSides(IlvGraphModel model, IltNodeData nodeData, boolean includeSharedLinks, boolean shapesUpToDate) {
      IlvUnsyncVector sides = new IlvUnsyncVector();

      // pass 0 handles outgoing links, pass 1 incoming links
      for(int pass = 0; pass < 2; ++pass) {
         Enumeration links;
         if (pass == 0) {
            links = model.getLinksFrom(nodeData.nodeOrLink);
         } else {
            links = model.getLinksTo(nodeData.nodeOrLink);
         }

         while(links.hasMoreElements()) {
            Object link = links.nextElement();
            IltLinkData linkData = this.getOrCreateLinkData(model, link, false);
            // Links with a negative state and, in shared mode without includeSharedLinks, grouped
            // links are left out of the side.
            if (linkData.getState() >= 0 && (includeSharedLinks || !this.multipleLinksShared || !linkData.isRestored())) {
               // When the shapes are not known to be current, each link is refreshed before its
               // side is read. In the incoming pass, links with hasSelfLoopSameSides() set are not refreshed.
               if (!shapesUpToDate && (pass != 1 || !linkData.hasSelfLoopSameSides())) {
                  linkData.restoreToDefault(this.currentMinFinalSegmentLength, true, true);
               }

               IltLinkShape shape = linkData.linkShape;
               if (shape == null) {
                  throw new RuntimeException(new StringBuffer().append("no link shape on link ").append(link).toString());
               }

               boolean isOrigin = true;
               IltNodeSide side;
               if (pass == 0) {
                  side = shape.getFromSide();
               } else {
                  isOrigin = false;
                  side = shape.getToSide();
               }

               if (side == null) {
                  throw new RuntimeException(new StringBuffer().append("(1) no node side computed for ").append(isOrigin ? "origin" : "destination").append(" of ").append(link).toString());
               }

               if (!sides.contains(side)) {
                  side.clearIncidentLinks();
                  sides.addElement(side);
               }

               // In the incoming pass, links with hasSelfLoopSameSides() set are not added to the side. Their
               // origin entry from the outgoing pass stands alone.
               if (pass == 0 || !linkData.hasSelfLoopSameSides()) {
                  side.addIncidentLink(linkData, isOrigin, nodeData);
               }
            }
         }
      }

      // With NO_BUNDLE the sides still hold their incident links, but no side layout is run for
      // them here.
      if (this.currentLinkBundlesMode != 0) {
         for(int i = 0; i < sides.size(); ++i) {
            ((IltNodeSide)sides.elementAt(i)).layoutLinks(this, this.incidentLinksSorter, this.linkConnectionBoxInterface, nodeData, this.currentLinkOffset, this.currentMinFinalSegmentLength, this.currentLinkBundlesMode);
         }
      }

   }

   /**
    * Only acts when at least one end changed side. The link is then restored and both of its end
    * nodes have their old and new sides rebuilt.
    */
   private final void updateLinkSides(IlvGraphModel model, IltLinkData linkData, IltNodeSide oldOriginSide, IltNodeSide newOriginSide, IltNodeSide oldDestinationSide, IltNodeSide newDestinationSide) throws IlvInappropriateLinkException {
      if (oldOriginSide != newOriginSide || oldDestinationSide != newDestinationSide) {
         linkData.restoreToDefault(this.currentMinFinalSegmentLength, true, true);
         this.updateNodeSide(model, linkData, linkData.fromNode, oldOriginSide, newOriginSide);
         this.updateNodeSide(model, linkData, linkData.toNode, oldDestinationSide, newDestinationSide);
      }

   }

   /**
    * Clears the old and new side, then collects this node's links that sit on either of them.
    * Other links have only the end at this node restored: the origin end in the outgoing pass and
    * the destination end in the incoming pass. Both sides are then laid out, and drawn at once in
    * animation mode.
    */
   private final void updateNodeSide(IlvGraphModel model, IltLinkData linkData, IltNodeData nodeData, IltNodeSide oldSide, IltNodeSide newSide) throws IlvInappropriateLinkException {
      if (oldSide != newSide) {
         if (oldSide != null) {
            oldSide.clearIncidentLinks();
         }

         newSide.clearIncidentLinks();

         for(int pass = 0; pass < 2; ++pass) {
            Object unused = null;
            Enumeration links;
            if (pass == 0) {
               links = model.getLinksFrom(nodeData.nodeOrLink);
            } else {
               links = model.getLinksTo(nodeData.nodeOrLink);
            }

            while(links.hasMoreElements()) {
               Object link = links.nextElement();
               IltLinkData otherData = this.getOrCreateLinkData(model, link, false);
               // Marked links, and grouped links in shared mode, are left out of the rebuilt
               // sides.
               if (!otherData.isMarked() && (!this.multipleLinksShared || !otherData.isRestored())) {
                  IltLinkShape shape = otherData.linkShape;
                  if (shape == null) {
                     throw new RuntimeException(new StringBuffer().append("no link shape on link ").append(link).toString());
                  }

                  Object unusedSide = null;
                  boolean isOrigin = true;
                  IltNodeSide side;
                  if (pass == 0) {
                     side = shape.getFromSide();
                  } else {
                     isOrigin = false;
                     side = shape.getToSide();
                  }

                  if (side == null) {
                     if (isOrigin) {
                        throw new RuntimeException(new StringBuffer().append("(2) no node side computed for origin of ").append(link).toString());
                     }

                     throw new RuntimeException(new StringBuffer().append("(2) no node side computed for destination of ").append(link).toString());
                  }

                  if (side == oldSide || side == newSide) {
                     if (isOrigin) {
                        if (otherData != linkData) {
                           otherData.restoreToDefault(this.getMinFinalSegmentLength(), true, false);
                        }
                     } else if (otherData != linkData) {
                        otherData.restoreToDefault(this.getMinFinalSegmentLength(), false, true);
                     }

                     // As in updateNodeSides, a self-loop with both ends on one side is added only
                     // once, as an origin.
                     if (pass == 0 || !otherData.hasSelfLoopSameSides()) {
                        side.addIncidentLink(otherData, isOrigin, nodeData);
                     }
                  }
               }
            }
         }

         if (this.currentLinkBundlesMode != 0) {
            if (oldSide != null) {
               oldSide.layoutLinks(this, this.incidentLinksSorter, this.linkConnectionBoxInterface, nodeData, this.currentLinkOffset, this.currentMinFinalSegmentLength, this.currentLinkBundlesMode);
            }

            newSide.layoutLinks(this, this.incidentLinksSorter, this.linkConnectionBoxInterface, nodeData, this.currentLinkOffset, this.currentMinFinalSegmentLength, this.currentLinkBundlesMode);
            if (this.animate) {
               model.beforeAnimationStep();

               try {
                  if (oldSide != null) {
                     oldSide.createLinks(this, model, true, this.fullLayout);
                  }

                  newSide.createLinks(this, model, true, this.fullLayout);
               } finally {
                  model.afterAnimationStep();
               }
            }

         }
      }
   }

   /**
    * Runs only when the model has link or connection-point checks enabled. Fixed links, when they
    * are preserved, and NO_RESHAPE links in mixed mode are skipped. Bit 2 marks a link that cannot
    * be reshaped and bit 4 an unmovable connection point. The bits of all links are combined into
    * one exception; for example, one link of each kind gives reasons 6.
    */
   final void checkLinks(Enumeration links) throws IlvGraphLayoutException {
      IlvGraphModel model = this.getGraphModel();
      boolean linkCheckEnabled = model.isLinkCheckEnabled();
      boolean connectionPointCheckEnabled = model.isConnectionPointCheckEnabled();
      if (linkCheckEnabled || connectionPointCheckEnabled) {
         int globalStyle = this.getGlobalLinkStyle();
         int reasons = 0;
         boolean preserveFixedLinks = this.isPreserveFixedLinks();

         while(links.hasMoreElements()) {
            Object link = links.nextElement();
            if ((!preserveFixedLinks || !this.isFixed(link)) && globalStyle != 0) {
               int linkStyle = this.getLinkStyle(link);
               if (globalStyle != 99 || linkStyle != 0) {
                  if (linkCheckEnabled && !model.isReshapeableLink(link, false)) {
                     reasons |= 2;
                  }

                  if (connectionPointCheckEnabled) {
                     if (!model.hasMoveableConnectionPoint(link, true)) {
                        reasons |= 4;
                     }

                     if (!model.hasMoveableConnectionPoint(link, false)) {
                        reasons |= 4;
                     }
                  }
               }
            }
         }

         if (reasons != 0) {
            throw new IlvInappropriateLinkException(this.getGraphModel(), this, reasons);
         }
      }
   }

   /**
    * Only 2, 4 and 99 are accepted. Choosing 99 clears currentProducer at once; the other styles
    * set their producer at the start of the next layout().
    */
   public final void setGlobalLinkStyle(int style) {
      if (style != 4 && style != 2 && style != 99) {
         throw new IllegalArgumentException(new StringBuffer().append("unsupported link style: ").append(style).toString());
      } else {
         if (style != this.globalLinkStyle) {
            this.setParametersUpToDate(false);
         }

         this.globalLinkStyle = style;
         if (this.globalLinkStyle == 99) {
            this.currentProducer = null;
         }

      }
   }

   public final int getGlobalLinkStyle() {
      return this.isUseDefaultParameters() ? 2 : this.globalLinkStyle;
   }

   /**
    * Style 2 is stored by removing the property, since getLinkStyle treats a missing value as 2;
    * the other accepted styles are stored as an Integer. Parameters are marked stale only when the
    * effective style changes.
    */
   public final void setLinkStyle(Object link, int style) {
      LayoutUtil.CheckInputLink(this, link, "Link");
      if (style != 2 && style != 0 && style != 4) {
         throw new IllegalArgumentException(new StringBuffer().append("unsupported link style option: ").append(style).toString());
      } else {
         int oldStyle = this.getLinkStyle(link);
         if (style == 2) {
            this.getGraphModel().setProperty(link, this.linkStyleKey, (Object)null);
         } else {
            this.getGraphModel().setProperty(link, this.linkStyleKey, new Integer(style));
         }

         if (oldStyle != this.getLinkStyle(link)) {
            this.setParametersUpToDate(false);
         }

      }
   }

   /**
    * Returns 2 for every link while default parameters are in use, regardless of what setLinkStyle
    * stored.
    */
   public int getLinkStyle(Object link) {
      if (this.isUseDefaultParameters()) {
         return 2;
      } else {
         Integer style = (Integer)this.getGraphModel().getProperty(link, this.linkStyleKey);
         return style != null ? style : 2;
      }
   }

   /**
    * The producers are told only when the style actually changes.
    */
   public final void setGlobalSelfLinkStyle(int style) {
      if (style != 5 && style != 6) {
         throw new IllegalArgumentException(new StringBuffer().append("unsupported self-link style: ").append(style).toString());
      } else {
         if (style != this.globalSelfLinkStyle) {
            this.setParametersUpToDate(false);
            this.orthogonalProducer.setSelfLinkStyle(style);
            this.directProducer.setSelfLinkStyle(style);
         }

         this.globalSelfLinkStyle = style;
      }
   }

   public final int getGlobalSelfLinkStyle() {
      return this.isUseDefaultParameters() ? 5 : this.globalSelfLinkStyle;
   }

   public final void setLinkBundlesMode(int mode) {
      if (mode != 0 && mode != 1 && mode != 2) {
         throw new IllegalArgumentException(new StringBuffer().append("unsupported link bundles mode: ").append(mode).toString());
      } else {
         if (mode != this.linkBundlesMode) {
            this.setParametersUpToDate(false);
         }

         this.linkBundlesMode = mode;
      }
   }

   public final int getLinkBundlesMode() {
      return this.isUseDefaultParameters() ? 2 : this.linkBundlesMode;
   }

   /**
    * Auto layout runs only when the event is not part of an adjustment, no layout is running, auto
    * layout is on and a layout is needed. Auto layout is turned off during the run, so changes
    * made by the layout do not start another one. Each toggle of setAutoLayout marks the
    * parameters stale, so the up-to-date flag seen right after the layout is put back at the end.
    */
   public void contentsChanged(GraphModelEvent event) {
      super.contentsChanged(event);
      boolean upToDate = false;
      if (!event.isAdjusting() && !this.isLayoutRunning() && this.isAutoLayout() && this.isLayoutNeeded()) {
         try {
            this.setAutoLayout(false);
            this.performAutoLayout();
            upToDate = this.isParametersUpToDate();
         } finally {
            this.setAutoLayout(true);
            this.setParametersUpToDate(upToDate);
         }
      }

   }

   /**
    * Runtime exceptions pass through unchanged. Checked ones are wrapped in a RuntimeException
    * that keeps only their text.
    */
   protected void performAutoLayout() {
      try {
         this.performLayout(true, true);
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         throw new RuntimeException(e.toString());
      }
   }

   public final void setAutoLayout(boolean enable) {
      if (enable != this.autoLayout) {
         this.setParametersUpToDate(false);
      }

      this.autoLayout = enable;
   }

   public final boolean isAutoLayout() {
      return this.isUseDefaultParameters() ? false : this.autoLayout;
   }

   public final void setIncrementalMode(boolean enable) {
      if (enable != this.incrementalMode) {
         this.setParametersUpToDate(false);
      }

      this.incrementalMode = enable;
   }

   public final boolean isIncrementalMode() {
      return this.isUseDefaultParameters() ? false : this.incrementalMode;
   }

   public final void setSameShapeForMultipleLinks(boolean enable) {
      if (enable != this.sameShapeForMultipleLinks) {
         this.setParametersUpToDate(false);
      }

      this.sameShapeForMultipleLinks = enable;
   }

   public final boolean isSameShapeForMultipleLinks() {
      return this.isUseDefaultParameters() ? false : this.sameShapeForMultipleLinks;
   }

   public final void setLinkToNodeCrossingPenalty(float penalty) {
      if (this.linkToNodeCrossingPenalty != penalty) {
         this.setParametersUpToDate(false);
      }

      this.linkToNodeCrossingPenalty = penalty;
   }

   public final float getLinkToNodeCrossingPenalty() {
      return this.isUseDefaultParameters() ? 1.0F : this.linkToNodeCrossingPenalty;
   }

   public final void setLinkToLinkCrossingPenalty(float penalty) {
      if (this.linkToLinkCrossingPenalty != penalty) {
         this.setParametersUpToDate(false);
      }

      this.linkToLinkCrossingPenalty = penalty;
   }

   public final float getLinkToLinkCrossingPenalty() {
      return this.isUseDefaultParameters() ? 1.0F : this.linkToLinkCrossingPenalty;
   }

   public final void setMinFinalSegmentLength(float length) {
      if (this.minFinalSegmentLength != length) {
         this.setParametersUpToDate(false);
      }

      this.minFinalSegmentLength = length;
      this.orthogonalProducer.setMinFinalSegmentLength(this.minFinalSegmentLength);
      this.directProducer.setMinFinalSegmentLength(this.minFinalSegmentLength);
   }

   public final float getMinFinalSegmentLength() {
      return this.isUseDefaultParameters() ? 10.0F : this.minFinalSegmentLength;
   }

   public final void setBypassDistance(float distance) {
      if (this.bypassDistance != distance) {
         this.setParametersUpToDate(false);
      }

      this.bypassDistance = distance;
      this.orthogonalProducer.setBypassDistance(distance);
      this.directProducer.setBypassDistance(distance);
   }

   public final float getBypassDistance() {
      return this.isUseDefaultParameters() ? 10.0F : this.bypassDistance;
   }

   /**
    * The run snapshot is updated as well, so a link offset set during a run is used by later steps
    * of that run.
    */
   public final void setLinkOffset(float offset) {
      if (this.linkOffset != offset) {
         this.setParametersUpToDate(false);
      }

      this.linkOffset = offset;
      this.currentLinkOffset = offset;
   }

   public final float getLinkOffset() {
      return this.isUseDefaultParameters() ? 2.0F : this.linkOffset;
   }

   public final int getAllowedNumberOfIterations() {
      return this.isUseDefaultParameters() ? 3 : this.allowedIterations;
   }

   /**
    * Negative counts are rejected; 0 is allowed and turns the optimization off in layoutInternal.
    */
   public final void setAllowedNumberOfIterations(int iterations) {
      if (iterations < 0) {
         throw new IllegalArgumentException("iterations number cannot be negative!");
      } else {
         if (this.allowedIterations != iterations) {
            this.setParametersUpToDate(false);
         }

         this.allowedIterations = iterations;
      }
   }

   /**
    * Marks the run as stopped, so canContinueLayout refuses the remaining steps, and forwards the
    * stop to an optimization that is still running.
    */
   public boolean stopImmediately() {
      this.stoppedEarly = true;
      if (this.bestNeighborOptimization != null) {
         this.bestNeighborOptimization.stopImmediately();
      }

      return super.stopImmediately();
   }

   /**
    * Once stopped, the layout stays stopped for the rest of the run. A time-out is recorded in the
    * same flag, so the report gets code 7.
    */
   private boolean canContinueLayout() {
      if (this.stoppedEarly) {
         return false;
      } else {
         boolean canContinue = !this.isLayoutTimeElapsed();
         if (!canContinue) {
            this.stoppedEarly = true;
         }

         return canContinue;
      }
   }

   public final boolean supportsPreserveFixedLinks() {
      return true;
   }

   public final boolean supportsAllowedTime() {
      return true;
   }

   public final boolean supportsStopImmediately() {
      return true;
   }

   public final boolean supportsAnimation() {
      return true;
   }

   public boolean supportsSaveParametersToNamedProperties() {
      return true;
   }

   /**
    * Lets helper classes in this package report a layout step through the base class.
    */
   final void notifyLayoutStep() {
      this.callLayoutStepPerformedIfNeeded();
   }

   protected IlvGraphLayoutGrapherProperty createLayoutGrapherProperty(String name, boolean withDefaults) {
      return new IltShortLinkLayoutGrapherProperty(name, this, withDefaults);
   }

   protected IlvGraphLayoutLinkProperty createLayoutLinkProperty(String name, IlvGraphic link, boolean withDefaults) {
      return new IltShortLinkLayoutLinkProperty(name, this, link, withDefaults);
   }

   /**
    * Inverse of bundlesModeFromName; for example 1 maps to "FIRST_LAST_SEGMENT" and back. Unknown
    * modes or names throw IllegalArgumentException.
    */
   static String bundlesModeName(int mode) {
      switch (mode) {
         case 0:
            return "NO_BUNDLE";
         case 1:
            return "FIRST_LAST_SEGMENT";
         case 2:
            return "IMPROVED_FIRST_LAST_SEGMENT";
         default:
            throw new IllegalArgumentException(new StringBuffer().append("Wrong links bundles mode ").append(mode).toString());
      }
   }

   static int bundlesModeFromName(String name) {
      if (name.equals("NO_BUNDLE")) {
         return 0;
      } else if (name.equals("FIRST_LAST_SEGMENT")) {
         return 1;
      } else if (name.equals("IMPROVED_FIRST_LAST_SEGMENT")) {
         return 2;
      } else {
         throw new IllegalArgumentException(new StringBuffer().append("Wrong links bundles mode ").append(name).toString());
      }
   }

   static {
      // Each layout class works on its own clones of the side constants rather than the shared
      // TOP, BOTTOM, LEFT and RIGHT objects.
      topSide = (IltNodeSide)IltNodeSide.TOP.clone();
      bottomSide = (IltNodeSide)IltNodeSide.BOTTOM.clone();
      leftSide = (IltNodeSide)IltNodeSide.LEFT.clone();
      rightSide = (IltNodeSide)IltNodeSide.RIGHT.clone();
   }

   /**
    * Collects quadtree hits into the vector set by findIntersections. The argument passed to each
    * call is the link being queried.
    */
   private final class IntersectApplyObject implements IlvGenericApplyObject {
      private IlvGraphModel graphModel;
      private IlvUnsyncVector vector;

      IntersectApplyObject() {
      }

      public void setGraphModel(IlvGraphModel graphModel) {
         this.graphModel = graphModel;
      }

      public void setVector(IlvUnsyncVector vector) {
         this.vector = vector;
      }

      public void apply(Object object, Object arg) {
         if (object == null) {
            throw new RuntimeException("Null object in IntersectApplyObject.apply");
         } else {
            IltNodeOrLinkData data = (IltNodeOrLinkData)object;
            if (data.isNotEndOf((IltLinkData)arg)) {
               this.vector.addElement(data);
            }

         }
      }
   }

   /**
    * Gives the quadtree the boundingBox field of each node or link data, so that field must be set
    * before addObject; getOrCreateLinkData throws when it is null.
    */
   private static final class QObjectInterface implements IlvGenericQuadtreeObjectInterface {
      public IlvRect boundingBox(Object object) {
         return ((IltNodeOrLinkData)object).boundingBox;
      }
   }
}
