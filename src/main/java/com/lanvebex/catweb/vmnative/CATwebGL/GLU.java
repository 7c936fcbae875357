/*
 * Reimplements gluProject and gluUnProject in plain Java. gluProject applies the model matrix and
 * then the projection matrix to a point, divides by w and scales the result into the viewport.
 * gluUnProject inverts projection times model and runs the same mapping backwards. Both use
 * transform for the matrix-vector product, and gluUnProject also uses multiply and invert. Results
 * go into element 0 of the one-element output arrays, which are written only on success, and depth
 * always maps into the fixed range 0 to 1.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * The OpenGL utility projections, computed in Java from the matrices and viewport read back from
 * GL. Matrices are 16 values in OpenGL column-major order.
 */
public class GLU {

    /**
     * Maps object coordinates to window coordinates. Returns false when the point projects to
     * infinity (w of 0), leaving the outputs unchanged.
     */
    public static boolean gluProject(double objx, double objy, double objz, double[] model, double[] proj,
                                     int[] viewport, double[] winx, double[] winy, double[] winz) {
        double[] in = { objx, objy, objz, 1.0 };
        // Model first, then projection, which equals multiplying once by proj times model.
        double[] out = transform(proj, transform(model, in));
        // Only an exact 0 is refused; a tiny w still divides.
        if (out[3] == 0.0)
            return false;
        // Perspective divide to normalized device coordinates, which run from -1 to 1 for points
        // inside the view volume.
        out[0] /= out[3];
        out[1] /= out[3];
        out[2] /= out[3];
        // For viewport {0, 0, 800, 600} and a normalized x of 0.5, winx is 0 + 1.5 * 800 / 2 =
        // 600.
        winx[0] = viewport[0] + (1 + out[0]) * viewport[2] / 2;
        winy[0] = viewport[1] + (1 + out[1]) * viewport[3] / 2;
        winz[0] = (1 + out[2]) / 2;
        return true;
    }

    /**
     * Maps window coordinates back to object coordinates. Returns false when projection times model
     * cannot be inverted or the point has w of 0, leaving the outputs unchanged.
     */
    public static boolean gluUnProject(double winx, double winy, double winz, double[] model, double[] proj,
                                       int[] viewport, double[] objx, double[] objy, double[] objz) {
        // Same order as in gluProject, so one inverse undoes both the model and the projection
        // step.
        double[] inverse = invert(multiply(proj, model));
        if (inverse == null)
            return false;
        // Reverses the viewport mapping of gluProject: winx 600 in viewport {0, 0, 800, 600} gives
        // 600 * 2 / 800 - 1 = 0.5.
        double[] in = { (winx - viewport[0]) * 2 / viewport[2] - 1,
                        (winy - viewport[1]) * 2 / viewport[3] - 1,
                        2 * winz - 1,
                        1.0 };
        double[] out = transform(inverse, in);
        if (out[3] == 0.0)
            return false;
        objx[0] = out[0] / out[3];
        objy[0] = out[1] / out[3];
        objz[0] = out[2] / out[3];
        return true;
    }

    // m times the column vector v
    private static double[] transform(double[] m, double[] v) {
        double[] r = new double[4];
        // In column-major storage, element (row, col) sits at col * 4 + row, so m[4 + row] is
        // column 1.
        for (int row = 0; row < 4; row++)
            r[row] = m[row] * v[0] + m[4 + row] * v[1] + m[8 + row] * v[2] + m[12 + row] * v[3];
        return r;
    }

    // a times b
    private static double[] multiply(double[] a, double[] b) {
        double[] r = new double[16];
        // Entry (row, col) of the product is row of a dotted with column col of b.
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                r[col * 4 + row] = a[row] * b[col * 4] + a[4 + row] * b[col * 4 + 1]
                                 + a[8 + row] * b[col * 4 + 2] + a[12 + row] * b[col * 4 + 3];
        return r;
    }

    // Gauss-Jordan inversion with partial pivoting; null for a singular matrix
    private static double[] invert(double[] m) {
        // Each row holds four matrix entries followed by the matching identity row. Row operations
        // that reduce the left half to the identity turn the right half into the inverse.
        double[][] a = new double[4][8];
        for (int row = 0; row < 4; row++) {
            // Transposes from column-major storage into row arrays.
            for (int col = 0; col < 4; col++)
                a[row][col] = m[col * 4 + row];
            a[row][4 + row] = 1.0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            // Picks the row with the largest magnitude in this column to limit rounding error.
            for (int row = col + 1; row < 4; row++)
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col]))
                    pivot = row;
            // Because the pivot has the largest magnitude, a zero here means the whole column from
            // this row down is zero.
            if (a[pivot][col] == 0.0)
                return null;
            double[] swap = a[col]; a[col] = a[pivot]; a[pivot] = swap;
            double scale = a[col][col];
            for (int k = 0; k < 8; k++)
                a[col][k] /= scale;
            // Clears this column in every other row, above and below, so no back substitution is
            // needed.
            for (int row = 0; row < 4; row++) {
                if (row == col)
                    continue;
                double factor = a[row][col];
                for (int k = 0; k < 8; k++)
                    a[row][k] -= factor * a[col][k];
            }
        }
        double[] r = new double[16];
        // Reads the right half back in column-major order.
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                r[col * 4 + row] = a[row][4 + col];
        return r;
    }
}
