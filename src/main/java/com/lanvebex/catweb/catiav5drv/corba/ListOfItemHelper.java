/*
 * Marshals a String array as an unbounded CORBA sequence of unbounded strings. write puts the
 * element count in a header through the marshal buffer and then writes each string in turn. read
 * sizes a new array from that header and fills it with read_string. insert, extract and the cached
 * type() work as in the other sequence helpers.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class ListOfItemHelper
{
  public ListOfItemHelper() { }

  public static void insert(Any a, String[] that) {
    a.insert_Streamable(new ListOfItemHolder(that));
  }

  public static String[] extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      // The primitive type code for tk_string stands for an unbounded string.
      elementType = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string);
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ListOfItem:1.0";
  }

  public static String[] read(org.omg.CORBA.portable.InputStream istream) {
    String []value;
    value = new String[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    // For a header count of 2, the loop reads two strings in the order they were written.
    for (int $i = 0; $i < value.length; $i ++)
      value[$i] = istream.read_string();
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, String[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    for (int $i = 0; $i < value.length; $i++)
      ostream.write_string(value[$i]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class ListOfItemHelper
