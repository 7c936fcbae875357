package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableShortArray;

/**
* A transient container for an array of words.
*/
public class CATSpecShortArrayValue extends CATSpecArrayValue
{
	/**
	 * Null until set or a capacity constructor runs; size() reports 0 while it is null.
	 */
	private CATGrowableShortArray _Array;

	
	// default constructor
	//--------------------
	/**
	*@nodoc
	*/
	public	CATSpecShortArrayValue()
	{
		_Array = null;
	}

	
	// constructor off an short array with a prescribed size
	//------------------------------------------------------
	/**
	*Constructs an empty transient container for a prescribed number of words.
	*@param Nb
	*	The initial capacity of the array
	*/			
	public	CATSpecShortArrayValue(int Nb)
	{
	    _Array = new CATGrowableShortArray(Nb);
	}
	
	// constructor off an short array with an initialized value
	//---------------------------------------------------------
	/**
	*Constructs a transient container for an array of words with an initialized value.
	*@param Value[in] an initializing array value
	*@param Index[in] the index of the initializing value
	*/			
    public CATSpecShortArrayValue(short Value,int Index)
    {
		_Array		= new CATGrowableShortArray(); 
		_Array.set(Index,Value);
    }

	// method for setting the array value
	//----------------------------------
    /**
    *Sets an element of the transient container for an array of words.
    *@param Value
    *	the value to set in the array
    *@param Index
    *	the index of the value
    */
    public void setShort(short Value,int Index)throws CATSpecBadTypeException
    {
		// Storage is created on the first set, so a default-constructed value can be written
		// directly.
		if(_Array==null)	_Array = new CATGrowableShortArray();
		_Array.set(Index,Value);
	}

	
	// method for getting the value of the data member
	//------------------------------------------------
    /**
    *Returns one of the elements of the transient container for words.
    *@param Index
    *	the index of the element in the transient container
    *
    *@return
    * The value as a word at location <tt>Index</tt>.
	*
	*@exception CATSpecNoValueSetException
	*	Raised if no array has been set.
    */
    public short getShort(int Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		// With no array set, this goes through generateNoValueSetException instead of reading from
		// null storage.
		if(_Array==null) generateNoValueSetException();
		return _Array.get(Index);
	}

	public  int size()
	{
		return (_Array!=null)?_Array.size():0;
	}

    public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
    {
		if(_Array==null) return new CATSpecShortArrayValue();
		int Lgth;
		Lgth=_Array.size(); 
		CATSpecShortArrayValue Value = new CATSpecShortArrayValue(Lgth);
		// Elements are copied into a new array presized to this length, so the copy does not share
		// storage with this one.
		for(int i=0;i<size();i++) Value._Array.set(i,_Array.get(i));
	   	return Value;
    }

	public final String toString(int Index)
	{
		// Returns null when no array is set.
		return (_Array!=null)?Short.toString(_Array.get(Index)):null;
	}

	public void setCollection(CATGrowableArray NewList)
	{
		_Array = (CATGrowableShortArray)NewList;
	}
	
	public CATGrowableArray getCollection()
	{
		return _Array;
	}

    public byte getListType()
    {
		// Short list type code 2, the same code as the list value and the single short value.
		return 2;
    }
    
	public final void remove()
	{
		// Dropping the array removes all values; shorts need no per-element release.
		_Array = null;
	}
}
