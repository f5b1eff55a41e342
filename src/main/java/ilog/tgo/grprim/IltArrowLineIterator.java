/*
 * Walks an arrow outline as six segments: a move to start, a line to a point halfWidth short of
 * end, a move to end, lines to the two corners of the head's base, and a close back to end. The
 * constructor computes a unit direction with y flipped so that it grows upward, and from it the
 * head base and a perpendicular offset. currentSegment picks the point by index and maps it
 * through the transform when one was given. The usual isDone, currentSegment, next order applies,
 * and currentSegment throws after next has run six times.
 */
package ilog.tgo.grprim;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.NoSuchElementException;

public class IltArrowLineIterator implements PathIterator
{
    private Point2D start;
    private Point2D end;
    private AffineTransform transform;
    private int index;
    private double baseX, baseY;
    private double offsetX, offsetY;
    private int halfWidth;
    private double dirX, dirY;

    public IltArrowLineIterator(Point2D p1, Point2D p2, AffineTransform at)
    {
    	start     = p1;
    	end       = p2;
    	transform = at;
	    double dx = end.getX() - start.getX();
	    // dy is start minus end, the reverse of dx, so dirY is positive when the arrow points up
	    // on screen; this is why the y formulas below add multiples of dirY.
	    double dy = start.getY() - end.getY();
	    // When start and end coincide, length is 0 and the divisions give NaN direction
	    // components.
	    double length = Math.sqrt(dx * dx + dy * dy);
	    dirX = dx / length;
	    dirY = dy / length;
	    // The head is 4 units half-wide and 16 long in untransformed coordinates. Example: start
	    // (0,0) and end (20,0) give dirX 1, dirY 0, base (4,0) and offset (0,4), so the shaft ends
	    // at (16,0) and the head corners are (4,-4) and (4,4).
	    int HALF_WIDTH = 4;
	    int LENGTH = 4 * HALF_WIDTH;
	    // (dirY, dirX) scaled by 4 is perpendicular to the direction once the flipped y is taken
	    // into account.
	    offsetX    = HALF_WIDTH * dirY;
	    offsetY    = HALF_WIDTH * dirX;
	    halfWidth  = HALF_WIDTH;
	    baseX      = end.getX() - LENGTH * dirX;
	    baseY      = end.getY() + LENGTH * dirY;
    }

    public int getWindingRule()
    {
	    return PathIterator.WIND_NON_ZERO;
    }

    public boolean isDone()
    {
	    // index starts at 0 and the segments are numbered 0 to 5.
	    return index > 5;
    }

    public void next()
    {
	    index++;
    }

    public int currentSegment(float[] coords)
    {
    	if (isDone()) {
    	    throw new NoSuchElementException("line iterator out of bounds");
    	}
    	int type;
    	if (index == 0) {
    	    coords[0] = (float)start.getX();
    	    coords[1] = (float)start.getY();
    	    type = PathIterator.SEG_MOVETO;
    	} else if (index == 1) {
    	    coords[0] = (float)(end.getX()-halfWidth*dirX);
    	    coords[1] = (float)(end.getY()+halfWidth*dirY);
    	    type = PathIterator.SEG_LINETO;
    	} else if (index == 2) {
    	    coords[0] = (float)end.getX();
    	    coords[1] = (float)end.getY();
    	    type = PathIterator.SEG_MOVETO;
    	} else if (index == 3) {
    	    coords[0] = (float)(baseX-offsetX);
    	    coords[1] = (float)(baseY-offsetY);
    	    type = PathIterator.SEG_LINETO;
    	} else if (index == 4) {
    	    coords[0] = (float)(baseX+offsetX);
    	    coords[1] = (float)(baseY+offsetY);
    	    type = PathIterator.SEG_LINETO;
    	} else {
    	    type      = PathIterator.SEG_CLOSE;
    	}
    	// Only the first point in coords is transformed, which is the only point a MOVETO or
    	// LINETO uses.
    	if (transform != null) {
    	    transform.transform(coords, 0, coords, 0, 1);
    	}
    	return type;
    }

    /**
     * Same segments as the float version, without narrowing to float.
     */
    public int currentSegment(double[] coords)
    {
    	if (isDone()) {
    	    throw new NoSuchElementException("line iterator out of bounds");
    	}
    	int type;
    	if (index == 0) {
    	    coords[0] = start.getX();
    	    coords[1] = start.getY();
    	    type = PathIterator.SEG_MOVETO;
    	} else if (index == 1) {
    	    coords[0] = end.getX()-halfWidth*dirX;
    	    coords[1] = end.getY()+halfWidth*dirY;
    	    type = PathIterator.SEG_LINETO;
    	} else if (index == 2) {
    	    coords[0] = end.getX();
    	    coords[1] = end.getY();
    	    type = PathIterator.SEG_MOVETO;
    	} else if (index == 3) {
    	    coords[0] = baseX-offsetX;
    	    coords[1] = baseY-offsetY;
    	    type = PathIterator.SEG_LINETO;
    	} else if (index == 4) {
    	    coords[0] = baseX+offsetX;
    	    coords[1] = baseY+offsetY;
    	    type = PathIterator.SEG_LINETO;
    	} else {
    	    type = PathIterator.SEG_CLOSE;
    	}
    	if (transform != null) {
    	    transform.transform(coords, 0, coords, 0, 1);
    	}
    	return type;
    }
}
