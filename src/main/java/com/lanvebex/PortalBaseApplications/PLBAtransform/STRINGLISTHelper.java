/*
 * Marshals String arrays as a CORBA sequence of strings. Each array is sent as a length header
 * from _OrbixWeb.MarshalBuffer, then each element through the stream, then array_marshal(false).
 * The TypeCode, built once, is an unbounded string sequence (bound 0).
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class STRINGLISTHelper {
  private static TypeCode _type;

  public static void insert(Any any, String[] that) {
    any.insert_Streamable(new STRINGLISTHolder(that));
  }

  public static String[] extract(Any any) {
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if(_type == null) {
      TypeCode elementType = ORB.init().get_primitive_tc(TCKind.tk_string);
      _type = ORB.init().create_sequence_tc(0, elementType);
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:STRINGLIST:1.0";
  }

  public static String [] read(InputStream _is) {
    // The header yields the element count, which sizes the array; for example, a header of 2 means
    // two read_string calls.
    String[] result = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
    for(int i = 0; i < result.length; i++) {
      result[i] = _is.read_string();
    }
    // read and write both end with array_marshal(false), so the pair must stay matched.
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return result;
  }

  public static void write(OutputStream _os, String[] _value) {
    // A null array throws NullPointerException here; an empty one writes a zero header and no
    // strings.
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _value.length);
    for(int i = 0; i < _value.length; i++) {
      _os.write_string(_value[i]);
    }
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
