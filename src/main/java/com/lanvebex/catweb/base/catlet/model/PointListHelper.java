/*
 * Marshals a point list, held as a bare float array, as an unbounded CORBA sequence of floats. On
 * the stream, an element count header from the OrbixWeb marshal buffer is followed by the floats.
 * insert and extract wrap the array through PointListHolder and check the type code, in the same
 * way as the other helpers.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class PointListHelper
{
  public PointListHelper() { }
  public static void insert(Any a, float[] that) {
    a.insert_Streamable(new PointListHolder(that));
  }
  public static float[] extract(Any a) {
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }
  private static TypeCode _type = null;
  public static TypeCode type() {
    if(_type == null) {
      TypeCode _type0 = ORB.init().get_primitive_tc(TCKind.tk_float);
      // A bound of 0 makes the sequence unbounded, so any array length is accepted.
      _type = ORB.init().create_sequence_tc(0, _type0);
    }
    return _type;
  }
  public static ORB _orb() {
    return ORB.init();
  }
  public static String id() {
    return "IDL:PointList:1.0";
  }
  public static float[] read(org.omg.CORBA.portable.InputStream _is) {
    // The header yields the element count, and the array is sized from it. A count of 0 gives an
    // empty array, and no floats are read.
    int _size0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
     float _v[] = new float[_size0];
    _is.read_float_array(_v, 0, _v.length);
    // Runs after the floats, in the same place as in write, so both sides frame the array the same
    // way.
    _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
    return _v;
   }
  public static void write(org.omg.CORBA.portable.OutputStream _os, float[] _s) {
    // The header records _s.length. A null array fails here with a NullPointerException before
    // anything is written.
    _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _s.length);
    _os.write_float_array(_s , 0, _s.length);
    _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
  }
}
