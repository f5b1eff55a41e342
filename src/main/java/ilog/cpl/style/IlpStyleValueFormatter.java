package ilog.cpl.style;

import ilog.cpl.style.key.IlpFormatKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Format;
import java.text.MessageFormat;

/**
 * <p> Used to retrieve the style value of a <code>Format</code>
 * from a real parameter value.
 *
 * This utility class provides a way to define a <code>format</code> for an
 * attribute or an object, used by a renderer to paint a data.
 */
public class IlpStyleValueFormatter extends IlpKeyStyleValueModifier {

	// --------------------------------------------------------------------------
	// Static Data Members
	// --------------------------------------------------------------------------

	/** A empty string value. */
	static String empty = ""; 

	// --------------------------------------------------------------------------
	// Serialization
	// --------------------------------------------------------------------------

	/**
	 * Serialization identifier.
	 */
	static final long serialVersionUID = -8006428748655979244L;

	// --------------------------------------------------------------------------
	// Construction
	// --------------------------------------------------------------------------

	/**
	 * Constructor with all essential parameters.
	 *
	 * @param computer
	 *          The computer for values.
	 * @param key
	 *          The key used to get the format to use.
	 */
	public IlpStyleValueFormatter(IlpStyleValueProvider computer,
			IlpFormatKey key) {
		this(computer, key, null);
	}

	/**
	 * Constructor with all essential parameters.
	 *
	 * @param computer
	 *          The computer for values.
	 * @param key
	 *          The key used to get the format to use.
	 * @param style
	 *          The style used to get format.
	 */
	public IlpStyleValueFormatter(IlpStyleValueProvider computer,
			IlpFormatKey key, IlpStyle style) {
		super(computer, key, style);
	}

	// --------------------------------------------------------------------------
	// Calculation
	// --------------------------------------------------------------------------

	/** Implements interface. */
	public Object modifyValue(IlpKey key, IlpStyle style, Object value) {
		// NotFound is returned unchanged so the caller still sees a miss; a null value becomes the
		// empty string.
		if (value == IlpAbstractStyle.NotFound) {
			return value;
		}
		if (value == null) {
			return empty;
		}

		Format f = null;
		// The format is read through the remote key, from remoteStyle if set, else from the style
		// being resolved. Without a remote key there is no format and the value falls back to
		// toString(). A non-Format value there fails the cast.
		if (this.remoteKey != null) {
			if (this.remoteStyle != null) {
				f = (Format) this.remoteStyle.getValue(this.remoteKey);
			} else {
				f = (Format) style.getValue(this.remoteKey);
			}
		}

		if (f != null) {
			try {
				// MessageFormat expects an argument array, so the value is wrapped to become
				// argument {0}. For example, "{0} items" with 3 gives "3 items".
				if (f instanceof MessageFormat) {
					return f.format(new Object[] { value });
				}
				return f.format(value);
			} catch (IllegalArgumentException e) {
				IlpStyleValueProvider.logger.log(
						Level.FINE,
						"Value {0} could not be formatted by {1}",
						new Object[] { value, f });
			}
		}

		// This is also reached after a formatting failure, not only when no format was found.
		IlpStyleValueProvider.logger
				.log(
						Level.FINER,
						"Key {0} could not be formatted. Format was not found.",
						new Object[] { key.getName() });
		return value.toString();
	}

	/** Implements interface. */
	public Class getValueType() {
		// Declared as String, which matches every result except the NotFound passthrough.
		return ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
	}

	/** Implements interface. */
	public String getStringValue() {
		return null; // not for user consumption
	}

	// --------------------------------------------------------------------------
	// Cloning, Comparison, and Serialization
	// --------------------------------------------------------------------------

	/** Implements interface. */
	public boolean equals(Object o) {
		boolean result = false;

		if (o == null) {
			result = false;
		} else if (this.getClass().equals(o.getClass())) {
			IlpStyleValueFormatter vinfo = (IlpStyleValueFormatter) o;
			result = super.equals(o);
		}

		return result;
	}

	/** Implements interface. */
	public Object clone() throws CloneNotSupportedException {
		try {
			IlpStyleValueFormatter svp = (IlpStyleValueFormatter) super.clone();
			return svp;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Writes the object into the stream.
	 * 
	 * @param s
	 *            the stream used to write
	 * @exception java.io.IOException
	 *                if an I/O error occurs
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// This class adds no fields of its own, so only the version byte is written.
		s.writeByte(1);
	}

	/**
	 * Reads the object.
	 * 
	 * @param s
	 *            The stream used to read.
	 * 
	 * @exception ClassNotFoundException
	 *                If an expected class is not found.
	 * @exception java.io.IOException
	 *                If an I/O error occurs.
	 */
	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		byte version = s.readByte();
		// Version 1 carries no payload; any other version is rejected.
		if (version == 1) {
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	
static Class stringClass; 
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exception) {
		throw new NoClassDefFoundError( exception.getMessage() );
	}
}


}
// class IlpStyleValueFormatter
