/*
 * Holds a text and its 3D location, both set at construction, together with a color that stays
 * null until setColor is called.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.Rep;

import java.awt.Color;

/**
 * A text drawn at a 3D location.
 */
public class StringRep implements Rep {
	private String value;
	private Point3D location;
	private Color color;

	public StringRep(String value, Point3D location) {
		this.value = value;
		this.location = location;
	}
	public String getValue() {return value;}
	public Point3D getLocation() {return location;}
	public Color getColor() {return color;}
	public void setColor(Color c) {color = c;}
}
