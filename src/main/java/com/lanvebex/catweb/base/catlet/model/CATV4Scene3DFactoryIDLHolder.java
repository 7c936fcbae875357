/*
 * Carries a 3D factory reference for out and inout arguments; reading narrows through the helper,
 * and writing sends value unchanged.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4Scene3DFactoryIDLHolder
  implements Streamable
{

  public CATV4Scene3DFactoryIDL value;

  public CATV4Scene3DFactoryIDLHolder() {
  }

  public CATV4Scene3DFactoryIDLHolder(CATV4Scene3DFactoryIDL v) {
    value = v;
  }

  public void _read(InputStream i)   {
    // Any object that is neither null nor of this interface makes the helper's narrow throw
    // BAD_PARAM before value is assigned.
    value = CATV4Scene3DFactoryIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4Scene3DFactoryIDLHelper.write(o,value);
  }

  public TypeCode _type() {
    return CATV4Scene3DFactoryIDLHelper.type();
  }

}
