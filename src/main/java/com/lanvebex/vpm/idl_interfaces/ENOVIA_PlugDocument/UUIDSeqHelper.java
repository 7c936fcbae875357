/*
 * Marshals an array of byte arrays as a sequence of UUIDs. There is an outer length header, then
 * each inner array through UUIDHelper with its own header and end marker, then the outer end
 * marker. type() wraps UUIDHelper.type() in an unbounded sequence and caches it.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UUIDSeqHelper
{
    private static TypeCode _type = null;
    public UUIDSeqHelper()
    {
    }

    public static void insert(Any any, byte uuids[][])
    {
        any.insert_Streamable(new UUIDSeqHolder(uuids));
    }

    public static byte[][] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode typecode = UUIDHelper.type();
            _type = ORB.init().create_sequence_tc(0, typecode);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVIA_PlugDocument/UUIDSeq:1.0";
    }

    public static byte[][] read(InputStream inputstream)
    {
        // Only the outer dimension is allocated here; each inner array comes from UUIDHelper.read
        // and has its own length, for example an outer count of 2 followed by inner arrays of 16
        // and 0 bytes.
        byte uuids[][] = new byte[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())][];
        for(int i = 0; i < uuids.length; i++)
            uuids[i] = UUIDHelper.read(inputstream);

        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return uuids;
    }

    public static void write(OutputStream outputstream, byte uuids[][])
    {
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), uuids.length);
        // Elements are written in index order, the order that read fills its slots.
        for(int i = 0; i < uuids.length; i++)
            UUIDHelper.write(outputstream, uuids[i]);

        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
