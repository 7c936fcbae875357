package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Dimension;

/**
 * Class used to convert Pixel, coming back from interactors to Float values
 */
public class ConvertPixelToFloat {
	/**
	 * sx is width/height and sy is fixed at 1, so a 800x400 view gives sx 2 and sy 1.
	 */
	private float sx, sy; // Scale ratios of the view
	private float width, height; // Size of the view in pixels
	private View view;
	private boolean is3D;

	/**
	 * Create an instance. Set width and height to the view's size
	 * 
	 * @param view
	 *            Current view, defines whether final values have to be
	 *            calculated in 3D
	 */
	public ConvertPixelToFloat(View view) {
		this.view = view;
		// Fixed at construction; a later change of viewpoint type is not picked up.
		is3D = view.getViewpoint() instanceof Viewpoint3D;
		Dimension d = view.getSize();
		width = d.width;
		height = d.height;
		calculateRatio();
	}

	/**
	 * Compute the ratio between width and height of the view.
	 * values of sx and sy (tangeantes of maximum angles) are -sx to sx ans -sy
	 * to sy.
	 */
	private void calculateRatio() {
		// A zero height makes sx infinite or NaN, and every 3D x value follows.
		sx = width / height;
		sy = 1.0f;
	}

	/**
	 * get Float value of x coordinate of a point, corresponding to an x pixel
	 * value. X output values are between -sx and sx.
	 * 
	 * @param x
	 *            pixel coordinate
	 * @return float x coordinate
	 */
	public float getX(float x) {
		if (is3D)
			return (2 * x / width - 1) * sx;
		else
			return this.getScenePoint(x, 0).x;
	}

	/**
	 * get Float value of y coordinate of a point, corresponding to an y pixel
	 * value. Y output values are between -sy and sy.
	 * 
	 * @param y
	 *            pixel coordinate
	 * @return float y coordinate
	 */
	public float getY(float y) {
		if (is3D)
			return (2 * y / height - 1) * sy;
		else
			return this.getScenePoint(0, y).y;
	}

	private Point2 getScenePoint(float x, float y) {
		float[] point = new float[3];
		float[] result = new float[3];
		point[0] = x;
		point[1] = y;
		// Fixed depth for the window-to-world unprojection; only x and y of the result are used.
		point[2] = 0.5f;
		view.windowToWorld(point, result);
		return new Point2(result[0], result[1]);
	}

	/**
	 * Set a new dimension for view
	 * 
	 * @param dimension
	 */
	public void setDimension(Dimension dimension) {
		width = dimension.width;
		height = dimension.height;
		// Recomputes sx from the new size; is3D and the view are left as they were.
		calculateRatio();
	}
}
