package com.lanvebex.vpm.clashappli.util;

/**
 * Conversion of strings to numbers.
 */

public class Convert 
{
    // Class Description
    // This class is to convert String in Float.  

	/**
	 * Convert String to Float. 
	 *
	 * @param[in] aStringToConvert the input string to convert.
	 * @param[in] aSeparator the sring separator character.
	 * 
	 * @returns Float.   
     *
     * @throws NumberFormatException if the string is negative, zero or malformed.
	 */
	public static Float ConvertToNum(String aStringToConvert, String aSeparator) throws NumberFormatException
	{
 		// Parses a positive value whose decimal separator may be any string, such as "," for
 		// locale input. Example: "12,5" with "," gives 12 + 5/10 = 12.5.
 		int index;
		int len;
		int nbdecimal;
		float Result;
		String help;
		String decimals;
		float val1;
		float val2;
		float decimal;
		int counter;

 
		/* 
		 * If we find a "-" it's a bad thing we'll refuse ! 
		 */

		if (aStringToConvert.indexOf("-") != -1)
		{
			// Any minus sign anywhere rejects the input, including exponent forms such as "1e-3".
			throw new NumberFormatException();
		}

 		/* 
		 * Is there more than one decimal seperator?
		 * We'll refuse it !!
		 *
		 */

		index = aStringToConvert.indexOf(aSeparator);
		
		if ( index != -1 )									  
		{
			// A second separator anywhere makes the first and last positions differ, so "1,2,3" is
			// rejected.
			if (aStringToConvert.lastIndexOf (aSeparator) != index)
			{
				throw new NumberFormatException();
			}
		}
		
 		/* 
		 * No decimals ?
		 *
		 */

		if ( index == -1 ) 
        {
			// Without a separator the whole string goes to Float.valueOf, which uses "." as its
			// decimal point, so "12.5" passes here with a "," separator.
			Result = Float.valueOf(aStringToConvert).floatValue();
			if (Result==0)
			{
				// Zero is rejected like a malformed number; "0" and "0.0" both throw.
				throw new NumberFormatException();
			}
			return (new Float(Result));
 		}

 		/* 
		 * Some decimals ?
		 *
		 */

		len = aStringToConvert.length();
		
		// An empty integer part, as in ",5", makes Float.valueOf throw rather than read as 0.
		help = (new String(aStringToConvert)).substring(0,index);
		val1 = Float.valueOf(help).floatValue();
		
		decimals = (new String(aStringToConvert)).substring(index+1,len);
		// An empty fractional part, as in "12,", also throws. Leading zeros survive through the
		// length count: "1,05" gives 5/100, so 1.05.
		val2     = Float.valueOf(decimals).floatValue();
		
		/* 
		 * Compute the number of decimals
		 *
		 */

		nbdecimal = decimals.length();
		// The divisor is 10 raised to the digit count, counting every character after the
		// separator.
		decimal   = 1;
		for (counter=1; counter<=nbdecimal; counter++)
        {
			decimal = 10*decimal;
		}
		// Float arithmetic, so a long fraction loses precision and 10 to the 39th power overflows
		// to infinity, making the fraction 0.
		val2 = val2/decimal;

		/* 
		 * Assemble the 2 values
		 *
		 */

		Result = val1+val2;
		// Rejects zero once more after assembly, so "0,0" fails just like "0".
		if (Result==0)
		{
			throw new NumberFormatException();
		}
		
		return ((Float)new Float(Result));
	}
    
};
