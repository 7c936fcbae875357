/*
 * Forwards each placement operation unchanged to the static method of the same name in
 * vpmDataServices and returns its result. Results, argument order and the handling of null or
 * short arrays are therefore all those of vpmDataServices; the class adds no state and no checks
 * of its own.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Services on the 12-value VPM placement matrices (3x3 rotation, row by row, then the
 * translation): identity, composition, inversion and the string form sent to the server.
 * The computations are those of vpmDataServices.
 */
public class vpmMatrixServices
{
    /** Returns a new identity placement. */
    public static double[] getIdentity() {
        return vpmDataServices.getIdentity();
    }

    /** Composes two placements: a point goes through mat1 first and then mat2. */
    public static double[] multiply(double[] mat1, double[] mat2) {
        return vpmDataServices.multiply(mat1, mat2);
    }

    /** Returns the inverse of a placement whose 3x3 part is a rotation. */
    public static double[] invertRotationMatrix(double[] mat) {
        return vpmDataServices.invertRotationMatrix(mat);
    }

    /** Returns the values of the matrix as strings, in the same order. */
    public static String[] getStringMatrix(double[] value) {
        return vpmDataServices.getStringMatrix(value);
    }
}
