/*
 * Adds nothing to EventObject beyond a public constructor taking the event source.
 */
package ilog.util;

import java.util.EventObject;

public class IlEventObject extends EventObject
{
  public IlEventObject(Object source)
    {
      super(source);
    }
}
