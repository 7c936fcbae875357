/*
 * Converts StreamNlsError values to and from CORBA streams and Any containers, and supplies the
 * enum's type code. StreamNlsErrorHolder and other CORBA callers use these static methods. A value
 * is written as a single IDL long holding its code.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StreamNlsErrorHelper
{

    public StreamNlsErrorHelper()
    {
    }

    public static void insert(Any any, StreamNlsError value)
    {
        any.insert_Streamable(new StreamNlsErrorHolder(value));
    }

    public static StreamNlsError extract(Any any)
    {
        // Reads only when the Any's type code equals this enum's; otherwise throws BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on the first call that finds _type null and then reused; the names must follow
        // codes 0 to 2 in order, since a CORBA enum's position is its wire value.
        if(_type == null)
        {
            String _members[] = new String[3];
            _members[0] = "CreateOK";
            _members[1] = "AccessError";
            _members[2] = "FileInvalid";
            _type = ORB.init().create_enum_tc(id(), "StreamNlsError", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:StreamNlsError:1.0";
    }

    public static StreamNlsError read(InputStream in)
    {
        // Codes outside 0 to 2 come back as IT_ENUM_MAX through from_int.
        return StreamNlsError.from_int(in.read_long());
    }

    public static void write(OutputStream out, StreamNlsError value)
    {
        // A null value throws NullPointerException here.
        out.write_long(value.value());
    }

    private static TypeCode _type;
}
