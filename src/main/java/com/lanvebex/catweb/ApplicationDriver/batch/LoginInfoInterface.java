package com.lanvebex.catweb.ApplicationDriver.batch;

/**
 * Interface for login for a batch generation
 */
public interface LoginInfoInterface
{
	/**
	 * Each getter supplies the value of one login argument of the generated JNLP; the Unix and VPM
	 * passwords are encrypted before writing.
	 */
	public String getServerName();
	public String getServerPort();
	public String getUnixUser();
	public String getUnixPwd();
	public String getVpmUser();
	public String getVpmPwd();
	public String getVpmRole();
}
