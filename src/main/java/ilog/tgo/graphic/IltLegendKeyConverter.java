/*
 * Turns each IltKey kind into an IlpKey of the same name. Each typed GetKey overload looks the
 * name up in the metainfo of the matching IlpKey kind and builds a new key of that kind from the
 * name only when the lookup gives null. GetKey(IltKey) picks the overload from the runtime
 * subtype, and any subtype it does not list gets a plain IlpKey through the generic metainfo.
 * ConvertValue then adapts a value stored under a converted key; only Point keys change their
 * values.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumArrayKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpImageKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.style.key.IlpStringArrayKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.util.IlEnumInfo;
import ilog.views.IlvPoint;

/**
 * Converts graphic diagram-specific keys to generic geometry keys.
 */
public abstract class IltLegendKeyConverter {

    /**
     * Looks the name up in the given metainfo and casts the entry to IlpKey. Every caller treats a
     * null result as "not registered" and creates the key itself. An entry that is not an IlpKey
     * makes the cast throw ClassCastException.
     */
    public static IlpKey RetrieveKey(IlEnumInfo metainfo, String name) {
        return (IlpKey) metainfo.get(name);
    }

    public static IlpBooleanKey GetKey(IltKey.Boolean key) {
        String name = key.getName();
        // The lookup uses only the name, so two IltKey.Boolean instances with the same name
        // resolve to the same registered IlpBooleanKey. The typed overloads below follow this same
        // lookup-then-create pattern.
        IlpBooleanKey ildrc = (IlpBooleanKey)RetrieveKey(IlpBooleanKey.metainfo, name);
        if (ildrc == null)
            ildrc = IlpBooleanKey.New(name);
        return ildrc;
    }

    /**
     * This overload and the Float one are declared to return plain IlpKey, so they skip the
     * downcast of the lookup result.
     */
    public static IlpKey GetKey(IltKey.Integer key) {
        String name = key.getName();
        IlpKey ildrc = RetrieveKey(IlpIntegerKey.metainfo, name);
        if (ildrc == null)
            ildrc = IlpIntegerKey.New(name);
        return ildrc;
    }

    public static IlpKey GetKey(IltKey.Float key) {
        String name = key.getName();
        IlpKey ildrc = RetrieveKey(IlpFloatKey.metainfo, name);
        if (ildrc == null)
            ildrc = IlpFloatKey.New(name);
        return ildrc;
    }

    public static IlpStringKey GetKey(IltKey.String key) {
        String name = key.getName();
        IlpStringKey ildrc = (IlpStringKey)RetrieveKey(IlpStringKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpStringKey.New(name);
        return ildrc;
    }

    public static IlpStringArrayKey GetKey(IltKey.StringArray key) {
        String name = key.getName();
        IlpStringArrayKey ildrc = (IlpStringArrayKey)RetrieveKey(IlpStringArrayKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpStringArrayKey.New(name);
        return ildrc;
    }

    public static IlpColorKey GetKey(IltKey.Color key) {
        String name = key.getName();
        IlpColorKey ildrc = (IlpColorKey)RetrieveKey(IlpColorKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpColorKey.New(name);
        return ildrc;
    }

    public static IlpFontKey GetKey(IltKey.Font key) {
        String name = key.getName();
        IlpFontKey ildrc = (IlpFontKey)RetrieveKey(IlpFontKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpFontKey.New(name);
        return ildrc;
    }

    public static IlpImageKey GetKey(IltKey.Image key) {
        String name = key.getName();
        IlpImageKey ildrc = (IlpImageKey)RetrieveKey(IlpImageKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpImageKey.New(name);
        return ildrc;
    }

    public static IlpLineStyleKey GetKey(IltKey.LineStyle key) {
        String name = key.getName();
        IlpLineStyleKey ildrc = (IlpLineStyleKey)RetrieveKey(IlpLineStyleKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpLineStyleKey.New(name);
        return ildrc;
    }

    public static IlpPatternKey GetKey(IltKey.Pattern key) {
        String name = key.getName();
        IlpPatternKey ildrc = (IlpPatternKey)RetrieveKey(IlpPatternKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpPatternKey.New(name);
        return ildrc;
    }

    public static IlpEnumKey GetKey(IltKey.Enum key) {
        String name = key.getName();
        // When a key with this name is already registered, it is returned with its own enum info,
        // and key.getEnumInfo() is read only when a new key must be built.
        IlpEnumKey ildrc = (IlpEnumKey)RetrieveKey(IlpEnumKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpEnumKey.New(name, (IlEnumInfo) key.getEnumInfo());
        return ildrc;
    }

    public static IlpEnumArrayKey GetKey(IltKey.EnumArray key) {
        String name = key.getName();
        // As with Enum, an existing array key keeps its enum info, and the IltKey's enum info only
        // seeds a newly created key.
        IlpEnumArrayKey ildrc = (IlpEnumArrayKey)RetrieveKey(IlpEnumArrayKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpEnumArrayKey.New(name, (IlEnumInfo) key.getEnumInfo());
        return ildrc;
    }

    public static IlpPointKey GetKey(IltKey.Point key) {
        String name = key.getName();
        IlpPointKey ildrc = (IlpPointKey)RetrieveKey(IlpPointKey.metainfo,name);
        if (ildrc == null)
            ildrc = IlpPointKey.New(name);
        return ildrc;
    }

    public static IlpKey GetKey(IltKey key) {
        // Each branch casts to the tested subtype so that Java picks the typed overload at compile
        // time. Without the casts, the calls would resolve back to this method and recurse. A null
        // key fails every instanceof test and reaches key.getName() in the last branch, which
        // throws NullPointerException.
        if (key instanceof IltKey.Boolean)
            return GetKey((IltKey.Boolean)key);
        else if (key instanceof IltKey.Color)
            return GetKey((IltKey.Color)key);
        else if (key instanceof IltKey.Enum)
            return GetKey((IltKey.Enum)key);
        else if (key instanceof IltKey.EnumArray)
            return GetKey((IltKey.EnumArray)key);
        else if (key instanceof IltKey.Float)
            return GetKey((IltKey.Float)key);
        else if (key instanceof IltKey.Font)
            return GetKey((IltKey.Font)key);
        else if (key instanceof IltKey.Image)
            return GetKey((IltKey.Image)key);
        else if (key instanceof IltKey.Integer)
            return GetKey((IltKey.Integer)key);
        else if (key instanceof IltKey.LineStyle)
            return GetKey((IltKey.LineStyle)key);
        else if (key instanceof IltKey.Pattern)
            return GetKey((IltKey.Pattern)key);
        else if (key instanceof IltKey.Point)
            return GetKey((IltKey.Point)key);
        else if (key instanceof IltKey.String)
            return GetKey((IltKey.String)key);
        else if (key instanceof IltKey.StringArray)
            return GetKey((IltKey.StringArray)key);
        else {
            // Reached only for IltKey subtypes not tested above. These are looked up in the
            // generic IlpKey metainfo and created with NewKey, so they get no typed key.
            String name = key.getName();
            IlpKey r = RetrieveKey(IlpKey.metainfo,name);
            if (r == null)
                r = IlpKey.NewKey(name);
            return r;
        }
    }

    public static Object ConvertValue(IltKey key, IlpKey convertedKey, Object value) {
        // Only an IlvPoint given for a Point key is wrapped in a new IlpPoint. Every other value,
        // including null, is returned as passed, and convertedKey does not affect the result.
        if (key instanceof IltKey.Point && value instanceof IlvPoint) {
            return new IlpPoint((IlvPoint)value);
        }
        return value;
    }

}
