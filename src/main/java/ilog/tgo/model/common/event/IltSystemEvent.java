/*
 * Carries a change notification from a base system. It holds an IlAVector whose elements are
 * reported as event types and whose keys are reported as event objects. The nested SystemChanged
 * type dispatches the event by casting the listener to IltSystemListener and calling
 * systemChanged.
 */
package ilog.tgo.model.common.event;

import ilog.tgo.model.common.IltBaseSystem;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;

/**
 * 系统事件。
 */
public class IltSystemEvent extends IlEventObject
{
    /**
     * 事件类型。
     */
    public static class Type
    {
        /**
         * 系统改变事件。
         */
        public static IlEventType SystemChanged = new IlEventType("SystemChanged") {
                // The casts throw ClassCastException if this type is fired at a listener or with
                // an event of another class.
                public void notify(EventListener listenerObject, EventObject eventObject) {
                    ((IltSystemListener) listenerObject).systemChanged((IltSystemEvent) eventObject);
                }
            };
    }

    private IlAVector vector;

    /**
     * 构造函数。
     * @param srcSystem 源系统。
     * @param vector 事件向量。
     */
    public IltSystemEvent(IltBaseSystem srcSystem, IlAVector vector)
    {
        super(srcSystem);
        this.vector = vector;
    }

    /**
     * 返回事件类型。
     * @return 事件类型。
     */
    public Enumeration eventTypes() {
        return vector.elements();
    }

    /**
     * 返回事件对象。
     * @return 事件对象。
     */
    public Enumeration eventObjects() {
        return vector.keys();
    }

    /**
     * 返回系统事件的字符串。
     * @return 系统事件的字符串。
     */
    public String toString() {
        // The name comes from the system passed to the constructor as the event source.
        return "-- IltSystemEvent --" + ((IltBaseSystem) getSource()).getName();
    }

    private static Class systemEventClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can run
     * inside a static initializer.
     */
    static Class classForName(String s)
    {
            try 
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException ex) 
            {
                throw new NoClassDefFoundError(ex.getMessage());
            }
    }

    static 
    {
        // The class object is looked up once and cached in systemEventClass; the second call
        // reuses it because the field is no longer null.
        Trace.BeginInit(systemEventClass == null ? (systemEventClass = classForName("ilog.tgo.model.common.event.IltSystemEvent")) : systemEventClass);
        Trace.EndInit(systemEventClass == null ? (systemEventClass = classForName("ilog.tgo.model.common.event.IltSystemEvent")) : systemEventClass);
    }
}
