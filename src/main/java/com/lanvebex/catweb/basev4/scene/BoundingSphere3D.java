/*
 * Holds a sphere as a center point and a float radius; the constructor and setCenter each store a
 * new Point3D built from the given point rather than the caller's object.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;

public class BoundingSphere3D
{
    private Point3D center;
    private float radius;

    public BoundingSphere3D()
    {
	// Defaults to a zero radius at the origin.
	this(new Point3D(0.0f, 0.0f, 0.0f), 0.0f);
    }

    public BoundingSphere3D(Point3D iCenter, float iRadius)
    {
	// Keep a private copy of the given center
	center = new Point3D(iCenter);
	radius = iRadius;
    }

    public Point3D getCenter()
    {
	return center;
    }

    public float getRadius()
    {
	return radius;
    }

    public void setCenter(Point3D iCenter)
    {
	center = new Point3D(iCenter);
    }

    public void setRadius(float iRadius)
    {
	radius = iRadius;
    }

}
