/*
 * Holds internal names with their shown names in one of two modes. In one, the shown names are
 * given in a parallel array; in the other, they are looked up in a message catalog keyed by
 * internal name. Constructors copy the input arrays, and the given-names mode can sort both arrays
 * together on shown name. getNLSName chooses the source according to whether a catalog was set.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/**
 * A list of internal names with the names to show: either given, or read from a message catalog
 * whose keys are the internal names.
 */
public class PPRNLSStringArray extends PPRNLSStringArrayBase
{
   private final String[] _internalNames;
   private final String[] _nlsNames;
   /**
    * Set only by the catalog constructor, which leaves _nlsNames null.
    */
   private final String _catalog;

   /** Names to show given in the same order as the internal names. */
   public PPRNLSStringArray(String[] iInternalNames, String[] iNLSNames)
   {
      this(iInternalNames, iNLSNames, false);
   }

   /**
    * @param iSort true to sort the entries on the names shown
    */
   public PPRNLSStringArray(String[] iInternalNames, String[] iNLSNames, boolean iSort)
   {
      _internalNames = iInternalNames == null ? new String[0] : iInternalNames.clone();
      // Without given shown names, the internal names themselves are shown.
      _nlsNames = iNLSNames == null ? _internalNames.clone() : iNLSNames.clone();
      _catalog = null;
      if (iSort)
         sort();
   }

   public PPRNLSStringArray(Vector iInternalNames, Vector iNLSNames)
   {
      this(toArray(iInternalNames), toArray(iNLSNames), false);
   }

   /** Names to show read from the message catalog iCatalog. */
   public PPRNLSStringArray(String[] iInternalNames, String iCatalog)
   {
      _internalNames = iInternalNames == null ? new String[0] : iInternalNames.clone();
      _nlsNames = null;
      _catalog = iCatalog;
   }

   private static String[] toArray(Vector iVector)
   {
      // A null Vector becomes an empty array.
      String[] a = new String[iVector == null ? 0 : iVector.size()];
      for (int i = 0; i < a.length; i++)
         a[i] = (String) iVector.elementAt(i);
      return a;
   }

   private void sort()
   {
      // Insertion sort that swaps both arrays in step, so each internal name stays paired with its
      // shown name. It is stable, so equal names keep their order. Example: shown names b, A
      // become A, b, since the comparison ignores case.
      for (int i = 1; i < _internalNames.length; i++)
         for (int j = i; j > 0 && compare(_nlsNames[j - 1], _nlsNames[j]) > 0; j--)
         {
            String t = _nlsNames[j]; _nlsNames[j] = _nlsNames[j - 1]; _nlsNames[j - 1] = t;
            t = _internalNames[j]; _internalNames[j] = _internalNames[j - 1]; _internalNames[j - 1] = t;
         }
   }

   private static int compare(String a, String b)
   {
      // Null counts as empty text, so entries without a shown name sort first.
      return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
   }

   public int getNameCount()              { return _internalNames.length; }
   public String getInternalName(int i)   { return _internalNames[i]; }

   public String getNLSName(CATSession iSession, int i)
   {
      if (_catalog != null)
         return PPRNLSStringMsgCatalog.catalogName(iSession, _catalog, _internalNames[i]);
      // When the shown-name array is shorter than the internal names, the missing positions fall
      // back to the internal name.
      return i < _nlsNames.length ? _nlsNames[i] : _internalNames[i];
   }

   public String getNLSName(CATSession iSession, String iInternalName)
   {
      // Linear search in which the first matching entry wins; a null or unknown name gives null.
      for (int i = 0; i < _internalNames.length; i++)
         if (_internalNames[i] != null && _internalNames[i].equals(iInternalName))
            return getNLSName(iSession, i);
      return null;
   }

   /** The names shown, in the order of the entries. */
   public String[] getExternalNames(CATSession iSession)
   {
      // Each name goes through getNLSName, so in catalog mode every entry is resolved against the
      // session.
      String[] names = new String[_internalNames.length];
      for (int i = 0; i < names.length; i++)
         names[i] = getNLSName(iSession, i);
      return names;
   }
}
