/*
 * Marshals elementUDBType arrays as the listUDBElements alias. write sends the element count, then
 * each struct through elementUDBTypeHelper, and read rebuilds them in the same order. insert and
 * extract move the array into and out of an Any by way of listUDBElementsHolder.
 */
package com.lanvebex.catweb.UDBextractorv5;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the listUDBElements sequence of elementUDBType structs.
 */
public class listUDBElementsHelper
{
    private static TypeCode _type;

    public listUDBElementsHelper()
    {
    }

    public static void insert( Any a, elementUDBType[] value )
    {
        // Wrapping the array in a holder lets the Any take its TypeCode from
        // listUDBElementsHolder._type().
        a.insert_Streamable( new listUDBElementsHolder( value ) );
    }

    public static elementUDBType[] extract( Any a )
    {
        // TypeCodes are compared with equal, so an Any holding any other type is rejected with
        // BAD_TYPECODE before any bytes are read.
        if ( !a.type().equal( type() ) ) throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        if ( _type == null )
            _type = ORB.init().create_alias_tc( id(), "listUDBElements",
                        ORB.init().create_sequence_tc( 0, elementUDBTypeHelper.type() ) );
        return _type;
    }

    public static String id()
    {
        return "IDL:listUDBElements:1.0";
    }

    /**
     * The length comes first, then each element in turn.
     */
    public static elementUDBType[] read( InputStream in )
    {
        // A count of 0 yields an empty array; each entry is a new struct from
        // elementUDBTypeHelper.read.
        elementUDBType[] value = new elementUDBType[ in.read_long() ];
        for ( int i = 0; i < value.length; i++ )
            value[i] = elementUDBTypeHelper.read( in );
        return value;
    }

    public static void write( OutputStream out, elementUDBType[] value )
    {
        out.write_long( value.length );
        for ( int i = 0; i < value.length; i++ )
            elementUDBTypeHelper.write( out, value[i] );
    }
}
