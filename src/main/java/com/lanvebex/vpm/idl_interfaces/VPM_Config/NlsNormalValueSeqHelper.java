/*
 * Marshals arrays of NlsNormalValue as an unbounded CORBA sequence, reading or writing element by
 * element through NlsNormalValueHelper. The sequence TypeCode is built once from the element
 * TypeCode and then cached. insert and extract move whole arrays into and out of an Any, checking
 * the TypeCode on extraction.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsNormalValueSeqHelper {
  public NlsNormalValueSeqHelper() { }
  public static void insert(Any any, NlsNormalValue[] values) { any.insert_Streamable(new NlsNormalValueSeqHolder(values)); }
  public static NlsNormalValue[] extract(Any any) { if (!any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); return read(any.create_input_stream()); }
  private static TypeCode _type = null;
  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = NlsNormalValueHelper.type();
      // A bound of 0 makes the sequence unbounded.
      _type = ORB.init().create_sequence_tc(0, _t);
    }
    return _type;
  }
  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_Config/NlsNormalValueSeq:1.0"; }
  public static NlsNormalValue[] read(InputStream in) {
    // The array is sized from the count in the header read from the stream, so an empty sequence
    // gives a zero-length array and the loop does not run.
    NlsNormalValue[] values = new NlsNormalValue[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for (int _itemp = 0; _itemp < values.length; _itemp++) {
      values[_itemp] = NlsNormalValueHelper.read(in);
    }
    // The read side ends with the same array_marshal(false) call as write, and only after every
    // element has been consumed.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return values;
  }
  public static void write(OutputStream out, NlsNormalValue[] values) {
    // values must not be null, because its length goes into the header before any element is
    // written.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), values.length);
    for (int _itemp = 0; _itemp < values.length; _itemp++) {
      NlsNormalValueHelper.write(out, values[_itemp]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
