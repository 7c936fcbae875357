/*
 * Marshals a bounded sequence of at most 16 doubles as a CORBA value. type() builds and caches the
 * sequence TypeCode. write() and read() move the array on and off a stream as a header followed by
 * the elements. insert() and extract() move it in and out of an Any, and insert() goes through
 * CATBufferedViewpoint3DORBHolder, whose _write and _type call back into write() and type() here.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATBufferedViewpoint3DORBHelper
{
  /**
   * Filled on the first type() call and reused afterwards; the other methods reach it only through
   * type().
   */
  private static TypeCode _type;

  public CATBufferedViewpoint3DORBHelper()
  {
  } // CATBufferedViewpoint3DORBHelper()

  public static void insert(Any a, double[] s)
  {
    // The holder both carries the array and supplies the TypeCode, so the Any is typed by type()
    // by way of the holder.
    a.insert_Streamable(new CATBufferedViewpoint3DORBHolder(s));
  } // insert()

  public static double[] extract(Any a)
  {
    // Only an Any whose TypeCode equals this bounded double sequence is decoded; any other content
    // raises BAD_TYPECODE.
    if (a.type().equal(type()))
    {
      InputStream os = a.create_input_stream();
      return read(os);
    }
    else
    {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
  } // extract()

  public static TypeCode type()
  {
    if (_type == null)
    {
      TypeCode ty0 = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double);
      // A bound of 16 makes this a bounded sequence; write() enforces the same limit, so an array
      // of 16 doubles passes and one of 17 throws MARSHAL.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(16, ty0);
    }
    return _type;
  } // type()

  public static String id()
  {
    return "IDL:CATBufferedViewpoint3DORB:1.0";
  } // id()

  public static double[] read(InputStream is)
  {
    double[] s;
    // The element count comes from the array header the marshal buffer reads against type(), so
    // the array is sized exactly before the doubles are read into it; the steps follow write()'s
    // order of header, elements, array_marshal(false).
    s = new double[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
    is.read_double_array(s, 0, s.length);
    _OrbixWeb.MarshalBuffer(is).array_marshal(false);
    return s;
  } // read()

  public static void write(OutputStream os, double[] value)
  {
    if (value != null && value.length > 16)
    {
      throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
    }
    _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), value.length);
    os.write_double_array(value, 0, value.length);
    _OrbixWeb.MarshalBuffer(os).array_marshal(false);
  } // write()

  public static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  } // _orb()

} // CATBufferedViewpoint3DORBHelper
