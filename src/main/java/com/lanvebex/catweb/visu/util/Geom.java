package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

/**
 * Set of commonly used geometric operations defined
 * as static functions of this class.
 *
 */
public class Geom 
{
  /**
   * Angle tolerance used by isParallel against the cross term of two line normals, so it is much
   * looser than ZERO.
   */
  public final static float ZERO_ANGLE = 0.002f;
  /**
   * Threshold below which a determinant or norm counts as zero; null-result and fallback paths key
   * off it.
   */
  public final static float ZERO = 0.000000000000001f;
  public final static float GREAT = 1000000000000000.f;

       //---------------------------------------------------//
       //             MATRIX : basic operations
       //---------------------------------------------------//
      /**
       * Creates a 3*3 matrix
       */
  public static float[][] createMatrix33(float p1,float p2,float p3,
				  float p4,float p5,float p6,
				  float p7,float p8,float p9)
    {
      // TODO fixed array creation 
      float l[][] = new float[3][3];
      l[0][0] = p1; l[0][1] = p2; l[0][2] = p3;
      l[1][0] = p4; l[1][1] = p5; l[1][2] = p6;
      l[2][0] = p7; l[2][1] = p8; l[2][2] = p9;

      return l;
    }
       
      /**
       * Computes the determinant of a 3*3 matrix
       */
   public static float getDeterminant33(float mat[][])
    { return mat[0][0] * mat[1][1] * mat[2][2] +
        mat[0][1] * mat[1][2] * mat[2][0] +
        mat[0][2] * mat[1][0] * mat[2][1] -
        (mat[0][2] * mat[1][1] * mat[2][0] +
        mat[0][0] * mat[1][2] * mat[2][1] +
        mat[0][1] * mat[1][0] * mat[2][2]) ;
    }

      /**
       * Computes the inverse  of a 3*3 matrix
       */
   public static float[][] getInverse33(float m2[][])
    { 
      // A near-singular matrix yields null rather than a matrix of huge values; callers must test
      // det first or handle null.
      float det3 = getDeterminant33(m2);
      if ( Math.abs(det3) < ZERO )
	{ Trace.print("determinat 33 null= ");
   	  Trace.println(det3);
	  return null; 
	}
      float inv[][] = new float[3][3];
      // Each entry is a cofactor divided by the determinant (adjugate over det).
      inv[0][0] = (m2[1][1] * m2[2][2] - m2[1][2] * m2[2][1])/det3;
      inv[0][1] = (m2[2][1] * m2[0][2] - m2[0][1] * m2[2][2])/det3;
      inv[0][2] = (m2[0][1] * m2[1][2] - m2[0][2] * m2[1][1])/det3;
      inv[1][0] = (m2[1][2] * m2[2][0] - m2[1][0] * m2[2][2])/det3;
      inv[1][1] = (m2[0][0] * m2[2][2] - m2[2][0] * m2[0][2])/det3;
      inv[1][2] = (m2[1][0] * m2[0][2] - m2[0][0] * m2[1][2])/det3;
      inv[2][0] = (m2[1][0] * m2[2][1] - m2[1][1] * m2[2][0])/det3;
      inv[2][1] = (m2[2][0] * m2[0][1] - m2[0][0] * m2[2][1])/det3;
      inv[2][2] = (m2[0][0] * m2[1][1] - m2[0][1] * m2[1][0])/det3;
      return inv;
    }

      /**
       * Computes a matrix -vector product
       */
   public static Vector3 getMVProduct(float mat[][],Vector3 v)
    { Vector3 mv =
	new Vector3
	  (mat[0][0]*v.x + mat[0][1]*v.y + mat[0][2]*v.z,
	   mat[1][0]*v.x + mat[1][1]*v.y + mat[1][2]*v.z,
	   mat[2][0]*v.x + mat[2][1]*v.y + mat[2][2]*v.z );
      return mv;
    }
     
// ---------------------------------------------------------------------
// --                           2D geometry                            --
// ---------------------------------------------------------------------
      /**
       * Returns the nearest between the two points.
       */
  public static Point2 getNearestPoint(Point2 p1,Point2 p2,Point2 p)
    { return (getDistance(p1,p) < getDistance(p2,p))?p1:p2; }

      /**
       * Returns the farest between the two points.
       */
  public static Point2 getFarestPoint(Point2 p1,Point2 p2,Point2 p)
   { return (getDistance(p1,p) > getDistance(p2,p))?p1:p2; }

      /**
       * Returns the two points forming the greatest segment.
       */
  public static Point2[] getFarestPoints(Point2 p1,Point2 p2,Point2 p3)
    {
      // Ties go to the earlier pair, so for an equilateral triangle the result is (p1,p2).
      float d12 = getDistance( p1, p2);      
      float d13 = getDistance( p1, p3);
      float d23 = getDistance( p2, p3);
      Point2[] p = new Point2[2];
      if ((d12 >= d23) && (d12 >= d13)) { p[0] = p1; p[1] = p2; }
      else if ((d13 >= d23) && (d13 >= d12)) { p[0] = p1; p[1] = p3; }
      else if ((d23 >= d12) && (d23 >= d13)) { p[0] = p2; p[1] = p3; }
      return p;
    }
      /**
       * Computes the angle of the given vector measured in counterclockwise and
       * from the x axis.
       */  
  public static float getTheta(Vector2 v) {
    // atan2 with swapped arguments gives the angle from the y axis; subtracting from PI/2 turns it
    // into the angle from x. Example: (0,1) gives PI/2 - 0 = PI/2; the result can range past PI,
    // up to 3PI/2.
    return (float) (Math.PI/2 - Math.atan2(v.x,v.y));
  }

      /**
       * Computes the normal to the segment joining the two given points.
       */
  public static Vector2 getNormal(Point2 pt1,Point2 pt2)
    {
      // The normal is the direction (dx,dy) turned clockwise and made unit length. Example: (0,0)
      // to (2,0) gives (0,-1).
      float dx = pt2.x - pt1.x;
      float dy = pt2.y - pt1.y;
      float norm = (float)Math.sqrt( dx*dx + dy*dy );
      // Coincident points give a zero vector, which later makes isParallel true for any line built
      // from it.
      if (norm == 0.f) return new Vector2(0.f,0.f);
      else return new Vector2(dy/norm,-dx/norm);
    }

      /**
       * Computes the mediating line of the points.
       */
   public static 
   float[] getMediatingLine(Point2 pt1,Point2 pt2)
    { Vector2 n = getNormal(pt1,pt2);
      // The line passes through the midpoint with direction n, and n is perpendicular to the
      // segment, so this is the perpendicular bisector.
      return getLine(new Point2(0.5f*(pt2.x + pt1.x),
			        0.5f*(pt2.y + pt1.y)),n);
    }

      /**
       * Computes the middle point of two points.
       */
    public static Point3 getMiddlePoint3(Point3 pt1,Point3 pt2)
    { return new Point3(0.5f*(pt2.x + pt1.x),
			0.5f*(pt2.y + pt1.y),
			0.5f*(pt2.z + pt1.z)); }

      /**
       * Computes the intersection of two lines given by two coefficients.
       */
   public static Point2  getIntersection2(float l1[],float l2[])
    { 
      // Lines are stored as a*x + b*y + c = 0; this is Cramer's rule on the first two
      // coefficients.
      float det = l1[0]*l2[1]-l1[1]*l2[0];
      if (Math.abs(det) < ZERO)
	{ Trace.println("getIntersection2(): det == 0");
	  // Parallel lines give the origin rather than null, so callers cannot tell it apart from a
	  // real intersection at (0,0).
	  return new Point2(0.f, 0.f); 
	}
      return new Point2((l2[1]*(-l1[2]) - l1[1]*(-l2[2]))/det,
			 (-l2[0]*(-l1[2]) + l1[0]*(-l2[2]))/det);
    }

      /**
       * Tests whether two lines are parallel.
       * @see #getIntersection2
       */
   public static boolean isParallel(float l1[],float l2[])
    { return (Math.abs(l1[0]*l2[1]-l1[1]*l2[0]) < ZERO_ANGLE); }

      /**
       * Computes the equation defining a line going through two 2D points.
       */
   public static float[] getLine(Point2 pt,Point2 pt2)
    { return getLine(pt,new Vector2(pt2.x - pt.x,
				   pt2.y - pt.y)); }
      /**
       * Computes the equation of a 2D line from a point and a direction
       * vector. The line equation is given by :
       *            uy * x - ux * y + d = 0 
       * where d = ux * yp - uy * xp.
       */
   public static float[] getLine(Point2 pt,Vector2 u)
    { 
      // Normal (uy,-ux) is perpendicular to u. Example: pt (1,0), u (0,1) gives (1,0,-1), i.e. x =
      // 1.
      float l[] = new float[3];
      l[0] = u.y;
      l[1] = -u.x;
      l[2] = u.x*pt.y - u.y*pt.x;
      return l;
    }

      /**
       * Returns the distance of two points.
       */ 
   public static float getDistance(Point2 pt,Point2 pt2)
    { float dx = pt2.x - pt.x;
      float dy = pt2.y - pt.y;
      return (float) Math.sqrt(dx*dx + dy*dy);
    }

      /**
       * Returns the projection of the given point P on a line L along a vector
       * V.
       * @param l the line description
       * @param v the projection vector
       * @param p the point P to be projected.
       */
   public static Point2 getProjectedPoint(float l[],Vector2 v,
				   Point2 p)
    { 
      // Solves for the point on l whose offset from p is perpendicular to v; det is zero when v
      // is perpendicular to the line.
      float det = v.x*l[1] - v.y*l[0];
      if (Math.abs(det) < ZERO)
	{ Trace.println("getProjectedPoint(): det == 0");
	  return null; 
	}
      return new Point2((l[1]*(p.x*v.x + p.y*v.y) + v.y*l[2])/det,
			 (-l[0]*(p.x*v.x + p.y*v.y) - v.x*l[2])/det);
    }

      /**
       * Computes the angle (in degree) between two segments (s,e1) and (s,e2).
       */ 
   public static 
   float getAngle(Point2 s,Point2 e1,Point2 e2)
    { float vx1 = e1.x - s.x;
      float vy1 = e1.y - s.y;
      float vx2 = e2.x - s.x;
      float vy2 = e2.y - s.y;
      float norm1 = (float)Math.sqrt(vx1*vx1 + vy1*vy1);
      float norm2 = (float)Math.sqrt(vx2*vx2 + vy2*vy2);
      // Both segments must have nonzero length; a degenerate input reports 0 degrees instead of
      // NaN.
      if ((norm1*norm2) < ZERO)
	{ Trace.println("getAngle(): norm == 0");
	  return 0;
	}
      // Result is in [0,180]; rounding can push the cosine just past 1 or -1, and acos then gives
      // NaN.
      return (float)(Math.acos((vx1*vx2+vy1*vy2)/(norm1*norm2))*180/Math.PI);
    }

      /**
       * Computes the center of the circle defined by the three
       * given points.
       * @return TRUE if the center could be found. FALSE if the circle
       * is degenerated (points are aligned).
       */ 
  public static 
  boolean getCircleCenter(Point2 p1,Point2 p2,
					Point2 p3,Point2 res)
    { float l1[] = getMediatingLine(p1,p2);
      // The circumcenter is where the bisectors of p1p2 and p2p3 meet; aligned points make them
      // parallel.
      float l2[] = getMediatingLine(p2,p3);
      if (isParallel(l1,l2))
	return false;
      else 
	{ Point2 tmp = getIntersection2(l1,l2);
	  // The result is copied into the caller's point; res is left unchanged when false is
	  // returned.
	  res.x = tmp.x;	  
	  res.y = tmp.y;	  
	  return true;
	}
    }

  /**
   * Compute the intersection between two 2d lines, the first going through
   * d1 and d2, the second going through d3 and d4. The result is stored in p.
   */
  public static boolean getIntersection2(Point2 d1,Point2 d2,
				  Point2 d3,Point2 d4,
				  Point2 p)
    { Point2 tmp;
      float[] line1 = getLine(d1,d2);
      float[] line2 = getLine(d3,d4);
      if (isParallel(line1,line2))
	{ Trace.println("createCenterInt(): singularity");
	  return false; 
	}
      tmp = getIntersection2(line1,line2);
      p.x = tmp.x; p.y = tmp.y;
      return true;
    }
//----------------------------------------------------------------//
//                          3D geometry                           //
//----------------------------------------------------------------//
              
      /**
       * Computes the angle (in degree) between two vectors.
       * @param v1 first vector.
       * @param v2 second vector.
       */ 
  public static float getAngle(Vector3 v1,Vector3 v2)
    { float n1 = v1.norm();	       
      float n2 = v2.norm();
      // No zero-length guard: a null vector divides by zero and yields NaN.
      return (float)(Math.acos(Vector3.dot(v1,v2)/(n1*n2))*180/Math.PI);
    }

      /**
       * Computes the center of circumscribed circle for three given points.
       * @param res will contains the result.
       * @return TRUE if the circle could be computed. FALSE if it is degenerated
       * (points are aligned)
       */
   public static boolean getCircleCenter(Point3 p1,Point3 p2,Point3 p3,Point3 res)
    {
      // Unit normal of the triangle; the third matrix row pins the center to the triangle's plane.
      Vector3 n = getNormal(p1,p2,p3);
      
      // computes the 2 mediating planes related points (p1,p2) and (p1,p3)
      Point3 mpt1 = getMiddlePoint3(p1,p2);
      Point3 mpt2 = getMiddlePoint3(p1,p3);

      // Each component is the right-hand side of one plane equation: the bisector planes of p1p3
      // and p1p2 (normal times midpoint) and the triangle plane through p1.
      Vector3 v =
	new Vector3(mpt2.x*(p3.x - p1.x) + mpt2.y*(p3.y - p1.y) + mpt2.z*(p3.z - p1.z),
		    mpt1.x*(p2.x - p1.x) + mpt1.y*(p2.y - p1.y) + mpt1.z*(p2.z - p1.z),
		    n.x*p1.x + n.y*p1.y + n.z*p1.z);

      float m[][] = 
	createMatrix33((p3.x - p1.x),(p3.y - p1.y),(p3.z - p1.z),
		       (p2.x - p1.x),(p2.y - p1.y),(p2.z - p1.z),
		       n.x,n.y,n.z);

      // Aligned points give a zero normal, hence a zero third row and a zero determinant.
      float det = getDeterminant33(m);
      if (Math.abs(det) < ZERO)
	{ Trace.println("getCircleCenter(): det == 0");
	  return false; 
	}
      // The determinant was checked against the same ZERO, so getInverse33 does not return null
      // here.
      Vector3 pos = getMVProduct(getInverse33(m),v);
      res.x = pos.x;      
      res.y = pos.y;      
      res.z = pos.z;      
      return true;
    }

      /**
       * Computes the center of circumscribed sphere.
       * @param p0..3 given 3D points.
       * @param res will contains the result.
       * @return TRUE if the sphere could be computed. FALSE if it is degenerated
       * (points are in a same plane)
       */    
   public static boolean getSphereCenter(Point3 p0,Point3 p1,Point3 p2,
					 Point3 p3,Point3 res)
    {
      // Each entry holds a, b, c, d of a plane equation, see getPlane.
      float[] pl1,pl2,pl3;

      // computes the 3 mediating planes related to p0 ..p3.   
      Point3 mpt0 = new Point3(0.5f*(p1.x + p0.x),
				    0.5f*(p1.y + p0.y),
				    0.5f*(p1.z + p0.z));
      Point3 mpt1 = new Point3(0.5f*(p2.x + p1.x),
				    0.5f*(p2.y + p1.y),
				    0.5f*(p2.z + p1.z));
      Point3 mpt2 = new Point3(0.5f*(p3.x + p2.x),
				    0.5f*(p3.y + p2.y),
				    0.5f*(p3.z + p2.z));

      // computes the normal to the 3 mediating planes.
      pl1 = getPlane(mpt0,new Vector3((p1.x - p0.x),
				           (p1.y - p0.y),
				           (p1.z - p0.z)));
      pl2 = getPlane(mpt1,new Vector3((p2.x - p1.x),
				           (p2.y - p1.y),
				           (p2.z - p1.z)));
      pl3 = getPlane(mpt2,new Vector3((p3.x - p2.x),
				           (p3.y - p2.y),
				           (p3.z - p2.z)));

      // The rows are the bisector-plane normals; a zero determinant means the four points are
      // coplanar.
      float m[][] = 
	createMatrix33(pl1[0],pl1[1],pl1[2],
		       pl2[0],pl2[1],pl2[2],
		       pl3[0],pl3[1],pl3[2]);

      float det = getDeterminant33(m);
      if (Math.abs(det) < ZERO)
	{ Trace.println("getSphereCenter(): singularity");
	  return false; 
	}
      // The plane equations are moved to the form n.X = -d to solve the system for X.
      Vector3 vec = new Vector3(-pl1[3],-pl2[3],-pl3[3]);
      Vector3 pt = getMVProduct(getInverse33(m),vec);
      res.x = pt.x;
      res.y = pt.y;
      res.z = pt.z;
      return true;
    }

      /**
       * Computes the Cartesian equation of a plane : ax+by+cz+d = 0
       * from a point P and the related normal n.
       * @param p the point P belonging to the plane.
       * @param n the normal vector.
       */ 
   public static float[] getPlane(Point3 p,Vector3 n)
    { float pl[] = new float[4];
      pl[0] = n.x;
      pl[1] = n.y;
      pl[2] = n.z;
      // d makes p satisfy the equation. Example: p (0,0,2), n (0,0,1) gives d = -2.
      pl[3] = -(n.x*p.x + n.y*p.y + n.z*p.z);
      return pl;
    }

      /**
       * Computes the distance of two points in 3D.
       */
   public static float getDistance(Point3 pt1,Point3 pt2)
    { return Point3.distance( pt1, pt2);
    }

      /**
       * Computes the normal to a plane given by three points.
       */ 
   public static Vector3 getNormal(Point3 pt1,Point3 pt2,Point3 pt3)
    { return getNormal(new Vector3(pt2.x - pt1.x,pt2.y - pt1.y,pt2.z - pt1.z),
		      new Vector3(pt3.x - pt1.x,pt3.y - pt1.y,pt3.z - pt1.z));
    }
   
     /**
      * Computes the normal to a plane given by two vectors.
      */
   public static Vector3 getNormal(Vector3 v1,Vector3 v2)
    {
      // Cross product v1 x v2, unit length unless the vectors are parallel.
      float nx = v1.y*v2.z - v1.z*v2.y;
      float ny = v1.z*v2.x - v1.x*v2.z;
      float nz = v1.x*v2.y - v1.y*v2.x;

      float norm = (float)Math.sqrt(nx*nx + ny*ny + nz*nz);
      // Parallel or zero vectors give the zero vector, not NaN.
      if (norm == 0.f) return new Vector3(0.f,0.f,0.f);
      else return new Vector3(nx/norm,ny/norm,nz/norm);
    }

      /**
       * Returns the rotation of a 3D point around a given axis.
       * TODO the axis is supposed to have unary norm.
       */
  public static Point3 getRotatedPoint(Point3 pos,Vector3 axis,Point3 pt,float a)
    { Vector3 r = new Vector3( pt.x - pos.x,pt.y - pos.y,pt.z - pos.z);
      // r is split into its part along the unit axis and the perpendicular part rp; s has the
      // same length as rp and is perpendicular to both, so cos/sin mixing turns rp by angle a
      // (in radians) while the axial part is kept.
      float d = axis.x*r.x + axis.y*r.y + axis.z*r.z;
      Vector3 rp = new Vector3(r.x - d*axis.x, r.y - d*axis.y, r.z - d*axis.z);
      float norm = (float)Math.sqrt(rp.x*rp.x + rp.y*rp.y + rp.z*rp.z);
      Vector3 s = getNormal(axis,r);
      s.x *= norm;
      s.y *= norm;
      s.z *= norm;
      float cosa = (float) Math.cos(a);
      float sina = (float) Math.sin(a);
      return new Point3 
	(pos.x + d*axis.x + cosa*rp.x + sina*s.x,
	 pos.y + d*axis.y + cosa*rp.y + sina*s.y,
	 pos.z + d*axis.z + cosa*rp.z + sina*s.z);
    }

      /**
       * Computes the projection of a 3D point on the plane defined by 
       * three points P0 ,P1 and P2 along the normal.
       */
   public static Point3 getProjectedOnPlane(Point3 p,Point3 p1,Point3 p2,
					  Point3 l)
    { 
      // The plane goes through p, p1, p2, and l is moved along the normal. p itself lies on the
      // plane, so it is the point that gets projected.
      Vector3 n = getNormal(p,p1,p2);
      float pl[] = getPlane(p,n);
      // For a unit normal this is 1; it is zero only for aligned points.
      float norm = pl[0]*n.x + pl[1]*n.y + pl[2]*n.z;
      if (Math.abs(norm) < ZERO)
	return null;
      float t = -(pl[0]*l.x + pl[1]*l.y + 
		         pl[2]*l.z + pl[3])/norm;
      return new Point3 (t*n.x + l.x,t*n.y + l.y,t*n.z + l.z);  
    }

      /**
       * Computes the projection of a 3D point on a line along a vector.
       */
  public static Point3  getProjectedOnLine(Point3 s1,Vector3 n1,
							    Point3 s2,Vector3 n2,Point3 p)
    { 
      // compute the 2 mediating planes at the 2 segments.
      Vector3 n = getNormal(n1,n2);
      // The result lies on both planes and on the plane through p with normal n1 x n2.
      float pl1[] = getPlane(s1,n1);
      float pl2[] = getPlane(s2,n2);
      float m[][] = 
	createMatrix33(pl1[0],pl1[1],pl1[2],pl2[0],pl2[1],pl2[2],
		       n.x,n.y,n.z);
      Vector3 v = new Vector3(-pl1[3],-pl2[3],
				p.x*n.x + p.y*n.y + p.z*n.z);
      // Checked before inversion so that getInverse33 never returns null here.
      if (Math.abs(getDeterminant33(m)) < ZERO)
	return null;
      Vector3 point = getMVProduct(getInverse33(m),v );
      return new Point3 (point.x,point.y,point.z);
    }

      /**
       * Computes the intersection of a 3D line with a plane.
       */
   public static Point3  getLinePlaneIntersection(float[] pl,Point3 pt,Vector3 vt)
    { 
      // No guard: a direction parallel to the plane divides by zero, giving infinite or NaN
      // coordinates.
      float t = -(pl[3] + pl[0]*pt.x + pl[1]*pt.y + pl[2]*pt.z)
	/(pl[0]*vt.x + pl[1]*vt.y + pl[2]*vt.z);
      return new Point3 ((pt.x + t*vt.x),(pt.y + t*vt.y),
			      (pt.z + t*vt.z));
    }

      /**
       * Computes the segment joining 2 lines in 3D  L1(p1,n1)
       * L2(p2,n2) realizing the shortest distance.
       * @param p1 a point of line 1.
       * @param n1 the direction of line 1.
       * @param p2 a point of line 2.
       * @param n2 the direction of line 2.
       * @return two 3D points occupying the 2 positions.
       */
  public static Point3[]  getMinLinesDistance(Point3 p1,Vector3 n1,
					       Point3 p2,Vector3 n2)
    {      
      Vector3 pv = new Vector3(p1,p2);      
      // Assumes unit directions, so nn*nn = 1 means the lines are parallel and no single closest
      // pair exists.
      float nn = Vector3.dot(n1,n2);
      if (Math.abs(nn*nn - 1.f) < ZERO)
	{ Trace.println("getMinLinesDistance(): singularity");
	  return null; 
	}
      
      float s = Vector3.dot(n1,pv);
      float t = Vector3.dot(n2,pv);
      // Parameter along line 1 from the closest-point conditions; t is then derived from the new
      // s, so the order matters.
      s = (nn*t - s)/(nn*nn - 1);
      t = s * nn - t;
      Point3 res[] = new Point3[2];
      res[0] = new Point3(p1.x + s*n1.x,p1.y + s*n1.y,p1.z + s*n1.z);
      res[1] = new Point3(p2.x + t*n2.x,p2.y + t*n2.y,p2.z + t*n2.z);
      return res;
    }
}
