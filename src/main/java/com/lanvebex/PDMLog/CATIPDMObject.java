package com.lanvebex.PDMLog;

/**
* Interface for PDM object.
*/
public interface CATIPDMObject
{
	/** @jmiitf :Gives the CATIPDMObject identifier. */
	public abstract int[] getPDMId ();

	/** @jmiitf :Gives the CATIPDMObject type. */
	public abstract String getType ();
}
