/*
 * Wraps one CATObjectManagerORB reference as a Streamable, handing reading, writing and the
 * typecode to CATObjectManagerORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATObjectManagerORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATObjectManagerORB value;

  public CATObjectManagerORBHolder()
  {}

  public CATObjectManagerORBHolder(CATObjectManagerORB value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    // Replaces value with the helper's narrowed reference, and a reference that is not of this
    // interface raises BAD_PARAM.
    value = CATObjectManagerORBHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    CATObjectManagerORBHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CATObjectManagerORBHelper.type();
  }

}
