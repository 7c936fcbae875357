/*
 * Carries byte arrays as a CORBA unbounded octet sequence. insert and extract move an array into
 * and out of an Any through ByteArrayHolder. read and write frame the octets with an OrbixWeb
 * array header and then turn array marshalling off. type() builds the sequence TypeCode once and
 * caches it for extract, read and write.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ByteArrayHelper
{
  private static TypeCode _type = null;
  public static void insert(Any a, byte[] that)
  {
    a.insert_Streamable(
		new ByteArrayHolder(that)
	);
	}
  public static byte[] extract(Any a)
  {
    // extract accepts only an Any whose TypeCode equals the octet sequence type; anything else
    // throws BAD_TYPECODE.
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return ByteArrayHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = ORB.init().get_primitive_tc(TCKind.tk_octet);
      // A bound of 0 makes the sequence unbounded.
      _type = ORB.init().create_sequence_tc(0,_type);
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:ByteArray:1.0";
  }
  public static byte[] read(InputStream istream)
  {
		byte[] that;
		// The array length comes from the header written by write, so a 3-byte array reads back as
		// exactly 3 octets.
		that = new byte[_OrbixWeb.MarshalBuffer(istream).extract_array_header(ByteArrayHelper.type())];
			istream.read_octet_array(that,0,that.length);
			_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return that;
  }
  public static void write(OutputStream ostream, byte[] that)
  {
	// that must not be null, because its length is read for the header.
	_OrbixWeb.MarshalBuffer(ostream).insert_array_header(ByteArrayHelper.type(), that.length);	ostream.write_octet_array(that,0,that.length);
	
	_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);}
}
