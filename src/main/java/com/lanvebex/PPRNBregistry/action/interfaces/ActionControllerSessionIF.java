/*
 * Contract that maps a source identifier, an action identifier and a selection of UIDs, within a
 * CATSession, to an ActionCtrlIF.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Controller turning a chosen action into what to run, within a client session.
 */
public interface ActionControllerSessionIF
{
  public ActionCtrlIF getActionController(CATSession iSession, String iSourceID, String iActionID, PortalUID[] iSelection);
}
