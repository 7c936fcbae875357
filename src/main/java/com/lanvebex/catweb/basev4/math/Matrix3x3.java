/*
 * Represents affine maps of the plane as a 3x3 array, built either as the identity or as a scale
 * followed by a translation. multiply composes in place and multiplyByPoint applies the map to a
 * point. The determinant and scaling are cached fields that stay zero until computeDeterminant or
 * computeScaling runs, so those calls must come before the getters; getInvertedMatrix refreshes
 * the determinant itself.
 */
package com.lanvebex.catweb.basev4.math;

import com.lanvebex.catweb.base.math.Matrix;
import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.math.Vector2D;

/**
 * Homogeneous 3x3 transformation matrix of the plane (row major, points are columns:
 * p' = M.p). multiply(m) composes in place as this = this.m.
 */
public class Matrix3x3 implements Matrix {

	/**
	 * multiply replaces this array instead of writing into it, so an array taken earlier from
	 * getValue goes stale after a multiply but stays live across setMatrix.
	 */
	private float[][] value = new float[3][3];
	private float determinant;
	private float scaling;

	/**
	 * Identity.
	 */
	public Matrix3x3() {
		for (int i = 0; i < 3; i++)
			value[i][i] = 1.0f;
	}

	/**
	 * Scaling by (sx, sy) followed by a translation by t.
	 */
	public Matrix3x3(float sx, float sy, Vector2D t) {
		this(sx, sy, t.x, t.y);
	}

	/**
	 * Scaling by (sx, sy) followed by a translation to the point t.
	 */
	public Matrix3x3(float sx, float sy, Point2D t) {
		this(sx, sy, t.x, t.y);
	}

	/**
	 * Only the diagonal and the translation column are filled; the rest stays zero from the field
	 * initializer. Example: sx 2, sy 1 and t (3,0) map the point (1,1) to (5,1).
	 */
	private Matrix3x3(float sx, float sy, float tx, float ty) {
		value[0][0] = sx;
		value[1][1] = sy;
		value[2][2] = 1.0f;
		value[0][2] = tx;
		value[1][2] = ty;
	}

	public float[][] getValue() {
		return value;
	}

	public void multiply(Matrix m) {
		// m must be a Matrix3x3, otherwise the cast throws ClassCastException. The product goes
		// into a fresh array, so value is never read while it is being overwritten.
		float[][] o = ((Matrix3x3) m).value;
		float[][] r = new float[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					r[i][j] += value[i][k] * o[k][j];
		value = r;
	}

	public void setMatrix(Matrix m) {
		float[][] o = ((Matrix3x3) m).value;
		for (int i = 0; i < 3; i++)
			System.arraycopy(o[i], 0, value[i], 0, 3);
	}

	public Point2D multiplyByPoint(Point2D p) {
		float x = value[0][0] * p.x + value[0][1] * p.y + value[0][2];
		float y = value[1][0] * p.x + value[1][1] * p.y + value[1][2];
		float w = value[2][0] * p.x + value[2][1] * p.y + value[2][2];
		// A w of 1 needs no division, and a w of 0 leaves x and y undivided.
		if (w != 0.0f && w != 1.0f) {
			x /= w;
			y /= w;
		}
		return new Point2D(x, y);
	}

	public float getDeterminant() {
		return determinant;
	}

	public float getScaling() {
		return scaling;
	}

	public void computeDeterminant() {
		float[][] a = value;
		determinant = a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1])
			- a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0])
			+ a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0]);
	}

	/**
	 * The scaling is the mean scale factor of the linear part: square root of its determinant.
	 */
	public void computeScaling() {
		// Example: a scaling of (2,8) gives sqrt(16) = 4.
		scaling = (float) Math.sqrt(Math.abs(value[0][0] * value[1][1] - value[0][1] * value[1][0]));
	}

	/**
	 * Inverse by cofactors; a singular matrix gives null.
	 */
	public Matrix3x3 getInvertedMatrix() {
		// Updates the cached determinant as a side effect.
		computeDeterminant();
		float d = determinant;
		if (d == 0.0f)
			return null;
		float[][] a = value;
		Matrix3x3 r = new Matrix3x3();
		r.value[0][0] = (a[1][1] * a[2][2] - a[1][2] * a[2][1]) / d;
		r.value[0][1] = (a[0][2] * a[2][1] - a[0][1] * a[2][2]) / d;
		r.value[0][2] = (a[0][1] * a[1][2] - a[0][2] * a[1][1]) / d;
		r.value[1][0] = (a[1][2] * a[2][0] - a[1][0] * a[2][2]) / d;
		r.value[1][1] = (a[0][0] * a[2][2] - a[0][2] * a[2][0]) / d;
		r.value[1][2] = (a[0][2] * a[1][0] - a[0][0] * a[1][2]) / d;
		r.value[2][0] = (a[1][0] * a[2][1] - a[1][1] * a[2][0]) / d;
		r.value[2][1] = (a[0][1] * a[2][0] - a[0][0] * a[2][1]) / d;
		r.value[2][2] = (a[0][0] * a[1][1] - a[0][1] * a[1][0]) / d;
		return r;
	}
}
