/*
 * Applies this modifier's stored pairs to an object's legend. Literal values go into the legend's
 * local mapped dictionary, and non-null remote values go into its remote mapped dictionary. Each
 * key is first passed through the object's mappedForUser. After that, each IlpStyle listening on
 * the legend gets an empty start/end change bracket, except the legend itself and styles whose
 * default styles include it. Dependent values are notified last.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.model.IltObject;
import ilog.util.IlFastHashtable;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class IltBaseStyleMapping extends IltLegendModifier
  implements Cloneable
{
  public IltBaseStyleMapping()
  {
  }

  public IltBaseStyleMapping(Object[] args)
  {
    super(args);
  }

  public Object clone()
  {
    return super.clone();
  }

  public void apply(IltObject oObject, IltObjectLegend legend) {
    Dictionary dictionary = legend.localMapped();
    IlFastHashtable literals = getLiterals();
    Enumeration keys;
    Object key;
    // A null literals table or a null remoteKeys table simply skips that step.
    if (literals != null) {
      keys = literals.keys();
      while (keys.hasMoreElements()) {
        key = (IlpKey)keys.nextElement();

        IlpKey mappedKey = oObject.mappedForUser((IlpKey)key);

        Object literal = literals.get(key);
        dictionary.put(mappedKey, literal);
      }
    }

    if (remoteKeys != null) {
      Dictionary remoteDictionary = legend.remoteMapped();
      keys = remoteKeys.keys();
      while (keys.hasMoreElements()) {
        key = (IlpKey)keys.nextElement();
        IlpKey mappedKey = oObject.mappedForUser((IlpKey)key);
        Object remoteValue = remoteKeys.get(key);
        // Keys whose remote value is null are left out of the remote dictionary instead of being
        // stored.
        if (remoteValue != null)
        {
          remoteDictionary.put(mappedKey, remoteValue);
        }
      }
    }

    Iterator listeners = legend.getStyleListeners().iterator();
    while (listeners.hasNext()) {
      Object objListener = listeners.next();
      if ((objListener instanceof IlpStyle)) {
        IlpStyle style = (IlpStyle)objListener;
        List styles = style.getAllDefaultStyles();
        if ((style.equals(legend)) || (styles.contains(legend))) {
          continue;
        }
        // No values are set between start and end. This pair is the only call made on each
        // remaining listener.
        style.startChangingStyleValues();
        style.endChangingStyleValues();
      }
    }

    // Runs after both dictionaries and the listeners have been handled, so dependents see the new
    // values.
    notifyDependentValues(legend);
  }
}
