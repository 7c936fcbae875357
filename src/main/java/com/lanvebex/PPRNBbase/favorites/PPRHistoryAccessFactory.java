/*
 * Supplies the history recorder for the current session by asking the register manager for the
 * Workspace adapter's HistoryService implementation. Callers always receive a non-null
 * PPRHistoryIF.
 */
package com.lanvebex.PPRNBbase.favorites;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the history service of the current session: the class the Workspace adapter declares in
 * the environment as "PPRAdapter.Workspace.HistoryService".
 */
public class PPRHistoryAccessFactory
{
   public static final String ADAPTER = "Workspace";

   /**
    * @return the history service, or a history that records nothing when none is declared
    */
   public static PPRHistoryIF getHistoryService()
   {
      CATSession session = CATSession.getCurrentSession();
      Object service = WSRegisterManager.getRegisterManager(session).createImplementationForAdapter(session, ADAPTER, "HistoryService");
      if (service instanceof PPRHistoryIF)
         return (PPRHistoryIF) service;
      // Fallback that ignores every putInHistory call, so callers can record history without null
      // checks when nothing of the right type is registered.
      return new PPRHistoryIF()
      {
         public void putInHistory(String iCommandName, PortalUID[] iUIDs, CATSession iSession)
         {
         }
      };
   }
}
