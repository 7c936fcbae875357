/*
 * Holds a CATWebScene3DNlsIDL reference so that an Any or a request can read and write it through
 * the helper, as the factory stub does for the result of create.
 */
package com.lanvebex.catweb.catlet3D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Out and inout carrier for CATWebScene3DNlsIDL parameters; value may be null.
 */
final public class CATWebScene3DNlsIDLHolder implements Streamable {
  public CATWebScene3DNlsIDL value;

  public CATWebScene3DNlsIDLHolder () {
  }

  public CATWebScene3DNlsIDLHolder (CATWebScene3DNlsIDL initial) {
    value = initial;
  }

  public void _read(InputStream i) {
    // The value is narrowed as it is read, so a reference of the wrong type raises BAD_PARAM here.
    value = CATWebScene3DNlsIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    // A null value is passed on to write_Object unchanged.
    CATWebScene3DNlsIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    // The type code comes from the helper's single, lazily built instance.
    return CATWebScene3DNlsIDLHelper.type();
  }
}
