/*
 * Lets a CATIACamerasORB reference travel as a CORBA out or inout argument by forwarding _read,
 * _write and _type to CATIACamerasORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIACamerasORBHolder implements org.omg.CORBA.portable.Streamable
{
  //--------------------------------------------------------------------------
  // Public attributes
  //--------------------------------------------------------------------------
  public CATIACamerasORB value;


  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------
  public CATIACamerasORBHolder()
  {
  }


  public CATIACamerasORBHolder(CATIACamerasORB initial)
  {
      value = initial;
  }


  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public void _read(org.omg.CORBA.portable.InputStream $is)
  {
      // After this call, value holds the narrowed reference, or null for a nil reference.
      value = CATIACamerasORBHelper.read($is);
  }


  public void _write(org.omg.CORBA.portable.OutputStream $os)
  {
      // The reference in value is written unchanged.
      CATIACamerasORBHelper.write($os,value);
  }


  public org.omg.CORBA.TypeCode _type()
  {
    // Returns the same TypeCode instance on every call, cached by the helper.
    return CATIACamerasORBHelper.type();
  }

}
