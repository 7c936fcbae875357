/*
 * Turns a NormalValue, whose ranges and dates are held in RangeValue, DateValue and DateCorba
 * objects, into plain int arrays and strings that Java serialization can write. The getters then
 * rebuild new RangeValue, DateValue and DateCorba objects from those arrays. A range, date or spec
 * field stays null when the source array is empty, and its getter then returns an empty array.
 * Null milestone names and a null sign are stored as "", and their getters also return "" for
 * null.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import java.io.Serializable;

public class NormalValueSerialize implements Serializable
{
   /**
    * One row per range: index 0 holds fromRank and index 1 holds toRank.
    */
   public int[][]      _Range;
   /**
    * One entry per date value: [i][0] is the from date and [i][1] is the to date, each stored as
    * year, month, day, hour, min, sec.
    */
   public int[][][]    _Date;
   public String[]     _Spec;
   public String _StartMileStoneName;
   public String _EndMileStoneName;
   public String _Sign;

/**
 *  Constructs a serializable copy of a NormalValue object.
 *
 *  @param pNV
 *		NormalValue object to copy
 */
    public NormalValueSerialize(NormalValue pNV) 
    {  
	    // The three optional arrays of pNV must not be null, since their lengths are read
	    // directly; an empty array leaves the matching field null.
	    if (pNV.optionalRange.length>0)
	    {
		   _Range = new int [pNV.optionalRange.length][2];
		   for (int l_i=0;l_i<pNV.optionalRange.length;l_i++)
		   {
		      _Range[l_i][0] = pNV.optionalRange[l_i].fromRank;
		      _Range[l_i][1] = pNV.optionalRange[l_i].toRank;
		   }
	    }
	    if (pNV.optionalDate.length>0)
	    {
		   _Date = new int [pNV.optionalDate.length][2][6];
		   for (int l_i=0;l_i<pNV.optionalDate.length;l_i++)
		   {
		      _Date[l_i][0][0] = pNV.optionalDate[l_i].fromDate.year;
		      _Date[l_i][0][1] = pNV.optionalDate[l_i].fromDate.month;
		      _Date[l_i][0][2] = pNV.optionalDate[l_i].fromDate.day;
		      _Date[l_i][0][3] = pNV.optionalDate[l_i].fromDate.hour;
		      _Date[l_i][0][4] = pNV.optionalDate[l_i].fromDate.min;
		      _Date[l_i][0][5] = pNV.optionalDate[l_i].fromDate.sec;

		      _Date[l_i][1][0] = pNV.optionalDate[l_i].toDate.year;
		      _Date[l_i][1][1] = pNV.optionalDate[l_i].toDate.month;
		      _Date[l_i][1][2] = pNV.optionalDate[l_i].toDate.day;
		      _Date[l_i][1][3] = pNV.optionalDate[l_i].toDate.hour;
		      _Date[l_i][1][4] = pNV.optionalDate[l_i].toDate.min;
		      _Date[l_i][1][5] = pNV.optionalDate[l_i].toDate.sec;
		   } 
	    }
	    if (pNV.optionalSpec.length>0)
	    {
		   _Spec = new String[pNV.optionalSpec.length];
		   // A new array holds the same String references as the source.
		   System.arraycopy(pNV.optionalSpec,0,_Spec,0,pNV.optionalSpec.length);
	    }
	    // Null names are stored as "" so that the serialized object never carries null strings
	    // here.
	    if (pNV.StartMileStoneName == null)
	    {	
		   String l_sDefault = new String("");
		   _StartMileStoneName = l_sDefault;
	    }
	    else
		   _StartMileStoneName = pNV.StartMileStoneName;

	    if (pNV.EndMileStoneName == null)
	    {	
		   String l_sDefault = new String("");
		   _EndMileStoneName = l_sDefault;
	    }
	    else
		   _EndMileStoneName = pNV.EndMileStoneName;

	    if (pNV.Sign == null)
	    {	
		   String l_sDefault = new String("");
		   _Sign = l_sDefault;
	    }
	    else
		   _Sign = pNV.Sign;
   }

  public RangeValue[]   getRanges() 
  {
		RangeValue[] rg = null;
		// A null _Range means that no ranges were copied; for example {{2, 5}} yields one
		// RangeValue(2, 5).
		if(_Range == null)
	  		return new RangeValue[0];
		rg = new RangeValue[_Range.length];
		for(int l_i=0;l_i<_Range.length;l_i++)
			rg[l_i] = new RangeValue(_Range[l_i][0],_Range[l_i][1]);
		return rg;
  }
  public DateValue[]    getDates()
  {
  		DateValue[]  dd = null;
  		if(_Date == null)
  			return	new DateValue[0];
  		dd = new DateValue[_Date.length];
  		for(int l_i=0;l_i<_Date.length;l_i++)
  		{
  			// The six fields are passed back in the same order in which the constructor stored
  			// them.
  			DateCorba  MyDateCorba = new DateCorba(_Date[l_i][0][0],_Date[l_i][0][1],_Date[l_i][0][2],_Date[l_i][0][3],
  								  			   		_Date[l_i][0][4],_Date[l_i][0][5]);
  			DateCorba  MyDateCorba2 = new DateCorba(_Date[l_i][1][0],_Date[l_i][1][1],_Date[l_i][1][2],_Date[l_i][1][3],
  								  			   		_Date[l_i][1][4],_Date[l_i][1][5]);
  			
  			dd[l_i]	= new DateValue(MyDateCorba,MyDateCorba2);
  		}
  		return dd;
  }
  public String[]       getSpecs()
  {
  		String[] specs = null;
  		if(_Spec == null)
  			return	new String[0];
  		specs = new String[_Spec.length];
  		// This returns the stored array itself, so the caller shares it with this object.
  		return _Spec;
  }
  public String      	getStartMileStoneName()
  { 
        // The fields are public and may be set directly, so null is mapped to "" here as well.
        if(_StartMileStoneName == null)
           return new String("") ;
           
        return _StartMileStoneName;
  }
  public String      	getEndMileStoneName()
  { 
        if(_EndMileStoneName == null)
           return new String("") ;

        return _EndMileStoneName;
  }
  public String      	getSign()
  { 
        if(_Sign == null)
           return new String("") ;

        return _Sign;
  }
}
