/*
 * Holds a vector of setting-to-value pairs together with a legend, and copies the pairs onto a
 * composite graphic. applyGraphicSettings maps older setting keys onto legend entries and passes
 * all other keys to setGraphicSetting. Serialization writes a version byte, the vector and the
 * legend. On reading, each key is interned, so that the equals checks against the static setting
 * fields match again.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;

import java.io.PrintStream;
import java.util.Enumeration;

/**
 * A class representing a set of graphic settings.
 *
 */
public class IltGraphicSettings implements java.io.Serializable
{

	IlAVector settings;
	IltLegend legend;

	IltGraphicSettings(IlAVector s, IltLegend l)
	{
		settings = s;
		legend = l;
	}

	/**
	 *
	 * @return the legend storing all the data.
	 */
	public IltLegend toLegend()
	{
		return legend;
	}

	/*
	* Converts an IlvPoint to an IlpPoint if required.
	*/
	protected static Object convertToIlpPoint(Object value)
	{
		// An IlvPoint that is not already an IlpPoint, such as a default IlvPoint(0, 0), is
		// wrapped in a new IlpPoint; any other value is returned unchanged.
		if (value instanceof IlvPoint && !(value instanceof IlpPoint))
			return new IlpPoint((IlvPoint) value);
		else
			return value;
	}

	/**
	 * Applies the settings contained here to the given graphic.
	 * @param g
	 */
	public void applyGraphicSettings(IltCompositeGraphic g)
	{
		// Each key is paired with the element read in the same loop pass, so both enumerations
		// must advance together.
		Enumeration e1 = settings.keys();
		Enumeration e2 = settings.elements();
		IltObject obj = g.getObject();
		while (e1.hasMoreElements())
		{
			IltGraphicSetting set = (IltGraphicSetting) e1.nextElement();
			Object val = e2.nextElement();
			if (set.equals(IltShelfBase.NumbersParameters))
			{
				// NumbersParameters is dropped; nothing is written for it.
				continue;
			}

			else if (set.equals(IltNetworkElementBase.Collapsed))
			{
				// The collapsed state reaches the legend only for network elements; for other
				// objects it is ignored.
				if (obj instanceof IltNetworkElement)
					g.getLegend().setValue(IltNetworkElement.IsCollapsed, val);
			}
			else if (set.equals(IltAbstractShelfBase.LabelPosition))
			{
				// Shelf label positions are stored under LabelDirection, not LabelPosition.
				g.getLegend().setValue(IltObject.LabelDirection, val);
			}
			else if (set.equals(IltAbstractShelfBase.LabelOffset) || 
					set.equals(IltGroupBase.LabelOffset) ||
					set.equals(IltOffPageConnectorBase.LabelOffset) ||
					set.equals(IltNetworkElementBase.LabelOffset) ||
					set.equals(IltLinkBase.LabelOffset))
					
			{
				
				// Label offsets from all five element kinds land on the single
				// IltObject.LabelOffset entry, converted to IlpPoint.
				g.getLegend().setValue(IltObject.LabelOffset, convertToIlpPoint(val));
			}
			else if (set.equals(IltGroupBase.LabelPosition) || 
					    set.equals(IltOffPageConnectorBase.LabelPosition) || 
					    set.equals(IltLinkBase.LabelPosition))
			{
				g.getLegend().setValue(IltObject.LabelPosition, val);
			}
			else if (set.equals(IltLinkBase.DecorationsOffset))
			{
				if (obj instanceof IltLink) {
					g.getLegend().setValue(IltLink.DecorationsOffset, convertToIlpPoint(val));
				}
			}
			else if (set.equals(IltGroupBase.AreDecorationsPinned))
			{
				if (obj instanceof IltGroup) {
					g.getLegend().setValue(IltGroup.PinDecorations, val);
				}
			}
			else if (set.equals(IltGroupBase.DecorationsOffset))
			{
				if (obj instanceof IltGroup) {
					IltLegend l = g.getLegend();
					// Both decoration offset settings write the same DecorationsOffset entry. This
					// branch sets ZoomableDecorationsOffset to false; the
					// DecorationsPositionOffset branch below sets it to true.
					l.setBoolean(IltGroup.ZoomableDecorationsOffset, false);
					l.setValue(IltGroup.DecorationsOffset, convertToIlpPoint(val));
				}
			}
			else if (set.equals(IltGroupBase.DecorationsPositionOffset))
			{
				if (obj instanceof IltGroup) {
					IltLegend l = g.getLegend();
					l.setBoolean(IltGroup.ZoomableDecorationsOffset, true);
					l.setValue(IltGroup.DecorationsOffset, convertToIlpPoint(val));
				}
			}
			else
				g.setGraphicSetting(set, val);
		}
	}

	private void writeObject(java.io.ObjectOutputStream s)
			throws java.io.IOException
	{

		s.writeByte(1);

		s.writeObject(settings);

		s.writeObject(legend);
	}

	private void readObject(java.io.ObjectInputStream s)
			throws java.io.IOException, ClassNotFoundException
	{
		byte v = s.readByte();
		switch (v)
		{
		case 1:
		{

			// Reads in the same order that writeObject writes: the settings vector first, then the
			// legend.
			settings = (IlAVector) s.readObject();

			legend = (IltLegend) s.readObject();

			//
			// Adjust the entries in `settings' with respect to previous
			// definitions of the Graphic Representation Setting.
			//
			IlAVector newsettings = new IlAVector();
			// Rebuilds the vector with interned keys so the keys are the registered instances;
			// intern throws Error for a name it cannot resolve.
			Enumeration keys = settings.keys();
			Enumeration elements = settings.elements();
			while (keys.hasMoreElements())
			{
				newsettings.put(
						((IltGraphicSetting) keys.nextElement()).intern(),
						elements.nextElement());
			}
			settings = newsettings;

			break;
		}

		default:
			throw new IlInvalidSerialVersionException(this, v);
		}
	}

	public void debugPrint(PrintStream out)
	{
		out.println(this);
		Enumeration e1 = settings.keys();
		Enumeration e2 = settings.elements();
		while (e1.hasMoreElements())
		{
			IltGraphicSetting set = (IltGraphicSetting) e1.nextElement();
			// Prints one line per pair, using the setting's name and the value's toString.
			out.println("  setting=" + set.getName() + "  value="
					+ e2.nextElement());
		}
	}
	static final long serialVersionUID = -8303234063792880390L;
}
