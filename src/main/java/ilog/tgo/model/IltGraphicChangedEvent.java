/*
 * Carries the changed object, its graphic manager and the affected graphic to graphic-change
 * listeners, with the object also serving as the event source.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;

import java.util.EventObject;

/**
 * An event sent to objects that are interested in graphic changes.
 *
 * @see IltGraphicChangedListener
 */
public class IltGraphicChangedEvent
	extends EventObject {

	private IltObject object;
	private IltGraphicManager manager;
	private IltGraphic graphic;

	/**
	 * A null object makes the EventObject constructor throw IllegalArgumentException.
	 */
	public IltGraphicChangedEvent(IltObject object, IltGraphicManager manager, IltGraphic graphic) {
		super(object);
		this.object = object;
		this.manager = manager;
		this.graphic = graphic;
	}

	public IltObject getObject() {
		return object;
	}

	public IltGraphicManager getManager() {
		return manager;
	}

	public IltGraphic getGraphic() {
		return graphic;
	}

}
