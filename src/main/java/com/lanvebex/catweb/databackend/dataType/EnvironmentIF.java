/*
 * Declares listing environments, showing a dialog and returning displayable information strings.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface EnvironmentIF
{
	public String[] getEnvironmentList();

	public void showDialog();

	public String[] getDisplayableInformation();
}
