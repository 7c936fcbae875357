/*
 * Holds one imported element: an identifier, a code and a name fixed at construction, plus a local
 * file path, a server file path and a time string that can be set later.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

public class ImportData 
{
	private String eleUuid   = null;
	private int    code      = 0;
	private String name      = null;
	private String localFilePath = null;
	/**
	 * The time defaults to the string "0", while both paths stay null until their setters are
	 * called.
	 */
	private String newTime   = "0";
	private String serverFilePath= null;

	public ImportData(String ide, int codE, String nomE )
	{
        this.eleUuid= ide;
		this.code   = codE;
		this.name	= nomE;
	}

	public String getUuid()
	{
		return this.eleUuid;
	}

	public int getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	public String getLocalFilePath()
	{
		return localFilePath;
	}

	public void setLocalFilePath(String locFilePath)
	{
		this.localFilePath = locFilePath;
	}

	public String getNewTime()
	{
		return newTime;
	}

	public void setNewTime(String newTimeStr)
	{
		this.newTime= newTimeStr;
	}
	
	public String getServerFilePath()
	{
		return serverFilePath;
	}

	public void setServerFilePath(String serverPath)
	{
		this.serverFilePath= serverPath;
	}
}
