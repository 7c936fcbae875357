/*
 * Computes an approximate bounding sphere and an exact axis-aligned box over vertex buffers in two
 * passes. Call init first, then pass1 on every buffer, end_pass1 once, pass2 on the same buffers,
 * then getBSphere or getBBox. Each vertex is an x, y, z triple starting at offset, and the next
 * vertex is found by adding the stride. All state lives in the fields, so one instance handles one
 * evaluation at a time.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Point3;

class BoundingSphereEvaluator {
	public BoundingSphereEvaluator() {
	}

	protected Point3 xmin = new Point3();
	protected Point3 ymin = new Point3();
	protected Point3 zmin = new Point3();
	protected Point3 xmax = new Point3();
	protected Point3 ymax = new Point3();
	protected Point3 zmax = new Point3();
	protected float rad;
	protected float rad_sq;
	protected Point3 center = new Point3();
	protected Point3 minP = new Point3(1e20f, 1e20f, 1e20f);
	protected Point3 maxP = new Point3(-1e20f, -1e20f, -1e20f);
	protected int totalVertices;

	/**
	 * Must run before pass1, because only this method sets the six extreme-point trackers to plus
	 * or minus 1e30.
	 */
	public void init() {

		totalVertices = 0;
		xmin.x = ymin.y = zmin.z = 1e30f;
		xmax.x = ymax.y = zmax.z = -1e30f;
		rad = 0.0f;
		rad_sq = 0.0f;
		minP = new Point3(1e20f, 1e20f, 1e20f);
		maxP = new Point3(-1e20f, -1e20f, -1e20f);
	}

	/**
	 * Records the vertex with the smallest and the largest value on each axis, and widens the box
	 * corners minP and maxP.
	 */
	public void pass1(float[] vertices, int size_vertices, int offset, int vertex_buffer_stride) {
		int k = offset;
		for (int i = 0; i < size_vertices; i++) {
			float x = vertices[k];
			float y = vertices[k + 1];
			float z = vertices[k + 2];

			if (x < xmin.x) {
				xmin.x = x;
				xmin.y = y;
				xmin.z = z;
			}
			if (x > xmax.x) {
				xmax.x = x;
				xmax.y = y;
				xmax.z = z;
			}
			if (y < ymin.y) {
				ymin.x = x;
				ymin.y = y;
				ymin.z = z;
			}
			if (y > ymax.y) {
				ymax.x = x;
				ymax.y = y;
				ymax.z = z;
			}
			if (z < zmin.z) {
				zmin.x = x;
				zmin.y = y;
				zmin.z = z;
			}
			if (z > zmax.z) {
				zmax.x = x;
				zmax.y = y;
				zmax.z = z;
			}

			if (x < minP.x)
				minP.x = x;
			if (y < minP.y)
				minP.y = y;
			if (z < minP.z)
				minP.z = z;
			if (x > maxP.x)
				maxP.x = x;
			if (y > maxP.y)
				maxP.y = y;
			if (z > maxP.z)
				maxP.z = z;

			++totalVertices;
			k += vertex_buffer_stride;
		}
	}

	/**
	 * Picks whichever extreme pair (x, y or z) lies farthest apart and seeds the sphere on it; for
	 * example, xmin (-2,0,0) and xmax (2,0,0) give center 0 and rad 2. Returns without change when
	 * no vertices were seen.
	 */
	public void end_pass1() {
		if (totalVertices == 0)
			return;

		float dx = xmax.x - xmin.x;
		float dy = xmax.y - xmin.y;
		float dz = xmax.z - xmin.z;
		float max_rad_sq = (dx * dx + dy * dy + dz * dz);
		dx = ymax.x - ymin.x;
		dy = ymax.y - ymin.y;
		dz = ymax.z - ymin.z;
		float y_rad_sq = (dx * dx + dy * dy + dz * dz);
		dx = zmax.x - zmin.x;
		dy = zmax.y - zmin.y;
		dz = zmax.z - zmin.z;
		float z_rad_sq = (dx * dx + dy * dy + dz * dz);
		Point3 p1 = xmin;
		Point3 p2 = xmax;
		if (y_rad_sq > max_rad_sq) {
			max_rad_sq = y_rad_sq;
			p1 = ymin;
			p2 = ymax;
		}
		if (z_rad_sq > max_rad_sq) {
			p1 = zmin;
			p2 = zmax;
		}
		center.x = (p1.x + p2.x) / 2.0f;
		center.y = (p1.y + p2.y) / 2.0f;
		center.z = (p1.z + p2.z) / 2.0f;
		dx = p2.x - center.x;
		dy = p2.y - center.y;
		dz = p2.z - center.z;
		rad_sq = (dx * dx + dy * dy + dz * dz);
		rad = (float) Math.sqrt(rad_sq);
	}

	/**
	 * Grows the sphere for each point outside it, as in Ritter's method. With center 0, rad 1 and
	 * point (3,0,0): d=3, the new rad is 2, and center.x=(2*0+1*3)/3=1. The new sphere spans -1 to
	 * 3, so the point lies on its edge.
	 */
	public void pass2(float[] vertices, int nb_vertices, int offset, int vertex_buffer_stride) {
		int k = offset;
		for (int i = 0; i < nb_vertices; i++) {
			float x = vertices[k];
			float y = vertices[k + 1];
			float z = vertices[k + 2];

			float dx = x - center.x;
			float dy = y - center.y;
			float dz = z - center.z;
			float d2 = dx * dx + dy * dy + dz * dz;
			if (d2 > rad_sq) {
				float d = (float) Math.sqrt(d2);
				rad = (rad + d) / 2.0f;
				rad_sq = rad * rad;
				float old_to_p = d - rad;
				center.x = (rad * center.x + old_to_p * x) / d;
				center.y = (rad * center.y + old_to_p * y) / d;
				center.z = (rad * center.z + old_to_p * z) / d;
			}
			k += vertex_buffer_stride;
		} // for i
	} // pass2()

	/**
	 * With no vertices, both getters return default-constructed objects rather than the sentinel
	 * extremes.
	 */
	public BoundingBox getBBox() {
		if (totalVertices == 0)
			return new BoundingBox();
		return new BoundingBox(minP, maxP);
	}

	public BoundingSphere getBSphere() {
		if (totalVertices == 0)
			return new BoundingSphere();
		return new BoundingSphere(center, rad);
	}

}
