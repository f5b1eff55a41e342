/*
 * Defines an enumeration of base styles in which every named instance adds itself to the shared
 * metainfo table when constructed. GetBaseStyleFromSONETState leaves the mapping from a SONET
 * state to a style to IltSONETDefaultMapper. Serialization writes only a version byte, and reading
 * rejects any version other than 1, both here and in the nested subclass.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltSONETDefaultMapper;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltBaseStyle extends IltEnum
{
  /**
   * Subclass that registers through the parent's named constructor and carries its own serial
   * version and version-byte check.
   */
  public static class SONETBaseStyle extends IltBaseStyle
  {
    static final long serialVersionUID = -6762811467813473252L;

    public SONETBaseStyle(String s)
    {
      super(s);
    }

    private void writeObject(ObjectOutputStream stream)
      throws IOException
    {
      stream.writeByte(1);
    }

    private void readObject(ObjectInputStream stream)
      throws IOException, ClassNotFoundException
    {
      byte version = stream.readByte();
      // Any byte other than 1, for example 2, throws IlInvalidSerialVersionException.
      if (version != 1)
        throw new IlInvalidSerialVersionException(this, version);
    }
  }

  public static IltBaseStyle CarryingTraffic;
  public static IltBaseStyle NoTraffic;
  public static IltBaseStyle OutOfService;
  public static IltBaseStyle NotInstalled;
  public static IltEnumInfo metainfo;
  static final long serialVersionUID = -8985650614815940995L;

  /**
   * Leaves the name unset and does not add the instance to metainfo.
   */
  public IltBaseStyle()
  {
  }

  public IltBaseStyle(String name)
  {
    setName(name);
    metainfo.addElement(this);
  }

  public static IltBaseStyle GetBaseStyleFromSONETState(IltSONET.State state)
  {
    return IltSONETDefaultMapper.GetBaseStyle(state);
  }

  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.writeByte(1);
  }

  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    byte version = stream.readByte();
    // Only version 1 is accepted. Any other byte throws before the object is used.
    if (version != 1)
      throw new IlInvalidSerialVersionException(this, version);
  }

  static Class cachedClass;

  static
  {
    Trace.BeginInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBaseStyle")));
  }

  static  {
    // The named constructor adds to this table, so the table must exist before any such
    // constructor runs.
    metainfo = new IltEnumInfo(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBaseStyle")));
  }

  static  {
    Trace.EndInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBaseStyle")));
  }

  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
