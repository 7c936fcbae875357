/*
 * Pairs a double value with a one-byte delta in public fields.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class DoubleValue
{
    public DoubleValue(){};
    public double _Value;
    public byte _Delta;
}
