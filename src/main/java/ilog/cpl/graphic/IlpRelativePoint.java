package ilog.cpl.graphic;

import ilog.views.IlvPoint;

/**
 * The IlpRelativePoint class represents a point whose coordinates are relative
 * to the coordinate system of a rectangular area.
 */
public class IlpRelativePoint extends IlpPoint
{

   /**
    * Constructs a default IlpRelativePoint instance.
    */
   public IlpRelativePoint()
   {
   }

   /**
    * Constructs a new IlpRelativePoint instance with the specified coordinates.
    * 
    * @param x
    *           The x-coordinate.
    * @param y
    *           The y-coordinate.
    */
   public IlpRelativePoint(float x, float y)
   {
      super(x, y);
   }

   /**
    * Constructs a new IlpRelativePoint upon a specified IlvPoint location.
    * 
    * @param p
    *           The IlvPoint instance.
    */
   public IlpRelativePoint(IlvPoint p)
   {
      super(p);
   }

   /**
    * Constructs a new IlpRelativePoint upon a specified string representation.
    * 
    * @param s
    *           The string representation.
    * @exception IllegalArgumentException
    */
   public IlpRelativePoint(String s) throws IllegalArgumentException
   {
      super(s);
   }

   /**
    * Returns an IlpRelativePoint instance corresponding to the given string
    * argument.
    * 
    * @param s
    *           The string representation of the relative point to build.
    * @exception IllegalArgumentException
    *               If the string representation that is passed as an argument
    *               cannot be parsed.
    */
   public static Object valueOf(String s) throws IllegalArgumentException
   {
      // Declared to return Object, so callers must cast. Parse failures surface as
      // IllegalArgumentException from the string constructor.
      return new IlpRelativePoint(s);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#clone()
    */
   @Override
   public Object clone()
   {
      // Copies through the IlvPoint constructor rather than super.clone(), so the copy is an
      // IlpRelativePoint. A subclass must override clone again to keep its own type.
      return new IlpRelativePoint(this);
   }
}
