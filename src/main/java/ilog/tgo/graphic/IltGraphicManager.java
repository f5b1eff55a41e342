package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.views.IlvTransformer;

/**
 * A JViews Corba class responsible for managing the graphics in a
 * particular graphical view.
 */


public interface IltGraphicManager {

/**
 * Starts delaying the updates.
 * A graphic manager can delay graphic state update until it
 * receives a request to flush the updates. At that time, each
 * graphic must be redrawn. Calling {@link startDelayingUpdates}
 * enables to delay updates.
 * @see endDelayingUpdates
 */
    public void startDelayingUpdates ();

/**
 * Stops delaying the updates and performs the updates that have been delayed.
 * A graphic manager can delay graphic state update until it
 * receives a request to flush the updates. At that time, each
 * graphic must be redrawn. Calling {@link startDelayingUpdates}
 * enables to delay updates and this method enables to stop delaying the updates.
 * @see startDelayingUpdates
 */
    public void endDelayingUpdates ();
/**
 * Returns the transformer used to get a graphic with a size independent from zooming.
 */
    IlvTransformer getZoomTransformer();
/**
 * Creates a graphic for an object not attached to a graphic using the
 * default graphic size.
 * @param object The object for which to create the graphic.
 */
    public IltGraphic createGraphic(IltObject object);

/**
 * Adds the specified graphic to the view.
 */
    public void addGraphic (IltGraphic graphic);

/**
 * Removes the specified graphic from the view.
 */
    public void removeGraphic (IltGraphic graphic);

/**
 * Calls the <code>computeGraphic</code> method on the specified object if this graphic manager manages the object. */
    public void computeGraphic(IltObject object, Object data);
}
