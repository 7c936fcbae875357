/*
 * Delegates encoding and the type code to PickedInfoHelper and keeps only the current value
 * between calls; the default constructor starts from an empty PickedInfo.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for an out or inout PickedInfo parameter; the ORB fills or sends value through the
 * streaming methods below.
 */
public final class PickedInfoHolder implements Streamable {
  public PickedInfo value;

  public PickedInfoHolder() {
    // value starts as a new PickedInfo rather than null, so a caller can use it before any read.
    value = new PickedInfo();
  }

  public PickedInfoHolder(PickedInfo initialValue) {
    value = initialValue;
  }

  public void _read(InputStream i) {
    // The read value replaces the reference, not the fields of the old object.
    value = PickedInfoHelper.read(i);
  }

  /**
   * Writes value as held, so it must be set before marshalling.
   */
  public void _write(OutputStream o) {
    PickedInfoHelper.write(o, value);
  }

  public TypeCode _type() {
    // The type code lets an Any that holds this holder describe its contents.
    return PickedInfoHelper.type();
  }
}
