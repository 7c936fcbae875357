package com.lanvebex.catweb.measureV5;

/**
 * Struct DISTANCE, with its members in the order its helper reads and writes them.
 */
public final class DISTANCE implements org.omg.CORBA.portable.IDLEntity {
    public com.lanvebex.catweb.base.util.NlsString type;
    public float Value;
    public MATHPOINT FirstPoint;
    public MATHPOINT SecondPoint;

    public DISTANCE() {
    }

    public DISTANCE(com.lanvebex.catweb.base.util.NlsString _type, float _Value, MATHPOINT _FirstPoint, MATHPOINT _SecondPoint) {
        type = _type;
        Value = _Value;
        FirstPoint = _FirstPoint;
        SecondPoint = _SecondPoint;
    }
}
