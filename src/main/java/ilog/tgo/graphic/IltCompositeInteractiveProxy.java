/*
 * Gives a composite graphic the label and area behaviour that interactors use. inside checks that
 * the base element's bounding box lies fully within a rectangle, after first undoing any zoom
 * transformer. getLabel and setLabel go through the label attribute of the view's
 * IltEditLabelInteractor when there is one; otherwise they use the object's label. getLabelBBox
 * joins the boxes of Name elements, measures with a temporary label when there are none, and
 * otherwise falls back to a band below the whole graphic.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeInteractiveProxy;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.interactor.IltEditLabelInteractor;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

public class IltCompositeInteractiveProxy 
	extends IltcCompositeInteractiveProxy 
	implements 
		IlvLabelInterface
{
	public IltCompositeInteractiveProxy(IltcCompositeGraphic cg)
	{
		super(cg);
	}
	
	public boolean inside(IlvRect rect, IlvRect source, IlvTransformer t)
	{
		if(_zoomTransformer != null)
		{
			// The inverse is cloned so that compose does not change the shared zoom inverse; the
			// result applies that inverse and then t.
			IlvTransformer newt = (IlvTransformer) _zoomTransformerInverse.clone();
			if(t != null) newt.compose(t);
			t = newt;
		}
		// Only the base element's graphic counts, so decorations outside it do not prevent a
		// match.
		IlvGraphic body = ((IltCompositeGraphic) getGraphic()).getBase().getGraphic();
		IlvRect r = body.boundingBox(t);
		return source.contains(r);
	}
	
	public String getLabel()
	{
		IltCompositeGraphic graphic = (IltCompositeGraphic) getGraphic();
		IltObject object = IltObject.FromGraphic(graphic);
		String label = null;
		if(object != null) 
		{
			boolean done = false;
			if(graphic.getView() != null)
			{
				IlpViewInteractor lvi = graphic.getView().getController().getViewInteractor();
				if(lvi instanceof IlpViewsViewInteractor)
				{
					IlpViewsViewInteractor viewInteractor = (IlpViewsViewInteractor) lvi;
					IlvManagerViewInteractor mvi = viewInteractor.getViewsInteractor();
					if(mvi instanceof IltEditLabelInteractor)
					{
						IltEditLabelInteractor editLabel = (IltEditLabelInteractor) mvi;
						IlpAttribute att = editLabel.getLabelAttribute();
						// With an attribute set, the label comes from the representation object;
						// an unset value becomes null and so returns "".
						if(att != null)
						{
							done = true;
							Object value = graphic.getRepresentationObject().getAttributeValue(att);
							if(value == IlpAttributeValueHolder.VALUE_NOT_SET)
							{
								value = null;
							}
							label = (String) value;
						}
					}
				}
			}
			if(!done)
			{
				label = object.getLabel();
			}
			if(label != null) return label;
		}
		// Never returns null: "" when there is no object or no label.
		return "";
	}
	
	public void setLabel(String text)
	{
		IltCompositeGraphic graphic = (IltCompositeGraphic) getGraphic();
		IltObject object = IltObject.FromGraphic(graphic);
		if(object != null) 
		{
			// An empty string clears the label by storing null.
			if(text.length() == 0)
				text = null;
			boolean done = false;
			if(graphic.getView() != null)
			{
				IlpViewInteractor lvi = graphic.getView().getController().getViewInteractor();
				if(lvi instanceof IlpViewsViewInteractor)
				{
					IlpViewsViewInteractor viewInteractor = (IlpViewsViewInteractor) lvi;
					IlvManagerViewInteractor mvi = viewInteractor.getViewsInteractor();
					if(mvi instanceof IltEditLabelInteractor)
					{
						IltEditLabelInteractor editLabel = (IltEditLabelInteractor) mvi;
						editLabel.getLabelAttribute();
						// The edit-label interactor applies the change itself; object.setLabel is
						// not called on this path.
						editLabel.updateLabel(viewInteractor, graphic, text);
						done = true;
					}
				}
			}
			if(!done)
			{
				object.setLabel(text);
				// Recomputing rebuilds the element graphics so that the new label shows.
				object.computeGraphic();
			}
		}
	}
	
	
	public boolean supportMultiline()
	{
		return true;
	}
	
	private IlvRect computeLabelBBox(final IlvTransformer t)
	{
		GetLabelBBoxLambda lambda = new GetLabelBBoxLambda()
		{
			public void apply(IltcGraphicElement elementGraphic)
			{
				if ((elementGraphic instanceof IltGraphicElement) &&
					(((IltGraphicElement) elementGraphic).getElementName() == IltGraphicElementName.Name))
				{
					IlvRect rect = elementGraphic.getGraphic().boundingBox(t);
					// The first Name box is taken as is and later ones are joined into it; bbox
					// stays null when no Name element exists.
					if(bbox == null)
						bbox = rect;
					else
						bbox.add(rect);
				}
			}
		};
		getGraphic().apply(lambda);
				
		return lambda.bbox;
	}
	
	public IlvRect getLabelBBox(IlvTransformer t)
	{
		if(_zoomTransformer != null)
		{
			IlvTransformer newt = (IlvTransformer) _zoomTransformerInverse.clone();
			if(t != null) newt.compose(t);
			t = newt;
		}
		
		IlvRect result = computeLabelBBox(t);
		if(result != null) return result;
		
		IltCompositeGraphic graphic = (IltCompositeGraphic) getGraphic();
		IltObject object = IltObject.FromGraphic(graphic);
		if(object != null)
		{
			// With no Name element there is nothing to measure, so a temporary label is set and
			// recomputed; finally restores the previous label even if measuring throws.
			String dummy = "A dummy label";
			String prevB = object.getLabel();
			try
			{
				object.setLabel(dummy);
				object.computeGraphic();
				result = computeLabelBBox(t);
			}
			finally
			{
				object.setLabel(prevB);
				object.computeGraphic();
			}
			if(result != null) return result;
		}
		
		// Fallback: the box of all parts moved down by its height, with half its height; for
		// example, y=10, h=40 gives y=50, h=20.
		result = graphic.boundingBoxAllParts(t);
		result.y += result.height;
		result.height *= 0.5f;
		
		return result;
	}

	private static abstract class GetLabelBBoxLambda
	implements
		IltcApplyToElement
	{	
		/**
		 * Set by apply as elements are visited and read once apply has finished.
		 */
		IlvRect bbox = null;
		
		public abstract void apply(IltcGraphicElement gfx);
	}
}
