/*
 * Keeps an ordered list of legend styles, plus one shared static collection that InitClassLegend
 * fills. Installing a legend replaces it with the legend owned by its class info, after copying
 * its values into that legend. GetAllClassLegends reinstalls the shared collection.
 * SetAllClassLegends reinstalls a given collection and brackets each legend with a start/end
 * change pair. Serialization writes a version byte, a count, then each style; reading accepts
 * version 1 or 2.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.tgo.model.IltObjectInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class IltClassLegends 
	implements Serializable
{
	/**
	 * Order is kept; installAllClassLegends replaces entries in place, so an entry can become a
	 * different object than the one added.
	 */
	private Vector legends = new Vector();
	private static IltClassLegends allLegends = new IltClassLegends();
	
	static final long serialVersionUID = 2296851307272830930L;

	public void addClassLegend(IlpStyle legend)
	{
		legends.add(legend);
	}
	
	/**
	 * Returns an enumeration of all class legends.
	 */
	public Enumeration classLegends()
	{
		return legends.elements();
	}
	
	public void installAllClassLegends(boolean touch)
	{
		int count = legends.size();
		for(int i = 0; i < count; i++)
		{
			IlpStyle legend = (IlpStyle) legends.get(i);
			legend = installClassLegend(legend);
			// The installed legend may be a different object, so it is stored back at the same
			// index.
			legends.set(i, legend);
			if(touch)
			{
				// No value changes between these calls; touch only adds an empty change bracket
				// per legend.
				legend.startChangingStyleValues();
				legend.endChangingStyleValues();
			}
		}
	}
	
	public IlpStyle installClassLegend(IlpStyle legend)
	{
		IlpStyle result = null;
		IltObjectInfo objectInfo = null;
		IlpStyleContext context = legend.getContext(); 
		// Without a context the legend must be an IltClassLegend, or the cast throws
		// ClassCastException.
		if(context == null)
		{
			IltClassLegend cl = (IltClassLegend) legend;
			objectInfo = IltObjectInfo.FromClass(cl.getAssociatedClass(), true);
		}
		else
		{
			IlpClass c = context.getIlpClass();
			if(c instanceof IltObjectInfo)
			{
				objectInfo = (IltObjectInfo) c;
			}
		}
		// When the context class is not an IltObjectInfo, objectInfo stays null and the caller's
		// legend comes back unchanged.
		if(objectInfo != null)
		{	
			IltClassLegend cl = objectInfo.getLegend();
			// Values go into the class's own legend, and that legend is returned in place of the
			// argument.
			cl.doCopyAllValues(legend);
			result = cl;
		}
		else
		{
			result = legend;
		}
		return result;
	}

	public static IltClassLegends GetAllClassLegends()
	{
		allLegends.installAllClassLegends(false);
		return allLegends;
	}
	
	public static void SetAllClassLegends(IltClassLegends legends)
	{
		// Values are copied into each class's own legend; the shared collection is not replaced by
		// the argument.
		legends.installAllClassLegends(true);
	}
	
	public static void InitAllClassLegends()
	{
		// Each registered legend loses its literals and value providers inside one change bracket.
		int count = allLegends.legends.size();
		for(int i = 0; i < count; i++)
		{
			IlpStyle legend = (IlpStyle) allLegends.legends.get(i);
			legend.startChangingStyleValues();
			legend.cleanLiterals();
			legend.cleanValueProviders();
			legend.endChangingStyleValues();
		}
	}

	public static void InitClassLegend(IlpStyle legend)
	{
		allLegends.addClassLegend(legend);
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.writeByte(2); // version number				
		out.writeInt(legends.size());

		for(Iterator iter = legends.iterator(); iter.hasNext(); ) {
			out.writeObject((IlpStyle)iter.next());
		}
}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		byte version = in.readByte();
		// Version 1 stored the whole Vector as a single object, while version 2 stores a count
		// followed by the styles.
		if(version == 1) {
			legends = (Vector) in.readObject();
		}
		else if(version == 2) { 
			int size = in.readInt();
			if(size > 0) {
				legends = new Vector(size);
			} else {
				legends = new Vector();
			}
			// A count of zero or less leaves an empty vector.
			while(size  > 0) {
				IlpStyle	 style = (IlpStyle)in.readObject();
				legends.add(style );
				size--;
			}
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}

	}
}
