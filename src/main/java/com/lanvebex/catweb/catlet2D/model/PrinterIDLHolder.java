/*
 * Holds a PrinterIDL so it can travel as a CORBA Streamable, for example inside an Any filled by
 * PrinterIDLHelper.insert. Reading, writing and the TypeCode are all delegated to
 * PrinterIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrinterIDLHolder implements Streamable {
   public PrinterIDL value;

   public PrinterIDLHolder() {
      super();
      value = new PrinterIDL();
   }

   public PrinterIDLHolder(PrinterIDL initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = PrinterIDLHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      PrinterIDLHelper.write(_os, value);
   }

   public TypeCode _type() {
      return PrinterIDLHelper.type();
   }
}
