/*
 * Chains event listeners into a binary tree, so a single reference can stand for any number of
 * them. add pairs two listeners into a node. remove rebuilds only the branches that change.
 * fireEvent walks the tree depth first, with the first branch before the second, and hands each
 * leaf to the event type's notify. A null reference stands for an empty chain, which is why add
 * and remove can return null or a bare listener.
 */
package ilog.tgo.model.common.event;

import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * 组合事件处理者。
 */
public class IltEventMulticaster implements EventListener
{
    private EventListener first;
    private EventListener second;

    /**
     * 构造函数。
     * @param first 第一个事件侦听程序。
     * @param second 第二个事件侦听程序。
     */
    public IltEventMulticaster(EventListener first, EventListener second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * 激发事件。
     * @param eventType 事件类型。
     * @param event 事件对象。
     */
    public void fireEvent(IlEventType eventType, EventObject event)
    {
        notifyListener(this.first, eventType, event);
        notifyListener(this.second, eventType, event);
    }

    /**
     * Recurses into nested multicasters so a leaf listener is reached at any depth; any other
     * listener is dispatched through the event type's notify.
     */
    private static void notifyListener(EventListener listener, IlEventType eventType, EventObject event)
    {
        if (listener instanceof IltEventMulticaster)
        {
            ((IltEventMulticaster) listener).fireEvent(eventType, event);
        }
        else
        {
            eventType.notify(listener, event);
        }
    }

    /**
     * 添加事件侦听程序。
     * @param first 第一个事件侦听程序。
     * @param second 第二个事件侦听程序。
     * @return 添加后的事件侦听程序对象。
     */
    public static EventListener add(EventListener first, EventListener second)
    {
        // Adding to an empty side returns the other listener itself, so no node ever wraps a
        // single listener through add.
        if (first == null)
            return second;
        if (second == null)
            return first;
        else
            return new IltEventMulticaster(first, second);
    }

    /**
     * 删除事件侦听程序。
     * @param l 老的事件侦听程序。
     * @param oldl 要删除的事件侦听程序。
     * @return 删除后的事件侦听程序对象。
     */
    public static EventListener remove(EventListener l, EventListener oldl)
    {
    	if (l instanceof IltEventMulticaster)
        {
            IltEventMulticaster m = (IltEventMulticaster) l;
            EventListener newFirst = remove(m.first, oldl);
            EventListener newSecond = remove(m.second, oldl);
            // If neither branch changed, the same node is returned instead of a rebuilt copy.
            if (newFirst == m.first && newSecond == m.second) {
                return l; 
            } else {
                // add collapses a branch that became null; for example, removing B from the pair
                // (A, B) gives newFirst A and newSecond null, so A alone is returned.
                return IltEventMulticaster.add(newFirst, newSecond); 
            }
        }
        else if (l == oldl)
        {
            return null;
        }
        else
        {
            return l; 
        }
    }
}
