/*
 * Event that carries the transformer for a new zoom to zoom listeners, together with the source
 * that raised it.
 */
package ilog.tgo.composite;

import ilog.views.IlvTransformer;

import java.util.EventObject;

public class IltcZoomEvent extends EventObject
{

   public IltcZoomEvent(Object source, IlvTransformer zoom)
   {
      super(source);
      this.zoom = zoom;
   }

   public IlvTransformer getZoom()
   {
      return zoom;
   }

   private IlvTransformer zoom;
}
