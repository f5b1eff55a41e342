/*
 * Base for named constants whose instances are registered by name in their class's IlEnumInfo.
 * intern returns the instance already registered under this name, or registers this one.
 * Deserialization reads a version byte and the name, then readResolve passes the result through
 * intern, so a read constant resolves to the registered instance of that name.
 */
package ilog.util;

import java.io.IOException;

public abstract class IlEnum
implements java.io.Serializable
{
    String name;
    public String getName() {
        return name;
    }
    protected void setName(String s) {
        name = s;
    }
    protected IlEnum() {}

    public IlEnum intern() {
        Class cls = getClass();
        IlEnumInfo info = IlEnumInfo.FromClass(cls);

        if( info == null ) {
            // Thrown when IlEnumInfo.FromClass finds no info for the runtime class.
            Error e = new Error("IlEnum.intern: missing IlEnumInfo for class " + cls.getName());
            throw e;
        }

        // An instance already registered under this name takes precedence over this one.
        IlEnum e = info.get(name);
        if( e != null )
            return e;
        info.addElement(this);
        return this;
    }
    // Serialization

    static final long serialVersionUID = -8293292314917942069L;

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
      out.writeByte(1);
      out.writeObject(name);
    }

    private void readObject(java.io.ObjectInputStream in)
      throws IOException, ClassNotFoundException {

      // serialization version ?
      byte v = in.readByte();
      if (v == 1) {
          name = (String)in.readObject();
      }
      else
	  throw new IlInvalidSerialVersionException(this, v);
    }

    protected Object readResolve() throws java.io.ObjectStreamException {
        return intern();
    }

    static Class ilEnumClass;

    /**
     * The Class object is looked up by name once and cached in ilEnumClass.
     */
    public static IlEnumInfo metainfo =
    new IlEnumInfo((ilEnumClass != null ? ilEnumClass : (ilEnumClass = classForName("ilog.util.IlEnum"))));

    public String toString() {
      return getName();
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
