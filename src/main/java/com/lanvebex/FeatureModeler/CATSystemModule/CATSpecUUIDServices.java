package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.StringTokenizer;

/**
* Tools around SpecUUID
*/
public class CATSpecUUIDServices
{

	/**
	* Returns TRUE if the total length of the space-separated parts of the string
	* is 21, 23, 35, 28, 34 or 32. Any other length returns FALSE.
	* @param i_SpecUUID The Spec UUID to specify
	* @return TRUE if the string is a Spec UUID ASCII name, otherwise FALSE.
	*/
	public static boolean isASpecUUID(String i_SpecUUID)
	{
		if (i_SpecUUID==null)
			return false;

		java.util.StringTokenizer tok=new StringTokenizer(i_SpecUUID, " ", false);
		int len=0;
		while (true==tok.hasMoreTokens())
		{
			len += tok.nextToken().length();
		}

		if ((len != 21)
        &&  (len != 23)
		&&  (len != 35)
		&&  (len != 28)
		&&  (len != 34)
		&&  (len != 32))
		{
			return false;
		}

		return true;
	}

	/**
	* Returns TRUE if as an array of bytes, the length is the same as a
	* byte Spec UUID(14 or 16 bytes). Otherwise, returns FALSE.
	* @param i_SpecUUID The Spec UUID to specify
	* @return TRUE if the string is a byte Spec UUID, otherwise FALSE.
	*/
	
	public static boolean isASpecUUID( byte[] i_SpecUUID )
	{
		if( i_SpecUUID == null )
			return false ;
		
		int len = i_SpecUUID.length ;
		
		if( ( len != 14 ) && ( len != 16) ) 
			return false ;
		else
			return true ;
		
	}
}
