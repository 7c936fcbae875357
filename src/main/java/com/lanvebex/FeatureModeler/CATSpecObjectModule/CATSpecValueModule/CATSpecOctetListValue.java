package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;

/**
* A transient container for a list of byte values.
*/
public class CATSpecOctetListValue extends CATSpecListValue
{
	/**
	 * Null until first set or add; size() reports 0 while it is null.
	 */
	CATOctetList _List;

	// default constructor
	//--------------------
	/**
	* @nodoc
	*/
	public	CATSpecOctetListValue()
	{
		_List = null;
	}

	// constructor off an integer value with optional index
	//-----------------------------------------------------
	/**
	*Constructs a transient list containing one integer value.
	*@param Value
	*	an initializing integer value
	*@param Index
	*	an initializing integer index
	*/
    public CATSpecOctetListValue(int Value,int Index)
    {
		_List		= new CATOctetList(); 
		_List.set(Index,Value);
    }
    
    /**
     * Sets an Octet value in the Octet List of an Attribute
     * @param  value the byte to be set
     * @param  index the position of the element within the list to be set
     */
    public void setOctet(int value,int index)throws CATSpecBadTypeException
    {
		// set replaces the element at index, while add below inserts one and shifts the rest.
		if(_List==null)	_List = new CATOctetList();
		_List.set(index,value);
	}
	
    /**
     * Adds an Octet value in the Octet List of an Attribute
     * @param  value the byte to be added in the list
     * @param  index the position of the new element within the list
     */
    public void addOctet(int value,int index)throws CATSpecBadTypeException
    {
		if(_List==null)	_List = new CATOctetList();
		// Insertion moves later elements up by one position.
		_List.add(index,value);
    }
    
	// dictionary access
	//------------------
	/**
	*Returns an element of the transient list.
	*@param Index
	*	the index of an element in the list
	*
	*@exception CATSpecNoValueSetException
	*	Raised if no list has been set.
	*/
    public int getOctet(int Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		if(_List==null) generateNoValueSetException();
		return _List.get(Index);
    }
    
    public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
    {
      CATSpecOctetListValue Duplicate = new CATSpecOctetListValue();
      // The copy owns a list from fullDuplicate, so changes to it do not reach this list.
      if (_List != null)
        Duplicate._List = (CATOctetList)_List.fullDuplicate();
      return Duplicate;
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
		return 10;
  }

    /**
     * Returns the String representation of the byte at the index given.
     * @param  Index The index within the list.
     * @return The string representation of the byte requested.
     */
    public final String toString(int Index)
    {
		// Returns null when no list is set.
		return (_List!=null)?Integer.toString(_List.get(Index)):null;
    }

  /**
  * @nodoc
  */  
  public void remove(int Index)
  {
	  // With no list, removing an index does nothing instead of failing.
	  if (_List!=null)
		  _List.remove(Index);
  }

  /**
  * @nodoc
  */  
  public void remove()
  {
	  // Dropping the list removes all values; nothing needs releasing for bytes.
	  _List=null;
  }

  public void setCollection(CATGrowableArray NewList)
  {
	_List = (CATOctetList)NewList;
  }

  public CATGrowableArray getCollection()
  {
	return _List;
  }
}
