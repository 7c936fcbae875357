package com.lanvebex.catweb.tools.progress;

/**
 * The int passed as the second argument is one of the constants below, and listeners choose their
 * action by it.
 */
public class ProgressStatusEvent extends ProgressEvent
{
	/**
	 * Simple tree view refresh
	 */
	public final static int REFRESH               = 0;
	
	/**
	 * Force refresh mode (every file and directory is listed) and tree view refresh 
	 */
	public final static int FORCE_REFRESH         = 1;

	/**
	 * Force refresh mode (every file and directory is listed) and tree view refresh, 
	 * that waits the end of the refresh action for returning
	 */
	public final static int FORCE_REFRESH_AND_WAIT = 2;

	/**
	 * Last selection can be centered in the viewer (caution : auto reframe mode must be set to true)
	 */
	public final static int REFRAME                = 3;

	/**
	 *  refresh and reframe cumul
	 */
	public final static int REFRESH_AND_REFRAME    = 4;
	
	/**
	 *  Explicit entry to request something about the progress in the pipe
	 */
	public final static int PROGRESS_STATUS_ENDED           = 5;
	public final static int MULTIPLE_PROGRESS_STATUS_ENDED  = 6;

	/**
	 * ttl is the event kind, one of the constants above.
	 */
	public ProgressStatusEvent(Object source, int ttl)
	{
		super(source, ttl);
	}
}
