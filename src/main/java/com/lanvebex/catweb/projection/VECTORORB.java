/*
 * Three double components of a vector, used for the v1, v2 and v3 members of AXISORB.
 */
package com.lanvebex.catweb.projection;

/**
 * Struct VECTORORB, with its members in the order its helper reads and writes them.
 */
public final class VECTORORB implements org.omg.CORBA.portable.IDLEntity {
    public double u;
    public double v;
    public double w;

    /**
     * Components start at 0.0.
     */
    public VECTORORB() {
    }

    public VECTORORB(double _u, double _v, double _w) {
        u = _u;
        v = _v;
        w = _w;
    }
}
