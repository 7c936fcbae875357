/*
 * Indexed list pairing internal names with shown names. A shown name can be asked for by index or
 * by internal name, resolved for a session.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

/**
 * A list of strings known by internal names, each shown under a national-language name.
 */
public interface PPRNLSStringArrayIF
{
   public int getNameCount();

   public String getInternalName(int i);

   public String[] getInternalNames();

   public String getNLSName(CATSession session, int i);

   /** @return the shown name of the entry with this internal name, or null when not in the list. */
   public String getNLSName(CATSession session, String intname);
}
