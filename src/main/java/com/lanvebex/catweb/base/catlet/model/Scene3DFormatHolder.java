/*
 * Wraps a Scene3DFormat as a CORBA Streamable for out and inout arguments and for Any values. It
 * delegates to Scene3DFormatHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Scene3DFormatHolder implements Streamable {
  public Scene3DFormat value;

  /**
   * value stays null until it is assigned or read.
   */
  public Scene3DFormatHolder() { }

  public Scene3DFormatHolder(Scene3DFormat initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    value = Scene3DFormatHelper.read(i);
  }

  public void _write(OutputStream o) {
    Scene3DFormatHelper.write(o, value);
  }

  public TypeCode _type() {
    return Scene3DFormatHelper.type();
  }
}
