/*
 * Wraps a CATVisSettingsORB reference as a Streamable, passing _read, _write and _type through to
 * CATVisSettingsORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATVisSettingsORBHolder implements Streamable {

  /**
   * Stays null after the no-argument constructor until it is set or _read runs.
   */
  public CATVisSettingsORB value;

  public CATVisSettingsORBHolder() {
  }

  public CATVisSettingsORBHolder(final CATVisSettingsORB initialValue) {
    value = initialValue;
  }

  public void _read(final InputStream i) {
    value = CATVisSettingsORBHelper.read(i);
  }

  public void _write(final OutputStream o) {
    CATVisSettingsORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATVisSettingsORBHelper.type();
  }
}
