/*
 * Data record pairing an NlsString tag and a boolean sign with a two-level NlsNormalValue array,
 * with cloning and field-by-field equality. equals treats two null fields as equal and a null
 * field against a non-null one as different.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsModification implements Cloneable
{	public NlsString tag;
	public boolean sign;
	public NlsNormalValue proposedEffectivity[][];

	public NlsModification() { }
	public NlsModification(NlsString _tag, boolean _sign, NlsNormalValue[][] _proposedEffectivity)
	{	tag = _tag;
		sign = _sign;
		proposedEffectivity = _proposedEffectivity;
	}

	/**
	 * super.clone copies sign and all references; the tag is then replaced by its own clone and
	 * the outer array by a copy of it.
	 */
	public Object clone()
	{	try
		{	NlsModification theClone = (NlsModification) super.clone();
			if(tag != null)
				theClone.tag = (NlsString)tag.clone();
			if(proposedEffectivity != null)
				theClone.proposedEffectivity = proposedEffectivity.clone();

			return theClone;
		} catch (java.lang.CloneNotSupportedException e)
		{	throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object oRef)
	{	if (oRef == null || !(oRef instanceof NlsModification))
			return false;
		NlsModification v = (NlsModification) oRef;
		// A null tag matches only a null tag; otherwise NlsString.equals decides.
		if((tag != null && !tag.equals(v.tag))
			|| tag == null && v.tag != null)
			return false;
		if(sign != v.sign)
			return false;
		// Arrays are compared element by element, row by row, so two separately built but
		// identical arrays are equal.
		if((proposedEffectivity != null && !java.util.Arrays.deepEquals(proposedEffectivity, v.proposedEffectivity))
			|| proposedEffectivity == null && v.proposedEffectivity != null)
			return false;
		return true;
	}
}
