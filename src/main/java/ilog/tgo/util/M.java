package ilog.tgo.util;

import java.io.Serializable;

/**
 * Some integer arithmetic operations.
 */
public abstract class M {

  /**
   * Only static helpers; no instances.
   */
  private M() {}

  /**
   * Round an integer down to the nearest multiple of m.
   */
  public static final int RoundDown(int k,int m) {
    // m & (m-1) is 0 for powers of two, so masking with -m works. For example, 13 & -4 = 12 and -5
    // & -4 = -8, rounding toward negative infinity like the floor branch. m = 0 also passes and
    // yields 0.
    if ((m & (m-1)) == 0) /* power of two */ return (k & -m);
    else return m*((int) Math.floor((double) k/(double) m));
  } // RoundDown

  /**
   * Round an integer up to the nearest multiple of m.
   */
  public static final int RoundUp(int k,int m) {
    // Mirrors RoundDown on -k. For example, -(-13 & -4) = 16, and RoundUp(13, 3) = 15.
    if ((m & (m-1)) == 0) /* power of two */ return -(-k & -m);
    else return m*((int) Math.ceil((double) k/(double) m));
  } // RoundUp

  /**
   * Compute the gcd of two integers.
   */
  public static final int Gcd(int u,int v) {
    // Negating Integer.MIN_VALUE stays negative, hence the exception.
    if (u < 0) {
      u = -u;
      if (u < 0) throw new ArithmeticException();
    }
    if (v < 0) {
      v = -v;
      if (v < 0) throw new ArithmeticException();
    }
    // Gcd(0, 0) is 0.
    if (u == 0) return v;
    if (v == 0) return u;
    if (u < v) { int r = u; u = v; v = r; }
    do {
      // u >= v holds on every pass. Division is used only when the quotient is at least 8;
      // otherwise repeated subtraction does the remainder. For example, Gcd(12, 18) = 6.
      if ((u>>3) >= v) {
        int r = u - (u / v)*v;
        u = v;
        v = r;
      } else {
        u -= v;
        while (u >= v) u -= v;
        int r = u;
        u = v;
        v = r;
      }
    } while (v != 0);
    return u;
  } // Gcd
  
  /**
   * Holder for a gcd and its cofactors.
   */
  public final static class GcdCofactors implements Serializable {
	  
      /**
       * The Gcd
       */
      public int g;
      
      /**
       * The u coffactor
       */
      public int u;
      
      /**
       * The v coffactor
       */
      public int v;
      
      /**
       * Create a new GcdCofactors.
       * @param g The gcd
       * @param u The u coffactor
       * @param v The v coffactor
       */
      public GcdCofactors(int g, int u, int v){
    	  this.g=g; 
          this.u=u; 
          this.v=v;
      }
      
      /**
       * Return the gcd cofactors
       */
      public String toString(){
    	  return getClass().getName()+"[g="+this.g+",u="+this.u+",v="+this.v+"]";
      }
  } // cofactors


  /**
   * Extended Euclid's algorithm.
   * Returns g = gcd(u, v) together with cofactors such that
   * g = u * result.u + v * result.v.
   *
   * @exception ArithmeticException If an argument is Integer.MIN_VALUE.
   */
  public static final GcdCofactors ExtendedGcd(int u,int v) {
    // Works on |u| and flips the sign of its cofactor, so g = u*c.u + v*c.v still holds for the
    // caller's signed u.
    if (u < 0) {
      u = -u;
      if (u < 0) throw new ArithmeticException();
      else {
        GcdCofactors c = ExtendedGcd(u,v);
    	c.u = -c.u;
        return c;
      }
    }
    if (v < 0) {
      v = -v;
      if (v < 0) throw new ArithmeticException();
      else {
        GcdCofactors c = ExtendedGcd(u,v);
        c.v = -c.v;
        return c;
      }
    }
    if (u == 0) return new GcdCofactors(v,0,1);
    if (v == 0) return new GcdCofactors(u,1,0);
    int x1 = 1; int y1 = 0;
    int x2 = 0; int y2 = 1;
    // Invariant: g1 = u*x1 + v*y1 and g2 = u*x2 + v*y2. Swaps move the cofactors together with g,
    // so the result matches the callers' argument order. For example, (12, 18) gives g = 6, u =
    // -1, v = 1.
    int g1 = u; int g2 = v;
    if (g1 < g2) {
      int r = x1; x1 = x2; x2 = r;
      r = y1; y1 = y2; y2 = r;
      r = g1; g1 = g2; g2 = r;
    }
    do {
      if ((g1>>3) >= g2) {
        int q = g1 / g2;
        int x = x1 - q*x2; int y = y1 - q*y2; int g = g1 - q*g2;
        x1 = x2; y1 = y2; g1 = g2;
        x2 =  x; y2 = y; g2 = g;
      } else {
        x1 -= x2; y1 -= y2; g1 -= g2;
        while (g1 >= g2) { x1 -= x2; y1 -= y2; g1 -= g2; }
        int r = x1; x1 = x2; x2 = r;
        r = y1; y1 = y2; y2 = r;
        r = g1; g1 = g2; g2 = r;
      }
    } while (g2 != 0);
    return new GcdCofactors(g1,x1,y1);
  } // ExtendedGcd


  /**
   * Compute the squared distance between two points (a, b) and (c, d).
   */
  public static float SqDist(float a, float b, float c, float d) {
    // Squared distance avoids a square root when only comparing distances.
    float e = a - c; float f = b - d;
    return e*e + f*f;
  } // SqDist

} // M
