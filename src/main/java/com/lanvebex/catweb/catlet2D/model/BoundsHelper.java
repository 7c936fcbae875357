/*
 * Marshals the Bounds IDL type, a fixed array of four floats, to and from CORBA streams and Any
 * values. The array typecode is built once through the ORB singleton and cached in a static field,
 * and insert, extract and BoundsHolder all use it. write emits an array header, the four floats
 * and a closing array_marshal call, and read consumes the same three steps in the same order so
 * both sides of a stream stay aligned.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

/**
 * Helper class for : Bounds
 */
public class BoundsHelper {
  /**
   * Cached typecode, null until the first type() call builds it.
   */
  private static TypeCode _type = null;

  public static void insert(Any a, float[] that) {
    // The array is wrapped in a holder because insert_Streamable takes a Streamable, and the
    // holder supplies both the typecode and the write logic to the Any.
    BoundsHolder h$ = new BoundsHolder(that);
    a.insert_Streamable(h$);
  }

  public static float[] extract(Any a) {
    // An Any whose typecode is not this four-float array is refused before any bytes are read from
    // it.
    if (!a.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = null;
      org.omg.CORBA.ORB _o = _orb();
      // Yields an array typecode of length 4 whose element type is the primitive float typecode.
      _t = _o.create_array_tc(4, _o.get_primitive_tc(TCKind.tk_float));
      _type = _t;
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:Bounds:1.0";
  }

  public static float[] read(InputStream _in) {
    float[] that;
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
    // The size is fixed at 4 rather than taken from the stream, matching the only length write
    // accepts.
    that = new float[4];
    _in.read_float_array(that, 0, that.length);
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return that;
  }

  /**
   * Arrays of any length other than 4 raise MARSHAL.
   */
  public static void write(org.omg.CORBA.portable.OutputStream _out, float[] that) {
    if (that != null && that.length != 4 ) {
      throw new MARSHAL("Sequence/Array bounds error");
    }
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), that.length);
    _out.write_float_array(that, 0, that.length);
    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }

};
