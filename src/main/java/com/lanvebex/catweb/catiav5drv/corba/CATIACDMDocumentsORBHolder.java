/*
 * Wraps a CATIACDMDocumentsORB reference so it can be passed as a CORBA out or inout argument.
 * Reading, writing and the TypeCode all come from CATIACDMDocumentsORBHelper, so this class keeps
 * only the value field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIACDMDocumentsORBHolder implements org.omg.CORBA.portable.Streamable
{
  //--------------------------------------------------------------------------
  // Public attributes
  //--------------------------------------------------------------------------
  public CATIACDMDocumentsORB value;


  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------
  public CATIACDMDocumentsORBHolder()
  {
  }


  public CATIACDMDocumentsORBHolder(CATIACDMDocumentsORB initial)
  {
      // The no-argument constructor leaves value null; this one starts from the given reference.
      value = initial;
  }


  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  public void _read(org.omg.CORBA.portable.InputStream $is)
  {
      // Replaces value with whatever the helper reads from the stream.
      value = CATIACDMDocumentsORBHelper.read($is);
  }


  public void _write(org.omg.CORBA.portable.OutputStream $os)
  {
      // Writes the current value, which stays null until it is assigned or read when the
      // no-argument constructor was used.
      CATIACDMDocumentsORBHelper.write($os,value);
  }


  public org.omg.CORBA.TypeCode _type()
  {
    return CATIACDMDocumentsORBHelper.type();
  }

}
