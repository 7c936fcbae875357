/*
 * Marshals a three-field struct (two NlsString values and a 32-bit long) to and from CORBA streams
 * and Any values, and describes it with a TypeCode built on first use. insert wraps the value in a
 * ClashServerObjHolder, whose _write calls back into write. extract checks the Any's TypeCode
 * against type() before read decodes it. read, write and the StructMember array must all list the
 * fields in the same order (serverMarker, hostName, orbixPort), or the bytes land in the wrong
 * fields.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class ClashServerObjHelper
{
    /**
     * Cached TypeCode, null until the first call to type().
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, ClashServerObj s)
    { any.insert_Streamable(new ClashServerObjHolder(s)); }

    public static ClashServerObj extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode fails here instead of decoding bytes laid out for some other type.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    /**
     * Synchronized so that concurrent first callers build and publish only one TypeCode.
     */
    public synchronized static TypeCode type()
    {
        if (_type == null) {
            org.omg.CORBA.StructMember[] temp =
                new org.omg.CORBA.StructMember[3];
            temp[0] =
                new org.omg.CORBA.StructMember("serverMarker",
                                               NlsStringHelper.type(), null);
            temp[1] =
                new org.omg.CORBA.StructMember("hostName",
                                               NlsStringHelper.type(), null);
            temp[2] =
                new org.omg.CORBA.StructMember("orbixPort",
                                               ORB.init().get_primitive_tc(TCKind.tk_long),
                                               null);
            _type =
                    ORB.init().create_struct_tc(id(), "ClashServerObj", temp);
        }

        return _type;
    }

    public static ORB _orb()
    { return ORB.init(); }

    public static String id()
    { return "IDL:ClashServerObj:1.0"; }

    public static ClashServerObj read(org.omg.CORBA.portable.InputStream in)
    {
        final ClashServerObj s = new ClashServerObj();
        s.serverMarker = NlsStringHelper.read(in);
        s.hostName = NlsStringHelper.read(in);
        // read_long takes a 32-bit IDL long, matching the tk_long member declared in type().
        s.orbixPort = in.read_long();

        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             final ClashServerObj s)
    {
        NlsStringHelper.write(out, s.serverMarker);
        NlsStringHelper.write(out, s.hostName);
        out.write_long(s.orbixPort);
    }
}
