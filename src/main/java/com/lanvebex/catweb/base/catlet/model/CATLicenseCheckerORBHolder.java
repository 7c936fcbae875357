/*
 * Carries one CATLicenseCheckerORB reference as a Streamable, and takes all marshalling and the
 * typecode from CATLicenseCheckerORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATLicenseCheckerORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATLicenseCheckerORB value;

  public CATLicenseCheckerORBHolder()
  {}

  public CATLicenseCheckerORBHolder(CATLicenseCheckerORB value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = CATLicenseCheckerORBHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    CATLicenseCheckerORBHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    // The helper builds this typecode on the first call that finds none cached and returns the
    // cached one after that.
    return CATLicenseCheckerORBHelper.type();
  }

}
