/*
 * Marshals ExceptionDef reference arrays as an unbounded sequence of interface typecodes. Each
 * element is handed to ExceptionDefHelper. The elements are framed by a marshal-buffer header
 * carrying the length and a closing array_marshal(false) call.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ExceptionDefSeqHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, ExceptionDef[] _value) {
	_any.insert_Streamable(new org.omg.CORBA.ExceptionDefSeqHolder(_value));
  }

  public static ExceptionDef[] extract(org.omg.CORBA.Any _any) {
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member_type;
      _member_type = org.omg.CORBA.ExceptionDefHelper.type();
      // Reuses ExceptionDefHelper's cached interface typecode as the element type.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _member_type);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ExceptionDefSeq:1.0";
  }

  public static ExceptionDef[] read(org.omg.CORBA.portable.InputStream _is) {
    ExceptionDef _value[];
    // Sizes the result from the header's count. For example, a header of 4 leads to four reference
    // reads, each narrowed by ExceptionDefHelper.
    int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
    _value = new ExceptionDef[_len0];
    for (int _i0=0;_i0<_len0;_i0++)
      _value[_i0] = org.omg.CORBA.ExceptionDefHelper.read(_is);
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, ExceptionDef _value[]) {
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),_value.length);
    // Each reference is written in array order, which is the order read fills its slots.
    for (int _i0=0;_i0<_value.length;_i0++)
      org.omg.CORBA.ExceptionDefHelper.write(_os, _value[_i0]);
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
