/*
 * Parses and writes flat name/value strings such as "a=1&b=2", with a configurable pair separator
 * and equals character. Parsing fills a Hashtable, and writing joins a table back into one string.
 */
package com.lanvebex.PPRNBbase.utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Reads and writes parameter strings such as <tt>name=value&amp;name=value</tt>, used as
 * document names of dialogs and as parameters of PortalUIDs.
 */
public class ParametersServices
{
   /** Reads a parameter string separated by '&amp;' with '=' between name and value. */
   public static Hashtable extractParameters(String iParameters)
   {
      return extractParameters(iParameters, '&', '=');
   }

   /**
    * Reads a parameter string. A pair without the value separator is skipped.
    * @return name -&gt; value; empty for a null string.
    */
   public static Hashtable<String,String> extractParameters(String iParameters, char iSeparator, char iEqual)
   {
      Hashtable<String,String> result = new Hashtable<String,String>();
      if (iParameters == null)
         return result;
      int i = 0;
      int len = iParameters.length();
      while (i < len)
      {
         int end = iParameters.indexOf(iSeparator, i);
         if (end < 0) end = len;
         // The equals sign must lie inside the current pair and after its first character. In
         // "a=1&=2&b" only a=1 is kept; the empty name and the pair without '=' are skipped.
         int eq = iParameters.indexOf(iEqual, i);
         // Only the first equals sign splits, so "x=a=b" gives x with value "a=b". A repeated name
         // keeps its last value.
         if (eq > i && eq < end)
            result.put(iParameters.substring(i, eq), iParameters.substring(eq + 1, end));
         i = end + 1;
      }
      return result;
   }

   /** Writes the table as a parameter string, the reverse of extractParameters. */
   public static String convertToString(Hashtable iParameters, char iSeparator, char iEqual)
   {
      StringBuffer sb = new StringBuffer();
      if (iParameters == null)
         return "";
      // Hashtable key order is not defined, so the output order can differ from a parsed string.
      // Names and values are written as they are, with no escaping of separators.
      Enumeration keys = iParameters.keys();
      while (keys.hasMoreElements())
      {
         Object key = keys.nextElement();
         if (sb.length() > 0)
            sb.append(iSeparator);
         sb.append(key).append(iEqual).append(iParameters.get(key));
      }
      return sb.toString();
   }
}
