/*
 * Gives polygons a handler that turns the collected points into an IlpPolygon.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.views.IlvPoint;

public class IlpPolygonSAXInfo extends IlpPolyPointsSAXInfo {
    public IlpSAXAttributeValueHandler getSAXHandler() {
	return new IlpSAXPolygonHandler();
    }
    
    public static class IlpSAXPolygonHandler extends IlpSAXPolyPointsHandler {
	
	protected Object getAttributeValue(){
	    IlvPoint[] pts = new IlvPoint[points.size()];
	    // points.toArray() returns an Object[], so the elements are copied into a typed IlvPoint
	    // array.
	    System.arraycopy(points.toArray(), 0, pts, 0, points.size());
	    return new IlpPolygon(pts);
	}	
    }
}
