package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;

public class RNVAddRelNavRootsNotification extends LCAHookupNotification
{

  static public String ACTION_NAME = "AddRelNavRoots";


  // ----------------------------------------------------
	// UID list of the objects to add as roots.
	// ----------------------------------------------------
	public RNVAddRelNavRootsNotification(PortalUID[] uids)
	{ super(uids,ACTION_NAME);
	}


}
