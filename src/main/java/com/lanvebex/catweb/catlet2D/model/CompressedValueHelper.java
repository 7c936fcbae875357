/*
 * Marshals CompressedValue, an unbounded sequence of octets held as a Java byte array. read and
 * write both frame the octets with the marshal buffer's array header and an array_marshal(false)
 * call in the same order, so both sides of the stream stay aligned.
 */
package com.lanvebex.catweb.catlet2D.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CompressedValueHelper {
  private static TypeCode _type;

  public static void insert(Any a, byte[] v) {
    a.insert_Streamable(new CompressedValueHolder(v));
  }

  public static byte[] extract(Any a) {
    if (!a.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode anon;
      anon = ORB.init().get_primitive_tc(TCKind.tk_octet);
      ORB orb = ORB.init();
      // Bound 0 makes the sequence unbounded.
      _type = orb.create_sequence_tc(0, anon);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CompressedValue:1.0";
  }

  public static byte[] read(InputStream is) {
    // The header supplies the element count, so a header of 3 allocates byte[3] and exactly 3
    // octets are read next.
    byte result[] = new byte[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
    is.read_octet_array(result, 0, result.length);
    _OrbixWeb.MarshalBuffer(is).array_marshal(false);
    return result;
  }

  public static void write(OutputStream os, byte[] v) {
    // The header must carry v.length before the octets are written, because read sizes its array
    // from that header.
    _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), v.length);
    os.write_octet_array(v, 0, v.length);
    _OrbixWeb.MarshalBuffer(os).array_marshal(false);
  }
}
