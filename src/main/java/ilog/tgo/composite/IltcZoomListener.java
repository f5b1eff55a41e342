/*
 * Callback that is told when a zoom changes and receives the event carrying the new transformer.
 */
package ilog.tgo.composite;

public interface IltcZoomListener
{

   public abstract void zoomChanged(IltcZoomEvent event);
}
