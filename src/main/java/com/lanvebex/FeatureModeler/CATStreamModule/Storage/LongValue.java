/*
 * Pairs a long value with a one-byte delta in public fields.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class LongValue
{
    public LongValue(){};
    public long _Value;
    public byte _Delta;
}
