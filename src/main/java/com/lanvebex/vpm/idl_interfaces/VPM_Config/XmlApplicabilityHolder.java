package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * Streamable wrapper that carries an XmlApplicability inside an Any. It hands reading, writing and
 * its TypeCode to XmlApplicabilityHelper.
 */
public final class XmlApplicabilityHolder implements org.omg.CORBA.portable.Streamable {
  public XmlApplicability value;

  public XmlApplicabilityHolder() {
    // The no-argument form starts from an empty struct, not from null.
    this.value = new XmlApplicability();
  }

  public XmlApplicabilityHolder(XmlApplicability value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = XmlApplicabilityHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    XmlApplicabilityHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return XmlApplicabilityHelper.type();
  }

}
