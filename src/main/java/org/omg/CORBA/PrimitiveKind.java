/*
 * Enum-style class giving each primitive IDL type a fixed int code from 0 to 15 and one shared
 * instance per code, plus an IT_ENUM_MAX sentinel for codes outside that range. The constructor is
 * private, so instances come only from the static constants. from_int maps an int back to the
 * matching constant, and clone returns that same constant, so instances can be compared with ==.
 * PrimitiveKindHelper uses the int codes both as wire values and as enum TypeCode member indexes.
 */
package org.omg.CORBA;

public final class PrimitiveKind
    implements Cloneable
{
    /**
     * The codes are contiguous from 0, and PrimitiveKindHelper relies on this by using them as
     * indexes into a 16-slot name array.
     */
    public static final int _pk_null = 0;
    public static final PrimitiveKind pk_null = new PrimitiveKind(_pk_null);
    
    public static final int _pk_void = 1;
    public static final PrimitiveKind pk_void = new PrimitiveKind(_pk_void);
    
    public static final int _pk_short = 2;
    public static final PrimitiveKind pk_short = new PrimitiveKind(_pk_short);
    
    public static final int _pk_long = 3;
    public static final PrimitiveKind pk_long = new PrimitiveKind(_pk_long);
    
    public static final int _pk_ushort = 4;
    public static final PrimitiveKind pk_ushort = new PrimitiveKind(_pk_ushort);
    
    public static final int _pk_ulong = 5;
    public static final PrimitiveKind pk_ulong = new PrimitiveKind(_pk_ulong);
    
    public static final int _pk_float = 6;
    public static final PrimitiveKind pk_float = new PrimitiveKind(_pk_float);
    
    public static final int _pk_double = 7;
    public static final PrimitiveKind pk_double = new PrimitiveKind(_pk_double);
    
    public static final int _pk_boolean = 8;
    public static final PrimitiveKind pk_boolean = new PrimitiveKind(_pk_boolean);
    
    public static final int _pk_char = 9;
    public static final PrimitiveKind pk_char = new PrimitiveKind(_pk_char);
    
    public static final int _pk_octet = 10;
    public static final PrimitiveKind pk_octet = new PrimitiveKind(_pk_octet);
    
    public static final int _pk_any = 11;
    public static final PrimitiveKind pk_any = new PrimitiveKind(_pk_any);
    
    public static final int _pk_TypeCode = 12;
    public static final PrimitiveKind pk_TypeCode = new PrimitiveKind(_pk_TypeCode);
    
    public static final int _pk_Principal = 13;
    public static final PrimitiveKind pk_Principal = new PrimitiveKind(_pk_Principal);
    
    public static final int _pk_string = 14;
    public static final PrimitiveKind pk_string = new PrimitiveKind(_pk_string);
    
    public static final int _pk_objref = 15;
    public static final PrimitiveKind pk_objref = new PrimitiveKind(_pk_objref);
    
    /**
     * Returned by from_int for any code outside 0 to 15, such as 16 or -1. Its value() is
     * 0x7fffffff, which is not a valid member index.
     */
    public static final PrimitiveKind IT_ENUM_MAX = new PrimitiveKind(0x7fffffff);
    
    public int value()
    {
        return ___value;
    }
    
    /**
     * Maps each code back to its constant; for example, from_int(14) returns pk_string. It never
     * returns null.
     */
    public static PrimitiveKind from_int(int arg)
    {
        switch(arg)
        {
        case _pk_null:
            return pk_null;
        case _pk_void:
            return pk_void;
        case _pk_short:
            return pk_short;
        case _pk_long:
            return pk_long;
        case _pk_ushort:
            return pk_ushort;
        case _pk_ulong:
            return pk_ulong;
        case _pk_float:
            return pk_float;
        case _pk_double:
            return pk_double;
        case _pk_boolean:
            return pk_boolean;
        case _pk_char:
            return pk_char;
        case _pk_octet:
            return pk_octet;
        case _pk_any:
            return pk_any;
        case _pk_TypeCode:
            return pk_TypeCode;
        case _pk_Principal:
            return pk_Principal;
        case _pk_string:
            return pk_string;
        case _pk_objref:
            return pk_objref;
        default:
            break;
        }
        return IT_ENUM_MAX;
    }
    
    private PrimitiveKind(int arg)
    {
        ___value = arg;
    }
    
    public java.lang.Object clone()
    {
        // Returns the shared constant for this code rather than a copy, which keeps == comparisons
        // valid.
        return PrimitiveKind.from_int(___value);
    }
    
    /**
     * The int code, set once in the constructor and never changed afterwards.
     */
    private int ___value;
}
