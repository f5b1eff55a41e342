package ilog.tgo.grprim;

import ilog.views.IlvRect;

/**
 * The <code>IltBoundingBox</code> class provides methods to compute the
 * bounding box of the most common shapes rendered by the
 * geometric rendering package (points, rectangles, lines,
 * polylines and polygons).
 * <p>
 * The units for all coordinates and lengths are pixels.
 * 
 */
public class IltBoundingBox {

   /**
    * Returns the bounding box of the point (x, y).
    */
   public static IlvRect DrawPoint(int x, int y) {
      // A point covers exactly one pixel.
      return new IlvRect(x, y, 1, 1);
   }

   private IltBoundingBox() {
   } // Cannot instanciate IltBoundingBox.

   //---------------------------------------------------------------
   // Filled shape sizes
   //---------------------------------------------------------------

   /**
    * Returns the bounding box of a rectangle with the specified corners [xLo, yLo], [xHi, yHi].
    * Equivalent to <code>FillRect</code>.
    */
   public static IlvRect DrawRect(int xLo, int yLo, int xHi, int yHi) {
      return FillRect(xLo, yLo, xHi, yHi);
   }

   /**
    * Returns the bounding box of a rectangle with the specified corners [xLo, yLo], [xHi, yHi].
    * Inverted corners are reordered.
    */
   public static IlvRect FillRect(int xLo, int yLo, int xHi, int yHi) {
      int tmp;

      if (xLo > xHi) {
         tmp = xLo;
         xLo = xHi;
         xHi = tmp;
      }
      if (yLo > yHi) {
         tmp = yLo;
         yLo = yHi;
         yHi = tmp;
      }
      // Corners are inclusive, hence +1. Corners (2,3) and (5,3) give width 4, height 1.
      return new IlvRect(xLo, yLo, xHi - xLo + 1, yHi - yLo + 1);
   }

   /**
    * Returns the filled rectangle bounding box.
    * As opposed to <code>FillRect</code>, <code>_FillRect</code> does not
    * reorder the corners: it returns <code>null</code> for inverted rectangles,
    * i.e. when <code>xLo &gt; xHi</code> or <code>yLo &gt; yHi</code>.
    */
   public static IlvRect _FillRect(int xLo, int yLo, int xHi, int yHi) {
      // Inverted corners yield null instead of being swapped.
      if ((xLo > xHi) || (yLo > yHi)) {
         return null;
      } else {
         return new IlvRect(xLo, yLo, xHi - xLo + 1, yHi - yLo + 1);
      }
   }

   /**
    * Returns the filled polygon bounding box.
    * Returns <code>null</code> for polygons with no vertex.
    */
   public static IlvRect FillPolygon(IltPolygon pg) {
      int[] xpoints = pg.xpoints;
      int[] ypoints = pg.ypoints;
      int npoints = pg.npoints;

      if (npoints == 0)
         return null;

      int x, y, i;
      // Sentinels. npoints > 0 guarantees every one is replaced.
      int xLo=Integer.MAX_VALUE, xHi=Integer.MIN_VALUE;
      int yLo=Integer.MAX_VALUE, yHi=Integer.MIN_VALUE;

      for (i=0;i<npoints;i++) {
         x = xpoints[i]; y = ypoints[i];
         if (xLo > x) xLo = x;
         if (xHi < x) xHi = x;
         if (yLo > y) yLo = y;
         if (yHi < y) yHi = y;
      }
      return new IlvRect(xLo, yLo, xHi - xLo + 1, yHi - yLo + 1);
   }

   /**
    * Returns the bounding box of a parallelogram whose corners are [x, y], [ux, uy],
    * [ux + vx, uy + vy] and [x + vx, y + vy].
    * <p>
    * When the parallelogram is an axis-aligned rectangle (<code>x == ux</code> and
    * <code>vy == 0</code>, or <code>y == uy</code> and <code>vx == 0</code>), the
    * box of the rectangle [x, y], [ux + vx, uy + vy] is returned.
    */
   public static IlvRect FillParallelogram(int x, int y, int ux, int uy, int vx, int vy) {
      // Axis-aligned case: [x, y] and [ux + vx, uy + vy] are opposite corners, and FillRect
      // reorders them if inverted.
      if  (( x == ux )&&( vy == 0 )||(y == uy )&&(vx == 0))
         return FillRect(x, y, ux + vx, uy + vy);
      else
         return FillPolygon(new IltPolygon(new int[]{x, ux, ux + vx, x + vx}, new int[]{y, uy, uy + vy, y + vy}, 4));
   }

   //---------------------------------------------------------------
   // Stroked shape sizes
   //---------------------------------------------------------------

   /**
    * Returns the bounding box of a line between points (x1, y1) and (x2, y2).
    * Equivalent to <code>FillRect(x1, y1, x2, y2)</code>.
    */
   public static IlvRect DrawLine(int x1, int y1, int x2, int y2) {
      return FillRect(x1, y1, x2, y2);
   }

   /**
    * Returns the bounding box of a polyline of the specified width (thickness) and cap.
    * Returns <code>null</code> for polylines with no vertex.
    */
   public static IlvRect DrawPolyline(IltPolyline pl, float width, int cap, int join) {
      int[] xpoints = pl.xpoints;
      int[] ypoints = pl.ypoints;
      int npoints = pl.npoints;

      if (npoints == 0)
         return null;

      // Strokes of width 1 or less get the plain vertex extent, the same as FillPolygon.
      if(width<=1F){
         int x, y, i;
         int xLo=Integer.MAX_VALUE, xHi=Integer.MIN_VALUE;
         int yLo=Integer.MAX_VALUE, yHi=Integer.MIN_VALUE;

         for (i=0;i<npoints;i++) {
            x = xpoints[i]; y = ypoints[i];
            if (xLo > x) xLo = x;
            if (xHi < x) xHi = x;
            if (yLo > y) yLo = y;
            if (yHi < y) yHi = y;
         }
         return new IlvRect(xLo, yLo, xHi - xLo + 1, yHi - yLo + 1);
      }

      float xLo=2.1474836E9F, xHi=-2.1474836E9F;
      float yLo=2.1474836E9F, yHi=-2.1474836E9F;

      float duvx;
      float duvy;
      float dxyx;
      float dxyy;
      float l;
      float xwd;

      float x1,y1,x2,y2,x3,y3;
      float x,y;

      // Half the stroke width is the distance of each outline from the centre line.
      xwd=width*.5F;

      switch (npoints) {

      // A single vertex gives a square of side width around it, whatever the cap.
      case 1:
         xLo = xpoints[0] - xwd;
         xHi = xpoints[0] + xwd;
         yLo = ypoints[0] - xwd;
         yHi = ypoints[0] + xwd;
         break;

      default :
         for(int i=0;i<npoints;i++){
            x=xpoints[i];y=ypoints[i];
            if(i==0){
               duvx=0;
               duvy=0;
            }else{
               duvx=x-xpoints[i-1];
               duvy=y-ypoints[i-1];
               // Axis-aligned segments are normalized by sign alone, skipping the square root. A
               // zero-length segment gets direction (0, 0).
               if(duvx==0F)
                  duvy=(duvy>0F)?1F:((duvy<0F)?-1F:0F);
               else
                  if(duvy==0F)
                     duvx=(duvx>0F)?1F:((duvx<0F)?-1F:0F);
                  else{
                     l=1F/(float)Math.sqrt(duvx*duvx+duvy*duvy);
                     duvx*=l;
                     duvy*=l;
                  }
            }
            if(i==npoints-1){
               dxyx=0F;
               dxyy=0F;
            }else{
               dxyx=xpoints[i+1]-x;
               dxyy=ypoints[i+1]-y;
               if(dxyx==0F)
                  dxyy=(dxyy>0F)?1F:((dxyy<0F)?-1F:0F);
               else
                  if(dxyy==0F)
                     dxyx=(dxyx>0F)?1F:((dxyx<0F)?-1F:0F);
                  else{
                     l=1F/(float)Math.sqrt(dxyx*dxyx+dxyy*dxyy);
                     dxyx*=l;
                     dxyy*=l;
                  }
            }
            if(i==0){
               // The end vertices are offset by half the width along the perpendicular (-dy, dx)
               // on both sides.
               x1=x-xwd*dxyy;
               y1=y+xwd*dxyx;
               x2=x+xwd*dxyy;
               y2=y-xwd*dxyx;
               // Round and Square caps both extend the end by half the width, so a round cap gets
               // the square cap's box. join is never read.
               if(cap != IltCap.Butt){ // Accounts for cap.
                  x1-=xwd*dxyx;
                  y1-=xwd*dxyy;
                  x2-=xwd*dxyx;
                  y2-=xwd*dxyy;
               }
            } else
               if(i==npoints-1){
                  x1=x-xwd*duvy;
                  y1=y+xwd*duvx;
                  x2=x+xwd*duvy;
                  y2=y-xwd*duvx;
                  if(cap != IltCap.Butt){ // Accounts for cap.
                     x1+=xwd*duvx;
                     y1+=xwd*duvy;
                     x2+=xwd*duvx;
                     y2+=xwd*duvy;
                  }
               } else {
                  // Interior vertex, mitred. The sum of the two unit directions is scaled by 1/(1
                  // + cos θ), giving length 1/cos(θ/2), the miter factor. For a straight run
                  // (1,0),(1,0) the sum (2,0) scales to (1,0), an offset of exactly xwd.
                  x3=duvx+dxyx;
                  y3=duvy+dxyy;
                  // A segment that doubles straight back cancels the directions, and the vertex
                  // alone is used.
                  if((x3 == 0)&&(y3==0)){
                     x1=x;y1=y;
                     x2=x;y2=y;
                  }else{
                     // As the turn approaches a full reversal, 1 + cos θ approaches 0 and the
                     // miter offset grows without bound.
                     l=1F/(1F+duvx*dxyx+duvy*dxyy);
                     x3*=l;
                     y3*=l;
                     x1=x-xwd*y3;
                     y1=y+xwd*x3;
                     x2=x+xwd*y3;
                     y2=y-xwd*x3;
                  }
               }

            // Computes bounds.
            if(xLo>x1) xLo=x1;
            if(xHi<x1) xHi=x1;
            if(yLo>y1) yLo=y1;
            if(yHi<y1) yHi=y1;
            if(xLo>x2) xLo=x2;
            if(xHi<x2) xHi=x2;
            if(yLo>y2) yLo=y2;
            if(yHi<y2) yHi=y2;
         }
      }
      // Low bounds round up and high bounds round down, keeping only whole pixels inside the float
      // extent. 1.5..8.5 becomes 2..8, width 7.
      xLo=(int)Math.ceil(xLo);
      xHi=(int)Math.floor(xHi);
      yLo=(int)Math.ceil(yLo);
      yHi=(int)Math.floor(yHi);
      return new IlvRect(xLo, yLo, (xHi - xLo) + 1, (yHi - yLo) + 1);
   }


   /**
    * Returns the bounding box of the border of a closed polygon.
    * @param   pg the polygon
    * @param   outset distance, in pixels, of the stroke outline from the polygon outline.
    * An <code>outset</code> of 0 centers the stroke on the polygon outline;
    * A positive <code>outset</code> pushes the stroke towards the outside of
    * the polygon outline. A negative <code>outset</code> pushes the stroke towards the
    * inside of the polygon outline.
    * @param   width the stroke width, in pixels
    * @param   join the join style (not used)
    * @return  The bounding box of the drawn polygon.
    */
   public static IlvRect DrawPolygon(IltPolygon pg, float outset, float width, int join) {
      // Without outset and with a hairline width, the border has the polygon's own box.
      if((outset==0F) && (width<=1F))
         return FillPolygon(pg);

      int[] xpoints = pg.xpoints;
      int[] ypoints = pg.ypoints;
      int npoints = pg.npoints;

      if (npoints == 0)
         return null;

      float xLo=2.1474836E9F, xHi=-2.1474836E9F;
      float yLo=2.1474836E9F, yHi=-2.1474836E9F;


      float duvx;
      float duvy;
      float dxyx;
      float dxyy;
      float l;
      float xwd;

      float x1,y1,x2,y2,x3,y3;
      float x,y;

      xwd=width*.5F;

      switch (npoints) {

      case 1:
         xLo = xpoints[0] - xwd;
         xHi = xpoints[0] + xwd;
         yLo = ypoints[0] - xwd;
         yHi = ypoints[0] + xwd;
         break;

      default :
         for(int i=0;i<npoints;i++){
            x=xpoints[i];y=ypoints[i];
            // Indices wrap around because the polygon is closed: the first vertex's predecessor is
            // the last.
            int iPred = (i>0)?i-1:npoints-1;
            int iSucc = (i<npoints-1)?i+1:0;
            duvx=x-xpoints[iPred];
            duvy=y-ypoints[iPred];
            if(duvx==0F)
               duvy=(duvy>0F)?1F:((duvy<0F)?-1F:0F);
            else
               if(duvy==0F)
                  duvx=(duvx>0F)?1F:((duvx<0F)?-1F:0F);
               else{
                  l=1F/(float)Math.sqrt(duvx*duvx+duvy*duvy);
                  duvx*=l;
                  duvy*=l;
               }
            dxyx=xpoints[iSucc]-x;
            dxyy=ypoints[iSucc]-y;
            if(dxyx==0F)
               dxyy=(dxyy>0F)?1F:((dxyy<0F)?-1F:0F);
            else
               if(dxyy==0F)
                  dxyx=(dxyx>0F)?1F:((dxyx<0F)?-1F:0F);
               else{
                  l=1F/(float)Math.sqrt(dxyx*dxyx+dxyy*dxyy);
                  dxyx*=l;
                  dxyy*=l;
               }

            x3=duvx+dxyx;
            y3=duvy+dxyy;
            if((x3 == 0)&&(y3==0)){
               // Reversal at a vertex: a square of half-side |outset| + xwd around it is used.
               float ext=Math.abs(outset)+xwd;
               x1=x-ext;y1=y+ext;
               x2=x+ext;y2=y-ext;
            }else{
               l=1F/(1F+duvx*dxyx+duvy*dxyy);
               x3*=l;
               y3*=l;
               // The two outlines sit at outset + xwd and xwd - outset along the miter normal.
               // Outset 2 with width 4 gives offsets 4 and 0.
               x1=x-(outset+xwd)*y3;
               y1=y+(outset+xwd)*x3;
               x2=x+(-outset+xwd)*y3;
               y2=y-(-outset+xwd)*x3;
            }

            // Computes bounds.
            if(xLo>x1) xLo=x1;
            if(xHi<x1) xHi=x1;
            if(yLo>y1) yLo=y1;
            if(yHi<y1) yHi=y1;
            if(xLo>x2) xLo=x2;
            if(xHi<x2) xHi=x2;
            if(yLo>y2) yLo=y2;
            if(yHi<y2) yHi=y2;
         }
      }
      xLo=(int)Math.ceil(xLo);
      xHi=(int)Math.floor(xHi);
      yLo=(int)Math.ceil(yLo);
      yHi=(int)Math.floor(yHi);
      return new IlvRect(xLo, yLo, (xHi - xLo) + 1, (yHi - yLo) + 1);
   }

}
