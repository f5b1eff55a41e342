/*
 * Chains selection listeners as a binary tree: add returns the other argument when one is null,
 * and otherwise a new node holding both. Every callback goes to the first branch and then the
 * second. remove recurses through nested nodes, drops each leaf identical to the listener by ==,
 * and rebuilds only the branches that changed, returning the original tree when nothing matched.
 */
package ilog.tgo.graphic;

/**
 * This class supports event multicasting
 * with arbitrary numbers of listeners.
 */
public class IltSelectionEventMulticaster
    implements IltSelectionListener {

  public IltSelectionEventMulticaster(IltSelectionListener f,
                                         IltSelectionListener s) {
    this.first = f;
    this.second = s;
  }

  public void selectionChanged(IltSelectionEvent s) {
    first.selectionChanged(s);
    second.selectionChanged(s);
  }

  public void selectionEventSeriesBegin() {
    first.selectionEventSeriesBegin();
    second.selectionEventSeriesBegin();
  }

  public void selectionEventSeriesEnd() {
    first.selectionEventSeriesEnd();
    second.selectionEventSeriesEnd();
  }

  public static IltSelectionListener add(IltSelectionListener f,
                                         IltSelectionListener s) {
    if(f == null) {
      return s;
    } else if (s == null) {
      return f;
    }
    return new IltSelectionEventMulticaster(f, s);
  }

  public static IltSelectionListener remove(IltSelectionListener c ,
                                            IltSelectionListener o) {
    if(c instanceof IltSelectionEventMulticaster) {
      IltSelectionEventMulticaster m = (IltSelectionEventMulticaster) c;
      IltSelectionListener a = remove(m.first , o);
      IltSelectionListener b = remove(m.second, o);
      // Example: removing B from ((A, B), C) turns the inner node into A, so the result is a new
      // node (A, C).
      if(a != m.first || b != m.second) {
        return add(a , b);
      }
    } else if (c == o) {
      return null;
    }
    return c;
  }

  private IltSelectionListener first;
  private IltSelectionListener second;
}
