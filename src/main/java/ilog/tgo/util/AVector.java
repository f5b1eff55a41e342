package ilog.tgo.util;

import ilog.util.IlAVector;

/**
  * AVector.
  *
  * <p> A vector containing keys and elements which are not kept sorted.
  * The key and value arrays are kept interlaced like that:<br>
  * [key, value, key, value, ...]
  *
  * <p> 
  * Warning: this class is not synchronized.
  *
  * @see IlAVector#IlAVector()
  * @see IlAVector#IlAVector(int capacity)
  *
  */
public class AVector extends IlAVector implements Cloneable, java.io.Serializable
{
static final long serialVersionUID =  3960051203415413109L;

   
  /**  Value to return upon failure. */
  public final static Object NotFound = IlAVector.NotFound;

  /**
    * The default constructor. 
    * Creates an empty vector.
    *
    */
  public AVector() {
    super();
  }

  
  /**
    * Constructs a vector with the specified initial capacity. 
    *
    * @param  capacity the initial capacity of the vector.
    *
    */
    public AVector(int capacity) {
       super(capacity);
    }

   /**             Creates a vector with a copy of the current content.
     *
     */
   public Object clone() {
      try {
         return (AVector) super.clone();
         } 
      catch (Exception e) {
         throw new InternalError();
         }
      }

  /**  @exclude */
    // Writing a pseudo-IlAVector: version byte, size, then the interlaced pairs
    private void writeObject(java.io.ObjectOutputStream out)
       throws java.io.IOException {
       // Stream format 1: this version byte, the pair count, then 2 × count objects as key, value,
       // key, value. readObject must read them in the same order.
       out.writeByte(1);    
       out.writeInt(super.size());
       int sl = 2 * super.size();
       for ( int i = 0 ; i < sl; i++ ) {
          out.writeObject(_table[i]);
       }
    }

    private void readObject(java.io.ObjectInputStream in) 
    throws java.io.IOException, java.lang.ClassNotFoundException {
       byte version = in.readByte();
       switch(version) {
          case 1: {
             int size = in.readInt();
             // _size grows only after both halves of a pair are read, so a stream failing midway
             // leaves only the complete pairs counted.
             _size = 0;
             // With a count of zero or less, no table is allocated and the vector stays empty.
             if (size > 0) {
                _table = new Object[2 * size];
             for ( int i =0; i< size ; i++ ) {
                _table[2 * i] = in.readObject();
                _table[2 * i + 1] = in.readObject();
                _size = i + 1;
                }
             } 
          }
          break;
          // Any version byte other than 1 is rejected.
          default:
             throw new ilog.util.IlInvalidSerialVersionException(this, version);
       }
    }


}
