package com.lanvebex.vpm.infra;

import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

/**
 * Counts execute calls across all instances through one static counter.
 */
public class ServerCallTracker extends ENOVAppCommandNoSO
{

	/**
	 * Shared by every instance and not synchronized, so concurrent executes can lose increments.
	 */
	private static int count = 0;

	/**
	 * Constructor takes the same args as a normal ENOVAppCommandNoSO.
	 */
	public ServerCallTracker (String theCommandName, String theSharedObjectID, String theFunction)
	{
		super (theCommandName, theSharedObjectID, theFunction);
	}

	/**
	 * Constructor takes the same args as a normal ENOVAppCommandNoSO.
	 */
	public ServerCallTracker (String theFunction)
	{
		super (theFunction);
	}

	/**
	 * Implement execute adding a call to the base execute, but first incrementing
	 * the count.
	 */
	public boolean execute() throws SingleIDLRuntimeException
	{
		// The count goes up before the call, so calls that throw are still counted.
		incCallCount();
		return super.execute();
	}

	/**
	 * Increment the call count.
	 */
	private static void incCallCount()
	{
		count++;
	}

	/**
	 * Reset the counter.
	 */
	public static void resetCallCount()
	{
		count = 0;
	}

	/**
	 * Return the count.
	 */
	public static int getCallCount()
	{
		return count;
	}

}
