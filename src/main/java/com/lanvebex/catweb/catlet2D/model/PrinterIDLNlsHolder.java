/*
 * Wraps a PrinterIDLNls as a CORBA Streamable for Any values and out or inout parameters. The
 * no-argument form starts with an empty PrinterIDLNls, and every stream operation and the TypeCode
 * go through PrinterIDLNlsHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrinterIDLNlsHolder implements Streamable {
   public PrinterIDLNls value;

   public PrinterIDLNlsHolder() {
      super();
      value = new PrinterIDLNls();
   }

   public PrinterIDLNlsHolder(PrinterIDLNls initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = PrinterIDLNlsHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      PrinterIDLNlsHelper.write(_os, value);
   }

   public TypeCode _type() {
      return PrinterIDLNlsHelper.type();
   }
}
