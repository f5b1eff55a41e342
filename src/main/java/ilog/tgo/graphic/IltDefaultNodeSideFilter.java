/*
 * Decides which sides of a node a link may attach to during graph layout, based on the port
 * settings stored in each composite graphic's legend. When the link's FromPort or ToPort is set,
 * the IltNodeSide form of accept matches a candidate side only to that port's side; when it is not
 * set, every side passes. acceptedSides turns the node's LinkPorts into sides in the same order,
 * or falls back to the four default sides. The int-based accept is not used and throws at once. A
 * port with no node side raises an Error in both paths.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.graphic.graphlayout.IltNodeSide;
import ilog.tgo.graphic.graphlayout.IltNodeSideFilter;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.graphlayout.IlvGraphModel;

public class IltDefaultNodeSideFilter implements IltNodeSideFilter{
    /**
     * Top, Bottom, Left and Right; acceptedSides returns this same array instance for every node
     * without LinkPorts, not a copy.
     */
    private static IltNodeSide[] defaultSides
        = new IltNodeSide[]{IltLinkPort.Top.getNodeSide(),
                            IltLinkPort.Bottom.getNodeSide(),
                            IltLinkPort.Left.getNodeSide(),
                            IltLinkPort.Right.getNodeSide(),
                            };
            
    public boolean accept(IlvGraphModel model,
                          Object link, boolean isFrom,
                          Object node, int side){
        // Only the IltNodeSide overload below does real work, so any call to this int-based
        // variant fails immediately.
        throw new InternalError("wrong accept method called");
    }
    
    public boolean accept(IlvGraphModel model,
                          Object link, boolean isFrom,
                          Object node, IltNodeSide nside){
        IltCompositeGraphic l = (IltCompositeGraphic)IltcCompositeManager
            .GetCompositeGraphic((IlvGraphic)link);
        // isFrom chooses which end's port to read: FromPort when true, ToPort when false.
        IltLinkPort     port = (IltLinkPort)l.getLegend()
            .getEnum(isFrom ?
                     IltAbstractLink.FromPort : 
                     IltAbstractLink.ToPort, 
                     null);

        if(port != null){
            IltNodeSide desired = port.getNodeSide();
            if(desired != null){
                // Sides are compared by reference, so nside must be the same instance that
                // getNodeSide returns.
                return nside == desired;
            }else{
                throw new Error("IltDefaultNodeSideFilter: unknown node side \""+
                                port+"\" for " + l);
            }
        }else{
            // No port is set for this end, so the link may use any side.
            return true;
        }
    }
    
    public IltNodeSide[] acceptedSides(IlvGraphModel model,
                                       Object link, boolean isFrom,
                                       Object node){
        // The sides come from the node's graphic alone, so link and isFrom do not change the
        // result.
        IltCompositeGraphic  l = (IltCompositeGraphic)IltcCompositeManager
            .GetCompositeGraphic((IlvGraphic)node);
        IltLinkPort[] ports = (IltLinkPort[])l.getLegend()
            .getEnumArray(IltObject.LinkPorts, null);

        if(ports != null){
            // One side per port, kept in port order with duplicates kept; an empty port array
            // yields an empty result rather than the defaults.
            IltNodeSide[] sides = new IltNodeSide[ports.length];
            for(int i = 0; i < sides.length; i++){
                IltNodeSide desired = ports[i].getNodeSide();
                if(desired != null){
                    sides[i] = desired;
                }else{
                    throw new Error("IltDefaultNodeSideFilter: unknown node side \""+
                                    ports[i]+"\" for " + l);
                }
            }
            return sides;
        }else{
            return defaultSides;
        }
    }
}
