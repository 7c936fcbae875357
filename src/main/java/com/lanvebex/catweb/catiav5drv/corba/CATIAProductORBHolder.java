/*
 * Holds one CATIAProductORB reference so it can come back through an argument, as getRootProduct
 * does; stream and type-code work goes to CATIAProductORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** Holder class for : CATIAProductORB
 */

public final class CATIAProductORBHolder implements org.omg.CORBA.portable.Streamable
{

  public CATIAProductORBHolder () { }
  public CATIAProductORB value;

  public CATIAProductORBHolder (CATIAProductORB initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // The earlier value is dropped; the result may be null.
    value = CATIAProductORBHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    CATIAProductORBHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CATIAProductORBHelper.type ();
  }

}
