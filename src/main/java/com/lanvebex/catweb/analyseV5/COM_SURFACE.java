/*
 * Holds the surface data returned by GetSurfaceData: an NlsString type, surfaceArea and density
 * floats, an AXIS, the surfaceCOfG, BBmin and BBmax points, and BBImin with BBIlengths and
 * BBIaxeU, BBIaxeV and BBIaxeW. The no-argument constructor leaves every reference null and every
 * float at 0. The full constructor assigns the given references as they are, so later changes made
 * by the caller show through.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Struct COM_SURFACE, with its members in the order its helper reads and writes them.
 */
public final class COM_SURFACE implements org.omg.CORBA.portable.IDLEntity {
    public com.lanvebex.catweb.base.util.NlsString type;
    public float surfaceArea;
    public AXIS axis;
    public MATHPOINT surfaceCOfG;
    public MATHPOINT BBmin;
    public MATHPOINT BBmax;
    public MATHPOINT BBImin;
    public MATHVECTOR BBIlengths;
    public MATHVECTOR BBIaxeU;
    public MATHVECTOR BBIaxeV;
    public MATHVECTOR BBIaxeW;
    public float density;

    public COM_SURFACE() {
    }

    public COM_SURFACE(com.lanvebex.catweb.base.util.NlsString _type, float _surfaceArea, AXIS _axis, MATHPOINT _surfaceCOfG, MATHPOINT _BBmin, MATHPOINT _BBmax, MATHPOINT _BBImin, MATHVECTOR _BBIlengths, MATHVECTOR _BBIaxeU, MATHVECTOR _BBIaxeV, MATHVECTOR _BBIaxeW, float _density) {
        type = _type;
        surfaceArea = _surfaceArea;
        axis = _axis;
        surfaceCOfG = _surfaceCOfG;
        BBmin = _BBmin;
        BBmax = _BBmax;
        BBImin = _BBImin;
        BBIlengths = _BBIlengths;
        BBIaxeU = _BBIaxeU;
        BBIaxeV = _BBIaxeV;
        BBIaxeW = _BBIaxeW;
        density = _density;
    }
}
