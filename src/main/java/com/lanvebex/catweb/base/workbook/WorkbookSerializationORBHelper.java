/*
 * Marshals a raw byte array as an unbounded CORBA sequence of octets, with the type code built
 * once and cached. read and write use the buffer from _OrbixWeb.MarshalBuffer for the sequence
 * header, and the portable stream moves the octets.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class WorkbookSerializationORBHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, byte[] that)
    {
        a.insert_Streamable(new WorkbookSerializationORBHolder(that));
    }

    public static byte[] extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type() {
    if (_type == null){
        org.omg.CORBA.TypeCode _octet_typecode =  org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
        // Bound 0 makes the sequence unbounded, so the type code accepts any array length.
        _type =  org.omg.CORBA.ORB.init().create_sequence_tc(0,_octet_typecode);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:WorkbookSerializationORB:1.0";
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream in) {
      // The length returned for the array header sizes the result, so a header of 3 yields a
      // 3-byte array, which the next call fills.
      byte[] result = new byte[_OrbixWeb.MarshalBuffer(
	      in).extract_array_header(type())];
      in.read_octet_array(result,0,result.length);
      _OrbixWeb.MarshalBuffer(
      		in).array_marshal(false);
      return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] s) {
      _OrbixWeb.MarshalBuffer(
      		out).insert_array_header(type(),s.length);
      out.write_octet_array(s,0,s.length);
      _OrbixWeb.MarshalBuffer(
        	out).array_marshal(false);
    }
}
