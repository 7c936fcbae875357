/*
 * Maps int arrays to and from an unbounded CORBA sequence of signed 32-bit longs, and moves them
 * into and out of Any values. insert wraps the array in an ElementTabHolder whose read and write
 * calls come back here, and extract checks the Any's TypeCode before decoding. The TypeCode is
 * built on first use and cached.
 */
package com.lanvebex.catweb.base.catlet.model;

/** 
 * Java helper for persistent CatWeb data representation. 
 */

public class ElementTabHelper { 
  private static org.omg.CORBA.TypeCode _type; 

  public static void insert(org.omg.CORBA.Any any, int[] that) {
    any.insert_Streamable(new ElementTabHolder(that));
  }

  public static int[] extract(org.omg.CORBA.Any any) {
    if (!any.type().equal(type())) {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    org.omg.CORBA.portable.InputStream in;
    in = any.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode elemCode = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
      // The elements are signed tk_long, unlike the unsigned DimensionsORB elements, so negative
      // ints keep their value on the wire; bound 0 leaves the sequence unbounded.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,elemCode);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ElementTab:1.0";
  } 

  public static int[] read(org.omg.CORBA.portable.InputStream istream) {

    int[] _array = new int[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
    istream.read_long_array(_array, 0, _array.length);
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(istream).array_marshal(false);

    return _array;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, int[] that) {

    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), that.length);
    ostream.write_long_array(that, 0, that.length);
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }
}
