package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * getAsString gives a readable form, and getObjectUid gives the internal bytes.
 */
public interface BOuid
{
	/**
	 *	Return the BOuid value as a "readable string".
	 */
	 public String getAsString();


	/**
	 *	Return the Internal BOuid value
	 */
	 public byte[] getObjectUid();

	/**
	 *	Return the name of the datasource where this BOuid belong to.
	 */
	public String getSourceName();
}
