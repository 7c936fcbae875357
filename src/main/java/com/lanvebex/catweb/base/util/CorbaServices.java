/*
 * Converts between Java strings and NlsString values, whose utf8String field holds UTF-8 bytes. It
 * works on single values and, element by element, on arrays, keeping array length and positions.
 */
package com.lanvebex.catweb.base.util;

import java.io.UnsupportedEncodingException;

public class CorbaServices
{
	private static Trace trace = Trace.getInstance("ServerConnection");
	
	public static String convertCorbaStringToString(NlsString cStr)
	{
		if(cStr == null)
			return null;

		try
		{
			return new String(cStr.utf8String, "UTF8");
		}
		catch(UnsupportedEncodingException e)
		{
			trace.println("CorbaServices : UTF8 encoding not supported");
			return null;
		}
	}
	
	
	public static NlsString convertStringToCorbaString(String s)
	{
		NlsString cStr = new NlsString();

		try
		{
			// A null string becomes an empty byte array, so convertCorbaStringToString turns it
			// back into an empty string, not null.
			if(s != null)
				cStr.utf8String = s.getBytes("UTF8");
			else
				cStr.utf8String = new byte[0];

			return cStr;
		}
		catch(UnsupportedEncodingException e)
		{
			trace.println("CorbaServices : UTF8 encoding not supported");
			return null;
		}
	}
	
	
	public static String[] convertCorbaStringArrayToStringArray(NlsString[] cStr)
	{
		if(cStr == null)
			return null;

		String[] tmpResult = new String[cStr.length];
		// Null elements stay null in the result because convertCorbaStringToString maps null to
		// null.
		for(int i=0; i<cStr.length; i++)
		{
			tmpResult[i] = convertCorbaStringToString(cStr[i]);
		}
		return tmpResult;
	}
	
	
	public static NlsString[] convertStringArrayToCorbaStringArray(String[] str)
	{
		if(str == null)
			return null;

		NlsString[] tmpResult = new NlsString[str.length];
		for(int i=0; i<tmpResult.length; i++)
		{
			tmpResult[i] = convertStringToCorbaString(str[i]);
		}
		return tmpResult;
	}
	

}
