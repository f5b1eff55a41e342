/*
 * Holds a width-by-height grid of booleans stored row by row, with cell (x,y) at index x+y*width,
 * and turns its regions into outlines. getPolylines flood-fills each region of a chosen value
 * once, keeps that region's edge cells through getBorder, and walks them into a polyline through
 * firstPolyline and trace, which step round each cell's 8 neighbours with the inner Point class.
 * inverse and or change the mask in place, while getBorder, getOutMask and fill build new masks.
 */
package ilog.tgo.grprim;

import java.util.Vector;

public class IltMask {

    private int width;
    private int height;
    private boolean[] data;
    
    /**
     * With clone false the array is shared, so writes through either side show in both; data must
     * hold width*height cells in row order.
     */
    public IltMask (int width, int height, boolean[] data, boolean clone) {
	this.width = width;
	this.height = height;
	if (clone) {
	    this.data = new boolean[data.length];
	    System.arraycopy(data, 0, this.data, 0, data.length);
	} else 
	    this.data = data;
    }
    public IltMask (int width, int height, boolean dintit) {
	this.width = width;
	this.height = height;
	this.data = new boolean[width*height];
	if (dintit) {
	    for (int i=0; i<data.length; i++) {
		data[i] = dintit;
	    }
	}
    }
    public IltMask (IltMask m2) {
	this(m2.width,m2.height,m2.data,true);
    }
    
    public IltMask inverse () {
	for (int i=0; i<data.length; i++) {
	    data[i] = !data[i];
	}
	return this;
    }

    public IltMask or (IltMask m2) {
	for (int i=0; i<data.length; i++) {
	    data[i] |= m2.data[i];
	}
	return this;
    }

    public boolean valueAt (int ofs) {
	return data[ofs];
    }

    public boolean valueAt (int x, int y) {
	return data[x+y*width];
    }

    public int getWidth () {
	return width;
    }

    public int getHeight () {
	return height;
    }

    // package	
    boolean[] getData () {
	// Returns the backing array itself, so writes through it change this mask.
	return data;
    }

    /**
     * Marks cells of value dintit that lie on a grid edge or have a left, right, upper or lower
     * neighbour of the other value; diagonals are ignored. Each edge test comes before its
     * neighbour read, so short-circuiting keeps indexes such as ofs-1 at j=0 in range.
     */
    public IltMask getBorder (boolean dintit) {
	IltMask bord = new IltMask(width,height,false);
	int ofs = -1;
	for (int i=0; i<height; i++) {
	    for (int j=0; j<width;j++) {
		ofs++;
		if (data[ofs] == dintit) {
		    if ((j == 0) ||
			(data[ofs-1] != dintit) ||
			(j == width-1) ||
			(data[ofs+1] != dintit)) {
			bord.data[ofs] = true;
			continue;
		    }
		    if ((i == 0) ||
			(data[ofs-width] != dintit) ||
			(i == height-1) ||
			(data[ofs+width] != dintit)) {
			bord.data[ofs] = true;
			continue;
		    }
		}
	    }
	}
	return bord;
    }
    
    /**
     * Marks every region of value dintit that touches the mask's edges.
     */
    public IltMask getOutMask (boolean dintit) {
	// pointsViewed records visited cells, so a region reached from several edge cells is filled
	// only once.
	IltMask mask = new IltMask(width,height,false);
	IltMask pointsViewed  = new IltMask(width,height,false);
	int p;
	for (int i=0; i<height; i++) {
	    p = i*width;
	    if (! pointsViewed.data[p]) {
		if (data[p] == dintit)
		    mask.fillFrom(true,0,i,this,pointsViewed);
	    }
	    if (! pointsViewed.data[p+width-1]) {
		if (data[p+width-1] == dintit)
		    mask.fillFrom(true,width-1,i,this,pointsViewed);
	    }
	}
	p = (height-1)*width;
	for (int j=0; j<width ; j++) {
	    if (! pointsViewed.data[j]) {
		if (data[j] == dintit)
		    mask.fillFrom(true,j,0,this,pointsViewed);
	    }
	    if (! pointsViewed.data[j+p]) {
		if (data[j+p] == dintit)
		    mask.fillFrom(true,j,height-1,this,pointsViewed);
	    }
	}
	return mask;
    }

    /**
     * Gives null rather than an empty array when nothing is found.
     */
    public IltPolyline[] getPolylines (boolean dintit) {
	Vector polyls = new Vector();
	// view is a copy whose regions are overwritten with !dintit as they are found, so each region
	// is handled once however many cells it has.
	IltMask view = new IltMask(this);
	for (int i=0; i<height; i++) {
	    for (int j=0; j<width; j++) {
		if (view.data[j+i*width] == dintit) { // Not Viewed
		    IltMask mask = view.fill(!dintit,j,i);
		    mask = mask.getBorder(true);
		    IltPolyline polyl = mask.firstPolyline();
		    if (polyl != null) {
			polyls.addElement(polyl);
		    }
		}
	    }
	}
	if (polyls.size() != 0) {
	    IltPolyline[] polylsArray = new IltPolyline[polyls.size()];
	    for (int i=0; i< polyls.size(); i++) 
		polylsArray[i] = simplify((IltPolyline)polyls.elementAt(i));
	    return polylsArray;
	} else
	    return null;
    }

    /**
     * Removes the interior points that are aligned with their neighbours.
     */
    private static IltPolyline simplify (IltPolyline polyl) {
	// A point is dropped when the next step points the same way as the last kept direction (zero
	// cross product, positive dot product); dx,dy change only at turns. The ends are always kept. Example:
	// (0,0),(1,0),(2,0),(2,1) becomes (0,0),(2,0),(2,1).
	if (polyl.npoints < 3) 
	    return polyl;
	boolean[] aligned = new boolean[polyl.npoints];
	int nombre = 0;
	int dx, dy, tdx, tdy, ofs;
	int[] polylx = polyl.xpoints;
	int[] polyly = polyl.ypoints;
	dx =  polylx[1]-polylx[0];
	dy =  polyly[1]-polyly[0];
	ofs = polyl.npoints - 1;
	for (int i=1; i<ofs; i++) {
	    tdx =  polylx[i+1]-polylx[i];
	    tdy =  polyly[i+1]-polyly[i];
	    // The positive dot product keeps turn-backs, as at trace's dead ends: steps (1,0) then
	    // (-1,0) have a zero cross product but a dot product of -1, so that point stays.
	    aligned[i] = (tdx*dy == dx*tdy) && (tdx*dx + tdy*dy > 0);
	    if (aligned[i]) {
		nombre++;
	    } else {
		dx = tdx;
		dy = tdy;
	    }
	}
	nombre = polyl.npoints - nombre;
	int[] npolylx = new int[nombre];
	int[] npolyly = new int[nombre];
	nombre = 0;
	for(int i=0; i<=ofs; i++) {
	    if (! aligned[i]) {
		npolylx[nombre] = polyl.xpoints[i];
		npolyly[nombre] = polyl.ypoints[i];
		nombre++;
	    }
	}
	return new IltPolyline(npolylx,npolyly,nombre);
    }
    
    /**
     * Sets this mask to dintit over the region containing (x,y) and
     * returns the mask of the filled cells.
     */
     public IltMask fill (boolean dintit, int x, int y) {
	 // fillFrom compares against the copy orgn because this mask is overwritten with dintit as the
	 // fill goes, which would lose the start value.
	 IltMask orgn = new IltMask(this);
	 IltMask dest = new IltMask(width,height,false);
	 fillFrom(dintit,x,y,orgn,dest);
	 return dest;
     }
    
    /**
     * Scanline flood fill from (x1,y1) over the cells of equal value in orgn;
     * sets them to dcol in this mask and marks them in dest.
     */
     private void fillFrom (boolean dcol, int x1, int y1, IltMask orgn, IltMask dest) {
	 // Fills the matching, unvisited run through x1 rightward and then leftward, testing the grid
	 // edge before each read, so x0+1..x2-1 is the span relative to x1; for example, width 3 and
	 // x1=1 give x2=2, x0=-2 and a span of -1..1. Span cells with a matching, unvisited cell
	 // straight above or below recurse there, so regions join only through side neighbours.
	 int ofs = x1 + y1*width;
	 int x2 = 0;
	 while ((x1+x2 < width) && (!dest.data[ofs+x2]) && (orgn.data[ofs+x2] == orgn.data[ofs])) {
	     data[ofs+x2] = dcol;
	     dest.data[ofs+x2] = true;
	     x2++;
	 }
	 int x0 = -1;
	 while ((x1+x0 >= 0) && (!dest.data[ofs+x0]) && (orgn.data[ofs+x0] == orgn.data[ofs])) {
	     data[ofs+x0] = dcol;
	     dest.data[ofs+x0] = true;
	     x0--;
	 }
	 // Propagate to the rows above and below the filled span
	 for (int i=x0+1; i<x2; i++) {
	     if (y1 < height-1) {
		 if ((!dest.data[i+ofs+width]) && (orgn.data[i+ofs+width] == orgn.data[ofs]))
		     fillFrom(dcol,i+x1,y1+1,orgn,dest);
	     }
	     if (y1 > 0) {
		 if ((!dest.data[i+ofs-width]) && (orgn.data[i+ofs-width] == orgn.data[ofs]))
		     fillFrom(dcol,i+x1,y1-1,orgn,dest);
	     }
	 }
     }
    
    /**
     * Starts at the first set cell in row order, so its set neighbours lie to its right or below.
     * Traces towards each neighbour until one succeeds, treats an isolated cell as a one-point
     * polyline, and moves to the next set cell if every trace fails.
     */
    private IltPolyline firstPolyline () {
	boolean dbug = false;
	
	IltPolyline cpoly = null;
	for (int i=0; i<height; i++) {
	    for (int j=0; j<width; j++) {
		if (data[j+i*width]) {
		    Point start = new Point(j,i);
		    Point[] neigh = start.findNeighbours(this); // trouve les voisins
		    if ((neigh != null) && (neigh.length != 0)) {
			for (int k=0; (k<neigh.length) && (cpoly == null); k++) {
			    cpoly = trace(start,neigh[k]);
			    if ((dbug) && (cpoly == null)) 
				System.out.print ("o");
			}
		    } else {
			cpoly = new IltPolyline(new int[] {start.x},
						new int[] {start.y}, 
						1);
		    }
		    // Retour si polyline => c'est la premiere sinon on continue.
		    if (cpoly != null) {
			if (dbug) 
			    System.out.println ("Succesfully polylinized !");
			return cpoly;
		    } else {
			if (dbug) 
			    System.out.print (".");
		    }
		}
	    }
	}
	if (dbug)
	    System.out.println ("Could not polylinize !");
	return null;
    }

    /**
     * Follows the border from p1 through p2 until every set cell is visited.
     */
    private IltPolyline trace (Point p1, Point p2) {
	// Walks from p2 having come from p1, at each step taking the first set cell after the previous
	// one round the current cell, or stepping back at a dead end. deja clears cells as they are
	// first reached and nbre counts those left, so points can repeat.
	Vector traj = new Vector();
	IltMask deja = new IltMask(this);
	int nbre = 0;
	for (int i=0; i<data.length; i++) {
	    if (data[i]) {
		nbre++;
	    }
	}
	// soup allows ten steps per set cell, which is 200 for a 20-cell border; running out, as in a
	// loop that never reaches some cell, gives null.
	int soup = 10*nbre;
	Point p1p = p1;
	deja.data[p1.x+p1.y*width] = false;
	nbre--;
	traj.addElement(p1);
	Point p1s = p2;
	while (nbre != 0) {
	    soup--;
	    if (soup < 0)
		return null;
	    if (deja.data[p1s.x+p1s.y*width]) {
		deja.data[p1s.x+p1s.y*width] = false;
		nbre--;
	    }
	    traj.addElement(p1s);
	    Point newp1p = p1s;
	    p1s = p1s.findNext(p1p,this);
	    if (p1s == null) {
		p1s = p1p;
	    }
	    p1p = newp1p;
	}
	int[] xpolyl = new int[traj.size()];
	int[] ypolyl = new int[traj.size()];
	for (int j=0; j<traj.size(); j++) {
	    Point point = (Point)traj.elementAt(j);
	    xpolyl[j] = point.x;
	    ypolyl[j] = point.y;
	}
	
	return new IltPolyline(xpolyl,ypolyl,traj.size());
    }
    
    public String toString () {
	String res = super.toString() + "  width: "+width + ", height: "+height;
	for (int y=0; y<height; y++) {
	    res += "\n";
	    for (int x=0; x<width; x++) {
		if (data[y*width+x])
		    res += "#";
		else
		    res += ".";
	    }
	}
	return res;
    }

    private class Point {

	int x; int y;

	public Point (int x, int y) {
	    this.x = x;
	    this.y = y;
	}
    
	public String toString () {
	    return super.toString() + "\t" + x + "\t"  + y ;
	}
    
	/**
	 * Collects set neighbours in ring order, each search starting from the last one found, until
	 * it returns to the first or finds nothing more. The first search starts at the upper-left
	 * cell, which findNext does not test.
	 */
	public Point[] findNeighbours (IltMask mask) {
	    Point start = findNext(new Point(x-1,y-1),mask);
	    if (start == null)
		return null;
	    Point[] comp = new Point[8];
	    Point orig = start;
	    int i = 0;
	    comp[i++] = orig;
	    start = null;
	    while (! orig.equals(start)) {
		start = findNext(comp[i-1],mask);
		if (start == null) {
		    break;
		}
		comp[i++] = start;
	    }
	    Point[] comp2 = new Point[i];
	    for (int j=0; j<i; j++) {
		comp2[j] = comp[j];
	    }
	    return comp2;
	}

	public boolean equals (Object ap) {
	    if (ap instanceof Point) 
		return ( (((Point)ap).x == x) && (((Point)ap).y == y) );
	    else return false;
	}
    
	/**
	 * Returns the first set, in-grid cell after anterior in ring order; anterior itself is never
	 * tested, and null means none of the other seven is set.
	 */
	public Point findNext (Point anterior, IltMask mask) {
	    Point next = neighbour(anterior);
	    while (! next.equals(anterior)) {
		if ((next.x >= 0) && (next.y >= 0) && (next.x < mask.width) && (next.y < mask.height))
		    if (mask.data[next.x+next.y*width])
			return next;
		next = neighbour(next);
	    }
	    return null;
	}

	/**
	 * Next of the 8 neighbours of this point, going round from p.
	 */
	private Point neighbour (Point p) {
	    // Ring order, with y growing downward: upper-left, left, lower-left, below, lower-right,
	    // right, upper-right, above, then upper-left again; for example, from the left neighbour
	    // (dx=-1, dy=0) it gives (x-1,y+1).
	    int dx = p.x-x;
	    int dy = p.y-y;
	    if (dx == -1) {
		if (dy == 1) return new Point(x,y+1);
		else return new Point(x-1,y+dy+1);
	    } else if (dx == 0) {
		if (dy == -1) return new Point(x-1,y-1);
		else return new Point(x+1,y+1);
	    } else {
		if (dy == -1) return new Point(x,y-1);
		else return new Point(x+1,y+dy-1);
	    }
	}
    }
}
