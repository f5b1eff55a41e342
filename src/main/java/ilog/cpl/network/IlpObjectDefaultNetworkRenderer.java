/*
 * Builds the default graphic for a network representation object by making a fresh TGO object of a
 * matching kind and letting it produce its graphic. createGraphic sends links to
 * createLeafLinkGraphic and everything else to createLeafNodeGraphic, which picks the TGO type
 * from the object's Position style. Both end in doCreateGraphic, which copies the name, creates
 * the graphic in the given graphic manager and returns the composite graphic after completing it
 * for the view.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRenderer;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;

public class IlpObjectDefaultNetworkRenderer extends IltGraphicRenderer implements IlpGraphicRenderer
{
	public IlpObjectDefaultNetworkRenderer()
	{
		super();
	}

    public IlpGraphic createGraphic(IlpGraphicView view,
		IltGraphicManager gm,
		IlpRepresentationObject nwmObj,
		IlpAttribute attribute,
		IlpGraphicRendererContext context)
    {
        IlpGraphic ret = null;
		// The choice rests on the Java type alone, so any object that does not implement
		// IlpNetworkLink, containers included, is drawn as a node.
		if (nwmObj instanceof IlpNetworkLink)
        {
            ret = createLeafLinkGraphic(view, gm, nwmObj, attribute, context);
        }
        else
        {
            ret = createLeafNodeGraphic(view, gm, nwmObj, attribute, context);
        }
        return ret;
    }
	
    public IltCompositeGraphic createLeafLinkGraphic(IlpGraphicView view,
                                                     IltGraphicManager gm,
                                                     IlpRepresentationObject nwmObj,
                                                     IlpAttribute attribute,
                                                     IlpGraphicRendererContext context)
    {
        // The link gets no state and no media, so the only value taken from the model object is
        // the name copied later in doCreateGraphic.
        IltLink obj = new IltLink((IltObjectState)null, (IltLink.Media)null);
        obj.setType(IltLink.Type.General);
		return doCreateGraphic(view, gm, nwmObj, obj);        
    }

    public IltCompositeGraphic createLeafNodeGraphic(IlpGraphicView view,
													 IltGraphicManager gm,
													 IlpRepresentationObject nwmObj,
                                                     IlpAttribute attribute,
                                                     IlpGraphicRendererContext context)
    {
	    // The Position value read through the view's style manager sets the shape: for example an
	    // IlpRect position gives a rectangular group, while any other value, including the null
	    // default, falls through to a generic network element.
	    Object position = view.getStyleManager().getStyle(nwmObj).getValue(IlpObject.Position, null);
		IltObject obj; 
		if (position instanceof IlpRect)
		{
	        obj  = new IltRectGroup(null);			
		}
		else if (position instanceof IlpPolyline)
		{
	        obj  = new IltLinearGroup(null);			
		}
		else if (position instanceof IlpPolygon)
		{
	        obj  = new IltPolyGroup(null);			
		}
		else
		{
	        // The empty name is replaced in doCreateGraphic when the model object carries a String
	        // name.
	        obj  = new IltNetworkElement("",
                                                  IltNetworkElement.Type.General,
                                                  null);
		}
            
        return doCreateGraphic(view, gm, nwmObj, obj);
    }

    public IltCompositeGraphic doCreateGraphic(IlpGraphicView view,
                                               IltGraphicManager gm,
                                               IlpRepresentationObject nwmObj,
                                               IltObject obj)
    {
        // Properties are copied before the graphic is created, and getGraphicNotNull then reads
        // the graphic from the same manager gm, so both calls must use one manager.
        updateGraphicProperties(obj, nwmObj);
        obj.createGraphic(gm);
        IltCompositeGraphic compoGraph = obj.getGraphicNotNull(gm).getCompositeGraphic();
        // The view and the model object are passed to the composite before it is returned.
        compoGraph.completeGraphic(view, nwmObj);
        return compoGraph;
    }   

    public void updateGraphicProperties(IltObject obj, IlpRepresentationObject nwmObj)
    {
    	
        Object name = nwmObj.getAttributeValue(IltObject.NameAttribute);
		// Only a set String value is copied; an unset value or a value of another type leaves the
		// TGO object's existing name, such as the empty one given to network elements.
		if(name != IlpAttributeValueHolder.VALUE_NOT_SET)
			if(name instanceof String)
				obj.setName((String)name);
    }
}
