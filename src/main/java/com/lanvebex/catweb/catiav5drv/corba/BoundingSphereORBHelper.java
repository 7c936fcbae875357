/*
 * Marshals float arrays as an unbounded CORBA float sequence and moves them in and out of Any
 * values. insert wraps the array in BoundingSphereORBHolder, whose _write calls back into write.
 * extract checks the Any's type code against type() and then calls read on the Any's input stream.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BoundingSphereORBHelper {

   /**
    * Sequence type code cached by the first call to type() and reused afterwards.
    */
   private static TypeCode _type = null;

   public static void insert(Any a, float[] that) {
    BoundingSphereORBHolder extra = new BoundingSphereORBHolder(that);
    a.insert_Streamable(extra);

    }

   public static float[] extract(Any a) {
    // A different type code, such as the 5-element bounded sequence, raises BAD_TYPECODE before
    // any value is read.
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());

    }

   public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _elt;
      _elt = ORB.init().get_primitive_tc(TCKind.tk_float);
      // A bound of 0 makes the sequence unbounded, unlike the bound of 5 used by
      // BoundingSphereORB2Helper.
      _type = ORB.init().create_sequence_tc(0, _elt);
      }
    return _type;
    }

   public static org.omg.CORBA.ORB _orb() {
    return ORB.init();
    }

   public static String id() {
    return "IDL:BoundingSphereORB:1.0";
    }

   public static float[] read(InputStream _in) {
    float[] _out;
    // The header supplies the element count; read and write must keep the same order of header,
    // elements, then array_marshal(false).
    int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
    _out = new float[_len0];
    _in.read_float_array(_out, 0, _out.length);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _out;
    }

  public static void write(OutputStream _out, float[] _s) {
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
    _out.write_float_array(_s, 0, _s.length);
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }

}
