/*
 * Plain struct value with a short depth, a PickedData array pickPath and a float array point;
 * clone gives the copy its own arrays.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class PickedInfo implements Cloneable {
    public short depth;
    public PickedData[] pickPath;
    public float[] point;

    public PickedInfo() {
    }

    public PickedInfo(short depth, PickedData[] pickPath, float[] point) {
        this.depth = depth;
        this.pickPath = pickPath;
        this.point = point;
    }

    public Object clone() {
        try {
            // super.clone copies the fields, so both arrays are shared until replaced below; null
            // arrays stay null.
            PickedInfo copy = (PickedInfo) super.clone();

            if (pickPath != null)
                copy.pickPath = pickPath.clone();
            if (point != null) {
                copy.point = new float[point.length];
                System.arraycopy(point, 0, copy.point, 0, point.length);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }
}
