/*
 * Stores a char array attribute in a growable char array created on first write. It follows the
 * same lazy creation, element-wise copy and collection swapping as the other array values. One
 * constructor creates the array and writes a single character at a given position. Each row's text
 * is that character alone.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableCharArray;

public class CATSpecCharArrayValue extends CATSpecArrayValue 
{
	public CATSpecCharArrayValue() { _Array = null ; }
	public CATSpecCharArrayValue( int iSize ) { _Array = new CATGrowableCharArray( iSize ) ;} 

   /**
    * Creates the array and writes iChar at index, so the value starts out with stored data.
    */
   public CATSpecCharArrayValue( char iChar , int index ) { _Array = new CATGrowableCharArray( ) ; this._Array.set( index , iChar ) ;} 

  public void setChar( char newValue ,   int index )throws CATSpecBadTypeException
  {
	if ( _Array == null )
	{
		_Array = new CATGrowableCharArray() ;
	}
	_Array.set( index,newValue );
}
public char getChar( int index ) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
	// Reports no value set when no array exists, for example after remove.
	if ( _Array == null ) generateNoValueSetException();

	return this._Array.get( index );
}


public int size () { return _Array != null ? _Array.size() : 0 ;}

/**
 * A same-sized new array receives each char in turn; a missing array gives an empty copy.
 */
public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
{
	if ( _Array == null ) return new CATSpecCharArrayValue() ;
	int lcArraySize = _Array.size();
		
	CATSpecCharArrayValue p = new CATSpecCharArrayValue( lcArraySize );
	for (int i=0 ; i<size() ; i++)
		p._Array.set( i , _Array.get(i) ) ;
	return p;
}

public final String toString( int index ) 
{
	if ( _Array == null ) return null ;

	char[] l_char = new char[1] ;
	l_char[0] =  _Array.get( index ) ;
	// One-character string, for example the char x becomes "x".
	return new String( l_char ) ;

}
  
  
public void setCollection( CATGrowableArray iCollection ) { 
	_Array = ( CATGrowableCharArray) iCollection ;
}
public  CATGrowableArray getCollection() {
	 return _Array ;
}


public void remove() { _Array = null ;} 

/**
 * Returns 9 in place of the -128 array code inherited from CATSpecArrayValue.
 */
public byte   getType() {  return 9 ; }


	/**
	 * Null until the first write or a constructor that creates it, and again after remove; size
	 * reports zero while null.
	 */
	private CATGrowableCharArray _Array ;
}
