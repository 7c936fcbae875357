package com.lanvebex.catweb.databackend.resourcemanager;

public class versionComparator 
{
	public final static int ERROR = -1;
	public final static int EQUAL = 0;
	public final static int GREATER = 1;
	public final static int LESS = 2;

	/**
	 * Returns GREATER when v1 is the later version, e.g. compare("02.01.00", "01.09.09") gives
	 * GREATER; null input, a wrong length or a non-numeric field gives ERROR.
	 */
	public static int compare ( String v1, String v2 )
	{
		
		if (v1 == null || v2 == null) return ERROR;
		
		int l1 = v1.length();
		int l2 = v2.length();
		
		//Format should be : XX.YY.ZZ : length is 8 characters
		
		if (l1 !=8 || l2 !=8) return ERROR;
		
		// Separator characters at positions 2 and 5 are never checked, so "01-02-03" is accepted
		// like "01.02.03".
		try {
			//we extract and convert X
			int	pv1X = Integer.parseInt(v1.substring(0,2)),
				pv2X = Integer.parseInt(v2.substring(0,2));
			
			//we check and compare X		
			if ( pv1X > pv2X ) return GREATER; else if (pv1X < pv2X) return LESS;
			
			//we extract and convert Y
			int	pv1Y = Integer.parseInt(v1.substring(3,5)),
				pv2Y = Integer.parseInt(v2.substring(3,5));
			
			//we check and compare Y
			if ( pv1Y > pv2Y	) return GREATER; else if (pv1Y < pv2Y) return LESS;	

			//we extract and convert Z
			int	pv1Z = Integer.parseInt(v1.substring(6,8)),
				pv2Z = Integer.parseInt(v2.substring(6,8));

			//we check and compare Z
			if ( pv1Z > pv2Z ) return GREATER; else if (pv1Z < pv2Z) return LESS; else if (pv1Z == pv2Z ) return EQUAL; else return ERROR;

		} catch (Exception e) { e.printStackTrace();};
		
		// Reached only when a parse fails, after the stack trace has been printed.
		return ERROR;
	
	}

}
