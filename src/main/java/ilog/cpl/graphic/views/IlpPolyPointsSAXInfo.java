/*
 * Writes the points of an IlpPolyPoints as SAX events and reads them back. output emits one
 * "point" element per point, each with "x" and "y" float children. The nested handler rebuilds a
 * list of points from those same elements, and each subclass turns that list into its final value
 * in getAttributeValue.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;
import ilog.views.IlvPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public abstract class IlpPolyPointsSAXInfo 
	implements IlpSAXSerializable {
	
    public abstract IlpSAXAttributeValueHandler getSAXHandler();

    /** outputs the points of the IlpPolyPoints as SAX events */
    public void output(Object object, IlpTypeConverter conv, 
		       ContentHandler handler) 
	throws org.xml.sax.SAXException {
	IlpPolyPoints points = (IlpPolyPoints) object;
	for (int i = 0; i < points.getNumberOfPoints(); i++) {
	    // IlvPoint can be assigned to Point2D.Float here because it extends it, so the public x
	    // and y fields are read directly.
	    Point2D.Float pt = points.getPoint(i);
	    handler.startElement("", "point", "point", IlpSAXSerializable.EMPTY_ATTRS);
	    IlpSAXSupport.OutputFloat("x", pt.x, handler);
	    IlpSAXSupport.OutputFloat("y", pt.y, handler);
	    handler.endElement("", "point", "point");	    
	}
    }

    /** SAX Handler collecting the points of an IlpPolyPoints;
     * subclasses build the value from the collected points
     */
    public static abstract class IlpSAXPolyPointsHandler extends IlpSAXAttributeValueHandler{
	protected float x,y;
	protected List points;

	public IlpSAXPolyPointsHandler() {
	    super();
	    points = new ArrayList();
	}

	public void startElement(String ns, String n, String raw, 
				 Attributes attrs) 
	    throws SAXException {
	    // Clearing the list when finalTag starts keeps points from a previously parsed value out
	    // of the new one.
	    if (n.equals(finalTag)) {
		points.clear();
	    }
	    if (n.equals("point")) {
		// Resetting both coordinates makes a point with no "x" or "y" child get 0 instead of the
		// previous point's value.
		this.x = this.y = 0;
	    }
	    super.startElement(ns, n, raw, attrs);
	}
	
	public void endElement(String ns, String n, String raw) 
	    throws SAXException {
	    if (n.equals("x")) {
		this.x = Float.parseFloat(getContent());
	    }
	    else if (n.equals("y")) {
		this.y = Float.parseFloat(getContent());
	    }
	    else if (n.equals("point")) {
		// Points are appended in document order, so the order written by output is kept.
		points.add(new IlvPoint(x, y));
	    }
	    super.endElement(ns, n, raw);
	}
	    
	protected abstract Object getAttributeValue();	
    }
    
}
