package ilog.tgo.model;

import ilog.tgo.graphic.IltBTSBase;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.views.IlvPoint;

import java.util.Enumeration;

/**
 * Container of a BTS, whose detail objects are antennas plus one equipment child; the equipment is
 * never listed by getChildren and always gets its graphic updated after the antennas.
 */
public class IltBTSContainment
extends IltContainment
{

    private IltGraphicMultiplexer graphicMultiplexer;
    
    public IltBTSContainment(IltObject owner, IltGraphicMultiplexer graphicMultiplexer) 
    {
        super(owner);
        this.graphicMultiplexer = graphicMultiplexer;
    }

    /**
     * Returns the IltGraphicMultiplexer given at construction.
     * @return The IltGraphicMultiplexer of this BTS container
     */
    public IltGraphicMultiplexer getGraphic(){
        return graphicMultiplexer;
    }

    /**
     * A BTS is always shown expanded in every manager, so this never depends on gm.
     */
    public boolean isExpanded(IltGraphicManager gm) 
    {
        return true;
    }

    /**
     * Deliberately a no-op, so isExpanded stays true whatever is requested.
     */
    public void setExpanded(IltGraphicManager gm, boolean expanded) 
    { 
        // Always expanded by definition 
    }

    protected IltMapping createUpdatesForDetailObject(IltGraphic g)
    {
        // BTSBase graphic do expose a getCompositeGraphic method.
        return g.getCompositeGraphic().getInheritableGraphicUpdates();
    }

    private IltObject syncedEquipment;
    private IltGraphicChangedListener equipmentListener;

    /**
     * A null equipment gets no listener. A new equipment gets a fresh listener, the previous one
     * being removed, and the BTS center is
     * only set when it differs from the equipment center, which avoids a redundant update per
     * graphic change.
     */
    private void syncEquipmentCenter(IltObject eq)
    {
        if (eq == syncedEquipment)
            return;
        if (syncedEquipment != null)
            syncedEquipment.removeGraphicChangedListener(equipmentListener);
        syncedEquipment = eq;
        equipmentListener = null;
        if (eq != null) {
            equipmentListener = new IltGraphicChangedListener() {
                public void allGraphicChanged(IltGraphicChangedEvent event) {
                }

                public void graphicChanged(IltGraphicChangedEvent gce) {
                    IlvPoint centerPoint = eq.getCenterPoint(gce.getManager());
                    if (!centerPoint.equals(owner.getCenterPoint(gce.getManager()))) {
                        owner.setCenterPoint(gce.getManager(), centerPoint);
                    }
                }
            };
            eq.addGraphicChangedListener(equipmentListener);
        }
    }

    /**
     * An antenna may belong to a single BTS, so it is first taken out of any other BTS model. That
     * cast throws ClassCastException if the previous BTS does not use an IltBTSDefaultModel.
     */
    private void attachAntenna(IltBTSAntenna antenna)
    {
        IltBTS previousContainer = antenna.getContainer();
        if (previousContainer != null && previousContainer != owner)
            ((IltBTSDefaultModel) previousContainer.getDetailObjects()).removeChild(antenna);
        antenna.setContainer((IltBTS)owner);
    }

    ModelChangeNotificator createModelChangeNotificator() 
    {
        return new BTSContainerModelChangeNotificator();
    }
        
    public class BTSContainerModelChangeNotificator
        extends IltContainment.ModelChangeNotificator
    {
        public void childAdded(IltChildrenModelEvent event)
        {
            IltStateHolder addedChild = event.getChildObject();
            // Any child that is not the model's equipment is taken to be an antenna; another type
            // fails the cast with ClassCastException.
            if (addedChild == ((IltBTSDefaultModel)event.getChildrenModel()).getEquipment())
                syncEquipmentCenter((IltObject) addedChild);
            else
                attachAntenna((IltBTSAntenna) addedChild);
            // The equipment sync or antenna attachment runs before the base notification.
            super.childAdded(event);
        }

        public void childRemoved(IltChildrenModelEvent event)
        {

            super.childRemoved(event);
        }

        public void childRelationChanged(IltChildrenModelEvent event)
        {
            super.childRelationChanged(event);
        }

        public void allChildrenChanged(IltChildrenModelEvent event)
        {
            IltChildrenModel model = event.getChildrenModel();
            
            // Other model types get no equipment sync, but their antennas are still attached
            // below.
            if (model instanceof IltBTSDefaultModel)
                syncEquipmentCenter ((IltObject)((IltBTSDefaultModel)model).getEquipment());
            
            for (int i = 0, max = model.getChildCount(); i < max; i++)
            {
                IltStateHolder child = model.getChild(i);
                if (child instanceof IltBTSAntenna)
                    attachAntenna ((IltBTSAntenna)child);
            }
            
            super.allChildrenChanged(event);
        }        
    }
    
        /**
         * Internal method to set the detailObjects children model.
         */
        public void setDetailObjects(IltChildrenModel model)
        {
            // Re-setting the same model returns early, so the listener is not registered twice.
            if (detailObjects == model)// nothing to do.
                return;
            if (detailObjects != null)
                detailObjects.removeChildrenModelListener(modelChangeNotificator);
    
            detailObjects = model;
    
            if (detailObjects != null)
            {
                detailObjects.addChildrenModelListener(modelChangeNotificator);
                // Replays the existing children through the notificator, so equipment sync and
                // antenna attachment also apply to children that were present before the model was
                // attached.
                modelChangeNotificator.allChildrenChanged(new IltChildrenModelEvent(detailObjects, 4));
            }
        }
    
        /**
         * Internal method: package visibility for BTSModel children update.
         * @return the IltObject that contains this BTSContainer (a BTSModel)
         */
        IltObject getContainerObject()
        {
            return owner;
        }
        
        /**
         * Returns an enumeration of IltObjects that contains the BTS children.
         * This Enumeration is specific as it does not return the BTS Equipment (IltBTENodeSet).
         */
        public Enumeration getChildren()
        {
            // Throws NullPointerException when no detail objects are set.
            return new Enumeration()
            {
                private int count   = detailObjects.getChildCount();
                // One child fewer is enumerated when equipment is set. For example, 3 children
                // including the equipment give end = 2.
                private int end   = (getEquipment() != null) ? --count : count;
                private int index = 0;
    
                public boolean hasMoreElements()
                {
                    return (index < end);
                }
    
                public Object nextElement()
                {
                    if (index < end)
                    {
                        IltStateHolder child = detailObjects.getChild(index++);
                        if (child == getEquipment()) //Cannot be an IltNetworkElement, in this case the graphic would be replicated underneath on screen
                        {
                            end++;
                            return nextElement();
                        }
                        else
                            return child;                       
                    }
                    else
                    {
                          // Called past the end, this throws an Error rather than
                          // NoSuchElementException.
                          throw new Error("IltBTSContainment.getChildren");
                    }
                }
            };
        }
            
        /**
         * Adds an antenna to this BTS.
         * If accepted by the model, the antenna is removed from its previous BTS.
         */
        public void addAntenna(IltBTSAntenna antenna)
        {
            if (getDetailObjects() instanceof IltBTSDefaultModel)
                ((IltDefaultChildrenModel)getDetailObjects()).addChild(antenna);
            else
                throw new IltBTSInvalidAPIUseException("Cannot addAntenna in IltBTSContainment when DetailObjects is not a subclass of IltBTSDefaultModel");
        }
    
        /**
         * Remove an antenna from this BTS.
         */
        public boolean removeAntenna(IltBTSAntenna antenna)
        {
            // A missing antenna returns false before the model type is checked, so any model type
            // gives false here without throwing.
            if (getDetailObjects().getIndexOfChild(antenna) == -1)
                return false;
    
            if (getDetailObjects() instanceof IltBTSDefaultModel)
                ((IltDefaultChildrenModel)getDetailObjects()).removeChild(antenna);
            else
                throw new IltBTSInvalidAPIUseException("Cannot removeAntenna in IltBTSContainment when DetailObjects is not a subclass of IltBTSDefaultModel");
            
            return true;
        }
    
        /**
         * Sets the equipment (IltBTENodeSet) for this container.
         */
        public void setEquipment(IltObject equipment)
        {
            if (getDetailObjects() instanceof IltBTSDefaultModel)
            {
                IltBTSDefaultModel model = (IltBTSDefaultModel) getDetailObjects();
                model.setEquipment(equipment);
            }
            else
                throw new IltBTSInvalidAPIUseException("Cannot setEquipment in IltBTSContainment when DetailObjects is not a subclass of IltBTSDefaultModel");
        }
    
        /**
         * 
         * @return the BTENodeSet equipment
         */
        public IltObject getEquipment()
        {
            // Throws ClassCastException when the detail objects are not an IltBTSDefaultModel.
            IltBTSDefaultModel model = (IltBTSDefaultModel) getDetailObjects();
            return (IltObject) model.getEquipment();
        }

        /**
         * Update or create children graphics.
         *
         * This method updates or creates graphics of the children of this
         * <code>IltBTSContainment</code>, the equipment being handled last.
         * Nothing is done unless the BTS graphic exists and is visible.
         * <p>
         * For all children that have a graphic defined for a given
         * <code>IltGraphicManager</code>:
         * <ul>
         *   <li>If the logical setting differs from the BTS graphic and the
         *   BTS logical state has changed, this setting is updated.</li>
         *   <li>If the graphic is not logical a new graphic is computed using the
         *   current center point of the BTS.</li>
         *   <li>If the graphic was invisible, the graphic is made visible.</li>
         * </ul>
         * <p>
         * For all children that do not have a graphic defined for this
         * <code>IltGraphicManager</code>, a new graphic is computed and
         * attached to the BTS graphic.
         *
         * @param gm     the <code>IltGraphicManager</code> to update.
         */
        void updateChildrenGraphics(IltGraphicManager gm,
                                    boolean           isLogical,
                                    boolean           updateLogicalState)
        {
            IltGraphic g = graphicMultiplexer.getGraphic(gm);
            if (g != null)
            {
                if (modelChangeNotificator != null)
                    modelChangeNotificator.ensureCache();
                
                boolean wantedLogical = g.getCompositeGraphic().isLogical();
                // An invisible BTS leaves its children's graphics untouched.
                if (g.getCompositeGraphic().isVisible()) {//BTS is visible
                    IlvPoint equipmentLocation = (IlvPoint) g.getCompositeGraphic().getGraphicSetting(IltBTSBase.CenterPoint);
                    // The updateLogicalState argument is replaced here by the BTS graphic's own
                    // logical-change state.
                    updateLogicalState = g.getCompositeGraphic()._hasLogicalChanged(wantedLogical);
                    
                    int count             = ((IltDefaultChildrenModel) getDetailObjects()).getChildCount();
                    IltObject equipment = null; 
                    for (int j = 0; j < count; j++)
                    {
                        IltObject child = (IltObject) (((IltDefaultChildrenModel) getDetailObjects()).getChild(j));
                        if (child != ((IltBTSDefaultModel)getDetailObjects()).getEquipment())//update equipment at last step
                            updateChildGraphic(gm, child,
                                               equipmentLocation,
                                               wantedLogical, updateLogicalState, g);
                        else
                            equipment = child;
                    }
                        
                    // The equipment goes last, after every antenna has been placed at the BTS
                    // center.
                    if (equipment != null)
                            updateChildGraphic(gm, equipment,
                                           equipmentLocation,
                                           wantedLogical, updateLogicalState, g);                    
                } 
            }
        }
        
        /**
         * separationLocation is the logical setting wanted for the child. An existing graphic only
         * has it applied when updateLogicalState is true, but a newly created graphic always gets
         * it.
         */
        void updateChildGraphic(IltGraphicManager gm,
                                       IltObject child,
                                       IlvPoint location,
                                       boolean separationLocation,
                                       boolean updateLogicalState,
                                       IltGraphic parentGraphic)
        {
            if (child == null)
                return;
            IltGraphic g = (gm == null) ? null : child.getGraphic(gm);
            if (null != g)
            {
                if (g.getCompositeGraphic().isLogical() != separationLocation)
                {
                    if (updateLogicalState)
                        g.getLegend().setBoolean(IltObject.IsLogical,
                                                 separationLocation);
                }
                // Only non-logical graphics are recomputed at the BTS center; logical graphics
                // keep their own position.
                if (!g.getCompositeGraphic().isLogical())
                {
                    if (null != location) child.computeGraphic(gm, location);
                }

                if (!g.getCompositeGraphic().isVisible())
                    child.setVisible(gm, true);
            }
            else
            {
                // Without a BTS center point, the child computes its graphic from its own data.
                if (null != location) 
                    child.computeGraphic(gm, location);
                else
                    child.computeGraphic(gm);    
                IltGraphic gChild = child.getGraphic(gm);
                // The new child graphic is attached to the BTS graphic so that it belongs to it.
                gChild.getCompositeGraphic().setParentGraphic(parentGraphic);
                
                if (gChild.getCompositeGraphic().isLogical() != separationLocation)
                    gChild.getLegend().setBoolean(IltObject.IsLogical, separationLocation);
            }
        }

        /**
         * Updates the visibility of the children.
         *
         * For each child, {@link IltObject#IsVisible} is set to the
         * resulting visibility, or a graphic is created or computed when the
         * child has no graphic yet for this {@link IltGraphicManager}.
         * @param gm     the <code>IltGraphicManager</code> in which the graphics
         *      are updated.
         * @param value <code>true</code> if graphics must be made visible.
         * @see IltObject#setVisible
         */
        void setChildrenVisibility(IltGraphicManager gm, boolean value)
        {
            if (value && (modelChangeNotificator != null))
                modelChangeNotificator.ensureCache();
            
            //equipment visibility for this level (parent), not used below
            boolean isEquipmentVisible = (value && isCollapsed(gm)) ? true : false;
            
            //if the current child-level is visible, only make children visible of this level when visible = true          
            boolean isVisible = value && isExpandedNow(gm);
            for (EnumerationWithRelation e = detailEnumeration(); e.hasMoreElements();)
            {
                IltObject child = (IltObject) e.nextElement();
                updateChildVisibility(child, gm, isVisible);                                
            }
        }
    
        /**
         * For internal use.
         * Updates the visibility state of a child.
         * If the state is set to visible the graphic for this child is being computed.
         */
        private void updateChildVisibility(IltObject child, IltGraphicManager gm, boolean value)
        {
                IltGraphic g = child.getGraphic(gm);
                if (g != null)
                {
                        if (value != g.getCompositeGraphic().isVisible())
                                g.getLegend().setBoolean(IltObject.IsVisible, value);
                }
                else
                {
                        //no graphic for this manager yet, prevent it to recreate a new one at this step (if value false)
                        Object location = getContainerObject().getGraphic(gm).getCompositeGraphic().getGraphicSetting(IltBTSBase.CenterPoint);
                        // A visible child is computed at the BTS center. A hidden one only gets a
                        // graphic created, without computing a position.
                        if (value)//make graphic visible
                                child.computeGraphic(gm, location);
                        else //prevent it to recreate a new one at this step
                                child.createGraphic(gm); //NO COMPUTING here!!!			
                }            
        }
        
}
