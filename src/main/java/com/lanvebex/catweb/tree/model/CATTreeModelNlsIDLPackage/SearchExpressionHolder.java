/*
 * Wraps one SearchExpression so it can pass through Any and stream APIs, handing reading, writing
 * and the type code to SearchExpressionHelper.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

/**
 * This struct defines the properties of a search operation.
 */
public final class SearchExpressionHolder
    implements org.omg.CORBA.portable.Streamable
{
  public SearchExpression value;
  public SearchExpressionHolder ()
  {
    // Starts with an empty SearchExpression whose reference fields are null and whose level is 0.
    value = new SearchExpression ();
  }
  public SearchExpressionHolder (SearchExpression initialValue)
  {
    value = initialValue;
  }
  public void _read (org.omg.CORBA.portable.InputStream is)
  {
    value = SearchExpressionHelper.read (is);
  }
  public void _write (org.omg.CORBA.portable.OutputStream os)
  {
    SearchExpressionHelper.write (os, value);
  }
  public org.omg.CORBA.TypeCode _type ()
  {
    return SearchExpressionHelper.type ();
  }
}
