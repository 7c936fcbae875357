/*
 * Pairs a fixed internal name with a shown name resolved for each session.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

/**
 * A string known by an internal name, shown under a national-language name.
 */
public interface PPRNLSStringIF
{
   public String getInternalName();

   /** @return the name to show in the language of the session, or null when there is none. */
   public String getNLSName(CATSession session);
}
