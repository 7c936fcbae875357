/*
 * Marshals expandedType as its int value and moves it into or out of a CORBA Any, checking the
 * Any's TypeCode against the enum TypeCode built here.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class expandedTypeHelper
{
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any a, expandedType t)
    {
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        a.type(type());
        write(os, t);
        // Reading the stream just written back into the Any stores the value together with the
        // enum TypeCode.
        a.read_value(os.create_input_stream(), type());
    }

    public static expandedType extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        // The enum TypeCode is built on the first call and cached in _type for every later call.
        if(_type == null)
        {
            // Positions are the int values of expandedType.
            String[] members = new String[2];
            members[0] = "EXPANDED";
            members[1] = "NOTEXPANDED";
            _type = ORB.init().create_enum_tc(id(), "expandedType", members);
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:VPM_NlsProductTypes/expandedType:1.0";
    }

    public static expandedType read(org.omg.CORBA.portable.InputStream is)
    {
        // read_long yields the raw wire int, and from_int rejects anything outside 0 and 1 with
        // BAD_PARAM.
        return expandedType.from_int(is.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, expandedType t)
    {
        os.write_long(t.value());
    }
}
