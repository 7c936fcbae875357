/*
 * Marshals an array of CATBaseUnknownORB as an unbounded CORBA sequence. The element type code and
 * each element's encoding come from CATBaseUnknownORBHelper. This class adds the length header
 * through the marshal buffer and caches the sequence type code in _type. insert wraps the array in
 * ListOfCATBaseUnknownORBHolder, and extract refuses an Any with a different type code.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;

public class ListOfCATBaseUnknownORBHelper
{
  public ListOfCATBaseUnknownORBHelper() { }

  public static void insert(Any a, CATBaseUnknownORB[] that) {
    a.insert_Streamable(new ListOfCATBaseUnknownORBHolder(that));
  }

  public static CATBaseUnknownORB[] extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      elementType = CATBaseUnknownORBHelper.type();
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ListOfCATBaseUnknownORB:1.0";
  }

  public static CATBaseUnknownORB[] read(org.omg.CORBA.portable.InputStream istream) {
    CATBaseUnknownORB []value;
    // The count read from the header fixes the array size, and the element helper then fills each
    // slot in stream order.
    value = new CATBaseUnknownORB[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    for (int $i = 0; $i < value.length; $i ++)
      value[$i] = CATBaseUnknownORBHelper.read(istream);
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, CATBaseUnknownORB[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    // Writes value.length elements after a header holding value.length, so the count on the wire
    // matches what follows; an empty array writes only the header.
    for (int $i = 0; $i < value.length; $i++)
      CATBaseUnknownORBHelper.write(ostream, value[$i]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class ListOfCATBaseUnknownORBHelper
