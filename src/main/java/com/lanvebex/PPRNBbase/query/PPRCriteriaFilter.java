/*
 * An immutable pair of attribute name and filter text. toString joins the two with a tilde, and a
 * null part prints as null.
 */
package com.lanvebex.PPRNBbase.query;

/**
 * Text filter set on a column of the search results: the attribute and the filter text.
 */
public class PPRCriteriaFilter
{
   private final String _attributeName;
   private final String _filter;

   public PPRCriteriaFilter(String iAttributeName, String iFilter)
   {
      _attributeName = iAttributeName;
      _filter        = iFilter;
   }

   public String getAttributeName() { return _attributeName; }
   public String getFilter()        { return _filter; }

   public String toString()
   {
      return _attributeName + " ~ " + _filter;
   }
}
