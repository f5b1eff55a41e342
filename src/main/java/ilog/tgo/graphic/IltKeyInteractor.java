package ilog.tgo.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;

import java.awt.event.KeyEvent;

/**
 * Interface for objects that process keyboard events.
 */
public interface IltKeyInteractor
{
	/**
	 * Gets the graphic the event targets and its interactor context.
	 */
	public boolean processKeyEvent(IlvGraphic source, KeyEvent event, IlvObjectInteractorContext context);
}
