/*
 * Marshals a byte array as an unbounded CORBA sequence of octets. type() builds that TypeCode on
 * its first call and caches it. write sends a length header through the stream's MarshalBuffer,
 * then all bytes in one octet-array call, then array_marshal(false). read repeats the same order,
 * allocating from the header length and filling the array in a single call. insert and extract
 * handle Any values after a TypeCode check.
 */
package com.lanvebex.catweb.base.catlet.model;

public class MarshalledSettingHelper
{

	public static void insert(org.omg.CORBA.Any a, byte[] t)
    {
        a.insert_Streamable(new MarshalledSettingHolder(t));
    }

    public static byte[] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
        {
            org.omg.CORBA.portable.InputStream _in = a.create_input_stream();
            return read(_in);
        }
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            // The element TypeCode is the primitive octet, so the sequence carries raw bytes.
            org.omg.CORBA.TypeCode _tc = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_sequence_tc(0,_tc);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:MarshalledSetting:1.0"; 
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream _in)
    {
        byte _result[] = new byte[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        // One bulk read fills the whole array; a header count of 0 gives an empty array.
        _in.read_octet_array(_result,0,_result.length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, byte s[])
    {
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),s.length);
        // All s.length bytes go in one call, right after the header that announces their count.
        _out.write_octet_array(s,0,s.length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
