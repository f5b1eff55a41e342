package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.views.IlvRect;

import java.awt.Polygon;

/**
 * An alarm balloon whose box has the outline given by the polygon factory
 * mapped to its IltAlarmBalloonType.
 */
public class IltPolygonalAlarmBalloon extends IltAlarmBalloon
{
    protected IltAlarmBalloonType _type;

    public IltPolygonalAlarmBalloon(IlpAttribute attribute, IltGraphicElementName name,
                                    int orientation, IltAlarmBalloonType type)
    {
        super(attribute, name, orientation);
        _type = type;
    }

    Polygon body(IlvRect r)
    {
        int x0 = (int)r.x, y0 = (int)r.y;
        return IltAlarmBalloonType.GetAlarmBalloonShapeMapping(_type)
            .create(x0, y0, x0 + (int)r.width - 1, y0 + (int)r.height - 1);
    }
}
