package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltBTSAntenna;
import ilog.tgo.model.IltBTSDefaultModel;
import ilog.tgo.model.IltObject;

/**
 *
 * <p>Customization of the way a container of radios can be created.
 * This lets you set application-specific default attributes
 * for the right context, i.e. IltBTS.</p>
 */

public class IlpBTSContainerGraphic extends IlpContainerGraphic
{
    /**
     * Builds the default container: the parent is just stored, initialized.
     *
     * @param view Host view into which the physical implementation
     *        can insert new objects.
     *
     * @param parent this container is for.
     *
     * @see #isInvisibleWhileExpanded
     */
    public IlpBTSContainerGraphic(IlpNetworkView view, IlpGraphic parent)
    {
        super(view,parent);
        // The cast assumes the wrapped parent is an IltBTS. IlpDefaultContainerRenderer creates
        // this class only for that case.
        tgoparent = (IltBTS) IltObject.FromGraphic(view.wrapGraphic(parent));
    }

    /**
     * Whether the expansion of the container can be collapsed.
     */

    public boolean isCollapsible()
    {
	return false;
    }

    /**
     * Whether the parent should be hidden while the container is not collapsed.
     */

    public boolean isInvisibleWhileExpanded()
    {
        return false;
    }

    public void addChild(IlpGraphic graphic)
    {
    	IltObject obj = IltObject.FromGraphic(view.wrapGraphic(graphic));
    	// Antennas become children of the BTS detail model. Any other object fills the single
    	// equipment slot and replaces the previous one.
    	if (obj instanceof IltBTSAntenna)
    	    ((IltBTSDefaultModel)tgoparent.getDetailObjects()).addChild(obj);
    	else
    	{
    	    IltGraphicManager mgr = view.wrapGraphic(graphic).getManagerNotNull();
    	    // The equipment is placed at the BTS centre in the same graphic manager.
    	    obj.setCenterPoint(mgr,tgoparent.getCenterPoint(mgr));
    	    ((IltBTSDefaultModel)tgoparent.getDetailObjects()).setEquipment(obj);
    		
    	}
    }

    public void removeChild(IlpGraphic graphic)
    {
    	IltObject obj = IltObject.FromGraphic(view.wrapGraphic(graphic));
    	if (obj instanceof IltBTSAntenna)
    	    ((IltBTSDefaultModel)tgoparent.getDetailObjects()).removeChild(obj);
    	else
    	    ((IltBTSDefaultModel)tgoparent.getDetailObjects()).setEquipment(null);
    }


    protected IltBTS tgoparent;  
}
