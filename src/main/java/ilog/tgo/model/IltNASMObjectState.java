package ilog.tgo.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * IltNASMObjectState is a class to hold a set of NASM
 * states belonging to the same managing object.
 */
public class IltNASMObjectState extends IltBellcoreObjectState implements Cloneable
{
  /** The object state info */
  public static IltObjectStateInfo metainfo = 
  	new IltObjectStateInfo(IltNASMObjectState.class, "NASM states");

  /**
   * Explicit value keeps serialized streams compatible across edits to the class.
   */
  static final long serialVersionUID = 735025568709015812L;
  
	/**
	 * Constructor
	 * @param value The NASM state of the object.
	 */
	public IltNASMObjectState(IltBellcore.State value)
	{
		super(value);
	}
	
	/** Default constructor. */
	public IltNASMObjectState()
	{
	}
	
  /**
   * Writes the serial version number.
   */
  private void writeObject(ObjectOutputStream s) throws IOException
  {
    // Only a version byte is written here, and readObject must consume exactly this byte.
    s.writeByte(1); // Serial Version Number 
  }
  
  /**
   * Reads and checks the serial version number.
   */
  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
  {
    byte v = s.readByte();
    
    // Any other version number is rejected with IlInvalidSerialVersionException.
    if(v != 1) // Serial Version Number
      throw new IlInvalidSerialVersionException(this, v);
  }
}
