/*
 * Base for uncompiled primitives: directDraw just forwards to draw on every call.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.vrd.VRD;

public abstract class DynamicGP extends GraphicPrimitive
{
    public abstract void draw (VRD vrd, int showHiddenLines);

    public synchronized void directDraw (VRD vrd, int showHiddenLines)
    {
	draw (vrd, showHiddenLines);
    }
}
