package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableOctetArray;

/**
* A transient container for array of byte values.
*/
public class CATSpecOctetArrayValue extends CATSpecArrayValue
{
	/**
	 * Null until set or a capacity constructor runs; size() reports 0 while it is null.
	 */
	private CATGrowableOctetArray _Array;

	
	// default constructor
	//--------------------
	/**
	*@nodoc
	*/
	public	CATSpecOctetArrayValue()
	{
		_Array = null;
	}

	
	// constructor off an Octet array with a prescribed size
	//------------------------------------------------------
	/**
	*Constructs an Octet array value with a prescribed size.
	*/
	public	CATSpecOctetArrayValue(int Capacity)
	{
	    _Array = new CATGrowableOctetArray(Capacity);
	}
	
	// constructor off an octet array with an initialized value
	//---------------------------------------------------------
	/**
	*Constructs an Octet array value with an initialized value.
	*@param Value
	*	An initializing array value
	*@param Index
	*	The index of the initializing value
	*/			
    public CATSpecOctetArrayValue(int Value,int Index)
    {
		_Array		= new CATGrowableOctetArray(); 
		_Array.set(Index,Value);
    }
    
    public void setOctet(int Value,int Index)throws CATSpecBadTypeException
    {
		// Storage is created on the first set, so a default-constructed value can be written
		// directly.
		if(_Array==null)	_Array = new CATGrowableOctetArray();
		_Array.set(Index,Value);
	}

    /**
    *Returns one of the elements of the transient container.
    *@param Index
    *	the index of the element in the transient container
    *@return
    * The value as an integer at location <tt>Index</tt>.
	*@exception CATSpecNoValueSetException
	*	Raised if no array has been set.
    */
    public int getOctet(int Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		// With no array set, this goes through generateNoValueSetException instead of reading from
		// null storage.
		if(_Array==null) generateNoValueSetException();
		return _Array.get(Index);
	}

    public final int size()
    {
		return (_Array!=null)?_Array.size():0;
	}

    public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
   {
		if(_Array==null) return new CATSpecOctetArrayValue();
		int Lgth;
		Lgth=_Array.size(); 
		CATSpecOctetArrayValue Value = new CATSpecOctetArrayValue(Lgth);
		// Elements are copied one by one into a new array presized to this length. For example,
		// length 3 copies indices 0 to 2.
		for(int i=0;i<size();i++) Value._Array.set(i,_Array.get(i));
	   	return Value;
    }
	public final String toString(int Index)
   {
		// Returns a message rather than null when no array is set.
		return (_Array!=null)?Integer.toString(_Array.get(Index)):"CATSpecOctetArrayValue: Array not set";
    }

	public void setCollection(CATGrowableArray NewList)
	{
		_Array = (CATGrowableOctetArray)NewList;
	}
	
	public CATGrowableArray getCollection()
	{
		return _Array;
	}

    public byte getListType()
    {
		// Octet list type code 10, the same code as the list value and the single octet value.
		return 10;
    }
    
	public final void remove()
	{
		// Plain bytes need no per-element release, so dropping the array is enough.
		_Array = null;
	}
}
