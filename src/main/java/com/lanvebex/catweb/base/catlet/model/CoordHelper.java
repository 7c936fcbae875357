/*
 * Marshals an array of exactly ten floats as a fixed-length CORBA array type, and moves it into
 * and out of Any values. insert wraps the array in a CoordHolder whose read and write calls come
 * back here, and extract checks the Any's TypeCode first. The TypeCode, an array of length 10, is
 * built on first use and cached.
 */
package com.lanvebex.catweb.base.catlet.model;

/** 
 * Java helper for persistent CatWeb data representation. 
 */
public class CoordHelper { 
  private static org.omg.CORBA.TypeCode _type; 

  public static void insert(org.omg.CORBA.Any any, float[] that)
  {
    any.insert_Streamable(new CoordHolder(that));
  }

  public static float[] extract(org.omg.CORBA.Any any)
  {
    // A TypeCode mismatch throws BAD_TYPECODE before the stream is created or read.
    if (!any.type().equal(type())) {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    org.omg.CORBA.portable.InputStream in;
    in = any.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      _type = _orb().create_array_tc(10, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:Coord:1.0";
  } 

  public static float[] read(org.omg.CORBA.portable.InputStream istream) {

    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(istream).extract_array_header(type());

    // Ten matches the length given to create_array_tc in type(), so every array returned by read
    // has exactly ten elements.
    float[] _array = new float[10];
    istream.read_float_array(_array, 0, _array.length);

    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return _array;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, float[] that) {

    // Arrays of any length other than 10 are rejected, since read() always takes exactly 10 floats.
    if (that != null && that.length != 10) {
      throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
    }

    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), that.length);
    ostream.write_float_array(that, 0, that.length);
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
  }
}
