package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.views.IlpLineSegment;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.grprim.IltPolyline;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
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
 * A line that is composed of a finite number of connected line segments.
 * <p>
 * Segment i runs from vertex i to vertex i+1, so the vertex array
 * has one more entry than the number of segments of the polyline.
 */
public class IltLogicalPolyline extends IltLogicalPolyPoints implements Shape, IlpPosition, Cloneable
{
  /**
   * The fields keep these invariants: vertices holds segmentCount + 1 points, edges[i] runs from
   * vertices[i] to vertices[i+1], and start and end are vertices[0] and vertices[segmentCount].
   * Every method that changes the arrays reassigns start and end to keep this.
   */
  private IlvPoint start, end; // we have two points that might be equal
  
  public IlvPoint getFrom()
  {
    return start;
  }
  
  public IlvPoint getTo()
  {
    return end;
  }
  
  /** A polyline always has at least one vertex, which is the start and endpoint of any
      polyline.
      */
  public IltLogicalPolyline(IlvPoint start, IlvPoint end)
  {
    // No arrays are allocated here, so setNumberOfSegments must follow before the polyline is
    // used, as computeParallel does with zero segments.
    super();
    this.start = start;
    this.end = end;
  }

  /** Set the number of segments this polyline will have. The segments must
      then be set by setSegment individually.
      @param noOfSegments number of segments to be used for the storage arrays.
      */
  public void setNumberOfSegments(int noOfSegments)
  {
    // Zero segments means a single vertex, so start and end must be equal points; equals is used
    // here, not identity.
    if(noOfSegments == 0 && start.equals(end) == false)
      throw new Error("start and end point of an IltLogicalPolyline are different");
    // With an unchanged count the arrays are reused but cleared, so the interim checks in
    // setSegment see null neighbours instead of stale segments.
    if(noOfSegments == segmentCount && points != null)
    {
      // reuse arrays
      for(int i = 0; i < noOfSegments; ++i)
        segments[i] = null;
      for(int i = 0; i <= noOfSegments; ++i)
        points[i] = null;
    }
    else
    {
      segments = new IltLineSegment[noOfSegments];
      points = new IlvPoint[noOfSegments + 1];
      segmentCount = noOfSegments;
    }
    // With no segment, setSegment is never called, so the single vertex has to be filled here.
    if(noOfSegments == 0)
    {
      // set start value in vertices
      points[0] = start;
    }
  }
  
  /** Set point i and i+1 of the polyline to correspoint with given start and end points
      @param i segment number into segmetns array
      @param start start point of the line segment.
      @param end end point of the line segment.
      */
  public void setSegment(int i, IlvPoint start, IlvPoint end)
  {
    // The segment is stored before the checks, so after an Error edges[i] still holds the rejected
    // segment.
    segments[i] = new IltLineSegment(start, end);
    // verify correctness
    boolean correct = true;
    if(i == 0)
    {
      // The comparison is by identity. The segment must start with the very point object that is
      // the polyline's start or the previous segment's end; an equal copy fails. A neighbour that
      // is still null is skipped, so segments can be set in any order.
      if(start != this.start)
        correct = false;
    }
    else
    {
      if(segments[i-1] == null)
        ; // interim state
      else
      if(start != segments[i-1].getTo())
        correct = false;
    }
    if(!correct)
      throw new Error("starting point of new segment not the same as last point");
    // The last segment must end with the same object as this.end.
    if(i == segmentCount-1)
    {
      if(end != this.end)
        correct = false;
    }
    else
    {
      if(segments[i+1] == null)
        ; // interim state
      else
      if(end != segments[i+1].getFrom())
        correct = false;
    }
    if(!correct)
      throw new Error("end point of new segment not the same as next point");

    // A vertex shared by two segments is written by both calls, and the checks above make sure
    // both writes store the same object.
    points[i] = start;
    points[i+1] = end;
  }
  
  /** Create a clone of this IltLogicalPolyline.
      It will be a different object but the content will be the same line.
      @return an IltLogicalPolyline object that is based on this polyline but different.
      */
  public Object clone()
  {
    // Passing false keeps every vertex, so the clone has the same point count. The arrays are new,
    // but the point objects are shared with this polyline.
    return new IltLogicalPolyline(points, false);
  }

  /** Create a IltLogicalPolyline that is a copy of the given IltLogicalPolyline.
      It will be a different object but the content will be the same line.
      @param src the IltLogicalPolyline to be cloned.
      */
  public IltLogicalPolyline(IltLogicalPolyline src)
  {
    this(src.points, false);
  }
  
  /** Create a IltLogicalPolyline consisting of at least one vertex.
      Redundant points are removed.
      @param vertices set of points for the line with the first point being start and
      the last being end of the new line given that the size of the array is greater 1.
      */
  public IltLogicalPolyline(IlvPoint[] vertices)
  {
    this(vertices, true);
  }

  /** Create a IltLogicalPolyline consisting of at least one vertex.
      @param vertices set of points for the line with the first point being start and
      the last being end of the new line given that the size of the array is greater 1.
      @param s if true, points that don't contribute to the shape of the line are removed.
      */
  public IltLogicalPolyline(IlvPoint[] vertices, boolean s)
  {
    // Needs at least one point. A single point gives zero segments, and start and end are then the
    // same object, so the check in setNumberOfSegments passes.
    int len = vertices.length;
    start = vertices[0];
    end = vertices[len-1];
    setNumberOfSegments(len-1);
    for(int i = 0; i < segmentCount; ++i)
    {
      segments[i] = new IltLineSegment(vertices[i], vertices[i+1]);
    }
    System.arraycopy(vertices, 0, this.points, 0, len);
    if(s)
    {
      // This runs only after edges and vertices are fully filled, since it compacts both arrays in
      // place.
      removeRedundantPoints();
    }
  }
  
  // ---------------------------------- class specific methods & miscellaneous --------------------------------------
  
  /** Creates a IlpPolyline object with the same value for it vertices property
      as this object.
      @return the new IlpPolyline object
      */
  public IlpPolyline upgrade()
  {
    return new IlpPolyline(points, false);
  }
  
  public int getNumberOfPoints()
  {
    return segmentCount+1;
  }

  
  // ---------------------------------- serialization -------------------------------------------
  static final long serialVersionUID = 1493797637993764960L;

  private void writeObject(ObjectOutputStream os) throws IOException
  {
    // Only a version byte is written. readObject expects vertices to be populated already, and
    // rebuilds everything else from it.
    os.writeByte(1);// serial version
  }
  
  private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
  {
    byte version = is.readByte();
    switch(version)
    {
     case 1: 
      {
        int ln = points.length;
        segmentCount = ln-1;
        // With a single vertex there is no segment, so edges is left as it is.
        if(segmentCount > 0)
        {
          segments = new IltLineSegment[segmentCount];
          for(int i = 0; i < segmentCount; ++i)
            segments[i] = new IltLineSegment(points[i], points[i+1]);
        }
        start = points[0];
        end = points[ln-1];
      }
      break;
    default:
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  /**
   * A deserialized instance is always replaced by an IlpPolyline, so this class never comes out of
   * a stream.
   */
  private Object readResolve() throws ObjectStreamException
  {
    return upgrade();
  }
  
  // ---------------------------------- Shape Implementation  ---------------------------------------- 
  public boolean contains(double x, double y)
  {
    // A polyline encloses no area, so no point or rectangle is ever inside it.
    return false;
  }
  
  public boolean contains(Point2D p)
  {
    return contains(p.getX(), p.getY());
  }
  
  public boolean intersects(double x, double y, double w, double h)
  {
    // The segment test takes two corners, not a width and a height. For example, (2, 3, 10, 5)
    // becomes corners (2, 3) and (12, 8).
    double x2 = x + w;
    double y2 = y + h;
    for(int i = 0; i < segmentCount; ++i)
      if(segments[i].intersects(x, y, x2, y2))
        return true;
    return false;
  }
  
  public boolean intersects(Rectangle2D ecr)
  {
    return intersects(ecr.getX(), ecr.getY(), ecr.getWidth(), ecr.getHeight());
  }
  
  public boolean contains(double x, double y, double w, double h)
  {
    return false;
  }
  
  public boolean contains(Rectangle2D ecr)
  {
    return contains(ecr.getX(), ecr.getY(), ecr.getWidth(), ecr.getHeight());
  }
 
  public PathIterator getPathIterator(final AffineTransform transform)
  {
    // The iterator reads vertices and segmentCount from this object on every call, so changing the
    // polyline during iteration changes the output. It yields segmentCount + 1 points, one MOVETO
    // followed by LINETOs, and never SEG_CLOSE.
    return new PathIterator() 
    {
      private int i;
      
      {
        i = 0;
      }
      
      public int currentSegment(double[] data)
      {
        data[0] = points[i].x;
        data[1] = points[i].y;
        if(transform != null)
          transform.transform(data, 0, data, 0, 1);
        return (i == 0 ? SEG_MOVETO : SEG_LINETO);
      }

      public int currentSegment(float[] data)
      {
        data[0] = points[i].x;
        data[1] = points[i].y;
        if(transform != null)
          transform.transform(data, 0, data, 0, 1);
        return (i == 0 ? SEG_MOVETO : SEG_LINETO);
      }
      
      public int getWindingRule()
      {
        return WIND_NON_ZERO;
      }

      public boolean isDone()
      {
        // Index segmentCount is the last vertex, so iteration stops only after it.
        return i  > segmentCount;
      }

      public void next()
      {
        ++i;
      }
    };
  }
  
  public PathIterator getPathIterator(final AffineTransform transform, double flatness)
  {
    // There are only straight segments, so flatness has no effect.
    return getPathIterator(transform);
  }

  // ---------------------------------- Class specific method & miscellaneous --------------------------------------
  
  /** Compute the point closest to the median of this polyline
      @return the center of the segment closest to the median, with its orientation and slope.
      */
  public PointAndDirection getMedian()
  {
    if(segmentCount == 0)
    {
      // A single point has no slope, hence NaN.
      return new PointAndDirection(start, 224, Float.NaN);
    }
    float lengthSum = 0;
    for(int i = 0; i < segmentCount; i++)
    {
      lengthSum += segments[i].length();
    }
    // The median is half of the total path length. The second loop stops at the first segment
    // whose cumulative length reaches it.
    float median = lengthSum * 0.5f;
    lengthSum = 0;
    for(int i = 0; i < segmentCount; i++)
    {
      lengthSum += segments[i].length();
      if(lengthSum >= median)
      {
        // decide for i or a neighbouring segment, the segment that has median point gets preference
        IlpLineSegment seg = segments[i];
        // segFrom is the position of segment i's midpoint along the path.
        float segFrom = lengthSum - segments[i].length() * 0.5f;
        // A neighbour wins when its midpoint is closer to the median. The threshold is halfway
        // between the two midpoints, a quarter of the summed lengths. Example: lengths 10, 1, 9
        // give a median of 10 and segFrom 5; since 10 > 5 + 11 * 0.25 = 7.75, segment 1 is used,
        // whose midpoint lies at 10.5.
        if(median >= segFrom)
        {
          // we are on the latter part of the segment, so use i+1 as it has a chance to move the median point closer to the middle point
          if(i + 1 < segmentCount && median > segFrom + (segments[i].length() + segments[i + 1].length()) * 0.25f)
          {
            seg = segments[i + 1];
          }
        }
        else
        {
          // we are on the earlier part of the segment, so use i-1 as it has a chance to move the median point closer to the middle point
          if(i > 0 && median < segFrom - (segments[i].length() + segments[i - 1].length()) * 0.25f)
          {
            seg = segments[i - 1];
          }
        }
        Point2D.Float from = seg.getFrom();
        Point2D.Float to = seg.getTo();
        // The slope is dy/dx of the chosen segment.
        return new PointAndDirection(new IlvPoint((from.x + to.x) * 0.5f, (from.y + to.y) * 0.5f), seg.getOrientation(), (from.y - to.y) / (from.x - to.x));
      }
    }
    // not reached as the summed length of all segments reaches the median
    return null;
  }
  
  /** Compute a polyline that is a parallel version of this one with distance offset to
      the left of this polyline (in the direction of this polyline).
      Note: This method provides only a simple approximation by applying the offset
      in normal direction to the segments. Segments of zero length are ignored.
      @param offset distance to the left (or the right for negative offsets) of this polyline.
      @return An IltLogicalPolyline that is shifted away from this line by offset,
      or this polyline if offset is 0.
      */
  public IltLogicalPolyline computeParallel(float offset)
  {
    // This returns this polyline itself, not a copy. The two-argument overload clones it before
    // reversing for that reason.
    if(offset == 0)
    {
      return this;
    }
    // eliminate segments of zero length first.
    IltLineSegment[] sEdges = new IltLineSegment[segmentCount];
    int sEdgeCount = 0;
    for(int i = 0; i < segmentCount; i++)
    {
      // A zero-length edge is written into the slot and then overwritten by the next edge, because
      // the count does not advance.
      sEdges[sEdgeCount] = segments[i];
      if(sEdges[sEdgeCount].getFrom().equals(sEdges[sEdgeCount].getTo()) == false)
      {
        // only increment if it is not a zero length segment
        ++sEdgeCount;
      }
    }
    // Every segment has zero length here.
    if(sEdgeCount == 0)
    {
      // this is a single point polyline
      IltLogicalPolyline result = new IltLogicalPolyline(start, end);
      result.setNumberOfSegments(0);
      return result;
    }

    // determine length and direction of the segments
    float[] dirVect = new float[2 * sEdgeCount]; // x,y value
    {
      for(int i = 0; i < sEdgeCount; i++)
      {
        Point2D.Float from = sEdges[i].getFrom();
        Point2D.Float to = sEdges[i].getTo();
        float diffX = to.x - from.x;
        float diffY = to.y - from.y;
        dirVect[2 * i] = diffX;
        dirVect[2 * i + 1] = diffY;
      }
    }

    // compute a unit vector with a unit of 1
    float[] uDirVect = new float[2 * sEdgeCount]; // x,y value
    // determine coordinates for the unit vector of each vertex (necessary for computation of the direction of the point shifted)
    {
      for(int i = 0; i < sEdgeCount; i++)
      {
        float diffX = dirVect[2 * i];
        float diffY = dirVect[2 * i + 1];
        // Axis-aligned segments get exact values of 1 or -1 instead of a square root. As a result,
        // two opposite axis-aligned segments sum to an exactly zero bisector.
        if(diffX == 0)
        {
          uDirVect[2 * i] = 0;
          uDirVect[2 * i + 1] = (diffY > 0) ? 1 : (diffY < 0) ? -1 : 0;
        }
        else
        {
          if(diffY == 0)
          {
            uDirVect[2 * i] = (diffX > 0) ? 1 : (diffX < 0) ? -1 : 0;
            uDirVect[2 * i + 1] = 0;
          }
          else
          {
            float len = (float)Math.sqrt(diffX * diffX + diffY * diffY);
            float lenDivide = 1 / len;
            uDirVect[2 * i] = diffX * lenDivide;
            uDirVect[2 * i + 1] = diffY * lenDivide;
          }
        }
      }
    }

    // now shift each vertex of the segments
    IlvPoint[] points = new IlvPoint[sEdgeCount + 1];
    // The points array is filled exactly: one start point, sEdgeCount - 1 corner points and one
    // end point.
    int ptIdx = -1;
    {
      // the starting point first given that there is a segment
      {
        IlvPoint vertex = start;
        ptIdx++;
        float cosLen = uDirVect[0];
        float sinLen = uDirVect[1];
        // The shift is offset times the normal (-sin, cos) of the first segment.
        points[ptIdx] = new IlvPoint(vertex.x - offset * sinLen, vertex.y + offset * cosLen);
      }
      // vertices for the angle formed by two neighbouring points
      for(int i = 1; i < sEdgeCount; i++)
      {
        // take right unit line segment shifted
        IlvPoint vertex = sEdges[i].getFrom();
        float prevX = uDirVect[2 * i - 2];
        float prevY = uDirVect[2 * i - 1];
        float nextX = uDirVect[2 * i];
        float nextY = uDirVect[2 * i + 1];

        // sum up X and Y values
        float bisecDeltaX = prevX + nextX;
        float bisecDeltaY = prevY + nextY;

        // bisec is 0 if the polyline turns back on itself.
        if(bisecDeltaX != 0 || bisecDeltaY != 0)
        {
          // scale the bisector so that the shifted point keeps distance offset to both segments
          float lCos = 1 + prevX * nextX + prevY * nextY;
          // Scaling the summed unit vectors by 1 / (1 + cos) gives the miter point, which keeps
          // distance offset from both shifted lines. Example: for directions (1,0) then (0,1) the
          // sum is (1,1) and the dot product is 0. The corner therefore moves by (-offset,
          // offset), which lies offset away from both the horizontal and the vertical line.
          float lDiv = 1 / lCos;
          bisecDeltaX = lDiv * bisecDeltaX;
          bisecDeltaY = lDiv * bisecDeltaY;
          ptIdx++;
          points[ptIdx] = new IlvPoint(vertex.x - offset * bisecDeltaY, vertex.y + offset * bisecDeltaX);
        }
        else
        {
          // so that we don't loose a sharp angle
          ptIdx++;
          // Where the line folds back exactly, the bisector is zero, so the vertex is kept
          // unshifted.
          points[ptIdx] = vertex;
        }
      }

      // add the end point
      {
        IlvPoint vertex = end;
        float cosLen = uDirVect[2 * sEdgeCount - 2];
        float sinLen = uDirVect[2 * sEdgeCount - 1];
        ptIdx++;
        points[ptIdx] = new IlvPoint(vertex.x - offset * sinLen, vertex.y + offset * cosLen);
      }
    }

    // This goes through the constructor that removes redundant points, so the result may have
    // fewer points than computed.
    return new IltLogicalPolyline(points);
  }

  /** Compute a polyline that is a parallel version of this one with distance offset to
      the left of this polyline (in the direction of this polyline).
      @param offset distance to the left (or the right for negative offsets) of this polyline.
      @param side true if the direction of the computed polyline should be reversed.
      @return An IltLogicalPolyline that is shifted away from this line by offset.
      @see #computeParallel(float)
      */
  public IltLogicalPolyline computeParallel(float offset, boolean side)
  {
    IltLogicalPolyline computedPolyline = computeParallel(offset);
    if(side == true)
    {
      // computeParallel returns this only for offset 0. Cloning keeps reverse from changing this
      // polyline.
      if(computedPolyline == this)
      {
        // clone
        computedPolyline = (IltLogicalPolyline)computedPolyline.clone();
      }
      computedPolyline.reverse();
    }
    return computedPolyline;
  }
  
   /** Compute two polylines that are parallel versions of this one, at half the thickness
       on either side of this polyline.
      @param thickness the distance of the two parallel lines.
      @return the parallel with negative offset followed by the parallel with positive offset.
      @see #computeParallel(float)
      */
  public TwoPolylines computeThickLinkShape( float thickness)
  {
    if(thickness == 0)
    {
      // Both entries are this polyline itself, not copies.
      return new TwoPolylines(this, this);
    }
    // do the computing with half of tickness
    float offset = thickness * 0.5f;
    // eliminate segments of zero length first.
    IltLineSegment[] sEdges = new IltLineSegment[segmentCount];
    int sEdgeCount = 0;
    for(int i = 0; i < segmentCount; i++)
    {
      sEdges[sEdgeCount] = segments[i];
      if(sEdges[sEdgeCount].getFrom().equals(sEdges[sEdgeCount].getTo()) == false)
      {
        // only increment if it is not a zero length segment
        ++sEdgeCount;
      }
    }
    if(sEdgeCount == 0)
    {
      // this is a single point polyline
      IltLogicalPolyline result = new IltLogicalPolyline(start, end);
      result.setNumberOfSegments(0);
      return new TwoPolylines(result, result);
    }

    // determine length and direction of the segments
    float[] dirVect = new float[2 * sEdgeCount]; // x,y value
    {
      for(int i = 0; i < sEdgeCount; i++)
      {
        Point2D.Float from = sEdges[i].getFrom();
        Point2D.Float to = sEdges[i].getTo();
        float diffX = to.x - from.x;
        float diffY = to.y - from.y;
        dirVect[2 * i] = diffX;
        dirVect[2 * i + 1] = diffY;
      }
    }

    // compute a unit vector with a unit of 1
    float[] uDirVect = new float[2 * sEdgeCount]; // x,y value
    // determine coordinates for the unit vector of each vertex (necessary for computation of the direction of the point shifted)
    {
      for(int i = 0; i < sEdgeCount; i++)
      {
        float diffX = dirVect[2 * i];
        float diffY = dirVect[2 * i + 1];
        if(diffX == 0)
        {
          uDirVect[2 * i] = 0;
          uDirVect[2 * i + 1] = (diffY > 0) ? 1 : (diffY < 0) ? -1 : 0;
        }
        else
        {
          if(diffY == 0)
          {
            uDirVect[2 * i] = (diffX > 0) ? 1 : (diffX < 0) ? -1 : 0;
            uDirVect[2 * i + 1] = 0;
          }
          else
          {
            float len = (float)Math.sqrt(diffX * diffX + diffY * diffY);
            float lenDivide = 1 / len;
            uDirVect[2 * i] = diffX * lenDivide;
            uDirVect[2 * i + 1] = diffY * lenDivide;
          }
        }
      }
    }

    // find left and right turn for rays at cornes
    int[] turnPlus1 = new int[sEdgeCount + 1];
 {
      turnPlus1[0] = 0;
      for(int i = 1; i < sEdgeCount; i++)
      {
        float turn = dirVect[2 * i - 2] * dirVect[2 * i + 1] - dirVect[2 * i - 1] * dirVect[2 * i];
        turnPlus1[i] = (turn > 0) ? 1 : (turn < 0) ? 2 : 0;
      }
      turnPlus1[sEdgeCount] = 0;
    }

    // now shift each vertex of the segments by offset both sides
    IlvPoint[] pointsPlus = new IlvPoint[sEdgeCount + 1];
    IlvPoint[] pointsMinus = new IlvPoint[sEdgeCount + 1];
    int ptIdxPlus = -1;
    int ptIdxMinus = -1;
    // the starting point first given that there is a segment
    {
      IlvPoint vertex = start;
      ptIdxPlus++;
      ptIdxMinus++;
      float cosLen = uDirVect[0];
      float sinLen = uDirVect[1];
      pointsPlus[ptIdxPlus] = new IlvPoint(vertex.x - offset * sinLen, vertex.y + offset * cosLen);
      // The minus points use the opposite normal, mirroring the plus points across the line.
      pointsMinus[ptIdxMinus] = new IlvPoint(vertex.x + offset * sinLen, vertex.y - offset * cosLen);
    }
    // vertices for the angle formed by two neighbouring points
    for(int i = 1; i < sEdgeCount; i++)
    {
      // take right unit line segment shifted
      IlvPoint vertex = sEdges[i].getFrom();
      float prevX = uDirVect[2 * i - 2];
      float prevY = uDirVect[2 * i - 1];
      float nextX = uDirVect[2 * i];
      float nextY = uDirVect[2 * i + 1];

      // sum up X and Y values
      float bisecDeltaX = prevX + nextX;
      float bisecDeltaY = prevY + nextY;

      // bisec is 0 if the polyline turns back on itself.
      if(bisecDeltaX != 0 || bisecDeltaY != 0)
      {
        // scale the bisector so that the shifted point keeps distance offset to both segments
        float lCos = 1 + prevX * nextX + prevY * nextY;

        float lDiv = 1 / lCos;
        bisecDeltaX = lDiv * bisecDeltaX;
        bisecDeltaY = lDiv * bisecDeltaY;
        ptIdxPlus++;
        pointsPlus[ptIdxPlus] = new IlvPoint(vertex.x - offset * bisecDeltaY, vertex.y + offset * bisecDeltaX);
        ptIdxMinus++;
        pointsMinus[ptIdxMinus] = new IlvPoint(vertex.x + offset * bisecDeltaY, vertex.y - offset * bisecDeltaX);
      }
      else
      {
        // so that we don't loose a sharp angle
        ptIdxPlus++;
        pointsPlus[ptIdxPlus] = vertex;
        ptIdxMinus++;
        pointsMinus[ptIdxMinus] = vertex;
      }
    }

    // add the end point
    {
      IlvPoint vertex = end;
      float cosLen = uDirVect[2 * sEdgeCount - 2];
      float sinLen = uDirVect[2 * sEdgeCount - 1];
      ptIdxPlus++;
      pointsPlus[ptIdxPlus] = new IlvPoint(vertex.x - offset * sinLen, vertex.y + offset * cosLen);
      ptIdxMinus++;
      pointsMinus[ptIdxMinus] = new IlvPoint(vertex.x + offset * sinLen, vertex.y - offset * cosLen);
    }
    // The negative-offset line comes first, then the positive one.
    return new TwoPolylines(new IltLogicalPolyline(pointsMinus), new IltLogicalPolyline(pointsPlus));
  }
  
  public void applyTransform(IlvTransformer trs)
  {
    if(trs != null)
    {
      for(int i = 0; i <= segmentCount; i++)
      {
        // Each point is cloned before the transform, so point objects shared with clones or copies
        // are not modified.
        IlvPoint pt = (IlvPoint)points[i].clone();
        trs.apply(pt);
        points[i] = pt;
      }
      // recompute edges
      for(int i = 0; i < segmentCount; i++)
      {
        segments[i] = new IltLineSegment(points[i], points[i + 1]);
      }
      start = points[0];
      end = points[segmentCount];
    }
  }
  
  /** Reverse the direction of this IltLogicalPolyline.
      Make start the end and end the start point.
      */
  public void reverse()
  {
    IlvPoint phelp;
    // Swaps vertex i with segmentCount - i. Example: with 3 segments, 1 swaps with 2 and then 0
    // with 3. With 2 segments only 0 and 2 swap. With 0 segments the start value is -1, so nothing
    // swaps.
    for( int i = (segmentCount-1)>>1; i >= 0; i--)
    {
      phelp = points[i];
      points[i] = points[segmentCount-i];
      points[segmentCount-i] = phelp;
    }
    for(int i = 0; i < segmentCount; ++i)
    {
      segments[i] = new IltLineSegment(points[i], points[i+1]);
    }
    start = points[0];
    end = points[segmentCount];
  }
  
  /** Insert a point after the vertex specified by the segment index.
      @param seg the segment index to split, -1 to insert at the begin of the line
      or numberOfSegments to append after the end point.
      @param newPoint the location of the new point in the same corrdinate system as the existing points.
      */
  public void insertPoint(int seg, IlvPoint newPoint)
  {
    IltLineSegment[] tmpEdges = new IltLineSegment[segmentCount + 1];
    IlvPoint[] tmpVertices = new IlvPoint[segmentCount + 2];
    // The new point lands at vertex index seg + 1. Example: seg 1 with vertices v0..v3 gives v0 v1
    // P v2 v3, and edge 1 is replaced by (v1,P) and (P,v2).
    System.arraycopy(points, 0, tmpVertices, 0, seg + 1);
    tmpVertices[seg + 1] = newPoint;
    // This copies the segmentCount - seg vertices after the insertion point; for seg ==
    // segmentCount that is only the old end point.
    System.arraycopy(points, seg + 1, tmpVertices, seg + 2, segmentCount - (seg + 1) + 1);
    if(seg == -1)
    {
      // insert at very first position
      tmpEdges[0] = new IltLineSegment(newPoint, tmpVertices[1]);
      System.arraycopy(segments, 0, tmpEdges, 1, segmentCount);
    }
    else
    if(seg == segmentCount)
    {
      System.arraycopy(segments, 0, tmpEdges, 0, segmentCount);
      tmpEdges[segmentCount] = new IltLineSegment(tmpVertices[segmentCount], newPoint);
    }
    else
    {
      System.arraycopy(segments, 0, tmpEdges, 0, seg);
      tmpEdges[seg] = new IltLineSegment(tmpVertices[seg], newPoint);
      tmpEdges[seg + 1] = new IltLineSegment(newPoint, tmpVertices[seg + 2]);
      System.arraycopy(segments, seg + 1, tmpEdges, seg + 2, segmentCount - seg - 1);
    }
    segments = tmpEdges;
    points = tmpVertices;
    segmentCount++;
    start = points[0];
    end = points[segmentCount];
  }
  
  /** Insert a point into the closest segment of this IltLogicalPolyline.
      @param newPoint the location of the new point in the same corrdinate system as the existing points.
      */
  public void insertPoint(IlvPoint newPoint)
  {
    // A single-vertex polyline becomes two segments, start to the new point and back to end.
    if(segmentCount == 0)
    {
      IltLineSegment[] tmpEdges = new IltLineSegment[2];
      IlvPoint[] tmpVertices = new IlvPoint[3];
      tmpVertices[0] = start;
      tmpVertices[1] = newPoint;
      tmpVertices[2] = end;
      tmpEdges[0] = new IltLineSegment(start, newPoint);
      tmpEdges[1] = new IltLineSegment(newPoint, end);
      segments = tmpEdges;
      points = tmpVertices;
      segmentCount = 2;
    }
    else
    {
      // get the closest segment
      int seg = getClosestSegment(newPoint);
      insertPoint(seg, newPoint);
    }
  }
  
  /** Move the point of index of this polyline to the new location.
      Depending on the index this might be start, end or a middle point.
      The neighbouring segments are recomputed on any change and the edges are changed.
      @param index the index of the point to be moved.
      @param newPoint the new location of the point in the same coordinate system as the existing point.
      */
  public void movePoint(int index, IlvPoint newPoint)
  {
    // The index is not checked and must be in 0..segmentCount; the null checks only cover arrays
    // that were never allocated.
    if(points != null)
    {
      points[index] = newPoint;
    }
    if(index == 0)
      start = newPoint;
    if(index == segmentCount)
      end = newPoint;
    if(segments != null)
    {
      // recompute the neighbouring segments
      if(index > 0)
        segments[index - 1] = new IltLineSegment(points[index - 1], newPoint);
      if(index < segmentCount)
        segments[index] = new IltLineSegment(newPoint, points[index + 1]);
    }
  }
  
  /** Remove the Point point of index of this polyline.
      The neighbouring segments are recomputed on any change.
      @param index -- the index of the point that should be removed.
      The point specified should not be the start and end point but this is currently
      not checked.
      */
  public void removePoint(int index)
  {
    if(!(index >= 0 && index <= segmentCount))
    {
      throw new Error("IltLogicalPolyline.removePoint index out of range");
    }
    // This needs at least one segment, since the new arrays hold one segment and one vertex fewer.
    IltLineSegment[] tmpEdges = new IltLineSegment[segmentCount - 1];
    IlvPoint[] tmpVertices = new IlvPoint[segmentCount];
    if(index > 0)
    {
      System.arraycopy(segments, 0, tmpEdges, 0, index - 1);
      System.arraycopy(points, 0, tmpVertices, 0, index);
      if(index < segmentCount)
        tmpEdges[index - 1] = new IltLineSegment(points[index - 1], points[index + 1]);
    }
    if(index < segmentCount)
    {
      System.arraycopy(segments, index + 1, tmpEdges, index, segmentCount - index - 1);
      System.arraycopy(points, index + 1, tmpVertices, index, segmentCount - index);
    }
    segments = tmpEdges;
    points = tmpVertices;
    segmentCount--;
    start = points[0];
    end = points[segmentCount];
  }

  /** Remove all points that don't contribute to the location of the polyline, the ones that
      except the start and end point are exactly on a line created by their neighbouring points.
      */
  public void removeRedundantPoints()
  {
    // idxFrom is where the current run starts, idxTo is the furthest vertex reached from it, and
    // idxRes counts the segments kept so far. The result is written in place at idxRes.
    int idxFrom = 0;
    int idxTo = 0;
    int idxRes = 0;
    
    // the loop terminates once no point can be skipped any more from idxFrom (idxTo == idxFrom)
    while(true)
    {
      // skip as many points as possible that are on the line from idxFrom to idxNext;
      if(idxTo < segmentCount && isOnSegment(points[idxFrom], points[idxTo], points[idxTo+1]))
      {
        idxTo++;
      }
      else
      {
        //create a segment and exclude all points that are on the segment
        if(idxTo - idxFrom == 0)
        {
          // truncate the arrays to the kept segments
          if(idxRes < segmentCount)
          {
            // adjust vertices array and edges array
            IltLineSegment[] tmpEdges = new IltLineSegment[idxRes];
            IlvPoint[] tmpVertices = new IlvPoint[idxRes+1];
            System.arraycopy(segments, 0, tmpEdges, 0, idxRes);
            System.arraycopy(points, 0, tmpVertices, 0, idxRes + 1);
            segments = tmpEdges;
            points = tmpVertices;
            segmentCount = idxRes;
          }
          break;
        }
        else
        if(idxTo - idxFrom == 1)
        {
          // the segment is kept as is, copy it only if it has to move
          if(idxRes < idxFrom)
          {
            // idxRes never exceeds idxFrom, so these writes never overwrite a vertex or edge that
            // is still to be read.
            points[idxRes+1] = points[idxTo];
            segments[idxRes] = segments[idxFrom];
          }
        }
        else
        {
          // copy first, store new segment and skip an arbitrary number of points
          points[idxRes+1] = points[idxTo];
          // Several points were skipped, so the old edges no longer apply and a new segment spans
          // the kept endpoints.
          segments[idxRes] = new IltLineSegment(points[idxRes], points[idxRes+1]);
        }
        // at least first and previous intermediate (if any) point got copied
        idxFrom = idxTo;
        idxRes++;
      }
    }
  }

  /** Create an IltPolyline that contains the same points but in integral representation.
      @return an IltPolyline that contains the same vertices but with integral representation of the vertices.
      */
  public IltPolyline floor()
  {
    // translate polyline into the integer world
    int count = points.length;
    int[] xCoords = new int[count];
    int[] yCoords = new int[count];
    for(int i = 0; i < count; ++i)
    {
      // Math.floor rounds toward negative infinity before the cast. For example, -0.5 becomes -1,
      // whereas a plain cast would give 0.
      xCoords[i] = (int)Math.floor(points[i].x);
      yCoords[i] = (int)Math.floor(points[i].y);
    }
    return new IltPolyline(xCoords, yCoords, count);
  }

  // ---------------------------------- Adjust for Arrows on source and destination end of this polyline -------------------------------------- 
  
  /** Adjust a polyline for a from arrow shape with given lengthes.
      */
  public void adjustForFromArrow(float toArrowLength, float toArrowWidth)
  {
    // The first segment is passed reversed, so adjustForArrow treats the start of the line as its
    // last point.
    IlvPoint [] points = adjustForArrow(new IltLineSegment(getSegment(0).getTo(),getSegment(0).getFrom()), toArrowLength, toArrowWidth);
    if( points.length == 2 )
    {
      // This is an identity check. If the first segment ends at an inner vertex, that vertex is
      // moved; on a single-segment polyline a new point is inserted instead, so the end point
      // stays in place.
      if( getSegment(0).getTo() != getTo() )
      {
        movePoint(1, points[1]);
      }
      else
      {
        insertPoint(0,points[1]);
      }
    }
    // Inserting after vertex 0 once more places points[0] before points[1], giving start,
    // points[0], points[1].
    insertPoint(0, points[0]);
  }
  
  /** Adjust a polyline for a to arrow shape with given lengthes.
      */
  public void adjustForToArrow(float fromArrowLength, float fromArrowWidth)
  {
    // The number of segments is read again at every step, because the previous step may have added
    // one.
    IlvPoint [] points = adjustForArrow(getSegment(getNumberOfSegments()-1), fromArrowLength, fromArrowWidth);
    if( points.length == 2 )
    {
      if( getSegment(getNumberOfSegments()-1).getFrom() != getFrom() )
      {
        movePoint(getNumberOfPoints()-2,points[1]);
      }
      else
      {
        insertPoint(getNumberOfSegments()-1,points[1]);
      }
    }
    // This inserts just before end, after points[1], giving points[1], points[0], end.
    insertPoint(getNumberOfSegments()-1,points[0]);
  }

  /** This method will adjust the last segment of the polyline to meet an arrow
      in such a way that the arrow that is based on arrowLength and arrowWidth
      looks good.
      @return [0] point for the insertion
      [1] if defined the point to be moved.
      */
  public IlvPoint[] adjustForArrow(IltLineSegment lastSegment,
                                      float arrowLength, float arrowWidth)
  {
    float len = lastSegment.length();
    int dir = lastSegment.getDirection();
    // Only a near-zero segment without an axis direction is switched to dir 1; otherwise the
    // formulas below would divide by len.
    if((len <= 1e-10) && (dir == 0))
    {
      // a zero length segment has no direction, use the positive x direction
      dir = 1;
    }
    IlvPoint[] points;
    // A second point is returned only when the arrow plus half its width is longer than the
    // segment.
    if((arrowLength + (arrowWidth/2.0f)) > len)
    {
      // we shift back the last point of the line
      points = new IlvPoint[2];
      if(dir == 0)
      {
        // shift along the segment
        float multiTo = (arrowLength + arrowWidth/2.0f) / len;
        // Example: from (0,0) to (3,0) with arrow length 4 and width 2 gives multiTo = 5/3, so
        // points[1] = (-2,0).
        points[1] = new IlvPoint( lastSegment.getTo().x - multiTo*(lastSegment.getTo().x - lastSegment.getFrom().x),
                                  lastSegment.getTo().y - multiTo*(lastSegment.getTo().y - lastSegment.getFrom().y));
      }
      else
      {
        float shift = arrowLength + arrowWidth/2.0f;
        points[1] = new IlvPoint(lastSegment.getTo().x + (dir == 1 ? shift : dir == 2 ? -shift : 0 ),
                                   lastSegment.getTo().y + (dir == 4 ? shift : dir == 8 ? -shift : 0) );
      }
    }
    else
    {
    	points = new IlvPoint[1];
    }
    // compute the point for the insertion
    if(dir == 0)
    {
      // shift along the segment
      float multiFrom = arrowLength/len;
      // Example: from (0,0) to (10,0) with arrow length 4 gives multiFrom = 0.4 and points[0] =
      // (6,0).
      points[0] = new IlvPoint( lastSegment.getTo().x - multiFrom*(lastSegment.getTo().x - lastSegment.getFrom().x),
                                lastSegment.getTo().y - multiFrom*(lastSegment.getTo().y - lastSegment.getFrom().y));
    }
    else
    {
      points[0] = new IlvPoint(lastSegment.getTo().x + (dir == 1 ? arrowLength : dir == 2 ? -arrowLength : 0 ),
                                 lastSegment.getTo().y + (dir == 4 ? arrowLength : dir == 8 ? -arrowLength : 0) );
    }
    return points;
  }
}
