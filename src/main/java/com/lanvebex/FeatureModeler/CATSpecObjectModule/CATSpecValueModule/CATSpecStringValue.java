/*
 * Holds a single string as a spec value, where null means unset. The index argument of setString
 * and getString is ignored. getString throws the no-value exception while the value is unset, and
 * instanciate gives the copy its own String object.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecStringValue extends CATSpecValRoot
{
	String _Value;
	
	public CATSpecStringValue()
    {
        _Value = null;
    }

    public CATSpecStringValue(String iNewValue)
    {
        _Value = iNewValue;
    }

    public final void setString(String iNewValue, int iIdx)
        throws CATSpecBadTypeException
    {
        // Passing null here makes the value unset again, just as remove() does.
        _Value = iNewValue;
    }

       
    public final String getString(int iIdx)
        throws CATSpecBadTypeException, CATSpecNoValueSetException
    {
        if(_Value == null)
            generateNoValueSetException();
        return _Value;
    }


    public final byte getType()
    {
        return(18);
    }


    public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iTargetContainer) 
    {
        // An unset value copies as unset.
        if(_Value == null)
            return((CATISpecValRoot) new CATSpecStringValue());
        return((CATISpecValRoot) new CATSpecStringValue(new String(_Value)));
    }

    public final String toString()
    {
        // Returns null rather than text while unset, unlike the base class, which returns a fixed
        // name.
        return(_Value != null ? _Value.toString() : null) ;
    }

    public void remove()
    {
        _Value = null;
    }

}
