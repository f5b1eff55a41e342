/*
 * Copies an alarm mapping's literal and remote style values into an object's style, then tells
 * other listening styles that they changed. apply(IltGraphic) finds the object and its style from
 * the graphic. When relief support is on, it may swap in a relief or pattern variant made by
 * cloning. It then delegates to apply(IltObject, IltObjectLegend). The literals and remoteKeys
 * inherited from IltLegendModifier are read by every step.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.grprim.IltPattern;
import ilog.tgo.model.IltObject;
import ilog.util.IlFastHashtable;
import ilog.util.IlPattern;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class IltAlarmMapping extends IltLegendModifier implements Cloneable {

	/**
	 * Off by default, so apply(IltGraphic) uses this mapping as it is until
	 * setSupportsRelief(true) is called.
	 */
	private boolean supportsRelief = false;

	public void setSupportsRelief(boolean v) {
		supportsRelief = v;
	}

	public void apply(IltObject object, IltObjectLegend objectStyle) {
		// Copy the literals into the style locals and move the remote keys
		// into the delegate dictionary.
		synchronized (IlpAbstractStyle._StyleLock) {
			Dictionary locals = objectStyle.localMapped();
			IlFastHashtable newLiterals = getLiterals();
			if (newLiterals != null) {
				Enumeration e = newLiterals.keys();
				while (e.hasMoreElements()) {
					IlpKey k = (IlpKey)e.nextElement();
					locals.put(k, newLiterals.get(k));
				}
			}
			if (remoteKeys != null) {
				Dictionary delegateStyle = objectStyle.remoteMapped();
				Enumeration e = remoteKeys.keys();
				while (e.hasMoreElements()) {
					IlpKey k = (IlpKey)e.nextElement();
					Object v = remoteKeys.get(k);
					// Removing the key from the locals means a key that is both a literal and a
					// remote key ends up only in the remote dictionary, with the remote value.
					locals.remove(k);
					delegateStyle.put(k, v);
				}
			}
		}
		// Listeners are notified after the lock is released, once the local and remote
		// dictionaries are fully updated.
		Collection styleListeners = objectStyle.getStyleListeners();
		for (Iterator it = styleListeners.iterator(); it.hasNext();) {
			Object l = it.next();
			//
			// Notify listening styles other than this style and the styles
			// it is a default style of.
			//
			if (l instanceof IlpStyle) {
				IlpStyle s = (IlpStyle)l;
				List dsl= s.getAllDefaultStyles();
				if (!(s.equals(objectStyle) || dsl.contains(objectStyle))) {
					// The start/end pair is called with no values set between them.
					s.startChangingStyleValues();
					s.endChangingStyleValues();
				}
			}
		}
		notifyDependentValues(objectStyle);
	}

	/**
	 * Returns a copy of this mapping for graphic elements having the relief
	 * look: MappedBorderColor takes the MappedBrightColor value and
	 * MappedBorderColor2 takes the MappedBorderColor value.
	 */
	public IltAlarmMapping cloneForRelief() {
		IltAlarmMapping mapping = (IltAlarmMapping)clone();
		if (getLiterals() != null) {
			// Both reads use this mapping's literals, so MappedBorderColor2 gets the border color
			// from before the swap, not the bright color just put into the copy.
			mapping.getLiterals().put(IltObject.MappedBorderColor,
				getLiterals().get(IltObject.MappedBrightColor));
			mapping.getLiterals().put(IltObject.MappedBorderColor2,
				getLiterals().get(IltObject.MappedBorderColor));
		}
		Object brightColor = null;
		if (remoteKeys != null)
			brightColor = remoteKeys.get(IltObject.MappedBrightColor);
		// The border color is replaced only when a remote bright color exists; otherwise the copy
		// keeps its own remote border color.
		if (brightColor != null)
			mapping.remoteKeys.put(IltObject.MappedBorderColor, brightColor);
		Object borderColor = null;
		if (remoteKeys != null)
			borderColor = remoteKeys.get(IltObject.MappedBorderColor);
		if (borderColor != null)
			mapping.remoteKeys.put(IltObject.MappedBorderColor2, borderColor);
		return mapping;
	}

	public IltAlarmMapping cloneForPattern() {
		IltAlarmMapping mapping = (IltAlarmMapping)clone();
		if (getLiterals() != null) {
			mapping.getLiterals().put(IltObject.MappedColor,
				getLiterals().get(IltObject.MappedDarkColor));
		}
		if (remoteKeys != null) {
			mapping.remoteKeys.put(IltObject.MappedColor,
				remoteKeys.get(IltObject.MappedDarkColor));
		}
		return mapping;
	}

	public void apply(IltGraphic graphic) {
		/*
		 * Use the style attached to the object.
		 */
		IltObject object = IltObject.FromGraphic(graphic);
		IltObjectLegend objectStyle
			= (IltObjectLegend)object.getStyle(graphic);
		IltLegend legend = graphic.getLegend();
		IltAlarmMapping modifier = this;
		// ReliefBorders true chooses the relief copy; otherwise a non-null pattern other than
		// IltPattern.Solid chooses the pattern copy; in every other case this mapping is applied
		// unchanged.
		if (supportsRelief) {
			if (legend.getBoolean(IltObject.ReliefBorders))
				modifier = modifier.cloneForRelief();
			else {
				IlPattern pattern = (IlPattern)legend.getValue(
					IltObject.Pattern);
				if (pattern != null && !IltPattern.Solid.equals(pattern))
					modifier = modifier.cloneForPattern();
			}
		}
		modifier.apply(object, objectStyle);
	}
}
