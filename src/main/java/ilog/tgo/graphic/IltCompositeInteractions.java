/*
 * Holds interactors and tooltip factories for one composite graphic: a default for the whole
 * graphic plus per-element-name overrides, kept in lazily created IlAVector maps. Changing an
 * interactor pushes compositeGraphic.getInteractor(element) onto each affected element's graphic
 * in the Views manager, but only when the composite has a manager. getInteractorOn chains an
 * element interactor ahead of the default one. The static GetObjectContext methods build a
 * CompositeInteractorContext, which finds the element, its name and its decoration source from a
 * Views graphic. The static factories turn that context into text tooltips.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltState;
import ilog.util.IlAVector;
import ilog.util.IlReflection;
import ilog.views.IlvGraphic;
import ilog.views.IlvGrid;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IltCompositeInteractions
{
	private IltCompositeGraphic compositeGraphic;
	/**
	 * The default holder always exists; per-name holders live in elementInteractors, which stays
	 * null until a non-null element interactor is first set.
	 */
	private IltElementInteractions interactions 
		= new IltElementInteractions();
	private IlAVector elementInteractors = null;
	private IltToolTipFactory toolTipFactory;
	private IlAVector elementToolTipFactories = null;
	
	public IlvObjectInteractor getInteractor()
	{
		return interactions.getInteractor();
	}
	
	public IlvObjectInteractor getElementInteractor(IltGraphicElementName name)
	{
		// Returns null both when no map exists and when the name has no entry.
		if(elementInteractors == null) return null;
		IltElementInteractions ei 
			= (IltElementInteractions) elementInteractors.get(name);
		if(ei == null) return null;
		return ei.getInteractor();
	}
	
	public void setInteractor(final IlvObjectInteractor interactor)
	{
		interactions.setInteractor(interactor);
		IltcCompositeManager manager = compositeGraphic.getManager();
		// Without a manager the interactor is only stored and no element graphic is updated.
		if(manager == null) return;
		final IlvManager ilvManager = manager.getManager();
		// Every element is updated, because the default interactor affects each one through
		// compositeGraphic.getInteractor.
		compositeGraphic.apply(new IltcApplyToElement()
		{
			public void apply(IltcGraphicElement cge)
			{
				ilvManager.setObjectInteractor(
					cge.getGraphic(), 
					compositeGraphic.getInteractor(cge));
			}
		});
	}
	
	public void setElementInteractor(final IltGraphicElementName name, 
					                 final IlvObjectInteractor interactor)
	{
		if(elementInteractors == null) 
		{
			// Clearing an interactor for a name that was never set creates neither a map nor an
			// entry.
			if(interactor == null) return;
			elementInteractors = new IlAVector();
		}
		IltElementInteractions ei 
			= (IltElementInteractions) elementInteractors.get(name);
		if(ei == null) 
		{
			if(interactor == null) return;
			ei = new IltElementInteractions();
			elementInteractors.put(name, ei);
		}
		ei.setInteractor(interactor);
		// A holder left with no interactor is removed, so the map keeps only names that still have
		// one.
		if(ei.hasNoInteractor())
		{
			elementInteractors.remove(name);
		}
		IltcCompositeManager manager = compositeGraphic.getManager();
		if(manager == null) return;
		final IlvManager ilvManager = manager.getManager();
		compositeGraphic.apply(new IltcApplyToElement()
		{
			public void apply(IltcGraphicElement cge)
			{
				// Names are compared by identity; IltGraphicElements with another name are
				// skipped, while elements of other types are always updated.
				if ((cge instanceof IltGraphicElement) &&
					(((IltGraphicElement) cge).getElementName() != name)) return;
				ilvManager.setObjectInteractor(
					cge.getGraphic(),
					compositeGraphic.getInteractor(cge));
			}
		});
	}
	
	public IltToolTipFactory getToolTipFactory()
	{
		return toolTipFactory;
	}
	
	public IltToolTipFactory getElementToolTipFactory(IltGraphicElementName name)
	{				
		if(elementToolTipFactories == null) return null;
		return (IltToolTipFactory) elementToolTipFactories.get(name);		
	}
	
	public void setToolTipFactory(IltToolTipFactory factory)
	{
		this.toolTipFactory = factory;
	}
	
	public void setElementToolTipFactory(IltGraphicElementName name, 
					                     IltToolTipFactory factory)
	{
		if(elementToolTipFactories == null) 
		{
			// Same lazy-map rule as interactors: a null factory on an absent map is a no-op, and a
			// null factory otherwise removes the name.
			if(factory == null) return;
			elementToolTipFactories = new IlAVector();
		}
		if(factory == null)
		{
			elementToolTipFactories.remove(name);
		}
		else
		{
			elementToolTipFactories.put(name, factory);
		}
	}

	public void setToolTipText(String tooltip)
	{
		// The text is wrapped in a factory; getToolTipText returns it only while the factory is a
		// TextToolTipFactory, so a custom factory yields null.
		setToolTipFactory(new TextToolTipFactory(tooltip));
	}
	
	public void setElementToolTipText(IltGraphicElementName name, String tooltip)
	{		
		setElementToolTipFactory(name, new TextToolTipFactory(tooltip));
	}
	
	public String getToolTipText()
	{
		IltToolTipFactory factory = getToolTipFactory();
		if(factory instanceof TextToolTipFactory)
		{
			TextToolTipFactory textFactory = (TextToolTipFactory) factory;
			return textFactory.getText();
		}
		return null;
	}
	
	public String getElementToolTipText(IltGraphicElementName name)
	{
		IltToolTipFactory factory = getElementToolTipFactory(name);
		if(factory instanceof TextToolTipFactory)
		{
			TextToolTipFactory textFactory = (TextToolTipFactory) factory;
			return textFactory.getText();
		}
		return null;
	}

	public IltCompositeInteractions(IltCompositeGraphic compositeGraphic)
	{
		this.compositeGraphic = compositeGraphic;
	}
	
	public IlvObjectInteractor getInteractorOn(IltGraphicElementName elementName)
	{
		final IlvObjectInteractor elementInteractor 
			= getElementInteractor(elementName);
		final IlvObjectInteractor interactor = getInteractor();
		// When only one interactor exists it is returned as is, without wrapping.
		if(elementInteractor == null) return interactor;
		if(interactor == null) return elementInteractor;
		IlvObjectInteractor combined = new IlvObjectInteractor()
		{
			public boolean processEvent(IlvGraphic object,
									          java.awt.AWTEvent event,
									          IlvObjectInteractorContext r)
			{
				// Evaluation short-circuits: the element interactor goes first, and the default is
				// called only when the element interactor returns false.
				return elementInteractor.processEvent(object, event, r)
					|| interactor.processEvent(object, event, r);
			}
		};
		
		return combined;
	}
	
	// Returns true if an interactor is defined on the specified element name
	boolean hasInteractorFor(IltGraphicElementName name)
	{
		// True when either the default or the element interactor is set.
		return !(getInteractor() == null && getElementInteractor(name) == null);
	}

	public static IltObjectInteractorContext GetObjectContext( IlvPoint p, IlvManagerView view )
	{
		// Returns null when nothing is at p, the object is not in a composite graphic, or the
		// composite is not an IltCompositeGraphic.
		IlvGraphic object = IltcCompositeManager.GetObject(p, view);
		if(object == null) return null;
		IltcCompositeGraphic compositeGraphic 
			= IltcCompositeManager.GetCompositeGraphic(object);
		if(compositeGraphic == null) return null;
		if(!(compositeGraphic instanceof IltCompositeGraphic)) return null;
		// The view serves as both the interactor context and the view, so getView and getContainer
		// can work from it.
		return new CompositeInteractorContext(object, view, view, 
			                                  (IltGraphic) compositeGraphic);
	}
	
	public static IltObjectInteractorContext GetObjectContext(
		IltGraphic graphic,
		IltGraphicElement element,
		IlvObjectInteractorContext context)
	{
		if((graphic == null) || (element == null)) return null;
		IlvGraphic ilvGraphic = element.getGraphic();
		// No view is given, so getView on this context returns null.
		return new CompositeInteractorContext(ilvGraphic, context, null, graphic);
	}
	
	public static class CompositeInteractorContext
		implements
			IltObjectInteractorContext
	{
		IlvGraphic ilvGraphic;
		IlvObjectInteractorContext context;
		IlvManagerView view;
		IltGraphic graphic;
		IltGraphicElement element;
		IltGraphicElementName elementName;
		IltDecorationSource decorationSource;
		
		public CompositeInteractorContext(IlvGraphic ilvGraphic,
				                          IlvObjectInteractorContext context,
				                          IlvManagerView view,
								          IltGraphic graphic)
		{
			this.ilvGraphic = ilvGraphic;
			this.context = context;
			this.view = view;
			this.graphic = graphic;
			// Element, name and decoration source all stay null when the owning element is not an
			// IltGraphicElement.
			IltcGraphicElement cge = IltcGraphicElement.GetOwningElement(ilvGraphic);
			if(cge instanceof IltGraphicElement) 
				this.element = (IltGraphicElement) cge;
			if(element != null)
			{
				this.elementName = element.getElementName();
				this.decorationSource = element.getDecorationSource();
			}
		}

		public IlvTransformer getTransformer()
		{
			return context.getTransformer();
		}

		public Graphics getGraphics()
		{
			return context.getGraphics();
		}

		public IlvGrid getGrid()
		{
			return context.getGrid();
		}

		public void setCursor(Cursor cursor)
		{
			context.setCursor(cursor);
		}
		
		public void repaint(IlvRect rect)
		{
			context.repaint(rect);
		}

		public void ensureVisible(IlvPoint p)
		{
			context.ensureVisible(p);
		}

		public void snapToGrid(IlvPoint p)
		{
			context.snapToGrid(p);
		}

		public Color getDefaultXORColor()
		{
			return context.getDefaultXORColor();
		}

		public Color getDefaultGhostColor()
		{
			return context.getDefaultGhostColor();
		}
		
		public IlvManagerView getView()
		{
			return view;
		}

		public Container getContainer()
		{
		        // component managers are reached by reflection through their getContainer method
		        if (context != null) {
		                // A context that is itself a Container is returned directly.
		                if (context instanceof Container) {
                                        return (Container) context;
		                }
		                else {
		                        // The class name is checked by reflection, and getContainer is
		                        // called reflectively; each failure prints its stack trace and
		                        // yields null.
		                        if (IlReflection.InstanceOf(context,"ilog.tgo.swing.IltComponentManager")) {
		                                Class caller = context.getClass();
		                                try {
		                                        Method m = caller.getMethod("getContainer", null);
		                                        return (Container) m.invoke(context, null);
		                                }
		                                catch (NoSuchMethodException e) {
		                                        e.printStackTrace();
		                                        return null;
		                                }
		                                catch (IllegalAccessException e) {
		                                        e.printStackTrace();
		                                        return null;
		                                }
		                                catch (InvocationTargetException e) {
		                                        e.getTargetException().printStackTrace();
		                                        return null;
		                                }
		                                catch (NullPointerException e) {
		                                        e.printStackTrace();
		                                        return null;
		                                }
		                        }
		                }
		        }
		        return null;
		}
		
		public IlvGraphic getIlvGraphic()
		{
			return ilvGraphic;
		}
		
		public IltGraphic getIltGraphic()
		{
			return graphic;
		}
		
		public IltCompositeGraphic getGraphic()
		{
			return graphic.getCompositeGraphic();
		}
		
		public IltGraphicElementName getElementName()
		{
			return elementName;
		}
		
		public IltObject getObject()
		{
			// The model object is looked up again from the IltGraphic on each call.
			return IltObject.FromGraphic(graphic);
		}
		
		public IltDecorationSource getDecorationSource()
		{
			return decorationSource;
		}
		
		public IltState getOriginatingState()
		{
			IltDecorationSource s = getDecorationSource();
			// Null unless the decoration source is a state.
			return (s instanceof IltState) ? (IltState) s : null;
		}
	}
	
	/**
	 * Shows the object's label, or no tooltip when there is no object or label.
	 */
	public static IltToolTipFactory ObjectLabelToolTipFactory = new IltToolTipFactory()
	{		
		public Component create(IltObjectInteractorContext cic)
		{
			IltObject object = cic.getObject();
			if(object != null)
			{
				String label = object.getLabel();
				if(label != null)
				{
					return new IltTextToolTip(label);
				}
			}
			return null;
		}
	};	
	
	public static IltToolTipFactory SecStateModifierToolTipFactory = new IltToolTipFactory()
	{		
		public Component create(IltObjectInteractorContext cic)
		{
			// Only the secondary-state modifier and in/out state elements get a tip, asked of
			// their decoration source for this object.
			if(   cic.getElementName() == IltGraphicElementName.SecondaryStateModifiers
				|| cic.getElementName() == IltGraphicElementName.InState
			    || cic.getElementName() == IltGraphicElementName.OutState)
			{
				IltDecorationSource decorationSource = cic.getDecorationSource();
				if(decorationSource != null)
				{
					String tip = decorationSource.getToolTipText(cic.getObject());
					if(tip != null)
					{
						return new IltTextToolTip(tip);
					}
				}
			}			
			return null;
		}
	};
	
	/**
	 * Holds a fixed text and makes a new text tooltip from it on each create call.
	 */
	private static class TextToolTipFactory
		implements
			IltToolTipFactory
	{
		private String text;
		
		public TextToolTipFactory(String text)
		{
			this.text = text;
		}
		
		String getText()
		{
			return text;
		}
		
		public Component create( IltObjectInteractorContext context )
		{
			return new IltTextToolTip(text);
		}
	}	
}
