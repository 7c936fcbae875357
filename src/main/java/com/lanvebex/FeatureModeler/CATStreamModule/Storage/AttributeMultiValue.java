/*
 * Holds a list value in the public _Value array beside the type codes set through AttributeValue;
 * toString returns the array's text, or null when no array is set.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

public class AttributeMultiValue extends AttributeValue
{
    public AttributeMultiValue( byte iT , byte iLT )
    {     
        super( iT , iLT );
    }
    
    public CATGrowableArray _Value;

    public String toString()
    {
        if( _Value != null)
            return(_Value.toString());
        else
            return(null);
    }
}
