/*
 * Marshals an unbounded sequence of IDL long as a Java int array, either through an Any or
 * directly on CORBA streams. read and write wrap one bulk transfer between an OrbixWeb array
 * header holding the count and a closing array_marshal(false).
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATLayerListORBHelper {
  private static TypeCode _type = null;
  
  public CATLayerListORBHelper() {}
  
  public static void insert(Any a, int[] s) {
    a.insert_Streamable(new CATLayerListORBHolder(s));
  }
  
  public static int[] extract(Any a) {
    if(!a.type().equal(type()))
       throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }
  
  /**
   * IDL long is 32 bits and maps to Java int, and bound 0 means there is no length limit.
   */
  public static TypeCode type() {
    if (_type == null) {
       TypeCode atype=ORB.init().get_primitive_tc(TCKind.tk_long);
       _type = ORB.init().create_sequence_tc(0,atype);
    }
    return _type;
  }

  public static ORB _orb () {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CATLayerListORB:1.0";

  }
  
  public static int[] read(InputStream istream) {
    
    int[] value = null;
          
    int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header (type());
    value = new int[_len0];
    // Reads all elements in one call rather than a loop, so a header count of 2 followed by 3 and
    // 7 gives {3, 7}.
    istream.read_long_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
    
    return value;
  }
  
  public static void write(OutputStream ostream, int[] value) { 
    // A null array throws NullPointerException here, while an empty one writes a count of 0 and no
    // longs.
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header (type(), value.length);
    ostream.write_long_array(value, 0, value.length);
      _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
  }
}
