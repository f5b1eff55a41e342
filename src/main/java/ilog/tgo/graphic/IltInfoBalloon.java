package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.model.IltObject;

/**
 * The outer shape of an information window: a balloon in the colors of the
 * information windows.
 */
public class IltInfoBalloon extends IltAlarmBalloon
{
    public IltInfoBalloon(IlpAttribute attribute, IltGraphicElementName name, int orientation)
    {
        super(attribute, name, orientation);
    }

    /**
     * Returns the tip of the pointer, as pointerHotSpot does.
     */
    public IlpPoint case_()
    {
        return pointerHotSpot();
    }

    public void initPaletteResources()
    {
        IltCompositeGraphic root = getRoot();
        _color = getColor(root, IltObject.InfoWindowColor);
        _borderColor = getColor(root, IltObject.InfoWindowBorderColor);
    }

    public void dropResources()
    {
        IltCompositeGraphic root = getRoot();
        dropColor(root, IltObject.InfoWindowColor);
        dropColor(root, IltObject.InfoWindowBorderColor);
    }
}
