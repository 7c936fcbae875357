package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
* A transient container for a value of word type.
*/
public class CATSpecShortValue extends CATSpecValRoot
{
	/**
	 * _Flag tells an unset value apart from a stored 0.
	 */
	short	_Value;
	boolean		_Flag;

	// default constructor
	//--------------------
	/**
	*@nodoc
	*/
	public	CATSpecShortValue()
	{
		_Flag = false;
	}
	

	// constructor off a short value
	//------------------------------
    /** 
    *Constructs a transient container for a value of word type with an initialized value.
    *@param Value[in]
    *	an initializing value
    */
    public CATSpecShortValue(short Value)
    {
		_Flag		= true;
		_Value		= Value;
    }
    

	// method for setting the short value
	//-----------------------------------
    /**
    *Sets the value of a word type.
    *@param Value
    *	The value to set
    *@param Index
    *	Not used
    */
    public final void setShort(short Value,int Index)throws CATSpecBadTypeException
    {
		_Value  = Value;
		_Flag   = true;
    }

	
	// method for getting the value of the data member
	//------------------------------------------------
    /**
    *Returns the word value.
    *@param Index
    *		Not used
    *
    *@return
    *		The word value.
	*
	*@exception CATSpecNoValueSetException
	*	Raised if the value has not been set.
    */
    public final short getShort(int Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		// A value that was never set, or was removed, goes through generateNoValueSetException
		// instead of returning the default 0.
		if(!_Flag) generateNoValueSetException();
		return _Value;
	}

	public  byte getType()
	{
		return  2;
	}
    

	public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
	{
		// The copy is flagged as set only if this value is set.
		return _Flag ? new CATSpecShortValue(_Value) : new CATSpecShortValue();
    }

    public final String toString()
    {
		// Returns null rather than "0" while unset.
		return _Flag?Short.toString(_Value):null;
    }

	/**
	 * The component argument is ignored; only the flag is cleared, and the old short stays stored.
	 */
	public void remove(CATSpecObject component)
	{
		_Flag   = false;
	}
}
