/*
 * Six doubles set at construction and read back through getters; there are no setters, so a box
 * never changes once built.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * Axis-aligned box given by its min and max per axis, as passed to a zoning query through
 * zoningQueryCriteria. The values are kept as given; nothing checks that a min is below its max.
 */
public class BoundingBox {
	private double xmin = 0.0;
	private double xmax = 0.0;
	private double ymin = 0.0;
	private double ymax = 0.0;
	private double zmin = 0.0;
	private double zmax = 0.0;

	/**
	 * Arguments come in min, max pairs per axis (xmin, xmax, ymin, ...), not all the mins and then
	 * all the maxes; swapping them silently makes a different box.
	 */
	public BoundingBox(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
		this.zmin = zmin;
		this.zmax = zmax;
	}

	public double getXmin() {
		return xmin;
	}

	public double getXmax() {
		return xmax;
	}

	public double getYmin() {
		return ymin;
	}

	public double getYmax() {
		return ymax;
	}

	public double getZmin() {
		return zmin;
	}

	public double getZmax() {
		return zmax;
	}
}
