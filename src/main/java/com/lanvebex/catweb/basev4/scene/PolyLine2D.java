/*
 * Holds an ordered array of 2D points plus a color field; Render2D joins consecutive points, so n
 * points draw n-1 segments.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.scene.Rep;

import java.awt.Color;

public class PolyLine2D implements Rep {
	public Point2D[] points;
	private Color color;

	public PolyLine2D(Point2D[] p){points = p;}
	public int getNumberOfPoints() {return points.length;}
	public Color getColor() {return color;}
	public void setColor(Color c) {color = c;}
}
