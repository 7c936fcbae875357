/*
 * Holds a 3D affine transform as three rows of a 3x3 part plus an offset column, where a point
 * maps as x' = xx*x + xy*y + xz*z + xo, and likewise for y and z. The scale, translate, rotation
 * and multiply methods each add a new step after the existing transform. invert relies on the
 * scale factors that the scale methods record in globalscale and scalex, scaley, scalez. The
 * version counter is raised by copy, the scale, translate, rotation, multiply and unit methods and
 * the two double-source transform methods, so callers can compare getVersion values to detect
 * change. Arrays exchanged through set and get4X4Array are column-major 4x4 with the offset in
 * elements 12 to 14.
 */
package com.lanvebex.catweb.visu.util;

import java.io.Serializable;
import java.text.NumberFormat;

public class Matrix3D  implements Cloneable,
        Serializable {

    protected double xx = 1;

    protected double xy = 0;

    protected double xz = 0;

    protected double xo = 0;

    protected double yx = 0;

    protected double yy = 1;

    protected double yz = 0;

    protected double yo = 0;

    protected double zx = 0;

    protected double zy = 0;

    protected double zz = 1;

    protected double zo = 0;

    /**
     * Product of all uniform factors passed to scale(double); invert divides by it, unit resets it
     * and copy takes it over.
     */
    protected double globalscale = 1.0f;

    /**
     * Per-axis products of the factors passed to scale(sx, sy, sz), kept for invert.
     */
    protected double scalex = 1.0f;

    protected double scaley = 1.0f;

    protected double scalez = 1.0f;

    /**
     * Change counter raised by increaseVersion; copy raises this matrix's own count rather than
     * taking the source's.
     */
    protected int version = 0;

    public Matrix3D() {
    }


    public Matrix3D(Matrix3D m) {
        copy(m);
    }


    public Matrix3D(double tab[]) {
        set(tab);
    }

    /**
     * Reads a column-major 4x4 array of at least 15 elements; elements 3, 7 and 11 are ignored.
     * globalscale, scalex, scaley, scalez and version are left unchanged.
     */
    public void set(double[] tab) {
        xx = tab[0];
        yx = tab[1];
        zx = tab[2];

        xy = tab[4];
        yy = tab[5];
        zy = tab[6];

        xz = tab[8];
        yz = tab[9];
        zz = tab[10];

        xo = tab[12];
        yo = tab[13];
        zo = tab[14];
    }

    /**
     * Builds the copy through the copy constructor rather than super.clone, so the copy starts at
     * version 1, because copy increments the fresh 0.
     */
    public Object clone() {
        return new Matrix3D(this);
    }


    public final void increaseVersion() {
        ++version;
    }

    public final int getVersion() {
        return version;
    }

    public void copy(Matrix3D m) {
        xx = m.xx;
        xy = m.xy;
        xz = m.xz;
        xo = m.xo;

        yx = m.yx;
        yy = m.yy;
        yz = m.yz;
        yo = m.yo;

        zx = m.zx;
        zy = m.zy;
        zz = m.zz;
        zo = m.zo;

        globalscale = m.globalscale;
        scalex = m.scalex;
        scaley = m.scaley;
        scalez = m.scalez;

        increaseVersion();
    }


    /**
     * Returns the cube root of the absolute 3x3 determinant, and snaps a determinant within 1e-6
     * of +1 or -1 to exactly 1. A uniform scale of 2 gives det 8 and result 2; diag(-1,1,1) gives
     * det -1 and result 1.
     */
    public double getScale() {

        double det = xx * (yy * zz - zy * yz) - xy * (yx * zz - zx * yz) + xz * (yx * zy - yy * zx);
        double m = Math.abs(det);
        double s;

        if ((det >= 0.999999) && (det <= 1.000001) || (det >= -1.000001) && (det <= -0.999999)) {
            s = 1.0;
        } else {
            s = Math.pow(m, 0.3333333333333333);
        }
        return s;

    }

    /**
     * Tests only the three diagonal entries (within 1e-6 of 1) and exact zero offsets; the
     * off-diagonal entries are not looked at.
     */
    public boolean isUnit() {
        return (xx >= 0.999999) && (xx <= 1.000001) && (yy >= 0.999999) && (yy <= 1.000001) && (zz >= 0.999999) && (zz <= 1.000001) &&
                (xo == 0) && (yo == 0) && (zo == 0);
    }

    public double getScaleX() {
        return scalex;
    }


    public double getScaleY() {
        return scaley;
    }


    public double getScaleZ() {
        return scalez;
    }


    /**
     * Returns a new column-major array, tab[4*c + r] = row r of column c, with bottom row 0, 0, 0,
     * 1, so the offset lands in elements 12 to 14, as set reads it back.
     */
    public double[] get4X4Array() {
        double tab[] = new double[16];
        tab[0] = xx;
        tab[1] = yx;
        tab[2] = zx;
        tab[3] = 0;
        tab[4] = xy;
        tab[5] = yy;
        tab[6] = zy;
        tab[7] = 0;
        tab[8] = xz;
        tab[9] = yz;
        tab[10] = zz;
        tab[11] = 0;
        tab[12] = xo;
        tab[13] = yo;
        tab[14] = zo;
        tab[15] = 1;
        return tab;
    }

    /**
     * Same layout written into the caller's array, which must hold at least 16 elements; that same
     * array is returned.
     */
    public double[] get4X4Array(double[] tab) {
        tab[0] = xx;
        tab[1] = yx;
        tab[2] = zx;
        tab[3] = 0;
        tab[4] = xy;
        tab[5] = yy;
        tab[6] = zy;
        tab[7] = 0;
        tab[8] = xz;
        tab[9] = yz;
        tab[10] = zz;
        tab[11] = 0;
        tab[12] = xo;
        tab[13] = yo;
        tab[14] = zo;
        tab[15] = 1;
        return tab;
    }

    /**
     * Float variant of the same layout; each entry is narrowed to float, keeping only about 7
     * significant digits.
     */
    public float[] get4X4Array(float[] tab) {
        tab[0] = (float) xx;
        tab[1] = (float) yx;
        tab[2] = (float) zx;
        tab[3] = 0;
        tab[4] = (float) xy;
        tab[5] = (float) yy;
        tab[6] = (float) zy;
        tab[7] = 0;
        tab[8] = (float) xz;
        tab[9] = (float) yz;
        tab[10] = (float) zz;
        tab[11] = 0;
        tab[12] = (float) xo;
        tab[13] = (float) yo;
        tab[14] = (float) zo;
        tab[15] = 1;
        return tab;
    }

    /**
     * Row-major order instead: the first twelve elements are the three rows, each followed by its
     * offset, and the last four are 0, 0, 0, 1.
     */
    public float[] get4X4ArraySwap(float[] tab) {
        tab[0] = (float) xx;
        tab[1] = (float) xy;
        tab[2] = (float) xz;
        tab[3] = (float) xo;
        tab[4] = (float) yx;
        tab[5] = (float) yy;
        tab[6] = (float) yz;
        tab[7] = (float) yo;
        tab[8] = (float) zx;
        tab[9] = (float) zy;
        tab[10] = (float) zz;
        tab[11] = (float) zo;
        tab[12] = 0;
        tab[13] = 0;
        tab[14] = 0;
        tab[15] = 1;
        return tab;
    }

    /**
     * Column-major 3x3 part only, without the offset.
     */
    public double[] get3X3Array() {
        double tab[] = new double[9];
        tab[0] = xx;
        tab[1] = yx;
        tab[2] = zx;
        tab[3] = xy;
        tab[4] = yy;
        tab[5] = zy;
        tab[6] = xz;
        tab[7] = yz;
        tab[8] = zz;
        return tab;
    }


    /**
     * Multiplies all twelve entries, offsets included, so the uniform scale is applied after the
     * existing transform: translation (1,0,0) becomes (2,0,0) under scale(2).
     */
    public void scale(double s) {
        globalscale *= s;
        xx *= s;
        xy *= s;
        xz *= s;
        xo *= s;
        yx *= s;
        yy *= s;
        yz *= s;
        yo *= s;
        zx *= s;
        zy *= s;
        zz *= s;
        zo *= s;
        increaseVersion();
    }


    /**
     * Multiplies each row and its offset by that axis's factor, which scales the output
     * coordinates after the current transform; the factors are also accumulated for invert.
     */
    public void scale(double sx, double sy, double sz) {
        scalex *= sx;
        scaley *= sy;
        scalez *= sz;
        xx *= sx;
        xy *= sx;
        xz *= sx;
        xo *= sx;
        yx *= sy;
        yy *= sy;
        yz *= sy;
        yo *= sy;
        zx *= sz;
        zy *= sz;
        zz *= sz;
        zo *= sz;
        increaseVersion();
    }


    /**
     * Adds to the offset column only, so the shift happens after the existing 3x3 part and is not
     * rotated or scaled by it.
     */
    public void translate(double x, double y, double z) {
        xo += x;
        yo += y;
        zo += z;
        increaseVersion();
    }


    /**
     * Angle in degrees. Rotates the output about the y axis by replacing the x and z rows with
     * x*cos + z*sin and z*cos - x*sin. Temporaries hold both new rows until they are computed,
     * since each reads the other's old values. From identity, a = 90 sends (1,0,0) to (0,0,-1) and
     * (0,0,1) to (1,0,0).
     */
    public void yRotation(double a) {
        a *= Math.PI / 180;
        double cos = Math.cos(a);
        double sin = Math.sin(a);

        double no = xo * cos + zo * sin;
        double nx = xx * cos + zx * sin;
        double ny = xy * cos + zy * sin;
        double nz = xz * cos + zz * sin;

        double mo = zo * cos - xo * sin;
        double mx = zx * cos - xx * sin;
        double my = zy * cos - xy * sin;
        double mz = zz * cos - xz * sin;

        xo = no;
        xx = nx;
        xy = ny;
        xz = nz;

        zo = mo;
        zx = mx;
        zy = my;
        zz = mz;
        increaseVersion();
    }


    /**
     * Same scheme about the x axis on the y and z rows: y' = y*cos + z*sin, z' = z*cos - y*sin,
     * with a in degrees.
     */
    public void xRotation(double a) {
        a *= Math.PI / 180;
        double cos = Math.cos(a);
        double sin = Math.sin(a);

        double no = yo * cos + zo * sin;
        double nx = yx * cos + zx * sin;
        double ny = yy * cos + zy * sin;
        double nz = yz * cos + zz * sin;

        double mo = zo * cos - yo * sin;
        double mx = zx * cos - yx * sin;
        double my = zy * cos - yy * sin;
        double mz = zz * cos - yz * sin;

        yo = no;
        yx = nx;
        yy = ny;
        yz = nz;

        zo = mo;
        zx = mx;
        zy = my;
        zz = mz;
        increaseVersion();
    }


    /**
     * About the z axis on the x and y rows: x' = x*cos - y*sin, y' = y*cos + x*sin. From identity,
     * a = 90 takes (1,0,0) to (0,1,0).
     */
    public void zRotation(double a) {
        a *= Math.PI / 180;
        double cos = Math.cos(a);
        double sin = Math.sin(a);

        double nx = yx * cos + xx * sin;
        double ny = yy * cos + xy * sin;
        double nz = yz * cos + xz * sin;
        double no = yo * cos + xo * sin;

        double mx = xx * cos - yx * sin;
        double my = xy * cos - yy * sin;
        double mz = xz * cos - yz * sin;
        double mo = xo * cos - yo * sin;

        xo = mo;
        xx = mx;
        xy = my;
        xz = mz;

        yo = no;
        yx = nx;
        yy = ny;
        yz = nz;
        increaseVersion();
    }


    /**
     * Replaces this matrix with m times this, so the result applies this transform first and then
     * m; the new offset is m's 3x3 part times this offset plus m's offset.
     */
    public void multiply(Matrix3D m) {
        // all new coefficients are computed from the current values before any is stored
        double x1 = xx * m.xx + yx * m.xy + zx * m.xz;
        double y1 = xy * m.xx + yy * m.xy + zy * m.xz;
        double z1 = xz * m.xx + yz * m.xy + zz * m.xz;
        double o1 = xo * m.xx + yo * m.xy + zo * m.xz + m.xo;

        double x2 = xx * m.yx + yx * m.yy + zx * m.yz;
        double y2 = xy * m.yx + yy * m.yy + zy * m.yz;
        double z2 = xz * m.yx + yz * m.yy + zz * m.yz;
        double o2 = xo * m.yx + yo * m.yy + zo * m.yz + m.yo;

        double x3 = xx * m.zx + yx * m.zy + zx * m.zz;
        double y3 = xy * m.zx + yy * m.zy + zy * m.zz;
        double z3 = xz * m.zx + yz * m.zy + zz * m.zz;
        double o3 = xo * m.zx + yo * m.zy + zo * m.zz + m.zo;

        xx = x1;
        xy = y1;
        xz = z1;
        xo = o1;

        yx = x2;
        yy = y2;
        yz = z2;
        yo = o2;

        zx = x3;
        zy = y3;
        zz = z3;
        zo = o3;
        increaseVersion();
    }


    /**
     * Back to identity, with all recorded scale factors reset to 1.
     */
    public void unit() {
        xo = 0;
        xx = 1;
        xy = 0;
        xz = 0;

        yo = 0;
        yx = 0;
        yy = 1;
        yz = 0;

        zo = 0;
        zx = 0;
        zy = 0;
        zz = 1;

        globalscale = 1.0f;
        scalex = 1.0f;
        scaley = 1.0f;
        scalez = 1.0f;

        increaseVersion();
    }


    /**
     * Maps npoints packed x, y, z triples from src into dst, both holding at least 3*npoints
     * elements. Each result is truncated toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
     */
    public void transform(double src[], int dst[], int npoints) {
        double mxx = xx;
        double mxy = xy;
        double mxz = xz;
        double mxo = xo;
        double myx = yx;
        double myy = yy;
        double myz = yz;
        double myo = yo;
        double mzx = zx;
        double mzy = zy;
        double mzz = zz;
        double mzo = zo;

        // Walks the triples from last to first: with npoints = 2, i goes to 3 (second point), then
        // 0 (first point), then -3 ends the loop; npoints 0 does nothing.
        for (int i = npoints * 3; (i -= 3) >= 0; ) {
            double x = src[i];
            double y = src[i + 1];
            double z = src[i + 2];

            dst[i] = (int) (x * mxx + y * mxy + z * mxz + mxo);
            dst[i + 1] = (int) (x * myx + y * myy + z * myz + myo);
            dst[i + 2] = (int) (x * mzx + y * mzy + z * mzz + mzo);
        }
        increaseVersion();
    }


    /**
     * Same mapping with no rounding; src and dst may be the same array, because each triple is
     * read fully before it is written.
     */
    public void transform(double src[], double dst[], int npoints) {
        double mxx = xx;
        double mxy = xy;
        double mxz = xz;
        double mxo = xo;
        double myx = yx;
        double myy = yy;
        double myz = yz;
        double myo = yo;
        double mzx = zx;
        double mzy = zy;
        double mzz = zz;
        double mzo = zo;

        for (int i = npoints * 3; (i -= 3) >= 0; ) {
            double x = src[i];
            double y = src[i + 1];
            double z = src[i + 2];

            dst[i] = x * mxx + y * mxy + z * mxz + mxo;
            dst[i + 1] = x * myx + y * myy + z * myz + myo;
            dst[i + 2] = x * mzx + y * mzy + z * mzz + mzo;
        }
        increaseVersion();
    }


    /**
     * Float variant that reads the fields directly and, unlike the two double-source overloads,
     * does not raise the version.
     */
    public void transform(float src[], float dst[], int npoints) {
        for (int i = npoints * 3; (i -= 3) >= 0; ) {
            double x = src[i];
            double y = src[i + 1];
            double z = src[i + 2];

            dst[i] = (float) (x * xx + y * xy + z * xz + xo);
            dst[i + 1] = (float) (x * yx + y * yy + z * yz + yo);
            dst[i + 2] = (float) (x * zx + y * zy + z * zz + zo);
        }
    }


    /**
     * Transposes the 3x3 part, divides out the recorded scale factors and maps the negated
     * translation through the result. This is exact only when the 3x3 part is a rotation times the scales tracked in
     * globalscale and scalex, scaley, scalez; getInvertedMatrix handles any matrix.
     */
    public Matrix3D invert() {

        Matrix3D inv = new Matrix3D();
        // The translation is added after scaling, as the inverted 3x3 part applied to the negated
        // translation.
        double gx = globalscale * scalex;
        double gy = globalscale * scaley;
        double gz = globalscale * scalez;

        // Transposes the 3x3 part and divides each row once here and again in the two scale calls
        // below, by the square of its factor in all. With the 3x3 part equal to R*diag(gx,gy,gz),
        // entry yx is R[y][x]*gx, and gx*R[y][x]/gx² = R[y][x]/gx, the matching inverse entry.
        inv.xx = xx / gx;
        inv.xy = yx / gx;
        inv.xz = zx / gx;

        inv.yx = xy / gy;
        inv.yy = yy / gy;
        inv.yz = zy / gy;

        inv.zx = xz / gz;
        inv.zy = yz / gz;
        inv.zz = zz / gz;

        // These calls also set inv's own globalscale and scalex, scaley, scalez to the
        // reciprocals, so inverting inv again uses matching factors; the offset is still zero
        // here, so scaling leaves it at zero.
        inv.scale(1.0 / globalscale);
        inv.scale(1.0 / scalex, 1.0 / scaley, 1.0 / scalez);
        inv.translate(-(inv.xx * xo + inv.xy * yo + inv.xz * zo),
                -(inv.yx * xo + inv.yy * yo + inv.yz * zo),
                -(inv.zx * xo + inv.zy * yo + inv.zz * zo));
        return inv;
    }


    /**
     * The offset column, where the origin is mapped to; getY and getZ return its other two
     * entries.
     */
    public double getX() {
        return xo;
    }


    public double getY() {
        return yo;
    }


    public double getZ() {
        return zo;
    }


    /**
     * Each bracketed row starts with its offset, then its three coefficients, printed as plain
     * double text.
     */
    public String toString() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(3);
        nf.setMaximumFractionDigits(3);
        return "[" + xo + ",\t\t" + xx + ",\t\t" + xy + ",\t\t" + xz + ";\n" +
                yo + ",\t\t\t" + yx + ",\t\t\t" + yy + ",\t\t\t" + yz + ";\n" +
                zo + ",\t\t\t" + zx + ",\t\t\t" + zy + ",\t\t\t" + zz + "]";
    }

    /**
     * Decides by the product of the three diagonal entries alone: diag(-1,1,1) gives -1 and true,
     * while diag(-1,-1,1) gives 1 and false.
     */
    public boolean isMirror() {
        double det = xx * yy * zz;
        if (det < 0.) return true;
        return false;
    }

    /**
     * General inverse as adjugate over determinant; returns null when the absolute determinant is
     * at most 1e-15. The a-names read the fields transposed, which leaves the determinant
     * unchanged. The result keeps scale fields of 1 and version 0. Example: diag(2,2,2) with
     * offset (4,0,0) gives det 8, xx = 4/8 = 0.5 and xo = -(4*0.5) = -2, so 6 maps back to 1.
     */
    public Matrix3D getInvertedMatrix() {
        Matrix3D outMat = new Matrix3D();

        double det, invDet;


        double a11 = xx;
        double a21 = xy;
        double a31 = xz;
        double a12 = yx;
        double a22 = yy;
        double a32 = yz;
        double a13 = zx;
        double a23 = zy;
        double a33 = zz;
        double a14 = xo;
        double a24 = yo;
        double a34 = zo;

        det = a11 * (a22 * a33 - a23 * a32)
                - a21 * (a12 * a33 - a13 * a32)
                + a31 * (a12 * a23 - a13 * a22);
        if (Math.abs(det) > 1e-15) {
            invDet = 1 / det;
        } else {
            return null;
        }
        outMat.xx = (a22 * a33 - a23 * a32) * invDet;
        outMat.yx = (a13 * a32 - a12 * a33) * invDet;
        outMat.zx = (a12 * a23 - a13 * a22) * invDet;

        outMat.xy = (a23 * a31 - a21 * a33) * invDet;
        outMat.yy = (a11 * a33 - a13 * a31) * invDet;
        outMat.zy = (a13 * a21 - a11 * a23) * invDet;

        outMat.xz = (a21 * a32 - a22 * a31) * invDet;
        outMat.yz = (a12 * a31 - a11 * a32) * invDet;
        outMat.zz = (a11 * a22 - a12 * a21) * invDet;

        outMat.xo = -(a14 * outMat.xx + a24 * outMat.xy + a34 * outMat.xz);
        outMat.yo = -(a14 * outMat.yx + a24 * outMat.yy + a34 * outMat.yz);
        outMat.zo = -(a14 * outMat.zx + a24 * outMat.zy + a34 * outMat.zz);
        return outMat;
    }
}
