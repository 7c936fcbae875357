package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;

/**
 * 
 * VPM utilities for String
 */

public class vpmStringServices
{
	/** Replaces every occurrence of strToReplace in aString by replacementString */
	public static String replace(String aString, String strToReplace,
									String replacementString)
	{
		int index1 = 0; 
		int index2 = 0;
		StringBuffer result = new StringBuffer();
		// An empty strToReplace would match at the same index forever, so this loop never ends; a
		// null argument throws.
		while ((index2 = aString.indexOf(strToReplace, index1)) >= 0)
		{
			// Append the substring leading up to the instance of strToReplace
			result.append(aString.substring(index1, index2));
			// Append the new substring...
			result.append(replacementString);
			// Searching resumes after the replaced text, so matches never overlap and the
			// replacement is never scanned again.
			index1 = index2 + strToReplace.length();
		}
		// get the last substring
		result.append(aString.substring(index1));
		return result.toString();
	}
		
	/** Transform an array of NLSString into an array of string */
	public static String[] fromNlsStringToString(NlsString[] nls)
	{
		// A null array gives an empty array rather than null.
		if (nls == null)
			return new String[0];
		String[] result = new String[nls.length];
		for (int ii=0; ii<nls.length; ++ii)
			result[ii] = CorbaServices.convertCorbaStringToString(nls[ii]);
		return (result);
	}

	/** Transform a matrix of NLSString into a matrix of string */
	public static String[][] fromNlsStringMatrixToStringMatrix(NlsString[][] nls)
	{
		if (nls == null || nls.length == 0)
			return new String[0][0];
		String[][] result = new String[nls.length][];
		for (int ii=0; ii<nls.length; ++ii)
			result[ii] = fromNlsStringToString(nls[ii]);
		return (result);
	}
}
