/*
 * Marshals ActionType as a plain CORBA short: insert and write put the raw value, and read and
 * extract take one back. type() caches the primitive short TypeCode, so extract accepts any Any
 * whose type equals that primitive, and no alias information travels with the value.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import org.omg.CORBA.TypeCode;

public class ActionTypeHelper
{
    private static TypeCode _type = null;
    public static void insert( org.omg.CORBA.Any any , short value )
    {
        any.insert_short ( value ) ;
    }

    public static short extract( org.omg.CORBA.Any any )
    {
        if ( !any.type().equal( type() ) )
            throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." ) ;
   
        return read( any.create_input_stream() ) ;
    }

    public static TypeCode type()
    {
        if ( _type == null )
        {
            _type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short)
                     ;
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * type() does not use this id; the cached TypeCode is the bare primitive short.
     */
    public static String id ( ) { return "IDL:VPM_CheckSub/ActionType:1.0" ; }
    public static short read ( final org.omg.CORBA.portable.InputStream incdr )
    {
        short result = incdr.read_short();
        return result;
    }

    public static void write ( final org.omg.CORBA.portable.OutputStream outcdr , final short value )
    {
        outcdr.write_short( value);
    }

}
