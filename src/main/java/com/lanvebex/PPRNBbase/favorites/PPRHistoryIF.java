package com.lanvebex.PPRNBbase.favorites;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * The history of the objects the user worked on.
 */
public interface PPRHistoryIF
{
   /**
    * Records the objects a command was run on.
    * @param iCommandName the name of the command
    */
   public void putInHistory(String iCommandName, PortalUID[] iUIDs, CATSession iSession);
}
