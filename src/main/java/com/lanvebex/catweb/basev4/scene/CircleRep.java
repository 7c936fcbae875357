/*
 * Holds a 3D center and a pixel radius, both set at construction, together with a color that stays
 * null until setColor is called.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.Rep;

import java.awt.Color;

/**
 * A circle of a fixed radius in pixels, drawn around the projection of a 3D center.
 */
public class CircleRep implements Rep {
	private Point3D center;
	private int radius;
	private Color color;

	public CircleRep(Point3D center, int radius) {
		this.center = center;
		this.radius = radius;
	}
	public Point3D getCenter() {return center;}
	public int getRadius() {return radius;}
	public Color getColor() {return color;}
	public void setColor(Color c) {color = c;}
}
