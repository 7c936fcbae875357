/*
 * Plain CORBA value of a 3D point with float coordinates, sent for example as the point argument
 * of the measure stub.
 */
package com.lanvebex.catweb.measureV5;

/**
 * Struct MATHPOINT, with its members in the order its helper reads and writes them.
 */
public final class MATHPOINT implements org.omg.CORBA.portable.IDLEntity {
    public float x;
    public float y;
    public float z;

    public MATHPOINT() {
    }

    public MATHPOINT(float _x, float _y, float _z) {
        x = _x;
        y = _y;
        z = _z;
    }
}
