/*
 * Drains the given enumeration into a stack when constructed, then hands its elements back last
 * first, so later changes to the source are not seen; once the stack is empty, nextElement throws
 * NoSuchElementException.
 */
package ilog.tgo.util;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Stack;

public class ReverseEnumerator
  implements Enumeration
{

  private final Stack stack;

  public ReverseEnumerator(Enumeration enumeration) {
    stack = new Stack();
    while (enumeration.hasMoreElements())
      stack.push(enumeration.nextElement());
  }

  public boolean hasMoreElements() {
    return !stack.empty();
  }

  public Object nextElement() {
    try {
      return stack.pop();
    } catch (EmptyStackException e) {
      throw new NoSuchElementException("ReverseEnumerator");
    }
  }
}
