package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.util.IlFastHashtable;

import java.util.Enumeration;

/**
 * A modifier that sets values into the legend attached to its matching
 * {@link IltGraphic graphic}.
 */


public class IltGraphicLegendModifier extends IltLegendModifier
{
/**
 * Modifies the attached graphic's legend.
 * <p> The literal values are set into the legend, and each remote key
 * gets a value provider that reads the matching remote key of the legend.
 */
    public void apply(IltGraphic graphic)
    {
        IlpStyle style = graphic.getLegend();
        // Literal values and remote providers are set while holding the shared style lock, so
        // other code using that lock sees them applied together.
        synchronized(IlpAbstractStyle._StyleLock)
        {
            IlFastHashtable ht = getLiterals();
            // Values and keys are walked in step. Each value is paired with the key at the same
            // position, so both enumerations must follow the same order.
            Enumeration e = ht.elements();
            Enumeration k = ht.keys();
            while (k.hasMoreElements())
            {
                IlpKey key = (IlpKey)k.nextElement();
                Object value = e.nextElement();
                style.setValue(key, value);
            }
            // With no remote keys, only the literal values are applied.
            if (remoteKeys != null)
            {
                k = remoteKeys.keys();
                while (k.hasMoreElements())
                {
                    IlpKey key = (IlpKey)k.nextElement();
                    IlpKey rkey = (IlpKey)remoteKeys.get(key);
                    // The legend value for key is provided by the value of rkey in this same
                    // legend.
                    style.setValueProvider(key, new IlpRemoteStyleValueProvider(rkey, style), true);
                }
            }
        }
    }
}
