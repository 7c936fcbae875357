/*
 * Holds one attribute description as a record with public fields: three NlsString names, a
 * VPMType, three NlsString arrays and two short visibility values. The constructor stores the
 * references it is given, clone copies the record together with its nested values, and equals
 * compares every field, treating null as a value of its own. NLSAttributeHelper reads and writes
 * these fields in the order they are declared, so adding or moving a field needs a matching change
 * in that class.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import com.lanvebex.catweb.base.util.NlsString;

public final class NLSAttribute implements Cloneable
{
	public NLSAttribute()
	{
	}

	/**
	 * Stores each argument by reference, so an array passed in stays shared with the caller and
	 * later changes to it show through this record.
	 */
	public NLSAttribute( com.lanvebex.catweb.base.util.NlsString table,
			com.lanvebex.catweb.base.util.NlsString attributename,
			com.lanvebex.catweb.base.util.NlsString alias,
			com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType vpmtype,
			com.lanvebex.catweb.base.util.NlsString operators[],
			com.lanvebex.catweb.base.util.NlsString helpvalues[],
			com.lanvebex.catweb.base.util.NlsString authorizedvalues[],
			short treevisibility, short sheetvisibility)
	{
		this.table = table;
		this.attributename = attributename;
		this.alias = alias;
		this.vpmtype = vpmtype;
		this.operators = operators;
		this.helpvalues = helpvalues;
		this.authorizedvalues = authorizedvalues;
		this.treevisibility = treevisibility;
		this.sheetvisibility = sheetvisibility;
	}

	public Object clone()
	{
		try
		{
			// super.clone copies every field as it is, including both shorts. The steps below then
			// replace the object fields with copies so the clone does not share them, and null
			// fields stay null.
			NLSAttribute _this = (NLSAttribute) super.clone();
			if( this.table != null ) 
			{ 
				_this.table = (com.lanvebex.catweb.base.util.NlsString) this.table.clone(); 
			} 
			
			if( this.attributename != null ) 
			{ 
				_this.attributename = (com.lanvebex.catweb.base.util.NlsString) this.attributename.clone(); 
			} 
			
			if( this.alias != null ) 
			{ 
				_this.alias = (com.lanvebex.catweb.base.util.NlsString) this.alias.clone(); 
			} 
			
			if( this.vpmtype != null ) 
			{ 
				_this.vpmtype = (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType) this.vpmtype.clone(); 
			} 
			
			// Cloning an array copies only the array itself: the clone gets its own operators
			// array, but the NlsString elements in it are the same objects as in the original. The
			// same holds for helpvalues and authorizedvalues.
			if( this.operators != null ) 
			{ 
				_this.operators = this.operators.clone(); 
			} 
			
			if( this.helpvalues != null ) 
			{ 
				_this.helpvalues = this.helpvalues.clone(); 
			} 
			
			if( this.authorizedvalues != null ) 
			{ 
				_this.authorizedvalues = this.authorizedvalues.clone(); 
			} 
			
			return _this;
		}
		catch (CloneNotSupportedException ex)
		{
			// Not reached in practice, since the class implements Cloneable and Object.clone
			// throws this only for classes that do not. The checked exception becomes an Error so
			// clone need not declare it.
			throw new java.lang.Error( ex.getMessage() );
		}
	}
	
	public boolean equals(Object _equ)
	{
		if( _equ == null ||
		    _equ instanceof NLSAttribute == false )
			return false;

		NLSAttribute _this = (NLSAttribute) _equ;
		// Each field check returns false when this side is non-null and unequal, or when this side
		// is null but the other is not. Two null fields count as equal: for example, alias null on
		// both objects passes, while alias null here and set there fails.
		if( ( this.table != null && 
			  this.table.equals(_this.table) == false ) ||
			( this.table == null &&
			  _this.table != null ) )
			  return false;
		if( ( this.attributename != null && 
			  this.attributename.equals(_this.attributename) == false ) ||
			( this.attributename == null &&
			  _this.attributename != null ) )
			  return false;
		if( ( this.alias != null && 
			  this.alias.equals(_this.alias) == false ) ||
			( this.alias == null &&
			  _this.alias != null ) )
			  return false;
		if( ( this.vpmtype != null && 
			  this.vpmtype.equals(_this.vpmtype) == false ) ||
			( this.vpmtype == null &&
			  _this.vpmtype != null ) )
			  return false;
		// Arrays.equals compares the lengths and then each pair of elements with equals. Two
		// distinct arrays holding equal NlsStrings in the same order match, but the same values in
		// another order do not.
		if( ( this.operators != null && 
			  java.util.Arrays.equals(this.operators, _this.operators) == false ) ||
			( this.operators == null &&
			  _this.operators != null ) )
			  return false;
		if( ( this.helpvalues != null && 
			  java.util.Arrays.equals(this.helpvalues, _this.helpvalues) == false ) ||
			( this.helpvalues == null &&
			  _this.helpvalues != null ) )
			  return false;
		if( ( this.authorizedvalues != null && 
			  java.util.Arrays.equals(this.authorizedvalues, _this.authorizedvalues) == false ) ||
			( this.authorizedvalues == null &&
			  _this.authorizedvalues != null ) )
			  return false;
		// The short values are compared by value, after all object fields have matched.
		if( this.treevisibility != _this.treevisibility )
			return false;
		if( this.sheetvisibility != _this.sheetvisibility )
			return false;
		return true;
	}

	// instance variables
	public com.lanvebex.catweb.base.util.NlsString table;
	public com.lanvebex.catweb.base.util.NlsString attributename;
	public com.lanvebex.catweb.base.util.NlsString alias;
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType vpmtype;
	public com.lanvebex.catweb.base.util.NlsString operators[];
	public com.lanvebex.catweb.base.util.NlsString helpvalues[];
	public com.lanvebex.catweb.base.util.NlsString authorizedvalues[];
	public short treevisibility;
	public short sheetvisibility;
}
