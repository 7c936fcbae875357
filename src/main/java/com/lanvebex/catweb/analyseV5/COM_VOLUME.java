/*
 * Holds the volume data returned by GetVolumeData: an NlsString type, volume, volumeWetArea and
 * density floats, an AXIS, the volumeCOfG, BBmin and BBmax points, and BBImin with BBIlengths and
 * BBIaxeU, BBIaxeV and BBIaxeW. The no-argument constructor leaves every reference null and every
 * float at 0. The full constructor assigns the given references as they are, without copying.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Struct COM_VOLUME, with its members in the order its helper reads and writes them.
 */
public final class COM_VOLUME implements org.omg.CORBA.portable.IDLEntity {
    public com.lanvebex.catweb.base.util.NlsString type;
    public float volume;
    public float volumeWetArea;
    public AXIS axis;
    public MATHPOINT volumeCOfG;
    public MATHPOINT BBmin;
    public MATHPOINT BBmax;
    public MATHPOINT BBImin;
    public MATHVECTOR BBIlengths;
    public MATHVECTOR BBIaxeU;
    public MATHVECTOR BBIaxeV;
    public MATHVECTOR BBIaxeW;
    public float density;

    public COM_VOLUME() {
    }

    public COM_VOLUME(com.lanvebex.catweb.base.util.NlsString _type, float _volume, float _volumeWetArea, AXIS _axis, MATHPOINT _volumeCOfG, MATHPOINT _BBmin, MATHPOINT _BBmax, MATHPOINT _BBImin, MATHVECTOR _BBIlengths, MATHVECTOR _BBIaxeU, MATHVECTOR _BBIaxeV, MATHVECTOR _BBIaxeW, float _density) {
        type = _type;
        volume = _volume;
        volumeWetArea = _volumeWetArea;
        axis = _axis;
        volumeCOfG = _volumeCOfG;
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
