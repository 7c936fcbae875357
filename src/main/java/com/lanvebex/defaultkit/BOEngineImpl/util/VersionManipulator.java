/*
 * Splits a "major.minor" version string into its integer parts. Each getter returns -1 when there
 * is no dot or its part is not a number, and prints any exception, including one caused by null
 * input.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

public class VersionManipulator
{

	public static int getLevel(String strVersion)  
	{
		int version = -1;
		
		try
		{
			int iDot = strVersion.indexOf(".");
			if (iDot != -1)
			{
				String strLevel = strVersion.substring(0, iDot);
				version = Integer.parseInt(strLevel);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return version;
	}


	public static int getSubLevel(String strVersion)  
	{
		int subversion = -1;
		
		try
		{
			int iDot = strVersion.indexOf(".");
			if (iDot != -1)
			{
				// Everything after the first dot is parsed, so "1.2.3" gives "2.3", which fails to
				// parse and yields -1, while getLevel still returns 1.
				String strSubLevel = strVersion.substring(iDot+1);
				subversion = Integer.parseInt(strSubLevel);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return subversion;
	}

}
