/*
 * Carries an origin point and three VECTORORB vectors by value across CORBA; computeProjection in
 * _CATIAProjectionORBStub takes one as its in argument.
 */
package com.lanvebex.catweb.projection;

/**
 * Struct AXISORB, with its members in the order its helper reads and writes them.
 */
public final class AXISORB implements org.omg.CORBA.portable.IDLEntity {
    public double xorigine;
    public double yorigine;
    public double zorigine;
    public VECTORORB v1;
    public VECTORORB v2;
    public VECTORORB v3;

    public AXISORB() {
    }

    public AXISORB(double _xorigine, double _yorigine, double _zorigine, VECTORORB _v1, VECTORORB _v2, VECTORORB _v3) {
        xorigine = _xorigine;
        yorigine = _yorigine;
        zorigine = _zorigine;
        // The vectors are stored by reference, so later changes to them show here.
        v1 = _v1;
        v2 = _v2;
        v3 = _v3;
    }
}
