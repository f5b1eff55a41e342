package ilog.tgo.grprim;

/**
 * IltLine closely mimic mathematical Straight Lines ;-)
 * <br>
 * Internally stored as a*x + b*y = c, with (a,b) normalized.
 * To Line from point and direction: Build it by (y,-x,k)
 */
public class IltLine {
    // //////////////////////////////////////////////////////////////////////
    // PUBLIC CONSTRUCTORS
    // //////////////////////////////////////////////////////////////////////

	/**
	 * Initialize a line 
	 * The line is created from the equation: a*x + b*y = k
	 * 
	 * @param a x coefficient
	 * @param b y coefficient
	 * @param k constant
	 */
    public IltLine(double a, double b, double k) {
	// Normalizing makes (a,b) a unit vector, so c is the signed distance of the line from the
	// origin. If a and b are both 0, b becomes 1 and c is k/0.
	if (a == 0) {
	    this.a = 0;
	    this.b = (b<0)?-1:1;
	    this.c = k / Math.abs(b);
	} else if (b == 0) {
	    this.a = (a<0)?-1:1;
	    this.b = 0;
	    this.c = k / Math.abs(a);
	} else { 
	    // Example: (3,4,10) gives s=0.2, so a=0.6, b=0.8, c=2.
	    double s = 1 / Math.sqrt(a*a + b*b);
	    this.a = a*s;
	    this.b = b*s;
	    this.c = k*s;
	}
    }

    // //////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // //////////////////////////////////////////////////////////////////////

    /**
     * Retrieve y given x. Only available when b != 0.
     */
    public double y (double x) {
	return (c-a*x)/b;
    }

    /**
     * Retrieve x given y. Only available when a != 0.
     */
    public double x (double y) {
	return (c-b*y)/a;
    }

    /**
     * x for intersection of two Lines. Only available when the lines are not parallel.
     */
    public double xIntersect (IltLine q) {
	// Cramer's rule; the denominator is zero for parallel lines, giving an infinite or NaN result.
	return (q.b*c-b*q.c)/(q.b*a-b*q.a);
    }

    /**
     * y for intersection of two Lines. Only available when the lines are not parallel.
     */
    public double yIntersect (IltLine q) {
	return (q.c*a-c*q.a)/(q.b*a-b*q.a);
    }

    /**
     * Tells whether the point lies on the non-negative side of the line.
     */
    public boolean containsInHalfplane (double x, double y) {
	// Since (a,b) is a unit vector, the 1e-10 slack is a distance, so points on the line count as
	// inside.
	return (a*x+b*y >= c - 1.0e-10);
    }
    
    /**
     * Utility for debugging
     */
    public String toString () {
	return (getClass().getName() + "[ " + a + " x + " + b + " y = " + c + " ]");
    }

    // //////////////////////////////////////////////////////////////////////
    // PUBLIC STATIC METHODS
    // //////////////////////////////////////////////////////////////////////

    /**
     * Reverse given Line: same line with the opposite orientation.
     */
    public static IltLine Reverse (IltLine p) {
	// Normalizing keeps signs, so negating all three flips the normal and swaps the half-planes.
	double domx = p.a;
	double domy = p.b;
	double dom = p.c;
	return (new IltLine (-domx,-domy,-dom));
    }
    
    /**
     * Construct the line orthogonal to Q and passing through point A.
     */
    public static IltLine Perpendicular (IltLine q, double ax, double ay, boolean rev) {
	// (b,-a) is the direction of q; used as the normal it gives a perpendicular, and dom makes it
	// pass through (ax,ay).
	double domx = q.b;
	double domy = -q.a;
	double dom = domx*ax+domy*ay;
	return (!rev) ? (new IltLine(domx,domy,dom)) : 
	    (new IltLine(-domx,-domy,-dom));
    }

    /**
     * Construct bisector for two Lines.
     */
    public static IltLine Bisector (IltLine q1, IltLine q2, boolean rev) {
	// The result runs along n1+n2, the sum of the unit normals, through the intersection point.
	// dom is its normal dotted with that point, simplified using |n1|=|n2|=1. Parallel lines make
	// the divisor zero.
	double domx = q1.b+q2.b;
	double domy = -(q1.a+q2.a);
 	double dom = (q1.a*q2.a+q1.b*q2.b+1)*(q1.c-q2.c)/
 	    (q1.a*q2.b-q1.b*q2.a);
	return (!rev) ? (new IltLine(domx,domy,dom)) : 
	    (new IltLine(-domx,-domy,-dom));
    }

    /**
     * Construct bisector for two Lines. Select between two possible result
     * by giving a point on one of the two possible results.
     */
    public static IltLine Bisector (IltLine q1, IltLine q2, double x, double y, boolean rev) {
	// Same direction as the other overload; the point only fixes the constant, so nothing is
	// divided.
	double coefX = q1.b+q2.b;
	double coefY = -(q1.a+q2.a);
	double constant = coefX*x+coefY*y;
	return (!rev) ? (new IltLine(coefX,coefY,constant)) : 
	    (new IltLine(-coefX,-coefY,-constant));
    }

    // //////////////////////////////////////////////////////////////////////
    // PUBLIC STATE VARIABLES
    // //////////////////////////////////////////////////////////////////////

    /**
     * Represents the line with equation : a*X+b*Y = c.
     */
    public double a;
    /**
     * Represents the line with equation : a*X+b*Y = c.
     */
    public double b;
    /**
     * Represents the line with equation : a*X+b*Y = c.
     */
    public double c;
}
