/*
 * Converts arrays of PrinterIDLNls to and from an unbounded CORBA sequence, for stream marshalling
 * and for Any storage. write places an element count in the _OrbixWeb marshal buffer and then
 * writes each element with PrinterIDLNlsHelper; read takes the same steps in the same order.
 * insert wraps the array in ListOfPrintersNlsIDLHolder, and extract verifies the TypeCode before
 * reading. The sequence TypeCode is created once and cached in a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ListOfPrintersNlsIDLHelper
{
  /**
   * Null until the first type() call; after that it holds the cached sequence TypeCode.
   */
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any any, PrinterIDLNls[] that )
  {
    any.insert_Streamable(new ListOfPrintersNlsIDLHolder(that));
  }

  public static PrinterIDLNls[] extract( org.omg.CORBA.Any any )
  {
    // Guards against an Any that holds some other type, throwing BAD_TYPECODE before any data is
    // read.
    if ( !any.type().equal( type() ) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      TypeCode tm = PrinterIDLNlsHelper.type();
      // The element TypeCode comes from PrinterIDLNlsHelper, and a bound of 0 makes the sequence
      // unbounded.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tm);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  public static String id() { return "IDL:ListOfPrintersNlsIDL:1.0"; }

  public static PrinterIDLNls[] read(final InputStream _in)
  {
    // The length comes from the header; a header of 0 yields an empty array and skips the loop
    // entirely.
    PrinterIDLNls[] _value = new PrinterIDLNls[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
  for (int _i0=0;_i0< _value.length;_i0++)
    _value[_i0]=PrinterIDLNlsHelper.read(_in);
  _OrbixWeb.MarshalBuffer(_in).array_marshal(false); return _value;
  }

  public static void write(final OutputStream _out,PrinterIDLNls[] _value)
  {
  // write must mirror read exactly: header with length, then each element, then array_marshal.
  _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_value.length);
  for (int _i0=0;_i0<_value.length;_i0++)
    PrinterIDLNlsHelper.write(_out,_value[_i0]);
  _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }

}
