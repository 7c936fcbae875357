/*
 * Wraps a Scene2DFormat as a CORBA Streamable for out and inout arguments and for Any values. It
 * delegates to Scene2DFormatHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Scene2DFormatHolder implements Streamable {

  public Scene2DFormat value;

  /**
   * value stays null until it is assigned or read.
   */
  public Scene2DFormatHolder() { }

  public Scene2DFormatHolder(Scene2DFormat initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    value = Scene2DFormatHelper.read(i);
  }

  public void _write(OutputStream o) {
    Scene2DFormatHelper.write(o, value);
  }

  public TypeCode _type() {
    return Scene2DFormatHelper.type();
  }
}
