/*
 * Marshals a float array as a CORBA sequence of float bounded to nine elements. write checks the
 * bound, then sends a length header through the _OrbixWeb marshal buffer and the floats in one
 * bulk call; read sizes the array from the header and fills it in one bulk call. insert and
 * extract go through PickSupportORBHolder, and the TypeCode is cached after first use.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PickSupportORBHelper
{
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any any, float[] that )
  {
    any.insert_Streamable(new PickSupportORBHolder(that));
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
      TypeCode tm = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_float);
      // A bound of 9 is part of the TypeCode, so extract only accepts an Any whose TypeCode
      // matches this bounded sequence type.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(9, tm);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  public static String id() { return "IDL:PickSupportORB:1.0"; }

  public static float[] read(final InputStream _in)
  {
    // The array is sized directly from the header value and then filled by one bulk read.
    float[] _value = new float[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
    _in.read_float_array(_value,0,_value.length);
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return _value;
  }

  public static void write(final OutputStream _out,float[] _value)
  {
    // Throws MARSHAL for more than nine floats before any header is written, so nothing partial is
    // emitted; an array of exactly 9 passes.
    if (_value != null && _value.length>9) throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_value.length);
    _out.write_float_array(_value,0,_value.length);
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }

}
