/*
 * Builds a list's internal names from the two abstract accessors, getNameCount and
 * getInternalName, both as an array and as a bracketed string separated by commas.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;

/**
 * Base of the lists of NLS strings: gives the list of internal names from the entries.
 */
public abstract class PPRNLSStringArrayBase implements PPRNLSStringArrayIF
{
   public String[] getInternalNames()
   {
      String[] names = new String[getNameCount()];
      for (int i = 0; i < names.length; i++)
         names[i] = getInternalName(i);
      return names;
   }

   public String toString()
   {
      StringBuffer b = new StringBuffer("[");
      // For three names a, b and c the result is [a, b, c], and with no names it is [].
      for (int i = 0; i < getNameCount(); i++)
         b.append(i == 0 ? "" : ", ").append(getInternalName(i));
      return b.append(']').toString();
   }
}
