/*
 * Marshals arrays of NlsXEffectivityValues as an unbounded CORBA sequence, element by element
 * through NlsXEffectivityValuesHelper. The sequence TypeCode wraps the element TypeCode and is
 * cached after the first call. insert and extract move arrays through an Any after a TypeCode
 * check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsXEffectivityValuesSeqHelper {
  public NlsXEffectivityValuesSeqHelper() { }
  public static void insert(Any any, NlsXEffectivityValues[] values) { any.insert_Streamable(new NlsXEffectivityValuesSeqHolder(values)); }
  public static NlsXEffectivityValues[] extract(Any any) { if (!any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); return read(any.create_input_stream()); }
  private static TypeCode _type = null;
  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = NlsXEffectivityValuesHelper.type();
      // A bound of 0 makes the sequence unbounded.
      _type = ORB.init().create_sequence_tc(0, _t);
    }
    return _type;
  }
  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_Config/NlsXEffectivityValuesSeq:1.0"; }
  public static NlsXEffectivityValues[] read(InputStream in) {
    // The length comes from the header read off the stream; a count of zero gives an empty array
    // without reading any element.
    NlsXEffectivityValues[] values = new NlsXEffectivityValues[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for (int _itemp = 0; _itemp < values.length; _itemp++) {
      values[_itemp] = NlsXEffectivityValuesHelper.read(in);
    }
    // Both read and write end with array_marshal(false) after the last element.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return values;
  }
  public static void write(OutputStream out, NlsXEffectivityValues[] values) {
    // values must be non-null, because its length is written first.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), values.length);
    for (int _itemp = 0; _itemp < values.length; _itemp++) {
      NlsXEffectivityValuesHelper.write(out, values[_itemp]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
