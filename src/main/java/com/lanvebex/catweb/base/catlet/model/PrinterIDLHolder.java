/*
 * Wraps one PrinterIDL so it can be passed as an out or inout CORBA argument or put into an Any.
 * The value is read and written through PrinterIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrinterIDLHolder implements Streamable {
  public PrinterIDL value;

  /**
   * Starts from an empty PrinterIDL whose strings are null, rather than a null value.
   */
  public PrinterIDLHolder() {
    value = new PrinterIDL();
  }

  public PrinterIDLHolder(PrinterIDL initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    value = PrinterIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    PrinterIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    return PrinterIDLHelper.type();
  }
}
