package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * Streamable wrapper for an XmlApplicability array, used by XmlApplicabilitySeqHelper.insert. It
 * hands read, write and its TypeCode back to that helper.
 */
public final class XmlApplicabilitySeqHolder implements org.omg.CORBA.portable.Streamable {
  public XmlApplicability[] value;

  /**
   * Unlike the struct holder, this leaves value null until it is set or read in.
   */
  public XmlApplicabilitySeqHolder() {
  }

  public XmlApplicabilitySeqHolder(XmlApplicability[] value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = XmlApplicabilitySeqHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    XmlApplicabilitySeqHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return XmlApplicabilitySeqHelper.type();
  }

}
