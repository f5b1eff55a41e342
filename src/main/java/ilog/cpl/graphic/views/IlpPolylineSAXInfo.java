/*
 * Builds an IlpPolyline from the points gathered by the inherited SAX handler, by copying them
 * into an array and passing it to the polyline constructor.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.views.IlvPoint;

public class IlpPolylineSAXInfo extends IlpPolyPointsSAXInfo {

    public IlpSAXAttributeValueHandler getSAXHandler() {
	return new IlpSAXPolylineHandler();
    }

    public static class IlpSAXPolylineHandler extends IlpSAXPolyPointsHandler {
	protected Object getAttributeValue() {
	    IlvPoint[] values = new IlvPoint[points.size()];
	    System.arraycopy(points.toArray(), 0, values, 0, points.size());
	    // This constructor also removes redundant points, so runs of collinear points may
	    // collapse.
	    return new IlpPolyline(values);
	}
    }
}
