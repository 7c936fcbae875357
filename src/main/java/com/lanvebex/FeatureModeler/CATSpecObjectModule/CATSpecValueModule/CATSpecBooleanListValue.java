/*
 * Stores a boolean list attribute that, unlike the array form, accepts add at a position and
 * removal of a single position. The list is created on the first set or add, and reads report no
 * value set while it is absent. Copies are built from the list's fullDuplicate. size, getListType
 * and both toString methods are final here.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBooleanList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

 public class CATSpecBooleanListValue extends CATSpecListValue
 {
 	public CATSpecBooleanListValue() { _List = null ; }
 	public void  setBoolean(boolean newValue ,   int index )  throws CATSpecBadTypeException
 	{
 		if ( _List == null )
 			_List = new CATBooleanList();
 			
		// Both set and add create the list on demand; they differ only in which list method
		// receives the index.
		_List.set( index, newValue ) ;
 	}
 	public void  addBoolean(boolean newValue ,   int index )  throws CATSpecBadTypeException
 	{
 		if ( _List == null )
 			_List = new CATBooleanList();
	
		_List.add( index, newValue ) ;
 	}
 	public boolean getBoolean(  int index )  throws CATSpecBadTypeException,  CATSpecNoValueSetException
 	{
 		if ( _List == null ) generateNoValueSetException();
 	
		return _List.get( index ) ;
 	}   
 	public CATISpecValRoot instanciate(CATSpecObject iThis, CATSpecContainer iContainer) 
 	{
		CATSpecBooleanListValue p = new CATSpecBooleanListValue() ;
		// An absent list stays absent in the copy, so the copy also reports size zero.
		p._List =_List == null ? null : (CATBooleanList) _List.fullDuplicate() ;
		return p;	
 	}

	public final int size() { return _List != null ? _List.size() : 0  ;}


	public final byte getListType() { return 8; }

		public final String toString( int index ) 
		{
	
			
			// Boolean.toString gives lower-case true or false, whereas the array form gives True
			// or False; null when no list exists.
			return _List != null ? new Boolean( _List.get( index )).toString()   : null  ;
		}
		
		
	public void setCollection( CATGrowableArray iCollection ) {_List = (CATBooleanList )iCollection  ; }
	public CATGrowableArray getCollection() {  return _List ;}
	
	public void remove() { _List = null ;} 
	/**
	 * Removing from an absent list silently does nothing rather than reporting an error.
	 */
	public void remove(int iIndex ) { if ( _List != null ) _List.remove( iIndex );} 
	
	CATBooleanList _List ;
 }
