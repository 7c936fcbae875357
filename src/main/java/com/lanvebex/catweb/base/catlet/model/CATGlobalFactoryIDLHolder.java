/*
 * Holds one CATGlobalFactoryIDL reference as a CORBA Streamable, and hands reading, writing and
 * the typecode to CATGlobalFactoryIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATGlobalFactoryIDLHolder implements org.omg.CORBA.portable.Streamable
{
  public CATGlobalFactoryIDL value;

  public CATGlobalFactoryIDLHolder()
  {}

  public CATGlobalFactoryIDLHolder(CATGlobalFactoryIDL value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    // The helper narrows what it reads, so null stays null and a reference of the wrong type
    // raises BAD_PARAM.
    value = CATGlobalFactoryIDLHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    CATGlobalFactoryIDLHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CATGlobalFactoryIDLHelper.type();
  }

}
