package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;

/**
 * The outer shape of an alarm marker: a balloon pointing at the object
 * that holds the alarm decorations.
 */
public class IltAlarmMarker extends IltAlarmBalloon
{
    public IltAlarmMarker(IlpAttribute attribute, IltGraphicElementName name, int orientation)
    {
        super(attribute, name, orientation);
    }

    /**
     * Returns the tip of the pointer, as pointerHotSpot does.
     */
    public IlpPoint else_()
    {
        return pointerHotSpot();
    }
}
