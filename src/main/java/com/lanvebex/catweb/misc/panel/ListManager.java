/*
 * Lets an enclosing container recompute scrolling after a ListPanel resizes.
 */
package com.lanvebex.catweb.misc.panel;

public interface ListManager
{
    void Computescroll();
}
