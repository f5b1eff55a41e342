/*
 * Converts the floating-point vertices of a polyline or polygon into integer coordinate arrays and
 * builds the matching integer primitive with the same point count.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.grprim.IltPolyline;
import ilog.views.IlvPoint;

/**
 * Static helpers that convert poly points into integer
 * IltPolyline and IltPolygon instances.
 */
abstract public class IltPolyPointsUtils {
   /**
    * The private constructor leaves only the static methods usable.
    */
   private IltPolyPointsUtils() {
 }

   public static IltPolyline Floor(IlpPolyline obj) {
      IlvPoint[] pts = obj.getPoints();
      int n = pts.length;
      int[] xpoints = new int[n];
      int[] ypoints = new int[n];
      for(int i = 0; i < n; i++) {
         // Math.floor rounds toward negative infinity, unlike a plain int cast: a point at (2.7,
         // -0.5) becomes (2, -1), not (2, 0).
         xpoints[i] = (int)Math.floor(pts[i].x);
         ypoints[i] = (int)Math.floor(pts[i].y);
      }
      return new IltPolyline(xpoints ,ypoints ,n);
   }

   public static IltPolygon Floor(IlpPolygon obj) {
      IlvPoint[] pts = obj.getPoints();
      int n = pts.length;
      int[] xpoints = new int[n];
      int[] ypoints = new int[n];
      for(int i = 0; i < n; i++) {
         xpoints[i] = (int)Math.floor(pts[i].x);
         ypoints[i] = (int)Math.floor(pts[i].y);
      }
      return new IltPolygon(xpoints ,ypoints ,n);
   }
}
