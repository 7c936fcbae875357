/*
 * Pairs one NLSAttribute with an NlsString operateur and an NlsString operand in a single record.
 * clone copies the nested attribute through NLSAttribute.clone, and equals compares the three
 * fields, with a null matching only a null. NLSAttributeFilterHelper reads and writes the fields
 * in the order they are declared.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSAttributeFilter implements Cloneable
{
	public NLSAttributeFilter()
	{
	}

	public NLSAttributeFilter( com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute attributeid,
			com.lanvebex.catweb.base.util.NlsString operateur,
			com.lanvebex.catweb.base.util.NlsString operand)
	{
		// Stores the references as given; the attribute record and both strings stay shared with
		// the caller until clone is used.
		this.attributeid = attributeid;
		this.operateur = operateur;
		this.operand = operand;
	}

	public Object clone()
	{
		try
		{
			NLSAttributeFilter _this = (NLSAttributeFilter) super.clone();
			if( this.attributeid != null ) 
			{ 
				// Delegates to NLSAttribute.clone, so the copy gets its own attribute record whose
				// arrays are new but whose array elements remain shared.
				_this.attributeid = (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute) this.attributeid.clone(); 
			} 
			
			if( this.operateur != null ) 
			{ 
				_this.operateur = (com.lanvebex.catweb.base.util.NlsString) this.operateur.clone(); 
			} 
			
			if( this.operand != null ) 
			{ 
				_this.operand = (com.lanvebex.catweb.base.util.NlsString) this.operand.clone(); 
			} 
			
			return _this;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new java.lang.Error( ex.getMessage() );
		}
	}
	
	public boolean equals(Object _equ)
	{
		if( _equ == null ||
		    _equ instanceof NLSAttributeFilter == false )
			return false;

		NLSAttributeFilter _this = (NLSAttributeFilter) _equ;
		// attributeid is compared through NLSAttribute.equals, so two filters match only when all
		// nine attribute fields match, as well as operateur and operand.
		if( ( this.attributeid != null && 
			  this.attributeid.equals(_this.attributeid) == false ) ||
			( this.attributeid == null &&
			  _this.attributeid != null ) )
			  return false;
		if( ( this.operateur != null && 
			  this.operateur.equals(_this.operateur) == false ) ||
			( this.operateur == null &&
			  _this.operateur != null ) )
			  return false;
		if( ( this.operand != null && 
			  this.operand.equals(_this.operand) == false ) ||
			( this.operand == null &&
			  _this.operand != null ) )
			  return false;
		return true;
	}

	// instance variables
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute attributeid;
	public com.lanvebex.catweb.base.util.NlsString operateur;
	public com.lanvebex.catweb.base.util.NlsString operand;
}
