/*
 * Marshals an array of CATITPSSetORB as an unbounded CORBA sequence. A length header goes through
 * the marshal buffer, and CATITPSSetORBHelper then reads or writes each element; its type code
 * also serves as the element type here. insert wraps the array in ListOfCATITPSSetORBHolder, and
 * extract reads it back only when the Any's type code matches type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;

public class ListOfCATITPSSetORBHelper
{
  public ListOfCATITPSSetORBHelper() { }

  public static void insert(Any a, CATITPSSetORB[] that) {
    a.insert_Streamable(new ListOfCATITPSSetORBHolder(that));
  }

  public static CATITPSSetORB[] extract(Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // type element
      TypeCode elementType;
      elementType = CATITPSSetORBHelper.type();
      // The sequence type code is built on the first call and reused afterwards.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ListOfCATITPSSetORB:1.0";
  }

  public static CATITPSSetORB[] read(org.omg.CORBA.portable.InputStream istream) {
    CATITPSSetORB []value;
    value = new CATITPSSetORB[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    for (int $i = 0; $i < value.length; $i ++)
      value[$i] = CATITPSSetORBHelper.read(istream);
    // read and write both end with array_marshal(false) after the elements, so keep the two sides
    // matching.
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, CATITPSSetORB[] value) {
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
    for (int $i = 0; $i < value.length; $i++)
      CATITPSSetORBHelper.write(ostream, value[$i]);
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }

  private static TypeCode _type;

}   // class ListOfCATITPSSetORBHelper
