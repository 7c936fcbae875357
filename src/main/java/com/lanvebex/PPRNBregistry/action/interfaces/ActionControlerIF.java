/*
 * Contract that maps an action identifier and a selection of UIDs, under a SessionToken, to the
 * ActionCtrlIF describing what to run.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjwsinfra.SessionToken;

/**
 * Controller turning a chosen action into what to run, from a session token.
 */
public interface ActionControlerIF
{
  public ActionCtrlIF getActionControler(SessionToken iSession, String iActionID, PortalUID[] iSelection);
}
