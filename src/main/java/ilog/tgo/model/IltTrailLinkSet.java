/*
 * Provides the link set that groups a trail's master link with its additional links, always with a
 * link distance of 1.0. It registers its IltObjectInfo metainfo when the class is initialized.
 */
package ilog.tgo.model;

import ilog.cpl.model.IlpClass;
import ilog.tgo.util.Trace;

/**
* A link set that contains trail links.
* @see IltLinkSet
* @see IltTrail
*/
public class IltTrailLinkSet
   extends IltLinkSet
{
   /**
    * Returns the first link in the set's enumeration order, cast to IltAbstractLink.
    */
   public IltAbstractLink getMasterLink()
   {
      return (IltAbstractLink)getLinks().nextElement();
   }

   public IltTrailLinkSet()
   {
      // Every constructor sets the same link distance, whichever superclass constructor runs.
      setLinkDistance(1.0F);
   }

   public IltTrailLinkSet(Object identifier)
   {
      super(identifier);
      setLinkDistance(1.0F);
   }

   public IltTrailLinkSet(IlpClass clazz, Object identifier)
   {
      super(clazz, identifier);
      setLinkDistance(1.0F);
   }

   public static IltObjectInfo metainfo;

   public static IltObjectInfo GetIlpClass()
   {
      return metainfo;
   }

   static Class ownClass;

   static
   {
      Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrailLinkSet") : ownClass); 
      metainfo = new IltObjectInfo(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrailLinkSet") : ownClass , "IltTrailLinkSet");
      Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltTrailLinkSet") : ownClass); 
   }

   /**
    * Wraps a failed lookup as NoClassDefFoundError, so the static initializer needs no
    * checked-exception handling.
    */
   static Class classForName(String s)
   {
      try
      {
         return Class.forName(s); 
      }
      catch(ClassNotFoundException exc)
      {
         throw new NoClassDefFoundError(exc.getMessage());
      }   
   }

}
