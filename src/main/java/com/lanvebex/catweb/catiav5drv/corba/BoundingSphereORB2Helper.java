/*
 * Marshals float arrays as a CORBA float sequence bounded to 5 elements and moves them in and out
 * of Any values. insert wraps the array in BoundingSphereORB2Holder, whose _write calls back into
 * write. extract checks the type code against type() before reading.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BoundingSphereORB2Helper {

   /**
    * Bounded sequence type code cached by the first call to type().
    */
   private static TypeCode _type = null;

   public static void insert(Any a, float[] that) {
    BoundingSphereORB2Holder extra = new BoundingSphereORB2Holder(that);
    a.insert_Streamable(extra);

    }

   public static float[] extract(Any a) {
    // The unbounded float sequence of BoundingSphereORBHelper differs in its bound, so it fails
    // this check and raises BAD_TYPECODE.
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());

    }

   public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _elt;
      _elt = ORB.init().get_primitive_tc(TCKind.tk_float);
      // Bound 5 is part of the type code, so the check in extract compares it as well as the
      // element kind.
      _type = ORB.init().create_sequence_tc(5, _elt);
      }
    return _type;
    }

   public static org.omg.CORBA.ORB _orb() {
    return ORB.init();
    }

   public static String id() {
    return "IDL:BoundingSphereORB2:1.0";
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
    // An array of 6 or more floats raises MARSHAL before anything is written, so the stream is
    // left untouched.
    if (_s != null && _s.length > 5)
      throw new MARSHAL("Sequence/Array bounds error");
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
    _out.write_float_array(_s, 0, _s.length);
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }

}
