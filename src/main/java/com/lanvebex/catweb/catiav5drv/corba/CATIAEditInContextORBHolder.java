/*
 * Holds one CATIAEditInContextORB reference so it can be passed as an out or inout argument;
 * _read, _write and _type pass all stream and type-code work to CATIAEditInContextORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** Holder class for : CATIAEditInContextORB
 */

public final class CATIAEditInContextORBHolder implements org.omg.CORBA.portable.Streamable
{

  public CATIAEditInContextORBHolder () { }
  public CATIAEditInContextORB value;

  public CATIAEditInContextORBHolder (CATIAEditInContextORB initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // Replaces any earlier value with whatever the helper narrows from the stream, which may be
    // null.
    value = CATIAEditInContextORBHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    CATIAEditInContextORBHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CATIAEditInContextORBHelper.type ();
  }

}
