/*
 * Keeps a lowercased filter, set once, and tests each lowercased text against it with a recursive
 * matcher.
 */
package com.lanvebex.PPRNBbase.query.filter;

/**
 * Matches texts against a filter with wildcards: '*' stands for any run of characters and '?' for
 * one character. The match ignores the case. A null or empty filter matches every text.
 */
public class PPRTextFilterServices
{
   private String _filter;

   public void setFilter(String iFilter)
   {
      _filter = (iFilter == null || iFilter.length() == 0) ? null : iFilter.toLowerCase();
   }

   public boolean matchFilter(String iText)
   {
      if (_filter == null)
         return true;
      if (iText == null)
         return false;
      return match(_filter, 0, iText.toLowerCase(), 0);
   }

   /**
    * Matches f from index fi against t from index ti. A '*' tries every split of the rest of t,
    * the empty one included, so the filter a*c matches abc and ac but not ab. Both strings are
    * lowercased beforehand, so comparing characters directly ignores case.
    */
   private static boolean match(String f, int fi, String t, int ti)
   {
      while (fi < f.length())
      {
         char c = f.charAt(fi);
         if (c == '*')
         {
            for (int k = ti; k <= t.length(); k++)
               if (match(f, fi + 1, t, k))
                  return true;
            return false;
         }
         if (ti >= t.length() || (c != '?' && c != t.charAt(ti)))
            return false;
         fi++;
         ti++;
      }
      // The whole text must be used up, so the filter ab fails on abc.
      return ti == t.length();
   }
}
