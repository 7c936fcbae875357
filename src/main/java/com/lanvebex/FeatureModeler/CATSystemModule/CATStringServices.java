package com.lanvebex.FeatureModeler.CATSystemModule;

/**
* Tools around String which was'nt implemented in the original String class
*/
public class CATStringServices
{

    /**
    * Do a replacement in a String, replacing each occurrence
    * of oldString with newString
    * @param i_activeString The actif String
    * @param i_oldString The old String to replace
    * @param i_newString The new String used to replace old String
    * @return The result, i.e. the modified String
    */
    public static String replace(String i_activeString, String i_oldString,  String i_newString )
    {
	// Matches do not overlap, for example replacing "aa" in "aaa" gives one replacement. An empty
	// old string throws no exception but loops forever, because start never advances.
	String String1 = i_activeString, String2 , result = null;

    int start = 0, index = 0;
	StringBuffer newBuffer = new StringBuffer();
  
	while( ( index = String1.indexOf( i_oldString, start ) ) >= 0)
	{
		String2 = String1.substring( start, index );
		newBuffer.append(String2);
		newBuffer.append(i_newString);
		  
		start = index + i_oldString.length() ;
	}
	newBuffer.append(String1.substring(start));
	result = newBuffer.toString();

	return result; 
    }
}
