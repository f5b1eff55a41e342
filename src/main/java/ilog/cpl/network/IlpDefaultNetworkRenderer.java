package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A concrete implementation of the {@link IlpNetworkRenderer} interface. 
 * <br><br>
 * When a graphic is created, the {@link IlpGraphicRenderer} given by the <code>GraphicRenderer</code> style property of the
 * representation object is used first. If there is none, or if it produces no graphic, the default graphic renderer of the
 * view is used.
 * <br><br>
 * The renderer that created a graphic is remembered and is used again when that graphic is updated.
 */
public class IlpDefaultNetworkRenderer implements IlpNetworkRenderer
{
	/**
	 * Keyed weakly by graphic, so an entry goes away once its graphic is no longer referenced
	 * elsewhere.
	 */
	protected Map responsibleRenderers = new WeakHashMap();

	public IlpGraphic createGraphic(IlpNetworkView view, IlpRepresentationObject object, IlpGraphicRendererContext context) {
		// Is there a representation object - specific renderer?
		IlpGraphicRenderer assignedRenderer = (IlpGraphicRenderer) view.getStyleManager().getStyle(object).getValue(IlpObject.GraphicRenderer);

		IlpGraphic back;
		// If the assigned renderer yields null, the default renderer is tried next.
		if (assignedRenderer != null) {
			// Yes there is : render with it.
			back = createGraphicInternal(assignedRenderer, view, object, context);
			// If everything went OK, we remember the renderer for later updates
			if (back != null) {
				responsibleRenderers.put(back, assignedRenderer);
				return back;
			}
		}

		// Well, let's give a try to the default renderer
		IlpGraphicRenderer rend = view.getDefaultGraphicRenderer();
		if (rend != null) {
			back = createGraphicInternal(rend, view, object, context);
			if (back != null) {
				responsibleRenderers.put(back,rend);
				return back;	
			} else {
				IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINE, "Default renderer returned null IlpGraphic for {0}", new Object[]{object});
				return null;
			}
		} else {
			IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINE, "No default renderer present in IlpNetworkView");
		}

		
		return null;
	}
	
	protected IlpGraphic createGraphicInternal(IlpGraphicRenderer rend, IlpNetworkView view, IlpRepresentationObject object, IlpGraphicRendererContext context)
	{
		// The wrapped graphic is needed to reach the link object and its manager.
		IlpGraphic back = rend.createGraphic(view, object, null, context);
		// Links get connected here to the graphics of their end nodes
		if (back != null) {
			IltCompositeGraphic compGrahic = view.wrapGraphic(back);
			IltGraphicManager manager = compGrahic.getManagerNotNull();
			IltObject iltObject = IltObject.FromGraphic(compGrahic);
			// For links, the graphics of both end nodes are looked up in the view's graphic holder
			// and set as the link ends. A delegate link gets the same ends.
			if (iltObject instanceof IltAbstractLink) {
				// it's a link. We update the from and to
				IlpNetworkVisibleModel hm = view.getNVModel();
				IlpGraphic fromBack = view.getGraphicHolder().getGraphic(hm.getFrom(object));
				IlpGraphic toBack = view.getGraphicHolder().getGraphic(hm.getTo(object));
				IltCompositeGraphic fromGraphic = view.wrapGraphic(fromBack);
				IltCompositeGraphic toGraphic = view.wrapGraphic(toBack);
				IltAbstractLink link = (IltAbstractLink) iltObject;
				link.setFrom(manager, IltObject.FromGraphic(fromGraphic));
				link.setTo(manager, IltObject.FromGraphic(toGraphic));
				if (link.getDelegateFromTo() != null) {
					IltAbstractLink delegateLink = link.getDelegateFromTo();
					delegateLink.setFrom(manager, IltObject.FromGraphic(fromGraphic));
					delegateLink.setTo(manager, IltObject.FromGraphic(toGraphic));
				}
			}
		}
		
		return back;
	}
	
	public void updateGraphic(IlpGraphic graphic, IlpGraphicRendererContext context) {
		// Only graphics returned by createGraphic here are tracked. For any other graphic the
		// lookup gives null, and the call fails with a NullPointerException.
		IlpGraphicRenderer rend = (IlpGraphicRenderer) responsibleRenderers.get(graphic);
		rend.updateGraphic(graphic, context);
	}

}
