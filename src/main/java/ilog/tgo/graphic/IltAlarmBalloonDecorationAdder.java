/*
 * Adds an alarm balloon decoration whose content is a stacker filled with the decorations found at
 * this adder's positions. The balloon orientation is either a fixed number or computed per host by
 * a getter; setting one form clears the other. The shared factory creates the stacker and balloon,
 * then moves matching decorations from the container into the stacker.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;

import java.util.Enumeration;

public class IltAlarmBalloonDecorationAdder extends IltStackerDecorationAdder
{
    /**
     * Fixed orientation, used only while orientationGetter is null.
     */
    private int orientation;
    private IltIntegerValueGetter orientationGetter;

    public IltAlarmBalloonDecorationAdder(IlpAttribute attribute,
                                          IltGraphicElementName elementName,
                                          IltDecorationPosition position,
                                          int orientation) {
        super(attribute, elementName, position, DefaultAlarmBalloonDecorationFactory);
        this.orientation = orientation;
        this.orientationGetter = null;
    }

    public IltAlarmBalloonDecorationAdder(IlpAttribute attribute,
                                          IltGraphicElementName elementName,
                                          IltDecorationPosition position,
                                          IltIntegerValueGetter orientationGetter) {
        super(attribute, elementName, position, DefaultAlarmBalloonDecorationFactory);
        // With a getter the fixed value is reset to 8, and the getter's result is used instead.
        this.orientation = 8;
        this.orientationGetter = orientationGetter;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        orientationGetter = null;
    }

    public void setOrientation(IltIntegerValueGetter orientationGetter) {
        this.orientation = 8;
        this.orientationGetter = orientationGetter;
    }

    /**
     * The getter, when set, is asked with the host's model object and the host; otherwise the
     * fixed orientation is returned.
     */
    public int getOrientation(IltGraphic host) {
        if (orientationGetter != null) {
            IltObject object = IltObject.FromGraphic(host);
            return orientationGetter.get(object, host);
        } else {
            return orientation;
        }
    }

    /**
     * Factory shared by all these adders; it expects source to be the adder itself and casts it
     * accordingly.
     */
    public static IltDecorationFactory DefaultAlarmBalloonDecorationFactory = new IltDecorationFactory() {
        public IltcGraphicChild create(
                IltGraphic host,
                IltGraphicElementName elementName,
                Object source) {
            IltAlarmBalloonDecorationAdder adder = (IltAlarmBalloonDecorationAdder) source;
            IltDecorationContainer container = adder.getContainer();
            // Without an explicit container, decorations are gathered from the host composite's
            // attacher.
            if (container == null) {
                container = host.getCompositeGraphic().getAttacher();
            }
            IlpAttribute attribute = adder.getAttribute();

            IltStacker stacker = new IltStacker(attribute,
                                                adder.getContentsOrientation(host),
                                                adder.getContentsAlignment(host));
            IltAlarmBalloonDecoration result = new IltAlarmBalloonDecoration(attribute, stacker,
                                                                             adder.getOrientation(host));
            // Moves the container's decorations into the stacker after the balloon exists, so they
            // end up inside the balloon instead of at their old positions.
            adder.addInnerDecorations(container, stacker);
            return result;
        }
    };

    /**
     * Does nothing if either argument is null.
     */
    public void addInnerDecorations(IltDecorationContainer container,
                                    IltGraphicElementAggregate composite) {
        if (container == null || composite == null) {
            return;
        }
        int nbPositions = _positions.size();
        for (int posIdx = 0; posIdx < nbPositions; ++posIdx) {
            IltDecorationPosition position = (IltDecorationPosition) _positions
                    .elementAt(posIdx);
            // Every decoration at the position is added as a child, then all are removed from the
            // container only after the enumeration has been fully read.
            for (Enumeration e = container.getDecorationsAt(position); e
                    .hasMoreElements();) {
                composite.addChild((IltcGraphicChild) e.nextElement());
            }
            container.removeDecorations(position);
        }
    }
}
