/*
 * Declares reading, writing and removing values stored under object keys.
 */
package ilog.tgo.util;

public interface IltWithProperties {

    public Object getProperty(Object name);

    public void setProperty(Object name, Object value);

    public void removeProperty(Object name);
}
