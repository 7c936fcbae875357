package com.lanvebex.catweb.ApplicationDriver.batch;

/**
 * Interface for PSN options for a batch generation
 */
public interface PSNOptionsInterface
{
	/**
	 * The five values are joined in this order by SmgBatchFile into one "name:value;..." option
	 * string.
	 */
	public String getReadMode();
	public String getReadMode2();
	public String getCSBFilter();
	public String getUserFilter();
	public String getModif();
}
