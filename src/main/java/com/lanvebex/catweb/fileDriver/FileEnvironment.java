package com.lanvebex.catweb.fileDriver;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;

public class FileEnvironment implements EnvironmentIF
{

	public static final String SIMPLE = "default";
	/**
	 * Loaded from a localized string, so it can differ between languages; compare against this
	 * constant, never against a literal.
	 */
	public static final String DETAILS = BaseLanguage.getWidgetsString("Env_Details");

	
	/**
	 * Gets an array of strings where each element receives one of the displayable
	 * environment labels
	 * @return An array of String being the label of the displayable environment
	 */
	public String[] getDisplayableInformation()
	{
		return new String[]{ "NO INFORMATION FROM MANAGERMODEL", "NO INFORMATION FROM MANAGERMODEL" };
	}
	/**
	 * Gets an array of strings where each element is a descriptive environment.
	 * @return An array of String being the usuable environments for Database
	 */
	public String[] getEnvironmentList()
	{
		// SIMPLE comes first, DETAILS second; FileData checks for DETAILS to choose the XML path.
		return new String[]{ SIMPLE, DETAILS };
	}
	/**
	 * Shows a dialog to edit the environment if wanted by the framework 
	 * allowed to do it (i.e if the Database environment is parametrable )
	 */
	   public void        showDialog()
	{
	}
}
