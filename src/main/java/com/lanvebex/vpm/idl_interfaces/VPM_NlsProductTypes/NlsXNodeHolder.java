/*
 * Streamable holder for one NlsXNode; marshaling and the TypeCode come from NlsXNodeHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class NlsXNodeHolder implements org.omg.CORBA.portable.Streamable{
  public NlsXNode value = null;
  /**
   * Starts with a new NlsXNode instead of null, unlike the sequence holders.
   */
  public NlsXNodeHolder() {
    value = new NlsXNode();
  }
  public NlsXNodeHolder (final NlsXNode initial) {
    value = initial;
  }
  public void _read (final org.omg.CORBA.portable.InputStream in) {
    value = NlsXNodeHelper.read(in);
  }
  public void _write (final org.omg.CORBA.portable.OutputStream out) {
    NlsXNodeHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return NlsXNodeHelper.type();
  }
}
