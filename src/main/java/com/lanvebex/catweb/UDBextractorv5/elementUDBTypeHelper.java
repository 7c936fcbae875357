/*
 * Converts elementUDBType to and from CDR streams and describes it with a struct TypeCode, so the
 * struct can travel inside an Any and as a sequence element. read, write and the member list in
 * type() must stay in step with one another. Changing the order in one of them misreads every
 * field after the change.
 */
package com.lanvebex.catweb.UDBextractorv5;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the elementUDBType struct; members go on the wire in declaration order, each value
 * array as a sequence with its length first.
 */
public class elementUDBTypeHelper
{
    /**
     * Cached TypeCode; null until type() first runs.
     */
    private static TypeCode _type;

    public elementUDBTypeHelper()
    {
    }

    public static TypeCode type()
    {
        // Built lazily and reused. Two first calls at the same time may each build one, but both
        // describe the same struct.
        if ( _type == null )
        {
            ORB orb = ORB.init();
            TypeCode tLong = orb.get_primitive_tc( TCKind.tk_long );
            TypeCode tString = orb.get_primitive_tc( TCKind.tk_string );
            // A bound of 0 makes each sequence unbounded, so arrays of any length match this
            // TypeCode.
            StructMember[] members = {
                new StructMember( "eName", tString, null ),
                new StructMember( "eModel", tString, null ),
                new StructMember( "ejele", tLong, null ),
                new StructMember( "eType", tLong, null ),
                new StructMember( "valuesI4", orb.create_sequence_tc( 0, tLong ), null ),
                new StructMember( "nI4", tLong, null ),
                new StructMember( "valuesR4", orb.create_sequence_tc( 0, orb.get_primitive_tc( TCKind.tk_float ) ), null ),
                new StructMember( "nR4", tLong, null ),
                new StructMember( "valuesR8", orb.create_sequence_tc( 0, orb.get_primitive_tc( TCKind.tk_double ) ), null ),
                new StructMember( "nR8", tLong, null ),
                new StructMember( "valuesC8", orb.create_sequence_tc( 0, tString ), null ),
                new StructMember( "nC8", tLong, null )
            };
            // The repository id from id() names the struct; listUDBElementsHelper nests this
            // TypeCode inside its sequence alias.
            _type = orb.create_struct_tc( id(), "elementUDBType", members );
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:elementUDBType:1.0";
    }

    public static elementUDBType read( InputStream in )
    {
        elementUDBType value = new elementUDBType();
        value.eName = in.read_string();
        value.eModel = in.read_string();
        value.ejele = in.read_long();
        value.eType = in.read_long();
        // The array is sized from the length prefix before its entries are read. A length of 0
        // gives an empty array, never null, so every value read here has four non-null arrays.
        value.valuesI4 = new int[ in.read_long() ];
        in.read_long_array( value.valuesI4, 0, value.valuesI4.length );
        // The count is taken as sent and never compared with the array length, so nI4 may differ
        // from valuesI4.length.
        value.nI4 = in.read_long();
        value.valuesR4 = new float[ in.read_long() ];
        in.read_float_array( value.valuesR4, 0, value.valuesR4.length );
        value.nR4 = in.read_long();
        value.valuesR8 = new double[ in.read_long() ];
        in.read_double_array( value.valuesR8, 0, value.valuesR8.length );
        value.nR8 = in.read_long();
        // Strings have no bulk read, so entries are read one at a time, each consuming its own
        // length prefix.
        value.valuesC8 = new String[ in.read_long() ];
        for ( int i = 0; i < value.valuesC8.length; i++ )
            value.valuesC8[i] = in.read_string();
        value.nC8 = in.read_long();
        return value;
    }

    public static void write( OutputStream out, elementUDBType value )
    {
        // All four arrays must be non-null before writing, because each one's length is read; a
        // null array throws NullPointerException.
        out.write_string( value.eName );
        out.write_string( value.eModel );
        out.write_long( value.ejele );
        out.write_long( value.eType );
        // Example: valuesI4 = {7, 9} with nI4 = 1 goes out as 2, 7, 9, 1. The prefix is the real
        // length and the count is written unchanged.
        out.write_long( value.valuesI4.length );
        out.write_long_array( value.valuesI4, 0, value.valuesI4.length );
        out.write_long( value.nI4 );
        out.write_long( value.valuesR4.length );
        out.write_float_array( value.valuesR4, 0, value.valuesR4.length );
        out.write_long( value.nR4 );
        out.write_long( value.valuesR8.length );
        out.write_double_array( value.valuesR8, 0, value.valuesR8.length );
        out.write_long( value.nR8 );
        out.write_long( value.valuesC8.length );
        for ( int i = 0; i < value.valuesC8.length; i++ )
            out.write_string( value.valuesC8[i] );
        out.write_long( value.nC8 );
    }
}
