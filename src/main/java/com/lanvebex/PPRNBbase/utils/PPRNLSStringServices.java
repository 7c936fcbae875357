/*
 * Static helpers over a PPRNLSStringArrayIF, a list where each index holds an internal name and a
 * name shown in the session's language. They look an entry up by either name, copy an entry into a
 * PPRNLSString, turn the list into a String array, write it into a StringBuffer for traces, and
 * build a filtered copy. Every method reads the list only through getNameCount, getInternalName
 * and getNLSName, so valid indexes run from 0 to getNameCount() - 1. The session is passed on only
 * to get the names shown.
 */
package com.lanvebex.PPRNBbase.utils;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.catjsystem.CATSession;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Services on the lists of strings known by internal names and shown under national-language
 * names (PPRNLSStringArrayIF).
 */
public class PPRNLSStringServices
{
   /** getNLSString looks the name up among the internal names. */
   public static final int BY_INTERNAL_NAME = 1;
   /** getNLSString looks the name up among the names shown. */
   public static final int BY_NLS_NAME = 2;

   /**
    * The entry whose internal name (BY_INTERNAL_NAME), name shown (BY_NLS_NAME) or either (both
    * bits) is iName; the first match wins.
    * @return the entry, or null
    */
   public static PPRNLSStringIF getNLSString(CATSession iSession, PPRNLSStringArrayIF iList, String iName, int iMode)
   {
      // A null list or name finds nothing rather than throwing.
      if (iList == null || iName == null)
         return null;
      for (int i = 0; i < iList.getNameCount(); i++)
      {
         // iMode is a bit set. With 3 (both bits), entry i matches on either name, and the
         // internal name is tested first. With 0, nothing matches and the result is null.
         if ((iMode & BY_INTERNAL_NAME) != 0 && iName.equals(iList.getInternalName(i)))
            return getNLSStringAt(iSession, iList, i);
         if ((iMode & BY_NLS_NAME) != 0 && iName.equals(iList.getNLSName(iSession, i)))
            return getNLSStringAt(iSession, iList, i);
      }
      return null;
   }

   /**
    * @return the entry at the index
    */
   public static PPRNLSStringIF getNLSStringAt(CATSession iSession, PPRNLSStringArrayIF iList, int iIndex)
   {
      // Builds a new PPRNLSString on every call from the two names at iIndex; an index outside the
      // list fails in the list's own getters.
      return new PPRNLSString(iList.getInternalName(iIndex), iList.getNLSName(iSession, iIndex));
   }

   /**
    * @return the name shown of the internal name, or null when it is not in the list
    */
   public static String getNLSName(CATSession iSession, PPRNLSStringArrayIF iList, String iInternalName)
   {
      return (iList == null) ? null : iList.getNLSName(iSession, iInternalName);
   }

   /**
    * @return the internal names (iInternal true) or the names shown, in the order of the list
    */
   public static String[] convertToString(CATSession iSession, PPRNLSStringArrayIF iList, boolean iInternal)
   {
      // A null list gives an empty array rather than null, so callers can loop without a check.
      String[] names = new String[(iList == null) ? 0 : iList.getNameCount()];
      for (int i = 0; i < names.length; i++)
      {
         names[i] = iInternal ? iList.getInternalName(i) : iList.getNLSName(iSession, i);
         // An entry with no name shown falls back to its internal name, so internal names
         // ["a","b"] with shown names ["A",null] give ["A","b"].
         if (names[i] == null)
            names[i] = iList.getInternalName(i);
      }
      return names;
   }

   /**
    * Appends the entries to the buffer, as "internal name" or, with iWithNLS, as
    * "internal name=name shown", separated by ", ".
    */
   public static void dumpNLSStrings(CATSession iSession, StringBuffer ioBuffer, PPRNLSStringArrayIF iList, boolean iWithNLS)
   {
      // Writes the literal text "null" so that a trace still shows the list was missing.
      if (iList == null)
      {
         ioBuffer.append("null");
         return;
      }
      for (int i = 0; i < iList.getNameCount(); i++)
      {
         // The separator goes before every entry but the first, so entries a and b with iWithNLS
         // give "a=A, b=B".
         if (i > 0)
            ioBuffer.append(", ");
         ioBuffer.append(iList.getInternalName(i));
         if (iWithNLS)
            ioBuffer.append('=').append(iList.getNLSName(iSession, i));
      }
   }

   /**
    * Keeps the entries whose internal name the filter lists (names separated by ',' or ';'), in
    * the order of the list; a null filter keeps all.
    */
   public static PPRNLSStringArrayIF filterList(CATSession iSession, PPRNLSStringArrayIF iList, String iFilter)
   {
      if (iList == null || iFilter == null)
         return iList;
      Vector kept = new Vector();
      // Tokens are trimmed, so the filter " a ; b,c" keeps internal names a, b and c. An empty
      // filter has no tokens and yields an empty list.
      StringTokenizer st = new StringTokenizer(iFilter, ",;");
      while (st.hasMoreTokens())
         kept.addElement(st.nextToken().trim());
      Vector internals = new Vector();
      Vector nls = new Vector();
      // Walking the list rather than the filter keeps the list's order. It also keeps every list
      // entry whose internal name is named, repeated entries included.
      for (int i = 0; i < iList.getNameCount(); i++)
      {
         if (kept.contains(iList.getInternalName(i)))
         {
            internals.addElement(iList.getInternalName(i));
            nls.addElement(iList.getNLSName(iSession, i));
         }
      }
      // A new array is built here; only a null list or filter returns the input list itself.
      return new PPRNLSStringArray(internals, nls);
   }
}
