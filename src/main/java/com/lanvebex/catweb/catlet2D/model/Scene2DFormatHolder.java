/*
 * Wraps a Scene2DFormat as a CORBA Streamable and delegates read, write and the TypeCode to
 * Scene2DFormatHelper. The no-argument constructor leaves value null, so value must be set or read
 * before it is written.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Scene2DFormatHolder implements Streamable {
   public Scene2DFormat value;

   public Scene2DFormatHolder() {
      super();
   }

   public Scene2DFormatHolder(Scene2DFormat initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = Scene2DFormatHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      Scene2DFormatHelper.write(_os, value);
   }

   public TypeCode _type() {
      return Scene2DFormatHelper.type();
   }
}
