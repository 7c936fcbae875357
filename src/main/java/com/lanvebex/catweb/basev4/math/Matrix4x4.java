/*
 * Represents affine maps of 3D space as a 4x4 float array. The constructors build identity, copy,
 * translation, axis-scaling, rotation-about-a-center and frame-change matrices. Rotations are
 * assembled from translation and Rodrigues matrices in an order where the rightmost factor applies
 * first. Points pass through multiplyByPoint with a homogeneous divide, and directions go through
 * the linear part only. Determinant and scaling are cached and filled only by computeDeterminant
 * and computeScaling.
 */
package com.lanvebex.catweb.basev4.math;

import com.lanvebex.catweb.base.math.Matrix;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;

/**
 * Homogeneous 4x4 transformation matrix of the 3D space (row major, points are columns:
 * p' = M.p). multiply(m) composes in place as this = this.m, so m is applied first.
 */
public class Matrix4x4 implements Matrix {

	private float[][] value = new float[4][4];
	private float determinant;
	private float scaling;

	/**
	 * Identity.
	 */
	public Matrix4x4() {
		for (int i = 0; i < 4; i++)
			value[i][i] = 1.0f;
	}

	/**
	 * Starts from the all-zero array and copies every entry of m, so later changes to m leave this
	 * matrix unchanged.
	 */
	public Matrix4x4(Matrix4x4 m) {
		setMatrix(m);
	}

	/**
	 * Translation by v.
	 */
	public Matrix4x4(Vector3D v) {
		this();
		value[0][3] = v.x;
		value[1][3] = v.y;
		value[2][3] = v.z;
	}

	/**
	 * Scaling along the axes around the origin.
	 */
	public Matrix4x4(float sx, float sy, float sz) {
		this();
		value[0][0] = sx;
		value[1][1] = sy;
		value[2][2] = sz;
	}

	/**
	 * Scaling along the axes around the given center.
	 */
	public Matrix4x4(float sx, float sy, float sz, Point3D center) {
		this(sx, sy, sz);
		// The offset keeps the center fixed: with sx 2 and center.x 5 the offset is -5, so 5 maps
		// to 2*5-5 = 5.
		value[0][3] = center.x * (1.0f - sx);
		value[1][3] = center.y * (1.0f - sy);
		value[2][3] = center.z * (1.0f - sz);
	}

	/**
	 * Rotation around the given center: by angle1 (radians) around axis1, after a rotation by
	 * angle2 around axis2.
	 */
	public Matrix4x4(Direction3D axis1, float angle1, Direction3D axis2, float angle2, Point3D center) {
		// Builds T(center)·R1·R2·T(-center). A point is moved to the origin, rotated by angle2 and
		// then by angle1, and moved back.
		this(new Vector3D(center));
		multiply(rotation(axis1, angle1));
		multiply(rotation(axis2, angle2));
		multiply(new Matrix4x4(new Vector3D(-center.x, -center.y, -center.z)));
	}

	/**
	 * Frame change: the columns are the three axes and the origin, so local coordinates are
	 * mapped to global ones.
	 */
	public Matrix4x4(Direction3D xAxis, Direction3D yAxis, Direction3D zAxis, Point3D origin) {
		// The axes are stored exactly as passed in. Row 3 stays 0,0,0 except value[3][3], which is
		// 1.
		value[0][0] = xAxis.x; value[0][1] = yAxis.x; value[0][2] = zAxis.x; value[0][3] = origin.x;
		value[1][0] = xAxis.y; value[1][1] = yAxis.y; value[1][2] = zAxis.y; value[1][3] = origin.y;
		value[2][0] = xAxis.z; value[2][1] = yAxis.z; value[2][2] = zAxis.z; value[2][3] = origin.z;
		value[3][3] = 1.0f;
	}

	/**
	 * Rotation by angle (radians) around the axis through the origin (Rodrigues).
	 */
	private static Matrix4x4 rotation(Direction3D axis, float angle) {
		Matrix4x4 r = new Matrix4x4();
		double n = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
		// A zero axis gives the identity instead of dividing by zero.
		if (n == 0.0)
			return r;
		// Normalizing here means the axis passed in need not have unit length.
		double x = axis.x / n, y = axis.y / n, z = axis.z / n;
		double c = Math.cos(angle), s = Math.sin(angle), t = 1.0 - c;
		r.value[0][0] = (float) (t * x * x + c);
		r.value[0][1] = (float) (t * x * y - s * z);
		r.value[0][2] = (float) (t * x * z + s * y);
		r.value[1][0] = (float) (t * x * y + s * z);
		r.value[1][1] = (float) (t * y * y + c);
		r.value[1][2] = (float) (t * y * z - s * x);
		r.value[2][0] = (float) (t * x * z - s * y);
		r.value[2][1] = (float) (t * y * z + s * x);
		r.value[2][2] = (float) (t * z * z + c);
		return r;
	}

	public float[][] getValue() {
		return value;
	}

	public void multiply(Matrix m) {
		// Each entry is summed in a local and stored in a new array, so the rows of value are
		// never read after being overwritten.
		float[][] o = ((Matrix4x4) m).value;
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++) {
				float sum = 0.0f;
				for (int k = 0; k < 4; k++)
					sum += value[i][k] * o[k][j];
				r[i][j] = sum;
			}
		value = r;
	}

	public void setMatrix(Matrix m) {
		float[][] o = ((Matrix4x4) m).value;
		for (int i = 0; i < 4; i++)
			System.arraycopy(o[i], 0, value[i], 0, 4);
	}

	public Point3D multiplyByPoint(Point3D p) {
		float x = value[0][0] * p.x + value[0][1] * p.y + value[0][2] * p.z + value[0][3];
		float y = value[1][0] * p.x + value[1][1] * p.y + value[1][2] * p.z + value[1][3];
		float z = value[2][0] * p.x + value[2][1] * p.y + value[2][2] * p.z + value[2][3];
		float w = value[3][0] * p.x + value[3][1] * p.y + value[3][2] * p.z + value[3][3];
		if (w != 0.0f && w != 1.0f) {
			x /= w;
			y /= w;
			z /= w;
		}
		return new Point3D(x, y, z);
	}

	/**
	 * Applies the linear part only (no translation).
	 */
	public Direction3D multiplyByDirection(Direction3D d) {
		return new Direction3D(
			value[0][0] * d.x + value[0][1] * d.y + value[0][2] * d.z,
			value[1][0] * d.x + value[1][1] * d.y + value[1][2] * d.z,
			value[2][0] * d.x + value[2][1] * d.y + value[2][2] * d.z);
	}

	public float getDeterminant() {
		return determinant;
	}

	public float getScaling() {
		return scaling;
	}

	public void computeDeterminant() {
		// The expansion runs on a double copy, and the result is narrowed back to float.
		determinant = (float) det(toDouble(), 4);
	}

	/**
	 * The scaling is the mean scale factor of the linear part: cube root of its determinant.
	 */
	public void computeScaling() {
		double[][] a = toDouble();
		// det with n 3 reads only the upper left block, which is the linear part, so translation
		// has no effect on the result.
		scaling = (float) Math.cbrt(Math.abs(det(a, 3)));
	}

	/**
	 * Inverse by Gauss-Jordan elimination; a singular matrix gives null.
	 */
	public Matrix4x4 getInvertedMatrix() {
		double[][] a = toDouble();
		double[][] inv = new double[4][4];
		for (int i = 0; i < 4; i++)
			inv[i][i] = 1.0;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			// Partial pivoting: the row with the largest magnitude in this column is swapped up,
			// so the code avoids dividing by a tiny pivot when a larger one exists.
			for (int r = col + 1; r < 4; r++)
				if (Math.abs(a[r][col]) > Math.abs(a[pivot][col]))
					pivot = r;
			if (Math.abs(a[pivot][col]) < 1.e-12)
				return null;
			// The same swap is applied to inv, so inv keeps recording every row operation done on
			// a.
			double[] tmp = a[col]; a[col] = a[pivot]; a[pivot] = tmp;
			tmp = inv[col]; inv[col] = inv[pivot]; inv[pivot] = tmp;
			double p = a[col][col];
			for (int j = 0; j < 4; j++) {
				a[col][j] /= p;
				inv[col][j] /= p;
			}
			// Rows above and below are both cleared in this column, so after the last column a is
			// the identity and inv holds the inverse.
			for (int r = 0; r < 4; r++) {
				if (r == col || a[r][col] == 0.0)
					continue;
				double f = a[r][col];
				for (int j = 0; j < 4; j++) {
					a[r][j] -= f * a[col][j];
					inv[r][j] -= f * inv[col][j];
				}
			}
		}
		Matrix4x4 result = new Matrix4x4();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				result.value[i][j] = (float) inv[i][j];
		return result;
	}

	private double[][] toDouble() {
		double[][] a = new double[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				a[i][j] = value[i][j];
		return a;
	}

	/**
	 * Determinant of the upper left n x n block (Laplace expansion on the first row).
	 */
	private static double det(double[][] a, int n) {
		// At n 4 this makes 4 calls of size 3, and each of those makes 3 calls of size 2.
		if (n == 1)
			return a[0][0];
		double d = 0.0;
		for (int c = 0; c < n; c++) {
			double[][] minor = new double[n - 1][n - 1];
			for (int i = 1; i < n; i++)
				for (int j = 0, k = 0; j < n; j++)
					if (j != c)
						minor[i - 1][k++] = a[i][j];
			d += ((c % 2 == 0) ? 1 : -1) * a[0][c] * det(minor, n - 1);
		}
		return d;
	}
}
