/*
 * Marshals client identifiers, held as raw byte arrays, as an unbounded CORBA sequence of octets.
 * insert wraps the bytes in a ClientIdHolder for an Any, and extract checks the Any's TypeCode
 * before reading. read and write frame the octets between a length header and an end call on the
 * ORB-specific marshal buffer, so both sides must use the same pair.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class ClientIdHelper{

    /**
     * Null until the first type() call builds the TypeCode; later calls reuse it.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,byte[] h)
    {a.insert_Streamable(new ClientIdHolder(h));}

    public static byte[] extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       TypeCode _tmp0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
       // A bound of 0 makes the sequence unbounded, so an array of any length is accepted.
       _type =org.omg.CORBA.ORB.init().create_sequence_tc(0,_tmp0);
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControl/ClientId:1.0";}

    public static byte[] read(org.omg.CORBA.portable.InputStream _is)
    {
    byte[] _v;
    // Returns the element count that write put in the header; for a 3-byte id it returns 3, and
    // exactly 3 octets follow.
    int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
                _v = new byte[_len0];
                _is.read_octet_array(_v,0,_len0);
                _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _v;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,byte[] _v)
    {
    // _v must not be null, since its length goes into the header.
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),_v.length);
                        _os.write_octet_array(_v,0,_v.length);
                        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);

    }



}
