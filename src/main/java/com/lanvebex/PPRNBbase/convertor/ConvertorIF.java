/*
 * Empty marker interface with no methods, so implementers take on no obligations.
 */
package com.lanvebex.PPRNBbase.convertor;

public interface ConvertorIF
{
}
