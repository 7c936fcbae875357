/*
 * Wraps a CATIACamera3DORB reference for out and inout CORBA parameters, passing all marshalling
 * and type queries through CATIACamera3DORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIACamera3DORBHolder implements org.omg.CORBA.portable.Streamable
{
  //--------------------------------------------------------------------------
  // Public attributes
  //--------------------------------------------------------------------------
  public CATIACamera3DORB value;


  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------
  public CATIACamera3DORBHolder()
  {
  }


  /**
   * Stores the given reference; the no-argument constructor leaves value null.
   */
  public CATIACamera3DORBHolder(CATIACamera3DORB initial)
  {
      value = initial;
  }


  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public void _read(org.omg.CORBA.portable.InputStream $is)
  {
      // The helper narrows what it reads, so a nil reference sets value to null, and an
      // incompatible one throws BAD_PARAM without changing value.
      value = CATIACamera3DORBHelper.read($is);
  }


  public void _write(org.omg.CORBA.portable.OutputStream $os)
  {
      CATIACamera3DORBHelper.write($os,value);
  }


  public org.omg.CORBA.TypeCode _type()
  {
    return CATIACamera3DORBHelper.type();
  }

}
