/*
 * Three float components in public fields, used for AXIS vectors. The no-argument constructor
 * leaves them at 0.0f, and the other sets u, v, w in order.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Struct MATHVECTOR, with its members in the order its helper reads and writes them.
 */
public final class MATHVECTOR implements org.omg.CORBA.portable.IDLEntity {
    public float u;
    public float v;
    public float w;

    public MATHVECTOR() {
    }

    public MATHVECTOR(float _u, float _v, float _w) {
        u = _u;
        v = _v;
        w = _w;
    }
}
