/*
 * Keeps a style's explicitly set values in a table keyed by IlpKey and gives typed getters and
 * setters around it. Reads go through the abstract getValueOrNotFound, so subclasses decide how a
 * value is found, for instance by also consulting other styles with the search strategy. The
 * literal setters, reset and bulk copy wrap each change in startChangingStyleValues,
 * styleValueChanged and endChangingStyleValues, which subclasses implement. Every instance shares
 * one static lock object for guarding the literals table. Serialization writes only a version byte
 * and the table, and reading rebuilds the search strategy.
 */
package ilog.cpl.style;

import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.service.IlpDomain;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpDomainKey;
import ilog.cpl.style.key.IlpEnumArrayKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatArrayKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpFormatKey;
import ilog.cpl.style.key.IlpImageKey;
import ilog.cpl.style.key.IlpIntegerArrayKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpInteractorKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.style.key.IlpRectKey;
import ilog.cpl.style.key.IlpRendererKey;
import ilog.cpl.style.key.IlpStringArrayKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.style.key.IlpSwingConstantKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnum;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Format;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;

/**
 * Primitive-valued keys are stored boxed (Boolean, Integer, Float, Integer[], Float[]), which is
 * why the setters box and the getters unbox.
 */
public abstract class IlpAbstractStyle implements StyleListener, Serializable, Cloneable {
	static final long serialVersionUID = 7121745902432705030L;
	/**
	 * Sentinel copied from IlFastHashtable and compared by identity, so "no entry" can be told
	 * apart from an entry whose value is null.
	 */
	public static final Object NotFound;
	/**
	 * Null until the first literal is stored; every reader checks for null before touching it.
	 */
	protected IlFastHashtable /*of IlpKey, Object*/ literals;
	protected IlpStyleSearchStrategy searchStrategy;

	/**
	 * A single monitor for all styles, so a lock taken by one style also blocks work on every
	 * other style.
	 */
	protected static Object _StyleLock = new StyleLock();
	static {
	    NotFound = IlFastHashtable.NotFound;
	}

	/**
	 * Called by the constructor and by readObject, since custom deserialization writes no strategy
	 * and the constructor does not run there.
	 */
	protected void transientInit() {
		this.searchStrategy = IlpStyleDepthFirstSearchStrategy.GetStrategy();
	}
	public IlpAbstractStyle() {
		transientInit();
	}
	public void setSearchStrategy(IlpStyleSearchStrategy searchStrategy) {
		this.searchStrategy = searchStrategy;
	}
	public IlpStyleSearchStrategy getSearchStrategy() {
		return this.searchStrategy;
	}
	public Object clone() {
		try {
			// Object.clone would leave both styles sharing one literals table, so the table is
			// cloned separately; the stored values and the search strategy stay shared.
			IlpAbstractStyle result = (IlpAbstractStyle) super.clone();
			if (literals != null)
				result.literals = (IlFastHashtable) literals.clone();
			return(result);
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw(new InternalError());
		}
	}
	/**
	 * Copies the keys into a new set, so later changes to the style do not show in the returned
	 * read-only view; with no table the result is an empty list.
	 */
	public Collection getKeys() {
		Collection result;
		if (literals != null) {
			HashSet set = new HashSet(literals.size());
			for(Enumeration keys = literals.keys(); keys.hasMoreElements();)
				set.add(keys.nextElement());
			result = Collections.unmodifiableCollection(set);
		} else {
			result = Collections.EMPTY_LIST;
		}
		return(result);
	}
	/**
	 * Same key copy as getKeys, but the set is returned modifiable so subclasses can add to it,
	 * for example before verifyNeededStyleKeys.
	 */
	protected Collection getOwnKnownKeys() {
		Collection result;
		if (literals != null) {
			HashSet set = new HashSet(literals.size());
			for(Enumeration keys = literals.keys(); keys.hasMoreElements();)
				set.add(keys.nextElement());
			result = set;
		} else {
			result = Collections.EMPTY_LIST;
		}
		return(result);
	}
	// Returns the literals which have explicitly been set to the style.
	public IlFastHashtable getLiterals() {
		// Returns the live table, not a copy, and null when nothing has been set.
		synchronized(_StyleLock) {
			return(literals);
		}
	}

	/**
	 * Removes the literals hashtable.
	 */
	public void cleanLiterals() {
		// Drops all literals at once without any change notification.
		synchronized (_StyleLock) {
			if (this.literals != null) {
				this.literals.empty();
				this.literals = null;
			}
		}
	}

	/**
	 * Sets the array of literals, unless literals are already present.
	 *
	 * @param literals The array of literals.
	 */
	public void setLiterals(Object[] literals) {
		// Stores the given array in a new table only when no table exists; there is no type check,
		// no lock and no notification here.
		if (this.literals == null)
		   this.literals = new IlFastHashtable(literals);
	}

	public boolean hasLiteral(IlpKey key) {
		synchronized (_StyleLock) {
			// Unlike getLiteral, this tells an absent key from one explicitly set to null.
			return(literals != null ? literals.has(key) : false);
		}
	}
	public Object getLiteral(IlpKey key) {
		synchronized (_StyleLock) {
			// Both a missing key and a literal set to null come back as null.
			Object result = getLiteralOrNotFound(key);
			if (result == IlpAbstractStyle.NotFound)
				return null;
			else
				return(result);
		}
	}
	public void setLiteral(IlpKey key, Object value) {
		// A null key is ignored silently.
		if (key == null)
			return;
		if (value != null) {
    	final Class valueClass = value.getClass();
			// Primitive int[] and float[] values are boxed into Integer[] and Float[] before the
			// type check, so a key whose value type is Integer[] accepts an int[].
			if (valueClass.isArray()) {
				if (valueClass.equals(intArrayClass == null ? (intArrayClass = loadClass("[I")) : intArrayClass))
					value = convertIntegerArray((int[]) value);
				else if (valueClass.equals(floatArrayClass == null ? (floatArrayClass = loadClass("[F")) : floatArrayClass))
					value = convertFloatArray((float[]) value);
			}
		}
		// The check compares the key's declared value type with the runtime class; a String given
		// to a key typed Integer throws IllegalArgumentException before anything is stored.
		if (value!=null/*A null value needs no type check.*/){
			Class valueType = key.getValueType();
			Class valueClass = value.getClass();
			if (!valueType.isAssignableFrom(valueClass))
				throw(new IllegalArgumentException("Style value type " + valueClass.getName() + " does not correspond to key type " + valueType.getName()));
		}
		boolean changed = true;
		synchronized (_StyleLock) {
			IlpStyleLoggers.ilog_cpl_style_change.log(Level.FINEST, ">> setValue in {0}: {1} -> {2}", new Object[]{this, key, value});
			// The old value is the effective value from getValueOrNotFound, not only the own
			// literal, so setting a literal equal to an inherited value sends no notification.
			Object oldValue = getValueOrNotFound(key);
			// Example: old Integer(3), new Integer(3) gives equals true, so changed is false; the
			// value is still put but no events fire. An absent old value keeps changed at true.
			if (oldValue != IlpAbstractStyle.NotFound)
				changed = (oldValue != value) && ((oldValue == null) || !(oldValue.equals(value)));
			// Start is called inside the lock and end only after it is released, and both run only
			// when the value really changed.
			if (changed)
				startChangingStyleValues();
			if (this.literals == null)
				this.literals = new IlFastHashtable();
			this.literals.put(key, value);
			if (changed)
				styleValueChanged(this, key);
		}
		if (changed)
			endChangingStyleValues();
	}
	public boolean resetLiteral(IlpKey key) {
		if (key == null)
			return(false);
		boolean done = false;
		synchronized (_StyleLock) {
			// Resets only an own literal that the subclass does not require; needStyleValue
			// returns false here. hasLiteral takes the same lock again, which Java allows on a
			// monitor already held.
			if (hasLiteral(key) && !needStyleValue(key)) {
				startChangingStyleValues();
				// The change is signalled before the entry is removed, so listeners run while the
				// old literal is still present.
				styleValueChanged(this, key);
				this.literals.remove(key);
				done = true;
			}
		}
		if (done)
			endChangingStyleValues();
		return(done);
	}
	/**
	 * Looks only at own literals, not at the search strategy, and takes no lock; getLiteral
	 * supplies the lock.
	 */
	public Object getLiteralOrNotFound(IlpKey key) {
		Object result = IlpAbstractStyle.NotFound;
		if (literals != null) {
			Object objResult = literals.getOrNotFound(key);
			if (objResult != IlpAbstractStyle.NotFound)
				return(objResult);
		}
		return(result);
	}

	public Enumeration keys() {
		synchronized (_StyleLock) {
			// Returns null, not an empty enumeration, when no literal was ever set; the
			// enumeration runs over the live table after the lock is released.
			return(this.literals != null ? this.literals.keys() : null);
		}
	}

	public abstract void setValue(IlpKey key, Object value);
	public abstract Object getValue(IlpKey key);
	public abstract boolean hasValue(IlpKey key);
	protected abstract Object getValueOrNotFound(IlpKey key);
	/**
	 * The default replaces only a missing value; a value stored as null is returned as null.
	 */
	public Object getValue(IlpKey key, Object defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			result = defaultValue;
		return(result);
	}
	public boolean getBoolean(IlpBooleanKey key) {
		// The no-default getters cast and unbox getValue's result; if it yields null, the
		// primitive getters throw NullPointerException.
		return ((Boolean) getValue(key)).booleanValue();
	}
	public boolean getBoolean(IlpBooleanKey key, boolean defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return(((Boolean) result).booleanValue());
	}
	public Color getColor(IlpColorKey key) {
		return((Color) getValue(key));
	}
	public Color getColor(IlpColorKey key, Color defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Color) result);
	}
	public IlpDomain getDomain(IlpDomainKey key) {
		return((IlpDomain) getValue(key));
	}
	public IlpDomain getDomain(IlpDomainKey key, IlpDomain defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpDomain) result);
	}
	public IlEnum getEnum(IlpEnumKey key) {
		return((IlEnum) getValue(key));
	}
	public IlEnum getEnum(IlpEnumKey key, IlEnum defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound) {
			return(defaultValue);
		} else {
			return((IlEnum) result);
		}
	}
	public Object getEnumArray(IlpEnumArrayKey key) {
		return(getValue(key));
	}
	public Object getEnumArray(IlpEnumArrayKey key, Object defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return(result);
	}
	public float getFloat(IlpFloatKey key) {
		return(((Float) getValue(key)).floatValue());
	}
	public float getFloat(IlpFloatKey key, float defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return(((Float) result).floatValue());
	}
	public Float[] getFloatArray(IlpFloatArrayKey key) {
		return((Float[]) getValue(key));
	}
	/**
	 * The primitive default is boxed into a new Float[] on every call that falls back to it.
	 */
	public Float[] getFloatArray(IlpFloatArrayKey key, float[] defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(convertFloatArray(defaultValue));
		else
			return((Float[]) result);
	}
	public Float[] getFloatArray(IlpFloatArrayKey key, Float[] defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Float[]) result);
	}
	public Font getFont(IlpFontKey key) {
		return((Font) getValue(key));
	}
	public Font getFont(IlpFontKey key, Font defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Font) result);
	}
	public Format getFormat(IlpFormatKey key) {
		return((Format) getValue(key));
	}
	public Format getFormat(IlpFormatKey key, Format defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Format) result);
	}
	public Image getImage(IlpImageKey key) {
		return((Image) getValue(key));
	}
	public Image getImage(IlpImageKey key, Image defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Image) result);
	}
	public int getInteger(IlpIntegerKey key) {
		return(((Integer) getValue(key)).intValue());
	}
	public int getInteger(IlpIntegerKey key, int defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return(((Integer) result).intValue());
	}
	public Integer[] getIntegerArray(IlpIntegerArrayKey key) {
		return((Integer[]) getValue(key));
	}
	/**
	 * Like the float variant, an int[] default is converted to a new Integer[] each time it is
	 * used.
	 */
	public Integer[] getIntegerArray(IlpIntegerArrayKey key, int[] defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(convertIntegerArray(defaultValue));
		else
			return ((Integer[])result);
	}
	public Integer[] getIntegerArray(IlpIntegerArrayKey key, Integer[] defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((Integer[]) result);
	}
	public IlpInteractor getInteractor(IlpInteractorKey key) {
		return((IlpInteractor) getValue(key));
	}
	public IlpInteractor getInteractor(IlpInteractorKey key, IlpInteractor defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpInteractor) result);
	}
	public IlpPoint getPoint(IlpPointKey key) {
		return((IlpPoint) getValue(key));
	}
	public IlpPoint getPoint(IlpPointKey key, IlpPoint defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpPoint) result);
	}
	public IlpRect getRect(IlpRectKey key) {
		return( (IlpRect)getValue(key));
	}
	public IlpRect getRect(IlpRectKey key,IlpRect defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpRect) result);
	}
	public IlpGraphicRenderer getRenderer(IlpRendererKey key) {
		return((IlpGraphicRenderer) getValue(key));
	}
	public IlpGraphicRenderer getRenderer(IlpRendererKey key, IlpGraphicRenderer defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpGraphicRenderer) result);
	}
	public String getString(IlpStringKey key) {
		return((String) getValue(key));
	}
	public String getString(IlpStringKey key, String defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((String) result);
	}
	public String[] getStringArray(IlpStringArrayKey key) {
		return((String[]) getValue(key));
	}
	public String[] getStringArray(IlpStringArrayKey key, String[] defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((String[]) result);
	}
	public int getSwingConstant(IlpSwingConstantKey key) {
		return(((Integer) getValue(key)).intValue());
	}
	public int getSwingConstant(IlpSwingConstantKey key, int defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return(((Integer) result).intValue());
	}
	public IlpValueMap getValueMap(IlpValueMapKey key) {
		return((IlpValueMap) getValue(key));
	}
	public IlpValueMap getValueMap(IlpValueMapKey key, IlpValueMap defaultValue) {
		Object result = getValueOrNotFound(key);
		if (result == IlpAbstractStyle.NotFound)
			return(defaultValue);
		else
			return((IlpValueMap) result);
	}
	public void setBoolean(IlpBooleanKey key, boolean value) {
		// The shared Boolean constants are used instead of new instances.
		setValue(key, value ? Boolean.TRUE : Boolean.FALSE);
	}
	public void setColor(IlpColorKey key, Color value) {
		setValue(key, value);
	}
	public void setDomain(IlpDomainKey key, IlpDomain value) {
		setValue(key, value);
	}
	public void setEnum(IlpEnumKey key, IlEnum value) {
		setValue(key, value);
	}
	public void setEnumArray(IlpEnumArrayKey key, IlEnum[] value) {
		setValue(key, value);
	}
	public void setFloat(IlpFloatKey key, float value) {
		setValue(key, new Float(value));
	}
	public void setFloatArray(IlpFloatArrayKey key, float[] value) {
		// The primitive array goes to setValue as is; setLiteral is the method here that boxes
		// such arrays.
		setValue(key, value);
	}
	public void setFloatArray(IlpFloatArrayKey key, Float[] value) {
		setValue(key, value);
	}
	public void setFont(IlpFontKey key, Font value) {
		setValue(key, value);
	}
	public void setFormat(IlpFormatKey key, Format value) {
		setValue(key, value);
	}
	public void setImage(IlpImageKey key, Image value) {
		setValue(key, value);
	}
	public void setInteger(IlpIntegerKey key, int value) {
		setValue(key, new Integer(value));
	}
	public void setIntegerArray(IlpIntegerArrayKey key, int[] value) {
		setValue(key, value);
	}
	public void setIntegerArray(IlpIntegerArrayKey key, Integer[] value) {
		setValue(key, value);
	}
	public void setInteractor(IlpInteractorKey key, IlpInteractor value) {
		setValue(key, value);
	}
	public void setPoint(IlpPointKey key, IlpPoint value) {
		setValue(key, value);
	}
	public void setRect(IlpRectKey key, IlpRect value) {
		setValue(key, value);
	}
	public void setRenderer(IlpRendererKey key, IlpGraphicRenderer value) {
		setValue(key, value);
	}
	public void setString(IlpStringKey key, String value) {
		setValue(key, value);
	}
	public void setStringArray(IlpStringArrayKey key, String[] value) {
		setValue(key, value);
	}
	public void setSwingConstant(IlpSwingConstantKey key, int value) {
		setValue(key, new Integer(value));
	}
	public void setValueMap(IlpValueMapKey key, IlpValueMap value) {
		setValue(key, value);
	}
	/**
	 * Copies every own literal of from, including values that are unchanged, while holding the
	 * lock for the whole loop.
	 */
	public void doCopyAllValues(IlpStyle from) {
    synchronized(_StyleLock) {
			if (from.literals != null) {
				if (literals == null) {
					literals = new IlFastHashtable(from.literals.size());
				}
				boolean changed = false;
				Enumeration keys = from.literals.keys();
				while (keys.hasMoreElements()) {
					IlpKey key = (IlpKey) keys.nextElement();
					Object oldValue = getValueOrNotFound(key);
					Object newValue = from.literals.get(key);
					boolean keyChanged = false;
					// A key counts as changed when it had no effective value or its value differs
					// by identity and by equals.
					if (oldValue != IlpAbstractStyle.NotFound)
						keyChanged = (oldValue != newValue) && ((oldValue == null) || !(oldValue.equals(newValue)));
					else
						keyChanged = true;
					// Start is sent once, at the first changed key. Example: from holds A with an
					// equal value and B with a new one; A is put silently, start fires at B,
					// styleValueChanged fires for B only, and end fires once after the loop.
					if (!changed && keyChanged) {
						changed = true;
						startChangingStyleValues();
					}
					literals.put(key, newValue);
					if (keyChanged)
						styleValueChanged(this, key);
				}
				// Unlike setLiteral, end is sent while the lock is still held.
				if (changed)
					endChangingStyleValues();
			}
		}
	}
	/**
	 * Hook for subclasses; the base class accepts any key set.
	 */
	protected boolean verifyNeededStyleKeys(Collection knownKeys) {
		return(true);
	}
	/**
	 * Hook that lets subclasses protect keys from resetLiteral; the base class protects none.
	 */
	protected boolean needStyleValue(IlpKey key) {
		return(false);
	}
	/**
	 * Hands the table itself to the target and leaves this style with none; nothing is copied, no
	 * lock is taken and no notification is sent, and a null table leaves the target untouched.
	 */
	public void moveContents(IlpStyle to) {
		if (literals != null) {
			to.literals = literals;
			literals = null;
		}
	}
	/**
	 * Boxes each element in order, e.g. {1, 2} becomes {Integer(1), Integer(2)}; a null source
	 * throws NullPointerException.
	 */
	protected Integer[] convertIntegerArray(int[] src) {
		Integer[] dest;
			dest = new Integer[src.length];
			for(int i=0;i<src.length;i++)
				dest[i] = new Integer(src[i]);
			return(dest);
	}
	protected Float[] convertFloatArray(float[] src) {
		Float[] dest;
		dest = new Float[src.length];
		for (int i = 0; i < src.length; i++)
			dest[i] = new Float(src[i]);
		return(dest);
	}
	/**
	 * Lets readObject accept any Dictionary by copying its entries into an IlFastHashtable; every
	 * key must be an IlpKey or the cast throws ClassCastException.
	 */
	protected Dictionary coerceFastHashtable(Dictionary dictionary) {
		if (dictionary instanceof IlFastHashtable)
			return(dictionary);
		else {
			Dictionary result = new IlFastHashtable(dictionary.size());
			Enumeration keys = dictionary.keys();
			while (keys.hasMoreElements()) {
				IlpKey key = (IlpKey) keys.nextElement();
				Object value = dictionary.get(key);
				result.put(key, value);
			}
			return(result);
		}
	}

	/**
	 * Format is one version byte, currently 1, followed by the literals table, which may be null;
	 * readObject must read in the same order.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		final int version = 1;
		stream.writeByte(version);
		stream.writeObject(literals);
	}
	/**
	 * An empty class whose only use is as an instance to synchronize on.
	 */
	private static class StyleLock {}
	private void readObject(ObjectInputStream stream) throws IOException,
			ClassNotFoundException {
		// The version is read first so that any other number is rejected with
		// IlInvalidSerialVersionException.
		byte version = stream.readByte();
		// Initialize transient fields.
		transientInit();
		if (version == 1) {
			Object savedObject;
			savedObject = stream.readObject();
			// A null table stays null, the same state as a style with no literals.
			if (savedObject != null)
				this.literals = (IlFastHashtable) coerceFastHashtable((Dictionary) savedObject);
		} else
			throw(new IlInvalidSerialVersionException(this, version));
	}

	// Cached classes of int[] and float[].
	static Class intArrayClass;
	/**
	 * Both caches are filled lazily by setLiteral on first use and then reused for the class
	 * comparison.
	 */
	static Class floatArrayClass;

	/**
	 * Closes the change bracket opened by startChangingStyleValues, and is sent only when
	 * something changed.
	 */
	public abstract void endChangingStyleValues();

	/**
	 * Called once for each changed key between start and end.
	 */
	public abstract void styleValueChanged(IlpAbstractStyle abstractStyle, IlpKey key);

	public abstract void startChangingStyleValues();

	/**
	 * "[I" and "[F" are the JVM names for int[] and float[]; a failed lookup is rethrown as
	 * NoClassDefFoundError, which is unchecked.
	 */
	static Class loadClass(String n) {
		try {
			return Class.forName(n);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
