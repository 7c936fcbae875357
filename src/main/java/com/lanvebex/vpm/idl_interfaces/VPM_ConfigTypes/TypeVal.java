/*
 * Java form of the TypeVal IDL enum, in which each label is one shared instance holding its int,
 * so instances compare by identity.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class TypeVal
    implements Cloneable
{
    /** raw access */
    public int value()
    {
        return ___value;
    }

    /** conversion from raw value */
    public static TypeVal from_int(int __i)
    {
        // Integers without a label fall through to IT_ENUM_MAX; for example, from_int(7) returns
        // IT_ENUM_MAX rather than throwing.
        switch (__i) {
        case 0:
            return MODIFTAG;

        case 1:
            return NORMALVAL;

        case 2147483647:
            return IT_ENUM_MAX;
        }
        return IT_ENUM_MAX;
    }

    public static final int _MODIFTAG = 0;
    public static final TypeVal MODIFTAG = new TypeVal(0);
    public static final int _NORMALVAL = 1;
    public static final TypeVal NORMALVAL = new TypeVal(1);
    /**
     * A sentinel at Integer.MAX_VALUE, which is not among the labels in TypeValHelper's TypeCode.
     */
    public static final TypeVal IT_ENUM_MAX = new TypeVal(2147483647);

    // private
    private int ___value;
    private TypeVal(int __v)
    {
        ___value = __v;
    }

    public Object clone()
    {
        // Returns the shared constant for this value instead of a copy, so identity comparison
        // stays valid.
        return from_int(___value);
    }
}
