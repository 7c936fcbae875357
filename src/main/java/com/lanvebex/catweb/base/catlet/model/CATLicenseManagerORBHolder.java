/*
 * Carries one CATLicenseManagerORB reference as a Streamable, with marshalling and typecode handed
 * to CATLicenseManagerORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATLicenseManagerORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATLicenseManagerORB value;

  public CATLicenseManagerORBHolder()
  {}

  public CATLicenseManagerORBHolder(CATLicenseManagerORB value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = CATLicenseManagerORBHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    // The reference is written as a plain object reference, and _read narrows it back through the
    // helper.
    CATLicenseManagerORBHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CATLicenseManagerORBHelper.type();
  }

}
