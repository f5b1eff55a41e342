/*
 * Declares a store of named attributes whose names and values can be enumerated, looked up by
 * name, and read or written as plain objects.
 */
package ilog.tgo.composite;

import java.util.Enumeration;

public interface IltcWithValues
{
   public abstract java.util.Enumeration getAttributeNames();

   public abstract java.util.Enumeration getAttributes();

   public abstract IltcValue getAttribute(String name);

   public abstract Object getValue(java.lang.String param);

   public abstract void setValue(String name, Object value);
}
