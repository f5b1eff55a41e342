/*
 * Abstract drawer for BTS antenna bases. Subclasses supply getRect, which
 * IltBTSAntennaBase.initRect calls with the root composite graphic and an origin point to get the
 * element's bounds. isExtraBorderOutside is overridden here to answer true, and static blocks
 * trace the start and end of class initialization.
 */
package ilog.tgo.graphic;

import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

public abstract class IltBTSAntennaDrawer extends IltDrawer
{
  public abstract IlvRect getRect(IltCompositeGraphic compositeGraphic, IlvPoint origin);

  protected boolean isExtraBorderOutside()
  {
    return true;
  }

  static Class cachedClass;

  static  {
    Trace.BeginInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBTSAntennaDrawer")));
  }

  static  {
    Trace.EndInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBTSAntennaDrawer")));
  }

  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
