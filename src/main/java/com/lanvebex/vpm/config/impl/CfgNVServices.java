package com.lanvebex.vpm.config.impl;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

/**
 * Class containing useful methods to manipulate NormalValue structures.
 */
public class CfgNVServices 
{	
	/**
	 * Converts a NormalValue struture into a printable String.
	 *
	 * @param       iNV             NormalValue struture to be manipulate. 
	 */
	public static String toString(NormalValue iNV)
	{
		// Sections whose array is null are left out completely. An empty array still prints its
		// header.
		String lResult = new String("");

		// Get date values
		DateValue[] lDateValues = iNV.optionalDate;

		if(null != lDateValues)
		{
			lResult += new String("\nDate : ");
			for(int i = 0; i < lDateValues.length; i++)
				lResult += lDateValues[i];

			lResult += "\n";
		}

		// Get range values
		RangeValue[] lRangeValues = iNV.optionalRange;
	
		if(null != lRangeValues)
		{
			lResult += new String("\nRange : ");

			for(int i = 0; i < lRangeValues.length; i++)
				lResult += ( "(" + lRangeValues[i].fromRank + "," + lRangeValues[i].toRank + ")");

			lResult += "\n";
		}

		// Get specification values
		String[] lSpecValues = iNV.optionalSpec;

		if(null != lSpecValues)
		{
			lResult += new String("\nSpec : \n");
			// Spec values are joined with no separator between them.
			for(int i = 0; i < lSpecValues.length; i++)
				lResult += lSpecValues[i];
		}            

		return lResult;
	}


	/**
	 * To simplify the way to do user editing, take a ITF specification and return a NV object
	 * which correspond to this specification.
	 *
	 * @param	iSpecification	The specification from which we extract the needed item.
	 */
	public static NormalValue buildFromCfgItfSpecification(CfgItfSpecification iSpecification)
	{
		// Builds a NormalValue that holds just one spec name and has no dates or ranges.
		System.out.println("Inside buildFromCfgItfSpecification");
		String lSpecName = null;

		// Index 0 is used for specs defined by name and index 1 otherwise. What each index selects
		// depends on getCatSpecName.
		if (iSpecification.isDefinedByName())
		{
			lSpecName = iSpecification.getCatSpecName(0);
		}
		else
		{
			lSpecName = iSpecification.getCatSpecName(1);
		}

	    String mutuex = "";
	    String lNot= "";
		DateValue[] lDateColl = new DateValue[0];
		RangeValue[] lRangeColl = new RangeValue[0];
		String[] lSpecColl = new String[1];
		lSpecColl[0] =  lSpecName;
		if(  iSpecification.getBooleanValue() )
		{                                                                                                                                    
			System.out.println("MutuEx is TRUE for "+ lSpecName);
			mutuex = "TRUE";
		}
		else
		{
			System.out.println("MutuEx is FALSE for "+ lSpecName);
			mutuex = "FALSE";
		}
		// A Not operator is stored as the string "FALSE", and no Not is stored as "".
		if( (iSpecification.getNot()) == true )
		{
			lNot = "FALSE";
		}
		else
		{
			lNot = "";
		}

		return new NormalValue(lDateColl,lRangeColl,lSpecColl,mutuex,lNot,"");
  }

  /**
   * Null-tolerant dump: it returns "null" rather than throwing, then appends both milestone names.
   */
  public static String dumpNormalValue(NormalValue iNV){

    if(iNV == null ) {
      return new String("null");
    }

    String lRet = "";
    lRet = toString(iNV);
    lRet += (new String("\nStart milestone " + iNV.StartMileStoneName));
    lRet += (new String("\nEnd milestone " + iNV.EndMileStoneName));
    return lRet;
  }

}
