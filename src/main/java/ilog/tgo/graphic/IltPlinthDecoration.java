/*
 * Centers a child over a plinth rectangle named Plinth, using margins taken from the static
 * defaults.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

// A decoration centering a child with a plinth rectangle
public class IltPlinthDecoration extends IltCentered {

    public static int DefaultXMargin = 4;
    public static int DefaultYMargin = 1;
    
    public IltPlinthDecoration(IlpAttribute attribute, IltcGraphicChild child) {
        // The margins are read at construction, so changing DefaultXMargin or DefaultYMargin
        // affects only decorations built afterwards.
        super(attribute, 
              new IltPlinthRectangle(attribute, IltGraphicElementName.Plinth), 
              child,
              DefaultXMargin,
              DefaultYMargin);
    }

} // IltPlinthDecoration
