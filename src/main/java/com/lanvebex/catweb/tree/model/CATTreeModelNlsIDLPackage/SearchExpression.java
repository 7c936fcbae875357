/*
 * Holds the four properties of a search as public fields: where to look, the expression, what kind
 * of entry to find and a level. It also supplies a copying clone and a field-by-field equals.
 * SearchExpressionHelper and SearchExpressionHolder read and write these fields in declaration
 * order, so the field set here must stay in step with them.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

/**
 * This struct defines the properties of a search operation.
 */
public final class SearchExpression
 implements java.lang.Cloneable
{
  /**
   * The collection in which the search operation
   * is to take place.
   */
  public com.lanvebex.catweb.base.util.NlsString searchLookIn;
  /**
   * The search expression string.
   */
  public com.lanvebex.catweb.base.util.NlsString searchExpression;
  /**
   * This enumerator defines the search criteria.
   */
  public com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType searchFor;
  /**
   * The search level.
   */
  public int searchLevel;
  /**
   * Constructor
   */
  public SearchExpression () {}
  /**
   * Constructor with all parameters
   */
  public SearchExpression
  (
    com.lanvebex.catweb.base.util.NlsString _searchLookIn,
    com.lanvebex.catweb.base.util.NlsString _searchExpression,
    com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType _searchFor,
    int _searchLevel
  )
  {
    searchLookIn = _searchLookIn;
    searchExpression = _searchExpression;
    searchFor = _searchFor;
    searchLevel = _searchLevel;
  }
  public Object clone ()
  {
    try
    {
      // super.clone copies every field shallowly, including searchLevel. Each non-null reference
      // field is then replaced by the result of its own clone call, while null fields stay null in
      // the copy.
      SearchExpression value = (SearchExpression)super.clone ();
        if (searchLookIn != null) 
            value.searchLookIn = (com.lanvebex.catweb.base.util.NlsString)searchLookIn.clone ();
        if (searchExpression != null) 
            value.searchExpression = (com.lanvebex.catweb.base.util.NlsString)searchExpression.clone ();
        // SearchForType.clone returns the shared constant for the same number, so this field still
        // points at one of the canonical instances.
        if (searchFor != null) 
            value.searchFor = (com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType)searchFor.clone ();
      return value;
    }
    catch (CloneNotSupportedException ex)
    {
      // should never occur, since this class implements Cloneable
      throw new Error(ex.getMessage());
    }
  }
   public boolean equals(Object objLocal)
  {
    if (objLocal == null || !(objLocal instanceof SearchExpression))
       return false;
    SearchExpression objRemote = (SearchExpression) objLocal;
   // A reference field matches only if both sides are null or this side's equals accepts the
   // other. SearchForType has no equals of its own, so searchFor compares by identity, which works
   // because from_int hands back the same constant for each number from 0 to 3.
   if ((this.searchLookIn != null && !this.searchLookIn.equals(objRemote.searchLookIn)) || 
       (this.searchLookIn == null && objRemote.searchLookIn !=null))
       return false;
   else
   if ((this.searchExpression != null && !this.searchExpression.equals(objRemote.searchExpression)) || 
       (this.searchExpression == null && objRemote.searchExpression !=null))
       return false;
   else
   if ((this.searchFor != null && !this.searchFor.equals(objRemote.searchFor)) || 
       (this.searchFor == null && objRemote.searchFor !=null))
       return false;
   else
   if (this.searchLevel != objRemote.searchLevel)
       return false;
    return true;
    }  
}
