/*
 * Marshals an int array as an unbounded CORBA sequence of unsigned longs. insert wraps the array
 * in DimensionsORBHolder. extract checks the Any's type code and then calls read. type() caches
 * the sequence type code in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DimensionsORBHelper
{
  public DimensionsORBHelper() { }

  public static void insert(Any a, int[] that) {
    a.insert_Streamable(new DimensionsORBHolder(that));
  }

  public static int[] extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      elementType = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_ulong);
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:DimensionsORB:1.0";
  }

  public static int[] read(org.omg.CORBA.portable.InputStream istream) {
    int []value;
    // The length header from the stream sizes the array before the elements are read into it.
    value = new int[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    // Unsigned longs land in signed Java ints, so 4294967295 on the wire reads back as -1.
    istream.read_ulong_array(value, 0, value.length);
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, int[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    ostream.write_ulong_array(value, 0, value.length);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class DimensionsORBHelper
