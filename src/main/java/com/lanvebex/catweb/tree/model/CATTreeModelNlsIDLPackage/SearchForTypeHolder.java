/*
 * Wraps one SearchForType for Any and stream APIs, with SearchForTypeHelper doing the reading,
 * writing and type code.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

/**
 * This enumerator defines the search criteria.
 */
public final class SearchForTypeHolder
    implements org.omg.CORBA.portable.Streamable
{
  public SearchForType value;
  /**
   * Leaves value null, so calling _write before _read or an assignment would fail inside
   * SearchForTypeHelper.write.
   */
  public SearchForTypeHolder ()
  {
  }
  public SearchForTypeHolder (SearchForType initialValue)
  {
    value = initialValue;
  }
  public void _read (org.omg.CORBA.portable.InputStream is)
  {
    value = SearchForTypeHelper.read (is);
  }
  public void _write (org.omg.CORBA.portable.OutputStream os)
  {
    SearchForTypeHelper.write (os, value);
  }
  public org.omg.CORBA.TypeCode _type ()
  {
    return SearchForTypeHelper.type ();
  }
}
