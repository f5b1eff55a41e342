package ilog.tgo.model;
import ilog.cpl.model.IlpObject;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Abstract base class of the model objects. */
public abstract class IltObject implements IltWithProperties,
                                           Serializable,
                                           IltStateHolder,
                                           IltLegendSubscriber,
                                           IlpObject
{


  /** DecorationPosition enum class */
  public static class DecorationPosition
                extends IltDecorationPosition

  {

    public  static DecorationPosition Name;
    public  static DecorationPosition AlarmLabel;
    public  static DecorationPosition AlarmExtension;
    public  static DecorationPosition SecStateModifier;
    public  static DecorationPosition AlarmBalloonContents;
    public  static DecorationPosition AlarmBalloon;
    public  static DecorationPosition InformationWindow;
    public  static DecorationPosition Gravity;
    public  static DecorationPosition SystemWindow;
    public  static DecorationPosition ContainerStatus;
    public  static DecorationPosition InState;
    public  static DecorationPosition OutState;

    public static IltEnumInfo metainfo;

    /**
     * Fixed so streams already written still deserialize; changing it makes Java reject them with
     * InvalidClassException.
     */
    static final long serialVersionUID = -1573376249269442815L;

    static {
      Trace.BeginInit(DecorationPosition.class);
      metainfo = new IltEnumInfo(
                                        DecorationPosition.class);
      Trace.EndInit(DecorationPosition.class);
    }



   /*-----------------------------------------------------------
    * private methods
    *----------------------------------------------------------*/



    private void writeObject(ObjectOutputStream s) throws IOException {
      // Only this version byte is written for this class; readObject accepts 1 and nothing else,
      // so both sides must change together.
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      // Any other value, for example 2 from a newer writer, is rejected with
      // IlInvalidSerialVersionException instead of being read further.
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }
  }

  /** TinyType enum class */
  public static class TinyType
                extends IltEnum

  {

    public static IltEnumInfo metainfo;
    public  static TinyType Standard;

    static final long serialVersionUID = -2430863343162127839L;

    static {
      Trace.BeginInit(TinyType.class);
      // Must be assigned before Standard is built, because the constructor adds each new instance
      // to metainfo; swapping the two throws NullPointerException during class initialization.
      metainfo = new IltEnumInfo(
                                        TinyType.class, false);
      Standard = new TinyType(
        "IltObject.TinyType.Standard");
      Trace.EndInit(TinyType.class);
    }

    /** Constructs a TinyType object
     *  @param name String
     */
    public TinyType(String name) {
      super();
      setName(name);
      // Each constructed instance adds itself here, so metainfo is not usable until it is
      // assigned.
      metainfo.addElement(this);
    }


    private void writeObject(ObjectOutputStream s) throws IOException {
      // Must match the check in readObject below, which accepts only 1.
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }

  }

  /** LogicalType enum class */
  public static class LogicalType
                extends IltEnum

  {

    public static IltEnumInfo metainfo;
    public  static LogicalType Standard;

    static final long serialVersionUID = 3604818733327545839L;

    static {
      Trace.BeginInit(LogicalType.class);
      // Must stay ahead of Standard, since the constructor registers every instance with metainfo.
      metainfo = new IltEnumInfo(
                                        LogicalType.class, false);
      Standard = new LogicalType(
        "IltObject.LogicalType.Standard");
      Trace.EndInit(LogicalType.class);
    }

    /** Constructs a LogicalType object
      *  @param name String
      */
    public LogicalType(String name) {
      super();
      setName(name);
      metainfo.addElement(this);
    }



   /*-----------------------------------------------------------
    * private methods
    *----------------------------------------------------------*/



    private void writeObject(ObjectOutputStream s) throws IOException {
      // Must match the check in readObject below, which accepts only 1.
      byte ilogSerialVersion = 1;
      s.writeByte(ilogSerialVersion);
    }

    private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
      byte ilogSerialVersion = s.readByte();
      if ( ilogSerialVersion != 1)
        throw new IlInvalidSerialVersionException(this, ilogSerialVersion);
    }
  }

}
