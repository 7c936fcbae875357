/*
 * Pairs an int value with a one-byte delta in public fields.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class IntValue
{
    public IntValue(){};
    public int _Value;
    public byte _Delta;
}
