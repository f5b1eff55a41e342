package ilog.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of named IlEnum instances for one class. All infos sit in one static list that is
 * searched linearly by class.
 */
public class IlEnumInfo
{
    private static final boolean DEBUG = false;

    public Class getDefiningClass() {
      return definingClass;
    }

    private Class definingClass;
    private static Vector infos = new Vector();
    private Hashtable items;
    private boolean ownTable; 

    static Class ilEnumClass;

    public static Enumeration AllEnumInfos() {
        return infos.elements();
    }

    public static IlEnumInfo FromClass(Class cls) {
        int n = infos.size();

        for (int i = 0; i < n; i++) {
            IlEnumInfo e = (IlEnumInfo) (infos.elementAt(i));
            if(e.getDefiningClass() == cls)
                return(e);
        }
        // The desired entry was not in the table.
        // This is because the static initializer of
        // the defining class that creates the enum info and populates
        // the table has not been executed yet.

        // We force the IlEnumInfo creation for the defining class.
        // In general the creation is a side-effect of getting values/ constants
        // for the class from a static member.

        try {
            // Reading one public static field declared by cls forces class initialization, which
            // normally builds the class's IlEnumInfo.
            Field[] fs = cls.getFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || f.getDeclaringClass() != cls) continue; 
                f.get(null);
                break;
            }
        } catch (IllegalAccessException e) {
            // An access failure is only printed, and the second search may then return null.
            e.printStackTrace();
        } // end of try-catch

        n = infos.size();

        for (int i = 0; i < n; i++) {
            IlEnumInfo e = (IlEnumInfo) (infos.elementAt(i));
            if(e.getDefiningClass() == cls)
                return(e);
        }

        return null;
    }

    /**
       Returns an enumeration over all items in this enumeration info.
    */

    public Enumeration elements() {
      return items.elements(); 
    }

    /**
       Returns true if the <c>Enum</c> has, as an instance variable, a <c>String name</c> that is "s").
    */

    public boolean has(String s) {
        return items.get(s) != null;
    }

    /**
       Returns the <c>Enum</c> instance for this enumeration info that has
       the <c>String name</c> equals to "s".
    */

    public IlEnum get(String s) {
	return (IlEnum) items.get(s);
    }

    /**
       Add an <c>Enum</c> instance to this enumeration info.
    */

    public void addElement(IlEnum e) {
        // Names must be unique within the table. For shared tables that means across the class
        // hierarchy. A duplicate is printed and raises an Error.
        if( get(e.getName()) != null) {
            String msg = "an enumeration item `" +
                       e.getName()   + "' in class " +
                       definingClass.getName() + " already exists";

            System.out.println("ilog.tgo.lang.IlEnumInfo: "+msg);
            throw new Error(msg);
        }

        items.put(e.getName(), e);
    }

    /**
       Remove an <c>Enum</c> instance from this enumeration info.
    */

    public void removeElement(IlEnum e) {
        items.remove(e.getName());
    }


    /**
       Create an enumeration info for a class cls.

       If populate is <c>true</c>, then the items field of the object will be populated with all the
       registered <c>Enum</c> of the class that can be found by exploring the class static fields.
    */

    public IlEnumInfo(Class cls, boolean populate, boolean ownTable) {
        definingClass   = cls;
        Class enumClass = ilEnumClass != null ? ilEnumClass : (ilEnumClass = classForName("ilog.util.IlEnum"));

        // cls must be IlEnum or one of its subclasses.
        if(!enumClass.isAssignableFrom(cls))
            throw new Error("Class " + cls +
                            " should inherit from IlEnum.");

        Class baseClass;

        // IlEnum itself gets no item table and is not registered.
        if (cls != enumClass) {
          baseClass = cls;
          // Unless ownTable is set, climbs to the class whose table is shared. It stops at a
          // direct IlEnum subclass, at a direct subclass of the named tgo class, or at an ancestor
          // that owns its table. FromClass here may initialize that ancestor.
          if (!ownTable)
            while (baseClass.getSuperclass() != enumClass &&
                   !baseClass.getSuperclass().getName().
                     equals("ilog.tgo.lang.IltEnum") &&
                   (baseClass == cls ||
                    !(FromClass(baseClass)).ownTable))
              baseClass = baseClass.getSuperclass();
          this.ownTable = ownTable;
          items = (cls == baseClass) ? new Hashtable() : (FromClass(baseClass)).items;

          if (populate) {
            Field[] fs = cls.getFields();
            int l = fs.length;
            try {
              for (int i = 0; i < l; i++) {
                Field f = fs[i];
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && Modifier.isPublic(m)) {
		  // Fills only public static fields that are still null and whose type lies between
		  // baseClass and cls. Each gets a new instance named after the field, stored back into
		  // the field.
		  if (baseClass.isAssignableFrom(f.getType()) &&
                      (f.getType()).isAssignableFrom(cls))
                    if (f.get(null) == null) {
                      if (DEBUG)
                        System.out.println("IlEnumInfo creation of " + f.getName()
			                   + " for class " + cls.getName());
                      String name = f.getName();
                      if (has(name))
                        throw new Error("IlEnum class " + cls.getName()
					+ " already has an item named `"
					+ name + "'");
                      // Requires an accessible no-argument constructor; otherwise an Error is
                      // thrown below.
                      IlEnum e = (IlEnum)cls.newInstance();
                      e.name = name;
                      addElement(e);
                      f.set(null, e);
		    }
		} // end of if()
            }
	        } catch(IllegalAccessException e) {
              throw new Error("IlEnum class " + cls.getName()
                              + " cannot create its items: " + e);
            } catch (InstantiationException e) {
              throw new Error("IlEnum class " + cls.getName()
                              + " cannot create its items: " + e);
          } // end of try-catch
          }

          // Registered only after populating, so FromClass called during population cannot find
          // this info.
          infos.addElement(this);
        }
    }
    /**
       Create an enumeration info for a class cls.

       If populate is <c>true</c>, then the items field of the object will be populated with all the
       registered <c>Enum</c> of the class that can be found by exploring the class static fields.
    */

    public IlEnumInfo(Class cls, boolean populate) {
        this(cls, populate, false);
    }

    /**
       Create an enumeration info for a class cls.

       The items of the object are populated.
    */

    public IlEnumInfo(Class cls) {
        this(cls, true);
    }

    public String toString() {
        return getClass().getName() + "[class=" + definingClass.getName() + "]";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
