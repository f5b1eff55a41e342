/*
 * Builds a service context, for a given locale or the default one, that already holds a blinking
 * manager and a class manager. Both services are registered in the constructor, so every instance
 * gets them. Loading the class also passes three keys to Jlm.registerKey, after unscramble has
 * rearranged each one. That registration runs once, before the first instance exists.
 */
package ilog.tgo.context;

import ilog.cpl.service.IlpDefaultContext;
import ilog.jlm.Jlm;
import ilog.tgo.grprim.IltDefaultBlinkingManager;
import ilog.tgo.model.IltDefaultClassManager;

import java.util.Locale;

public class IltDefaultContext extends IlpDefaultContext
{

   public IltDefaultContext()
   {
      // Delegates to the locale constructor with the JVM default locale.
      this(Locale.getDefault());
   }

   public IltDefaultContext(Locale locale)
   {
      super(locale);
      // Each service is registered under its interface Class. That Class is resolved by name on
      // first use and cached in a static field. The blinking manager is built with the values
      // 2000, 2000 and 1000.
      addService(class$ilog$cpl$service$IlpBlinkingManager != null ? class$ilog$cpl$service$IlpBlinkingManager : (class$ilog$cpl$service$IlpBlinkingManager = class$("ilog.cpl.service.IlpBlinkingManager")), new IltDefaultBlinkingManager(2000L, 2000L, 1000L));
      addService(class$ilog$cpl$model$IlpClassManager != null ? class$ilog$cpl$model$IlpClassManager : (class$ilog$cpl$model$IlpClassManager = class$("ilog.cpl.model.IlpClassManager")), new IltDefaultClassManager());
   }

   /**
    * Writes the input characters into a buffer of 100 spaces at positions 0, 47, 94, 41, 88 and so
    * on. Each step adds 47 and subtracts 100 once the index passes the end. The surrounding spaces
    * are then trimmed. Because 47 and 100 share no factor, the first 100 characters land in
    * distinct slots, and any later ones overwrite earlier slots.
    */
   private static String unscramble(String originStr)
   {
      int totalSize = 100;
      int step = 47;
      StringBuffer buf = new StringBuffer();
      buf.setLength(totalSize);
      for(int i = 0; i < totalSize; i++)
         buf.setCharAt(i, ' ');

      int index = 0;
      for(int i = 0; i < originStr.length(); i++)
      {
         buf.setCharAt(index, originStr.charAt(i));
         index += step;
         if(index >= totalSize)
            index -= totalSize;
      }

      return buf.toString().trim();
   }

   /**
    * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
    * callers such as the constructor need not declare a checked exception.
    */
   static Class class$(String classname)
   {
      try
      {
         return Class.forName(classname);
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }

   static Class class$ilog$cpl$service$IlpBlinkingManager;
   static Class class$ilog$cpl$model$IlpClassManager;

   /**
    * Runs once at class initialization, before any constructor of this class can execute.
    */
   static 
   {
      Jlm.registerKey(unscramble("J  0 3   r r hGs- 1 9 2 0 o F pTwG 0 J G . w - aJeO 0 G 2 5 e s r-iL 2 2 X   m c GRVI   8 V k a iO-F"));
      Jlm.registerKey(unscramble("JF   R 1   u h sG - 1 S S 0 o p wT G 0 N W . y a eJ O 0 0 U 5 a r i- L 2 S 9   L G VR I   S D t - -O"));
      Jlm.registerKey(unscramble("J  - L 2 S 9   s    R I   M 3 s w  O F   R 1   p e  G - 1 G S 0 a i  T G 0 K W . M V  J O 0 0 U 5 -"));
   }
}
