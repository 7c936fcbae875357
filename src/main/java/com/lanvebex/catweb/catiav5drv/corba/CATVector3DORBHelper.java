/*
 * Marshals a vector of up to three doubles as a bounded CORBA sequence. type() builds and caches
 * the sequence typecode; write checks the bound and emits a length header followed by the
 * elements; read takes the length from the header and fills a new array of exactly that size.
 * insert wraps the array in a CATVector3DORBHolder, so the any marshals it through write, and
 * extract reads it back through read.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATVector3DORBHelper {

  /**
   * Sequence typecode with a bound of 3 and double elements, created lazily by type().
   */
  private static TypeCode _type = null;

  public static void insert(final Any a, final double val[]) {
    a.insert_Streamable(new CATVector3DORBHolder(val));
  }

  public static double[] extract(final Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().create_sequence_tc(3, ORB.init().get_primitive_tc(TCKind.tk_double));
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATVector3DORB:1.0";
  }

  public static double[] read(final InputStream _is) {
    // The length comes from the header, not from the bound, so a stream holding two doubles yields
    // an array of length 2.
    final int _l1 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
    final double val[] = new double[_l1];
    _is.read_double_array(val, 0, _l1);
    // Ends the element run with the same call that write makes, so the two paths stay matched.
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return val;
  }

  public static void write(final OutputStream _os, final double val[]) {
    // Enforces the bound of 3: an array of length 3 passes and one of length 4 raises MARSHAL. An
    // empty array writes a header of 0 and no elements.
    if (val != null && val.length > 3)
      throw new MARSHAL("Sequence/Array bounds error");
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), val.length);
    _os.write_double_array(val, 0, val.length);
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
