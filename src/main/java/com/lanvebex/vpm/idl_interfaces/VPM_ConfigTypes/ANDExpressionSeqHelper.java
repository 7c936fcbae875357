/*
 * Marshals an unbounded ANDExpression sequence as a Java array. Each element goes through
 * ANDExpressionHelper, framed by an array header and an array_marshal(false) call on
 * _OrbixWeb.MarshalBuffer. type() caches the sequence TypeCode, built from the element TypeCode
 * with bound 0.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ANDExpressionSeqHelper {
  private static org.omg.CORBA.TypeCode _type = null;

  public static void insert(org.omg.CORBA.Any a, ANDExpression[] that) {
    a.insert_Streamable(new ANDExpressionSeqHolder(that));
  }

  public static ANDExpression[] extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _memberType = ANDExpressionHelper.type();
      _type = _orb().create_sequence_tc( 0, _memberType );
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConfigTypes/ANDExpressionSeq:1.0";
  }

  public static ANDExpression[] read(org.omg.CORBA.portable.InputStream _in) {
    // For example, a header count of 2 yields a two-slot array, and exactly two ANDExpression
    // structs are then read before the array_marshal(false) call.
    ANDExpression[] _result = new ANDExpression[ _OrbixWeb.MarshalBuffer(_in).extract_array_header((_type==null)? type(): _type)];
    for (int j = 0; j < _result.length; j++) _result[j]=ANDExpressionHelper.read(_in);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, ANDExpression[] s) {
    // The header, the elements and the closing array_marshal(false) call stay in this order so
    // that they mirror read.
    _OrbixWeb.MarshalBuffer(out).insert_array_header((_type==null)? type(): _type, s.length);
    for (int i = 0; i < s.length; i++) ANDExpressionHelper.write(out,s[i]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
