package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p> Value provider computing a default value if given value was
 * not found. </p>
 */

public class IlpStyleValueDefaultProvider extends IlpKeyStyleValueModifier {

	// --------------------------------------------------------------------------
	// Data Members
	// --------------------------------------------------------------------------

	/**
	 * Optional default value returned when value is not found and no remote
	 * key is set.
	 */
	protected Object defaultValue;

	/** Serialization identifier. */
	static final long serialVersionUID = -7418863166240933934L;

	// --------------------------------------------------------------------------
	// Construction
	// --------------------------------------------------------------------------

	/**
	 * Constructor using a constant default value.
	 *
	 * @param provider The provider to modify.
	 * @param constantDefault The constant default value of the value.
	 */
	public IlpStyleValueDefaultProvider (IlpStyleValueProvider provider,
			Object constantDefault) {

		// No remote key is given, so a missing value always becomes constantDefault.
		super (provider, null, null);
		this.defaultValue = constantDefault;
	}

	/**
	 * Constructor using a style key.
	 *
	 * @param provider The provider to modify.
	 * @param keyForDefaultValue The key whose value is taken when the provider
	 * return not found value.
	 * @param styleInstanceWithDefaultValue The style instance to try to get key value.
	 * If not specified, style instance passed to modifyValue() is used.
	 */
	public IlpStyleValueDefaultProvider (IlpStyleValueProvider provider,
			IlpKey keyForDefaultValue, IlpStyle styleInstanceWithDefaultValue) {

		super (provider, keyForDefaultValue, styleInstanceWithDefaultValue);
		// defaultValue is not used while a remote key is set; with a null key a missing value
		// becomes null.
		this.defaultValue = null;
	}

	// --------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------

	/** Implements interface. Fix a default value when style value is not found. */
	public Object modifyValue (IlpKey key, IlpStyle style, Object value) {
		// Only the NotFound sentinel is replaced; null and every other value pass through
		// unchanged.
		if (value == IlpAbstractStyle.NotFound) {
			// Use the remote key value if any, else the constant default value.
			if (this.remoteKey != null) {
				if (this.remoteStyle != null) {
					// A fixed remoteStyle takes precedence over the style being resolved.
					value = this.remoteStyle.getValue(this.remoteKey);
				} else {
					value = style.getValue(this.remoteKey);
				}
			} else {
				value = this.defaultValue;
			}
		}

		return value;
	}


	/** Implements interface. */
	public Class getValueType () {
		return this.getValueProvider().getValueType();
	}

	/** Implements interface. */
	public String getStringValue () {
		return null; // not for user consumption
	}

	// --------------------------------------------------------------------------
	// Comparison and Cloning
	// --------------------------------------------------------------------------

	/** Implements interface. */
	public boolean equals (Object o) {
		boolean result = false;

		if (o == null) {
			result = false;
		} else if (this.getClass().equals(o.getClass())) {
			IlpStyleValueDefaultProvider vinfo = (IlpStyleValueDefaultProvider) o;
			// Adds a null-safe comparison of defaultValue to the superclass comparison.
			result = super.equals(o) &&
				(this.defaultValue == null ?
					this.defaultValue == vinfo.defaultValue :
						this.defaultValue.equals(vinfo.defaultValue));
		}

		return result;
	}

	/** Override to implement copy. */
	public Object clone () throws CloneNotSupportedException {
		try {
			IlpStyleValueDefaultProvider svp = (IlpStyleValueDefaultProvider) super.clone();
			// The clone shares the same defaultValue object.
			svp.defaultValue = defaultValue;
			return svp;
		} catch (CloneNotSupportedException e) {
			// The checked exception is turned into an Error, so callers never see it from here.
			throw new InternalError();
		}
	}


	/**
	 * Writes the object into the stream.
	 *
	 * @param s
	 *            the stream used to write
	 * @exception java.io.IOException
	 *            if an I/O error occurs
	 */
	private void writeObject (ObjectOutputStream s) throws IOException {
		// Only a version byte and defaultValue are written for this class; readObject must read
		// them in the same order.
		s.writeByte(1);
		s.writeObject(this.defaultValue);
	}

	/**
	 * Reads the object.
	 *
	 * @param s
	 *            The stream used to read.
	 *
	 * @exception ClassNotFoundException
	 *            If an expected class is not found.
	 * @exception java.io.IOException
	 *            If an I/O error occurs.
	 */
	private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		if (version == 1) {
			this.defaultValue = s.readObject();
		} else {
			// Any version other than 1 is rejected.
			throw new IlInvalidSerialVersionException (this, version);
		}
	}


}
// class IlpStyleValueDefaultProvider
