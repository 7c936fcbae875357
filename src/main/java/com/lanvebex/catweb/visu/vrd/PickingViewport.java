package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.util.Vector;

/**
 * Holds a set of planes, each stored as an origin point and a normal at the same index in two
 * parallel vectors. transform moves every plane in place by a matrix. testLineIntersection clips a
 * segment against each plane in turn and reports whether part of it survives. clone rebuilds every
 * plane from new point and direction objects, so transforming the clone leaves the source
 * untouched.
 */
public class PickingViewport implements Cloneable {

    boolean needUpdate = true;
    Vector  origins = new Vector();
    Vector  normals = new Vector();

    /**
     * The caller's objects are stored by reference, so a later transform also changes them.
     */
    public void addPlane(Point3 origin, Direction3 normal) {
        origins.addElement(origin);
        normals.addElement(normal);
    }

    /**
     * The normal is the cross product of vectors built from A,B and B,C, so the winding order of
     * the three points decides which side counts as positive.
     */
    public void addPlane(Point3 A, Point3 B, Point3 C) {
        Vector3 a = new Vector3(A, B);
        Vector3 b = new Vector3(B, C);
        Direction3 normal = new Direction3(Vector3.cross(a, b));
        origins.addElement(A);
        normals.addElement(normal);
    }

    public void transform(Matrix4 m) {
        // A null or identity matrix leaves the planes unchanged and skips the loop.
        if (m==null || m.isIdentity()) return;
        for (int i=0;i<origins.size();i++) {
            ((Point3)origins.elementAt(i)).set(m.mult((Point3)origins.elementAt(i)));
            ((Direction3)normals.elementAt(i)).set(m.mult((Direction3)normals.elementAt(i)));
        }
    }

    public static final float[] getPlaneEquation(Point3 pt, Direction3 normal) {
        float res[] = new float[4];
        res[0] =  normal.x                           ;
        res[1] =  normal.y                           ;
        res[2] =  normal.z                           ;
        // d = -(p·n), so a point on the plane evaluates to zero. For example, origin (0,0,1) with
        // normal (0,0,1) gives [0,0,1,-1], and the point z=3 then gives 2.
        res[3] = -(pt.x * normal.x + pt.y*normal.y + pt.z*normal.z);
        return res;
    }
    
    public boolean testLineIntersection(float ax, float ay, float az, float bx, float by, float bz, Point3 hitPoint) {
        for (int i=0;i<origins.size();i++) {          
          float []plane = getPlaneEquation((Point3)origins.elementAt(i),(Direction3)normals.elementAt(i));
	        float da = ax*plane[0]+ay*plane[1]+az*plane[2]+plane[3];
	        float db = bx*plane[0]+by*plane[1]+bz*plane[2]+plane[3];
			    // Both ends on the positive side means the whole segment lies outside this plane,
			    // so there is no intersection.
			    if (da>0 && db>0) return false;
			    if (da<=0 && db<=0) continue;
			
          // Only the end on the positive side is moved, to where the signed distance is zero. For
          // example, da=2 and db=-2 give t=0.5, so A moves to the midpoint of the segment.
          if (da>0) {
				      float t = da/(da-db);
				      ax+=t*(bx-ax);ay+=t*(by-ay);az+=t*(bz-az);
			    } else {
				      float t = db/(db-da);
				      bx+=t*(ax-bx);by+=t*(ay-by);bz+=t*(az-bz);
			    }	
        }
		
        // On donne un point du segment situ´ entre A et B.
        hitPoint.x=(ax+bx)/2;hitPoint.y=(ay+by)/2;hitPoint.z=(az+bz)/2;
        // With no planes the loop is skipped, and the midpoint of the unclipped segment is
        // returned.
        return true;
    }
    
    public Object clone() {
        PickingViewport pv = new PickingViewport();
        for (int i=0;i<origins.size();++i) pv.addPlane(new Point3((Point3)origins.elementAt(i)),new Direction3((Vector3)normals.elementAt(i)));
        return pv;
    }
}
