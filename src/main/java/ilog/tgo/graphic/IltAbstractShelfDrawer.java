/*
 * Abstract base for shelf drawers; its class initialization only emits trace begin and end
 * markers.
 */
package ilog.tgo.graphic;

import ilog.tgo.util.Trace;

public abstract class IltAbstractShelfDrawer extends IltDrawer
{
    static {
        Trace.BeginInit(IltAbstractShelfDrawer.class);
        Trace.EndInit(IltAbstractShelfDrawer.class);
    }
}
