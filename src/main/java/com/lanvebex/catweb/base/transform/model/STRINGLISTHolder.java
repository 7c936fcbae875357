/*
 * Mutable wrapper that lets a String[] travel as a Streamable, for example through
 * STRINGLISTHelper.insert into an Any; _read replaces value and _write sends it, both through
 * STRINGLISTHelper.
 */
package com.lanvebex.catweb.base.transform.model;

public final class STRINGLISTHolder implements org.omg.CORBA.portable.Streamable {
  public String[] value;

  public STRINGLISTHolder() {   }
  public STRINGLISTHolder(String[] _a) {
    value = _a;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = STRINGLISTHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    STRINGLISTHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode   _type() {
    return  STRINGLISTHelper.type();
  }

}
