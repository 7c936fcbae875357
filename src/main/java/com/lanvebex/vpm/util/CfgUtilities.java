/*
 * Static helpers for configuration NormalValue objects: one tests whether a value carries any
 * date, range, spec or milestone content, and the other renders that content as text.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.infra.ENOVDate;

/** 
 * Class to set of utilities methods to handle normale values of properties.<br>
 *  
 * @see NormalValue
 */

public final class CfgUtilities 
{

	/**
	 * Private so that this holder of static helpers cannot be instantiated.
	 */
	private CfgUtilities()
	{
	}
	
  /**
   * Test to determine if the specified NormalValue value is empty
   */
	public static boolean isNVEmpty(NormalValue A)
	{	
		// The value counts as non-empty as soon as any one of these holds: a non-empty date, range
		// or spec array, or a milestone name that is not blank after trimming; null arrays and
		// null names count as empty.
		if (    ((A.optionalDate         != null) && (A.optionalDate.length > 0))
			 || ((A.optionalRange        != null) && (A.optionalRange.length > 0)) 
			 || ((A.optionalSpec         != null) && (A.optionalSpec.length > 0))
			 || ((A.StartMileStoneName   != null) && (!(new String(A.StartMileStoneName).trim().equals(""))))
			 || ((A.EndMileStoneName     != null) && (!(new String(A.EndMileStoneName).trim().equals("")))) 
	       )
		   return false;
	   
	   return true;
	}

  /**
   * Returns the string representation of the specified NormalValue value
   */
	public static String NVToString (NormalValue A)
	{
		String Aout           = new String();
		DateValue[] tmpDV     = A.optionalDate;
		RangeValue[] tmpRV    = A.optionalRange;
		String[] tmpSpec      = A.optionalSpec;

		if(tmpDV    != null)
		{
			for (int i=0; i<tmpDV.length; i++)
			{
				Aout += "(";
				// Year and month are passed to ENOVDate less 1900 and less 1, and the time of day
				// is fixed at zero.
				Aout += new ENOVDate(tmpDV[i].fromDate.year-1900, tmpDV[i].fromDate.month-1, tmpDV[i].fromDate.day, 0, 0, 0);
				Aout += ", "; 
				
				// A year of -1 marks an open end and prints as "oo".
				if(tmpDV[i].toDate.year == -1) 
					Aout += "oo" ;
				else 
					Aout += new ENOVDate(tmpDV[i].toDate.year-1900, tmpDV[i].toDate.month-1, tmpDV[i].toDate.day, 0, 0, 0);

				Aout += ")";
			}
		}
		if(tmpRV    != null) 
		{
			for (int i=0; i<tmpRV.length; i++)
			{
				Aout += "(" + tmpRV[i].fromRank + ", ";
				// A toRank of -1 is an open end, so fromRank 3 with toRank -1 gives "(3, oo)".
				if(tmpRV[i].toRank == -1) 
					Aout += "oo)" ;
				else 
					Aout += tmpRV[i].toRank + ")";
				}
		}
		if (tmpSpec != null) 
		{
			// Specs are appended with no separator between them.
			for (int i=0; i<tmpSpec.length; i++)
				Aout += tmpSpec[i];
		}
		// Both milestone lines are always appended; a null name prints as "null" through string
		// concatenation.
		Aout += "Start Milestone: " + A.StartMileStoneName + "\n";
		Aout += "End Milestone: " + A.EndMileStoneName + "\n";

		return Aout;
	}

	
}
