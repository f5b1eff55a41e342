/*
 * A Color whose reported RGB, transparency and paint context follow a two-state flag: onColor
 * while on, offColor otherwise, flipped by onPeriod() and offPeriod(). It also counts the graphic
 * elements that use it. It registers with the blinking manager when the first element arrives and
 * unregisters when the last one leaves. update() groups the visible counted elements by the
 * IlvManager holding their composite part and returns, for each manager, the union of their
 * bounding boxes.
 */
package ilog.tgo.grprim;

import ilog.cpl.graphic.IlpBlinkingColor;
import ilog.cpl.service.IlpBlinkingManager;
import ilog.tgo.composite.IltcCompositePart;
import ilog.tgo.graphic.IltGraphicElement;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Do not use transparent colors for onColor or offColor.
 */
public class IltBlinkingColor extends Color implements IlpBlinkingColor
{
	Color onColor;
	Color offColor;
	long onPeriod;
	long offPeriod;
	IlpBlinkingManager manager;
	/**
	 * Starts true, so a new instance reports onColor.
	 */
	boolean on;
	Vector list;
	HashMap elementCounts;
	// the key is the IltGraphicElement and the value its count

	public IltBlinkingColor(Color onColor, Color offColor, IlpBlinkingManager manager)
	{
		// The periods are read from the manager once, at construction.
		this(onColor, offColor, manager.getOnPeriod(), manager.getOffPeriod(), manager);
	}

	public IltBlinkingColor(Color onColor, Color offColor, Long onPeriod, Long offPeriod, IlpBlinkingManager manager)
	{
		this(onColor, offColor, onPeriod.longValue(), offPeriod.longValue(), manager);
	}

	public IltBlinkingColor(Color onColor, Color offColor, long onPeriod, long offPeriod, IlpBlinkingManager manager)
	{
		// Color's own fields take onColor's RGB, opaque, and are never updated, so the component
		// getters that defer to super always describe onColor whatever the phase. onColor must not
		// be null, and hashCode also needs offColor to be non-null.
		super(onColor.getRed(), onColor.getGreen(), onColor.getBlue());
		this.onColor = onColor;
		this.offColor = offColor;
		this.onPeriod = onPeriod;
		this.offPeriod = offPeriod;
		this.manager = manager;
		this.on = true;
		this.list = new Vector();
		this.elementCounts = new HashMap();
	}

	public synchronized PaintContext createContext(ColorModel cm, Rectangle r, Rectangle2D r2d, 
							    AffineTransform xform, RenderingHints hints)
	{
		return getCurrentColor().createContext(cm, r, r2d, xform, hints);
	}

	public int getTransparency()
	{
		return getCurrentColor().getTransparency();
	}

	public int getRGB()
	{
		return getCurrentColor().getRGB();
	}

	/**
	 * Colors are compared by reference, so two instances built from equal but distinct Color
	 * objects are not equal; the manager is not part of the comparison.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof IltBlinkingColor) {
			IltBlinkingColor color = (IltBlinkingColor)o;
			return (color.onColor == onColor &&
					color.offColor == offColor &&
					color.onPeriod == onPeriod &&
					color.offPeriod == offPeriod);
		} else {
			return false;
		}
	}

	public int hashCode()
	{
		// Uses RGB values, so equal instances, which share the same Color objects, always hash
		// alike.
		return onColor.getRGB() ^ (offColor.getRGB() * 31);
	}

	public float[] getRGBComponents(float[] compArray)
	{
		return super.getRGBComponents(compArray);
	}

	public float[] getRGBColorComponents(float [] compArray)
	{
		return super.getRGBColorComponents(compArray);
	}

	public float[] getComponents(float[] compArray)
	{
		return super.getComponents(compArray);
	}

	public float[] getColorComponents(float[] compArray)
	{
		return super.getColorComponents(compArray);
	}

	public float[] getComponents(ColorSpace cspace,float[] compArray)
	{
		return super.getComponents(cspace, compArray);
	}

	public float[] getColorComponents(ColorSpace cspace, float[] compArray)
	{
		return super.getColorComponents(cspace, compArray);
	}

	public ColorSpace getColorSpace()
	{
		return super.getColorSpace();
	}

	public Color getCurrentColor()
	{
		return on ? onColor : offColor;
	}

	public long getOnPeriod()
	{
		return onPeriod;
	}

	public long getOffPeriod()
	{
		return offPeriod;
	}

	public Color getOnColor()
	{
		return onColor;
	}

	public Color getOffColor()
	{
		return offColor;
	}

	public void onPeriod()
	{
		on = true;
	}

	public void offPeriod()
	{
		on = false;
	}

	public void addGraphicElement(IltGraphicElement element)
	{
		// Registration happens only on the change from empty to non-empty: adding A twice and then
		// B calls manager.addColor once.
		if (elementCounts.isEmpty()) {
			manager.addColor(this);
		}
		// Counted per element: an element added twice needs two removals to leave the map. The
		// map changes under the lock that update holds, but the manager is called outside it.
		synchronized (this) {
			Integer value = (Integer)elementCounts.get(element);
			if (value == null) {
				elementCounts.put(element, new Integer(1));
			} else {
				elementCounts.put(element, new Integer(1+value.intValue()));
			}
		}
	}

	public void removeGraphicElement(IltGraphicElement element)
	{
		synchronized (this) {
			Integer value = (Integer)elementCounts.get(element);
			// A count of 1 or an unknown element drops the entry; removing an element that was
			// never added still calls removeColor if the map is empty afterwards.
			if (value != null && value.intValue() > 1) {
				elementCounts.put(element, new Integer(value.intValue()-1));
			} else {
				elementCounts.remove(element);
			}
		}
		if (elementCounts.isEmpty()) {
			manager.removeColor(this);
		}
	}

	/**
	 * An element is skipped when its graphic is hidden, has no bag, has a bag that is not an
	 * IltcCompositePart, or when that part has no bag itself. Returns an empty map when no element
	 * qualifies.
	 */
	public synchronized HashMap update()
	{
		// Gather objects by IlvManager first
		HashMap mgrToElements = new HashMap();
		HashMap mgrToBounds   = new HashMap();
		Iterator iter = elementCounts.keySet().iterator();
		while (iter.hasNext()) {
			IltGraphicElement element = (IltGraphicElement)iter.next();
			if      (! element.getGraphic().isVisible()     ) { continue; }
			else if (element.getGraphic().getGraphicBag()==null) { continue; }
			else if (! (element.getGraphic().getGraphicBag() instanceof IltcCompositePart)) { 
				continue;
			}
			IlvGraphic graphic = (IltcCompositePart)element.getGraphic().getGraphicBag();
			if (graphic.getGraphicBag() == null) { continue; }

			// A part whose bag is not an IlvManager makes this cast throw ClassCastException.
			IlvManager mgr = (IlvManager)graphic.getGraphicBag();
			Vector v;
			if (mgrToElements.containsKey(mgr)) {
				v = (Vector)mgrToElements.get(mgr);
			} else {
				v = new Vector();
				mgrToElements.put(mgr, v);
			}
			v.add(element);
		}
		// Next - find the enclosing rectangle for each list of elements
		// while holding the lock of the IlvManager.
		Iterator iter2 = mgrToElements.entrySet().iterator();
		while (iter2.hasNext()) {
			Map.Entry entry = (Map.Entry)iter2.next();
			IlvManager mgr  = (IlvManager)entry.getKey();
			Vector elements = (Vector)entry.getValue();
			IlvRect bounds = new IlvRect();
			// Each manager's lock is held only while reading its own elements' boxes, one manager
			// at a time, inside this object's lock.
			synchronized (mgr) {
				Iterator iter3 = elements.iterator();
				while (iter3.hasNext()) {
					IltGraphicElement element = (IltGraphicElement)iter3.next();
					bounds.add(element.getBoundingBox());
				}
			}
			mgrToBounds.put(mgr, bounds);
		}
		return mgrToBounds;
	}
}
