/*
 * Streamable wrapper around one XMLCommManager reference that reads and writes it through
 * XMLCommManagerHelper and reports the helper's TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

public final class XMLCommManagerHolder implements org.omg.CORBA.portable.Streamable {
  /**
   * Stays null until it is set by the constructor, by _read or by direct assignment.
   */
  public XMLCommManager value;

  public XMLCommManagerHolder() {
  }

  public XMLCommManagerHolder(XMLCommManager initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = XMLCommManagerHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    XMLCommManagerHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManagerHelper.type();
  }
}
