/*
 * Holds an origin point and three vectors in public fields. The constructor stores the given
 * references, so they stay shared with the caller and may be null.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Struct AXIS, with its members in the order its helper reads and writes them.
 */
public final class AXIS implements org.omg.CORBA.portable.IDLEntity {
    public MATHPOINT origin;
    public MATHVECTOR v1;
    public MATHVECTOR v2;
    public MATHVECTOR v3;

    public AXIS() {
    }

    public AXIS(MATHPOINT _origin, MATHVECTOR _v1, MATHVECTOR _v2, MATHVECTOR _v3) {
        origin = _origin;
        v1 = _v1;
        v2 = _v2;
        v3 = _v3;
    }
}
