/*
 * Adapts a PrinterIDLNls array to the Streamable contract so it can sit inside an Any; _read,
 * _write and _type all delegate to ListOfPrintersNlsIDLHelper, and _read overwrites value.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
public final class ListOfPrintersNlsIDLHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned directly or filled by _read.
   */
  public PrinterIDLNls[] value;

  public ListOfPrintersNlsIDLHolder()
  {
  }

  public ListOfPrintersNlsIDLHolder(PrinterIDLNls[] initialValue)
  {
    value=initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value=ListOfPrintersNlsIDLHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ListOfPrintersNlsIDLHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return ListOfPrintersNlsIDLHelper.type();
  }

}
