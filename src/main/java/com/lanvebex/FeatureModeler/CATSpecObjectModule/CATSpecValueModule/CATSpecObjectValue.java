/*
 * Holds a single spec object as an attribute value, kept in the inherited _Value field. Setting a
 * different object passes the old and new objects to changeSpecObject before delegating to the
 * superclass setter, and both removal methods hand the object to removeSpecObject.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecObjectValue extends CATSpecAbstractObjectValue
{
	// default constructor
	//--------------------
	public CATSpecObjectValue()
	{
	  super(null);
	}

	/**
	*Constructs a specobject value.
	*/
	public CATSpecObjectValue(CATISpecObject SpecObject)
	{
		super(SpecObject);
	}
  
  public void setSpecObject(CATSpecObject Parent,
		CATISpecObject SpecObject, int Index)throws CATSpecBadTypeException
	{
		// Identity check: re-setting the same object does nothing. changeSpecObject runs before
		// the superclass setter and receives the current _Value as the old occupant.
		if (_Value != SpecObject)
		{
			changeSpecObject(_Value,SpecObject);
		  super.setSpecObject(Parent,SpecObject,Index);
		}
	}

    public String toString()
    {
		return ( _Value!=null)?_Value.toString():null;
    }

	public byte getType()
	{
		return 23;
	}

	public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
	{
		// The copy shares the same object reference; no link resolution happens here.
		return new CATSpecObjectValue(_Value);
	}

	public final void remove()
	{
		// The reference is left in _Value, unlike remove(Component), which also clears it.
		if (_Value != null) removeSpecObject(_Value);
	}

	public final void remove(CATSpecObject Component)
	{
		if (_Value == Component)
		{
			removeSpecObject(Component);
			_Value = null;
		}
	}
}
