/*
 * Converts UploaderError values to and from CORBA streams and Any containers, and builds the
 * enum's type code. UploaderErrorHolder and other CORBA callers use these static methods. Each
 * value goes on the wire as one IDL long holding its code.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UploaderErrorHelper
{

    public UploaderErrorHelper()
    {
    }

    public static void insert(Any any, UploaderError value)
    {
        any.insert_Streamable(new UploaderErrorHolder(value));
    }

    public static UploaderError extract(Any any)
    {
        // Reads only when the Any's type code equals this enum's; otherwise throws BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on the first call that finds _type null and reused afterwards; the two names must
        // stay in code order, since a CORBA enum's position is its wire value.
        if(_type == null)
        {
            String _members[] = new String[2];
            _members[0] = "CreateOK";
            _members[1] = "AccessError";
            _type = ORB.init().create_enum_tc(id(), "UploaderError", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:UploaderError:1.0";
    }

    public static UploaderError read(InputStream in)
    {
        // Codes other than 0 and 1 come back as IT_ENUM_MAX.
        return UploaderError.from_int(in.read_long());
    }

    public static void write(OutputStream out, UploaderError value)
    {
        // A null value throws NullPointerException here.
        out.write_long(value.value());
    }

    private static TypeCode _type;
}
