/*
 * Models the VPMType enumeration as a class with one shared instance per ordinal, so instances can
 * be compared by identity. from_int maps the wire ordinals 0 to 7 onto those instances and maps
 * any other number to IT_ENUM_MAX. clone returns the shared instance rather than a copy.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

final public class VPMType implements java.lang.Cloneable
{
    public static final int _CWSMALLINT = 0;
    public static final VPMType CWSMALLINT = new VPMType(_CWSMALLINT);
    public static final int _CWINTEGER = 1;
    public static final VPMType CWINTEGER = new VPMType(_CWINTEGER);
    public static final int _CWDECIMAL = 2;
    public static final VPMType CWDECIMAL = new VPMType(_CWDECIMAL);
    public static final int _CWFLOAT = 3;
    public static final VPMType CWFLOAT = new VPMType(_CWFLOAT);
    public static final int _CWDATE = 4;
    public static final VPMType CWDATE = new VPMType(_CWDATE);
    public static final int _CWTIME = 5;
    public static final VPMType CWTIME = new VPMType(_CWTIME);
    public static final int _CWTIMESTAMP = 6;
    public static final VPMType CWTIMESTAMP = new VPMType(_CWTIMESTAMP);
    public static final int _CWCHAR = 7;
    public static final VPMType CWCHAR = new VPMType(_CWCHAR);
    /**
     * from_int returns this for any ordinal outside 0 to 7, for example 8 or -1; its value() is
     * 0x7fffffff.
     */
    public static final VPMType IT_ENUM_MAX = new VPMType(0x7fffffff);

    public int value()
    {
        return ___value;
    }

    public static VPMType from_int(int value)
    {
        switch(value)
        {
        case 0:
            return CWSMALLINT;

        case 1:
            return CWINTEGER;

        case 2:
            return CWDECIMAL;

        case 3:
            return CWFLOAT;

        case 4:
            return CWDATE;

        case 5:
            return CWTIME;

        case 6:
            return CWTIMESTAMP;

        case 7:
            return CWCHAR;
        }
        return IT_ENUM_MAX;
    }

    /**
     * The constructor is private so that only the constants above exist, which keeps identity
     * comparison valid.
     */
    private VPMType(int i)
    {
        ___value = i;
    }

    /**
     * Returns the same shared constant, so a clone is == to the original.
     */
    public Object clone()
    {
        return from_int(___value);
    }

    private int ___value;
}
