/*
 * Stores one boolean attribute with a flag that tells a stored false apart from no value at all.
 * Setting raises the flag, reading with the flag down reports no value set, and remove lowers the
 * flag. The index argument is ignored.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

 public class CATSpecBooleanValue extends CATSpecValRoot
 {
 	public CATSpecBooleanValue() { _Flag = false ;  }
  	/**
  	 * A value built this way counts as set, even when value is false.
  	 */
  	public CATSpecBooleanValue( boolean value ) { _Flag = true ; _Value = value ;}
 	public final void setBoolean(boolean newValue ,   int index )throws CATSpecBadTypeException
 	{
  		_Value = newValue; _Flag = true ;
 	}
	public final boolean  getBoolean(  int index )throws CATSpecBadTypeException, CATSpecNoValueSetException 
	{
 		if (!_Flag) generateNoValueSetException(); 
 		return _Value ;
 	}   
 	public byte   getType() {  return 8; }
   	public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
   	{
 		// The copy is marked as set only when this value was; otherwise it stays unset.
 		return _Flag ? new CATSpecBooleanValue( _Value ) : new CATSpecBooleanValue() ;
   	}
  	public final String  toString() 
 	{ 
 		// Returns null rather than text while unset, so callers must check before printing.
 		if ( _Flag )
	 		return _Value == true ? "True" : "False" ;
 		else
 			return null ;
	}   
	/**
	 * Only the flag is cleared; the old boolean stays in _Value, but getBoolean then reports no
	 * value set.
	 */
	public void remove() { _Flag = false ;  }
		
    boolean _Value ;
    boolean _Flag ;
 }
