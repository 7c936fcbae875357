/*
 * Marshals a string array as an unbounded sequence of strings. read and write each call the
 * stream's marshal buffer before and after the elements, so the two methods must keep the same
 * order of calls.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class EnumMemberSeqHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, String[] _value) {
	_any.insert_Streamable(new org.omg.CORBA.EnumMemberSeqHolder(_value));
  }

  public static String[] extract(org.omg.CORBA.Any _any) {
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member_type;
      _member_type = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
      // A bound of 0 makes this an unbounded sequence of string members.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _member_type);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:EnumMemberSeq:1.0";
  }

  public static String[] read(org.omg.CORBA.portable.InputStream _is) {
    String _value[];
    // The header supplies the element count, and the array is sized from it. For example, a
    // three-member array written by write comes back as length 3.
    int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
    _value = new String[_len0];
    for (int _i0=0;_i0<_len0;_i0++)
      _value[_i0] = _is.read_string();
    // Closes the array after its last element, matching the call at the end of write.
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, String _value[]) {
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),_value.length);
    for (int _i0=0;_i0<_value.length;_i0++)
      _os.write_string(_value[_i0]);
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
