/*
 * Pairs an Object value with a one-byte delta in public fields.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class ObjectValue
{
    public ObjectValue(){}
    public Object _Value;
    public byte _Delta;
}
