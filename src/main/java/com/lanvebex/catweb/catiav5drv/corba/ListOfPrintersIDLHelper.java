/*
 * Converts arrays of PrinterIDL to and from an unbounded CORBA sequence, both for direct stream
 * marshalling and for storage in an Any. write puts an element count into the _OrbixWeb marshal
 * buffer, then writes each element with PrinterIDLHelper, and read follows the same order. insert
 * and extract take the same path by way of ListOfPrintersIDLHolder. The sequence TypeCode is built
 * on first use and kept in a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ListOfPrintersIDLHelper
{
  /**
   * Stays null until type() first runs, then holds the sequence TypeCode that every later call
   * returns.
   */
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any any, PrinterIDL[] that )
  {
    any.insert_Streamable(new ListOfPrintersIDLHolder(that));
  }

  public static PrinterIDL[] extract( org.omg.CORBA.Any any )
  {
    // Checks the Any's TypeCode before reading, so a value of any other type fails with
    // BAD_TYPECODE and no bytes are consumed.
    if ( !any.type().equal( type() ) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      TypeCode tm = PrinterIDLHelper.type();
      // A bound of 0 declares the sequence unbounded, so no length limit is enforced anywhere in
      // this helper.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tm);
    }
    return _type;
  }
  
  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }

  public static String id() { return "IDL:ListOfPrintersIDL:1.0"; }

  public static PrinterIDL[] read(final InputStream _in)
  {
    // The header call returns the element count that sizes the array; a header of 3, for example,
    // leads to three PrinterIDLHelper.read calls in a row.
    PrinterIDL[] _value = new PrinterIDL[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
  for (int _i0=0;_i0< _value.length;_i0++)
    _value[_i0]=PrinterIDLHelper.read(_in);
  _OrbixWeb.MarshalBuffer(_in).array_marshal(false); return _value;
  }

  public static void write(final OutputStream _out,PrinterIDL[] _value)
  {
  // The header, the elements and the closing array_marshal call must keep the same order as in
  // read, or the two ends lose step.
  _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_value.length);
  for (int _i0=0;_i0<_value.length;_i0++)
    PrinterIDLHelper.write(_out,_value[_i0]);
  _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }

}
