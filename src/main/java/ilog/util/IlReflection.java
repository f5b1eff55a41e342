/*
 * Tests by name whether a class, or an object's class, is or extends a named class, following
 * superclasses only and never interfaces.
 */
package ilog.util;

public class IlReflection {
    public static boolean IsSubclassOf(Class cls, String name) {
        do {
            if (cls.getName().equals(name))
                    return true;
            cls = cls.getSuperclass();
        } while (cls != null);
        return false;
    }

    public static boolean InstanceOf(Object obj, String name) {
        if (obj == null)
            return false;
        return IsSubclassOf(obj.getClass(), name);
    }
    private IlReflection() {}
}
