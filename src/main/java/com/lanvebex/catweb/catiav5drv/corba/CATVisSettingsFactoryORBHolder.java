/*
 * Wraps a CATVisSettingsFactoryORB reference as a Streamable, delegating _read, _write and _type
 * to CATVisSettingsFactoryORBHelper so the reference can be marshalled as one unit.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATVisSettingsFactoryORBHolder implements Streamable {

  public CATVisSettingsFactoryORB value;

  public CATVisSettingsFactoryORBHolder() {
  }

  public CATVisSettingsFactoryORBHolder(final CATVisSettingsFactoryORB initialValue) {
    value = initialValue;
  }

  public void _read(final InputStream i) {
    // Replaces value with the narrowed reference, which is null when the stream holds a null
    // reference.
    value = CATVisSettingsFactoryORBHelper.read(i);
  }

  public void _write(final OutputStream o) {
    CATVisSettingsFactoryORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATVisSettingsFactoryORBHelper.type();
  }
}
