/*
 * Marshals a byte array as an unbounded CORBA sequence of octets. insert wraps the array in a
 * CompressedValueHolder, whose _read and _write call back into read and write here. extract checks
 * the Any's type code before reading. type() builds the sequence type code once, caches it in
 * _type, and read and write pass it to the marshal buffer when handling the length header.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class CompressedValueHelper
{
  public CompressedValueHelper() { }

  public static void insert(Any a, byte[] that) {
    a.insert_Streamable(new CompressedValueHolder(that));
  }

  public static byte[] extract(Any a) {
    // A mismatched type code raises BAD_TYPECODE before any bytes are read.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      elementType = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_octet);
      // Bound 0 makes the sequence unbounded, and the cached result is reused on later calls.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CompressedValue:1.0";
  }

  public static byte[] read(org.omg.CORBA.portable.InputStream istream) {
    byte []value;
    // The header gives the element count, so a 3-byte array comes back as new byte[3] and an empty
    // sequence gives a zero-length array.
    value = new byte[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    istream.read_octet_array(value, 0, value.length);
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    ostream.write_octet_array(value, 0, value.length);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class CompressedValueHelper
