/*
 * Wraps Vector3D with constructors, a reversed copy and in-place normalization that divides each
 * component by getNorme.
 */
package com.lanvebex.catweb.basev4.math;

import com.lanvebex.catweb.base.math.Vector3D;

/**
 * A direction in 3D space: a vector that is kept normalized on request.
 */
public class Direction3D extends Vector3D {

	public Direction3D() {
		super();
	}

	public Direction3D(float x, float y, float z) {
		super(x, y, z);
	}

	public Direction3D(Vector3D v) {
		super(v.x, v.y, v.z);
	}

	/**
	 * Returns a new direction pointing the other way.
	 */
	public Direction3D getOpposedDirection() {
		// The length is kept; only the sign of each component changes.
		return new Direction3D(-x, -y, -z);
	}

	/**
	 * Scales this direction in place to a length of 1. A zero vector is left as it is.
	 */
	public void normalizeDirection() {
		float n = getNorme();
		// The zero check keeps a zero vector from turning into NaN components through 0/0.
		if (n != 0.0f) {
			x /= n;
			y /= n;
			z /= n;
		}
	}
}
