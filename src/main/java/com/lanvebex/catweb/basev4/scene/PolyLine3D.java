/*
 * Holds an ordered array of 3D points and a color; Render3D joins consecutive points and uses the
 * color, when non-null, instead of XOR drawing.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.Rep;

import java.awt.Color;

public class PolyLine3D implements Rep {
	public Point3D[] points;
	private Color color;

	public PolyLine3D(Point3D[] p){points = p;}
	public int getNumberOfPoints() {return points.length;}
	public Color getColor() {return color;}
	public void setColor(Color c) {color = c;}
}
