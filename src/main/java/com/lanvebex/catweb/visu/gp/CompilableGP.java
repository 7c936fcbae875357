/*
 * Base for primitives that are recorded once through the VRD and replayed on later draws. draw
 * records and replays on first use or after setNeedToBeCompiled, otherwise replays only, and calls
 * directDraw directly when the VRD cannot compile or isCompilable is false.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.vrd.VRD;

public abstract class CompilableGP extends GraphicPrimitive
{
    protected boolean needToBeCompiled = true;

    public synchronized void setNeedToBeCompiled ()
    {
	needToBeCompiled = true;
    }

    public abstract void directDraw (VRD vrd, int showHiddenLines);

    public synchronized void draw (VRD vrd, int showHiddenLines)
    {
	if (vrd.canCompile () && isCompilable ()) {
	    if (needToBeCompiled) {
		vrdCompiled = vrd.beginCompileWithoutExecute (vrdCompiled);

		directDraw (vrd, showHiddenLines);

		vrd.endCompile ();

		vrd.drawCompiled (vrdCompiled);

		needToBeCompiled = false;
	    }
	    else {
		vrd.drawCompiled (vrdCompiled);
	    }
	}
	else {
	    directDraw (vrd, showHiddenLines);
	}
    }

    /**
     * Records without drawing; the next draw just replays.
     */
    public synchronized void compileGP (VRD vrd, int showHiddenLines)
    {
        vrdCompiled = vrd.beginCompileWithoutExecute (vrdCompiled);

        directDraw (vrd, showHiddenLines);

        vrd.endCompile ();

        needToBeCompiled = false;
    }

}
