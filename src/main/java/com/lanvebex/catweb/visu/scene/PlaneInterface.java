package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

/**
 * A plane is given as a point, two in-plane axes and a normal; the meaning of the parameters array
 * is left to implementations.
 */
public interface PlaneInterface {
    /**
     * Sets plane geometry.
     * @param p a point
     * @param u the U Vector3 axis
     * @param v the V Vector3 axis
     * @param normal normal vector to the plane
     * @param parameters params
     */
	public void set(Point3 p, Vector3 u, Vector3 v, 
	    Vector3 normal, double[] parameters);
}
