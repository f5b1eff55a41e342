// Stand-in for the graphics framework's transformer listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the transformer changes of a view.
 */
public interface TransformerListener extends EventListener {
    /** Called after the transformer changed. */
    void transformerChanged(TransformerChangedEvent event);
}
