/*
 * Data record holding two NlsString texts, an optional date, an optional range and a short type
 * code, with cloning and field-by-field equality. clone replaces each non-null reference field
 * with that field's own clone. equals treats two null fields as equal and a null field against a
 * non-null one as different, and compares type by value.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

public final class NlsMileStoneValue implements Cloneable
{
	public NlsString	Name;
	public NlsString	nlsRep;
	public DateValue 	optionalDate;
	public RangeValue 	optionalRange;
	public short		type;
	
	public NlsMileStoneValue()
	{	}
	
	public NlsMileStoneValue(NlsString inName, NlsString inNlsRep, DateValue inDate, RangeValue inRange, short inType)
	{	
		Name = inName;
		nlsRep = inNlsRep;
		optionalDate = inDate;
		optionalRange = inRange;
		type = inType;
	}
	
	/**
	 * super.clone copies the short and the references; the checks below then swap each non-null
	 * reference for its own clone, and null fields stay null.
	 */
	public Object clone()
	{
		try
		{
			NlsMileStoneValue theClone = (NlsMileStoneValue) super.clone();
			if(Name != null)
				theClone.Name = (NlsString)Name.clone();
			if(nlsRep != null)
				theClone.nlsRep = (NlsString)nlsRep.clone();
			if(optionalDate != null)
				theClone.optionalDate = (DateValue)optionalDate.clone();
			if(optionalRange != null)
				theClone.optionalRange = (RangeValue)optionalRange.clone();

			return theClone;
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			// This cannot normally happen because the class implements Cloneable; it is rethrown
			// as an Error so clone declares no checked exception.
			throw new Error(e.getMessage());
		}
	}
	
	public boolean equals(Object oRef)
	{
	    // A null argument, or an argument of another class, returns false.
	    if(oRef != null && oRef instanceof NlsMileStoneValue)
	    {
		NlsMileStoneValue aNlsMileStoneValue = (NlsMileStoneValue) oRef;
		// The same null-aware test repeats for each object field: a null field matches only a null
		// field, and otherwise the field's equals decides. For example, Name null on both sides
		// passes, but Name null here and set on the other object returns false.
		if (Name != null && !Name.equals(aNlsMileStoneValue.Name) || Name == null && aNlsMileStoneValue.Name != null)
		    {
			return false;
		    }
			
		if (nlsRep != null && !nlsRep.equals(aNlsMileStoneValue.nlsRep) || nlsRep == null && aNlsMileStoneValue.nlsRep != null)
		{
		    return false;
		}

		if (optionalDate != null && !optionalDate.equals(aNlsMileStoneValue.optionalDate) || optionalDate == null && aNlsMileStoneValue.optionalDate != null)
		{
		    return false;
		}

		if (optionalRange != null && !optionalRange.equals(aNlsMileStoneValue.optionalRange) || optionalRange == null && aNlsMileStoneValue.optionalRange != null)
		    {
			return false;
		    }

		if (type != aNlsMileStoneValue.type)
		{
		    return false;
		}

		return true;
	    }
	    
	    return false;
	}
}
