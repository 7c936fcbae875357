/*
 * Has no state; its dispose method only prints a trace line.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;

public class SelectionComponent
{

    //
    // Methods
    //

    public void dispose()
    {
        Trace.println("SelectionComponent.dispose()");
    }
}
