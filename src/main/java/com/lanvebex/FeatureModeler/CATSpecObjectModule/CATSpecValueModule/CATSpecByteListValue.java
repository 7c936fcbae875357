/*
 * Stores bytes in a list that exists only after the first set, add or two-argument constructor
 * call; while it is null, size reports 0, getByte throws a no-value exception and removal by index
 * does nothing. Copies made by instanciate get their own duplicated list.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

/**
 * Byte list, created on the first set or add.
 */
public class CATSpecByteListValue extends CATSpecListValue
{
  public CATSpecByteListValue(){  _List=null; }
  /**
   * Builds the list and writes one element at the given index.
   */
  public CATSpecByteListValue(byte value, int index)  {  _List=new CATByteList(); _List.set(index, value); }
  public void setByte(  byte newValue, int index )throws CATSpecBadTypeException
  {
  	if ( _List == null )
  		_List = new CATByteList();
  	
	_List.set( index, newValue ) ;
  }   
  /**
   * Inserts at the index, unlike setByte, which overwrites the element already there.
   */
  public void addByte(  byte newValue, int index )throws CATSpecBadTypeException
  {

  	if ( _List == null )
  		_List = new CATByteList();
  	_List.add( index, newValue ) ;
  }   
  public byte getByte(  int index )
  	throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
  	if ( _List == null ) generateNoValueSetException(); 
	return _List.get( index ) ;
  }  
  public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
  {
  	CATSpecByteListValue p = new CATSpecByteListValue() ;
  	// A value with no list yields a copy that is also unset.
  	p._List =_List == null ? null : (CATByteList) _List.fullDuplicate() ;
  	return p;   	
  }
    	
  public final  int  size() { return _List != null ? _List.size() : 0  ;}

  /**
   * Same code 29 that CATSpecByteValue reports from getType.
   */
  public final byte getListType() { return 29; }
  public final String  toString( int index )
 	{
 		// Prints the numeric value, for example 65 and not A, and "NULL" when empty, where the
 		// array form returns null.
 		return _List != null ? Integer.toString((int)_List.get( index )) : "NULL"  ;
  	}
  public void remove( int iIndex ) { if ( _List != null ) _List.remove( iIndex ); }	
  public void remove() { _List = null ;} 
  /**
   * Any collection other than a CATByteList makes this cast throw ClassCastException.
   */
  public void setCollection( CATGrowableArray iCollection ) {_List = (CATByteList )iCollection  ; }
  public CATGrowableArray getCollection() {  return _List ;}
	

   /**
    * Null means no value was ever stored, or the whole list was removed.
    */
   CATByteList _List ;
   
   
}
