/*
 * Represents a closed polygon as parallel arrays of vertices and edge segments, of which the first
 * segmentCount entries are in use, and computes geometry on it: point containment from a winding
 * count, a convex-hull membership test, signed area, an area centroid, and offset and thick
 * outlines. The editing methods (insert, move, remove, reverse, transform) rebuild the segments
 * they touch so that each edge keeps ending at the next vertex; setNumberOfSegments followed by
 * one setSegment call per index is the other way to fill both arrays. The array constructor stores
 * the caller's vertex references, builds the closing edges and by default runs
 * removeRedundantPoints, which can rotate and shorten the arrays. As a java.awt Shape the polygon
 * yields a path that visits the vertices in use and then closes. Serialization writes a version
 * byte, and readResolve replaces the read object with an IlpPolygon built from its vertices.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.tgo.grprim.IltPolygon;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A closed polygon in which segments[i] runs from points[i] to points[(i + 1) % segmentCount].
 * segmentCount can be smaller than the array lengths.
 */
public class IltLogicalPolygon extends IltLogicalPolyPoints implements Shape, IlpPosition, Cloneable {
    static final long serialVersionUID = 7485020336020622204L;

    /**
     * Leaves the inherited arrays and count as the superclass initialises them; computeParallel
     * and computeThickLinkShape return such a polygon as their empty result.
     */
    public IltLogicalPolygon() {
    }

    /**
     * Leaves every slot of both arrays null, so the caller must then call setSegment for each
     * index before the polygon is usable.
     */
    public void setNumberOfSegments(int segmentCount) {
        int verticesAroundPolygon = segmentCount;

        // With an unchanged count the existing arrays are reused and only cleared, which avoids
        // reallocating when a polygon is refilled with the same number of edges.
        if (verticesAroundPolygon == this.segmentCount) {
            int i;
            for(i = 0; i < verticesAroundPolygon; ++i) {
                this.segments[i] = null;
            }

            for(i = 0; i < verticesAroundPolygon; ++i) {
                this.points[i] = null;
            }
        } else {
            // A different count gets fresh arrays whose length exactly matches it.
            this.segments = new IltLineSegment[verticesAroundPolygon];
            this.points = new IlvPoint[verticesAroundPolygon];
            this.segmentCount = verticesAroundPolygon;
        }

    }

    /**
     * Stores segment segmentIndex and its two end vertices, checking that it joins any
     * neighbouring segment that is already set.
     */
    public void setSegment(int segmentIndex, IlvPoint segmentFrom, IlvPoint segmentTo) {
        this.segments[segmentIndex] = new IltLineSegment(segmentFrom, segmentTo);
        // Neighbours wrap around the ring: with segmentCount 3, index 2 has previous 1 and next 0,
        // and index 0 has previous 2.
        int previousIndex = segmentIndex == 0 ? this.segmentCount - 1 : segmentIndex - 1;
        int nextIndex = segmentIndex == this.segmentCount - 1 ? 0 : segmentIndex + 1;
        // Joins are compared with != on the IlvPoint objects, so adjacent segments must share the
        // very same point instance; an equal but distinct point fails the check.
        if (this.segments[previousIndex] != null && segmentFrom != this.segments[previousIndex].getTo()) {
            throw new Error("starting point of new segment not the same as last point");
        } else if (this.segments[nextIndex] != null && segmentTo != this.segments[nextIndex].getFrom()) {
            throw new Error("end point of new segment not the same as next point");
        } else {
            // Writing both ends keeps points[i] equal to the start of segment i, whichever order
            // the segments are set in.
            this.points[segmentIndex] = segmentFrom;
            this.points[nextIndex] = segmentTo;
        }
    }

    /**
     * Builds the copy from the vertices in use with redundant-point removal switched off, so the
     * copy has the same vertex count; the new polygon refers to the same IlvPoint objects.
     */
    public Object clone() {
        return new IltLogicalPolygon(vertices(), false);
    }

    /**
     * The vertices in use: removing redundant points leaves the array longer than the count.
     */
    private IlvPoint[] vertices() {
        IlvPoint[] vertices = new IlvPoint[this.segmentCount];
        System.arraycopy(this.points, 0, vertices, 0, this.segmentCount);
        return vertices;
    }

    /**
     * Builds segment i from vertices[i] to the following vertex, then stores the caller's array
     * elements themselves as the polygon's points.
     */
    public IltLogicalPolygon(IlvPoint[] vertices, boolean removeRedundant) {
        int n = vertices.length;
        // Allocates (or clears) both arrays to exactly n slots before they are filled below.
        this.setNumberOfSegments(n);

        for(int i = 0; i < n; ++i) {
            int iNext = i == n - 1 ? 0 : i + 1;
            // The last vertex connects back to vertices[0], closing the ring; with n = 3 the
            // segments are 0→1, 1→2 and 2→0.
            this.segments[i] = new IltLineSegment(vertices[i], vertices[iNext]);
        }

        // Only references are copied, so later changes to a caller's IlvPoint objects show in this
        // polygon.
        System.arraycopy(vertices, 0, this.points, 0, n);
        // removeRedundantPoints may reorder and shrink both arrays, so vertices[0] is not
        // necessarily points[0] afterwards.
        if (removeRedundant) {
            this.removeRedundantPoints();
        }

    }

    /**
     * The single-argument form always removes redundant points.
     */
    public IltLogicalPolygon(IlvPoint[] vertices) {
        this(vertices, true);
    }

    /**
     * Passes false so the IlpPolygon receives the vertices as they are, without a second
     * redundancy pass.
     */
    public IlpPolygon upgrade() {
        return new IlpPolygon(vertices(), false);
    }

    /**
     * In a closed polygon each vertex starts exactly one segment, so the vertex count equals
     * segmentCount.
     */
    public int getNumberOfPoints() {
        return this.segmentCount;
    }

    /**
     * Only a version byte is written for this class; segments and segmentCount are rebuilt from
     * points when reading.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        byte version = 1;
        stream.writeByte(version);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        byte version = stream.readByte();
        // Version 1 is the only accepted format; any other byte raises
        // IlInvalidSerialVersionException.
        switch(version) {
            case 1:
                if (this.points == null) {
                    this.segmentCount = 0;
                } else {
                    // The count is taken from the full length of points, so every vertex present
                    // after reading is treated as in use.
                    int n = this.points.length;
                    this.segmentCount = n;
                    // An empty points array sets the count to 0 and leaves segments as it was.
                    if (n > 0) {
                        this.segments = new IltLineSegment[n];

                        for(int i = 0; i < n; ++i) {
                            int j = i == n - 1 ? 0 : i + 1;
                            this.segments[i] = new IltLineSegment(this.points[i], this.points[j]);
                        }
                    }
                }
                break;
            default:
                throw new IlInvalidSerialVersionException(this, version);
        }

    }

    /**
     * Java serialization hands callers the object returned here, so a deserialized
     * IltLogicalPolygon arrives as an IlpPolygon.
     */
    private Object readResolve() throws ObjectStreamException {
        return this.upgrade();
    }

    // Returns twice the winding number of the point, or 1 if the point lies on the boundary.
    private int windingNumber(double px, double py) {
        // A point outside the bounding rectangle cannot be enclosed, so it returns 0 without
        // visiting any edge.
        IlvRect bounds = (IlvRect)this.getBounds2D();
        if (!(px < (double)bounds.x) && !(px > (double)(bounds.x + bounds.width)) && !(py < (double)bounds.y) && !(py > (double)(bounds.y + bounds.height))) {
            // crossings counts each edge crossing the horizontal line y = py as ±2 and each edge
            // that only touches that line at a vertex as ±1, so the half counts of two edges
            // meeting on the line add up to one full crossing.
            int crossings = 0;

            for(int i = 0; i < this.segmentCount; ++i) {
                int prev = i == 0 ? this.segmentCount - 1 : i - 1;
                float prevX = this.points[prev].x;
                float prevY = this.points[prev].y;
                float curX = this.points[i].x;
                float curY = this.points[i].y;
                // Edge starts above the line: skipped if it stays above, counted as a half
                // crossing if it ends on the line, and otherwise falls through to the
                // cross-product test.
                if (prevY > py) {
                    if (curY > py) {
                        continue;
                    }

                    // An end vertex exactly on the point means the point is on the boundary.
                    if (curY == py) {
                        if (curX == px) {
                            return 1;
                        }

                        crossings += curX < px ? 1 : -1;
                        continue;
                    }
                } else if (!(prevY < py)) {
                    if (prevX == px) {
                        return 1;
                    }

                    if (curY < py) {
                        crossings += prevX < px ? 1 : -1;
                        continue;
                    }

                    if (curY > py) {
                        crossings += prevX < px ? -1 : 1;
                        continue;
                    }

                    // Edge lying along the line: if px is not strictly left or strictly right of
                    // both ends, the point sits on the edge and counts as boundary.
                    if ((!(prevX < px) || !(curX < px)) && (!(prevX > px) || !(curX > px))) {
                        return 1;
                    }
                    continue;
                } else if (curY < py) {
                    continue;
                } else if (curY == py) {
                    if (curX == px) {
                        return 1;
                    }

                    crossings += curX < px ? -1 : 1;
                    continue;
                }

                // The edge crosses the line strictly; the sign of this cross product tells on
                // which side of the point and in which direction. Zero means the point lies on the
                // edge.
                double cross = (prevX - px) * (curY - py) - (curX - px) * (prevY - py);
                if (cross == 0.0) {
                    return 1;
                }

                crossings += cross > 0.0 ? 2 : -2;
            }

            // Half crossings always come in pairs around a closed ring, so an odd total can only
            // arise from an inconsistent vertex state.
            if ((crossings & 1) != 0) {
                throw new InternalError("error in IltLogicalPolygon.windingNumber");
            } else {
                // Square (0,0),(1,0),(1,1),(0,1) with point (0.5,0.5): edge (0,1)→(0,0) gives
                // cross 0.5 and edge (1,0)→(1,1) gives 0.5, so crossings is 4 and the result is 2,
                // twice a winding number of 1.
                return crossings >> 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Uses the even-odd rule on the winding number and excludes boundary points.
     */
    public boolean containsInInterior(double x, double y) {
        int winding = this.windingNumber(x, y);
        // The boundary marker 1 is the only odd result, so boundary points are reported as
        // outside.
        if ((winding & 1) != 0) {
            return false;
        } else {
            // The winding number is the result shifted right once; its low bit gives the even-odd
            // answer, so a winding of 1 (result 2) is inside and a winding of 2 (result 4) is
            // outside.
            return (winding >> 1 & 1) != 0;
        }
    }

    public boolean containsInClosure(double x, double y) {
        int winding = this.windingNumber(x, y);
        // Same even-odd test as containsInInterior, except that the boundary marker 1 counts as
        // inside.
        return (winding & 1) != 0 ? true : (winding >> 1 & 1) != 0;
    }

    /**
     * Shape containment here means the strict interior, so points on an edge are not contained.
     */
    public boolean contains(double x, double y) {
        return this.containsInInterior(x, y);
    }

    public boolean contains(Point2D point) {
        return this.contains(point.getX(), point.getY());
    }

    /**
     * Reports an intersection for every rectangle; no polygon geometry is consulted.
     */
    public boolean intersects(double x, double y, double width, double height) {
        return true;
    }

    public boolean intersects(Rectangle2D rect) {
        return this.intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public boolean contains(double x, double y, double width, double height) {
        // True when all four corners are interior points; the rectangle's edges between the
        // corners are not tested.
        return this.contains(x, y) && this.contains(x + width, y) && this.contains(x, y + height) && this.contains(x + width, y + height);
    }

    public boolean contains(Rectangle2D rect) {
        return this.contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * The iterator reads points live from this polygon, so edits made during iteration show up in
     * later segments.
     */
    public PathIterator getPathIterator(AffineTransform transform) {
        return new PathIterator() {
            // Runs from 0 to segmentCount inclusive: one entry per vertex plus a final close.
            private int index = 0;

            public int currentSegment(double[] coords) {
                if (this.index < IltLogicalPolygon.this.segmentCount) {
                    coords[0] = (double)IltLogicalPolygon.this.points[this.index].x;
                    coords[1] = (double)IltLogicalPolygon.this.points[this.index].y;
                    if (transform != null) {
                        transform.transform(coords, 0, coords, 0, 1);
                    }

                    // 0, 1 and 4 are PathIterator.SEG_MOVETO, SEG_LINETO and SEG_CLOSE: vertex 0
                    // starts the path, each later vertex draws a line to it, and index
                    // segmentCount closes back to the start.
                    return this.index == 0 ? 0 : 1;
                } else {
                    return 4;
                }
            }

            public int currentSegment(float[] coords) {
                if (this.index < IltLogicalPolygon.this.segmentCount) {
                    coords[0] = IltLogicalPolygon.this.points[this.index].x;
                    coords[1] = IltLogicalPolygon.this.points[this.index].y;
                    if (transform != null) {
                        transform.transform(coords, 0, coords, 0, 1);
                    }

                    return this.index == 0 ? 0 : 1;
                } else {
                    return 4;
                }
            }

            public int getWindingRule() {
                // 0 is PathIterator.WIND_EVEN_ODD, which matches the even-odd test in
                // containsInInterior.
                return 0;
            }

            public boolean isDone() {
                // A polygon with 4 vertices therefore yields 5 segments: one move, three lines and
                // one close.
                return this.index > IltLogicalPolygon.this.segmentCount;
            }

            public void next() {
                ++this.index;
            }
        };
    }

    /**
     * The path has only straight edges, so flattening changes nothing and the flatness is ignored.
     */
    public PathIterator getPathIterator(AffineTransform transform, double flatness) {
        return this.getPathIterator(transform);
    }

    // Pseudo-angle of the vector (dx, dy) in [0, 4), one unit per quadrant.
    private static float angle(float dx, float dy) {
        // The value rises with the direction's angle from +x towards +y without any trigonometry:
        // (1,1) gives 0.5, (0,1) gives 1, (-1,1) gives 1.5, (-1,0) gives 2 and (0,-1) gives 3.
        if (dx > 0.0F && dy >= 0.0F) {
            return dy / (dx + dy);
        } else if (dy > 0.0F && dx <= 0.0F) {
            return 1.0F + dx / (dx - dy);
        } else if (dx < 0.0F && dy <= 0.0F) {
            return 2.0F + dy / (dx + dy);
        } else if (dy < 0.0F && dx >= 0.0F) {
            return 3.0F + dx / (dx - dy);
        } else {
            // Only the zero vector reaches here; containsInConvexHull returns before calling with
            // it.
            throw new InternalError("ilog.tgo.IltLogicalPolygon.Angle");
        }
    }

    /**
     * Adding or subtracting 2 turns the direction by half a circle while staying in [0, 4), e.g.
     * 0.5 becomes 2.5 and 3.5 becomes 1.5.
     */
    private static float oppositeAngle(float angle) {
        return (double)angle >= 2.0 ? angle - 2.0F : angle + 2.0F;
    }

    /**
     * Each vertex direction v, seen from the point, contributes the half-circle arc from v to v +
     * 2, and the arcs are merged into one interval; the point is in the hull once the merged arc
     * wraps all the way around. For the unit square and point (0.5,0.5), the arcs from 2.5, 3.5
     * and 0.5 close the circle at the third vertex.
     */
    public boolean containsInConvexHull(IlvPoint point) {
        float px = point.x;
        float py = point.y;
        IltLogicalPolygon.CircularInterval interval = new IltLogicalPolygon.CircularInterval();

        for(int i = 0; i < this.segmentCount; ++i) {
            float dx = this.points[i].x - px;
            float dy = this.points[i].y - py;
            // A vertex at the point itself puts the point in the hull and would also give angle a
            // zero vector.
            if (dx == 0.0F && dy == 0.0F) {
                return true;
            }

            float vertexAngle = angle(dx, dy);
            // add returns true only when the new half-circle completes the circle.
            if (interval.add(vertexAngle, oppositeAngle(vertexAngle))) {
                return true;
            }
        }

        // All vertices stayed within one half-plane through the point, or there were no vertices.
        return false;
    }

    /**
     * Returns the signed shoelace area, which is positive or negative depending on the vertex
     * order.
     */
    public float getArea() {
        if (this.segmentCount <= 2) {
            return 0.0F;
        } else {
            float originX = this.points[0].x;
            float originY = this.points[0].y;
            float sum = 0.0F;

            // Fans triangles from vertex 0; for (0,0),(1,0),(1,1),(0,1) the two triangles
            // contribute 1 each, giving area 1, while the reverse order gives -1.
            for(int i = 2; i < this.segmentCount; ++i) {
                float prevX = this.points[i - 1].x;
                float prevY = this.points[i - 1].y;
                float curX = this.points[i].x;
                float curY = this.points[i].y;
                sum += (prevX - originX) * (curY - originY) - (curX - originX) * (prevY - originY);
            }

            return 0.5F * sum;
        }
    }

    /**
     * Computes the area centroid from the same triangle fan as getArea, measured relative to
     * vertex 0 to limit float rounding.
     */
    public IlvPoint getGravity2() {
        float originX = this.points[0].x;
        float originY = this.points[0].y;
        float sumX = 0.0F;
        float sumY = 0.0F;
        float sumArea = 0.0F;

        for(int i = 2; i < this.segmentCount; ++i) {
            float prevX = this.points[i - 1].x;
            float prevY = this.points[i - 1].y;
            float curX = this.points[i].x;
            float curY = this.points[i].y;
            float dx1 = prevX - originX;
            float dy1 = prevY - originY;
            float dx2 = curX - originX;
            float dy2 = curY - originY;
            // Each fan triangle's centroid is its two offsets summed and divided by 3, weighted by
            // cross, which is twice the triangle's area; the 3 and the factor 2 are applied once
            // in the divisor. For the unit square this gives sums (3,3) over area sum 2, so the
            // point is (0.5,0.5).
            float cross = dx1 * dy2 - dx2 * dy1;
            sumX += (dx1 + dx2) * cross;
            sumY += (dy1 + dy2) * cross;
            sumArea += cross;
        }

        // With a near-zero total area, or fewer than three vertices, the division is meaningless
        // and getGravity1 is used instead.
        if (Math.abs(sumArea) >= 1.0E-10) {
            float divisor = 3.0F * sumArea;
            return new IlvPoint(originX + sumX / divisor, originY + sumY / divisor);
        } else {
            return this.getGravity1();
        }
    }

    /**
     * Prefers the area centroid but falls back to getGravity1 when that centroid lies outside the
     * convex hull, which can happen with crossing edges.
     */
    public IltLogicalPolyPoints.PointAndDirection getMedian() {
        IlvPoint median = this.getGravity2();
        if (!this.containsInConvexHull(median)) {
            median = this.getGravity1();
        }

        return new IltLogicalPolyPoints.PointAndDirection(median, 0, Float.NaN);
    }

    /**
     * Offsets every vertex by distance along the miter between its two edges, so each edge moves
     * parallel to itself.
     */
    public IltLogicalPolygon computeParallel(float distance) {
        // Returns this same instance, not a copy, when there is nothing to offset.
        if (distance == 0.0F) {
            return this;
        } else {
            int count = this.segmentCount;
            IltLineSegment[] segments = new IltLineSegment[count];
            int kept = 0;

            // Zero-length segments are dropped by leaving kept unchanged, so the next segment
            // overwrites the slot.
            for(int i = 0; i < count; ++i) {
                segments[kept] = this.segments[i];
                if (!segments[kept].getFrom().equals(segments[kept].getTo())) {
                    ++kept;
                }
            }

            count = kept;
            // Every segment was zero-length, so the result has no vertices.
            if (kept == 0) {
                return new IltLogicalPolygon();
            } else {
                float[] deltas = new float[2 * count];

                IlvPoint from;
                IlvPoint to;
                for(int i = 0; i < count; ++i) {
                    from = segments[i].getFrom();
                    to = segments[i].getTo();
                    deltas[2 * i] = to.x - from.x;
                    deltas[2 * i + 1] = to.y - from.y;
                }

                float[] directions = new float[2 * count];

                float dx;
                float dy;
                float scale;
                for(int i = 0; i < count; ++i) {
                    dx = deltas[2 * i];
                    dy = deltas[2 * i + 1];
                    // Axis-aligned edges get exact unit directions, avoiding the rounding of the
                    // square root below.
                    if (dx == 0.0F) {
                        directions[2 * i] = 0.0F;
                        directions[2 * i + 1] = dy > 0.0F ? 1.0F : (dy < 0.0F ? -1.0F : 0.0F);
                    } else if (dy == 0.0F) {
                        directions[2 * i] = dx > 0.0F ? 1.0F : (dx < 0.0F ? -1.0F : 0.0F);
                        directions[2 * i + 1] = 0.0F;
                    } else {
                        // Other edges are scaled to unit length; dx and dy cannot both be zero
                        // after the filter above.
                        scale = 1.0F / (float)Math.sqrt((double)(dx * dx + dy * dy));
                        directions[2 * i] = scale * dx;
                        directions[2 * i + 1] = scale * dy;
                    }
                }

                IlvPoint[] points = new IlvPoint[count];
                int pointIndex = 0;

                for(int i = 0; i < count; ++i) {
                    from = segments[i].getFrom();
                    // The incoming edge of vertex 0 is the last kept edge, read from the last pair
                    // in the array.
                    float prevX = directions[i > 0 ? 2 * i - 2 : 2 * count - 2];
                    float prevY = directions[i > 0 ? 2 * i - 1 : 2 * count - 1];
                    float curX = directions[2 * i];
                    float curY = directions[2 * i + 1];
                    float sumX = prevX + curX;
                    float sumY = prevY + curY;
                    // Opposite directions mean a full U-turn where no miter exists, so the vertex
                    // is left in place.
                    if (sumX == 0.0F && sumY == 0.0F) {
                        points[pointIndex++] = from;
                    } else {
                        // For unit vectors u and v, (u + v)/(1 + u·v) has length 1/cos of half the
                        // turn angle, the miter length. A right-angle turn u=(1,0), v=(0,1) gives
                        // factor 1 and a move of distance*(-1,1), exactly distance from both
                        // edges; a straight run u=v=(1,0) gives factor 1/2 and a move of (0,
                        // distance).
                        float factor = 1.0F + prevX * curX + prevY * curY;
                        factor = 1.0F / factor;
                        // (−sumY, sumX) turns the miter vector a quarter turn, so for an edge
                        // running along +x the offset goes towards +y, and a negative distance
                        // offsets the other way.
                        points[pointIndex++] = new IlvPoint(from.x - distance * (factor * sumY), from.y + distance * (factor * sumX));
                    }
                }

                // The single-argument constructor removes vertices that became redundant after
                // offsetting.
                return new IltLogicalPolygon(points);
            }
        }
    }

    /**
     * Offsets the polygon by half the width to both sides with the same miter computation as
     * computeParallel; the left outline equals computeParallel(width / 2) and the right one
     * computeParallel(-width / 2).
     */
    public IltLogicalPolyPoints.TwoPolylines computeThickLinkShape(float width) {
        if (width == 0.0F) {
            // A zero width uses this polygon itself for both outlines.
            return new IltLogicalPolyPoints.TwoPolylines(this, this);
        } else {
            float halfWidth = 0.5F * width;
            int count = this.segmentCount;
            IltLineSegment[] segments = new IltLineSegment[count];
            int kept = 0;

            for(int i = 0; i < count; ++i) {
                segments[kept] = this.segments[i];
                if (!segments[kept].getFrom().equals(segments[kept].getTo())) {
                    ++kept;
                }
            }

            count = kept;
            if (kept == 0) {
                IltLogicalPolygon empty = new IltLogicalPolygon();
                return new IltLogicalPolyPoints.TwoPolylines(empty, empty);
            } else {
                float[] deltas = new float[2 * count];

                IlvPoint from;
                IlvPoint to;
                for(int i = 0; i < count; ++i) {
                    from = segments[i].getFrom();
                    to = segments[i].getTo();
                    deltas[2 * i] = to.x - from.x;
                    deltas[2 * i + 1] = to.y - from.y;
                }

                float[] directions = new float[2 * count];

                float dx;
                float dy;
                float scale;
                int index;
                for(index = 0; index < count; ++index) {
                    dx = deltas[2 * index];
                    dy = deltas[2 * index + 1];
                    if (dx == 0.0F) {
                        directions[2 * index] = 0.0F;
                        directions[2 * index + 1] = dy > 0.0F ? 1.0F : (dy < 0.0F ? -1.0F : 0.0F);
                    } else if (dy == 0.0F) {
                        directions[2 * index] = dx > 0.0F ? 1.0F : (dx < 0.0F ? -1.0F : 0.0F);
                        directions[2 * index + 1] = 0.0F;
                    } else {
                        scale = 1.0F / (float)Math.sqrt((double)(dx * dx + dy * dy));
                        directions[2 * index] = scale * dx;
                        directions[2 * index + 1] = scale * dy;
                    }
                }

                index = 0;
                // Turn direction at each vertex: 1 = left, 2 = right, 0 = straight.
                int[] turns = new int[count];

                float prevX;
                float prevY;
                float curX;
                for(int i = 0; i < count; ++i) {
                    prevX = deltas[i > 0 ? 2 * i - 2 : 2 * count - 2];
                    prevY = deltas[i > 0 ? 2 * i - 1 : 2 * count - 1];
                    curX = deltas[2 * i];
                    float curY = deltas[2 * i + 1];
                    float cross = prevX * curY - prevY * curX;
                    if (cross > 0.0F) {
                        turns[index++] = 1;
                    } else if (cross < 0.0F) {
                        turns[index++] = 2;
                    } else {
                        turns[index++] = 0;
                    }
                }

                IlvPoint[] leftPoints = new IlvPoint[count];
                IlvPoint[] rightPoints = new IlvPoint[count];
                int leftIndex = 0;
                int rightIndex = 0;

                for(int i = 0; i < count; ++i) {
                    IlvPoint origin = segments[i].getFrom();
                    prevX = directions[i > 0 ? 2 * i - 2 : 2 * count - 2];
                    prevY = directions[i > 0 ? 2 * i - 1 : 2 * count - 1];
                    curX = directions[2 * i];
                    float curY = directions[2 * i + 1];
                    float sumX = prevX + curX;
                    float sumY = prevY + curY;
                    float factor;
                    if (sumX == 0.0F && sumY == 0.0F) {
                        leftPoints[leftIndex++] = origin;
                        rightPoints[rightIndex++] = origin;
                    } else {
                        factor = 1.0F + prevX * curX + prevY * curY;
                        factor = 1.0F / factor;
                        float offsetX = factor * sumX;
                        float offsetY = factor * sumY;
                        // Left goes towards the quarter-turned miter and right the opposite way,
                        // each half the width away from the edges.
                        leftPoints[leftIndex++] = new IlvPoint(origin.x - halfWidth * offsetY, origin.y + halfWidth * offsetX);
                        rightPoints[rightIndex++] = new IlvPoint(origin.x + halfWidth * offsetY, origin.y - halfWidth * offsetX);
                    }
                }

                // The right outline is passed first and the left second.
                return new IltLogicalPolyPoints.TwoPolylines(new IltLogicalPolygon(rightPoints), new IltLogicalPolygon(leftPoints));
            }
        }
    }

    /**
     * A null transformer leaves the polygon unchanged.
     */
    public void applyTransform(IlvTransformer transformer) {
        if (transformer != null) {
            int i;
            IlvPoint point;
            for(i = 0; i < this.segmentCount; ++i) {
                // The transformer is applied to a clone, which then takes the stored point's place
                // in the array.
                point = (IlvPoint)this.points[i].clone();
                transformer.apply(point);
                this.points[i] = point;
            }

            // All segments are rebuilt from the moved vertices, the last one closing back to
            // vertex 0.
            for(i = 1; i < this.segmentCount; ++i) {
                this.segments[i - 1] = new IltLineSegment(this.points[i - 1], this.points[i]);
            }

            this.segments[this.segmentCount - 1] = new IltLineSegment(this.points[this.segmentCount - 1], this.points[0]);
        }

    }

    /**
     * Swaps vertices from the middle outwards, reversing their order and so the sign of getArea;
     * with 5 vertices j is 1 then 0, swapping 1↔3 and 0↔4 while 2 stays.
     */
    public void reverse() {
        int i;
        IlvPoint swap;
        for(int j = (this.segmentCount >> 1) - 1; j >= 0; --j) {
            swap = this.points[j];
            this.points[j] = this.points[this.segmentCount - 1 - j];
            this.points[this.segmentCount - 1 - j] = swap;
        }

        for(i = 1; i < this.segmentCount; ++i) {
            this.segments[i - 1] = new IltLineSegment(this.points[i - 1], this.points[i]);
        }

        this.segments[this.segmentCount - 1] = new IltLineSegment(this.points[this.segmentCount - 1], this.points[0]);
    }

    /**
     * Inserts segmentFrom as a new vertex right after points[segmentIndex], splitting segment
     * segmentIndex in two.
     */
    public void insertPoint(int segmentIndex, IlvPoint segmentFrom) {
        IltLineSegment[] newEdges = new IltLineSegment[this.segmentCount + 1];
        IlvPoint[] newVertices = new IlvPoint[this.segmentCount + 1];
        // With 4 vertices and segmentIndex 1, the new vertex goes to index 2 and old vertices 2
        // and 3 move to 3 and 4.
        System.arraycopy(this.points, 0, newVertices, 0, segmentIndex + 1);
        newVertices[segmentIndex + 1] = segmentFrom;
        System.arraycopy(this.points, segmentIndex + 1, newVertices, segmentIndex + 2, this.segmentCount - segmentIndex - 1);
        System.arraycopy(this.segments, 0, newEdges, 0, segmentIndex);
        newEdges[segmentIndex] = new IltLineSegment(newVertices[segmentIndex], segmentFrom);
        // Splitting the closing segment (segmentIndex == segmentCount - 1) makes the second half
        // end at vertex 0.
        newEdges[segmentIndex + 1] = new IltLineSegment(segmentFrom, newVertices[segmentIndex == this.segmentCount - 1 ? 0 : segmentIndex + 2]);
        System.arraycopy(this.segments, segmentIndex + 1, newEdges, segmentIndex + 2, this.segmentCount - segmentIndex - 1);
        this.segments = newEdges;
        this.points = newVertices;
        ++this.segmentCount;
    }

    /**
     * Adds the point by splitting the segment that getClosestSegment picks for it.
     */
    public void insertPoint(IlvPoint point) {
        if (this.segmentCount == 0) {
            IltLineSegment[] newEdges = new IltLineSegment[1];
            IlvPoint[] newVertices = new IlvPoint[1];
            newVertices[0] = point;
            // A lone vertex gets a zero-length segment to itself, keeping one segment per vertex.
            newEdges[0] = new IltLineSegment(point, point);
            this.segments = newEdges;
            this.points = newVertices;
            this.segmentCount = 1;
        } else {
            int closest = this.getClosestSegment(point);
            this.insertPoint(closest, point);
        }

    }

    /**
     * Replaces one vertex and rebuilds the two segments that touch it; either array may be null
     * and is then skipped.
     */
    public void movePoint(int index, IlvPoint point) {
        if (this.points != null) {
            this.points[index] = point;
        }

        if (this.segments != null) {
            int prev = index == 0 ? this.segmentCount - 1 : index - 1;
            int next = index == this.segmentCount - 1 ? 0 : index + 1;
            // With a single vertex prev, index and next are all 0, so only one segment is rebuilt.
            if (prev != index) {
                this.segments[prev] = new IltLineSegment(this.points[prev], this.points[index]);
            }

            this.segments[index] = new IltLineSegment(this.points[index], this.points[next]);
        }

    }

    /**
     * Removes a vertex by joining its two neighbours with one new segment.
     */
    public void removePoint(int index) {
        if (this.segmentCount == 1) {
            this.segments = null;
            // Removing the last vertex leaves null arrays and, after the decrement below, a count
            // of 0.
            this.points = null;
        } else {
            int prev = index == 0 ? this.segmentCount - 1 : index - 1;
            int next = index == this.segmentCount - 1 ? 0 : index + 1;
            IltLineSegment[] newEdges = new IltLineSegment[this.segmentCount - 1];
            IlvPoint[] newVertices = new IlvPoint[this.segmentCount - 1];
            // The incoming segment is redirected to skip the vertex before copying; with 4
            // vertices and index 0 the edges become 1→2, 2→3, 3→1.
            this.segments[prev] = new IltLineSegment(this.points[prev], this.points[next]);
            System.arraycopy(this.segments, 0, newEdges, 0, index);
            System.arraycopy(this.segments, index + 1, newEdges, index, this.segmentCount - index - 1);
            System.arraycopy(this.points, 0, newVertices, 0, index);
            System.arraycopy(this.points, index + 1, newVertices, index, this.segmentCount - index - 1);
            this.segments = newEdges;
            this.points = newVertices;
        }

        --this.segmentCount;
    }

    /**
     * Drops vertices that lie on the line between their neighbours, first rotating the ring so
     * that points[0] is a kept vertex, then merging runs of such vertices into single segments.
     */
    public void removeRedundantPoints() {
        if (this.segmentCount >= 2) {
            // Rotation is needed only when vertex 0 itself is redundant with its two neighbours.
            if (isOnSegment(this.points[this.segmentCount - 1], this.points[0], this.points[1])) {
                // Find the first vertex that is not redundant and rotate the polygon so that it comes first.
                int shift = 0;

                do {
                    ++shift;
                    // The search reached the last vertex, whose next neighbour is vertex 0.
                    if (shift == this.segmentCount - 1) {
                        if (isOnSegment(this.points[shift - 1], this.points[shift], this.points[0])) {
                            // Every vertex was redundant, so the polygon collapses to vertex 0
                            // with a zero-length segment.
                            this.segments[0] = new IltLineSegment(this.points[0], this.points[0]);
                            this.segmentCount = 1;
                            return;
                        }
                        break;
                    }
                } while(isOnSegment(this.points[shift - 1], this.points[shift], this.points[shift + 1]));

                // Rotates in place by shift, cycle by cycle: each cycle saves its first slot and
                // pulls each element from shift places ahead. With 6 vertices and shift 2 there
                // are two cycles, 0←2←4←0 and 1←3←5←1. moved counts placements and stops the
                // rotation at segmentCount.
                int cycleStart = 0;
                int moved = 0;

                rotation:
                while(true) {
                    int current = cycleStart;
                    IlvPoint savedVertex = this.points[cycleStart];
                    IltLineSegment savedEdge = this.segments[cycleStart];

                    while(true) {
                        int source = current + shift;
                        if (source >= this.segmentCount) {
                            source -= this.segmentCount;
                        }

                        ++moved;
                        if (source == cycleStart) {
                            this.points[current] = savedVertex;
                            this.segments[current] = savedEdge;
                            ++cycleStart;
                            if (moved == this.segmentCount) {
                                break rotation;
                            }
                            break;
                        }

                        this.points[current] = this.points[source];
                        this.segments[current] = this.segments[source];
                        current = source;
                    }
                }
            }
        } else {
            return;
        }

        // start is the first vertex of the current run, end its last, and kept the number of
        // output segments written so far; output is compacted to the front of the same arrays.
        int start = 0;
        int end = 0;
        int kept = 0;

        while(true) {
            // end keeps advancing while points[end] passes the test between the run start and the
            // next vertex, so a run is measured against its first vertex rather than its previous
            // one.
            if (end >= this.segmentCount - 1 || !isOnSegment(this.points[start], this.points[end], this.points[end + 1])) {
                // If the run reaches the last vertex and the test also passes with vertex 0 as the
                // far end, end becomes segmentCount, meaning the run ends back at vertex 0.
                if (end == this.segmentCount - 1 && isOnSegment(this.points[start], this.points[end], this.points[0])) {
                    ++end;
                }

                // An empty run means the ring has been fully consumed; the arrays are trimmed to
                // kept segments and kept + 1 vertices, the extra slot holding the end vertex
                // written for the last kept segment.
                if (end - start == 0) {
                    if (kept < this.segmentCount) {
                        IltLineSegment[] newEdges = new IltLineSegment[kept];
                        IlvPoint[] newVertices = new IlvPoint[kept + 1];
                        System.arraycopy(this.segments, 0, newEdges, 0, kept);
                        System.arraycopy(this.points, 0, newVertices, 0, kept + 1);
                        this.segments = newEdges;
                        this.points = newVertices;
                        this.segmentCount = kept;
                    }

                    return;
                }

                // A run of one segment needs no merge and only moves down when earlier merges have
                // freed slots (kept < start).
                if (end - start == 1) {
                    if (kept < start) {
                        this.points[kept + 1] = end == this.segmentCount ? this.points[0] : this.points[end];
                        this.segments[kept] = this.segments[start];
                    }
                } else {
                    // A longer run collapses into one new segment from points[kept] to the run's
                    // last vertex, dropping the vertices between.
                    this.points[kept + 1] = end == this.segmentCount ? this.points[0] : this.points[end];
                    this.segments[kept] = new IltLineSegment(this.points[kept], this.points[kept + 1]);
                }

                start = end;
                ++kept;
                continue;
            }

            ++end;
        }
    }

    public IltLogicalPolygon computeHull() {
        return null;
    }

    public static IltLogicalPolygon computeUnionHull(IltLogicalPolygon polygon, IltLogicalPolygon otherPolygon) {
        return null;
    }

    /**
     * Builds an integer polygon over every slot of points, rounding each coordinate towards
     * negative infinity: (1.7, -0.2) becomes (1, -1).
     */
    public IltPolygon floor() {
        int n = this.points.length;
        int[] x = new int[n];
        int[] y = new int[n];

        for(int i = 0; i < n; ++i) {
            x[i] = (int)Math.floor((double)this.points[i].x);
            y[i] = (int)Math.floor((double)this.points[i].y);
        }

        return new IltPolygon(x, y, n);
    }

    // Interval of pseudo-angles on the circle [0, 4), possibly wrapping around.
    private static class CircularInterval {
        /**
         * False until the first add; while false, contains and containsInterval return false.
         */
        private boolean defined;
        private float start;
        private float end;

        public CircularInterval() {
            this.defined = false;
        }

        /**
         * When start > end the arc wraps past 4 back to 0, so it holds angles at or above start or
         * at or below end.
         */
        public boolean contains(float angle) {
            if (this.defined) {
                return this.start <= this.end ? this.start <= angle && angle <= this.end : this.start <= angle || angle <= this.end;
            } else {
                return false;
            }
        }

        /**
         * Checks that the arc from from to to lies inside this arc; a wrapping arc (from > to)
         * fits only in a wrapping interval.
         */
        public boolean containsInterval(float from, float to) {
            if (this.defined) {
                return this.start <= this.end ? this.start <= from && from <= to && to <= this.end : (from <= to ? this.start <= from || to <= this.end : this.start <= from && to <= this.end);
            } else {
                return false;
            }
        }

        /**
         * Merges the arc from..to into this interval and returns true once the union covers the
         * whole circle.
         */
        public boolean add(float from, float to) {
            if (this.defined) {
                boolean containsFrom = this.contains(from);
                boolean containsTo = this.contains(to);
                if (containsFrom || containsTo) {
                    // Both ends lie inside this arc but the arc between them does not, so together
                    // they wrap the full circle.
                    if (containsFrom && containsTo && !this.containsInterval(from, to)) {
                        return true;
                    }

                    // Only one end lies outside, so the interval grows to that end.
                    if (!containsFrom) {
                        this.start = from;
                    }

                    if (!containsTo) {
                        this.end = to;
                    }

                    return false;
                } else {
                    // The arcs passed in by containsInConvexHull are half circles and the interval
                    // is at least that long, so at least one endpoint is expected to fall inside.
                    throw new InternalError("ilog.tgo.graphic.IltLogicalPolygon.containsInConvexHull");
                }
            } else {
                // The first arc becomes the interval as given.
                this.defined = true;
                this.start = from;
                this.end = to;
                return false;
            }
        }
    }
}
