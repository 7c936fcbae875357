/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRGraphNodeContainerIF
{
}
