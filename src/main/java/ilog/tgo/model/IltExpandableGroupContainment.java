package ilog.tgo.model;

import ilog.tgo.graphic.IltContainerBase;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;

public class IltExpandableGroupContainment extends IltContainment {
    /**
     * Standard constructor, takes a parent object as argument.
     * @param object the owner of this containment instance.
     */
    public IltExpandableGroupContainment(IltObject object)
    {super(object);}

    // ================================================
    // Implementation of methods inherited from IltContainment
    // ================================================

    public boolean isExpanded(IltGraphicManager graphicManager)
    {
        // If the manager has no graphic, the container reports collapsed. Otherwise the Expanded
        // setting is cast to Boolean, so that setting must be present.
        boolean expanded = false;
        IltGraphic graphic = owner.getGraphic(graphicManager);
        if (graphic!=null) {
            expanded = ((Boolean)owner.getGraphicSetting(graphicManager, graphic, IltContainerBase.Expanded)).booleanValue();
        }
        return expanded ;
    }

    public void setExpanded(IltGraphicManager graphicManager, boolean expanded)
    {
        // The Expanded setting is written before initGraphics runs, both in one delayed-update batch. The
        // finally block keeps start and end calls paired.
        graphicManager.startDelayingUpdates();
        try {
            owner.setGraphicSetting(graphicManager, IltContainerBase.Expanded, expanded?Boolean.TRUE:Boolean.FALSE);
            initGraphics(graphicManager);
        }
        finally {
            graphicManager.endDelayingUpdates();
        }
    }
}
