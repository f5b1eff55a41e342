/*
 * Provides the Facility variant of the SONET object state and registers its meta information under
 * the label "Facility states". Serialization writes only a one-byte format marker and reads it
 * back. Any other marker value is rejected with IlInvalidSerialVersionException. The class
 * reference used for the meta information is resolved by name through loadClass the first time it
 * is needed.
 */
package ilog.tgo.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class: FacilityObjectState.<br>
 * This class represents Facility object state (extends SONETObjectState).
 */
public class IltFacilityObjectState
    extends IltSONETObjectState
    implements Cloneable
{

//------------------------------------------------------------------------------

  // Meta information.
  public static IltObjectStateInfo metainfo =
    new IltObjectStateInfo(
      IltFacilityObjectState.iltFacilityObjectStateClass== null ? (IltFacilityObjectState.iltFacilityObjectStateClass=loadClass("ilog.tgo.model.IltFacilityObjectState")) : IltFacilityObjectState.iltFacilityObjectStateClass,
      "Facility states");


    public IltFacilityObjectState(IltSONET.State state)
    { super(state); }

	public IltFacilityObjectState()
    { super(); }
    
    
    // Streaming I/O.
    static final long serialVersionUID = 735025568709015812L;
  private void writeObject(ObjectOutputStream s) throws IOException
  {
    s.writeByte(0x01);
  }

  private void readObject(ObjectInputStream s) throws IOException,
                                                      ClassNotFoundException
  {
    byte version = s.readByte();
    // Only marker 0x01 is accepted, and the empty branch shows that nothing follows it in the
    // stream.
    if (version==0x01) {
    } else
      throw new IlInvalidSerialVersionException(this, version);
  }

  
  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so the static metainfo
   * initializer can call this without handling a checked exception.
   */
  static Class loadClass(String s)
  {
      try {
          return Class.forName(s);
      } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
      }
  }

  static Class iltFacilityObjectStateClass;
}
