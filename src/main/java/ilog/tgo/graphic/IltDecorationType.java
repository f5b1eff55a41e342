/*
 * Enumerated decoration types with four fixed values: Gauge, Chart, Counter and Icon. The private
 * constructor creates each one and registers it in the shared metadata, and serialization stores a
 * single version byte.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Type of the decoration source to display on the decoration.
 */
public class IltDecorationType
    extends IltEnum {

  public static IltEnumInfo metainfo;

  public static IltDecorationType Gauge;
  public static IltDecorationType Chart;
  public static IltDecorationType Counter;
  public static IltDecorationType Icon;

  static final long serialVersionUID = 4853469477467335283L;

  static Class decorationTypeClass;

  /* Constructor */
  private IltDecorationType(String typeName){
    setName(typeName);
    // Needs metainfo to be assigned first, or this throws a NullPointerException. That is why the
    // static block creates metainfo before any value.
    metainfo.addElement(this);
  }

  static {
    Trace.BeginInit(decorationTypeClass == null ? (decorationTypeClass = classForName(
        "ilog.tgo.graphic.IltDecorationType")) : decorationTypeClass);
    metainfo = new IltEnumInfo(
        (decorationTypeClass == null ?
         (decorationTypeClass = classForName("ilog.tgo.graphic.IltDecorationType")) :
         decorationTypeClass), false);
    // Each call registers its value with metainfo, in this order. Because the constructor is
    // private, new values can only be added here.
    Gauge = new IltDecorationType("Gauge");
    Chart = new IltDecorationType("Chart");
    Counter = new IltDecorationType("Counter");
    Icon = new IltDecorationType("Icon");
    Trace.EndInit(decorationTypeClass == null ?
                  (decorationTypeClass = classForName("ilog.tgo.graphic.IltDecorationType")) :
                  decorationTypeClass);
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    // Only the version byte is written. readObject accepts 1 and throws
    // IlInvalidSerialVersionException for any other value.
    stream.writeByte(1);
  }

  private void readObject(ObjectInputStream stream) throws IOException,
      ClassNotFoundException {
    byte version = stream.readByte();
    switch (version) {
      case 1: /* fall through */
        return;
      default:
        throw new IlInvalidSerialVersionException(this, version);
    }
  }

  static Class classForName(String pClassName) {
    try {
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException e) {
      // Converted to an Error so the static initializer needs no checked-exception handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
