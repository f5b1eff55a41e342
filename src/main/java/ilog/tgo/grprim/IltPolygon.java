/*
 * Extends the integer polygon with point-containment tests and horizontal scanline intersection,
 * both following fillRule: rule 0 tests the parity of the winding number and rule 1 tests it
 * against zero. windingNumber computes a doubled winding number and returns an odd value for
 * contour points; containsInInterior and containsInClosure differ only in how they treat that odd
 * value. horizontalLineIntersection gathers crossing abscissas and on-line edge spans, turns each
 * into intervals by a sorted sweep, and merges the two lists. addPoint clears the cached filling
 * polygon, which getFillingPolygon rebuilds lazily.
 */
package ilog.tgo.grprim;

import ilog.tgo.util.FloatVector;
import ilog.tgo.util.IntVector;
import ilog.tgo.util.Sort;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlIntPolygon;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlSingletonEnumerator;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An integer polygon with a fill rule field.
 */
public class IltPolygon extends IlIntPolygon
{
	/**
	 * Cache for getFillingPolygon when fillRule is not 0; addPoint resets it to null so the next
	 * call rebuilds it.
	 */
	private Polygon	fillingPolygon	= null;

	/**
	 * Constructor.
	 */
	public IltPolygon(int[] xpoints, int[] ypoints, int npoints,
			int fillrule) {
		super(xpoints, ypoints, npoints, fillrule);
	}

	/**
	 * Constructor.
	 */
	public IltPolygon(int[] xpoints, int[] ypoints, int npoints) {
		super(xpoints, ypoints, npoints);
	}

	/**
	 * Returns twice the winding number of the point (x, y), or 1 if the point
	 * lies on the contour. 0 means out of the polygon.
	 */
	private int windingNumber(int x, int y) {
		// Points outside the inclusive bounding box return 0 at once; the right and bottom borders
		// still count because width and height are compared with <=.
		Rectangle bb = getBounds();
		if (x >= bb.x && x <= bb.x + bb.width && y >= bb.y && y <= bb.y + bb.height) {
			int windingNumber = 0;
			// Each pass handles the edge from the previous vertex to vertex i; for i == 0 the
			// previous vertex is the last one, which closes the contour.
			for (int i = 0, x1, y1, xx1, yy1; i < npoints; i++) {
				if (i == 0) {
					x1 = xpoints[npoints - 1];
					y1 = ypoints[npoints - 1];
				} else {
					x1 = xpoints[i - 1];
					y1 = ypoints[i - 1];
				}
				xx1 = xpoints[i];
				yy1 = ypoints[i];
				// position of segment [x1,y1-xx1,yy1] relative to the line y
				if (y1 > y) {
					if (yy1 > y) {
						continue;
					} else if (yy1 == y) {
						if (xx1 == x)
							return 1;
						windingNumber += (xx1 < x) ? +1 : -1;
						continue;
					}
				} else if (y1 >= y) { // hence y1 == y
					if (x1 == x)
						return 1;
					else if (yy1 < y) {
						windingNumber += (x1 < x) ? +1 : -1;
						continue;
					} else if (yy1 > y) {
						windingNumber += (x1 < x) ? -1 : +1;
						continue;
					} else if ((x1 < x && xx1 < x) || (x1 > x && xx1 > x)) {
						continue;
					}
					return 1;
				} else {
					// y1 < y
					if (yy1 < y) {
						continue;
					} else if (yy1 == y) {
						if (xx1 == x)
							return 1;
						windingNumber += (xx1 < x) ? -1 : +1;
						continue;
					}
				}
				// y1 < y < yy1 or yy1 < y < y1
				double d = ((double) (x1 - x) * (yy1 - y)  - (double) (xx1 - x) * (y1 - y));
				if (d == 0)
					return 1;
				windingNumber += (d > 0) ? +2 : -2;
			}
			// Crossings on both sides of the point count, so the sum is four times the winding
			// number; for a square around the point the left and right edges each add +2, giving
			// 4, and 2 is returned. An odd sum would mean an unmatched half-crossing.
			if ((windingNumber & 1) != 0)
				throw new InternalError("error in IltPolygon.windingNumber");
			return windingNumber >> 1;
		}
		return 0;
	}

	/**
	 * Returns true if the point (x, y) is in the interior of the polygon, and
	 * false if it is out or on the contour.
	 */
	public boolean containsInInterior(int x, int y) {
		int wn = windingNumber(x, y);
		// An odd value marks the contour, which is not interior.
		if ((wn & 1) != 0) {
			return false;
		}
		wn >>= 1; // half the winding number
		// Any fillRule other than 0 or 1 falls through to the Error.
		switch (fillRule) {
			case 0:
				return((wn & 1) != 0);
			case 1:
				return(wn != 0);
		}
		throw new Error("invalid fillRule in IltPolygon");
	}

	/**
	 * Returns true if the point (x, y) is in the closure of the
	 * polygon, and false if it is out.
	 */
	public boolean containsInClosure(int x, int y) {
		int wn = windingNumber(x, y);
		// Here a contour point counts as inside.
		if ((wn & 1) != 0) {
			return true;
		}
		wn >>= 1;
		switch (fillRule) {
			case 0:
				return((wn & 1) != 0);
			case 1:
				return(wn != 0);
		}
		throw new Error("invalid fillRule in IltPolygon");
	}

	/**
	 * Returns true if the point (x, y) is in the polygon, and false
	 * if it is out.
	 */
	public boolean contains(int x, int y) {
		// Boundary points are therefore reported as outside.
		return containsInInterior(x, y);
	}

	/**
	 * Returns an enumeration of the horizontal segments included in the polygon
	 * at position ordinate.
	 */
	public Enumeration horizontalLineIntersection(int ordinate) {
		Rectangle bb = getBounds();
		// Ordinates outside the bounding box give an empty enumeration.
		if (ordinate < bb.y || ordinate > bb.y + bb.height)
			return IlEmptyEnumerator.Empty;
		// find a vertex that is not on the ordinate
		int first = 0;
		// Starts from a vertex off the line so that preceding is set before any on-line vertex is
		// reached; if every vertex is on the line, the whole bounding-box width is returned as one
		// interval.
		do {
			if (ypoints[first] != ordinate)
				break;
			if (++first == npoints)
				return new IlSingletonEnumerator(new HorizontalInterval(
						bb.x, bb.x + bb.width));
		} while (true);
		FloatVector leftBounds = new FloatVector();
		FloatVector rightBounds = new FloatVector();
		IntVector horizontalEdgesLeftBounds = new IntVector();
		IntVector horizontalEdgesRightBounds = new IntVector();
		int preceding = 0;
		for (int i = first; i < first + npoints; i++) {
			// Indices wrap so the loop covers all edges starting at first.
			int i1 = (i < npoints) ? i : i - npoints;
			int i2 = (i + 1 < npoints) ? i + 1 : i + 1 - npoints;
			int x1 = xpoints[i1];
			int y1 = ypoints[i1];
			int x2 = xpoints[i2];
			int y2 = ypoints[i2];
			float x;
			// Edges crossing downward give left bounds and edges crossing upward give right
			// bounds; an edge ending on the line only records its arrival direction in preceding.
			if (y1 > ordinate) {
				if (y2 <= ordinate) {
					if (y2 == ordinate)
						preceding = -1; // arriving from above
					else {
						// Line through both endpoints evaluated at ordinate; for (0,10)-(10,0) at
						// ordinate 5 it gives (0 - 100 + 50) / -10 = 5.
						x = (x1 * (float) y2 - x2 * (float) y1 + ordinate
								* (float) (x2 - x1))
								/ (float) (y2 - y1);
						leftBounds.addElement(x);
					}
				}
			} else if (y1 < ordinate) {
				if (y2 >= ordinate) {
					if (y2 == ordinate)
						preceding = +1; // arriving from below
					else {
						x = (x1 * (float) y2 - x2 * (float) y1 + ordinate
								* (float) (x2 - x1))
								/ (float) (y2 - y1);
						rightBounds.addElement(x);
					}
				}
			} else { // y1 == ordinate
				// Leaving upward after arriving from below is a real crossing and adds a right
				// bound; otherwise the vertex is a touch. Either way it adds the one-pixel span
				// [x1, x1+1). preceding persists along runs of horizontal edges.
				if (y2 > ordinate) {
					if (preceding > 0)
						rightBounds.addElement(x1);
					horizontalEdgesLeftBounds.addElement(x1);
					horizontalEdgesRightBounds.addElement(x1 + 1);
				} else if (y2 < ordinate) {
					if (preceding < 0)
						leftBounds.addElement(x1);
					horizontalEdgesLeftBounds.addElement(x1);
					horizontalEdgesRightBounds.addElement(x1 + 1);
				} else {
					// Horizontal edges on the line are stored as half-open spans from the smaller
					// x to the larger x plus 1.
					if (x1 <= x2) {
						horizontalEdgesLeftBounds.addElement(x1);
						horizontalEdgesRightBounds.addElement(x2 + 1);
					} else {
						horizontalEdgesLeftBounds.addElement(x2);
						horizontalEdgesRightBounds.addElement(x1 + 1);
					}
				}
			}
		}
		// Every downward crossing must pair with an upward one, and every span start with an end.
		if (leftBounds.size() != rightBounds.size()
				|| horizontalEdgesLeftBounds.size() != horizontalEdgesRightBounds
						.size())
			throw new InternalError(
					"bug in IltPolygon.horizontalLineIntersection");
		int leftNbr = leftBounds.size();
		int rightNbr = horizontalEdgesLeftBounds.size();
		float[] l1 = new float[leftNbr], r1 = new float[leftNbr];
		int[] l2 = new int[rightNbr], r2 = new int[rightNbr];
		leftBounds.copyInto(l1);
		rightBounds.copyInto(r1);
		horizontalEdgesLeftBounds.copyInto(l2);
		horizontalEdgesRightBounds.copyInto(r2);
		// Each list is sorted on its own; the sweep below merges them in order, and state counts
		// left bounds minus right bounds seen so far.
		Sort.Sort(l1);
		Sort.Sort(r1);
		Sort.Sort(l2);
		Sort.Sort(r2);
		Vector connectedPartIntersection = new Vector();
		{
			int l1i = 0, r1i = 0, state = 0;
			HorizontalInterval interval = null;
			while (l1i != leftNbr || r1i != leftNbr) {
				float num;
				if (l1i == leftNbr) {
					num = r1[r1i++];
					state--;
				} else if (r1i == leftNbr) {
					num = l1[l1i++];
					state++;
				} else if (l1[l1i] <= r1[r1i]) {
					num = l1[l1i++];
					state++;
				} else {
					num = r1[r1i++];
					state--;
				}
				switch (fillRule) {
					case 0: {
						if ((state & 1) != 0) {
							if (interval == null) {
								interval = new HorizontalInterval();
								// Crossing abscissas are rounded inward: crossings at 2.5 and 7.2
								// yield the interval [3, 7].
								interval.x1 = (int) Math.ceil(num);
							}
						} else {
							if (interval != null) {
								interval.x2 = (int) Math.floor(num);
								connectedPartIntersection
										.addElement(interval);
								interval = null;
							}
						}
					}
						break;
					case 1:
						if (state != 0) {
							if (interval == null) {
								interval = new HorizontalInterval();
								interval.x1 = (int) Math.ceil(num);
							}
						} else {
							if (interval != null) {
								interval.x2 = (int) Math.floor(num);
								connectedPartIntersection
										.addElement(interval);
								interval = null;
							}
						}
						break;
					default:
						throw new Error("invalid fillRule in IltPolygon");
				}
			}
		}
		Vector edgesIntersection = new Vector();
		{
			int l2i = 0, r2i = 0, state = 0;
			HorizontalInterval interval = null;
			while (l2i != rightNbr || r2i != rightNbr) {
				int num;
				if (l2i == rightNbr) {
					num = r2[r2i++];
					state--;
				} else if (r2i == rightNbr) {
					num = l2[l2i++];
					state++;
				} else if (l2[l2i] <= r2[r2i]) {
					num = l2[l2i++];
					state++;
				} else {
					num = r2[r2i++];
					state--;
				}
				// Overlapping spans are counted by state; the interval closes at num - 1 to turn
				// the half-open end back into an inclusive one, and empty spans are dropped.
				if (state != 0) {
					if (interval == null) {
						interval = new HorizontalInterval();
						interval.x1 = num;
					}
				} else {
					if (interval != null) {
						interval.x2 = num - 1;
						if (interval.x1 <= interval.x2)
							edgesIntersection.addElement(interval);
						interval = null;
					}
				}
			}
		}
		Vector partialIntersection;
		// Merges two sorted interval lists, fusing overlapping runs by extending maxx2 across both
		// lists until neither next interval starts within it.
		if (edgesIntersection.isEmpty())
			partialIntersection = connectedPartIntersection;
		else if (connectedPartIntersection.isEmpty())
			partialIntersection = edgesIntersection;
		else {
			partialIntersection = new Vector();
			int e1 = connectedPartIntersection.size(), e2 = edgesIntersection
					.size();
			int c1 = 0, c2 = 0;
			do {
				if (c1 == e1) {
					partialIntersection.addElement(edgesIntersection
							.elementAt(c2++));
					continue;
				}
				if (c2 == e2) {
					partialIntersection
							.addElement(connectedPartIntersection
									.elementAt(c1++));
					continue;
				}
				HorizontalInterval I1 = (HorizontalInterval) connectedPartIntersection
						.elementAt(c1);
				HorizontalInterval I2 = (HorizontalInterval) edgesIntersection
						.elementAt(c2);
				if (I1.x2 < I2.x1) {
					partialIntersection.addElement(I1);
					c1++;
					continue;
				}
				if (I2.x2 < I1.x1) {
					partialIntersection.addElement(I2);
					c2++;
					continue;
				}
				HorizontalInterval merge = new HorizontalInterval();
				merge.x1 = Math.min(I1.x1, I2.x1);
				int maxx2 = Math.max(I1.x2, I2.x2);
				if (++c1 < e1)
					I1 = (HorizontalInterval) connectedPartIntersection
							.elementAt(c1);
				else
					I1 = null;
				if (++c2 < e2)
					I2 = (HorizontalInterval) edgesIntersection
							.elementAt(c2);
				else
					I2 = null;
				do {
					if (I1 != null && I1.x1 <= maxx2) {
						maxx2 = Math.max(maxx2, I1.x2);
						if (++c1 < e1)
							I1 = (HorizontalInterval) connectedPartIntersection
									.elementAt(c1);
						else
							I1 = null;
					} else if (I2 != null && I2.x1 <= maxx2) {
						maxx2 = Math.max(maxx2, I2.x2);
						if (++c2 < e2)
							I2 = (HorizontalInterval) edgesIntersection
									.elementAt(c2);
						else
							I2 = null;
					} else {
						merge.x2 = maxx2;
						partialIntersection.addElement(merge);
						break;
					}
				} while (true);
			} while (c1 != e1 || c2 != e2);
		}
		int e = partialIntersection.size();
		if (e > 0) { // merge intervals when it's necessary
			int e1 = 0;
			HorizontalInterval to = (HorizontalInterval) partialIntersection
					.elementAt(e1);
			for (int i = 1; i < e; i++) {
				HorizontalInterval t = (HorizontalInterval) partialIntersection
						.elementAt(i);
				// Intervals that overlap or touch, such as [3,5] and [6,9], become [3,9];
				// survivors are compacted in place and setSize trims the rest.
				if (t.x1 - to.x2 <= 1) { // adjacent or overlapping intervals
					to.x2 = Math.max(to.x2, t.x2);
				} else { // store t in to
					if (++e1 < i)
						partialIntersection.setElementAt(t, e1);
					to = t;
				}
			}
			partialIntersection.setSize(e1 + 1);
		}
		return partialIntersection.elements();
	}

	/**
	 * Adds the point (x, y) to the polygon.
	 */
	public void addPoint(int x, int y) {
		super.addPoint(x, y);
		// Any new point invalidates the cached filling polygon.
		fillingPolygon = null;
	}

	private void updateFillingPolygon() {
	}

	/**
	 * Returns a filling polygon for this polygon.
	 */
	public Polygon getFillingPolygon() {
		// Rule 0 is the parity rule that AWT polygon filling already uses, so the polygon itself
		// serves.
		if (fillRule == 0)
			return this;
		if (fillingPolygon == null)
			updateFillingPolygon();
		return fillingPolygon;
	}

	// Object Serialization
	static final long	serialVersionUID	= 7868588208814708806L;

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes only the version byte 2.
		out.writeByte(2);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		byte version = in.readByte();
		// Version 1 streams also carry fillRule; version 2 carries nothing more, and any other
		// version throws.
		if (version == 1)
			fillRule = in.readInt();
		else if (version != 2)
			throw new IlInvalidSerialVersionException(this, version);
	}
}
