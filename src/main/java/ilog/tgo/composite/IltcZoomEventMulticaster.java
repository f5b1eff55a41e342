/*
 * Combines zoom listeners into a binary tree so that a single listener reference can stand for
 * many. add builds new nodes. remove rebuilds only the branches it changed, and it hands back the
 * same object when nothing matched.
 */
package ilog.tgo.composite;

public class IltcZoomEventMulticaster
   implements IltcZoomListener
{

   public IltcZoomEventMulticaster(IltcZoomListener firstListener, IltcZoomListener secondListener)
   {
      this.firstListener = firstListener;
      this.secondListener = secondListener;
   }

   public void zoomChanged(IltcZoomEvent zoomevent)
   {
      // The first branch is notified before the second, and each branch may itself be a
      // multicaster that passes the event on.
      firstListener.zoomChanged(zoomevent);
      secondListener.zoomChanged(zoomevent);
   }

   /**
    * When either side is null the other argument is returned unchanged, so adding to an empty
    * chain creates no node. Adding to null returns the listener itself.
    */
   public static IltcZoomListener add(IltcZoomListener l, IltcZoomListener l1)
   {
      if(l == null)
         return l1;
      if(l1 == null)
         return l;
      else
         return new IltcZoomEventMulticaster(l, l1);
   }

   public static IltcZoomListener remove(IltcZoomListener l, IltcZoomListener oldl)
   {
      if(l instanceof IltcZoomEventMulticaster)
      {
         IltcZoomEventMulticaster l2l = (IltcZoomEventMulticaster)l;
         // Removal recurses into both branches, so every leaf equal to oldl becomes null,
         // including a listener that was added twice.
         IltcZoomListener a = remove(l2l.firstListener, oldl);
         IltcZoomListener b = remove(l2l.secondListener, oldl);
         // When neither branch changed, the original node is returned and nothing is allocated.
         // Otherwise add joins the survivors, and it drops a node whose branch is now null.
         if(a != l2l.firstListener ||
            b != l2l.secondListener)
         {
            return add(a, b);
         }
         return l;
      } else
      if(l == oldl)
         return null;
      else
         return l;
   }

   private IltcZoomListener firstListener;
   private IltcZoomListener secondListener;
}
