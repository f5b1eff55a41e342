/*
 * Shows and hides the additional links of a trail. Each detail object is paired, by its index,
 * with the master link at the same index in the trail's master links. Showing a detail creates or
 * reveals its graphic and groups it with its master in an IltTrailLinkSet. That set is created
 * new, reused, or nested into an existing non-trail link set at the master's former position.
 * Hiding or removing a detail takes it back out of that set and dissolves the set once only the
 * master is left. Each of these paths also edits the icon updates on the master's composite
 * graphic.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.model.common.mapper.IltMapping;

import java.util.Enumeration;

/**
* A special containment object used by trails.
* @see IltTrail
* @see IltLinkSet
*/
public class IltTrailContainment
   extends IltSelfContainment
{
   public IltTrailContainment(IltObject trail)
   {
      super(trail);
   }

   /**
    * Casts the overview object to IltTrail, so this containment must belong to a trail. The
    * returned children are indexed with detailObjects.getIndexOfChild, so both lists must stay in
    * the same order.
    */
   private IltChildrenModel B()
   {
      return ((IltTrail)getOverviewObject()).getMasterLinks();
   }
  
   /**
    * Puts additional link c2 beside master link child and returns the set holding both. When first
    * is true, c2 goes in at index 0, otherwise it is appended. If the master is already in a trail
    * set, c2 is added only when absent, so repeated calls don't duplicate it.
    */
   private IltObject addLinkToTrailSet(IltAbstractLink child, IltAbstractLink c2,
                                       boolean first) {
      IltLinkSet childLinks = child.getLinkSet();
      if (childLinks == null) {
         IltLinkSet linkSet = new IltTrailLinkSet();
         linkSet.setOwner((IltObject)getOverviewObject());
         linkSet.addLink(child);
         if (first)
            linkSet.addLink(c2, 0);
         else
            linkSet.addLink(c2);
         return linkSet;
      }
      else if (childLinks instanceof IltTrailLinkSet) {
         if (!childLinks.hasLink(c2))
            if (first)
               childLinks.addLink(c2, 0);
            else 
               childLinks.addLink(c2);
         return childLinks;
      }
      // The master sits in some other kind of link set. It is pulled out and replaced, at the same
      // position, by a new trail set, so its order in the outer set is kept.
      int pos = childLinks.removeLinkAux(child);
      IltLinkSet linkSet = new IltTrailLinkSet();
      linkSet.setOwner((IltObject)getOverviewObject());
      linkSet.addLink(child);
      if (first)
         linkSet.addLink(c2, 0);
      else
         linkSet.addLink(c2);
      childLinks.addLink(linkSet, pos);
      return linkSet;
   }

   /**
    * Undoes addLinkToTrailSet. If the master is not in a trail set, it logs and does nothing.
    */
   private void removeLinkFromTrailSet(IltAbstractLink child, IltAbstractLink c2) 
   {
      IltLinkSet childLinks = child.getLinkSet();
      if (!(childLinks instanceof IltTrailLinkSet)) {
         System.out.println("IltTrailContainment.removeParallel: not in a "
                            + "trail link set");
         return;
      }
      childLinks.removeLink(c2);
      // A count of 1 means only the master is left, so the trail set is dissolved. Example: outer
      // set [A, T(M, X), B]. Removing X leaves T holding only M, and M takes T's position 1,
      // giving [A, M, B]. If T had no enclosing set, its graphic is removed instead.
      if (childLinks.getCount() == 1) {
         childLinks.removeLink(child);
         IltLinkSet linkSet = childLinks.getLinkSet();
         if (linkSet == null)
            childLinks.removeGraphic();
         else {
            int pos = linkSet.removeLinkAux(childLinks);
            linkSet.addLink(child, pos);
         }
      }
   }

   /**
    * child and parent are the master link and its graphic, while g supplies the legend flags. With
    * fromAutoExpand true the collapse icon may be shown and the expansion icon never is; with
    * false it is the other way round. The outside expansion icon follows only its own legend flag.
    */
   private void updateExpansionIcons(IltGraphicManager graphicManager,
                                     IltGraphic g, IltObject child, 
                                     IltGraphic parent, 
                                     boolean fromAutoExpand) {
      if (parent != null) {
         IltMapping mapping = parent.getCompositeGraphic().getAdditionalGraphicUpdates();
         if (mapping == null)
            mapping = new IltMapping();
         boolean hasExp = false;
         if (fromAutoExpand || 
             !(g.getLegend().getBoolean(IltObject.ContainerExpansionIconVisible))) {
            mapping.remove(expansionIconUpdate);
         }
         else if (!mapping.contains(expansionIconUpdate)) {
            mapping.add(expansionIconUpdate);
            hasExp = true;
         }
         if (!fromAutoExpand || 
             !(g.getLegend().getBoolean(IltObject.ContainerCollapseIconVisible))) {
            mapping.remove(collapseIconUpdate);
         }
         else if (!mapping.contains(collapseIconUpdate)) {
            mapping.add(collapseIconUpdate);
            hasExp = true;
         }
         if (g.getLegend().getBoolean(IltObject.ContainerOutsideExpansionIconVisible)) {
            if (!mapping.contains(outsideExpansionIconUpdate)) {
               mapping.add(outsideExpansionIconUpdate);
               hasExp = true;
            }
         }
         else {
            mapping.remove(outsideExpansionIconUpdate);
         }
         // hasExp is set only when an icon update was newly added. So the interactor and tooltip
         // adders are added at most once, and are not removed here when icons go away.
         if (hasExp) {
            if (!mapping.contains(IltContainment.containerStatusInteractorAdder))
               mapping.add(IltContainment.containerStatusInteractorAdder);
            if (!mapping.contains(IltContainment.containerStatusToolTipAdder))
               mapping.add(IltContainment.containerStatusToolTipAdder);
         }
         // The mapping is stored back, which also covers the case where it was created fresh
         // above, and the master is recomputed so the change is drawn.
         parent.getCompositeGraphic().setAdditionalGraphicUpdates(mapping);
         child.computeGraphic(graphicManager);
      }
   }

   /**
    * Strips all three icon updates but keeps the interactor and tooltip adders. Nothing happens
    * when the master has no graphic or no mapping yet.
    */
   private void removeExpansionIcons(IltGraphicManager graphicManager,
                                     IltObject child, 
                                     IltGraphic parent) {
      if (parent != null) {
         IltMapping mapping = parent.getCompositeGraphic().getAdditionalGraphicUpdates();
         if (mapping != null) {
            mapping.remove(expansionIconUpdate);
            mapping.remove(collapseIconUpdate);
            mapping.remove(outsideExpansionIconUpdate);
            child.computeGraphic(graphicManager);
         }
      }
   }

   // overriden to display (or hide) the trail as soon as the additional
   // link is added or removed
   void createOrUpdateChild(IltGraphicManager graphicManager, IltGraphic g,
                 IltObject nd, Object hint, IltMapping mapping,
                 boolean isLogical, boolean resetLogical) {
      IltAbstractLink c2 = (IltAbstractLink)B().getChild(detailObjects.getIndexOfChild(nd));
      IltGraphic gnd = nd.getGraphic(graphicManager);
      // Delaying recomputation batches the graphic changes below. The finally block ends the delay
      // even if a step throws.
      nd.startDelayingComputeGraphic();
      try {
         if (gnd != null) {
            // An existing graphic gets its logical flag changed only when resetLogical asks for
            // it. A newly created graphic always gets it set.
            if (gnd.getCompositeGraphic().isLogical() != isLogical && 
                resetLogical) 
               gnd.getLegend().setBoolean(IltObject.IsLogical, isLogical);
            gnd.getCompositeGraphic().setParentGraphicUpdates(mapping);
            if (gnd.getCompositeGraphic().isVisible())
               nd.computeGraphic(graphicManager);
            else
               nd.setVisible(graphicManager, true);
         }
         else {
            nd.createGraphic(graphicManager);
            gnd = nd.getGraphic(graphicManager);
            gnd.getCompositeGraphic().setParentGraphic(g);
            gnd.getCompositeGraphic().setParentGraphicUpdates(mapping);
            if (gnd.getCompositeGraphic().isLogical() != isLogical) 
               gnd.getLegend().setBoolean(IltObject.IsLogical, isLogical);
            if (hint instanceof IltChildInitializer)
               ((IltChildInitializer)hint).initialize(nd, gnd);
            nd.setVisible(graphicManager, true);
         }
         // The side computed for the additional link decides whether it goes before the master
         // (index 0) or after it.
         IltObject linkSet = addLinkToTrailSet(c2,   // master
                                               (IltAbstractLink)nd, // additional
                                               (IltParallelLinkModel.getSide((IltAbstractLink)nd)));
         linkSet.setVisible(graphicManager, true);
         // Passing true marks the trail as expanded, so the master offers the collapse icon.
         updateExpansionIcons(graphicManager, g, c2, c2.getGraphic(graphicManager), 
                              true);
      }
      finally {
         nd.endDelayingComputeGraphic();
      }
   }

   // overriden to update the containerIcons additionalGraphicUpdate 
   void prepareHiddenChild(IltGraphicManager graphicManager, IltGraphic g, IltObject nd,
                    boolean isLogical) {
      // The detail is detached from the trail set first. Its graphic is then created, or reused,
      // hidden, and the master gets the expansion icon through the false argument.
      IltAbstractLink c2 = (IltAbstractLink)B().getChild(detailObjects.getIndexOfChild(nd));
      removeLinkFromTrailSet(c2, (IltAbstractLink)nd);
      boolean created = false;
      IltGraphic gnd = nd.getGraphic(graphicManager);
      if (gnd == null)
         created = true;
         
      // create the graphic in any case, but make it invisible
      nd.createGraphic(graphicManager);
      nd.setVisible(graphicManager, false);
      gnd = nd.getGraphic(graphicManager);
      gnd.getCompositeGraphic().setParentGraphic(g);
      if (gnd.getCompositeGraphic().isLogical() != isLogical) 
         gnd.getLegend().setBoolean(IltObject.IsLogical, isLogical);

      updateExpansionIcons(graphicManager, g, c2, c2.getGraphic(graphicManager), 
                           false);
   }

   // overridden to update the containerIcons additionalGraphicUpdate 
   void removeChildGraphic(IltGraphicManager graphicManager,
                           IltObject nd) {
      // The link is taken out of the trail set before its graphic is removed. Then the master's
      // icon updates are cleared.
      IltAbstractLink c2 = (IltAbstractLink)B().getChild(detailObjects.getIndexOfChild(nd));
      removeLinkFromTrailSet(c2, (IltAbstractLink)nd);
      nd.removeGraphic(graphicManager);
      IltGraphic gc2 = c2.getGraphic(graphicManager);
      removeExpansionIcons(graphicManager, c2, gc2);
   }

   // overriden to reassign the sides of the links
   void refreshGraphics(IltGraphicManager graphicManager,
                            boolean fromAutoExpand,
                            boolean resetNormal) {
      IltParallelLinkModel model = (IltParallelLinkModel)getDetailObjects();
      // Sides are reassigned before the inherited refresh runs.
      model.assignSides();
      super.refreshGraphics(graphicManager, fromAutoExpand, resetNormal);
   }

   void removeAllChildGraphics(IltGraphicManager graphicManager) {
      // Goes through removeChildGraphic for every detail, so each one is also detached from its
      // trail link set.
      Enumeration enumeration = detailEnumeration();
      while (enumeration.hasMoreElements())
         removeChildGraphic(graphicManager, (IltObject)enumeration.nextElement());
   }

}
