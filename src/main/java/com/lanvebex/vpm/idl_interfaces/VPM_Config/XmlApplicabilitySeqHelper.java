/*
 * Marshals an unbounded sequence of XmlApplicability as a Java array. type() wraps the element
 * TypeCode in a sequence TypeCode with bound 0. read and write frame the elements with an array
 * header and an array_marshal(false) call on _OrbixWeb.MarshalBuffer, while XmlApplicabilityHelper
 * handles each element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class XmlApplicabilitySeqHelper {
  private static org.omg.CORBA.TypeCode _type = null;

  public static void insert(org.omg.CORBA.Any a, XmlApplicability[] that) {
    a.insert_Streamable(new XmlApplicabilitySeqHolder(that));
  }

  public static XmlApplicability[] extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _memberType = XmlApplicabilityHelper.type();
      _type = _orb().create_sequence_tc( 0, _memberType );
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:VPM_Config/XmlApplicabilitySeq:1.0";
  }

  public static XmlApplicability[] read(org.omg.CORBA.portable.InputStream _in) {
    // The count returned by the header sizes the array. The ternary reuses the cached TypeCode and
    // calls type() only when none is cached yet.
    XmlApplicability[] _result = new XmlApplicability[ _OrbixWeb.MarshalBuffer(_in).extract_array_header((_type==null)? type(): _type)];
    for (int j = 0; j < _result.length; j++) _result[j]=XmlApplicabilityHelper.read(_in);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, XmlApplicability[] s) {
    // The header carries s.length, so a null array throws here. An empty array writes a header
    // with count 0 and no elements.
    _OrbixWeb.MarshalBuffer(out).insert_array_header((_type==null)? type(): _type, s.length);
    for (int i = 0; i < s.length; i++) XmlApplicabilityHelper.write(out,s[i]);
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
