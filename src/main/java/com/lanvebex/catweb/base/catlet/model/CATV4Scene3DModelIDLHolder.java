/*
 * Lets a 3D model reference be returned through an out or inout argument, with all stream and type
 * work done by the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4Scene3DModelIDLHolder
  implements Streamable
{

  public CATV4Scene3DModelIDL value;

  public CATV4Scene3DModelIDLHolder() {
  }

  public CATV4Scene3DModelIDLHolder(CATV4Scene3DModelIDL v) {
    value = v;
  }

  public void _read(InputStream i)   {
    // The helper's narrow turns a null reference into null and rejects references of any other
    // interface with BAD_PARAM.
    value = CATV4Scene3DModelIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4Scene3DModelIDLHelper.write(o,value);
  }

  public TypeCode _type() {
    return CATV4Scene3DModelIDLHelper.type();
  }

}
