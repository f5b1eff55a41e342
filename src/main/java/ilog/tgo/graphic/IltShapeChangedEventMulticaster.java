/*
 * Chains shape-change listeners as a binary tree: add pairs two non-null listeners in a new node,
 * shapeChanged reaches the first branch before the second, and remove deletes every listener
 * identical to the given one.
 */
package ilog.tgo.graphic;

/**
 * This class supports event multicasting
 * with arbitrary numbers of listeners.
 */
public class IltShapeChangedEventMulticaster
    implements IltShapeChangedListener {

  public IltShapeChangedEventMulticaster(IltShapeChangedListener f,
                                         IltShapeChangedListener s) {
    this.first = f;
    this.second = s;
  }

  public void shapeChanged(IltShapeChangedEvent s) {
    first.shapeChanged(s);
    second.shapeChanged(s);
  }

  public static IltShapeChangedListener add(IltShapeChangedListener f,
                                         IltShapeChangedListener s) {
    if(f == null) {
      return s;
    } else if (s == null) {
      return f;
    }
    return new IltShapeChangedEventMulticaster(f, s);
  }

  public static IltShapeChangedListener remove(IltShapeChangedListener c ,
                                            IltShapeChangedListener o) {
    if(c instanceof IltShapeChangedEventMulticaster) {
      IltShapeChangedEventMulticaster m = (IltShapeChangedEventMulticaster) c;
      IltShapeChangedListener a = remove(m.first , o);
      IltShapeChangedListener b = remove(m.second, o);
      // When both branches are unchanged the listener was absent below this node, so the same node
      // is returned; removing one of two leaves makes add collapse the node to the remaining leaf.
      if(a != m.first || b != m.second) {
        return add(a , b);
      }
    } else if (c == o) {
      return null;
    }
    return c;
  }

  private IltShapeChangedListener first;
  private IltShapeChangedListener second;
}
