/*
 * Container for a CATIACollectionORB reference passed as a CORBA out or inout argument;
 * CATIACollectionORBHelper does all the reading, writing and TypeCode work.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIACollectionORBHolder implements org.omg.CORBA.portable.Streamable
{
  //--------------------------------------------------------------------------
  // Public attributes
  //--------------------------------------------------------------------------
  public CATIACollectionORB value;


  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------
  public CATIACollectionORBHolder()
  {
  }


  /**
   * Starts with the given reference instead of null.
   */
  public CATIACollectionORBHolder(CATIACollectionORB initial)
  {
      value = initial;
  }


  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public void _read(org.omg.CORBA.portable.InputStream $is)
  {
      // Because the helper narrows, value becomes null for a nil reference, and on BAD_PARAM it is
      // left untouched.
      value = CATIACollectionORBHelper.read($is);
  }


  public void _write(org.omg.CORBA.portable.OutputStream $os)
  {
      // Writes value as currently held.
      CATIACollectionORBHelper.write($os,value);
  }


  public org.omg.CORBA.TypeCode _type()
  {
    return CATIACollectionORBHelper.type();
  }

}
