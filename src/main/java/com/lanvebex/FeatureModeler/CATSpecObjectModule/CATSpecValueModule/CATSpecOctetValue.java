package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
* A transient container for a byte value.
*/
public class CATSpecOctetValue extends CATSpecValRoot
{
	/**
	 * _Flag tells an unset value apart from a stored 0.
	 */
	byte	_Value;
	boolean		_Flag;


	// default constructor
	//--------------------
	/**
	*@nodoc
	*/
	public	CATSpecOctetValue()
	{
		_Flag = false;
	}
	

	// constructor off a byte value
	//-----------------------------
    /**
    *Constructs a byte value.
    */
    public CATSpecOctetValue(int Value)
    {
		_Flag		= true;
		// The cast keeps only the low 8 bits: 300 is stored as 44 and 200 as -56.
		_Value		= (byte)Value;
    }
    

	// method for setting the byte value
	//----------------------------------
    public final void setOctet(int Value,int Index)throws CATSpecBadTypeException
    {
		_Value  = (byte)Value;
		_Flag   = true;
    }

	
	// method for getting the value of the data member
	//------------------------------------------------
    /**
    *Returns the byte value.
	*
	*@exception CATSpecNoValueSetException
	*	thrown if the byte has not been set.
    */
    public final int getOctet(int Index)throws CATSpecBadTypeException,CATSpecNoValueSetException
    {
		if (!_Flag) generateNoValueSetException();
	   	// The byte widens to a signed int, so a stored -56 is returned as -56, not 200.
	   	return _Value;
    }


	public  byte getType()
	{
		return  10;
	}
    


   public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
	{
		// The copy is flagged as set only if this value is set.
		return _Flag ? new CATSpecOctetValue(_Value) : new CATSpecOctetValue();
    }

	public final String toString()
	{
		return _Flag?Byte.toString(_Value):null;
	}

	public void remove()
	{
		// Only the flag is cleared; the old byte stays in place but is no longer readable through
		// getOctet.
		_Flag   = false;
	}
}
