/*
 * Wraps a PrinterIDL array as a Streamable so it can be carried in an Any; _read, _write and _type
 * each hand off to ListOfPrintersIDLHelper, and _read replaces value with a newly read array.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
public final class ListOfPrintersIDLHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Remains null after the no-argument constructor until it is assigned or filled by _read.
   */
  public PrinterIDL[] value;

  public ListOfPrintersIDLHolder()
  {
  }

  public ListOfPrintersIDLHolder(PrinterIDL[] initialValue)
  {
    value=initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value=ListOfPrintersIDLHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ListOfPrintersIDLHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return ListOfPrintersIDLHelper.type();
  }

}
