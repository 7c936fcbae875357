/*
 * Holds an optional list of chars that is created on the first setChar or addChar, so callers can
 * write to an empty value without preparing it. getChar raises the no-value-set exception while no
 * list exists, but size and toString treat a missing list as empty or null instead. setCollection
 * and getCollection swap the backing list directly, and remove() drops the whole list so the value
 * is unset again.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATCharList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

public class CATSpecCharListValue extends CATSpecListValue
	{
	/**
	 * Null means no value has been set; each accessor checks for null before it touches the list.
	 */
	CATCharList _List;
	public CATSpecCharListValue () { _List = null; }

	public CATSpecCharListValue (char Value, int Index)
		{
		_List = new CATCharList ();
		_List.set (Index, Value);
		}
	
	public void setChar (char Value, int Index) throws CATSpecBadTypeException
		{
		if ( _List == null )
			_List = new CATCharList ();
		
		_List.set (Index, Value);
		}

	public void addChar (char Value, int Index) throws CATSpecBadTypeException
		{
		if ( _List == null )
			_List = new CATCharList ();
			
		_List.add (Index, Value);
		}		
		
	public char getChar (int Index) throws CATSpecBadTypeException,CATSpecNoValueSetException
		{
		if ( _List == null )
			generateNoValueSetException ();
			
		return _List.get (Index);
		}
		
	/**
	 * The copy holds the result of fullDuplicate rather than this list, and an unset value yields
	 * an unset copy; Owner and Container are not used.
	 */
	public CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container)
  	{
  	CATSpecCharListValue CopyList = new CATSpecCharListValue ();
  	if (_List != null)
  		CopyList._List = (CATCharList) _List.fullDuplicate ();
  	return CopyList;
  	}

	public final int size ()
		{ return (_List != null ? _List.size() : 0); }

	public final byte getListType()
		{ return 9; }
		
  /**
   * Builds a one-character string by appending the char to an empty string, so 'a' gives "a";
   * without a list it returns null.
   */
  public final String toString (int Index)
  	{ return (_List != null ? (new String()+_List.get(Index)) : null); }
		
		
	public void setCollection (CATGrowableArray Value)
		{ _List = (CATCharList) Value; }
		
	public CATGrowableArray getCollection ()
		{ return _List; }
		
	public void remove (int Index)
		{
		if (_List != null)
      _List.remove(Index);
		}
	
	/**
	 * Dropping the list rather than emptying it makes getChar raise the no-value-set exception
	 * again.
	 */
	public void remove ()
		{ _List = null; }

	} /* CATSpecCharListValue */
