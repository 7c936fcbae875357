/*
 * Marshals a String array as an unbounded CORBA sequence of strings. read and write wrap the
 * elements between a MarshalBuffer array header and a closing array_marshal(false) call. type()
 * caches the sequence TypeCode on first use. insert and extract go through StringParamsHolder and
 * a TypeCode check.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class StringParamsHelper {
    private static org.omg.CORBA.TypeCode _type;

    public StringParamsHelper(){
    }

    public static void insert(org.omg.CORBA.Any a, String[] that) {
        a.insert_Streamable(new StringParamsHolder(that));
    }

    public static String[] extract(org.omg.CORBA.Any a) {
        // Rejects with BAD_TYPECODE any Any whose TypeCode is not this string sequence, before
        // reading.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static  org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode eltType = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, eltType);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:StringParams:1.0";
    }

    public static String[] read(org.omg.CORBA.portable.InputStream istream){
        // The header gives the count. A count of 2, for example, makes the loop read two strings
        // into a new two-slot array.
        int size = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        String[] theStringParams = new String[size];
        for (int i=0; i < size; i++) {
            theStringParams[i] = istream.read_string();
        }
        // Closes the array framing; write makes the matching call after its elements.
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return theStringParams;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, String[] theStringParams ){
        // A null array fails on length. An empty array writes only the header and the closing
        // call.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),theStringParams.length);
        for (int i=0; i<theStringParams.length; i++) {
            ostream.write_string(theStringParams[i]);
        }
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
