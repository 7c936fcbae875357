/*
 * Holds one public field per scalar kind beside the type codes; it overrides no AttributeValue
 * accessor, so getInt and the others throw.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class AttributeSimpleValue extends AttributeValue
{
    public AttributeSimpleValue( byte iT , byte iLT )
    {     
        super( iT , iLT );
    }
        
    public long _IntegerValue;
    public double _DoubleValue;
    public Object _ObjectValue;
    public boolean _BooleanValue;
    
    public String toString()
    {
        return( "Not Implemented" );
    }
}
