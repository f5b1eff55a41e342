package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpHotSpot;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

/**
 * The <I>IltAlarmMarkerDecoration</I> decoration centers the given
 * decorations inside an <I>IltAlarmMarker</I> (a balloon-shaped alarm
 * decoration) whose orientation is given at creation.
 * 
 * @see IltAlarmMarker
 */
public class IltAlarmMarkerDecoration
    extends IltCentered
    implements IlpHotSpot {

    /**
     * The outer element is always an IltAlarmMarker named AlarmBalloon. DefaultXMargin and
     * DefaultYMargin are read here, so changing them affects only decorations created afterwards.
     */
    public IltAlarmMarkerDecoration(IlpAttribute attribute,
                             IltcGraphicChild decorations, int orientation) {
	super(attribute,
              new IltAlarmMarker(attribute,
                                 IltGraphicElementName.AlarmBalloon,
                                 orientation),
              decorations,
              DefaultXMargin, DefaultYMargin);
    }

    /**
     * Implements IlpHotSpot. Returns the hot spot location given by the
     * balloon marker.
     */
    public IlpPoint getHotSpot() {
	// The constructor passes an IltAlarmMarker as the outer element, which this cast relies on.
	return ((IltAlarmMarker)getOuter()).else_();
    }

    /**
     * The default horizontal margin inside the balloon.
     */
    public static int DefaultXMargin = 8;

    /**
     * The default vertical margin inside the balloon.
     */
    public static int DefaultYMargin = 7;
}
