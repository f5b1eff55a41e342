package ilog.tgo.model;

import ilog.tgo.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Metadata information describing a dynamic state system.
 * This information includes :
 * <ul>
 * <li><code>definingClass</code> : the defining class</li>
 * <li><code>description</code> : description</li>
 * </ul>
 */
public class IltStateSystemInfo {

    private Class definingClass;
    private String description;

    //
    // static
    //

    private static Vector infos;

    static Class ownClass;

    static {
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateSystemInfo")) : ownClass);
        // Registry of every info ever constructed; entries are never removed.
        infos = new Vector();
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateSystemInfo")) : ownClass);
    }


    /**
     * Returns the defining class.
     */
    public Class getDefiningClass() {
        return definingClass;
    }

    /**
     * Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns an enumeration of all state system infos created through
     * the constructor.
     */
    public static Enumeration AllStateSystemInfos() {
        return infos.elements();
    }

    /**
     * Returns the state system info corresponding to the specified class,
     * else returns <code>null</code>.
     */
    public static IltStateSystemInfo FromClass(Class cls) {
        for (int i = 0, size = infos.size(); i < size; i++) {
            IltStateSystemInfo info = (IltStateSystemInfo)infos.elementAt(i);
            // Classes are compared by identity. If several infos share a class, the first one
            // constructed wins.
            if (info.getDefiningClass() == cls) return info;
        }
        return null;
    }


    /**
     * Constructs a new IltStateSystemInfo object for the specified
     * defining class and description.
     */
    public IltStateSystemInfo(Class cls, String description) {
        this.definingClass = cls;
        this.description = description;
        // Constructing an info registers it globally as a side effect.
        infos.addElement(this);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append("[class=");
        // Throws NullPointerException if the info was built with a null class.
        buffer.append(definingClass.getName());
        buffer.append("]");
        return buffer.toString();
    }


    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
