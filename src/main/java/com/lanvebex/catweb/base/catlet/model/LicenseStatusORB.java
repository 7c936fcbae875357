/*
 * Models the six license states as fixed singleton objects, each pairing a public int code from 0
 * to 5 with an instance, plus a seventh sentinel, IT_ENUM_MAX, holding Integer.MAX_VALUE. from_int
 * maps a code to its instance and value maps it back, which is how LicenseStatusORBHelper reads
 * and writes a state as one long. The constructor is private, so these seven are the only
 * instances and == is enough to compare them.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Enumberation that express the status of a license note.
 * 
 *
 * 
 * <b>IDL definition:</b><br>
 *
 * <code>enum LicenseStatusORB{NoLicense,NotGranted,GrantedLocal,GrantedServer,GrantedAuthorized,Unknown};</code>
 */
public final class LicenseStatusORB implements Cloneable
{
    public static final int    _NoLicense = 0;
    public static final LicenseStatusORB    NoLicense =  new LicenseStatusORB(_NoLicense);
    public static final int    _NotGranted = 1;
    public static final LicenseStatusORB    NotGranted =  new LicenseStatusORB(_NotGranted);
    public static final int    _GrantedLocal = 2;
    public static final LicenseStatusORB    GrantedLocal =  new LicenseStatusORB(_GrantedLocal);
    public static final int    _GrantedServer = 3;
    public static final LicenseStatusORB    GrantedServer =  new LicenseStatusORB(_GrantedServer);
    public static final int    _GrantedAuthorized = 4;
    public static final LicenseStatusORB    GrantedAuthorized =  new LicenseStatusORB(_GrantedAuthorized);
    public static final int    _Unknown = 5;
    public static final LicenseStatusORB    Unknown =  new LicenseStatusORB(_Unknown);
    /**
     * Returned by from_int for any code outside 0 to 5, so an unexpected code still yields a
     * non-null object whose value() is Integer.MAX_VALUE.
     */
    public static final LicenseStatusORB    IT_ENUM_MAX =  new LicenseStatusORB(Integer.MAX_VALUE);

    public int value()
    {
        return ___value;
    }

    public static LicenseStatusORB from_int(int value)
    {
        switch(value) {
        case _NoLicense: return NoLicense;
        case _NotGranted: return NotGranted;
        case _GrantedLocal: return GrantedLocal;
        case _GrantedServer: return GrantedServer;
        case _GrantedAuthorized: return GrantedAuthorized;
        case _Unknown: return Unknown;
        // Example: from_int(7) and from_int(-1) both land here and return IT_ENUM_MAX.
        default: return IT_ENUM_MAX;
        }
    }

    private LicenseStatusORB(int value)
    {
        ___value = value ;
    }

    public Object clone()
    {
        // Each of the seven instances maps back to itself, IT_ENUM_MAX included, because
        // from_int(Integer.MAX_VALUE) falls to the default branch.
        return from_int(___value) ; // enums are singletons
    }

    private int ___value;
}
