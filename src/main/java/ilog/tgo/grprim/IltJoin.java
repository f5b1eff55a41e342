package ilog.tgo.grprim;

/** Line join styles.
  */
public class IltJoin
{ 
  /** Miter line join.
    */
  public static final int Miter = 0;
  
  /** Round line join.
    */
  public static final int Round = 1;
  
  /** Bevel line join.
    */
  public static final int Bevel = 2;
}
