package ilog.tgo.composite;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/*
 * Interactive proxy of the composite graphic.
 * This proxy represents the composite object in the interactive layer
 * so that its components do not makes their own interaction (they are used in compositemode)
 * This proxy needs to find where to dispatch the event depending on event coordinates.
 *
 * The layout layer proxy used for layout algorithms is another proxy (layoutProxy).
 */
public class IltcCompositeInteractiveProxy extends IlvGraphic implements IltcAuxiliaryIlvGraphic
{
	final IltcCompositeGraphic graphic;

	protected IlvTransformer _zoomTransformer;

	protected IlvTransformer _zoomTransformerInverse;

	/**
	 * The object hit by the last single press. Later events go to it until release, and it is
	 * dropped once it leaves its bag.
	 */
	private IlvGraphic pressedGraphic = null;
	private int pressX;
	private int pressY;
	private boolean pressed = false;

	public IltcCompositeInteractiveProxy(IltcCompositeGraphic graphic)
	{
		super();
		this.graphic = graphic;
	}

	public IltcCompositeGraphic getGraphic()
	{
		return graphic;
	}

	public IlvGraphic copy()
	{
		return null;
	}

	public void draw(Graphics g, IlvTransformer t)
	{
	}

	public IlvRect boundingBox(IlvTransformer t)
	{
		// _zoomTransformerInverse must be set whenever _zoomTransformer is. The inverse zoom is
		// applied first, then t.
		if(_zoomTransformer != null)
		{
			IlvTransformer t2 = (IlvTransformer) _zoomTransformerInverse.clone();
			if(t != null)
				t2.compose(t);
			t = t2;
		}
		return graphic.boundingBoxAllParts(t);
	}

	public void applyTransform(IlvTransformer t)
	{
		// The goal is to forward onto the graphic any
		// (possibly multiple) transform.
		if(_zoomTransformer != null && t != null)
		{
			// Wrapped as inverse zoom, then t, then zoom, so the graphic receives the transform in
			// its unzoomed space.
			IlvTransformer t2 = (IlvTransformer) _zoomTransformerInverse.clone();
			t2.compose(t);
			t2.compose(_zoomTransformer);
			t = t2;
		}
		graphic.applyTransform(t, IlpPositionSource.USER);
	}

	public boolean contains(IlvPoint p, IlvPoint around, IlvTransformer t)
	{
		if(_zoomTransformer != null)
		{
			// Cloned so the caller's point is not moved by the zoom.
			p = (IlvPoint) p.clone();
			_zoomTransformer.apply(p);
			IlvTransformer t2 = (IlvTransformer) _zoomTransformerInverse.clone();
			if(t != null)
				t2.compose(t);
			t = t2;
		}

		return graphic.containsAllParts(p, around, t);
	}

	public boolean dispatchToObjects(AWTEvent evt, IlvManagerView view)
	{
		// forget the cached object if it has been removed.
		if(pressedGraphic != null && pressedGraphic.getGraphicBag() == null)
			pressedGraphic = null;

		// Events not listed below, such as drags and the release itself, go to the object captured
		// at press time.
		IlvGraphic current = pressedGraphic;
		switch(evt.getID())
		{
			case MouseEvent.MOUSE_MOVED:
			{
				pressX = ((MouseEvent) evt).getX();
				pressY = ((MouseEvent) evt).getY();
			}
				// falls through: look up the object under the last known position
			case KeyEvent.KEY_PRESSED:
			// Key events hit-test at the last pressed or moved mouse position.
			case KeyEvent.KEY_RELEASED:
			{
				current = IltcCompositeManager
					.GetObject(new IlvPoint(pressX, pressY), view);
			}
				break;
			case MouseEvent.MOUSE_PRESSED:
			{
				// A multi-click press keeps the object found by the first press, unless nothing
				// was captured.
				if(((MouseEvent) evt).getClickCount() <= 1 || pressedGraphic == null)
				{
					pressed = true;
					pressX = ((MouseEvent) evt).getX();
					pressY = ((MouseEvent) evt).getY();
					pressedGraphic = IltcCompositeManager.GetObject(new IlvPoint(pressX, pressY),
						view);
					current = pressedGraphic;
				}
			}
				break;
			case MouseEvent.MOUSE_RELEASED:
			{
				if(pressed)
				{
					pressed = false;
					pressX = ((MouseEvent) evt).getX();
					pressY = ((MouseEvent) evt).getY();
					pressedGraphic = null;
				}
			}
				break;
		}


		if(current != null)
			return dispatchToGraphic(current, evt, view);
		else
			return false;
	}

	boolean dispatchToGraphic(IlvGraphic current, AWTEvent evt, IlvManagerView view)
	{
		// False when the manager has no object interactor for the target.
		IlvObjectInteractor objectInt = view.getManager().getObjectInteractor(
			current);
		if(objectInt != null)
		{
			return objectInt.processEvent(current, evt, view);
		}
		else
		{
			return false;
		}
	}

	public IlvSelection makeSelection()
	{
		return graphic.makeSelection();
	}


}
