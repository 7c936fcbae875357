/*
 * Stores a boolean array attribute in a growable boolean array that is created on first write, so
 * an untouched value reports size zero. Element reads go straight to the array by index. Copies
 * are made element by element, and the whole array can be replaced or dropped through the
 * collection methods.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableBooleanArray;

public  class CATSpecBooleanArrayValue extends CATSpecArrayValue 
{

	public CATSpecBooleanArrayValue() { _Array = null ; }
	/**
	 * Preallocates iSize rows so instanciate can write each position directly.
	 */
	public CATSpecBooleanArrayValue( int iSize ) { _Array = new CATGrowableBooleanArray( iSize ) ; } 

  public void setBoolean( boolean newValue ,   int index )throws CATSpecBadTypeException
  {
  	// A value built with the no-argument constructor or emptied by remove gets a fresh array on
  	// its next write.
  	if ( _Array == null )
  	{
  		_Array = new CATGrowableBooleanArray() ;
  	}
  	_Array.set( index,newValue );
  }
  public boolean getBoolean( int index )   throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
		if ( _Array == null ) generateNoValueSetException();
	  	
	  	return this._Array.get( index );
  }
  
  
  public int size () { return _Array != null ? _Array.size() : 0 ;}
  
  /**
   * A null array gives an empty copy. Otherwise a same-sized new array is filled position by
   * position, so a 3-row source gives a 3-row copy with equal elements.
   */
  public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
  {
		if ( _Array == null ) return new CATSpecBooleanArrayValue() ;
		int lcArraySize = _Array.size();
		
		CATSpecBooleanArrayValue p = new CATSpecBooleanArrayValue( lcArraySize );
		for (int i=0 ; i<size() ; i++)
			p._Array.set( i , _Array.get(i) ) ;
		return p;
  }
  
	public final String toString( int index ) 
	{
		
	if ( _Array == null ) return null ;
	// Capitalised True or False, unlike the lower-case text of the boolean list value; null when
	// no array exists.
	return _Array.get( index ) ? "True" : "False"  ;
	}
  
  /**
   * 8 matches the type code of a single boolean value.
   */
  public byte getListType() { return 8 ; }


  /**
   * Anything other than a CATGrowableBooleanArray fails this cast with ClassCastException.
   */
  public void setCollection( CATGrowableArray iCollection ) {_Array = (CATGrowableBooleanArray )iCollection  ; }
  public CATGrowableArray getCollection() {  return _Array ;}

  public void remove() { _Array = null ;} 
  
   private CATGrowableBooleanArray _Array ;
}
