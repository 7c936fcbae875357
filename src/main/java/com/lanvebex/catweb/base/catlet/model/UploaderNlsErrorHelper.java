/*
 * Converts UploaderNlsError values to and from CORBA streams and Any containers, and builds the
 * enum's type code. UploaderNlsErrorHolder and other CORBA callers use these static methods. Each
 * value is written as a single IDL long carrying its code.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UploaderNlsErrorHelper
{

    public UploaderNlsErrorHelper()
    {
    }

    public static void insert(Any any, UploaderNlsError value)
    {
        any.insert_Streamable(new UploaderNlsErrorHolder(value));
    }

    public static UploaderNlsError extract(Any any)
    {
        // Checks the Any's type code against this enum's before reading and throws BAD_TYPECODE
        // when they differ.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on the first call that finds _type null and cached afterwards; the seven names
        // must keep the order of codes 0 to 6, since a CORBA enum's position is its wire value.
        if(_type == null)
        {
            String _members[] = new String[7];
            _members[0] = "CreateOK";
            _members[1] = "AccessError";
            _members[2] = "WriteOK";
            _members[3] = "WriteFailed";
            _members[4] = "WriteDiskFull";
            _members[5] = "WriteAccessDenied";
            _members[6] = "FileDescNull";
            _type = ORB.init().create_enum_tc(id(), "UploaderNlsError", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:UploaderNlsError:1.0";
    }

    public static UploaderNlsError read(InputStream in)
    {
        // Any code outside 0 to 6 comes back as IT_ENUM_MAX through from_int.
        return UploaderNlsError.from_int(in.read_long());
    }

    public static void write(OutputStream out, UploaderNlsError value)
    {
        // A null value throws NullPointerException here.
        out.write_long(value.value());
    }

    private static TypeCode _type;
}
