/*
 * Static helpers that write strings to an Appendable and silently discard any IOException, plus a
 * lookup that turns a missing hashtable key into an empty string.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.io.IOException;
import java.util.Hashtable;

public abstract class ConfigUtils {
	/**
	 * Writes "&var=val" as given; callers encode val beforehand, as ConfigParams does.
	 */
	public static void appendVarVal(Appendable url, String var, String val)
	{
		try
		{
			url.append('&') ;
			url.append(var) ;
			url.append('=') ;
			url.append(val) ;
		}
		catch (IOException ex)
		{
			;
		}
	}
	
	public static void append(Appendable url, String str, String suffix)
	{
		try
		{
			url.append(str) ;
			url.append(suffix) ;
		}
		catch(IOException ex)
		{
			;
		}
	}
	
	public static String getArg(Hashtable params, String var) 
	{
		return params.containsKey(var) ? (String)params.get(var) : "" ;
	}
}
