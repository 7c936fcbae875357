/*
 * Marshals a float array as an unbounded CORBA sequence of float. write sends a header carrying
 * the length and then all the floats in a single write_float_array call; read sizes the array from
 * the header and fills it with a single read_float_array. insert and extract go through
 * MatrixORBHolder, and extract checks the TypeCode first. The TypeCode is cached in a static field
 * after its first construction.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class MatrixORBHelper
{
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any any, float[] that )
  {
    any.insert_Streamable(new MatrixORBHolder(that));
  }

  public static float[] extract( org.omg.CORBA.Any any )
  {
    if ( !any.type().equal( type() ) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      // The element type is the primitive float kind, so the floats are moved in bulk instead of
      // through a per-element helper.
      TypeCode tm = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_float);
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tm);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  public static String id() { return "IDL:MatrixORB:1.0"; }

  public static float[] read(final InputStream _in)
  {
    float[] _value = new float[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
    // Fills indices 0 through length-1 in one call; a header of 0 reads nothing and returns an
    // empty array.
    _in.read_float_array(_value,0,_value.length);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _value;
  }

  public static void write(final OutputStream _out,float[] _value)
  {
    // The length written here becomes the size read() allocates on the receiving side.
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_value.length);
    _out.write_float_array(_value,0,_value.length);
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
