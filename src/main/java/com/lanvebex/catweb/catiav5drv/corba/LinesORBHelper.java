/*
 * Marshals an array of LineORB as an unbounded CORBA sequence whose element type code comes from
 * LineORBHelper. read and write put a length header through the marshal buffer and then hand each
 * element to LineORBHelper. Two lines therefore travel as a count of 2 followed by eight doubles.
 * insert, extract and type() follow the same pattern as the other sequence helpers.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;

public class LinesORBHelper
{
  public LinesORBHelper() { }

  public static void insert(Any a, LineORB[] that) {
    a.insert_Streamable(new LinesORBHolder(that));
  }

  public static LineORB[] extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      // Calling LineORBHelper.type() also builds and caches the struct type code if it does not
      // exist yet.
      elementType = LineORBHelper.type();
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:LinesORB:1.0";
  }

  public static LineORB[] read(org.omg.CORBA.portable.InputStream istream) {
    LineORB []value;
    value = new LineORB[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    for (int $i = 0; $i < value.length; $i ++)
      value[$i] = LineORBHelper.read(istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, LineORB[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    for (int $i = 0; $i < value.length; $i++)
      LineORBHelper.write(ostream, value[$i]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class LinesORBHelper
