/*
 * Marshals ExceptionDescription arrays as an unbounded sequence whose element typecode comes from
 * ExceptionDescriptionHelper. ExceptionDescriptionHelper also reads and writes each element in
 * turn. The elements sit between a length header and a closing array_marshal(false) call.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ExcDescriptionSeqHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, ExceptionDescription[] _value) {
	_any.insert_Streamable(new org.omg.CORBA.ExcDescriptionSeqHolder(_value));
  }

  public static ExceptionDescription[] extract(org.omg.CORBA.Any _any) {
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member_type;
      // Taken from the element helper, whose struct typecode is built there on first use and then
      // cached.
      _member_type = org.omg.CORBA.ExceptionDescriptionHelper.type();
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _member_type);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ExcDescriptionSeq:1.0";
  }

  public static ExceptionDescription[] read(org.omg.CORBA.portable.InputStream _is) {
    ExceptionDescription _value[];
    // The header gives the element count. For example, 2 yields a two-slot array filled by two
    // struct reads, in order.
    int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
    _value = new ExceptionDescription[_len0];
    for (int _i0=0;_i0<_len0;_i0++)
      _value[_i0] = org.omg.CORBA.ExceptionDescriptionHelper.read(_is);
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, ExceptionDescription _value[]) {
    // The header carries _value.length. A null array fails here with NullPointerException before
    // anything is written.
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),_value.length);
    for (int _i0=0;_i0<_value.length;_i0++)
      org.omg.CORBA.ExceptionDescriptionHelper.write(_os, _value[_i0]);
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
