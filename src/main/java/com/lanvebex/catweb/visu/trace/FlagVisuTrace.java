/*
 * Holds a single compile-time boolean constant, currently set to false.
 */
package com.lanvebex.catweb.visu.trace;

public final class FlagVisuTrace
{
    public static final boolean compiled_on = false;
    
}
