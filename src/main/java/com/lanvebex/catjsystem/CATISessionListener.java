package com.lanvebex.catjsystem;

/**
 * Told when a session closes.
 */
public interface CATISessionListener
{
	/**
	 * Called once when the session is invalidated, before its properties are dropped.
	 */
	void close(CATSession iSession);
}
