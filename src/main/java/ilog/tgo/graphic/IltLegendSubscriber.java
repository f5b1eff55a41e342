package ilog.tgo.graphic;

import ilog.cpl.style.IlpStyleNeededValues;
import ilog.cpl.style.StyleListener;

/**
 * Supports notifications generated when specific style key values in a style are changed.
 *
 * IltLegendSubscribers objects can get notified with a StyleChangeEvent by getting registered as
 * listeners on a style watching one of the key values returned by getNeededValues().
 *
 * @see ilog.cpl.style.IlpStyleNeededValues
 */
public interface IltLegendSubscriber extends StyleListener, IlpStyleNeededValues {
}
