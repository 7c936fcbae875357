/*
 * Stores a byte array attribute in a growable byte array created on first write. It uses the same
 * lazy creation, element-wise copy and collection swapping as the boolean array form. Its per-row
 * text treats each byte as an encoded character rather than a number, and the inherited array dump
 * prints that text for each row.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableByteArray;

public class CATSpecByteArrayValue extends CATSpecArrayValue 
{
	public CATSpecByteArrayValue() { _Array = null ; }
	public CATSpecByteArrayValue( int iSize ) { _Array = new CATGrowableByteArray( iSize ) ;} 
	public void setByte( byte newValue , int index )throws CATSpecBadTypeException
	{
		if ( _Array == null )
		{
			_Array = new CATGrowableByteArray() ;
		}
		// A value emptied by remove gets a new array here, so earlier rows are not restored.
		_Array.set( index ,newValue );
	}
	public byte getByte( int index )
		throws CATSpecBadTypeException, CATSpecNoValueSetException
	{
		if ( _Array == null ) generateNoValueSetException();
		return _Array.get( index );
	}
	public int  size () { return _Array != null ? _Array.size() : 0 ;}
	  
	/**
	 * Copies element by element into a new array of the same size; a missing array yields an empty
	 * value with size zero.
	 */
	public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
	{
		if ( _Array == null ) return new CATSpecByteArrayValue() ;
		int lcArraySize = _Array.size();
		
		CATSpecByteArrayValue p = new CATSpecByteArrayValue( lcArraySize );
		for (int i=0 ; i<size() ; i++)
			p._Array.set( i , _Array.get(i) ) ;
		return p;
	}

	public final String  toString( int index ) 
	{
			if ( _Array == null ) return null ;
			// new String decodes the single byte with the platform default charset, so this row
			// text differs from the decimal text that the scalar byte value prints for the same
			// byte.
			byte[] lchar = new byte[1] ;
			lchar[0] =  _Array.get( index ) ;
			return new String( lchar ) ;
	}
  
  
	  private CATGrowableByteArray _Array ;

  
	  public void setCollection( CATGrowableArray iCollection ) 
	  {_Array = (CATGrowableByteArray )iCollection  ; }
	  public CATGrowableArray getCollection() {  return _Array ;}
	
	  /**
	   * 29 matches the type code of a single byte value.
	   */
	  public byte getListType() { return 29 ; }
	  

	public void remove() { _Array = null ;} 


}
