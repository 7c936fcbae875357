/*
 * Converts StreamError values to and from CORBA streams and Any containers, and builds the enum's
 * type code. StreamErrorHolder and any code passing the enum over CORBA call these static methods.
 * A value goes on the wire as one IDL long holding its code.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StreamErrorHelper
{

    public StreamErrorHelper()
    {
    }

    public static void insert(Any any, StreamError value)
    {
        any.insert_Streamable(new StreamErrorHolder(value));
    }

    /**
     * Compares the Any's type code with this enum's before reading and throws BAD_TYPECODE on a
     * mismatch.
     */
    public static StreamError extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on the first call that finds _type null and cached afterwards; the names must keep
        // the order of codes 0 to 2, since a CORBA enum's position is its wire value.
        if(_type == null)
        {
            String _members[] = new String[3];
            _members[0] = "CreateOK";
            _members[1] = "AccessError";
            _members[2] = "FileInvalid";
            _type = ORB.init().create_enum_tc(id(), "StreamError", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:StreamError:1.0";
    }

    public static StreamError read(InputStream in)
    {
        // Unknown codes come back as IT_ENUM_MAX through from_int.
        return StreamError.from_int(in.read_long());
    }

    public static void write(OutputStream out, StreamError value)
    {
        // A null value throws NullPointerException here.
        out.write_long(value.value());
    }

    private static TypeCode _type;
}
