/*
 * Passes positions between model and view unchanged for the five supported position types. Any
 * other type, including null, fails with IllegalArgumentException.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionConverter;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.graphic.views.IlpShelfItemPosition;

public class IlpDefaultPositionConverter
    implements IlpPositionConverter
{

    public IlpDefaultPositionConverter()
    {
    }

    /**
     * Returns the instance it was given, so the view location and the model position are the same
     * object.
     */
    public IlpPosition getViewLocation(IlpPosition pos)
    {
        if(pos instanceof IlpPoint ||
           pos instanceof IlpRect || 
           pos instanceof IlpPolyline ||
           pos instanceof IlpPolygon ||
           pos instanceof IlpShelfItemPosition){
            return pos;
        }else{
            throw new IllegalArgumentException("position is not of supported type for IlpDefaultPositionConverter");
        }
    }

    /**
     * Accepts the same types as getViewLocation, so converting in either direction hands back the
     * argument itself.
     */
    public IlpPosition getModelPosition(IlpPosition pos)
    {
        if(pos instanceof IlpPoint ||
           pos instanceof IlpRect || 
           pos instanceof IlpPolyline ||
           pos instanceof IlpPolygon ||
           pos instanceof IlpShelfItemPosition){
            return pos;
        }else{
            throw new IllegalArgumentException("position is not of supported type for IlpDefaultPositionConverter");
        }
    }

}
