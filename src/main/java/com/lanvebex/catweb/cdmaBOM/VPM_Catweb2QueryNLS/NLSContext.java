/*
 * Holds four NlsString values (database, project, environment and object) as one record with
 * public fields. clone gives the copy its own NlsString objects, and equals compares all four,
 * with a null matching only a null. NLSContextHelper streams the fields in the order they are
 * declared.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSContext implements Cloneable
{
	public NLSContext()
	{
	}

	public NLSContext( com.lanvebex.catweb.base.util.NlsString database,
			com.lanvebex.catweb.base.util.NlsString project,
			com.lanvebex.catweb.base.util.NlsString environment,
			com.lanvebex.catweb.base.util.NlsString object)
	{
		// References are stored as given, so the strings stay shared with the caller until clone
		// is used.
		this.database = database;
		this.project = project;
		this.environment = environment;
		this.object = object;
	}

	public Object clone()
	{
		try
		{
			// super.clone copies the references; each non-null field is then replaced by its own
			// clone, so changing the copy's strings leaves the original untouched.
			NLSContext _this = (NLSContext) super.clone();
			if( this.database != null ) 
			{ 
				_this.database = (com.lanvebex.catweb.base.util.NlsString) this.database.clone(); 
			} 
			
			if( this.project != null ) 
			{ 
				_this.project = (com.lanvebex.catweb.base.util.NlsString) this.project.clone(); 
			} 
			
			if( this.environment != null ) 
			{ 
				_this.environment = (com.lanvebex.catweb.base.util.NlsString) this.environment.clone(); 
			} 
			
			if( this.object != null ) 
			{ 
				_this.object = (com.lanvebex.catweb.base.util.NlsString) this.object.clone(); 
			} 
			
			return _this;
		}
		catch (CloneNotSupportedException ex)
		{
			// Not reached in practice, since the class implements Cloneable; the checked exception
			// is turned into an Error so clone need not declare it.
			throw new java.lang.Error( ex.getMessage() );
		}
	}
	
	public boolean equals(Object _equ)
	{
		if( _equ == null ||
		    _equ instanceof NLSContext == false )
			return false;

		NLSContext _this = (NLSContext) _equ;
		// For example, two contexts that differ only in environment, one null and one set, are
		// unequal, while two contexts with all four fields null are equal.
		if( ( this.database != null && 
			  this.database.equals(_this.database) == false ) ||
			( this.database == null &&
			  _this.database != null ) )
			  return false;
		if( ( this.project != null && 
			  this.project.equals(_this.project) == false ) ||
			( this.project == null &&
			  _this.project != null ) )
			  return false;
		if( ( this.environment != null && 
			  this.environment.equals(_this.environment) == false ) ||
			( this.environment == null &&
			  _this.environment != null ) )
			  return false;
		if( ( this.object != null && 
			  this.object.equals(_this.object) == false ) ||
			( this.object == null &&
			  _this.object != null ) )
			  return false;
		return true;
	}

	// instance variables
	public com.lanvebex.catweb.base.util.NlsString database;
	public com.lanvebex.catweb.base.util.NlsString project;
	public com.lanvebex.catweb.base.util.NlsString environment;
	public com.lanvebex.catweb.base.util.NlsString object;
}
