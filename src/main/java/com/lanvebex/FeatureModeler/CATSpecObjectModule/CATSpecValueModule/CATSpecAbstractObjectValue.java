/*
 * Holds one object-valued attribute stored either as an object or as a link to one. Reads replace
 * a link with the object it resolves to and keep the result, so later reads skip resolution.
 * Unsetting resolves the same way before clearing, and subclasses supply the rest of the value
 * contract.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;

public abstract class CATSpecAbstractObjectValue extends CATSpecValRoot 
{
	protected CATSpecAbstractObjectValue() {_Value = null ;}
  	protected CATSpecAbstractObjectValue( CATISpecObject iValue) { _Value = iValue ;}

	/**
	 * Stores newValue as given, link or object; both iThis and index are ignored.
	 */
	public void setSpecObject( CATSpecObject iThis, CATISpecObject newValue ,   int index ) 
		throws CATSpecBadTypeException
	{
		_Value = newValue ;
	}

	public final  CATISpecObject getSpecObject(  int index )
		throws CATSpecBadTypeException, CATSpecNoValueSetException
		{
		
			if ( _Value != null ) 
			{	
				// a stored link is replaced by the object it resolves to
				if ( !(_Value instanceof CATSpecObject) ) 
				{
					_Value = ((CATSpecLink) _Value).resolve();
				}
		    }	
			else
				generateNoValueSetException();
	
	  return _Value ;
	}

	/**
	 * Either a CATSpecObject or, when it is not one, a value cast to CATSpecLink on read.
	 */
	CATISpecObject _Value ;


	public void unsetAttributeValue()
	{
			if ( _Value != null && !(_Value instanceof CATSpecObject) ) 
			{
				_Value = ( (CATSpecLink) _Value ).resolve();
			}
			CATSpecObject lSpecObject = (CATSpecObject) _Value ;
			_Value = null;

	}

}
