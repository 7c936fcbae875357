package com.lanvebex.catjsystem.catjsytransaction;

/**
 * Transactions of the persistency of the system package.
 */
public class CATTransactionManager
{
	/**
	 * Whether changes are grouped in transactions; a container that has its own sets it to false
	 * at start.
	 */
	public static boolean _activateTxManager = true;
}
