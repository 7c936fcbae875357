package com.lanvebex.vpm;

public interface VPMLightAccessRequestHelper
{
	/**
	 * Status codes returned by the helper methods; success is positive, failures negative.
	 */
	public static final int NOT_LOGGED_IN = -2;
	
	public static final int FAILURE = -1;
	
	public static final int SUCCESS = +1;

	// Tells whether the VPM is started and connected
	public int pingVPM();

	// Starts the VPM and connects it to the server
	public int startVPM();

	// Shuts the VPM down
	public int shutdown();
}
