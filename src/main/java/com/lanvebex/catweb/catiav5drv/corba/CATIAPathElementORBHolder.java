/*
 * Holds one CATIAPathElementORB reference so an operation can return it through an argument; all
 * stream and type-code work is left to CATIAPathElementORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** Holder class for : CATIAPathElementORB
 */

public final class CATIAPathElementORBHolder implements org.omg.CORBA.portable.Streamable
{

  public CATIAPathElementORBHolder () { }
  public CATIAPathElementORB value;

  public CATIAPathElementORBHolder (CATIAPathElementORB initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // Whatever value held before is replaced by the narrowed result, possibly null.
    value = CATIAPathElementORBHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    CATIAPathElementORBHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CATIAPathElementORBHelper.type ();
  }

}
