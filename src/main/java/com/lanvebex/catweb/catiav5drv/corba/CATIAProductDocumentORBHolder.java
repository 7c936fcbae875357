/*
 * Holds one CATIAProductDocumentORB reference for out and inout arguments; reading, writing and
 * the type code all come from CATIAProductDocumentORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** Holder class for : CATIAProductDocumentORB
 */

public final class CATIAProductDocumentORBHolder implements org.omg.CORBA.portable.Streamable
{

  public CATIAProductDocumentORBHolder () { }
  public CATIAProductDocumentORB value;

  public CATIAProductDocumentORBHolder (CATIAProductDocumentORB initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // Overwrites value with the narrowed reference, which is null when the stream holds a null
    // reference.
    value = CATIAProductDocumentORBHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    CATIAProductDocumentORBHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return CATIAProductDocumentORBHelper.type ();
  }

}
