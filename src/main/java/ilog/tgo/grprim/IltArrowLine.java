/*
 * Arrow-shaped Shape from start to end, whose outline comes from IltArrowLineIterator as a shaft
 * plus a triangular head at end. Every hit test and bounds query goes to an Area built from that
 * outline on the first such query and kept afterwards, so later changes to the point objects
 * passed in do not reach those answers. getPathIterator builds a fresh iterator from the current
 * points on each call and ignores flatness, because the outline has only straight segments.
 */
package ilog.tgo.grprim;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class IltArrowLine implements Shape
{
    private Point2D start;
    private Point2D end;
    private Area area;

    public IltArrowLine(Point2D p1, Point2D p2)
    {
    	start = p1;
    	end   = p2;
    }

    public IltArrowLine(double x1, double y1, double x2, double y2)
    {
    	this(new Point2D.Double(x1,y1), new Point2D.Double(x2,y2));
    }
    
    private Area area()
    {
    	if (area == null) {
    		area = new Area(this);
    	}
    	return area;
    }
    
    public Rectangle getBounds()
    {
    	return area().getBounds();
    }

    public Rectangle2D getBounds2D()
    {
    	return area().getBounds2D();
    }

    public boolean contains(double x, double y)
    {
    	return area().contains(x,y);
    }

    public boolean contains(Point2D point)
    {
    	return area().contains(point);
    }

    public boolean intersects(double x, double y, double w, double h)
    {
    	return area().intersects(x,y,w,h);
    }

    public boolean intersects(Rectangle2D r)
    {
	return area().intersects(r);
    }

    public boolean contains(double x, double y, double w, double h)
    {
	return area().contains(x,y,w,h);
    }

    public boolean contains(Rectangle2D r)
    {
	return area().contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at)
    {
    	return new IltArrowLineIterator(start, end, at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness)
    {
    	return new IltArrowLineIterator(start, end, at);
    }
}
