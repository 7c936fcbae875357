/*
 * Hookup notification with action "ReloadRelNavNode" whose target object is the array of node UIDs
 * to reload, plus an optional relation name.
 */
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;

public class RNVReloadRelNavNodeNotification extends LCAHookupNotification
{

  static public String ACTION_NAME = "ReloadRelNavNode";

  protected String _relation = null;


  // ----------------------------------------------------
	// UID of the node to reload.
	// ----------------------------------------------------
	public RNVReloadRelNavNodeNotification(PortalUID[] uids)
	{ this(uids, null);
	}

	public RNVReloadRelNavNodeNotification(PortalUID[] uids, String relation)
	{
    super(uids,ACTION_NAME);
    // Stays null when built with the one-argument constructor; listeners read it through
    // getRelation.
    _relation = relation;
	}

  public String getRelation() {
    return _relation;
  }
  
}
