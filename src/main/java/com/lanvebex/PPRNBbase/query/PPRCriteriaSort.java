/*
 * An immutable attribute and direction. toString appends ASC or DESC, giving for example "Name
 * DESC" for a descending sort, while the XML form writes the direction as true or false.
 */
package com.lanvebex.PPRNBbase.query;

/**
 * Sort order requested on the results of a search: an attribute and a direction.
 */
public class PPRCriteriaSort
{
   private final String _attributeName;
   private final boolean _ascending;

   public PPRCriteriaSort(String iAttributeName, boolean iAscending)
   {
      _attributeName = iAttributeName;
      _ascending     = iAscending;
   }

   public String getAttributeName() { return _attributeName; }
   public boolean getAscending()    { return _ascending; }

   public String toString()
   {
      return _attributeName + (_ascending ? " ASC" : " DESC");
   }
}
