/*
 * Marshals TypeVal as its raw int and builds its cached enum TypeCode. write() sends value(), and
 * read() maps the received int back through TypeVal.from_int. Any integer other than the two
 * labels therefore comes back as IT_ENUM_MAX.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TypeValHelper
{
    private static TypeCode _type;

    public static void insert(Any any, TypeVal value)
    {
        any.insert_Streamable(new TypeValHolder(value));
    }

    public static TypeVal extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null) {
            // Label order must match the ints: position 0 is MODIFTAG and position 1 is NORMALVAL.
            String _members[] = new String[2];
            _members[0] = "MODIFTAG";
            _members[1] = "NORMALVAL";
            _type = ORB.init().create_enum_tc(id(), "TypeVal", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConfigTypes/TypeVal:1.0";
    }

    public static TypeVal read(InputStream _is)
    {
        // For example, a received 1 yields the shared NORMALVAL instance.
        return TypeVal.from_int(_is.read_long());
    }

    public static void write(OutputStream _os, TypeVal _s)
    {
        // _s must be non-null.
        _os.write_long(_s.value());
    }

}
