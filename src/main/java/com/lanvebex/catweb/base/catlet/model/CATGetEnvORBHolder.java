/*
 * Wraps one CATGetEnvORB reference as a Streamable whose marshalling and typecode come from
 * CATGetEnvORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATGetEnvORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATGetEnvORB value;

  public CATGetEnvORBHolder()
  {}

  public CATGetEnvORBHolder(CATGetEnvORB value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    // Reading narrows through the helper, so null stays null, and a reference of another type
    // throws BAD_PARAM.
    value = CATGetEnvORBHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    CATGetEnvORBHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CATGetEnvORBHelper.type();
  }

}
