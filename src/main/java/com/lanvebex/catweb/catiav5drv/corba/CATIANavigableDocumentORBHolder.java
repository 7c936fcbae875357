/*
 * Holds one CATIANavigableDocumentORB reference for out and inout arguments; reading and writing
 * the reference, and reporting its type code, are left to CATIANavigableDocumentORBHelper, so this
 * class keeps no state beyond value.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** Holder class for : CATIANavigableDocumentORB
 */

public final class CATIANavigableDocumentORBHolder implements org.omg.CORBA.portable.Streamable
{

  public CATIANavigableDocumentORBHolder () { }
  public CATIANavigableDocumentORB value;

  public CATIANavigableDocumentORBHolder (CATIANavigableDocumentORB initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // The helper narrows what it reads, so value may become null.
    value = CATIANavigableDocumentORBHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    CATIANavigableDocumentORBHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CATIANavigableDocumentORBHelper.type ();
  }

}
