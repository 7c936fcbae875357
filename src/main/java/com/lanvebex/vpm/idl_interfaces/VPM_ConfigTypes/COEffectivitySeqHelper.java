/*
 * Marshals an unbounded COEffectivity sequence as a Java array. type() caches a sequence TypeCode
 * of bound 0 over COEffectivityHelper's type. read and write put an array header before the
 * per-element struct calls and an array_marshal(false) call on _OrbixWeb.MarshalBuffer after them.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class COEffectivitySeqHelper {
  private static org.omg.CORBA.TypeCode _type = null;

  public static void insert(org.omg.CORBA.Any a, COEffectivity[] that) {
    a.insert_Streamable(new COEffectivitySeqHolder(that));
  }

  public static COEffectivity[] extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _memberType = COEffectivityHelper.type();
      _type = _orb().create_sequence_tc( 0, _memberType );
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConfigTypes/COEffectivitySeq:1.0";
  }

  public static COEffectivity[] read(org.omg.CORBA.portable.InputStream _in) {
    // The array length is the count the header returns. The ternary reuses the cached TypeCode and
    // calls type() only when none is cached yet.
    COEffectivity[] _result = new COEffectivity[ _OrbixWeb.MarshalBuffer(_in).extract_array_header((_type==null)? type(): _type)];
    for (int j = 0; j < _result.length; j++) _result[j]=COEffectivityHelper.read(_in);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, COEffectivity[] s) {
    // s.length goes into the header, so a null array throws before anything is written. Each
    // element then goes through COEffectivityHelper.write.
    _OrbixWeb.MarshalBuffer(out).insert_array_header((_type==null)? type(): _type, s.length);
    for (int i = 0; i < s.length; i++) COEffectivityHelper.write(out,s[i]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
