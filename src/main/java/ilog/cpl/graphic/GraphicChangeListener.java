/*
 * Callbacks for the start and end of a graphic change, each reached through the matching
 * GraphicChangeEvent.Type.
 */
package ilog.cpl.graphic;

import java.util.EventListener;

public interface GraphicChangeListener extends EventListener {
	void startChangingGraphic(GraphicChangeEvent e);
	void endChangingGraphic(GraphicChangeEvent e);
}
