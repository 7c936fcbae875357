/*
 * Marshals a utfString, which travels as a counted octet sequence. write puts a length header and
 * then the raw bytes; read takes the header to size a new array and then fills it. Both close with
 * array_marshal(false) on the stream's marshal buffer. The TypeCode used for the header is built
 * on first use and cached in a static field.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef utfString: a UTF-8 encoded string carried as an unbounded octet
 * sequence (byte[] in Java), framed with OrbixWeb array headers like the other sequences.
 */
public class utfStringHelper
{
    private static TypeCode _type;

    public utfStringHelper()
    {
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // A sequence TypeCode with bound 0 is unbounded, so any length is accepted.
            TypeCode _member = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
            _type = _orb().create_sequence_tc(0, _member);
        }
        return _type;
    }

    public static ORB _orb()
    {
        // The no-argument ORB.init returns the process-wide singleton ORB, so repeated calls do
        // not create new ORBs.
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:utfString:1.0";
    }

    public static byte[] read(InputStream _in)
    {
        // The header gives the element count: a header of 4 allocates byte[4], and
        // read_octet_array then consumes exactly 4 octets.
        byte _value[] = new byte[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        _in.read_octet_array(_value, 0, _value.length);
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _value;
    }

    public static void write(OutputStream _out, byte _s[])
    {
        // Header first, then bytes, then the closing call: the same order read expects on the
        // other side.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
        _out.write_octet_array(_s, 0, _s.length);
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
