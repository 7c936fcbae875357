/*
 * Pairs a boolean value with a one-byte delta in public fields.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class BooleanValue
{
    public BooleanValue(){};
    public boolean _Value;
    
    public byte _Delta;
}
