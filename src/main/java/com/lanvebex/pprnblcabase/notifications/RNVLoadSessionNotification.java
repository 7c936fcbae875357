/*
 * Hookup notification with action "RelNavLoadSession" whose target object is an XML session file
 * name.
 */
package com.lanvebex.pprnblcabase.notifications;

public class RNVLoadSessionNotification extends LCAHookupNotification
{
  static public String ACTION_NAME = "RelNavLoadSession";

    // ----------------------------------------------------
	// XML session filename
	// ----------------------------------------------------
	public RNVLoadSessionNotification(String xmlname)
	{ 
    super(xmlname,ACTION_NAME);
	}

	/**
	 * Only the first name is used and exc is not read; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public RNVLoadSessionNotification(Object exc, String[] xmlnames)
	{
    super(xmlnames[0],ACTION_NAME);
	}

}
