/*
 * Lets a CORBA any carry another any: insert nests the value, extract checks that the outer
 * typecode is tk_any and then reads the inner any back from the outer one's input stream. read and
 * write pass straight through to the stream's any methods.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATVariantORBHelper {

  /**
   * Built by type() on its first call and reused by every later call.
   */
  private static TypeCode _type = null;

  public static void insert(final Any a, final Any val) {
    a.insert_any(val);
  }

  public static Any extract(final Any a) {
    // Rejects an any of any other kind with BAD_TYPECODE before a stream is opened.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().get_primitive_tc(TCKind.tk_any);
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATVariantORB:1.0";
  }

  public static Any read(final InputStream _is) {
    return _is.read_any();
  }

  public static void write(final OutputStream _os, final Any val) {
    _os.write_any(val);
  }
}
