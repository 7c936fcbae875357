/*
 * Converts a String[] to and from the CORBA wire form of an unbounded string sequence, and packs
 * it into or out of an Any. write puts an array header carrying the length through MarshalBuffer,
 * then each string. read sizes its array from that header and reads the same count back, so both
 * sides must keep this order. type() builds the sequence TypeCode once and caches it; extract
 * checks against it and both header calls pass it.
 */
package com.lanvebex.catweb.base.transform.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class STRINGLISTHelper {
  public static void insert(Any any, String[] that) {
    any.insert_Streamable(new STRINGLISTHolder(that));
  }
  
  public static String[] extract(Any any) {
    // Only an Any whose TypeCode equals the sequence type is read; anything else raises
    // BAD_TYPECODE before the stream is touched.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    if (_type == null) {
      TypeCode anonTc = ORB.init().get_primitive_tc(TCKind.tk_string);
      // Bound 0 makes the sequence unbounded, and storing it in _type means later calls reuse this
      // one TypeCode.
      _type = ORB.init().create_sequence_tc(0, anonTc);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:STRINGLIST:1.0";
  }

  public static String[] read(org.omg.CORBA.portable.InputStream _is) {
    // The array length is the count taken from the header that write puts; a count of zero gives
    // an empty array and the loop does not run.
    String[] value = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
    int _nn;
    for (_nn = 0; _nn < value.length; _nn++) { 
      value[_nn] = _is.read_string();
    }
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, String[] _s) {
    int _nn;
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _s.length);
    for (_nn = 0; _nn < _s.length; _nn++) {
      _os.write_string(_s[_nn]);
    }
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }


}
