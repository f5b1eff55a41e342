package ilog.tgo.model;

import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.util.Trace;

/**
 * IltLogicalAttacher is the IltAttacher used for logical objects.
 * Its attachImpl operation does nothing.
 */
public class IltLogicalAttacher extends IltAttacher
{
  static
  {
    Trace.BeginInit(IltLogicalAttacher.class);
    Trace.EndInit(IltLogicalAttacher.class);
  }

  public IltLogicalAttacher(IltCompositeGraphic graphic)
  {
    super(graphic);
  }

  /**
   * Left empty on purpose, so attaching a logical object does no work.
   */
  public void attachImpl()
  {
  }
}
