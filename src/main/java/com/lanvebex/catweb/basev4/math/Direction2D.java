/*
 * Plane vector type that adds only a constructor to Vector2D.
 */
package com.lanvebex.catweb.basev4.math;

import com.lanvebex.catweb.base.math.Vector2D;

/**
 * A direction in the plane.
 */
public class Direction2D extends Vector2D {

	public Direction2D(float x, float y) {
		super(x, y);
	}
}
