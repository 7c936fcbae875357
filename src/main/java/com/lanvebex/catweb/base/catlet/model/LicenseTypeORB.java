/*
 * Models the three license types as singleton objects with int codes 0 to 2, plus an IT_ENUM_MAX
 * sentinel holding Integer.MAX_VALUE. from_int and value convert between code and instance for the
 * helper's stream reads and writes. The private constructor keeps these four the only instances,
 * so == compares them.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Enumeration that express the type of a license note.
 * 
 *
 * 
 * <b>IDL definition:</b><br>
 *
 * <code>enum LicenseTypeORB{StandAlone,Configuration,CustomConfigAlias};</code>
 */
public final class LicenseTypeORB implements Cloneable
{
    public static final int    _StandAlone = 0;
    public static final LicenseTypeORB    StandAlone =  new LicenseTypeORB(_StandAlone);
    public static final int    _Configuration = 1;
    public static final LicenseTypeORB    Configuration =  new LicenseTypeORB(_Configuration);
    public static final int    _CustomConfigAlias = 2;
    public static final LicenseTypeORB    CustomConfigAlias =  new LicenseTypeORB(_CustomConfigAlias);
    public static final LicenseTypeORB    IT_ENUM_MAX =  new LicenseTypeORB(Integer.MAX_VALUE);

    public int value()
    {
        return ___value;
    }

    public static LicenseTypeORB from_int(int value)
    {
        switch(value) {
        case _StandAlone: return StandAlone;
        case _Configuration: return Configuration;
        case _CustomConfigAlias: return CustomConfigAlias;
        // Any code other than 0, 1 or 2, for example 3, yields IT_ENUM_MAX rather than null.
        default: return IT_ENUM_MAX;
        }
    }

    private LicenseTypeORB(int value)
    {
        ___value = value ;
    }

    public Object clone()
    {
        // All four instances, IT_ENUM_MAX included, map back to themselves through from_int.
        return from_int(___value) ; // enums are singletons
    }

    private int ___value;
}
