package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Wraps a RasterInfo as a CORBA Streamable. The no-argument form starts with an empty RasterInfo,
 * and reading, writing and the TypeCode go through RasterInfoHelper.
 */
public final class RasterInfoHolder implements Streamable {
   public RasterInfo value;

   public RasterInfoHolder() {
      super();
      value = new RasterInfo();
   }

   public RasterInfoHolder(RasterInfo initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = RasterInfoHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      RasterInfoHelper.write(_os, value);
   }

   public TypeCode _type() {
      return RasterInfoHelper.type();
   }
}
