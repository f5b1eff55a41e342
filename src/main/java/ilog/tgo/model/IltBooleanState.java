package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Simple state whose values are Boolean.TRUE, Boolean.FALSE or null.
 */
public class IltBooleanState extends IltSimpleState {
  /**
   * Creates a two-valued boolean state (like 'Blocking', 'On Hook', etc.)
   * whose default value is Boolean.TRUE or Boolean.FALSE.
   */
  public IltBooleanState(String name, String description, boolean defVal) {
    // defVal selects one of the shared Boolean constants.
    super(name, description, defVal ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Creates an empty boolean state.
   */
  public IltBooleanState() {
    super();
  }

  /**
   * Creates a state of the given name and with the given description,
   * without a default value.
   * @param name the name of the new state
   * @param description the description of the new state.
   */
  public IltBooleanState(String name, String description) {
    super(name, description, null);
  }

  public boolean isValid(Object value) {
    // Null counts as valid, so a boolean state may stay unset.
    return value == null || value instanceof Boolean;
  }

  public void list(IltStateListing listing, Object value) {
	// Only TRUE values are listed; FALSE and null are left out.
	if (value!=null && value.equals(Boolean.TRUE)) {
	  super.list(listing, value);
    }
  }
  
  public String toString() {
    StringBuffer res = new StringBuffer("<IltBooleanState> [Name] = "); // NOI18N
    res.append(getName()); // NOI18N
	res.append(" [Description] = "); // NOI18N
    res.append(getDescription()); // NOI18N
    res.append(" [Default] = "); // NOI18N
    res.append(getDefault()); // NOI18N
    return res.toString();
  }

  // For object serialization
  static final long serialVersionUID = 185215566156409099L;

  private static final byte CLOSED_VERSION = 1;
  /**
   * Superclass fields are serialized by their own classes; this class writes only a version byte.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(CLOSED_VERSION);
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    int _$Version = in.readByte();
    // Only version 1 is accepted; any other byte fails the read.
    switch(_$Version) {
      case CLOSED_VERSION:
	break;
      default:
	throw new IlInvalidSerialVersionException(this, _$Version);
    }
  }

  public static IltStateInfo metainfo;

  static Class _class;

  static Class classForName(String pClassName) {
	try {
		return Class.forName(pClassName);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }
  
  static {
    Trace.BeginInit(_class == null ? _class = classForName("ilog.tgo.model.IltBooleanState") : _class);
    metainfo = new IltStateInfo(_class == null ? _class = classForName("ilog.tgo.model.IltBooleanState") : _class, "IltBooleanState"); // NOI18N
    Trace.EndInit(_class == null ? _class = classForName("ilog.tgo.model.IltBooleanState") : _class);
  }

}
