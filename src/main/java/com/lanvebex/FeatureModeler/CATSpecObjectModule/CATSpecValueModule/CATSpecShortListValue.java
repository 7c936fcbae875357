package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATShortList;

/**
* A transient container for a list of words.
*/
public class CATSpecShortListValue extends CATSpecListValue
{
	/**
	 * Null until first set or add, or shared with the list given to the constructor.
	 */
	CATShortList _List;

	// default constructor
	//--------------------
	/**
	*@nodoc
	*/
	public	CATSpecShortListValue()
	{
		_List = null;
	}

	// constructor off an integer value with optional index
	//-----------------------------------------------------
	/**
	*Constructs a transient list containing one integer value. 
	*@param Value[in]
	*	an initializing integer value
	*@param Index[in]
	*	an initializing integer index
	*/
    public CATSpecShortListValue(short Value,short Index)
    {
		_List		= new CATShortList(); 
		_List.set(Index,Value);
    }
	/**
	*@nodoc
	*/
	public CATSpecShortListValue(CATShortList list)
    {
		// The given list is stored as is, so later changes to it show through this value.
		_List=list;
    }

	// operator for adding an integer value at a specified index
	//----------------------------------------------------------
	/**
	*Sets an integer value in the list.
	*@param Value[in]
	*	the value to set in the list
	*@param Index[in]
	*	the index of the set element
	*/
    public void setShort(short Value,short Index)throws CATSpecBadTypeException
    {
		if(_List==null)	_List = new CATShortList();
		// set replaces the element at Index, while addShort inserts one and shifts later elements.
		_List.set(Index,Value);
	}

	/**
	*Puts an integer value in the list.
	*@param Value[in]
	*	the value to add in the list
	*@param Index[in]
	*	the index of the added element
	*/
    public void addShort(short Value,short Index)throws CATSpecBadTypeException
    {
		if(_List==null)	_List = new CATShortList();
		_List.add(Index,Value);
	}

	// dictionary access
	//------------------
	/**
	*Returns an element of the transient list.
	*@param Index[in]
	*	the index of an element in the list
	*
	*@exception CATSpecNoValueSetException
	*	Raised if no list has been set.
    */
    public short getShort(short Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		if(_List==null) generateNoValueSetException();
		return _List.get(Index);
    }
    
    public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
    {
		// The copy wraps a list from fullDuplicate rather than this one.
		if(_List==null) return new CATSpecShortListValue();
		return new CATSpecShortListValue((CATShortList)_List.fullDuplicate());
    }
	
	/**
	* @nodoc
	*/
	final public int size()
    {
		return (_List!=null)?_List.size():0;
	}

	/**
	* @nodoc
	*/
	final public byte getListType()
    {
		return 2;
    }

	/**
	 * There are overloads for short and int indices; both return null when no list is set.
	 */
	final public String toString(short Index)
	{
		return (_List!=null)?Short.toString(_List.get(Index)):null;
	}

	/**
	* @nodoc
	*/
	public void remove(int Index)
    {
      // With no list, removing an index does nothing instead of failing.
      if(_List != null) _List.remove(Index);
	}

	/**
	* @nodoc
	*/
	public void remove()
    {
      _List = null;
	}

    public void setCollection(CATGrowableArray NewList)
    {
      _List = (CATShortList)NewList;
    }

    public CATGrowableArray getCollection()
    {
      return _List;
    }

    public final String toString(int Index)
    {
		return (_List!=null)?Short.toString(_List.get(Index)):null;
    }
}
